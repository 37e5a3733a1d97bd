package app.teldevex.callback;

/**
 * Marker interface for callbacks.
 */
public interface CallbackMarker {
}
