package com.galtevio.goodcraftsman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.db.DaoHelper;
import com.galtevio.goodcraftsman.db.DbCreator;
import com.galtevio.goodcraftsman.okhttp.model.MeasureReleasePost;
import com.galtevio.goodcraftsman.okhttp.model.ReleaseDayRequestMentPost;
import com.galtevio.goodcraftsman.okhttp.model.ReleaseProjectPost;
import com.galtevio.goodcraftsman.thread.UiTask;

import com.galtevio.goodcraftsman.ui.activity.project.MeasureRequirementsListActivity;
import com.galtevio.goodcraftsman.ui.activity.user.LoginActivity;
import com.galtevio.goodcraftsman.ui.activity.user.RegisterActivity;
import com.galtevio.goodcraftsman.utils.ClickUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubs.server.Need;
import stubs.server.Project;
import stubs.server.StubServer;

/**
 * Runs screens the way the app joins them: builds an activity, follows the intent it starts, and
 * waits for the app's own threads to post their results back to the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Forgets what an earlier test left in the app's singletons: the signed-in member, the
     * database handle, which belonged to that test's application, and the workload lines being changed.
     */
    public static void reset() {
        // Role is set on its own after clear(); tests set 1 for a customer and 2 for a business,
        // so 0 is the signed-out state.
        User.getInstance().clear();
        User.getInstance().setUserRole(0);
        DaoHelper.getInstance().destroy();
        DbCreator.changeDatabase(null);
        MeasureRequirementsListActivity.modifyData.clear();
    }

    /**
     * setup() creates, starts and resumes the activity; threads it starts may still be running
     * when this returns.
     */
    public static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** Builds the activity that {@code from} started last; fails when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = waitForNextStarted(from);
        // Compares class names, so a start of some other screen fails here instead of building the
        // wrong activity.
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + expected.getName());
        }
        return start(expected, next);
    }

    /**
     * Waits up to waitFor's 15 s. getNextStartedActivity removes the intent it returns, so each
     * start is seen only once and a later follow() sees the next one.
     */
    public static Intent waitForNextStarted(final Activity from) {
        // A one-slot array, because the anonymous class cannot assign a local variable.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Registers a member through RegisterActivity, as LoginActivity opens it for loginRole, with
     * the code the stand-in sent; the app then counts the member as logged in.
     */
    public static void register(StubServer server, String loginRole, String mobile) {
        Intent intent = new Intent().putExtra("loginRole", loginRole);
        RegisterActivity screen = start(RegisterActivity.class, intent);
        ((EditText) screen.findViewById(R.id.account_values)).setText(mobile);
        ((EditText) screen.findViewById(R.id.password_values)).setText("secret123");
        // The code request runs off the main thread, so the server may record the code only after
        // some idling.
        screen.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> server.lastCode(mobile) != null);
        ((EditText) screen.findViewById(R.id.etValid)).setText(server.lastCode(mobile));
        screen.findViewById(R.id.btn_register).performClick();
        // Registration itself signs the member in; nothing here goes through LoginActivity.
        waitFor(() -> User.getInstance().isLogin());
    }

    /** Logs the registered member in through LoginActivity's password form, which remembers the login. */
    public static void login(String loginRole, String mobile) {
        // Uses the fixed password register() sets, so only mobiles registered through register()
        // can log in here.
        LoginActivity screen = start(LoginActivity.class, new Intent().putExtra("loginRole", loginRole));
        ((EditText) screen.findViewById(R.id.user_values)).setText(mobile);
        ((EditText) screen.findViewById(R.id.etPassWord)).setText("secret123");
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> User.getInstance().isLogin());
    }

    /**
     * Taps the view as after a pause: ClickUtils drops taps within 800 ms of the one before, so
     * its clock is reset first.
     */
    public static void tap(View view) {
        try {
            // The field is static, so setLong takes null for the object; 0 puts the last tap far
            // enough in the past that the next one passes the 800 ms check.
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails here rather than letting the tap be dropped without
            // notice.
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /**
     * Releases a project of the signed-in member with the stand-in, as ReleaseProjectActivity
     * sends it (no pictures), from today for a month; returns the stored project.
     */
    public static Project releaseProject(StubServer server, String name) {
        ReleaseProjectPost post = new ReleaseProjectPost();
        post.setUid(User.getInstance().getUid());
        post.setProjectName(name);
        // Rounds down to midnight UTC, e.g. 1,700,000,000,123 / 86,400,000 = 19,675 days, times
        // 86,400,000 = 1,699,920,000,000.
        long today = System.currentTimeMillis() / 86400000L * 86400000L;
        post.setStartDate(String.valueOf(today));
        // 30 days is 2,592,000,000 ms, beyond int range; the L keeps the product in long
        // arithmetic.
        post.setEndDate(String.valueOf(today + 30 * 86400000L));
        if (!HttpUtils.ReleaseProject(post).getSuccess()) {
            throw new AssertionError("project not released");
        }
        // Returns the server's first project, so this is the released one only when it is the
        // first of the test.
        return server.projects.projects.get(0);
    }

    /**
     * Releases a requirement under the project as ReleaseRequirementActivity sends it, by day
     * (lines of kindOfWork, workerLevel, count, personDay) or by workload (lines of a catalogue
     * service id and count), both as needData JSON; returns the stored requirement.
     */
    public static Need releaseNeed(Project project, String payType, String name, String needData) {
        boolean ok;
        // Any payType other than Need.DAY is sent as a workload requirement.
        if (payType.equals(Need.DAY)) {
            ReleaseDayRequestMentPost post = new ReleaseDayRequestMentPost();
            post.setProjectId(project.id);
            post.setProjectNeedName(name);
            post.setNeedTitle(name + "施工");
            post.setNeedRemark("自带材料");
            post.setNeedData(needData);
            ok = HttpUtils.releaseDayRequestMent(post).getSuccess();
        } else {
            MeasureReleasePost post = new MeasureReleasePost();
            post.setProjectId(project.id);
            post.setProjectNeedName(name);
            post.setNeedTitle(name + "施工");
            post.setNeedRemark("自带材料");
            post.setNeedData(needData);
            ok = HttpUtils.release(post).getSuccess();
        }
        if (!ok) {
            throw new AssertionError("requirement not released");
        }
        // Reads the first requirement of the passed project object, so it is the released one only
        // when the project had none before.
        return project.needs.get(0);
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        // This may be a popup that has since been dismissed; callers that care check isShowing().
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the item at the position, as a finger on its row would. */
    public static void tapItem(AdapterView<?> list, int position) {
        // The position counts header rows, as the list's own positions do, and is passed as the id
        // too. getChildAt indexes on-screen children, so it matches the position only while the
        // list is scrolled to the top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's own rows, without the header and footer views it was given. */
    public static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        // Once headers or footers are added, ListView wraps its adapter; counts from the wrapped
        // one leave those views out.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Takes a new photo into the device gallery (DeviceGallery.install first) and chooses it there
     * through the screen's picture view; returns once the screen's upload of it has been answered
     * and handled (OkHttp names the thread of an asynchronous call "OkHttp <url>" until its
     * callback returns).
     */
    public static void pickPicture(StubServer server, Activity screen, int viewId) throws Exception {
        // Read before picking, so the wait below sees only this upload.
        int uploads = server.uploadCount();
        // Numbered from the upload count, so each picture of a test gets its own file name.
        String photo = DeviceGallery.addPicture("DCIM/Camera", "IMG_" + (uploads + 1) + ".jpg", Color.GRAY);
        DeviceGallery.pick(screen, () -> screen.findViewById(viewId).performClick(), "Camera", photo);
        // The server counts the upload before it answers, so the count alone could return while
        // the app's callback is still running. Any other OkHttp call in flight also holds this
        // wait.
        waitFor(() -> server.uploadCount() > uploads && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp http")));
    }

    /** Opens the address picker from the screen's view and confirms what its wheels show. */
    public static void pickAddress(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        // Relies on popup() being the picker just opened; confirming leaves the wheels at the
        // first choice they show.
        popup().getContentView().findViewById(R.id.btn_config).performClick();
    }

    /** Whether the dialog shown last is still showing and has a view with this text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // No dialog, or one already dismissed, yields false.
        if (dialog != null && dialog.isShowing()) {
            // Matches views whose text contains the given text, ignoring case, not only exact
            // matches.
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    /** Keeps the app's five UI task workers asleep for 1.5 s, as a slow network would. */
    public static void keepUiWorkersBusy() {
        // One task per worker; while all five sleep, a UiTask the screen starts within the 1.5 s
        // cannot run at once.
        for (int i = 0; i < 5; i++) {
            new UiTask() {
                @Override
                public void onRun() {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }

                // Nothing to post back; only the time the workers are held counts.
                @Override
                public void onUiRun() {
                }
            }.execute();
        }
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Runs everything the app's threads have posted so far, because the main looper
                // does not advance on its own in the test.
                shadowOf(Looper.getMainLooper()).idle();
                // The condition is checked before the deadline, so it always gets one last check
                // after the 15 s.
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                // The sleep gives the app's background threads time to finish before the next
                // idle.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
