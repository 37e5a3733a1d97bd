/*
 * Contract for beans that fill their state from a remote config JSON object, which may be null.
 */
package com.alnolix.snaplab.abtest.bean

import org.json.JSONObject

interface IConfigBean {

    fun readConfig(remoteConfig: JSONObject?)

}
