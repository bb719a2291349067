/*
 * Collects the details of a new project (name, address, dates, type, three yes/no flags, a main
 * picture and six groups of drawing pictures) and posts them to the server. Tapping a picture
 * group or the main picture stores its code in curModel and opens PoPictureChangeIconActivity. Its
 * result leads either to the gallery selector, which returns a list through picCallBack, or to the
 * camera, whose result arrives in onActivityResult. Both paths end in setCallBackPic, which
 * replaces the group's static list and uploads the whole group on a SingleTask;
 * dealUploadImageSuccess then writes the comma-joined server values into mDataModel. On release,
 * checkReleaseData copies the form into mDataModel and releaseProject posts it, reporting back
 * through mHandler.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.interfaces.UploadPicInterface;
import com.galtevio.goodcraftsman.model.ReleaseProjectDataModel;
import com.galtevio.goodcraftsman.okhttp.model.GetDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.ReleaseProjectPost;
import com.galtevio.goodcraftsman.okhttp.model.ReleaseProjectReturn;
import com.galtevio.goodcraftsman.okhttp.model.UpLoadImageReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.PicAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.SortAdapter;
import com.galtevio.goodcraftsman.ui.view.AddressPickerPopWindow;
import com.galtevio.goodcraftsman.ui.view.HorizontalListView;
import com.galtevio.goodcraftsman.ui.view.PhotoSelectActivity;
import com.galtevio.goodcraftsman.ui.view.ProjectYMDPickerPopWindow;
import com.galtevio.goodcraftsman.utils.AsyncImageLoader;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.SelectPicUitls;
import com.galtevio.goodcraftsman.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReleaseProjectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Codes for the six picture groups, stored in curModel. The camera branch of onActivityResult
	 * indexes the six lists with curModel - 1, so these must stay 1 to 6 in this order. For
	 * example, HlCaiLiaoModel = 4 gives index 3, which is caiLiaoPicList.
	 */
	private static final int HlPingMianModel = 1;
	private static final int HlLiMianModel = 2;
	private static final int HlPouMianModel = 3;
	private static final int HlCaiLiaoModel = 4;
	private static final int HlXiaoGuoModel = 5;
	private static final int HlShuoMingModel = 6;
	/**
	 * Main-picture code. It lies outside the 1 to 6 range, so the camera branch checks for it and
	 * does not index the group lists with it.
	 */
	private static final int MAINPICMODEL = 7;
	/**
	 * Message codes for mHandler. They share values with the picture-group codes, but they are
	 * only used as Message.what and never stored in curModel.
	 */
	private static final int RELEASE_SUCCESS = 1;
	private static final int RELEASE_FAIL = 2;
	private static final int SHOW_PROGRESS_DIALOG = 6;
	private static final int DISMISS_PROGRESS_DIALOG = 7;
	private static final int UPLOAD_IMAGE_SUCCESS = 8;
	private static final int UPLOAD_IMAGE_FAIL = 9;
	private static final int NOT_NETWORK = 5;

	/**
	 * Group that the next picked or taken photo belongs to. It is set just before the chooser
	 * opens and read when the result comes back, so every path that opens the chooser must set it
	 * first.
	 */
	private int curModel = HlPingMianModel;
	
	private TextView tvEndTime, tvStartTime, tvAddress, tvRelase,tvProjectType;
	private ImageView ivMainPic;
	private HorizontalListView hlPingMian, hlLiMian, hlPouMian, hlCaiLiao,
			hlXiaoGuo, hlShuoMing;
	private PicAdapter pingMianAdapter, liMianAdapter, pouMianAdapter,
			caiLiaoAdapter, xiaoGuoAdapter, shuoMingAdapter;
	List<String> provinceList = new ArrayList<String>();
	List<String> cityList = new ArrayList<String>();
	List<String> countyList = new ArrayList<String>();
	private int screenWidth;
	/**
	 * Static, so the lists outlive this activity instance and can be reached from other classes.
	 * clearData empties them in onCreate and after a successful release.
	 */
	public static ArrayList<String> pingmianPicList = new ArrayList<String>();
	public static ArrayList<String> limianPicList = new ArrayList<String>();
	public static ArrayList<String> pouMianPicList = new ArrayList<String>();
	public static ArrayList<String> caiLiaoPicList = new ArrayList<String>();
	public static ArrayList<String> xiaoGuoPicList = new ArrayList<String>();
	public static ArrayList<String> shuoMingPicList = new ArrayList<String>();
	/**
	 * Holds the local path of the chosen main picture until its upload succeeds. After that it
	 * holds the first server value for that picture.
	 */
	public static String mainPicString;
	private EditText etProjectName, etDetailAddress, etSpecNeed;
	private RelativeLayout rlStartTime, rlEndTime, rlAddress,rlProjectType, rlZhushu,
			rlDianti, rlZaoyin;
	private ImageView ivZhushu, ivDianti, ivZaoyin;
	
	/**
	 * Accumulates everything that is posted. onClick toggles the three flags,
	 * dealUploadImageSuccess sets the picture fields, and checkReleaseData sets the text fields.
	 */
	private ReleaseProjectDataModel mDataModel = new ReleaseProjectDataModel();
	/**
	 * Result of the latest successful upload. The upload callback assigns it and immediately reads
	 * it back in dealUploadImageSuccess.
	 */
	private UpLoadImageReturn uploadImageReturn = new UpLoadImageReturn();
	/**
	 * Filled by getProjectType. Its data backs the type list, and the item click looks up the
	 * chosen name by position in it.
	 */
	private GetDataReturn getProjectTypeReturn = new GetDataReturn(); 
	/**
	 * Stays null until the project types load successfully. Until then showProjectTypeWindows does
	 * nothing.
	 */
	private PopupWindow mProjectTypeWindow ;
	
	private AddressPickerPopWindow addressPopWindow;
	private ProjectYMDPickerPopWindow startDayPopWindow,endDayPopWindow;
	private Dialog mProgressDialog;
	
	/**
	 * The background tasks send codes here, so toasts, finish() and the dialog run on the thread
	 * that created the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The static lists are emptied before finishing, so the next instance of this screen
			// starts with no pictures.
			case RELEASE_SUCCESS:
				clearData();
				Utils.showToast(ReleaseProjectActivity.this, "发布成功");
				ReleaseProjectActivity.this.finish();
				break;
			case RELEASE_FAIL:
				Utils.showToast(ReleaseProjectActivity.this, "发布失败,请重试");
				break;
			case SHOW_PROGRESS_DIALOG:
				// The progress dialog is built on the first SHOW message and reused for every
				// later one.
				if(mProgressDialog==null){
					mProgressDialog=Utils.getProgressDialog(ReleaseProjectActivity.this, "");
				}
				if(!mProgressDialog.isShowing()){
					mProgressDialog.show();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				// Guarded because the dialog exists only after a SHOW message has been handled.
				if(mProgressDialog!=null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			default:
				break;
			}
		}
	};

	/**
	 * initView builds the adapters over the static lists before clearData empties them.
	 * registPicCallBack connects gallery results to setCallBackPic, and getProjectType starts
	 * loading the type list in the background.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_project_activity);
		initView();
		clearData();
		registPicCallBack();
		getProjectType();
	}

	private void initView() {
		setTitle("项目发布");
		rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		rlProjectType = (RelativeLayout) findViewById(R.id.rlProjectType);
		tvRelase = (TextView) findViewById(R.id.tvRelase);
		ivMainPic = (ImageView) findViewById(R.id.ivMainPic);
		tvProjectType = (TextView) findViewById(R.id.tvProjectType);
		
		etProjectName = (EditText) findViewById(R.id.etProjectName);
		etDetailAddress = (EditText) findViewById(R.id.etDetailAddress);
		etSpecNeed = (EditText) findViewById(R.id.etSpecNeed);

		rlZhushu = (RelativeLayout) findViewById(R.id.rlZhushu);
		rlDianti = (RelativeLayout) findViewById(R.id.rlDianti);
		rlZaoyin = (RelativeLayout) findViewById(R.id.rlZaoyin);
		rlStartTime = (RelativeLayout) findViewById(R.id.rlStartTime);
		rlEndTime = (RelativeLayout) findViewById(R.id.rlEndTime);
		ivZhushu = (ImageView) findViewById(R.id.ivZhushu);
		ivDianti = (ImageView) findViewById(R.id.ivDianti);
		ivZaoyin = (ImageView) findViewById(R.id.ivZaoyin);
		rlStartTime.setOnClickListener(this);
		rlEndTime.setOnClickListener(this);
		rlZhushu.setOnClickListener(this);
		rlDianti.setOnClickListener(this);
		rlZaoyin.setOnClickListener(this);
		rlAddress.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		rlProjectType.setOnClickListener(this);
		tvRelase.setOnClickListener(this);
		ivMainPic.setOnClickListener(this);
		// Users whose role is 2 get no release button, so they cannot submit from this screen.
		if(User.getInstance().getUserRole()==2){
			tvRelase.setVisibility(View.GONE);
		}

		initHorizontalListView();
		initAddressPopWindow();
		initStartDayPopWindow();
		initEndDayPopWindow();

	}
	
	
	/**
	 * The picked address goes into tvAddress. checkReleaseData later splits that text on commas
	 * and reads three parts from it.
	 */
	private void initAddressPopWindow(){
		addressPopWindow = new  AddressPickerPopWindow(this);
		addressPopWindow.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface() {
			
			@Override
			public void addressCallBackInterface(String address) {
				tvAddress.setText(address);
			}
		});
	}
	
	/**
	 * The start picker writes its text into tvStartTime, which checkReleaseData converts with
	 * Utils.parseDate.
	 */
	private void initStartDayPopWindow(){
		startDayPopWindow = new ProjectYMDPickerPopWindow(this);
		startDayPopWindow.RigisterTimeCallBack(new ProjectYMDPickerPopWindow.TimeCallBackInterface() {
			
			@Override
			public void setTime(String time) {
				System.out.println("time :" + time);
				tvStartTime.setText(time);
			}
		});
	}
	private void initEndDayPopWindow(){
		endDayPopWindow = new ProjectYMDPickerPopWindow(this);
		endDayPopWindow.RigisterTimeCallBack(new ProjectYMDPickerPopWindow.TimeCallBackInterface() {
			
			@Override
			public void setTime(String time) {
				System.out.println("time :" + time);
				tvEndTime.setText(time);
			}
		});
	}
	
	
	/**
	 * Measures the screen width and passes it to each PicAdapter. Each adapter is bound to one of
	 * the six static lists, and that same list object is passed again whenever the adapter is
	 * refreshed.
	 */
	private void initHorizontalListView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		hlPingMian = (HorizontalListView) findViewById(R.id.hlPingMian);
		hlLiMian = (HorizontalListView) findViewById(R.id.hlLiMian);
		hlPouMian = (HorizontalListView) findViewById(R.id.hlPouMian);
		hlCaiLiao = (HorizontalListView) findViewById(R.id.hlCaiLiao);
		hlXiaoGuo = (HorizontalListView) findViewById(R.id.hlXiaoGuo);
		hlShuoMing = (HorizontalListView) findViewById(R.id.hlShuoMing);
		pingMianAdapter = new PicAdapter(this, pingmianPicList, screenWidth, 0);
		hlPingMian.setAdapter(pingMianAdapter);
		liMianAdapter = new PicAdapter(this, limianPicList, screenWidth, 0);
		hlLiMian.setAdapter(liMianAdapter);
		pouMianAdapter = new PicAdapter(this, pouMianPicList, screenWidth, 0);
		hlPouMian.setAdapter(pouMianAdapter);
		caiLiaoAdapter = new PicAdapter(this, caiLiaoPicList, screenWidth, 0);
		hlCaiLiao.setAdapter(caiLiaoAdapter);
		xiaoGuoAdapter = new PicAdapter(this, xiaoGuoPicList, screenWidth, 0);
		hlXiaoGuo.setAdapter(xiaoGuoAdapter);
		shuoMingAdapter = new PicAdapter(this, shuoMingPicList, screenWidth, 0);
		hlShuoMing.setAdapter(shuoMingAdapter);
		
		Utils.closeSoftInput(this);

		setPicClickEvent();
	}

	/**
	 * For the start and end dates, both the row and its text view open the same picker.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvStartTime:
		case R.id.rlStartTime:
			showStartDaySelectDialog();
			break;
		case R.id.tvEndTime:
		case R.id.rlEndTime:
			showEndDaySelectDialog();
			break;
		case R.id.rlAddress:
			showAddressSelectDialog();
			break;
		case R.id.rlProjectType:
			showProjectTypeWindows();
			break;
		case R.id.tvRelase:
			// checkReleaseData copies values into mDataModel as it goes. A failed check can
			// therefore leave the fields before the first empty one already updated.
			if (checkReleaseData()) {
				releaseProject();
			} else {
				Utils.showToast(ReleaseProjectActivity.this, "请完善资料");
			}
			break;
		case R.id.rlZhushu:
			// Toggles between "1" and "0". Any value other than "1" becomes "1" on the first tap.
			// getHospice must return non-null here, or equals throws.
			if (mDataModel.getHospice().equals("1")) {
				mDataModel.setHospice("0");
				ivZhushu.setBackgroundResource(R.drawable.icon_select_not);
			} else {
				mDataModel.setHospice("1");
				ivZhushu.setBackgroundResource(R.drawable.icon_select);
			}
			break;
		case R.id.rlDianti:
			// Same toggle rule as the first flag, for the elevator flag.
			if (mDataModel.getElevator().equals("1")) {
				mDataModel.setElevator("0");
				ivDianti.setBackgroundResource(R.drawable.icon_select_not);
			} else {
				mDataModel.setElevator("1");
				ivDianti.setBackgroundResource(R.drawable.icon_select);
			}
			break;
		case R.id.rlZaoyin:
			// Same toggle rule, for the noise flag.
			if (mDataModel.getNoise().equals("1")) {
				mDataModel.setNoise("0");
				ivZaoyin.setBackgroundResource(R.drawable.icon_select_not);
			} else {
				mDataModel.setNoise("1");
				ivZaoyin.setBackgroundResource(R.drawable.icon_select);
			}
			break;
		case R.id.ivMainPic:
			// The main picture can be picked only while none has been uploaded; once one has,
			// further taps do nothing.
			if(TextUtils.isEmpty(mDataModel.getProjectMainPicture())){
				Intent intent = new Intent(ReleaseProjectActivity.this,
						PoPictureChangeIconActivity.class);
				curModel = MAINPICMODEL;
				startActivityForResult(intent, REQUEST_CHANGE_ICON);
			}
			
			break;
		}
	}
	
	/**
	 * Dims the window to half opacity while the picker is shown and restores full opacity when it
	 * is dismissed. With showAtLocation, the anchor view only supplies the window; the popup is
	 * placed at the bottom of that window.
	 */
	private void showAddressSelectDialog() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes(); 
        lp.alpha = 0.5f; 
        this.getWindow().setAttributes(lp);
        addressPopWindow.showAtLocation((View) findViewById(R.id.rlAddress), Gravity.BOTTOM, 0, 0);
        addressPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
            public void onDismiss() {  
            	  WindowManager.LayoutParams lp = getWindow().getAttributes(); 
                  lp.alpha = 1f; 
                  getWindow().setAttributes(lp);
            }  
        }); 
    }  

	private void showStartDaySelectDialog() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes(); 
        lp.alpha = 0.5f; 
        this.getWindow().setAttributes(lp);
        // Anchored to the same rlAddress view as the address picker. Only the window matters for
        // showAtLocation, so the popup still appears at the bottom.
        startDayPopWindow.showAtLocation((View) findViewById(R.id.rlAddress), Gravity.BOTTOM, 0, 0);
        startDayPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
            public void onDismiss() {  
            	  WindowManager.LayoutParams lp = getWindow().getAttributes(); 
                  lp.alpha = 1f; 
                  getWindow().setAttributes(lp);
            }  
        }); 
    }  
	private void showEndDaySelectDialog() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes(); 
        lp.alpha = 0.5f; 
        this.getWindow().setAttributes(lp);
        // Same dimming and placement as the start-date picker.
        endDayPopWindow.showAtLocation((View) findViewById(R.id.rlAddress), Gravity.BOTTOM, 0, 0);
        endDayPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
            public void onDismiss() {  
            	  WindowManager.LayoutParams lp = getWindow().getAttributes(); 
                  lp.alpha = 1f; 
                  getWindow().setAttributes(lp);
            }  
        }); 
    }  
	/**
	 * Each group's item tap records its group code before opening the chooser. The tapped position
	 * is ignored, so any item opens the chooser for the whole group.
	 */
	private void setPicClickEvent() {
		hlPingMian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReleaseProjectActivity.this,
						PoPictureChangeIconActivity.class);
				curModel = HlPingMianModel;
				startActivityForResult(intent, REQUEST_CHANGE_ICON);
			}
		});

		hlLiMian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReleaseProjectActivity.this,
						PoPictureChangeIconActivity.class);
				curModel = HlLiMianModel;
				startActivityForResult(intent, REQUEST_CHANGE_ICON);
			}
		});

		hlPouMian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReleaseProjectActivity.this,
						PoPictureChangeIconActivity.class);
				curModel = HlPouMianModel;
				startActivityForResult(intent, REQUEST_CHANGE_ICON);
			}
		});

		hlCaiLiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReleaseProjectActivity.this,
						PoPictureChangeIconActivity.class);
				curModel = HlCaiLiaoModel;
				startActivityForResult(intent, REQUEST_CHANGE_ICON);
			}
		});

		hlXiaoGuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReleaseProjectActivity.this,
						PoPictureChangeIconActivity.class);
				curModel = HlXiaoGuoModel;
				startActivityForResult(intent, REQUEST_CHANGE_ICON);
			}
		});

		hlShuoMing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReleaseProjectActivity.this,
						PoPictureChangeIconActivity.class);
				curModel = HlShuoMingModel;
				startActivityForResult(intent, REQUEST_CHANGE_ICON);
			}
		});

	}

	/**
	 * Only RESULT_OK results are handled. Any exception inside, such as a missing extra or a file
	 * error, is caught and printed, and the lists stay unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 页面选择返回
		if (resultCode == RESULT_OK) {
			try {
				int returnresult = 0;
				switch (requestCode) {
				// 从拍照或图库取得图片
				case REQUEST_CHANGE_ICON:
					// The chooser returns 1 for the gallery and 2 for the camera. Any other value
					// does nothing.
					returnresult = data.getExtras().getInt("changeicon");
					if (returnresult == 1) {
						doPickPhotoFromGallery();
					} else if (returnresult == 2) {
						doTakePhoto();
					}
					break;
				case PHOTO_PICKED_WITH_DATA:
					if (resultCode == RESULT_OK && data != null) {
						Uri mTempUri = data.getData();
						if(mTempUri != null) {
							// Copies the picked image into temp.jpg under the image cache path.
							// The parent folders are created first, and any older temp.jpg is
							// replaced. No picture list is changed in this branch.
							mTempFile = new File(Environment
									.getExternalStorageDirectory()
									+ AsyncImageLoader.STORE_CACHE_IMAGE_PATH + "temp.jpg");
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
					}
					break;
				case CAMERA_WITH_DATA:
					if (resultCode == RESULT_OK) {
						// mCurrentPhotoFile is the file created in doTakePhoto before the camera
						// was launched; the path is added after the pictures its group already
						// holds, since setCallBackPic replaces the whole group.
						mTempFile = new File(mCurrentPhotoFile.getAbsolutePath());
						List<String> list = new ArrayList<String>();
						// The main picture starts from an empty list, so the new photo is its only
						// item. For a group, say curModel 2 holding two paths, the list copies
						// limianPicList and ends with three paths.
						if (curModel != MAINPICMODEL) {
							list.addAll(Arrays.asList(pingmianPicList, limianPicList, pouMianPicList,
									caiLiaoPicList, xiaoGuoPicList, shuoMingPicList).get(curModel - 1));
						}
						list.add(mTempFile.getAbsolutePath());
						setCallBackPic(list);
					}
					break;
				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private static final int SELECT_PICTURE = 1;

	/**
	 * Passes the current group's list as "infoList" so the selector starts from the existing
	 * picks; the main picture gets an empty list. The selector is started without a request code,
	 * so its choice returns through picCallBack rather than onActivityResult.
	 */
	protected void doPickPhotoFromGallery() {
		try {
			Intent intent = new Intent(ReleaseProjectActivity.this,
					PhotoSelectActivity.class);
			if (curModel == HlPingMianModel) {
				intent.putStringArrayListExtra("infoList", pingmianPicList);
			} else if (curModel == HlLiMianModel) {
				intent.putStringArrayListExtra("infoList", limianPicList);
			} else if (curModel == HlPouMianModel) {
				intent.putStringArrayListExtra("infoList", pouMianPicList);
			} else if (curModel == HlCaiLiaoModel) {
				intent.putStringArrayListExtra("infoList", caiLiaoPicList);
			} else if (curModel == HlXiaoGuoModel) {
				intent.putStringArrayListExtra("infoList", xiaoGuoPicList);
			} else if (curModel == HlShuoMingModel) {
				intent.putStringArrayListExtra("infoList", shuoMingPicList);
			} else {
				intent.putStringArrayListExtra("infoList", new ArrayList<String>());
			}
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates an empty file in PHOTO_DIR, named by getPhotoFileName, and hands it to the camera
	 * intent. mCurrentPhotoFile must keep that file until the CAMERA_WITH_DATA result arrives. If
	 * createNewFile throws, the camera is not started.
	 */
	protected void doTakePhoto() {
		try {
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
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;
	private static final int PHOTO_CROP_REQUEST = 3024;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Request code for the chooser that decides between gallery and camera.
	 */
	private static final int REQUEST_CHANGE_ICON = 102;
	/**
	 * Computed once, when the class loads, from the external storage directory at that time.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() +  "/DCIM/Camera");
	private File mTempFile;
	private File mCurrentPhotoFile;

	
	/**
	 * Registers picCallBack through rigisterOnclick on a PhotoSelectActivity object created here.
	 * This callback is the route by which a selection made in the gallery selector reaches
	 * setCallBackPic.
	 */
	private void registPicCallBack() {
		PhotoSelectActivity photoSelectActivity = new PhotoSelectActivity();
		photoSelectActivity.rigisterOnclick(picCallBack);
	}

	/**
	 * Hands the selected list to setCallBackPic, which files it under whatever group curModel
	 * holds at that moment.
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

	/**
	 * Replaces the current group's list with the given list, refreshes its adapter and re-sets it
	 * on the view. It then uploads the whole group again, so the server values in mDataModel
	 * always cover every picture in the group; for example, three paths give one upload of three
	 * files. For the main picture only the first path is used: it is decoded at 300x300, shown and
	 * uploaded alone. An empty list in that case makes list.get(0) throw.
	 */
	private void setCallBackPic(List<String> list) {
		if (curModel == HlPingMianModel) {
			pingmianPicList.clear();
			pingmianPicList.addAll(list);
			pingMianAdapter.ReFlashPicAdapter(pingmianPicList);
			hlPingMian.setAdapter(pingMianAdapter);
			uploadImage(pingmianPicList,curModel);
		} else if (curModel == HlLiMianModel) {
			limianPicList.clear();
			limianPicList.addAll(list);
			liMianAdapter.ReFlashPicAdapter(limianPicList);
			hlLiMian.setAdapter(liMianAdapter);
			uploadImage(limianPicList,curModel);
		} else if (curModel == HlPouMianModel) {
			pouMianPicList.clear();
			pouMianPicList.addAll(list);
			pouMianAdapter.ReFlashPicAdapter(pouMianPicList);
			hlPouMian.setAdapter(pouMianAdapter);
			uploadImage(pouMianPicList,curModel);
		} else if (curModel == HlCaiLiaoModel) {
			caiLiaoPicList.clear();
			caiLiaoPicList.addAll(list);
			caiLiaoAdapter.ReFlashPicAdapter(caiLiaoPicList);
			hlCaiLiao.setAdapter(caiLiaoAdapter);
			uploadImage(caiLiaoPicList,curModel);
		} else if (curModel == HlXiaoGuoModel) {
			xiaoGuoPicList.clear();
			xiaoGuoPicList.addAll(list);
			xiaoGuoAdapter.ReFlashPicAdapter(xiaoGuoPicList);
			hlXiaoGuo.setAdapter(xiaoGuoAdapter);
			uploadImage(xiaoGuoPicList,curModel);
		} else if (curModel == HlShuoMingModel) {
			shuoMingPicList.clear();
			shuoMingPicList.addAll(list);
			shuoMingAdapter.ReFlashPicAdapter(shuoMingPicList);
			hlShuoMing.setAdapter(shuoMingAdapter);
			uploadImage(shuoMingPicList,curModel);
		}else if (curModel == MAINPICMODEL) {
			mainPicString = list.get(0);
			ivMainPic.setImageBitmap(Utils.decodeSampledBitmapFromFileAdjustOritation(mainPicString, 300, 300));
			List<String> mainPicList = new ArrayList<String>();
			mainPicList.add(mainPicString);
			uploadImage(mainPicList,curModel);
		}
	}


	/**
	 * Uploads on a SingleTask. The group code is passed as the final parameter type, so a later
	 * change to curModel cannot redirect the result. Only a non-null, successful return reaches
	 * dealUploadImageSuccess; anything else leaves mDataModel unchanged.
	 */
	private void uploadImage(final List<String> picList,final int type) {
		new SingleTask() {

			@Override
			public void onRun() {
				HttpUtils.uploadPicCraftsman(picList, new UploadPicInterface() {
					
					@Override
					public void getPicUrl(UpLoadImageReturn mReturn) {
						if(mReturn != null && mReturn.getSuccess()){
							uploadImageReturn = mReturn;
							dealUploadImageSuccess(type);
							mHandler.sendEmptyMessage(UPLOAD_IMAGE_SUCCESS);
						}else {
							mHandler.sendEmptyMessage(UPLOAD_IMAGE_FAIL);
						}
					}
				});
			}

		}.execute();

	}
	/**
	 * Requests the data for the code "ProjectType" in the background. The type popup is built only
	 * on success, so until then tapping the type row does nothing.
	 */
	private void getProjectType(){
		new SingleTask() {
			
			@Override
			public void onRun() {
				GetDataPost post = new GetDataPost();
				post.setCode("ProjectType");
				getProjectTypeReturn = HttpUtils.GetData(post);
				if(getProjectTypeReturn.getSuccess()){
					initProjectTypeWindows();

				}
			}
		}.execute();
	}
	

	/**
	 * Checks the fields in order and returns false at the first empty one. The address text is
	 * split on commas, so "A,B,C" sets province A, city B and region C.
	 */
	private boolean checkReleaseData() {
		// The main picture counts only once its upload has succeeded, never as a local path. This
		// then stores mainPicString itself, which overwrites the comma-joined value set in
		// dealUploadImageSuccess; both are the first server value when there is one item.
		if (TextUtils.isEmpty(mDataModel.getProjectMainPicture())) {
			return false;
		} else {
			mDataModel.setProjectMainPicture(mainPicString);
		}
		if (TextUtils.isEmpty(etProjectName.getText().toString())) {
			return false;
		} else {
			mDataModel.setProjectName(etProjectName.getText().toString());
		}
		if (TextUtils.isEmpty(tvAddress.getText().toString())) {
			return false;
		} else {
			String[] address = tvAddress.getText().toString().split(",");
			mDataModel.setProvince(address[0]);
			mDataModel.setCity(address[1]);
			mDataModel.setRegion(address[2]);

		}
		if (TextUtils.isEmpty(etDetailAddress.getText().toString())) {
			return false;
		} else {
			mDataModel.setAddress(etDetailAddress.getText().toString());
		}
		if (TextUtils.isEmpty(tvProjectType.getText().toString())) {
			return false;
		} else {
			mDataModel.setProjectType(tvProjectType.getText().toString());
		}
		if(TextUtils.isEmpty(tvStartTime.getText().toString())){
			return false;
		}else{
			System.out.println("tvEndTime.getText().toString()) : " + tvStartTime.getText().toString());
			System.out.println("tUtils.getDateFormat21(tvEndTime.getText().toString()):"+ Utils.parseDate(tvStartTime.getText().toString()));
			// The date text is turned into the value from Utils.parseDate and sent as a
			// string.
			mDataModel.setStartDate(Utils.parseDate(tvStartTime.getText().toString())+"");
		}
		
		if(TextUtils.isEmpty(tvEndTime.getText().toString())){
			return false;
		}else{
			System.out.println("tvEndTime.getText().toString()) : " + tvEndTime.getText().toString());
			System.out.println("tUtils.getDateFormat21(tvEndTime.getText().toString()):"+ Utils.parseDate(tvEndTime.getText().toString()));
			// The end date is converted the same way as the start date.
			mDataModel.setEndDate(Utils.parseDate(tvEndTime.getText().toString())+"");
		}
		// The special-needs text is required too. An empty remark blocks the release.
		if(TextUtils.isEmpty(etSpecNeed.getText().toString())){
			return false;
		}else{
			mDataModel.setRemark(etSpecNeed.getText().toString());
		}
		return true;
	}
	/**
	 * Writes the comma-joined server values for the uploaded group into its field in mDataModel.
	 * Each upload carries the whole group, so each call replaces the earlier value. For the main
	 * picture with data ["u1"], both mainPicString and the main-picture field become "u1".
	 */
	private void dealUploadImageSuccess(int type){
		if (type == HlPingMianModel) {
			mDataModel.setPlaneDrawing(getPicString(uploadImageReturn.getData()));
		}else if (type == HlLiMianModel) {
			mDataModel.setElevationDrawing(getPicString(uploadImageReturn.getData()));
		}else if (type == HlPouMianModel) {
			mDataModel.setProfileDrawing(getPicString(uploadImageReturn.getData()));
		}else if (type == HlCaiLiaoModel) {
			mDataModel.setMaterialTable(getPicString(uploadImageReturn.getData()));
		}else if (type == HlXiaoGuoModel) {
			mDataModel.setDesignSketch(getPicString(uploadImageReturn.getData()));
		}else if (type == HlShuoMingModel) {
			mDataModel.setDesignDescription(getPicString(uploadImageReturn.getData()));
		}else if (type == MAINPICMODEL) {
			mainPicString = uploadImageReturn.getData().get(0);
			mDataModel.setProjectMainPicture(getPicString(uploadImageReturn.getData()));
		}
	}
	
	/**
	 * Shows the type list centred over the window. It does nothing until initProjectTypeWindows
	 * has run.
	 */
	private void showProjectTypeWindows(){
		if(mProjectTypeWindow != null ){
			Drawable drawable = getResources().getDrawable(R.drawable.spinner_up1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mProjectTypeWindow.showAtLocation((View)findViewById(R.id.tvProjectType), Gravity.CENTER, 0, 0);
		}
	}
	/**
	 * Builds a ListView of the loaded type names inside a focusable popup. Tapping an item writes
	 * its name into tvProjectType, which checkReleaseData later sends as the project type, and
	 * then closes the popup.
	 */
	private void initProjectTypeWindows(){
		final ListView mListViewSort = new ListView(this);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mListViewSort.setLayoutParams(params);
		mListViewSort.setBackgroundResource(R.color.transparent_all);
		mListViewSort.setDividerHeight(2);
		mListViewSort.setSelector(R.color.transparent_all);
		mListViewSort.setDivider(getResources().getDrawable(R.drawable.line_friend));
		mListViewSort.setCacheColorHint(getResources().getColor(R.color.transparent_all));
		mListViewSort.setPadding(0, 8, 0, 0);
		mListViewSort.setAdapter(new SortAdapter(this, getProjectTypeReturn.getData()));
		mListViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				tvProjectType.setText(getProjectTypeReturn.getData().get(position).getName());
				mProjectTypeWindow.dismiss();
			}

		});
		mListViewSort.setFocusableInTouchMode(true);
		// The popup is half the display width, for example 540 pixels on a 1080-pixel-wide screen,
		// and as tall as its content.
		mProjectTypeWindow = new PopupWindow(mListViewSort,
				(getWindowManager().getDefaultDisplay().getWidth()/2), LinearLayout.LayoutParams.WRAP_CONTENT);
		mProjectTypeWindow.setFocusable(true);
		mProjectTypeWindow.update();
		mProjectTypeWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_sort_popup_bg1));
		mProjectTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Runs on a SingleTask. Without a network it only sends NOT_NETWORK. Otherwise it shows the
	 * dialog, copies mDataModel and the user's uid into a ReleaseProjectPost, sends it, and
	 * reports success or failure through mHandler.
	 */
	private void releaseProject() {

		new SingleTask() {

			@Override
			public void onRun() {
				if (!NetworkUtil.isNetworkAvailable()) {
					mHandler.sendEmptyMessage(NOT_NETWORK);
				} else {
					try {
						mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
						ReleaseProjectPost post = new ReleaseProjectPost();
						post.setUid(User.getInstance().getUid());
						post.setAddress(mDataModel.getAddress());
						post.setCity(mDataModel.getCity());
						post.setDesignDescription(mDataModel.getDesignDescription());
						post.setDesignSketch(mDataModel.getDesignSketch());
						post.setElevationDrawing(mDataModel.getElevationDrawing());
						post.setElevator(mDataModel.getElevator());
						post.setEndDate(mDataModel.getEndDate());
						post.setHospice(mDataModel.getHospice());
						post.setMaterialTable(mDataModel.getMaterialTable());
						post.setNoise(mDataModel.getNoise());
						post.setPlaneDrawing(mDataModel.getPlaneDrawing());
						post.setProfileDrawing(mDataModel.getProfileDrawing());
						post.setProjectMainPicture(mDataModel.getProjectMainPicture());
						post.setProjectName(mDataModel.getProjectName());
						post.setProjectType(mDataModel.getProjectType());
						post.setProvince(mDataModel.getProvince());
						post.setRegion(mDataModel.getRegion());
						post.setRemark(mDataModel.getRemark());
						post.setStartDate(mDataModel.getStartDate());
						ReleaseProjectReturn rReturn = HttpUtils.ReleaseProject(post);
						if (rReturn != null && rReturn.getSuccess()) {
							mHandler.sendEmptyMessage(RELEASE_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(RELEASE_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent after the try block, so the dialog is dismissed even when building or
					// sending the post throws.
					mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Empties the six static lists and resets mainPicString. mDataModel and the form views are
	 * left as they are.
	 */
	private void clearData() {
		pingmianPicList.clear();
		limianPicList.clear();
		pouMianPicList.clear();
		caiLiaoPicList.clear();
		xiaoGuoPicList.clear();
		shuoMingPicList.clear();
		mainPicString = "";
	}
	/**
	 * Joins the values with commas and no trailing comma, so ["a","b","c"] gives "a,b,c" and an
	 * empty list gives "". A null list throws.
	 */
	private String getPicString(List<String> picList){
		String picString = "";
		if(picList.size() > 0 ){
			picString = picList.get(0);
			if(picList.size() > 1){
				
				for(int i = 1 ; i < picList.size();i++){
					picString = picString+","+picList.get(i);
				}
			}
		}
		return picString;
	}

}
