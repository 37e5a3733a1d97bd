/*
 * Holds OpenGL ES 2.0 state for drawing one textured quad. The constructor packs interleaved
 * vertex data into a direct buffer in native byte order and sets the MVP matrix to identity.
 * checkGlError turns a pending GL error into an exception, and loadShader compiles a single
 * shader.
 */
package app.media2;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(16)
public class GlRenderer {
  public int mvpLocation;
  public float[] projectionMatrix = new float[16];
  public float[] mvpMatrix = new float[16];
  public int program;
  public int positionLocation;
  public int texCoordLocation;
  public int textureId = -12345;
  public int samplerLocation;
  public int mode = 0;
  public FloatBuffer vertexBuffer;

  /**
   * Four vertices of five floats each: x, y, z, then texture u, v. Positions span -1 to 1 in clip
   * space, and the texture coordinates run 0 to 1 at the matching corners.
   */
  public static final float[] VERTICES = new float[] {
      -1.0f, -1.0f, 0f, 0f, 0f,
      1.0f, -1.0f, 0f, 1f, 0f,
      -1.0f, 1.0f, 0f, 0f, 1f,
      1.0f, 1.0f, 0f, 1f, 1f
  };

  public GlRenderer(int mode) {
    this.mode = mode;
    // 20 floats times 4 bytes gives an 80-byte buffer, and the position is reset to 0 so reads
    // start at the first vertex.
    vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    ((Buffer) vertexBuffer.put(VERTICES)).position(0);
    Matrix.setIdentityM(mvpMatrix, 0);
  }

  public void checkGlError(String str) {
    int error = GLES20.glGetError();
    if (error != 0) {
      throw new RuntimeException(str + ": glError " + error);
    }
  }

  public final int loadShader(int type, String str) {
    int shader = GLES20.glCreateShader(type);
    checkGlError("glCreateShader type=" + type);
    GLES20.glShaderSource(shader, str);
    GLES20.glCompileShader(shader);
    int[] compileStatus = new int[1];
    GLES20.glGetShaderiv(shader, 35713, compileStatus, 0);
    // A failed compile deletes the shader and returns 0, so callers must test the result against
    // 0.
    if (compileStatus[0] == 0) {
      GLES20.glDeleteShader(shader);
      shader = 0;
    }
    return shader;
  }
}
