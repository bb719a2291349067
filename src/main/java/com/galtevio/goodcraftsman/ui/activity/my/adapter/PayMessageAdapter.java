package com.galtevio.goodcraftsman.ui.activity.my.adapter;

import android.content.Context;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetMessageListContent;

import java.util.List;

/**
 * Pay and order notices: SystemMessageAdapter's rows in the setting_message_item layout, titled
 * by kind (mtype "0" is an order to accept or decline).
 */
public class PayMessageAdapter extends SystemMessageAdapter {

    public PayMessageAdapter(Context context, List<GetMessageListContent> data) {
        // Same rows as the base, but in the setting_message_item layout.
        super(context, data, R.layout.setting_message_item);
    }

    @Override
    protected String getTitle(GetMessageListContent message) {
        // Any other mtype, null included, gets the payment title.
        return "0".equals(message.getMtype()) ? "订单通知" : "付款通知";
    }
}
