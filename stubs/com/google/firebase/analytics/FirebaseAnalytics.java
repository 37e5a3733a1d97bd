/*
 * Records every logged event and user property in memory and sends nothing, unlike the real
 * client, which uploads them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics (not served): keeps the events and user properties it is sent.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    /** Logged events: {name, params}. */
    public final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Object[]{name, params});
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
