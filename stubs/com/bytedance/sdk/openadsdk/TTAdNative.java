// Stand-in for Pangle (com.pangle.global:ads-sdk, TT* API), not served here:
// the loader. Every load answers on the main looper: an empty code id fails with
// ERROR_NO_AD, any other loads plain ads (as many as the slot asks for, for lists).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) { this.context = context; }

    static void post(Runnable r) { MAIN.post(r); }

    private static boolean fails(AdSlot slot, CommonListener l) {
        if (slot.getCodeId() != null && !slot.getCodeId().isEmpty()) return false;
        l.onError(ERROR_NO_AD, "no ad for an empty code id");
        return true;
    }

    /**
     * The timeout is ignored and the answer comes in one main-looper task, whereas the SDK fails
     * the load with an error once it takes longer.
     */
    public void loadAppOpenAd(AdSlot slot, AppOpenAdListener l, int timeout) {
        post(() -> { if (!fails(slot, l)) l.onAppOpenAdLoaded(new TTAppOpenAd()); });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        post(() -> {
            if (fails(slot, l)) return;
            l.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            // Cached follows the load at once, whereas the SDK reports it only after the video has
            // downloaded.
            l.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        post(() -> {
            if (fails(slot, l)) return;
            l.onRewardVideoAdLoad(new TTRewardVideoAd());
            l.onRewardVideoCached();
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener l) {
        post(() -> {
            if (fails(slot, l)) return;
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTFeedAd(context, slot.getCodeId()));
            l.onFeedAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        post(() -> {
            if (fails(slot, l)) return;
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTNativeExpressAd(context, slot));
            l.onNativeExpressAdLoad(ads);
        });
    }

    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface AppOpenAdListener extends CommonListener {
        void onAppOpenAdLoaded(TTAppOpenAd ad);
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FeedAdListener extends CommonListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
