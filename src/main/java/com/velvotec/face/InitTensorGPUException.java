package com.velvotec.face;

/**
 * Thrown when creating the GPU box model fails with an Exception.
 */
public class InitTensorGPUException extends Exception {
    public InitTensorGPUException(String e) {
        super(e);
    }
}
