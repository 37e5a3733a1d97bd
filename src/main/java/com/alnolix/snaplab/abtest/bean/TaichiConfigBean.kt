/*
 * Reads five daily LTV thresholds from the first string in the remote config's "cfgs" array, and
 * also records an A/B test id. The first string is parsed as a JSON object. When it is missing or
 * blank, every threshold is reset to -1.0. The same -1.0 also fills any key absent from the parsed
 * object.
 */
package com.alnolix.snaplab.abtest.bean

import com.lib.common.utils.LogUtils
import org.json.JSONObject

class TaichiConfigBean : IConfigBean {

    companion object {
        const val TAG = "TaichiConfigBean"
        const val SID = 1499

        /**
         * Shared by all instances. It is overwritten only when "cfgs" yields a first string;
         * otherwise it keeps its last value.
         */
        var abTestId :String = "none"

    }

    var ltv10: Double = -1.0
    var ltv20: Double = -1.0
    var ltv30: Double = -1.0
    var ltv40: Double = -1.0
    var ltv50: Double = -1.0

    override fun readConfig(remoteConfig: JSONObject?) {
        var config = ""
        try {
            // Any failure here, including a null remoteConfig or a missing array, is swallowed and
            // leaves config empty.
            config = remoteConfig!!.optJSONArray("cfgs")!!.getString(0)
            TaichiConfigBean.abTestId = remoteConfig.optString("abtest_id", "none")
        } catch (e: Throwable) {
        }

        if (config.isBlank()) {
            this.ltv10 = -1.0
            this.ltv20 = -1.0
            this.ltv30 = -1.0
            this.ltv40 = -1.0
            this.ltv50 = -1.0
        } else {
            JSONObject(config).apply {
                this@TaichiConfigBean.ltv10 = optDouble("top10_ltv_daily", -1.0)
                this@TaichiConfigBean.ltv20 = optDouble("top20_ltv_daily", -1.0)
                this@TaichiConfigBean.ltv30 = optDouble("top30_ltv_daily", -1.0)
                this@TaichiConfigBean.ltv40 = optDouble("top40_ltv_daily", -1.0)
                this@TaichiConfigBean.ltv50 = optDouble("top50_ltv_daily", -1.0)
                LogUtils.d(TAG, "ltv10=$ltv10---ltv20=$ltv20---ltv30=$ltv30---ltv40=$ltv40---ltv50=$ltv50---")
            }
        }
    }


}
