/*
 * Opens a URL with whatever app handles a view intent. It adds a new-task flag when the caller is
 * not an activity, and it only logs a warning when no app can show the link.
 */
package com.lib.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PackageUtil {

    private PackageUtil() {
    }

    /**
     * Opens the link in a browser; nothing happens when no app can show it.
     */
    public static void goToBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an activity has no task to start into, so without
        // FLAG_ACTIVITY_NEW_TASK the platform would refuse the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.w("PackageUtil", "no browser for " + url);
        }
    }
}
