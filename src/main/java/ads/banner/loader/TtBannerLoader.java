/*
 * Loads a banner through the TTAdSdk express ad API and reports it to an AdListener2 only after it
 * renders. loadAd2 resolves a Context and requests one 360 by 150 banner for the ad id.
 * TtBannerLoadListener takes the first returned ad, fills a fresh AdInfoBean and starts rendering.
 * TtBannerInteractionListener then receives render, show, click and dismiss events.
 * onRenderSuccess stores the view in the bean and calls onAdInfoFinished, while an empty result, a
 * render failure or a null view each end in onAdFailed with code 1001.
 */
package ads.banner.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;
import kotlin.jvm.internal.Intrinsics;

public final class TtBannerLoader implements AdLoader2 {

    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Context context;
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Prefers the request's Activity and falls back to AdSdkApi.context when the reference is
        // absent or cleared; with neither, the intrinsic below always throws.
        WeakReference<Activity> weakReference = adSdkParams.activityRef;
        if (weakReference == null) {
            context = null;
        } else {
            context = weakReference.get();
        }
        if (context == null) {
            context = AdSdkApi.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        }

        String str = adSdkParams.adId;
        // A null ad unit id returns with no load and no listener callback.
        if (str == null) {
            return;
        }

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // The slot asks for exactly one ad whose express view is accepted at 360 by 150; only the
        // first ad of the result is used anyway.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(str)
                .setExpressViewAcceptedSize(360, 150)
                .setAdCount(1)
                .build();
        AdInfoBean result = new AdInfoBean();
        // The bean created here is the one every later callback for this load fills and reports.
        adNative.loadBannerExpressAd(slot, new TtBannerLoadListener(str, listener, result, adSdkParams));
    }

    public static final class TtBannerLoadListener implements TTAdNative.NativeExpressAdListener {
        private final String adId;
        private final AdListener2 listener;
        private final AdInfoBean resultBean;
        private final AdRequest2 adRequest;

        public TtBannerLoadListener(String adId, AdListener2 listener, AdInfoBean resultBean, AdRequest2 adRequest) {
            this.adId = adId;
            this.listener = listener;
            this.resultBean = resultBean;
            this.adRequest = adRequest;
        }

        @Override
        public void onError(int code, String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            String adInfo = "[adId:" + adId + "] -- TTAdBannerLoader.onAdFailedToLoad";
            String tag = "AdSdkApi";
            AdListener2 listener = this.listener;
            {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(adInfo, "content");
            }
            // SDK load errors pass their code and message through unchanged.
            listener.onAdFailed(code, message);
        }

        @Override
        public void onNativeExpressAdLoad(List<? extends TTNativeExpressAd> bannerAds) {
            Intrinsics.checkNotNullParameter(bannerAds, "bannerAds");
            // An empty list counts as a failure and is reported with code 1001, the same code
            // later used for render failures and a null view.
            if (bannerAds.isEmpty()) {
                String adInfo = "[adId:" + adId + "] -- TTAdBannerLoader.onAdFailedToLoad";
                String tag = "AdSdkApi";
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(adInfo, "content");

                listener.onAdFailed(1001, "banner size is 0");
                return;
            }

            String adInfo = "[adId:" + adId + "] -- TTAdBannerLoader.onAdLoaded" + " size is " + bannerAds.size();
            {
                String tag = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdInfoBean resultBean = this.resultBean;
            AdRequest2 mAdSdkParams = this.adRequest;
            String mAdKey = this.adId;
            AdListener2 mAdListener = this.listener;
            // Only the first banner is used; any further entries are ignored.
            TTNativeExpressAd ad = bannerAds.get(0);
            resultBean.ad = ad;
            resultBean.adRequest = mAdSdkParams;
            resultBean.loadTime = System.currentTimeMillis();
            // The bean is passed as both resultBean and viewBean, so the view stored in
            // onRenderSuccess lands on the same object the listener receives.
            ad.setExpressInteractionListener(new TtBannerInteractionListener(mAdKey, mAdListener, resultBean, resultBean));
            // onAdInfoFinished is not sent here; the listener hears of success only from
            // onRenderSuccess, once the rendered view is stored.
            ad.render();
        }

        /**
         * Receives interaction and render events for one banner. viewBean is where the rendered
         * view is stored and resultBean is what the listener is given; here both are the same
         * object.
         */
        public static final class TtBannerInteractionListener implements TTNativeExpressAd.AdInteractionListener {
            private final String adId;
            private final AdListener2 listener;
            private final AdInfoBean resultBean;
            private final AdInfoBean viewBean;

            public TtBannerInteractionListener(String adKey, AdListener2 adListener, AdInfoBean resultBean, AdInfoBean viewBean) {
                this.adId = adKey;
                this.listener = adListener;
                this.resultBean = resultBean;
                this.viewBean = viewBean;
            }

            @Override
            public void onAdClicked(View view, int type) {
                String adInfo = "[adId:" + adId + "] -- TTAdBannerLoader.onAdClicked";
                String tag = "AdSdkApi";
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(adInfo, "content");

                // A click is reported as onAdLoaded.
                listener.onAdLoaded(resultBean);
            }

            @Override
            public void onAdDismiss() {
                String adInfo = "[adId:" + adId + "] -- TTAdBannerLoader.onAdDismiss";
                String tag = "AdSdkApi";
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(adInfo, "content");

                // Dismissal is reported as onAdShown.
                listener.onAdShown(resultBean);
            }

            @Override
            public void onAdShow(View view, int type) {
                String adInfo = "[adId:" + adId + "] -- TTAdBannerLoader.onAdShow";
                String tag = "AdSdkApi";
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(adInfo, "content");

                // Showing is reported as onAdClicked.
                listener.onAdClicked(resultBean);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                String adInfo = "[adId:" + adId + "] -- TTAdBannerLoader.onRenderFail";

                {
                    String tag = "AdSdkApi";
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(adInfo, "content");
                }

                // The SDK's message and code are not forwarded; every render failure reports code
                // 1001 with a fixed message.
                listener.onAdFailed(1001, "banner onRenderFail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A success callback without a view is treated as a failure, so no bean without a
                // view reaches onAdInfoFinished.
                if (view == null) {
                    listener.onAdFailed(1001, "banner view is null");
                    return;
                }

                viewBean.view = view;
                String adInfo = "[adId:" + adId + "] -- TTAdBannerLoader.onRenderSuccess";
                {
                    String tag = "AdSdkApi";
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(adInfo, "content");
                }
                listener.onAdInfoFinished(resultBean);
            }
        }
    }
}
