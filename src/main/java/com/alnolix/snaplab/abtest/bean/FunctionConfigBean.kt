/*
 * Reads the function config's A/B test id into a companion field that every instance shares, and
 * holds the subscription-entry style. readConfig first tries to read the first cfgs element as a
 * string, then sets abTest from abtest_id. startSubStyle is "2" after every call.
 */
package com.alnolix.snaplab.abtest.bean

import com.alnolix.snaplab.R
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.lib.common.utils.AppConstants
import org.json.JSONObject

class FunctionConfigBean : IConfigBean {

    companion object {
        const val SID = 1495
        private const val TAG = "FunctionConfigBean"

        /**
         * 关闭订阅入口猜你想要的引导
         */
        private const val DEFAULT_START_SUB_STYLE = "0"

        /**
         * 首次订阅优化类型
         */
        const val START_PLAN_DEFAULT = "0"
        const val START_PLAN_TRY = "1"
        const val START_PLAN_NO_GUIDE = "2"
        private const val DEFAULT_ABTEST = ""

        /**
         * 订阅入口 是否显示 Free trial倒计时切换开关
         */
        private const val DEFAULT_SUB_COUNT_DOWN_SWITCH = "0"

        /**
         * Free trial倒计时 时长
         */
        private const val DEFAULT_SUB_COUNT_DOWN_DURATION = 10.0

        /**
         * Shared across instances and overwritten by each readConfig call.
         */
        var abTest: String = DEFAULT_ABTEST
    }

    var startSubStyle = "2"

    override fun readConfig(remoteConfig: JSONObject?) {
        // A null config, a missing cfgs array or an empty array each yields an empty string
        // instead of an exception.
        val function_config = kotlin.runCatching {
            remoteConfig!!.optJSONArray("cfgs")!!.getString(0)
        }.getOrElse { "" }

        if (function_config.isEmpty()) {
            DefaultsXmlParser.getDefaultsFromXml(
                AppConstants.getContext(),
                R.xml.remote_config_defaults
            ).get("function_config").toString()
        }

        try {
            startSubStyle = "2"
            // A null remoteConfig makes the !! throw, so the catch resets abTest to the empty
            // default; an object without abtest_id also gives the empty default.
            abTest = remoteConfig!!.optString("abtest_id", DEFAULT_ABTEST)
        } catch (e: Throwable) {
            abTest = DEFAULT_ABTEST
            startSubStyle = "2"

        }
    }

    /**
     * 是否显示Sub倒计时
     */
    fun isSubTrialCountDownSwitchOn() = false

}
