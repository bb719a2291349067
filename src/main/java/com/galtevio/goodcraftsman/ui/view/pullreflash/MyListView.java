package com.galtevio.goodcraftsman.ui.view.pullreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galtevio.goodcraftsman.ui.view.ListViewForScrollView;

/**
 * List shown inside scrolling screens: it measures all its rows, and tells whether its content is
 * at the top or bottom edge.
 */
public class MyListView extends ListViewForScrollView implements Pullable {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        View first = getChildAt(0);
        // Pulling down is allowed when empty or when the first row is fully shown below the top
        // padding.
        return getCount() == 0 || getFirstVisiblePosition() == 0 && first != null
                && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        View last = getChildAt(getChildCount() - 1);
        // Pulling up is allowed when empty or when the last row is fully shown above the bottom
        // padding.
        return getCount() == 0 || getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
