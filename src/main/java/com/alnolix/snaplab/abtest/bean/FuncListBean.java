/*
 * Parses a remote JSON list of function entries into a map keyed by template code. readConfig
 * takes the func_definition string from the first cfgs object and stores abtest_id in a static
 * field that Companion reads and writes. When no string is found, it uses the func_definition
 * entry from the bundled remote_config_defaults resource. convertData then rebuilds the map from
 * that string, and JSON errors escape as unchecked exceptions through sneakyThrow.
 */
package com.alnolix.snaplab.abtest.bean;

import android.text.TextUtils;
import android.util.ArrayMap;

import faceapp.snaplab.magikoly.ai.android.R;

import core.remote.config.ConfigXmlReader;
import n.s.a.devinfo.AppContext;
import n.s.a.devinfo.FeatureFlags;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FuncListBean implements IConfigBean {

    public static final int SID = 1497;

    public static final String TAG = "WaterFallFlowBean";

    /**
     * Only convertData fills this map. An entry whose tempCode repeats an earlier one replaces it,
     * so the last entry in func_list wins.
     */
    private final ArrayMap<String, FuncData> funcListBeans = new ArrayMap<>();

    /**
     * Returns the live map rather than a copy, so callers see the next convertData clear and
     * refill it.
     */
    public final ArrayMap<String, FuncData> getFuncListBeans() {
        return funcListBeans;
    }

    @Override
    public void readConfig(JSONObject configObj) {
        String defaultRemoteValue;
        try {
            // If cfgs is missing, optJSONArray yields null and this chain throws; the catch below
            // treats that like any other failed lookup.
            defaultRemoteValue = configObj.optJSONArray("cfgs").getJSONObject(0)
                    .getString("func_definition");

            // Runs only after the string was read, so a failed lookup leaves the previous abtest
            // id in place.
            abTestId = configObj.optString("abtest_id", "none");
        } catch (Throwable t) {
            defaultRemoteValue = "";
        }

        // The string is empty either because the catch ran or because func_definition itself held
        // an empty string.
        if (defaultRemoteValue.length() == 0) {
            defaultRemoteValue = String.valueOf(
                    ConfigXmlReader.newRemoteException(AppContext.getContext(), R.xml.remote_config_defaults).get("func_definition")
            );
        }

        convertData(defaultRemoteValue);
    }

    /**
     * Static, so every instance shares one value, which is read through Companion.
     */
    private static String abTestId = "none";

    public static final class Companion {
        private Companion() {
        }

        public final String getAbTestId() {
            return FuncListBean.abTestId;
        }

        public final void setAbTestId(String str) {
            abTestId = str;
        }
    }

    public static final FuncListBean.Companion Companion = new FuncListBean.Companion();

    public final void convertData(String flows) {
        try {
            String str = "func_definition = " + flows;
            if (FeatureFlags.enabled) {
                if (!TextUtils.isEmpty(str)) {
                }
            }

            // Malformed text throws JSONException here, before the map is cleared, so the old
            // entries survive.
            JSONObject obj = new JSONObject(flows);
            JSONArray funcListArr = obj.optJSONArray("func_list");
            // A missing func_list keeps the previous map unchanged, while an empty array clears
            // it.
            if (funcListArr != null) {
                // The map is cleared before the loop, so an entry that fails mid-way leaves only
                // the entries parsed before it.
                funcListBeans.clear();
                int i = 0;
                int n = funcListArr.length();
                if (n > 0) {
                    do {
                        // i is raised before use, so indexes run from 0 to n-1. For example, with
                        // n = 3 it reads 0, 1 and 2 and stops when i reaches 3.
                        i++;
                        JSONObject temp = funcListArr.getJSONObject(i - 1);
                        // These get calls make tempCode, funcId, title, styleId, vip and the four
                        // URL fields required; a missing one throws JSONException.
                        String tempCode = temp.getString("tempCode");
                        int funcId = temp.getInt("funcId");
                        String title = temp.getString("title");
                        int styleId = temp.getInt("styleId");
                        boolean vip = temp.getBoolean("vip");
                        // ratio falls back to 0.7 when the key is missing or not numeric, because
                        // the exception is swallowed.
                        double ratio = 0.7;
                        try {
                            ratio = temp.getDouble("ratio");
                        } catch (Exception e) {
                        }
                        String banImgUrl = temp.getString("banImgUrl");
                        String banVideoUrl = temp.getString("banVideoUrl");
                        String funcImgUrl = temp.getString("funcImgUrl");
                        String funcVideoUrl = temp.getString("funcVideoUrl");
                        // tempRec, listCode and listImgUrl are optional and default to empty
                        // strings.
                        String tempRec = temp.optString("tempRec", "");

                        String listCode = temp.optString("listCode", "");
                        String listImgUrl = temp.optString("listImgUrl", "");

                        funcListBeans.put(tempCode, new FuncData(
                                tempCode,
                                funcId,
                                title,
                                styleId,
                                vip,
                                ratio,
                                banImgUrl,
                                banVideoUrl,
                                funcImgUrl,
                                funcVideoUrl,
                                tempRec,
                                listCode,
                                listImgUrl));

                    } while (i < n);
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unchanged. The RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
