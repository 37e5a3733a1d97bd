package com.velvotec.face;

/**
 * Thrown when creating the CPU box model fails with an Error.
 */
public class InitTensorCPUError extends Error {
    public InitTensorCPUError(String e) {
        super(e);
    }
}
