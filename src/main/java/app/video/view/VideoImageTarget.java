/*
 * Shows images in a VideoImageView's ivImage. The e callback takes the loaded drawable with its
 * Transition, sets it on ivImage and reports true with the drawable's intrinsic width and height
 * to the view's listener. The h and b callbacks only set the drawable passed to them, and d does
 * nothing.
 */
package app.video.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import n.s.a.devinfo.FeatureFlags;

import com.bumptech.glide.request.transition.Transition;
import com.alnolix.snaplab.main.video.VideoImageView;

import kotlin.jvm.internal.Intrinsics;

public final class VideoImageTarget extends n.f.a.r.m.c {
    public final VideoImageView imageTarget;

    @Override
    public void d(Drawable drawable) {
    }

    public VideoImageTarget(VideoImageView videoImageView) {
        this.imageTarget = videoImageView;
    }

    @Override
    public void e(Object obj, Transition transition) {
        Drawable drawable = (Drawable) obj;
        // A null resource throws here, before anything is shown or reported.
        Intrinsics.checkNotNullParameter(drawable, "resource");
        String str = "onResourceReady imageUrl = " + this.imageTarget.imageUrl;
        if (FeatureFlags.enabled) {
            if (!TextUtils.isEmpty(str)) {
                Intrinsics.checkNotNull(str);
            }
        }
        VideoImageView videoImageView = this.imageTarget;
        ImageView imageView = videoImageView.ivImage;
        String str3 = "ivImage";
        // ivImage must be set before a resource arrives; otherwise Kotlin's uninitialized-property
        // exception for ivImage is thrown and the listener is never called.
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            // A throwing listener cannot undo the image already set, because its exception is
            // caught here and logged only when FeatureFlags.enabled is set.
            try {
                VideoImageView.Listener listener = videoImageView.listener;
                if (listener != null) {
                    // Sizes pass through unchanged, so a drawable with no intrinsic size reports
                    // -1 for width and height.
                    listener.onLoadResult(true, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
            } catch (Exception e) {
                if (FeatureFlags.enabled) {
                    String str4 = "onResourceReady";
                    if (!TextUtils.isEmpty(str4)) {
                        Log.e("VideoImageView", str4, e);
                    }
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException(str3);
            throw null;
        }
    }

    @Override
    public void h(Drawable drawable) {
        // Sets whatever drawable is given, where a null one clears the image, and notifies no
        // listener. The same ivImage rule applies as in e.
        ImageView imageView = this.imageTarget.ivImage;
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ivImage");
            throw null;
        }
    }

    @Override
    public void b(Drawable drawable) {
        // Same as h above: sets the given drawable, possibly null, without reporting to the
        // listener.
        ImageView imageView = this.imageTarget.ivImage;
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ivImage");
            throw null;
        }
    }
}
