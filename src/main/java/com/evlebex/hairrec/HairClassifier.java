/*
 * Runs the TensorFlow Lite interpreter from BaseClassifier on a 224×224×3 float input and exposes
 * a 224×224×1 result. Callers fill the buffer returned by writeInputBuffer, then call
 * runInference, which writes into labelProbArray.
 */
package com.evlebex.hairrec;

import java.nio.ByteBuffer;

public class HairClassifier extends BaseClassifier {

    public float[][][] labelProbArray       = null;

    private ByteBuffer outBuffer;
    private  ByteBuffer inputBuffer;

    public HairClassifier(Model model, BaseClassifier.Device device, int numThreads,byte[] buffer) {
        super(device, numThreads, buffer);
        this.model = model;
        labelProbArray = new float[224][224][1];
        // Sizes are float counts times 4 bytes: 50176 = 224·224 for one output channel, and 150528
        // = 224·224·3 for the input.
        outBuffer       = ByteBuffer.allocateDirect(50176 * getNumBytesPerChannel());
        inputBuffer     = ByteBuffer.allocateDirect(150528 * getNumBytesPerChannel());
    }

    @Override
    protected void runInference() {
        tflite.run(inputBuffer, labelProbArray);
    }

    @Override
    public void release() {
        if(imgData != null)
            imgData.clear();
        outBuffer.clear();
        inputBuffer.clear();
        tflite.close();
    }

    @Override
    protected int getNumBytesPerChannel() {
        return 4;
    }

    public ByteBuffer recognizeToBuffer() {
        outBuffer.clear();
        tflite.run(inputBuffer, outBuffer);
        return outBuffer;
    }

    /**
     * Resets position to 0 and limit to capacity so that a new frame overwrites the previous one
     * from the start.
     */
    public ByteBuffer writeInputBuffer(){
        inputBuffer.clear();
        return inputBuffer;
    }
}
