/*
 * Reads the mapping from ad slots to ad modules for sid 1491 from the first string in the
 * section's "cfgs" array and hands the parsed list to SnapLabAdController. When that string is
 * missing, it falls back to the "fun_data" entry of the bundled remote_config_defaults XML.
 * readConfig also records the section's abtest_id with StatisticMgr, while convertData does the
 * parsing and can be called directly with a JSON string.
 */
package com.alnolix.snaplab.abtest.bean

import com.alnolix.snaplab.R
import com.alnolix.snaplab.ad.SnapLabAdController
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.lib.common.statistic.StatisticMgr
import com.lib.common.utils.AppConstants
import com.lib.common.utils.LogUtils
import org.json.JSONObject

class AdFunBean : IConfigBean {

    companion object {
        const val TAG = "AdFunBean"
        const val SID = 1491
    }

    val admoduleBeans = arrayListOf<AdModuleData>()

    data class AdModuleData(
        val ad_position: Int,
        val ad_module: Int
    )

    override fun readConfig(remoteConfig: JSONObject?) {
        // A null section or a missing or empty cfgs array ends up as an empty string, which
        // selects the XML default below. abTestId is set only when cfgs[0] was read.
        val dataJson = runCatching {
            val jsonArray = remoteConfig?.optJSONArray("cfgs")!!
            val data = jsonArray.getString(0)
            runCatching {
                StatisticMgr.getInstance().abTestId = remoteConfig.optString("abtest_id", "z")
            }
            data
        }.getOrDefault("")

        val convertDataJson = if (dataJson.isEmpty()) {
            //如果拉取远程配置失败, 则使用本地的默认配置
            DefaultsXmlParser.getDefaultsFromXml(AppConstants.getContext(), R.xml.remote_config_defaults)["fun_data"] as? String
                ?: ""
        } else dataJson

        convertData(convertDataJson)
    }

    fun convertData(dataJson: String) {
        if (dataJson.isEmpty()) {
            return
        }
        LogUtils.d(TAG, "fun_data = $dataJson")
        // Malformed data throws JSONException out of readConfig, because nothing here catches it.
        // {"ad_modules":[{"ad_position":1,"ad_module":8001},...]}: which ad module each slot uses.
        JSONObject(dataJson).optJSONArray("ad_modules")?.let { modules ->
            admoduleBeans.clear()
            // The list is cleared before it is refilled, so each call replaces the previous
            // mapping. If "ad_modules" is absent, the old list stays and the controller is not
            // notified.
            for (i in 0 until modules.length()) {
                val module = modules.getJSONObject(i)
                admoduleBeans.add(AdModuleData(module.getInt("ad_position"), module.getInt("ad_module")))
            }
            SnapLabAdController.updateAdData(admoduleBeans)
        }
    }
}
