/*
 * Callback that takes a billing result, annotated non-null, and a list of SkuDetails that may be
 * null.
 */
package app.billing.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

@Deprecated
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(
            @NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList);
}
