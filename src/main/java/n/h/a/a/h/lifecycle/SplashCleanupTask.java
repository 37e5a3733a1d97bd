/*
 * When run, removes splash lifecycle callbacks from the activity's application; it is posted once
 * the tracked activity is destroyed.
 */
package n.h.a.a.h.lifecycle;

import android.app.Activity;

public final class SplashCleanupTask implements Runnable {
    public final Activity activity;
    public final SplashLifecycleCallbacks callbacks;

    public SplashCleanupTask(Activity activity, SplashLifecycleCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        SplashLifecycleCallbacks callback = this.callbacks;
        // Runs as a posted task, so the removal happens only after the destroy callback that
        // posted it has returned.
        activity.getApplication().unregisterActivityLifecycleCallbacks(callback);
    }
}
