/*
 * When run, reports BillingResults.NO_RESULT with the held purchase token to the callback. The
 * callback must be a ResponseCallbackImpl, or a ClassCastException is thrown.
 */
package app.billing.client;

public final class PurchaseResultRunnable implements Runnable {
    public final ResponseCallback callback;
    public final PurchaseHolder purchase;

    public PurchaseResultRunnable(ResponseCallback callback, PurchaseHolder purchase) {
        this.callback = callback;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        ((ResponseCallbackImpl) callback).onPurchaseAcknowledge(BillingResults.NO_RESULT, purchase.purchaseToken);
    }
}
