/*
 * This Glide request listener resizes a MultiPlayVideo's cover ImageView to the loaded drawable's
 * intrinsic size. Both callbacks return false, so Glide still delivers the resource or the failure
 * to the request's target as usual.
 */
package app.video.view;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alnolix.snaplab.main.video.MultiPlayVideo;

import kotlin.jvm.internal.Intrinsics;

public final class CoverSizeListener implements RequestListener {
    public final MultiPlayVideo video;

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        // A failed load leaves the cover's size unchanged.
        return false;
    }

    public CoverSizeListener(MultiPlayVideo multiPlayVideo) {
        this.video = multiPlayVideo;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        if (drawable != null) {
            MultiPlayVideo multiPlayVideo = this.video;
            ImageView cover = multiPlayVideo.coverImage;
            // An unset coverImage throws Kotlin's uninitialized-property exception naming ivCover,
            // and the throw null after it is not reached.
            if (cover == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivCover");
                throw null;
            }
            // Size the cover view to the loaded image
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable without an
            // intrinsic size, and -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so such a cover
            // fills its parent.
            layoutParams.width = Integer.valueOf(drawable.getIntrinsicWidth());
            layoutParams.height = Integer.valueOf(drawable.getIntrinsicHeight());
            cover = multiPlayVideo.coverImage;
            if (cover != null) {
                // Setting the mutated params back makes the view request a new layout; changing
                // the fields alone would not.
                cover.setLayoutParams(layoutParams);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("ivCover");
                throw null;
            }
        }
        return false;
    }
}
