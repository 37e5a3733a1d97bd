/*
 * This Glide request listener tells a VideoImageView's listener when a load fails, passing false
 * with -1 for both width and height. Success is ignored here, and both callbacks return false, so
 * Glide's normal handling of the target still runs.
 */
package app.video.view;

import android.text.TextUtils;
import android.util.Log;

import n.s.a.devinfo.FeatureFlags;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alnolix.snaplab.main.video.VideoImageView;

public final class VideoLoadListener implements RequestListener {
    public final VideoImageView view;

    public VideoLoadListener(VideoImageView videoImageView) {
        this.view = videoImageView;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        try {
            VideoImageView.Listener listener = this.view.listener;
            if (listener != null) {
                listener.onLoadResult(false, -1, -1);
            }
        } catch (Exception e) {
            if (FeatureFlags.enabled) {
                String str = "onLoadFailed";
                if (!TextUtils.isEmpty(str)) {
                    Log.e("VideoImageView", str, e);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Does nothing on success, and returning false leaves delivery of the resource to the
        // target.
        return false;
    }
}
