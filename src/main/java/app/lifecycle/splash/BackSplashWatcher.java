/*
 * These activity lifecycle callbacks decide when a return from the background should show
 * HotStartSplashActivity. When an activity that is not finishing and shares the app's task
 * affinity stops, a what-1 message is posted for 1200 ms later, and BackSplashHandlerCallback then
 * sets inBackground if the app has left the foreground. The next onActivityResumed clears that
 * flag and, if the resumed activity shares the task affinity, starts HotStartSplashActivity from
 * it. Start and stop callbacks also keep counts of started activities, and a created
 * ProxyBillingActivity refreshes a timestamp.
 */
package app.lifecycle.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import n.s.a.devinfo.DeviceInfo;
import n.s.a.devinfo.FeatureFlags;

import com.alnolix.snaplab.SnaplabApplication;
import com.alnolix.snaplab.main.MainActivity;
import com.alnolix.snaplab.splash.HotStartSplashActivity;
import com.alnolix.snaplab.splash.SplashActivity;
import com.alnolix.snaplab.sub.SubscribeActivity;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

import q.w.e_2;

public final class BackSplashWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * The static count is shared by every instance, and onActivityStopped floors it at zero, so an
     * unmatched stop cannot make it negative.
     */
    public static int startedCount;
    /**
     * BackSplashHandlerCallback sets this flag from the delayed check, and the first
     * onActivityResumed that sees it set clears it.
     */
    public boolean inBackground;
    /**
     * Holds the wall-clock milliseconds of a ProxyBillingActivity creation, refreshed only once
     * the stored value is more than 2000 ms old.
     */
    public long lastBillingTime;
    /**
     * new Handler(Callback) binds to the Looper of the thread that builds this watcher, and it
     * carries the delayed what-1 message to BackSplashHandlerCallback.
     */
    public final Handler handler = new Handler(new BackSplashHandlerCallback(this));
    /**
     * This per-instance counterpart of startedCount is decremented with no floor, so the two
     * counts can differ after an unmatched stop.
     */
    public final AtomicInteger startedActivities = new AtomicInteger(0);

    /**
     * Returns true only when the activity is neither a SplashActivity nor a SubscribeActivity and
     * its own taskAffinity equals the application's default one, compared null-safely. The flag
     * 65536 is PackageManager.MATCH_DEFAULT_ONLY.
     */
    public final boolean isSameTaskAffinity(Activity activity) {
        String str = "activity.packageManager.getActivityInfo(\n            activity.componentName,\n            PackageManager.MATCH_DEFAULT_ONLY\n        )";
        try {
            String str2 = activity.getApplicationInfo().taskAffinity;
            ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 65536);
            Intrinsics.checkNotNullExpressionValue(activityInfo, str);
            boolean sameTask = false;
            if (!((activity instanceof SplashActivity) || (activity instanceof SubscribeActivity)) && Intrinsics.areEqual(str2, activityInfo.taskAffinity)) {
                sameTask = true;
            }
            return sameTask;
        } catch (Throwable th) {
            // A NameNotFoundException or any other failure is rethrown unchecked rather than
            // treated as a false result.
            throw sneakyThrow(th);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String str = "onActivityCreated " + activity.getLocalClassName();
        if (FeatureFlags.enabled && !TextUtils.isEmpty(str)) {
            Intrinsics.checkNotNull(str);
            Log.e("BackSplashWatcher", str);
        }
        if (!(activity instanceof MainActivity)) {
            String localClassName = activity.getLocalClassName();
            Intrinsics.checkNotNullExpressionValue(localClassName, "activity.localClassName");
            // Outside MainActivity, the timestamp moves only when it is over 2000 ms old. With
            // lastBillingTime at 10000, a creation at 11500 keeps 10000, and one at 12001 stores
            // 12001.
            if (e_2.d(localClassName, "ProxyBillingActivity", false, 2) && System.currentTimeMillis() - this.lastBillingTime > 2000) {
                this.lastBillingTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        startedCount++;
        this.startedActivities.getAndAdd(1);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String str = "onActivityResumed " + activity.getLocalClassName() + "false";
        if (FeatureFlags.enabled && !TextUtils.isEmpty(str)) {
            Intrinsics.checkNotNull(str);
            Log.e("BackSplashWatcher", str);
        }
        // Clearing the flag first means only the first resume after the delayed check found the
        // app in the background can launch the hot-start splash.
        if (this.inBackground) {
            this.inBackground = false;
            // Splash and subscribe screens, and activities with another task affinity, never
            // trigger the splash; both branches below start the same intent, and only the
            // MainActivity branch logs.
            if (isSameTaskAffinity(activity)) {
                String str2 = "\u4e3b\u9875\u8fd4\u56de";
                if (FeatureFlags.enabled && !TextUtils.isEmpty(str2)) {
                    Intrinsics.checkNotNull(str2);
                }
                if (activity instanceof MainActivity) {
                    String str3 = "ab\u63a7\u5236\u5c55\u793a";
                    if (FeatureFlags.enabled && !TextUtils.isEmpty(str3)) {
                        Intrinsics.checkNotNull(str3);
                        Log.e("BackSplashWatcher", str3);
                    }
                    Objects.requireNonNull(HotStartSplashActivity.Companion);
                    Intrinsics.checkNotNullParameter(activity, "context");
                    activity.startActivity(new Intent(activity, HotStartSplashActivity.class));
                } else {
                    Objects.requireNonNull(HotStartSplashActivity.Companion);
                    Intrinsics.checkNotNullParameter(activity, "context");
                    activity.startActivity(new Intent(activity, HotStartSplashActivity.class));
                }
            } else {
                String str4 = "after page";
                if (FeatureFlags.enabled && !TextUtils.isEmpty(str4)) {
                    Intrinsics.checkNotNull(str4);
                    Log.e("BackSplashWatcher", str4);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String str = "onActivityPaused + " + activity.getLocalClassName();
        if (FeatureFlags.enabled && !TextUtils.isEmpty(str)) {
            Intrinsics.checkNotNull(str);
            Log.e("BackSplashWatcher", str);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String str = "onActivityDestroyed + " + activity.getLocalClassName();
        if (FeatureFlags.enabled && !TextUtils.isEmpty(str)) {
            Intrinsics.checkNotNull(str);
            Log.e("BackSplashWatcher", str);
        }
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The counter is floored at zero here, unlike startedActivities on the next line.
        startedCount = Math.max(startedCount - 1, 0);
        this.startedActivities.getAndDecrement();
        if (this.startedActivities.get() == 0) {
            SystemClock.elapsedRealtime();
        }
        String str = "onActivityStopped";
        if (FeatureFlags.enabled && !TextUtils.isEmpty(str)) {
            Intrinsics.checkNotNull(str);
            Log.e("BackSplashWatcher", str);
        }
        // A stop caused by an activity finishing schedules no check and leaves
        // SplashActivity.isAppBg alone.
        if (!activity.isFinishing()) {
            if (isSameTaskAffinity(activity)) {
                // Dropping any pending message first means only the last qualifying stop counts,
                // and the check runs 1200 ms after it.
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessageDelayed(1, 1200);
            }
            // For splash and subscribe screens, SplashActivity.isAppBg is set at once from the
            // foreground query instead of waiting for the delayed check.
            if ((activity instanceof SplashActivity) || (activity instanceof SubscribeActivity)) {
                SplashActivity.Companion companion = SplashActivity.Companion;
                SnaplabApplication noApp = SnaplabApplication.NO_APP;
                boolean appInBackground = !DeviceInfo.isAppInForeground(SnaplabApplication.getAppContext(), SnaplabApplication.getAppContext().getPackageName());
                Objects.requireNonNull(companion);
                SplashActivity.isAppBg = appInBackground;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
