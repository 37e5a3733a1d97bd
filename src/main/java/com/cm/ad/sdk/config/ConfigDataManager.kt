/*
 * Singleton that loads the ad configuration and serves it by module key. parseConfigDatas takes
 * the first non-empty ad_data string from the remote JSON, then from Firebase remote config, then
 * from the XML defaults resource. It parses that string into lists of AdBean sorted by ad_order
 * and then sets configsLiveData to true. Any thrown error is swallowed, which leaves the map empty
 * or partly filled and the flag unchanged.
 */
package com.cm.ad.sdk.config

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.utils.LogUtils
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import org.json.JSONObject

object ConfigDataManager {

    private val configs = HashMap<String, List<AdBean>>()

    val configsLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    fun parseConfigDatas(context: Context, resourceId: Int, remoteConfig: JSONObject? = null) {
        // 解析并写入配置数据
        try {
            // Cleared first, so a reparse replaces entries rather than merging with them.
            configs.clear()
            val adStr = try {
                // Only the first element of cfgs is read; a null remoteConfig or a missing key
                // throws and falls back to an empty string.
                remoteConfig!!.optJSONArray("cfgs")!!.getJSONObject(0).getString("ad_data")
            } catch (e: Throwable) {
                ""
            }
            // 远程配置为空时依次尝试 Firebase 的 "ad_data" 与 "addata"
            val adStr2 = adStr.ifEmpty {
                try {
                    val firebaseConfig = AdSdkApi.firebaseConfig!!
                    var option = firebaseConfig.getString("ad_data")
                    if (option.isEmpty()) {
                        option = try {
                            firebaseConfig.getString("addata")
                        } catch (e: Throwable) {
                            option
                        }
                    }
                    option
                } catch (e: Throwable) {
                    ""
                }
            }
            val adStr3 = adStr2.ifEmpty {
                val defaultsFromXml =
                    DefaultsXmlParser.getDefaultsFromXml(context, resourceId)
                defaultsFromXml["ad_data"] ?: ""
            }

            LogUtils.i("AdSdkApi", "ad_data=${adStr3}")

            // Top-level keys are module ids, each holding an ads array; for example
            // {"1":{"ads":[...]}} fills configs["1"].
            val configs = JSONObject(adStr3)
            val keyIte = configs.keys()
            while (keyIte.hasNext()) {
                val key = keyIte.next()
                val jsonObj = configs.getJSONObject(key)
                val value = ArrayList<AdBean>()
                val ads = jsonObj.getJSONArray("ads")
                if (ads != null) {
                    val len = ads.length()
                    if (len > 0) {
                        var index = 0
                        do {
                            val ad = ads.getJSONObject(index)
                            value.add(AdBean(key, ad))
                            index++
                        } while (index < len)
                    }
                    value.sort()
                    // The local JSON object named configs shadows the map, hence this.configs
                    // here.
                    this.configs[key] = value
                }
            }
            // LiveData.setValue must run on the main thread.
            configsLiveData.value = true
        } catch (e: Throwable) {
        }

    }

    fun getAdConfigs(key: String): List<AdBean>? {
        return configs[key]
    }
}
