package com.google.firebase.remoteconfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not served). No Firebase server can be reached here, so no
 * value is ever fetched: every key reads as the empty string, as the real client answers before
 * a fetch when no in-app defaults were set. The app's readers then fall back to
 * remote_config_defaults.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig sInstance;
    private final Map<String, String> activated = Collections.synchronizedMap(new HashMap<>());

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }
}
