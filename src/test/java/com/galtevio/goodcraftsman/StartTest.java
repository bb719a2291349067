/*
 * Checks the start flow on Robolectric. On a first start the splash leads to the guide, and
 * choosing a role there opens that role's center and saves the role. A later splash in the same
 * test then goes straight to the saved center. A third test checks that the splash's delayed move
 * is held back while the splash is stopped and happens once it resumes.
 */
package com.galtevio.goodcraftsman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CustomerCenterActivity;
import com.galtevio.goodcraftsman.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: splash, the guide on a first start, each role's center, the saved role later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Shared first steps for the role tests: a new splash, then the guide, skipped to its last
     * page where both role buttons are shown.
     */
    private OperationGuideActivity firstStartToGuide() {
        SplashActivity splash = TestSupport.start(SplashActivity.class, new Intent());
        OperationGuideActivity guide = TestSupport.follow(splash, OperationGuideActivity.class);
        guide.findViewById(R.id.imageview_jump).performClick();   // 跳过 goes to the last page
        // The wait needs isShown as well as presence, so it ends only once the role button is on
        // the visible page, not merely inflated.
        TestSupport.waitFor(() -> guide.findViewById(R.id.llCustom) != null
                && guide.findViewById(R.id.llCustom).isShown());
        return guide;
    }

    @Test
    public void firstStartChoosesCustomerThenLaterStartsGoStraightToIt() {
        OperationGuideActivity guide = firstStartToGuide();
        guide.findViewById(R.id.llCustom).performClick();
        CustomerCenterActivity center = TestSupport.follow(guide, CustomerCenterActivity.class);
        // The choice must show up in the User singleton as well as in which center opens.
        assertEquals(1, User.getInstance().getUserRole());
        View home = center.findViewById(R.id.linearlayout_contain);
        assertTrue(home.isShown());

        // The second splash reads the role saved above, so it must skip the guide and open the
        // customer center.
        SplashActivity again = TestSupport.start(SplashActivity.class, new Intent());
        TestSupport.follow(again, CustomerCenterActivity.class);
    }

    @Test
    public void choosingBusinessOpensTheBusinessCenterAndIsSaved() {
        OperationGuideActivity guide = firstStartToGuide();
        guide.findViewById(R.id.llBusiness).performClick();
        TestSupport.follow(guide, BusinessCenterActivity.class);
        // The default "user" makes this assertion fail when no role was written.
        assertEquals("business", SharedPreferencesUtil.getString("role", "user"));

        SplashActivity again = TestSupport.start(SplashActivity.class, new Intent());
        TestSupport.follow(again, BusinessCenterActivity.class);
    }

    @Test
    public void leavingDuringTheDelayOpensNothingUntilTheSplashShowsAgain() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and stopping straight after setup puts the splash in the background before its
        // delay can end.
        splash.pause().stop();
        // The test needs 3.5 s to be longer than the splash's delay, so the idle below would run a
        // delayed move if it were not held back.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Restarting and resuming brings the splash back to the foreground, and only now must the
        // guide open.
        splash.restart().resume();
        TestSupport.follow(splash.get(), OperationGuideActivity.class);
    }
}
