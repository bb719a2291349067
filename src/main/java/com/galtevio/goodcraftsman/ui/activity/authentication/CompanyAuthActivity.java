/*
 * Collects a labour company's name, phone, email, address and business licence picture, then
 * passes them as a CompanyAuthDataModel to LegalPersonAuthActivity. Tapping the licence image
 * opens a chooser whose result starts either the photo picker, which returns its picture through
 * the callback registered in onCreate, or the camera, whose file comes back in onActivityResult.
 * Both routes end in setCallBackPic, which previews the picture and uploads it on a background
 * task. The upload callback stores the returned URL in strSendZhiZhao, and checkData refuses the
 * next step until that URL is set.
 */
package com.galtevio.goodcraftsman.ui.activity.authentication;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.CraftsmanApplication;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.interfaces.UploadPicInterface;
import com.galtevio.goodcraftsman.model.CompanyAuthDataModel;
import com.galtevio.goodcraftsman.okhttp.model.UpLoadImageReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.PoPictureChangeIconActivity;
import com.galtevio.goodcraftsman.ui.view.AddressPickerPopWindow;
import com.galtevio.goodcraftsman.ui.view.PhotoSelectActivity;
import com.galtevio.goodcraftsman.utils.AsyncImageLoader;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.LogUtils;
import com.galtevio.goodcraftsman.utils.SelectPicUitls;
import com.galtevio.goodcraftsman.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 劳务公司认证
 */
