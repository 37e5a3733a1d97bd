// Stand-in for Google Play services Tasks (play-services-tasks is not served here): a task that the
// caller completes itself, as the camera library (cameraview) uses it.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!task.finish(result, null, false)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(TResult result) {
        return task.finish(result, null, false);
    }

    public boolean trySetException(Exception e) {
        return task.finish(null, e, false);
    }
}
