package com.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences read outside the main process: the platform store opened in multi-process mode,
 * so it reloads what another process wrote.
 */
public final class PrivateSharedPreferences {

    private PrivateSharedPreferences() {
    }

    @SuppressWarnings("deprecation")
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode | Context.MODE_MULTI_PROCESS);
    }
}
