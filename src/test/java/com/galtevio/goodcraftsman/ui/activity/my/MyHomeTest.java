/*
 * Exercises the "my" tab fragment inside CustomerCenterActivity and BusinessCenterActivity against
 * StubServer. myTab() sets the role, starts a center, taps its "my" button and polls until a shown
 * MyHomeFragment view exists. open() taps a row and asserts which activity the next started intent
 * names. The tests cover the summary read from the server, each role's rows, the settings version
 * check, logout back to OperationGuideActivity with the log-in prompt afterwards, and the account
 * page title.
 */
package com.galtevio.goodcraftsman.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtevio.goodcraftsman.OperationGuideActivity;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.db.DaoHelper;
import com.galtevio.goodcraftsman.db.model.LoginIn;
import com.galtevio.goodcraftsman.ui.activity.authentication.BusinessAuthHomeActivity;
import com.galtevio.goodcraftsman.ui.activity.authentication.CustomAuthHomeActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.business.WebUIActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CompanyBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CustomerCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.PersonalBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.user.LoginActivity;

import net.tsz.afinal.Where;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The "my" tab of both centers: summary, rows by role, version check, logout. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeTest {
    private static final String MOBILE = "13812345678";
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

    /** Opens the center the guide opens for the role and taps its "my" tab. */
    private View myTab(Class<? extends Activity> center, int role) {
        User.getInstance().setUserRole(role);
        Activity screen = TestSupport.start(center, new Intent());
        TestSupport.tap(screen.findViewById(R.id.imageview_my_linearlayout));
        View[] tab = new View[1];
        TestSupport.waitFor(() -> {
            for (Fragment f : screen.getFragmentManager().getFragments()) {
                // Requires isShown, so a MyHomeFragment that is added but hidden is not picked.
                if (f instanceof MyHomeFragment && f.getView() != null && f.getView().isShown()) {
                    tab[0] = f.getView();
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** Taps the row and returns the screen it starts. */
    private Intent open(View tab, int row, Class<? extends Activity> expected) {
        TestSupport.tap(tab.findViewById(row));
        // The tab's context is the center, and this reads the next intent the center started after
        // the tap.
        Intent next = TestSupport.waitForNextStarted((Activity) tab.getContext());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void summaryShowsTheMemberFromTheStandIn() {
        TestSupport.register(server, "user", MOBILE);
        // The name is changed on the server record before the tab loads, so seeing it on screen
        // proves the summary comes from the server.
        server.member("user", MOBILE).name = "王建国";
        View tab = myTab(CustomerCenterActivity.class, 1);
        TextView name = tab.findViewById(R.id.tvname);
        // The name arrives asynchronously, hence the wait. The ID line is the server id prefixed
        // with "ID:".
        TestSupport.waitFor(() -> "王建国".equals(name.getText().toString()));
        assertEquals("ID:" + server.member("user", MOBILE).id, ((TextView) tab.findViewById(R.id.tvId)).getText().toString());
    }

    @Test
    public void customerRowsOpenTheirScreens() {
        TestSupport.register(server, "user", MOBILE);
        View tab = myTab(CustomerCenterActivity.class, 1);
        open(tab, R.id.llBusinessInfo, PersonalBaseInfoActivity.class);
        open(tab, R.id.btnAuthentication, CustomAuthHomeActivity.class);
        open(tab, R.id.tvMessage, MessageActivity.class);
        // Both rows open WebUIActivity, and only the mWebTitle extra tells them apart.
        assertEquals("常见问答", open(tab, R.id.tvchangjianwenda, WebUIActivity.class).getStringExtra("mWebTitle"));
        assertEquals("关于我们", open(tab, R.id.tvForUs, WebUIActivity.class).getStringExtra("mWebTitle"));
        open(tab, R.id.btnHelp, HelpFeedBackActivity.class);
        // The intent from the settings row is started for real, so the version text that screen
        // shows can be read.
        SettingActivity setting = TestSupport.start(SettingActivity.class, open(tab, R.id.tvSetting, SettingActivity.class));
        assertEquals("当前版本：V1.0", ((TextView) setting.findViewById(R.id.tvCurVersion)).getText().toString());
        // The version-update row sits on the tab, not on the settings screen. With no newer
        // version, the toast reports the app is up to date.
        TestSupport.tap(tab.findViewById(R.id.tvVersionUpdate));
        TestSupport.waitFor(() -> ShadowToast.showedToast("已经是最新版本！"));

        // A company verified member's profile is the company's.
        server.member("user", MOBILE).authType = "企业用户法人";
        // After the auth type changes on the server, the session is cleared and logged in again so
        // that User picks up the company type. The profile row then opens the company page.
        User.getInstance().clear();
        TestSupport.login("user", MOBILE);
        open(tab, R.id.llBusinessInfo, CompanyBaseInfoActivity.class);
    }

    @Test
    public void businessRowsOpenTheBusinessScreens() {
        TestSupport.register(server, "business", MOBILE);
        View tab = myTab(BusinessCenterActivity.class, 2);
        open(tab, R.id.llBusinessInfo, BusinessBaseInfoActivity.class);
        open(tab, R.id.btnAuthentication, BusinessAuthHomeActivity.class);
    }

    @Test
    public void logoutReturnsToTheGuideAndRowsThenAskToLogIn() {
        TestSupport.register(server, "user", MOBILE);
        // Logged in through TestSupport.login, so that a stored login for role "user" exists for
        // logout to empty.
        User.getInstance().clear();
        TestSupport.login("user", MOBILE);
        View tab = myTab(CustomerCenterActivity.class, 1);
        Activity center = (Activity) tab.getContext();
        TestSupport.tap(tab.findViewById(R.id.btnExit));
        // tv_postive confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_postive).performClick();

        OperationGuideActivity guide = TestSupport.follow(center, OperationGuideActivity.class);
        assertTrue(center.isFinishing());
        assertFalse(User.getInstance().isLogin());
        // The stored login row for role "user" is kept, but its identity is now empty.
        assertEquals("", DaoHelper.getInstance().queryByWhere(LoginIn.class, new Where("_role", "user")).get(0).getIdentity());
        // Waits for the guide's customer entry to be shown before clicking it.
        TestSupport.waitFor(() -> guide.findViewById(R.id.llCustom) != null && guide.findViewById(R.id.llCustom).isShown());
        guide.findViewById(R.id.llCustom).performClick();
        TestSupport.follow(guide, CustomerCenterActivity.class);

        // The center no longer logs in by itself; the tab's rows ask to log in.
        tab = myTab(CustomerCenterActivity.class, 1);
        // The rows of a center opened after logout send the member to LoginActivity with the
        // customer loginRole.
        assertEquals("user", open(tab, R.id.tvMessage, LoginActivity.class).getStringExtra("loginRole"));
        assertFalse(User.getInstance().isLogin());
    }

    /** No screen opens the account page (the centers take the home tab's taps on its row). */
    @Test
    public void accountPageShowsItsTitle() {
        SelfActivity self = TestSupport.start(SelfActivity.class, new Intent());
        assertEquals("我的账户", ((TextView) self.findViewById(R.id.title)).getText().toString());
    }
}
