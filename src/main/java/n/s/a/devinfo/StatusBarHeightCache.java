package n.s.a.devinfo;

/**
 * Display values cached for the whole process. BaseActivity stores the status bar height here once
 * it knows the window has a display cutout; -1 means unknown.
 */
public final class StatusBarHeightCache {
    public static int statusBarHeight = -1;

    private StatusBarHeightCache() {
    }
}
