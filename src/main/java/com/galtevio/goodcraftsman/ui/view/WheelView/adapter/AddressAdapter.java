/*
 * Turns a contiguous integer range into wheel item views for a year, month or day picker and
 * highlights the item whose index matches the stored current position. Each index i shows minValue
 * + i, optionally through a format string, followed by the label. The type field picks which of
 * the three stored current indices (year, month or day) is compared against each index as items
 * are built. setCurrentMaxValue lets the caller change the range after construction.
 */
package com.galtevio.goodcraftsman.ui.view.WheelView.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;

public class AddressAdapter extends AbstractWheelTextAdapter {

    /**
     * The default range 0..9 gives ten items.
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;

    private int minValue;
    private int maxValue;
    private String format;
    private String label;
    /**
     * These are indices into this wheel's items, not displayed values; getItem compares the one
     * chosen by type with each item index.
     */
    private int mCurrentYearId;
    private int mCurrentMonthId;
    private int mCurrentDayId;
    /**
     * 1 uses the year index, 2 the month index and 3 the day index; any other value leaves item
     * styling untouched.
     */
    private int type;

    /**
     * Moves only the upper bound, so the item count follows; e.g. a day wheel built for 1..31 and
     * then set to 28 shows 28 items.
     */
    public void setCurrentMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Values are item indices; with minValue 1, the third month is index 2.
     */
    public void SetCurrData(int mCurrentYearId, int mCurrentMonthId, int mCurrentDayId) {
        this.mCurrentYearId = mCurrentYearId;
        this.mCurrentMonthId = mCurrentMonthId;
        this.mCurrentDayId = mCurrentDayId;
    }

    public AddressAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public AddressAdapter(Context context, int minValue, int maxValue) {
        // No format and type 0, so items show plain integers and none is highlighted.
        this(context, minValue, maxValue, null, 0);
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param format   display format
     * @param type     1 年，2 月，3 日：决定高亮哪个当前项
     */
    public AddressAdapter(Context context, int minValue, int maxValue, String format, int type) {
        super(context);
        this.type = type;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Index i maps to minValue + i; e.g. min 2000, max 2030 gives 31 items and index 5 reads
        // "2005". Out-of-range indices yield null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so equal bounds give one item.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            // A recycled view is reused, and itemResourceId is inflated only when none was passed
            // in.
            if (convertView == null) {
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                textView.setText(text + label);

                // Default text styling is applied only when the layout is TEXT_VIEW_ITEM_RESOURCE,
                // so custom layouts keep their own look.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            TextPaint tp = textView.getPaint();
            if (type == 1) {
                setCurrentItemStyle(mCurrentYearId, tp, textView, index);
            } else if (type == 2) {
                setCurrentItemStyle(mCurrentMonthId, tp, textView, index);
            } else if (type == 3) {
                setCurrentItemStyle(mCurrentDayId, tp, textView, index);
            }
            return convertView;
        }
        return null;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The matching item gets the picker text color and fake bold; every other item only has fake
     * bold turned off.
     */
    private void setCurrentItemStyle(int currentId, TextPaint tp, TextView textView, int index) {
        if (currentId == index) {
            textView.setTextColor(context.getResources().getColor(R.color.time_picker_text_color));
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }
}
