// Stand-in for Google Play services Tasks (play-services-tasks is not served here): see Task.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
