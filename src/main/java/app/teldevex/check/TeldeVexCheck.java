/*
 * Schedules a repeating alarm that decides, on each firing, whether a new-user usertag check
 * should still run. When the SDK returns a TeldeVexBean, the alarm is cancelled if the locally
 * stored first user type is userbuy, MediaUtils says to skip, the second user type is 0, or the
 * channel came from old users. Otherwise, until five days after the stored first check time, it
 * sets the shared UserTagChecker to the new-user server type and registers its receiver.
 * scheduleCheck and cancelAlarm share tag buychannelsdk and alarm id 1999.
 */
package app.teldevex.check;

import android.content.Context;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.TeldeVexSetting;
import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean;

import app.teldevex.TeldeVexManager2;
import teldevex.type.BuyType;
import app.common.util.AlarmScheduler;
import app.common.util.alarm.Callback;
import util.MediaUtils;

/**
 * 每隔8小时检测直接检测tag字段
 */
public class TeldeVexCheck {
    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    public static volatile TeldeVexCheck instance;
    public Context context;

    public TeldeVexCheck(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /**
     * A context passed after the first call is ignored, since the instance already exists.
     */
    public static TeldeVexCheck getInstance(Context context) {
        if (instance == null) {
            synchronized (TeldeVexCheck.class) {
                if (instance == null) {
                    instance = new TeldeVexCheck(context);
                }
            }
        }
        return instance;
    }

    public void cancelAlarm() {
        AlarmScheduler.getInstance(context).forTag("buychannelsdk")
            .cancel(1999);
    }

    public void scheduleCheck(long triggerTime) {
        // Repeats every 28800000 ms under id 1999.
        AlarmScheduler.getInstance(context).forTag("buychannelsdk")
            .schedule(1999, triggerTime, 28800000L, true,
                new Callback() {
                    @Override
                    public void onCallback(int alarmId) {
                        TeldeVexBean teldeVexBean = TeldeVexApi.getTeldeVexBean(context);
                        if (teldeVexBean != null) {
                            TeldeVexBean localBean = TeldeVexManager2.getInstance(context)
                                .loadTeldeVexBean();
                            // A null local bean counts as not userbuy, so the later checks still
                            // run.
                            boolean userBuy =
                                localBean != null && localBean.getFirstUserType().equals(BuyType.userbuy.toString());
                            if (userBuy) {
                                cancelAlarm();
                                return;
                            }
                            if (MediaUtils.shouldSkipCheck(context)) {
                                cancelAlarm();
                                return;
                            }
                            if (teldeVexBean.getSecondUserType() == 0) {
                                cancelAlarm();
                                return;
                            }
                            if (teldeVexBean.getChannelFrom()
                                .equals(TeldeVexSetting.From.from_oldUser.toString())) {
                                cancelAlarm();
                                return;
                            }
                        }

                        // If the SDK bean was null, the cancel checks above are skipped and only
                        // this time window decides.
                        long first = TeldeVexManager2.getInstance(context).preferences
                            .getLong("first_checktime", 0L);
                        // Give up checking once 5 days have passed since the first check
                        if (first != 0
                            && (System.currentTimeMillis() - first
                            - 432000000L) > 0) {
                            AlarmScheduler.getInstance(context)
                                .forTag("buychannelsdk")
                                .cancel(1999);
                        } else {
                            // Mirrors the old-user callback, but with the new-user server type.
                            UserTagChecker checker = UserTagChecker.getInstance(context);
                            checker.serverType = "check_usertag_newuser";
                            checker.preferences.edit().putString("check_server_type", "check_usertag_newuser").commit();
                            checker.registerReceiver();
                        }
                    }
                });
    }
}
