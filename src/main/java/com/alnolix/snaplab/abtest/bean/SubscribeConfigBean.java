/*
 * Turns subscription-page settings into SubscribeConfig objects keyed by page style. readConfig
 * turns the given JSON object back into text, or uses the bundled sub_config default when the
 * object is null. convertData stores abtest_id in a static field shared through Companion and
 * rebuilds the map from the cfgs array. getConfig re-reads the bundled defaults whenever a
 * requested style is absent.
 */
package com.alnolix.snaplab.abtest.bean;

import android.text.TextUtils;
import android.util.ArrayMap;

import faceapp.snaplab.magikoly.ai.android.R;

import java.util.Objects;

import core.remote.config.ConfigXmlReader;
import n.s.a.devinfo.AppContext;
import n.s.a.devinfo.FeatureFlags;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscribeConfigBean implements IConfigBean {

    public static final int SID = 1493;

    private static final String TAG = "SubscribeConfigBean";

    /**
     * 传统订阅页
     */
    public static final int STYLE_CONVENTIONAL = 0;
    /**
     * 创新订阅页
     */
    public static final int STYLE_UNCONVENTIONAL = 1;


    /**
     * Style number mapped to its settings. Only convertData fills it, and a repeated style
     * replaces the earlier entry.
     */
    private final ArrayMap<Integer, SubscribeConfig> configMap = new ArrayMap<>();

    /**
     * Static and shared by all instances. convertData overwrites it on every successful parse,
     * even when cfgs is missing.
     */
    private static String subAbtestId = "none";

    @Override
    public void readConfig(JSONObject configObj) {
        String defaultRemoteValue;
        try {
            // String.valueOf(null) gives the non-empty text "null", so the explicit null check
            // below is what selects the bundled defaults.
            defaultRemoteValue = String.valueOf(configObj);
        } catch (Throwable t) {
            defaultRemoteValue = "";
        }

        if (defaultRemoteValue.length() == 0 || configObj == null) {
            defaultRemoteValue = String.valueOf(
                    ConfigXmlReader.newRemoteException(AppContext.getContext(), R.xml.remote_config_defaults).get("sub_config")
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
            String str = "sub_config = " + data;
            if (FeatureFlags.enabled) {
                if (!TextUtils.isEmpty(str)) {
                }
            }

            JSONObject root = new JSONObject(data);
            // Read before the cfgs check, so the id updates even when the config carries no
            // styles.
            subAbtestId = root.optString("abtest_id","none");


            JSONArray array = root.optJSONArray("cfgs");
            if (array == null) {
                return;
            }
            // Cleared only when cfgs exists. An empty array then leaves the map empty, and a
            // missing array keeps the old entries.
            configMap.clear();
            int i = 0;
            int n = array.length();
            if (n <= 0) {
                return;
            }
            do {
                i++;
                JSONObject obj = array.getJSONObject(i - 1);
                // optInt returns 0 for a missing key, so an entry without style is stored as
                // STYLE_CONVENTIONAL. Missing sku values become empty strings.
                int style = obj.optInt("style");
                int show_opt = obj.optInt("show_opt");

                long delay = obj.optLong("delay");

                int but_trans = obj.optInt("but_trans");

                int position = obj.optInt("position");
                int des_trans = obj.optInt("des_trans");

                String sku_0 = obj.optString("sku_0");
                String sku_3 = obj.optString("sku_3");

                SubscribeConfig conf = new SubscribeConfig(
                        style,
                        show_opt,
                        delay,
                        but_trans,
                        position,
                        des_trans, sku_0, sku_3);

                configMap.put(style, conf);
                String beanStr = "subConfig_bean = " + conf;
                if (FeatureFlags.enabled) {
                    if (!TextUtils.isEmpty(beanStr)) {
                    }
                }

            } while (i < n);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * On a miss, readConfig(null) re-parses the bundled defaults, and if they carry cfgs the whole
     * map is rebuilt from them. If the style is still absent, requireNonNull throws
     * NullPointerException. For example, if remote held only style 0, getConfig(1) reloads the
     * defaults, and style 0 then also comes from them.
     */
    public final SubscribeConfig getConfig(int style) {
        if (configMap.get(style) == null) {
            readConfig(null);
        }
        return Objects.requireNonNull(configMap.get(style));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getSubAbtestId() {
            return SubscribeConfigBean.subAbtestId;
        }

        public final void setSubAbtestId(String str) {
            subAbtestId = str;
        }
    }

    public static final SubscribeConfigBean.Companion Companion = new SubscribeConfigBean.Companion();
}
