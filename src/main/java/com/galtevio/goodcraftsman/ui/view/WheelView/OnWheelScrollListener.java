package com.galtevio.goodcraftsman.ui.view.WheelView;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started
     * @param wheel 控件
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when a scrolling ending
     * @param wheel 控件
     */
    void onScrollingFinished(WheelView wheel);

    /**
     * This is called while a scroll is in progress, between the started and finished callbacks.
     */
    void OnScrolling(WheelView wheel);
}
