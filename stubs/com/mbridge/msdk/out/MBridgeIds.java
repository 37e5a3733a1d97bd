// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// the placement and unit ids of an ad.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String placementId;
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public String getPlacementId() { return placementId; }

    public String getUnitId() { return unitId; }
}
