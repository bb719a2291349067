/*
 * Walks the app's launch sequence under Robolectric while the stub server runs. It builds the
 * launcher activity, then repeatedly takes the intent that screen started, builds that activity
 * and saves a snapshot of it. On the guide it jumps to the last page and clicks the role given by
 * the role property. The walk stops at the first screen that is neither splash nor guide.
 */
package com.galtevio.goodcraftsman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

/**
 * The start command (README): Robolectric as the host, the backend stand-in behind the proxy
 * setting. Launches the manifest's launcher activity, follows what it starts, chooses the role of
 * -Drole (user or business) on the guide, and writes a PNG of each screen under target/start/.
 * Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // The finally block stops the stub server even when a screen fails to build or no next
        // start arrives.
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = show(launch);
            // Splash and guide both lead on to another activity, so the loop keeps following them;
            // any other screen ends the loop after it has been snapped.
            while (true) {
                Intent next = TestSupport.waitForNextStarted(screen);
                screen = show(next);
                if (screen instanceof OperationGuideActivity) {
                    ((ViewPager) screen.findViewById(R.id.vPager)).setCurrentItem(2, false);
                    shadowOf(Looper.getMainLooper()).idle();
                    snap(screen, "guide-last-page");
                    // Any value other than "business", including an unset property, picks the
                    // customer button.
                    boolean business = "business".equals(System.getProperty("role"));
                    screen.findViewById(business ? R.id.llBusiness : R.id.llCustom).performClick();
                } else if (!(screen instanceof SplashActivity)) {
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the intent's component is not an Activity.
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clazz, intent).setup().get();
        // Fifty rounds of idling with a 20 ms sleep, about one second of real time, let delayed
        // posts and work that posts back to the main thread finish before the snapshot.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Showing " + clazz.getSimpleName());
        snap(activity, clazz.getSimpleName());
        return activity;
    }

    private static void snap(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi's density of 2, so the whole
        // screen is measured and laid out before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        // Creates target/start on the first write; a later snapshot with the same name replaces
        // the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getPath());
    }
}
