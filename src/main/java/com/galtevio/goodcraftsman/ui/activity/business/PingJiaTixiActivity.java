/*
 * Shows a static screen: onCreate inflates the pingjiatixiacitivity layout, then initView sets a
 * fixed title; nothing is loaded, clicked or saved here.
 */
package com.galtevio.goodcraftsman.ui.activity.business;

import android.os.Bundle;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

public class PingJiaTixiActivity  extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingjiatixiacitivity);
        initView();
    }

    private void initView() {
        setTitle("评价体系");
    }
}
