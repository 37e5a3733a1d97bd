/*
 * Wraps Android logging with a tag and a debug flag; when debug is false, neither method has any
 * effect.
 */
package face.detect.core;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    public String tag;
    public Boolean debug;

    public Logger(String TAG, boolean b) {
        tag = TAG;
        debug = b;
    }

    /**
     * Writes at error level only when debug is on and info is neither null nor empty.
     */
    public void logError(String info) {
        if (debug) {
            if (TextUtils.isEmpty(info)) {
                return;
            }

            Log.e(tag, info);
        }
    }

    public void logInfo(String info) {
        if (debug) {
            if (TextUtils.isEmpty(info)) {
                return;
            }
        }
    }
}
