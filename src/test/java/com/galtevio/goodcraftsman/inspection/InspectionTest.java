/*
 * Robolectric tests of a requirement's inspection flow, run against a StubServer. In setUp a
 * customer releases a project with one day-work need, a business account is registered, and that
 * business is attached to the need directly on the server; each test then starts logged in as the
 * business. as() switches the logged-in role, and inspections() reaches the need's inspection list
 * through its detail screen. Each test drives the apply, reject, accept and cancel dialogs, then
 * checks rows, toasts, and the Check objects in server.progress.checks. Those Check objects are
 * changed in place by the server, so a test can keep a reference and wait on its fields.
 */
package com.galtevio.goodcraftsman.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.okhttp.model.AddProjectNeedCheckPost;
import com.galtevio.goodcraftsman.ui.activity.business.BaseInfoSeeCommentActivity;
import com.galtevio.goodcraftsman.ui.activity.business.WebUIActivity;
import com.galtevio.goodcraftsman.ui.activity.inspec.UserInspecActivity;
import com.galtevio.goodcraftsman.ui.activity.project.RequestmentDetailInfoActivity;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.Check;
import stubs.server.Need;
import stubs.server.StubServer;

/** Inspection of a requirement: the business applies, the customer rejects or accepts and pays. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {
    /**
     * Mobiles of the customer and the business; as() chooses between them by role.
     */
    private static final String CUSTOMER = "13812345678", BUSINESS = "13900001111";
    private StubServer server;
    /**
     * Released by the customer in setUp and linked to the business there, so every test works on
     * this one requirement.
     */
    private Need need;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = StubServer.start();
        TestSupport.register(server, "user", CUSTOMER);
        // Released while the customer from the register call above is logged in; the JSON holds
        // one work item with count 2 and personDay 3.
        need = TestSupport.releaseNeed(TestSupport.releaseProject(server, "城东新居"), Need.DAY, "厨卫水电改造",
                "[{\"kindOfWork\":\"水电工\",\"workerLevel\":\"高级工\",\"count\":\"2\",\"personDay\":\"3\"}]");
        // Clearing the singleton before the second register keeps the business from registering
        // inside the customer's session.
        User.getInstance().clear();
        TestSupport.register(server, "business", BUSINESS);
        // Set on the server's own Need object, so the business is linked to the need without going
        // through any screen.
        need.businessId = server.member("business", BUSINESS).id;
        as("business");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void as(String role) {
        User.getInstance().clear();
        TestSupport.login(role, role.equals("user") ? CUSTOMER : BUSINESS);
        // The role is set after login, so the singleton ends with 1 for "user" and 2 for anything
        // else, whatever login left there.
        User.getInstance().setUserRole(role.equals("user") ? 1 : 2);
    }

    /** The requirement's inspection records, from its detail screen. */
    private UserInspecActivity inspections(int records) {
        RequestmentDetailInfoActivity detail = TestSupport.start(RequestmentDetailInfoActivity.class,
                new Intent().putExtra("requestmentId", need.id).putExtra("projectId", need.project.id));
        detail.findViewById(R.id.tvinspec).performClick();
        UserInspecActivity screen = TestSupport.follow(detail, UserInspecActivity.class);
        ListView list = screen.findViewById(R.id.lvlistview);
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == records);
        return screen;
    }

    private static View record(UserInspecActivity screen) {
        ListView list = screen.findViewById(R.id.lvlistview);
        // Row 0 is built fresh with a null convertView; each call returns a new view, not the one
        // on screen.
        return TestSupport.rows(list).getView(0, null, list);
    }

    /** Fills the application dialog and taps the button. */
    private static void apply(UserInspecActivity screen, String progress, String money, String remark, int button) {
        screen.findViewById(R.id.tvRelease).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etProgress)).setText(progress);
        ((EditText) d.findViewById(R.id.etMoney)).setText(money);
        ((EditText) d.findViewById(R.id.etContent)).setText(remark);
        d.findViewById(button).performClick();
    }

    /** The customer accepts the record with three ratings and a comment. */
    private static void accept(UserInspecActivity screen, String comment) {
        record(screen).findViewById(R.id.btninspec).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Idling lays out the dialog, so the widths read below are real.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.rb1, R.id.rb2, R.id.rb3}) {
            // Each bar is as wide as its five stars ask.
            RatingBar bar = d.findViewById(id);
            int shown = bar.getWidth();
            bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // If a bar were stretched or squeezed by its layout, its laid-out width would differ
            // from the width it measures to on its own.
            assertEquals(bar.getMeasuredWidth(), shown);
        }
        ((RatingBar) d.findViewById(R.id.rb1)).setRating(5);
        ((RatingBar) d.findViewById(R.id.rb2)).setRating(4);
        ((RatingBar) d.findViewById(R.id.rb3)).setRating(5);
        ((EditText) d.findViewById(R.id.etContent)).setText(comment);
        d.findViewById(R.id.tv_postive).performClick();
        // Waits for the accept to reach the server and come back as the success toast.
        TestSupport.waitFor(() -> "验收成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anInspectionIsAppliedForRejectedResubmittedAndAcceptedIntoAnEvaluation() {
        // The list starts empty because no check has been applied for yet.
        UserInspecActivity screen = inspections(0);
        apply(screen, "50", "1000", "水电完工", R.id.tv_postive);
        TestSupport.waitFor(() -> TestSupport.rows(screen.findViewById(R.id.lvlistview)).getCount() == 1);
        // A new application is shown to the business with the status 已确认.
        assertEquals("已确认", TestSupport.text(record(screen), R.id.tvStatus));
        // The server keeps mutating this same object, so later steps wait on check.status
        // directly.
        Check check = server.progress.checks.get(0);
        assertEquals("1000", check.money);

        as("user");
        UserInspecActivity customer = inspections(1);
        // The customer's row shows the amount with a ￥ sign in front.
        assertEquals("￥1000", TestSupport.text(record(customer), R.id.tvMoney));
        record(customer).findViewById(R.id.btnReject).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etContent)).setText("插座位置不对");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_postive).performClick();
        // The rejection is sent asynchronously; the wait ends when the server marks the check
        // REJECTED.
        TestSupport.waitFor(() -> Check.REJECTED.equals(check.status));

        as("business");
        View rejected = record(inspections(1));
        assertEquals("拒绝验收", TestSupport.text(rejected, R.id.tvStatus));
        // The rejection reason comes back to the business's row with the prefix "评价：".
        assertEquals("评价：插座位置不对", TestSupport.text(rejected, R.id.tvpingjia));
        // On a rejected record the same button is relabelled to resubmit, and clicking it sends
        // the check back to APPLIED.
        assertEquals("重新提交", TestSupport.text(rejected, R.id.btninspec));
        rejected.findViewById(R.id.btninspec).performClick();
        TestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Check.APPLIED, check.status);

        as("user");
        customer = inspections(1);
        accept(customer, "做工细致");
        assertEquals(Check.ACCEPTED, check.status);
        // The middle bar's rating of 4 is stored in the sigongzhiliang field.
        assertEquals(4, check.sigongzhiliang);

        as("business");
        // Started with an empty intent, the screen lists the evaluations of the logged-in
        // business.
        BaseInfoSeeCommentActivity comments = TestSupport.start(BaseInfoSeeCommentActivity.class, new Intent());
        ListView list = comments.findViewById(R.id.xlistview);
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 1);
        View evaluation = TestSupport.rows(list).getView(0, null, list);
        // The name column shows the customer's mobile.
        assertEquals(CUSTOMER, TestSupport.text(evaluation, R.id.tvName));
        assertEquals("城东新居", TestSupport.text(evaluation, R.id.tvProjectName));
        assertEquals("做工细致", TestSupport.text(evaluation, R.id.tvComment));
        assertEquals(5, server.member("business", BUSINESS).evaluations.get(0).stars);
    }

    @Test
    public void acceptingOpensThePayPageWhichStaysUnpaid() throws Exception {
        AddProjectNeedCheckPost post = new AddProjectNeedCheckPost();
        post.setUid(User.getInstance().getUid());
        post.setProjectNeedId(need.id);
        post.setMoney("2640");
        post.setPercentage("100");
        post.setNeedRemark("全部完工");
        // The check is created through HttpUtils as the logged-in business, skipping the dialog;
        // the call returns once the server has answered.
        assertTrue(HttpUtils.addProjectNeedCheck(post).getSuccess());
        Check check = server.progress.checks.get(0);

        as("user");
        UserInspecActivity customer = inspections(1);
        accept(customer, "按时完工");
        Intent opened = TestSupport.waitForNextStarted(customer);
        // titleType 2 is the value the accept step sends with the page it opens.
        assertEquals(2, opened.getIntExtra("titleType", 0));
        WebUIActivity pay = TestSupport.start(WebUIActivity.class, opened);
        String url = shadowOf((WebView) pay.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The web view loads the pay page path with this check's id as ProjectNeedCheckID.
        assertTrue(url.endsWith("/GoodCraftsman/alipay/pay.html?ProjectNeedCheckID=" + check.id));

        // The billing stand-in answers plain http on the page's path: unpaid, whatever the app does.
        String page = read("http://www.craftpay.example/GoodCraftsman/alipay/pay.html?ProjectNeedCheckID=" + check.id);
        // page is passed as the failure message, so a failed assertion prints what the server
        // returned.
        assertTrue(page, page.contains("￥2640") && page.contains("未付款"));
        // Opening the pay page does not mark the check paid.
        assertFalse(check.paid);
        // Only markPaid on the server flips the page's state, which the next read confirms.
        server.progress.markPaid(check.id);
        assertTrue(read("http://www.craftpay.example/GoodCraftsman/alipay/pay.html?ProjectNeedCheckID=" + check.id).contains("已付款"));
    }

    private static String read(String url) throws Exception {
        // try-with-resources closes the stream; decoding as UTF-8 keeps the ￥ sign and the Chinese
        // text comparable.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void applyingWithAnEmptyAmountGetsItsToastAndCancelSendsNothing() throws Exception {
        UserInspecActivity screen = inspections(0);
        apply(screen, "50", "", "水电完工", R.id.tv_postive);
        // An empty amount is stopped on the device with a toast.
        assertEquals("请填写申请金额", ShadowToast.getTextOfLatestToast());
        // The second dialog is filled correctly but cancelled with tv_negative.
        apply(screen, "50", "1000", "水电完工", R.id.tv_negative);
        // Waiting 300 ms gives any request from the two dialogs time to reach the server before
        // the list is checked for being empty.
        Thread.sleep(300);
        assertTrue(server.progress.checks.isEmpty());
    }

    @Test
    public void pullingUpShowsTheRecordsAfterTheFirstTwenty() {
        // 21 checks with percentages 1 to 21 and remarks 第1次验收 to 第21次验收; the list shows 20 rows
        // until more are loaded.
        for (int i = 1; i <= 21; i++) {
            AddProjectNeedCheckPost post = new AddProjectNeedCheckPost();
            post.setUid(User.getInstance().getUid());
            post.setProjectNeedId(need.id);
            post.setMoney("10");
            post.setPercentage(String.valueOf(i));
            post.setNeedRemark("第" + i + "次验收");
            assertTrue(HttpUtils.addProjectNeedCheck(post).getSuccess());
        }
        UserInspecActivity screen = inspections(20);
        // Clicking the footer loads the next page, adding the 21st row.
        screen.findViewById(R.id.xlistview_footer_content).performClick();
        ListView list = screen.findViewById(R.id.lvlistview);
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 21);
        // Row 20, the last, holds the first check posted, so the list runs newest first: check 21
        // is at row 0 and check 1 at row 20.
        assertEquals("验收说明：第1次验收", TestSupport.text(TestSupport.rows(list).getView(20, null, list), R.id.tvyanshoushuoming));
    }

    @Test
    public void cancellingTheAcceptDialogTellsItsCancelListener() {
        // A one-element array lets the lambda write a result that the test can read afterwards.
        String[] told = new String[1];
        // The listener receives the typed content and the first bar's rating; the lambda joins
        // them into one string.
        DialogUitls.showAgreeInspecDialog(inspections(0), "80", "1200", null, (content, rb1, rb2, rb3) -> told[0] = content + rb1);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etContent)).setText("再看看");
        d.findViewById(R.id.tv_negative).performClick();
        // rb1 was never touched, so its float rating 0.0 is appended as "0.0".
        assertEquals("再看看0.0", told[0]);
        assertFalse(d.isShowing());
    }
}
