package com.velvotec.face;

/**
 * Thrown when creating the CPU box model fails with an Exception.
 */
public class InitTensorCPUException extends Exception {
    public InitTensorCPUException(String e) {
        super(e);
    }
}
