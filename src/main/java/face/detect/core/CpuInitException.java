/*
 * Checked exception thrown when building the CPU box model throws an Exception.
 */
package face.detect.core;

public class CpuInitException extends Exception {
    public CpuInitException(String e) {
        super(e);
    }
}
