// Stand-in for Pangle (com.pangle.global:ads-sdk, TT* API), not served here:
// an express (banner) ad: render() makes a view with the word "Ad" at the slot's size; its attach
// to a window is the impression.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    /**
     * This stub never calls onRenderFail and always passes 1 as the type to onAdShow and
     * onAdClicked, unlike the Pangle SDK, where rendering can fail and the type reflects the ad.
     */
    public void render() {
        TTAdNative.post(() -> {
            if (listener == null) return;
            float w = slot.getExpressViewAcceptedWidth();
            float h = slot.getExpressViewAcceptedHeight();
            TextView view = new TextView(context);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.LTGRAY);
            float density = context.getResources().getDisplayMetrics().density;
            view.setMinimumWidth((int) (w * density));
            view.setMinimumHeight((int) (h * density));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) { listener.onAdShow(v, 1); }

                @Override public void onViewDetachedFromWindow(View v) {}
            });
            view.setOnClickListener(v -> listener.onAdClicked(v, 1));
            listener.onRenderSuccess(view, w, h);
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }
}
