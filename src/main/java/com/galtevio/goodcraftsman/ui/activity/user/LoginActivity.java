/*
 * A login screen with two modes, password login and SMS-code quick login, for a role passed in the
 * "loginRole" intent extra. A click checks the input, then runs the request in a SingleTask.
 * Results, toasts and the progress dialog go back through mHandler messages. On success the code
 * stores the uid and auth type in the User singleton, marks the user logged in and finishes the
 * screen. Password login also writes the account and password to the local LoginIn table, which
 * onCreate reads to prefill the account field. After a code request, a 60-second TimeCount keeps
 * the get-code button disabled.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.CraftsmanApplication;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.db.DaoHelper;
import com.galtevio.goodcraftsman.db.model.LoginIn;
import com.galtevio.goodcraftsman.okhttp.SendCodeReturn;
import com.galtevio.goodcraftsman.okhttp.model.LoginPost;
import com.galtevio.goodcraftsman.okhttp.model.LoginReturn;
import com.galtevio.goodcraftsman.okhttp.model.QuickLoginPost;
import com.galtevio.goodcraftsman.okhttp.model.SendCodePost;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.List;

import net.tsz.afinal.Where;

/**
 * 登陆界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private static final int LOGIN_SUCCESS = 1;// 登入成功
	private static final int LOGIN_FAIL = 2;// 登入失败
	private static final int CODE_SEND_SUCCESS = 3;
	private static final int CODE_SEND_FAIL = 4;

	private static final int NOT_NETWORK = 5;// 无网络
	private static final int SHOW_PROGRESS_DIALOG = 6;// 显示进度对话框
	private static final int DISMISS_PROGRESS_DIALOG = 7;// 关闭进度对话框
	private static final int SHOW_TOAST_MESSAGE = 8;

	private Dialog mProgressDialog;

	/**
	 * True selects the password panel and false the SMS-code panel. The two tab clicks toggle it,
	 * and btn_login uses it to choose which request to send.
	 */
	private boolean isDingdangLogin = true;
	/**
	 * onCreate overwrites it with the intent extra. The value "user" picks the stored user row,
	 * and any other value picks the "business" row; it is also sent as the role in every login
	 * post.
	 */
	private String loginRole = "";
	private TextView tvDingDangAccount, tvFastLogin;
	private LinearLayout llDingdangLogin, llFastLogin;

	private TextView tvRegister;
	private TextView tvLogin;
	private EditText etAccount;
	private EditText etPassword;
	private EditText etfastPassWord;
	private Button btnGetCode;

	private TimeCount timeCount;

	/**
	 * It is written and read only inside the background login tasks.
	 */
	private LoginReturn loginReturn;

	/**
	 * The handler is created with the activity, on the main thread, so handleMessage runs there.
	 * The background tasks only post message codes and never touch views themselves.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN_SUCCESS:
				// The uid and auth type were already set by the task. Only the logged-in flag is
				// set here, on the UI thread.
				User.getInstance().setLogin(true);
				Utils.showToast(LoginActivity.this, "登入成功");
				finish();
				break;
			case LOGIN_FAIL:// 登入失败
				// msg.obj holds the text from ErrorMessageUtils. The try keeps a null obj from
				// crashing the handler.
				try {
					Utils.showToast(LoginActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case NOT_NETWORK:
				Utils.showToast(LoginActivity.this, "网络未连接");
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(LoginActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CODE_SEND_SUCCESS:// 验证码已经发送
				Utils.showToast(LoginActivity.this, "验证码已发送，请查收");
				break;
			case SHOW_PROGRESS_DIALOG:// 显示进度对话框
				// The dialog is built on first use and then reused. The isShowing checks make
				// repeated show or dismiss messages harmless.
				if (mProgressDialog == null) {
					mProgressDialog = Utils.getProgressDialog(
							LoginActivity.this, "");
				}
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:// 关闭进度对话框
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// The extra is needed: getUserInfoFromDataBase calls equals on it.
		loginRole = getIntent().getStringExtra("loginRole");
		// 60000 ms in total, ticking every 1000 ms, so the button counts down for about a minute.
		timeCount = new TimeCount(60000, 1000);
		CraftsmanApplication.addActivity(this);
		// initView must run first, because getUserInfoFromDataBase writes into etAccount.
		initView();
		getUserInfoFromDataBase();
	}

	/**
	 * The account field is filled only when a row exists for the role and nobody is logged in. It
	 * uses the first row's nickname, which saveDataBase sets to the mobile number typed at login.
	 */
	private void getUserInfoFromDataBase() {
		// 获取用户身份信息
		if (loginRole.equals("user")) {
			List<LoginIn> loginuser = DaoHelper.getInstance().queryByWhere(
					LoginIn.class, new Where("_role", "user"));
			if (loginuser.size() > 0 && !User.getInstance().isLogin()) {
				etAccount.setText(loginuser.get(0).getNickname());
			}
		} else {
			List<LoginIn> loginuser = DaoHelper.getInstance().queryByWhere(
					LoginIn.class, new Where("_role", "business"));
			if (loginuser.size() > 0 && !User.getInstance().isLogin()) {
				etAccount.setText(loginuser.get(0).getNickname());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		tvDingDangAccount = (TextView) findViewById(R.id.tvDingDangAccount);
		tvFastLogin = (TextView) findViewById(R.id.tvFastLogin);

		llDingdangLogin = (LinearLayout) findViewById(R.id.llDingdangLogin);
		llFastLogin = (LinearLayout) findViewById(R.id.llFastLogin);

		tvRegister = (TextView) findViewById(R.id.btn_register);
		tvLogin = (TextView) findViewById(R.id.btn_login);

		etAccount = (EditText) findViewById(R.id.user_values);
		etPassword = (EditText) findViewById(R.id.etPassWord);
		etfastPassWord = (EditText) findViewById(R.id.etfastPassWord);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);

		tvDingDangAccount.setOnClickListener(this);
		tvFastLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvDingDangAccount:
			isDingdangLogin = true;
			llDingdangLogin.setVisibility(View.VISIBLE);
			llFastLogin.setVisibility(View.GONE);
			tvDingDangAccount.setTextColor(Color.parseColor("#95551e"));
			tvFastLogin.setTextColor(Color.parseColor("#828488"));
			break;
		case R.id.tvFastLogin:
			isDingdangLogin = false;
			llDingdangLogin.setVisibility(View.GONE);
			llFastLogin.setVisibility(View.VISIBLE);
			tvDingDangAccount.setTextColor(Color.parseColor("#828488"));
			tvFastLogin.setTextColor(Color.parseColor("#95551e"));
			break;
		case R.id.btnGetCode:
			// The number is checked before the countdown starts, so a bad number never locks the
			// button.
			if (!Utils.checkMobile(etAccount.getText().toString().trim())) {
				Utils.showToast(this, "请输入正确的手机号");
			} else {
				// The countdown starts before the request, so the button stays disabled for the
				// full minute even if sending fails.
				timeCount.start();
				getCodeThread(etAccount.getText().toString().trim());
			}
			break;
		case R.id.btn_login:
			if (isDingdangLogin) {
				if (vaildInfo(etAccount, etPassword)) {
					// The network check runs here on the UI thread before the task starts, while
					// getCodeThread checks inside its task.
					if (NetworkUtil.isNetworkAvailable()) {
						new SingleTask() {
							@Override
							public void onRun() {
								try {
									// The dialog is shown through the handler because onRun is not
									// on the UI thread.
									mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
									LoginPost post = new LoginPost();
									post.setDeviceNumber(Build.MODEL);
									post.setDeviceType("android");
									post.setMobile(etAccount.getText()
											.toString().trim());
									post.setPassword(etPassword.getText()
											.toString().trim());
									post.setRole(loginRole);
									loginReturn = HttpUtils.UserLogin(post);
									if (loginReturn != null
											&& loginReturn.getSuccess()) {
										User.getInstance().setUid(
												loginReturn.getData().getId());
										User.getInstance().setAuthType(
												loginReturn.getData()
														.getAuthType());
										// This runs after setUid because saveDataBase copies the
										// User uid into the stored row.
										saveDataBase(etAccount.getText()
												.toString().trim(),
												etPassword.getText().toString()
														.trim());
										mHandler.sendEmptyMessage(LOGIN_SUCCESS);
									} else {
										// If the response is null, ErrorMessageUtils gets null for
										// both the code and the message.
										String message = ErrorMessageUtils
												.getErrorMessage(
														LoginActivity.this,
														loginReturn == null ? null : loginReturn.getResultCode(),
														loginReturn == null ? null : loginReturn.getResultMsg());
										Message msg = new Message();
										msg.what = LOGIN_FAIL;
										msg.obj = message;
										mHandler.sendMessage(msg);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
								// This line is outside the try, so the dialog is dismissed after
								// success, failure or an exception. It pairs with
								// SHOW_PROGRESS_DIALOG above.
								mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
							};
						}.execute();
					} else {
						mHandler.sendEmptyMessage(NOT_NETWORK);
					}
				}
			} else {
				if (vaildInfo(etAccount, etfastPassWord)) {
					if (NetworkUtil.isNetworkAvailable()) {
						new SingleTask() {
							@Override
							public void onRun() {
								try {
									mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
									QuickLoginPost post = new QuickLoginPost();
									post.setDeviceNumber(Build.MODEL);
									post.setDeviceType("android");
									post.setMobile(etAccount.getText()
											.toString().trim());
									post.setCode(etfastPassWord.getText()
											.toString().trim());
									post.setRole(loginRole);
									// Quick login follows the same flow but never calls
									// saveDataBase, so the stored account row is left as it was.
									loginReturn = HttpUtils.QuickLogin(post);
									if (loginReturn != null
											&& loginReturn.getSuccess()) {
										User.getInstance().setUid(
												loginReturn.getData().getId());
										User.getInstance().setAuthType(
												loginReturn.getData()
														.getAuthType());
										mHandler.sendEmptyMessage(LOGIN_SUCCESS);
									} else {
										String message = ErrorMessageUtils
												.getErrorMessage(
														LoginActivity.this,
														loginReturn == null ? null : loginReturn.getResultCode(),
														loginReturn == null ? null : loginReturn.getResultMsg());
										Message msg = new Message();
										msg.what = LOGIN_FAIL;
										msg.obj = message;
										mHandler.sendMessage(msg);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
								mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
							};
						}.execute();
					} else {

						mHandler.sendEmptyMessage(NOT_NETWORK);
					}
				}
			}
			break;

		case R.id.btn_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			// The role is passed on so registration uses the same role as this screen.
			intent.putExtra("loginRole", loginRole);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Returns true only when the etAccount text passes Utils.checkMobile and the given second
	 * field is not empty after trimming. A toast is shown for the first check that fails.
	 */
	private boolean vaildInfo(EditText etPhone, EditText etPassword) {
		String passwd = etPassword.getText().toString().trim();
		boolean validFlag = false;
		if (!Utils.checkMobile(etAccount.getText().toString().trim())) {
			Utils.showToast(this, "请输入正确的手机号");
		} else if (TextUtils.isEmpty(passwd)) {
			Utils.showToast(this, "密码不能为空");
		} else {
			validFlag = true;
		}
		return validFlag;

	}

	/**
	 * 发送验证码
	 */
	private void getCodeThread(final String phone) {
		new SingleTask() {
			@Override
			public void onRun() {
				// This returns before the dialog is shown, so no dismiss is needed on this path.
				if (!NetworkUtil.isNetworkAvailable()) {
					mHandler.sendEmptyMessage(NOT_NETWORK);
					return;
				}

				try {
					mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);

					SendCodePost post = new SendCodePost();
					post.setMobile(phone);
					SendCodeReturn codeReturn = HttpUtils.sendCode(post);

					// A null response and a response without success are both reported as a toast,
					// using the server's code and message when they exist.
					if (codeReturn == null || !codeReturn.getSuccess()) {
						String message = ErrorMessageUtils.getErrorMessage(
								LoginActivity.this,
								codeReturn == null ? null : codeReturn.getResultCode(),
								codeReturn == null ? null : codeReturn.getResultMsg());
						Message msg = new Message();
						msg.what = SHOW_TOAST_MESSAGE;
						msg.obj = message;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(CODE_SEND_SUCCESS);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

			}
		}.execute();
	}

	/**
	 * An inner class, so it can change the activity's btnGetCode directly from the countdown
	 * callbacks.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnGetCode.setText("获取验证码");
			btnGetCode.setEnabled(true);
			btnGetCode.setBackgroundColor(Color.parseColor("#ff7043"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// The button is disabled again on every tick, and onFinish restores it.
			btnGetCode.setEnabled(false);
			btnGetCode.setBackgroundColor(Color.parseColor("#adadad"));
			// Integer division drops the fraction, so 59400 ms left shows "59秒".
			btnGetCode.setText(millisUntilFinished / 1000 + "秒");

		}
	}

	/**
	 * 保存到数据库
	 */
	private void saveDataBase(String nickName, String password) {
		// Rows for this role are deleted before saving, so at most one stored account per role is
		// left after this. The password is kept in the identity field.
		LoginIn loginIn = new LoginIn();
		loginIn.setUid(User.getInstance().getUid());
		loginIn.setNickname(nickName);
		loginIn.setIdentity(password);
		loginIn.setRole(loginRole);
		DaoHelper.getInstance().deleteByWhere(LoginIn.class, new Where("_role", loginRole));
		DaoHelper.getInstance().save(loginIn);
	}
}
