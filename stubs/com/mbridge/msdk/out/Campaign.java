// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// one native ad's content.
package com.mbridge.msdk.out;

public class Campaign {
}
