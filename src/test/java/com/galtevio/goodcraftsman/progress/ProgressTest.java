/*
 * Tests the progress-report flow. setUp registers a customer who releases a project with one need,
 * then registers a business and gives that need to it directly on the server record. One test
 * writes a report with a gallery picture, publishes it, checks the detail screen against the
 * stored report, and checks that the next report starts with no pictures; it then signs in as the
 * customer, opens the report from the requirement detail and posts a reply. The other test shows
 * that publishing before the picture upload has finished only raises a wait toast.
 */
package com.galtevio.goodcraftsman.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galtevio.goodcraftsman.DeviceGallery;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.ui.activity.progress.ProgressDetailActivity;
import com.galtevio.goodcraftsman.ui.activity.progress.WriteProgressActivity;
import com.galtevio.goodcraftsman.ui.activity.project.RequestmentDetailInfoActivity;
import com.galtevio.goodcraftsman.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Need;
import stubs.server.Progress;
import stubs.server.StubServer;

/** A business's progress report on the requirement pushed to it, read back by the customer. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    private StubServer server;
    private Need need;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = StubServer.start();
        // Installed before any picture is added, so the picker can find the pictures the tests
        // add.
        DeviceGallery.install();
        TestSupport.register(server, "user", "13812345678");
        need = TestSupport.releaseNeed(TestSupport.releaseProject(server, "城东新居"), Need.DAY, "厨卫水电改造",
                "[{\"kindOfWork\":\"水电工\",\"workerLevel\":\"高级工\",\"count\":\"2\",\"personDay\":\"3\"}]");
        // Ends the customer's session so the business registers and signs in on its own.
        User.getInstance().clear();
        TestSupport.register(server, "business", "13900001111");
        User.getInstance().setUserRole(2);
        // Assigned straight on the server's need record, so the business's detail screen lets it
        // write progress.
        need.businessId = server.member("business", "13900001111").id;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The requirement's detail, as the business home list opens it. */
    private RequestmentDetailInfoActivity detail() {
        // Both roles open the same requirement detail, keyed by the need id and its project id.
        return TestSupport.start(RequestmentDetailInfoActivity.class,
                new Intent().putExtra("requestmentId", need.id).putExtra("projectId", need.project.id));
    }

    @Test
    public void aReportWithAPictureIsWrittenAndReadBackWithAReply() throws Exception {
        RequestmentDetailInfoActivity detail = detail();
        detail.findViewById(R.id.tvWriteProgress).performClick();
        WriteProgressActivity write = TestSupport.follow(detail, WriteProgressActivity.class);
        ((EditText) write.findViewById(R.id.etContent)).setText("水电管线已完成");
        String picture = DeviceGallery.addPicture("DCIM/Camera", "pipes.jpg", 0xff669933);
        AdapterView<?> strip = write.findViewById(R.id.hlCaiLiao);
        // The strip's single item is the one tapped to start the pick.
        TestSupport.waitFor(() -> strip.getChildCount() == 1);
        // The pick taps that item, then chooses the added picture from the Camera album.
        DeviceGallery.pick(write, () -> TestSupport.tapItem(strip, 0), "Camera", picture);
        // Publishing is held back until the server has received the one upload.
        TestSupport.waitFor(() -> server.uploadCount() == 1);
        Thread.sleep(300);   // the app takes the uploaded picture's URL from the answer
        write.findViewById(R.id.tvRelease).performClick();
        ProgressDetailActivity shown = TestSupport.follow(write, ProgressDetailActivity.class);
        // The first report stored on the server, used for the time and picture checks.
        Progress report = server.progress.reports.get(0);
        TestSupport.waitFor(() -> "水电管线已完成".equals(TestSupport.text(shown.getWindow().getDecorView(), R.id.tvMessage)));
        assertEquals(Utils.formatDate(report.createdAt), TestSupport.text(shown.getWindow().getDecorView(), R.id.tvTime));
        assertEquals(1, report.pictures.size());
        // Both lists are static, so the detail screen's list can be compared without holding on to
        // the screen.
        assertEquals(report.pictures, ProgressDetailActivity.caiLiaoPicList);
        // The next report starts without this one's pictures.
        detail.findViewById(R.id.tvWriteProgress).performClick();
        TestSupport.follow(detail, WriteProgressActivity.class);
        // Opening a new write screen empties its static picture list, so pictures do not carry
        // over between reports.
        assertTrue(WriteProgressActivity.caiLiaoPicList.isEmpty());

        // The customer finds it under the requirement's detail and replies.
        User.getInstance().clear();
        TestSupport.login("user", "13812345678");
        // Role 1 is the customer, matching the sign-in just above.
        User.getInstance().setUserRole(1);
        detail = detail();
        ListView list = detail.findViewById(R.id.lvProject);
        // TestSupport.rows returns the list's data rows, so a count of 1 means the report has
        // loaded.
        TestSupport.waitFor(() -> TestSupport.rows(list).getCount() == 1);
        View row = TestSupport.rows(list).getView(0, null, list);
        assertEquals("水电管线已完成", TestSupport.text(row, R.id.tvContent));
        row.performClick();
        ProgressDetailActivity read = TestSupport.follow(detail, ProgressDetailActivity.class);
        TestSupport.waitFor(() -> "水电管线已完成".equals(TestSupport.text(read.getWindow().getDecorView(), R.id.tvMessage)));
        // On the customer's side tvRelease opens a dialog; etmessage takes the reply and
        // tv_postive sends it.
        read.findViewById(R.id.tvRelease).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etmessage)).setText("请注意做好防水");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_postive).performClick();
        ListView replies = read.findViewById(R.id.lvlistView);
        TestSupport.waitFor(() -> replies.getAdapter().getCount() == 1);
        View reply = replies.getAdapter().getView(0, null, replies);
        // The reply shows the customer's mobile as its name.
        assertEquals("13812345678", TestSupport.text(reply, R.id.tvName));
        assertEquals("请注意做好防水", TestSupport.text(reply, R.id.tvContent));
        // The server's report holds the reply as its first entry.
        assertTrue(report.replies.get(0).content.equals("请注意做好防水"));
    }

    @Test
    public void publishingWaitsForThePicturesUpload() throws Exception {
        RequestmentDetailInfoActivity detail = detail();
        detail.findViewById(R.id.tvWriteProgress).performClick();
        WriteProgressActivity write = TestSupport.follow(detail, WriteProgressActivity.class);
        ((EditText) write.findViewById(R.id.etContent)).setText("瓷砖已铺贴");
        String picture = DeviceGallery.addPicture("DCIM/Camera", "tiles.jpg", 0xff336699);
        AdapterView<?> strip = write.findViewById(R.id.hlCaiLiao);
        TestSupport.waitFor(() -> strip.getChildCount() == 1);
        DeviceGallery.pick(write, () -> TestSupport.tapItem(strip, 0), "Camera", picture);
        // The upload is still running at this tap, so the app answers at once with the wait toast
        // instead of publishing.
        write.findViewById(R.id.tvRelease).performClick();
        assertEquals("请稍等，正在上传图片", ShadowToast.getTextOfLatestToast());
        // Waits for the upload and for every thread named like an OkHttp call to an http URL to
        // end, so no request is still in flight when release is tapped again.
        TestSupport.waitFor(() -> server.uploadCount() == 1 && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp http")));
        write.findViewById(R.id.tvRelease).performClick();
        TestSupport.follow(write, ProgressDetailActivity.class);
        // The picture picked before the first tap ends up on the published report.
        assertEquals(1, server.progress.reports.get(0).pictures.size());
    }
}
