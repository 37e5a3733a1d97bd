/*
 * Asks a server for an old user's purchase channel type and saves the answer as that user's
 * channel. run builds an HTTP request with the product, device and channel ids as headers and adds
 * it to RequestQueue. On a usable "buychanneltype", the callback stops the manager's receiver,
 * clears the saved check type, maps the type to a BuyType and GpOrganicType, saves the channel and
 * starts a repeating user-tag alarm. The error and cancel callbacks do nothing, so the receiver
 * stays registered and a later connectivity change sends the request again.
 */
package app.teldevex.check;

import android.content.Context;

import app.ads.util.AdUtils;
import app.sdk.teldevex.common.util.AlarmScheduler;
import app.sdk.teldevex.common.util.DebugFlags;
import app.sdk.teldevex.common.util.http.RequestConfig;
import app.teldevex.TeldeVexManager;
import app.teldevex.TeldeVexManager2;
import app.teldevex.callback.CallbackMarker;
import app.teldevex.event.ChannelStorage;
import app.sdk.teldevex.core.internal.request.RequestQueue;
import app.sdk.teldevex.core.internal.setting.NetworkSettings;
import teldevex.type.BuyType;
import teldevex.type.GpOrganicType;
import app.sdk.net.http.HttpCallback;
import app.sdk.net.http.request.HttpRequest;
import app.sdk.net.http.response.HttpResponse;
import util.MediaUtils;

import com.cs.bd.teldevex.TeldeVexSetting;
import com.cs.bd.teldevex.BuySdkInitParams;

import java.util.HashMap;

import org.json.JSONObject;

public class ServerTeldeVexTask implements Runnable {
    public final String channelId;
    public final String appId;
    public final CallbackMarker callback;
    public final String teldeVex;
    public final Context context;
    public final ChannelCheckManager checker;

    public ServerTeldeVexTask(ChannelCheckManager checker, Context context, String channelId, String appId,
                         String teldeVex, CallbackMarker callback) {
        this.checker = checker;
        this.context = context;
        this.channelId = channelId;
        this.appId = appId;
        this.teldeVex = teldeVex;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Set here as the old-user tasks do, since after a process restart neither has run.
        checker.prefsHolder = TeldeVexManager2.getInstance(context);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onResponse(HttpRequest httpRequest, HttpResponse response) {
                JSONObject result = null;
                try {
                    // A body that fails to decode or parse leaves result null and is handled like
                    // a missing type.
                    result = new JSONObject(MediaUtils.decodeText(response.body));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String type = null;
                if (result != null) {
                    type = result.optString("buychanneltype");
                }

                // An empty type returns before unregistering, so the check type stays saved and
                // the next connectivity change asks again.
                if (MediaUtils.isEmpty(type)) {
                    boolean debug = DebugFlags.enabled;
                    return;
                }

                boolean debug = DebugFlags.enabled;

                // From here on the check counts as finished, even if the type then fails to parse
                // or is above 5.
                ChannelCheckManager.unregisterReceiver(checker);
                checker.prefs.edit().putString("check_server_type", null).commit();

                int typeValue;
                try {
                    // Example: "3" parses to 3, passes the check against 5 and maps to GA_USERBUY;
                    // "abc" or "7" return without saving, though listening has already stopped.
                    typeValue = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    return;
                }
                if (typeValue > 5) {
                    return;
                }

                BuyType buyType = null;
                GpOrganicType gpOrganicType = null;

                // Type "2" to "5" map to a specific tag; other types returned earlier.
                if (typeValue > 1) {
                    buyType = BuyType.userbuy;
                    switch (type) {
                        case "2":
                            buyType = BuyType.apkbuy;
                            gpOrganicType = GpOrganicType.APK_USERBUY;
                            break;
                        case "3":
                            gpOrganicType = GpOrganicType.GA_USERBUY;
                            break;
                        case "4":
                            gpOrganicType = GpOrganicType.FB_AUTO;
                            break;
                        case "5":
                            gpOrganicType = GpOrganicType.ADWORDS_AUTO;
                            break;
                    }

                    // Only types 2 to 5 are reported to ChannelStorage, each with the numeric
                    // value of the matched tag.
                    String channelCode = ChannelStorage.createChannelCode(teldeVex, null, null, null);
                    BuySdkInitParams params = TeldeVexManager.getSdkConfig(context).params;
                    ChannelStorage.report(checker.context, params.mIsCsKeyboard, params.mP45FunId, channelCode, null, null,
                            String.valueOf(gpOrganicType.value), "organic_usertable_olduser", null,
                            false);
                } else if (typeValue <= 1) {
                    // Type 1, 0 or any negative value is saved as organic with GP_ORGNIC and is
                    // not reported.
                    buyType = BuyType.organic;
                    gpOrganicType = GpOrganicType.GP_ORGNIC;
                }

                // teldeVex is the channel that NetworkReceiver read from the saved old-user
                // message.
                checker.prefsHolder.saveChannelData(teldeVex,
                        TeldeVexSetting.ChannelFrom.from_oldUser, buyType, gpOrganicType, null, null, null, null);

                // 记录usertag首次检查时间，并设置每8小时重复的usertag定时检查
                TeldeVexCheck channelCheck = TeldeVexCheck.getInstance(checker.context);
                TeldeVexManager2 manager = TeldeVexManager2.getInstance(channelCheck.context);
                manager.preferences.edit().putLong("usertag_first_checktime", System.currentTimeMillis()).commit();
                // Both the first delay and the repeat interval are 28800000 ms, so the alarm first
                // fires 8 hours after the answer arrives.
                AlarmScheduler.getInstance(channelCheck.context).setName("usertag_alarm")
                        .scheduleRepeating(26768, 28800000L, 28800000L, true, new UserTagAlarmListener(channelCheck));
            }

            @Override
            public void onError(HttpRequest httpRequest, int error) {

            }

            @Override
            public void onCancel(HttpRequest httpRequest) {
            }
        };
        HttpRequest request = null;
        try {
            // If building the URL or the request throws, the error is logged and nothing is sent,
            // so the receiver stays registered.
            request = new HttpRequest(MediaUtils.buildRequestUrl(context), null, httpCallback);
        } catch (Exception e) {
            DebugFlags.log("buychannelsdk", AdUtils.newStringBuilder("requestTeldeVexType(error, ").append(e
                    .getMessage()).append(")").toString());
        }
        if (request != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            // cid is the saved "product_id", aid is the decoded ANDROID_ID and teldevex is the
            // channel, all passed in by NetworkReceiver.
            headers.put("cid", channelId);
            headers.put("aid", appId);
            headers.put("teldevex", teldeVex);
            headers.put("rd", "1");

            request.headers = headers;
            request.method = 1;
            request.timeout = 10000;
            request.setRetryCount(10);
            request.config = new RequestConfig(false);

            NetworkSettings setting = NetworkSettings.getInstance(context);
            if (setting.enabled) {
                request.addHeader("Host", AdUtils.newStringBuilder("newstoredata.").append(context
                        .getPackageName()).toString());
            }

            RequestQueue.getInstance(context).add(request, false);
        }
    }
}
