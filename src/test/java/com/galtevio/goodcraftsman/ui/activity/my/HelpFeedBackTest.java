/*
 * Tests HelpFeedBackActivity against StubServer. setUp registers a customer, starts the screen and
 * waits until its type list holds the five types loaded from the server, so every test begins with
 * the types in place. The tests cover the local email check, a full submit with a chosen type, and
 * a submit the server refuses.
 */
package com.galtevio.goodcraftsman.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.Feedback;
import stubs.server.StubServer;

/** HelpFeedBackActivity: the types from the dictionary, the checks, the submit. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedBackTest {
    private static final String MOBILE = "13712345678";
    private StubServer server;
    private HelpFeedBackActivity screen;
    private List<Feedback> stored;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = StubServer.start();
        TestSupport.register(server, "user", MOBILE);
        // Fetched once here. The tests read it after submitting to see what the server stored for
        // this member.
        stored = server.member("user", MOBILE).feedback;
        screen = TestSupport.start(HelpFeedBackActivity.class, new Intent());
        ListView types = screen.findViewById(R.id.listView);
        // The five rows come from the server's dictionary, and the test that picks a type needs
        // them loaded first.
        TestSupport.waitFor(() -> types.getAdapter().getCount() == 5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fill(String mail, String content) {
        ((EditText) screen.findViewById(R.id.etMail)).setText(mail);
        ((EditText) screen.findViewById(R.id.etContent)).setText(content);
        // tvSave submits as soon as both fields are set, and each test decides what to check
        // afterwards.
        screen.findViewById(R.id.tvSave).performClick();
    }

    @Test
    public void missingEmailGetsItsToast() throws Exception {
        fill("", "订单页面打不开");
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        // Gives any stray request time to arrive before asserting that nothing was stored.
        Thread.sleep(300);
        assertTrue(stored.isEmpty());
    }

    @Test
    public void completeFeedbackIsStoredWithTheChosenType() {
        screen.findViewById(R.id.llFeedBackType).performClick();
        ListView types = screen.findViewById(R.id.listView);
        // Row 1 is the second dictionary type, and the stored feedback must carry it.
        types.getAdapter().getView(1, null, types).performClick();
        fill("liming@example.com", "订单页面打不开");
        // The screen finishes only after a successful submit, so this wait spans the server's
        // reply.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored.size());
        assertEquals("使用问题", stored.get(0).type);
        assertEquals("liming@example.com", stored.get(0).email);
        assertEquals("订单页面打不开", stored.get(0).content);
    }

    @Test
    public void refusedSubmitSaysSoAndStays() throws Exception {
        // The 501-character content gets past the screen's own checks, but the server answers with
        // a parameter-error toast. The screen stays open and nothing is stored.
        fill("liming@example.com", new String(new char[501]).replace('\0', '长'));
        TestSupport.waitFor(() -> "请求参数错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(stored.isEmpty());
    }
}
