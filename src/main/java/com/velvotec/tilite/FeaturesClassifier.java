package com.velvotec.tilite;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Face features model: one 192x192 RGB float crop in; 0: age / 10, 1: male and female scores,
 * 2: the five race scores.
 */
public class FeaturesClassifier extends BaseClassifier {

    FeaturesClassifier(Device device, int numThreads, byte[] buffer) {
        super(device, numThreads, buffer);
    }

    public Map<Integer, Object> recognizeToBuffer(ByteBuffer input) {
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, new float[1][1]);
        outputs.put(1, new float[1][2]);
        outputs.put(2, new float[1][5]);
        tflite.runForMultipleInputsOutputs(new Object[]{input}, outputs);
        return outputs;
    }
}
