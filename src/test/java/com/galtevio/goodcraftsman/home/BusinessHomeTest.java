/*
 * Runs the business center's screens against a StubServer started fresh for each test. Accounts
 * are set up through TestSupport's register and login. Requirements are attached to a business by
 * writing businessId on the server's Need, and notices are added through server.notify. Each test
 * builds BusinessCenterActivity and checks what its home list, header, tiles, tabs and notice line
 * show or start. Started screens are either built with follow or checked only by their intent. Two
 * tests use a sleeping SingleTask or activity recreation to check the timing paths.
 */
package com.galtevio.goodcraftsman.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.business.WebUIActivity;
import com.galtevio.goodcraftsman.ui.activity.common.TixiFrameActivity;
import com.galtevio.goodcraftsman.ui.activity.my.MessageActivity;
import com.galtevio.goodcraftsman.ui.activity.project.RequestmentDetailInfoActivity;
import com.galtevio.goodcraftsman.ui.view.AutoTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.server.Message;
import stubs.server.Need;
import stubs.server.Project;
import stubs.server.StubServer;

/** The business center's home tab and finance tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BusinessHomeTest {
    private static final String MOBILE = "13712345678";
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

    private BusinessCenterActivity center() {
        // Each call builds a new activity, so a test can open the center more than once.
        return TestSupport.start(BusinessCenterActivity.class, new Intent());
    }

    @Test
    public void remembersTheLoginAndShowsTheProfileHeader() {
        TestSupport.register(server, "business", MOBILE);
        // Signs out of memory so the login below has to complete before its isLogin wait returns.
        User.getInstance().clear();
        TestSupport.login("business", MOBILE);
        // Clears the in-memory session again, so the center can only find the login that
        // LoginActivity stored.
        User.getInstance().clear();
        BusinessCenterActivity center = center();
        // The center restores the stored login on its own, which this wait confirms.
        TestSupport.waitFor(() -> User.getInstance().isLogin());
        TextView id = center.findViewById(R.id.tvId);
        TestSupport.waitFor(() -> ("ID:" + server.member("business", MOBILE).id).equals(id.getText().toString()));
        // The registration set no other name, so the header shows the mobile number.
        assertEquals(MOBILE, ((TextView) center.findViewById(R.id.tvName)).getText().toString());
        assertTrue(center.findViewById(R.id.llBusinessInfo).isShown());
        assertEquals(View.GONE, center.findViewById(R.id.llAdert).getVisibility());
    }

    @Test
    public void pushedRequirementIsListedWithItsStatusAndOpensItsDetail() {
        TestSupport.register(server, "user", "13912345678");
        // Released while the customer is signed in, since releaseProject takes the signed-in uid.
        Project project = TestSupport.releaseProject(server, "城东新居");
        Need need = server.projects.addNeed(project, Need.DAY);
        need.name = "水电改造";
        User.getInstance().clear();
        TestSupport.register(server, "business", MOBILE);
        // Links the requirement to the business directly on the server, without a push.
        need.businessId = User.getInstance().getUid();
        BusinessCenterActivity center = center();
        ListView list = center.findViewById(R.id.lvBusinessHome);
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 1);
        View row = TestSupport.rows(list).getView(0, null, list);
        assertEquals("水电改造", TestSupport.text(row, R.id.tvTitleName));
        assertEquals("未付款", TestSupport.text(row, R.id.tvPlan));
        // A row click, not an item click on the list, is what starts the detail screen.
        row.performClick();
        Intent detail = TestSupport.waitForNextStarted(center);
        assertEquals(RequestmentDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(need.id, detail.getStringExtra("requestmentId"));
        assertEquals(project.id, detail.getStringExtra("projectId"));
    }

    @Test
    public void standardSystemTileLoadsTheChosenCategorysPage() {
        TestSupport.register(server, "business", MOBILE);
        BusinessCenterActivity center = center();
        TestSupport.tap(center.findViewById(R.id.llbiaozhuntixi));
        TixiFrameActivity page = TestSupport.follow(center, TixiFrameActivity.class);
        assertEquals("标准保障体系", page.getTitle().toString());
        WebView web = page.findViewById(R.id.web_view);
        String base = "http://www.site.example/GoodCraftsman/api/article/standardSystemNew.do";
        // The page starts with type 1 and the first category "施工标准".
        TestSupport.waitFor(() -> (base + "?type=1&kindofwork=施工标准").equals(shadowOf(web).getLastLoadedUrl()));
        ListView types = page.findViewById(R.id.lvCraftsmanType);
        assertEquals(4, types.getAdapter().getCount());
        // Item 1 changes only the category in the URL, and it keeps type 1.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 0);
        assertEquals(base + "?type=1&kindofwork=验收标准", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.tvjiazhuang).performClick();
        // The "tvjiazhuang" view switches the type to 2 and keeps the chosen category.
        assertEquals(base + "?type=2&kindofwork=验收标准", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noticeLineAndEvaluationTileOpenTheirScreens() {
        TestSupport.register(server, "business", MOBILE);
        BusinessCenterActivity center = center();
        TestSupport.tap(center.findViewById(R.id.tvNotify));
        // Only the started activity's class is checked. The center stays current for the next tap.
        TestSupport.follow(center, MessageActivity.class);
        TestSupport.tap(center.findViewById(R.id.ivPingJia));
        WebUIActivity page = TestSupport.follow(center, WebUIActivity.class);
        assertEquals("评价体系", page.getTitle().toString());
        assertEquals("http://www.site.example/GoodCraftsman/api/article/evaluationSystem.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void financeTabAndLabourServiceTileShowNameAndId() {
        TestSupport.register(server, "business", MOBILE);
        // A new center is built for each tab, so the second pass does not start from the first
        // tab's view.
        for (int tab : new int[]{R.id.llFinance, R.id.llFixService}) {
            BusinessCenterActivity center = center();
            TestSupport.tap(center.findViewById(tab));
            ViewGroup container = center.findViewById(R.id.linearlayout_contain);
            // Tapping the tab adds its page as the container's second child.
            TestSupport.waitFor(() -> container.getChildCount() == 2);
            TextView id = container.getChildAt(1).findViewById(R.id.tvId);
            TestSupport.waitFor(() -> ("ID:" + User.getInstance().getUid()).equals(id.getText().toString()));
            assertEquals(MOBILE, ((TextView) container.getChildAt(1).findViewById(R.id.tvname)).getText().toString());
        }
    }

    @Test
    public void guestTappingATileIsSentToLogInAsABusiness() {
        // With no registration, no one is signed in.
        BusinessCenterActivity center = center();
        TestSupport.tap(center.findViewById(R.id.llshigongbaodian));
        Intent gate = TestSupport.waitForNextStarted(center);
        // The gate is checked by its intent alone; LoginActivity is not built.
        assertEquals("com.galtevio.goodcraftsman.ui.activity.user.LoginActivity", gate.getComponent().getClassName());
        assertEquals("business", gate.getStringExtra("loginRole"));
    }

    @Test
    public void onlyBackLeavesTheStandardSystemPage() {
        TestSupport.register(server, "business", MOBILE);
        BusinessCenterActivity center = center();
        TestSupport.tap(center.findViewById(R.id.llbiaozhuntixi));
        TixiFrameActivity page = TestSupport.follow(center, TixiFrameActivity.class);
        // A key other than back must not finish the page.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSlowStoredLoginStillLoadsThePushedRequirements() {
        TestSupport.register(server, "user", "13912345678");
        Need need = server.projects.addNeed(TestSupport.releaseProject(server, "城东新居"), Need.DAY);
        User.getInstance().clear();
        TestSupport.register(server, "business", MOBILE);
        need.businessId = User.getInstance().getUid();
        // Signs out again after login, so opening the center has to go through the stored login.
        User.getInstance().clear();
        TestSupport.login("business", MOBILE);
        User.getInstance().clear();
        // A slow network: the stored login is answered after the home's one-second pause.
        new SingleTask() {
            @Override
            public void onRun() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }.execute();
        ListView list = center().findViewById(R.id.lvBusinessHome);
        // Allows up to TestSupport.waitFor's 15 s for the late login to still fill the list.
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 1);
    }

    @Test
    public void recreatedCenterHasOneHomeTabWhoseTilesWorkAndTheOldNoticesStop() {
        TestSupport.register(server, "business", MOBILE);
        // The server holds one order notice for this business, which the center's notice line
        // shows.
        server.notify(User.getInstance().getUid(), Message.ORDER, "订单", "有新的需求");
        ActivityController<BusinessCenterActivity> controller = Robolectric.buildActivity(BusinessCenterActivity.class).setup();
        AutoTextView oldNotice = controller.get().findViewById(R.id.tvNotify);
        TestSupport.waitFor(() -> "有新的需求".equals(String.valueOf(oldNotice.getText())));
        controller.recreate();
        // Advances the main looper by 4 s, so any timed notice updates still scheduled for the old
        // view would have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // The old view's text is unchanged after the recreation, which shows its updates stopped.
        assertEquals("有新的需求", String.valueOf(oldNotice.getText()));
        BusinessCenterActivity center = controller.get();
        ViewGroup container = center.findViewById(R.id.linearlayout_contain);
        // One child means the recreated center has a single home tab.
        assertEquals(1, container.getChildCount());
        TestSupport.tap(center.findViewById(R.id.llFixService));
        // The tile still works after recreation, adding the service page as a shown second child.
        TestSupport.waitFor(() -> container.getChildCount() == 2 && container.getChildAt(1).isShown());
    }
}
