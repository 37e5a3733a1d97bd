/*
 * Runs as a delayed fallback when no channel has been attributed in time. If a channel is already
 * stored or pending, it does nothing. Otherwise it registers the "unknown_teldevex" channel as
 * organic, with the Google Play organic type taken from the vending version check. The reference
 * value comes from ChannelStorage.
 */
package app.teldevex;

import com.cs.bd.teldevex.TeldeVexSetting;

import app.teldevex.check.VendingVersionChecker;
import app.teldevex.event.ChannelStorage;
import teldevex.type.BuyType;
import teldevex.type.GpOrganicType;
import app.core.DebugFlags;
import app.media.MediaUtils;

public class UnknownChannelTask implements Runnable {

    public final TeldeVexManager owner;

    public UnknownChannelTask(TeldeVexManager teldeVexManager) {

        owner = teldeVexManager;
    }

    @Override
    public void run() {

        BuyType buyType = BuyType.organic;
        // On this early return owner.checkTask is left set, because the clearing line at the end
        // is never reached.
        if (MediaUtils.isChannelStored(owner.context) || MediaUtils.isChannelPending(owner.context)) {
            return;
        }
        VendingVersionChecker checker = VendingVersionChecker.getInstance(owner.context);
        GpOrganicType gpIsOrganic;
        // A passing vending version check yields NOT_GP_ORGNIC, and a failing one yields
        // GP_ORGNIC.
        if (checker.isVendingVersionOk()) {
            gpIsOrganic = GpOrganicType.NOT_GP_ORGNIC;

            if (DebugFlags.enabled) {
            }

        } else {
            gpIsOrganic = GpOrganicType.GP_ORGNIC;

            if (DebugFlags.enabled) {
            }
        }

        String reference = ChannelStorage.getStoredValue("unknown_teldevex");
        TeldeVexSetting.getInstance(owner.context).setTeldeVex("unknown_teldevex", TeldeVexSetting.a.un_known, buyType,
                gpIsOrganic, null, null, reference, null, null, null, null, null);

        // Cleared only after a successful registration, so BuyInitTask later finds no pending task
        // to remove.
        owner.checkTask = null;
    }
}
