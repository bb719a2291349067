/*
 * Lets a merchant pick one of three team types; each tap opens personalAuthActivity with an
 * authType extra naming the choice: 4 for the construction team, 3 for the professional crew and 2
 * for the odd-job worker.
 */
package com.galtevio.goodcraftsman.ui.activity.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

/**
 * 商家认证
 * -》施工队
 * 
 * */
public class BusinessCompanyAuthHomeActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout llshigongdui;//施工队
	private LinearLayout llzhuanyebanzhu;//专业班组
	private LinearLayout llgongren;//零工
	private LinearLayout lllaowugongsi;//劳务公司
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication_home_activity);
		initView();
	}
	
	private void initView() {
		setTitle("叮当工匠");
		llshigongdui = (LinearLayout) findViewById(R.id.llshigongdui);
		llzhuanyebanzhu = (LinearLayout) findViewById(R.id.llzhuanyebanzhu);
		llgongren = (LinearLayout) findViewById(R.id.llgongren);
		
		llshigongdui.setOnClickListener(this);
		llzhuanyebanzhu.setOnClickListener(this);
		llgongren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three tiles match no case and are ignored.
		switch (v.getId()) {
		case R.id.llshigongdui://施工队
			Intent intent1 = new Intent(this,personalAuthActivity.class);
			// CustomAuthHomeActivity sends 1 under the same authType key, so the values 1 through
			// 4 each come from a different tile.
			intent1.putExtra("authType", 4);
			startActivity(intent1);
			break;
		case R.id.llzhuanyebanzhu:
			Intent intent2 = new Intent(this,personalAuthActivity.class);
			intent2.putExtra("authType", 3);
			startActivity(intent2);
			break;
		case R.id.llgongren:
			Intent intent3 = new Intent(this,personalAuthActivity.class);
			intent3.putExtra("authType", 2);
			startActivity(intent3);
			break;
		
		}
	}

	

}
