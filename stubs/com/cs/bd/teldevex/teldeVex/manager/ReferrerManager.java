package com.cs.bd.teldevex.teldeVex.manager;

import android.content.Context;

import com.cs.bd.teldevex.GaReceiverUtils;

/**
 * Stand-in for the maker's buy-channel SDK (not served): holds a referrer that came before the
 * SDK started; it is read once the SDK starts.
 */
public class ReferrerManager {
    private static ReferrerManager sInstance;
    private final Context context;

    private ReferrerManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ReferrerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReferrerManager(context);
        }
        return sInstance;
    }

    public void setReferrerData(String referrer) {
        GaReceiverUtils.analysistGa(context, referrer);
    }
}
