package com.velvotec.tilite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tensorflow.lite.Interpreter;

/**
 * Base of the face TensorFlow Lite classifiers: the interpreter built from the decrypted model bytes.
 */
public abstract class BaseClassifier {
    Interpreter tflite;

    BaseClassifier(Device device, int numThreads, byte[] buffer) {
        if (device == Device.GPU) {
            // The GPU delegate (tensorflow-lite-gpu) is not part of the app.
            throw new UnsupportedOperationException("no GPU delegate");
        }
        ByteBuffer tfliteModel = ByteBuffer.allocateDirect(buffer.length);
        tfliteModel.order(ByteOrder.nativeOrder());
        tfliteModel.put(buffer);
        Interpreter.Options tfliteOptions = new Interpreter.Options();
        tfliteOptions.setNumThreads(numThreads);
        tflite = new Interpreter(tfliteModel, tfliteOptions);
    }

    /**
     * Create a classifier with specific model and device.
     */
    public static BaseClassifier create(Model model, Device device, int numThreads, byte[] buffer) {
        switch (model) {
            case CUT:
                return new FaceFrameClassifier(device, numThreads, buffer);
            case POINT:
                return new PointClassifier(device, numThreads, buffer);
            default:
                return new FeaturesClassifier(device, numThreads, buffer);
        }
    }

    static ByteBuffer allocate(int bytes) {
        return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
    }

    /**
     * Closes tflite to release resources.
     */
    public void release() {
        tflite.close();
    }

    public enum Model {
        CUT, POINT, features
    }

    public enum Device {
        CPU, GPU
    }
}
