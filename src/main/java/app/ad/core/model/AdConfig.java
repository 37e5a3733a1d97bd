/*
 * Builds one ad placement config from a JSON object. online is true only when "online" equals 1,
 * and ad_order becomes the sort key. The numeric ad_source and ad_type ids are mapped to enum
 * constants. compareTo orders configs by ascending order, so sorting puts the lowest ad_order
 * first.
 */
package app.ad.core.model;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class AdConfig implements Comparable<AdConfig> {
    public int order;
    public final String module;
    public boolean online;
    public String adId;
    public AdSource source;
    public AdType type;
    public String unitId;

    public AdConfig(String module, JSONObject jsonObj) {
        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(jsonObj, "jsonObj");
        this.module = module;
        this.online = jsonObj.optInt("online") == 1;
        this.order = jsonObj.optInt("ad_order");
        // A missing key gives -1, and an id that matches no constant leaves source null; ad_type
        // below behaves the same way.
        int sourceId = jsonObj.optInt("ad_source", -1);
        if (sourceId != -1) {
            AdSource[] sources = AdSource.values();
            // The bound 5 covers exactly the constants AdSource declares; a constant added later
            // is never matched unless this bound grows.
            for (int i = 0; i < 5; i++) {
                AdSource adSource = sources[i];
                if (adSource.sourceId == sourceId) {
                    this.source = adSource;
                }
            }
        }
        int typeId = jsonObj.optInt("ad_type", -1);
        if (typeId != -1) {
            AdType[] types = AdType.values();
            for (int i = 0; i < 7; i++) {
                AdType adType = types[i];
                if (adType.typeId == typeId) {
                    this.type = adType;
                }
            }
        }
        String id = jsonObj.optString("ad_id");
        this.adId = id;
        String unit = jsonObj.optString("unit_id");
        this.unitId = unit;
    }

    @Override // java.lang.Comparable
    public int compareTo(AdConfig adConfig) {
        Intrinsics.checkNotNullParameter(adConfig, "other");
        return Intrinsics.compare(this.order, adConfig.order);
    }
}
