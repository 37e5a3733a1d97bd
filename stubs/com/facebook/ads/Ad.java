// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here:
// a loaded ad.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
