/*
 * Shows customers' evaluations in a list, one row each, from a private copy of the data. reflash
 * swaps in a new copy and asks the list to redraw. getView recycles a row when it can, then fills
 * in the name, the formatted time, the project, the stars and the comment.
 */
package com.galtevio.goodcraftsman.ui.activity.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetCustomerEvaluationData;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers' evaluations of a business: who, when, which project, the stars and the comment.
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<GetCustomerEvaluationData> data;

    public CommentAdapter(Context context, List<GetCustomerEvaluationData> data) {
        this.context = context;
        // The list is copied, so changes the caller makes to its own list show only after reflash.
        // Passing a null list throws NullPointerException here.
        this.data = new ArrayList<>(data);
    }

    /**
     * Copies the given list, which may be the very list the caller built the adapter with.
     */
    public void reflash(List<GetCustomerEvaluationData> data) {
        this.data = new ArrayList<>(data);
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
        // Ids are just positions, so the same evaluation can get another id after a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false, so the ListView adds the row itself while the parent's layout
            // params still apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        TextView tvProjectName = (TextView) convertView.findViewById(R.id.tvProjectName);
        RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.quality_ratingBar);
        TextView tvComment = (TextView) convertView.findViewById(R.id.tvComment);
        GetCustomerEvaluationData item = data.get(position);
        tvName.setText(item.getEvaluateName());
        // createtime is a time in milliseconds, as a numeric string.
        tvTime.setText(TextUtils.isEmpty(item.getCreatetime()) ? "" : Utils.formatDate(Long.parseLong(item.getCreatetime())));
        tvProjectName.setText(item.getProjectName());
        // A null or empty star level shows 0 stars, and text that is not a number makes parseFloat
        // throw NumberFormatException. For example, "4.5" shows four and a half stars.
        ratingBar.setRating(TextUtils.isEmpty(item.getStarLevel()) ? 0 : Float.parseFloat(item.getStarLevel()));
        tvComment.setText(item.getContent());
        return convertView;
    }
}
