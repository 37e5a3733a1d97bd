/*
 * Animator update listener for the video cartoon result that fills and reveals the recommendation
 * list once the animation has run past 400 ms.
 */
package app.effect.result.ui;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alnolix.snaplab.effect.result.VideoCartoonResultFragment;

public final class VideoCartoonAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final VideoCartoonResultFragment fragment;

    public VideoCartoonAnimatorListener(VideoCartoonResultFragment videoCartoonResultFragment) {
        this.fragment = videoCartoonResultFragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        VideoCartoonResultFragment fragment = this.fragment;
        try {
            // The null-adapter check limits the setup to a single run. A frame at 300 ms is
            // ignored, the first frame past 400 ms installs the adapter and a 2-column grid and
            // shows the list, and later frames find the adapter set. Any Throwable thrown here,
            // for example by requireContext after detachment, is swallowed.
            if (valueAnimator.getCurrentPlayTime() > 400 && fragment.getBinding().rvRecommend.getAdapter() == null) {
                fragment.getBinding().rvRecommend.setAdapter(fragment.getRecommendAdapter());
                GridLayoutManager layoutManage = new GridLayoutManager(fragment.requireContext(), 2);
                fragment.getBinding().rvRecommend.setLayoutManager(layoutManage);
                fragment.getBinding().rvRecommend.setVisibility(View.VISIBLE);
            }
        } catch (Throwable unused) {
        }
    }
}
