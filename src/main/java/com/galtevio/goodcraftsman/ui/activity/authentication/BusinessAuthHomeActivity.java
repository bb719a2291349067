/*
 * Shows the merchant authentication home with two tiles and routes each tap onward: the labour
 * company tile opens CompanyAuthActivity, the other opens BusinessCompanyAuthHomeActivity to
 * choose a team type.
 */
package com.galtevio.goodcraftsman.ui.activity.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

/**
 *
 *
 * 商家认证首页
 *
 */
public class BusinessAuthHomeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llTeamPerson;
    private LinearLayout lllaowugongsi;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_home);
        initView();
    }

    private void initView() {
        setTitle("叮当工匠");
        lllaowugongsi = (LinearLayout) findViewById(R.id.lllaowugongsi);
        // The field llTeamPerson is bound to the view with id llshigongdui, and onClick switches
        // on view ids, not on field names.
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
            case R.id.llshigongdui://施工队

                // Unlike the personal route in CustomAuthHomeActivity, this tile sends no
                // authType; the type is chosen on the next screen.
                Intent intent2 = new Intent(this, BusinessCompanyAuthHomeActivity.class);
                startActivity(intent2);
                break;
        }
    }
  

}
