/*
 * Sums up the selected work entries as numbered rows showing kind of work, count and amount, where
 * amount is count times price. Every row has a link that opens RelyWorkLoadDetailActivity for the
 * same project with showType "onlySee". The constructor and reflaseData copy entries into the
 * adapter's own list, and reflaseData also redraws.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.MeasureRequestMentModel;
import com.galtevio.goodcraftsman.ui.activity.project.RelyWorkLoadDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkLoadAdapter extends BaseAdapter {

    private Context context;
    private List<MeasureRequestMentModel> measureRequestMentModel = new ArrayList<>();
    /**
     * The same project id goes with the link from every row.
     */
    private String projectId;

    public WorkLoadAdapter(Context context, List<MeasureRequestMentModel> measureRequestMentModel, String projectId) {
        this.projectId = projectId;
        this.context = context;
        this.measureRequestMentModel.clear();
        this.measureRequestMentModel.addAll(measureRequestMentModel);
    }

    @Override
    public int getCount() {
        return measureRequestMentModel.size();
    }

    public void reflaseData(List<MeasureRequestMentModel> measureRequestMentModel) {
        this.measureRequestMentModel.clear();
        this.measureRequestMentModel.addAll(measureRequestMentModel);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.work_load_adapter_item, parent, false);
        }
        TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
        TextView tvWorkType = (TextView) convertView.findViewById(R.id.tvWorkType);
        TextView tvCount = (TextView) convertView.findViewById(R.id.tvCount);
        TextView tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
        TextView tvSeeMore = (TextView) convertView.findViewById(R.id.tvSeeMore);

        tvNum.setText(position + 1 + "");
        tvWorkType.setText(measureRequestMentModel.get(position).getKindOfWork());
        // The raw count string is shown, so an empty count shows no text while the amount is
        // computed with 0.
        tvCount.setText(measureRequestMentModel.get(position).getCount());
        // An empty count, as from a new selection, counts as 0.
        double count = TextUtils.isEmpty(measureRequestMentModel.get(position).getCount()) ? 0 : Double.parseDouble(measureRequestMentModel.get(position).getCount());
        // The price must be a numeric string; count "3" and price "20" give money 60.0.
        double price = Double.parseDouble(measureRequestMentModel.get(position).getPrice());
        double money = count * price;

        // Shown with no currency sign, for example "60.0".
        tvMoney.setText(money + "");

        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position is not passed, so each row opens the same detail screen for
                // the project.
                Intent i = new Intent(context, RelyWorkLoadDetailActivity.class);
                i.putExtra("projectId", projectId);
                // "onlySee" is the showType value that RelyWorkDetailAdapter checks to block
                // selection and count edits.
                i.putExtra("showType", "onlySee");
                context.startActivity(i);
            }
        });

        return convertView;
    }
}
