/*
 * Status bar helpers. getStatusBarHeight reads the platform's height. The compatStatusBar
 * overloads use that height to push views down. transparentStatusBar makes the window lay out
 * under the bar, so it is usually paired with compatStatusBar on the top views.
 */
package com.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own status_bar_height dimension by name; getIdentifier returns
        // 0 when it is missing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing dimension gives 0, so callers then add no padding.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Moves the view below the status bar that the page draws under, by its top padding.
     */
    public static void compatStatusBar(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // This adds to the current top padding rather than setting it. For example, with 10px of
        // padding and a 63px bar the result is 73px, and a second call on the same view moves it
        // down again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Null entries are skipped by the single-view overload, but a null array throws.
     */
    public static void compatStatusBar(Context context, View[] views) {
        for (View view : views) {
            compatStatusBar(context, view);
        }
    }

    /**
     * Lets the page draw under a transparent status bar.
     */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would draw the bar's own tint over the page, so it is cleared
        // before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The existing visibility flags are ORed in so other UI flags are kept. LAYOUT_FULLSCREEN
        // puts the content under the bar, and LAYOUT_STABLE keeps the insets fixed.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
