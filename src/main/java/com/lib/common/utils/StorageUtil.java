package com.lib.common.utils;

import java.io.File;

public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * The app's external cache folder, or its internal one when there is no external storage.
     */
    public static File getExternalCacheDir() {
        File dir = AppConstants.getContext().getExternalCacheDir();
        return dir != null ? dir : AppConstants.getContext().getCacheDir();
    }
}
