/*
 * Stores timings as strings in a map keyed by the decimal index, so setTiming(5, 12) maps "5" to
 * "12". The constructor fills keys 0 to 6 with 0, and later calls overwrite them.
 */
package face.detect.core;

import java.util.HashMap;

public class TimingStats {
    public HashMap<String, String> timings;

    public TimingStats() {
        if (timings == null) {
            synchronized (TimingStats.class) {
                if (timings == null) {
                    timings = new HashMap<>();

                    this.setTiming(0, 0L);
                    this.setTiming(1, 0L);
                    this.setTiming(2, 0L);
                    this.setTiming(3, 0L);
                    this.setTiming(4, 0L);
                    this.setTiming(5, 0L);
                    this.setTiming(6, 0L);
                }
            }
        }
    }

    public void setTiming(int n, long time) {
        timings.put(String.valueOf(n), String.valueOf(time));
    }
}
