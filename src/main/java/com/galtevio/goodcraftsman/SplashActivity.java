/*
 * Shows the splash layout and starts a worker thread on each onStart that waits three seconds
 * before choosing the next screen. If the saved "isUsered" flag is false, it opens
 * OperationGuideActivity. Otherwise the saved "role" picks CustomerCenterActivity for "user" or
 * BusinessCenterActivity for any other value, and sets the matching role in User. onStop
 * interrupts the thread so that a stopped screen does not route.
 */
package com.galtevio.goodcraftsman;

import android.content.Intent;
import android.os.Bundle;

import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CustomerCenterActivity;
import com.galtevio.goodcraftsman.utils.SharedPreferencesUtil;

/**
 * 启动界面，启动时延迟3秒
 */
public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds: 3000 ms is three seconds.
     */
    private static final int sleepTime = 3000;

    /**
     * Waits out the delay and then routes; started each time the screen starts.
     */
    private Runnable mRouting;

    /**
     * The thread running mRouting; interrupted when the screen stops, so a user who left during
     * the delay is not brought back.
     */
    private Thread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splach_activity);
        mRouting = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    // The screen stopped during the delay: nothing is opened until it starts again.
                    e.printStackTrace();
                    return;
                }


                // Both values are written by OperationGuideActivity; when "role" is missing it
                // defaults to "user".
                boolean isUsered = SharedPreferencesUtil.getBoolean("isUsered", false);
                String role = SharedPreferencesUtil.getString("role", "user");
                if (isUsered) {
                    // Every role other than "user" leads to the business center.
                    if (role.equals("user")) {
                        Intent intent = new Intent(SplashActivity.this, CustomerCenterActivity.class);
                        startActivity(intent);

                        // 1 = customer role
                        User.getInstance().setUserRole(1);

                        // Saves again the same values that were just read.
                        SharedPreferencesUtil.saveBoolean("isUsered", true);
                        SharedPreferencesUtil.saveString("role", "user");

                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, BusinessCenterActivity.class);
                        startActivity(intent);
                        // 2 = business role
                        User.getInstance().setUserRole(2);

                        SharedPreferencesUtil.saveBoolean("isUsered", true);
                        SharedPreferencesUtil.saveString("role", "business");
                        finish();
                    }
                } else {

                    // With no saved choice, the guide opens so the user can pick a role.
                    startActivity(new Intent(SplashActivity.this, OperationGuideActivity.class));
                    finish();
                }

            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new thread is made on each start, so coming back to the screen restarts the full
        // three-second wait.
        mThread = new Thread(mRouting);
        mThread.start();
    }

    @Override
    protected void onStop() {
        // Wakes the sleeping thread into the InterruptedException branch; once the wait has ended,
        // routing still goes ahead.
        mThread.interrupt();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the screen, and onStop then interrupts the waiting
        // thread.
        super.onBackPressed();
    }

}
