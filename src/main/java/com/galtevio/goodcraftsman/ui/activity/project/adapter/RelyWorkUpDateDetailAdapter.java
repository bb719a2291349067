/*
 * Shows the service items of an existing requirement as fixed rows. Every row is drawn selected,
 * with the count and sum price the item itself carries. Name and price come from each item's price
 * rule, and the quantity field is disabled. A watcher still mirrors text in the field into the
 * entry with the same id in ReleaseRequirementActivity.measureRequestMentModel, found by
 * haveSelect, and recomputes the amount from the item's price.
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
import com.galtevio.goodcraftsman.okhttp.model.GetPriceReturn;
import com.galtevio.goodcraftsman.ui.activity.project.ReleaseRequirementActivity;

import java.util.ArrayList;
import java.util.List;

public class RelyWorkUpDateDetailAdapter extends BaseAdapter {

    /**
     * Filled by copying in the constructor and in reflashData; the caller's list is never changed.
     */
    private List<GetServiceListData> data = new ArrayList<>();
    private Context context;
    private Dialog mProgressDialog;
    private GetPriceReturn getPriceReturn = new GetPriceReturn();

    private static final int SHOW_PROGRESS_DIALOG = 1;
    private static final int DISMISS_PROGRESS_DIALOG = 2;
    private static final int GET_MANY_DATA_SUCCESS = 3; // 查询所有、
    private static final int GET_MANY_DATA_FAIL = 4;
    private static final int NOT_NETWORK = 5; // 没网
    private static final int GET_PRICE_SUCCESS = 6; // 获取金额成功

    public RelyWorkUpDateDetailAdapter(Context context, List<GetServiceListData> data) {
        this.context = context;
        this.data.clear();
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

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

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rely_work_detail_adapter_item,parent,false);
        }
        final LinearLayout view = (LinearLayout) convertView.findViewById(R.id.llView);
        final View selectItem = (View) convertView.findViewById(R.id.selectItem);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        final LinearLayout llBottom = (LinearLayout) convertView.findViewById(R.id.llBottom);
        final ImageView tvSelectIcon = (ImageView) convertView.findViewById(R.id.tvSelectIcon);
        final EditText etInputNum = (EditText) convertView.findViewById(R.id.etInputNum);
        final TextView tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
        // The click listener set below makes the icon clickable again, but that listener does
        // nothing, so taps never change the selection.
        tvSelectIcon.setClickable(false);
        // With the field disabled, its text changes only through setText on bind.
        etInputNum.setEnabled(false);

        tvNum.setText(position + 1 + "");
        // Each item must carry a price rule, because its name and price are read from it.
        tvName.setText(data.get(position).getPriceRule().getName() + "￥" + data.get(position).getPriceRule().getPrice());

        // A new watcher is added on every bind; on a recycled row the earlier watchers stay, but
        // all of them read the position the row is bound to now from the tag.
        etInputNum.setTag(position);
        etInputNum.addTextChangedListener(new EditChangedListener(etInputNum, tvMoney, position));

        tvSelectIcon.setBackgroundResource(R.drawable.project_icon_select);
        llBottom.setVisibility(View.VISIBLE);
        selectItem.setVisibility(View.VISIBLE);
        // This setText fires the watchers; a count other than empty or "0" is written into the
        // matching shared entry, and setPrice fills the amount.
        etInputNum.setText(data.get(position).getCount());
        // Set after the text so the item's sum price replaces any amount the watcher wrote just
        // before.
        tvMoney.setText("￥" + data.get(position).getSumPrice());

        view.setBackgroundColor(Color.parseColor("#faf6f3"));


        tvSelectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    /**
     * Watcher bound to one row's field and amount view; only afterTextChanged does any work.
     */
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

        /**
         * Uses the position the row is bound to now, kept in the field's tag.
         */
        @Override
        public void afterTextChanged(Editable s) {
            position = (Integer) et.getTag();
            // Empty text or "0" leaves both the shared entry and the amount unchanged.
            if (!(inputEditTextNull(et))) {
                System.out.println("et : " + (et == null));
                System.out.println("tvMoney : " + (tvMoney == null));
                int count = Integer.parseInt(et.getText().toString());
                // Items with no entry in the shared list show their count, but nothing is stored.
                if (haveSelect(data.get(position)) != -1) {
                    ReleaseRequirementActivity.measureRequestMentModel.get(haveSelect(data.get(position))).setCount(count + "");
                    setPrice(count, tvMoney, position);
                }
            }
        }
    }

    /**
     * Returns the index of the first shared entry whose id equals the item's id, or -1 when none
     * does.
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
        // The item's price must be a numeric string; count 3 with price "20" gives ￥60.0.
        tvMoney.setText("￥" + count * Double.parseDouble(data.get(position).getPrice()));
    }

    /**
     * Returns true for "" or "0", the two inputs the watcher skips.
     */
    private boolean inputEditTextNull(EditText etInputNum) {
        if (TextUtils.isEmpty(etInputNum.getText().toString()) || etInputNum.getText().toString().equals("0")) {
            return true;
        } else {
            return false;
        }
    }
}
