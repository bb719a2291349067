/*
 * Tests a requirement of a released project as its customer sees and edits it, under Robolectric
 * against a StubServer created fresh for each test. setUp registers a role-1 user and releases one
 * project. The day and measure helpers attach a DAY or MEASURE need with JSON lines to that
 * project, and openDetail reaches the requirement from the project's info screen. The list screens
 * are often built through an ActivityController from the intent the detail screen started. That
 * lets a test pause the list while an add or modify screen is in front and resume it afterwards,
 * as returning to it would. Assertions read both the prices shown and the lines and sumPrice the
 * server stored.
 */
package com.galtevio.goodcraftsman.requirement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.activity.project.AddMeasureRequirementsActivity;
import com.galtevio.goodcraftsman.ui.activity.project.DayRequirementsListActivity;
import com.galtevio.goodcraftsman.ui.activity.project.MeasureRequirementsListActivity;
import com.galtevio.goodcraftsman.ui.activity.project.MeasureRequirementsListDetailActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ModifyMeasureRequirementsActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ProjectInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.project.RelyDayLoadDetailActivity;
import com.galtevio.goodcraftsman.ui.activity.project.RequestmentDetailInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.Need;
import stubs.server.Project;
import stubs.server.StubServer;

/** A released requirement's detail and its lines, viewed and changed by the project's customer. */
@RunWith(RobolectricTestRunner.class)
public class RequirementDetailTest {
    /**
     * New for each test, so needs and queued failures in failNext do not carry over.
     */
    private StubServer server;
    /**
     * The one project every need in a test belongs to; openDetail finds a need's row by its index
     * in project.needs.
     */
    private Project project;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = StubServer.start();
        TestSupport.register(server, "user", "13812345678");
        User.getInstance().setUserRole(1);
        project = TestSupport.releaseProject(server, "城东新居");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Need day() {
        // Two day lines: 2 workers for 3 days, and 1 worker for 2 days. The tests read 440 as the
        // first line's single price, and 440 × 2 × 3 = 2640 is its sum.
        return TestSupport.releaseNeed(project, Need.DAY, "厨卫水电改造",
                "[{\"kindOfWork\":\"水电工\",\"workerLevel\":\"高级工\",\"count\":\"2\",\"personDay\":\"3\"},"
                        + "{\"kindOfWork\":\"木工\",\"workerLevel\":\"技师\",\"count\":\"1\",\"personDay\":\"2\"}]");
    }

    /** Workload lines of these services: S113 石膏板吊顶 10 (120), S114 衣柜制作 2 (680), S107 地砖铺贴 20 (65), S115 旧吊顶拆除 5 (20). */
    private Need measure(String... ids) {
        // Each id becomes a line with its count from the table in the Javadoc. An id missing from
        // the table gets the count "null", since Map.get returns null and concatenation prints it.
        // Ids may repeat, giving separate lines for one service.
        List<String> lines = new ArrayList<>();
        for (String id : ids) {
            lines.add("{\"id\":\"" + id + "\",\"count\":\"" + Map.of("S113", 10, "S114", 2, "S107", 20, "S115", 5).get(id) + "\"}");
        }
        // Joins the lines into a JSON array; for example, measure("S113") gives
        // [{"id":"S113","count":"10"}].
        return TestSupport.releaseNeed(project, Need.MEASURE, "全屋木作", "[" + String.join(",", lines) + "]");
    }

