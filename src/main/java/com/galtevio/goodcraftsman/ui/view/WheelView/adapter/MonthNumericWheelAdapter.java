/*
 * Maps a contiguous integer range to wheel item views, for example month numbers. Each index i
 * shows minValue + i, optionally through a format string, followed by the label. getItem only
 * fills in the text, so the current item gets no highlighting here.
 */
package com.galtevio.goodcraftsman.ui.view.WheelView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MonthNumericWheelAdapter extends AbstractWheelTextAdapter {
    /**
     * The default range 0..9 gives ten items.
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;

    private int minValue;
    private int maxValue;
    private String format;
    private String label;
    private int type;

    public MonthNumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public MonthNumericWheelAdapter(Context context, int minValue, int maxValue) {
        // No format and type 0, so each item shows a plain integer.
        this(context, minValue, maxValue, null,0);
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param format   display format
     * @param type     类型
     */
    public MonthNumericWheelAdapter(Context context, int minValue, int maxValue, String format, int type) {
        super(context);
        this.type = type;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // With min 1 and max 12, index 0 reads "1", or "01" when the format is "%02d". Indices
            // outside 0..count-1 yield null.
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1..12 gives twelve items and equal bounds give one.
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

                // Default text styling is applied only for the TEXT_VIEW_ITEM_RESOURCE layout.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            TextPaint tp = textView.getPaint();
            // Both branches are empty, so for any type the bold and color are left as the layout
            // or recycled view had them.
            if (type == 1) {
            } else if (type == 2) {
            }
            return convertView;
        }
        return null;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Bolds and colors the item whose index equals currentId; every other item only has fake bold
     * turned off.
     */
    private void setCurrentItemStyle(int currentId, TextPaint tp, TextView textView, int index) {
        if (currentId == index) {
            textView.setTextColor(Color.parseColor("#ec6724"));
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }
}
