/*
 * Receives the outcome of one ad load: the loaded AdInfoBean, or an error code and message.
 */
package com.cm.ad.sdk.manager

import com.cm.ad.sdk.sources.AdInfoBean

interface IAdLoadListener {
    fun onSuccess(adInfoBean: AdInfoBean): Boolean

    fun onFail(code: Int, msg: String?)
}
