/*
 * Binds a list of project-need records to list rows, each showing the record's name and a status
 * label, and opens the detail screen for a row when it is tapped. The adapter keeps its own list;
 * the constructor fills it and reflashData replaces its contents and asks the ListView to redraw.
 */
package com.galtevio.goodcraftsman.ui.activity.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetProjectNeedListByBusinessData;
import com.galtevio.goodcraftsman.ui.activity.project.RequestmentDetailInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessHomeAdapter extends BaseAdapter{

	private Context context;
	
	/**
	 * Holds the adapter's own list: the constructor and reflashData copy the caller's elements
	 * into it, so later changes to the caller's list show only after reflashData.
	 */
	private List<GetProjectNeedListByBusinessData> data = new ArrayList<GetProjectNeedListByBusinessData>();
	
	public BusinessHomeAdapter(Context context,List<GetProjectNeedListByBusinessData> data) 
	{
		this.context = context;
		this.data.addAll(data);
	}

	@Override
	public int getCount() 
	{
		return this.data.size();
	}

	/**
	 * reflash data
	 * @param data
	 */
	public void reflashData(List<GetProjectNeedListByBusinessData> data) 
	{
		// Clearing first makes this a replace rather than an append; notifyDataSetChanged makes
		// the ListView ask getCount again and rebind the visible rows.
		this.data.clear();
		this.data.addAll(data);
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		if(null == convertView)
		{
			// A new row is inflated only when the ListView has no recycled view to pass in; false
			// keeps the parent's layout params without attaching the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.business_home_adapter_item, parent, false);
		}
		
		TextView tvTitleName = (TextView)convertView.findViewById(R.id.tvTitleName);
		TextView tvPlan = (TextView)convertView.findViewById(R.id.tvPlan);
		
		tvTitleName.setText(data.get(position).getProjectNeedName());
		
		// Status codes map to labels: "0" unpaid, "1" under construction, "2" completed, "3"
		// paused.
		if(data.get(position).getProjectNeedStatus().equals("0"))
		{
			tvPlan.setText("未付款");
		}
		else if(data.get(position).getProjectNeedStatus().equals("1"))
		{
			tvPlan.setText("施工中");
		}
		else if(data.get(position).getProjectNeedStatus().equals("2"))
		{
			tvPlan.setText("已竣工");
		}
		else if(data.get(position).getProjectNeedStatus().equals("3"))
		{
			tvPlan.setText("暂停");
		}
		
		// The listener is set again on every bind, so a recycled row always opens the record at
		// the position it was last bound to.
		convertView.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
                Intent intent = new Intent(context,RequestmentDetailInfoActivity.class);
                // The detail screen gets the record's id under "requestmentId" and its project id
                // under "projectId".
                intent.putExtra("requestmentId", data.get(position).getId());
                intent.putExtra("projectId", data.get(position).getProjectId());
                context.startActivity(intent);
            }
        });
		
		return convertView;
	}
}
