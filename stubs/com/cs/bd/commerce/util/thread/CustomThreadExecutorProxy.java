package com.cs.bd.commerce.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's commerce SDK thread helper (not served): runs work on the main thread.
 */
public class CustomThreadExecutorProxy {

    private static final CustomThreadExecutorProxy INSTANCE = new CustomThreadExecutorProxy();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static CustomThreadExecutorProxy getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }
}
