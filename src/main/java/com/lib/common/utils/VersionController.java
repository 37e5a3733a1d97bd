package com.lib.common.utils;

/**
 * Compares this run's version code with the one the last run stored ("key_version_code").
 * Read once per process.
 */
public final class VersionController {

    private static final String KEY_VERSION_CODE = "key_version_code";
    private static Boolean sNewUser;
    private static Boolean sNewVersionFirstRun;

    private VersionController() {
    }

    private static synchronized void load() {
        if (sNewUser != null) {
            return;
        }
        int last = SharedPreferenceManager.INSTANCE.getValue(KEY_VERSION_CODE, -1);
        int current = AppUtils.getVersionCode(AppConstants.getContext());
        sNewUser = last == -1;
        sNewVersionFirstRun = last != current;
        if (last != current) {
            SharedPreferenceManager.INSTANCE.putValue(KEY_VERSION_CODE, current);
        }
    }

    /**
     * True on the first run of a version (a fresh install included).
     */
    public static boolean isNewVersionFirstRun() {
        load();
        return sNewVersionFirstRun;
    }

    /**
     * True while the first installed version runs for the first time.
     */
    public static boolean isNewUser() {
        load();
        return sNewUser;
    }
}
