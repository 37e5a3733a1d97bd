package com.cs.bd.teldevex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's buy-channel SDK (not served): remembers whether the first AppsFlyer
 * conversion has been seen.
 */
public class TeldeVexDataMgr {
    private static TeldeVexDataMgr sInstance;
    private final SharedPreferences prefs;

    private TeldeVexDataMgr(Context context) {
        prefs = context.getSharedPreferences("teldevex_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized TeldeVexDataMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TeldeVexDataMgr(context);
        }
        return sInstance;
    }

    public boolean isFirstAF() {
        return !prefs.getBoolean("af_seen", false);
    }

    public void setFirstAF() {
        prefs.edit().putBoolean("af_seen", true).apply();
    }
}
