// Stand-in for Google Play services Tasks' Task (play-services-tasks is not served here): a task that
// runs its work on a background thread and delivers the result or the failure to the listeners on the
// main thread, as the real one does.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task<TResult> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "gms-task");
        t.setDaemon(true);
        return t;
    });
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /** Starts work on a background thread; for stand-ins of the services that hand out tasks. */
    public static <T> Task<T> call(Callable<T> work) {
        Task<T> task = new Task<>();
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            T value = null;
            Exception error = null;
            try {
                value = work.call();
            } catch (Exception e) {
                error = e;
            }
            final T v = value;
            final Exception err = error;
            main.post(() -> task.complete(v, err));
        });
        return task;
    }

    private void complete(TResult value, Exception error) {
        complete = true;
        result = value;
        exception = error;
        if (error == null) {
            for (OnSuccessListener<? super TResult> l : successListeners) l.onSuccess(value);
        } else {
            for (OnFailureListener l : failureListeners) l.onFailure(error);
        }
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (complete) {
            if (exception == null) listener.onSuccess(result);
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (complete) {
            if (exception != null) listener.onFailure(exception);
        } else {
            failureListeners.add(listener);
        }
        return this;
    }
}
