/*
 * Collects the legal-representative or agent details for a company authentication and submits
 * them. The company data arrives as a serialized intent extra and fills the top fields. Tapping
 * one of three image slots records the slot in curPicType and opens a chooser, which leads either
 * to the gallery picker (answering through picCallBack) or to the camera (answering through
 * onActivityResult). Either way setCallBackPic previews the picture and uploads it on a background
 * task, and the returned URL is stored for that slot. Submitting checks the current mode, builds a
 * CompanyAuthPost on a background task and reports progress and outcome to the UI thread through
 * mHandler messages.
 */
package com.galtevio.goodcraftsman.ui.activity.authentication;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.CraftsmanApplication;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.interfaces.UploadPicInterface;
import com.galtevio.goodcraftsman.model.CompanyAuthDataModel;
import com.galtevio.goodcraftsman.okhttp.model.BaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.CompanyAuthPost;
import com.galtevio.goodcraftsman.okhttp.model.UpLoadImageReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.PoPictureChangeIconActivity;
import com.galtevio.goodcraftsman.ui.view.PhotoSelectActivity;
import com.galtevio.goodcraftsman.utils.AsyncImageLoader;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.MyDialogClickInterface;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.SelectPicUitls;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LegalPersonAuthActivity extends BaseActivity implements View.OnClickListener{
	
	//set pic of photoselectActivity
			PhotoSelectActivity.CallBackInterface picCallBack=new PhotoSelectActivity.CallBackInterface() {
				@Override
				public void callBackFunction(List<String> selectedPicture) {
					for(int i=0;i<selectedPicture.size();i++){
						System.out.println("list : "+selectedPicture);
					}
					// The slot comes from curPicType, read when the picker answers, so it still
					// holds the image tapped in onClick before the chooser opened.
					setCallBackPic(selectedPicture,curPicType);
				}
			};
	
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int CODE_SEND_SUCCESS = 3;
	private static final int CODE_SEND_FAIL = 4;
	private static final int ZHENG_MIAN_TYPE = 1;
	private static final int FAN_MIAN_TYPE = 2;
	private static final int SHOU_QUAN_SHU = 3;
	private static final int REQUEST_CHANGE_ICON = 102;
	private TextView tvLegelAuth,tvProxyAuth,tvAddress;
	private LinearLayout lllegelPersonal,llProxyPersonal;
	private ImageView ivZhengMian,ivFanMian,ivShouQuanShu,ivzhiyao;
	private TextView tvRelease ;
	private int curModel = 1 ;// 1 法人认证  2 代理认证
	private EditText etName,etPhone,etLegalName,etLegalPhone,etEmail,etDetailAddress;
	/**
	 * These are the what codes handled by mHandler, together with PERSONAL_AUTH_SUCCESS; they must
	 * stay distinct from one another because handleMessage switches on them.
	 */
	private static final int NOT_NETWORK = 5 ;
	private static final int SHOW_PROGRESS_DIALOG = 6 ;
	private static final int SHOW_TOAST_MESSAGE = 8 ;
	private static final int DISMISS_PROGRESS_DIALOG = 7 ;
	private static final int PERSONAL_HAVE_AUTH = 9 ;
	private CompanyAuthDataModel dataModel = new CompanyAuthDataModel();
	private File mTempFile;

	/**
	 * The camera target folder under external storage; doTakePhoto creates it on each call before
	 * creating the photo file inside it.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;
	private static final int PHOTO_CROP_REQUEST = 3024;
	/**
	 * Set by doTakePhoto before the camera starts and read back when CAMERA_WITH_DATA returns,
	 * since the camera writes to this path.
	 */
	private File mCurrentPhotoFile;
	private UpLoadImageReturn uploadImageReturn;
	private static final int PERSONAL_AUTH_SUCCESS = 1;
	private static final int LOGIN_FAIL = 2;
	private Dialog mProgressDialog;
	private BaseReturn companyAuthReturn = new BaseReturn();
	// Each holds the server URL of its picture once the upload succeeded, and is empty until then.
	private volatile String strZhengMian;
	private volatile String strFanMian;
	private volatile String strShouQuanShu;
	/**
	 * Records which slot the next picture goes to; onClick sets it before opening the chooser.
	 */
	private int curPicType = ZHENG_MIAN_TYPE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legal_person_auth_activity);
		// This replaces the default model, so the intent must carry "companyData": setTopUI and
		// the submit task both read it.
		dataModel = (CompanyAuthDataModel) getIntent().getSerializableExtra("companyData");
		// Gallery picks come back only through this callback, because doPickPhotoFromGallery uses
		// startActivity rather than startActivityForResult.
		registPicCallBack();
		initView();
	}
	
	private void registPicCallBack()
	{
		PhotoSelectActivity p=new PhotoSelectActivity();
		p.rigisterOnclick(picCallBack); 
	}
	private void initView() {
		setTitle("法人认证");
		tvLegelAuth = (TextView) findViewById(R.id.tvLegelAuth);
		tvProxyAuth = (TextView) findViewById(R.id.tvProxyAuth);
		lllegelPersonal = (LinearLayout) findViewById(R.id.lllegelPersonal);
		llProxyPersonal = (LinearLayout) findViewById(R.id.llProxyPersonal);
		
		ivZhengMian = (ImageView) findViewById(R.id.ivZhengMian);
		ivFanMian = (ImageView) findViewById(R.id.ivFanMian);
		ivShouQuanShu = (ImageView) findViewById(R.id.ivShouQuanShu);
		
		tvRelease = (TextView) findViewById(R.id.tvRelease);
		
		etLegalName = (EditText) findViewById(R.id.etLegalName);
		etLegalPhone = (EditText) findViewById(R.id.etLegalPhone);
		etEmail = (EditText) findViewById(R.id.etEmail);
		
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		etDetailAddress = (EditText) findViewById(R.id.etDetailAddress);
		
		ivzhiyao = (ImageView) findViewById(R.id.ivzhiyao);
		
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		
		// The legal-person panel shows first, matching the initial curModel of 1.
		lllegelPersonal.setVisibility(View.VISIBLE);
		llProxyPersonal.setVisibility(View.GONE);
		
		tvLegelAuth.setOnClickListener(this);
		tvProxyAuth.setOnClickListener(this);
		ivZhengMian.setOnClickListener(this);
		ivFanMian.setOnClickListener(this);
		ivShouQuanShu.setOnClickListener(this);
		tvRelease.setOnClickListener(this);
		
		setTopUI();
				
	}
	private void setTopUI() {
		// The submit task takes company name, phone, email, address and license from dataModel,
		// not from these views, so edits to them are not sent.
		etName.setText(dataModel.getCompanyName());
		etPhone.setText(dataModel.getPhone());
		etEmail.setText(dataModel.getEmail());
		tvAddress.setText(dataModel.getAddress());
		etDetailAddress.setText(dataModel.getDetailAddress());
		ImageLoader.getInstance().displayImage(dataModel.getZhizhao(), ivzhiyao,ImageLoadOptions.getNoneOptions(),ImageLoadOptions.getImageLoadigListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.tvRelease :
			// Only the mode on screen is checked, but the post is built from every field, so
			// values entered in the other panel can still be sent.
			if(curModel == 1 )// 法人
			{
				if(checkLegal())
				{
					companyAuthThread();
				}
			} else if (curModel == 2){// 代理
				if(checkProxy())
				{
					companyAuthThread();
				}
			}
			break ;
		case R.id.tvLegelAuth:
			{
				// The selected tab gets the filled colour and the other tab is reset to white, so
				// exactly one tab looks active.
				curModel = 1 ;
				lllegelPersonal.setVisibility(View.VISIBLE);
				llProxyPersonal.setVisibility(View.GONE);
				tvLegelAuth.setBackgroundColor(Color.parseColor("#c49a6b"));
				tvLegelAuth.setTextColor(Color.parseColor("#ffffff"));
				tvProxyAuth.setBackgroundColor(Color.parseColor("#ffffff"));
				tvProxyAuth.setTextColor(Color.parseColor("#828488"));
			}
			break;
		case R.id.tvProxyAuth:
			{
				curModel = 2 ;
				lllegelPersonal.setVisibility(View.GONE);
				llProxyPersonal.setVisibility(View.VISIBLE);
				tvProxyAuth.setBackgroundColor(Color.parseColor("#c49a6b"));
				tvProxyAuth.setTextColor(Color.parseColor("#ffffff"));
				tvLegelAuth.setBackgroundColor(Color.parseColor("#ffffff"));
				tvLegelAuth.setTextColor(Color.parseColor("#828488"));				
			}
			break;
		case R.id.ivZhengMian:
			// Each image click only records the slot and opens the chooser; the picture itself
			// arrives later through picCallBack or onActivityResult.
			curPicType = ZHENG_MIAN_TYPE ;
			Intent intent1 = new Intent(LegalPersonAuthActivity.this,
					PoPictureChangeIconActivity.class);
			startActivityForResult(intent1, REQUEST_CHANGE_ICON);
			break ;
		case R.id.ivFanMian:
			curPicType = FAN_MIAN_TYPE ;
			Intent intent2 = new Intent(LegalPersonAuthActivity.this,
					PoPictureChangeIconActivity.class);
			startActivityForResult(intent2, REQUEST_CHANGE_ICON);
			break ;
		case R.id.ivShouQuanShu:
			curPicType = SHOU_QUAN_SHU ;
			Intent intent3 = new Intent(LegalPersonAuthActivity.this,
					PoPictureChangeIconActivity.class);
			startActivityForResult(intent3, REQUEST_CHANGE_ICON);
			break ;	
		}
		
	}
	
	protected boolean checkLegal() {
		// Only the first missing item is reported: for example, with the name empty and no
		// pictures, the user sees just the name toast.
		boolean isLegal = true;
		if(TextUtils.isEmpty(etLegalName.getText().toString()))
		{
			Utils.showToast(this, "请填写法人姓名");
			isLegal = false;
		} else if (TextUtils.isEmpty(etLegalPhone.getText().toString()))
		{
			Utils.showToast(this, "请填写联系电话");
			isLegal = false;
		} 
		else if (!(!TextUtils.isEmpty(strZhengMian) && !TextUtils.isEmpty(strFanMian)))
		{
			Utils.showToast(this, "请上传身份证图片");
			isLegal = false;
		}
		
		return isLegal;
	}

	protected boolean checkProxy() {
		boolean isLegal = true;
		// Agent mode requires only the authorization letter URL; the name and phone are not
		// checked here.
		if (TextUtils.isEmpty(strShouQuanShu))
		{
			Utils.showToast(this, "请上传代理书图片");
			isLegal = false;
		}
		return isLegal;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) 
		{
		case PHOTO_PICKED_WITH_DATA: {
			if (resultCode != RESULT_OK || data == null) {
				return;
			}

			try {
				Uri mTempUri = data.getData();
				if (mTempUri != null) {
					mTempFile = new File(Environment.getExternalStorageDirectory() + AsyncImageLoader.STORE_CACHE_IMAGE_PATH + "temp.jpg");
					// 文件夹不存在就创建
					File mParentFile = new File(mTempFile.getParent());
					if (!mParentFile.exists()) {
						mParentFile.mkdirs();
					}
					if (mTempFile.exists()) {
						mTempFile.delete();
					}
					mTempFile.createNewFile();
					
					SelectPicUitls.savaPhotoFromUriToFile(LegalPersonAuthActivity.this, mTempUri, mTempFile.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case CAMERA_WITH_DATA: // 照相的原始资源地址
		{
				try {
					if (resultCode == RESULT_OK) {
						//获取得到图片路径
						mTempFile = new File(mCurrentPhotoFile.getAbsolutePath());
						List<String> list = new ArrayList<String>();
						list.add(mTempFile.getAbsolutePath());
						setCallBackPic(list,curPicType);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			break;
		}
		case REQUEST_CHANGE_ICON: {// 设置图片返回

			try {
				// The chooser answers with the extra "changeicon": 1 opens the gallery, 2 the
				// camera, and any other value does nothing. Missing extras throw and are caught.
				int returnresult = data.getExtras().getInt("changeicon");
				if (returnresult == 1) {
					doPickPhotoFromGallery();
				} else if (returnresult == 2) {
					doTakePhoto();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		}
		}
	}

	
	
	
	/**
	 * 选择图库并且跳转图库
	 */
	protected void doPickPhotoFromGallery() {
		try {
			// One picture at most, which matches setCallBackPic using only the first entry.
			PhotoSelectActivity.setMaxPic(1);
			Intent intent = new Intent(this, PhotoSelectActivity.class);
			intent.putStringArrayListExtra("infoList", new ArrayList<String>());
			startActivity(intent);	
			
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用相机拍照
	 */
	protected void doTakePhoto() {
		try {
			// The file is created before the intent is built, so the camera writes into an
			// existing path kept in mCurrentPhotoFile.
			PHOTO_DIR.mkdirs();
			mCurrentPhotoFile = new File(PHOTO_DIR, SelectPicUitls.getPhotoFileName());
			mCurrentPhotoFile.createNewFile();
			Intent intent = SelectPicUitls.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Clears the URL of the slot named by type (1 front, 2 back, 3 authorization letter), shows a
	 * preview of the chosen path sampled to 300x300, then uploads it. Only the first entry of the
	 * list is used; an empty list throws.
	 */
	private void setCallBackPic(List<String> selectedPicture, int type) {
		List<String> uploadList = new ArrayList<String>();
		if(type == ZHENG_MIAN_TYPE)
		{
			strZhengMian = null;
			ivZhengMian.setImageBitmap(Utils.decodeSampledBitmapFromFileAdjustOritation(selectedPicture.get(0), 300, 300));
			uploadList.add(selectedPicture.get(0));
		} else if(type == FAN_MIAN_TYPE)
		{
			strFanMian = null;
			ivFanMian.setImageBitmap(Utils.decodeSampledBitmapFromFileAdjustOritation(selectedPicture.get(0), 300, 300));
			uploadList.add(selectedPicture.get(0));
		} else if(type == SHOU_QUAN_SHU)
		{
			strShouQuanShu = null;
			ivShouQuanShu.setImageBitmap(Utils.decodeSampledBitmapFromFileAdjustOritation(selectedPicture.get(0), 300, 300));
			uploadList.add(selectedPicture.get(0));
		}
		// The slot type is passed on as a value rather than read from curPicType later, so a
		// picture lands in the right slot even if another image is tapped during the upload.
		uploadImage(uploadList,type);
	}
	 private void uploadImage(final List<String> picList,final int type) {
			new SingleTask() {
				
				@Override
				public void onRun() {
					HttpUtils.uploadPicCraftsman(picList, new UploadPicInterface() {
					
						@Override
						public void getPicUrl(UpLoadImageReturn mReturn) {
							// A null or unsuccessful upload changes nothing, so the field stays
							// empty and the checks ask for the picture again.
							if (mReturn != null && mReturn.getSuccess()) {
								// The return goes through the shared field, and
								// dealUploadImageSuccess reads its data list right after it is
								// stored.
								uploadImageReturn = mReturn;
								dealUploadImageSuccess(type);
							}
						}
					});
				}
			}.execute();
		}
		/**
		 * Stores the first URL the server returned for the picture of the given type. An empty
		 * result list leaves the field empty.
		 */
		private void dealUploadImageSuccess(int type) {
			if(type == ZHENG_MIAN_TYPE )
			{
				if (uploadImageReturn.getData().size() > 0) {
					strZhengMian = uploadImageReturn.getData().get(0);
				}
			} else if(type == FAN_MIAN_TYPE )
			{
				if (uploadImageReturn.getData().size() > 0) {
					strFanMian = uploadImageReturn.getData().get(0);
				}
			} else if(type == SHOU_QUAN_SHU )
			{
				if (uploadImageReturn.getData().size() > 0) {
					strShouQuanShu = uploadImageReturn.getData().get(0);
				}
			}
			
		}
		private void companyAuthThread() {
			new SingleTask() {
				
				@Override
				public void onRun() {
					// With no network only the toast message is sent, so no progress dialog is
					// shown and no dismiss is needed.
					if(!NetworkUtil.isNetworkAvailable())
					{
						mHandler.sendEmptyMessage(NOT_NETWORK);
					} else {
						try {
							// The progress message goes out before the request and the dismiss
							// after it. The handler runs messages in order, so any result dialog
							// appears before the progress dialog closes.
							mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
							CompanyAuthPost post = new CompanyAuthPost();
							post.setAuthType(getAuthType());
							post.setUid(User.getInstance().getUid());
							post.setCompanyName(dataModel.getCompanyName());
							post.setCompanyContactNumber(dataModel.getPhone());
							post.setCompanyEmail(dataModel.getEmail());
							// 地址格式: 省,市,区
							String [] addressItem = dataModel.getAddress().split(",");
							post.setProvince(addressItem[0]);
							post.setCity(addressItem[1]);
							post.setRegion(addressItem[2]);
							post.setCompanyAddress(dataModel.getDetailAddress());
							post.setCompanyBusinesslicense(dataModel.getZhizhao());
							// Name and mobile always come from the legal-person fields, whichever
							// mode is shown.
							post.setName(etLegalName.getText().toString());
							post.setMobile(etLegalPhone.getText().toString());
							// Image fields are sent only when set; each is set only by a successful
							// upload, to the server URL.
							if(!TextUtils.isEmpty(strZhengMian))
							{
								post.setIdentityCard_1(strZhengMian);
							} 
							if(!TextUtils.isEmpty(strFanMian))
							{
								post.setIdentityCard_2(strFanMian);
							}
							if(!TextUtils.isEmpty(strShouQuanShu))
							{
								post.setAgentPersonCertificate(strShouQuanShu);
							}
							
							companyAuthReturn = HttpUtils.companyAuth(post);
							if (companyAuthReturn != null && companyAuthReturn.getSuccess()) {
								mHandler.sendEmptyMessage(PERSONAL_AUTH_SUCCESS);
							} else {
								// A result code of "1010" is shown as the already-authenticated
								// toast and the activity stays open; any other failure, or no
								// answer, shows the fail dialog, whose button finishes the activity.
								if(companyAuthReturn != null && companyAuthReturn.getResultCode().equals("1010"))
								{
									mHandler.sendEmptyMessage(PERSONAL_HAVE_AUTH);
								} else {
								
									// When there is no answer, both the code and the message
									// passed to ErrorMessageUtils are null.
									String message = ErrorMessageUtils.getErrorMessage(LegalPersonAuthActivity.this, companyAuthReturn == null ? null : companyAuthReturn.getResultCode(), companyAuthReturn == null ? null : companyAuthReturn.getResultMsg());
									Message msg = new Message();
									msg.what = SHOW_TOAST_MESSAGE;
									msg.obj = message;
									mHandler.sendMessage(msg);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This runs after the try on every path with a network, including
						// exceptions, so the progress dialog always closes.
						mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					}
					
				}
			}.execute();
		}
		private String getAuthType() {
			// The returned string encodes role and mode: role 1 in legal mode gives "0" and in
			// agent mode "1"; any other role gives "2" or "3" respectively.
			int userRole = User.getInstance().getUserRole();
			int type = 0; 
			if(userRole == 1)
			{
				type = curModel == 1 ? 0 : 1;
			} else
			{
				type = curModel == 1 ? 2 : 3;
			}
			return ""+type;
		}
		
		/**
		 * The handler is built during field initialization on the thread creating the activity, so
		 * the background tasks' messages run on that thread's looper and may touch views.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				
				case PERSONAL_HAVE_AUTH:
				{
					Utils.showToast(LegalPersonAuthActivity.this, "您已认证，无需重复认证");
				}
				break ;	
				case PERSONAL_AUTH_SUCCESS:
				{
					// The success dialog's button clears the activity stack through
					// CraftsmanApplication and then finishes this screen.
					DialogUitls.AuthSuccessDialog(LegalPersonAuthActivity.this, new MyDialogClickInterface() {
						
						@Override
						public void onClick() {
							CraftsmanApplication.removeAllActivity();
							LegalPersonAuthActivity.this.finish();
						}
					});
				}
				break ;
				case SHOW_PROGRESS_DIALOG: {
					// The dialog is created once and reused; the isShowing check keeps repeated
					// submits from showing it twice.
					if (mProgressDialog == null) {
						mProgressDialog = Utils.getProgressDialog(LegalPersonAuthActivity.this, "");
					}
					if (!mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
				}
					break;
				case DISMISS_PROGRESS_DIALOG: {
					// The null check covers a dismiss sent before any progress dialog was ever
					// created.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				}
					break;
				case SHOW_TOAST_MESSAGE: {
					// Despite its name, this message opens the fail dialog, whose button closes
					// the screen.
					DialogUitls.AuthFailDialog(LegalPersonAuthActivity.this, new MyDialogClickInterface() {
						
						@Override
						public void onClick() {
							LegalPersonAuthActivity.this.finish();
						}
					});
					break ;
				}
				case NOT_NETWORK: {
					Utils.showToast(LegalPersonAuthActivity.this, "网络未连接");
				}
					break;

				}
			};
		};

}
