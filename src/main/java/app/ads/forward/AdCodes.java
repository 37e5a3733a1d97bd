/*
 * Holds integer code values as mutable statics; 1002 appears under two fields.
 */
package app.ads.forward;

public final class AdCodes {

    public static int code1001 = 1001;
    public static int code1003 = 1003;
    public static int code1002 = 1002;
    public static int code1004 = 1004;
    public static int code1002Alias = 1002;
}
