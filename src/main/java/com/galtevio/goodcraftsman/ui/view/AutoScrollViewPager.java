package com.galtevio.goodcraftsman.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager for the carousel whose page change animation can be slowed down; the hosting screen
 * advances the pages itself.
 */
public class AutoScrollViewPager extends ViewPager {

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Multiplies the duration of every page change animation by factor, e.g. 5 makes it five
     * times slower.
     */
    public void setScrollDurationFactor(final double factor) {
        try {
            // This reaches private ViewPager fields by name. If either name is missing, the
            // exception is caught and the default speed stays.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // The new Scroller keeps ViewPager's own interpolator, so only the duration changes.
            scroller.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // For example, factor 5 turns a 200 ms change into 1000 ms. The product is
                    // truncated to whole milliseconds.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
