/*
 * Passes a successful subscription purchase to the result fragment's view model by posting true to
 * its subscribeSuccess LiveData. postValue lets this callback run off the main thread, and the
 * product ID is ignored.
 */
package app.effect.result.ui;

import app.snaplab.sub.SubPurchaseManager;

import com.alnolix.snaplab.effect.result.BaseResultFragment;

public final class SubscribeSuccessCallback implements SubPurchaseManager.SubSuccessListener {
    public final BaseResultFragment fragment;

    public SubscribeSuccessCallback(BaseResultFragment baseResultFragment) {
        this.fragment= baseResultFragment;
    }

    @Override //  app.snaplab.sub.SubPurchaseManager.SubSuccessListener
    public void onSubSuccess(String productId) {
        this.fragment.getViewModel().getSubscribeSuccess().postValue(Boolean.TRUE);
    }
}
