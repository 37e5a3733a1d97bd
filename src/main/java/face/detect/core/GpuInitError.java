/*
 * Error thrown when building the GPU box model raises an Error.
 */
package face.detect.core;

public class GpuInitError extends Error {
    public GpuInitError(String e) {
        super(e);
    }
}
