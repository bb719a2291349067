/*
 * Lists the progress entries of a requirement. Each row shows the formatted creation time, the
 * remark and, when there is one, the first progress picture loaded through the shared ImageLoader.
 * A tap opens ProgressDetailActivity for that entry. Rows come from a private copy of the list,
 * which reflash replaces before redrawing.
 */
package com.galtevio.goodcraftsman.ui.activity.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetProjectNeedProgressListData;
import com.galtevio.goodcraftsman.ui.activity.progress.ProgressDetailActivity;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress reports of a requirement: time, text and first picture; tapping a row
 * opens the report.
 */
public class RequestmentDetailInfoAdapter extends BaseAdapter {

    private Context context;
    private List<GetProjectNeedProgressListData> data;

    public RequestmentDetailInfoAdapter(Context context, List<GetProjectNeedProgressListData> data) {
        this.context = context;
        this.data = new ArrayList<>(data);
    }

    public void reflash(List<GetProjectNeedProgressListData> data) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.requestment_detail_info_adapter_item, parent, false);
        }
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
        final GetProjectNeedProgressListData item = data.get(position);
        // Empty or null times show nothing. Other values must parse as a long, or Long.parseLong
        // throws.
        tvTime.setText(TextUtils.isEmpty(item.getCreateTime()) ? "" : Utils.formatDate(Long.parseLong(item.getCreateTime())));
        tvContent.setText(item.getNeedRemark());
        List<String> pictures = item.getProjectNeedProgressPicture();
        // With no pictures, GONE collapses the image so the row shrinks. The else branch must set
        // VISIBLE again because a recycled row may have been hidden for an earlier item.
        if (pictures == null || pictures.isEmpty()) {
            ivPic.setVisibility(View.GONE);
        } else {
            ivPic.setVisibility(View.VISIBLE);
            // Only the first URL is loaded; with three pictures, the second and third are never
            // shown in the list.
            ImageLoader.getInstance().displayImage(pictures.get(0), ivPic,
                    ImageLoadOptions.getNoneOptions(), ImageLoadOptions.getImageLoadigListener());
        }
        // The listener is replaced on every bind so a recycled row opens its current item. item is
        // final, so the click keeps the entry bound at this moment.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProgressDetailActivity.class);
                // The entry's id travels under the key projectNeedProgressId, which the started
                // activity has to read with that exact key.
                intent.putExtra("projectNeedProgressId", item.getId());
                // The adapter's context starts the activity. Started from a non-activity context
                // without FLAG_ACTIVITY_NEW_TASK, startActivity throws.
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
