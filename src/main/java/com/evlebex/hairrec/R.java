package com.evlebex.hairrec;

public final class R {
    private R() {}

    /** Wrapper for the string resources. */
    public static final class string {
        /** The resource identifier. */
        public static final int app_name = 2131886167;

        private string() {}
    }
}
