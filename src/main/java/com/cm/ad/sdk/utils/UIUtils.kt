/*
 * Screen and process helpers: screen width in pixels, dip-to-pixel conversion, and a check on
 * whether this app's process is foreground or top-sleeping, read from ActivityManager.
 */
package com.cm.ad.sdk.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build

object UIUtils {

    fun getScreenWidth(context: Context?): Float {
        // Returns -1 when the context, its resources or its display metrics are null, so a
        // negative width means unknown.
        return context?.resources?.displayMetrics?.widthPixels?.toFloat() ?: -1f
    }

    fun dip2Px(context: Context, dipValue: Int): Float {
        val scale = context.resources.displayMetrics.density
        // Adds 0.5 so a later integer conversion rounds; for example, 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.0.
        return dipValue * scale + 0.5f
    }

    fun isForeground(context: Context): Boolean {
        val runningAppProcessInfoList =
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        for (runningAppProcessInfo in runningAppProcessInfoList) {
            // Only entries whose process name equals the package name are checked.
            if (runningAppProcessInfo.processName == context.packageName) {
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }

                // Below API 28 the pre-28 sleeping constant is checked and continue skips the
                // newer one.
                if (Build.VERSION.SDK_INT < 28) {
                    if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING_PRE_28) {
                        return true
                    }
                    continue
                }
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING) {
                    return true
                }
            }
        }

        // Reached when no matching entry is foreground or top-sleeping.
        return false
    }
}
