/*
 * Carries the state of one ad request: the listener to notify, the module id, type, source,
 * entrance and ids, plus a config object per network. The Activity is held only through a weak
 * reference, so the params do not keep it alive. update swaps the listener and entrance when the
 * same params object is reused.
 */
package com.cm.ad.sdk.config

import android.app.Activity
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.sources.admob.AdmobAdConfig
import com.cm.ad.sdk.sources.applovin.AppLovinConfig
import com.cm.ad.sdk.sources.meta.FbAdConfig
import com.cm.ad.sdk.sources.mintegral.MbAdConfig
import com.cm.ad.sdk.sources.ttad.TTAdConfig
import java.lang.ref.WeakReference

class AdSdkParams(activity: Activity, var listener: AdSdkListener) {

    //广告位id
    var mModuleId: Int = 0
    //广告类型
    var adType: AdType? = null
    //广告来源
    var adSource: AdSource? = null
    //展示广告所用的activity
    var activityRef: WeakReference<Activity>? = null

    var mbAdConfig: MbAdConfig? = null
        private set
    var ttAdConfig: TTAdConfig? = null
        private set
    var fbAdConfig: FbAdConfig? = null
    var applovinAdConfig: AppLovinConfig? = null
    var admobAdConfig: AdmobAdConfig? = null
    //接入入口参数
    var mEntrance: Int = 0
    var adRealId: String? = null
    var mTunitId: String? = null
    init {
        activityRef = WeakReference(activity)
    }

    fun update(listener: AdSdkListener, entrance: Int) {
        this.listener = listener
        this.mEntrance = entrance
    }

}
