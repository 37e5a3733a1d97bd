// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// the shared part of the stand-in (not an SDK class). Loads are answered on the main looper: an
// empty ad unit id fails with NO_FILL, any other succeeds with a plain ad; each impression earns
// IMPRESSION_REVENUE (USD, "exact").
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class StandInMax {
    public static final double IMPRESSION_REVENUE = 0.001;
    public static final int NO_FILL = 204;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInMax() {}

    public static void post(Runnable r) { MAIN.post(r); }

    public static boolean canLoad(String adUnitId) { return adUnitId != null && !adUnitId.isEmpty(); }

    public static MaxError noFill() { return error(NO_FILL, "No fill"); }

    public static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override public int getCode() { return code; }
            @Override public String getMessage() { return message; }
        };
    }

    public static MaxAd ad(final String adUnitId, final MaxAdFormat format) {
        return new MaxAd() {
            @Override public MaxAdFormat getFormat() { return format; }
            @Override public String getAdUnitId() { return adUnitId; }
            @Override public String getNetworkName() { return "AppLovin"; }
            @Override public String getNetworkPlacement() { return adUnitId; }
            @Override public String getPlacement() { return null; }
            @Override public double getRevenue() { return IMPRESSION_REVENUE; }
            @Override public String getRevenuePrecision() { return "exact"; }
        };
    }

    /** A full-screen ad as the stand-in shows it. */
    public static class FullScreen {
        private final String adUnitId;
        private final MaxAdFormat format;
        protected MaxAdListener listener;
        private MaxAdRevenueListener revenueListener;
        private MaxAd ad;

        protected FullScreen(String adUnitId, MaxAdFormat format) {
            this.adUnitId = adUnitId;
            this.format = format;
        }

        public void setListener(MaxAdListener listener) { this.listener = listener; }

        public void setRevenueListener(MaxAdRevenueListener listener) { revenueListener = listener; }

        public boolean isReady() { return ad != null; }

        public void loadAd() {
            post(() -> {
                if (!canLoad(adUnitId)) {
                    if (listener != null) listener.onAdLoadFailed(adUnitId, noFill());
                    return;
                }
                ad = ad(adUnitId, format);
                if (listener != null) listener.onAdLoaded(ad);
            });
        }

        /** Displayed, revenue, what the format adds, hidden. An ad not ready fails to display. */
        public void showAd() {
            final MaxAd shown = ad;
            ad = null;
            post(() -> {
                if (listener == null) return;
                if (shown == null) {
                    listener.onAdDisplayFailed(ad(adUnitId, format), error(-23, "Ad not ready"));
                    return;
                }
                listener.onAdDisplayed(shown);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(shown);
                whileShown(shown);
                listener.onAdHidden(shown);
            });
        }

        protected void whileShown(MaxAd ad) {}
    }
}
