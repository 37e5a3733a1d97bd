/*
 * Holds one process-wide boolean switch that is false until it is assigned.
 */
package n.s.a.devinfo;

public final class FeatureFlags {

    public static boolean enabled;

}
