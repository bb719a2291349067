/*
 * Lays out adapter views in a row, working from the adapter position of the first child and that
 * child's left edge. Drags add to a pending offset (mDeltaX), flings run the Scroller, and each
 * onLayout applies the offset before fill rebuilds the visible range. While a fling runs, every
 * layout posts another one. Children that leave the screen wait in a queue and go back to the
 * adapter as convertView. A data change or a new adapter removes all children so the next layout
 * rebuilds them.
 */
package com.galtevio.goodcraftsman.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List whose items sit side by side and scroll horizontally by dragging or flinging. Only the
 * visible items are views; a tap on an item calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** Adapter position of the first child */
    private int mFirstPos;
    /** Left edge of the first child */
    private int mFirstLeft;
    /** Scroll not yet applied, in pixels; positive moves the items left */
    private int mDeltaX;
    /**
     * The Scroller x already added to mDeltaX, so each layout adds only the distance since the
     * last one.
     */
    private int mFlingX;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Removed children, handed one at a time to getView as convertView; they may come from any
     * position.
     */
    private final Queue<View> mRecycled = new LinkedList<>();
    /**
     * Posted while a fling runs so that later frames keep laying out with the Scroller's new
     * position.
     */
    private final Runnable mRelayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Children are recycled but mFirstPos is kept, so the list stays at the same item
            // after a change. onLayout falls back to 0 when that item no longer exists.
            recycleChildren();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling. Returning true is needed for the detector to report
                // the later scroll, fling and tap events.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Keeps parents such as a vertical list or a pager from taking the gesture
                    // once a drag starts here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is old minus new x, so dragging left gives a positive value and moves
                // items left. The int cast drops fractions of a pixel.
                mDeltaX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mFlingX = 0;
                // Velocity is negated so a left fling increases x just as a left drag does. The
                // limits are open, so friction or the list's ends stop it.
                mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // Children are kept in adapter order, so child i shows position mFirstPos
                        // + i.
                        int position = mFirstPos + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the previous adapter's changes from relaying out this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        removeAllViewsInLayout();
        // Views made by the old adapter must not be handed to the new one as convertView.
        mRecycled.clear();
        mScroller.forceFinished(true);
        mFirstPos = 0;
        mFirstLeft = 0;
        mDeltaX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at position is the first one shown. */
    @Override
    public void setSelection(int position) {
        recycleChildren();
        // Negative positions clamp to 0; onLayout resets positions past the end to 0.
        mFirstPos = Math.max(0, position);
        mFirstLeft = 0;
        requestLayout();
    }

    private void recycleChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            mRecycled.offer(getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    private void recycle(int index) {
        mRecycled.offer(getChildAt(index));
        // Later children move down one index, so callers recycle index 0 or the last index.
        removeViewInLayout(getChildAt(index));
    }

    /** Adds the view of position at index (-1: at the end) and returns its measured width. */
    private int addItem(int position, int index) {
        // poll yields null when the queue is empty, and the adapter then builds a new view.
        View child = mAdapter.getView(position, mRecycled.poll(), this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Items without params are as wide as their content and as tall as the list.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        // Width is unbounded so each item picks its own width. Height is fixed at the list's
        // height, so this only gives correct sizes once layout has set getHeight.
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
        return child.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the list is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
                && mAdapter.getCount() > 0) {
            // The first item's view is borrowed from the queue and put back after measuring; it is
            // never added as a child.
            View child = mAdapter.getView(0, mRecycled.poll(), this);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mRecycled.offer(child);
            // resolveSize honours an AT_MOST limit; for example, a 120 px item under AT_MOST 100
            // gives 100.
            setMeasuredDimension(getMeasuredWidth(), resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (changed) {
            // A new height needs the items measured again.
            recycleChildren();
        }
        // A shrunk data set can leave the first position past the end, so the list starts again
        // from item 0.
        if (mFirstPos >= mAdapter.getCount()) {
            recycleChildren();
            mFirstPos = 0;
            mFirstLeft = 0;
        }
        if (mScroller.computeScrollOffset()) {
            // For example, a Scroller at 300 after a previous 120 adds 180 to the pending offset.
            mDeltaX += mScroller.getCurrX() - mFlingX;
            mFlingX = mScroller.getCurrX();
        }
        // For example, a pending 30 moves the first left edge from -10 to -40.
        mFirstLeft -= mDeltaX;
        mDeltaX = 0;
        boolean edge = fill();
        View last = getChildAt(getChildCount() - 1);
        // This is checked only when the last adapter item is a child. When all items are narrower
        // than the view, the shift makes mFirstLeft positive and fill pins them back to 0, keeping
        // them left-aligned.
        if (last != null && mFirstPos + getChildCount() == mAdapter.getCount() && last.getRight() < getWidth()) {
            // Scrolled past the last item: move back so that it ends at the right edge.
            mFirstLeft += getWidth() - last.getRight();
            fill();
            edge = true;
        }
        if (edge) {
            // Reaching either end stops the fling instead of pushing against that end on later
            // frames.
            mScroller.forceFinished(true);
        }
        if (!mScroller.isFinished()) {
            // Posting runs the next pass after this layout has finished.
            post(mRelayout);
        }
    }

    /**
     * Drops the children outside the view, adds the missing ones on both sides and lays them out
     * from mFirstLeft. Returns true when scrolling went past the first item and was stopped there.
     */
    private boolean fill() {
        int width = getWidth();
        int count = mAdapter.getCount();
        // For example, mFirstLeft -130 with a 100 px first child recycles that child and leaves
        // -30 for the next one.
        while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= 0) {
            mFirstLeft += getChildAt(0).getMeasuredWidth();
            recycle(0);
            mFirstPos++;
        }
        // While there is a gap before the first child and an earlier position exists, items are
        // prepended and the start moves left by their widths.
        while (mFirstLeft > 0 && mFirstPos > 0) {
            mFirstLeft -= addItem(--mFirstPos, 0);
        }
        // A gap still left at position 0 means scrolling went past the start, so the row is pinned
        // to the left edge.
        boolean edge = mFirstPos == 0 && mFirstLeft > 0;
        if (edge) {
            mFirstLeft = 0;
        }
        int x = mFirstLeft;
        int shown = 0;
        // Counts the children needed to reach the right edge; the surplus is recycled from the
        // end.
        while (shown < getChildCount() && x < width) {
            x += getChildAt(shown++).getMeasuredWidth();
        }
        while (getChildCount() > shown) {
            recycle(getChildCount() - 1);
        }
        // Appends items until the right edge is covered or the adapter runs out.
        for (int position = mFirstPos + shown; x < width && position < count; position++) {
            int childWidth = addItem(position, -1);
            // This happens after a long fling has removed every child. An item that ends at or
            // before 0 is dropped and the start moves past it, so the row never begins far off to
            // the left.
            if (x + childWidth <= 0 && getChildCount() == 1) {
                // Flung past this item entirely.
                recycle(0);
                mFirstPos++;
                mFirstLeft += childWidth;
            }
            x += childWidth;
        }
        x = mFirstLeft;
        // Places every child from mFirstLeft in order, top-aligned at its measured size.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        return edge;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The detector still sees every event, so taps reach items
        // and drags are tracked even over clickable children.
        boolean handled = super.dispatchTouchEvent(ev);
        // Reporting the detector's true keeps the rest of the gesture coming to this view.
        return mGesture.onTouchEvent(ev) || handled;
    }
}
