// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// told the revenue of each impression.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
