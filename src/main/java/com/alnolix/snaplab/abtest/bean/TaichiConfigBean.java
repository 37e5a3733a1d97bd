/*
 * Reads five daily LTV values keyed top10 to top50 from a JSON string held as the first cfgs
 * element. Each value holds -1 when it is absent. There is no fallback to bundled defaults: a
 * missing or blank string resets all five to -1. abTestId is static and shared through Companion,
 * and the getters and setters expose the five values.
 */
package com.alnolix.snaplab.abtest.bean;

import android.text.TextUtils;

import n.s.a.devinfo.FeatureFlags;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaichiConfigBean implements IConfigBean{

    public static final int SID = 1499;

    public static final String TAG = "TaichiConfigBean";

    private static String abTestId = "none";

    /**
     * -1 is both the starting value and the value used whenever config lacks the matching key.
     */
    private double ltv10 = -1;

    private double ltv20 = -1;

    private double ltv30 = -1;

    private double ltv40 = -1;

    private double ltv50 = -1;

    @Override
    public void readConfig(JSONObject configObj) {
        try {
            String defaultRemoteValue = "";
            try {
                // The first cfgs element is itself JSON text, parsed below. A missing cfgs makes
                // this throw, which is caught.
                defaultRemoteValue = configObj.optJSONArray("cfgs").getString(0);

                // Updated only when the string was read, so a failure keeps the previous id.
                abTestId = configObj.optString("abtest_id", "none");
            } catch (Throwable t) {
                defaultRemoteValue = "";
            }

            // isBlank also rejects whitespace-only text. Resetting all five values keeps figures
            // from an earlier config from surviving.
            if (StringsKt.isBlank(defaultRemoteValue)) {
                ltv10 = -1;
                ltv20 = -1;
                ltv30 = -1;
                ltv40 = -1;
                ltv50 = -1;
                return;
            }
            // Invalid JSON throws JSONException, which is rethrown unchecked, and the five values
            // then keep their earlier contents.
            JSONObject json = new JSONObject(defaultRemoteValue);
            // optDouble returns the -1 fallback when a key is missing or not numeric. For example,
            // {"top10_ltv_daily":0.5} gives ltv10 = 0.5 and leaves the other four at -1.
            ltv10 = json.optDouble("top10_ltv_daily", -1);
            ltv20 = json.optDouble("top20_ltv_daily", -1);
            ltv30 = json.optDouble("top30_ltv_daily", -1);
            ltv40 = json.optDouble("top40_ltv_daily", -1);
            ltv50 = json.optDouble("top50_ltv_daily", -1);

            if (FeatureFlags.enabled) {
                String msg = "ltv10=" + ltv10 + "---ltv20=" + ltv20 + "---ltv30=" + ltv30
                        + "---ltv40=" + ltv40 + "---ltv50=" + ltv50 + "---";
                if (!TextUtils.isEmpty(msg)) {
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static final class Companion {
        private Companion() {
        }

        public final String getAbTestId() {
            return TaichiConfigBean.abTestId;
        }

        public final void setAbTestId(String str) {
            abTestId = str;
        }
    }

    public static final TaichiConfigBean.Companion Companion = new TaichiConfigBean.Companion();

    public final double getLtv10() {
        return ltv10;
    }

    public final void setLtv10(double ltv) {
        ltv10 = ltv;
    }

    public final double getLtv20() {
        return ltv20;
    }

    public final void setLtv20(double ltv) {
        ltv20 = ltv;
    }

    public final double getLtv30() {
        return ltv30;
    }

    public final void setLtv30(double ltv) {
        ltv30 = ltv;
    }

    public final double getLtv40() {
        return ltv40;
    }

    public final void setLtv40(double ltv) {
        ltv40 = ltv;
    }

    public final double getLtv50() {
        return ltv50;
    }

    public final void setLtv50(double ltv) {
        ltv50 = ltv;
    }
}
