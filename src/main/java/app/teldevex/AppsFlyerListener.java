/*
 * Receives success and error results of AppsFlyer requests for a TeldeVexManager. Both callbacks
 * only test DebugFlags.enabled and take no action either way.
 */
package app.teldevex;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import app.core.DebugFlags;

public class AppsFlyerListener implements AppsFlyerRequestListener {

    public final TeldeVexManager owner;

    public AppsFlyerListener(TeldeVexManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int i, String s) {
        if (DebugFlags.enabled) {
        }
    }

    @Override
    public void onSuccess() {
        if (DebugFlags.enabled) {
        }
    }
}
