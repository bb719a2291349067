/*
 * Drives a customer's search for businesses through the app's screens against a StubServer started
 * fresh for each test. Businesses are registered first and then edited directly on the server's
 * Member records. The customer registers last, so the app stays signed in as the customer.
 * Requirements are either created on the server or pushed through HttpUtils. Each test then opens
 * ShowBusinessActivity, SelectBusinessActivity, BusinessInfoActivity or BusinessCenterActivity and
 * waits through TestSupport on list rows, toasts and started intents. Tests that stop the server
 * start a new one before they end, because tearDown stops it again.
 */
package com.galtevio.goodcraftsman.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.okhttp.model.SelectedPushMemberPost;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.BusinessInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CustomerCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.ShowBusinessActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.fragment.CommentFragment;
import com.galtevio.goodcraftsman.ui.activity.project.SelectBusinessActivity;
import com.galtevio.goodcraftsman.utils.HttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.Evaluation;
import stubs.server.Member;
import stubs.server.Message;
import stubs.server.Need;
import stubs.server.Project;
import stubs.server.StubServer;

/** Finding businesses from the customer's home and from a requirement, and pushing the requirement to one. */
@RunWith(RobolectricTestRunner.class)
public class FindBusinessTest {
    private static final String CUSTOMER = "13812345678";
    /**
     * Reassigned by the tests that stop the server mid-test, so that tearDown stops the instance
     * that is running.
     */
    private StubServer server;
    /**
     * Kept in registration order. Its size gives the next business's mobile number, and tests
     * index it to compare the ids a requirement was pushed to.
     */
    private final List<Member> businesses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts and before any registration, so the user and database left
        // by an earlier test are gone.
        TestSupport.reset();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // Tests that stop the server start a new one before returning, so this call always has a
        // running server to stop.
        server.stop();
    }

    /** Registers a business verified as the company name of the type, in the city. */
    private Member business(String name, String province, String city, String type) {
        // The count is padded to eight digits, so the first business gets "13900000000" and the
        // second "13900000001". Each business therefore gets its own eleven-digit number.
        String mobile = "139" + String.format("%08d", businesses.size());
        TestSupport.register(server, "business", mobile);
        // register leaves the app signed in as this business. Its final wait only checks isLogin,
        // so without this clear the next registration's wait would pass at once.
        User.getInstance().clear();
        // These fields are written after registration on the server's record. The app sees them
        // only in responses it fetches later, such as the business lists.
        Member m = server.member("business", mobile);
        m.companyName = name;
        m.province = province;
        m.city = city;
        m.authType = type;
        businesses.add(m);
        return m;
    }

    /** Registers the customer; from here on the app is signed in as the customer. */
    private void customer() {
        TestSupport.register(server, "user", CUSTOMER);
        // Role 1 is set here for the customer, while the business login in
        // pushingARequirementReachesTheBusinesssHomeList sets 2.
        User.getInstance().setUserRole(1);
    }

    /** A requirement of a project the customer released. */
    private Need need(Project p, String name) {
        // Created on the server directly rather than through the app. The name is written
        // afterwards onto the returned server object.
        Need n = server.projects.addNeed(p, Need.DAY);
        n.name = name;
        return n;
    }

    /** Pushes the requirement to the business as SelectBusinessActivity sends it. */
    private static void push(Need n, Member business) {
        SelectedPushMemberPost post = new SelectedPushMemberPost();
        // Takes the uid of whoever is signed in, so it must run after customer().
        post.setUid(User.getInstance().getUid());
        post.setProjectNeedId(n.id);
        post.setMemberId(business.id);
        assertTrue(HttpUtils.selectedPushMember(post).getSuccess());
    }

    /** Opens the business list from the home tile of the customer's center. */
    private ShowBusinessActivity openFromHome() {
        CustomerCenterActivity center = TestSupport.start(CustomerCenterActivity.class, new Intent());
        View[] tile = new View[1];
        // The tile is looked up inside the wait because the center's home content may not exist
        // yet. The array lets the lambda hand the found view out.
        TestSupport.waitFor(() -> (tile[0] = center.findViewById(R.id.llzhuangshiguwen)) != null);
        // tap resets ClickUtils' clock first, so this tap is not dropped as following too soon
        // after an earlier one.
        TestSupport.tap(tile[0]);
        return TestSupport.follow(center, ShowBusinessActivity.class);
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.xlistview);
    }

    /** The company names the list shows, in order. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < TestSupport.rows(list).getCount(); i++) {
            // Passing a null convertView inflates a fresh row for each position. The names
            // therefore come from the adapter's data even for rows the list has not laid out.
            names.add(TestSupport.text(TestSupport.rows(list).getView(i, null, list), R.id.tvCompanyName));
        }
        return names;
    }

    private static void waitForNames(ListView list, String... expected) {
        // Compares the whole ordered list, so it returns only when exactly these names show in
        // this order. With no names given, it waits for an empty list.
        TestSupport.waitFor(() -> names(list).equals(Arrays.asList(expected)));
    }

    /** Taps the list's row (from 0), below the list's header. */
    private static void tapRow(ListView list, int row) {
        // With one header view, row 0 is adapter position 1.
        TestSupport.tapItem(list, row + list.getHeaderViewsCount());
    }

    /** Taps a row of SelectBusinessActivity and confirms the dialog it asks. */
    private static void choose(SelectBusinessActivity select, int row) {
        tapRow(list(select), row);
        assertTrue(TestSupport.dialogShows("是否确定选择该商家"));
        // Clicks the positive button of the dialog that dialogShows just checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_postive).performClick();
    }

    @Test
    public void recommendedBusinessesForACityAndType() {
        business("京城装饰", "北京市", "北京市", "劳务公司");
        business("京城施工队", "北京市", "北京市", "施工队");
        business("沪上装饰", "上海市", "上海市", "劳务公司");
        customer();
        ShowBusinessActivity show = openFromHome();
        ListView list = list(show);
        // Before any filter, all three businesses show in registration order.
        waitForNames(list, "京城装饰", "京城施工队", "沪上装饰");

        // Confirms whatever the wheels start on, and the next assertion expects that to be "北京市".
        // That filters out the business registered in "上海市".
        TestSupport.pickAddress(show, R.id.tvAddress);
        assertEquals("北京市", TestSupport.text(show.getWindow().getDecorView(), R.id.tvAddress));
        waitForNames(list, "京城装饰", "京城施工队");

        // Keeps tapping until the type popup is showing with a ListView as its content. tap resets
        // the click clock each time, so a repeated tap is not dropped.
        TestSupport.waitFor(() -> {
            TestSupport.tap(show.findViewById(R.id.tvRecruiting));
            return TestSupport.popup() != null && TestSupport.popup().isShowing()
                    && TestSupport.popup().getContentView() instanceof ListView;
        });
        // Position 1 of the popup list is the type "施工队", which the label then shows, and only
        // "京城施工队" remains.
        TestSupport.tapItem((ListView) TestSupport.popup().getContentView(), 1);
        assertEquals("施工队", TestSupport.text(show.getWindow().getDecorView(), R.id.tvRecruiting));
        waitForNames(list, "京城施工队");
    }

    @Test
    public void selfSelectedTabListsTheBusinessesPushedTo() {
        business("甲装饰", "北京市", "北京市", "劳务公司");
        business("乙装饰", "北京市", "北京市", "劳务公司");
        customer();
        Need need = need(TestSupport.releaseProject(server, "城东新居"), "水电改造");
        SelectBusinessActivity select = TestSupport.start(SelectBusinessActivity.class,
                new Intent().putExtra("requestmentId", need.id));
        waitForNames(list(select), "甲装饰", "乙装饰");
        select.findViewById(R.id.tvSelfSelect).performClick();
        // No requirement has been pushed yet, so the self-selected tab waits for an empty list.
        waitForNames(list(select));

        select.findViewById(R.id.tvRecommand).performClick();
        waitForNames(list(select), "甲装饰", "乙装饰");
        // Row 1 is "乙装饰", the second business.
        choose(select, 1);
        TestSupport.waitFor(() -> "选择成功,等待商家接单".equals(ShadowToast.getTextOfLatestToast()));
        select.findViewById(R.id.tvSelfSelect).performClick();
        waitForNames(list(select), "乙装饰");

        // The same business again: the stand-in refuses, and the tab's row is the one pushed to.
        choose(select, 0);
        TestSupport.waitFor(() -> "已选择商家，不能重复选择".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second push must not add an id, so only the second business's id remains.
        assertEquals(List.of(businesses.get(1).id), need.pushedTo);
    }

    @Test
    public void tappingARowOnEachTabOpensThatBusiness() {
        Member first = business("甲装饰", "北京市", "北京市", "劳务公司");
        Member second = business("乙装饰", "北京市", "北京市", "劳务公司");
        customer();
        push(need(TestSupport.releaseProject(server, "城东新居"), "水电改造"), second);
        ShowBusinessActivity show = openFromHome();
        ListView list = list(show);
        waitForNames(list, "甲装饰", "乙装饰");
        tapRow(list, 0);
        // waitForNextStarted removes the intent it returns. The follow below therefore sees the
        // intent from the second tap, not this one.
        assertEquals(first.id, TestSupport.waitForNextStarted(show).getStringExtra("businessId"));

        show.findViewById(R.id.tvSelfSelect).performClick();
        waitForNames(list, "乙装饰");
        tapRow(list, 0);
        BusinessInfoActivity info = TestSupport.follow(show, BusinessInfoActivity.class);
        TestSupport.waitFor(() -> "乙装饰".equals(TestSupport.text(info.getWindow().getDecorView(), R.id.tvName)));
        assertEquals("ID:" + second.id, TestSupport.text(info.getWindow().getDecorView(), R.id.tvId));
    }

    @Test
    public void businessInfoShowsProfileSuccessCasesAndComments() throws Exception {
        Member m = business("甲装饰", "北京市", "北京市", "劳务公司");
        // Set on the server before the customer opens the screen, so the first load already
        // carries the profile, one finished project and one evaluation.
        m.profile = "十年家装经验";
        m.finishedProjects.add(new JSONObject().put("id", "7").put("projectName", "滨江花园翻新"));
        m.evaluations.add(new Evaluation("王先生", "滨江花园翻新", 5, "做工细致"));
        customer();
        BusinessInfoActivity info = TestSupport.start(BusinessInfoActivity.class, new Intent().putExtra("businessId", m.id));
        View screen = info.getWindow().getDecorView();
        TestSupport.waitFor(() -> "十年家装经验".equals(TestSupport.text(screen, R.id.tvInterduce)));
        assertEquals("甲装饰", TestSupport.text(screen, R.id.tvName));
        ListView cases = screen.findViewById(R.id.xlistview);
        TestSupport.waitFor(() -> TestSupport.rows(cases).getCount() == 1);
        assertEquals("滨江花园翻新", TestSupport.text(TestSupport.rows(cases).getView(0, null, cases), R.id.tvName));

        // Opens the comments, which show up as a CommentFragment.
        info.findViewById(R.id.llComment).performClick();
        ListView[] comments = new ListView[1];
        TestSupport.waitFor(() -> {
            // The fragment's view may be created after the click, so the search runs again on each
            // poll until that view's list has its one row.
            for (Fragment f : info.getFragmentManager().getFragments()) {
                if (f instanceof CommentFragment && f.getView() != null) {
                    comments[0] = f.getView().findViewById(R.id.xlistview);
                }
            }
            return comments[0] != null && TestSupport.rows(comments[0]).getCount() == 1;
        });
        View row = TestSupport.rows(comments[0]).getView(0, null, comments[0]);
        assertEquals("王先生", TestSupport.text(row, R.id.tvName));
        assertEquals("做工细致", TestSupport.text(row, R.id.tvComment));
    }

    @Test
    public void pushingARequirementReachesTheBusinesssHomeList() {
        Member m = business("甲装饰", "北京市", "北京市", "劳务公司");
        customer();
        Need need = need(TestSupport.releaseProject(server, "城东新居"), "水电改造");
        SelectBusinessActivity select = TestSupport.start(SelectBusinessActivity.class,
                new Intent().putExtra("requestmentId", need.id));
        waitForNames(list(select), "甲装饰");
        choose(select, 0);
        TestSupport.waitFor(() -> "选择成功,等待商家接单".equals(ShadowToast.getTextOfLatestToast()));
        // Pushing through the screen leaves an order message for the business whose content names
        // both the project and the requirement.
        Message order = server.messagesOf(m.id).get(0);
        assertEquals(Message.ORDER, order.mtype);
        assertTrue(order.content, order.content.contains("城东新居") && order.content.contains("水电改造"));

        // Clearing first makes login's isLogin wait reflect the business's own login, not the
        // customer's session.
        User.getInstance().clear();
        TestSupport.login("business", m.mobile);
        User.getInstance().setUserRole(2);
        BusinessCenterActivity center = TestSupport.start(BusinessCenterActivity.class, new Intent());
        ListView home = center.findViewById(R.id.lvBusinessHome);
        TestSupport.waitFor(() -> TestSupport.rows(home).getCount() == 1);
        assertEquals("水电改造", TestSupport.text(TestSupport.rows(home).getView(0, null, home), R.id.tvTitleName));
    }

    @Test
    public void aSecondPageAppends() {
        // 25 businesses, one more page than the 20 rows that first show.
        for (int i = 1; i <= 25; i++) {
            business("商家" + i, "北京市", "北京市", "劳务公司");
        }
        customer();
        Project p = TestSupport.releaseProject(server, "城东新居");
        for (int i = 0; i < 22; i++) {
            // Business i gets need i, so businesses 0 to 21 ("商家1" to "商家22") have each been
            // pushed one requirement.
            push(need(p, "需求" + i), businesses.get(i));
        }
        ShowBusinessActivity show = openFromHome();
        ListView list = list(show);
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 20);
        show.findViewById(R.id.tvSelfSelect).performClick();
        // The self-selected tab lists the latest push first, so row 0 is "商家22".
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 20 && names(list).get(0).equals("商家22"));
        show.findViewById(R.id.xlistview_footer_content).performClick();
        // The footer loads the rest: 20 + 2 = 22 rows, ending with "商家1", the first business
        // registered.
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 22);
        assertEquals("商家1", names(list).get(21));
        tapRow(list, 21);
        // Row 21 is "商家1", so the intent carries the id of businesses.get(0).
        assertEquals(businesses.get(0).id, TestSupport.waitForNextStarted(show).getStringExtra("businessId"));

        Need need = need(p, "油漆");
        SelectBusinessActivity select = TestSupport.start(SelectBusinessActivity.class,
                new Intent().putExtra("requestmentId", need.id));
        ListView rows = list(select);
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 20);
        select.findViewById(R.id.xlistview_footer_content).performClick();
        // The recommendation list keeps registration order: 20 rows, then 20 + 5 = 25 after the
        // footer tap.
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 25);
        assertEquals("商家1", names(rows).get(0));
        // Row 24 on the second page is "商家25", which is businesses.get(24).
        choose(select, 24);
        TestSupport.waitFor(() -> "选择成功,等待商家接单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(businesses.get(24).id), need.pushedTo);
    }

    @Test
    public void aFailedRefreshKeepsTheListedBusinesses() throws Exception {
        business("京城装饰", "北京市", "北京市", "劳务公司");
        customer();
        ShowBusinessActivity show = openFromHome();
        waitForNames(list(show), "京城装饰");
        // With the server stopped, the refresh fails.
        server.stop();
        // Clears earlier toasts, so the wait below sees only the toast raised by this failed
        // refresh.
        ShadowToast.reset();
        show.findViewById(R.id.tvRecommand).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_code_message_unknown),
                ShadowToast.getTextOfLatestToast());
        // The failure leaves the rows already listed in place.
        waitForNames(list(show), "京城装饰");
        // A new server lets tearDown's stop succeed.
        server = StubServer.start();
    }

    @Test
    public void businessInfoRecreatedShowsTheSameBusinessOnceAndLeavingItEarlyIsQuiet() throws Exception {
        Member m = business("甲装饰", "北京市", "北京市", "劳务公司");
        m.finishedProjects.add(new JSONObject().put("id", "7").put("projectName", "滨江花园翻新"));
        m.evaluations.add(new Evaluation("王先生", "滨江花园翻新", 5, "做工细致"));
        customer();
        Intent intent = new Intent().putExtra("businessId", m.id);
        ActivityController<BusinessInfoActivity> controller = Robolectric.buildActivity(BusinessInfoActivity.class, intent).setup();
        controller.get().findViewById(R.id.llComment).performClick();
        // Runs the main-looper work queued by the comment click before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        BusinessInfoActivity info = controller.get();
        TestSupport.waitFor(() -> {
            int loaded = 0;
            for (Fragment f : info.getFragmentManager().getFragments()) {
                ListView rows = f.getView() == null ? null : f.getView().findViewById(R.id.xlistview);
                // Counts fragments whose list holds exactly one row. The cases list and the
                // comments list must both reach that.
                loaded += rows != null && TestSupport.rows(rows).getCount() == 1 ? 1 : 0;
            }
            return loaded == 2;
        });
        // Two children mean the recreated screen added no duplicate pages to its container.
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.linearlayout_contain)).getChildCount());

        server.stop();
        // A slow network: the app's workers are all still busy when the screen asks.
        TestSupport.keepUiWorkersBusy();
        // The second screen is destroyed right after setup, while its requests are still queued.
        Robolectric.buildActivity(BusinessInfoActivity.class, intent).setup().pause().stop().destroy();
        long end = System.currentTimeMillis() + 3000;
        // Idles the main looper for 3 s, past the 1.5 s sleeps, so any late results are posted
        // after the destroy. The test passes if none of them throws.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        server = StubServer.start();
    }
}
