/*
 * Loader contract: load for the request and report through the given listener.
 */
package app.ad.core.support;

import ad.sdk.AdListener2;
import app.ad.core.model.AdRequest2;

public interface AdLoader2 {
    void loadAd2(AdRequest2 adRequest2, AdListener2 adListener2);
}
