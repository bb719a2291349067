/*
 * Shows the gongdizhibo_activity layout and sets the screen title in initView; the class declares
 * no fields and no input handlers of its own.
 */
package com.galtevio.goodcraftsman.ui.activity.customer;

import android.os.Bundle;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

public class GongdizhiboActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongdizhibo_activity);
        initView();
    }

    private void initView() {
        setTitle("工地直播");
    }
}
