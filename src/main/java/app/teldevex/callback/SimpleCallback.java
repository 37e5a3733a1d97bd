/*
 * A completion callback with no arguments and no result.
 */
package app.teldevex.callback;

public interface SimpleCallback {
    void onDone();
}
