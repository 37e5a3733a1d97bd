// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, not served by
// Maven Central). There is no Play Store here: the client connects at once; it describes every product
// asked for, a subscription with one offer whose period and price follow its id (week, month or year;
// a 3-day free phase first when the id offers a trial); it reports the purchases that
// StandInPlayAccount holds (none unless a test put one there); a purchase flow opens and ends with
// USER_CANCELED and no purchase. Callbacks come on the main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            // Only null-checked, then dropped; the Play library keeps the context to bind to its
            // billing service.
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A no-op here; the Play library enables pending purchases with this call.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds and onBillingServiceDisconnected is never called here; the Play
     * library's setup can fail or lose the service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /**
     * Only clears the flag here; the Play library also unbinds from the billing service.
     */
    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        if (!ready) {
            main.post(() -> l.onProductDetailsResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(describe(product.productId, product.productType));
        }
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        if (!ready) {
            main.post(() -> l.onQueryPurchasesResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = new ArrayList<>(StandInPlayAccount.owned(params.productType));
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    /**
     * Ignores the activity and any SubscriptionUpdateParams; the Play library shows its purchase
     * screen and can replace the old plan.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            boolean subs = ProductType.SUBS.equals(p.productDetails.getProductType());
            if (subs && p.offerToken == null) {
                return result(BillingResponseCode.DEVELOPER_ERROR, "An offer token is required for subscriptions");
            }
        }
        // No payment can be made here: the purchase sheet closes without a purchase.
        main.post(() -> listener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "No payment method on this device"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        if (!ready) {
            main.post(() -> l.onAcknowledgePurchaseResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected")));
            return;
        }
        // Marks matching StandInPlayAccount purchases in memory only; the Play library sends the
        // acknowledgement to Google Play.
        int code = BillingResponseCode.ITEM_UNAVAILABLE;
        for (String type : new String[]{ProductType.SUBS, ProductType.INAPP}) {
            for (Purchase purchase : StandInPlayAccount.owned(type)) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.markAcknowledged();
                    code = BillingResponseCode.OK;
                }
            }
        }
        int finalCode = code;
        main.post(() -> l.onAcknowledgePurchaseResponse(result(finalCode, "")));
    }

    /** Describes a product from its id: the period from week/month/year, a free trial phase if offered. */
    private static ProductDetails describe(String productId, String productType) {
        if (!ProductType.SUBS.equals(productType)) {
            return new ProductDetails(productId, productType, null);
        }
        String id = productId.toLowerCase(Locale.ROOT);
        String period;
        long micros;
        // Prices are fixed here (39.99, 9.99 or 4.99 in the default locale's currency); the Play
        // library reports the prices set in the Play Console.
        if (id.contains("year")) {
            period = "P1Y";
            micros = 39_990_000L;
        } else if (id.contains("month")) {
            period = "P1M";
            micros = 9_990_000L;
        } else {
            period = "P1W";
            micros = 4_990_000L;
        }
        boolean trial = id.contains("trial") && !id.contains("notrial") && !id.contains("no_trial");
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        List<ProductDetails.PricingPhase> phases = new ArrayList<>();
        if (trial) phases.add(new ProductDetails.PricingPhase(format.format(0), 0L, "P3D"));
        phases.add(new ProductDetails.PricingPhase(format.format(micros / 1_000_000.0), micros, period));
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                productId + (trial ? ":trial" : ":base"),
                new ProductDetails.PricingPhases(Collections.unmodifiableList(phases)));
        return new ProductDetails(productId, productType, Collections.singletonList(offer));
    }
}
