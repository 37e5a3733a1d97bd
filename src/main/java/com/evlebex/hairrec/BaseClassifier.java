package com.evlebex.hairrec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tensorflow.lite.Interpreter;

/**
 * Base for TensorFlow Lite classifiers. Subclasses own the input and output buffers and decide
 * what runInference fills.
 */
public abstract class BaseClassifier {
    Interpreter tflite;
    protected Model model;

    ByteBuffer imgData = null;

    protected abstract void runInference();

    /**
     * Initializes a {@code Classifier}.
     */
    BaseClassifier(Device device, int numThreads,byte[] buffer) {

        // Copy the model bytes into a direct buffer for the interpreter.
        ByteBuffer tfliteModel = ByteBuffer.allocateDirect(buffer.length);
        // The Interpreter reads an in-memory model from a direct buffer in native byte order.
        tfliteModel.order(ByteOrder.nativeOrder());
        tfliteModel.put(buffer);
        Interpreter.Options tfliteOptions       = new Interpreter.Options();
        tfliteOptions.setNumThreads(numThreads);
        tflite = new Interpreter(tfliteModel, tfliteOptions);
    }

    /**
     * Create a classifier with specific model and device.
     */
    public static BaseClassifier create(Model model, Device device, int numThreads,byte[] buffer)
    {
        // Always builds a HairClassifier, whatever model is passed.
        return new HairClassifier(model, device, numThreads,buffer);
    }

    /**
     * imgData is null until something assigns it, and it needs 4 free bytes per input value;
     * otherwise putFloat fails.
     */
    void addValue(byte[] value){
        for (byte byteValue : value)
        {
            // & 0xff reads each byte as unsigned, so byte -1 becomes 255 and maps to 1.0.
            imgData.putFloat(Matlab(byteValue & 0xff));
        }
    }

    // Maps a pixel value from [0, 255] to [-1, 1].
    private float Matlab(float px) {
        // Example: 0 gives -1, 255 gives 1, 128 gives about 0.004.
        return px * 2.0f / 255.0f - 1.0f;
    }

    /**
     * Get the number of bytes that is used to store a single color channel value.
     */
    protected abstract int getNumBytesPerChannel();

    /**
     * Closes tflite to release resources.
     */
    public abstract void release();

    /**
     * The model type used for classification.
     */
    public enum Model {
        HAIR
    }

    /**
     * The runtime device type used for executing classification.
     */
    public enum Device {
        CPU
    }
}
