package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the ThinkingData analytics SDK (not served): keeps, in order, every event, user
 * property set and super-property set that the app sends, instead of uploading them.
 */
public class ThinkingAnalyticsSDK {

    private static ThinkingAnalyticsSDK sInstance;

    /** What was sent: {"track", name, properties} / {"user_set", null, properties} / {"super", null, properties}. */
    public final List<Object[]> sent = Collections.synchronizedList(new ArrayList<>());
    private final String distinctId;
    private final JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(String distinctId) {
        this.distinctId = distinctId;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (sInstance == null) {
            sInstance = new ThinkingAnalyticsSDK(UUID.nameUUIDFromBytes(
                    (appId + context.getPackageName()).getBytes()).toString());
        }
        return sInstance;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        sent.add(new Object[]{"track", eventName, properties == null ? new JSONObject() : properties});
    }

    public void user_set(JSONObject properties) {
        sent.add(new Object[]{"user_set", null, properties});
    }

    public void setSuperProperties(JSONObject properties) {
        try {
            for (java.util.Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (org.json.JSONException ignore) {
        }
        sent.add(new Object[]{"super", null, properties});
    }
}
