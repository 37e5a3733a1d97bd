/*
 * Carries a Google Mobile Ads AdValue together with a revenue amount held as a double.
 */
package app.ad.model;

import com.google.android.gms.ads.AdValue;

public final class EcpmData {
    public AdValue adValue;
    public double revenue;

}
