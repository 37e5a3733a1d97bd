/*
 * Reads the installed version name of the "com.android.vending" package and tells whether it is at
 * least 6.8.24, comparing its dot-separated parts in order.
 */
package app.teldevex.check;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class VendingVersionChecker {

    public static volatile VendingVersionChecker instance;
    public Context context;
    public PackageManager packageManager;

    public VendingVersionChecker(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
        packageManager = this.context.getPackageManager();
    }

    /**
     * Double-checked lazy singleton; the field is volatile, and only the first caller's context is
     * ever used.
     */
    public static VendingVersionChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (VendingVersionChecker.class) {
                if (instance == null) {
                    instance = new VendingVersionChecker(context);
                }
            }
        }
        return instance;
    }

    /**
     * 检测vending版本是否不低于6.8.24
     */
    public boolean isVendingVersionOk() {
        // An empty name, which getVendingVersionName returns when the package lookup fails, counts
        // as too old.
        String vending = getVendingVersionName();
        if (TextUtils.isEmpty(vending)) {
            return false;
        }

        if (!vending.contains(".")) {
            return false;
        }

        String[] splitVending = vending.split("\\.");
        int[] fixed = {6, 8, 24};
        try {
            if (splitVending.length < 1) {
                return false;
            }
            // Each part decides the result as soon as it differs: "7.0" gives true at the first
            // part, "6.7.99" gives false at the second, and "6.8" gives false for lacking a third
            // part.
            int mainVers = Integer.parseInt(splitVending[0]);
            if (mainVers > fixed[0]) {
                return true;
            }
            if (mainVers < fixed[0]) {
                return false;
            }
            if (splitVending.length < 2) {
                return false;
            }

            int minorVers = Integer.parseInt(splitVending[1]);
            if (minorVers > fixed[1]) {
                return true;
            }
            if (minorVers < fixed[1]) {
                return false;
            }
            if (splitVending.length < 3) {
                return false;
            }
            // Suffixes like "24-all" are cut back to their leading digits before parsing.
            int finalVers = Integer.parseInt(splitVending[2].replaceAll("\\D.*", ""));
            // Example: "6.8.24-all" becomes 24 and passes; "6.8.23" fails.
            if (finalVers >= fixed[2]) {
                return true;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public String getVendingVersionName() {
        try {
            // The lookup is synchronized on the application context that all callers share.
            synchronized (context) {
                return packageManager.getPackageInfo("com.android.vending",
                        PackageManager.GET_UNINSTALLED_PACKAGES).versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
