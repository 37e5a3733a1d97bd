package com.velvotec.tilite;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Face box model: a square RGB float frame in, normalized boxes [top, left, bottom, right] out.
 */
public class FaceFrameClassifier extends BaseClassifier {
    public static final int INPUT_SIZE = 256;
    private static final int BOXES = 4420;
    private static final int MAX_FACES = 20;

    private final ByteBuffer inputBuffer = allocate(INPUT_SIZE * INPUT_SIZE * 3 * 4);

    FaceFrameClassifier(Device device, int numThreads, byte[] buffer) {
        super(device, numThreads, buffer);
    }

    public ByteBuffer writeInputBuffer() {
        inputBuffer.clear();
        return inputBuffer;
    }

    /**
     * 0: float[BOXES][4] boxes, 1: int[MAX_FACES] indices of the kept boxes, 2: the face count.
     */
    public Map<Integer, Object> recognizeMap() {
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, new float[BOXES][4]);
        outputs.put(1, new int[MAX_FACES]);
        outputs.put(2, allocate(4));
        tflite.runForMultipleInputsOutputs(new Object[]{inputBuffer}, outputs);
        return outputs;
    }
}
