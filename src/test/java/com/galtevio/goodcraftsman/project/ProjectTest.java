/*
 * Drives the project screens end to end under Robolectric, against a StubServer that is started
 * before each test and stopped after it. Each test runs as a registered customer with role 1 and
 * with DeviceGallery installed. The release tests open the release form from the manager screen
 * and fill it through its popups and wheels. They add pictures with pick or shoot, then read back
 * what the server stored, fetching uploaded pictures by URL and comparing their bytes. Other tests
 * seed projects and needs straight onto the server and check the manager list's tabs, its row
 * binding and its role-dependent controls. They also check how the info and details screens handle
 * failed replies queued in failNext.
 */
package com.galtevio.goodcraftsman.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.DeviceGallery;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.activity.project.ProjectInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ProjectManagerActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ReleaseProjectActivity;
import com.galtevio.goodcraftsman.ui.activity.project.SpecificProjectInfoActivity;
import com.galtevio.goodcraftsman.ui.view.WheelView.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.Need;
import stubs.server.Project;
import stubs.server.StubServer;

/** Projects: release one with its pictures, the list and its tabs, the project's info and details. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
    /**
     * The phone number registered as the customer in setUp.
     */
    private static final String MOBILE = "13812345678";
    /**
     * Started anew in setUp and stopped in tearDown, so no project, upload or queued failure
     * carries over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // State is reset before the server starts, registration is passed the running server, and
        // the role is set only after registration.
        TestSupport.reset();
        server = StubServer.start();
        TestSupport.register(server, "user", MOBILE);
        // With role 1 the manager screen shows btnReleaseProject, which openRelease asserts; the
        // business test, with role 2, finds the button GONE.
        User.getInstance().setUserRole(1);
        DeviceGallery.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ReleaseProjectActivity openRelease() {
        // Checks that the release button is visible for this role before tapping it, then takes
        // the activity the tap started.
        ProjectManagerActivity manager = TestSupport.start(ProjectManagerActivity.class, new Intent());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.btnReleaseProject).getVisibility());
        manager.findViewById(R.id.btnReleaseProject).performClick();
        return TestSupport.follow(manager, ReleaseProjectActivity.class);
    }

    /** Picks the pictures of the folder through the chooser and the gallery; waits until the stand-in has them. */
    private void pick(ReleaseProjectActivity release, Runnable tap, String folder, String... paths) {
        // Counting from the current total rather than from zero lets pick run after earlier
        // uploads; each path picked is expected to add exactly one upload.
        int uploaded = server.uploadCount();
        DeviceGallery.pick(release, tap, folder, paths);
        TestSupport.waitFor(() -> server.uploadCount() == uploaded + paths.length);
    }

    /** Takes a photo with the camera: the camera app writes it where the intent asks. Returns its path. */
    private String shoot(ReleaseProjectActivity release, Runnable tap) throws Exception {
        int uploaded = server.uploadCount();
        // Chooses the camera entry of the picture chooser; the app must then start an
        // ACTION_IMAGE_CAPTURE intent carrying EXTRA_OUTPUT, which the next lines check.
        DeviceGallery.choose(release, tap, R.id.change_icon_camera);
        Intent camera = TestSupport.waitForNextStarted(release);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written to the path the app asked for before the result is delivered, and
        // the result carries null data, so the app has to read the photo from its own output file.
        DeviceGallery.writePicture(new File(output.getPath()), Color.RED);
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> server.uploadCount() > uploaded);   // with the group's earlier pictures
        return output.getPath();
    }

    /** Drags the wheel by whole items (up: later items) and lets go, as a finger would. */
    private static void spin(WheelView wheel, int items) {
        // The step is a fifth of the wheel's height, and at least 1 so that a wheel of height 0
        // still moves; with a height of 500 and items = 1, the finger goes from y = 500 to y =
        // 400.
        int step = Math.max(1, wheel.getHeight() / 5);
        long t = System.currentTimeMillis();
        // The gesture is one down, one move and one up at the moved position, all with the same
        // timestamp and x = 10; no intermediate moves are sent.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 - items * step, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 - items * step, 0));
    }

    private static WheelView wheel(int id) {
        // Reads from whatever popup TestSupport reports as current, so it must be called while the
        // picker popup is showing.
        return TestSupport.popup().getContentView().findViewById(id);
    }

    private static void confirm() {
        // btn_config in the current popup commits the picker; each picker tap in fillForm is
        // followed by one confirm.
        TestSupport.popup().getContentView().findViewById(R.id.btn_config).performClick();
    }

    /** Fills every field but the pictures and the name: type, address, dates, a flag, remark. */
    private void fillForm(ReleaseProjectActivity release) {
        // The tap sits inside the retried condition, so it is repeated until the popup showing is
        // the type list rather than being tapped only once.
        TestSupport.waitFor(() -> {
            release.findViewById(R.id.rlProjectType).performClick();
            return TestSupport.popup() != null && TestSupport.popup().isShowing() && TestSupport.popup().getContentView() instanceof ListView;
        });
        // Item 1 of the type list is what the release test later finds stored as projectType
        // "办公空间".
        TestSupport.tapItem((ListView) TestSupport.popup().getContentView(), 1);
        release.findViewById(R.id.rlAddress).performClick();
        // The address is confirmed with the picker's initial choice, which the release test sees
        // stored as province "北京市" and shown as "北京市 北京市 东城区".
        confirm();
        release.findViewById(R.id.rlStartTime).performClick();
        // The start date is confirmed untouched; the list later shows it as today's date.
        confirm();
        release.findViewById(R.id.rlEndTime).performClick();
        // The end date is moved one year on, which the list later shows as next year's "/01/01".
        spin(wheel(R.id.year), 1);
        confirm();
        // This tap is what the release test later finds stored as hospice "1".
        release.findViewById(R.id.rlZhushu).performClick();
        ((EditText) release.findViewById(R.id.etDetailAddress)).setText("长安街1号");
        ((EditText) release.findViewById(R.id.etSpecNeed)).setText("周末不施工");
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream even if the read fails; the whole body is returned
        // so it can be compared byte for byte with the file on disk.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void releaseWithTwoPictureGroupsThenSeeItInTheListAndDetails() throws Exception {
        // Two pictures go in DCIM/Camera and one in Pictures/Screenshots; pick is given the folder
        // name "Camera" or "Screenshots" to choose among them.
        String plan1 = DeviceGallery.addPicture("DCIM/Camera", "plan1.jpg", Color.GREEN);
        String plan2 = DeviceGallery.addPicture("DCIM/Camera", "plan2.jpg", Color.BLUE);
        String stuff = DeviceGallery.addPicture("Pictures/Screenshots", "materials.jpg", Color.YELLOW);

        ReleaseProjectActivity release = openRelease();
        fillForm(release);
        ((EditText) release.findViewById(R.id.etProjectName)).setText("城东新居");
        // The main picture comes from the camera and the plans and materials from the gallery, so
        // both routes run in one release.
        String main = shoot(release, () -> release.findViewById(R.id.ivMainPic).performClick());
        pick(release, () -> TestSupport.tapItem(release.findViewById(R.id.hlPingMian), 0), "Camera", plan1, plan2);
        pick(release, () -> TestSupport.tapItem(release.findViewById(R.id.hlCaiLiao), 0), "Screenshots", stuff);
        // Two plan pictures were picked, and the adapter holds one item more than that.
        assertEquals(3, ((AdapterView<?>) release.findViewById(R.id.hlPingMian)).getAdapter().getCount());
        release.findViewById(R.id.tvRelase).performClick();
        // The release counts as done only once the activity is finishing; the success toast is
        // checked after that.
        TestSupport.waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Index 0 is this release, since the server starts empty in every test.
        Project stored = server.projects.projects.get(0);
        assertEquals("办公空间", stored.get("projectType"));
        assertEquals("北京市", stored.get("province"));
        assertEquals("1", stored.get("hospice"));
        // Comparing the camera file's bytes with those fetched from the stored URL shows that the
        // very picture taken was uploaded and linked.
        assertArrayEquals(Files.readAllBytes(Paths.get(main)), fetch(stored.get("projectMainPicture")));

        ProjectManagerActivity manager = TestSupport.start(ProjectManagerActivity.class, new Intent());
        ListView list = manager.findViewById(R.id.lvProject);
        // The list loads asynchronously, so the row count is polled before row 0 is bound.
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 1);
        View row = TestSupport.rows(list).getView(0, null, list);
        assertEquals("城东新居", TestSupport.text(row, R.id.tvProjectName));
        assertEquals("订单编号：" + stored.id, TestSupport.text(row, R.id.tvNum));
        // The start date is today and the end date is next year's 1 January, the values fillForm
        // chose.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), TestSupport.text(row, R.id.tvStartTime));
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "/01/01", TestSupport.text(row, R.id.tvEndTime));
        row.performClick();

        ProjectInfoActivity info = TestSupport.follow(manager, ProjectInfoActivity.class);
        // Waits for the info screen to show the loaded name before opening the details.
        TestSupport.waitFor(() -> "城东新居".equals(TestSupport.text(info.getWindow().getDecorView(), R.id.tvProjectName)));
        info.findViewById(R.id.tvProjectInfo).performClick();
        SpecificProjectInfoActivity details = TestSupport.follow(info, SpecificProjectInfoActivity.class);
        // caiLiaoPicList, pingmianPicList and limianPicList are static fields of
        // SpecificProjectInfoActivity read directly here; both conditions are polled because they
        // fill only after the details load.
        TestSupport.waitFor(() -> SpecificProjectInfoActivity.caiLiaoPicList.size() == 1
                && ((AdapterView<?>) details.findViewById(R.id.hlPingMian)).getAdapter().getCount() == 3);
        assertEquals("城东新居", TestSupport.text(details.getWindow().getDecorView(), R.id.etProjectName));
        assertEquals("北京市 北京市 东城区", TestSupport.text(details.getWindow().getDecorView(), R.id.tvAddress));
        assertEquals("周末不施工", TestSupport.text(details.getWindow().getDecorView(), R.id.etSpecNeed));
        // Index 1 of the plan list holds plan2, so the picking order is kept from the chooser
        // through to the stored list.
        assertArrayEquals(Files.readAllBytes(Paths.get(plan2)), fetch(SpecificProjectInfoActivity.pingmianPicList.get(1)));
        assertArrayEquals(Files.readAllBytes(Paths.get(stuff)), fetch(SpecificProjectInfoActivity.caiLiaoPicList.get(0)));
        // No pictures were added to the third group, so its list stays empty.
        assertEquals(0, SpecificProjectInfoActivity.limianPicList.size());

        // Another project's details show none of these pictures.
        Project other = TestSupport.releaseProject(server, "城西老宅");
        // Because the lists are static, opening another project's details must empty them;
        // otherwise this project's pictures would still show there.
        TestSupport.start(SpecificProjectInfoActivity.class, new Intent().putExtra("projectId", other.id));
        TestSupport.waitFor(() -> SpecificProjectInfoActivity.pingmianPicList.isEmpty()
                && SpecificProjectInfoActivity.caiLiaoPicList.isEmpty());
    }

    @Test
    public void aMissingProjectNameGetsItsToast() throws Exception {
        // A main picture is picked and everything else comes from fillForm, but no project name is
        // set.
        String main = DeviceGallery.addPicture("DCIM/Camera", "house.jpg", Color.RED);
        ReleaseProjectActivity release = openRelease();
        fillForm(release);
        pick(release, () -> release.findViewById(R.id.ivMainPic).performClick(), "Camera", main);
        release.findViewById(R.id.tvRelase).performClick();
        assertEquals("请完善资料", ShadowToast.getTextOfLatestToast());
        // Gives any asynchronous release time to run before checking that the form stayed open and
        // nothing reached the server.
        Thread.sleep(300);
        assertTrue(!release.isFinishing() && server.projects.projects.isEmpty());
    }

    @Test
    public void startAndEndDatePickersGiveTheirOwnDates() {
        ReleaseProjectActivity release = openRelease();
        // Wheel moves are relative to the wheel's starting item, so one step on the year wheel
        // lands on next year.
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        release.findViewById(R.id.rlStartTime).performClick();
        spin(wheel(R.id.year), 1);
        // Three items on from day 1 gives the 4th, shown as next/1/4 without zero padding.
        spin(wheel(R.id.day), 3);
        confirm();
        assertEquals(next + "/1/4", TestSupport.text(release.getWindow().getDecorView(), R.id.tvStartTime));

        // The end: the 31st of January, then February: the day moves to February's last, shown and confirmed alike.
        release.findViewById(R.id.rlEndTime).performClick();
        spin(wheel(R.id.year), 1);
        // Thirty items on from the 1st reaches the 31st of January before the month is moved.
        spin(wheel(R.id.day), 30);
        spin(wheel(R.id.month), 1);
        WheelView day = wheel(R.id.day);
        // getCurrentItem is zero-based, so 1 is added to get the day of the month.
        String last = day.getCurrentItem() + 1 + "";
        // February's last day in next year is 29 in a leap year and 28 otherwise;
        // GregorianCalendar.isLeapYear gives the expected value.
        assertEquals(new GregorianCalendar().isLeapYear(next) ? "29" : "28", last);
        confirm();
        assertEquals(next + "/2/" + last, TestSupport.text(release.getWindow().getDecorView(), R.id.tvEndTime));

        // Reopening the start picker and confirming without moves must still give next/1/4, which
        // shows the end picker's choices did not overwrite the start's.
        release.findViewById(R.id.rlStartTime).performClick();
        confirm();
        assertEquals(next + "/1/4", TestSupport.text(release.getWindow().getDecorView(), R.id.tvStartTime));
    }

    @Test
    public void theStatusTabsFilterTheList() {
        // The first project has no needs, the second a WORKING day need and a measure need, and
        // the third a COMPLETED day need, so each status tab should list exactly one of them.
        TestSupport.releaseProject(server, "招募中的项目");
        Project going = TestSupport.releaseProject(server, "进行中的项目");
        Project done = TestSupport.releaseProject(server, "已完成的项目");
        server.projects.addNeed(going, Need.DAY).status = Need.WORKING;
        server.projects.addNeed(going, Need.MEASURE);
        server.projects.addNeed(done, Need.DAY).status = Need.COMPLETED;

        ProjectManagerActivity manager = TestSupport.start(ProjectManagerActivity.class, new Intent());
        ListView list = manager.findViewById(R.id.lvProject);
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 3);
        int[] tabs = {R.id.llRecruiting, R.id.llGoing, R.id.llCompleted};
        String[] names = {"招募中的项目", "进行中的项目", "已完成的项目"};
        // The name is copied to a local because the lambda cannot capture the changing loop index
        // i.
        for (int i = 0; i < tabs.length; i++) {
            manager.findViewById(tabs[i]).performClick();
            String name = names[i];
            // Both the count and the name are polled: the previous tab also showed one row, so the
            // count alone would pass before the reload.
            TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 1
                    && name.equals(TestSupport.text(TestSupport.rows(list).getView(0, null, list), R.id.tvProjectName)));
        }
        // llAll brings back all three projects.
        manager.findViewById(R.id.llAll).performClick();
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 3);
    }

    @Test
    public void aBusinessSeesTheProjectsItWorksOnButNoReleaseButton() {
        // Both projects are released by the customer; only p gets a need assigned to the business
        // below.
        Project p = TestSupport.releaseProject(server, "客户的项目");
        TestSupport.releaseProject(server, "别的项目");
        // Swaps the logged-in account for a business with role 2 on the same server.
        User.getInstance().clear();
        TestSupport.register(server, "business", "13900001111");
        User.getInstance().setUserRole(2);
        // Linking the need to the business's uid is what puts p, and not the other project, in the
        // business's list.
        server.projects.addNeed(p, Need.DAY).businessId = User.getInstance().getUid();

        ProjectManagerActivity manager = TestSupport.start(ProjectManagerActivity.class, new Intent());
        // With role 2 both the release button and the recruiting tab are GONE.
        assertEquals(View.GONE, manager.findViewById(R.id.btnReleaseProject).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.llRecruiting).getVisibility());
        ListView list = manager.findViewById(R.id.lvProject);
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 1);
        assertEquals("客户的项目", TestSupport.text(TestSupport.rows(list).getView(0, null, list), R.id.tvProjectName));
    }

    @Test
    public void aRowReusedForAProjectWithoutDatesShowsNoneOfTheOthers() {
        Project dated = TestSupport.releaseProject(server, "有工期的项目");
        TestSupport.releaseProject(server, "无工期的项目").values[7] = "null";   // startDate, as a JSON null reads
        ProjectManagerActivity manager = TestSupport.start(ProjectManagerActivity.class, new Intent());
        ListView list = manager.findViewById(R.id.lvProject);
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 2);
        // The later-released project is listed first, so position 1 is the dated one; binding it
        // first fills the row's fields.
        View row = TestSupport.rows(list).getView(1, null, list);
        assertEquals("订单编号：" + dated.id, TestSupport.text(row, R.id.tvNum));
        // Rebinding the same row view as convertView for position 0 is what the list does on
        // scroll; every date and number field must then be emptied rather than left over from the
        // dated project.
        TestSupport.rows(list).getView(0, row, list);   // scrolled onto the other project
        assertEquals("无工期的项目", TestSupport.text(row, R.id.tvProjectName));
        for (int id : new int[]{R.id.tvNum, R.id.tvStartTime, R.id.tvEndTime, R.id.tvTotalDay}) {
            assertEquals("", TestSupport.text(row, id));
        }
    }

    @Test
    public void theMainPictureIsSentOnlyOnceUploadedAndAPhotoJoinsItsGroup() throws Exception {
        String main = DeviceGallery.addPicture("DCIM/Camera", "house.jpg", Color.RED);
        String plan = DeviceGallery.addPicture("DCIM/Camera", "plan.jpg", Color.GREEN);
        ReleaseProjectActivity release = openRelease();
        fillForm(release);
        ((EditText) release.findViewById(R.id.etProjectName)).setText("城东新居");
        // The next upload call fails, so the main picture picked just below is never uploaded.
        server.failNext.add("api/common/uploadfiles.do");
        DeviceGallery.pick(release, () -> release.findViewById(R.id.ivMainPic).performClick(), "Camera", main);
        // Waits until the queued failure has been used up, meaning the failed upload has been
        // answered.
        TestSupport.waitFor(server.failNext::isEmpty);
        release.findViewById(R.id.tvRelase).performClick();
        // With no uploaded main picture, the release is refused with the same toast as a missing
        // name.
        assertEquals("请完善资料", ShadowToast.getTextOfLatestToast());

        // The picker opens again; a camera photo joins the plan picked before.
        pick(release, () -> release.findViewById(R.id.ivMainPic).performClick(), "Camera", main);
        pick(release, () -> TestSupport.tapItem(release.findViewById(R.id.hlPingMian), 0), "Camera", plan);
        // The photo is taken from item 1 of the plan gallery, after plan at item 0, so it joins
        // that group.
        shoot(release, () -> TestSupport.tapItem(release.findViewById(R.id.hlPingMian), 1));
        // Waits for an upload total of 4, counted from the start of this test.
        TestSupport.waitFor(() -> server.uploadCount() == 4);
        Thread.sleep(300);   // the app takes the uploaded pictures' URLs from the answer
        release.findViewById(R.id.tvRelase).performClick();
        TestSupport.waitFor(release::isFinishing);
        Project stored = server.projects.projects.get(0);
        assertArrayEquals(Files.readAllBytes(Paths.get(main)), fetch(stored.get("projectMainPicture")));
        // images[0] holds the comma-separated URLs of the first group, and plan plus the photo
        // make 2.
        assertEquals(2, stored.images[0].split(",").length);
    }

    @Test
    public void theChosenTabStaysAfterReturning() throws Exception {
        TestSupport.releaseProject(server, "招募中的项目");
        Project done = TestSupport.releaseProject(server, "已完成的项目");
        server.projects.addNeed(done, Need.DAY).status = Need.COMPLETED;
        // Built through a controller rather than TestSupport.start, so the test can pause and
        // resume the same activity.
        ActivityController<ProjectManagerActivity> controller = Robolectric.buildActivity(ProjectManagerActivity.class, new Intent()).setup();
        ListView list = controller.get().findViewById(R.id.lvProject);
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 2);
        controller.get().findViewById(R.id.llCompleted).performClick();
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 1);
        // Pausing and resuming makes the screen reload its list, and the chosen tab must survive
        // that.
        controller.pause().resume();
        AtomicBoolean reloaded = new AtomicBoolean();
        new SingleTask() {   // runs after the reload, on the list's own thread
            @Override
            public void onRun() {
                reloaded.set(true);
            }
        }.execute("projectmanager");
        TestSupport.waitFor(reloaded::get);
        TestSupport.waitFor(() -> true);
        // After the reload the list must still show only the completed project, not both.
        assertEquals(1, TestSupport.rows(list).getCount());
    }

    @Test
    public void theInfoScreensBearAFailedBaseReplyAndAnEmptyDate() {
        Project p = TestSupport.releaseProject(server, "城东新居");
        server.projects.addNeed(p, Need.DAY);
        // Only the base data call fails; the info screen's need list still loads.
        server.failNext.add("api/project/getProjectBaseData.do");
        ProjectInfoActivity info = TestSupport.start(ProjectInfoActivity.class, new Intent().putExtra("projectId", p.id));
        ListView rows = info.findViewById(R.id.lvProject);
        // One need row appears even though the base data reply failed, and the failure toast is
        // shown alongside it.
        TestSupport.waitFor(() -> TestSupport.rows(rows).getCount() == 1);
        assertEquals("获取项目失败，请重试", ShadowToast.getTextOfLatestToast());

        // An empty startDate must not stop the details screen from showing the project's name.
        p.values[7] = "";   // startDate
        SpecificProjectInfoActivity details = TestSupport.start(SpecificProjectInfoActivity.class, new Intent().putExtra("projectId", p.id));
        TestSupport.waitFor(() -> "城东新居".equals(TestSupport.text(details.getWindow().getDecorView(), R.id.etProjectName)));
    }
}
