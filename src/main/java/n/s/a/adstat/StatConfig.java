/*
 * Lazily created shared config; getInstance builds it on the first call and returns that same
 * object afterwards.
 */
package n.s.a.adstat;

public class StatConfig {
    public static StatConfig instance;

    public String marker;

    public StatConfig() {
        marker = "z";
    }

    public static StatConfig getInstance() {
        if (instance == null) {
            instance = new StatConfig();
        }
        return instance;
    }
}
