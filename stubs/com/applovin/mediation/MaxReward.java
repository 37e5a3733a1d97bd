// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// the reward a rewarded ad grants.
package com.applovin.mediation;

public interface MaxReward {
}
