/*
 * Reuses CraftsmanTypeAdapter for the categories of a standards page. Its only change is to supply
 * rows inflated from tixi_adapter_item.
 */
package com.galtevio.goodcraftsman.ui.activity.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetDataReturnData;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.CraftsmanTypeAdapter;

import java.util.List;

/**
 * The categories of a standards page: CraftsmanTypeAdapter's rows in the tixi_adapter_item layout.
 */
public class TixiTypeAdapter extends CraftsmanTypeAdapter {

    public TixiTypeAdapter(Context context, List<GetDataReturnData> types, String selectType) {
        super(context, types, selectType);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated here only when none is recycled. The parent then always receives a
        // non-null view built from tixi_adapter_item, so that layout must provide the views the
        // parent fills in. Recycled rows came from this method, so they already use the same
        // layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tixi_adapter_item, parent, false);
        }
        return super.getView(position, convertView, parent);
    }
}
