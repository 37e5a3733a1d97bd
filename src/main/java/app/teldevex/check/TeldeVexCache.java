/*
 * Keeps old-user data in shared preferences and replays cached channel codes into statistics.
 * saveOldUserMsg stores the product id and saves a one-time old-user message of the form
 * "<senddt>%26<isCache>". Unless MediaUtils.isBlocked returns true, it then sets the manager's
 * check type to the old-user tag check and posts a delayed ChannelCheckTask to start listening for
 * connectivity. repairTeldeVexData runs on the background handler: it reads every stored code from
 * "teldevex_45_table", saves each one as statistic 45 and then empties the table.
 */
package app.teldevex.check;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import app.sdk.teldevex.common.util.DebugFlags;
import app.sdk.teldevex.common.util.db.SqlDatabase;
import app.sdk.teldevex.common.util.thread.AppExecutors;
import app.teldevex.TeldeVexManager2;
import app.teldevex.event.ChannelInfo;
import app.sdk.statistics.Analytics;
import app.sdk.statistics.BaseListener;
import data.local.sqlite.buy.channel.cache.provider.ChannelDatabaseProvider;
import util.MediaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TeldeVexCache {
    public static volatile TeldeVexCache instance;
    public Context context;
    public SharedPreferences prefs;
    public BaseListener listener = new BaseListener() {
    };

    public TeldeVexCache(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
        prefs = TeldeVexManager2.getInstance(this.context).getPreferences(this.context);
    }

    public static TeldeVexCache getInstance(Context context) {
        if (instance == null) {
            synchronized (TeldeVexCache.class) {
                if (instance == null) {
                    instance = new TeldeVexCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * The product id is written on every call, even when the message was already saved.
     */
    public void saveOldUserMsg(Context context, String senddt, final boolean isCache, String funid) {
        prefs.edit().putString("product_id", funid).commit();
        String OldUserMsg = prefs.getString("old_user_msg", null);
        // The message is saved only once: an existing non-empty value ends the call before any new
        // check is scheduled.
        if (!MediaUtils.isEmpty(OldUserMsg)) {
            boolean debug = DebugFlags.enabled;
            return;
        }
        // Example: with senddt "abc" and isCache false, the stored message is "abc%26false", and
        // NetworkReceiver later takes "abc" as the channel; an empty senddt with isCache true is
        // stored as "null%26true".
        if ((MediaUtils.isEmpty(senddt) && isCache)) {
            senddt = "null";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(senddt).append("%26").append(isCache);
        boolean debug = DebugFlags.enabled;
        prefs.edit().putString("old_user_msg", buffer.toString()).commit();

        if (MediaUtils.isBlocked(context)) {
            return;
        }

        //缓存后，延迟3秒注册网络监听，联网后检查老用户的usertag
        ChannelCheckManager checker = ChannelCheckManager.getInstance(context);
        checker.serverType = "check_usertag_olduser";
        checker.prefs.edit().putString("check_server_type", "check_usertag_olduser").commit();
        // An earlier pending task is cancelled through AppExecutors and replaced, so repeated
        // calls queue a single delayed registration.
        if (checker.pendingTask != null) {
            AppExecutors.getInstance().removeCallbacks(checker.pendingTask);
            checker.pendingTask = null;
        }
        checker.pendingTask = new ChannelCheckTask(checker);
        AppExecutors.getInstance().mainHandler.postDelayed(checker.pendingTask, 3000L);
    }

    public final void repairTeldeVexData(final SharedPreferences preferences, final int userType) {
        // funid is read on the caller's thread before posting, and the same value is passed to
        // every saveStatic call.
        final int funid = preferences.getInt("funid_45", 0);
        AppExecutors.getInstance().backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                SqlDatabase database = ChannelDatabaseProvider.getInstance(context);
                List<String> channelCodes = new ArrayList<String>();
                if (database != null) {
                    // The " 1=1" selection reads all rows of the table.
                    Cursor cursor = database.query("teldevex_45_table", new String[]{"statics45"}, " 1=1", null, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                do {
                                    channelCodes.add(cursor.getString(cursor.getColumnIndex("statics45")));
                                } while (cursor.moveToNext());
                                cursor.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            cursor.close();
                        }
                    }
                }

                // With userType 2 and at least one cached row, a ChannelInfo marked "repair" is
                // sent once before the codes are replayed.
                if (channelCodes.size() != 0) {
                    if (userType == 2) {
                        ChannelInfo channel = new ChannelInfo();
                        channel.channelFrom = "repair";
                        channel.userType = 2;
                        MediaUtils.sendChannelInfo(context, channel);
                    }
                }

                for (int i = 0; i < channelCodes.size(); i++) {
                    String channelcode = channelCodes.get(i).toString();
                    try {
                        // Each stored code is URL-decoded as UTF-8; if the encoding is
                        // unsupported, the raw value is saved instead.
                        channelcode = URLDecoder.decode(channelcode.toString(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Analytics.getInstance(context).saveStatic(45, funid, channelcode);
                    boolean debug = DebugFlags.enabled;
                }

                if (database != null) {
                    try {
                        // The table is emptied afterward, so the same codes are not replayed by a
                        // later call; a failed delete is only logged.
                        database.delete("teldevex_45_table", " 1=1", null);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });
    }

}
