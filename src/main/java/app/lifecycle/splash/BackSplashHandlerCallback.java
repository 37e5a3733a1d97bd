/*
 * Runs the check that BackSplashWatcher schedules after a stop. When a message with what == 1
 * arrives, it sets the watcher's inBackground flag to the negation of DeviceInfo.isAppInForeground
 * for the app's own package, and the watcher's onActivityResumed later reads that flag.
 */
package app.lifecycle.splash;

import android.os.Handler;
import android.os.Message;

import n.s.a.devinfo.DeviceInfo;

import com.alnolix.snaplab.SnaplabApplication;

import kotlin.jvm.internal.Intrinsics;

public final class BackSplashHandlerCallback implements Handler.Callback {
    public final BackSplashWatcher watcher;

    public BackSplashHandlerCallback(BackSplashWatcher backSplashWatcher) {
        this.watcher = backSplashWatcher;
    }

    @Override
    public final boolean handleMessage(Message message) {
        BackSplashWatcher backSplashWatcher = this.watcher;
        Intrinsics.checkNotNullParameter(backSplashWatcher, "this$0");
        Intrinsics.checkNotNullParameter(message, "it");
        // Delayed check whether the app has left the foreground
        if (message.what == 1) {
            // Any failure in the foreground query is swallowed, which leaves inBackground at its
            // previous value.
            try {
                SnaplabApplication noApp = SnaplabApplication.NO_APP;
                backSplashWatcher.inBackground = true ^ DeviceInfo.isAppInForeground(SnaplabApplication.getAppContext(), SnaplabApplication.getAppContext().getPackageName());
            } catch (Throwable unused) {
            }
        }
        // Returning true for every message, other what codes included, marks it handled, so the
        // Handler never passes it on to its own handleMessage.
        return true;
    }
}
