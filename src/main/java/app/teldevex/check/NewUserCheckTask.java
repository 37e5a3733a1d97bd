/*
 * Resolves a new user's purchase channel from the user-tag check and passes it, with saved
 * attribution data, to TeldeVexSetting. It runs UserTagChecker with the flag true and records the
 * check times. It then maps the returned GpOrganicType to a BuyType and a channel source, and
 * builds a channel code before the final setTeldeVex call. The tag checker's completion callback
 * stops the manager's receiver and clears the saved check type.
 */
package app.teldevex.check;

import app.ads.util.AdUtils;
import app.teldevex.TeldeVexManager2;
import app.teldevex.callback.SimpleCallback;
import app.teldevex.event.ChannelStorage;
import teldevex.type.BuyType;
import teldevex.type.GpOrganicType;

import com.cs.bd.teldevex.TeldeVexSetting;

public class NewUserCheckTask implements Runnable {
    public final ChannelCheckManager checker;
    public String channelCode;

    public NewUserCheckTask(ChannelCheckManager checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        // The callback stops connectivity listening and clears "check_server_type", so later
        // network changes start no further checks.
        GpOrganicType gpOrganicType = UserTagChecker.getInstance(checker.context).check(new SimpleCallback() {
            @Override
            public void onDone() {
                ChannelCheckManager.unregisterReceiver(checker);
                checker.prefs.edit().putString("check_server_type", null).commit();
            }
        }, true);
        TeldeVexManager2 manager = TeldeVexManager2.getInstance(checker.context);
        // last_checktime is updated on every run; first_checktime is set only while it is still 0.
        manager.preferences.edit().putLong("last_checktime", System.currentTimeMillis()).commit();
        System.currentTimeMillis();
        if (TeldeVexManager2.getInstance(checker.context).preferences.getLong("first_checktime", 0L) == 0L) {
            TeldeVexManager2 firstManager = TeldeVexManager2.getInstance(checker.context);
            firstManager.preferences.edit().putLong("first_checktime", System.currentTimeMillis()).commit();
            System.currentTimeMillis();
        }

        String channelFrom = "teldevex_from_tag_userbuy";
        BuyType buyType = BuyType.userbuy;
        // A null tag result ends the task after the check times are saved, leaving TeldeVexSetting
        // unchanged.
        if (gpOrganicType == null) {
            return;
        } else if (gpOrganicType.equals(GpOrganicType.WITHCOUNT_ORGNIC)) {
            buyType = BuyType.withCount;
            channelFrom = "teldevex_from_tag_userbuy_withcount";
            channelCode = ChannelStorage.getChannelCode("teldevex_from_tag_userbuy_withcount");

        } else if (gpOrganicType.equals(GpOrganicType.APK_USERBUY)) {
            // Any other non-null type keeps userbuy and the default channel source.
            buyType = BuyType.apkbuy;
        }

        String userTag = AdUtils.concatPair(checker.prefs.getString("new_user_beford",
                null), "_usertag_newuser");
        String cvData = checker.prefs.getString("conversionData", null);
        String referer = checker.prefs.getString("referrer", null);
        // channelCode is rebuilt here from channelFrom, so for WITHCOUNT_ORGNIC it comes from
        // createChannelCode with the withcount source.
        channelCode = ChannelStorage.createChannelCode(channelFrom, null, null, null);

        String campaign = checker.prefs.getString("campaign", null);
        String campaignId = checker.prefs.getString("campaignId", null);
        TeldeVexSetting.getInstance(checker.context).setTeldeVex(channelFrom, TeldeVexSetting.ChannelFrom.from_usertag, buyType
                , gpOrganicType, campaign, campaignId, channelCode, null, cvData, referer
                , userTag, null);
    }

}
