/*
 * Shows the boss authentication home with two tiles: the labour company tile opens
 * CompanyAuthActivity, and the other opens personalAuthActivity with authType 1 for personal
 * authentication.
 */
package com.galtevio.goodcraftsman.ui.activity.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

/**
 * 老板认证页面
 */
public class CustomAuthHomeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llTeamPerson;
    private LinearLayout lllaowugongsi;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_authentication_home);
        initView();
    }

    private void initView() {
        setTitle("叮当工匠");
        lllaowugongsi = (LinearLayout) findViewById(R.id.lllaowugongsi);
        // llTeamPerson is bound to the id llshigongdui, which onClick treats as personal
        // authentication here, while the same id is the construction team tile in
        // BusinessCompanyAuthHomeActivity.
        llTeamPerson = (LinearLayout) findViewById(R.id.llshigongdui);

        lllaowugongsi.setOnClickListener(this);
        llTeamPerson.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lllaowugongsi://劳务公司
                Intent intent = new Intent(this, CompanyAuthActivity.class);//劳务公司认证
                startActivity(intent);
                break;
            case R.id.llshigongdui://个人认证
                Intent intent2 = new Intent(this, personalAuthActivity.class);
                // The value 1 sets this personal route apart from the team types 2 to 4 sent by
                // BusinessCompanyAuthHomeActivity under the same key.
                intent2.putExtra("authType", 1);
                startActivity(intent2);
                break;
        }
    }

}
