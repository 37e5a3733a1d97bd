/*
 * Binds a loaded feed ad from the ad SDK into a layout the caller supplies. The caller inflates an
 * item view, fills one of the holder types with its child views, then calls bindAdView with the
 * ad. Binding wires the dislike trigger, registers the item for click and show tracking, fills the
 * title, description, source and icon, and sets up the call-to-action button by interaction type.
 * The registered interaction callbacks report through the listener on the stored result bean's
 * request, so every ad bound through one instance shares that bean.
 */
package app.ad.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ads.util.AdUtils;

import kotlin.jvm.internal.Intrinsics;

public final class FeedAdViewControl {
    /**
     * Must be an Activity, because bindAdView casts it to get the dislike dialog; Glide also loads
     * the icon against it.
     */
    public final Context context;
    public final AdInfoBean resultBean;
    /**
     * Log tag that the video listeners read through their control reference.
     */
    public final String TAG = "TTNativeViewControl";

    public FeedAdViewControl(Context mContext, AdInfoBean resultBean) {
        this.context = mContext;
        this.resultBean = resultBean;
    }

    /**
     * Stretches the image over the whole layout: -1 is MATCH_PARENT for both width and height.
     */
    public final void addFillView(RelativeLayout relativeLayout, ImageView imageView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        relativeLayout.addView(imageView, layoutParams);
    }

    /**
     * Views that bindAdView fills. secondaryImage acts as the dislike trigger and ctaButton as the
     * creative click target. bindAdView throws on a null field, except mainImage, which it may
     * skip, and adContainer, which it never reads.
     */
    public static class FeedViewHolder {
        public TextView bodyView;
        public Button ctaButton;
        public ImageView mainImage;
        public RelativeLayout adContainer;
        public ImageView secondaryImage;
        public TextView sourceView;
        public TextView titleView;
    }

    /**
     * Layout-specific holders add their own image or frame views; bindAdView reads only the base
     * fields.
     */
    public static final class ImageHolderOne extends FeedViewHolder {
        public ImageView imageView;
    }

    public static final class ImageHolderTwo extends FeedViewHolder {
        public ImageView imageView;
    }

    public static final class ImageHolderThree extends FeedViewHolder {
        public ImageView imageView;
    }

    public static final class ImageHolderFour extends FeedViewHolder {
        public ImageView imageView;
    }

    public static final class TripleImageHolder extends FeedViewHolder {
        public ImageView imageViewOne;
        public ImageView imageViewTwo;
        public ImageView imageViewThree;
    }

    public static final class FrameHolderOne extends FeedViewHolder {
        public FrameLayout frameLayout;
    }

    public static final class FrameHolderTwo extends FeedViewHolder {
        public FrameLayout frameLayout;
    }

