package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (not served): keeps the in-app events it is sent.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** Logged events: {name, values}. */
    public final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Object[]{eventName, eventValues});
    }
}
