/*
 * Checked exception thrown when building the GPU box model throws an Exception.
 */
package face.detect.core;

public class GpuInitException extends Exception {
    public GpuInitException(String e) {
        super(e);
    }
}
