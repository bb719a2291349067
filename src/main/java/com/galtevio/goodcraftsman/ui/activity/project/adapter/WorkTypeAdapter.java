/*
 * Lists work type names and shows an indicator on the row whose name equals strworkType.
 * reflashData replaces the list and the selected name together, so the indicator follows the new
 * choice in one redraw.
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

public class WorkTypeAdapter extends BaseAdapter {

    private List<GetDataReturnData> workType = new ArrayList<>();
    private Context context;
    /**
     * The name of the selected work type, matched to item names exactly, case included.
     */
    private String strworkType;

    public WorkTypeAdapter(Context context, List<GetDataReturnData> workType,String strworkType) {
        this.context = context;
        this.strworkType = strworkType;
        this.workType.clear();
        this.workType.addAll(workType);
    }

    @Override
    public int getCount() {
        return workType.size();
    }

    public void reflashData(List<GetDataReturnData> workType,String strworkType){
        this.workType.clear();
        this.workType.addAll(workType);
        this.strworkType = strworkType;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.work_type_adapter_item,parent,false);
        }
        View selectItem = (View) convertView.findViewById(R.id.selectItem);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);

        try {
            tvName.setText(workType.get(position).getName());
            // A null strworkType throws here and lands in the catch, so the name is set but the
            // indicator keeps its previous visibility.
            if(strworkType.equals(workType.get(position).getName())){
                selectItem.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the indicator's space, so rows line up whether or not they are
                // selected.
                selectItem.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
