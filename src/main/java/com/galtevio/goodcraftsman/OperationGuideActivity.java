/*
 * Shows a three-page guide in a ViewPager, with a row of dot buttons that marks the current page.
 * The optional "pageIndex" extra is 1-based and chooses the page shown first. Pages are inflated
 * on demand into mViews, and every page except the last uses a drawable background. The last page
 * uses a solid colour and shows llListPage. Tapping llCustom or llBusiness sets the user role in
 * User, saves "isUsered" and "role" for SplashActivity to read on the next launch, opens the
 * matching center and finishes. The jump text scrolls straight to the last page.
 */
package com.galtevio.goodcraftsman;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CustomerCenterActivity;
import com.galtevio.goodcraftsman.utils.SharedPreferencesSettings;
import com.galtevio.goodcraftsman.utils.SharedPreferencesUtil;

public class OperationGuideActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = OperationGuideActivity.class.getSimpleName();
    private MyPagerAdapter myPagerAdapter;

    /**
     * Holds the page inflated for each position, with one slot per entry in colors; getCount reads
     * its length.
     */
    private View[] mViews;
    private LayoutInflater mLayoutInflater;
    private ViewPager vPager;
    private LinearLayout mNumLayout;
    private Button mPreSelectedBt;
    private TextView mImageViewJump;
    private String pageIndex;
    private SharedPreferencesSettings preferencesSettings;
    private int currentIndex = 0;
    private Resources resources;
    /**
     * Its length sets the page count (3); only the last page uses its colour as a background.
     */
    private int[] colors = {R.color.operation_guid_info_1,
            R.color.operation_guid_info_2,
            R.color.operation_guid_info_3};

    /**
     * Used only for pages before the last, so the third entry is never shown.
     */
    private int[] background = {R.drawable.splash1,
            R.drawable.splash2,
            R.drawable.splash2};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.operation_guide_activity);

        Intent intent = getIntent();
        // A 1-based page number as text: "2" opens the second page. It must be in 1..3, because it
        // selects a dot button and pager item below.
        pageIndex = intent.getStringExtra("pageIndex");
        if (TextUtils.isEmpty(pageIndex))
            setCurrentIndex("1");
        else
            setCurrentIndex(pageIndex);
        resources = getResources();
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    private void initViews() {
        mNumLayout = (LinearLayout) findViewById(R.id.num_layout);
        // Decoded only so each dot button takes the drawable's pixel width and height.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.dot_gray1);
        // Adds one gray dot per page; index i in mNumLayout matches page i.
        for (int i = 0; i < colors.length; i++) {
            Button bt = new Button(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            layoutParams.setMargins(10, 0, 10, 0);
            bt.setLayoutParams(layoutParams);
            bt.setBackgroundResource(R.drawable.dot_gray1);
            mNumLayout.addView(bt);
        }


        // Highlights the starting dot and remembers it, so onPageSelected can turn it gray again.
        mPreSelectedBt = (Button) mNumLayout.getChildAt(currentIndex);
        mPreSelectedBt.setBackgroundResource(R.drawable.dot_blue1);
        // Allocated before setAdapter, because getCount returns 0 while mViews is null.
        mViews = new View[colors.length];
        vPager = (ViewPager) findViewById(R.id.vPager);
        myPagerAdapter = new MyPagerAdapter();
        vPager.setAdapter(myPagerAdapter);
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Called after setAdapter, so the pager opens on the page chosen by the intent extra.
        vPager.setCurrentItem(currentIndex);
        mImageViewJump = (TextView) findViewById(R.id.imageview_jump);
        mImageViewJump.setOnClickListener(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViews = null;
    }

    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imageview_jump:
                    // Jumps to the last page (index 2), where the role choices are shown.
                    vPager.setCurrentItem(colors.length - 1);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the 1-based text into a 0-based index: "3" gives 2, and empty text gives 0.
     */
    private void setCurrentIndex(String pageIndex) {
        if (!TextUtils.isEmpty(pageIndex))
            currentIndex = Integer.parseInt(pageIndex) - 1;
        else
            currentIndex = 0;
    }

    private class MyPagerAdapter extends PagerAdapter {
        public MyPagerAdapter() {
        }

        @Override
        public int getCount() {
            return mViews == null ? 0 : mViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.e(TAG, "destroyItem position = " + position);
            ((ViewPager) container).removeView(mViews[position]);
            // Clears the slot so mViews keeps references only to pages that are still attached.
            mViews[position] = null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.e(TAG, "instantiateItem position = " + position);

            // Inflated without a parent, because the pager adds it below.
            View view = mLayoutInflater.inflate(R.layout.operation_guide_frame, null);
            ViewHolder holder = new ViewHolder();
            holder.productView = (ImageView) view.findViewById(R.id.guide_product_image);
            LinearLayout llCustom = (LinearLayout) view.findViewById(R.id.llCustom);
            LinearLayout llBusiness = (LinearLayout) view.findViewById(R.id.llBusiness);
            LinearLayout llListPage = (LinearLayout) view.findViewById(R.id.llListPage);
            view.setTag(holder);
            // The last position gets a solid colour and shows llListPage; the other pages hide it
            // and use their drawable.
            if (position == (mViews.length - 1)) {
                holder.productView.setBackgroundColor(getResources().getColor(colors[position]));
                llListPage.setVisibility(View.VISIBLE);
            } else {
                holder.productView.setBackground(getResources().getDrawable(background[position]));
                llListPage.setVisibility(View.GONE);
            }

            // Stored before addView, so destroyItem can later remove this same view by position.
            mViews[position] = view;
            ((ViewPager) container).addView(view, 0);

            try {
                // Listeners are set on every inflated page, whether or not the role choices are
                // visible.
                llCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OperationGuideActivity.this, CustomerCenterActivity.class);
                        startActivity(intent);
                        // 1 = customer role
                        User.getInstance().setUserRole(1);

                        // SplashActivity reads these two values to skip this guide on later
                        // launches.
                        SharedPreferencesUtil.saveBoolean("isUsered", true);
                        SharedPreferencesUtil.saveString("role", "user");

                        // Finishing removes the guide, so pressing back in the center does not
                        // return to it.
                        finish();
                    }
                });

                llBusiness.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OperationGuideActivity.this, BusinessCenterActivity.class);
                        startActivity(intent);
                        // 2 = business role
                        User.getInstance().setUserRole(2);

                        SharedPreferencesUtil.saveBoolean("isUsered", true);
                        SharedPreferencesUtil.saveString("role", "business");

                        finish();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


            return view;
        }

    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.e(TAG, "onPageScrollStateChanged " + state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.e(TAG, "onPageSelected " + position);
            // Grays the previously selected dot, highlights the dot at the new position and
            // remembers it for the next change.
            currentIndex = position;
            if (mPreSelectedBt != null)
                mPreSelectedBt.setBackgroundResource(R.drawable.dot_gray1);
            Button currentBt = (Button) mNumLayout.getChildAt(currentIndex);
            currentBt.setBackgroundResource(R.drawable.dot_blue1);
            mPreSelectedBt = currentBt;
        }

    }


    /**
     * Stored as the page view's tag; it holds only the background image view.
     */
    static class ViewHolder {
        ImageView productView;

    }


}
