/*
 * Derives statistics labels for a FuncData: the name of its parent module, looked up in the
 * WaterFallFlowBean A/B config, and a fixed label chosen by its funcId.
 */
package com.alnolix.snaplab.ext

import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.abtest.bean.WaterFallFlowBean

class StatisticExt {

    companion object {

        fun FuncData.getModuleName(): String {
            // Throws if tempCode is null or the config bean is not a WaterFallFlowBean; a missing
            // parent module gives an empty string.
            val module =
                (ABTestManager.getConfigBean(WaterFallFlowBean.SID) as WaterFallFlowBean)
                    .getParentModule(tempCode!!)?.name
            return module ?: ""
        }

        fun FuncData.getFunctionName(): String {
            // Ids 1 to 6 map to fixed labels; any other id, such as 0, gives "unknown".
            return when (this.funcId) {
                3 -> "风格混合"
                6 -> "胡子切换"
                2 -> "卡通"
                5 -> "卡通视频"
                4 -> "发型切换"
                1 -> "年龄编辑"
                else -> "unknown"
            }
        }

        // Callers also pass the data as an argument.
        @JvmName("moduleNameOf")
        fun getModuleName(data: FuncData): String = data.getModuleName()

        @JvmName("functionNameOf")
        fun getFunctionName(data: FuncData): String = data.getFunctionName()
    }
}
