/*
 * Robolectric tests that drive CustomerCenterActivity's home tab and the tabs it opens, against a
 * StubServer that is started before each test and stopped after it. A typical test registers a
 * member on the server, may seed notices or projects there, then starts the center. It then either
 * polls with TestSupport.waitFor until views reflect the server's data, or advances the paused
 * main looper with idleFor to fire the screen's timers a set number of times. The User singleton,
 * SharedPreferencesUtil and ShadowLog carry state between steps within a test. The tests that
 * drive the lifecycle use an ActivityController instead of TestSupport.start.
 */
package com.galtevio.goodcraftsman.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.ui.activity.business.DingDangBaoActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CustomerCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.GongdizhiboActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ProjectInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ReleaseProjectActivity;
import com.galtevio.goodcraftsman.ui.activity.user.LoginActivity;
import com.galtevio.goodcraftsman.ui.view.AutoScrollViewPager;
import com.galtevio.goodcraftsman.ui.view.AutoTextView;
import com.galtevio.goodcraftsman.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import java.time.Duration;

import stubs.server.Message;
import stubs.server.Project;
import stubs.server.StubServer;

/** The customer center's home tab and its tabs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHomeTest {
    /**
     * Account mobile passed to TestSupport.register, and the key, together with the role, for
     * server.member lookups.
     */
    private static final String MOBILE = "13912345678";
    /**
     * A new server is made for each test; a test that stops it must start a new one so tearDown
     * still has a running instance to stop.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so each test begins from TestSupport's reset state rather
        // than whatever the previous test left behind.
        TestSupport.reset();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so no server outlives its test.
        server.stop();
    }

    /**
     * Each call launches a fresh activity, so two calls in one test stand for two separate visits
     * to the screen.
     */
    private CustomerCenterActivity center() {
        return TestSupport.start(CustomerCenterActivity.class, new Intent());
    }

    private static String notice(CustomerCenterActivity center) {
        // String.valueOf turns a null text into "null", so a waitFor that compares with
        // "x".equals(notice(...)) keeps polling instead of throwing.
        return String.valueOf(((AutoTextView) center.findViewById(R.id.tvNotify)).getText());
    }

    @Test
    public void carouselShowsTheStandInsPictures() {
        CustomerCenterActivity center = center();
        LinearLayout dots = center.findViewById(R.id.dotLayout);
        // Three dots are expected, one for each picture the server serves to the carousel.
        TestSupport.waitFor(() -> dots.getChildCount() == 3);
        AutoScrollViewPager pager = center.findViewById(R.id.viewPager);
        // Pages can exist before their images are set, so the page count and the first page's
        // drawable are polled together; the cast assumes each page is an ImageView.
        TestSupport.waitFor(() -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void noticesRotateThroughTheMembersMessages() {
        // Registering leaves the member logged in, which is why the next line can read a uid.
        TestSupport.register(server, "user", MOBILE);
        String uid = User.getInstance().getUid();
        server.notify(uid, Message.SYSTEM, "项目", "您的项目已发布");
        server.notify(uid, Message.ORDER, "订单", "商家已接单");
        CustomerCenterActivity center = center();
        // The order notice, posted last, is the first one shown, so the rotation starts from the
        // newest message.
        TestSupport.waitFor(() -> "商家已接单".equals(notice(center)));
        // idleFor moves the paused main looper's clock on by 4 s, which runs the notice rotation
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("您的项目已发布", notice(center));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // Index 2 is a third message the server holds for this member beyond the two posted above,
        // so three notices cycle: order at 0 ms, system at 4000, this one at 8000, and order again
        // at 12000.
        assertEquals(server.messagesOf(uid).get(2).content, notice(center));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("商家已接单", notice(center));
    }

    /** Taps the wheel one row below its centre, which moves it on by one item. */
    private static void nextItem(View wheel) {
        // Both events share down time t, and the up event comes 50 ms later, so the pair reads as
        // a short tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        // On a wheel 300 px high, y is 210, which is 60 px below the centre line at 150.
        float y = wheel.getHeight() * 0.7f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void chosenCityIsSavedAndShownOnTheNextVisit() {
        TestSupport.register(server, "user", MOBILE);
        CustomerCenterActivity center = center();
        TestSupport.tap(center.findViewById(R.id.tvCity));
        // The tap on the city label shows a PopupWindow, and the application's shadow hands back
        // the most recent one.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(picker);
        View content = picker.getContentView();
        // The wheels have zero height until they are laid out; tapping earlier would give y = 0
        // and hit the top row instead.
        TestSupport.waitFor(() -> content.findViewById(R.id.year).getHeight() > 0);
        // Two steps on the wheel with id year and one on the wheel with id month give the
        // selection that the next assertions expect to be 广东省 / 深圳市.
        nextItem(content.findViewById(R.id.year));
        nextItem(content.findViewById(R.id.year));
        nextItem(content.findViewById(R.id.month));
        content.findViewById(R.id.btn_config).performClick();
        // The label changes as soon as the confirm button is clicked, but the save to the server
        // is asynchronous, hence the waitFor on the member's areaCity.
        assertEquals("深圳市", ((TextView) center.findViewById(R.id.tvCity)).getText().toString());
        TestSupport.waitFor(() -> "深圳市".equals(server.member("user", MOBILE).areaCity));
        assertEquals("广东省", server.member("user", MOBILE).areaProvince);

        // A second, fresh center has to read the city back on its own, which shows the choice was
        // stored and not just kept in the first screen's view.
        CustomerCenterActivity again = center();
        TextView city = again.findViewById(R.id.tvCity);
        TestSupport.waitFor(() -> "深圳市".equals(city.getText().toString()));
    }

    @Test
    public void tilesOpenTheirScreens() {
        TestSupport.register(server, "user", MOBILE);
        CustomerCenterActivity center = center();
        TestSupport.tap(center.findViewById(R.id.llgongdizhibo));
        // follow returns the activity that the tap started, so its title can be checked.
        GongdizhiboActivity live = TestSupport.follow(center, GongdizhiboActivity.class);
        assertEquals("工地直播", live.getTitle().toString());
        TestSupport.tap(center.findViewById(R.id.llDingdangbao));
        TestSupport.follow(center, DingDangBaoActivity.class);
        TestSupport.tap(center.findViewById(R.id.llPorjectManager));
        // The project-manager tile is checked only by the class name in its intent; that screen is
        // never started.
        assertEquals(ReleaseProjectActivity.class.getName(),
                TestSupport.waitForNextStarted(center).getComponent().getClassName());
    }

    @Test
    public void ownProjectsAreListedAndARowOpensItsInfo() {
        TestSupport.register(server, "user", MOBILE);
        // The project is released before the center starts, so the list's first load already
        // includes it.
        Project project = TestSupport.releaseProject(server, "城东新居");
        CustomerCenterActivity center = center();
        ListView list = center.findViewById(R.id.lvlistView);
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 1);
        // getView with a null convertView builds a fresh row off-screen, which is enough to read
        // its text and click it.
        View row = TestSupport.rows(list).getView(0, null, list);
        assertEquals("城东新居", TestSupport.text(row, R.id.tvProjectName));
        row.performClick();
        Intent info = TestSupport.waitForNextStarted(center);
        assertEquals(ProjectInfoActivity.class.getName(), info.getComponent().getClassName());
        // The info screen gets the server's project id under the "projectId" extra.
        assertEquals(project.id, info.getStringExtra("projectId"));
    }

    @Test
    public void guestIsSentToLogInAndThenTheTabWorks() {
        // The account exists on the server, but clearing the singleton leaves the app as a guest.
        TestSupport.register(server, "user", MOBILE);
        User.getInstance().clear();
        CustomerCenterActivity center = center();
        TestSupport.tap(center.findViewById(R.id.imageview_fix_linearlayout));
        Intent gate = TestSupport.waitForNextStarted(center);
        // The login screen is told which role is logging in through the "loginRole" extra.
        assertEquals("user", gate.getStringExtra("loginRole"));
        // The login screen is started with the gate intent itself, so it sees the same extras the
        // center sent.
        LoginActivity login = TestSupport.start(LoginActivity.class, gate);
        ((TextView) login.findViewById(R.id.user_values)).setText(MOBILE);
        ((TextView) login.findViewById(R.id.etPassWord)).setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        // The login succeeds with the password that TestSupport.register set, and the screen
        // finishing is the signal that it has.
        TestSupport.waitFor(login::isFinishing);

        TestSupport.tap(center.findViewById(R.id.imageview_fix_linearlayout));
        ViewGroup container = center.findViewById(R.id.linearlayout_contain);
        // After login, the same tap adds a second child to the container and shows it.
        TestSupport.waitFor(() -> container.getChildCount() == 2 && container.getChildAt(1).isShown());
        LinearLayout fixDots = container.getChildAt(1).findViewById(R.id.dotLayout);
        TestSupport.waitFor(() -> fixDots.getChildCount() == 3);
        // The home tab, child 0, is hidden while the second tab is shown.
        assertTrue(!container.getChildAt(0).isShown());
    }

    @Test
    public void updateCheckFindsTheNewestVersionOnceADay() {
        center();
        // The first start runs the update check once and logs its result under that tag; a message
        // ending in "NoNeed" means no newer version was found.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("IFlytekUpdate").size() == 1);
        assertTrue(ShadowLog.getLogsForTag("IFlytekUpdate").get(0).msg.endsWith("NoNeed"));
        // The check stores the time it ran under "loginTime" as a value above zero.
        assertTrue(SharedPreferencesUtil.getLong("loginTime", 0) > 0);
        center();
        // idle runs all pending main-thread work from the second start; the log count staying at 1
        // shows that the stored time made this start skip the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("IFlytekUpdate").size());
    }

    @Test
    public void fixTabCarouselStopsWithItsScreen() {
        TestSupport.register(server, "user", MOBILE);
        // A controller is used so the test can drive pause, stop and destroy itself.
        ActivityController<CustomerCenterActivity> controller = Robolectric.buildActivity(CustomerCenterActivity.class, new Intent()).setup();
        TestSupport.tap(controller.get().findViewById(R.id.imageview_fix_linearlayout));
        ViewGroup container = controller.get().findViewById(R.id.linearlayout_contain);
        TestSupport.waitFor(() -> container.getChildCount() == 2
                && ((ViewGroup) container.getChildAt(1).findViewById(R.id.dotLayout)).getChildCount() == 3);
        AutoScrollViewPager pager = container.getChildAt(1).findViewById(R.id.viewPager);
        controller.pause().stop().destroy();
        // The page is read after destroy, so any change made during teardown is not counted.
        int shown = pager.getCurrentItem();
        // Ten seconds covers several auto-scroll steps; an unchanged page afterwards means the
        // carousel's timer stopped with the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void storedLoginLoadsTheMembersProjectsAndKeepsThePasswordOutOfTheLog() {
        TestSupport.register(server, "user", MOBILE);
        TestSupport.releaseProject(server, "城东新居");
        // The first clear drops the session that register created, and TestSupport.login then
        // stores this member's login.
        User.getInstance().clear();
        TestSupport.login("user", MOBILE);
        // Clearing again empties the in-memory user, so the center has to load the member from the
        // stored login before it can list projects.
        User.getInstance().clear();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // autoFlush is true so every println reaches the buffer; the finally block puts System.out
        // back even if the waitFor fails.
        System.setOut(new PrintStream(log, true));
        try {
            ListView list = center().findViewById(R.id.lvlistView);
            TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 1);
        } finally {
            System.setOut(out);
        }
        // The buffer holds everything printed while the center loaded, so the password must not
        // appear anywhere in it.
        assertFalse(log.toString().contains("secret123"));
    }

    @Test
    public void recreatedCenterHasOneHomeTabWhoseTilesWorkAndTheOldTickersStop() {
        TestSupport.register(server, "user", MOBILE);
        server.notify(User.getInstance().getUid(), Message.SYSTEM, "项目", "您的项目已发布");
        ActivityController<CustomerCenterActivity> controller = Robolectric.buildActivity(CustomerCenterActivity.class).setup();
        CustomerCenterActivity old = controller.get();
        AutoScrollViewPager oldPager = old.findViewById(R.id.viewPager);
        AutoTextView oldNotice = old.findViewById(R.id.tvNotify);
        // Both of the old instance's tickers must be running before the recreate, or the later
        // comparisons would prove nothing.
        TestSupport.waitFor(() -> "您的项目已发布".equals(String.valueOf(oldNotice.getText())) && oldPager.getChildCount() > 0);
        int page = oldPager.getCurrentItem();
        // recreate destroys the old instance and builds a new one; the test still holds references
        // to the old views.
        controller.recreate();
        // After 4 s, which is one notice rotation, neither the old notice nor the old carousel
        // page may have moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("您的项目已发布", String.valueOf(oldNotice.getText()));
        assertEquals(page, oldPager.getCurrentItem());
        CustomerCenterActivity center = controller.get();
        ViewGroup container = center.findViewById(R.id.linearlayout_contain);
        // The recreated center holds exactly one child, so the home tab was not added twice.
        assertEquals(1, container.getChildCount());
        TestSupport.tap(center.findViewById(R.id.llPersonal));
        TestSupport.waitFor(() -> container.getChildCount() == 2 && container.getChildAt(1).isShown());
    }

    @Test
    public void leavingBeforeTheRepliesArriveIsQuiet() throws Exception {
        TestSupport.register(server, "user", MOBILE);
        // With the server stopped, the screen's requests cannot get replies.
        server.stop();
        ActivityController<CustomerCenterActivity> controller = Robolectric.buildActivity(CustomerCenterActivity.class).setup();
        // A slow network: the app's workers are all still busy when the screen asks.
        TestSupport.keepUiWorkersBusy();
        // Tapping the finance tile asks for data while no worker is free to handle it.
        TestSupport.tap(controller.get().findViewById(R.id.llFinance));
        // The screen is destroyed before any reply can arrive.
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 3000;
        // The test passes if these 3 s of wall-clock time go by with no exception reaching the
        // test.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        // A new server is started so tearDown has a running instance to stop.
        server = StubServer.start();
    }
}
