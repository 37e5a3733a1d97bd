package com.alnolix.snaplab.ext

import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.abtest.bean.WaterFallFlowBean

class StatisticExt {

    companion object {

        fun getModuleName(data: FuncData): String {
            // Throws if tempCode is null or the config bean is not a WaterFallFlowBean.
            val module =
                (ABTestManager.getConfigBean(14970) as WaterFallFlowBean)
                    .getParentModule(data.tempCode!!)?.name
            // Returns an empty string when no parent module is found.
            return module ?: ""
        }

        fun getFunctionName(data: FuncData): String {
            // Any other funcId is reported as "unknown".
            return when (data.funcId) {
                3 -> "风格混合"
                6 -> "胡子切换"
                2 -> "卡通"
                5 -> "卡通视频"
                4 -> "发型切换"
                1 -> "年龄编辑"
                else -> "unknown"
            }
        }

        @JvmName("moduleNameOf")
        fun FuncData.getModuleName(): String = getModuleName(this)

        @JvmName("functionNameOf")
        fun FuncData.getFunctionName(): String = getFunctionName(this)
    }
}
