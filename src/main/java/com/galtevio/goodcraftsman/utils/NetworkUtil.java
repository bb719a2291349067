package com.galtevio.goodcraftsman.utils;

import com.galtevio.goodcraftsman.CraftsmanApplication;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * Asks the system now, through the application context, whether a connected network exists.
     */
    public static boolean isNetworkAvailable() {
        // The application context lets callers check without holding an activity or view.
        return Utils.getNetWorkStatus(CraftsmanApplication.getInstance());
    }
}
