// Stand-in for Google Play services Tasks' OnSuccessListener (play-services-tasks is not served here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
