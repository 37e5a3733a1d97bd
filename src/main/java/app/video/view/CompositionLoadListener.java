/*
 * Reports a loaded composition's size to a VideoImageView's listener. When a non-null f0 arrives
 * through a, onLoadResult receives true plus composition.j's width() and height().
 */
package app.video.view;

import android.text.TextUtils;
import android.util.Log;

import n.s.a.devinfo.FeatureFlags;

import com.alnolix.snaplab.main.video.VideoImageView;

import kotlin.jvm.internal.Intrinsics;

import n.a.a.f0;
import n.a.a.l0;

public final class CompositionLoadListener implements l0 {
    public final VideoImageView view;

    public CompositionLoadListener(VideoImageView videoImageView) {
        this.view = videoImageView;
    }

    @Override
    public final void a(f0 composition) {
        VideoImageView videoImageView = this.view;
        Intrinsics.checkNotNullParameter(videoImageView, "this$0");
        // A null composition is ignored, so in that case the listener gets no result at all.
        if (composition != null) {
            try {
                VideoImageView.Listener listener = videoImageView.listener;
                if (listener != null) {
                    listener.onLoadResult(true, composition.j.width(), composition.j.height());
                }
            } catch (Exception e) {
                if (FeatureFlags.enabled) {
                    String str = "onCompositionLoaded";
                    if (!TextUtils.isEmpty(str)) {
                        Log.e("VideoImageView", str, e);
                    }
                }
            }
        }
    }
}
