/*
 * An immutable value object: the three angles are fixed in the constructor and can only be read
 * back through the getters.
 */
package com.velvotec.bean;

/**
 * Head pose of a face, in degrees.
 */
public class EulerAngles {
  private final double pitch;
  private final double yaw;
  private final double roll;

  public EulerAngles(double pitch, double yaw, double roll) {
    this.pitch = pitch;
    this.yaw = yaw;
    this.roll = roll;
  }

  public double getPitch() {
    return pitch;
  }

  public double getYaw() {
    return yaw;
  }

  public double getRoll() {
    return roll;
  }
}
