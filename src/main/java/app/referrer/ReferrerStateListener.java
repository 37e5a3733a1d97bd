package app.referrer;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import sdk.common.DebugFlags;
import util.MediaUtils;

/**
 * Drives one referrer client connection, retrying it up to a fixed cap.
 */
public class ReferrerStateListener implements InstallReferrerStateListener {
    public final InstallReferrerManager owner;
    public final InstallReferrerClient client;
    /**
     * Number of reconnects already attempted for this connection.
     */
    public int retryCount;
    /**
     * Once true, the next retryConnection call closes the client instead of reconnecting.
     */
    public boolean setupFinished;


    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {

        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                //api not available on the current app store
                DebugFlags.log("buychannelsdk", "[InstallReferrerAPI::invoke] API not available on the current Play Store app.");
                // Marking setup finished makes the following retryConnection end the connection
                // rather than retry an unsupported API.
                setupFinished = true;
                retryConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                //Connection couldn't be established
                DebugFlags.log("buychannelsdk", "[InstallReferrerAPI::invoke] Connection couldn't be established, SERVICE_UNAVAILABLE.");
                // A transient failure reconnects via retryConnection until the cap is hit.
                // Response codes not handled by this switch cause no action.
                retryConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // Connection established.


                try {
                    final ReferrerDetails response = client.getInstallReferrer();
                    String referrerUrl = response.getInstallReferrer();

                    try {
                        // A failure in handling is caught here, so the informed flag below is
                        // still written.
                        MediaUtils.handleInstallReferrer(owner.appContext, referrerUrl);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Not reached if getInstallReferrer throws RemoteException, leaving the flag
                    // unset so a later launch tries again.
                    owner.appContext.getSharedPreferences("bc_IR_API",0).edit().putBoolean("informed",true).apply();


                } catch (RemoteException e) {
                    e.printStackTrace();
                }


                // Set on every OK result, whether or not the referrer was read, so the call below
                // closes the client.
                setupFinished = true;
                retryConnection();
                break;
        }
    }




    @Override
    public void onInstallReferrerServiceDisconnected() {

        // Disconnects share the same retry counter as setup failures.
        retryConnection();
    }

    public ReferrerStateListener(
            InstallReferrerManager owner,
            InstallReferrerClient client
    ) {
        this.owner = owner;
        this.client = client;
        this.retryCount = 0;
        this.setupFinished = false;
    }

    public final boolean retryConnection() {
        // With retryCount from 0 to 9, the method reconnects and increments it; at 10 it ends the
        // connection. That allows at most ten reconnects after the first attempt.
        if (setupFinished || retryCount >= 10) {
            client.endConnection();
            return/*stop*/ false;
        }
        ++retryCount;
        client.startConnection(this);
        return/*again*/ true;
    }



}
