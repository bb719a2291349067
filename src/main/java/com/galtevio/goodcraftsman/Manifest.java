package com.galtevio.goodcraftsman;

/**
 * Permission name constants kept as strings for lookup by name.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Allows an application to open windows that are for use by parts of
         * the system user interface.
         */
        public static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    }
}
