/*
 * Reuses SuccessCaseAdapter for the business's own cases and changes only the row layout it passes
 * up.
 */
package com.galtevio.goodcraftsman.ui.activity.business.adapter;

import android.content.Context;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetBusinessBaseData;
import com.galtevio.goodcraftsman.ui.activity.customer.adapter.SuccessCaseAdapter;

import java.util.List;

/**
 * The business's own success cases: SuccessCaseAdapter's rows in the baseinfo_success_case_item
 * layout.
 */
public class BaseInfoSuccessCaseAdapter extends SuccessCaseAdapter {

    public BaseInfoSuccessCaseAdapter(Context context, List<GetBusinessBaseData> data) {
        super(context, data, R.layout.baseinfo_success_case_item);
    }

    /**
     * Passes the new list straight to the inherited reflash; it is only a second name for that
     * method, typed to this data class.
     */
    public void reflashData(List<GetBusinessBaseData> data) {
        reflash(data);
    }
}
