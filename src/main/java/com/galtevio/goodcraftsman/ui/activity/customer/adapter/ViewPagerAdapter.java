package com.galtevio.goodcraftsman.ui.activity.customer.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Endless carousel: page n shows image n % length. Each image has two views (mImageViews[0] and
 * [1]), used by turns per round, so neighbouring pages never need the same view at once.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private ImageView[][] mImageViews;
    private String[] mImageRes;

    public ViewPagerAdapter(ImageView[][] mImageViews, String[] mImageRes) {
        this.mImageViews = mImageViews;
        this.mImageRes = mImageRes;
    }

    @Override
    public int getCount() {
        // A single image does not scroll; two or more go round without end.
        return mImageRes.length > 1 ? Integer.MAX_VALUE : mImageRes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The row flips between 0 and 1 each round. With 3 images, pages 0–2 use row 0, pages 3–5
        // use row 1 and pages 6–8 use row 0 again. With no images getCount is 0, so this division
        // is never reached.
        ImageView iv = mImageViews[(position / mImageRes.length) % 2][position % mImageRes.length];
        // A view can have only one parent, so one still attached to a page being torn down is
        // detached first.
        if (iv.getParent() != null) {
            ((ViewGroup) iv.getParent()).removeView(iv);
        }
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
