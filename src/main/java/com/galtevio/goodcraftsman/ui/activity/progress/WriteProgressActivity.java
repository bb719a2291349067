/*
 * Lets the user write a progress report for a project need, attach pictures and publish it.
 * Pictures come from the gallery picker, through picCallBack, or from the camera. Each new
 * selection replaces the shared caiLiaoPicList, redraws the horizontal strip and starts an upload
 * on a SingleTask; a successful upload stores the returned URLs in uploadImageReturn. Publishing
 * first checks the text and that the upload has finished. It then sends the uid, requestmentId,
 * text and comma-joined picture URLs on a UiTask, and on success opens ProgressDetailActivity with
 * the new id and closes this screen.
 */
package com.galtevio.goodcraftsman.ui.activity.progress;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.interfaces.UploadPicInterface;
import com.galtevio.goodcraftsman.okhttp.model.AddProjectNeedProgressPost;
import com.galtevio.goodcraftsman.okhttp.model.AddProjectNeedProgressReturn;
import com.galtevio.goodcraftsman.okhttp.model.UpLoadImageReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.PoPictureChangeIconActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.PicAdapter;
import com.galtevio.goodcraftsman.ui.view.HorizontalListView;
import com.galtevio.goodcraftsman.ui.view.PhotoSelectActivity;
import com.galtevio.goodcraftsman.utils.AsyncImageLoader;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.SelectPicUitls;
import com.galtevio.goodcraftsman.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//发表进度
public class WriteProgressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the chooser screen; its "changeicon" extra picks the source, 1 for the
	 * gallery and 2 for the camera.
	 */
	private static final int REQUEST_CHANGE_ICON = 102;

	/**
	 * Request code for the camera; its result is read back from mCurrentPhotoFile, not from the
	 * returned Intent.
	 */
	private static final int CAMERA_WITH_DATA = 3023;

	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera"); // 照相机的Picture目录

	/**
	 * Set by doTakePhoto before the camera starts and read when its result arrives.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片

	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册

	private static final int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;// 拍照

	private static final int PHOTO_CROP_REQUEST = 3024;// 裁剪

	private HorizontalListView hlCaiLiao;

	private RelativeLayout rlContainer;

	/**
	 * Static, and emptied when the screen starts, so a new report begins with no pictures. The
	 * same list is handed to the photo picker as its current selection.
	 */
	public static ArrayList<String> caiLiaoPicList = new ArrayList<String>();

	private PicAdapter caiLiaoAdapter;

	private int screenWidth;

	/**
	 * The answer to the upload of the pictures shown; null while that upload has not succeeded.
	 * Set on the upload's thread and read on the main thread.
	 */
	private volatile UpLoadImageReturn uploadImageReturn = new UpLoadImageReturn();

	private AddProjectNeedProgressReturn addProjectNeedProgressReturn = new AddProjectNeedProgressReturn();

	/**
	 * Holds either the temp.jpg copy of a gallery Uri or the camera's photo file, whichever was
	 * handled last.
	 */
	private File mTempFile;

	private ImageView ivPhoto;

	private LinearLayout llContainer;

	private TextView tvRelease;

	private EditText etContent;

	/**
	 * Sent as the project need id of the progress post; getStringExtra gives null when the extra
	 * is absent.
	 */
	private String requestmentId;

	private static final int UPLOAD_IMAGE_SUCCESS = 1;

	private static final int UPLOAD_IMAGE_FAIL = 2;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_progress_activity);
		requestmentId = getIntent().getStringExtra("requestmentId");
		registPicCallBack();
		// Emptied before initView builds the adapter on this same list, so the strip starts blank.
		caiLiaoPicList.clear();
		initView();
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		setTitle("");
		tvRelease = (TextView) findViewById(R.id.tvRelease);
		etContent = (EditText) findViewById(R.id.etContent);
		tvRelease.setOnClickListener(this);
		hlCaiLiao = (HorizontalListView) findViewById(R.id.hlCaiLiao);
		caiLiaoAdapter = new PicAdapter(this, caiLiaoPicList, screenWidth,
				0);
		hlCaiLiao.setAdapter(caiLiaoAdapter);
		// Any tap opens the source chooser; the tapped position is not used.
		hlCaiLiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WriteProgressActivity.this,
						PoPictureChangeIconActivity.class);
				startActivityForResult(intent, REQUEST_CHANGE_ICON);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRelease:
			// Only the text is required, but chosen pictures must have been uploaded first.
			// Publishing without pictures sends an empty picture string.
			if (checkData()) {
				addProjectNeedProgress();
			}
			break;
		}
	}

	/**
	 * Rules are checked in order and the first failure shows its toast, so with no text and a
	 * pending upload only the text message appears.
	 */
	private boolean checkData() {
		boolean flag = true;
		if (TextUtils.isEmpty(etContent.getText().toString())) {
			Utils.showToast(WriteProgressActivity.this, "请填写进度内容");
			flag = false;
		} else if (uploadImageReturn == null) {
			Utils.showToast(WriteProgressActivity.this, "请稍等，正在上传图片");
			flag = false;
		}
		return flag;
	}

	/**
	 * 开启相册
	 */
	protected void doPickPhotoFromGallery() {
		// If PhotoSelectActivity cannot be started, the exception is printed and nothing opens.
		try {
			Intent intent = new Intent(this, PhotoSelectActivity.class);
			intent.putStringArrayListExtra("infoList", caiLiaoPicList);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启照相机
	 */
	protected void doTakePhoto() {
		try {
			// Creates the folder if needed and an empty file with a generated name; the camera
			// Intent from SelectPicUitls is built around this file.
			PHOTO_DIR.mkdirs();
			mCurrentPhotoFile = new File(PHOTO_DIR,
					SelectPicUitls.getPhotoFileName());
			mCurrentPhotoFile.createNewFile();
			Intent intent = SelectPicUitls.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results stop here, so the RESULT_OK checks inside the cases below
		// always pass.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CHANGE_ICON:// 改变头像
			try {
				// A null Intent or null extras throws here, and the catch below leaves the screen
				// unchanged.
				int returnresult = data.getExtras().getInt("changeicon");
				if (returnresult == 1) {// 选择单个
					doPickPhotoFromGallery();
				} else if (returnresult == 2) {
					doTakePhoto();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PHOTO_PICKED_WITH_DATA:// 相册
			if (resultCode != Activity.RESULT_OK || data == null) {
				return;
			}
			try {
				Uri mTempUri = data.getData();
				if (mTempUri != null) {
					// The gallery Uri is copied to a fixed temp.jpg under the image cache path; an
					// old copy is deleted first, so each pick overwrites it.
					mTempFile = new File(Environment
							.getExternalStorageDirectory()
							+ AsyncImageLoader.STORE_CACHE_IMAGE_PATH
							+ "temp.jpg");
					File mParentFile = new File(mTempFile.getParent());
					if (!mParentFile.exists()) {
						mParentFile.mkdirs();
					}
					if (mTempFile.exists()) {
						mTempFile.delete();
					}
					mTempFile.createNewFile();
					SelectPicUitls.savaPhotoFromUriToFile(this, mTempUri,
							mTempFile.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PHOTO_PICKED_WITH_CAMERA_DATA:

			break;
		case CAMERA_WITH_DATA:// 拍照
			try {
				if (resultCode == Activity.RESULT_OK) {
					// The single camera photo replaces the whole selection through setCallBackPic,
					// so pictures chosen earlier are dropped.
					mTempFile = new File(mCurrentPhotoFile.getAbsolutePath());
					List<String> list = new ArrayList<String>();
					list.add(mTempFile.getAbsolutePath());
					setCallBackPic(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PHOTO_CROP_REQUEST:// 拍照或相册完毕

			break;
		default:
			break;
		}
	}

	/**
	 * Receives the gallery picker's selection and passes it to setCallBackPic; the loop prints the
	 * whole list once for each element.
	 */
	PhotoSelectActivity.CallBackInterface picCallBack = new PhotoSelectActivity.CallBackInterface() {
		@Override
		public void callBackFunction(List<String> list) {
			for (int i = 0; i < list.size(); i++) {
				System.out.println("list : " + list);
			}
			setCallBackPic(list);
		}
	};

	private void setCallBackPic(List<String> list) {
		// The list is replaced, not merged, and the adapter is given the same list and set on the
		// view again to redraw it.
		caiLiaoPicList.clear();
		caiLiaoPicList.addAll(list);
		caiLiaoAdapter.ReFlashPicAdapter(caiLiaoPicList);
		hlCaiLiao.setAdapter(caiLiaoAdapter);
		// The answer for the earlier pictures no longer counts; with none chosen there is nothing
		// to wait for.
		uploadImageReturn = caiLiaoPicList.isEmpty() ? new UpLoadImageReturn() : null;
		// 上传图片
		uploadImage(caiLiaoPicList);
	}

	/**
	 * On failure uploadImageReturn stays null, so checkData keeps asking the user to wait until a
	 * later selection uploads successfully.
	 */
	private void uploadImage(final List<String> picList) {
		new SingleTask() {
			@Override
			public void onRun() {
				HttpUtils.uploadPicCraftsman(picList,
						new UploadPicInterface() {
							@Override
							public void getPicUrl(UpLoadImageReturn mReturn) {
								if (mReturn != null && mReturn.getSuccess()) {
									// Publishing later reads these returned URLs; until this line
									// runs, checkData asks the user to wait.
									uploadImageReturn = mReturn;
									dealUploadImageSuccess();
									mHandler.sendEmptyMessage(UPLOAD_IMAGE_SUCCESS);
								} else {
									mHandler.sendEmptyMessage(UPLOAD_IMAGE_FAIL);
								}
							}
						});
			}
		}.execute();
	}

	private void dealUploadImageSuccess() {
		getPicString(uploadImageReturn.getData());
	}

	/**
	 * Joins with commas and no trailing comma; for example "a.jpg", "b.jpg", "c.jpg" gives
	 * "a.jpg,b.jpg,c.jpg", and an empty list gives "".
	 */
	private String getPicString(List<String> picList) {
		String pic = "";
		if (picList.size() > 0) {
			pic = picList.get(0);
			if (picList.size() > 1) {
				for (int i = 1; i < picList.size(); i++) {
					pic = pic + "," + picList.get(i);
				}
			}
		}
		return pic;
	}

	/**
	 * Hands picCallBack to PhotoSelectActivity through rigisterOnclick on a newly constructed
	 * instance; gallery selections reach setCallBackPic this way.
	 */
	private void registPicCallBack() {
		PhotoSelectActivity p = new PhotoSelectActivity();
		p.rigisterOnclick(picCallBack);
	}

	private void addProjectNeedProgress() {
		new UiTask() {
			@Override
			public void onRun() {
				// onRun builds and sends the post; if the call throws,
				// addProjectNeedProgressReturn keeps its earlier value, and onUiRun judges that
				// value.
				AddProjectNeedProgressPost post = new AddProjectNeedProgressPost();
				post.setUid(User.getInstance().getUid());
				post.setProjectNeedId(requestmentId);
				post.setNeedRemark(etContent.getText().toString());
				// Uses the upload of the pictures shown. If none were chosen, getData() comes from
				// the default UpLoadImageReturn created at field initialisation.
				post.setProgressPicture(getPicString(uploadImageReturn.getData()));
				try {
					addProjectNeedProgressReturn = HttpUtils
							.addProjectNeedProgress(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onUiRun() {
				// The network is checked after the request has run, and when it is down this
				// message wins over any result.
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(WriteProgressActivity.this,
							getString(R.string.error_code_message_network_exception));
				} else if (addProjectNeedProgressReturn == null) {
					Utils.showToast(WriteProgressActivity.this,
							getString(R.string.error_code_message_unknown));
				} else if (addProjectNeedProgressReturn.getSuccess()) {
					Intent intent = new Intent(WriteProgressActivity.this,
							ProgressDetailActivity.class);
					// The new progress record's id from the response becomes the
					// projectNeedProgressId extra of the detail screen.
					intent.putExtra("projectNeedProgressId",
							addProjectNeedProgressReturn.getData().getId());
					startActivity(intent);
					finish();
				} else {
					// Any other answer is turned into a toast from the server's result code and
					// message by ErrorMessageUtils.
					String msg = ErrorMessageUtils.getErrorMessage(
							WriteProgressActivity.this,
							addProjectNeedProgressReturn.getResultCode(),
							addProjectNeedProgressReturn.getResultMsg());
					Utils.showToast(WriteProgressActivity.this, msg);
				}
			}
		}.execute();
	}
}
