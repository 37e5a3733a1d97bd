// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// the configuration: the user's country code.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    private final String countryCode;

    AppLovinSdkConfiguration(String countryCode) { this.countryCode = countryCode; }

    public String getCountryCode() { return countryCode; }
}
