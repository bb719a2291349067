/*
 * Shows a picker window anchored to the bottom of the screen at full display width, offering two
 * choices and a cancel button. The choice goes back to the calling activity through setResult
 * before the picker finishes: RESULT_OK with int extra "changeicon" 1 for the native button or 2
 * for the camera button, and RESULT_CANCELED for cancel.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

public class PoPictureChangeIconActivity extends BaseActivity implements View.OnClickListener{
	private Button btnNative, btnCamera, btnCancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();
		setContentView(R.layout.po_pic_change_icon_activity);
		// Gravity and width are set on the window's attributes after setContentView, so the
		// content sits at the bottom and spans the display width in pixels.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams param = dialogWindow.getAttributes();
		param.width = display.getWidth(); // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(param);
		initViews();
	}		
	private void initViews() {
		btnNative = (Button)findViewById(R.id.change_icon_native);
		btnCamera = (Button)findViewById(R.id.change_icon_camera);
		btnCancel = (Button)findViewById(R.id.change_icon_cancel);
		btnNative.setOnClickListener(this);
		btnCamera.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_icon_native:
			Intent galleryResult = new Intent();
			// The caller tells the two buttons apart only by this int extra; 1 here, 2 for the
			// camera button.
			galleryResult.putExtra("changeicon", 1);
			setResult(RESULT_OK,galleryResult);
			finish();
			break;
		case R.id.change_icon_camera:
			Intent cameraResult = new Intent();
			cameraResult.putExtra("changeicon", 2);
			setResult(RESULT_OK,cameraResult);
			finish();
			break;
		case R.id.change_icon_cancel:
			// No data Intent is attached, so the caller gets null data. The system back key also
			// ends with RESULT_CANCELED, since no result is set on that path.
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
