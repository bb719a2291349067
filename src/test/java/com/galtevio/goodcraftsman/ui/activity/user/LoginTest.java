/*
 * Tests LoginActivity and RegisterActivity against StubServer, checking the login state of the
 * User singleton. loginScreen starts the login screen with a loginRole extra, and passwordLogin
 * fills phone and password and taps login. The tests cover registering, right and wrong passwords
 * with the remembered phone, SMS quick login, and an invalid phone on the register screen.
 */
package com.galtevio.goodcraftsman.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Register, password login, quick login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String MOBILE = "13812345678";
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

    private LoginActivity loginScreen(String loginRole) {
        return TestSupport.start(LoginActivity.class, new Intent().putExtra("loginRole", loginRole));
    }

    private void passwordLogin(LoginActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.user_values)).setText(MOBILE);
        ((EditText) screen.findViewById(R.id.etPassWord)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void registerWithTheSentCodeLogsIn() {
        TestSupport.register(server, "user", MOBILE);
        // Registration ends logged in, and the uid is the server's member id.
        assertEquals(server.member("user", MOBILE).id, User.getInstance().getUid());
    }

    @Test
    public void passwordLoginRightAndWrongAndRemembersThePhone() {
        TestSupport.register(server, "business", MOBILE);
        // Cleared so that each login below starts logged out.
        User.getInstance().clear();

        LoginActivity wrong = loginScreen("business");
        passwordLogin(wrong, "wrong999");
        // The server's wrong-password toast is awaited, and User stays logged out.
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(User.getInstance().isLogin());

        LoginActivity right = loginScreen("business");
        // The test expects registration to have set this password. Success finishes the screen.
        passwordLogin(right, "secret123");
        TestSupport.waitFor(right::isFinishing);
        assertTrue(User.getInstance().isLogin());

        // The remembered login pre-fills the phone on the next visit, once per role.
        User.getInstance().clear();
        passwordLogin(loginScreen("business"), "secret123");
        TestSupport.waitFor(() -> User.getInstance().isLogin());
        User.getInstance().clear();
        // A fresh screen for the same role shows the remembered phone in its account field.
        EditText account = loginScreen("business").findViewById(R.id.user_values);
        assertEquals(MOBILE, account.getText().toString());
    }

    @Test
    public void quickLoginWithAnSmsCode() {
        TestSupport.register(server, "user", MOBILE);
        User.getInstance().clear();
        LoginActivity screen = loginScreen("user");
        // Switches to SMS login, which reuses the account field for the phone.
        screen.findViewById(R.id.tvFastLogin).performClick();
        ((EditText) screen.findViewById(R.id.user_values)).setText(MOBILE);
        // The code sent at registration is kept, so the wait below ends only on a newly sent code.
        String used = server.lastCode(MOBILE);
        screen.findViewById(R.id.btnGetCode).performClick();
        TestSupport.waitFor(() -> server.lastCode(MOBILE) != null && !server.lastCode(MOBILE).equals(used));
        ((EditText) screen.findViewById(R.id.etfastPassWord)).setText(server.lastCode(MOBILE));
        screen.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> User.getInstance().isLogin());
        assertEquals(server.member("user", MOBILE).id, User.getInstance().getUid());
    }

    @Test
    public void invalidPhoneGetsItsToastAndNoCodeIsRequested() throws Exception {
        RegisterActivity screen = TestSupport.start(RegisterActivity.class, new Intent().putExtra("loginRole", "user"));
        ((EditText) screen.findViewById(R.id.account_values)).setText("12345");
        screen.findViewById(R.id.btnGetCode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        // After the pause the server holds no code for that phone, and the button stays enabled.
        assertNull(server.lastCode("12345"));
        assertTrue(screen.findViewById(R.id.btnGetCode).isEnabled());
    }
}
