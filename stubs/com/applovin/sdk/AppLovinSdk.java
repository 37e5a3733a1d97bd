// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// the SDK instance, for its configuration's country code (taken from the device locale).
package com.applovin.sdk;

import android.content.Context;

import java.util.Locale;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkConfiguration configuration;

    private AppLovinSdk(Context context) {
        configuration = new AppLovinSdkConfiguration(
                context.getResources().getConfiguration().getLocales().get(0).getCountry().toLowerCase(Locale.ROOT));
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk(context);
        return instance;
    }

    public AppLovinSdkConfiguration getConfiguration() { return configuration; }
}
