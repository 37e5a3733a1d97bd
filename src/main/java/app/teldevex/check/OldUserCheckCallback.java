/*
 * Alarm callback for the old-user usertag check; while the stored first check time is unset or
 * under 48 hours old, each firing points the shared UserTagChecker at the old-user usertable check
 * and registers its receiver.
 */
package app.teldevex.check;

import app.teldevex.TeldeVexManager2;
import app.common.util.AlarmScheduler;
import app.common.util.alarm.Callback;

public class OldUserCheckCallback implements Callback {
    public final TeldeVexCheck checker;

    public OldUserCheckCallback(TeldeVexCheck check) {
        this.checker = check;
    }

    @Override
    public void onCallback(int alarmId) {
        // A stored 0 means no first check was recorded, so the window never expires.
        long first = TeldeVexManager2.getInstance(checker.context).preferences.getLong("usertag_first_checktime", 0L);
        // Stop the old-user usertag alarm once 48 hours have passed since the first check
        if (first != 0 && System.currentTimeMillis() - first - 172800000L > 0) {
            AlarmScheduler.getInstance(checker.context).forTag("usertag_alarm").cancel(26768);
        } else {
            UserTagChecker checker2 = UserTagChecker.getInstance(checker.context);
            checker2.serverType = "check_usertag_usertable_olduser";
            // commit() writes the server type synchronously, before the receiver is registered.
            checker2.preferences.edit().putString("check_server_type", "check_usertag_usertable_olduser").commit();
            checker2.registerReceiver();
        }
    }
}
