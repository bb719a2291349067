/*
 * Shows a member's base profile, lets the user edit contact name, phone, company introduction and
 * address, and lets them replace the avatar. On creation the views are bound, the address picker
 * is prepared, and a UiTask loads the profile; its onRun stores the reply in a field that its
 * onUiRun reads to fill the views or show an error toast. Edits are toggled per field by the
 * "modify" labels, and tvNext validates the inputs before sending the update. The avatar change is
 * a chain of activity results: a chooser returns gallery or camera, the picked or captured image
 * is cropped, and the crop is uploaded. The uploaded URL is then saved as the avatar. mTempFile
 * and mCurrentPhotoFile carry file paths from one result step to the next.
 */
package com.galtevio.goodcraftsman.ui.activity.business;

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

public class BusinessBaseInfoActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout rlCommentmanager,rlSuccessCase,rlContect,rlSkill;
	private CircleImageView civAvatar;
	private TextView tvName,tvId,tvZhuceTime,tvProjectNum,tvWorkerNum,tvEditAble;
	private EditText tvContectName,tvPhone,tvInterduce;
	private TextView tvAddress,tvModifyName,tvModifyPhone,tvModifyAddress,tvNext;
	private AddressPickerPopWindow addressPopWindow;
	/**
	 * Holds the latest profile reply. It starts as an empty object, not null, so the first load
	 * only shows the "unknown" toast if the HTTP helper itself returns null.
	 */
	private GetMemberBaseInfoReturn baseInfoReturn = new GetMemberBaseInfoReturn();
	private UpLoadImageReturn uploadImageReturn = new UpLoadImageReturn();
	private BaseReturn uploadReturn =  new BaseReturn();
	private BaseReturn uploadInfoReturn =  new BaseReturn();
	private BaseReturn uploadAvatarReturn = new BaseReturn();
	/**
	 * Request codes for startActivityForResult. onActivityResult tells the steps of the avatar
	 * chain apart only by these values, so they must stay distinct.
	 */
	private static final int REQUEST_CHANGE_ICON = 101;
	/**
	 * Camera shots are written here; doTakePhoto creates the directory before each capture.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_CROP_REQUEST = 3024;

	/**
	 * Target file for the camera capture, read back when CAMERA_WITH_DATA returns so it can be
	 * cropped.
	 */
	private File mCurrentPhotoFile;
	/**
	 * Working file shared by the avatar steps. It first holds a copy of the gallery image, and
	 * then getCropImageIntent points it at the crop output, which is what gets decoded and
	 * uploaded.
	 */
	private File mTempFile;
	private Bitmap mBitmap;
	/**
	 * First URL returned by the image upload, passed on as the new avatar.
	 */
	private String mAvatarString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_baseinfo_activiity);
		// Views must be bound before the load starts, because setUIData writes into them.
		initView();
		initAddressPopWindow();
		getMemberBaseInfo();
	}
	
	/**
	 * 初始化地址选择框
	 */
	private void initAddressPopWindow(){
		addressPopWindow = new AddressPickerPopWindow(BusinessBaseInfoActivity.this);
		// The picker hands back a single string that is shown as is; updateMemberBaseInfo later
		// splits this text on commas, so the picker's format decides which address fields are
		// sent.
		addressPopWindow.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface(){

			@Override
			public void addressCallBackInterface(String address) {
				tvAddress.setText(address);
			}});
	}

	private void initView(){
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
		
		//初始化不可编辑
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
		// Setting a click listener makes a view clickable again, so the setClickable(false) below
		// has to come after this line. Otherwise the address would start out editable.
		tvAddress.setOnClickListener(this);
		//初始化不可编辑
		tvAddress.setClickable(false);
		tvNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvNext://完成编辑
			// Only the first empty required field is reported; the address is not checked.
			if(CheckUploadData()){
				updateMemberBaseInfo();
			}
			break;
		case R.id.civBusiness://更改头像
			// The chooser reports its choice through the "changeicon" extra, which
			// onActivityResult reads.
			Intent intent = new Intent(this,PoPictureChangeIconActivity.class);
			startActivityForResult(intent, REQUEST_CHANGE_ICON);
			break;
		case R.id.tvModifyName://点击修改人名字
			// Each tap flips the field between locked and editable, and the label colour marks
			// which state it is in. setFocusable(false) also clears touch-mode focusability, so
			// the edit branch must restore it with setFocusableInTouchMode rather than only
			// enabling the field.
			if(tvContectName.isEnabled()){
				tvContectName.setFocusable(false);
				tvContectName.setEnabled(false);
				tvModifyName.setTextColor(Color.parseColor("#757b80"));
			}else{
				tvContectName.setFocusableInTouchMode(true);
				tvContectName.setEnabled(true);
				tvContectName.isFocusable();
				tvModifyName.setTextColor(Color.parseColor("#c59b6b"));
			}
			break;
		case R.id.tvModifyPhone://点击修改人电话
			if(tvPhone.isEnabled()){
				tvPhone.setFocusable(false);
				tvPhone.setEnabled(false);
				tvModifyPhone.setTextColor(Color.parseColor("#757b80"));
			}else{
				tvPhone.setFocusableInTouchMode(true);
				tvPhone.setEnabled(true);
				tvPhone.isFocusable();
				tvModifyPhone.setTextColor(Color.parseColor("#c59b6b"));
			}
			break;
		case R.id.tvModifyAddress://点击修改人地址
			// The address is edited through the picker, not by typing, so unlocking it only means
			// letting tvAddress take clicks.
			if(tvAddress.isClickable()){
				tvAddress.setClickable(false);
				tvModifyAddress.setTextColor(Color.parseColor("#757b80"));
			}else{
				tvAddress.setClickable(true);
				tvModifyAddress.setTextColor(Color.parseColor("#c59b6b"));
			}
			break;
		case R.id.tvAddress:
			// Reached only while tvAddress is clickable, which means after tvModifyAddress has
			// unlocked it.
			showAddressSelectDialog();
			break;
		case R.id.rlCommentmanager:
			Intent iComment = new Intent(this, BaseInfoSeeCommentActivity.class);
			startActivity(iComment);
			break;
		case R.id.rlSuccessCase://成功案例
			Intent iSuccessCase = new Intent(this, BaseInfoSuccessCaseActivity.class);
			startActivity(iSuccessCase);
			break;
		case R.id.rlSkill://点击进入擅长
			Intent iSkill = new Intent(this, BaseInfoSkillActivity.class);
			startActivity(iSkill);
			break;
		case R.id.rlContect://点击进入联系人切换
			Intent iContect = new Intent(this, BaseInfoContectActivity.class);
			startActivity(iContect);
			break;
		case R.id.tvEditAble://点击进入公司介绍编辑
			// Same toggle as the name field, but focusability is never cleared here, so enabling
			// the field is enough to make it editable again.
			if(tvInterduce.isEnabled()){
				tvInterduce.setEnabled(false);
				tvEditAble.setTextColor(Color.parseColor("#757b80"));
			}else{
				tvInterduce.setEnabled(true);
				tvInterduce.isFocusable();
				tvEditAble.setTextColor(Color.parseColor("#c59b6b"));
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 验证上传数据是否正确
	 */
	private boolean CheckUploadData(){
		// Checks run in the order phone, introduction, then name. For example, with both phone and
		// name empty, only the phone toast appears.
		if(TextUtils.isEmpty(tvPhone.getText().toString())){
			Utils.showToast(BusinessBaseInfoActivity.this, "电话号码不能为空");
			return false;
		}else if(TextUtils.isEmpty(tvInterduce.getText().toString())){
			Utils.showToast(BusinessBaseInfoActivity.this, "介绍不能为空");
			return false;
		}else if(TextUtils.isEmpty(tvContectName.getText().toString())){
			Utils.showToast(BusinessBaseInfoActivity.this, "姓名不能为空");
			return false;
		}
		
		return true;
	}

	/**
	 * 弹出地址选择框
	 */
	private void showAddressSelectDialog() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity behind the picker to half opacity. The dismiss listener below restores
		// full opacity, so each way of closing the picker puts the window back.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		addressPopWindow.showAtLocation((View) BusinessBaseInfoActivity.this.findViewById(R.id.tvAddress),
				Gravity.BOTTOM, 0, 0);
		addressPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}
	
	
	private void getMemberBaseInfo(){
		new UiTask(){

			@Override
			public void onRun() {
				GetMemberBaseInfoPost post = new GetMemberBaseInfoPost();
				post.setUid(User.getInstance().getUid());
				try {
					// If this call throws, the field keeps its earlier value, so onUiRun shows
					// whatever reply was stored before.
					baseInfoReturn = HttpUtils.getMemberBaseInfo(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onUiRun() {
				// The network check comes first. With no network the toast names that cause, even
				// if a reply object is still present.
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(BusinessBaseInfoActivity.this,BusinessBaseInfoActivity.this.getString(R.string.error_code_message_network_exception));
				} else if (null == baseInfoReturn) {
					Utils.showToast(BusinessBaseInfoActivity.this,BusinessBaseInfoActivity.this.getString(R.string.error_code_message_unknown));
				} else if (baseInfoReturn.getSuccess()) {
					setUIData(baseInfoReturn);
				} else {
					// Failure text is built from both the result code and the server message by
					// ErrorMessageUtils.
					String message = ErrorMessageUtils.getErrorMessage(BusinessBaseInfoActivity.this,baseInfoReturn.getResultCode(), baseInfoReturn.getResultMsg());
					Utils.showToast(BusinessBaseInfoActivity.this, message);
				}
				
			}}.execute();
	}
	
	private void setUIData(GetMemberBaseInfoReturn baseInfoReturn){
		// With an empty avatar URL the image view keeps whatever it already shows, and no load is
		// started.
		if(!TextUtils.isEmpty(baseInfoReturn.getData().getUserAvator())){
			ImageLoader.getInstance().displayImage(baseInfoReturn.getData().getUserAvator(), civAvatar, ImageLoadOptions.getOptionsAvatar(),ImageLoadOptions.getImageLoadigListener());
		}
		
		tvName.setText(baseInfoReturn.getData().getUserName());
		// Numbers get fixed prefixes and suffixes. For example, a project count of 5 shows as "5个"
		// and a worker count of 3 shows as "3人".
		tvId.setText("ID:" + baseInfoReturn.getData().getUserId());
		tvProjectNum.setText(baseInfoReturn.getData().getProjectCount() + "个");
		tvWorkerNum.setText(baseInfoReturn.getData().getWorkerCount() + "人");
		
		if(!TextUtils.isEmpty(baseInfoReturn.getData().getRegistrationTime())){
			long zhuceTime = System.currentTimeMillis() - Long.parseLong(baseInfoReturn.getData().getRegistrationTime());
		}
		tvInterduce.setText(baseInfoReturn.getData().getCompanypProfile());
		tvContectName.setText(baseInfoReturn.getData().getContacts());
		tvPhone.setText(baseInfoReturn.getData().getIphone());
		// Shows the address in the same text field that updateMemberBaseInfo later splits on
		// commas.
		tvAddress.setText(baseInfoReturn.getData().getAddress().getTreePathCh());
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored in every step, so backing out of any stage
		// simply ends the avatar chain.
		if ((resultCode == RESULT_OK) ){
			switch (requestCode) {
			case REQUEST_CHANGE_ICON:
				try {
					// A null intent or missing extras throws here and is caught. A value of 1
					// opens the gallery, 2 opens the camera, and anything else does nothing.
					int returnresult = data.getExtras().getInt("changeicon");
					if (returnresult == 1) {
						//从相册中拿出照片
						doPickPhotoFromGallery();
					} else if (returnresult ==2) {
						//拍照
						doTakePhoto();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
				if (data != null)
					try {
						Uri mTempUri = data.getData();
						if (mTempUri != null) {
							// The picked content is first copied into a file so the crop activity
							// can be given a file Uri. getCropImageIntent then repoints mTempFile
							// at the crop output, so this temp copy is not the file that gets
							// uploaded.
							mTempFile = FileUtil.createFile(Environment.getExternalStorageDirectory() + AsyncImageLoader.STORE_CACHE_IMAGE_PATH + "temp.jpg");
							FileUtil.saveStream2File(getContentResolver().openInputStream(mTempUri),mTempFile.getAbsolutePath());
							doCropPhoto(Uri.fromFile(mTempFile));
						}
					} catch (Exception e) {
				}
				break;
			case PHOTO_PICKED_WITH_CAMERA_DATA:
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
				if (resultCode == RESULT_OK) {
					try {
						// The camera has already written into mCurrentPhotoFile through
						// EXTRA_OUTPUT, so the crop starts from that file.
						doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case PHOTO_CROP_REQUEST:
				if (resultCode == RESULT_OK && data != null) {
					try {
						// mTempFile now names the crop output set in getCropImageIntent. The 200
						// by 200 decode only feeds the on-screen preview; uploadImage is given the
						// file path, not this bitmap.
						mBitmap = BitmapUtils.decodeFile(mTempFile.getAbsolutePath(), 200, 200);
						civAvatar.setImageBitmap(mBitmap);
						 List<String> list = new ArrayList<String>();
						 list.add(mTempFile.getAbsolutePath());
						 uploadImage(list);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}
	
	protected void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();
			// Creating the empty file first gives the camera an existing target for EXTRA_OUTPUT.
			// Its Uri is set in getTakePickIntent.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			mCurrentPhotoFile.createNewFile();
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// With EXTRA_OUTPUT set, the capture is written to f, and onActivityResult reads it back
		// from mCurrentPhotoFile.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The name has one-second resolution, so two captures within the same second get the same
		// file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	protected void doPickPhotoFromGallery() {
		try {
			final Intent intent = getPhotoPickIntent();
			// If no app can handle the pick intent, the exception is caught and the tap has no
			// effect.
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (final ActivityNotFoundException e) {
		}
	}

	public Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		// Any image type is accepted; the copy step in onActivityResult saves it under a .jpg name
		// either way.
		intent.setType("image/*");
		return intent;
	}
	
	public Intent getCropImageIntent(Uri photoUri) {
		Intent intent = null;
		try {
			// Sets mTempFile as a side effect, which PHOTO_CROP_REQUEST later relies on. Any
			// earlier crop.jpg is deleted and recreated, so each crop starts from an empty output
			// file.
			mTempFile = new File(Environment.getExternalStorageDirectory() + AsyncImageLoader.STORE_CACHE_IMAGE_PATH, "crop.jpg");
			File mParentFile = new File(mTempFile.getParent());
			if (!mParentFile.exists()) {
				mParentFile.mkdirs();
			}
			if (mTempFile.exists()) {
				mTempFile.delete();
			}
			mTempFile.createNewFile();
			intent = new Intent("com.android.camera.action.CROP", null);
			intent.setDataAndType(photoUri, "image/*");

			intent.putExtra("crop", "true");
			// Equal aspect values keep the crop box square.
			intent.putExtra("aspectX", 1); // 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("nofacedetection", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));// 图片输出地址
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when the file setup throws before the intent is built.
		return intent;
	}

	private void doCropPhoto(Uri uri) {
		try {
			final Intent intent = getCropImageIntent(uri);
			// Any failure to start the crop, including a null intent, is caught here and the chain
			// stops without a message.
			startActivityForResult(intent, PHOTO_CROP_REQUEST);
		} catch (Exception e) {
		}
	}
	
	private void uploadImage(final List<String> picList){
		new SingleTask(){

			@Override
			public void onRun() {
				// The upload reports back through getPicUrl rather than a return value. Only a
				// successful reply with at least one URL goes on to the avatar update, and its
				// first entry is used; any other reply ends the chain silently.
				HttpUtils.uploadPicCraftsman(picList, new UploadPicInterface(){

					@Override
					public void getPicUrl(UpLoadImageReturn mReturn) {
						if(mReturn != null){
							if(mReturn.getSuccess() && mReturn.getData().size() > 0){
								mAvatarString = mReturn.getData().get(0);
								uploadToAvatar(mAvatarString);
							}
						}
						
					}});
				}}.execute();
	}
	
	private void updateMemberBaseInfo(){
		new UiTask(){

			@Override
			public void onRun() {
				// The post is built inside onRun, so it reads the values the fields hold when the
				// task runs.
				UpdateMemberBaseInfoPost post = new UpdateMemberBaseInfoPost();
				post.setUid(User.getInstance().getUid());
				post.setCompanyProfile(tvInterduce.getText().toString());
				post.setIphone(tvPhone.getText().toString());
				// The picker text is split on commas. Three parts fill province, city and region
				// in that order, two parts leave region empty, and any other count sends all three
				// empty. For example "a,b,c" gives province "a", city "b" and region "c".
				if(tvAddress.getText().toString().split(",").length == 3){
					post.setProvince(tvAddress.getText().toString().split(",")[0]);
					post.setCity(tvAddress.getText().toString().split(",")[1]);
					post.setRegion(tvAddress.getText().toString().split(",")[2]);
				}else if(tvAddress.getText().toString().split(",").length == 2){
					post.setProvince(tvAddress.getText().toString().split(",")[0]);
					post.setCity(tvAddress.getText().toString().split(",")[1]);
					post.setRegion("");
				}else{
					post.setCity("");
					post.setProvince("");
					post.setRegion("");
				}
				// The contact name is sent as the user name field of the post.
				post.setUserName(tvContectName.getText().toString());
				// Cleared first, so a call that throws leaves null rather than an earlier result.
				uploadInfoReturn = null;
				try {
					uploadInfoReturn = HttpUtils.updateMemberBaseInfo(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onUiRun() {
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(BusinessBaseInfoActivity.this,BusinessBaseInfoActivity.this.getString(R.string.error_code_message_network_exception));
				} else if (null == uploadInfoReturn) {
					Utils.showToast(BusinessBaseInfoActivity.this,BusinessBaseInfoActivity.this.getString(R.string.error_code_message_unknown));
				} else if (uploadInfoReturn.getSuccess()) {
					// A success only shows a toast; the views already hold the saved values, so
					// nothing is reloaded.
					Utils.showToast(BusinessBaseInfoActivity.this,"修改成功");
				} else {
					String message = ErrorMessageUtils.getErrorMessage(BusinessBaseInfoActivity.this,uploadInfoReturn.getResultCode(), uploadInfoReturn.getResultMsg());
					Utils.showToast(BusinessBaseInfoActivity.this, message);
				}
			}}.execute();
	}
	
	private void uploadToAvatar(final String avatar){
		// Runs as the last step of the avatar chain, after the image upload has produced a URL.
		new UiTask(){

			@Override
			public void onRun() {
				UploadToAvatarPost post = new UploadToAvatarPost();
				post.setUid(User.getInstance().getUid());
				post.setAvatar(avatar);
				// Cleared first, so a call that throws leaves null rather than an earlier result.
				uploadAvatarReturn = null;
				try {
					uploadAvatarReturn = HttpUtils.uploadToAvatar(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onUiRun() {
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(BusinessBaseInfoActivity.this,BusinessBaseInfoActivity.this.getString(R.string.error_code_message_network_exception));
				} else if (null == uploadAvatarReturn) {
					Utils.showToast(BusinessBaseInfoActivity.this,BusinessBaseInfoActivity.this.getString(R.string.error_code_message_unknown));
				} else if (uploadAvatarReturn.getSuccess()) {
					// The preview bitmap was already shown before the upload, so success only
					// needs a toast here.
					Utils.showToast(BusinessBaseInfoActivity.this,"头像上传成功");
					
				} else {
					String message = ErrorMessageUtils.getErrorMessage(BusinessBaseInfoActivity.this,uploadAvatarReturn.getResultCode(), uploadAvatarReturn.getResultMsg());
					Utils.showToast(BusinessBaseInfoActivity.this, message);
				}
			}}.execute();
	}
}
