package org.tensorflow.lite;

/**
 * Stand-in for TensorFlow Lite's Tensor (org.tensorflow:tensorflow-lite): the shape of one of the
 * stand-in Interpreter's input tensors.
 */
public final class Tensor {
    private final int[] shape;

    Tensor(int[] shape) {
        this.shape = shape;
    }

    public int[] shape() {
        return shape.clone();
    }
}
