/*
 * When run, calls the listener with BillingResults.NO_RESULT and a null details list. Listeners
 * must therefore accept a null list.
 */
package app.billing.client;

public final class SkuDetailsNotifyRunnable implements Runnable {
    public final SkuDetailsResponseListener listener;

    public SkuDetailsNotifyRunnable(SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onSkuDetailsResponse(BillingResults.NO_RESULT, null);
    }
}
