/*
 * Checks MessageActivity's two tabs against notices StubServer holds for a registered business
 * member. Rows arrive from the server after the screen starts, so list() polls the fragment
 * manager until the wanted tab's view exists and its list holds the given row count. text() builds
 * a row view straight from the wrapped adapter to read one field. The tests cover paging and the
 * system tab, accepting and declining an order through the dialog, rows staying bound to their
 * notice while a reload is pending, and the tab state after recreation.
 */
package com.galtevio.goodcraftsman.ui.activity.my;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Message;
import stubs.server.StubServer;

/** MessageActivity: the member's order and pay notices, paged, and the system notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private static final String MOBILE = "13912345678";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = StubServer.start();
        TestSupport.register(server, "business", MOBILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list of the shown tab once it holds the count of rows. */
    private ListView list(MessageActivity screen, Class<? extends Fragment> tab, int rows) {
        // A one-element array lets the lambda hand back the list it finds.
        ListView[] lv = new ListView[1];
        TestSupport.waitFor(() -> {
            for (Fragment f : screen.getFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    lv[0] = f.getView().findViewById(R.id.lvMessage);
                }
            }
            // Counts the wrapped adapter, so the list's header and footer views are not included.
            return lv[0] != null && ((HeaderViewListAdapter) lv[0].getAdapter()).getWrappedAdapter().getCount() == rows;
        });
        return lv[0];
    }

    private static String text(ListView lv, int row, int id) {
        // Builds a fresh row view for the position, so it reads the adapter's data rather than
        // what is on screen.
        View view = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(row, null, lv);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAndPagesTheNotices() {
        String id = User.getInstance().getUid();
        // Odd i gives an order notice and even i a pay notice, so notice 25 is an order and notice
        // 24 a pay notice. Both kinds appear in the PayNotifyFragment list.
        for (int i = 1; i <= 25; i++) {
            server.notify(id, i % 2 == 0 ? Message.PAY : Message.ORDER, "通知", "需求 " + i);
        }
        MessageActivity screen = TestSupport.start(MessageActivity.class, new Intent());
        // The first page holds 20 of the 25 notices, newest first. Row 0 is notice 25 with the
        // order title, and row 1 is notice 24 with the pay title.
        ListView pay = list(screen, PayNotifyFragment.class, 20);
        assertEquals("需求 25", text(pay, 0, R.id.tvContent));
        assertEquals("订单通知", text(pay, 0, R.id.tvTitle));
        assertEquals("付款通知", text(pay, 1, R.id.tvTitle));
        // The footer loads the next page. Its 5 rows bring the count to 25 and put notice 1 at row
        // 24.
        pay.findViewById(R.id.xlistview_footer_content).performClick();
        list(screen, PayNotifyFragment.class, 25);
        assertEquals("需求 1", text(pay, 24, R.id.tvContent));

        screen.findViewById(R.id.tvSystemNotify).performClick();
        ListView system = list(screen, SystemNotifyFragment.class, 1);
        assertEquals("系统通知", text(system, 0, R.id.tvTitle));
        // The only system notice is the welcome sent at registration, which carries the member's
        // mobile.
        assertEquals("欢迎加入！您的账号 " + MOBILE + " 已注册成功。", text(system, 0, R.id.tvContent));
    }

    @Test
    public void acceptingAnOrderReachesTheStandIn() {
        Message order = server.notify(User.getInstance().getUid(), Message.ORDER, "新需求", "客户推送了需求：厨房翻新");
        MessageActivity screen = TestSupport.start(MessageActivity.class, new Intent());
        ListView pay = list(screen, PayNotifyFragment.class, 1);
        // Position 1 is expected to be the first notice, with position 0 taken by the list's
        // header.
        pay.performItemClick(null, 1, 0);
        // tv_postive accepts the order, and the server records the answer as the string "true".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_postive).performClick();
        TestSupport.waitFor(() -> "恭喜，接单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("true", order.answer);

        // Pulled down, the list shows the answer.
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to 600 pulls the list down so that it reloads from the server.
        pay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pay.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        TestSupport.waitFor(() -> text(pay, 0, R.id.tvContent).endsWith("（已接单）"));
        // Declining another order does not say it was taken.
        Message other = server.notify(User.getInstance().getUid(), Message.ORDER, "新需求", "客户推送了需求：卫生间防水");
        // A new screen is started so the second notice gets loaded. tv_negative declines it, and
        // the server records "false".
        MessageActivity again = TestSupport.start(MessageActivity.class, new Intent());
        list(again, PayNotifyFragment.class, 2).performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
        TestSupport.waitFor(() -> "已拒绝接单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("false", other.answer);
    }

    @Test
    public void rowsStayWithTheirNoticeUntilAReloadIsShownAndTabsSurviveRecreation() throws Exception {
        Message first = server.notify(User.getInstance().getUid(), Message.ORDER, "新需求", "客户推送了需求：厨房翻新");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, new Intent()).setup();
        ListView pay = list(controller.get(), PayNotifyFragment.class, 1);
        // Added after the first page is shown, so only a reload can bring this notice in.
        server.notify(User.getInstance().getUid(), Message.ORDER, "新需求", "客户推送了需求：卫生间防水");
        long t = SystemClock.uptimeMillis();
        pay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pay.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        Thread.sleep(500);   // the reload is answered, but the main thread has not shown it yet
        // The click lands on the row still bound to the first notice, because the reloaded rows
        // are not shown yet. The answer must go to that first notice.
        pay.performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_postive).performClick();
        TestSupport.waitFor(() -> "true".equals(first.answer));

        controller.get().findViewById(R.id.tvSystemNotify).performClick();
        list(controller.get(), SystemNotifyFragment.class, 1);
        // After switching to the system tab and recreating, exactly the two tab fragments must
        // remain. Only the pay tab may be visible, and it now lists both notices.
        controller.recreate();
        list(controller.get(), PayNotifyFragment.class, 2);
        assertEquals(2, controller.get().getFragmentManager().getFragments().size());
        for (Fragment f : controller.get().getFragmentManager().getFragments()) {
            assertEquals(f instanceof PayNotifyFragment, !f.isHidden());
        }
    }
}
