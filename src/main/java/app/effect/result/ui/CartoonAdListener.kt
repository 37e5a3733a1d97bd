/*
 * Maps ad callbacks for the cartoon result screen onto view model calls. A shown ad triggers the
 * cartoon request for the current style id. A failure or finished ad info clears loading, and a
 * failure also gives the fragment a retry that shows the reward ad again.
 */
package app.effect.result.ui

import ad.sdk.AdListener2
import app.ad.model.AdInfoBean
import app.snaplab.sub.SubPurchaseManager
import com.alnolix.snaplab.effect.result.CartoonResultFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartoonAdListener(private val fragment: CartoonResultFragment) : AdListener2() {

    override fun onAdShowed(adInfoBean: AdInfoBean) {
        // Read before the request and passed inverted, so true from resetPurchaseFlag makes the
        // second argument false.
        val purchaseFlag = SubPurchaseManager.resetPurchaseFlag()
        fragment.viewModel.requestCartoonResult(
            fragment.viewModel.funcData.styleId,
            !purchaseFlag
        )
    }

    override fun onFail(code: Int, msg: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            // Any throwable from clearing loading or from failure handling is swallowed, so the
            // coroutine ends quietly.
            try {
                fragment.viewModel.loading.postValue(false)
                fragment.viewModel.handleApiFailEvent(fragment, 4011) {
                    fragment.showRewardAd()
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun onAdInfoFinished(adInfoBean: AdInfoBean): Boolean {
        fragment.viewModel.loading.postValue(false)
        super.onAdInfoFinished(adInfoBean)
        // Returns false whatever the ad info holds.
        return false
    }
}
