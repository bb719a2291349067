/*
 * Tests for the personal, company and business profile screens. openProfile drives a role's center
 * to its My tab and profile row, profiled fills the server member with contact, phone, address and
 * introduction, and assertShows waits for the load and compares every field. Other tests edit the
 * fields and the address wheel picker, save, then check both the server member and a freshly
 * opened screen, and check the unknown-error toast while the server is stopped. MOBILE,
 * openProfile, text and lockAndUnlock are package-visible and reused by the other profile tests.
 */
package com.galtevio.goodcraftsman.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CompanyBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CustomerCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.PersonalBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.my.MyHomeFragment;
import com.galtevio.goodcraftsman.ui.activity.user.LoginActivity;
import com.galtevio.goodcraftsman.ui.view.WheelView.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Member;
import stubs.server.Need;
import stubs.server.StubServer;

/** The own profile screens as the My tab opens them: what they show and an edit saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The account number that every profile test in this package registers and looks up.
     */
    static final String MOBILE = "13812345678";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the My tab of the role's center and taps the profile row, as a signed-in member does. */
    static <T extends Activity> T openProfile(Class<? extends Activity> center, Class<T> expected) throws Exception {
        // The center is started with an empty intent and relies on the member already registered
        // and signed in.
        Activity screen = TestSupport.start(center, new Intent());
        Thread.sleep(800); // the center drops taps within 800 ms of the last one
        screen.findViewById(R.id.imageview_my_linearlayout).performClick();
        // A one-element array lets the lambda store the found view, since a captured local must be
        // effectively final.
        View[] my = new View[1];
        TestSupport.waitFor(() -> {
            // Each poll rescans the fragments and keeps the last MyHomeFragment's view; the page
            // counts as ready only once its tvname shows text.
            for (Fragment f : screen.getFragmentManager().getFragments()) {
                my[0] = f instanceof MyHomeFragment ? f.getView() : my[0];
            }
            return my[0] != null && ((TextView) my[0].findViewById(R.id.tvname)).getText().length() > 0;
        });
        // Waits past the same 800 ms window again before the next tap.
        Thread.sleep(800);
        my[0].findViewById(R.id.llBusinessInfo).performClick();
        // follow returns the activity that screen started, typed as expected.
        return TestSupport.follow(screen, expected);
    }

    /**
     * EditText extends TextView, so this also reads editable fields.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The member must be filled before the profile screen loads; its three address parts are the
     * ones assertShows expects joined by commas.
     */
    private Member profiled(String role) {
        Member m = server.member(role, MOBILE);
        m.contacts = "王工";
        m.phone = "13900001111";
        m.province = "上海市";
        m.city = "上海市";
        m.region = "徐汇区";
        m.profile = "二十年装修经验";
        return m;
    }

    private static void assertShows(Activity screen, Member m, String name, String projects, String workers) {
        // A non-empty tvId marks the load as done, so the remaining fields are compared only after
        // it.
        TestSupport.waitFor(() -> !text(screen, R.id.tvId).isEmpty());
        assertEquals(name, text(screen, R.id.tvName));
        assertEquals("ID:" + m.id, text(screen, R.id.tvId));
        assertEquals(projects, text(screen, R.id.tvProjectNum));
        assertEquals(workers, text(screen, R.id.tvWorkerNum));
        assertEquals(m.contacts, text(screen, R.id.tvContectName));
        assertEquals(m.phone, text(screen, R.id.tvPhone));
        // Hard-coded to the address profiled sets, joined with commas.
        assertEquals("上海市,上海市,徐汇区", text(screen, R.id.tvAddress));
        assertEquals(m.profile, text(screen, R.id.tvInterduce));
    }

    @Test
    public void personalProfileShowsTheMember() throws Exception {
        TestSupport.register(server, "user", MOBILE);
        Member m = profiled("user");
        // The personal profile shows the mobile as its name and zero projects and workers, each
        // with its unit.
        assertShows(openProfile(CustomerCenterActivity.class, PersonalBaseInfoActivity.class), m, m.mobile, "0个", "0人");
    }

    @Test
    public void companyProfileShowsTheMemberVerifiedAsACompany() throws Exception {
        TestSupport.register(server, "user", MOBILE);
        Member m = profiled("user");
        // Set after registration, so the session is cleared and the member logs in again; after
        // that the profile row opens CompanyBaseInfoActivity instead of the personal screen.
        m.authType = "企业用户法人";
        // The app learns the verification kind at login.
        User.getInstance().clear();
        LoginActivity login = TestSupport.start(LoginActivity.class, new Intent().putExtra("loginRole", "user"));
        ((EditText) login.findViewById(R.id.user_values)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.etPassWord)).setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        // isLogin turns true only after the login reply has been handled.
        TestSupport.waitFor(() -> User.getInstance().isLogin());
        assertShows(openProfile(CustomerCenterActivity.class, CompanyBaseInfoActivity.class), m, m.mobile, "0个", "0人");
    }

    @Test
    public void businessProfileShowsTheMember() throws Exception {
        // A team with a customer's requirement under way for two workers.
        TestSupport.register(server, "user", "13700003333");
        // One need line asks for two workers, the count the business profile reports later.
        Need need = TestSupport.releaseNeed(TestSupport.releaseProject(server, "城东新居"), Need.DAY, "水电改造",
                "[{\"kindOfWork\":\"水电工\",\"workerLevel\":\"高级工\",\"count\":\"2\",\"personDay\":\"3\"}]");
        // Clears the customer's session so the business registration starts a new one.
        User.getInstance().clear();
        TestSupport.register(server, "business", MOBILE);
        Member m = profiled("business");
        m.groupName = "鲁班装修队";
        // Giving the need to this business with status WORKING is what produces "1个" project and
        // "2人" workers.
        need.businessId = m.id;
        need.status = Need.WORKING;
        User.getInstance().setUserRole(2);
        // A business profile shows its group name rather than its mobile.
        assertShows(openProfile(BusinessCenterActivity.class, BusinessBaseInfoActivity.class), m, "鲁班装修队", "1个", "2人");
    }

    /** Taps the wheel steps items below its centre. */
    private static void tap(View popup, int wheelId, int steps) {
        // The tap point is the centre plus steps fifths of the height; for a 500 px wheel and
        // steps 2 that is 250 + 2 * 500 / 5 = 450.
        WheelView wheel = popup.findViewById(wheelId);
        float y = wheel.getHeight() / 2f + steps * wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void anEditIsSavedAndShownAgain() throws Exception {
        TestSupport.register(server, "user", MOBILE);
        profiled("user");
        PersonalBaseInfoActivity screen = openProfile(CustomerCenterActivity.class, PersonalBaseInfoActivity.class);
        TestSupport.waitFor(() -> !text(screen, R.id.tvId).isEmpty());
        // Each field is unlocked with its modify toggle before text is typed into it; tvEditAble
        // does this for the introduction.
        screen.findViewById(R.id.tvModifyName).performClick();
        ((EditText) screen.findViewById(R.id.tvContectName)).setText("李经理");
        screen.findViewById(R.id.tvModifyPhone).performClick();
        ((EditText) screen.findViewById(R.id.tvPhone)).setText("13700002222");
        screen.findViewById(R.id.tvEditAble).performClick();
        ((EditText) screen.findViewById(R.id.tvInterduce)).setText("专做厨卫翻新");
        screen.findViewById(R.id.tvModifyAddress).performClick();
        // Tapping the address opens the wheel picker in a PopupWindow, which Robolectric records
        // as the latest one.
        screen.findViewById(R.id.tvAddress).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = picker.getContentView();
        // tap computes its point from the wheel's height, so the wheels must be laid out first; at
        // height 0 every tap would land at y = 0.
        TestSupport.waitFor(() -> popup.findViewById(R.id.year).getHeight() > 0);
        tap(popup, R.id.year, 2);   // 广东省
        tap(popup, R.id.month, 1);  // 深圳市
        tap(popup, R.id.day, 1);    // 南山区
        // Confirming writes the chosen parts to tvAddress, joined with commas.
        popup.findViewById(R.id.btn_config).performClick();
        assertEquals("广东省,深圳市,南山区", text(screen, R.id.tvAddress));
        screen.findViewById(R.id.tvNext).performClick();
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The member is fetched again to read what the save stored.
        Member m = server.member("user", MOBILE);
        assertEquals("广东省", m.province);
        assertEquals("深圳市", m.city);
        assertEquals("南山区", m.region);
        assertEquals("李经理", m.contacts);
        // A newly started screen loads from the server, so it shows what was saved and not what
        // was typed.
        PersonalBaseInfoActivity again = TestSupport.start(PersonalBaseInfoActivity.class, new Intent());
        TestSupport.waitFor(() -> !text(again, R.id.tvId).isEmpty());
        assertEquals("李经理", text(again, R.id.tvContectName));
        assertEquals("13700002222", text(again, R.id.tvPhone));
        assertEquals("专做厨卫翻新", text(again, R.id.tvInterduce));
        assertEquals("广东省,深圳市,南山区", text(again, R.id.tvAddress));
    }

    @Test
    public void aFailedReplyGetsItsToast() throws Exception {
        TestSupport.register(server, "user", MOBILE);
        // Stopped before the screen opens, so its first load fails.
        server.stop();
        ShadowToast.reset();
        TestSupport.start(PersonalBaseInfoActivity.class, new Intent());
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_code_message_unknown),
                ShadowToast.getTextOfLatestToast());
        // Restarted so tearDown has a running server to stop.
        server = StubServer.start();
    }

    /** Unlocks, locks and unlocks again the name and phone fields with their modify toggles. */
    static void lockAndUnlock(Activity screen) {
        // Three taps per toggle is an odd number, so each field ends the opposite way from how it
        // started; isFocusableInTouchMode shows that they end unlocked.
        for (int toggle : new int[]{R.id.tvModifyName, R.id.tvModifyPhone}) {
            for (int tap = 0; tap < 3; tap++) {
                screen.findViewById(toggle).performClick();
            }
        }
        assertTrue(screen.findViewById(R.id.tvContectName).isFocusableInTouchMode());
        assertTrue(screen.findViewById(R.id.tvPhone).isFocusableInTouchMode());
    }

    @Test
    public void unlockedFieldsTakeTouchAndASaveThatFailsAfterASuccessIsNoSuccess() throws Exception {
        TestSupport.register(server, "user", MOBILE);
        profiled("user");
        PersonalBaseInfoActivity screen = TestSupport.start(PersonalBaseInfoActivity.class, new Intent());
        TestSupport.waitFor(() -> !text(screen, R.id.tvId).isEmpty());
        lockAndUnlock(screen);
        // The first save sends the unchanged values and succeeds; then the server stops and the
        // toasts are reset, so the wait matches only the failure's toast.
        screen.findViewById(R.id.tvNext).performClick();
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        ShadowToast.reset();
        screen.findViewById(R.id.tvNext).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_code_message_unknown),
                ShadowToast.getTextOfLatestToast());
        server = StubServer.start();
    }
}
