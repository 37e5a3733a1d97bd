/*
 * Gates the beard style result behind an ad, using the fragment's rewardVerify as shared state.
 * Showing an ad resets rewardVerify to false and hides the ad loading view. The verify callback
 * stores the outcome. Closing the ad shows the result image if rewardVerify is true, and a toast
 * otherwise. The order of show, verify and close decides the result, so a verify that arrives
 * before show is overwritten with false.
 */
package app.effect.result.ui

import android.view.View
import android.widget.Toast
import ad.sdk.AdListener2
import app.ad.model.AdInfoBean
import app.ad.core.model.AdType
import com.alnolix.snaplab.effect.result.StyleBeardResultFragment
import faceapp.snaplab.magikoly.ai.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StyleBeardAdListener(private val fragment: StyleBeardResultFragment) : AdListener2() {

    override fun onAdVerified(verify: Boolean, adInfoBean: AdInfoBean) {
        // Stored as given; it is only read when the ad closes.
        fragment.rewardVerify = verify
    }

    override fun onAdClosed(adInfoBean: AdInfoBean) {
        GlobalScope.launch(Dispatchers.Main) {
            // only reward ads have to be watched to the end
            if (adInfoBean.request?.type != AdType.REWARD) {
                // For example, an ad of another type that closes without any verify call still
                // ends with rewardVerify true, and the result is shown.
                fragment.rewardVerify = true
            }

            if (fragment.rewardVerify) {
                fragment.showResultImg()
            } else {
                // Skipped when the fragment no longer has a context.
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
        fragment.rewardVerify = false
        GlobalScope.launch(Dispatchers.Main) {
            // The view change runs on the main thread through a coroutine.
            fragment.binding.loadingAdView.visibility = View.GONE
        }
    }

    override fun onFail(code: Int, msg: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            // Errors while hiding the view or handling the failure are caught and dropped.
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
