/*
 * Gives the screen width and height from DisplayUtils using the application context in
 * AppConstants, so callers need no Context.
 */
package com.lib.common.utils;

import n.s.a.devinfo.DisplayUtils;

public final class WindowController {

    private WindowController() {
    }

    public static int getScreenWidth() {
        return DisplayUtils.getScreenWidth(AppConstants.getContext());
    }

    public static int getScreenHeight() {
        return DisplayUtils.getScreenHeight(AppConstants.getContext());
    }
}
