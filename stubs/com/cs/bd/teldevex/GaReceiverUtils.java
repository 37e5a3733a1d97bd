package com.cs.bd.teldevex;

import android.content.Context;

/**
 * Stand-in for the maker's buy-channel SDK (not served): reads a Google Play referrer broadcast.
 */
public class GaReceiverUtils {
    public static void analysistGa(Context context, String referrer) {
        TeldeVexApi.onReferrer(context, referrer);
    }
}
