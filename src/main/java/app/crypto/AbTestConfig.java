/*
 * Holds one public, mutable static URL string that other code can read or reassign.
 */
package app.crypto;

public class AbTestConfig {

    public static String url = "https://abtest.config.example/cfg";
}
