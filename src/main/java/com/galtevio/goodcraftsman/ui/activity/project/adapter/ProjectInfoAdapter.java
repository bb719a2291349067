/*
 * Shows the needs of one project as list rows and opens a need's detail screen when a row is
 * tapped. The adapter keeps its own copy of the need list, plus the project name and id. getView
 * binds each row from that list. reflashData swaps the list and the name before asking the list
 * view to redraw, while the project id is set only once, in the constructor.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.ProjectNeedListData;
import com.galtevio.goodcraftsman.ui.activity.project.RequestmentDetailInfoActivity;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情内部Adapter
 */
public class ProjectInfoAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Filled by addAll from the caller's list, so later adds or removes on that list do not change
	 * the rows; only reflashData replaces them.
	 */
	private List<ProjectNeedListData> data = new ArrayList<ProjectNeedListData>();
	private String projectName;
	private String projectId;
	
	public ProjectInfoAdapter(Context context, List<ProjectNeedListData> data, String projectName, String projectId) {
		this.context = context;
		this.data.clear();
		this.data.addAll(data);
		this.projectName = projectName;
		this.projectId = projectId;
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	
	/**
	 * Replaces every row and the project name, then notifyDataSetChanged makes the list view call
	 * getView again; the project id kept from the constructor stays as it was.
	 */
	public void reflashData(List<ProjectNeedListData> data, String projectName) {
		this.data.clear();
		this.data.addAll(data);
		this.projectName = projectName;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids shift whenever reflashData changes the
		// list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every field below is set again, so it shows nothing of
		// its previous item.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.project_info_adapter_item, parent, false);
		}
		
		ImageView ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		TextView tvType = (TextView) convertView.findViewById(R.id.tvType);
		TextView tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
		Button button = (Button) convertView.findViewById(R.id.button);
		
		ImageLoader.getInstance().displayImage(data.get(position).getProjectNeedMainPicture(), ivPic,
				ImageLoadOptions.getNoneOptions(), ImageLoadOptions.getImageLoadigListener());
		tvName.setText(data.get(position).getNeedTitle());
		tvType.setText(data.get(position).getProjectNeedName());
		tvMoney.setText("￥" + data.get(position).getSumPrice());
		
		// setOnClickListener replaces the listener of a recycled row, so a tap always uses the
		// position bound last; the detail screen gets the need id, project id and project name as
		// extras.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,RequestmentDetailInfoActivity.class);
				intent.putExtra("requestmentId", data.get(position).getId());
				intent.putExtra("projectId", projectId);
				intent.putExtra("projectName", projectName);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	
}
