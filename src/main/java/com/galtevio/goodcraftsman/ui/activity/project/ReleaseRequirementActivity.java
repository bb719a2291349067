/*
 * Publishes a requirement for a project, priced either per day or per workload, with a title, a
 * name, an optional remark and one main picture. Two fragments share one container and act as
 * tabs. The visible tab decides which static item list is totalled, which detail screen the add
 * button opens, and which post is sent on release. The main picture comes from the camera or from
 * a picker callback, is shown locally, then uploaded on a background task. A successful upload
 * sets sendMainPicString, which release requires. Release runs on a SingleTask and reports back
 * through mHandler, which shows progress, toasts or a success dialog that closes the screen.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.interfaces.UploadPicInterface;
import com.galtevio.goodcraftsman.model.DayRequestMentModel;
import com.galtevio.goodcraftsman.model.MeasureRequestMentModel;
import com.galtevio.goodcraftsman.okhttp.model.MeasureReleasePost;
import com.galtevio.goodcraftsman.okhttp.model.MeasureReleaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.ReleaseDayRequestMentPost;
import com.galtevio.goodcraftsman.okhttp.model.ReleaseDayRequestMentReturn;
import com.galtevio.goodcraftsman.okhttp.model.UpLoadImageReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseFragmentActivity;
import com.galtevio.goodcraftsman.ui.view.PhotoSelectActivity;
import com.galtevio.goodcraftsman.utils.AsyncImageLoader;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.JsonUtil;
import com.galtevio.goodcraftsman.utils.MyDialogClickInterface;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.SelectPicUitls;
import com.galtevio.goodcraftsman.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReleaseRequirementActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * These values are passed to setTabSelection to choose which fragment is added or shown.
	 */
	private final int RELY_DAY = 1;//按日计算
	private final int RELY_WORKLOAD = 2;//按工程量计算
	private LinearLayout container;
	private Button btnAdd;
	private RelativeLayout rlRelyWork;
	private RelativeLayout rlRelyDay;
	private TextView tvDay;
	private TextView tvMeasure;
	private TextView tvWorkType;
	private TextView tvWorkNum;
	private TextView tvTotalPrice;
	private EditText etRequestMent;
	private EditText etRequest;
	private EditText etReMark;
	private TextView tvRelase;
	private ImageView ivMainPic;
	/**
	 * Both lists are public and static. setButtonData totals them, and the release methods
	 * serialize them to JSON.
	 */
	public static List<MeasureRequestMentModel> measureRequestMentModel = new ArrayList<MeasureRequestMentModel>();
	public static List<DayRequestMentModel> dayRequestMentModel = new ArrayList<DayRequestMentModel>();
	private FragmentManager fragmentManager;
	private RelyDayFragment relyDayFragment;
	private RelyWorkLoadFragment relyWorkLoadFragment;
	/**
	 * Only screenWidth is passed on, to a newly created RelyDayFragment.
	 */
	int screenWidth, screenHeigh;
	private LinearLayout.LayoutParams layoutParams;
	private String projectId;
	/**
	 * Holds the sum from the last setButtonData call. The success dialog shows it as text.
	 */
	double totalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_requirement_activity);
		projectId = getIntent().getStringExtra("projectId");
		// Registers picCallBack through a fresh PhotoSelectActivity instance. That callback is the
		// only shown route by which picker selections reach setCallBackPic.
		registPicCallBack();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		fragmentManager = getFragmentManager();
		// A screen the system recreates gets its tabs back from the fragment manager.
		relyDayFragment = (RelyDayFragment) fragmentManager.findFragmentByTag("relyDay");
		relyWorkLoadFragment = (RelyWorkLoadFragment) fragmentManager.findFragmentByTag("relyWorkLoad");
		// These static lists are shared with other screens. Clearing them here makes each new
		// release start with no items; a recreated screen keeps its items.
		if (savedInstanceState == null) {
			measureRequestMentModel.clear();
			dayRequestMentModel.clear();
		}
		// Must run after fragmentManager and the recovered fragments are set, because initView
		// calls setTabSelection, which uses them.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (relyDayFragment != null && relyDayFragment.isVisible()) {
			relyDayFragment.reflashData();
			setButtonData();
		} else if (relyWorkLoadFragment != null
				&& relyWorkLoadFragment.isVisible()) {
			relyWorkLoadFragment.reflashData();
			setButtonData();
		}
	}

	private void registPicCallBack() {
		PhotoSelectActivity photoSelectActivity = new PhotoSelectActivity();
		photoSelectActivity.rigisterOnclick(picCallBack);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void initView() {
		setTitle("需求发布");
		container = (LinearLayout) findViewById(R.id.linearlayout_contain);
		rlRelyWork = (RelativeLayout) findViewById(R.id.rlRelyWork);
		rlRelyDay = (RelativeLayout) findViewById(R.id.rlRelyDay);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		tvDay = (TextView) findViewById(R.id.tvDay);
		tvMeasure = (TextView) findViewById(R.id.tvMeasure);
		tvWorkType = (TextView) findViewById(R.id.tvWorkType);
		tvWorkNum = (TextView) findViewById(R.id.tvWorkNum);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		etRequestMent = (EditText) findViewById(R.id.etRequestMent);
		etRequest = (EditText) findViewById(R.id.etRequest);
		etReMark = (EditText) findViewById(R.id.etReMark);
		ivMainPic = (ImageView) findViewById(R.id.ivMainPic);
		tvRelase = (TextView) findViewById(R.id.tvRelase);
		tvRelase.setOnClickListener(this);
		rlRelyWork.setOnClickListener(this);
		rlRelyDay.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		ivMainPic.setOnClickListener(this);
		// The day tab is chosen at start, so relyDayFragment exists from here on. The workload
		// fragment is created only when its tab is first picked.
		setTabSelection(RELY_DAY);
	}

	/**
	 * 设置工程量，总价的数据
	 */
	public void setButtonData() {
		// Collects distinct kinds of work, compared with equals, so the type count ignores
		// repeats.
		List<String> typelist = new ArrayList<String>();
		if (relyDayFragment.isVisible()) {
			tvWorkNum.setText("工程量:" + dayRequestMentModel.size());
			// Example: an item with price "100", count "2" and personDay "3" adds 600.0. A
			// non-numeric string makes Double.parseDouble throw NumberFormatException.
			totalPrice = 0;
			for (DayRequestMentModel item : dayRequestMentModel) {
				double totalMoney = Double.parseDouble(item.getPrice())
						* Double.parseDouble(item.getCount())
						* Double.parseDouble(item.getPersonDay());
				totalPrice += totalMoney;
				if (!typelist.contains(item.getKindOfWork()))
					typelist.add(item.getKindOfWork());
			}
			tvWorkType.setText("工种小计:" + typelist.size() + "个");
			// Concatenating a double prints its Java form, so a 600 total shows as ￥600.0.
			tvTotalPrice.setText("￥" + totalPrice);
		} else if (relyWorkLoadFragment.isVisible()) {
			tvWorkNum.setText("工程量:" + measureRequestMentModel.size());
			totalPrice = 0;
			// Workload items use price × count only. For example, price "50" and count "4" add
			// 200.0.
			for (MeasureRequestMentModel item : measureRequestMentModel) {
				double totalMoney = Double.parseDouble(item.getPrice())
						* Double.parseDouble(item.getCount());
				totalPrice += totalMoney;
				if (!typelist.contains(item.getKindOfWork()))
					typelist.add(item.getKindOfWork());
			}
			tvWorkType.setText("工种小计:" + typelist.size() + "个");
			tvTotalPrice.setText("￥" + totalPrice);
		}
	}

	/**
	 * 设置选中时的Fragment
	 */
	private void setTabSelection(int index) {
		// Hides every existing fragment, then adds or shows the chosen one in the same
		// transaction, so after commit only one tab's fragment is visible. The tags match the
		// lookups in onCreate.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case RELY_DAY:
			if (relyDayFragment == null) {
				relyDayFragment = new RelyDayFragment(screenWidth);
				transaction.add(R.id.linearlayout_contain, relyDayFragment, "relyDay");
			} else {
				transaction.show(relyDayFragment);
			}
			break;

		case RELY_WORKLOAD:
			if (relyWorkLoadFragment == null) {
				relyWorkLoadFragment = new RelyWorkLoadFragment(projectId);
				transaction.add(R.id.linearlayout_contain, relyWorkLoadFragment, "relyWorkLoad");
			} else {
				transaction.show(relyWorkLoadFragment);
			}
			break;
		default:
			break;
		}
		// Switching tabs here does not recompute the summary. That is done by setButtonData, which
		// onResume calls.
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (relyWorkLoadFragment != null)
			transaction.hide(relyWorkLoadFragment);
		if (relyDayFragment != null)
			transaction.hide(relyDayFragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAdd:
			// Opens the detail screen for the visible tab, passing projectId. The return skips the
			// trailing break.
			if (relyDayFragment.isVisible()) {
				Intent intent = new Intent(ReleaseRequirementActivity.this,
						RelyDayLoadDetailActivity.class);
				intent.putExtra("projectId", projectId);
				startActivity(intent);
				return;
			} else if (relyWorkLoadFragment.isVisible()) {
				Intent intent = new Intent(ReleaseRequirementActivity.this,
						RelyWorkLoadDetailActivity.class);
				intent.putExtra("projectId", projectId);
				startActivity(intent);
				return;
			}
			break;
		case R.id.rlRelyDay:
			setTabSelection(RELY_DAY);
			// 0 and 1 here match the tab selected on the line above; setButtonBackGroud uses them
			// to colour the two labels.
			setButtonBackGroud(0);
			break;
		case R.id.rlRelyWork:
			setTabSelection(RELY_WORKLOAD);
			setButtonBackGroud(1);
			break;
		case R.id.tvRelase:
			// The first callback belongs to the confirm button. Release goes ahead only when
			// CheckReleaseNullData returns false for the visible tab's list. The second callback
			// does nothing.
			DialogUitls.showComplexChoiceDialog(ReleaseRequirementActivity.this,
					"", "温馨提示:各项需求是否已确认服务？", "确认发布", "返回修改",
					new MyDialogClickInterface() {

						@Override
						public void onClick() {
							if (relyDayFragment.isVisible()) {
								if (!CheckReleaseNullData(dayRequestMentModel
										.size())) {
									releaseDayRequestMent();
								} else {
									Utils.showToast(
											ReleaseRequirementActivity.this,
											"请完善需求");
								}
							} else if (relyWorkLoadFragment.isVisible()) {
								if (!CheckReleaseNullData(measureRequestMentModel
										.size())) {
									measureRelease();
								} else {
									Utils.showToast(
											ReleaseRequirementActivity.this,
											"请完善需求");
								}
							}
						}
					}, new MyDialogClickInterface() {
						@Override
						public void onClick() {
						}
					});
			break;
		case R.id.ivMainPic:
			// The picker opens only while no main picture has been uploaded. Once one has,
			// tapping does nothing.
			if (TextUtils.isEmpty(sendMainPicString)) {
				Intent intent = new Intent(ReleaseRequirementActivity.this,
						PoPictureChangeIconActivity.class);
				startActivityForResult(intent, REQUEST_CHANGE_ICON);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 主图、Edittext数据或需求列表是否为空
	 */
	private boolean CheckReleaseNullData(int listSize) {
		// Example: with a picture uploaded and both text fields filled but an empty list, this
		// returns true and the toast is shown. The remark field is not checked.
		return sendMainPicString == null
				|| TextUtils.isEmpty(etRequestMent.getText().toString())
				|| TextUtils.isEmpty(etRequest.getText().toString())
				|| listSize == 0;
	}

	/**
	 * mCurrentPhotoFile is created in doTakePhoto and read back when the camera result arrives.
	 */
	private File mTempFile;
	private File mCurrentPhotoFile;
	/**
	 * These are activity request codes. The message codes below are a separate set used only by
	 * mHandler, so equal numbers in the two sets do not clash.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_CROP_REQUEST = 3024;
	private static final int SHOW_PROGRESS_DIALOG = 6;
	private static final int DISMISS_PROGRESS_DIALOG = 7;
	private static final int RELEASE_SUCCESS = 1;
	private static final int RELEASE_FAIL = 2;
	private static final int NOT_NETWORK = 5;
	private static final int UPLOAD_IMAGE_SUCCESS = 8;
	private static final int UPLOAD_IMAGE_FAIL = 9;

	private static final int REQUEST_CHANGE_ICON = 102;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, so a cancelled camera or chooser changes nothing.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			// Copies the picked URI's content into temp.jpg under the image cache path. The parent
			// folders are made first and any earlier temp file is deleted. Exceptions are printed
			// and swallowed.
			case PHOTO_PICKED_WITH_DATA:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						try {
							Uri mTempUri = data.getData();
							if (mTempUri != null) {
								mTempFile = new File(
										Environment
												.getExternalStorageDirectory()
												+ AsyncImageLoader.STORE_CACHE_IMAGE_PATH
												+ "temp.jpg");
								File mParentFile = new File(
										mTempFile.getParent());
								if (!mParentFile.exists()) {
									mParentFile.mkdirs();
								}
								if (mTempFile.exists()) {
									mTempFile.delete();
								}
								mTempFile.createNewFile();
								SelectPicUitls.savaPhotoFromUriToFile(this,
										mTempUri, mTempFile.getAbsolutePath());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			// The camera app writes into mCurrentPhotoFile. Its path goes to setCallBackPic as a
			// one-item list. Any exception leaves the main picture unchanged.
			case CAMERA_WITH_DATA:
				try {
					if (resultCode == RESULT_OK) {
						mTempFile = new File(mCurrentPhotoFile.getAbsolutePath());
						ArrayList<String> list = new ArrayList<String>();
						list.add(mTempFile.getAbsolutePath());
						setCallBackPic(list);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The chooser returns "changeicon": 1 opens the gallery picker and 2 opens the camera.
			// Other values are ignored. Missing extras throw and are caught.
			case REQUEST_CHANGE_ICON:
				try {
					int returnresult = data.getExtras().getInt("changeicon");
					if (returnresult == 1) {
						doPickPhotoFromGallery();
					} else if (returnresult == 2) {
						doTakePhoto();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

	/**
	 * The picker is started without a request code, so onActivityResult gets nothing from it. The
	 * only shown path back from it is picCallBack.
	 */
	protected void doPickPhotoFromGallery() {
		try {
			Intent mIntent = new Intent(ReleaseRequirementActivity.this,
					PhotoSelectActivity.class);
			mIntent.putStringArrayListExtra("infoList", new ArrayList<String>());
			startActivity(mIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolved once, when the class loads, under the external storage directory.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	/**
	 * Creates an empty file with a name from SelectPicUitls and hands it to the camera intent. An
	 * IOException means the camera is never started.
	 */
	protected void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();
			mCurrentPhotoFile = new File(PHOTO_DIR,
					SelectPicUitls.getPhotoFileName());
			mCurrentPhotoFile.createNewFile();
			Intent intent = SelectPicUitls
					.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<String> pingmianPicList = new ArrayList<String>();
	PhotoSelectActivity.CallBackInterface picCallBack = new PhotoSelectActivity.CallBackInterface() {

		@Override
		public void callBackFunction(List<String> list) {
			for (int i = 0; i < list.size(); i++) {
				System.out.println("list : " + list);
			}

			setCallBackPic(list);
		}
	};
	/** 上传图片成功的服务器返回 **/
	private UpLoadImageReturn uploadImageReturn;
	/** 自己发送需求的主图 **/
	private String sendMainPicString;
	/** 主图的相对位置 **/
	private String mainPicString;

	/**
	 * Only the first path is used. It is decoded with 300 by 300 passed as the requested size,
	 * shown at once, and then uploaded alone.
	 */
	private void setCallBackPic(List<String> list) {
		mainPicString = list.get(0);
		ivMainPic
				.setImageBitmap(Utils.decodeSampledBitmapFromFileAdjustOritation(
						mainPicString, 300, 300));
		List<String> mainPicList = new ArrayList<String>();
		mainPicList.add(mainPicString);
		uploadImage(mainPicList);

	}

	private void uploadImage(final List<String> picList) {
		// Runs the upload off the calling thread. Results arrive in the UploadPicInterface
		// callback.
		new SingleTask() {

			@Override
			public void onRun() {
				HttpUtils.uploadPicCraftsman(picList,
						new UploadPicInterface() {

							@Override
							public void getPicUrl(UpLoadImageReturn mReturn) {
								// A null or unsuccessful upload leaves sendMainPicString
								// unchanged, so release stays blocked until a picture is
								// chosen again.
								if (null != mReturn && mReturn.getSuccess()) {
									uploadImageReturn = mReturn;
									dealUploadImageSuccess();
								}

							}
						});

			}
		}.execute();
	}

	/** 返回的是图片的URI地址 **/
	private void dealUploadImageSuccess() {
		// After upload, mainPicString changes from the local path to the server value, and
		// sendMainPicString is set, which stops the picker reopening. If the server returns empty
		// data, both fields keep their previous values.
		if (uploadImageReturn.getData().size() > 0) {
			mainPicString = uploadImageReturn.getData().get(0);
			sendMainPicString = uploadImageReturn.getData().get(0);
		}
	}

	/**
	 * Created with no Looper argument during activity construction, so it handles messages on the
	 * main thread. The background release tasks route every dialog and toast through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG: {
				// The progress dialog is built on the first show request and reused afterwards.
				if (mProgressDialog == null) {
					mProgressDialog = Utils.getProgressDialog(
							ReleaseRequirementActivity.this, "");
				}

				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				break;
			}
			case DISMISS_PROGRESS_DIALOG:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			case RELEASE_SUCCESS:
				// The label follows the visible tab. It stays null if neither fragment is visible.
				String type = null;
				if (relyDayFragment != null && relyDayFragment.isVisible()) {
					type = "按天计算";
				} else if (relyWorkLoadFragment != null
						&& relyWorkLoadFragment.isVisible()) {
					type = "按工程量计算";
				}
				// Both dialog buttons close this screen. The amount shown is totalPrice from the
				// last setButtonData call.
				DialogUitls
						.showorderSendSuccessChoiceDialog(
								ReleaseRequirementActivity.this, "123456789",
								type, totalPrice + "", "查看订单", "立即付款",
								new MyDialogClickInterface() {

									@Override
									public void onClick() {
										finish();
									}
								}, new MyDialogClickInterface() {

									@Override
									public void onClick() {
										finish();
									}
								});
				break;
			case RELEASE_FAIL:
				Utils.showToast(ReleaseRequirementActivity.this, "发布失败,请重试");
				break;
			case NOT_NETWORK:
				Utils.showToast(ReleaseRequirementActivity.this, "网络未连接");
				break;
			}

		};
	};

	/**
	 * 按天计算发布需求
	 */
	private void releaseDayRequestMent() {
		new SingleTask() {

			@Override
			public void onRun() {
				// The offline check comes before the progress message, so returning here needs no
				// dismiss.
				if (!NetworkUtil.isNetworkAvailable()) {
					mHandler.sendEmptyMessage(NOT_NETWORK);
					return;
				}
				try {
					mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);

					ReleaseDayRequestMentPost post = new ReleaseDayRequestMentPost();
					// The day list is sent as JSON in needData. The title comes from etRequestMent
					// and the name from etRequest.
					post.setNeedData(JsonUtil
							.list2Json(dayRequestMentModel));
					post.setNeedRemark(etReMark.getText().toString());
					post.setNeedTitle(etRequestMent.getText().toString());
					post.setProjectId(projectId);
					post.setProjectNeedMainPicture(sendMainPicString);
					post.setProjectNeedName(etRequest.getText().toString());
					ReleaseDayRequestMentReturn rReturn = HttpUtils
							.releaseDayRequestMent(post);
					// A null or unsuccessful return sends RELEASE_FAIL. An exception sends neither
					// result message.
					if (null != rReturn && rReturn.getSuccess()) {
						mHandler.sendEmptyMessage(RELEASE_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(RELEASE_FAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after every path past the network check, including exceptions, so the
				// progress dialog always closes.
				mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			}

		}.execute();
	}

	/**
	 * 按工程量计算发布需求
	 */
	private void measureRelease() {
		// Follows the same steps as releaseDayRequestMent, but sends the workload list through
		// HttpUtils.release.
		new SingleTask() {

			@Override
			public void onRun() {
				if (!NetworkUtil.isNetworkAvailable()) {
					mHandler.sendEmptyMessage(NOT_NETWORK);
					return;
				}
				try {
					mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);

					MeasureReleasePost post = new MeasureReleasePost();
					post.setNeedData(JsonUtil
							.list2Json(measureRequestMentModel));
					post.setNeedRemark(etReMark.getText().toString());
					post.setNeedTitle(etRequestMent.getText().toString());
					post.setProjectId(projectId);
					post.setProjectNeedMainPicture(sendMainPicString);
					post.setProjectNeedName(etRequest.getText().toString());
					MeasureReleaseReturn rReturn = HttpUtils
							.release(post);
					// A null or unsuccessful return sends RELEASE_FAIL. An exception is printed
					// and sends neither result message.
					if (null != rReturn && rReturn.getSuccess()) {
						mHandler.sendEmptyMessage(RELEASE_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(RELEASE_FAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			}

		}.execute();
	}

	/**
	 * 设置按钮的背景色
	 */
	private void setButtonBackGroud(int type) {
		// 0 highlights the per-day label and 1 the workload label. Any other value leaves both as
		// they are.
		if (type == 0) {
			tvDay.setTextColor(Color.parseColor("#ffffff"));
			tvDay.setBackgroundResource(R.drawable.release_left_zhonghse);
			tvMeasure.setTextColor(Color.parseColor("#95551e"));
			tvMeasure.setBackgroundResource(R.drawable.release_right_baise);

		}
		if (type == 1) {
			tvDay.setTextColor(Color.parseColor("#95551e"));
			tvDay.setBackgroundResource(R.drawable.release_left_baise);
			tvMeasure.setTextColor(Color.parseColor("#ffffff"));
			tvMeasure.setBackgroundResource(R.drawable.release_right_zhongse);
		}
	}

	/**
	 * Stays null until mHandler handles its first SHOW_PROGRESS_DIALOG message.
	 */
	private Dialog mProgressDialog;
}
