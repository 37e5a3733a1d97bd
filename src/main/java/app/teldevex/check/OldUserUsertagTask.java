/*
 * Runs the user-tag check for an old user found in the user table. For an APK or other purchase
 * result, it schedules "usertag_alarm", saves the channel with the from_oldUser_usertag source and
 * reports it through ChannelStorage under "usertable_olduser_usertag". A null result only resets
 * the debounce time and keeps the saved check type. WITHCOUNT_ORGNIC results are not saved. The
 * completion callback stops the manager's receiver and clears "check_server_type".
 */
package app.teldevex.check;

import android.content.Context;

import app.sdk.teldevex.common.util.AlarmScheduler;
import app.sdk.teldevex.common.util.DebugFlags;
import app.teldevex.TeldeVexManager;
import app.teldevex.TeldeVexManager2;
import app.teldevex.callback.SimpleCallback;
import app.teldevex.event.ChannelStorage;
import teldevex.type.BuyType;
import teldevex.type.GpOrganicType;

import com.cs.bd.teldevex.TeldeVexSetting;
import com.cs.bd.teldevex.BuySdkInitParams;

public class OldUserUsertagTask implements Runnable {

    public final Context context;
    public final String channel;
    public final ChannelCheckManager checker;
    public String channelCode;

    public OldUserUsertagTask(ChannelCheckManager checker, Context context, String channel) {
        this.checker = checker;
        this.context = context;
        this.channel = channel;
    }

    @Override
    public void run() {

        GpOrganicType gpOrganicType = UserTagChecker.getInstance(context).check(new SimpleCallback()
        {
			@Override
			public void onDone()
			{
				ChannelCheckManager.unregisterReceiver(checker);
				 checker.prefs.edit().putString("check_server_type", null).commit();
			}
            
        }, false);
        checker.prefsHolder = TeldeVexManager2.getInstance(context);
        if (gpOrganicType == null) {
            boolean debug = DebugFlags.enabled;
            // With a null result the check type is kept, so resetting repeat_network lets the next
            // connectivity change retry this task without waiting 5000 ms.
            checker.prefs.edit().putLong("repeat_network", 0).commit();
            return;
        }

        // WITHCOUNT_ORGNIC ends the task before anything is scheduled, saved or reported.
        if (gpOrganicType.equals(GpOrganicType.WITHCOUNT_ORGNIC)) {
            return;
        }
        BuyType buyType;

        if (gpOrganicType.equals(GpOrganicType.APK_USERBUY)) {
            buyType = BuyType.apkbuy;
            // Both branches schedule the same named alarm with the same argument; only buyType
            // differs.
            AlarmScheduler.getInstance( TeldeVexCheck.getInstance(checker.context).context).setName("usertag_alarm").schedule(26768);
            
        } else {
            buyType = BuyType.userbuy;
            AlarmScheduler.getInstance( TeldeVexCheck.getInstance(checker.context).context).setName("usertag_alarm").schedule(26768);
        }

        // The reported channel code is built from the channel that NetworkReceiver read from the
        // saved old-user message.
        channelCode = ChannelStorage.createChannelCode(channel, null, null, null);
        String cvData = checker.prefs.getString("conversionData", null);
        String campaign = checker.prefs.getString("campaign", null);
        String campaignId = checker.prefs.getString("campaignId", null);

        checker.prefsHolder.saveChannelData(channel, TeldeVexSetting.ChannelFrom.from_oldUser_usertag, buyType, gpOrganicType, cvData, null, campaign, campaignId);

        BuySdkInitParams params = TeldeVexManager.getSdkConfig(checker.context).params;
        ChannelStorage.report(checker.context, params.mIsCsKeyboard, params.mP45FunId, channelCode, null, null,
                String.valueOf(gpOrganicType.value), "usertable_olduser_usertag", null, false);
    }
}
