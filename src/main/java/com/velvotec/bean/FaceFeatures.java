/*
 * A mutable holder for one face's results, filled field by field through setters. Fields never set
 * stay null, or 0 for age. Rec is a plain nested class with public float edges that callers may
 * change in place.
 */
package com.velvotec.bean;

/**
 * Age, gender, race and face rectangle of one detected face (OptimizationRecognize.detectFeatures).
 */
public class FaceFeatures {
  private int age;
  private Gender gender;
  private Race race;
  private Rec rec;

  public void setAge(int age) {
    this.age = age;
  }

  public Gender getGender() {
    return gender;
  }

  public void setGender(Gender gender) {
    this.gender = gender;
  }

  public void setRace(Race race) {
    this.race = race;
  }

  public Rec getRec() {
    return rec;
  }

  public void setRec(Rec rec) {
    this.rec = rec;
  }

  public enum Gender {
    Male, Female
  }

  public enum Race {
    Whites, Black, Asian, Indian, Other
  }

  /**
   * Face rectangle in image pixels.
   */
  public static class Rec {
    /**
     * Edges in image coordinates as given to the constructor; nothing here orders or clamps them.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Rec(float left, float top, float right, float bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
    }
  }
}
