/*
 * Ad formats with ids matched against "ad_type". AdapterFactory switches on ordinal, so
 * declaration order matters.
 */
package app.ad.core.model;

public enum AdType {
    SPLASH(1),
    INTERSTITIAL(2),
    REWARD(3),
    NATIVE(4),
    NATIVE_TEMPLATE(5),
    BANNER(6),
    INTERSTITIAL_REWARD(7);
    
    public final int typeId;

    AdType(int typeId) {
        this.typeId = typeId;
    }
}
