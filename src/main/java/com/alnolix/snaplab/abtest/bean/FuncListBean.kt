/*
 * Builds a map of function entries from remote config JSON, and falls back to the app's bundled
 * XML remote-config defaults when the remote value can't be read. readConfig takes the
 * func_definition string from the first cfgs entry and stores the A/B test id in a companion field
 * that every instance shares. It then passes the string to convertData, which parses its func_list
 * array into FuncData objects keyed by tempCode. Callers read funcListBeans after readConfig or
 * convertData has run.
 */
package com.alnolix.snaplab.abtest.bean

import android.util.ArrayMap
import com.alnolix.snaplab.R
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.lib.common.utils.AppConstants
import com.lib.common.utils.LogUtils
import org.json.JSONObject

class FuncListBean : IConfigBean {
    companion object {
        const val TAG = "WaterFallFlowBean"
        const val SID = 1497

        var abTestId: String = "none"
    }

    val funcListBeans = ArrayMap<String, FuncData>()

    override fun readConfig(remoteConfig: JSONObject?) {
        var func_definition = ""
        try {
            // A null remoteConfig, a missing cfgs array, an empty array or a missing
            // func_definition each throws here and is swallowed, which leaves func_definition
            // empty; abTestId then keeps its previous value because the next line is skipped.
            func_definition = remoteConfig!!.optJSONArray("cfgs")!!.getJSONObject(0).getString("func_definition")
            abTestId = remoteConfig.optString("abtest_id", "none")
        } catch (e: Throwable) {
            // keep whatever was read before the failure
        }

        // Only an empty string triggers the defaults lookup, so a remote func_definition that is
        // present but empty also falls back to the XML default.
        convertData(func_definition.ifEmpty {
            DefaultsXmlParser.getDefaultsFromXml(
                AppConstants.getContext(),
                R.xml.remote_config_defaults
            ).get("func_definition").toString()
        })
    }

    fun convertData(dataJson: String) {
        LogUtils.d(TAG, "func_definition = $dataJson")

        // Without a func_list array nothing is cleared, so the previous entries stay in place.
        JSONObject(dataJson).optJSONArray("func_list")?.let {
            funcListBeans.clear()
            for (i in 0 until it.length()) {
                it.getJSONObject(i).apply {
                    // A missing or non-numeric ratio becomes 0.7.
                    val ratio = try {
                        getDouble("ratio")
                    } catch (e: Exception) {
                        0.7
                    }
                    // Required fields use the throwing get calls, so a missing one escapes
                    // convertData and readConfig after the map was cleared, leaving only the
                    // entries parsed before it.
                    val func = FuncData(
                        getString("tempCode"),
                        getInt("funcId"),
                        title = getString("title"),
                        getInt("styleId"),
                        getBoolean("vip"),
                        ratio,
                        getString("banImgUrl"),
                        getString("banVideoUrl"),
                        getString("funcImgUrl"),
                        getString("funcVideoUrl"),
                        tempRec = optString("tempRec", ""),
                        listCode = optString("listCode", ""),
                        listImgUrl = optString("listImgUrl", ""),
                    )
                    // Entries with the same tempCode overwrite each other, so the last one in the
                    // array wins.
                    funcListBeans.put(func.tempCode, func)
                }
            }
        }
    }

}
