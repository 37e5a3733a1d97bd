/*
 * Connects the app's paywall to BillingDataSource. It builds the billing singleton with three
 * subscription ids and its own scope, then turns the data source's flows into a stored purchased
 * flag, listener calls and LiveData. When subscribedProductId becomes known, a blank value clears
 * the flag; a product id sets it, calls every SubPurchaseListener on the main thread and records a
 * statistic. Each purchase emitted on curSubscribedPurchase is reported to the statistic and event
 * utilities and then posted to curSubscribedPurchase, while onPurchasesUpdated posts each result's
 * response code to errorCode. Touching this object starts billing, because the data source
 * connects when it is built.
 */
package com.alnolix.snaplab.sub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.event.AfEventUtils
import com.alnolix.snaplab.event.FirebaseEventUtils
import com.alnolix.snaplab.statistic.Subscribe59Statistic
import com.lib.common.SingleMutableLiveData
import com.lib.common.utils.SharedPreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

object SubPurchaseManager : PurchasesUpdatedListener {

    interface SubPurchaseListener {
        // 是vip用户后调用
        fun onSubSuccess(productId: String)
    }

    /**
     * Lives as long as this object; the collectors in init and the billing queries run in it.
     */
    private val billingScope = CoroutineScope(Dispatchers.Default)

     /**
      * Reads the stored flag that the collector in init writes, so it gives the last known state
      * even before billing connects.
      */
     fun isPurchased(): Boolean {
        return SharedPreferenceManager.getValue("user_purchased", false)
    }

    fun setPurchased(value: Boolean) {
        SharedPreferenceManager.putValue("user_purchased", value)
    }

    /**
     * Calls every listener with a fixed literal id on the main thread, without touching billing
     * state.
     */
    fun testSub(){
        GlobalScope.launch(Dispatchers.Main) {
            listenerList.forEach {
                it.onSubSuccess("productId")
            }
        }
    }

    /**
     * Registered as subscription ids, so their details are queried on each successful setup.
     */
    private val subProductIds = arrayOf(
        "faceapp.snaplab.magikoly.weekly.notrial",
        "faceapp.snaplab.magikoly.week.trial",
        "faceapp.snaplab.magikoly.month.discount"
    )

    /**
     * Receives the response code of every purchase flow from onPurchasesUpdated.
     */
    val errorCode = SingleMutableLiveData<Int>()
    val curSubscribedPurchase = SingleMutableLiveData<Purchase?>()

    /**
     * If the singleton was already built elsewhere, these arguments are ignored.
     */
    private val dataSource = BillingDataSource.getInstance(
        SnaplabApplication.application,
        billingScope,
        null,
        subProductIds,
        null
    )

    /**
     * The screen tag used when a purchase is reported; the entrance passed to launchBillingFlow is
     * only logged by the data source.
     */
    var entrance = 1

    private val listenerList = ArrayList<SubPurchaseListener>()

    init {
        // Routes every purchase flow result to onPurchasesUpdated below.
        dataSource.purchasesUpdatedListener = this
        billingScope.launch {
            // StateFlow emits only on change, so listeners hear each distinct subscribed id once,
            // not again on every refresh that returns the same id.
            dataSource.subscribedProductId.collect {
                // Null means purchases have not been read yet, so the stored flag is left alone
                // until billing answers.
                if (it != null) {
                    // Blank means the account holds no subscription, for example when a refresh
                    // finds none.
                    if (it.isBlank()) {
                        setPurchased(false)
                    } else {
                        setPurchased(true)
                        withContext(Dispatchers.Main) {
                            listenerList.forEach { item ->
                                item.onSubSuccess(it)
                            }
                        }
                        Subscribe59Statistic.paidInfoVerifySuccess(it)
                    }
                }
            }
        }
        billingScope.launch {
            // The shared flow has no replay, so this collector starts in init to catch purchases
            // from the first flow onward.
            curSubscribedPurchase2().collect {
                if (it != null) {
                    // Purchases without a product id are not reported.
                    it.products.getOrNull(0)?.let { productId ->
                        Subscribe59Statistic.buy(
                            entrance.toString(),
                            productId,
                            1,
                            it.orderId ?: ""
                        )
                        AfEventUtils.uploadEventOnlyOnce(
                            "subscription_done"
                        )
                        FirebaseEventUtils.uploadEventOnlyOnce(
                            "subscription_done"
                        )
                        // postValue hands the purchase from this background coroutine to observers
                        // on the main thread.
                        curSubscribedPurchase.postValue(it)
                    }
                }
            }
        }
    }

    fun addListener(subPurchaseListener: SubPurchaseListener) {
        // Duplicates are ignored, so each listener is called once per event.
        if (listenerList.contains(subPurchaseListener)) return
        listenerList.add(subPurchaseListener)
    }

    fun removeListener(subPurchaseListener: SubPurchaseListener) {
        try {
            listenerList.remove(subPurchaseListener)
        } catch (e: Exception) {
        }
    }

    fun addSubscribeProductId(vararg productIds: String) {
        dataSource.addSubscribeProductId(*productIds)
    }

    /**
     * No upgrade ids are passed, so every flow starts as a new purchase.
     */
    suspend fun launchBillingFlow(
        activity: Activity,
        entrance: Int,
        productId: String
    ): Int {
        return dataSource.launchBillingFlow(
            activity,
            entrance,
            productId,
            emptyArray()
        )
    }

    // 刷新
    suspend fun restorePurchase(): Boolean {
        // May wait up to 10 s for a connection; if none comes, the answer reflects the last known
        // state.
        dataSource.refreshPurchases()
        // False both when purchases have never been read and when no subscription is held.
        return dataSource.isSubscribe
    }

    /**
     * A null id gives null instead of a flow.
     */
    fun getProductDetail(productId: String?): Flow<ProductDetails?>? {
        return productId?.let { dataSource.getProductDetail(it) }
    }

    private fun curSubscribedPurchase2(): Flow<Purchase?> {
        return dataSource.curSubscribedPurchase
    }

    override fun onPurchasesUpdated(
        result: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Only the response code is kept; the purchases themselves are handled through the data
        // source's flows.
        errorCode.postValue(result.responseCode)
    }

    private const val PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL =
        "https://play.google.com/store/account/subscriptions?product=%s&package=%s"
    private const val PLAY_STORE_SUBSCRIPTION_URL =
        "https://play.google.com/store/account/subscriptions"

    fun managerSubscription(context: Context) {
        // With a held subscription, the link opens that product's page for this package; otherwise
        // it opens the general subscriptions list.
        val deeplinkUrl = dataSource.subscribedProductId.value
        val url = if (deeplinkUrl.isNullOrBlank()) {
            PLAY_STORE_SUBSCRIPTION_URL
        } else {
            String.format(
                PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL,
                deeplinkUrl,
                "faceapp.snaplab.magikoly.ai.android",
            )
        }
        val sIntent = Intent(Intent.ACTION_VIEW)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        sIntent.data = Uri.parse(url)
        context.startActivity(sIntent)
    }
}
