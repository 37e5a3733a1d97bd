/*
 * Holds one shared, mutable Facebook banner size, which defaults to the SDK's height-90 banner.
 */
package app.ad.banner;

import com.facebook.ads.AdSize;

public final class FacebookAdSize {
    public static final FacebookAdSize INSTANCE = null;
    public static FacebookAdSize current = new FacebookAdSize();

    public AdSize adSize = AdSize.BANNER_HEIGHT_90;

}
