/*
 * Holds a frame's mutable size, position and optional alpha, bound at construction to the
 * FrameSink it targets.
 */
package app.media2;

public class FrameConfig {
  public int width;
  public int height;
  public float x;
  public float y;
  public Float alpha;

  public FrameSink target;

  public FrameConfig(FrameSink frameSink) {
    this.target = frameSink;
  }
}