    /** From the project's info screen, the requirement's row. */
    private RequestmentDetailInfoActivity openDetail(Need need) {
        ProjectInfoActivity info = TestSupport.start(ProjectInfoActivity.class, new Intent().putExtra("projectId", project.id));
        ListView rows = info.findViewById(R.id.lvProject);
        // Waits for every need of the project to be listed, then taps the row at the need's index
        // in project.needs; this relies on the screen listing needs in that order.
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == project.needs.size());
        TestSupport.rows(rows).getView(project.needs.indexOf(need), null, rows).performClick();
        RequestmentDetailInfoActivity detail = TestSupport.follow(info, RequestmentDetailInfoActivity.class);
        // The detail screen is ready once it shows the need's title.
        TestSupport.waitFor(() -> need.title.equals(TestSupport.text(detail.getWindow().getDecorView(), R.id.tvNeedName)));
        return detail;
    }

    private <T extends Activity> T lines(Need need, Class<T> clazz) {
        RequestmentDetailInfoActivity detail = openDetail(need);
        // btnStandardSystemSupport opens the lines screen for the need's pay type; clazz must be
        // that screen, since follow expects that activity.
        detail.findViewById(R.id.btnStandardSystemSupport).performClick();
        return TestSupport.follow(detail, clazz);
    }

    private static View row(ListView list, int position) {
        // Binds a fresh view with no convertView, so the row shows the adapter's current data for
        // that position.
        return TestSupport.rows(list).getView(position, null, list);
    }

    @Test
    public void theDetailShowsTheStoredRequirementAndOpensTheLinesOfItsPayType() {
        Need byDay = day(), byWorkload = measure("S113");
        RequestmentDetailInfoActivity detail = openDetail(byDay);
        View root = detail.getWindow().getDecorView();
        assertEquals("城东新居", TestSupport.text(root, R.id.tvProjectName));
        assertEquals("厨卫水电改造", TestSupport.text(root, R.id.tvNeedRequest));
        assertEquals("自带材料", TestSupport.text(root, R.id.tvRemark));
        assertEquals("查看验收", TestSupport.text(root, R.id.tvinspec));
        detail.findViewById(R.id.btnStandardSystemSupport).performClick();
        // The started intent is checked instead of followed: it must name the day list and carry
        // the need's id as requestmentId.
        Intent opened = TestSupport.waitForNextStarted(detail);
        assertEquals(DayRequirementsListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(byDay.id, opened.getStringExtra("requestmentId"));

        assertEquals("全屋木作施工", TestSupport.text(openDetail(byWorkload).getWindow().getDecorView(), R.id.tvNeedName));
        // The measure need opens the workload list instead.
        lines(byWorkload, MeasureRequirementsListActivity.class);
    }

    @Test
    public void anEditedDayLineIsSavedAndPricedAgain() throws Exception {
        Need need = day();
        ActivityController<DayRequirementsListActivity> controller = Robolectric.buildActivity(DayRequirementsListActivity.class,
                TestSupport.waitForNextStarted(openDetailAndTapLines(need))).setup();
        DayRequirementsListActivity list = controller.get();
        ListView rows = list.findViewById(R.id.lvWorkLoad);
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 2);
        // The total adds both lines: 2640 for the first and 1140 for the second give 3780.
        assertEquals("￥3780.0", TestSupport.text(list.getWindow().getDecorView(), R.id.tvTotalPrice));
        assertEquals("440.0", TestSupport.text(row(rows, 0), R.id.tvSinglPrice));

        // rlUpdate turns on edit mode, in which each row shows tvDelete; here tapping it opens the
        // line's edit form.
        list.findViewById(R.id.rlUpdate).performClick();
        View first = row(rows, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvDelete).getVisibility());
        first.findViewById(R.id.tvDelete).performClick();
        RelyDayLoadDetailActivity edit = TestSupport.follow(list, RelyDayLoadDetailActivity.class);
        TestSupport.waitFor(() -> "￥2640.0".equals(TestSupport.text(edit.getWindow().getDecorView(), R.id.tvTotalMoney)));
        ((EditText) edit.findViewById(R.id.etProjectDay)).setText("5");
        // Changing the days from 3 to 5 reprices the form at once: 440 × 2 × 5 = 4400.
        TestSupport.waitFor(() -> "￥4400.0".equals(TestSupport.text(edit.getWindow().getDecorView(), R.id.tvTotalMoney)));
        edit.findViewById(R.id.btnAdd).performClick();
        // Saving sends the line; the server's sum becomes 4400 + 1140 = 5540, and the second line
        // stays at 1140.
        TestSupport.waitFor(() -> need.sumPrice.toPlainString().equals("5540"));
        JSONObject line = need.lines.get(0);
        assertEquals("5", line.getString("personDay"));
        assertEquals("4400", line.getString("sumPrice"));
        assertEquals("1140", need.lines.get(1).getString("sumPrice"));

        // Returning to the list reloads it with the new total.
        controller.pause().resume();
        TestSupport.waitFor(() -> "￥5540.0".equals(TestSupport.text(list.getWindow().getDecorView(), R.id.tvTotalPrice)));
    }

    /**
     * Returns the detail screen after the tap, so the caller can take the intent it started.
     */
    private RequestmentDetailInfoActivity openDetailAndTapLines(Need need) {
        RequestmentDetailInfoActivity detail = openDetail(need);
        detail.findViewById(R.id.btnStandardSystemSupport).performClick();
        return detail;
    }

    @Test
    public void aWorkloadChangeOfACountAnAddedAndADeletedServiceIsAppliedAtOnce() throws Exception {
        Need need = measure("S113", "S114", "S107");
        ActivityController<MeasureRequirementsListActivity> controller = Robolectric.buildActivity(
                MeasureRequirementsListActivity.class, TestSupport.waitForNextStarted(openDetailAndTapLines(need))).setup();
        MeasureRequirementsListActivity list = controller.get();
        View root = list.getWindow().getDecorView();
        ListView rows = list.findViewById(R.id.lvWorkLoad);
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 3);
        // The counts add up as 10 + 2 + 20 = 32, and the prices as 10 × 120 + 2 × 680 + 20 × 65 =
        // 1200 + 1360 + 1300 = 3860.
        assertEquals("工程量:32", TestSupport.text(root, R.id.tvWorkNum));
        assertEquals("￥3860.0", TestSupport.text(root, R.id.tvTotalPrice));

        // Edit mode; the 木工 新做 lines: 石膏板吊顶 to 12, 衣柜制作 deleted.
        list.findViewById(R.id.rlRelyDay).performClick();
        // The rlRelyDay tap above turned on edit mode; row 0's tvSeeMore then opens the modify
        // screen for that row's services.
        row(rows, 0).findViewById(R.id.tvSeeMore).performClick();
        // The list is paused while the modify screen is in front and resumed after it finishes, as
        // leaving and returning would do.
        controller.pause();
        ModifyMeasureRequirementsActivity modify = TestSupport.follow(list, ModifyMeasureRequirementsActivity.class);
        ListView services = modify.findViewById(R.id.lvDetailItemList);
        TestSupport.waitFor(() -> services.getChildCount() == 2);
        ((EditText) services.getChildAt(0).findViewById(R.id.etInputNum)).setText("12");
        // Tapping tvSelectIcon on the second service unselects it, which deletes that line.
        services.getChildAt(1).findViewById(R.id.tvSelectIcon).performClick();
        modify.findViewById(R.id.tvRelease).performClick();
        TestSupport.waitFor(modify::isFinishing);
        controller.resume();
        // The change shows at once on resume, with 2 rows left.
        assertEquals(2, TestSupport.rows(rows).getCount());

        // Added: 强电布线 (水电工 新做, the first kind and work type) × 50.
        list.findViewById(R.id.btnAdd).performClick();
        controller.pause();
        AddMeasureRequirementsActivity add = TestSupport.follow(list, AddMeasureRequirementsActivity.class);
        ListView offered = add.findViewById(R.id.lvDetailItemList);
        TestSupport.waitFor(() -> offered.getChildCount() == 3);
        offered.getChildAt(0).findViewById(R.id.tvSelectIcon).performClick();
        add.findViewById(R.id.tvRelease).performClick();
        // Releasing with a service selected but no count is refused, so the screen stays open.
        assertEquals(false, add.isFinishing());   // no count yet
        ((EditText) offered.getChildAt(0).findViewById(R.id.etInputNum)).setText("50");
        add.findViewById(R.id.tvRelease).performClick();
        TestSupport.waitFor(add::isFinishing);
        controller.resume();
        assertEquals(3, TestSupport.rows(rows).getCount());
        // 12 × 120 + 20 × 65 + 1400 = 1440 + 1300 + 1400 = 4140, and tvChangePrice shows 4140 −
        // 3860 = 280.
        assertEquals("￥4140.0", TestSupport.text(root, R.id.tvTotalPrice));
        assertEquals("*金额变动:￥280.0", TestSupport.text(root, R.id.tvChangePrice));

        // A second rlRelyDay tap leaves edit mode and saves, which finishes the list.
        list.findViewById(R.id.rlRelyDay).performClick();
        TestSupport.waitFor(list::isFinishing);
        assertEquals("4140", need.sumPrice.toPlainString());
        assertEquals(3, need.lines.size());
        assertEquals("12", need.lines.get(0).getString("count"));
        assertEquals("1440", need.lines.get(0).getString("sumPrice"));
        assertEquals("S107", need.lines.get(1).getString("id"));
        assertEquals("强电布线", need.lines.get(2).getString("name"));
        // A sum of 1400 for a count of 50 is 28 each.
        assertEquals("1400", need.lines.get(2).getString("sumPrice"));
    }

    @Test
    public void theDetailOfOneKindOfWorkFiltersByWorkType() {
        Need need = measure("S113", "S107", "S115");
        MeasureRequirementsListActivity list = lines(need, MeasureRequirementsListActivity.class);
        ListView rows = list.findViewById(R.id.lvWorkLoad);
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 3);
        row(rows, 0).findViewById(R.id.tvSeeMore).performClick();
        MeasureRequirementsListDetailActivity kind = TestSupport.follow(list, MeasureRequirementsListDetailActivity.class);
        assertEquals("木工", TestSupport.text(kind.getWindow().getDecorView(), R.id.tvWorkType));
        ListView items = kind.findViewById(R.id.lvDetailItemList);
        AdapterView<?> types = kind.findViewById(R.id.hlWorkType);
        // Row 0's kind, 木工, lists 2 of the three services and offers 3 work types.
        TestSupport.waitFor(() -> items.getAdapter().getCount() == 2 && types.getAdapter().getCount() == 3);
        assertEquals("拆除", TestSupport.text(types.getAdapter().getView(2, null, types), R.id.tvName));

        // Waits for the 3 child views to exist before tapping one, not only for the adapter count.
        TestSupport.waitFor(() -> types.getChildCount() == 3);
        TestSupport.tapItem(types, 2);
        TestSupport.waitFor(() -> items.getAdapter().getCount() == 1);
        // Work type 2, "拆除", leaves one service, S115 at its price of 20.
        assertEquals("旧吊顶拆除￥20", TestSupport.text(items.getAdapter().getView(0, null, items), R.id.tvName));
    }

    @Test
    public void aWorkloadCountClearedIsAskedForAgainAndAddedServicesKeepTheirOwnCounts() throws Exception {
        Need need = measure("S113", "S114");
        ActivityController<MeasureRequirementsListActivity> controller = Robolectric.buildActivity(
                MeasureRequirementsListActivity.class, TestSupport.waitForNextStarted(openDetailAndTapLines(need))).setup();
        MeasureRequirementsListActivity list = controller.get();
        ListView rows = list.findViewById(R.id.lvWorkLoad);
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 2);
        list.findViewById(R.id.rlRelyDay).performClick();
        row(rows, 0).findViewById(R.id.tvSeeMore).performClick();
        controller.pause();
        ModifyMeasureRequirementsActivity modify = TestSupport.follow(list, ModifyMeasureRequirementsActivity.class);
        ListView services = modify.findViewById(R.id.lvDetailItemList);
        TestSupport.waitFor(() -> services.getChildCount() == 2);
        EditText count = services.getChildAt(0).findViewById(R.id.etInputNum);
        // An emptied count is refused on release and accepted once 12 is entered.
        count.setText("");   // 石膏板吊顶's 10 deleted
        modify.findViewById(R.id.tvRelease).performClick();
        assertEquals(false, modify.isFinishing());
        count.setText("12");
        modify.findViewById(R.id.tvRelease).performClick();
        TestSupport.waitFor(modify::isFinishing);
        controller.resume();

        list.findViewById(R.id.btnAdd).performClick();
        controller.pause();
        AddMeasureRequirementsActivity add = TestSupport.follow(list, AddMeasureRequirementsActivity.class);
        ListView offered = add.findViewById(R.id.lvDetailItemList);
        TestSupport.waitFor(() -> offered.getChildCount() == 3);
        offered.getChildAt(0).findViewById(R.id.tvSelectIcon).performClick();
        EditText added = offered.getChildAt(0).findViewById(R.id.etInputNum);
        added.setText("50");
        // The count goes from 50 to 0; the money follows the last count, and a count of 0 is
        // refused on release like an empty one.
        added.setText("0");
        assertEquals("￥0.0", TestSupport.text(offered.getChildAt(0), R.id.tvMoney));
        add.findViewById(R.id.tvRelease).performClick();
        assertEquals(false, add.isFinishing());

        // 强电布线 × 50 and 弱电布线 × 30 added, then 弱电布线 changed to 40 on the modify screen.
        added.setText("50");
        // The first service is set back to 50 and a second is selected with 30, both in the same
        // add.
        offered.getChildAt(1).findViewById(R.id.tvSelectIcon).performClick();
        ((EditText) offered.getChildAt(1).findViewById(R.id.etInputNum)).setText("30");
        add.findViewById(R.id.tvRelease).performClick();
        TestSupport.waitFor(add::isFinishing);
        controller.resume();
        // The two added services are rows 2 and 3. Row 3's group lists 3 services, and changing
        // the second to 40 must reach row 3 while row 2 stays at 50.
        row(rows, 3).findViewById(R.id.tvSeeMore).performClick();
        controller.pause();
        ModifyMeasureRequirementsActivity again = TestSupport.follow(list, ModifyMeasureRequirementsActivity.class);
        ListView wiring = again.findViewById(R.id.lvDetailItemList);
        TestSupport.waitFor(() -> wiring.getChildCount() == 3);
        ((EditText) wiring.getChildAt(1).findViewById(R.id.etInputNum)).setText("40");
        again.findViewById(R.id.tvRelease).performClick();
        TestSupport.waitFor(again::isFinishing);
        controller.resume();
        assertEquals("50", TestSupport.text(row(rows, 2), R.id.tvCount));
        assertEquals("40", TestSupport.text(row(rows, 3), R.id.tvCount));
    }

    @Test
    public void aRowWithoutASumPriceOrAFailedReloadLeavesTheDayListShown() throws Exception {
        Need need = day();
        // Without a sumPrice on the second line, the total counts only the first line: 2640.
        need.lines.get(1).remove("sumPrice");
        ActivityController<DayRequirementsListActivity> controller = Robolectric.buildActivity(DayRequirementsListActivity.class,
                TestSupport.waitForNextStarted(openDetailAndTapLines(need))).setup();
        DayRequirementsListActivity list = controller.get();
        ListView rows = list.findViewById(R.id.lvWorkLoad);
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 2);
        assertEquals("￥2640.0", TestSupport.text(list.getWindow().getDecorView(), R.id.tvTotalPrice));

        // Two reloads after quick returns: the later one fails before the earlier one is shown.
        controller.pause().resume();
        new SingleTask() {
            @Override
            public void onRun() {
                server.failNext.add("api/project/projectNeedDetail/day/projectNeedDetailList_Day.do");
            }
        }.execute();
        controller.pause().resume();
        RequirementTest.afterTasks();
        TestSupport.waitFor(() -> "获取详情失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failed reload shows its toast but leaves the two rows on screen.
        assertEquals(2, TestSupport.rows(rows).getCount());
    }

    @Test
    public void aFailedDayLineUpdateKeepsItsFormOpenToTryAgain() {
        Need need = day();
        DayRequirementsListActivity list = TestSupport.follow(openDetailAndTapLines(need), DayRequirementsListActivity.class);
        ListView rows = list.findViewById(R.id.lvWorkLoad);
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 2);
        list.findViewById(R.id.rlUpdate).performClick();
        row(rows, 0).findViewById(R.id.tvDelete).performClick();
        RelyDayLoadDetailActivity edit = TestSupport.follow(list, RelyDayLoadDetailActivity.class);
        ((EditText) edit.findViewById(R.id.etProjectDay)).setText("5");
        TestSupport.waitFor(() -> "￥4400.0".equals(TestSupport.text(edit.getWindow().getDecorView(), R.id.tvTotalMoney)));
        // Only the submit call fails, and only once, so the retry below goes through.
        server.failNext.add("api/project/projectNeedDetail/day/submitProjectNeedDetail_Day.do");
        edit.findViewById(R.id.btnAdd).performClick();
        TestSupport.waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed update keeps the form open with its 5 days, so tapping btnAdd again resends
        // it.
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.btnAdd).performClick();
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("5540", need.sumPrice.toPlainString());
    }

    @Test
    public void aFailedLoadOfTheWorkloadLinesOrOfAWorkTypeLeavesTheScreensUsable() {
        Need need = measure("S113", "S107", "S115");
        // The first load of the lines fails and shows its toast.
        server.failNext.add("api/project/projectNeedDetail/measure/projectNeedDetailList_Measure.do");
        ActivityController<MeasureRequirementsListActivity> controller = Robolectric.buildActivity(
                MeasureRequirementsListActivity.class, TestSupport.waitForNextStarted(openDetailAndTapLines(need))).setup();
        TestSupport.waitFor(() -> "获取需求详情失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().resume();
        // Toggling edit mode on a list that never loaded must not add rows.
        controller.get().findViewById(R.id.rlRelyDay).performClick();
        assertEquals(0, TestSupport.rows((ListView) controller.get().findViewById(R.id.lvWorkLoad)).getCount());

        // A list opened afresh loads all three lines.
        MeasureRequirementsListActivity list = lines(need, MeasureRequirementsListActivity.class);
        ListView rows = list.findViewById(R.id.lvWorkLoad);
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 3);
        row(rows, 0).findViewById(R.id.tvSeeMore).performClick();
        MeasureRequirementsListDetailActivity kind = TestSupport.follow(list, MeasureRequirementsListDetailActivity.class);
        ListView items = kind.findViewById(R.id.lvDetailItemList);
        AdapterView<?> types = kind.findViewById(R.id.hlWorkType);
        TestSupport.waitFor(() -> items.getAdapter().getCount() == 2 && types.getChildCount() == 3);
        // The type-filter call fails once; tapping the same type again retries it and filters the
        // list down to 1 item.
        server.failNext.add("api/project/projectNeedDetail/measure/projectNeedDetailList_Type_Measure.do");
        TestSupport.tapItem(types, 2);
        TestSupport.waitFor(() -> "获取项目失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.tapItem(types, 2);
        TestSupport.waitFor(() -> items.getAdapter().getCount() == 1);
    }

    @Test
    public void aServiceListedTwiceKeepsBothLinesWhenAnotherIsAdded() throws Exception {
        // S113 is listed twice, giving two separate lines with the same id.
        Need need = measure("S113", "S113", "S107");
        ActivityController<MeasureRequirementsListActivity> controller = Robolectric.buildActivity(
                MeasureRequirementsListActivity.class, TestSupport.waitForNextStarted(openDetailAndTapLines(need))).setup();
        MeasureRequirementsListActivity list = controller.get();
        TestSupport.waitFor(() -> TestSupport.rows((ListView) list.findViewById(R.id.lvWorkLoad)).getCount() == 3);
        list.findViewById(R.id.rlRelyDay).performClick();
        list.findViewById(R.id.btnAdd).performClick();
        controller.pause();
        AddMeasureRequirementsActivity add = TestSupport.follow(list, AddMeasureRequirementsActivity.class);
        ListView offered = add.findViewById(R.id.lvDetailItemList);
        TestSupport.waitFor(() -> offered.getChildCount() == 3);
        offered.getChildAt(0).findViewById(R.id.tvSelectIcon).performClick();
        ((EditText) offered.getChildAt(0).findViewById(R.id.etInputNum)).setText("50");
        add.findViewById(R.id.tvRelease).performClick();
        TestSupport.waitFor(add::isFinishing);
        controller.resume();
        list.findViewById(R.id.rlRelyDay).performClick();
        TestSupport.waitFor(list::isFinishing);
        assertEquals(4, need.lines.size());
        // Both S113 lines stay in place after the add, and the new service goes to the end at
        // index 3.
        assertEquals("S113", need.lines.get(1).getString("id"));
        assertEquals("强电布线", need.lines.get(3).getString("name"));
    }
}
