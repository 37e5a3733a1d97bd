/*
 * Holds one detected face: a two-dimensional array of point coordinates plus its Euler angles.
 */
package com.velvotec.bean;

import android.util.Log;

public class Face {
  private float[][] points;
  private EulerAngles eulerAngles;

  public float[][] getPoints() {
    return points;
  }

  public void setPoints(float[][] points) {
    this.points = points;
  }

  public EulerAngles getEulerAngles() {
    return eulerAngles;
  }

  public void setEulerAngles(EulerAngles eulerAngles) {
    this.eulerAngles = eulerAngles;
    // Logs pitch, yaw and roll on every set, so a null argument throws a NullPointerException
    // here.
    Log.e("eulerAngles", eulerAngles.getPitch() + " " + eulerAngles.getYaw() + " " + eulerAngles.getRoll());
  }

  public void setEulerAngles(double[] eulerAngles) {
    // Needs at least three elements, and indices 0 to 2 become the three constructor arguments in
    // that order.
    setEulerAngles(new EulerAngles(eulerAngles[0],eulerAngles[1],eulerAngles[2]));
  }
}
