/*
 * Supplies one column of strings to the wheel view, copying the list in the constructor and in
 * notifyDataChange. getItem reuses or builds a row, shows the string followed by the label, and
 * for types 1 to 3 styles the row whose index equals the stored current id for that type. Type 0
 * rows get no current-row style.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.view.WheelView.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel text adapter for the province, city and county columns; the highlighted row is the
 * picker's current id for the column, given through SetCurrData.
 */
public class AddressAdapter extends AbstractWheelTextAdapter {
	private List<String> dataList = new ArrayList<String>();
	private String label;
	private int type; // 0-默认 1-省 2-市 3-县
	public static final int DEFAULT_MAX_VALUE = 9;
	private static final int DEFAULT_MIN_VALUE = 0;
	private int mCurProvinceId;
	private int mCurCityId;
	private int mCurCountyId;

	private int maxValue;
	private int minValue;

	/**
	 * The two-argument form gives type 0, so rows made by it are never styled as current.
	 */
	private AddressAdapter(Context context, List<String> datalist) {
		this(context,datalist,0);
	}

	public AddressAdapter(Context context, List<String> datalist, int type) {
		super(context);
		this.type = type;
		dataList.clear();
		dataList.addAll(datalist);
	}

	public void setCurrentMaxValue(int max) {
		maxValue = max;
	}

	/**
	 * Replaces the strings and fires the wheel's change event, so the column redraws with the new
	 * list.
	 */
	public void notifyDataChange(List<String> datalist) {
		dataList.clear();
		dataList.addAll(datalist);
		notifyDataChangedEvent();
	}

	/**
	 * Only stores the three ids; they take effect for rows built afterwards, and each adapter
	 * reads just the id matching its type.
	 */
	public void SetCurrData(int curProvince, int curCity, int curCounty) {
		mCurProvinceId = curProvince;
		mCurCityId = curCity;
		mCurCountyId = curCounty;
	}

	@Override
	public CharSequence getItemText(int index) {
		return dataList.get(index);
	}

	@Override
	public int getItemsCount() {
		return dataList.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = null;
		// An index outside 0 to getItemsCount() - 1 gives a null view.
		if (index >= 0 && index < getItemsCount()) {
			if (cachedView == null) {
				cachedView = getView(itemResourceId, parent);
			}
			TextView textView = getTextView(cachedView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}
				// A null label is stored as "", so the string then shows on its own.
				if (label == null) {
					label = "";
				}
				textView.setText(text + label);

				// -1: 使用默认的文本视图
				if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
					configureTextView(textView);
				}
			}
			TextPaint tp = textView.getPaint();
			if (type == 1) { // 省
				setCurrentItemStyle(mCurProvinceId, tp, textView, index);
			}else if(type == 2){// 市
				setCurrentItemStyle(mCurCityId, tp, textView, index);
			}else if(type == 3){//县
				setCurrentItemStyle(mCurCountyId, tp, textView, index);
			}
			view = cachedView;
		}
		return view;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * The match is by index; for example, a current city id of 2 makes the third city row bold and
	 * gives it the picker text colour.
	 */
	private void setCurrentItemStyle(int currentId,TextPaint tp,TextView textView,int index){
		if (currentId == index) {
			textView.setTextColor(context.getResources().getColor(R.color.time_picker_text_color));
			tp.setFakeBoldText(true);
		} else {
			tp.setFakeBoldText(false);
		}
	}
}
