/*
 * Fills a list with finished-project rows. Each row inflates the layout chosen at construction,
 * loads the project's main picture through the shared ImageLoader, and sets the name, order
 * number, a joined address, and start and end dates. The adapter holds its own copy of the list,
 * so a caller's later edits appear only after reflash hands a list over and notifyDataSetChanged
 * redraws the rows.
 */
package com.galtevio.goodcraftsman.ui.activity.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetBusinessBaseData;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A business's success cases (its finished projects): picture, name, order number, address and
 * dates.
 */
public class SuccessCaseAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private List<GetBusinessBaseData> data;

    public SuccessCaseAdapter(Context context, List<GetBusinessBaseData> data) {
        this(context, data, R.layout.success_case_item);
    }

    /**
     * Protected so a subclass can reuse this row binding with another layout. That layout must
     * still contain all six view ids getView looks up, or findViewById returns null and the later
     * calls throw.
     */
    protected SuccessCaseAdapter(Context context, List<GetBusinessBaseData> data, int layout) {
        this.context = context;
        this.layout = layout;
        // A null list makes the ArrayList copy constructor throw NullPointerException.
        this.data = new ArrayList<>(data);
    }

    /**
     * Copies the given list, which may be the very list the caller built the adapter with.
     */
    public void reflash(List<GetBusinessBaseData> data) {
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
        // Ids are plain positions, so they point at other items once the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already has the layout, so only new rows are inflated.
        // attachToRoot is false because the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvOrderNum = (TextView) convertView.findViewById(R.id.tvOrderNum);
        TextView tvaddress = (TextView) convertView.findViewById(R.id.tvaddress);
        TextView tvStartTime = (TextView) convertView.findViewById(R.id.tvStartTime);
        TextView tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
        GetBusinessBaseData item = data.get(position);
        ImageLoader.getInstance().displayImage(item.getProjectMainPicture(), ivPic, ImageLoadOptions.getNoneOptions(),
                ImageLoadOptions.getImageLoadigListener());
        tvName.setText(item.getProjectName());
        tvOrderNum.setText("订单编号：" + item.getId());
        StringBuilder address = new StringBuilder();
        // Parts are joined with no separator, skipping empty ones and the literal text "null". For
        // example, province A, city B, an empty region and address C give "ABC".
        for (String part : new String[]{item.getProvince(), item.getCity(), item.getRegion(), item.getAddress()}) {
            if (!TextUtils.isEmpty(part) && !"null".equals(part)) {
                address.append(part);
            }
        }
        // When every part was skipped, the empty builder clears text left over from a recycled
        // row.
        tvaddress.setText(address);
        tvStartTime.setText(date(item.getStartDate()));
        tvEndTime.setText(date(item.getEndDate()));
        return convertView;
    }

    /**
     * Dates come as milliseconds in a numeric string; null or "null" shows as nothing.
     */
    private static String date(String millis) {
        // Any other string must be numeric, or Long.parseLong throws NumberFormatException out of
        // getView.
        return TextUtils.isEmpty(millis) || "null".equals(millis) ? "" : Utils.formatDate(Long.parseLong(millis));
    }
}
