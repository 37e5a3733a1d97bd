/*
 * Keeps one parsed A/B-test config bean per sid and refreshes them all from the JSON string stored
 * under "key_datas" whenever the remote config manager reports an update. On each update,
 * initConfigBeans feeds each bean its "infos_<sid>" section, the 1511 section goes to the ad SDK,
 * the retrieved flag is set, and every registered listener is told. readDefaultConfig fills the
 * beans from stored data before any update has arrived. A listener that registers after retrieval
 * is called back at once, so it does not matter whether it registers before or after the update.
 */
package com.alnolix.snaplab.abtest

import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.AdFunBean
import com.alnolix.snaplab.abtest.bean.AiEditorOrderBean
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.abtest.bean.FunctionConfigBean
import com.alnolix.snaplab.abtest.bean.IConfigBean
import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean
import com.alnolix.snaplab.abtest.bean.TaichiConfigBean
import com.alnolix.snaplab.abtest.bean.WaterFallFlowBean
import com.cm.ad.sdk.AdSdkApi
import com.lib.common.utils.AppConstants
import com.lib.common.remoteconfig.RemoteConfigManager
import com.lib.common.utils.AbTestPreferenceManager
import com.lib.common.utils.LogUtils
import org.json.JSONObject

/**
 * Because this is an object, the init block runs on first access, so registration with
 * RemoteConfigManager happens the first time anything touches this manager.
 */
object ABTestManager : RemoteConfigManager.RemoteConfigListener {

    private const val TAG = "ABTestManager"

    // 是否已经更新完远端的配置
    var isConfigRetrieved = false

    /**
     * Filled lazily by getConfigBean, so every caller asking for a given sid gets the same
     * instance that initConfigBeans later updates in place.
     */
    private val configMap = HashMap<Int, IConfigBean>()

    private val listeners = ArrayList<ABConfigListener>()

    init {
        RemoteConfigManager.get.registerRemoteConfigListener(this)
    }

    private fun initConfigBeans() {
        val datas = AbTestPreferenceManager.getValue("key_datas", "")
        LogUtils.d(TAG, "datas= $datas")
        // 14970 读取的是 1497 的配置
        getConfigBean(WaterFallFlowBean.SID).readConfig(getAbtestJson(FuncListBean.SID, datas))
        getConfigBean(FuncListBean.SID).readConfig(getAbtestJson(FuncListBean.SID, datas))
        getConfigBean(SubscribeConfigBean.SID).readConfig(getAbtestJson(SubscribeConfigBean.SID, datas))
        getConfigBean(AdFunBean.SID).readConfig(getAbtestJson(AdFunBean.SID, datas))
        getConfigBean(TaichiConfigBean.SID).readConfig(getAbtestJson(TaichiConfigBean.SID, datas))
        getConfigBean(FunctionConfigBean.SID).readConfig(getAbtestJson(FunctionConfigBean.SID, datas))
        getConfigBean(AiEditorOrderBean.SID).readConfig(getAbtestJson(AiEditorOrderBean.SID, datas))
    }

    /**
     * Parses the whole stored string on every call. An empty or malformed string makes the
     * JSONObject constructor throw, which runCatching turns into null, and a missing "infos_<sid>"
     * key also yields null.
     */
    private fun getAbtestJson(sid: Int, datas: String): JSONObject? {
        return runCatching {
            val json = JSONObject(datas)
            json.optJSONObject("infos_$sid")
        }.getOrNull()
    }

    @JvmStatic
    fun registerABConfigListener(l: ABConfigListener) {
        if (!listeners.contains(l)) {
            listeners.add(l)
        }
        if (isConfigRetrieved) {
            l.onConfigRetrieved()
        }
    }

    @JvmStatic
    fun unregisterABConfigListener(l: ABConfigListener) {
        listeners.remove(l)
    }

    @JvmStatic
    fun getConfigBean(sid: Int) =
        configMap[sid] ?: AbBeanFactory.getConfigBean(sid)!!.apply {
            configMap[sid] = this
        }

    override fun onConfigUpdate() {
        initConfigBeans()
        // 1511 holds the ad library's networks per module (cfgs[0].ad_data).
        AdSdkApi.getInstance().updateConfigs(AppConstants.getContext(), R.xml.remote_config_defaults,
            getAbtestJson(1511, AbTestPreferenceManager.getValue("key_datas", "")))
        isConfigRetrieved = true
        // Iterating over a copy lets a listener unregister itself from inside onConfigRetrieved
        // without disturbing the loop.
        ArrayList(listeners).forEach { l -> l.onConfigRetrieved() }
    }

    fun readDefaultConfig() {
        if (!isConfigRetrieved) {
            initConfigBeans()
        }
    }

    interface ABConfigListener {
        fun onConfigRetrieved()
    }
}
