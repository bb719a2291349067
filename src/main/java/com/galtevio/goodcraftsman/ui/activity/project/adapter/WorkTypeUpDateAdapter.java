/*
 * A list adapter that shows a fixed "全部" row first, then one row per work type, and marks the row
 * matching the current selection with the selectItem view. The selection key is the string "all"
 * for the first row, or a work type's name for the other rows. reflashData replaces both the list
 * and the key, then asks the list to redraw.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetDataReturnData;

import java.util.ArrayList;
import java.util.List;

public class WorkTypeUpDateAdapter extends BaseAdapter {
	/**
	 * The adapter keeps its own list: the constructor and reflashData clear and refill it, so
	 * changes to the caller's list show only after reflashData.
	 */
	private List<GetDataReturnData> workType = new ArrayList<GetDataReturnData>();

	/**
	 * It is compared with equals in getView, so it must not be null.
	 */
	private String curSelectItem;

	private Context context;

	public WorkTypeUpDateAdapter(Context context,
			List<GetDataReturnData> workType, String curSelectItem) {
		this.context = context;
		this.curSelectItem = curSelectItem;
		this.workType.clear();
		this.workType.addAll(workType);
	}

	@Override
	public int getCount() {
		// There is one extra row for the leading "全部" entry, so three work types give four rows.
		return workType.size() + 1;
	}

	public void reflashData(List<GetDataReturnData> workType,
			String curSelectItem) {
		this.workType.clear();
		this.workType.addAll(workType);
		this.curSelectItem = curSelectItem;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, which is why both branches below set the marker's
		// visibility: a reused row would otherwise keep an old marker.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.work_type_adapter_item, parent, false);
		}
		View selectItem = convertView.findViewById(R.id.selectItem);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);

		if (position == 0) {
			tvName.setText("全部");
			if (curSelectItem.equals("all")) {
				selectItem.setVisibility(View.VISIBLE);
			} else {
				selectItem.setVisibility(View.INVISIBLE);
			}
		} else {
			// Rows after the first are shifted by one, so position 3 shows workType.get(2).
			tvName.setText(workType.get(position - 1).getName());
			if (curSelectItem.equals(workType.get(position - 1).getName())) {
				selectItem.setVisibility(View.VISIBLE);
			} else {
				selectItem.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

}
