/*
 * Shows recommended members as rows with an avatar, a company name and the company address in
 * brackets. Avatars load through Universal Image Loader with the app's shared options and
 * listener. reflash replaces the whole list and redraws.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetRecommendMemberListData;
import com.galtevio.goodcraftsman.ui.view.CircleImageView;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelfSelectBusinessAdapter extends BaseAdapter {

    /**
     * Filled by copying, so the caller's list and this one can change separately.
     */
    private List<GetRecommendMemberListData> data = new ArrayList<>();
    private Context context;

    public SelfSelectBusinessAdapter(Context context,List<GetRecommendMemberListData> data){
        this.context = context;
        this.data.addAll(data);
    }

    public void reflash(List<GetRecommendMemberListData> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.self_select_business_adapter_item,parent,false);
        }
        CircleImageView civPic = (CircleImageView) convertView.findViewById(R.id.civPic);
        TextView tvCompanyName = (TextView) convertView.findViewById(R.id.tvCompanyName);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);

        // The avatar URL and the image view go to the loader, which fills the view with the loaded
        // image.
        ImageLoader.getInstance().displayImage(data.get(position).getUserAvator(), civPic, ImageLoadOptions.getNoneOptions(),
                ImageLoadOptions.getImageLoadigListener());
        // Texts are set only when the member has a company with a non-empty name; address "Main
        // St" shows as "(Main St)".
        if (data.get(position).getCompany() != null && !TextUtils.isEmpty(data.get(position).getCompany().getCompanyName())) {
            tvCompanyName.setText(data.get(position).getCompany().getCompanyName());
            tvAddress.setText("(" + data.get(position).getCompany().getCompanyAddress() + ")");
        }
        return convertView;
    }
}
