// Stand-in for the iFlytek auto-update SDK's update service (the SDK is served by no registry).
package com.iflytek.autoupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Update check without a server: the newest version known is the parameter "newest_version" if set,
 * otherwise the installed versionCode, so by default the answer is NoNeed.
 */
public class IFlytekUpdate {

    private static IFlytekUpdate self;
    private final Map<String, String> params = new HashMap<>();
    private boolean debug;

    private IFlytekUpdate() {
    }

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (self == null) {
            self = new IFlytekUpdate();
        }
        return self;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    /** Checks now and answers the listener on the main thread. */
    public void forceUpdate(Context context, final IFlytekUpdateListener listener) {
        int code = 0;
        UpdateInfo info = null;
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            String newest = params.get("newest_version");
            info = new UpdateInfo(installed, newest == null ? installed : Integer.parseInt(newest));
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            code = 1;
        }
        if (debug) {
            Log.d("IFlytekUpdate", "check: code " + code + (info == null ? "" : ", " + info.getUpdateType()));
        }
        final int errorCode = code;
        final UpdateInfo result = info;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(errorCode, result);
            }
        });
    }

    public void showUpdateInfo(Context context, UpdateInfo info) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("当前版本: " + info.installedVersion + "\n最新版本: " + info.newestVersion)
                .setPositiveButton("确定", null)
                .show();
    }
}
