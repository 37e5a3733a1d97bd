/*
 * Marker interface with no methods; FrameConfig keeps one as its target.
 */
package app.media2;

public interface FrameSink {
}
