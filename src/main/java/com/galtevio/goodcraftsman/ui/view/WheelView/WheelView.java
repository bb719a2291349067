/*
 * Draws a vertical window of adapter item views centred on currentItem and shifted by
 * scrollingOffset, and turns touch drags and taps into changes of that item. onTouchEvent passes
 * pixel deltas to doScroll, which turns each whole item height of accumulated offset into a step
 * of currentItem and keeps the remainder as offset. Registered listeners hear when a scroll
 * starts, on each drag move, and when it finishes. Item views are cached per drawing slot and
 * measured in getItemView, and onMeasure sizes that cache from visibleItems. Adapter changes
 * arrive through dataObserver, which clamps currentItem and redraws.
 */
package com.galtevio.goodcraftsman.ui.view.WheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galtevio.goodcraftsman.ui.view.WheelView.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing the adapter's items around the current one. Dragging moves the current
 * item, releasing snaps to the nearest item and a tap selects the tapped item.
 */
public class WheelView extends View {

    /**
     * A null adapter counts as zero items; the draw and touch paths check the count before using
     * the adapter.
     */
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Number of rows the view height is split into; setVisibleItems keeps it at least 1.
     */
    private int visibleItems = 5;
    private boolean isCyclic;

    /** Drag offset in pixels of the current item from the centre */
    private int scrollingOffset;
    /**
     * lastTouchY gives the delta between move events, while downY measures the distance from the
     * start of the gesture for the drag threshold.
     */
    private float lastTouchY;
    private float downY;
    /**
     * Set once the finger has moved a quarter item height; on release it decides between snapping
     * and treating the gesture as a tap.
     */
    private boolean isScrollingPerformed;

    /** Item views reused per slot, indexed by slot offset from the centre */
    private View[] cachedViews = new View[0];

