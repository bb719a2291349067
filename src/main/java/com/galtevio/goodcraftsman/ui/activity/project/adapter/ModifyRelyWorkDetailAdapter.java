/*
 * Shows selectable service price items, each with name, price and unit, and lets the user select
 * items and type a count, which updates the row's amount and highlight. Selected items are kept in
 * ProjectNeedDetail and matched to service items by price-rule id. cacheData holds a separate copy
 * of the same entries, made at load time, and serves as the baseline for deciding whether a count
 * changed. Both lists are rebuilt from the static MeasureRequirementsListActivity.modifyData
 * new-data list by the constructor and reflashData. Selecting, deselecting and editing counts
 * write back into that shared list, including its counts, sum prices, flags and modified state.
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
import com.galtevio.goodcraftsman.model.PriceRule;
import com.galtevio.goodcraftsman.model.ProjectNeedDetailData;
import com.galtevio.goodcraftsman.ui.activity.project.MeasureRequirementsListActivity;

import java.util.ArrayList;
import java.util.List;

public class ModifyRelyWorkDetailAdapter extends BaseAdapter {
	/**
	 * Service items shown as rows, one per entry, copied from the caller's list.
	 */
	private List<GetServiceListData> originalData = new ArrayList<GetServiceListData>();
	/**
	 * Currently selected items; a service item counts as selected when haveSelect finds an entry
	 * here whose price-rule id equals the item's id.
	 */
	private List<ProjectNeedDetailData> ProjectNeedDetail = new ArrayList<ProjectNeedDetailData>();
	/**
	 * Baseline entries for setIsModify. Only setProjectNeedDetailData fills this list, so
	 * selecting and editing never change it.
	 */
	private List<ProjectNeedDetailData> cacheData = new ArrayList<ProjectNeedDetailData>();
	private Context context;
	private Dialog mProgressDialog;

	private static final int SHOW_PROGRESS_DIALOG = 1;

	private static final int DISMISS_PROGRESS_DIALOG = 2;

	private static final int GET_MANY_DATA_SUCCESS = 3;

	private static final int GET_MANY_DATA_FAIL = 4;

	private static final int NOT_NETWORK = 5;

	private static final int GET_PRICE_SUCCESS = 6;

	public ModifyRelyWorkDetailAdapter(Context context,
									   List<GetServiceListData> data,
									   List<ProjectNeedDetailData> ProjectNeedDetail) {
		this.context = context;
		this.originalData.clear();
		this.originalData.addAll(data);
		// Selection and baseline are rebuilt from the shared modifyData new data.
		setProjectNeedDetailData();
	}

	@Override
	public int getCount() {
		return originalData.size();
	}

	public void reflashData(List<GetServiceListData> data,
			List<ProjectNeedDetailData> ProjectNeedDetail) {
		this.originalData.clear();
		this.originalData.addAll(data);
		setProjectNeedDetailData();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rely_work_detail_adapter_item, parent, false);
		}
		final LinearLayout view = (LinearLayout) convertView
				.findViewById(R.id.llView);
		final View selectItem = (View) convertView
				.findViewById(R.id.selectItem);
		TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		TextView tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
		final LinearLayout llBottom = (LinearLayout) convertView
				.findViewById(R.id.llBottom);
		final ImageView tvSelectIcon = (ImageView) convertView
				.findViewById(R.id.tvSelectIcon);
		final EditText etInputNum = (EditText) convertView
				.findViewById(R.id.etInputNum);
		final TextView tvMoney = (TextView) convertView
				.findViewById(R.id.tvMoney);

		// The watcher reads the position from this tag when the text changes instead of capturing
		// it, so it follows whichever row the view is currently bound to.
		etInputNum.setTag(position);

		etInputNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				int position = (Integer) etInputNum.getTag();

				// Empty text and a literal "0" are both treated as no input. A selected line then
				// stores a count of 0, which leaving the screen asks to be filled in.
				if (!inputEditTextNull(etInputNum)) {
					// Integer.parseInt throws NumberFormatException on text that is not an int,
					// including numbers beyond int range. Leading zeros are dropped: "03" becomes
					// 3 and is stored as "3".
					int count = Integer.parseInt(etInputNum.getText()
							.toString());
					// Only a selected row stores the count and updates its amount and highlight;
					// changeModifyData below checks selection again itself.
					if (haveSelect(originalData.get(position)) != -1) {

						ProjectNeedDetail.get(
								haveSelect(originalData.get(position)))
								.setCount(count + "");

						setPrice(count, tvMoney, position);

						setIsModify(view, position);
					}
					changeModifyData(position, count + "");
				} else if (haveSelect(originalData.get(position)) != -1) {
					ProjectNeedDetail.get(haveSelect(originalData.get(position))).setCount("0");
					tvMoney.setText("￥0.0");
					setIsModify(view, position);
					// Through changeModifyData the shared entry also gets a sum price of 0 *
					// price, which is "0.0".
					changeModifyData(position, "0");
				}

			}
		});

		tvNum.setText((position + 1) + "");

		tvUnit.setText(originalData.get(position).getUnit());

		// Name and price are joined with ￥; for example, name "Tiling" with price "20" shows
		// "Tiling￥20".
		tvName.setText(originalData.get(position).getName() + "￥"
				+ originalData.get(position).getPrice());
		if (haveSelect(originalData.get(position)) != -1) {
			tvSelectIcon.setBackgroundResource(R.drawable.project_icon_select);
			llBottom.setVisibility(View.VISIBLE);
			selectItem.setVisibility(View.VISIBLE);
			// setText fires the text watcher, so binding a selected row runs the count handling
			// again with the stored count. This re-evaluates the row's highlight and its shared
			// entry. On an unselected row, the empty text set below changes nothing, because
			// haveSelect returns -1.
			etInputNum.setText(ProjectNeedDetail.get(
					haveSelect(originalData.get(position))).getCount());

			// The amount is price times count as doubles; for example, price "20" and count "3"
			// show "￥60.0". An empty price or an empty count leaves it at "￥0.0".
			double money = 0;
			if (!"".equals(originalData.get(position).getPrice())
					&& !"".equals(ProjectNeedDetail
							.get(haveSelect(originalData.get(position)))
							.getCount())) {
				money = Double.parseDouble(originalData.get(position)
						.getPrice())
						* Double.parseDouble(ProjectNeedDetail.get(
								haveSelect(originalData.get(position)))
								.getCount());
			}
			tvMoney.setText("￥" + money);

			// #faf2f3 marks a selected row whose count differs from the baseline, #faf6f3 a
			// selected unchanged row, and white an unselected row. setIsModify applies the same
			// colours while the user types.
			if (ProjectNeedDetail.get(
					haveSelect(originalData.get(position))).isModify()) {
				view.setBackgroundColor(Color.parseColor("#faf2f3"));
			} else {
				view.setBackgroundColor(Color.parseColor("#faf6f3"));
			}
		} else {
			tvSelectIcon
					.setBackgroundResource(R.drawable.project_icon_not_select);
			etInputNum.setText("");
			tvMoney.setText("￥0");
			llBottom.setVisibility(View.GONE);
			selectItem.setVisibility(View.INVISIBLE);
			view.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		// The click uses the position captured at bind time. Selection is toggled by adding or
		// removing the ProjectNeedDetail entry, which haveSelect then finds or misses.
		tvSelectIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 如果点击之前是已选择的状态
				if (haveSelect(originalData.get(position)) != -1) {
					// 从修改数据中删除该数据
					DelModifydata(position);
					llBottom.setVisibility(View.GONE);
					tvSelectIcon
							.setBackgroundResource(R.drawable.project_icon_not_select);
					view.setBackgroundColor(Color.parseColor("#ffffff"));
					// This removal must come after DelModifydata, which looks up the need-detail
					// id through this same entry.
					ProjectNeedDetail.remove(haveSelect(originalData
							.get(position)));
				} else {
					llBottom.setVisibility(View.VISIBLE);
					tvSelectIcon
							.setBackgroundResource(R.drawable.project_icon_select);
					view.setBackgroundColor(Color.parseColor("#faf6f3"));
					ProjectNeedDetailData model = new ProjectNeedDetailData();
					// A fresh selection uses the service item's own id as its need-detail id,
					// while entries loaded from shared data use the need-detail id stored there.
					model.setId(originalData.get(position).getId());
					// The service item itself is stored as the price rule, so haveSelect matches
					// this entry by the item's id.
					model.setPriceRule(originalData.get(position));
					model.setPrice(originalData.get(position).getPrice());
					model.setWorkType(originalData.get(position).getWorkType());
					model.setKindOfWork(originalData.get(position)
							.getKindOfWork());
					model.setCount("");
					// The entry must be added before ADDModifydata, which reads it back through
					// haveSelect.
					ProjectNeedDetail.add(model);
					// 加入修改数据中
					ADDModifydata(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Linear search that returns the first index whose price-rule id equals the item's id, or -1.
	 * Callers repeat this search instead of storing the index, so each use costs one pass over the
	 * selection.
	 */
	private int haveSelect(GetServiceListData data) {
		for (int i = 0; i < ProjectNeedDetail.size(); i++) {
			if (ProjectNeedDetail.get(i).getPriceRule().getId()
					.equals(data.getId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The same search over the load-time baseline.
	 */
	private int haveCacheSelect(GetServiceListData data) {
		for (int i = 0; i < cacheData.size(); i++) {
			if (cacheData.get(i).getPriceRule().getId().equals(data.getId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Precondition: the row is selected, because haveSelect's result is used as a list index. An
	 * item missing from the baseline is always marked modified. Otherwise the count strings are
	 * compared; for example, baseline "3" and typed "03" are both stored as "3", so the modified
	 * flag is cleared.
	 */
	private void setIsModify(final LinearLayout view, int position) {

		if (haveCacheSelect(originalData.get(position)) == -1) {
			ProjectNeedDetail
					.get(haveSelect(originalData.get(position)))
					.setModify(true);
			view.setBackgroundColor(Color.parseColor("#faf2f3"));
		} else {
			if (!cacheData.get(haveCacheSelect(originalData.get(position)))
					.getCount()
					.equals(ProjectNeedDetail
							.get(haveSelect(originalData.get(position)))
							.getCount())) {
				view.setBackgroundColor(Color.parseColor("#faf2f3"));
				ProjectNeedDetail.get(
						haveSelect(originalData.get(position))).setModify(true);
			} else {
				view.setBackgroundColor(Color.parseColor("#faf6f3"));
				ProjectNeedDetail.get(
						haveSelect(originalData.get(position))).setModify(false);
			}
		}

	}

	/**
	 * The amount is count times price. For example, count 3 with price "20" gives "￥60.0". An
	 * empty price gives "￥0.0", as when the row is bound.
	 */
	private void setPrice(int count, final TextView tvMoney, int position) {
		// The parameter is an int, so the amount is always a double string such as "60.0". Empty
		// input never reaches this method, because the watcher's empty branch sets the amount
		// itself.
		tvMoney.setText("￥"
				+ ("".equals(originalData.get(position).getPrice()) ? 0
						: count * Double.parseDouble(originalData.get(position)
								.getPrice())));
	}

	private boolean inputEditTextNull(final EditText etInputNum) {
		if (TextUtils.isEmpty(etInputNum.getText().toString())
				|| etInputNum.getText().toString().equals("0")) {
			return true;
		}
		return false;
	}

	/**
	 * Index in the shared new data of the entry with this need-detail id, or -1.
	 */
	private int haveModifyNewDataPostion(String needid) {
		for (int i = 0; i < MeasureRequirementsListActivity.modifyData
				.getNewData().size(); i++) {
			if (MeasureRequirementsListActivity.modifyData.getNewData()
					.get(i).getNeedDetailid().equals(needid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Index in the shared old data of the entry with this need-detail id, or -1.
	 */
	private int haveModifyoldDataPostion(String needid) {
		for (int i = 0; i < MeasureRequirementsListActivity.modifyData
				.getOldData().size(); i++) {
			if (MeasureRequirementsListActivity.modifyData.getOldData().get(i)
					.getNeedDetailid().equals(needid)) {
				return i;
			}
		}
		return -1;
	}

	private void DelModifydata(int position) {
		String needid = ProjectNeedDetail
				.get(haveSelect(originalData.get(position))).getId();
		// Only the shared new data is changed; the shared old data keeps its entries.
		if (haveModifyNewDataPostion(needid) != -1) {
			MeasureRequirementsListActivity.modifyData.getNewData().remove(
					haveModifyNewDataPostion(needid));
		}
	}

	/**
	 * A ModifyProjectNeedData entry with flag "1" is added only when the need-detail id is not yet
	 * in the new data.
	 */
	private void ADDModifydata(int position) {
		String needid = ProjectNeedDetail
				.get(haveSelect(originalData.get(position))).getId();
		if (haveModifyNewDataPostion(needid) == -1) {
			ModifyProjectNeedData data = new ModifyProjectNeedData();
			// For a fresh selection this copies the empty count set at selection time; the first
			// typed count then replaces it through changeModifyData.
			data.setCount(ProjectNeedDetail.get(
					haveSelect(originalData.get(position))).getCount());
			data.setFlag("1");
			data.setId(ProjectNeedDetail
					.get(haveSelect(originalData.get(position)))
					.getPriceRule().getId());
			data.setNeedDetailid(needid);
			data.setKindofwork(originalData.get(position).getKindOfWork());
			data.setWorkType(originalData.get(position).getWorkType());
			MeasureRequirementsListActivity.modifyData.getNewData().add(data);
		}

	}

	private void changeModifyData(int position, String count) {
		if (haveSelect(originalData.get(position)) != -1) {
			String needid = ProjectNeedDetail
					.get(haveSelect(originalData.get(position))).getId();

			if (haveModifyNewDataPostion(needid) != -1) {
				// 更改count数量; an empty price counts as 0
				double price = "".equals(originalData.get(position).getPrice()) ? 0
						: Double.parseDouble(originalData.get(position).getPrice());
				// For example, count "3" with price "20" gives a sum price of "60.0".
				int icount = Integer.parseInt(count);

				MeasureRequirementsListActivity.modifyData.getNewData()
						.get(haveModifyNewDataPostion(needid)).setCount(count);
				MeasureRequirementsListActivity.modifyData.getNewData()
						.get(haveModifyNewDataPostion(needid))
						.setSumPrice((icount * price) + "");
			}

			// When the shared old data has an entry with this id, the flag becomes "4" and the
			// entry is unmodified if the count equals the old count; otherwise the flag becomes
			// "3" and it is modified. Without an old entry, the new-data entry gets flag "1" and
			// is modified.
			if (haveModifyoldDataPostion(needid) != -1) {
				if (count
						.equals(MeasureRequirementsListActivity.modifyData
								.getOldData()
								.get(haveModifyoldDataPostion(needid))
								.getCount())) {
					MeasureRequirementsListActivity.modifyData.getNewData()
							.get(haveModifyNewDataPostion(needid))
							.setIsModify(false);
					MeasureRequirementsListActivity.modifyData.getNewData()
							.get(haveModifyNewDataPostion(needid))
							.setFlag("4");
				} else {
					MeasureRequirementsListActivity.modifyData.getNewData()
							.get(haveModifyNewDataPostion(needid))
							.setFlag("3");
					MeasureRequirementsListActivity.modifyData.getNewData()
							.get(haveModifyNewDataPostion(needid))
							.setIsModify(true);
				}
			} else if (haveModifyNewDataPostion(needid) != -1) {
				MeasureRequirementsListActivity.modifyData.getNewData()
						.get(haveModifyNewDataPostion(needid)).setFlag("1");
				MeasureRequirementsListActivity.modifyData.getNewData()
						.get(haveModifyNewDataPostion(needid))
						.setIsModify(true);
			}

		}
	}

	/**
	 * Each shared new-data entry becomes one live entry and one baseline entry, with the same
	 * count, need-detail id, kind of work and sum price. Price and work type are left empty, and
	 * only the id is set on the price rule, so row amounts use the service item's price. Both
	 * lists are cleared first, so repeated calls replace the lists instead of growing them.
	 */
	private void setProjectNeedDetailData() {

		ProjectNeedDetail.clear();
		cacheData.clear();
		for (int i = 0; i < MeasureRequirementsListActivity.modifyData
				.getNewData().size(); i++) {
			ModifyProjectNeedData inputdata = MeasureRequirementsListActivity.modifyData
					.getNewData().get(i);
			ProjectNeedDetailData data = new ProjectNeedDetailData();

			data.setCount(inputdata.getCount());
			data.setId(inputdata.getNeedDetailid());
			data.setKindOfWork(inputdata.getKindofwork());
			data.setPrice("");
			PriceRule rule = new PriceRule();
			rule.setId(inputdata.getId());

			data.setPriceRule(rule);
			data.setSumPrice(inputdata.getSumPrice());
			data.setWorkType("");
			ProjectNeedDetail.add(data);

			// This is a second, separate object. If the baseline shared an object with the live
			// entry, every setCount would also change the baseline, and setIsModify would never
			// see a difference.
			ProjectNeedDetailData cacheDetail = new ProjectNeedDetailData();

			cacheDetail.setCount(inputdata.getCount());
			cacheDetail.setId(inputdata.getNeedDetailid());
			cacheDetail.setKindOfWork(inputdata.getKindofwork());
			cacheDetail.setPrice("");
			PriceRule cacheRule = new PriceRule();
			cacheRule.setId(inputdata.getId());

			cacheDetail.setPriceRule(cacheRule);
			cacheDetail.setSumPrice(inputdata.getSumPrice());
			cacheDetail.setWorkType("");
			cacheData.add(cacheDetail);
		}
	}
}
