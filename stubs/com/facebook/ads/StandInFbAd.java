// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here:
// the shared part of the stand-in's ads (not an SDK class). loadAd answers on the main looper: an
// empty placement id fails with NO_FILL_ERROR_CODE, any other loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class StandInFbAd<L extends AdListener> implements Ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String placementId;
    protected L listener;
    protected boolean loaded;

    protected StandInFbAd(String placementId) { this.placementId = placementId; }

    public static void post(Runnable r) { MAIN.post(r); }

    @Override public void destroy() { loaded = false; }

    public LoadConfigBuilder<L> buildLoadAdConfig() { return new LoadConfigBuilder<>(); }

    public void loadAd(LoadConfig<L> config) {
        listener = config.listener;
        post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                return;
            }
            loaded = true;
            onLoaded();
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    protected void onLoaded() {}

    public static class LoadConfigBuilder<L extends AdListener> {
        private L listener;

        public LoadConfigBuilder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig<L> build() { return new LoadConfig<>(listener); }
    }

    public static class LoadConfig<L extends AdListener> {
        final L listener;

        LoadConfig(L listener) { this.listener = listener; }
    }
}
