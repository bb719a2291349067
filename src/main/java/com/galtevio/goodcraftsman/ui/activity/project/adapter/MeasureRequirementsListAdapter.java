/*
 * Lists one row per ModifyProjectNeedData entry, numbered from 1, showing kind of work, count, sum
 * price and a marker when the entry is modified. The constructor and reflaseData copy the given
 * list into the adapter's own list, so changes to the caller's list appear only after reflaseData,
 * which also replaces the mode and redraws. The mode picks the row button's label and what a click
 * opens: mode 1 opens the detail screen for that row's kind of work and need-detail id, and any
 * other mode opens the edit screen with the request id, kind of work and work type.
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
import com.galtevio.goodcraftsman.model.ModifyProjectNeedData;
import com.galtevio.goodcraftsman.model.ProjectNeedDetailListMeasureContent;
import com.galtevio.goodcraftsman.ui.activity.project.MeasureRequirementsListDetailActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ModifyMeasureRequirementsActivity;

import java.util.ArrayList;
import java.util.List;

public class MeasureRequirementsListAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the rows; getCount and getView read only this list.
     */
    private List<ModifyProjectNeedData> newData = new ArrayList<>();

    private Context context;

    // 记录现在的状态 1为更多 2为更新
    private int curUpdateModel;

    /**
     * Set only by the constructor, so reflaseData keeps the same request id for every row's edit
     * screen.
     */
    private String requestmentId;

    public MeasureRequirementsListAdapter(Context context,
                                          List<ProjectNeedDetailListMeasureContent> measureRequestMentModel, int curUpdateModel, String requestmentId, List<ModifyProjectNeedData> newData) {
        this.context = context;
        this.requestmentId = requestmentId;
        this.curUpdateModel = curUpdateModel;
        this.newData.clear();
        this.newData.addAll(newData);
    }

    @Override
    public int getCount() {
        return newData.size();
    }

    public void reflaseData(
            List<ProjectNeedDetailListMeasureContent> measureRequestMentModel, int curUpdateModel, List<ModifyProjectNeedData> newData) {
        this.curUpdateModel = curUpdateModel;
        // Clearing first makes the call replace the rows rather than append to them;
        // notifyDataSetChanged then redraws every row with the new mode.
        this.newData.clear();
        this.newData.addAll(newData);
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
                    R.layout.work_load_adapter_item, parent, false);
        }

        // Views are looked up on every bind, including recycled rows, so each field below must be
        // set every time or a recycled row would keep the previous row's values.
        TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
        TextView tvWorkType = (TextView) convertView
                .findViewById(R.id.tvWorkType);
        TextView tvCount = (TextView) convertView.findViewById(R.id.tvCount);
        TextView tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
        TextView tvSeeMore = (TextView) convertView
                .findViewById(R.id.tvSeeMore);
        //用于判断该项目是否有修改，有修改则显示
        TextView tvModify = (TextView) convertView.findViewById(R.id.tvModify);

        //根据当前状态显示查看更多或点击更新
        if (curUpdateModel == 1) {
            tvSeeMore.setText(context.getString(R.string.see_more));
        } else {
            tvSeeMore.setText(context.getString(R.string.click_update));
        }

        if (newData.get(position).getIsModify()) {
            tvModify.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so rows line up whether or not they are
            // modified.
            tvModify.setVisibility(View.INVISIBLE);
        }

        // Numbering starts at 1: position 0 shows "1".
        tvNum.setText((position + 1) + "");
        tvWorkType.setText(newData.get(position).getKindofwork());
        tvCount.setText(newData.get(position).getCount());
        tvMoney.setText(newData.get(position).getSumPrice());
        // A new listener replaces the old one on each bind and captures this bind's position.
        // curUpdateModel is read when the click happens, so a mode change made through reflaseData
        // also applies to rows already on screen.
        tvSeeMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断点击这个按钮是查看更多还是点击更新
                if (curUpdateModel == 1) {
                    // 跳转进入进入测量需求的查看更多的页面
                    Intent intent = new Intent(
                            context,
                            MeasureRequirementsListDetailActivity.class);
                    // Extra keys are case-sensitive: this branch sends "kindOfType", while the
                    // edit branch below sends "kindoftype".
                    intent.putExtra("kindOfType", newData.get(position)
                            .getKindofwork());
                    intent.putExtra("projectNeedDetailId", newData.get(position)
                            .getNeedDetailid());
                    context.startActivity(intent);
                } else {
                    //跳转进入修改测量需求记页面
                    Intent intent = new Intent(
                            context,
                            ModifyMeasureRequirementsActivity.class);
                    // The request id is the same for every row; only kind of work and work type
                    // change from row to row.
                    intent.putExtra("projectNeedId", requestmentId);
                    intent.putExtra("kindoftype", newData.get(position)
                            .getKindofwork());
                    intent.putExtra("worktype", newData.get(position)
                            .getWorkType());
                    context.startActivity(intent);
                }

            }
        });

        return convertView;
    }

}
