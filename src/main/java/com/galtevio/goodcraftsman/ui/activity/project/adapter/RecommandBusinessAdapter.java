/*
 * Shows recommended members with SelfSelectBusinessAdapter's row binding but its own row layout,
 * starting from an empty list.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetRecommendMemberListData;

import java.util.ArrayList;

/**
 * Recommended businesses: SelfSelectBusinessAdapter's rows in the recommand_business_adapter
 * layout. It starts empty; reflash fills it.
 */
public class RecommandBusinessAdapter extends SelfSelectBusinessAdapter {

    public RecommandBusinessAdapter(Context context) {
        super(context, new ArrayList<GetRecommendMemberListData>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating here before delegating hands the superclass a non-null convertView built from
        // recommand_business_adapter. That layout therefore needs every view the inherited binding
        // looks up.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommand_business_adapter, parent, false);
        }
        return super.getView(position, convertView, parent);
    }
}
