/*
 * A title bar that inflates R.layout.title_bar into itself and exposes setters for the title text
 * and the left image. Tapping the left image calls the registered OnLeftImageListener, and with
 * none set it finishes the hosting Activity.
 */
package com.galtevio.goodcraftsman.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;

public class TitleBar extends RelativeLayout{

    private Context mContext;
    private TextView mTextView;
    private ImageView mImageView;
    /**
     * Null by default, which makes a tap on the left image finish the activity.
     */
    private OnLeftImageListener mOnBackPressListener;

    public interface OnLeftImageListener{
        void onLeftImagePress();
    }

    /**
     * Inflating with this as the root attaches the layout's views to this RelativeLayout, so the
     * following findViewById calls find them.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.title_bar, this);
        mTextView = (TextView) findViewById(R.id.tv_title);
        mImageView = (ImageView) findViewById(R.id.ib_back);

        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback casts the context, so the bar must sit in an Activity when no
                // listener is set.
                if(mOnBackPressListener != null){
                    mOnBackPressListener.onLeftImagePress();
                } else {
                    ((Activity)mContext).finish();
                }
            }
        });
    }

    public void setTitle(String title){
        mTextView.setText(title);
    }

    /**
     * Takes the View visibility constants VISIBLE, INVISIBLE or GONE.
     */
    public void setBackViewVisibility(int visible){
        mImageView.setVisibility(visible);
    }

    public void setLeftImage(int drawable){
        mImageView.setImageResource(drawable);
    }

    public void setTitle(int resId){
        mTextView.setText(mContext.getString(resId));
    }

    public void setLeftImageListener(OnLeftImageListener l){
        this.mOnBackPressListener = l;
    }
}
