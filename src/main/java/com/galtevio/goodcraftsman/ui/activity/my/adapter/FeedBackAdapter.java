/*
 * Lists feedback types as a single-choice list whose selection lives in the static
 * HelpFeedBackActivity.mySelectType, not in the adapter. Each bound row compares its name with
 * that field to show or hide its mark. A tap writes the row's name into the field and redraws all
 * rows, so every row whose name matches the new value is marked, including duplicates.
 */
package com.galtevio.goodcraftsman.ui.activity.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetDataReturnData;
import com.galtevio.goodcraftsman.ui.activity.my.HelpFeedBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback types; the row named HelpFeedBackActivity.mySelectType is marked, and tapping a row
 * makes it the selected type.
 */
public class FeedBackAdapter extends BaseAdapter {

    private Context context;
    private List<GetDataReturnData> data;

    public FeedBackAdapter(Context context, List<GetDataReturnData> data) {
        this.context = context;
        this.data = new ArrayList<>(data);
    }

    public void reflash(List<GetDataReturnData> data) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_back_item, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        View ivSelect = convertView.findViewById(R.id.ivSelect);
        final String name = data.get(position).getName();
        tvName.setText(name);
        // A null name never matches. INVISIBLE rather than GONE keeps the row's width and layout
        // the same whether it is marked or not.
        ivSelect.setVisibility(name != null && name.equals(HelpFeedBackActivity.mySelectType) ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on every bind because a recycled row now stands for another item.
        // name is final so the anonymous class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpFeedBackActivity.mySelectType = name;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
