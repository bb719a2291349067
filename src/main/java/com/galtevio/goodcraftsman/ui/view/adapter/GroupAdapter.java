/*
 * Binds each ImageBean to a folder row with a thumbnail decoded from the bean's top image path,
 * the folder name and the picture count in parentheses. Rows are recycled through convertView, and
 * the GridView passed to the constructor is not kept.
 */
package com.galtevio.goodcraftsman.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.ImageBean;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.List;

/**
 * Folder list of the photo picker: each row shows the folder's first picture, its name and its
 * picture count.
 */
public class GroupAdapter extends BaseAdapter {

    /**
     * Width and height requested when decoding each folder thumbnail.
     */
    private static final int THUMB_SIZE = 200;

    private Context context;
    private List<ImageBean> list;

    public GroupAdapter(Context context, List<ImageBean> list, GridView gridView) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_group_item, parent, false);
        }
        // The thumbnail is decoded again on every bind; a folder of 12 pictures shows "(12)".
        ImageBean bean = list.get(position);
        ((ImageView) convertView.findViewById(R.id.group_image)).setImageBitmap(
                Utils.decodeSampledBitmapFromFileAdjustOritation(bean.getTopImagePath(), THUMB_SIZE, THUMB_SIZE));
        ((TextView) convertView.findViewById(R.id.group_title)).setText(bean.getFolderName());
        ((TextView) convertView.findViewById(R.id.group_count)).setText("(" + bean.getImageCounts() + ")");
        return convertView;
    }
}
