/*
 * Holds a timeout and an interval, both starting at 10000, plus a text label; the setters replace
 * out-of-range numbers with fixed fallbacks.
 */
package com.bytedance.sdk.openadsdk.core.config;

public class DurationConfig {

    private long timeout = 10 * 1000L;
    private long interval = 10 * 1000L;
    private String label = "";

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        // Zero or negative becomes 10, not the 10000 default, so setTimeout(0) makes getTimeout()
        // return 10.
        if (timeout <= 0) {
            this.timeout = 10;
        } else {
            this.timeout = timeout;
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        // Only negatives fall back, to 20; zero is kept, unlike in setTimeout.
        if (interval < 0) {
            this.interval = 20;
        } else {
            this.interval = interval;
        }
    }

    public String getLabel() {
        return this.label;
    }
}
