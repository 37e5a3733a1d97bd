/*
 * Loads a lookup key by decoding a string once when the class loads. It also defines an enum that
 * maps user positions to the digit strings "0" through "9".
 */
package app.teldevex;

import app.common.log.DebugLog;
import common.MediaUtils;

public class ChannelConstants {
    public static final String lookupKey;

    static {
        String key = null;
        try {
            key = MediaUtils.decode("tsuwvfyo", "SLy7nV2sRtLSCEVNSuGcmmksMam9YKkX");
        } catch (Throwable e) {
        }
        // Any Throwable from decoding is swallowed, which leaves lookupKey null, so readers of the
        // key must cope with null.
        lookupKey = key;
        if (DebugLog.enabled) {
            // debug logging only
        }
    }

    public enum UserPosition {
        unknown("0"),
        POSITION_1("1"),
        POSITION_2("2"),
        POSITION_3("3"),
        POSITION_4("4"),
        POSITION_5("5"),
        POSITION_6("6"),
        POSITION_7("7"),
        POSITION_8("8"),
        POSITION_9("9");

        public String value;

        UserPosition(String value) {
            this.value = value;
        }
    }

}
