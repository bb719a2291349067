/*
 * Robolectric tests that seed the stub server's business member with evaluations or a finished
 * project, then check the rows the comment and success-case screens build from them. Each screen
 * is reached the way a member reaches it: through the business center's My tab, the profile, and
 * the matching row. setUp resets shared test state, starts a fresh server and registers a business
 * before each test, and tearDown stops that server. The tests add to the member handle before the
 * screens load, and the screens show those entries, so the handle is what the screens read.
 */
package com.galtevio.goodcraftsman.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.ui.activity.business.BaseInfoSeeCommentActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BaseInfoSuccessCaseActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessCenterActivity;
import com.galtevio.goodcraftsman.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Evaluation;
import stubs.server.Member;
import stubs.server.StubServer;

/** The business's evaluations (paged) and success cases, as the store holds them. */
@RunWith(RobolectricTestRunner.class)
public class CommentsAndCasesTest {
    private StubServer server;
    private Member business;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = StubServer.start();
        TestSupport.register(server, "business", ProfileTest.MOBILE);
        // The business tests set role 2 before opening BusinessCenterActivity, and openProfile
        // then expects BusinessBaseInfoActivity.
        User.getInstance().setUserRole(2);
        business = server.member("business", ProfileTest.MOBILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * When a ListView has header or footer views, its adapter counts them too, so both are
     * subtracted to leave only data rows; for example 20 evaluations plus one header and one
     * footer gives 22 - 1 - 1 = 20.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the row
     * lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsListTheStoredEvaluationsPageByPage() throws Exception {
        // Ratings run 1 + i % 5, so they cycle through 1..5; for i = 25 that is 1 + 0 = 1, the
        // value checked at the top of the list.
        for (int i = 1; i <= 25; i++) {
            business.evaluations.add(new Evaluation("客户" + i, "项目" + i, 1 + i % 5, "评价" + i));
        }
        BusinessBaseInfoActivity profile = ProfileTest.openProfile(BusinessCenterActivity.class, BusinessBaseInfoActivity.class);
        profile.findViewById(R.id.rlCommentmanager).performClick();
        BaseInfoSeeCommentActivity comments = TestSupport.follow(profile, BaseInfoSeeCommentActivity.class);
        ListView list = comments.findViewById(R.id.xlistview);
        // The first page stops at 20 of the 25 stored evaluations; waitFor polls because the list
        // fills after an asynchronous reply.
        TestSupport.waitFor(() -> rows(list) == 20);
        // The first data row sits just after the headers, and it holds evaluation 25, the last one
        // added, so the list runs newest first.
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("客户25", text(newest, R.id.tvName));
        assertEquals("项目25", text(newest, R.id.tvProjectName));
        assertEquals("评价25", text(newest, R.id.tvComment));
        assertEquals(1, ((RatingBar) newest.findViewById(R.id.quality_ratingBar)).getRating(), 0);
        // Index 24 is the last evaluation added (i = 25); its time is formatted with
        // Utils.formatDate so the expected string follows whatever format that method produces.
        Evaluation e = business.evaluations.get(24);
        assertEquals(Utils.formatDate(e.createdAt), text(newest, R.id.tvTime));

        // Tapping the footer loads the next page, which holds the remaining 5 and brings the total
        // to 25; the last data row (offset 24) is then customer 1, the oldest.
        comments.findViewById(R.id.xlistview_footer_content).performClick();
        TestSupport.waitFor(() -> rows(list) == 25);
        View oldest = list.getAdapter().getView(list.getHeaderViewsCount() + 24, null, list);
        assertEquals("客户1", text(oldest, R.id.tvName));
    }

    @Test
    public void successCasesListTheFinishedProjects() throws Exception {
        // The id and both times are stored as strings; the times are millisecond values that the
        // row shows through Utils.formatDate.
        business.finishedProjects.add(new JSONObject().put("id", "7").put("projectName", "滨江花园翻新")
                .put("province", "浙江省").put("city", "杭州市").put("region", "滨江区").put("address", "江南大道1号")
                .put("startDate", "1704067200000").put("endDate", "1711929600000"));
        BusinessBaseInfoActivity profile = ProfileTest.openProfile(BusinessCenterActivity.class, BusinessBaseInfoActivity.class);
        profile.findViewById(R.id.rlSuccessCase).performClick();
        BaseInfoSuccessCaseActivity cases = TestSupport.follow(profile, BaseInfoSuccessCaseActivity.class);
        ListView list = cases.findViewById(R.id.xlistview);
        TestSupport.waitFor(() -> rows(list) == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("滨江花园翻新", text(row, R.id.tvName));
        // The order-number row puts a fixed label before the project id "7".
        assertEquals("订单编号：7", text(row, R.id.tvOrderNum));
        // The four address parts are joined with no separator here, unlike the comma-joined
        // address on the profile screens.
        assertEquals("浙江省杭州市滨江区江南大道1号", text(row, R.id.tvaddress));
        assertEquals(Utils.formatDate(1704067200000L), text(row, R.id.tvStartTime));
        assertEquals(Utils.formatDate(1711929600000L), text(row, R.id.tvEndTime));
    }
}
