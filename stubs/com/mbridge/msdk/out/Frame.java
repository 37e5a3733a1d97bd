// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// a group of native ads (the stand-in loads none).
package com.mbridge.msdk.out;

public class Frame {
}
