/*
 * Shows the user agreement or the business agreement. onCreate reads the "loginRole" extra, and
 * initView sets the title and body from string resources. "user" picks the user text. Any other
 * value, including a missing extra, picks the business text because the check is
 * "user".equals(loginRole). onClick has no actions.
 */
package com.galtevio.goodcraftsman.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

public class ProtocalActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout linearLayout;
	private RelativeLayout relativeLayout;
	private ImageView imageView;
	private TextView tvContext;
	private String loginRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocal_activity);
		// The value can be null, since initView checks it without calling a method on it.
		loginRole = getIntent().getStringExtra("loginRole");
		initView();
		
	}

	private void initView() {
		tvContext = (TextView) findViewById(R.id.tvContext);
		if ("user".equals(loginRole)) {
			setTitle("用户协议");
			tvContext.setText(getString(R.string.user_protocal));
		}else {
			setTitle("商家协议");
			tvContext.setText(getString(R.string.business_protocal));
		}
	}

	@Override
	public void onClick(View v) {
	}
}
