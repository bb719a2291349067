/*
 * Drives the release of a project's requirements through Robolectric screens against a StubServer
 * that is started anew for each test, then checks both what the screens show and what the server
 * recorded in project.needs. Every test first calls openRelease, which reaches
 * ReleaseRequirementActivity from the project's info screen and waits for the main picture's
 * upload. detail and back pause and resume that screen around each detail activity, so the lines a
 * detail screen adds are read from the release screen's totals after it resumes. addDayLine, the
 * workload tab steps and confirmRelease all build on these helpers, and they share the fields set
 * in setUp and openRelease.
 */
package com.galtevio.goodcraftsman.requirement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galtevio.goodcraftsman.DeviceGallery;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.activity.project.ProjectInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ProjectManagerActivity;
import com.galtevio.goodcraftsman.ui.activity.project.RelyDayLoadDetailActivity;
import com.galtevio.goodcraftsman.ui.activity.project.RelyWorkLoadDetailActivity;
import com.galtevio.goodcraftsman.ui.activity.project.RelyWorkLoadFragment;
import com.galtevio.goodcraftsman.ui.activity.project.ReleaseRequirementActivity;
import com.galtevio.goodcraftsman.ui.activity.project.RequestmentDetailInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.Need;
import stubs.server.Project;
import stubs.server.StubServer;

