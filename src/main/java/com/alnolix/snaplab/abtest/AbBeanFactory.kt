/*
 * Maps an A/B-test sid to a new bean of the matching type, holding only its built-in defaults, and
 * returns null for any other sid.
 */
package com.alnolix.snaplab.abtest

import com.alnolix.snaplab.abtest.bean.AdFunBean
import com.alnolix.snaplab.abtest.bean.AiEditorOrderBean
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.abtest.bean.FunctionConfigBean
import com.alnolix.snaplab.abtest.bean.IConfigBean
import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean
import com.alnolix.snaplab.abtest.bean.TaichiConfigBean
import com.alnolix.snaplab.abtest.bean.WaterFallFlowBean

object AbBeanFactory {
    /**
     * Each call builds a new instance. ABTestManager.getConfigBean caches the result and turns a
     * null into an exception, so the null case matters only to direct callers.
     */
    fun getConfigBean(sid: Int): IConfigBean? {
        return when (sid) {
            AdFunBean.SID -> AdFunBean()
            SubscribeConfigBean.SID -> SubscribeConfigBean()
            FunctionConfigBean.SID -> FunctionConfigBean()
            FuncListBean.SID -> FuncListBean()
            TaichiConfigBean.SID -> TaichiConfigBean()
            AiEditorOrderBean.SID -> AiEditorOrderBean()
            WaterFallFlowBean.SID -> WaterFallFlowBean()
            else -> null
        }
    }

}
