/*
 * Shows picture thumbnails followed by one extra add-picture cell at the end. Every cell is a
 * square one fifth of the given screen width on each side. Type 0 decodes each entry as a local
 * file path into a sampled bitmap; any other type passes the string to Universal Image Loader to
 * display. The constructor and ReFlashPicAdapter copy the caller's list, and ReFlashPicAdapter
 * also replaces the old entries and redraws.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends BaseAdapter {

    private List<String> picList = new ArrayList<>();

    private Context context;

    private int screenWidth;

    private int type;

    public PicAdapter(Context context, List<String> picList, int screenWidth, int type) {
        this.context = context;
        // The list is copied, so changes the caller makes later appear only through
        // ReFlashPicAdapter.
        this.picList.addAll(picList);
        this.screenWidth = screenWidth;
        this.type = type;

    }

    @Override
    public int getCount() {
        // One more than the number of pictures, because the last position is the add cell; an
        // empty list still shows that one cell.
        return picList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // For the add-cell position this returns the last picture instead.
        return (position == picList.size()) ? picList.get(position - 1)
                : picList.get(position);
    }


    public void ReFlashPicAdapter(List<String> picList) {
        this.picList.clear();
        this.picList.addAll(picList);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.post_dynamic_pic, parent, false);
        }
        ImageView ivPic = (ImageView) convertView
                .findViewById(R.id.image);
        ViewGroup.LayoutParams layoutparams = ivPic.getLayoutParams();
        // For example, a screenWidth of 1080 gives 216-pixel cells; integer division drops any
        // remainder.
        layoutparams.height = screenWidth / 5;
        layoutparams.width = screenWidth / 5;

        // The position equal to the picture count is the trailing add cell.
        if (position == picList.size()) {
            ivPic.setImageResource(R.drawable.add_dynamic_pic);
        } else {
            //图片加载
            if(type == 0){
                // The picture is decoded for a 300 by 300 target, whatever the cell size.
                ivPic.setImageBitmap(Utils.decodeSampledBitmapFromFileAdjustOritation(picList.get(position), 300, 300));
            }else{
                ImageLoader.getInstance().displayImage(
                        picList.get(position), ivPic,
                        ImageLoadOptions.getNoneOptions(),
                        ImageLoadOptions.getImageLoadigListener());
            }
        }
        // The params object was changed in place above; setting it again requests a new layout at
        // the new size.
        ivPic.setLayoutParams(layoutparams);

        return convertView;
    }

}
