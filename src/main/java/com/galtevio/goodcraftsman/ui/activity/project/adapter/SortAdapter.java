/*
 * Shows the name of each GetDataReturnData item as one text row. getItem and getItemId both return
 * the position itself.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetDataReturnData;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter {

    private Context context;
    private List<GetDataReturnData> sorts = new ArrayList<>();

    public SortAdapter(Context context,List<GetDataReturnData> data){
        this.context = context;
        this.sorts.addAll(data);
    }

    @Override
    public int getCount() {
        return sorts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, so position 2 gives 2 and not the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderViewSort holderView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters on the item root in the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.list_item_friend_sort, null);
        }
        // A new holder is built on every bind and never stored, so the text view is looked up each
        // time.
        holderView = new HolderViewSort();
        holderView.mTextViewSort = (TextView) convertView.findViewById(R.id.textview_item_sort);
        // Any exception from reading the item is printed, and the row keeps the text it had
        // before.
        try {
            holderView.mTextViewSort.setText(sorts.get(position).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class HolderViewSort {
        private TextView mTextViewSort;
    }
}
