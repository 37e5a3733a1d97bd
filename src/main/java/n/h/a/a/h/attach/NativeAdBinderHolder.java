/*
 * Builds, once at class load, the view binder that maps the native ad layout's title, body, media,
 * options and call-to-action views for AppLovin MAX native ads.
 */
package n.h.a.a.h.attach;

import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.cm.ad.sdk.R;

public final class NativeAdBinderHolder {

    public static final NativeAdBinderHolder INSTANCE = null;
    public static MaxNativeAdViewBinder binder;

    static {
        binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_ad)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button).build();
        // A second configuration, for the alternate layout, also maps the advertiser text and icon
        // image views.
        new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_ad_l)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view).setMediaContentViewGroupId(R.id.media_view_container).setOptionsContentViewGroupId(R.id.ad_options_view).setCallToActionButtonId(R.id.cta_button).build();
    }
}
