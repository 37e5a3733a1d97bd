/*
 * Controls whether the hair style result appears after an ad, through the fragment's shared
 * rewardVerify flag. When an ad shows, the flag is set to false and the ad loading view is hidden.
 * A verify callback overwrites the flag. On close, the result image is shown only when the flag is
 * true, and a toast appears otherwise. A failure hides the loading view and offers a retry that
 * shows the reward ad again.
 */
package app.effect.result.ui

import android.view.View
import android.widget.Toast
import ad.sdk.AdListener2
import app.ad.model.AdInfoBean
import app.ad.core.model.AdType
import com.alnolix.snaplab.effect.result.StyleHairResultFragment
import faceapp.snaplab.magikoly.ai.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StyleHairAdListener(private val fragment: StyleHairResultFragment) : AdListener2() {

    override fun onAdVerified(verify: Boolean, adInfoBean: AdInfoBean) {
        // Kept until close; a later verify call replaces an earlier one.
        fragment.rewardVerify = verify
    }

    override fun onAdClosed(adInfoBean: AdInfoBean) {
        GlobalScope.launch(Dispatchers.Main) {
            // only reward ads have to be watched to the end
            if (adInfoBean.request?.type != AdType.REWARD) {
                // A non-reward close counts as verified even if onAdVerified reported false, so
                // the result image is shown.
                fragment.rewardVerify = true
            }
            if (fragment.rewardVerify) {
                fragment.showResultImg()
            } else {
                // No toast appears once the fragment is detached and context is null.
                fragment.context?.let {
                    Toast.makeText(
                        it,
                        R.string.reward_video_had_not_fully_watched,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onAdShowed(adInfoBean: AdInfoBean) {
        // Cleared synchronously so that a stale true from an earlier ad cannot unlock this one.
        fragment.rewardVerify = false
        GlobalScope.launch(Dispatchers.Main) {
            fragment.binding.loadingAdView.visibility = View.GONE
        }
    }

    override fun onFail(code: Int, msg: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            // Failures inside this block are caught and ignored, so a detached fragment does not
            // crash the coroutine.
            try {
                fragment.binding.loadingAdView.visibility = View.GONE
                fragment.viewModel.handleApiFailEvent(fragment, 4011) {
                    fragment.showRewardAd()
                }
            } catch (e: Throwable) {
            }
        }
    }
}
