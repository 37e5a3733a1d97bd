/*
 * A process-wide singleton that stores the channel attribution result as JSON in the
 * "commerce_teldevex" preferences file and tells registered listeners when it changes.
 * saveChannelData builds a bean from its arguments and calls the callback's onDone. It then
 * commits the bean under "teldevex" and stores the conversion data separately. The
 * preference-change listener set up in the constructor reacts to that write: it reloads the record
 * through loadTeldeVexBean and passes the record's teldeVex string to a copy of the listeners list
 * taken under lock.
 */
package app.teldevex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cs.bd.teldevex.TeldeVexSetting;
import com.cs.bd.teldevex.ITeldeVexUpdateListener;
import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean;

import java.util.ArrayList;

import app.prefs.sync.PrefsListenerHub;
import app.teldevex.callback.StringCallback;
import teldevex.type.BuyType;
import teldevex.type.GpOrganicType;
import app.common.log.DebugLog;
import common.MediaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TeldeVexManager2 {

    public static volatile TeldeVexManager2 instance;

    public static TeldeVexManager2 getInstance(Context context) {
        // Double-checked locking on a volatile field; the first caller's context decides which
        // preferences file is opened.
        if (instance == null) {
            synchronized (TeldeVexManager2.class) {
                if (instance == null) {
                    // Keeping the application context means an Activity passed in is not retained
                    // by the singleton.
                    instance = new TeldeVexManager2(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final Context context;

    public SharedPreferences preferences;

    /**
     * A zero-length array used only as the monitor that guards listeners.
     */
    public byte[] lock = new byte[0];
    public ArrayList<ITeldeVexUpdateListener> listeners = new ArrayList<>(2);

    public TeldeVexManager2(Context context) {
        this.context = context;
        preferences = PrefsListenerHub.getSharedPreferences(context, "commerce_teldevex", Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(
                new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                          String key) {
                        // Only writes to "teldevex" trigger a callback; the "conversionData" and
                        // "cid_45" keys are ignored.
                        if ("teldevex".equals(key)) {
                            ArrayList<ITeldeVexUpdateListener> listeners;
                            // Copying the list under the lock lets the listeners be called outside
                            // it, so a listener that blocks or changes the list does not hold the
                            // lock.
                            synchronized (lock) {
                                listeners = (ArrayList<ITeldeVexUpdateListener>) TeldeVexManager2.this.listeners
                                        .clone();
                            }
                            // The record is read back from preferences instead of being taken from
                            // the changed value. If nothing parses, no listener is called.
                            TeldeVexBean bean = loadTeldeVexBean();
                            if (bean != null) {
                                String teldeVex = bean.getTeldeVex();
                                for (ITeldeVexUpdateListener l : listeners) {
                                    if (l != null) {
                                        l.onTeldeVexUpdate(teldeVex);
                                    }
                                }
                            } else {
                                if (DebugLog.enabled) {
                                    // debug logging only
                                }
                            }
                        }
                    }
                });
    }

    public TeldeVexBean loadTeldeVexBean() {
        if (preferences == null) {
            preferences =
                    PrefsListenerHub.getSharedPreferences(context, "commerce_teldevex", Context.MODE_PRIVATE);
        }
        String args = preferences.getString("teldevex", null);
        TeldeVexBean bean = null;
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject object = new JSONObject(args);
                TeldeVexBean parsed = new TeldeVexBean();
                // getString throws JSONException when channelFrom, teldeVex, firstUserType or
                // userType is missing. That exception is caught below and null is returned, while
                // the optional fields fall back to empty strings.
                String channelFrom = object.getString("channelFrom");
                parsed.setChannelFrom(channelFrom);
                String teldeVex = object.getString("teldeVex");
                parsed.setTeldeVex(teldeVex);
                String firstUserType = object.getString("firstUserType");
                parsed.setFirstUserType(firstUserType);
                String userTypeStr = object.getString("userType");
                // A non-numeric userType such as "abc" makes parseInt throw NumberFormatException.
                // The JSONException handler does not catch it, so it reaches the caller.
                parsed.setSecondUserType(Integer.parseInt(userTypeStr));
                // A missing isSuccessCheck gives "", which parseBoolean reads as false.
                boolean isSuccessCheck = Boolean.parseBoolean(object.optString("isSuccessCheck"));
                parsed.setSuccessCheck(isSuccessCheck);
                String campaign = object.optString("campaign");
                parsed.setCampaign(campaign);
                String campaignId = object.optString("campaignId");
                parsed.setCampaignId(campaignId);
                bean = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Opens and caches the preferences file only when the field is null. The context argument is
     * used only in that case.
     */
    public SharedPreferences getPreferences(Context context) {
        if (this.preferences != null) {
            return preferences;
        }
        return preferences =
                   PrefsListenerHub.getSharedPreferences(context, "commerce_teldevex", Context.MODE_PRIVATE);
    }

    public void saveChannelData(String args,
                                TeldeVexSetting.ChannelFrom channelFrom,
                                BuyType type,
                                GpOrganicType gpOrganicType,
                                String conversionData,
                                StringCallback callback, String campaign,
                                String campaignId) {
        // A null type, channelFrom or gpOrganicType skips everything, including the callback.
        if (type == null || channelFrom == null || gpOrganicType == null) {
            return;
        }
        // onDone runs before the record is written, so at that point the new value is not yet
        // stored.
        if (callback != null) {
            callback.onDone();
        }
        TeldeVexBean bean = new TeldeVexBean();
        bean.setTeldeVex(args);
        bean.setFirstUserType(type.toString());
        bean.setChannelFrom(channelFrom.toString());
        bean.setSecondUserType(gpOrganicType.value);
        bean.setSuccessCheck(true);

        bean.setCampaign(campaign);
        bean.setCampaignId(campaignId);

        // commit writes synchronously. A changed value then fires the constructor's listener,
        // which reloads the record and notifies the listeners.
        preferences.edit().putString("teldevex", bean.toJsonStr()).commit();
        saveConversionData(conversionData);

        type.toString();
        channelFrom.toString();
        if (DebugLog.enabled) {
            // debug logging only
        }
    }

    /**
     * Data that MediaUtils.isEmpty rejects leaves any earlier conversionData in place instead of
     * clearing it.
     */
    public void saveConversionData(String data) {
        if (!MediaUtils.isEmpty(data)) {
            preferences.edit().putString("conversionData", data).commit();
        }
    }
}
