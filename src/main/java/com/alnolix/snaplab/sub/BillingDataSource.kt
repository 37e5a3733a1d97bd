/*
 * Keeps one Play Billing connection for the app and turns its callbacks into coroutine flows. The
 * constructor starts the connection. A successful setup marks it connected, queries details for
 * the known subscription and in-app ids, then reads purchases. A failed setup or a disconnect
 * schedules another attempt on the main looper with a doubling delay. Product details live in one
 * state flow per id, read through getProductDetail, while refreshPurchases and onPurchasesUpdated
 * both write subscribedProductId. A purchase flow reports back through onPurchasesUpdated, which
 * forwards the raw result to purchasesUpdatedListener, acknowledges what was bought and emits each
 * bought subscription on curSubscribedPurchase.
 */
package com.alnolix.snaplab.sub

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lib.common.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.coroutines.resume
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The reconnect delay starts here and doubles after each attempt: 1 s, 2 s, 4 s and so on.
 */
private const val RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L
/**
 * Ceiling for the doubling delay: after 512 s the next doubling would give 1024 s, so it is held
 * at 900 s.
 */
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L // 15 minutes
/**
 * Details older than this are asked for again the next time getProductDetail is called while
 * connected.
 */
private const val SKU_DETAILS_REQUERY_TIME = 1000L * 60L * 60L * 4L // 4 hours
/**
 * awaitConnection gives up after this long, and refreshPurchases then returns without querying.
 */
private const val CONNECT_WAIT_MILLISECONDS = 10_000L

/**
 * Play Billing behind the paywall: holds the connection to the billing service (reconnecting with a
 * growing delay), the details of the known products, and which subscription the account holds.
 * The app sells no consumables, so autoConsumeProductIds (null from its only caller) is not read.
 */
