// Stand-in for Google Play services Tasks' Task (play-services-tasks is not served here): a task that
// runs its work on a background thread and delivers the result or the failure to the listeners on the
// main thread, as the real one does. It also carries the completion-source, continuation and
// complete-listener members that the camera library (cameraview) calls.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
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
    private final List<Runnable> completeActions = new ArrayList<>();
    private boolean canceled;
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
        finish(value, error, false);
    }

    /** Completes once; false if the task was already complete. */
    boolean finish(TResult value, Exception error, boolean cancel) {
        List<Runnable> actions;
        synchronized (this) {
            if (complete) return false;
            complete = true;
            result = value;
            exception = error;
            canceled = cancel;
            actions = new ArrayList<>(completeActions);
            completeActions.clear();
        }
        if (error == null && !cancel) {
            for (OnSuccessListener<? super TResult> l : successListeners) onMain(() -> l.onSuccess(value));
        } else if (error != null) {
            for (OnFailureListener l : failureListeners) onMain(() -> l.onFailure(error));
        }
        for (Runnable action : actions) action.run();
        return true;
    }

    /** Runs r now when on the main thread, else posts it there. */
    private static void onMain(Runnable r) {
        // Runs the action inline when already on the main thread, so a listener may fire before
        // the adding call returns; the real main-thread executor always posts.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // A canceled or failed task throws a plain RuntimeException here, where the real Task
        // throws CancellationException or RuntimeExecutionException.
        if (canceled) throw new RuntimeException("Task is canceled");
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(Task::onMain, listener);
    }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        Runnable action = () -> executor.execute(() -> listener.onComplete(this));
        synchronized (this) {
            if (!complete) {
                completeActions.add(action);
                return this;
            }
        }
        action.run();
        return this;
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation) {
        Task<TContinuationResult> next = new Task<>();
        addOnCompleteListener(executor, done -> {
            try {
                Task<TContinuationResult> inner = continuation.then(done);
                if (inner == null) next.finish(null, new NullPointerException("Continuation returned null"), false);
                else inner.addOnCompleteListener(Runnable::run, t -> next.finish(t.result, t.exception, t.canceled));
            } catch (Exception e) {
                next.finish(null, e, false);
            }
        });
        return next;
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(
            SuccessContinuation<TResult, TContinuationResult> continuation) {
        return continueWithTask(Task::onMain, done -> {
            if (done.canceled) return Tasks.forCanceled();
            if (done.exception != null) return Tasks.forException(done.exception);
            return continuation.then(done.result);
        });
    }

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        // A listener added after completion runs at once on the caller's thread under this lock,
        // and a canceled task, having no exception, still gets onSuccess with null; the real Task
        // posts to the main thread and calls onSuccess only on success.
        if (complete) {
            if (exception == null) listener.onSuccess(result);
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (complete) {
            if (exception != null) listener.onFailure(exception);
        } else {
            failureListeners.add(listener);
        }
        return this;
    }
}
