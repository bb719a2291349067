/*
 * Shows the service items that can be added to a requirement, one row each with its number, name
 * and price, a select icon, a count field and a money total. Selection is not held in the adapter.
 * It lives in the static measureRequestMentModel list imported from ReleaseRequirementActivity,
 * and haveSelect finds an item's entry there by id. Tapping the icon adds an entry with an empty
 * count or removes the entry. Typing a count stores it in that entry and shows count times price
 * through setPrice, and each bind rebuilds the row's look from the shared list.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import static com.galtevio.goodcraftsman.ui.activity.project.ReleaseRequirementActivity.measureRequestMentModel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetServiceListData;
import com.galtevio.goodcraftsman.model.MeasureRequestMentModel;
import com.galtevio.goodcraftsman.okhttp.model.GetPriceReturn;

import java.util.ArrayList;
import java.util.List;

public class AddRelyWorkDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter's own list: the constructor and reflashData clear it and then addAll, so later
	 * changes to the caller's list are not seen until reflashData is called again.
	 */
	private List<GetServiceListData> data = new ArrayList<GetServiceListData>();
	private GetPriceReturn getPriceReturn = new GetPriceReturn();
	private static final int SHOW_PROGRESS_DIALOG = 1;
	private static final int DISMISS_PROGRESS_DIALOG = 2;
	private static final int GET_MANY_DATA_SUCCESS = 3;	//请求成功
	private static final int GET_MANY_DATA_FAIL = 4;	//请求失败
	private static final int NOT_NETWORK = 5;
	private static final int GET_PRICE_SUCCESS = 6;
	private Dialog mProgressDialog;
	
	public AddRelyWorkDetailAdapter(Context context,List<GetServiceListData> data){
		this.context = context;
		this.data.clear();
		this.data.addAll(data);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Replaces the rows and redraws; the shared selection list is left alone, so an item whose id
	 * is still selected shows as selected again.
	 */
	public void reflashData(List<GetServiceListData> data){
		this.data.clear();
		this.data.addAll(data);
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
		// Both branches below set the icon, panel visibility, count text, money and background, so
		// a recycled row keeps nothing from the item it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rely_work_detail_adapter_item, parent, false);
		}
		final LinearLayout view = (LinearLayout) convertView.findViewById(R.id.llView); 
		View selectItem = convertView.findViewById(R.id.selectItem);
		TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		final LinearLayout llBottom = (LinearLayout) convertView.findViewById(R.id.llBottom);
		final ImageView tvSelectIcon = (ImageView) convertView.findViewById(R.id.tvSelectIcon);
		EditText etInputNum = (EditText) convertView.findViewById(R.id.etInputNum);
		TextView tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
		tvNum.setText((position+1)+"");
		// The name is followed by "￥" and the price string as stored; for example, name X with
		// price "20" shows "X￥20".
		tvName.setText(data.get(position).getName()+"￥"+data.get(position).getPrice());
		// A new watcher is added each time the row is bound, and a recycled EditText keeps its
		// earlier watchers; each reads the position the row is bound to now from the tag.
		etInputNum.setTag(position);
		etInputNum.addTextChangedListener(new EditChangedListener(etInputNum, tvMoney, position));
		// haveSelect gives the index of the item's entry in the shared list, or -1; each call is a
		// linear scan, and it is called again for every read below.
		if (haveSelect(data.get(position))!=-1) {
			tvSelectIcon.setBackgroundResource(R.drawable.project_icon_select);
			llBottom.setVisibility(View.VISIBLE);
			selectItem.setVisibility(View.VISIBLE);
			// Setting the text fires this row's watchers, which store the same count back and
			// write a total; the money set just below then replaces it.
			etInputNum.setText(measureRequestMentModel.get(haveSelect(data.get(position))).getCount());
			double money = 0;
			// A total is only worked out when both the stored price and the stored count are
			// non-empty; for example, "20" and "3" show "￥60.0", while a freshly selected item,
			// with count "", shows "￥0.0".
			if (!TextUtils.isEmpty(measureRequestMentModel.get(haveSelect(data.get(position))).getPrice())&&!TextUtils.isEmpty(measureRequestMentModel.get(haveSelect(data.get(position))).getCount())) {
				money = Double.parseDouble(measureRequestMentModel.get(haveSelect(data.get(position))).getPrice())*Double.parseDouble(measureRequestMentModel.get(haveSelect(data.get(position))).getCount());
			}
			tvMoney.setText("￥"+money);
			view.setBackgroundColor(Color.parseColor("#faf6f3"));
		}else{
			tvSelectIcon.setBackgroundResource(R.drawable.project_icon_not_select);
			// This setText also fires the watchers, but they read this unselected position from
			// the tag, find no entry and change nothing.
			etInputNum.setText("");
			tvMoney.setText("￥0");
			llBottom.setVisibility(View.GONE);
			selectItem.setVisibility(View.INVISIBLE);
			view.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// The listener keeps this bind's position and views, and each tap flips the item's
		// membership in the shared list.
		tvSelectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (haveSelect(data.get(position))!=-1) {
					llBottom.setVisibility(View.GONE);
					
					tvSelectIcon.setBackgroundResource(R.drawable.project_icon_not_select);
					view.setBackgroundColor(Color.parseColor("#ffffff"));
					// The entry is removed by the index haveSelect finds, so only the first entry
					// with this id goes.
					measureRequestMentModel.remove(haveSelect(data.get(position)));
				}else{
					llBottom.setVisibility(View.VISIBLE);
					tvSelectIcon.setBackgroundResource(R.drawable.project_icon_select);
					view.setBackgroundColor(Color.parseColor("#faf6f3"));
					// The new entry copies id, price, work type and kind of work from the list
					// item; its count starts empty, so totals read zero until a count is typed.
					MeasureRequestMentModel model = new MeasureRequestMentModel();
					model.setId(data.get(position).getId());
					model.setPrice(data.get(position).getPrice());
					model.setWorkType(data.get(position).getWorkType());
					model.setKindOfWork(data.get(position).getKindOfWork());
					model.setCount("");
					measureRequestMentModel.add(model);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Compares ids with equals on the stored entry's id and returns the first match, so any later
	 * entry with the same id is never found.
	 */
	private int haveSelect(GetServiceListData data){
		for(int i=0;i<measureRequestMentModel.size();i++){
			if (measureRequestMentModel.get(i).getId().equals(data.getId())) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Holds the count field and money view of the row it was made for; its position field is
	 * overwritten from the field's tag on every change.
	 */
	class EditChangedListener implements TextWatcher {
		EditText et;
		TextView tvMoney;
		int position;
		public EditChangedListener(EditText et,TextView tv,int position){
			super();
			this.et = et;
			this.tvMoney = tv;
			this.position = position;
		}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The tag makes a watcher left over from an earlier bind act on the item the row
				// shows now.
				position = (Integer) et.getTag();
				// Empty input and a plain "0" empty the stored count again, as for a new selection.
				if (!inputEditTextNull(et)) {
					System.out.println("et : "+(et==null));
					System.out.println("tvMoney : "+(tvMoney==null));
					// parseInt takes only an optional sign and digits within int range, and other
					// text throws; "05" is stored as "5".
					int count = Integer.parseInt(et.getText().toString());
					// A count is stored only for a selected item; typing in an unselected row
					// changes nothing in the shared list.
					if (haveSelect(data.get(position))!=-1) {
						measureRequestMentModel.get(haveSelect(data.get(position))).setCount(count+"");
						setPrice(count, tvMoney,position);
					}
				} else if (haveSelect(data.get(position))!=-1) {
					measureRequestMentModel.get(haveSelect(data.get(position))).setCount("");
					tvMoney.setText("￥0.0");
				}
			}
	}

	/**
	 * 设置金额
	 */
	private void setPrice(int count,TextView tvMoney,int position) {
		System.out.println("count : "+count);
		System.out.println("tvMoney : "+(tvMoney==null));
		// The total uses the list item's price, not the price copied into the model; example:
		// count 3 at "20" gives 60.0. An empty price gives 0, as when the row is bound.
		double money = TextUtils.isEmpty(data.get(position).getPrice()) ? 0 : count*Double.parseDouble(data.get(position).getPrice());
		tvMoney.setText("￥"+money);
	}
	
	/**
	 * 判断输入框是否为空
	 */
	private boolean inputEditTextNull(EditText etInputNum){
		// True for "" and for exactly "0" only; "00" is not matched, so it parses to 0 and is
		// stored as "0".
		if (TextUtils.isEmpty(etInputNum.getText().toString())||etInputNum.getText().toString().equals("0")) {
			return true;
		}else{
			return false;
		}
	}
	
}
