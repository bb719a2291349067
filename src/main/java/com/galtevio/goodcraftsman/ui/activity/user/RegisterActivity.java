/*
 * Drives phone-number registration: the user asks for an SMS verification code, then submits
 * phone, password and code, and on success the user is flagged as logged in and the activity
 * closes. Clicks are validated on the UI thread, and network requests go through SingleTask bodies
 * that never touch views but post message codes to mHandler. mHandler alone shows and hides the
 * progress dialog, shows toasts and finishes the screen. The loginRole extra read in onCreate
 * picks which agreement page opens and is sent with the register request. TimeCount locks the code
 * button for sixty seconds after each accepted request.
 */
package com.galtevio.goodcraftsman.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevio.goodcraftsman.CraftsmanApplication;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.okhttp.SendCodeReturn;
import com.galtevio.goodcraftsman.okhttp.model.RegisterPost;
import com.galtevio.goodcraftsman.okhttp.model.RegisterReturn;
import com.galtevio.goodcraftsman.okhttp.model.SendCodePost;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.business.WebUIActivity;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText etAccount, etPassword, etValid;
	private Button btnGetCode, btnRegister;
	private TextView tvXieyi;
	/**
	 * One timer instance is reused for every code request; start() on a CountDownTimer restarts
	 * the same 60 s countdown.
	 */
	private TimeCount timeCount;
	
	/** 登录角色（用户和商家） */
	private String loginRole = "";
	
	/**
	 * Created lazily by the first SHOW_PROGRESS_DIALOG message and reused; it is touched only
	 * inside mHandler.
	 */
	private Dialog mProgressDialog;

	//进度对话框
	private static final int SHOW_PROGRESS_DIALOG = 6;
	/**
	 * These what codes are the only link between the background tasks and mHandler, so each value
	 * must stay distinct.
	 */
	private static final int DISMISS_PROGRESS_DIALOG = 7;

	// 验证码发送成功
	private static final int CODE_SEND_SUCCESS = 1;

	// 验证码发送失败
	private static final int CODE_SEND_FAIL = 2;

	// 注册成功
	private static final int REGISTER_SUCCESS = 3;

	// 注册失败
	private static final int REGISTER_FAIL = 4;

	// 网络未连接
	private static final int NOT_NETWORK = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);

		// 60,000 ms in total with a tick every 1,000 ms.
		timeCount = new TimeCount(1000 * 60, 1000);
		// May be null if the extra is missing; it is only compared as "user".equals(loginRole), so
		// null takes the merchant branch below.
		loginRole = getIntent().getStringExtra("loginRole");
		
		initView();
	}

	private void initView() {
		setTitle("注册");

		etAccount = (EditText) findViewById(R.id.account_values);
		etPassword = (EditText) findViewById(R.id.password_values);
		etValid = (EditText) findViewById(R.id.etValid);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnRegister = (Button) findViewById(R.id.btn_register);
		tvXieyi = (TextView) findViewById(R.id.tvXieyi);

		btnGetCode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		tvXieyi.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetCode:
			
			// This request check uses Utils.checkMobile, while registration checks the phone
			// against the CraftsmanApplication regexes instead.
			if (!Utils.checkMobile(etAccount.getText().toString().trim())) {
				Utils.showToast(RegisterActivity.this, "请输入正确的手机号");
				break;
			}

			// 开始计时
			timeCount.start();
			// The timer is already running here, so the button stays locked for the full minute
			// whether the send succeeds or fails.
			getCodeThread(etAccount.getText().toString().trim());

			break;

		case R.id.btn_register:
			verifcateNameAndPassWord();
			break;
			
		case R.id.tvXieyi:
			
			// "user" opens the user agreement; any other role, including null, opens the merchant
			// agreement.
			if("user".equals(loginRole)){

				Intent intent = new Intent(RegisterActivity.this, WebUIActivity.class);
				intent.putExtra("mWebTitle", "用户协议");
				intent.putExtra("mWebUrl", "http://www.agreement.example/GoodCraftsman/api/article/serviceAgreement.do?type=1");
				startActivity(intent);
				
				
			}else{
				Intent intent = new Intent(RegisterActivity.this, WebUIActivity.class);
				intent.putExtra("mWebTitle", "商家协议");
				intent.putExtra("mWebUrl", "http://www.agreement.example/GoodCraftsman/api/article/serviceAgreement.do?type=0");
				startActivity(intent);
				
			}

			break;
		default:
			break;
		}

	}

	/** 自定义一个计时器 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label, re-enables the button and turns it back to the orange active
			// colour.
			btnGetCode.setText("获取验证码");
			btnGetCode.setEnabled(true);
			btnGetCode.setBackgroundColor(Color.parseColor("#ff7043"));

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabling again on every tick keeps the button locked even if something re-enabled
			// it mid-countdown.
			btnGetCode.setEnabled(false);
			btnGetCode.setBackgroundColor(Color.parseColor("#adadad"));
			// Integer division drops the fraction, e.g. 42,500 ms left shows "42秒".
			btnGetCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/** 获取验证码 */
	private void getCodeThread(final String phone) {
		// onRun reports only through mHandler messages; the show-dialog message is always posted
		// before the request and the dismiss message always after it.
		new SingleTask() {
			@Override
			public void onRun() {
				SendCodeReturn codeReturn;
				try {
					// 开启进度对话框
					mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);

					SendCodePost post = new SendCodePost();
					post.setMobile(phone);
					codeReturn = HttpUtils.sendCode(post);
					// A null return counts as a failure, and ErrorMessageUtils then receives null
					// for both code and message.
					if (codeReturn != null && codeReturn.getSuccess()) {
						mHandler.sendEmptyMessage(CODE_SEND_SUCCESS);
					} else {
						//错误信息
						String toastMessage = ErrorMessageUtils.getErrorMessage(RegisterActivity.this, codeReturn == null ? null : codeReturn.getResultCode(), codeReturn == null ? null : codeReturn.getResultMsg());
						
						// The text goes in obj so mHandler can toast it on the UI thread.
						Message msg = new Message();
						msg.what = CODE_SEND_FAIL;
						msg.obj = toastMessage;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// An exception skips the result message but still reaches the dismiss message
					// below, so the dialog does not stay open.
					e.printStackTrace();
				}
				
				//关闭对话框
				mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			}
		}.execute();
	}

	// 用户名和密码格式验证
	private void verifcateNameAndPassWord() {
		// The phone passes if it matches either phoneFormat or phoneTwFormat; the password must be
		// 6–15 ASCII letters or digits, e.g. "abc123" passes, "abc-123" fails on format and
		// "abc12" fails on length.
		String phoneString = etAccount.getText().toString().trim();
		String pswString = etPassword.getText().toString().trim();

		// 手机号码格式验证
		if (!Pattern.matches(CraftsmanApplication.phoneFormat, phoneString) && !Pattern.matches(CraftsmanApplication.phoneTwFormat, phoneString)) {
			Utils.showToast(RegisterActivity.this, "电话号码格式有误");
		} else {
			// 密码格式验证（6到15位字母或数字）
			String patternPsw = "[a-zA-Z0-9]{6,15}";
			if (!(Pattern.matches(patternPsw, pswString))) {
				System.out.println("password format error");
				// Empty input gets the empty message; a length of 6–15 means a bad character;
				// anything else, e.g. 20 characters, is a length error.
				if (pswString.equals("")) {
					Utils.showToast(RegisterActivity.this, "密码不能为空");
				} else if (pswString.length() >= 6 && pswString.length() <= 15) {
					Utils.showToast(RegisterActivity.this, "密码格式有误");
					return;
				} else {
					Utils.showToast(RegisterActivity.this, "密码长度有误");
				}
			} else { // 手机号和密码都通过校验后，开始注册
				// Reached only when both the phone and the password checks pass.
				mobileRegister(phoneString, pswString);
			}
		}

	}

	/** 用户注册 */
	private void mobileRegister(final String mobile, final String password) {
		// The code is only checked for being non-empty before sending.
		if (etValid.getText().toString().trim().equals("")) {
			Utils.showToast(RegisterActivity.this, "请填写验证码");
			return;
		}

		// Checked before any task starts, so no dialog appears when offline.
		if (!NetworkUtil.isNetworkAvailable()) {
			mHandler.sendEmptyMessage(NOT_NETWORK);
			return;
		}

		new SingleTask() {
			@Override
			public void onRun() {
				RegisterReturn registerReturn = null;

				try {
					// 开启进度对话框
					mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
					RegisterPost post = new RegisterPost();
					post.setMobile(mobile);
					post.setPassword(password);
					post.setCode(etValid.getText().toString().trim());
					// The device type is fixed, the model comes from Build.MODEL and the role is
					// the loginRole extra, possibly null.
					post.setDeviceType("android");
					post.setDeviceNumber(Build.MODEL);
					post.setRole(loginRole);
					registerReturn = HttpUtils.UserRegister(post);
					if (registerReturn != null && registerReturn.getSuccess()) {
						// The uid is stored before success is posted; the login flag itself is set
						// later in mHandler.
						User.getInstance().setUid(registerReturn.getData().getId());

						mHandler.sendEmptyMessage(REGISTER_SUCCESS);
						
					} else {
						//错误信息
						String toastMessage = ErrorMessageUtils.getErrorMessage(RegisterActivity.this, registerReturn == null ? null : registerReturn.getResultCode(), registerReturn == null ? null : registerReturn.getResultMsg());
						
						Message msg = new Message();
						msg.what = REGISTER_FAIL;
						msg.obj = toastMessage;
						mHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//关闭对话框
				mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			}
		}.execute();
	}

	/**
	 * Built during field initialisation on the thread creating the activity, so handleMessage runs
	 * on the main thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				// Create once, and show only if not already visible, so overlapping tasks don't
				// stack dialogs.
				if (mProgressDialog == null) {
					mProgressDialog = Utils.getProgressDialog(RegisterActivity.this, "");
				}
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			case CODE_SEND_SUCCESS:
				Utils.showToast(RegisterActivity.this, "验证码已发送，请查收");
				break;
				
			case CODE_SEND_FAIL:
				try {
					// If getErrorMessage returned null, toString throws and the catch drops the
					// toast.
					Utils.showToast(RegisterActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REGISTER_SUCCESS:
				Utils.showToast(RegisterActivity.this, "注册成功");
				// Completes the login that registration implies; the uid was already set in the
				// task.
				User.getInstance().setLogin(true);
				//注册成功后，顺便做登录
				finish();

				// Runs after finish() so the application-level list clears any remaining
				// activities as well.
				CraftsmanApplication.removeAllActivity();

				break;

			case REGISTER_FAIL:
				try {
					Utils.showToast(RegisterActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case NOT_NETWORK:
				// Falls through into default, which only breaks.
				Utils.showToast(RegisterActivity.this, "网络未连接");
			default:
				break;
			}
		}

	};

}