class BillingDataSource private constructor(
    application: Application,
    private val defaultScope: CoroutineScope,
    knownInappProductIds: Array<String>?,
    knownSubscriptionProductIds: Array<String>?,
    @Suppress("UNUSED_PARAMETER") autoConsumeProductIds: Array<String>?
) : PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        const val TAG = "BillingDataSource"

        /**
         * Volatile so that a thread reading outside the lock sees a fully built instance.
         */
        @Volatile
        private var sInstance: BillingDataSource? = null

        /**
         * Double-checked singleton: the unlocked read serves the usual case, and the second read
         * under the lock stops two threads from each building a client. Arguments given after the
         * first call are ignored, so the first caller's product ids stay in effect.
         */
        fun getInstance(
            application: Application,
            defaultScope: CoroutineScope,
            knownInappProductIds: Array<String>?,
            knownSubscriptionProductIds: Array<String>?,
            autoConsumeProductIds: Array<String>?
        ): BillingDataSource = sInstance ?: synchronized(this) {
            sInstance ?: BillingDataSource(
                application, defaultScope, knownInappProductIds,
                knownSubscriptionProductIds, autoConsumeProductIds
            ).also { sInstance = it }
        }
    }

    /** Told the result of every purchase flow. */
    var purchasesUpdatedListener: PurchasesUpdatedListener? = null

    /**
     * Copy-on-write sets let the queries take a snapshot with toList while addSubscribeProductId
     * adds ids from another thread.
     */
    private val inappIds = CopyOnWriteArraySet(knownInappProductIds?.toList() ?: emptyList())
    private val subsIds = CopyOnWriteArraySet(knownSubscriptionProductIds?.toList() ?: emptyList())
    /**
     * One state flow per product id. detailsFlow creates it empty before any query, so callers can
     * collect early, and a query result fills in the value.
     */
    private val productDetails = ConcurrentHashMap<String, MutableStateFlow<ProductDetails?>>()

    /** null until the purchases are known, "" when no subscription is held, else the subscribed product id. */
    private val _subscribedProductId = MutableStateFlow<String?>(null)
    val subscribedProductId: StateFlow<String?> = _subscribedProductId.asStateFlow()

    /** Each subscription bought through a purchase flow, once acknowledged. */
    private val _curSubscribedPurchase = MutableSharedFlow<Purchase?>(extraBufferCapacity = 4)
    /**
     * No replay, so a collector that subscribes later misses earlier purchases. The extra buffer
     * of 4 keeps emit from suspending while collectors lag.
     */
    val curSubscribedPurchase: Flow<Purchase?> = _curSubscribedPurchase

    /**
     * False while the value is still null and also when it is blank.
     */
    val isSubscribe: Boolean
        get() = !_subscribedProductId.value.isNullOrBlank()

    /**
     * Because this object is the listener, every purchase flow result arrives in
     * onPurchasesUpdated. Pending purchases are accepted but are skipped by acknowledgePurchased,
     * since their state is not PURCHASED.
     */
    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()
    /**
     * Set by the setup and disconnect callbacks. It gates awaitConnection and the eager queries.
     */
    private val connected = MutableStateFlow(false)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reset to the start value on each successful setup.
     */
    private var reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
    /**
     * Starts at minus the re-query time, so elapsedRealtime minus it exceeds the re-query time,
     * and the first getProductDetail call while connected queries at once.
     */
    @Volatile
    private var productDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME

    init {
        // Building the singleton starts billing; the result arrives in onBillingSetupFinished.
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        LogUtils.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Success resets the backoff, so a later disconnect retries after 1 s again.
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
            connected.value = true
            // Details and then purchases run in one coroutine, so purchases are read after the
            // details requests have answered.
            defaultScope.launch {
                queryProductDetails()
                refreshPurchases()
            }
        } else {
            // A failed setup retries in the same way as a lost connection.
            retryBillingServiceConnection()
        }
    }

    override fun onBillingServiceDisconnected() {
        connected.value = false
        retryBillingServiceConnection()
    }

    private fun retryBillingServiceConnection() {
        // The current delay is used first and only then doubled and capped, e.g. the first retry
        // comes after 1 s and the next after 2 s.
        handler.postDelayed({ billingClient.startConnection(this) }, reconnectMilliseconds)
        reconnectMilliseconds = min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS)
    }

    /**
     * Suspends until connected turns true or 10 s pass; the timeout yields null, which is mapped
     * to false.
     */
    private suspend fun awaitConnection(): Boolean =
        withTimeoutOrNull(CONNECT_WAIT_MILLISECONDS) { connected.first { it } } ?: false

    /**
     * Every caller for an id shares one flow: getOrPut on a ConcurrentMap uses putIfAbsent, so two
     * racing threads both get the stored flow.
     */
    private fun detailsFlow(productId: String): MutableStateFlow<ProductDetails?> =
        productDetails.getOrPut(productId) { MutableStateFlow(null) }

    fun addSubscribeProductId(vararg productIds: String) {
        // subsIds.add returns false for ids it already holds, so added keeps only new, non-blank
        // ids; passing one known id and one new id queries only the new one.
        val added = productIds.filter { it.isNotBlank() && subsIds.add(it) }
        added.forEach { detailsFlow(it) }
        // When not connected, the new ids still sit in subsIds and are queried by the next
        // successful setup.
        if (added.isNotEmpty() && connected.value) {
            defaultScope.launch { queryProductDetails(BillingClient.ProductType.SUBS, added) }
        }
    }

    /** The product's details as they arrive; asked for again once they are older than the re-query time. */
    fun getProductDetail(productId: String): Flow<ProductDetails?> {
        // Any id not registered as in-app is treated as a subscription.
        if (productId !in inappIds) addSubscribeProductId(productId)
        // Re-queries every known id once the last successful response is more than 4 hours old;
        // while disconnected, the setup callback does the query instead.
        if (connected.value && SystemClock.elapsedRealtime() - productDetailsResponseTime > SKU_DETAILS_REQUERY_TIME) {
            defaultScope.launch { queryProductDetails() }
        }
        // filterNotNull hides the empty start value, so the flow emits nothing until details for
        // this id arrive, then each later update.
        return detailsFlow(productId).filterNotNull()
    }

    private suspend fun queryProductDetails() {
        queryProductDetails(BillingClient.ProductType.SUBS, subsIds.toList())
        queryProductDetails(BillingClient.ProductType.INAPP, inappIds.toList())
    }

    private suspend fun queryProductDetails(productType: String, ids: List<String>) {
        if (ids.isEmpty()) return
        val params = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
        }).build()
        // Turns the callback into a suspension. Cancelling the caller does not stop the Play
        // request, and its later resume is ignored.
        val (result, list) = suspendCancellableCoroutine<Pair<BillingResult, List<ProductDetails>>> { cont ->
            billingClient.queryProductDetailsAsync(params) { r, l -> cont.resume(r to l) }
        }
        // A failure leaves the old details and timestamp in place, so a stale timestamp keeps
        // allowing re-queries.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            LogUtils.d(TAG, "queryProductDetails failed: ${result.responseCode} ${result.debugMessage}")
            return
        }
        productDetailsResponseTime = SystemClock.elapsedRealtime()
        // Ids missing from the response keep their previous value, which is null if never filled.
        list.forEach { detailsFlow(it.productId).value = it }
    }

    /**
     * Returns null on failure so that callers can tell a failure from an empty purchase list.
     */
    private suspend fun queryPurchases(productType: String): List<Purchase>? {
        val (result, list) = suspendCancellableCoroutine<Pair<BillingResult, List<Purchase>>> { cont ->
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build()
            ) { r, l -> cont.resume(r to l) }
        }
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            LogUtils.d(TAG, "queryPurchases($productType) failed: ${result.responseCode} ${result.debugMessage}")
            return null
        }
        return list
    }

    /** Acknowledges what is bought and not yet acknowledged; returns the purchases that are bought. */
    private suspend fun acknowledgePurchased(purchases: List<Purchase>): List<Purchase> {
        val purchased = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // Acknowledges one purchase at a time. A failed acknowledgement is only logged, and the
        // purchase still counts in the result.
        purchased.filter { !it.isAcknowledged }.forEach { purchase ->
            val result = suspendCancellableCoroutine<BillingResult> { cont ->
                billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) { cont.resume(it) }
            }
            LogUtils.d(TAG, "acknowledge ${purchase.products}: ${result.responseCode}")
        }
        return purchased
    }

    /** Reads the account's purchases again and sets subscribedProductId from them. */
    suspend fun refreshPurchases() {
        // Without a connection within 10 s nothing changes, and subscribedProductId keeps its last
        // value.
        if (!awaitConnection()) return
        // In-app purchases are acknowledged but never affect subscribedProductId.
        if (inappIds.isNotEmpty()) queryPurchases(BillingClient.ProductType.INAPP)?.let { acknowledgePurchased(it) }
        // A failed query returns without writing, so a temporary error does not clear a held
        // subscription.
        val subs = queryPurchases(BillingClient.ProductType.SUBS) ?: return
        // The first bought subscription's first product id wins. When none is bought, for example
        // when there is only a pending purchase, the value becomes blank.
        _subscribedProductId.value = acknowledgePurchased(subs).firstOrNull()?.products?.firstOrNull() ?: ""
    }

    suspend fun launchBillingFlow(
        activity: Activity,
        entrance: Int,
        productId: String,
        upgradeProductIds: Array<String>
    ): Int {
        // Checks readiness directly instead of waiting as refreshPurchases does.
        if (!billingClient.isReady) return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
        // Missing details trigger a synchronous re-query of all ids, with this id added to subsIds
        // first unless it is in-app.
        if (detailsFlow(productId).value == null) {
            if (productId !in inappIds) subsIds.add(productId)
            queryProductDetails()
        }
        // Details still missing after the query give ITEM_UNAVAILABLE.
        val details = detailsFlow(productId).value ?: return BillingClient.BillingResponseCode.ITEM_UNAVAILABLE
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // The first subscription offer is used; in-app products have no offers and leave the token
        // unset.
        details.subscriptionOfferDetails?.firstOrNull()?.let { productParams.setOfferToken(it.offerToken) }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build()))
        // When the account holds one of upgradeProductIds, its token is passed so that the flow
        // replaces that subscription; otherwise the flow is a new purchase.
        if (upgradeProductIds.isNotEmpty()) {
            queryPurchases(BillingClient.ProductType.SUBS)
                ?.firstOrNull { purchase -> purchase.products.any { it in upgradeProductIds } }
                ?.let {
                    params.setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(it.purchaseToken).build()
                    )
                }
        }
        LogUtils.d(TAG, "launchBillingFlow entrance=$entrance productId=$productId")
        // The returned code only tells whether the flow started; the outcome arrives later in
        // onPurchasesUpdated.
        val result = withContext(Dispatchers.Main) { billingClient.launchBillingFlow(activity, params.build()) }
        return result.responseCode
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        LogUtils.d(TAG, "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // The listener hears every result, including cancels and errors, before the early return
        // below.
        purchasesUpdatedListener?.onPurchasesUpdated(billingResult, purchases)
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        defaultScope.launch {
            // Each bought subscription is marked held and emitted after acknowledgement, and
            // in-app products are skipped. With several subscriptions, the last one ends up in
            // subscribedProductId.
            acknowledgePurchased(purchases).forEach { purchase ->
                val productId = purchase.products.firstOrNull() ?: return@forEach
                if (productId in inappIds) return@forEach
                _subscribedProductId.value = productId
                _curSubscribedPurchase.emit(purchase)
            }
        }
    }
}
