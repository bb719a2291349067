/*
 * Shows reply rows in the progress_detail_item layout, each with the replier's name, the reply
 * text and its creation time. A private copy of the list backs the rows. reflashData swaps in a
 * fresh copy and then asks the list to redraw.
 */
package com.galtevio.goodcraftsman.ui.activity.progress.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.ProjectNeedReplyList;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies left on a progress report: who, what and when.
 */
public class ProgressDetailAdapter extends BaseAdapter {

    private Context context;
    private List<ProjectNeedReplyList> data;

    public ProgressDetailAdapter(Context context, List<ProjectNeedReplyList> data) {
        this.context = context;
        // Because the list is copied, later changes to the caller's list are not seen until
        // reflashData runs.
        this.data = new ArrayList<ProjectNeedReplyList>(data);
    }

    public void reflashData(List<ProjectNeedReplyList> data) {
        this.data = new ArrayList<ProjectNeedReplyList>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; a recycled row is rebound in full below.
            convertView = LayoutInflater.from(context).inflate(R.layout.progress_detail_item, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        ProjectNeedReplyList reply = data.get(position);
        tvName.setText(reply.getUserName());
        tvContent.setText(reply.getContent());
        // Only empty or null times are blanked. Any other value is parsed as a long for
        // Utils.formatDate, and a non-numeric string throws NumberFormatException.
        tvTime.setText(TextUtils.isEmpty(reply.getCreateTime()) ? "" : Utils.formatDate(Long.parseLong(reply.getCreateTime())));
        return convertView;
    }
}