/** Requirements of a project, released by day or by workload, priced from the stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class RequirementTest {
    /**
     * Started in setUp and stopped in tearDown; tests add a request path to its failNext list
     * before the request they want to fail.
     */
    private StubServer server;
    /**
     * Each test releases under this one project, so project.needs.get(0) is the requirement that
     * test released.
     */
    private Project project;
    private ProjectInfoActivity info;
    /**
     * Kept so that detail and back can pause and resume the release screen and so that a test can
     * recreate it.
     */
    private ActivityController<ReleaseRequirementActivity> controller;
    private ReleaseRequirementActivity release;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts and a user registers, so state from an earlier test is
        // cleared first.
        TestSupport.reset();
        server = StubServer.start();
        TestSupport.register(server, "user", "13812345678");
        User.getInstance().setUserRole(1);
        DeviceGallery.install();
        // Released before any screen opens, so the info screen can load it by id.
        project = TestSupport.releaseProject(server, "城东新居");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the project's info screen, its bottom button; fills the name, title and main picture. */
    private void openRelease() throws Exception {
        // The project id goes in the extra that the info screen reads to load the project.
        info = TestSupport.start(ProjectInfoActivity.class, new Intent().putExtra("projectId", project.id));
        info.findViewById(R.id.bottom_menu).performClick();
        // The intent that the info screen started is replayed through a controller, so tests can
        // pause, resume and recreate the release screen themselves.
        controller = Robolectric.buildActivity(ReleaseRequirementActivity.class, TestSupport.waitForNextStarted(info)).setup();
        release = controller.get();
        ((EditText) release.findViewById(R.id.etRequestMent)).setText("厨卫水电改造");
        ((EditText) release.findViewById(R.id.etRequest)).setText("水电");
        ((EditText) release.findViewById(R.id.etReMark)).setText("自带材料");
        String picture = DeviceGallery.addPicture("DCIM/Camera", "kitchen.jpg", 0xff336699);
        DeviceGallery.pick(release, () -> release.findViewById(R.id.ivMainPic).performClick(), "Camera", picture);
        // Only a successful upload counts: the retry test reaches 1 only after its second pick.
        TestSupport.waitFor(() -> server.uploadCount() == 1);
        Thread.sleep(300);   // the app takes the uploaded picture's URL from the answer
    }

    /** Opens a detail screen from the release screen, which pauses until it finishes. */
    private <T extends Activity> T detail(View add, Class<T> clazz) {
        add.performClick();
        // Paused here and resumed in back, as the lifecycle would do while the detail screen
        // covers the release screen.
        controller.pause();
        return TestSupport.follow(release, clazz);
    }

    private void back(Activity detail) {
        // The release screen is resumed only after the detail screen finishes, so its totals are
        // read after the line was handed over.
        TestSupport.waitFor(detail::isFinishing);
        controller.resume();
    }

    private static void choose(View field, int position) {
        // The click is repeated inside the wait because the list behind the popup may still be
        // loading; the wait ends once a popup shows.
        TestSupport.waitFor(() -> {
            field.performClick();
            return TestSupport.popup() != null && TestSupport.popup().isShowing();
        });
        // position indexes the popup's list, so which kind or level a number picks follows the
        // order of the server's answer.
        TestSupport.tapItem((ListView) TestSupport.popup().getContentView(), position);
    }

    /** A day line: kind of work and worker level by their list positions, head count and days. */
    private void addDayLine(int kind, int level, String persons, String days, String total) {
        RelyDayLoadDetailActivity line = detail(release.findViewById(R.id.btnAdd), RelyDayLoadDetailActivity.class);
        choose(line.findViewById(R.id.tvWorkType), kind);
        choose(line.findViewById(R.id.tvWorkLevel), level);
        ((EditText) line.findViewById(R.id.etPersonNum)).setText(persons);
        ((EditText) line.findViewById(R.id.etProjectDay)).setText(days);
        // Adds the line only once the priced total shows. For example, kind 0 and level 2 at 440 a
        // day with 2 persons for 3 days gives 2 × 3 × 440 = 2640, shown as ￥2640.0.
        TestSupport.waitFor(() -> total.equals(TestSupport.text(line.getWindow().getDecorView(), R.id.tvTotalMoney)));
        line.findViewById(R.id.btnAdd).performClick();
        back(line);
    }

    /** A figure of the totals bar (the rows of the lines use the same view ids). */
    private String shown(int id) {
        // Reads from the parent of tvWorkNum so that the ids resolve in the totals bar and not in
        // a line row that reuses them.
        return TestSupport.text((View) release.findViewById(R.id.tvWorkNum).getParent(), id);
    }

    /** Confirms the release in the app's dialog. */
    private void confirmRelease() {
        release.findViewById(R.id.tvRelase).performClick();
        // Clicks the positive button of the latest dialog, which here is the confirmation that
        // tvRelase opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_postive).performClick();
    }

    private static Dialog orderDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has a tvmoney view counts, so the confirmation dialog or a
        // closed dialog gives null and the callers keep waiting.
        return d != null && d.isShowing() && d.findViewById(R.id.tvmoney) != null ? d : null;
    }

    @Test
    public void aDayRequirementWithTwoLinesIsPricedFromTheCatalogueAndShowsUnderItsProject() throws Exception {
        openRelease();
        addDayLine(0, 2, "2", "3", "￥2640.0");   // 水电工 高级工: 440 a day
        addDayLine(2, 3, "1", "2", "￥1140.0");   // 木工 技师: 570 a day
        // Two lines of two kinds: 2640 + 1140 = 3780.
        assertEquals("工程量:2", shown(R.id.tvWorkNum));
        assertEquals("工种小计:2个", shown(R.id.tvWorkType));
        assertEquals("￥3780.0", shown(R.id.tvTotalPrice));

        confirmRelease();
        TestSupport.waitFor(() -> orderDialog() != null);
        assertEquals("按天计算", TestSupport.text(orderDialog().getWindow().getDecorView(), R.id.tvtype));
        assertEquals("3780.0", TestSupport.text(orderDialog().getWindow().getDecorView(), R.id.tvmoney));

        Need need = project.needs.get(0);
        assertEquals(Need.DAY, need.payType);
        assertEquals(Need.UNPAID, need.status);
        // toPlainString gives the stored sum as 3780, with no fraction, while the screens show
        // 3780.0.
        assertEquals("3780", need.sumPrice.toPlainString());
        assertEquals("440", need.lines.get(0).getString("price"));
        assertEquals("1140", need.lines.get(1).getString("sumPrice"));
        // The sent main picture is the URL from the upload answer, not the local file path.
        assertTrue(need.mainPicture.startsWith("http://"));

        // Back on the project's info screen, the requirement is listed and opens its details.
        orderDialog().findViewById(R.id.tv_negative).performClick();
        TestSupport.waitFor(release::isFinishing);
        // A new info screen is started so that its list loads again from the server after the
        // release.
        info = TestSupport.start(ProjectInfoActivity.class, new Intent().putExtra("projectId", project.id));
        ListView rows = info.findViewById(R.id.lvProject);
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 1);
        // Passing no recycled view makes the adapter build the row itself.
        View row = TestSupport.rows(rows).getView(0, null, rows);
        assertEquals("厨卫水电改造", TestSupport.text(row, R.id.tvName));
        assertEquals("￥3780", TestSupport.text(row, R.id.tvMoney));
        row.performClick();
        Intent opened = TestSupport.waitForNextStarted(info);
        assertEquals(RequestmentDetailInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(need.id, opened.getStringExtra("requestmentId"));

        // The project list adds up its requirements' prices.
        ProjectManagerActivity manager = TestSupport.start(ProjectManagerActivity.class, new Intent());
        ListView projects = manager.findViewById(R.id.lvProject);
        TestSupport.waitFor(() -> TestSupport.rows(projects).getCount() == 1);
        // The total of the single project equals its one requirement's 3780.
        assertEquals("￥3780", TestSupport.text(TestSupport.rows(projects).getView(0, null, projects), R.id.tvTotalPrice1));
    }

    @Test
    public void aWorkloadRequirementWithTwoServicesIsPricedFromTheCatalogue() throws Exception {
        openRelease();
        release.findViewById(R.id.rlRelyWork).performClick();
        // A wait whose condition is always true lets pending work run once, so the tab's fragment
        // has been added by the next step.
        TestSupport.waitFor(() -> true);   // the tab's fragment is added
        RelyWorkLoadFragment tab = null;
        // The last RelyWorkLoadFragment in the manager's list is kept. If none was added, tab
        // stays null and getView below throws.
        for (Fragment f : release.getFragmentManager().getFragments()) {
            tab = f instanceof RelyWorkLoadFragment ? (RelyWorkLoadFragment) f : tab;
        }
        View tabView = tab.getView();
        TestSupport.waitFor(() -> tabView.findViewById(R.id.btnAdd) != null);
        // The list's own add button, below its lines.
        RelyWorkLoadDetailActivity services = detail(tabView.findViewById(R.id.btnAdd), RelyWorkLoadDetailActivity.class);
        ListView kinds = services.findViewById(R.id.lvCraftsmanType);
        ListView items = services.findViewById(R.id.lvDetailItemList);
        // Waits for the 3 services of the kind shown first and for all 5 kinds, so that position 2
        // exists before it is tapped.
        TestSupport.waitFor(() -> items.getAdapter().getCount() == 3 && kinds.getChildCount() == 5);
        TestSupport.tapItem(kinds, 2);   // 木工, 新做: 石膏板吊顶 120, 衣柜制作 680
        TestSupport.waitFor(() -> items.getAdapter().getCount() == 2 && items.getChildCount() == 2
                && TestSupport.text(items.getChildAt(1), R.id.tvName).startsWith("衣柜制作"));
        // Both services are selected and counted: 10 × 120 = 1200 and 2 × 680 = 1360.
        for (int i = 0; i < 2; i++) {
            items.getChildAt(i).findViewById(R.id.tvSelectIcon).performClick();
            ((EditText) items.getChildAt(i).findViewById(R.id.etInputNum)).setText(i == 0 ? "10" : "2");
        }
        assertEquals("￥1360.0", TestSupport.text(items.getChildAt(1), R.id.tvMoney));
        services.findViewById(R.id.tvRelease).performClick();
        back(services);
        // Two services of one kind, so the kind subtotal is 1 and the total is 1200 + 1360 = 2560.
        assertEquals("工程量:2", shown(R.id.tvWorkNum));
        assertEquals("工种小计:1个", shown(R.id.tvWorkType));
        assertEquals("￥2560.0", shown(R.id.tvTotalPrice));

        confirmRelease();
        TestSupport.waitFor(() -> orderDialog() != null);
        assertEquals("按工程量计算", TestSupport.text(orderDialog().getWindow().getDecorView(), R.id.tvtype));
        Need need = project.needs.get(0);
        assertEquals(Need.MEASURE, need.payType);
        assertEquals("2560", need.sumPrice.toPlainString());
        assertEquals("衣柜制作", need.lines.get(1).getString("name"));
        assertEquals("平方米", need.lines.get(1).getString("unit"));
    }

    @Test
    public void aDeletedDayLineIsNotReleased() throws Exception {
        openRelease();
        addDayLine(0, 0, "1", "1", "￥300.0");
        addDayLine(4, 0, "2", "1", "￥360.0");
        ListView lines = release.findViewById(R.id.lvWorkLoad);
        // At least 3 children: a header row and the two lines.
        TestSupport.waitFor(() -> lines.getChildCount() >= 3);
        lines.getChildAt(1).findViewById(R.id.tvDelete).performClick();   // the first line, below the header
        // Deleting the 300 line leaves 360 at once, before any resume.
        assertEquals("￥360.0", shown(R.id.tvTotalPrice));
        // Pausing and resuming checks that the deletion survives the screen reloading its list.
        controller.pause().resume();
        assertEquals(1, TestSupport.rows(lines).getCount());

        confirmRelease();
        TestSupport.waitFor(() -> orderDialog() != null);
        Need need = project.needs.get(0);
        assertEquals(1, need.lines.size());
        // The line that is left is the one added with kind position 4.
        assertEquals("杂工", need.lines.get(0).getString("kindOfWork"));
        assertEquals("360", need.sumPrice.toPlainString());
    }

    @Test
    public void releasingWithNoLineGetsTheAppsMessage() throws Exception {
        openRelease();
        confirmRelease();
        assertEquals("请完善需求", ShadowToast.getTextOfLatestToast());
        // The sleep gives a request, had the app sent one despite its message, time to reach the
        // server before needs is checked.
        Thread.sleep(300);
        assertTrue(project.needs.isEmpty());
    }

    @Test
    public void aWorkloadCountClearedAgainIsNotReleased() throws Exception {
        openRelease();
        release.findViewById(R.id.rlRelyWork).performClick();
        TestSupport.waitFor(() -> true);
        RelyWorkLoadFragment tab = null;
        for (Fragment f : release.getFragmentManager().getFragments()) {
            tab = f instanceof RelyWorkLoadFragment ? (RelyWorkLoadFragment) f : tab;
        }
        View tabView = tab.getView();
        TestSupport.waitFor(() -> tabView.findViewById(R.id.btnAdd) != null);
        RelyWorkLoadDetailActivity services = detail(tabView.findViewById(R.id.btnAdd), RelyWorkLoadDetailActivity.class);
        ListView kinds = services.findViewById(R.id.lvCraftsmanType);
        ListView items = services.findViewById(R.id.lvDetailItemList);
        TestSupport.waitFor(() -> items.getAdapter().getCount() == 3 && kinds.getChildCount() == 5);
        TestSupport.tapItem(kinds, 2);   // 木工, 新做: 石膏板吊顶 120, 衣柜制作 680
        TestSupport.waitFor(() -> items.getChildCount() == 2 && TestSupport.text(items.getChildAt(1), R.id.tvName).startsWith("衣柜制作"));
        for (int i = 0; i < 2; i++) {
            items.getChildAt(i).findViewById(R.id.tvSelectIcon).performClick();
            ((EditText) items.getChildAt(i).findViewById(R.id.etInputNum)).setText(i == 0 ? "10" : "2");
        }
        ((EditText) items.getChildAt(1).findViewById(R.id.etInputNum)).setText("");   // 衣柜制作's count deleted
        // Clearing the count prices that service at 0.0.
        assertEquals("￥0.0", TestSupport.text(items.getChildAt(1), R.id.tvMoney));
        TestSupport.tapItem(kinds, 1);   // a service of another kind selected with no count
        TestSupport.waitFor(() -> !TestSupport.text(items.getChildAt(0), R.id.tvName).startsWith("石膏板吊顶"));
        // Selects a service of kind 1 with no count entered.
        items.getChildAt(0).findViewById(R.id.tvSelectIcon).performClick();
        services.findViewById(R.id.tvRelease).performClick();
        back(services);
        // Neither the cleared service nor the one selected without a count is released, so only 10
        // × 120 = 1200 remains.
        assertEquals("工程量:1", shown(R.id.tvWorkNum));
        assertEquals("￥1200.0", shown(R.id.tvTotalPrice));
    }

    @Test
    public void aRecreatedScreenKeepsItsTabsAndLines() throws Exception {
        openRelease();
        addDayLine(0, 2, "2", "3", "￥2640.0");
        release.findViewById(R.id.rlRelyWork).performClick();
        release.findViewById(R.id.rlRelyDay).performClick();
        TestSupport.waitFor(() -> true);   // the tabs' fragments are added
        // recreate destroys and rebuilds the activity, so release must be read again from the
        // controller.
        controller.recreate();
        release = controller.get();
        controller.pause().resume();
        // Both tabs were opened before recreating, so both fragments are restored.
        assertEquals(2, release.getFragmentManager().getFragments().size());
        // The day line added before recreating is still counted.
        assertEquals("工程量:1", shown(R.id.tvWorkNum));
    }

    @Test
    public void aFailedPictureUploadOrReleaseCanBeTriedAgain() throws Exception {
        // The first upload fails; the picture is picked again once failNext is empty, and only
        // that retry counts as an upload.
        server.failNext.add("api/common/uploadfiles.do");
        info = TestSupport.start(ProjectInfoActivity.class, new Intent().putExtra("projectId", project.id));
        info.findViewById(R.id.bottom_menu).performClick();
        controller = Robolectric.buildActivity(ReleaseRequirementActivity.class, TestSupport.waitForNextStarted(info)).setup();
        release = controller.get();
        ((EditText) release.findViewById(R.id.etRequestMent)).setText("厨卫水电改造");
        ((EditText) release.findViewById(R.id.etRequest)).setText("水电");
        String picture = DeviceGallery.addPicture("DCIM/Camera", "kitchen.jpg", 0xff336699);
        DeviceGallery.pick(release, () -> release.findViewById(R.id.ivMainPic).performClick(), "Camera", picture);
        TestSupport.waitFor(server.failNext::isEmpty);
        DeviceGallery.pick(release, () -> release.findViewById(R.id.ivMainPic).performClick(), "Camera", picture);
        TestSupport.waitFor(() -> server.uploadCount() == 1);
        Thread.sleep(300);   // the app takes the uploaded picture's URL from the answer
        addDayLine(0, 2, "2", "3", "￥2640.0");

        // The day release request fails once. The second confirm succeeds and exactly one need is
        // recorded.
        server.failNext.add("api/project/projectNeed/day/release.do");
        confirmRelease();
        TestSupport.waitFor(() -> "发布失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        confirmRelease();
        TestSupport.waitFor(() -> orderDialog() != null);
        assertEquals(1, project.needs.size());
    }

    @Test
    public void aDayLineWithoutItsListsOrPriceIsNotAdded() throws Exception {
        openRelease();
        // With the dictionary request failing, the kind and level lists stay empty, so neither
        // field opens a popup.
        server.failNext.add("api/dictionary/getManyData.do");
        RelyDayLoadDetailActivity line = detail(release.findViewById(R.id.btnAdd), RelyDayLoadDetailActivity.class);
        // Waits for the failed load's task without handling main-thread messages.
        afterTasks();
        line.findViewById(R.id.tvWorkType).performClick();
        line.findViewById(R.id.tvWorkLevel).performClick();
        assertEquals(null, TestSupport.popup());

        // The fields are typed directly, but the price lookup fails, so adding is refused with the
        // app's message and nothing is kept.
        server.failNext.add("api/project/projectNeed/day/getPrice.do");
        ((EditText) line.findViewById(R.id.etPersonNum)).setText("2");
        ((EditText) line.findViewById(R.id.etProjectDay)).setText("3");
        ((EditText) line.findViewById(R.id.tvWorkType)).setText("水电工");
        ((EditText) line.findViewById(R.id.tvWorkLevel)).setText("高级工");
        afterTasks();
        line.findViewById(R.id.btnAdd).performClick();
        assertEquals("请完善需求", ShadowToast.getTextOfLatestToast());
        assertTrue(!line.isFinishing() && ReleaseRequirementActivity.dayRequestMentModel.isEmpty());
    }

    @Test
    public void theServicesOfAKindTappedLastShowAfterAFailedLoad() throws Exception {
        openRelease();
        release.findViewById(R.id.rlRelyWork).performClick();
        TestSupport.waitFor(() -> true);   // the tab's fragment is added
        RelyWorkLoadDetailActivity services = detail(release.findViewById(R.id.btnAdd), RelyWorkLoadDetailActivity.class);
        ListView kinds = services.findViewById(R.id.lvCraftsmanType);
        ListView items = services.findViewById(R.id.lvDetailItemList);
        TestSupport.waitFor(() -> items.getAdapter().getCount() == 3 && kinds.getChildCount() == 5);
        // Two quick taps: the first load succeeds, the second fails before the first is shown.
        TestSupport.tapItem(kinds, 2);   // 木工: 石膏板吊顶, 衣柜制作
        // Executed after the first tap, this adds the failure only once that load is answered, so
        // that the load for kind 3 is the one that fails.
        new SingleTask() {   // runs once the first load is answered
            @Override
            public void onRun() {
                server.failNext.add("api/project/projectNeed/measure/getServiceList.do");
            }
        }.execute();
        TestSupport.tapItem(kinds, 3);
        afterTasks();
        // The list ends with kind 2's two services, from the last tap whose load succeeded.
        TestSupport.waitFor(() -> items.getAdapter().getCount() == 2);
    }

    /** Waits, without handling the main thread's messages, until the tasks the app started so far have run. */
    static void afterTasks() throws InterruptedException {
        // Atomic, so that the flag set on the task's thread is seen by the polling loop below.
        AtomicBoolean done = new AtomicBoolean();
        new SingleTask() {
            @Override
            public void onRun() {
                done.set(true);
            }
        }.execute();
        // Polls with sleep instead of a waiting helper, so no main-thread message runs while
        // waiting.
        while (!done.get()) {
            Thread.sleep(20);
        }
    }
}
