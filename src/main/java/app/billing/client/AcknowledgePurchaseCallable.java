/*
 * Acknowledges a purchase through the client's service. It calls zzd with API version 9, the
 * package name, the purchase token and an extras Bundle built from params and bpVersion. Any
 * exception during that call sends BillingResults.REMOTE_ERROR to the emitter. Otherwise the
 * response code and debug message read from the reply Bundle go into a new BillingResult, which is
 * emitted. Both paths return null.
 */
package app.billing.client;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Callable;

public final class AcknowledgePurchaseCallable implements Callable {
    public final BillingClientImpl client;
    public final PurchaseParams params;
    public final ResultEmitter emitter;

    public AcknowledgePurchaseCallable(BillingClientImpl client, PurchaseParams params, ResultEmitter emitter) {
        this.client = client;
        this.params = params;
        this.emitter = emitter;
    }

    @Override
    public final Object call() {
        Bundle response;
        try {
            String packageName = client.context.getPackageName();
            String purchaseToken = params.purchaseToken;
            String bpVersion = client.bpVersion;
            int apiVersion = 9;
            Bundle extraParams = zzb.zzc(params,bpVersion);
            response = client.service.zzd(apiVersion, packageName, purchaseToken, extraParams);
        } catch (Exception e) {
            zzb.zzp("BillingClient", "Error acknowledge purchase!", e);
            ((ResultEmitterImpl) emitter).pending.j(BillingResults.REMOTE_ERROR);
            return null;
        }

        int responseCode = zzb.zzb(response, "BillingClient");
        String debugMessage = zzb.zzk(response, "BillingClient");

        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        ((ResultEmitterImpl) emitter).pending.j(result);
        return null;
    }
}
