/*
 * Supplies a shared default Mintegral banner configuration, created once at class load with a
 * fixed banner size and a timeoutSeconds of 60.
 */
package n.h.a.a.h.lifecycle;

import com.mbridge.msdk.out.BannerSize;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MintegralBannerConfig {

    public static MintegralBannerConfig defaultConfig;

    public static final MintegralBannerKey companion = new MintegralBannerKey((DefaultConstructorMarker) null);
    public BannerSize size;
    /**
     * Instances made directly start at -1; only the static default is given 60.
     */
    public int timeoutSeconds = -1;

    public static final class MintegralBannerKey {
        public MintegralBannerKey(DefaultConstructorMarker marker) {
        }
    }

    static {
        MintegralBannerConfig mintegralBannerConfig = new MintegralBannerConfig();
        mintegralBannerConfig.size = new BannerSize(1, 0, 0);
        mintegralBannerConfig.timeoutSeconds = 60;
        defaultConfig = mintegralBannerConfig;
    }
}
