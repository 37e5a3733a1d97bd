/*
 * Builds the home waterfall layout from remote config. It keeps an ordered list of modules, each
 * with a name, a layout position and function ids, plus a reverse map from each function id to its
 * module. readConfig takes main_waterfall_flow from the first cfgs object, or the bundled default
 * when that is empty. convertData clears and refills both structures together, and getParentModule
 * answers lookups from the reverse map.
 */
package com.alnolix.snaplab.abtest.bean;

import android.text.TextUtils;
import android.util.ArrayMap;

import faceapp.snaplab.magikoly.ai.android.R;

import java.util.ArrayList;

import core.remote.config.ConfigXmlReader;
import n.s.a.devinfo.AppContext;
import n.s.a.devinfo.FeatureFlags;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WaterFallFlowBean implements IConfigBean{

    public static final int SID = 14970;

    public static final String TAG = "WaterFallFlowBean";

    /**
     * Modules in the same order as the function_flow array; returned live by getWaterFlowBeans.
     */
    private final ArrayList<WaterFallFlowData> waterFlowBeans = new ArrayList<>();

    private String abtestId = "";

    //记录对应的功能模块
    private final ArrayMap<String, WaterFallFlowData> tempCodeAndWaterFallFlowDataMap = new ArrayMap<>();


    @Override
    public void readConfig(JSONObject configObj) {
        String defaultRemoteValue;
        try {
            // A missing cfgs or key makes this throw, and the catch turns the failure into an
            // empty string.
            defaultRemoteValue = configObj.optJSONArray("cfgs").getJSONObject(0)
                    .getString("main_waterfall_flow");
        } catch (Throwable t) {
            defaultRemoteValue = "";
        }

        if (defaultRemoteValue.length() == 0) {
            defaultRemoteValue = String.valueOf(
                    ConfigXmlReader.newRemoteException(AppContext.getContext(), R.xml.remote_config_defaults).get("main_waterfall_flow")
            );
        }

        convertData(defaultRemoteValue);
    }

    /**
     * 配置转换数据
     *
     * @param data 配置串
     */
    public final void convertData(String data) {
        try {
            String str = "main_waterfall_flow = " + data;
            if (FeatureFlags.enabled) {
                if (!TextUtils.isEmpty(str)) {
                }
            }

            JSONObject root = new JSONObject(data);

            // Reads the key abtest rather than abtest_id, and optString yields an empty string
            // when it is absent.
            abtestId = root.optString("abtest");
            JSONArray array = root.optJSONArray("function_flow");
            // A missing function_flow keeps the previous list and map untouched.
            if (array == null) {
                return;
            }
            // Both structures are cleared together so that they describe the same config.
            waterFlowBeans.clear();
            tempCodeAndWaterFallFlowDataMap.clear();

            int n = array.length();
            if (n <= 0) {
                return;
            }
            int i = 0;
            do {
                i++;
                JSONObject js = array.getJSONObject(i - 1);
                String name = js.getString("name");
                int position = js.getInt("layout");
                // name, layout and functions are required. A missing one throws after earlier
                // modules were already added.
                JSONArray functions = js.getJSONArray("functions");
                ArrayList<String> ids = new ArrayList<>();
                WaterFallFlowData data1 = new WaterFallFlowData(name, position, ids);
                int m = functions.length();
                if (m > 0) {
                    int j = 0;
                    // For example, functions ["a","b"] appends a and b to ids and maps both a and
                    // b to this module.
                    do {
                        j++;
                        String functionId = functions.getString(j - 1);
                        ids.add(functionId);
                        tempCodeAndWaterFallFlowDataMap.put(functionId, data1);
                    } while (j < m);
                }
                // Added even when functions is empty, so a module with no ids still takes a place
                // in the list.
                waterFlowBeans.add(data1);
            } while (i < n);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public final ArrayList<WaterFallFlowData> getWaterFlowBeans() {
        return waterFlowBeans;
    }

    public final String getAbtestId() {
        return abtestId;
    }

    public final void setAbtestId(String str) {
        abtestId = str;
    }

    /**
     * Returns null when the template code belongs to no module, because ArrayMap.get gives null
     * for an absent key.
     */
    public final WaterFallFlowData getParentModule(String tempCode) {
        return tempCodeAndWaterFallFlowDataMap.get(tempCode);
    }

    /**
     * The Companion holds no members.
     */
    public static final WaterFallFlowBean.Companion Companion = new WaterFallFlowBean.Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
