/*
 * Account screen that sets the self_activity layout in onCreate, then sets its title in initView.
 */
package com.galtevio.goodcraftsman.ui.activity.my;

import android.os.Bundle;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

public class SelfActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_activity);
        initView();
    }

    private void initView() {
        setTitle("我的账户");
    }
}
