/*
 * Lists services as rows with a tick icon and a quantity box, and records the ticked services with
 * their quantities and sums. The services are the adapter's own copy. The selections live in the
 * list returned by MeasureRequirementsListActivity.modifyData.getNewData(), which the adapter
 * edits in place. Ticking a row adds a ModifyProjectNeedData entry, unticking removes it, and
 * typing a quantity updates that entry's count and sum. Rows find their entry through haveSelect,
 * which matches by service id.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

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
import com.galtevio.goodcraftsman.model.ModifyProjectNeedData;
import com.galtevio.goodcraftsman.okhttp.model.GetPriceReturn;
import com.galtevio.goodcraftsman.ui.activity.project.MeasureRequirementsListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 依赖先行工作内部Adapter
 */
public class RelyWorkAddDetailAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Services shown as rows, in order; filled by addAll, so the caller's list can change without
	 * changing the rows.
	 */
	private List<GetServiceListData> originalData = new ArrayList<GetServiceListData>();
	/**
	 * Not a copy made here: the constructor and reflashData point this at the list getNewData()
	 * returns, so adds, removes and count changes land in that list. Each entry needs a non-null
	 * id, because haveSelect calls equals on it.
	 */
	private List<ModifyProjectNeedData> newData = new ArrayList<ModifyProjectNeedData>();
	private Dialog mProgressDialog;
	private GetPriceReturn getPriceReturn = new GetPriceReturn();
	private static final int SHOW_PROGRESS_DIALOG = 1;
	private static final int DISMISS_PROGRESS_DIALOG = 2;
	private static final int GET_MANY_DATA_SUCCESS = 3;
	private static final int GET_MANY_DATA_FAIL = 4;
	private static final int NOT_NETWORK = 5;
	private static final int GET_PRICE_SUCCESS = 6;
	
	public RelyWorkAddDetailAdapter(Context context, List<GetServiceListData> data) {
		this.context = context;
		this.originalData.clear();
		this.originalData.addAll(data);
		this.newData = MeasureRequirementsListActivity.modifyData.getNewData();
	}

	@Override
	public int getCount() {
		return originalData.size();
	}
	
	/**
	 * Replaces the services and takes the selection list afresh from getNewData(), then redraws,
	 * so rows are matched against whichever list is current.
	 */
	public void reflashData(List<GetServiceListData> data){
		this.originalData.clear();
		this.originalData.addAll(data);
		this.newData = MeasureRequirementsListActivity.modifyData.getNewData();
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
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.rely_work_detail_adapter_item, parent, false);
		}
		final LinearLayout view = (LinearLayout)convertView.findViewById(R.id.llView);
		View selectItem = convertView.findViewById(R.id.selectItem);
		TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		TextView tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
		final LinearLayout llBottom = (LinearLayout) convertView.findViewById(R.id.llBottom);
		final ImageView tvSelectIcon = (ImageView) convertView.findViewById(R.id.tvSelectIcon);
		final EditText etInputNum = (EditText) convertView.findViewById(R.id.etInputNum);
		final TextView tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
		// The tag carries the row position into the text watcher, which reads it back instead of
		// the captured position, so a recycled box works on the row it now shows.
		etInputNum.setTag(position);
		
		// Rows count from 1, so position 0 shows "1"; the int addition happens before the empty
		// string turns the result into text.
		tvNum.setText(position + 1 + "");
		tvUnit.setText(originalData.get(position).getUnit());
		tvName.setText(originalData.get(position).getName() + "￥" + originalData.get(position).getPrice());
		// A row counts as selected when its service id is found in newData; the shown quantity and
		// amount then come from that entry.
		if(haveSelect(originalData.get(position))!=-1){
			tvSelectIcon.setBackgroundResource(R.drawable.project_icon_select);
			llBottom.setVisibility(View.VISIBLE);
			selectItem.setVisibility(View.VISIBLE);
			//设置点击后选中
			String countText = newData.get(haveSelect(originalData.get(position))).getCount();
			etInputNum.setText(countText);
			
			double money ;
			// An empty price or count gives 0; otherwise both strings must parse as numbers. For
			// price "12.5" and count "2" the amount is 25.0, shown as "￥25.0".
			if("".equals(originalData.get(position).getPrice()) || "".equals(newData.get(haveSelect(originalData.get(position))).getCount())){
				money = 0;
			}else{
				money = Double.parseDouble(originalData.get(position).getPrice())*Double.parseDouble(newData.get(haveSelect(originalData.get(position))).getCount());
			}
			tvMoney.setText("￥"+money+"");
			view.setBackgroundColor(Color.parseColor("#faf6f3"));
		}else{
			//设置未选中
			tvSelectIcon.setBackgroundResource(R.drawable.project_icon_not_select);
			etInputNum.setText("");
			tvMoney.setText("￥0");
			llBottom.setVisibility(View.GONE);
			selectItem.setVisibility(View.INVISIBLE);
			view.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		// Ticking toggles the row's entry in newData and updates this row's views directly,
		// without redrawing the list.
		tvSelectIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(haveSelect(originalData.get(position))!=-1){
					llBottom.setVisibility(View.GONE);
					tvSelectIcon.setBackgroundResource(R.drawable.project_icon_not_select);
					view.setBackgroundColor(Color.parseColor("#ffffff"));
					// remove(int) drops the entry at the index haveSelect found, not an object
					// equal to it.
					newData.remove(haveSelect(originalData.get(position)));
				}else{
					llBottom.setVisibility(View.VISIBLE);
					tvSelectIcon.setBackgroundResource(R.drawable.project_icon_select);
					view.setBackgroundColor(Color.parseColor("#faf6f3"));
					// A new entry starts with count and sum "0", flag "1" and the modified mark
					// set, and it copies the service's kind of work and work type.
					ModifyProjectNeedData model = new ModifyProjectNeedData();
					model.setId(originalData.get(position).getId());
					model.setCount("0");
					model.setFlag("1");
					model.setIsModify(true);
					model.setKindofwork(originalData.get(position).getKindOfWork());
					model.setWorkType(originalData.get(position).getWorkType());
					// A new line has no need-detail id yet; it is keyed by its service id, as the
					// modify screen keys the lines it adds, so two added lines never share a key.
					model.setNeedDetailid(originalData.get(position).getId());
					model.setSumPrice("0");
					newData.add(model);
				}
			}
		});
		
		etInputNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int position = (Integer) etInputNum.getTag();
				// An empty box or "0" stores a count and sum of 0 again, as a new selection starts.
				if(inputEditTextNull(etInputNum)){
					if(haveSelect(originalData.get(position))!= -1){
						newData.get(haveSelect(originalData.get(position))).setCount("0");
						newData.get(haveSelect(originalData.get(position))).setSumPrice("0");
						tvMoney.setText("￥0.0");
					}
				}else{
					// The box text must parse as an int, otherwise parseInt throws
					// NumberFormatException; nothing is stored when the row has no entry in
					// newData.
					int countTemp = Integer.parseInt(etInputNum.getText().toString());
					int modifyDataTempPosition;
					if((modifyDataTempPosition = haveSelect(originalData.get(position)))!= -1){
						newData.get(modifyDataTempPosition).setCount(countTemp + "");
						// The sum is count times unit price, so a count of 3 at price "20" stores
						// "60.0"; an empty price gives 0, as when the row is bound.
						double sumPrice = "".equals(originalData.get(position).getPrice()) ? 0 : countTemp * Double.parseDouble(originalData.get(position).getPrice());
						newData.get(modifyDataTempPosition).setSumPrice(sumPrice + "");
						// Shows the same count-times-price product that was just stored as the
						// sum.
						setPrice(countTemp,tvMoney,position);
					}
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Scans newData in order by service id and returns the first matching index, or -1 when the
	 * service is not selected; each call is a fresh scan.
	 */
	private int haveSelect(GetServiceListData data){
		for(int i = 0; i<newData.size();i++){
			if(newData.get(i).getId().equals(data.getId())){
				return i;
			}
		}
		return -1;
	}
	
	private int getTextChangedPosition(String priceId){
		for(int i=0; i<originalData.size(); i++){
			if(priceId.equals(originalData.get(i).getId())){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The price is parsed again on each call, so a non-numeric price string throws here; an empty
	 * one gives 0.
	 */
	private void setPrice(int countTemp, TextView tvMoney, int position){
		tvMoney.setText("￥" + ("".equals(originalData.get(position).getPrice()) ? 0 : (countTemp) * Double.parseDouble(originalData.get(position).getPrice())));
	}
	
	/**
	 * Treats an empty box and the exact text "0" alike; "00" does not match here and is later
	 * parsed as 0.
	 */
	private boolean inputEditTextNull(EditText etInputNum){
		return (TextUtils.isEmpty(etInputNum.getText().toString())||(etInputNum.getText().toString().equals("0")));
	}
	
	class EditChangedListener implements TextWatcher {
		EditText et;
		TextView tvMoney;
		int position;
		private String priceId;

		public EditChangedListener(EditText et,TextView tvMoney,int position,String priceId){
			this.et=et;
			this.tvMoney=tvMoney;
			this.position = position;
			this.priceId = priceId;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			
			if(inputEditTextNull(et)){
			}else{
				System.out.println("et : " + (et == null));
				System.out.println("tvMoney : " + (tvMoney == null));
				int countTemp = Integer.parseInt(et.getText().toString());
				if(haveSelect(originalData.get(getTextChangedPosition(priceId)))!= -1){
					newData.get(haveSelect(originalData.get(getTextChangedPosition(priceId)))).setCount(countTemp + "");
					double sumPrice = countTemp * Double.parseDouble(originalData.get(getTextChangedPosition(priceId)).getPrice());
					newData.get(haveSelect(originalData.get(getTextChangedPosition(priceId)))).setSumPrice(sumPrice + "");
					setPrice(countTemp,tvMoney,getTextChangedPosition(priceId));
				}
			}
		}
	}

}
