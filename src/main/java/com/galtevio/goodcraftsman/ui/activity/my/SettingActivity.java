/*
 * Settings screen: inflates its layout, sets its title and shows the installed app's version name
 * in the version label.
 */
package com.galtevio.goodcraftsman.ui.activity.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity {
	
	private TextView tvCurVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		initView();
	}
	
	private void initView() {
		setTitle("设置");
		tvCurVersion = (TextView) findViewById(R.id.tvCurVersion);
		//当前版本号
		PackageManager pm = getPackageManager();  
		PackageInfo pi;
		try {
			// Flag 0 asks only for basic package info, which already holds versionName; if the
			// lookup throws, the label keeps its layout text.
			pi = pm.getPackageInfo(getPackageName(), 0);
			tvCurVersion.setText("当前版本：V" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
