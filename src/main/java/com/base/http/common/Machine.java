/*
 * Turns system network and SIM state into short strings for the HTTP layer, and passes the
 * availability and country checks to com.lib.common.utils.Machine. activeNetwork is the single
 * lookup behind the network-type check. It and getCountryFromSim catch any exception from the
 * system services and return null or an empty string, so callers get a value instead of a throw.
 */
package com.base.http.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device facts that the HTTP layer sends with its requests; the network and country checks are
 * com.lib.common.utils.Machine's.
 */
public final class Machine {
    private Machine() {
    }

    /**
     * Returns null both when the connectivity service is absent and when reaching it throws, so
     * getNetworkTypeString only has to test for null.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.lib.common.utils.Machine.isNetworkOK(context);
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "UNKNOWN" when there is no network. */
    public static String getNetworkTypeString(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected reads as UNKNOWN, the same as no network
        // at all.
        if (info == null || !info.isConnected()) return "UNKNOWN";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        // Any type that is neither Wi-Fi nor mobile, such as Ethernet, also gives UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "UNKNOWN";
        // The mobile subtype picks the generation; for example NETWORK_TYPE_HSPAP gives "3G" and
        // LTE gives "4G". A subtype not listed, including NETWORK_TYPE_UNKNOWN, falls through to
        // "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /** Upper-case ISO country of the SIM, or "" without one. */
    public static String getCountryFromSim(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = tm == null ? null : tm.getSimCountryIso();
            // Upper-casing under Locale.US keeps the result the same whatever the device locale,
            // so " us" becomes "US".
            return iso == null ? "" : iso.trim().toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM country, else the locale's country (upper case). */
    public static String getCountry(Context context) {
        return com.lib.common.utils.Machine.getCountry(context);
    }

    /** The locale's language code, e.g. "en". */
    public static String getLanguage(Context context) {
        // Reads the default locale at call time, so the result follows any later Locale.setDefault
        // in the process.
        return Locale.getDefault().getLanguage();
    }
}
