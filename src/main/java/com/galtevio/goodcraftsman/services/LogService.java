package com.galtevio.goodcraftsman.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galtevio.goodcraftsman.utils.LogUtils;

/**
 * Background service started by the application; it only logs that it runs.
 */
public class LogService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logDebug("LogService created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned, so clients can start this service but not bind to it.
        return null;
    }
}
