/*
 * Ad networks, each with the numeric id that AdConfig matches against "ad_source".
 */
package app.ad.core.model;

public enum AdSource {
    ADMOB(1),
    APPLOVIN(2),
    TTAD(3),
    MBAD(4),
    FBAD(5);
    
    public final int sourceId;

    AdSource(int sourceId) {
        this.sourceId = sourceId;
    }
}
