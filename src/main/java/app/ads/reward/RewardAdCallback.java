/*
 * Drives a FreeAccessDialog from reward-ad events. When the ad is shown or fails, the dialog's
 * loading view is hidden and its right arrow is shown, and any error in that step is swallowed.
 * onAdVerified stores the granted flag in the dialog's rewardVerify field, and onAdShown reads
 * that field afterwards, so a verification that arrives before the show event decides the outcome.
 * A granted reward dismisses the dialog and calls the listener's onReward; otherwise the user only
 * sees a short toast.
 */
package app.ads.reward;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ad.core.model.AdType;
import com.alnolix.snaplab.effect.dialog.FreeAccessDialog;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 激励广告回调
 */
public final class RewardAdCallback extends AdListener2 {
    /**
     * Dialog whose binding, rewardVerify flag and listener are read or written by every callback.
     */
    public final FreeAccessDialog dialog;

    public RewardAdCallback(FreeAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdShown(AdInfoBean adInfoBean) {
        try {
            View loadingView = dialog.getBinding().loadingView;
            Intrinsics.checkNotNullExpressionValue(loadingView, "binding.loadingView");
            loadingView.setVisibility(View.GONE);
            View ivRightArrow = dialog.getBinding().ivRightArrow;
            Intrinsics.checkNotNullExpressionValue(ivRightArrow, "binding.ivRightArrow");
            ivRightArrow.setVisibility(View.VISIBLE);
        } catch(Exception e){
        }

        AdRequest2 adRequest2 = adInfoBean.adRequest;
        // Any ad that is not a reward ad counts as granted. This includes one with no request
        // attached, because a null type is not REWARD.
        if ((adRequest2 == null ? null : adRequest2.type) != AdType.REWARD) {
            dialog.rewardVerify = true;
        }

        if (dialog.rewardVerify) {
            dialog.dismissAllowingStateLoss();
            FreeAccessDialog.FreeAccessListener listener = dialog.listener;
            // The dialog is already dismissed at this point, so a missing listener throws after
            // the dismissal and onReward is never reached.
            if (listener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
            listener.onReward();
        } else {
            // The context is null once the dialog is detached, so the toast is skipped in that
            // case.
            Context ctx = dialog.getContext();
            if (ctx != null) {
                Toast.makeText(
                        ctx,
                        R.string.reward_video_had_not_fully_watched,
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }

    @Override
    public void onAdFailed(int errorCode, String msg) {
        try {
            View loadingView = dialog.getBinding().loadingView;
            Intrinsics.checkNotNullExpressionValue(loadingView, "binding.loadingView");
            loadingView.setVisibility(View.GONE);
            View ivRightArrow = dialog.getBinding().ivRightArrow;
            Intrinsics.checkNotNullExpressionValue(ivRightArrow, "binding.ivRightArrow");
            ivRightArrow.setVisibility(View.VISIBLE);
        } catch(Exception e){
        }

        Context ctx = dialog.getContext();
        if (ctx != null) {
            Toast.makeText(
                    ctx,
                    R.string.ad_fetch_failed,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onAdVerified(boolean isReward, AdInfoBean adInfoBean) {
        dialog.rewardVerify = isReward;
    }
}
