/*
 * Lists kinds of work by name and marks, through the selectItem view, every row whose name equals
 * the chosen name strkindofwork. reflashData swaps the list and the chosen name together before
 * redrawing.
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

public class CraftsmanTypeAdapter extends BaseAdapter {
	private Context context;
	private List<GetDataReturnData> kindOfWork = new ArrayList<GetDataReturnData>();
	/**
	 * getView calls equals on this name, so it must be non-null whenever rows are bound; matching
	 * is by name, not by id.
	 */
	private String strkindofwork;

	public CraftsmanTypeAdapter(Context context, List<GetDataReturnData> kindOfWork,String strkindofwork) {
		this.context = context;
		this.kindOfWork.clear();
		this.strkindofwork = strkindofwork;
		this.kindOfWork.addAll(kindOfWork);
	}

	@Override
	public int getCount() {
		return kindOfWork.size();
	}
	
	/**
	 * The list and the chosen name are replaced together, so the mark moves to the new choice on
	 * the next draw.
	 */
	public void reflashData(List<GetDataReturnData> kindOfWork,String strkindofwork){
		this.kindOfWork.clear();
		this.kindOfWork.addAll(kindOfWork);
		this.strkindofwork = strkindofwork;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.work_type_adapter_v_item, parent, false);
		}
		View selectItem = (View) convertView.findViewById(R.id.selectItem);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		tvName.setText(kindOfWork.get(position).getName());
		// Several items with the same name are all marked.
		if (strkindofwork.equals(kindOfWork.get(position).getName())) {
			selectItem.setVisibility(View.VISIBLE);
		}else{
			selectItem.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
