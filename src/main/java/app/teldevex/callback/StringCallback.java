/*
 * A callback with a message hook and a completion hook. saveChannelData calls only onDone.
 */
package app.teldevex.callback;

public interface StringCallback {
    /**
     * 有消息
     */
    void onMessage(final String message);

    void onDone();
}
