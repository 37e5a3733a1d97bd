// Stand-in for Pangle (com.pangle.global:ads-sdk, TT* API), not served here:
// an app-open ad; showing it reports shown, then the countdown reaching zero.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTAppOpenAd {
    private AppOpenAdInteractionListener listener;

    TTAppOpenAd() {}

    public void setOpenAdInteractionListener(AppOpenAdInteractionListener listener) { this.listener = listener; }

    public void showAppOpenAd(Activity activity) {
        TTAdNative.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onAdCountdownToZero();
        });
    }

    public interface AppOpenAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdCountdownToZero();
    }
}
