/*
 * Holds analytics event names grouped by screen, plus helpers that turn property names and
 * matching values into a JSONObject and pass it to TAStatisticMgr.track. Every helper goes through
 * Common.commonStatistic. The launch helpers also map booleans, page numbers and the A/B-test
 * startSubStyle to the readable labels that get sent.
 */
package com.alnolix.snaplab.statistic

import com.base.http.common.Machine
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FunctionConfigBean
import com.lib.common.statistic.TAStatisticMgr
import org.json.JSONObject

object TaStatisticKey {

    /** 公共 */
    object Common {
        /**
         * Pairs each name with the value at the same index, so names [entrance] with the value "x"
         * give {entrance: x}. Values beyond the name count are ignored, and fewer values than
         * names throw an index error. T usually resolves to a common supertype because callers mix
         * strings, booleans and longs.
         */
        fun <T> commonStatistic(eventName: String, propertyName: Array<String>, vararg elements: T) {
            val jsonObject = JSONObject()
            // Callers also pass the values as one array.
            val values = (elements.singleOrNull() as? Array<*>) ?: elements
            propertyName.forEachIndexed { index, key ->
                jsonObject.put(key, values[index])
            }
            TAStatisticMgr.track(eventName, jsonObject)
        }
    }

    /** 启动器 */
    object Launcher {
        /** 启动页展示 */
        const val start_page_show = "start_page_show"

        /** 启动页点击开始 */
        const val start_click = "start_click"
        const val feature_guide_show = "feature_guide_show"
        const val feature_guide_click = "feature_guide_click"

        const val launching_start = "launching_start"

        /**
         * 应用启动中断
         * 当中断启动时上报
         */
        const val launching_interrupt = "launching_interrupt"

        const val launching_end = "launching_end"

        /**
         * 应用启动开始上报
         * @param startup_state true-冷启动
         * @param is_first_time true-首次
         */
        fun launchingStartStatistic(startup_state: Boolean, is_first_time: Boolean) {
            // Network state is read when the event fires, so it reflects the connection at launch
            // start.
            Common.commonStatistic(
                launching_start, arrayOf("startup_state", "is_first_time", "network_state"),
                if (startup_state) "冷启动" else "热启动",
                if (is_first_time) "首次" else "非首次",
                if (Machine.isNetworkAvailable(SnaplabApplication.context)) "是" else "否"
            )
        }

        /**
         * 启动中断
         * @param startup_state true-冷启动
         * @param is_first_time true-首次
         * @param page 1-启动页，2功能介绍1，3功能介绍2，4功能介绍3，5订阅页，6开屏广告
         */
        fun launchingInterrupt(startup_state: Boolean, is_first_time: Boolean, duration: Long, page: Int) {
            // The startSubStyle from the function config picks the plan label, and any value other
            // than 0, 1 or 2 is reported as the same plan as 1.
            val plan =
                when ((ABTestManager.getConfigBean(FunctionConfigBean.SID) as FunctionConfigBean).startSubStyle) {
                    "0" -> "默认方案"
                    "1" -> "试玩方案"
                    "2" -> "无功能介绍页"
                    else -> "试玩方案"
                }
            Common.commonStatistic(
                launching_interrupt,
                arrayOf("startup_state", "is_first_time", "duration", "page", "plan"),
                if (startup_state) "冷启动" else "热启动",
                if (is_first_time) "首次" else "非首次",
                duration,
                when (page) {
                    // Pages 1 to 6 map to labels, and any other number sends an empty string.
                    1 -> "启动页"
                    2 -> "功能介绍页1"
                    3 -> "功能介绍页2"
                    4 -> "功能介绍页3"
                    5 -> "订阅页"
                    6 -> "开屏广告"
                    else -> ""
                },
                plan
            )
        }

        /**
         * 启动结束
         */
        fun launchEndStatistic(startup_state: Boolean, is_first_time: Boolean, duration: Long) {
            // This uses the same plan mapping as launchingInterrupt, so the two events report
            // matching plans.
            val plan =
                when ((ABTestManager.getConfigBean(FunctionConfigBean.SID) as FunctionConfigBean).startSubStyle) {
                    "0" -> "默认方案"
                    "1" -> "试玩方案"
                    "2" -> "无功能介绍页"
                    else -> "试玩方案"
                }
            Common.commonStatistic(
                launching_end,
                arrayOf("startup_state", "is_first_time", "duration", "plan"),
                if (startup_state) "冷启动" else "热启动",
                if (is_first_time) "首次" else "非首次",
                duration,
                plan
            )
        }

    }


    /** 主页 */
    object MainPage {
        const val main_show = "main_show"
        const val layout_loaded = "layout_loaded"

        /** 瀑布流点击 */
        const val feed_click = "feed_click"

        /** 首页一键试玩、试玩效果、热门入口、subtab od subtab */
        const val main_trial_click = "main_trial_click"

        /** 会员中心 */
        const val unlock_all_click = "unlock_all_click"

        /** 设置 */
        const val setting_click = "setting_click"

        /** 主页item点击 */
        fun mainItemClick(
            eventName: String, module: String, function: String, temp_code: String, vip_temp: Boolean
        ) {
            // The four values fill the four properties in order, and eventName is passed through,
            // so one helper serves several MainPage events.
            Common.commonStatistic(
                eventName, arrayOf("module", "function", "temp_code", "vip_temp"), module, function, temp_code, vip_temp
            )
        }

    }

    object BuyStatistic {
        /** 赎回结果返回 */
        const val buy_return = "buy_return"
    }

    /** 设置页 */
    object Setting {
        /** 移除广告按钮展示 */
        const val remove_ad_switch_show = "remove_ad_switch_show"
        /** 移除广告按钮点击 */
        const val remove_ad_switch_click = "remove_ad_switch_click"

        /** 订阅管理点击 */
        const val subscription_management_click = "subscription_management_click"
    }

    /** 隐私页面 */
    object privacyPage {
        /**
         * LaunchFragment sends terms_click from its privacy link and policy_click from its service
         * link.
         */
        const val terms_click = "terms_click"
        const val policy_click = "policy_click"
    }


}
