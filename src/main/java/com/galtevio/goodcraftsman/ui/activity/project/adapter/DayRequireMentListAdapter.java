/*
 * Shows the saved day-work lines of an existing requirement in the same row layout used for new
 * lines, but the row button opens RelyDayLoadDetailActivity to edit the line. The unit price is
 * not stored. It is worked out as the sum price divided by people times days. The requirement
 * status decides whether the button shows, and reflashStatusData changes the status and redraws.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.ProjectNeedDetailListContent;
import com.galtevio.goodcraftsman.ui.activity.project.RelyDayLoadDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DayRequireMentListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Only 0 is tested: status 0 hides the edit button, and any other value shows it.
	 */
	private int mCurrentRequirementStatus;//需求状态
	private List<ProjectNeedDetailListContent> dayRequestMentModel = new ArrayList<ProjectNeedDetailListContent>();
	/**
	 * projectId and requestmentId are passed unchanged to the edit screen for every line.
	 */
	private String projectId;
	private String requestmentId;
	public DayRequireMentListAdapter(Context context, List<ProjectNeedDetailListContent> dayRequestMentModel,String projectId,int mCurrentRequirementStatus,String requestmentId) {
		this.context = context;
		this.projectId = projectId;
		this.requestmentId = requestmentId;
		this.dayRequestMentModel.clear();
		this.dayRequestMentModel.addAll(dayRequestMentModel);
		this.mCurrentRequirementStatus = mCurrentRequirementStatus;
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
	
	public void reflashData(List<ProjectNeedDetailListContent> dayRequestMentModel){
		this.dayRequestMentModel.clear();
		this.dayRequestMentModel.addAll(dayRequestMentModel);
		notifyDataSetChanged();
	}
	
	public void reflashStatusData(int mCurrentRequirementStatus){
		this.mCurrentRequirementStatus = mCurrentRequirementStatus;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.day_load_adapter_item, parent, false);
		}
		try {
			TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			TextView tvWorkType = (TextView) convertView.findViewById(R.id.tvWorkType);
			TextView tvLevel = (TextView) convertView.findViewById(R.id.tvLevel);
			TextView tvSinglPrice = (TextView) convertView.findViewById(R.id.tvSinglPrice);
			TextView tvPeopleNum = (TextView) convertView.findViewById(R.id.tvPeopleNum);
			TextView tvWorkTime = (TextView) convertView.findViewById(R.id.tvWorkTime);
			TextView tvTotalPrice = (TextView) convertView.findViewById(R.id.tvTotalPrice);
			TextView tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
			// The layout is shared with the lines of a new requirement, so the button text is set
			// here on every bind.
			tvDelete.setText("修改");
			if (mCurrentRequirementStatus == 0) {//状态为0时隐藏修改
				tvDelete.setVisibility(View.GONE);
			}else{
				tvDelete.setVisibility(View.VISIBLE);
			}
			tvNum.setText((position+1)+"");
			tvWorkType.setText(dayRequestMentModel.get(position).getKindOfWork());
			tvLevel.setText(dayRequestMentModel.get(position).getWorkerLevel());
			tvPeopleNum.setText(dayRequestMentModel.get(position).getCount());
			tvWorkTime.setText(dayRequestMentModel.get(position).getPersonDay());
			// For example, sum "900", people "2" and days "3" give 150.0; a people or days value
			// of "0" makes the division give Infinity or NaN rather than throw.
			double singlePrice = Double.parseDouble(dayRequestMentModel.get(position).getSumPrice())/(Double.parseDouble(dayRequestMentModel.get(position).getCount())*Double.parseDouble(dayRequestMentModel.get(position).getPersonDay()));
			tvSinglPrice.setText(singlePrice+"");
			// The total shows the stored sum string as it is, not a value worked out again.
			tvTotalPrice.setText(dayRequestMentModel.get(position).getSumPrice());
			tvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The edit screen gets "update" as its type, together with the line's people,
					// days, work type, level and id under needDetailId, plus the two ids given to
					// this adapter.
					Intent intent = new Intent(context, RelyDayLoadDetailActivity.class);
					intent.putExtra("type", "update");
					intent.putExtra("personNum", dayRequestMentModel.get(position).getCount());//人数
					intent.putExtra("projectDay", dayRequestMentModel.get(position).getPersonDay());//工期
					intent.putExtra("workType", dayRequestMentModel.get(position).getKindOfWork());//工作类型
					intent.putExtra("workLevel", dayRequestMentModel.get(position).getWorkerLevel());//工作等级
					intent.putExtra("projectId", projectId);
					intent.putExtra("requestmentId", requestmentId);
					intent.putExtra("needDetailId", dayRequestMentModel.get(position).getId());//明细编号
					context.startActivity(intent);
				}
			});
		} catch (Exception e) {
			// A parse failure is printed and the row is returned as far as it got, so its prices
			// and edit listener may not be set for this line.
			e.printStackTrace();
		}
		return convertView;
	}
}
