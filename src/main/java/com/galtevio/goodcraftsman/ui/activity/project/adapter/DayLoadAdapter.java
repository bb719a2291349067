/*
 * Shows the day-work lines added to a new requirement, each with its number, work type, level,
 * unit price, people, days and total. The total is price times people times days. The delete
 * button removes the line from this adapter's copy and from the static dayRequestMentModel list in
 * ReleaseRequirementActivity, then calls setButtonData on the context cast to that activity.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.activity.project.ReleaseRequirementActivity;
import com.galtevio.goodcraftsman.model.DayRequestMentModel;

import java.util.ArrayList;
import java.util.List;

public class DayLoadAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter's own copy; a delete removes the line from both this copy and the activity's
	 * list.
	 */
	private List<DayRequestMentModel> dayRequestMentModel = new ArrayList<DayRequestMentModel>();

	public DayLoadAdapter(Context context, List<DayRequestMentModel> dayRequestMentModel) {
		this.context = context;
		this.dayRequestMentModel.clear();
		this.dayRequestMentModel.addAll(dayRequestMentModel);
	}

	@Override
	public int getCount() {
		return dayRequestMentModel.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void reflashData(List<DayRequestMentModel> dayRequestMentModel){
		this.dayRequestMentModel.clear();
		this.dayRequestMentModel.addAll(dayRequestMentModel);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.day_load_adapter_item, parent, false);
		}
		// Any failure while binding, such as an empty or non-numeric price, people or days, is
		// printed and the row is returned as far as it got; the total and delete listener are then
		// not set for this item.
		try {
			TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			TextView tvWorkType = (TextView) convertView.findViewById(R.id.tvWorkType);
			TextView tvLevel = (TextView) convertView.findViewById(R.id.tvLevel);
			TextView tvSinglPrice = (TextView) convertView.findViewById(R.id.tvSinglPrice);
			TextView tvPeopleNum = (TextView) convertView.findViewById(R.id.tvPeopleNum);
			TextView tvWorkTime = (TextView) convertView.findViewById(R.id.tvWorkTime);
			TextView tvTotalPrice = (TextView) convertView.findViewById(R.id.tvTotalPrice);
			TextView tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
			tvNum.setText((position+1)+"");
			tvWorkType.setText(dayRequestMentModel.get(position).getKindOfWork());
			tvLevel.setText(dayRequestMentModel.get(position).getWorkerLevel());
			tvSinglPrice.setText(dayRequestMentModel.get(position).getPrice());
			tvPeopleNum.setText(dayRequestMentModel.get(position).getCount());
			tvWorkTime.setText(dayRequestMentModel.get(position).getPersonDay());
			// For example, price "150", people "2" and days "3" give 900.0.
			double totalMoney = Double.parseDouble(dayRequestMentModel.get(position).getPrice())*Double.parseDouble(dayRequestMentModel.get(position).getCount())*Double.parseDouble(dayRequestMentModel.get(position).getPersonDay());
			tvTotalPrice.setText(totalMoney+"");
			tvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the line from this adapter's copy and from the requirement's lines, and
					// counts the totals again, so it is neither counted nor released.
					ReleaseRequirementActivity.dayRequestMentModel.remove(dayRequestMentModel.remove(position));
					notifyDataSetChanged();
					((ReleaseRequirementActivity) context).setButtonData();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
