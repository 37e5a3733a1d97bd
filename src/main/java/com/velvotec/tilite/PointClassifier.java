package com.velvotec.tilite;

import java.nio.ByteBuffer;

/**
 * Face point model: the face crops in, five (x, y) points per face out, relative to the crop.
 */
public class PointClassifier extends BaseClassifier {
    public static final int POINTS = 5;

    PointClassifier(Device device, int numThreads, byte[] buffer) {
        super(device, numThreads, buffer);
    }

    public ByteBuffer recognizeToBuffer(ByteBuffer input, int faceNum) {
        int[] shape = tflite.getInputTensor(0).shape();
        shape[0] = faceNum;
        tflite.resizeInput(0, shape);
        ByteBuffer output = allocate(faceNum * POINTS * 2 * 4);
        tflite.run(input, output);
        return output;
    }
}
