/*
 * Walks company verification through its screens with Robolectric, for a customer and a business
 * member, against a StubServer that is restarted for each test. companyForm fills the first form
 * from a chosen home screen, nextStep adds the licence picture and moves on to
 * LegalPersonAuthActivity, and the two submit helpers finish either as the legal person or through
 * a proxy letter. succeeds and isAlreadyVerified wait for the app's dialog or toast, and the tests
 * then check the server's Member record for what was sent. noAnswers and pickUnsent change the
 * JVM's http.proxyHost and http.proxyPort properties so that an upload or the final request fails.
 */
package com.galtevio.goodcraftsman.ui.activity.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Member;
import stubs.server.StubServer;

/**
 * Company verification: the company form, then the legal person or a proxy, against the stand-in;
 * with native graphics, as the start command hosts the app, so the pictures are decoded for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyAuthTest {
    /**
     * Used both to register the member and to look it up on the server afterwards.
     */
    private static final String MOBILE = "13812345678";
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
    private void member(int role, String loginRole) {
        // The role is set before registering.
        User.getInstance().setUserRole(role);
        TestSupport.register(server, loginRole, MOBILE);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The company form reached from the verification home screen, filled but for the licence. */
    private CompanyAuthActivity companyForm(Class<? extends Activity> home) {
        Activity start = TestSupport.start(home, null);
        // The same view id opens the company form from both home screens.
        start.findViewById(R.id.lllaowugongsi).performClick();
        CompanyAuthActivity form = TestSupport.follow(start, CompanyAuthActivity.class);
        type(form, R.id.etName, "远景建筑劳务有限公司");
        type(form, R.id.etPhone, "13900001111");
        type(form, R.id.etEmail, "office@yuanjing.example");
        TestSupport.pickAddress(form, R.id.rlAddress);
        type(form, R.id.etDetailAddress, "建设路8号");
        return form;
    }

    private LegalPersonAuthActivity nextStep(Class<? extends Activity> home) throws Exception {
        CompanyAuthActivity form = companyForm(home);
        // The licence is uploaded first; without it the next step is refused.
        TestSupport.pickPicture(server, form, R.id.ivZhiZhao);
        form.findViewById(R.id.tvNextStep).performClick();
        return TestSupport.follow(form, LegalPersonAuthActivity.class);
    }

    /** The whole verification as the legal person, from the home screen to submitting. */
    private void submitAsLegalPerson() throws Exception {
        LegalPersonAuthActivity screen = nextStep(CustomAuthHomeActivity.class);
        // The company name typed on the first form is carried over to the second screen.
        assertEquals("远景建筑劳务有限公司", ((TextView) screen.findViewById(R.id.etName)).getText().toString());
        type(screen, R.id.etLegalName, "王建国");
        type(screen, R.id.etLegalPhone, "13700002222");
        TestSupport.pickPicture(server, screen, R.id.ivZhengMian);
        TestSupport.pickPicture(server, screen, R.id.ivFanMian);
        screen.findViewById(R.id.tvRelease).performClick();
    }

    /** The whole verification through a proxy; without the letter the screen first says so. */
    private void submitAsProxy() throws Exception {
        LegalPersonAuthActivity screen = nextStep(BusinessAuthHomeActivity.class);
        // Switches the second screen to proxy verification, which also needs the letter picture.
        screen.findViewById(R.id.tvProxyAuth).performClick();
        screen.findViewById(R.id.tvRelease).performClick();
        assertEquals("请上传代理书图片", ShadowToast.getTextOfLatestToast());
        TestSupport.pickPicture(server, screen, R.id.ivShouQuanShu);
        screen.findViewById(R.id.tvRelease).performClick();
    }

    private static void succeeds() {
        TestSupport.waitFor(() -> TestSupport.dialogShows("认证资料已提交成功，请等待审核"));
        // Closes the success dialog through its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_postive_message).performClick();
    }

    private static void isAlreadyVerified() {
        TestSupport.waitFor(() -> "您已认证，无需重复认证".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void customerVerifiesAsLegalPersonThenIsAlreadyVerified() throws Exception {
        member(1, "user");
        submitAsLegalPerson();
        succeeds();
        Member m = server.member("user", MOBILE);
        assertEquals("企业用户法人", m.authType);
        assertEquals("远景建筑劳务有限公司", m.companyName);
        assertEquals("王建国", m.authName);
        assertEquals("建设路8号", m.authAddress);
        // Three pictures were sent: the licence and both sides of the ID.
        assertEquals(3, m.authPictures.size());

        // A second full submit by the same member is refused by the app.
        submitAsLegalPerson();
        isAlreadyVerified();
    }

    @Test
    public void businessVerifiesThroughAProxyThenIsAlreadyVerified() throws Exception {
        member(2, "business");
        submitAsProxy();
        succeeds();
        Member m = server.member("business", MOBILE);
        assertEquals("劳务公司", m.authType);
        assertTrue(m.authPictures.containsKey("agentPersonCertificate"));

        submitAsProxy();
        isAlreadyVerified();
    }

    @Test
    public void missingLicenceStopsTheFirstStep() {
        member(1, "user");
        CompanyAuthActivity form = companyForm(CustomAuthHomeActivity.class);
        form.findViewById(R.id.tvNextStep).performClick();
        assertEquals("请稍等，正在上传营业执照", ShadowToast.getTextOfLatestToast());
        // No next activity was started, so the form stays open.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Stops the stand-in, keeping the proxy on a port where nothing answers, as with the network down. */
    private void noAnswers() {
        server.stop();
        // Nothing listens on proxy port 1, so requests fail to connect.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
    }

    /** Chooses a new picture through the view while nothing answers on the proxy port, so its upload fails. */
    private void pickUnsent(Activity screen, int viewId) throws Exception {
        // Points the proxy at the dead port for this pick only.
        System.setProperty("http.proxyPort", "1");
        String photo = DeviceGallery.addPicture("DCIM/Camera", "unsent" + viewId + ".jpg", Color.RED);
        DeviceGallery.pick(screen, () -> screen.findViewById(viewId).performClick(), "Camera", photo);
        Thread.sleep(300);
        // Waits until no OkHttp thread whose name starts with "OkHttp http" is alive, so the
        // failed upload has ended before the proxy changes back.
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp http")));
        // Points the proxy back at the server's port so that later requests reach it.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Test
    public void aPictureWhoseUploadFailedIsNeitherKeptNorSent() throws Exception {
        member(1, "user");
        CompanyAuthActivity form = companyForm(CustomAuthHomeActivity.class);
        TestSupport.pickPicture(server, form, R.id.ivZhiZhao);
        // The failed second pick replaces the uploaded licence, so the next step is refused again.
        pickUnsent(form, R.id.ivZhiZhao);
        form.findViewById(R.id.tvNextStep).performClick();
        assertEquals("请稍等，正在上传营业执照", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        TestSupport.pickPicture(server, form, R.id.ivZhiZhao);
        form.findViewById(R.id.tvNextStep).performClick();
        LegalPersonAuthActivity screen = TestSupport.follow(form, LegalPersonAuthActivity.class);
        type(screen, R.id.etLegalName, "王建国");
        type(screen, R.id.etLegalPhone, "13700002222");
        TestSupport.pickPicture(server, screen, R.id.ivZhengMian);
        // The same holds for the ID's back side: the release is refused with the ID message.
        pickUnsent(screen, R.id.ivFanMian);
        screen.findViewById(R.id.tvRelease).performClick();
        assertEquals("请上传身份证图片", ShadowToast.getTextOfLatestToast());
        // With the picture uploaded but no answer to the request, the failure is shown.
        TestSupport.pickPicture(server, screen, R.id.ivFanMian);
        noAnswers();
        screen.findViewById(R.id.tvRelease).performClick();
        // The failure dialog shows once the request gets no answer.
        TestSupport.waitFor(() -> TestSupport.dialogShows("认证失败，请检查资料后重新提交"));
    }
}