    /**
     * view must be a ViewGroup, since it is cast and registered as the ad container; list is
     * handed to the SDK unchanged. Registration comes before the text is filled, so a null title,
     * body or source view throws only after the ad is already registered.
     */
    public final void bindAdView(View view, FeedViewHolder feedViewHolder, List<? extends View> list, TTFeedAd feedAd) {
        View itemView = feedViewHolder.secondaryImage;
        // Throws ClassCastException if the stored context is not an Activity.
        TTAdDislike dislikeDialog = feedAd.getDislikeDialog((Activity) this.context);
        if (dislikeDialog != null) {
            // The attached callback ignores every dislike outcome; it is set only when the SDK
            // returned a dialog.
            feedAd.getDislikeDialog((Activity) this.context).setDislikeInteractionCallback(new DislikeCallback());
        }
        Intrinsics.checkNotNull(itemView);
        // The click listener tolerates a null dialog, so the secondary image still gets a listener
        // when the ad has no dislike dialog.
        itemView.setOnClickListener(new DislikeClickListener(dislikeDialog));
        ArrayList clickViews = new ArrayList();
        // The whole item is the normal click area, while the call-to-action button is registered
        // as the creative area.
        clickViews.add(view);
        ArrayList creativeViews = new ArrayList();
        creativeViews.add(feedViewHolder.ctaButton);
        ViewGroup group = (ViewGroup) view;
        Intrinsics.checkNotNull(group);
        tTFeedAdRegister(feedAd, group, list, clickViews, creativeViews, feedViewHolder);
        TextView titleText = feedViewHolder.titleView;
        Intrinsics.checkNotNull(titleText);
        titleText.setText(feedAd.getTitle());
        TextView descriptionText = feedViewHolder.bodyView;
        Intrinsics.checkNotNull(descriptionText);
        descriptionText.setText(feedAd.getDescription());
        TextView sourceText = feedViewHolder.sourceView;
        Intrinsics.checkNotNull(sourceText);
        // Falls back to a fixed label when the ad names no source.
        sourceText.setText(feedAd.getSource() == null ? "Ad Source" : feedAd.getSource());
        TTImage icon = feedAd.getIcon();
        // The icon is loaded only when it exists, is valid and a main image view is there to show
        // it.
        if (icon != null && icon.isValid()) {
            ImageView iconView = feedViewHolder.mainImage;
            if (iconView != null) {
                AdUtils.loadImageUrl(icon, Glide.with(this.context), iconView);
            }
        }
        Button button = feedViewHolder.ctaButton;
        String buttonText = feedAd.getButtonText();
        int interactionType = feedAd.getInteractionType();
        // Used by whichever branch runs. It stays true only when the ad's button text is empty and
        // a context exists, and then that branch's fallback label replaces the text.
        boolean useDefault = true;
        // When the ad gives no text, types 2 and 3 show "View", 4 shows "Download" and 5 shows
        // "Call now"; any other type hides the button (8 is GONE, 0 is VISIBLE). For example, type
        // 4 with empty text gives a visible "Download" button, while type 1 hides the button.
        if (interactionType != 2 && interactionType != 3) {
            if (interactionType == 4) {
                Intrinsics.checkNotNull(button);
                button.setVisibility(0);
                if (!TextUtils.isEmpty(buttonText) || this.context == null) {
                    useDefault = false;
                }
                if (useDefault) {
                    buttonText = "Download";
                }
                button.setText(buttonText);
            } else if (interactionType != 5) {
                Intrinsics.checkNotNull(button);
                button.setVisibility(8);
            } else {
                Intrinsics.checkNotNull(button);
                button.setVisibility(0);
                if (!TextUtils.isEmpty(buttonText) || this.context == null) {
                    useDefault = false;
                }
                if (useDefault) {
                    buttonText = "Call now";
                }
                button.setText(buttonText);
            }
        } else {
            Intrinsics.checkNotNull(button);
            button.setVisibility(0);
            if (!TextUtils.isEmpty(buttonText) || this.context == null) {
                useDefault = false;
            }
            if (useDefault) {
                buttonText = "View";
            }
            button.setText(buttonText);
        }
    }

    /**
     * Passes secondaryImage to the SDK as the dislike view along with the three view lists. Each
     * callback reads resultBean.config, so resultBean must be non-null when the SDK fires one.
     */
    private void tTFeedAdRegister(TTFeedAd feedAd, ViewGroup group, List<? extends View> list, ArrayList clickViews, ArrayList creativeViews, FeedViewHolder feedViewHolder) {
        // Clicks on the ad forward to the request's listener; the first display counts as shown.
        feedAd.registerViewForInteraction(group, (List<View>) list, (List<View>) clickViews, (List<View>) creativeViews, feedViewHolder.secondaryImage, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View clickedView, TTNativeAd ad) {
                // A plain click and a creative click both report a click, which AdListener2
                // receives as onAdLoaded.
                AdInfoBean bean = FeedAdViewControl.this.resultBean;
                AdRequest2 config = bean.config;
                if (config != null) {
                    AdListener2 listener = config.listener;
                    if (listener != null) {
                        listener.onAdLoaded(bean);
                    }
                }
            }

            @Override
            public void onAdCreativeClick(View clickedView, TTNativeAd ad) {
                AdInfoBean bean = FeedAdViewControl.this.resultBean;
                AdRequest2 config = bean.config;
                if (config != null) {
                    AdListener2 listener = config.listener;
                    if (listener != null) {
                        listener.onAdLoaded(bean);
                    }
                }
            }

            // Unlike the two click callbacks, the show callback reaches the request listener
            // through onAdClicked.
            @Override
            public void onAdShow(TTNativeAd ad) {
                AdInfoBean bean = FeedAdViewControl.this.resultBean;
                AdRequest2 config = bean.config;
                if (config != null) {
                    AdListener2 listener = config.listener;
                    if (listener != null) {
                        listener.onAdClicked(bean);
                    }
                }
            }
        });
    }
}
