/*
 * Shows a merchant's company profile loaded from the server and lets the user unlock and edit the
 * intro, contact name, phone and address, then submit the edits back. It also replaces the avatar.
 * onCreate binds the views, builds the address picker and starts a UiTask. That task's onRun fills
 * baseInfoReturn off the UI thread, and its onUiRun hands the result to setUIData. An avatar
 * change runs through a chain of activity results: the picker screen chooses gallery or camera,
 * either path ends in a crop into mTempFile, and the crop result is shown, uploaded by
 * uploadImage, and its returned URL saved by uploadToAvatar. mTempFile and mCurrentPhotoFile carry
 * state between those separate results.
 */
package com.galtevio.goodcraftsman.ui.activity.customer;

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
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 公司基本信息
 */
public class CompanyBaseInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell results apart; each must differ from the
     * others and from REQUEST_CHANGE_ICON.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;
    private static final int PHOTO_CROP_REQUEST = 3024;
    /**
     * Camera output folder under external storage; doTakePhoto creates it before making the photo
     * file inside it.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private static final int REQUEST_CHANGE_ICON = 101; //修改头像请求码
    /**
     * Built once in onCreate; its callback writes the picked address into tvAddress.
     */
    private AddressPickerPopWindow addressPopWindow;

    private TextView tvEditAble, tvAddress, tvModifyName, tvModifyPhone, tvModifyAddress;
    private EditText tvContectName, tvPhone;
    private RelativeLayout rlCommentmanager, rlSuccessCase, rlContect, rlSkill;
    private CircleImageView civAvatar;
    private TextView tvName, tvId, tvZhuceTime, tvProjectNum, tvWorkerNum, tvNext;
    private EditText tvInterduce;
    /**
     * Result holders start as empty objects rather than null. Each is overwritten inside a
     * worker-thread onRun and read in the matching onUiRun. If the HTTP call throws, the field
     * keeps whatever value it held before.
     */
    private GetMemberBaseInfoReturn baseInfoReturn = new GetMemberBaseInfoReturn();
    private UpLoadImageReturn uploadImageReturn = new UpLoadImageReturn();
    private BaseReturn uploadReturn = new BaseReturn();
    BaseReturn uploadInfoReturn = new BaseReturn();
    private BaseReturn uploadAvatarReturn = new BaseReturn();
    /**
     * Set by doTakePhoto and read back when the CAMERA_WITH_DATA result arrives.
     */
    private File mCurrentPhotoFile;
    /**
     * Reused across steps: it first points at the gallery copy temp.jpg, then getCropImageIntent
     * repoints it at crop.jpg, and the crop result is read from there.
     */
    private File mTempFile;
    private Bitmap mBitmap;
    /**
     * First URL returned by the image upload, passed on to uploadToAvatar.
     */
    private String mAvatarString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_baseinfo_activity);
        // Views are bound before the picker and the fetch, because the picker callback and
        // setUIData write into those views.
        initView();
        initAddressPopWindow();
        getMemberBaseInfo();
    }

    /**
     * 初始化选择地址的PopWindow
     */
    private void initAddressPopWindow() {
        addressPopWindow = new AddressPickerPopWindow(CompanyBaseInfoActivity.this);
        //把回调接口传入，这样才能在回调中做事
        addressPopWindow.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface() {
            @Override
            public void addressCallBackInterface(String address) {
                tvAddress.setText(address);
            }
        });
    }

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
        // The intro starts read-only until tvEditAble unlocks it.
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
        // Android's setOnClickListener marks a view clickable, so clickability is turned off after
        // the listener is set. The address picker then opens only once tvModifyAddress has
        // unlocked it.
        tvAddress.setClickable(false);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext:
                // Submits only when phone, intro and name are all non-empty; the address is not
                // checked.
                if (CheckUploadData()) {
                    updateMemberBaseInfo();
                }
                break;
            case R.id.civBusiness: //修改头像
                Intent intent = new Intent(this, PoPictureChangeIconActivity.class);
                startActivityForResult(intent, REQUEST_CHANGE_ICON);
                break;
            case R.id.tvModifyName://修改姓名
                // Each modify label toggles its field between locked and editable, using the
                // enabled state as the toggle's state. The label takes the first color when locked
                // and the second when editable.
                if (tvContectName.isEnabled()) {
                    tvContectName.setFocusable(false);
                    tvContectName.setEnabled(false);
                    tvModifyName.setTextColor(Color.parseColor("#757b80"));
                } else {
                    tvContectName.setFocusable(true);
                    tvContectName.setEnabled(true);
                    tvContectName.isFocusable();
                    tvModifyName.setTextColor(Color.parseColor("#c59b6b"));
                }
                break;
            case R.id.tvModifyPhone://修改电话号码
                if (tvPhone.isEnabled()) {
                    tvPhone.setFocusable(false);
                    tvPhone.setEnabled(false);
                    tvModifyPhone.setTextColor(Color.parseColor("#757b80"));
                } else {
                    tvPhone.setFocusable(true);
                    tvPhone.setEnabled(true);
                    tvPhone.isFocusable();
                    tvModifyPhone.setTextColor(Color.parseColor("#c59b6b"));
                }
                break;
            case R.id.tvModifyAddress://修改地址
                // The address uses clickability rather than enabled as its toggle, because its
                // value comes from the picker popup instead of typing.
                if (tvAddress.isClickable()) {
                    tvAddress.setClickable(false);
                    tvModifyAddress.setTextColor(Color.parseColor("#757b80"));
                } else {
                    tvAddress.setClickable(true);
                    tvModifyAddress.setTextColor(Color.parseColor("#c59b6b"));
                }
                break;
            case R.id.tvAddress://选择地址
                // Reached only while tvAddress is clickable, that is, after the address toggle has
                // been switched on.
                showAddressSelectDialog();
                break;
            case R.id.rlCommentmanager://查看评论
                Intent intentsee = new Intent(CompanyBaseInfoActivity.this, BaseInfoSeeCommentActivity.class);
                startActivity(intentsee);
                break;
            case R.id.rlSuccessCase://成功案例
                Intent intentcase = new Intent(CompanyBaseInfoActivity.this, BaseInfoSuccessCaseActivity.class);
                startActivity(intentcase);
                break;
            case R.id.rlSkill://行业、经营范围
                Intent intenskill = new Intent(CompanyBaseInfoActivity.this, BaseInfoSkillActivity.class);
                startActivity(intenskill);
                break;
            case R.id.rlContect://个人信息
                Intent intentContect = new Intent(CompanyBaseInfoActivity.this, BaseInfoContectActivity.class);
                startActivity(intentContect);
                break;
            case R.id.tvEditAble:
                // Same toggle pattern as the name and phone, applied to the company intro.
                if (tvInterduce.isEnabled()) {
                    tvInterduce.setEnabled(false);
                    tvEditAble.setTextColor(Color.parseColor("#757b80"));
                } else {
                    tvInterduce.setEnabled(true);
                    tvInterduce.isFocusable();
                    tvEditAble.setTextColor(Color.parseColor("#c59b6b"));
                }
                break;
        }
    }

    /**
     * 数据校验,提交数据
     *
     * @return 校验成功 true
     */
    private boolean CheckUploadData() {
        // Fields are checked in the order phone, intro, name, and only the first empty one gets a
        // toast. For example, with both phone and name empty, only the phone message appears.
        boolean checkresult = false;
        // 手机号检测
        if (TextUtils.isEmpty(tvPhone.getText().toString())) {
            Utils.showToast(this, "电话号码不能为空");
        } else if (TextUtils.isEmpty(tvInterduce.getText().toString())) {
            Utils.showToast(this, "介绍不能为空");
        } else if (TextUtils.isEmpty(tvContectName.getText().toString())) {
            Utils.showToast(this, "姓名不能为空");
        } else {
            checkresult = true;
        }
        return checkresult;
    }

    /**
     * 显示地址选择框
     */
    private void showAddressSelectDialog() {
        // Dims the activity window to half alpha while the picker is up. The dismiss listener
        // restores alpha to 1, and it is set again on each show.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        addressPopWindow.showAtLocation((View) findViewById(R.id.tvAddress), Gravity.BOTTOM, 0, 0);
        addressPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /***
     * 获取基本资料----商家
     */
    private void getMemberBaseInfo() {
        // onRun blocks on the HTTP request off the UI thread using the stored uid; onUiRun then
        // runs on the UI thread. The network check happens after the request, so being offline
        // only changes which toast is shown.
        new UiTask() {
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

            @Override
            public void onUiRun() {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(CompanyBaseInfoActivity.this, getString(R.string.error_code_message_network_exception));
                    return;
                }
                // A null reply leaves the views as laid out and shows no message.
                if (baseInfoReturn == null) {//服务器返回错误
                    return;
                }
                // On success the whole reply is handed to setUIData; otherwise the result code and
                // message are turned into a toast text by ErrorMessageUtils.
                if (baseInfoReturn.getSuccess() == true) {
                    setUIData(baseInfoReturn);
                } else {
                    String message = ErrorMessageUtils.getErrorMessage(CompanyBaseInfoActivity.this, baseInfoReturn.getResultCode(), baseInfoReturn.getResultMsg());
                    Utils.showToast(CompanyBaseInfoActivity.this, message);
                }
            }
        }.execute();
    }

    /***
     * 个人信息赋值--商家
     *
     * @param baseInfoReturns 基本资料
     */
    private void setUIData(GetMemberBaseInfoReturn baseInfoReturns) {
        // Every value is read from getData(). The avatar URL is loaded asynchronously into
        // civAvatar by Universal Image Loader with the avatar options.
        ImageLoader.getInstance().displayImage(baseInfoReturns.getData().getUserAvator(), civAvatar,
                ImageLoadOptions.getOptionsAvatar(), ImageLoadOptions.getImageLoadigListener());// 头像
        tvName.setText(baseInfoReturns.getData().getUserName());// 名称
        tvId.setText("ID:" + baseInfoReturns.getData().getUserId());// ID
        tvProjectNum.setText(baseInfoReturns.getData().getProjectCount() + "个");// 在建工程
        tvWorkerNum.setText(baseInfoReturns.getData().getWorkerCount() + "人");// 工人数量
        if (!TextUtils.isEmpty(baseInfoReturns.getData().getCompanypProfile())) {// 公司介绍
            // 时间格式的转变
            long currentTime = System.currentTimeMillis();
            long registerTime = Long.parseLong(baseInfoReturns.getData().getRegistrationTime());
            long zhuceTime = currentTime - registerTime;
        }
        tvInterduce.setText(baseInfoReturns.getData().getCompanypProfile());
        tvContectName.setText(baseInfoReturns.getData().getContacts());// 联系人
        tvPhone.setText(baseInfoReturns.getData().getIphone());// 电话号码
        // The address shows the tree path text; on save this same text is split on commas into
        // province, city and region.
        tvAddress.setText(baseInfoReturns.getData().getAddress().getTreePathCh());//地址
    }

    /***
     * 获取头像显示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, is dropped before the request code is
        // looked at.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // The gallery returns a content Uri. Its stream is copied into temp.jpg under the
            // image cache path so the crop step gets a file Uri. Any exception is swallowed,
            // leaving the avatar unchanged with no message.
            case PHOTO_PICKED_WITH_DATA: {
                // 调用Gallery返回的
                try {
                    if (data != null) {
                        Uri mTempUri = data.getData();
                        if (mTempUri != null) {
                            mTempFile = FileUtil.createFile(Environment.getExternalStorageDirectory()
                                    + AsyncImageLoader.STORE_CACHE_IMAGE_PATH + "temp.jpg");
                            InputStream inputStream = getContentResolver().openInputStream(mTempUri);
                            FileUtil.saveStream2File(inputStream, mTempFile.getAbsolutePath());
                            doCropPhoto(Uri.fromFile(mTempFile));
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            case PHOTO_PICKED_WITH_CAMERA_DATA: {
                try {
                    // Decodes mTempFile at full size, shows it and uploads that file path.
                    mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
                    civAvatar.setImageBitmap(mBitmap);
                    List<String> list = new ArrayList<String>();
                    list.add(mTempFile.getAbsolutePath());
                    uploadImage(list);
                } catch (Exception e) {
                }
            }
            break;
            case CAMERA_WITH_DATA: {
                if (resultCode == RESULT_OK) {
                    try {
                        // The camera wrote the full photo into mCurrentPhotoFile through
                        // EXTRA_OUTPUT, so the crop reads from that file rather than from data.
                        doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case PHOTO_CROP_REQUEST: {
                // The crop app writes into mTempFile, which is now crop.jpg, through EXTRA_OUTPUT.
                // The preview bitmap is decoded from that file with size arguments 200 by 200, and
                // the same file is uploaded.
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        mBitmap = BitmapUtils
                                .decodeFile(mTempFile.getAbsolutePath(), 200, 200);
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
            case REQUEST_CHANGE_ICON: {//修改头像
                if (resultCode == RESULT_OK) {
                    try {
                        // The picker screen returns the "changeicon" extra: 1 starts the gallery
                        // flow, 2 starts the camera flow, and any other value does nothing.
                        int returnresult = data.getExtras().getInt("changeicon");
                        if (returnresult == 1) {//相册
                            doPickPhotoFromGallery();
                        } else if (returnresult == 2) {//拍照相机
                            doTakePhoto();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /***
     * 获取头像显示-----拍照相机
     */
    protected void doTakePhoto() {
        try {
            // mkdirs does nothing when the folder already exists. The empty file is created before
            // the camera fills it. An IOException here means the camera is never launched.
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            mCurrentPhotoFile.createNewFile();
            final Intent intent = getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用当前时间给取得的图片命名
     *
     * @return String
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern gives fourteen digits to the second plus ".jpg", so two photos taken within
        // the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public static Intent getTakePickIntent(File f) {
        // EXTRA_OUTPUT asks the camera app to save the full image to the given file rather than
        // return it in the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /***
     * 获取头像----相册
     */
    protected void doPickPhotoFromGallery() {
        try {
            // Launch picker to choose a photo
            final Intent intent = getPhotoPickIntent();
            // If no app can handle the picker intent, the ActivityNotFoundException is swallowed
            // and nothing happens.
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
        }
    }

    /***
     * 获取头像----相册，跳转
     *
     * @return Intent 返回类型
     */
    public Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public Intent getCropImageIntent(Uri photoUri) {
        Intent intent = null;
        try {
            File mParentFile = null;
            // Repoints mTempFile at crop.jpg. Any old file is deleted and a new empty one created,
            // so the crop result read later is the fresh output.
            mTempFile = new File(Environment.getExternalStorageDirectory()
                    + AsyncImageLoader.STORE_CACHE_IMAGE_PATH, "crop.jpg");

            mParentFile = new File(mTempFile.getParent());
            if (!mParentFile.exists()) {
                mParentFile.mkdirs();
            }
            if (mTempFile.exists()) {
                mTempFile.delete();
            }
            mTempFile.createNewFile();
            // Requests a square crop, since aspectX and aspectY are both 1, with JPEG output
            // written to mTempFile. If any earlier step throws, the method returns null.
            intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(photoUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("nofacedetection", true); // no face detection
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    private void doCropPhoto(Uri uri) {
        try {
            // Launch gallery to crop the photo
            final Intent intent = getCropImageIntent(uri);
            // Any exception while building or launching the crop is caught here, and the avatar
            // flow ends silently.
            startActivityForResult(intent, PHOTO_CROP_REQUEST);
        } catch (Exception e) {
        }
    }

    /***
     * 上传图片文件，成功后用返回的图片路径更新头像
     *
     * @param picList 图片路径
     */
    private void uploadImage(final List<String> picList) {
        // SingleTask supplies only onRun, so there is no UI-thread step here. The callback takes
        // the first returned URL and chains uploadToAvatar, so a reply with ["u1","u2"] saves
        // "u1". A null reply, a failed reply or an empty list ends the flow with no message.
        new SingleTask() {
            @Override
            public void onRun() {
                HttpUtils.uploadPicCraftsman(picList,
                        new UploadPicInterface() {
                            @Override
                            public void getPicUrl(UpLoadImageReturn mReturn) {
                                if (mReturn != null) {
                                    if (mReturn.getSuccess() == true) {
                                        if (mReturn.getData().size() > 0) {
                                            mAvatarString = mReturn.getData().get(
                                                    0);
                                            uploadToAvatar(mAvatarString);
                                        }
                                    }
                                }
                            }
                        });
            }
        }.execute();
    }

    /***
     * 更新基本资料数据 ----商家
     */
    private void updateMemberBaseInfo() {
        new UiTask() {
            @Override
            public void onRun() {
                // The request is built from the current field text whether or not each field is
                // unlocked, with the uid taken from the User singleton.
                UpdateMemberBaseInfoPost post = new UpdateMemberBaseInfoPost();
                post.setUid(User.getInstance().getUid());
                post.setCompanyProfile(tvInterduce.getText().toString());
                post.setIphone(tvPhone.getText().toString());
                // The picker's text is split on commas with the first part used as province, the
                // second as city and the third as region. For example, "a,b,c" gives province "a",
                // city "b" and region "c".
                if (tvAddress.getText().toString().split(",").length == 3) {
                    post.setProvince(tvAddress.getText().toString().split(",")[0]);
                    post.setCity(tvAddress.getText().toString().split(",")[1]);
                    post.setRegion(tvAddress.getText().toString().split(",")[2]);
                } else if (tvAddress.getText().toString().split(",").length == 2) {
                    post.setProvince(tvAddress.getText().toString().split(",")[0]);
                    post.setCity(tvAddress.getText().toString().split(",")[1]);
                    post.setRegion("");
                } else {
                    post.setCity(""); //市
                    post.setProvince(""); //省
                    post.setRegion(""); //区
                }
                // The contact name is sent as the user name field.
                post.setUserName(tvContectName.getText().toString());
                try {
                    uploadInfoReturn = HttpUtils.updateMemberBaseInfo(post);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                // As in the fetch, network availability is checked only after the request has
                // already run.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(CompanyBaseInfoActivity.this, getString(R.string.error_code_message_network_exception));
                    return;
                }
                if (uploadInfoReturn.getSuccess()) {
                    Utils.showToast(CompanyBaseInfoActivity.this, "修改成功");
                } else {
                    String message = ErrorMessageUtils.getErrorMessage(CompanyBaseInfoActivity.this, uploadInfoReturn.getResultCode(), uploadInfoReturn.getResultMsg());
                    Utils.showToast(CompanyBaseInfoActivity.this, message);
                }
            }
        }.execute();
    }

    /***
     * 更新头像---商家
     *
     * @param avatar 头像地址
     */
    private void uploadToAvatar(final String avatar) {
        new UiTask() {
            @Override
            public void onRun() {
                UploadToAvatarPost post = new UploadToAvatarPost();
                post.setUid(User.getInstance().getUid());
                // Sends the uploaded image URL as the new avatar for this uid. civAvatar already
                // shows the local bitmap at this point, so only a toast reports the server
                // outcome.
                post.setAvatar(avatar);
                try {
                    uploadAvatarReturn = HttpUtils.uploadToAvatar(post);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(CompanyBaseInfoActivity.this, getString(R.string.error_code_message_network_exception));
                    return;
                }
                if (uploadAvatarReturn.getSuccess()) {
                    Utils.showToast(CompanyBaseInfoActivity.this, "头像上传成功");
                } else {
                    String message = ErrorMessageUtils.getErrorMessage(CompanyBaseInfoActivity.this, uploadAvatarReturn.getResultCode(), uploadAvatarReturn.getResultMsg());
                    Utils.showToast(CompanyBaseInfoActivity.this, message);
                }
            }
        }.execute();
    }
}
