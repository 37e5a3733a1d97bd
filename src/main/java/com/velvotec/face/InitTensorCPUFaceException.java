package com.velvotec.face;

/**
 * Thrown when creating the point model fails.
 */
public class InitTensorCPUFaceException extends Exception {
    public InitTensorCPUFaceException(String e) {
        super(e);
    }
}
