/*
 * Holds three lists of country codes for sid 1533. Each starts from a built-in default, and a
 * config string may replace them one list at a time.
 */
package com.alnolix.snaplab.abtest.bean

import com.lib.common.utils.LogUtils
import org.json.JSONObject

class AiEditorOrderBean : IConfigBean {

    companion object {
        const val TAG = "AiEditorOrderBean"
        const val SID = 1533
    }

    /**
     * These are plain vars that are reassigned rather than mutated, so code holding an earlier
     * array keeps seeing the old values.
     */
    var youngArray = arrayOf("tw", "hk", "mo")
    var cartArray = arrayOf("us", "es")
    var hairArray = arrayOf("my", "sg", "br", "de", "jp")

    /**
     * With no section or no cfgs[0], dataJson is empty and convertData returns early, so all three
     * defaults remain.
     */
    override fun readConfig(remoteConfig: JSONObject?) {
        val dataJson = runCatching {
            val jsonArray = remoteConfig?.optJSONArray("cfgs")!!
            val data = jsonArray.getString(0)
            data
        }.getOrDefault("")
        convertData(dataJson)
    }

    fun convertData(dataJson: String) {
        if (dataJson.isEmpty()) {
            return
        }
        LogUtils.d(TAG, "AiEditorOrderBean = $dataJson")
        val jsonObject = JSONObject(dataJson)

        // Null fallback: a missing key leaves that array unchanged. Note that hairArray is filled
        // from the key "hair".
        val youngString = jsonObject.optString("young", null)
        val cartString = jsonObject.optString("cart", null)
        val hairString = jsonObject.optString("hair", null)


        if (youngString != null) {
            // trim applies only to the whole string, so " us,es " becomes ["us", "es"], while
            // spaces next to the inner commas are kept inside the items.
            youngArray = youngString.trim().split(",").toTypedArray()
        }
        if (cartString != null) {
            cartArray = cartString.trim().split(",").toTypedArray()
        }
        if (hairString != null) {
            hairArray = hairString.trim().split(",").toTypedArray()
        }
    }

}
