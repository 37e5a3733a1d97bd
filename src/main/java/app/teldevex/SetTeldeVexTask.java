/*
 * Applies AppsFlyer attribution results by calling TeldeVexSetting.setTeldeVex with the values
 * captured in the constructor. The callback uploads the attribution at most once, tracked by the
 * "appfly_upload" flag. It reports channel info and remembers the last associatedId in the owner's
 * preferences. The task clears owner.pendingSetTask as soon as the setTeldeVex call returns.
 */
package app.teldevex;

import com.cs.bd.teldevex.TeldeVexSetting;

import app.teldevex.callback.StringCallback;
import app.teldevex.event.ChannelInfo;
import teldevex.type.BuyType;
import teldevex.type.GpOrganicType;
import app.media.MediaUtils;

public class SetTeldeVexTask implements Runnable {

    public final TeldeVexManager owner;

    public final String channel;

    public final BuyType organicType;

    public final GpOrganicType gpType;

    public final String mediaSource;

    public final String adset;

    public final String associatedId;

    public final String agency;

    public final String installId;

    public final String eventValue;

    public SetTeldeVexTask(TeldeVexManager owner, String channel,
        BuyType organicType, GpOrganicType gpType, String mediaSource,
                             String adset, String associatedId, String agency,
                             String installId, String eventValue) {

        this.owner = owner;
        this.channel = channel;
        this.organicType = organicType;
        this.gpType = gpType;
        this.mediaSource = mediaSource;
        this.adset = adset;
        this.associatedId = associatedId;
        this.agency = agency;
        this.installId = installId;
        this.eventValue = eventValue;
    }

    @Override
    public void run() {
        TeldeVexSetting.getInstance(owner.context).setTeldeVex(channel,
                TeldeVexSetting.a.from_appsflyer, organicType, gpType, mediaSource,
                adset, associatedId, agency, installId, eventValue, null,
                new StringCallback() {
                    @Override
                    public void onMessage(String msg) {
                        // The flag defaults to true and is set to false after the first upload, so
                        // later messages skip the upload.
                        if (owner.preferences.getBoolean("appfly_upload", true)) {

                            TeldeVexManager.uploadTeldeVex(owner,
                                associatedId, installId, eventValue,
                                                               "" + gpType.value, "",
                                                               agency, owner.referrerValue);
                            TeldeVexManager2.getInstance(owner.context).saveConversionData(installId);
                            owner.preferences.edit().putBoolean("appfly_upload", false).commit();
                        }

                        String lastAssociatedObj = owner.preferences.getString("associatedObj", null);
                        // Channel info is sent only when associatedId differs from the stored one.
                        // A null associatedId never matches, so in that case it is sent every
                        // time.
                        if (lastAssociatedObj == null ||
                                !lastAssociatedObj.equals(associatedId)) {
                            ChannelInfo info = new ChannelInfo();
                            info.channelFrom = "af_receive";
                            info.teldeVex = eventValue;
                            // userType 0 marks the onMessage path; onDone reports 1.
                            info.userType = 0;
                            info.campaign = installId;
                            MediaUtils.sendChannelInfo(owner.context, info);

                            // at last memory it to preferences
                            owner.preferences.edit().putString("associatedObj", associatedId)
                                    .commit();
                        }
                    }

                    @Override
                    public void onDone() {
                        // Unlike onMessage, this path never uploads, and it always sends channel
                        // info whatever associatedId was stored.
                        owner.preferences.edit().putBoolean("appfly_upload", false).commit();

                        ChannelInfo info = new ChannelInfo();
                        info.channelFrom = "af_receive";
                        info.teldeVex = eventValue;
                        info.userType = 1;
                        info.campaign = installId;
                        MediaUtils.sendChannelInfo(owner.context, info);

                        // at last memory it to preferences
                        owner.preferences.edit().putString("associatedObj", associatedId)
                                .commit();
                    }
                });

        // Cleared right after setTeldeVex returns, whether or not either callback has run yet.
        owner.pendingSetTask = null;
    }
}
