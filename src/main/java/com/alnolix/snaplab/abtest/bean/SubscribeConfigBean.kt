/*
 * Parses subscription-page configs from a remote JSON object into SubscribeConfig values keyed by
 * style, and uses the bundled XML defaults when no object is given. readConfig chooses the JSON
 * text and passes it to convertData, which records the A/B test id in a companion field and
 * rebuilds the map from the cfgs array. getConfig looks up a style and, on a miss, reloads from
 * the defaults before trying once more.
 */
package com.alnolix.snaplab.abtest.bean

import android.util.ArrayMap
import com.alnolix.snaplab.R
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.lib.common.utils.AppConstants
import com.lib.common.utils.LogUtils
import org.json.JSONObject

class SubscribeConfigBean : IConfigBean {

    companion object {
        private const val TAG = "SubscribeConfigBean"
        const val SID = 1493

        const val STYLE_CONVENTIONAL = 0
        const val STYLE_UNCONVENTIONAL = 1
        var subAbtestId: String = "none"
    }

    /**
     * Keyed by the style value of each cfgs entry.
     */
    private val configMap = ArrayMap<Int, SubscribeConfig>()

    override fun readConfig(remoteConfig: JSONObject?) {
        // Kotlin's toString on a null receiver returns "null" rather than throwing, so the null
        // check below is what routes a missing config to the defaults.
        val sub_config = kotlin.runCatching { remoteConfig.toString() }.getOrElse { "" }

        convertData(
            if (sub_config.isEmpty() || remoteConfig == null) {
                DefaultsXmlParser.getDefaultsFromXml(AppConstants.getContext(), R.xml.remote_config_defaults).get("sub_config").toString()
            } else sub_config
        )
    }

    fun convertData(dataJson: String) {
        LogUtils.d(TAG, "sub_config = $dataJson")
        val flowJson = JSONObject(dataJson)
        // Set before the cfgs check, so even a document without cfgs overwrites the id, with
        // "none" when the key is absent.
        subAbtestId = flowJson.optString("abtest_id", "none")

        // A missing cfgs array leaves the old map untouched; when the array is present the map is
        // cleared and refilled.
        flowJson.optJSONArray("cfgs")?.let {
            configMap.clear()
            for (i in 0 until it.length()) {
                val jsonObject = it.getJSONObject(i)
                // The opt getters return 0 or an empty string for missing keys, so an entry
                // without style is stored under style 0.
                val style = jsonObject.optInt("style")
                val showOpt = jsonObject.optInt("show_opt")
                val delay = jsonObject.optLong("delay")
                val btnTrans = jsonObject.optInt("but_trans")
                val position = jsonObject.optInt("position")
                val desTrans = jsonObject.optInt("des_trans")
                val sku0 = jsonObject.optString("sku_0")
                val sku3 = jsonObject.optString("sku_3")

                SubscribeConfig(
                    style,
                    showOpt,
                    delay,
                    btnTrans,
                    position,
                    desTrans,
                    sku0,
                    sku3,
                ).apply {
                    // When several entries share a style, only the last one is kept.
                    configMap[style] = this
                    LogUtils.d(TAG, "subConfig_bean = $this")
                }
            }
        }
    }

    fun getConfig(style: Int): SubscribeConfig {
        // Example: with only style 0 loaded, getConfig(1) reparses the XML defaults, which
        // replaces the map and subAbtestId, and returns their style-1 entry; if the defaults also
        // lack that style, the !! throws NullPointerException.
        return if (configMap[style] == null) {
            readConfig(null)
            configMap[style]!!
        } else {
            configMap[style]!!
        }
    }
}
