/*
 * Binds each picture path of a folder to a grid cell with a thumbnail and a check icon that shows
 * whether the path is in the shared static PhotoSelectActivity.temporaryList. A tap calls toggle,
 * which adds or removes the path and refuses additions once maxPic paths are selected. It then
 * rewrites the complete button text with the count and calls notifyDataSetChanged so every check
 * icon is redrawn. The selection lives only in that shared list, so other screens using it see the
 * same state.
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
import com.galtevio.goodcraftsman.ui.view.PhotoSelectActivity;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.List;

/**
 * Picture grid of one folder. A tap on a picture adds it to or removes it from
 * PhotoSelectActivity.temporaryList, up to maxPic pictures, and the complete button shows the
 * count.
 */
public class ChildAdapter extends BaseAdapter {

    /**
     * Width and height requested when decoding each thumbnail.
     */
    private static final int THUMB_SIZE = 200;

    private Context context;
    private List<String> list;
    private TextView tvComplete;
    private int maxPic;

    public ChildAdapter(Context context, List<String> list, GridView gridView, TextView tvComplete, int maxPic) {
        this.context = context;
        this.list = list;
        this.tvComplete = tvComplete;
        this.maxPic = maxPic;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_child_item, parent, false);
        }
        final String path = list.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.child_image);
        ImageView check = (ImageView) convertView.findViewById(R.id.child_checkbox);
        // Each bind, including a recycled view, decodes the picture again from its file.
        image.setImageBitmap(Utils.decodeSampledBitmapFromFileAdjustOritation(path, THUMB_SIZE, THUMB_SIZE));
        check.setImageResource(PhotoSelectActivity.temporaryList.contains(path)
                ? R.drawable.icon_select : R.drawable.icon_select_not);
        // A new listener on each bind captures this row's path, so a recycled cell toggles the
        // picture it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(path);
            }
        });
        return convertView;
    }

    private void toggle(String path) {
        List<String> selected = PhotoSelectActivity.temporaryList;
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxPic) {
            Utils.showToast(context, "最多只能选择" + maxPic + "张图片");
            return;
        } else {
            selected.add(path);
        }
        String complete = context.getString(R.string.guide_btn_pair_complete_text);
        // With three pictures selected the button shows the complete text followed by " ( 3 ) ";
        // with none it shows the text alone.
        tvComplete.setText(selected.isEmpty() ? complete : complete + " ( " + selected.size() + " ) ");
        // Redraws the grid so the check icons match the list.
        notifyDataSetChanged();
    }
}
