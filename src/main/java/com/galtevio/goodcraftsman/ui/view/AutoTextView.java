package com.galtevio.goodcraftsman.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Notice line that rolls to the next text: call next() and then setText(), and the old text
 * slides out upwards while the new one slides in from below. android:textSize and
 * android:textColor of the layout style the text.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final int DURATION = 500;

    private float mTextSize;
    private ColorStateList mTextColor;
    private Animation mInUp;
    private Animation mOutUp;
    private CharSequence mText = "";

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute ids must be in ascending order: textSize, textColor.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // If textSize is not set, 14sp converted to pixels is used. The value is in pixels, which
        // is why makeView sets the size in px.
        mTextSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        // This is null when textColor is not set, and then the TextViews keep their default
        // colour.
        mTextColor = a.getColorStateList(1);
        a.recycle();
        // Offsets are in the view's own heights. The new text starts one height below and ends in
        // place, and the old text moves one height up.
        mInUp = createAnim(1f, 0f);
        mOutUp = createAnim(0f, -1f);
        // This must come after size and colour are read, because setFactory makes both child
        // TextViews at once through makeView.
        setFactory(this);
    }

    private Animation createAnim(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(DURATION);
        return anim;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        if (mTextColor != null) {
            t.setTextColor(mTextColor);
        }
        t.setSingleLine();
        t.setEllipsize(TextUtils.TruncateAt.END);
        return t;
    }

    /**
     * Makes the following setText roll upwards to the new text.
     */
    public void next() {
        // The animations are assigned only once. Repeated calls leave them as they are.
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
            setOutAnimation(mOutUp);
        }
    }

    @Override
    public void setText(CharSequence text) {
        // TextSwitcher has no getText, so the last text is kept here.
        mText = text;
        super.setText(text);
    }

    /**
     * The text shown last.
     */
    public CharSequence getText() {
        return mText;
    }
}
