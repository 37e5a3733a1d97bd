/*
 * Error thrown when building the CPU box model raises an Error.
 */
package face.detect.core;

public class CpuInitError extends Error {
    public CpuInitError(String e) {
        super(e);
    }
}
