/*
 * Backs a wheel with a list of ready-made strings, such as year, month or day labels, and
 * highlights one item by index. The adapter keeps its own copy of the strings. Callers replace
 * that copy through notifyDataChange, which also raises the base change event, or through
 * updataDataNotify, which does not. SetCurrItemId chooses which index getItem styles as current.
 */
package com.galtevio.goodcraftsman.ui.view.WheelView.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;

import java.util.ArrayList;
import java.util.List;

public class YMDAdapter extends AbstractWheelTextAdapter {

    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;

    private int minValue;
    private int maxValue;
    private String label;
    /**
     * The adapter owns this copy; later changes to the caller's list do not reach the wheel until
     * it is passed in again.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Because this defaults to 0, the first item is highlighted until SetCurrItemId is called.
     */
    private int mCurrentId = 0;
    private int type;

    public void setCurrentMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    private YMDAdapter(Context context, List<String> datalist) {
        this(context, datalist, 0);
    }

    /**
     * The contents are copied before notifyDataChangedEvent is called, so observers that query the
     * adapter already see the new items and count.
     */
    public void notifyDataChange(List<String> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataChangedEvent();
    }

    public void SetCurrItemId(int mCurrentId) {
        this.mCurrentId = mCurrentId;
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param datalist 数据列表
     * @param type     类型
     */
    public YMDAdapter(Context context, List<String> datalist, int type) {
        super(context);
        this.type = type;
        this.dataList.clear();
        this.dataList.addAll(datalist);
    }

    /**
     * This only replaces the contents and raises no change event, unlike notifyDataChange.
     */
    public void updataDataNotify(List<String> data) {
        dataList.clear();
        dataList.addAll(data);
    }

    @Override
    public CharSequence getItemText(int index) {
        // This reads the list without a bounds check, so valid indices run from 0 to size - 1.
        return dataList.get(index);
    }

    @Override
    public int getItemsCount() {
        return dataList.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index returns null without inflating a view.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                // A missing label becomes empty text, so only the item string is shown.
                if (label == null) {
                    label = "";
                }
                textView.setText(text + label);
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            TextPaint tp = textView.getPaint();
            // Styling runs for every item, so a recycled view that was once current loses its bold
            // when reused for another index.
            setCurrentItemStyle(mCurrentId, tp, textView, index);
            return convertView;
        }
        return null;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private void setCurrentItemStyle(int currentId, TextPaint tp, TextView textView, int index) {
        if (currentId == index) {
            textView.setTextColor(context.getResources().getColor(R.color.time_picker_text_color));
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }
}
