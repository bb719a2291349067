/*
 * Lists projects as rows showing a picture, name, dates, day count and total price, and opens a
 * project's detail screen when a row is tapped. The adapter holds its own copy of the project
 * list, and reflashData replaces that copy before a redraw. getView reads each field from the copy
 * and turns the date strings into text through Utils.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetProjectListData;
import com.galtevio.goodcraftsman.ui.activity.project.ProjectInfoActivity;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 项目管理Adapter
 */
public class ProjectManagerAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Filled by addAll, so the caller's list can change later without changing the rows shown
	 * until reflashData is called.
	 */
	private List<GetProjectListData> datalist = new ArrayList<GetProjectListData>();
	
	public ProjectManagerAdapter(Context context, List<GetProjectListData> datalist) {
		this.context = context;
		this.datalist.clear();
		this.datalist.addAll(datalist);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}
	
	/**
	 * Clears and refills the list, then notifyDataSetChanged asks the list view to bind every
	 * visible row again.
	 */
	public void reflashData(List<GetProjectListData> datalist){
		this.datalist.clear();
		this.datalist.addAll(datalist);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are rebound in full below; each text field is set on both branches of each
		// check, so a reused row shows nothing stale.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.project_manager_adapter_item, parent, false);
		}
		TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
		TextView tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
		ImageView IvProject = (ImageView) convertView.findViewById(R.id.IvProject);
		TextView tvProjectName = (TextView) convertView.findViewById(R.id.tvProjectName);
		TextView tvStartTime = (TextView) convertView.findViewById(R.id.tvStartTime);
		TextView tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
		TextView tvTotalDay = (TextView) convertView.findViewById(R.id.tvTotalDay);
		TextView tvTotalPrice = (TextView) convertView.findViewById(R.id.tvTotalPrice1);
		Button button = (Button) convertView.findViewById(R.id.btnDetail);
		
		ImageLoader.getInstance().displayImage(datalist.get(position).getProjectMainPicture(), IvProject,
				ImageLoadOptions.getNoneOptions(), ImageLoadOptions.getImageLoadigListener());
		tvProjectName.setText(datalist.get(position).getProjectName());
		// Dates arrive as strings of epoch milliseconds. Both null and the literal text "null"
		// count as missing, and the dates, order number and day count are shown only when both dates
		// exist; otherwise they are cleared, so a reused row keeps none of another project's.
		if(datalist.get(position).getStartDate()==null||"null".equals(datalist.get(position).getStartDate())
				||datalist.get(position).getEndDate()==null||"null".equals(datalist.get(position).getEndDate())){
			tvStartTime.setText("");
			tvEndTime.setText("");
			tvNum.setText("");
			tvTotalDay.setText("");
		}else{
			// Long.parseLong needs each date to be digits of epoch milliseconds; any other text
			// except "null" throws NumberFormatException here.
			tvStartTime.setText(Utils.formatDate(Long.parseLong(datalist.get(position).getStartDate())));
			tvEndTime.setText(Utils.formatDate(Long.parseLong(datalist.get(position).getEndDate())));
			tvNum.setText("订单编号："+datalist.get(position).getId());
			// The day count comes from Utils.differentDaysByMillisecond with the end date passed
			// first and the start date second, and it is shown with the 天 suffix, so a result of 5
			// reads "5天".
			int totalDay = Utils.differentDaysByMillisecond(new Date(Long.parseLong(datalist.get(position).getEndDate())), 
					new Date(Long.parseLong(datalist.get(position).getStartDate())));
			tvTotalDay.setText(totalDay+ "天");
		}
		// TextUtils.isEmpty covers both null and the empty string, so a null, empty or "null"
		// price shows the currency sign alone; a price of "1200" shows "￥1200".
		if(TextUtils.isEmpty(datalist.get(position).getSumPrice()) 
				|| datalist.get(position).getSumPrice().equals("null")){
			tvTotalPrice.setText("￥");
		}else{
			tvTotalPrice.setText("￥" + datalist.get(position).getSumPrice());
		}
		// The tap opens ProjectInfoActivity with the project's id as the projectId extra; the
		// listener is set again on every bind, so it follows the row's current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProjectInfoActivity.class);
				intent.putExtra("projectId", datalist.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	
}
