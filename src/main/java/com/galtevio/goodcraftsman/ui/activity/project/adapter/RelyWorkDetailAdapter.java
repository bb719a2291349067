/*
 * Lists service items as selectable rows, each with a quantity field and a computed amount. The
 * selection lives in the shared static list ReleaseRequirementActivity.measureRequestMentModel,
 * not in the adapter. getView draws a row as selected when haveSelect finds its id in that list,
 * and then shows the stored count and price times count. The select icon adds or removes the row's
 * entry. The quantity field writes its count back into that entry and updates the amount through
 * setPrice. When showType is "onlySee", neither the icon nor the field changes the shared list.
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
import com.galtevio.goodcraftsman.model.MeasureRequestMentModel;
import com.galtevio.goodcraftsman.okhttp.model.GetPriceReturn;
import com.galtevio.goodcraftsman.ui.activity.project.ReleaseRequirementActivity;

import java.util.ArrayList;
import java.util.List;

public class RelyWorkDetailAdapter extends BaseAdapter {

    /**
     * Its own list: the constructor and reflashData copy the caller's elements into it, so later
     * changes to the caller's list only show after reflashData.
     */
    private List<GetServiceListData> data = new ArrayList<>();
    private Context context;
    /**
     * The value "onlySee" makes rows read-only for selection and count; any other value, null
     * included, allows edits.
     */
    private String showType;
    private Dialog mProgressDialog;
    private GetPriceReturn getPriceReturn = new GetPriceReturn();

    private static final int SHOW_PROGRESS_DIALOG = 1;
    private static final int DISMISS_PROGRESS_DIALOG = 2;
    private static final int GET_MANY_DATA_SUCCESS = 3; // 查询所有、
    private static final int GET_MANY_DATA_FAIL = 4;
    private static final int NOT_NETWORK = 5; // 没网
    private static final int GET_PRICE_SUCCESS = 6; // 获取金额成功

    public RelyWorkDetailAdapter(Context context, List<GetServiceListData> data, String showType) {
        this.context = context;
        this.data.clear();
        this.showType = showType;
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Selection is kept in the shared list by id, so rows whose ids are still present come back
     * selected after a refresh.
     */
    public void reflashData(List<GetServiceListData> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Rows read data by position directly; getItem gives null and getItemId gives 0 for every
        // row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rely_work_detail_adapter_item,parent,false);
        }
        final LinearLayout view = (LinearLayout) convertView.findViewById(R.id.llView);
        final View selectItem = (View) convertView.findViewById(R.id.selectItem);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
        TextView tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        final LinearLayout llBottom = (LinearLayout) convertView.findViewById(R.id.llBottom);
        final ImageView tvSelectIcon = (ImageView) convertView.findViewById(R.id.tvSelectIcon);
        final EditText etInputNum = (EditText) convertView.findViewById(R.id.etInputNum);
        final TextView tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
        // The tag holds the position the row is bound to now, and the watcher reads it back
        // instead of relying on the position it was created with.
        etInputNum.setTag(position);
        // Rows are numbered from 1, so position 0 shows "1".
        tvNum.setText(position + 1 + "");
        tvUnit.setText(data.get(position).getUnit());
        tvName.setText(data.get(position).getName() + "￥" + data.get(position).getPrice());

        etInputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                 // In read-only mode, typing changes neither the shared list nor the amount.
                 if (!TextUtils.isEmpty(showType) && showType.equals("onlySee")) {

                } else {
                    final int position = (Integer) etInputNum.getTag();
                    // Empty text and a plain "0" empty the stored count again, as for a new
                    // selection.
                    if (!(inputEditTextNull(etInputNum))) {
                        System.out.println("et : " + (etInputNum == null));
                        System.out.println("tvMoney : " + (tvMoney == null));
                        // The text must hold digits only; "007" parses to 7 and is stored as "7",
                        // so the next bind shows "7".
                        int count = Integer.parseInt(etInputNum.getText().toString());
                        // Only selected rows keep a count; for a row not in the shared list, typed
                        // text stays in the field alone.
                        if (haveSelect(data.get(position)) != -1) {
                            ReleaseRequirementActivity.measureRequestMentModel.get(haveSelect(data.get(position))).setCount(count + "");
                            setPrice(count, tvMoney, position);
                        }
                    } else if (haveSelect(data.get(position)) != -1) {
                        ReleaseRequirementActivity.measureRequestMentModel.get(haveSelect(data.get(position))).setCount("");
                        tvMoney.setText("￥0.0");
                    }
                }
            }
        });

        // haveSelect is called again at each use, because removing an entry shifts the indexes of
        // the ones after it.
        if (haveSelect(data.get(position)) != -1) {
            tvSelectIcon.setBackgroundResource(R.drawable.project_icon_select);
            llBottom.setVisibility(View.VISIBLE);
            selectItem.setVisibility(View.VISIBLE);
            // This setText fires the watcher, which writes the same count back into the entry; an
            // empty stored count stays empty.
            etInputNum.setText(ReleaseRequirementActivity.measureRequestMentModel.get(haveSelect(data.get(position))).getCount());
            double money = 0;
            // Both strings must be non-empty; price "20" and count "3" give 60.0, shown as ￥60.0,
            // and if either is empty the row shows ￥0.0.
            if (!"".equals(ReleaseRequirementActivity.measureRequestMentModel.get(haveSelect(data.get(position))).getPrice()) && !"".equals(ReleaseRequirementActivity.measureRequestMentModel.get(haveSelect(data.get(position))).getCount())) {
                money = Double.parseDouble(ReleaseRequirementActivity.measureRequestMentModel.get(haveSelect(data.get(position))).getPrice()) * Double.parseDouble(ReleaseRequirementActivity.measureRequestMentModel.get(haveSelect(data.get(position))).getCount());
            }
            tvMoney.setText("￥" + money);
            view.setBackgroundColor(Color.parseColor("#faf6f3"));
        } else {
            tvSelectIcon.setBackgroundResource(R.drawable.project_icon_not_select);
            // Clearing the field does not touch the selection list, because the row is not
            // selected.
            etInputNum.setText("");
            tvMoney.setText("￥0");
            llBottom.setVisibility(View.GONE);
            selectItem.setVisibility(View.INVISIBLE);
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Toggles the row: a selected row loses its entry in the shared list, and an unselected
        // one gains a new entry.
        tvSelectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(showType) || !showType.equals("onlySee")) {
                    if (haveSelect(data.get(position)) != -1) {
                        llBottom.setVisibility(View.GONE);
                        tvSelectIcon.setBackgroundResource(R.drawable.project_icon_not_select);
                        view.setBackgroundColor(Color.parseColor("#ffffff"));
                        // Removes by the index haveSelect finds at the moment of the click, so it
                        // matches the entry even if earlier entries were removed.
                        ReleaseRequirementActivity.measureRequestMentModel.remove(haveSelect(data.get(position)));
                    } else {
                        llBottom.setVisibility(View.VISIBLE);
                        tvSelectIcon.setBackgroundResource(R.drawable.project_icon_select);
                        view.setBackgroundColor(Color.parseColor("#faf6f3"));
                        // The new entry copies id, price, work type and kind of work from the row
                        // with an empty count, so the amount reads 0 until a quantity is typed.
                        MeasureRequestMentModel model = new MeasureRequestMentModel();
                        model.setId(data.get(position).getId());
                        model.setPrice(data.get(position).getPrice());
                        model.setWorkType(data.get(position).getWorkType());
                        model.setKindOfWork(data.get(position).getKindOfWork());
                        model.setCount("");
                        ReleaseRequirementActivity.measureRequestMentModel.add(model);
                    }
                }
            }
        });

        return convertView;
    }

    class EditChangedListener implements TextWatcher {
        EditText et;
        TextView tvMoney;
        int position;

        public EditChangedListener(EditText et, TextView tvMoney, int position) {
            this.et = et;
            this.tvMoney = tvMoney;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Linear search by id that returns the index of the first matching entry, or -1; each entry's
     * id must be non-null for equals to be called on it.
     */
    private int haveSelect(GetServiceListData data) {
        for (int i = 0; i < ReleaseRequirementActivity.measureRequestMentModel.size(); i++) {
            if (ReleaseRequirementActivity.measureRequestMentModel.get(i).getId().equals(data.getId())) {
                return i;
            }
        }
        return -1;
    }

    private void setPrice(int count, TextView tvMoney, int position) {
        System.out.println("count : " + count);
        System.out.println("tvMoney : " + (tvMoney == null));
        // Money is count times the item's price; count 3 and price "20" give ￥60.0. An empty price
        // gives ￥0.0, as when the row is bound.
        tvMoney.setText("￥" + (TextUtils.isEmpty(data.get(position).getPrice()) ? 0 : count * Double.parseDouble(data.get(position).getPrice())));
    }

    /**
     * True for empty text or exactly "0"; "00" counts as a number and parses to 0.
     */
    private boolean inputEditTextNull(EditText etInputNum) {
        if (TextUtils.isEmpty(etInputNum.getText().toString()) || etInputNum.getText().toString().equals("0")) {
            return true;
        } else {
            return false;
        }
    }
}
