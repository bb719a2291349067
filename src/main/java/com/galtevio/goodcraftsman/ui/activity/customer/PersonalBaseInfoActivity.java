/*
 * Shows the signed-in member's profile and lets them edit the introduction, contact name, phone
 * and address, then save, or replace the avatar. onCreate binds the views, builds the address
 * picker and starts a fetch whose onRun stores the server reply in baseInfoReturn for onUiRun to
 * read and render through setUIData. Save and avatar updates follow the same pattern, each through
 * its own result field. The avatar flow runs through onActivityResult: the chooser screen returns
 * gallery or camera, either source is cropped into mTempFile, and the crop is shown, uploaded, and
 * its returned URL is posted as the new avatar.
 */
package com.galtevio.goodcraftsman.ui.activity.customer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.interfaces.UploadPicInterface;
import com.galtevio.goodcraftsman.okhttp.model.BaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoReturn;
import com.galtevio.goodcraftsman.okhttp.model.UpLoadImageReturn;
import com.galtevio.goodcraftsman.okhttp.model.UpdateMemberBaseInfoPost;
import com.galtevio.goodcraftsman.okhttp.model.UploadToAvatarPost;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BaseInfoContectActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BaseInfoSeeCommentActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BaseInfoSkillActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BaseInfoSuccessCaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.PoPictureChangeIconActivity;
import com.galtevio.goodcraftsman.ui.view.AddressPickerPopWindow;
import com.galtevio.goodcraftsman.ui.view.CircleImageView;
import com.galtevio.goodcraftsman.utils.AsyncImageLoader;
import com.galtevio.goodcraftsman.utils.BitmapUtils;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.FileUtil;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles every click itself through onClick, switching on view id, and routes all
 * started-for-result screens through onActivityResult by request code.
 */
public class PersonalBaseInfoActivity extends BaseActivity implements View.OnClickListener {
	
	private CircleImageView civAvatar;
	
	private EditText tvContectName;
	private TextView tvId;
	private TextView tvZhuceTime;

	private TextView tvProjectNum;
	private TextView tvWorkerNum;
	private TextView tvAddress;
	
	private EditText tvInterduce;
	private TextView tvEditAble;
	private TextView tvName;
	private EditText tvPhone;
	
	private TextView tvModifyName;
	private TextView tvModifyPhone;
	private TextView tvModifyAddress;
	
	private TextView tvNext;
	private TextView tvCancel;
	
	private RelativeLayout rlCommentmanager;
	private RelativeLayout rlSuccessCase;
	private RelativeLayout rlContect;
	private RelativeLayout rlSkill;

	/**
	 * Starts as an empty object; the fetch task replaces it with the server reply, and onUiRun
	 * reads it afterwards.
	 */
	private GetMemberBaseInfoReturn baseInfoReturn = new GetMemberBaseInfoReturn();
	private UpLoadImageReturn uploadImageReturn = new UpLoadImageReturn();
	private BaseReturn uploadReturn = new BaseReturn();
	private BaseReturn uploadInfoReturn = new BaseReturn();
	
	/**
	 * Set to null before each avatar request and replaced by the reply, so onUiRun can tell a
	 * failed call from a stale earlier success.
	 */
	private BaseReturn uploadAvatarReturn  = new BaseReturn();

	/**
	 * The four photo request codes, 3021 to 3024, and REQUEST_CHANGE_ICON (101) are all distinct,
	 * which onActivityResult needs to pick a branch.
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;
	private static final int PHOTO_CROP_REQUEST = 3024;
	/**
	 * Evaluated once, when the class is loaded; camera shots are written here under timestamped
	 * names.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * Set by doTakePhoto before the camera starts, and read back in the CAMERA_WITH_DATA branch,
	 * because the camera writes into this file rather than into the result Intent.
	 */
	private File mCurrentPhotoFile;
	
	/**
	 * Holds the gallery copy (temp.jpg) for a moment and is then replaced by crop.jpg in
	 * getCropImageIntent; the crop branch decodes and uploads whatever this points to at that
	 * point.
	 */
	private File mTempFile;
	private Bitmap mBitmap;

