/*
 * Tests the address and date pop-up pickers and XListView inside a bare Robolectric activity, with
 * no server. Each picker's content view is measured and laid out by hand so its wheels have sizes.
 * next() then taps just below a wheel's centre to move it one entry, and the confirm button passes
 * the result to the callback, which appends it to picked. The XListView test drags the list down
 * and clicks its footer, recording each listener call in the same list.
 */
package com.galtevio.goodcraftsman.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.view.pullreflash.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The address and date pickers give back what was picked; XListView calls its listener. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity and an empty
     * picked list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> picked = new ArrayList<>();

    private static void layout(View view) {
        // Exactly 720 wide and at most 1280 tall. Without a layout the wheels would have zero
        // height, and next() would have no point to aim at.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static void touch(View view, int action, float y) {
        // Down time is 0 and x is the view's horizontal centre, so only y differs between calls.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the item below the centre of a wheel, as a finger picks the next entry. */
    private static void next(View content, int wheelId) {
        View wheel = content.findViewById(wheelId);
        // y is seven tenths of the height. For a 500-pixel wheel that is 250 + 100 = 350, one
        // fifth of the height below the centre.
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        touch(wheel, MotionEvent.ACTION_DOWN, y);
        touch(wheel, MotionEvent.ACTION_UP, y);
    }

    @Test
    public void addressPickerGivesProvinceCityAndCounty() {
        AddressPickerPopWindow window = new AddressPickerPopWindow(activity, "1");
        window.RigisterAddressCallBack(picked::add);
        View content = window.getContentView();
        layout(content);
        // One step each on the year and day wheels. The callback receives province, city and
        // county joined by commas.
        next(content, R.id.year);
        next(content, R.id.day);
        content.findViewById(R.id.btn_config).performClick();
        assertEquals("上海市,上海市,徐汇区", picked.get(0));
    }

    @Test
    public void datePickerGivesTheDatePicked() {
        ProjectYMDPickerPopWindow window = new ProjectYMDPickerPopWindow(activity);
        window.RigisterTimeCallBack(picked::add);
        View content = window.getContentView();
        layout(content);
        next(content, R.id.year);
        next(content, R.id.day);
        next(content, R.id.day);
        content.findViewById(R.id.btn_config).performClick();
        // One step on year and two on day are expected to give next year, month 1, day 3, written
        // as year/month/day without padding.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "/1/3", picked.get(0));
    }

    @Test
    public void xListViewAsksToRefreshAndToLoadMore() {
        XListView list = new XListView(activity, null);
        // Enables the footer that the test later clicks for load-more.
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                picked.add("refresh");
            }

            @Override
            public void onLoadMore() {
                picked.add("more");
            }
        });
        layout(list);
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // Fifteen moves of 40 pixels carry the touch from the down at 10 to 600, and the release
        // is expected to ask for a refresh.
        for (int y = 40; y <= 600; y += 40) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 600);
        assertEquals("refresh", picked.get(0));
        // Clicking the footer should call onLoadMore on the listener.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        assertTrue(picked.contains("more"));
    }
}
