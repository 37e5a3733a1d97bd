// Stand-in for Google Play services Tasks (play-services-tasks is not served here): see Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
