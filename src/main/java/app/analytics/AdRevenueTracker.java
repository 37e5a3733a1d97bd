/*
 * Accumulates ad revenue in two stored float sums and reports it to Firebase Analytics,
 * ThinkingAnalytics and AppsFlyer. The first sum is a running total checked against five
 * thresholds from the A/B config; any threshold that this call's revenue carries the total across
 * fires its own named event. Each of those events is guarded by stored per-service flags, so it is
 * sent at most once while the flags stay stored. The second sum gathers revenue until it reaches
 * 0.01, is then sent as one event to all three services, and is reset to zero. Each call reads a
 * stored value, adds the new revenue and writes it back.
 */
package app.analytics;

import android.os.Bundle;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerLib;
import com.alnolix.snaplab.SnaplabApplication;
import com.alnolix.snaplab.abtest.bean.TaichiConfigBean;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

import app.abtest.config.AbTestConfigManager;
import n.s.a.adstat.ThinkingAnalyticsHolder;
import n.s.a.devinfo.SpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class AdRevenueTracker {

    /**
     * Revenue is in currencyCode units, and the currency is passed through to every event
     * unchanged; JSONException can come only from building the ThinkingAnalytics properties.
     */
    public static final void trackAdRevenue(double revenue, String currencyCode) throws JSONException {
        Float zero = 0.0F;
        // The total is stored as a float, so the sum carries float precision; on the first call
        // the stored default of 0 is read.
        double previousRevenue = ((Number) SpHelper.get("key_float_ad_revenue_2_5", zero)).floatValue();
        double totalRevenue = revenue + previousRevenue;
        // The new total is saved before the thresholds are checked, so it keeps growing even when
        // the config is rejected below.
        SpHelper.put("key_float_ad_revenue_2_5", (float) totalRevenue);
        // The thresholds run from ltv50 to ltv10, and the check below requires them to rise, so
        // ltv50 must be the smallest.
        TaichiConfigBean bean = (TaichiConfigBean) AbTestConfigManager.getBean(1499);
        double[] thresholds = {bean.getLtv50(), bean.getLtv40(), bean.getLtv30(), bean.getLtv20(), bean.getLtv10()};
        // the thresholds are only used when none is negative and they rise strictly
        boolean valid = true;
        for (int index = 0; index <= 4; index++) {
            if (thresholds[index] < 0.0 || index > 0 && thresholds[index - 1] >= thresholds[index]) {
                valid = false;
                break;
            }
        }
        if (valid) {
            // Example: with thresholds 0.1, 0.2, 0.3, 0.4 and 0.5, a previous total of 0.15 and
            // revenue of 0.2 give 0.35. Indexes 1 and 2 fire top40 and top30; index 0 was already
            // passed before this call, so it does not fire.
            for (int index = 0; index <= 4; index++) {
                // report each threshold crossed by this revenue
                if (previousRevenue < thresholds[index] && totalRevenue >= thresholds[index]) {
                    double threshold = thresholds[index];
                    String eventName;
                    switch (index) {
                        case 0:
                            eventName = "top50_ltv_daily";
                            break;
                        case 1:
                            eventName = "top40_ltv_daily";
                            break;
                        case 2:
                            eventName = "top30_ltv_daily";
                            break;
                        case 3:
                            eventName = "top20_ltv_daily";
                            break;
                        case 4:
                            eventName = "top10_ltv_daily";
                            break;
                        default:
                            eventName = null;
                            break;
                    }
                    // eventName is null only in the default branch, which indexes 0 to 4 never
                    // reach.
                    if (eventName != null) {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("value", threshold);
                        bundle.putString("currency", currencyCode);
                        // The Firebase flag gates both Firebase and ThinkingAnalytics, while
                        // AppsFlyer has its own flag, so each service can still receive the event
                        // once even if the other already has it.
                        String firebaseKey = Intrinsics.stringPlus("key_had_upload_firebase_event_", eventName);
                        Boolean notUploaded = Boolean.FALSE;
                        boolean uploadedNow;
                        if (SpHelper.get(firebaseKey, notUploaded).booleanValue()) {
                            uploadedNow = false;
                        } else {
                            // The value sent is the threshold that was crossed, not the running
                            // total.
                            FirebaseAnalytics.getInstance(SnaplabApplication.getAppContext()).a.zzx(eventName, bundle);
                            SpHelper.put(firebaseKey, Boolean.TRUE);
                            uploadedNow = true;
                        }
                        if (uploadedNow) {
                            // ThinkingAnalytics gets the event with no properties, and only in the
                            // same call that sent it to Firebase; nothing is sent when the
                            // holder's sdk is null.
                            ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
                            if (sdk != null) {
                                sdk.track(eventName, null);
                            }
                        }
                        Map<String, Object> values = new LinkedHashMap<>();
                        values.put("value", threshold);
                        values.put("currency", currencyCode);
                        String appsFlyerKey = Intrinsics.stringPlus("key_had_upload_af_event_", eventName);
                        if (!SpHelper.get(appsFlyerKey, notUploaded).booleanValue()) {
                            AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
                            appsFlyer.logEvent(SnaplabApplication.getAppContext(), eventName, values);
                            SpHelper.put(appsFlyerKey, Boolean.TRUE);
                        }
                    }
                }
            }
        }
        // This pending sum is stored separately. Example: a stored 0.004 plus revenue 0.003 gives
        // 0.007, which is kept; a later 0.005 gives 0.012, which is reported and reset.
        double pendingRevenue = revenue + ((Number) SpHelper.get("key_float_ad_revenue_3_0", zero)).floatValue();
        // the accumulated revenue is reported and reset once it reaches 0.01
        if (pendingRevenue >= 0.01f) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", pendingRevenue);
            bundle.putString("currency", currencyCode);
            FirebaseAnalytics.getInstance(SnaplabApplication.getAppContext()).a.zzx("total_ads_revenue_001", bundle);
            JSONObject properties = new JSONObject();
            properties.put("total_ads_revenue_001", pendingRevenue);
            ThinkingAnalyticsSDK sdk = ThinkingAnalyticsHolder.sdk;
            if (sdk != null) {
                sdk.track("total_ads_revenue_001", properties);
            }
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("value", pendingRevenue);
            values.put("currency", currencyCode);
            AppsFlyerLib.getInstance().logEvent(SnaplabApplication.getAppContext(), "total_ads_revenue_001", values);
            SpHelper.put("key_float_ad_revenue_3_0", zero);
        } else {
            // Below the limit, the sum including this revenue is stored and carried into the next
            // call.
            SpHelper.put("key_float_ad_revenue_3_0", (float) pendingRevenue);
        }
    }
}
