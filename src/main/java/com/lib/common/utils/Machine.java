package com.lib.common.utils;

import android.content.Context;

import java.util.Locale;

import n.s.a.devinfo.DeviceFlags;

/**
 * Network and locale facts of the device.
 */
public final class Machine {

    private Machine() {
    }

    public static boolean isNetworkOK(Context context) {
        return DeviceFlags.isNetworkConnected(context);
    }

    /**
     * Country code of the SIM, else of the locale, upper case.
     */
    public static String getCountry(Context context) {
        return AppUtils.getSimCountry(context).toUpperCase(Locale.US);
    }
}
