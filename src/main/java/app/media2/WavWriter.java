/*
 * Stores audio capture parameters and sizes a recording buffer from AudioRecord's minimum for
 * them. It also writes a fixed 44-byte WAV header whose size and rate fields come from the caller.
 */
package app.media2;

import android.media.AudioRecord;

import java.io.FileOutputStream;
import java.io.IOException;

public class WavWriter {
  public int sampleRate = 8000;
  public int channelConfig = 12;
  public int bytesPerSample = 2;
  public int bufferSize;
  public int audioFormat = 2;

  public WavWriter(int sampleRate, int channelConfig, int bytesPerSample, int audioFormat) {
    this.sampleRate = sampleRate;
    this.channelConfig = channelConfig;
    this.bytesPerSample = bytesPerSample;
    this.audioFormat = audioFormat;
    // Whatever getMinBufferSize returns is kept, including its negative error codes for parameters
    // the device rejects.
    this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
  }

  /** Writes the 44-byte RIFF/WAVE header. */
  public final void writeHeader(FileOutputStream outputStream, long currentSize, long totalSize, long longSampleRate, int channelCount, long byteRate) throws IOException {
    // Each 32-bit field is split low byte first by shifting and masking with 255, so totalSize
    // 0x12345 becomes 0x45, 0x23, 0x01, 0x00, and bits above 32 are dropped. totalSize fills bytes
    // 4 to 7 and currentSize the last four. channelCount times bytesPerSample, e.g. 2 times 2 = 4,
    // goes into a single byte.
    outputStream.write(new byte[]{82, 73, 70, 70, (byte) (totalSize & 255), (byte) ((totalSize >> 8) & 255), (byte) ((totalSize >> 16) & 255), (byte) ((totalSize >> 24) & 255), 87, 65, 86, 69, 102, 109, 116, 32, 16, 0, 0, 0, 1, 0, (byte) channelCount, 0, (byte) (longSampleRate & 255), (byte) ((longSampleRate >> 8) & 255), (byte) ((longSampleRate >> 16) & 255), (byte) ((longSampleRate >> 24) & 255), (byte) (byteRate & 255), (byte) ((byteRate >> 8) & 255), (byte) ((byteRate >> 16) & 255), (byte) ((byteRate >> 24) & 255), (byte) (channelCount * bytesPerSample), 0, 16, 0, 100, 97, 116, 97, (byte) (currentSize & 255), (byte) ((currentSize >> 8) & 255), (byte) ((currentSize >> 16) & 255), (byte) ((currentSize >> 24) & 255)}, 0, 44);
  }
}
