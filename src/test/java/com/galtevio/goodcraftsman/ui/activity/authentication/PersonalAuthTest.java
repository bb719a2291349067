/*
 * Drives personalAuthActivity through Robolectric against a StubServer started for each test, then
 * checks what the server recorded for the member. Before each test, setUp resets shared state,
 * installs DeviceGallery and starts the server, and tearDown stops it. Customers reach the form
 * from CustomAuthHomeActivity. Businesses reach it from BusinessAuthHomeActivity through
 * BusinessCompanyAuthHomeActivity. The same helpers fill and submit every form, then wait for the
 * success dialog before reading the stored member. The failure test changes the HTTP proxy port so
 * that an upload, and later the submit, find nothing answering.
 */
package com.galtevio.goodcraftsman.ui.activity.authentication;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevio.goodcraftsman.DeviceGallery;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Member;
import stubs.server.StubServer;

/** Personal, worker, group and team verification on personalAuthActivity, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAuthTest {
    /**
     * ID_NUMBER passes the form's check. The bad number in the toast test shares its first
     * seventeen characters and differs only in the last.
     */
    private static final String MOBILE = "13812345678", ID_NUMBER = "11010519491231002X";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        DeviceGallery.install();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A member who chose this role in the operation guide (1 customer, 2 business), then registered. */
    private void member(int role, String loginRole, String mobile) {
        User.getInstance().setUserRole(role);
        // loginRole is the server-side key, "user" or "business", that is later passed to
        // server.member to read this record back.
        TestSupport.register(server, loginRole, mobile);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String label(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The form a business reaches by the crew entry (team, group or worker) of its verification home. */
    private personalAuthActivity crewForm(int entryId) {
        // Starts the business verification home with no intent, taps its crew row, then follows
        // each newly started activity in turn. entryId decides which of the three crew variants
        // personalAuthActivity shows.
        BusinessAuthHomeActivity home = TestSupport.start(BusinessAuthHomeActivity.class, null);
        home.findViewById(R.id.llshigongdui).performClick();
        BusinessCompanyAuthHomeActivity crews = TestSupport.follow(home, BusinessCompanyAuthHomeActivity.class);
        crews.findViewById(entryId).performClick();
        return TestSupport.follow(crews, personalAuthActivity.class);
    }

    /** Fills the person's fields in the order the labels show, and both sides of the ID card. */
    private void fillPerson(personalAuthActivity form, String idNumber) throws Exception {
        type(form, R.id.etRealName, "李明");
        type(form, R.id.etIdCard, idNumber);
        type(form, R.id.etPhone, "13700003333");
        // Each ID-card side is uploaded to StubServer through pickPicture, and the customer test
        // later expects exactly two auth pictures from these calls.
        TestSupport.pickPicture(server, form, R.id.ivZheng);
        TestSupport.pickPicture(server, form, R.id.ivFan);
    }

    /** Fills a crew form (name, ID card, area, skill), submits it and waits for the success dialog. */
    private Member crewVerifies(int entryId, String mobile) throws Exception {
        member(2, "business", mobile);
        personalAuthActivity form = crewForm(entryId);
        // Only the group and team forms are checked for these labels and given a team name. The
        // worker form goes straight to the person's fields.
        if (entryId != R.id.llgongren) {
            assertEquals("身份证号码", label(form, R.id.tvIdcard));
            assertEquals("负责人手机", label(form, R.id.tvPhone));
            type(form, R.id.etTeamName, "鲁班装修队");
        }
        fillPerson(form, ID_NUMBER);
        // The area picked here is what the worker test later finds as province, city and region.
        TestSupport.pickAddress(form, R.id.rlAddress);
        type(form, R.id.etSkill, "水电改造");
        submitted(form);
        // Read only after the success dialog, so the record already holds the submitted fields.
        return server.member("business", mobile);
    }

    private static void submitted(personalAuthActivity form) {
        // tvRelase is the submit button. waitFor polls until the success dialog text appears, so
        // callers can read the server right after.
        form.findViewById(R.id.tvRelase).performClick();
        TestSupport.waitFor(() -> TestSupport.dialogShows("认证资料已提交成功，请等待审核"));
    }

    private personalAuthActivity personalForm() {
        member(1, "user", MOBILE);
        // Customers reach the same personalAuthActivity through the llshigongdui row of
        // CustomAuthHomeActivity, the same id the business home uses for its crew entry.
        CustomAuthHomeActivity home = TestSupport.start(CustomAuthHomeActivity.class, null);
        home.findViewById(R.id.llshigongdui).performClick();
        return TestSupport.follow(home, personalAuthActivity.class);
    }

    @Test
    public void customerVerifiesPersonallyWithAGoodIdNumber() throws Exception {
        personalAuthActivity form = personalForm();
        fillPerson(form, ID_NUMBER);
        submitted(form);
        Member m = server.member("user", MOBILE);
        assertEquals("个人用户", m.authType);
        assertEquals(ID_NUMBER, m.idNumber);
        assertEquals("李明", m.authName);
        // One picture for each side of the ID card.
        assertEquals(2, m.authPictures.size());
    }

    @Test
    public void badIdNumberGetsItsToastAndNothingIsSent() throws Exception {
        personalAuthActivity form = personalForm();
        type(form, R.id.etRealName, "李明");
        type(form, R.id.etIdCard, "110105194912310021");
        type(form, R.id.etPhone, "13700003333");
        // Submitted without pictures, yet the ID-number toast is expected, so the ID check runs
        // before the picture check.
        form.findViewById(R.id.tvRelase).performClick();
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
        // The pause gives any request the click might have started time to reach the server. An
        // empty authKind then shows that nothing was sent.
        Thread.sleep(300);
        assertEquals("", server.member("user", MOBILE).authKind);
    }

    @Test
    public void workerFormPassesOnGoodInput() throws Exception {
        Member m = crewVerifies(R.id.llgongren, MOBILE);
        assertEquals("工人", m.authType);
        assertEquals("水电改造", m.skill);
        // authAddress is the three area parts joined by commas, in province, city, region order.
        assertEquals(m.province + "," + m.city + "," + m.region, m.authAddress);
    }

    @Test
    public void groupAndTeamFormsPassOnGoodInput() throws Exception {
        Member group = crewVerifies(R.id.llzhuanyebanzhu, MOBILE);
        assertEquals("专业班组", group.authType);
        assertEquals("13700003333", group.authMobile);
        // A second business mobile, so the team is recorded as a separate member from the group
        // registered just before it.
        Member team = crewVerifies(R.id.llshigongdui, "13912345678");
        assertEquals("施工队", team.authType);
        assertEquals("鲁班装修队", team.groupName);
    }

    /** Stops the stand-in, keeping the proxy on a port where nothing answers, as with the network down. */
    private void noAnswers() {
        // With the server stopped and the proxy set to loopback, every later request fails to
        // connect.
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
    }

    @Test
    public void aFailedUploadOrAnUnansweredRequestIsReported() throws Exception {
        personalAuthActivity form = personalForm();
        type(form, R.id.etRealName, "李明");
        type(form, R.id.etIdCard, ID_NUMBER);
        type(form, R.id.etPhone, "13700003333");
        TestSupport.pickPicture(server, form, R.id.ivZheng);
        // Nothing answers on the proxy port while the back is chosen, so its upload fails.
        System.setProperty("http.proxyPort", "1");
        // A red picture is added to the camera folder and picked for the back of the card, so its
        // upload goes to the dead proxy port.
        String photo = DeviceGallery.addPicture("DCIM/Camera", "unsent.jpg", Color.RED);
        DeviceGallery.pick(form, () -> form.findViewById(R.id.ivFan).performClick(), "Camera", photo);
        Thread.sleep(300);
        // Waits until no thread whose name starts like an OkHttp call thread remains, so the
        // failed upload has ended before the submit.
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp http")));
        form.findViewById(R.id.tvRelase).performClick();
        // The back side has no uploaded picture, so the submit stops at the picture check.
        assertEquals("请上传身份证图片", ShadowToast.getTextOfLatestToast());

        // Points the proxy back at StubServer's port so that the back picture uploads this time.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        TestSupport.pickPicture(server, form, R.id.ivFan);
        noAnswers();
        // Every field and picture is now present, so the request is sent. It gets no answer and
        // ends in the failure dialog.
        form.findViewById(R.id.tvRelase).performClick();
        TestSupport.waitFor(() -> TestSupport.dialogShows("认证失败，请检查资料后重新提交"));
    }
}
