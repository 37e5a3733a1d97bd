/*
 * Handles ad callbacks for the age editor result screen. Once an ad is shown, it asks the
 * fragment's view model for the age result at the fragment's selected age. A failure or finished
 * ad info clears the loading state. Every action goes through the fragment held by this listener.
 */
package app.effect.result.ui

import ad.sdk.AdListener2
import app.ad.model.AdInfoBean
import app.snaplab.sub.SubPurchaseManager
import com.alnolix.snaplab.effect.result.AgeEditorResultFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AgeEditorAdListener(private val fragment: AgeEditorResultFragment) : AdListener2() {

    override fun onAdShowed(adInfoBean: AdInfoBean) {
        // The second argument is the inverse of what resetPurchaseFlag returns, so a true flag
        // sends false; the flag is read on every show.
        fragment.viewModel.requestAgeResult(
            fragment.selectAge,
            !SubPurchaseManager.resetPurchaseFlag()
        )
    }

    override fun onFail(code: Int, msg: String?) {
        // Loading is cleared on the calling thread before the failure handling is queued on the
        // main thread.
        fragment.viewModel.loading.postValue(false)
        // report the failure; the retry action shows the reward ad again
        GlobalScope.launch(Dispatchers.Main) {
            fragment.viewModel.handleApiFailEvent(fragment, 4011) {
                fragment.showRewardAd()
            }
        }
    }

    override fun onAdInfoFinished(adInfoBean: AdInfoBean): Boolean {
        fragment.viewModel.loading.postValue(false)
        super.onAdInfoFinished(adInfoBean)
        // Always answers false after the base class has handled the info.
        return false
    }
}
