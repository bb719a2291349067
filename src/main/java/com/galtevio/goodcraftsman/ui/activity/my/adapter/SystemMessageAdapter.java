/*
 * Binds message rows with a title, the content and a formatted creation time. Subclasses can
 * change the layout through the protected constructor and the title by overriding getTitle.
 * getTitle is called once per bound row, and the rows come from a private copy of the messages
 * that reflashData replaces as a whole.
 */
package com.galtevio.goodcraftsman.ui.activity.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetMessageListContent;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * System notices: title, text and time of each message.
 */
public class SystemMessageAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private List<GetMessageListContent> data;

    public SystemMessageAdapter(Context context, List<GetMessageListContent> data) {
        this(context, data, R.layout.setting_system_message_item);
    }

    /**
     * The layout must contain tvTitle, tvContent and tvTime, since getView looks up all three and
     * sets text on each.
     */
    protected SystemMessageAdapter(Context context, List<GetMessageListContent> data, int layout) {
        this.context = context;
        this.layout = layout;
        this.data = new ArrayList<GetMessageListContent>(data);
    }

    /**
     * Copies the given list: the callers pass back the very list they built the adapter with,
     * and change it again on later loads.
     */
    public void reflashData(List<GetMessageListContent> data) {
        this.data = new ArrayList<GetMessageListContent>(data);
        notifyDataSetChanged();
    }

    /**
     * The title a message shows.
     */
    protected String getTitle(GetMessageListContent message) {
        // Every message gets this same title here. Because getView calls this per row, an override
        // can pick a title from each message's own fields.
        return "系统通知";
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
            // Recycled rows skip inflation. All three texts are set on every bind, so nothing from
            // an earlier message stays behind.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        GetMessageListContent message = data.get(position);
        tvTitle.setText(getTitle(message));
        tvContent.setText(message.getContent());
        // createDate is a time in milliseconds, as a numeric string.
        String time = message.getCreateDate();
        // An empty value, null or the text "null" shows nothing. Any other value must parse as a
        // long, or Long.parseLong throws NumberFormatException.
        tvTime.setText(TextUtils.isEmpty(time) || "null".equals(time) ? "" : Utils.formatDate(Long.parseLong(time)));
        return convertView;
    }
}