	private AddressPickerPopWindow addressPopWindow;

	private static final int REQUEST_CHANGE_ICON=101;
	
	private String mAvatarString;//头像的图片路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_baseinfo_activity);
		// Views are bound first because the address picker callback and setUIData both write to
		// tvAddress and the other fields.
		initView();
		initAddressPopWindow();
		getMemberBaseInfo();
	}

	/**
	 * 初始化地址选择popwindow
	 */
	private void initAddressPopWindow() {
		addressPopWindow = new AddressPickerPopWindow(this);
		addressPopWindow.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface() {

			@Override
			public void addressCallBackInterface(String address) {
				tvAddress.setText(address);
			}
		});
	}
	
	/**
	 *  初始化控件
	 */
	private void initView() {
		
		setTitle("基本资料");
		
		rlCommentmanager = (RelativeLayout) findViewById(R.id.rlCommentmanager);
		rlSuccessCase = (RelativeLayout) findViewById(R.id.rlSuccessCase);
		rlContect = (RelativeLayout) findViewById(R.id.rlContect);
		rlSkill = (RelativeLayout) findViewById(R.id.rlSkill);
		
		civAvatar = (CircleImageView) findViewById(R.id.civBusiness);
		tvName = (TextView) findViewById(R.id.tvName);
		tvId = (TextView) findViewById(R.id.tvId);
		tvZhuceTime = (TextView) findViewById(R.id.tvZhuceTime);
		tvProjectNum = (TextView) findViewById(R.id.tvProjectNum);
		
		tvWorkerNum = (TextView) findViewById(R.id.tvWorkerNum);
		tvInterduce = (EditText) findViewById(R.id.tvInterduce);
		tvEditAble = (TextView) findViewById(R.id.tvEditAble);
		
		tvContectName = (EditText) findViewById(R.id.tvContectName);
		tvPhone = (EditText) findViewById(R.id.tvPhone);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		
		tvModifyName = (TextView) findViewById(R.id.tvModifyName);
		tvModifyPhone = (TextView) findViewById(R.id.tvModifyPhone);
		tvModifyAddress = (TextView) findViewById(R.id.tvModifyAddress);
		
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvCancel = (TextView) findViewById(R.id.tvCancel);

		// The introduction starts read-only; the tvEditAble toggle unlocks it.
		tvInterduce.setEnabled(false);

		rlCommentmanager.setOnClickListener(this);
		rlSuccessCase.setOnClickListener(this);
		rlContect.setOnClickListener(this);
		rlSkill.setOnClickListener(this);
		tvEditAble.setOnClickListener(this);
		tvModifyName.setOnClickListener(this);
		tvModifyPhone.setOnClickListener(this);
		tvModifyAddress.setOnClickListener(this);
		civAvatar.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		
		// setOnClickListener makes a view clickable, so this turns it off again; the address
		// picker opens only after tvModifyAddress switches clickability back on.
		tvAddress.setClickable(false);
		
		tvNext.setOnClickListener(this);
		tvCancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tvNext:
			if(CheckUploadData())
				updateMemberBaseInfo();
			break;
		case R.id.civBusiness:
			intent=new Intent(this,PoPictureChangeIconActivity.class);
			startActivityForResult(intent, REQUEST_CHANGE_ICON);
			break;
		case R.id.tvModifyName:
			// Each field toggle uses the same convention: grey #757b80 means the field is locked,
			// gold #c59b6b means it can be edited. The toggle label's colour follows the field's
			// enabled state.
			if (tvContectName.isEnabled()) {
				tvContectName.setFocusable(false);
				tvContectName.setEnabled(false);
				tvModifyName.setTextColor(Color.parseColor("#757b80"));
			}else {
				// Focus in touch mode is restored here because the locking branch turned focus
				// off.
				tvContectName.setFocusableInTouchMode(true);
				tvContectName.setEnabled(true);
				tvContectName.isFocusable();
				tvModifyName.setTextColor(Color.parseColor("#c59b6b"));
			}
			break;
		case R.id.tvModifyPhone:
			if (tvPhone.isEnabled()) {
				tvPhone.setFocusable(false);
				tvPhone.setEnabled(false);
				tvModifyPhone.setTextColor(Color.parseColor("#757b80"));
			}else {
				tvPhone.setFocusableInTouchMode(true);
				tvPhone.setEnabled(true);
				tvPhone.isFocusable();
				tvModifyPhone.setTextColor(Color.parseColor("#c59b6b"));
			}
			break;
		case R.id.tvModifyAddress:
			// For the address, clickability is the lock rather than enabled, since the text is
			// only changed through the picker.
			if (tvAddress.isClickable()) {
				tvAddress.setClickable(false);
				tvModifyAddress.setTextColor(Color.parseColor("#757b80"));
			}else {
				tvAddress.setClickable(true);
				tvModifyAddress.setTextColor(Color.parseColor("#c59b6b"));
			}
			break;
		case R.id.tvAddress:
			showAddressSelectDialog();
			break;
		case R.id.rlCommentmanager:
			/*
			 * 评价管理页面
			 */
			intent = new Intent(this, BaseInfoSeeCommentActivity.class);
			startActivity(intent);
			break;
		case R.id.rlSuccessCase:
			/**
			 * 成功案例页面
			 */
			intent = new Intent(this, BaseInfoSuccessCaseActivity.class);
			startActivity(intent);
			break;
		case R.id.rlSkill:
			/**
			 * 资质和技能页面
			 */
			intent = new Intent(this, BaseInfoSkillActivity.class);
			startActivity(intent);
			break;
		case R.id.rlContect:
			/*
			 * 联系方式页面
			 */
			intent = new Intent(this, BaseInfoContectActivity.class);
			startActivity(intent);
			break;
		case R.id.tvEditAble:
			if (tvInterduce.isEnabled()) {
				tvInterduce.setEnabled(false);
				tvEditAble.setTextColor(Color.parseColor("#757b80"));
			}else {
				tvInterduce.setEnabled(true);
				tvInterduce.isFocusable();
				tvEditAble.setTextColor(Color.parseColor("#c59b6b"));
			}
			break;
		case R.id.tvCancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Checks phone, then introduction, then contact name, and toasts only the first empty one; for
	 * example an empty phone and an empty name produce just the phone message. The address is not
	 * checked, so an empty one reaches updateMemberBaseInfo.
	 */
	private boolean CheckUploadData() {
		boolean flag = false;
		if (TextUtils.isEmpty(tvPhone.getText().toString())) {
			Utils.showToast(this, "电话号码不能为空");
		}else if (TextUtils.isEmpty(tvInterduce.getText().toString())) {
			Utils.showToast(this, "介绍不能为空");
		}else if (TextUtils.isEmpty(tvContectName.getText().toString())) {
			Utils.showToast(this, "姓名不能为空");
		}else {
			flag = true;
		}
		return flag;
	}


	/**
	 * 选择地址
	 */
	private void showAddressSelectDialog() {
		// Dims the activity window to half opacity while the picker shows; the dismiss listener
		// below brings it back to full opacity.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		addressPopWindow.showAtLocation((View) findViewById(R.id.tvAddress),
				Gravity.BOTTOM, 0, 0);
		// The listener is set again on every open, replacing the previous one, so the restore
		// happens once per dismissal.
		addressPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}
	
	/**
	 * 获取基本资料
	 */
	private void getMemberBaseInfo() {
		// onRun sends the request and stores the reply in baseInfoReturn; onUiRun then checks the
		// network, a null reply and the success flag, in that order, before rendering.
		new UiTask() {
			
			@Override
			public void onUiRun() {
				if(!NetworkUtil.isNetworkAvailable()){
					Utils.showToast(PersonalBaseInfoActivity.this, getString(R.string.error_code_message_network_exception));
					return;
				}
				if(baseInfoReturn == null){
					Utils.showToast(PersonalBaseInfoActivity.this, getString(R.string.error_code_message_unknown));
					return;
				}
				if(baseInfoReturn.getSuccess()){
					setUIData(baseInfoReturn);
				}else{
					String errorMessage = ErrorMessageUtils.getErrorMessage(PersonalBaseInfoActivity.this, baseInfoReturn.getResultCode(), baseInfoReturn.getResultMsg());
					Utils.showToast(PersonalBaseInfoActivity.this, errorMessage);
				}
			}
			
			@Override
			public void onRun() {
				GetMemberBaseInfoPost post = new GetMemberBaseInfoPost();
				post.setUid(User.getInstance().getUid());
				try {
					baseInfoReturn = HttpUtils.getMemberBaseInfo(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	/**
	 * 设置页面信息
	 */
	private void setUIData(GetMemberBaseInfoReturn baseInfoReturn) {
		// Every field reads from getData(), and the address line also from getAddress(), so a
		// successful reply must carry both.
		ImageLoader.getInstance().displayImage(baseInfoReturn.getData().getUserAvator(), civAvatar, ImageLoadOptions.getOptionsAvatar(), ImageLoadOptions.getImageLoadigListener());
		tvName.setText(baseInfoReturn.getData().getUserName());
		tvId.setText("ID:"+baseInfoReturn.getData().getUserId());
		// Counts get a unit suffix, for example a project count of 5 shows "5个" and a worker count
		// of 3 shows "3人".
		tvProjectNum.setText(baseInfoReturn.getData().getProjectCount()+"个");
		tvWorkerNum.setText(baseInfoReturn.getData().getWorkerCount()+"人");
		//计算注册至今的时长（结果未使用）
		if (!TextUtils.isEmpty(baseInfoReturn.getData().getCompanypProfile())) {
			long zhuceTime = System.currentTimeMillis() - Long.parseLong(baseInfoReturn.getData().getRegistrationTime());
		}
		tvInterduce.setText(baseInfoReturn.getData().getCompanypProfile());
		tvContectName.setText(baseInfoReturn.getData().getContacts());
		tvPhone.setText(baseInfoReturn.getData().getIphone());
		// This tree-path text is what updateMemberBaseInfo later splits on commas, just like the
		// text the picker writes.
		tvAddress.setText(baseInfoReturn.getData().getAddress().getTreePathCh());
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri mTempUri;
		// Any cancelled or failed screen returns here with a code other than RESULT_OK and is
		// ignored, whatever the request was.
		if (resultCode == Activity.RESULT_OK) { // 通过resultCode判断Activity的操作结果

			switch (requestCode) {

			case PHOTO_PICKED_WITH_DATA://从相册选择
				try {
					if (data != null) {
						mTempUri = data.getData();//这里是content://开头的
						if(mTempUri != null){
							// The picked content is copied into a real file so the crop screen can
							// be handed a file Uri; getCropImageIntent then points mTempFile at
							// crop.jpg.
							mTempFile = FileUtil.createFile(Environment.getExternalStorageDirectory() + AsyncImageLoader.STORE_CACHE_IMAGE_PATH + "temp.jpg");
							FileUtil.saveStream2File(getContentResolver().openInputStream(mTempUri), mTempFile.getAbsolutePath());
							doCropPhoto(Uri.fromFile(mTempFile));
						}
					}
				} catch (Exception e) {

				}
				break;


			case PHOTO_PICKED_WITH_CAMERA_DATA://拍照啊
				try {
					mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
					civAvatar.setImageBitmap(mBitmap);
					List<String> list = new ArrayList<String>();
					list.add(mTempFile.getAbsolutePath());
					uploadImage(list);
				} catch (Exception e) {

				}
				break;

			case CAMERA_WITH_DATA:
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				try {
					// The camera wrote the full image into mCurrentPhotoFile through EXTRA_OUTPUT,
					// so that file, not the result Intent, goes on to cropping.
					doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case PHOTO_CROP_REQUEST://剪切图片
				
				if (resultCode != Activity.RESULT_OK || data == null) {
					return;
				}
				
				try {
					// mTempFile is crop.jpg here, filled by the crop screen. The bitmap goes into
					// the avatar view at once, before any upload result is known, and it is
					// decoded with a 200 by 200 target.
					mBitmap = BitmapUtils.decodeFile(mTempFile.getAbsolutePath(), 200, 200);
					civAvatar.setImageBitmap(mBitmap);
					List<String> list = new ArrayList<String>();
					list.add(mTempFile.getAbsolutePath());
					uploadImage(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				break;
				
			case REQUEST_CHANGE_ICON:
				try {
					// The chooser screen reports 1 for gallery and 2 for camera; any other value
					// does nothing. A missing result Intent throws and is caught, so no picker
					// opens.
					int returnresult=data.getExtras().getInt("changeicon");
					if(returnresult==1){
						doPickPhotoFromGallery();
					}else if(returnresult==2){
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
	 * 拍照获取相片
	 */
	protected void doTakePhoto() {
		try {
			// mkdirs returns false when the folder already exists, which is not treated as an
			// error; if createNewFile fails, the IOException skips the camera launch.
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
			mCurrentPhotoFile.createNewFile();
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * EXTRA_OUTPUT makes the camera app write the full-size picture into f.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	private String getPhotoFileName() {
		// The name is fourteen digits from the pattern plus ".jpg", so two shots taken within the
		// same second get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	/**
	 * 选择图片获取
	 */
	protected void doPickPhotoFromGallery() {
		try {
			Intent intent = getPhotoPickIntent();
			// If no app can handle the pick intent, the exception is caught and nothing visible
			// happens.
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {

		}
	}
	
	public Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}
	
	
	
	public Intent getCropImageIntent(Uri photoUri) {
		Intent intent = null;
		try {
			// Always the same crop.jpg under the image cache path; any earlier file is deleted and
			// an empty one created, so each crop starts from an empty file. Setting mTempFile here
			// is what the PHOTO_CROP_REQUEST branch relies on.
			mTempFile = new File(
					Environment.getExternalStorageDirectory()
							+ AsyncImageLoader.STORE_CACHE_IMAGE_PATH, "crop.jpg");
			File mParentFile = new File(mTempFile.getParent());
			if(!mParentFile.exists()){
				mParentFile.mkdirs();
			}
			if (mTempFile.exists()) {
				mTempFile.delete();
			}
			mTempFile.createNewFile();
			intent = new Intent("com.android.camera.action.CROP", null);
			intent.setDataAndType(photoUri, "image/*");
			intent.putExtra("crop", "true");
			// An aspect of 1 to 1 asks the crop screen for a square, matching the round avatar
			// view.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("nofacedetection", true); // no face detection
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is null if any step above threw; doCropPhoto then hits an exception when starting
		// it, catches it, and no crop screen appears.
		return intent;
	}
	

	private void doCropPhoto(Uri uri) {
		try {
			Intent intent = getCropImageIntent(uri);
			startActivityForResult(intent, PHOTO_CROP_REQUEST);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 上传图片
	 * @param picList
	 */
	private void uploadImage(final List<String> picList) {
		new SingleTask() {

			@Override
			public void onRun() {
				// Only the first URL in a successful reply is used. A null, failed or empty reply
				// ends the flow with no message and leaves the preview showing the new picture.
				HttpUtils.uploadPicCraftsman(picList, new UploadPicInterface() {
					
					@Override
					public void getPicUrl(UpLoadImageReturn mReturn) {
						if (mReturn != null) {
							if (mReturn.getSuccess()) {
								//图片上传
								if (mReturn.getData().size() > 0) {
									// Kept in mAvatarString as well as passed on to
									// uploadToAvatar.
									mAvatarString = mReturn.getData().get(0);
									uploadToAvatar(mAvatarString);
								}
							}
						}
					}
				});
			}
		}.execute();
	}

	
	/**
	 * 修改基本资料
	 */
	private void updateMemberBaseInfo() {
		// The form values are read inside onRun when the request is built, so they are what the
		// views hold then, not what they held when tvNext was clicked.
		new UiTask() {
			
			@Override
			public void onUiRun() {
				// The network check runs in onUiRun, after the request was attempted, so when
				// offline the network message is shown in place of the unknown-error one.
				if(!NetworkUtil.isNetworkAvailable()){
					Utils.showToast(PersonalBaseInfoActivity.this, getString(R.string.error_code_message_network_exception));
					return;
				}
				// This reads the value set in onRun, which is null if the request failed or threw.
				if(uploadInfoReturn == null){
					Utils.showToast(PersonalBaseInfoActivity.this, getString(R.string.error_code_message_unknown));
					return;
				}
				if(uploadInfoReturn.getSuccess()){
					Utils.showToast(PersonalBaseInfoActivity.this, "修改成功");
				}else{
					String errorMessage = ErrorMessageUtils.getErrorMessage(PersonalBaseInfoActivity.this, uploadInfoReturn.getResultCode(), uploadInfoReturn.getResultMsg());
					Utils.showToast(PersonalBaseInfoActivity.this, errorMessage);
				}
			}
			@Override
			public void onRun() {
				UpdateMemberBaseInfoPost post = new UpdateMemberBaseInfoPost();
				post.setUid(User.getInstance().getUid());
				post.setCompanyProfile(tvInterduce.getText().toString());
				post.setIphone(tvPhone.getText().toString());
				String[] cityString = tvAddress.getText().toString().split(",");
				// The picker's text "province,city,county" is split on commas and assigned by
				// position; "A,B" sends region as an empty string. Any other count, including an
				// empty address or more than three parts, sends all three as empty strings.
				if (cityString.length==3) {
					post.setProvince(tvAddress.getText().toString().split(",")[0]);
					post.setCity(tvAddress.getText().toString().split(",")[1]);
					post.setRegion(tvAddress.getText().toString().split(",")[2]);
				}else if(cityString.length==2)
				{
					post.setProvince(tvAddress.getText().toString().split(",")[0]);
					post.setCity(tvAddress.getText().toString().split(",")[1]);
					post.setRegion("");
				}else 
				{
					post.setCity("");
					post.setProvince("");
					post.setRegion("");
				}
				post.setUserName(tvContectName.getText().toString());

				// Clearing the field first keeps the reply from an earlier save from being shown
				// again if this request throws.
				uploadInfoReturn = null;
				try {
					uploadInfoReturn = HttpUtils.updateMemberBaseInfo(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	/**
	 * 修改头像
	 */
	private void uploadToAvatar(final String avatar) {
		// Same pattern as updateMemberBaseInfo: onRun posts the uploaded image URL as the member's
		// avatar and stores the reply, then onUiRun reports the network state, a missing reply,
		// success or the mapped error.
		new UiTask() {

			@Override
			public void onUiRun() {
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(
							PersonalBaseInfoActivity.this,
							getString(R.string.error_code_message_network_exception));
					return;
				}
				// Null if the request failed or threw.
				if (uploadAvatarReturn == null) {
					Utils.showToast(PersonalBaseInfoActivity.this, getString(R.string.error_code_message_unknown));
					return;
				}
				if (uploadAvatarReturn.getSuccess()) {
					Utils.showToast(PersonalBaseInfoActivity.this, "头像上传成功");
				} else {
					String errorMessage = ErrorMessageUtils.getErrorMessage(
							PersonalBaseInfoActivity.this,
							uploadAvatarReturn.getResultCode(),
							uploadAvatarReturn.getResultMsg());
					Utils.showToast(PersonalBaseInfoActivity.this, errorMessage);
				}
			}

			@Override
			public void onRun() {
				UploadToAvatarPost post = new UploadToAvatarPost();
				post.setUid(User.getInstance().getUid());
				post.setAvatar(avatar);
				// Reset so the reply from an earlier avatar change cannot be reported as the
				// result of this one.
				uploadAvatarReturn = null;
				try {
					uploadAvatarReturn = HttpUtils.uploadToAvatar(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
}
