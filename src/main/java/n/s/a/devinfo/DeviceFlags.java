/*
 * Static device checks: a cached large-screen test, a network test, and flags that DisplayUtils
 * reads to choose how it measures the screen.
 */
package n.s.a.devinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceFlags {
    /**
     * Because this is constant true, DisplayUtils returns the real screen size rather than the
     * usable area.
     */
    public static final boolean releaseFlag = true;
    public static boolean sdkFlag = true;
    public static boolean flagCached = false;
    public static boolean largeScreen = false;

    static {
        Build.VERSION.RELEASE.equals("4.0.4");
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no connected active
     * network; only NoSuchFieldError is caught.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnect = false;
        try {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        isConnect = true;
                    }
                }
            }
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
        return isConnect;
    }

    public static boolean isLargeScreen(Context context) {
        if (flagCached) {
            return largeScreen;
        }

        // The flag is set before the size is computed, and the result is kept for the whole
        // process, so later configuration changes are not seen.
        flagCached = true;

        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Size classes rise from small to xlarge, so >= LARGE counts both large and xlarge
        // screens.
        largeScreen = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        return largeScreen;
    }

}
