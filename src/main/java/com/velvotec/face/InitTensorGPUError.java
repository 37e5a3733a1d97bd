package com.velvotec.face;

/**
 * Thrown when creating the GPU box model fails with an Error.
 */
public class InitTensorGPUError extends Error {
    public InitTensorGPUError(String e) {
        super(e);
    }
}
