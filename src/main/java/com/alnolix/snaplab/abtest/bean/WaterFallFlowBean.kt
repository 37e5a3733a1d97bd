/*
 * Builds the list of waterfall modules from the "main_waterfall_flow" JSON string. The string
 * comes from the remote config or, when that is absent or empty, from the bundled Firebase Remote
 * Config XML defaults. readConfig picks the source and passes it to convertData. convertData fills
 * both the ordered module list and a lookup from each function code to its module. getParentModule
 * reads that lookup, so it returns null until convertData has parsed a "function_flow" array.
 */
package com.alnolix.snaplab.abtest.bean

import android.util.ArrayMap
import com.alnolix.snaplab.R
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.lib.common.utils.AppConstants
import com.lib.common.utils.LogUtils
import org.json.JSONArray
import org.json.JSONObject

class WaterFallFlowBean : IConfigBean {
    companion object {
        const val TAG = "WaterFallFlowBean"
        const val SID = 14970
    }

    val waterFlowBeans: ArrayList<WaterFallFlowData> = ArrayList()
    var abtestId: String = ""
    /**
     * Keyed by function code. A code listed under several modules maps to the last one parsed.
     */
    private val tempCodeAndWaterFallFlowDataMap: ArrayMap<String, WaterFallFlowData> = ArrayMap()

    override fun readConfig(remoteConfig: JSONObject?) {
        var configStr: String
        try {
            configStr = remoteConfig!!.optJSONArray("cfgs")!!.getJSONObject(0).getString("main_waterfall_flow")
        } catch (e: Throwable) {
            configStr = ""
        }
        if (configStr.isEmpty()) {
            val defaultsFromXml = DefaultsXmlParser
                .getDefaultsFromXml(AppConstants.getContext(), R.xml.remote_config_defaults)
            configStr = defaultsFromXml["main_waterfall_flow"].toString()
        }
        convertData(configStr)
    }

    fun convertData(dataJson: String) {
        val parent: JSONObject
        LogUtils.d(TAG, "main_waterfall_flow = " + dataJson)
        parent = JSONObject(dataJson)
        val jsItemOptArray: JSONArray?
        val abtest: String = parent.optString("abtest")
        this.abtestId = abtest
        jsItemOptArray = parent.optJSONArray("function_flow")
        // Without a "function_flow" array, the modules from the previous parse are kept.
        if (jsItemOptArray != null) {
            waterFlowBeans.clear()
            tempCodeAndWaterFallFlowDataMap.clear()
            for (i in 0 until jsItemOptArray.length()) {
                val js: JSONObject = jsItemOptArray.getJSONObject(i)
                val name: String = js.getString("name")
                val layout: Int = js.getInt("layout")
                val array: JSONArray = js.getJSONArray("functions")
                val functionCodes: ArrayList<String> = ArrayList()
                // The list is handed to the data object before it is filled, so the object sees
                // every code added below.
                val data = WaterFallFlowData(name, layout, functionCodes)
                for (j in 0 until array.length()) {
                    val tempCode: String = array.getString(j)
                    functionCodes.add(tempCode)
                    tempCodeAndWaterFallFlowDataMap[tempCode] = data
                }
                waterFlowBeans.add(data)
            }
        }
    }

    fun getParentModule(tempCode: String): WaterFallFlowData? {
        return tempCodeAndWaterFallFlowDataMap[tempCode]
    }
}