public class CompanyAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled only by checkData once every field passes, then sent whole as a Serializable extra.
     */
    private CompanyAuthDataModel dataModel = new CompanyAuthDataModel();
    private TextView tvNextStep;//下一步

    private ImageView ivZhiZhao;
    /**
     * Set from the first picked path in setCallBackPic, where it feeds both the preview and the
     * upload list.
     */
    private String strZhiZhao;     //营业执照path
    /**
     * Remote URL from a successful upload; it stays empty until then, which makes checkData refuse
     * to continue.
     */
    private String strSendZhiZhao; //营业执照uri
    private RelativeLayout rlAddress;
    private TextView tvAddress;//地址

    private EditText etName;//公司名字
    private EditText etPhone;//公司电话
    private EditText etEmail;
    private EditText etDetailAddress;

    private final static int YING_YE_ZHI_ZHAO = 1;
    /**
     * Request code for the chooser screen; its result extra changeicon selects gallery (1) or
     * camera (2).
     */
    private static final int REQUEST_CHANGE_ICON = 102;
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;
    /**
     * Request code for the camera intent; the photo is read back from mCurrentPhotoFile, not from
     * the result data.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int PHOTO_CROP_REQUEST = 3024;

    // 拍照照片的保存地址
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    // 拍照返回路径
    private File mCurrentPhotoFile;

    /**
     * 用于存放临时的文件
     */
    private File mTempFile;

    /**
     * Created once in initView and reused by each showAddressSelectDialog call; its callback
     * writes the chosen address into tvAddress.
     */
    private AddressPickerPopWindow addressPopWindow;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_auth_activity);
        CraftsmanApplication.addActivity(this);
        // The gallery route is started without a request code, so its picture arrives only through
        // picCallBack, which is registered here before any picker can open.
        registPicCallBack();
        initView();
    }

    private void initView() {
        setTitle("企业认证");
        tvNextStep = (TextView) findViewById(R.id.tvNextStep);
        ivZhiZhao = (ImageView) findViewById(R.id.ivZhiZhao);

        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
        tvAddress = (TextView) findViewById(R.id.tvAddress);

        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etDetailAddress = (EditText) findViewById(R.id.etDetailAddress);

        tvNextStep.setOnClickListener(this);
        ivZhiZhao.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        initAddressPopWindow();
    }

    private void registPicCallBack() {
        PhotoSelectActivity p = new PhotoSelectActivity();
        p.rigisterOnclick(picCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNextStep://下一步
                LogUtils.logDebug("alex : ivZhiZhao : " + strSendZhiZhao);
                // On any failed check, checkData has already shown a toast, so nothing else
                // happens here.
                if (checkData()) {

                    Intent intent = new Intent(this, LegalPersonAuthActivity.class);//劳务公司法人
                    Bundle bundle = new Bundle();
                    // The model goes under the key companyData; the receiving screen has to read
                    // that same key to get it.
                    bundle.putSerializable("companyData", dataModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            case R.id.rlAddress://选择地址
                showAddressSelectDialog();
                break;
            case R.id.ivZhiZhao://营业执照
                Intent intent2 = new Intent(this, PoPictureChangeIconActivity.class);
                // The chooser's answer is handled in onActivityResult under REQUEST_CHANGE_ICON.
                startActivityForResult(intent2, REQUEST_CHANGE_ICON);

                break;
        }
    }


    // 校验数据是否合法
    private boolean checkData() {
        // Checks run top to bottom and stop at the first failure, whose toast is the only one
        // shown; the model is written only when all seven checks pass, so a failed attempt leaves
        // it unchanged.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Utils.showToast(this, "请填写真实姓名");
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Utils.showToast(this, "请填写电话号");
        } else if (!etPhone.getText().toString().matches(getString(R.string.phone))) {
            Utils.showToast(this, "请填写正确的手机号");
        } else if (TextUtils.isEmpty(etEmail.getText().toString())) {
            Utils.showToast(this, "请填写邮箱");
        } else if (TextUtils.isEmpty(strSendZhiZhao)) {
            Utils.showToast(this, "请稍等，正在上传营业执照");
        } else if (TextUtils.isEmpty(tvAddress.getText().toString())) {
            Utils.showToast(this, "请填写地址");
        } else if (TextUtils.isEmpty(etDetailAddress.getText().toString())) {
            Utils.showToast(this, "请填写详细地址");
        } else {
            dataModel.setAddress(tvAddress.getText().toString());
            dataModel.setCompanyName(etName.getText().toString());
            dataModel.setDetailAddress(etDetailAddress.getText().toString());
            dataModel.setEmail(etEmail.getText().toString());
            dataModel.setPhone(etPhone.getText().toString());
            dataModel.setZhizhao(strSendZhiZhao);
            return true;
        }
        return false;
    }

    private void showAddressSelectDialog() {
        // Dims the activity window to half opacity while the picker is open; the dismiss listener
        // sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        addressPopWindow.showAtLocation((View) findViewById(R.id.rlAddress), Gravity.BOTTOM, 0, 0);

        // The listener is set after showing, and each call replaces the previous one with an
        // identical restore.
        addressPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });
    }

    private void initAddressPopWindow() {
        addressPopWindow = new AddressPickerPopWindow(this);
        addressPopWindow.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface() {

            @Override
            public void addressCallBackInterface(String address) {
                tvAddress.setText(address);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // Any exception inside, such as a null data intent on the chooser result or a null
            // mCurrentPhotoFile on the camera result, is caught and only printed.
            try {
                switch (requestCode) {
                    case REQUEST_CHANGE_ICON:
                        // Values other than 1 and 2 start nothing.
                        int returnresult = data.getExtras().getInt("changeicon");
                        if (returnresult == 1) {
                            // 相册
                            doPickPhotoFromGallery();
                        } else if (returnresult == 2) {
                            // 相机
                            doTakePhoto();
                        }
                        break;

                    // 从相册获取图片返回
                    case PHOTO_PICKED_WITH_DATA: {
                        if (resultCode == RESULT_OK && null != data) {

                            try {
                                Uri mTempUri = data.getData();
                                if (null != mTempUri) {
                                    // The picked content is copied into a fixed temp.jpg under the
                                    // image cache path, so each pick overwrites the previous copy.
                                    mTempFile = new File(
                                            Environment.getExternalStorageDirectory()
                                                    + AsyncImageLoader.STORE_CACHE_IMAGE_PATH + "temp.jpg");
                                    // Parent folders are created first, and an old file is deleted
                                    // and recreated empty before the copy.
                                    File mParentFile = new File(mTempFile.getParent());
                                    if (!mParentFile.exists()) {
                                        mParentFile.mkdirs();
                                    }
                                    if (mTempFile.exists()) {
                                        mTempFile.delete();
                                    }
                                    mTempFile.createNewFile();

                                    // 存储为文件
                                    SelectPicUitls.savaPhotoFromUriToFile(this, mTempUri, mTempFile.getAbsolutePath());

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    }
                    // 拍照获取返回
                    case CAMERA_WITH_DATA: {
                        if (resultCode == RESULT_OK) {


                            // The camera wrote into the file doTakePhoto created in this instance,
                            // so its path is wrapped into a one-item list for the shared preview
                            // and upload step.
                            mTempFile = new File(mCurrentPhotoFile.getAbsolutePath());

                            List<String> list = new ArrayList<String>();
                            list.add(mTempFile.getAbsolutePath());
                            setCallBackPic(list);

                        }
                        break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 从相册里面取相片
     */
    protected void doPickPhotoFromGallery() {
        try {
            PhotoSelectActivity.setMaxPic(1);
            // Started with startActivity rather than for a result, so the chosen paths come back
            // through picCallBack; the intent carries an empty infoList extra.
            Intent intent = new Intent(CompanyAuthActivity.this, PhotoSelectActivity.class);
            intent.putStringArrayListExtra("infoList", new ArrayList<String>());
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    protected void doTakePhoto() {
        try {

            // mkdirs returns false without failing when the folder already exists, so repeated
            // photos reuse it.
            PHOTO_DIR.mkdirs();

            // 临时文件名称
            mCurrentPhotoFile = new File(PHOTO_DIR, SelectPicUitls.getPhotoFileName());
            // The empty file is created before the camera starts; an IOException here skips
            // launching the camera.
            mCurrentPhotoFile.createNewFile();

            // 启动图像获取代码
            Intent intent = SelectPicUitls.getTakePickIntent(mCurrentPhotoFile);

            startActivityForResult(intent, CAMERA_WITH_DATA);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the paths chosen in PhotoSelectActivity and forwards them unchanged to
     * setCallBackPic; the loop only prints the list.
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
     * Expects at least one path and uses only the first; an empty list throws at list.get(0)
     * before any field changes.
     */
    private void setCallBackPic(List<String> list) {
        List<String> uploadList = new ArrayList<String>();
        strZhiZhao = list.get(0);
        // The URL of an earlier licence is dropped; only this picture's upload sets it again.
        strSendZhiZhao = null;
        // The preview appears before the upload starts, so the user sees the picture while
        // strSendZhiZhao is still empty.
        ivZhiZhao.setImageBitmap(Utils.decodeSampledBitmapFromFileAdjustOritation(strZhiZhao, 300, 300));
        uploadList.add(strZhiZhao);
        uploadImage(uploadList);
    }

    private void uploadImage(List<String> picList) {
        // The upload call runs in SingleTask's onRun; the result arrives later in getPicUrl, and
        // only a non-null successful return changes any state.
        new SingleTask() {
            public void onRun() {
                HttpUtils.uploadPicCraftsman(picList, new UploadPicInterface() {

                    @Override
                    public void getPicUrl(UpLoadImageReturn mReturn) {
                        // On failure nothing is stored, so strSendZhiZhao stays null and checkData
                        // keeps showing the wait toast.
                        if (mReturn != null && mReturn.getSuccess()) {
                            uploadImageReturn = mReturn;
                            dealUploadImageSuccess();
                        }

                    }
                });
            }
        }.execute();
    }

    /**
     * Last successful upload response, written by the upload callback just before
     * dealUploadImageSuccess reads it.
     */
    private UpLoadImageReturn uploadImageReturn;

    private void dealUploadImageSuccess() {
        // With data holding one URL, that URL becomes strSendZhiZhao; with empty data it stays
        // null, which keeps blocking the next step.
        if (uploadImageReturn.getData().size() > 0) {
            strSendZhiZhao = uploadImageReturn.getData().get(0);
        }
    }

}
