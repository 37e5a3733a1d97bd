/*
 * Writes verbose or error log lines under a fixed tag, but only while isDebugger is true;
 * HairRecognize can toggle it through setDebugger.
 */
package com.evlebex.hairrec;

import android.util.Log;

public class Logger {
    Boolean isDebugger;

    private String tag;

    Logger(String tag,boolean isDebugger) {
        this.tag                 = tag;
        this.isDebugger          = isDebugger;
    }

    void logV(String message){
        if(isDebugger){
            Log.v(tag,message);
        }
    }

    void logE(String message){
        if(isDebugger){
            Log.e(tag,message);
        }
    }
}