    /**
     * Listeners are called in the order they were added.
     */
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Paint for the two lines around the centre row; the constructor sets a one dp stroke.
     */
    private final Paint linePaint = new Paint();
    /**
     * Fades from nearly opaque white to transparent over the rows above the centre band, and
     * bottomShadow does the same below it.
     */
    private final GradientDrawable topShadow = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xEEFFFFFF, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xEEFFFFFF, 0x00FFFFFF});

    /**
     * Both callbacks go to dataChanged, so any change or invalidation clamps the current item and
     * resets the offset.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFD0D0D0);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter stops notifying this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A new array of the same length drops views made by the old adapter, so they are not
        // handed to the new one for reuse; the length stays because onMeasure resizes only when
        // visibleItems changes.
        cachedViews = new View[cachedViews.length];
        dataChanged();
    }

    public void setVisibleItems(int count) {
        // The minimum of 1 keeps getItemHeight from dividing by zero; requestLayout is needed
        // because onMeasure's height and cache size depend on this count.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item; in a cyclic wheel it wraps, otherwise it is ignored when out of
     * range.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            // Java's % keeps the dividend's sign, hence adding count: with count 10, index -3
            // gives (-3 + 10) % 10 = 7 and index 23 gives 3.
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        currentItem = index;
        // The new item is shown centred, with no leftover drag offset.
        scrollingOffset = 0;
        invalidate();
    }

    private int getItemsCount() {
        // A negative count from the adapter is treated as 0.
        return viewAdapter != null ? Math.max(0, viewAdapter.getItemsCount()) : 0;
    }

    /** Keeps the current item inside a changed data set and redraws. */
    private void dataChanged() {
        int count = getItemsCount();
        if (currentItem >= count) {
            // Example: the data shrinks from 10 items to 4 while currentItem is 7, so it becomes
            // 3; an empty data set gives 0.
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /** Gets the item view at index into the cache slot and measures it for the given width. */
    private View getItemView(int slot, int index, int width) {
        // The cached view of this slot is offered for reuse, with no parent.
        View view = viewAdapter.getItem(index, cachedViews[slot], null);
        if (view != null) {
            // The returned view is stored, since the adapter may return a different object than
            // the one offered.
            cachedViews[slot] = view;
            if (view.getLayoutParams() == null) {
                // A laid out TextView needs layout params when its text changes.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A positive width is applied exactly; onMeasure passes 0 to get the natural width.
            // The height is always unconstrained, so the item takes its natural height.
            view.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return view;
    }

    private int getItemHeight() {
        if (getHeight() > 0) {
            // Example: height 300 with 5 visible items gives 60; before layout the height is 0 and
            // 1 is returned, so callers never divide by zero.
            return Math.max(1, getHeight() / visibleItems);
        }
        return 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One extra slot above and below lets a partly scrolled edge item be drawn: visibleItems 5
        // gives half 3 and seven slots for offsets -3 to 3.
        int half = visibleItems / 2 + 1;
        if (cachedViews.length != 2 * half + 1) {
            cachedViews = new View[2 * half + 1];
        }
        int itemWidth = 0;
        int itemHeight = 0;
        if (getItemsCount() > 0) {
            // The current item, measured at its natural size in the centre slot, sets the size of
            // the whole wheel.
            View view = getItemView(half, currentItem, 0);
            if (view != null) {
                itemWidth = view.getMeasuredWidth();
                itemHeight = view.getMeasuredHeight();
            }
        }
        // Width is the item width plus padding and height is one item height per visible row, both
        // fitted to the parent's specs; with no items both start from 0.
        setMeasuredDimension(resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        int center = getHeight() / 2;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Derived from the cache length, so it equals onMeasure's half and every slot index i +
        // half stays inside the array.
        int half = cachedViews.length / 2;
        // Testing count > 0 here keeps the modulo below from dividing by zero.
        for (int i = -half; count > 0 && i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                // A cyclic wheel wraps indices; a non-cyclic one leaves slots past either end
                // blank.
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = getItemView(i + half, index, width);
            if (view == null) {
                continue;
            }
            // The view has no parent, so it is laid out here at its measured height before being
            // drawn.
            view.layout(0, 0, width, view.getMeasuredHeight());
            canvas.save();
            // Each item is centred on its row. Example: height 300, itemHeight 60, center 150, i =
            // -1, offset 20 and a 50 px view give y = 150 - 60 + 20 - 25 = 85.
            canvas.translate(getPaddingLeft(),
                    center + i * itemHeight + scrollingOffset - view.getMeasuredHeight() / 2);
            view.draw(canvas);
            canvas.restore();
        }
        // The shadows cover everything outside the centre row, and the two lines mark its edges.
        int shadow = Math.max(0, center - itemHeight / 2);
        topShadow.setBounds(0, 0, getWidth(), shadow);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadow, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or empty lets the events go to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops the parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement under a quarter item height since the down event, for example 15 px
                // when items are 60 px, is not yet a drag, so a tap stays a tap.
                if (!isScrollingPerformed && Math.abs(event.getY() - downY) < getItemHeight() / 4f) {
                    break;
                }
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // The delta is measured from the previous move event, not from the down event, and
                // the cast drops fractions of a pixel.
                doScroll((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.OnScrolling(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrollingPerformed) {
                    // Snaps to the nearest item.
                    int itemHeight = getItemHeight();
                    // Rounds the offset to the nearest whole item. Example: offset 35 with
                    // itemHeight 60 gives round(0.58) = 1, so doScroll(25) brings the offset to
                    // 60, which is one step to the previous item with offset 0.
                    doScroll(Math.round((float) scrollingOffset / itemHeight) * itemHeight - scrollingOffset);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap moves the tapped item to the centre.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    // Example: a tap at y = 230 in a 300 px view with 60 px items gives round(80 /
                    // 60) = 1, so doScroll(-60) moves to the next item; a tap on the centre row
                    // gives 0 and does nothing, with no listener calls.
                    if (steps == 0) {
                        break;
                    }
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                    doScroll(-steps * getItemHeight());
                } else {
                    // A cancel without a drag changes nothing.
                    break;
                }
                // Clears any offset left by doScroll, such as at the end of a non-cyclic wheel, so
                // the item ends centred and the next gesture starts fresh.
                scrollingOffset = 0;
                isScrollingPerformed = false;
                invalidate();
                // Listeners hear the finish after both a drag and a tap.
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }

    /**
     * Moves the wheel by delta pixels; every whole item height passed changes the current item.
     * A non-cyclic wheel stops at its first and last items.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero, so only whole item heights count: offset 130
        // with itemHeight 60 gives 2 steps back and a remainder of 10. A positive offset, from
        // dragging down, moves to earlier items.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = (pos % count + count) % count;
        } else if (pos < 0) {
            // Non-cyclic: the steps are cut to land exactly on the first item.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            // The steps become negative to land exactly on the last item.
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // Keeps the remainder that did not make up a whole item.
        scrollingOffset -= steps * itemHeight;
        currentItem = pos;
        // At either end of a non-cyclic wheel, an offset pointing past that end is dropped, so the
        // wheel cannot be dragged beyond its first or last item.
        if (!isCyclic && (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        invalidate();
    }
}
