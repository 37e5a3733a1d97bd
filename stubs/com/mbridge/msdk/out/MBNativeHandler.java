// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// loads native ads: as many campaigns as "ad_num" asks for (empty unit id fails).
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ignores the context; load() posts to the main looper blank Campaign objects, one per Integer
 * ad_num (at least one, otherwise one), with template 2, where Mintegral's handler fetches real
 * campaigns.
 */
public class MBNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) { this.properties = properties; }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) { this.listener = listener; }

    public void load() {
        StandInMb.post(() -> {
            if (listener == null) return;
            Object unit = properties.get("unit_id");
            if (!StandInMb.canLoad(unit == null ? null : unit.toString())) {
                listener.onAdLoadError(StandInMb.EMPTY_UNIT);
                return;
            }
            Object num = properties.get("ad_num");
            int n = num instanceof Integer ? Math.max(1, (Integer) num) : 1;
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 0; i < n; i++) campaigns.add(new Campaign());
            listener.onAdLoaded(campaigns, 2);
        });
    }

    public void release() { listener = null; }
}
