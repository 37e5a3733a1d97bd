/*
 * Alarm callback: if the SDK version code was already saved, it schedules the "saveVersionCode"
 * alarm. Otherwise it raises "buy_sdk_versioncode" to 26 when the stored value is lower and marks
 * it saved.
 */
package app.teldevex.check;

import app.sdk.teldevex.common.util.AlarmScheduler;
import app.sdk.teldevex.common.util.alarm.Callback;

/**
 * 缓存SDK版本号
 */
public class PrefsVersionListener implements Callback {
    public final TeldeVexCache cache;

    public PrefsVersionListener(TeldeVexCache cache) {
        this.cache = cache;
    }

    @Override
    public void onCallback(int what) {
        boolean isSave = cache.prefs.getBoolean("is_save_versioncode", false);
        if (isSave) {
            AlarmScheduler.getInstance(cache.context).setName("saveVersionCode").schedule(0x486e);
        } else {
            int v2 = cache.prefs.getInt("buy_sdk_versioncode", 0);
            // A stored value of 26 or more is left as it is, and the saved flag stays unset.
            if (26 > v2) {
                cache.prefs.edit().putInt("buy_sdk_versioncode", 26).commit();
                cache.prefs.edit().putBoolean("is_save_versioncode", true).commit();
            }
        }
    }
}
