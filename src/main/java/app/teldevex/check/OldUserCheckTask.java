/*
 * Runs the user-tag check for an old user and, when it gets a result, saves the channel through
 * TeldeVexManager2 with the from_oldUser source. When the tag check returns null, it switches the
 * saved check type to the server query, resets the debounce time and makes sure the receiver is
 * registered. The next connectivity change then starts ServerTeldeVexTask.
 */
package app.teldevex.check;

import android.content.Context;

import app.sdk.teldevex.common.util.DebugFlags;
import app.teldevex.TeldeVexManager2;
import app.teldevex.callback.SimpleCallback;
import teldevex.type.BuyType;
import teldevex.type.GpOrganicType;

import com.cs.bd.teldevex.TeldeVexSetting;

public class OldUserCheckTask implements Runnable {

    public final Context context;
    public final String channel;
    public final ChannelCheckManager checker;

    public OldUserCheckTask(ChannelCheckManager checker, Context context, String channel) {
        this.checker = checker;
        this.context = context;
        this.channel = channel;
    }

    @Override
    public void run() {
        GpOrganicType gpOrganicType = UserTagChecker.getInstance(context).check(new SimpleCallback() {
            @Override
            public void onDone() {
                ChannelCheckManager.unregisterReceiver(checker);
                checker.prefs.edit().putString("check_server_type", null).commit();
            }

        }, false);

        checker.prefsHolder = TeldeVexManager2.getInstance(context);

        // Without a tag result, the saved check type is switched so the next connectivity change
        // runs ServerTeldeVexTask instead.
        if (gpOrganicType == null) {
            boolean debug = DebugFlags.enabled;
            // Writing 0 to repeat_network lets the next broadcast pass the 5000 ms debounce at
            // once.
            checker.prefs.edit().putLong("repeat_network", 0).commit();
            // usertag未查到结果时，改为联网后向服务器查询老用户类型
            String serverType = "check_usertable_olduser";
            checker.serverType = serverType;
            checker.prefs.edit().putString("check_server_type", serverType).commit();

            // registerReceiver checks its flag, so this does nothing when the receiver is still
            // registered.
            checker.registerReceiver();

            return;
        }
        BuyType buyType;
        // WITHCOUNT_ORGNIC maps to withCount, APK_USERBUY maps to apkbuy, and every other type
        // maps to userbuy.
        if (gpOrganicType.equals(GpOrganicType.WITHCOUNT_ORGNIC)) {
            buyType = BuyType.withCount;
        } else if (gpOrganicType.equals(GpOrganicType.APK_USERBUY)) {
            buyType = BuyType.apkbuy;
        } else {
            buyType = BuyType.userbuy;
        }

        checker.prefsHolder.saveChannelData(channel, TeldeVexSetting.ChannelFrom.from_oldUser, buyType, gpOrganicType, null, null, null, null);
    }
}
