/*
 * Holds a shared instance and a static ThinkingAnalyticsSDK reference that starts as null.
 */
package n.s.a.adstat;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

public final class ThinkingAnalyticsHolder {
    public static final ThinkingAnalyticsHolder instance = new ThinkingAnalyticsHolder();
    public static ThinkingAnalyticsSDK sdk;
}
