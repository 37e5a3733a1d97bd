/*
 * Forwards pause, resume and destroy of one activity to a Mintegral splash handler and ignores
 * every other activity. On destroy it also schedules its own unregistration through the given
 * handler.
 */
package n.h.a.a.h.lifecycle;

import android.app.Activity;
import android.os.Handler;

import com.mbridge.msdk.out.MBSplashHandler;

import app.ad.core.support.ActivityLifecycleAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class SplashLifecycleCallbacks extends ActivityLifecycleAdapter {
    public final Activity activity;
    public final MBSplashHandler splashHandler;
    public final Handler mainHandler;

    public SplashLifecycleCallbacks(Activity activity, MBSplashHandler splashHandler, Handler mainHandler) {
        this.activity = activity;
        this.splashHandler = splashHandler;
        this.mainHandler = mainHandler;
    }

    @Override
    public void onActivityDestroyed(Activity act) {
        // Lifecycle callbacks fire for every activity in the application, so each one is filtered
        // to the tracked activity.
        if (Intrinsics.areEqual(this.activity, act)) {
            this.splashHandler.onDestroy();
            // Unregistration is deferred to the given handler, so it runs after this callback
            // returns and the splash handler has already been destroyed.
            this.mainHandler.post(new SplashCleanupTask(this.activity, this));
        }
    }

    @Override
    public void onActivityPaused(Activity act) {
        if (Intrinsics.areEqual(this.activity, act)) {
            this.splashHandler.onPause();
        }
    }

    @Override
    public void onActivityResumed(Activity act) {
        if (Intrinsics.areEqual(this.activity, act)) {
            this.splashHandler.onResume();
        }
    }
}
