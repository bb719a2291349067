/*
 * Tests for the contact-phone and skills screens reached from the business profile: validation
 * toasts for empty or malformed input, a good save that reaches the stub server's member, and
 * failed saves after the server is stopped following a success. The save helper clears the
 * recorded toasts, types into one field and taps save, so each check sees only the toast from that
 * tap. Validation toasts are asserted right after the tap, while success and error toasts are
 * waited for because they follow a server reply.
 */
package com.galtevio.goodcraftsman.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.ui.activity.business.BaseInfoContectActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BaseInfoSkillActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Member;
import stubs.server.StubServer;

/** Contact details and skills, saved from the business profile. */
@RunWith(RobolectricTestRunner.class)
public class ContactSkillsTest {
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

    /**
     * After ShadowToast.reset, getTextOfLatestToast returns null until a new toast appears, so a
     * wait can never match a toast from an earlier tap.
     */
    private static void save(Activity screen, int field, String text) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(R.id.tvSave).performClick();
    }

    @Test
    public void contactAndSkillsAreSavedAndEmptyOnesGetTheirToasts() throws Exception {
        TestSupport.register(server, "business", ProfileTest.MOBILE);
        User.getInstance().setUserRole(2);
        BusinessBaseInfoActivity profile = ProfileTest.openProfile(BusinessCenterActivity.class, BusinessBaseInfoActivity.class);
        Member m = server.member("business", ProfileTest.MOBILE);

        profile.findViewById(R.id.rlContect).performClick();
        BaseInfoContectActivity contact = TestSupport.follow(profile, BaseInfoContectActivity.class);
        // Empty, then five digits, then an 11-digit number: the first two are rejected on the spot
        // with different toasts, and only the third goes to the server.
        save(contact, R.id.etPhone, "");
        assertEquals("请填写您的联系电话", ShadowToast.getTextOfLatestToast());
        save(contact, R.id.etPhone, "12345");
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        save(contact, R.id.etPhone, "13911112222");
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // m is the server's record for this business, so the saved number is read back from it.
        assertEquals("13911112222", m.contact);

        profile.findViewById(R.id.rlSkill).performClick();
        BaseInfoSkillActivity skills = TestSupport.follow(profile, BaseInfoSkillActivity.class);
        save(skills, R.id.etContent, "");
        assertEquals("请填写您的专业技能", ShadowToast.getTextOfLatestToast());
        save(skills, R.id.etContent, "水电改造，瓷砖铺贴");
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("水电改造，瓷砖铺贴", m.skills);
        // Saving skills leaves the contact saved earlier unchanged.
        assertEquals("13911112222", m.contact);
    }

    @Test
    public void savesThatFailAfterASuccessAreNoSuccess() throws Exception {
        TestSupport.register(server, "business", ProfileTest.MOBILE);
        User.getInstance().setUserRole(2);
        Member m = server.member("business", ProfileTest.MOBILE);
        // The member gets contacts, phone and introduction before the profile loads, so the later
        // profile save has values to send.
        m.contacts = "王工";
        m.phone = "13900001111";
        m.profile = "二十年装修经验";
        BusinessBaseInfoActivity profile = TestSupport.start(BusinessBaseInfoActivity.class, new Intent());
        // An empty tvId means the profile has not loaded yet.
        TestSupport.waitFor(() -> !ProfileTest.text(profile, R.id.tvId).isEmpty());
        // Leaves the name and phone fields unlocked before the contact screen is opened.
        ProfileTest.lockAndUnlock(profile);
        BaseInfoContectActivity contact = TestSupport.start(BaseInfoContectActivity.class, new Intent());
        save(contact, R.id.etPhone, "13911112222");
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped every request fails, and the app shows its unknown-error string
        // from resources.
        server.stop();
        String unknown = RuntimeEnvironment.getApplication().getString(R.string.error_code_message_unknown);
        save(contact, R.id.etPhone, "13911113333");
        TestSupport.waitFor(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        // A failed save keeps the typed number in the field.
        assertEquals("13911113333", ProfileTest.text(contact, R.id.etPhone));
        save(TestSupport.start(BaseInfoSkillActivity.class, new Intent()), R.id.etContent, "水电改造");
        TestSupport.waitFor(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        // The skills failure already left the same toast, so without this reset the next wait
        // would pass before the profile save had replied.
        ShadowToast.reset();
        profile.findViewById(R.id.tvNext).performClick();
        TestSupport.waitFor(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        // Restarted so tearDown has a running server to stop.
        server = StubServer.start();
    }
}
