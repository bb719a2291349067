/*
 * Adds a pull-down refresh header and a pull-up load-more footer to a ListView. onTouchEvent turns
 * raw finger movement, divided by OFFSET_RADIO, into a taller header or a larger footer bottom
 * margin, and on release starts a refresh or load once past its threshold. A single Scroller then
 * slides the header or footer back through computeScroll, with mScrollBackHeader choosing which
 * one. Each of the two has NORMAL, READY and LOADING states that set its hint, arrow and progress
 * views. The footer joins the list only when setAdapter is called, and the host ends each
 * operation with stopRefresh or stopLoadMore.
 */
package com.galtevio.goodcraftsman.ui.view.pullreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull down to refresh and pull up (or a tap on the footer) to load more. The host
 * gets onRefresh/onLoadMore through IXListViewListener and ends them with stopRefresh/stopLoadMore.
 */
public class XListView extends ListView {

    /**
     * NORMAL: pulled less than the threshold; READY: releasing now would trigger; LOADING: running
     * until the host stops it.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    /**
     * Slide-back duration in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /** The pull moves the header or footer by the finger distance divided by this */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no gesture is being tracked; it is reset on every action other than down and move.
     */
    private float mLastY = -1;
    /**
     * Animates one value on its Y axis, either the header height or the footer margin; X stays 0.
     */
    private final Scroller mScroller;
    /** true: the scroller brings back the header, false: the footer */
    private boolean mScrollBackHeader;
    /**
     * May be null; the refresh and loading flags are then still set, but nobody is called.
     */
    private IXListViewListener mListener;

    /**
     * Its layout height is the visible header height, starting at 0.
     */
    private final View mHeaderContainer;
    private final View mHeaderContent;
    private final ImageView mHeaderArrow;
    private final View mHeaderProgress;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    /**
     * Full content height in pixels, used both as the refresh threshold and as the height kept
     * while refreshing.
     */
    private final int mHeaderHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    /**
     * True from the release that starts a refresh until stopRefresh, which blocks a second
     * refresh.
     */
    private boolean mPullRefreshing;
    private final Animation mRotateUp;
    private final Animation mRotateDown;

    private final View mFooterView;
    private final View mFooterContent;
    private final View mFooterProgress;
    private final TextView mFooterHint;
    /**
     * Footer margin in pixels beyond which a release loads more.
     */
    private final int mPullLoadDelta;
    /**
     * Off until the host enables it; the constructor turns it off.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Makes sure the footer is added only once.
     */
    private boolean mFooterAdded;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // The header's inner container gets the pulled height; its content stays at its bottom.
        LinearLayout headerView = new LinearLayout(context);
        // Inflated against its parent for layout params without attaching, then added with height
        // 0 so the header starts hidden.
        mHeaderContainer = inflater.inflate(R.layout.xlistview_header, headerView, false);
        headerView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
        // Relies on the layout giving the content an exact pixel height, since this value is
        // compared with pixel heights.
        mHeaderHeight = mHeaderContent.getLayoutParams().height;
        // Not selectable and with no data, so it does not act as a list item.
        addHeaderView(headerView, null, false);

        // Turns the arrow 180 degrees about its centre in 180 ms; fillAfter keeps it turned after
        // the animation ends.
        mRotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUp.setDuration(180);
        mRotateUp.setFillAfter(true);
        mRotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDown.setDuration(180);
        mRotateDown.setFillAfter(true);

        // The footer content must be a LinearLayout child, because the margin methods cast its
        // layout params to LinearLayout.LayoutParams.
        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        // A tap on the footer loads more under the same checks as a pull.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // 50 dp in pixels; at density 2 this is 100 px.
        mPullLoadDelta = (int) (50 * context.getResources().getDisplayMetrics().density);
        // The footer stays hidden until setPullLoadEnable(true).
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, here, so that it comes after every header of the host.
        if (!mFooterAdded) {
            mFooterAdded = true;
            // Non-selectable, like the header.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the content but keeps its space.
        mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /**
     * Shows the footer ("load more") when enabled, hides it otherwise.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clears the loading flag, so a later stopLoadMore for a load already running does
        // nothing.
        mPullLoading = false;
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
        setFooterState(STATE_NORMAL);
    }

    /**
     * Ends a refresh: the header shows the time and slides back.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // Shows the time the refresh ended.
            mHeaderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
            // The flag is cleared first, so resetHeaderHeight slides the header down to 0 rather
            // than to full height.
            resetHeaderHeight();
            setHeaderState(STATE_NORMAL);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    private void startLoadMore() {
        // No load starts while disabled or while one is already running.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setHeaderState(int state) {
        // Skipping the same state keeps the arrow animation from restarting on every move event.
        if (state == mHeaderState) {
            return;
        }
        mHeaderArrow.clearAnimation();
        mHeaderArrow.setVisibility(state == STATE_LOADING ? INVISIBLE : VISIBLE);
        mHeaderProgress.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        if (state == STATE_READY) {
            mHeaderArrow.startAnimation(mRotateUp);
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_LOADING) {
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            // The arrow turns back only when leaving READY; after LOADING it was cleared above and
            // reappears unturned.
            if (mHeaderState == STATE_READY) {
                mHeaderArrow.startAnimation(mRotateDown);
            }
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
        mHeaderState = state;
    }

    private void setFooterState(int state) {
        // While loading, the progress shows and the hint is hidden; otherwise the hint shows the
        // ready or normal text.
        mFooterProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mFooterHint.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
                : R.string.xlistview_footer_hint_normal);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Clamped at 0, so pushing up past closed cannot give a negative height.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Adds the delta to the current height; setSelection(0) below keeps the list at its top so
        // the growing header stays in view.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            // Example: full height 60 and visible height 70 give READY, and shrinking back to 60
            // gives NORMAL.
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    private void updateFooterHeight(float delta) {
        // Example: the finger moves up 90 px, so the delta is 90 / 1.8 = 50 px of extra margin;
        // the state uses the value before it is clamped at 0.
        int margin = getFooterBottomMargin() + (int) delta;
        if (!mPullLoading) {
            setFooterState(margin > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(margin);
    }

    /** Slides the header back: fully while idle, to its full height while refreshing. */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing moves when the header is closed, or while refreshing at no more than full
        // height. Example: refreshing at 100 px with a full height of 60 slides to 60 over 400 ms.
        if (height == 0 || mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        mScrollBackHeader = true;
        // Y runs from the current height to finalHeight, and computeScroll applies each step.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        if (margin > 0) {
            // The scroller is shared, so starting a footer slide makes computeScroll move the
            // footer instead.
            mScrollBackHeader = false;
            mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when the gesture's first event here is not a down.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates do not shift when the header resizes inside the list.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header has priority: at the top of the list, with the header open or the
                // finger moving down, 90 px of finger travel adds 50 px of height.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // The sign is flipped so that pulling up grows the margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Every action other than down and move ends the gesture.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release beyond full height starts one refresh and tells the listener.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    // After a refresh starts, this slides to full height rather than to 0.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // A release beyond mPullLoadDelta loads more; startLoadMore still checks that
                    // loading is enabled.
                    if (getFooterBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Events always reach ListView as well, so normal scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Called while drawing; as long as the scroller runs, its current Y is applied and another
        // frame is requested.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBackHeader) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
