/*
 * Writes verbose and error messages to Android's log under a fixed tag, but only while the debug
 * flag is on.
 */
package com.velvotec.face;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    private  String TAG;
    Boolean isDebugger ;

    Logger(String tag, boolean isDebugger){
        this.TAG = tag;
        this.isDebugger = isDebugger;
    }

    void logV(String log){
        // TextUtils.isEmpty skips both null and zero-length messages.
        if (isDebugger &&!TextUtils.isEmpty(log)){
            Log.v(TAG,log);
        }
    }
    void logE(String log){
        if (isDebugger &&!TextUtils.isEmpty(log)){
            Log.e(TAG,log);
        }
    }
}
