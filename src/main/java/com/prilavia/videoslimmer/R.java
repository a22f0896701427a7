package com.prilavia.videoslimmer;

/**
 * Wrapper for application resources.
 */
public final class R {
    private R() {
    }

    /**
     * String resources.
     */
    public static final class string {
        public static final int app_name = 2131951666;

        private string() {
        }
    }
}
