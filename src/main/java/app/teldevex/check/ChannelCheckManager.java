/*
 * Holds one process-wide connectivity listener that reacts to network changes by reading the saved
 * check type and starting one of four background check tasks. TeldeVexCache.saveOldUserMsg sets
 * the type and posts a ChannelCheckTask, which calls registerReceiver. The tasks share this
 * object's prefs, serverType and prefsHolder. When a check completes, they call unregisterReceiver
 * and clear "check_server_type". The saved "check_server_type" preference takes priority over the
 * in-memory serverType, so the chosen check survives a process restart.
 */
package app.teldevex.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import app.sdk.teldevex.common.util.DebugFlags;
import app.teldevex.TeldeVexManager2;
import app.teldevex.callback.CallbackMarker;
import util.MediaUtils;

public class ChannelCheckManager {
    /**
     * Set lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object.
     */
    public static volatile ChannelCheckManager instance;
    public final NetworkReceiver receiver;
    /**
     * The delayed ChannelCheckTask posted by TeldeVexCache.saveOldUserMsg, kept so that a newer
     * save can cancel it; the task clears it after running.
     */
    public Runnable pendingTask;
    /**
     * Changed only by registerReceiver and unregisterReceiver, so the receiver is not registered
     * or unregistered twice.
     */
    public boolean registered = false;
    public Context context;
    public String serverType = null;
    /**
     * Set by the check tasks to the TeldeVexManager2 instance that saves the resolved channel.
     */
    public TeldeVexManager2 prefsHolder;

    public SharedPreferences prefs;

    /**
     * Static so that the tasks' completion callbacks can stop listening; it does nothing when not
     * registered, so several callbacks may call it.
     */
    public static void unregisterReceiver(ChannelCheckManager checker) {
        final NetworkReceiver receiver = checker.receiver;
        if (receiver != null) {
            if (checker.registered) {
                checker.registered = false;
                checker.context.unregisterReceiver(receiver);
            }
        }
    }

    public ChannelCheckManager(Context context) {
        // The application context is kept so the singleton holds no activity; a null context stays
        // null.
        this.context = context != null ? context.getApplicationContext() : null;
        this.receiver = new NetworkReceiver();
        prefs = TeldeVexManager2.getInstance(context).getPreferences(context);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static ChannelCheckManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelCheckManager.class) {
                if (instance == null) {
                    instance = new ChannelCheckManager(context);
                }
            }
        }
        return instance;
    }

    public final void registerReceiver() {
        try {
            if (!registered) {
                IntentFilter filter = new IntentFilter();
                // The flag becomes true before the system call; if that call throws, the catch
                // below leaves it true and later calls skip registration.
                registered = true;
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(receiver, filter);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络状态变更广播接收器
     */
    public class NetworkReceiver extends BroadcastReceiver {

        public String channel;

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Debounce: a broadcast within 5000 ms of the stored time is dropped but still
            // refreshes the time. Example: stored 10000, broadcast at 13000 gives 3000 < 5000, so
            // it is dropped and 13000 is stored. The tasks write 0 to let the next broadcast
            // through.
            Long repeatNetWork = prefs.getLong("repeat_network", 0l);
            if (System.currentTimeMillis() - repeatNetWork < 5000) {
                prefs.edit().putLong("repeat_network", System.currentTimeMillis()).commit();
                return;
            } else {
                prefs.edit().putLong("repeat_network", System.currentTimeMillis()).commit();
                boolean debug = DebugFlags.enabled;
                // A check starts only while mobile or Wi-Fi reports connected; a disconnect
                // broadcast passes the debounce but does nothing.
                if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                    String cacheServer = prefs.getString("check_server_type", null);

                    // After a restart the field is null, so the saved value is used.
                    serverType = cacheServer == null ? serverType : cacheServer;
                    if (MediaUtils.isEmpty(serverType)) {
                        return;
                    }
                    // After a process restart the old-user branch has not run, so the channel is
                    // read here from the saved message for the branches that follow it.
                    String[] savedMsgs = prefs.getString("old_user_msg", "").split("%26");
                    // Example: a saved message "abc%26true" splits into "abc" and "true", so
                    // channel becomes "abc"; a message with no separator leaves the previous
                    // channel.
                    if (savedMsgs.length > 1) {
                        channel = savedMsgs[0];
                    }
                    if (serverType.equals("check_usertag_olduser")) {
                        String message = prefs.getString("old_user_msg", null);
                        // This branch clears channel first, so a message with no separator starts
                        // the task with a null channel.
                        channel = null;
                        if (MediaUtils.isEmpty(message)) {
                            return;
                        } else {
                            String[] msgs = message.split("%26");
                            if (msgs.length > 1) {
                                channel = msgs[0];
                            }
                            // Each branch runs its task on a new thread so the broadcast callback
                            // returns at once.
                            new Thread(new OldUserCheckTask(ChannelCheckManager.this, context, channel)).start();
                        }

                    } else if (serverType.equals("check_usertag_newuser")) {
                        new Thread(new NewUserCheckTask(ChannelCheckManager.this)).start();

                    } else if (serverType.equals("check_usertable_olduser")) {
                        Context appContext = ChannelCheckManager.this.context;
                        CallbackMarker callback = new CallbackMarker() {
                        };
                        String appId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // A missing ANDROID_ID is replaced by fixed text before
                        // MediaUtils.decodeText is applied; the result is sent as the aid header.
                        appId = TextUtils.isEmpty(appId) ? "UNABLE-TO-RETRIEVE" : appId;
                        appId = MediaUtils.decodeText(appId);
                        // "product_id" is written by TeldeVexCache.saveOldUserMsg from its funid
                        // argument.
                        String channelId = prefs.getString("product_id", null);
                        new Thread(new ServerTeldeVexTask(ChannelCheckManager.this, appContext, channelId, appId, channel,
                                callback)).start();

                    } else if (serverType.equals("check_usertag_usertable_olduser")) {
                        new Thread(new OldUserUsertagTask(ChannelCheckManager.this, ChannelCheckManager.this.context,
                                channel)).start();
                    }

                }

            }
        }

    }

}
