/*
 * Sets up the application: it keeps the one instance reachable through getInstance, selects the
 * test environment in Env, records the network state once at start, and starts LogService. It also
 * initialises SharedPreferencesUtil and the image loader before any screen runs. Static fields
 * hold the MAC address, uid and the list of open activities, which removeAllActivity finishes
 * together.
 */
package com.galtevio.goodcraftsman;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galtevio.goodcraftsman.services.LogService;
import com.galtevio.goodcraftsman.utils.SharedPreferencesUtil;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class CraftsmanApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static CraftsmanApplication sMe;
    private boolean mIsNetConnected;
    public static boolean sLocalUploaded = true;//本地数据是否上传成功
    /**
     * Matches an 11-digit number, for example "13812345678": a two-digit prefix from the listed
     * groups followed by eight digits.
     */
    public static String phoneFormat = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9])|(14[5,7]))\\d{8}$";
    /**
     * Matches a 10-digit number made of "09" and eight more digits, for example "0912345678".
     */
    public static String phoneTwFormat = "^09[0-9]{8}$";
    private static String sMacAddress;
    private static String sUid;

    /**
     * Created in onCreate, so addActivity and removeAllActivity need the application to have
     * started first.
     */
    public static ArrayList<Activity> activityList;

    public static CraftsmanApplication getInstance() {
        return sMe;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sMe = this;
        // Runs on every start and replaces the ENV_DEV default in Env.
        Env.setEnv(Env.ENV_TEST);

        // Read only once here; the value stays the same until setNetState changes it.
        mIsNetConnected = Utils.getNetWorkStatus(getApplicationContext());
        startService(new Intent(this, LogService.class));
        activityList = new ArrayList<>();

        SharedPreferencesUtil.init(this);
        // Screens and adapters call ImageLoader.getInstance().displayImage, which needs this.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static String getMacAddress() {
        return sMacAddress;
    }

    public static void setMacAddress(String mac) {
        sMacAddress = mac;
    }

    public static String getUid() {
        return sUid;
    }

    public static void setUid(String uid) {
        sUid = uid;
    }


    /**
     * Shows a toast when the stored flag is false, then returns that flag.
     */
    public boolean isNetConnected() {
        if (!mIsNetConnected) {
            Utils.showOwerToast(getApplicationContext(), "网络连接错误");
        }
        return mIsNetConnected;
    }

    public void setNetState(boolean state) {
        mIsNetConnected = state;
    }


    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }


    /**
     * Finishes each registered activity, then empties the list so finished activities are not
     * kept.
     */
    public static void removeAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
