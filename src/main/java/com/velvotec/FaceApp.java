package com.velvotec;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvotec.bean.Face;
import com.velvotec.bean.FaceFeatures;
import com.velvotec.face.OptimizationRecognize;

import java.nio.ByteBuffer;

public class FaceApp {

  private static volatile OptimizationRecognize recognize;

  /**
   * Only the first call since startup or the last release() creates the recognizer; later calls,
   * and their callbacks, are ignored.
   */
  public static void init(Context context, OptimizationRecognize.InitCallBack initCallBack) {
    if (recognize == null) {
      synchronized (FaceApp.class) {
        if (recognize == null) {
          recognize = new OptimizationRecognize(context, initCallBack);
        }
      }
    }
  }

  @Deprecated
  public static void initTensor(int tensorNum) {
    checkInit();
    recognize.initTensor(tensorNum);
  }

  public static void initTensor(int version, OptimizationRecognize.Model... models) {
    checkInit();
    recognize.initTensor(version, models);
  }

  public static void setDebugger(boolean debugger) {
    checkInit();
    recognize.setDebugger(debugger);
  }

  public static void setTimeOn(boolean timeOn) {
    checkInit();
    recognize.setTimeOn(timeOn);
  }

  public static boolean isLoadSuccess() {
    checkInit();
    return recognize.isLoadSuccess();
  }

  public static void setFaceConfig(OptimizationRecognize.FaceConfig faceConfig) {
    checkInit();
    recognize.setFaceConfig(faceConfig);
  }

  public static String getLastTimeDb(int FUN_NAME) {
    checkInit();
    return recognize.getLastTimeString(FUN_NAME);
  }

  /**
   * Every entry point except init() goes through this, so calling any of them before init() throws
   * IllegalArgumentException.
   */
  private static void checkInit() {
    if (recognize == null) {
      throw new IllegalArgumentException("please invoke this method after init()");
    }
  }


  /**
   *@Params: input bitmap to detect faces in; its pixels are copied as RGBA and reduced to RGB
   *@Return: the faces detected
   */
  public static Face[] detect(Bitmap input) {
    checkInit();
    if (input.getConfig() != Bitmap.Config.ARGB_8888) {
      input = input.copy(Bitmap.Config.ARGB_8888, false);
    }
    int width = input.getWidth();
    int height = input.getHeight();
    // Pixels are 4 bytes each here. For example, a 2x2 bitmap copies 16 bytes and yields 12 RGB
    // bytes.
    ByteBuffer buf = ByteBuffer.allocate(input.getByteCount());
    input.copyPixelsToBuffer(buf);
    byte[] rgba = buf.array();
    byte[] rgb = new byte[rgba.length / 4 * 3];
    // Keeps bytes 0 to 2 of each pixel and drops the fourth, so the recognizer receives packed
    // 3-byte pixels.
    for (int i = 0; i < rgba.length / 4; i++) {
      rgb[3 * i] = rgba[4 * i];
      rgb[3 * i + 1] = rgba[4 * i + 1];
      rgb[3 * i + 2] = rgba[4 * i + 2];
    }

    return recognize.detect(rgb, width, height, OptimizationRecognize.IMAGEMODE_RGBA_RGB);
  }

  /**
   *@Params: data image bytes in the format given by imageMode
   *@Return: the faces detected
   */
  public static Face[] detect(byte[] data, int width, int height, int imageMode) {
    checkInit();
    return recognize.detect(data, width, height, imageMode);
  }

  public static FaceFeatures[] detectFeatures(byte[] data, int width, int height){
    checkInit();
    return recognize.detectFeatures(data, width, height);
  }


  /**
   *@Params: data image bytes to detect
   *@Return: the number of the face detected
   */
  public static int detectFaces(byte[] data, int width, int height, int imageMode) {
    checkInit();
    return recognize.detectFaces(data, width, height, imageMode);
  }

  /**
   *@Params: input bitmap to detect faces in; its pixels are copied as RGBA and reduced to RGB
   *@Return: the number of the face detected
   */
  public static int detectFaces(Bitmap input) {
    checkInit();
    if (input.getConfig() != Bitmap.Config.ARGB_8888) {
      input = input.copy(Bitmap.Config.ARGB_8888, false);
    }
    int width = input.getWidth();
    int height = input.getHeight();
    ByteBuffer buf = ByteBuffer.allocate(input.getByteCount());
    input.copyPixelsToBuffer(buf);
    byte[] rgba = buf.array();
    byte[] rgb = new byte[(rgba.length / 4) * 3];
    // Same 4-to-3 byte reduction as detect(Bitmap); a 2x2 bitmap gives 12 bytes.
    for (int i = 0; i < rgba.length / 4; i++) {
      rgb[3 * i] = rgba[4 * i];
      rgb[3 * i + 1] = rgba[4 * i + 1];
      rgb[3 * i + 2] = rgba[4 * i + 2];
    }
    return recognize.detectFaces(rgb, width, height);
  }

  /**
   * Releases the recognizer.
   */
  public static void release() {
    checkInit();
    recognize.release();
    recognize = null;
  }

}
