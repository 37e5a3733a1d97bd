/*
 * Runs Runnables on the main thread through one shared Handler, with optional delay and removal.
 * onPagerStart attaches an observer that posts a job UPLOAD_SHOW_DELAY ms after each ON_START and
 * cancels it on ON_STOP and ON_DESTROY. The job runs the target only if the lifecycle is still at
 * least STARTED.
 */
package com.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

public final class HandlerUtils {
    private HandlerUtils(){}
    /**
     * Bound to the main looper, so callbacks run on the main thread whatever thread posts them.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * 在主线程执行
     * @param runnable
     */
    public static void postToMain(Runnable runnable){
        if (runnable != null){
            mMainHandler.post(runnable);
        }
    }

    /**
     * 在主线程执行
     * @param runnable
     */
    public static void postToMain(Runnable runnable,long delay){
        if (runnable != null){
            mMainHandler.postDelayed(runnable,delay);
        }
    }

    /**
     * 在主线程移除回调
     * @param runnable
     */
    public static void removeFromMain(Runnable runnable) {
        if (runnable != null){
            // Cancels only pending posts of this same instance.
            mMainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 在某个pager开始时执行（和生命周期一致解决生命周期下导致的内存泄露）
     * @param lifecycleOwner
     */
    public static void onPagerStart(LifecycleOwner lifecycleOwner,Runnable runnable) {
        if (lifecycleOwner != null && runnable != null) {
            Lifecycle mLifecycle = lifecycleOwner.getLifecycle();
            // Each call adds a new observer, so two calls with one owner run the runnable twice
            // per start.
            mLifecycle.addObserver(new OnPagerStartObserver(mLifecycle,runnable));
        }
    }

    private static class OnPagerStartObserver implements LifecycleObserver {
        private Runnable mJob = new Runnable() {
            @Override
            public void run() {
                if (null != lifecycleRef) {
                    Lifecycle mLifecycle = lifecycleRef.get();
                    if (null != mLifecycle && null != target) {
                        // Skips the target if the owner has left STARTED during the delay.
                        if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            target.run();
                        }
                    }
                }
            }
        };
        private WeakReference<Lifecycle> lifecycleRef;
        private Runnable target;

        OnPagerStartObserver(final Lifecycle lifecycle,final Runnable runnable) {
            lifecycleRef = new WeakReference<>(lifecycle);
            this.target = runnable;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            HandlerUtils.mMainHandler.postDelayed(mJob, UPLOAD_SHOW_DELAY);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            HandlerUtils.mMainHandler.removeCallbacks(mJob);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onOnDestroy() {
            HandlerUtils.mMainHandler.removeCallbacks(mJob);
            // Dropping the references frees the target and lifecycle even while the observer stays
            // registered.
            lifecycleRef = null;
            target = null;
        }
    }
      /**
       * Delay in milliseconds, so 700 means the target runs 0.7 s after ON_START.
       */
      public static final int UPLOAD_SHOW_DELAY=700;
}
