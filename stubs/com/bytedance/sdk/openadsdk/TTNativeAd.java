// Stand-in for Pangle (com.pangle.global:ads-sdk, TT* API), not served here:
// a self-rendered ad: its texts, and registerViewForInteraction, which reports the impression
// when the container is attached to a window and the clicks of the given views.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class TTNativeAd {
    private TTAdDislike dislike;

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getSource();

    public abstract TTImage getIcon();

    public abstract String getButtonText();

    public abstract int getInteractionType();

    public abstract List<TTImage> getImageList();

    public abstract int getImageMode();

    public abstract View getAdLogoView();

    /**
     * This stub ignores the activity argument, while the Pangle SDK uses the activity it is given
     * to host the dislike dialog it returns.
     */
    public TTAdDislike getDislikeDialog(Activity activity) {
        if (dislike == null) dislike = new TTAdDislike();
        return dislike;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> images, List<View> clickViews,
                                           List<View> creativeViews, View dislikeView,
                                           final AdInteractionListener listener) {
        final TTNativeAd ad = this;
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { listener.onAdShow(ad); }

            @Override public void onViewDetachedFromWindow(View v) {}
        });
        for (List<View> list : java.util.Arrays.asList(images, clickViews)) {
            for (View v : list) if (v != null) v.setOnClickListener(x -> listener.onAdClicked(x, ad));
        }
        for (View v : creativeViews) if (v != null) v.setOnClickListener(x -> listener.onAdCreativeClick(x, ad));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
