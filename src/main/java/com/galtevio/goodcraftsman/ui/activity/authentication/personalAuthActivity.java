/*
 * Collects identity details and both sides of an ID card for one of four kinds of authentication,
 * chosen by the "authType" extra (1 when the extra is missing). onCreate reads the type, registers
 * the picture callback and builds the form, and setUIShow then hides or relabels rows for that
 * type. Tapping a card side records the side in curPicType and opens a chooser. The chooser's
 * answer starts either the gallery picker or the camera, and the chosen path ends in
 * setCallBackPic, which previews the image and uploads it on a background task to fill
 * strZhengMian or strFanMian. Submitting runs the check method for the type and then a background
 * task that posts the form through HttpUtils and reports back through mHandler on the main thread.
 */
package com.galtevio.goodcraftsman.ui.activity.authentication;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.interfaces.UploadPicInterface;
import com.galtevio.goodcraftsman.okhttp.model.BaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.GroupAuthPost;
import com.galtevio.goodcraftsman.okhttp.model.PersonalAuthPost;
import com.galtevio.goodcraftsman.okhttp.model.UpLoadImageReturn;
import com.galtevio.goodcraftsman.okhttp.model.WorkerAuthPost;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.PoPictureChangeIconActivity;
import com.galtevio.goodcraftsman.ui.view.AddressPickerPopWindow;
import com.galtevio.goodcraftsman.ui.view.PhotoSelectActivity;
import com.galtevio.goodcraftsman.utils.AsyncImageLoader;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.IdCard;
import com.galtevio.goodcraftsman.utils.LogUtils;
import com.galtevio.goodcraftsman.utils.MyDialogClickInterface;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.SelectPicUitls;
import com.galtevio.goodcraftsman.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so onClick tells the four clickable views apart by id.
 */
public class personalAuthActivity extends BaseActivity implements View.OnClickListener {


    private EditText etRealName;            // 真实姓名
    private EditText etIdCard;              // 身份证号码
    private EditText etPhone;               // 电话号码

    private ImageView ivZheng;              // 正面
    private ImageView ivFan;                // 反面

    private TextView tvRelase;              // 提交

    // The server URL of each side once its upload succeeded; empty until then.
    private volatile String strZhengMian;
    private volatile String strFanMian;

    /**
     * Holds the latest successful upload reply; it is written on the upload thread just before
     * dealUploadImageSuccess reads it.
     */
    private UpLoadImageReturn uploadImageReturn; // 上传图片返回
    /**
     * The reply of the last submission of each kind is kept in a field, written and read inside
     * that submission's background task.
     */
    private BaseReturn psersonalAuthReturn;
    private BaseReturn workerAuthReturn;
    private BaseReturn groupAuthReturn;

    private Dialog mProgressDialog;         // 加载

    /**
     * Side markers stored in curPicType and passed as the type argument to setCallBackPic,
     * uploadImage and dealUploadImageSuccess.
     */
    private final static int ZHENG_MIAN_TYPE = 1;
    private final static int FAN_MIAN_TYPE = 2;

    /**
     * Camera photos are written under the external storage root; doTakePhoto creates this
     * directory before each shot.
     */
    private static final File PHOTO_DIR = new File(
            Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private EditText etSkill;
    private RelativeLayout rlAddress;
    private TextView tvAddress;
    private AddressPickerPopWindow addressPopWindow;
    private RelativeLayout rlSkill;
    private RelativeLayout rlTeamName;
    private EditText etTeamName;
    private TextView tvTeamNameTag;
    private TextView tvRealName;
    private TextView tvIdcard;
    private TextView tvPhone;
    private TextView tvSkill;

    private int authType = 1; // 1=个人 2=工人 3=班组 4=队
    /**
     * Request code for the camera intent started in doTakePhoto and handled in onActivityResult.
     */
    private final static int CAMERA_WITH_DATA = 3023;   // 照相机
    private final static int PHOTO_PICKED_WITH_DATA = 3021;     // 相册
    private File mCurrentPhotoFile;
    private File mTempFile;
    /**
     * Set in onClick before the chooser opens and read when the picture returns, so only one side
     * can be picked at a time; the default is the front side.
     */
    private int curPicType = ZHENG_MIAN_TYPE;

    private final static int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;//相机
    private final static int PHOTO_CROP_REQUEST = 3024;//裁剪

    /**
     * What codes for mHandler. Background tasks post these so that dialogs and toasts are shown on
     * the thread that owns the handler.
     */
    private static final int PERSONAL_AUTH_SUCCESS = 1;
    private static final int LOGIN_FAIL = 2;
    private static final int CODE_SEND_SUCCESS = 3;
    private static final int CODE_SEND_FAIL = 4;
    private static final int NOT_NETWORK = 5;
    private static final int SHOW_PROGRESS_DIALOG = 6;
    private static final int DISMISS_PROGRESS_DIALOG = 7;
    private static final int SHOW_TOAST_MESSAGE = 8;

    /**
     * Request code for the chooser activity, whose result carries an int extra "changeicon".
     */
    private static final int REQUEST_CHANGE_ICON = 102;


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so every case here may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Success for any of the four kinds ends here, with a dialog whose button closes
                // the activity.
                case PERSONAL_AUTH_SUCCESS:     // 个人认证成功
                    // 弹窗

                    DialogUitls.AuthSuccessDialog(personalAuthActivity.this, new MyDialogClickInterface() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    });

                    break;

                case NOT_NETWORK:
                    Utils.showToast(personalAuthActivity.this,
                            "网络未连接");
                    break;

                case SHOW_PROGRESS_DIALOG:
                    // The progress dialog is created lazily once and then reused; the isShowing
                    // check keeps a second show request from stacking another window.
                    if (mProgressDialog == null) {
                        mProgressDialog = Utils
                                .getProgressDialog(personalAuthActivity.this,
                                        "");
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }

                    break;

                case DISMISS_PROGRESS_DIALOG:
                    // The null check covers a dismiss request that arrives before any show request
                    // has created the dialog.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;

                 // A failed submission of any kind ends here, with a failure dialog whose button
                 // also closes the activity.
                 case SHOW_TOAST_MESSAGE:

                     DialogUitls.AuthFailDialog(personalAuthActivity.this, new MyDialogClickInterface() {
                         @Override
                         public void onClick() {
                             finish();
                         }
                     });

                     break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_auth_activity);

        // Values outside 1 to 4 match no case in setUIShow or commentAuth, so the form keeps its
        // layout defaults and submitting does nothing.
        authType = getIntent().getIntExtra("authType", 1);
        // Registration comes before any picking, because gallery selections come back through
        // picCallBack and not through onActivityResult.
        registPicCallBack();
        initView();
    }

    /**
     * Binds every view first; setUIShow and the listeners below depend on these fields being set.
     */
    private void initView() {
        setTitle("个人认证");
        etRealName = (EditText) findViewById(R.id.etRealName);
        etIdCard = (EditText) findViewById(R.id.etIdCard);
        etPhone = (EditText) findViewById(R.id.etPhone);
        ivZheng = (ImageView) findViewById(R.id.ivZheng);
        ivFan = (ImageView) findViewById(R.id.ivFan);

        tvRelase = (TextView) findViewById(R.id.tvRelase);
        etSkill = (EditText) findViewById(R.id.etSkill);
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
        rlSkill = (RelativeLayout) findViewById(R.id.rlSkill);
        rlTeamName = (RelativeLayout) findViewById(R.id.rlTeamName);
        tvRealName = (TextView) findViewById(R.id.tvRealName);
        tvIdcard = (TextView) findViewById(R.id.tvIdcard);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvSkill = (TextView) findViewById(R.id.tvSkill);
        tvTeamNameTag = (TextView) findViewById(R.id.tvTeamNameTag);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        etTeamName = (EditText) findViewById(R.id.etTeamName);

        // Only these four views route to onClick; every other field is plain input.
        ivZheng.setOnClickListener(this);
        ivFan.setOnClickListener(this);
        tvRelase.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        // Must run after all the findViewById calls, because each branch changes visibility or
        // labels on those views.
        setUIShow(authType);


        // 地址选择窗
        initAddressPopWindow();
    }

    /**
     * Only the four known type values change the form; any other value leaves it as laid out.
     */
    private void setUIShow(int authType) {
        switch (authType){
            case 1: // 个人认证
                showPersonAuthUI();
                break;

            case 2: // 工人认证
                showWorkerAuthUI();
                break;


            case 3:// 班组认证
                showGroupAuthUI();
                break;


            case 4:// 施工队认证
                showTeamAuthUI();
                break;
        }
    }

    /**
     * The personal form needs only name, ID number, phone and the two card images, so the skill,
     * address and team name rows are hidden.
     */
    private void showPersonAuthUI() {
        setTitle("个人认证");
        etSkill.setVisibility(View.GONE);
        rlAddress.setVisibility(View.GONE);
        rlSkill.setVisibility(View.GONE);
        rlTeamName.setVisibility(View.GONE);
    }

    /**
     * The worker form adds skill and address, but it still has no team name.
     */
    private void showWorkerAuthUI() {
        setTitle("工人认证");
        etSkill.setVisibility(View.VISIBLE);
        rlAddress.setVisibility(View.VISIBLE);
        rlSkill.setVisibility(View.VISIBLE);
        rlTeamName.setVisibility(View.GONE);
    }

    /**
     * Unlike showTeamAuthUI, this leaves the team name label with its layout text.
     */
    private void showGroupAuthUI() {
        setTitle("专业班组认证");
        etSkill.setVisibility(View.VISIBLE);
        rlAddress.setVisibility(View.VISIBLE);
        rlSkill.setVisibility(View.VISIBLE);
        rlTeamName.setVisibility(View.VISIBLE);
        // Group and team forms reuse the personal fields: the leader's name, ID number and phone.
        tvRealName.setText("负责人姓名");
        tvIdcard.setText("身份证号码");
        tvPhone.setText("负责人手机");
        tvSkill.setText("施工队技能");

    }
    /**
     * Same rows and labels as the group form, plus its own team name label.
     */
    private void showTeamAuthUI(){
        setTitle("施工队认证");
        etSkill.setVisibility(View.VISIBLE);
        rlAddress.setVisibility(View.VISIBLE);
        rlSkill.setVisibility(View.VISIBLE);
        rlTeamName.setVisibility(View.VISIBLE);
        tvTeamNameTag.setText("施工队名称");
        tvRealName.setText("负责人姓名");
        tvIdcard.setText("身份证号码");
        tvPhone.setText("负责人手机");
        tvSkill.setText("施工队技能");
    }

    // 注册图片
    private void registPicCallBack(){
        PhotoSelectActivity p = new PhotoSelectActivity();
        p.rigisterOnclick(picCallBack);
    }

    // 图片回调
    PhotoSelectActivity.CallBackInterface picCallBack = new PhotoSelectActivity.CallBackInterface() {
        @Override
        public void callBackFunction(List<String> list) {
            for (int i = 0; i < list.size(); i++) {

                System.out.println("list : " +list);
            }

            setCallBackPic(list,curPicType);
        }
    };

    /**
     * Dispatches by view id; ids outside these four cases are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlAddress: // 地址选择

                showAddressSelectDialog();

                break;

            case R.id.tvRelase: // 提交

                // 检查数据是否完整正确
                commentAuth(authType);

                // These logs run right after commentAuth returns, while any submission task may
                // still be running, so they show the picture addresses as of the click.
                LogUtils.logDebug("debug: 正面：" + strZhengMian);
                LogUtils.logDebug("debug: 反面：" + strFanMian);
                break;

            case R.id.ivZheng:  // 正面

                // The side must be recorded before the chooser starts, because its result, and any
                // later picture, arrive asynchronously and read curPicType.
                curPicType = ZHENG_MIAN_TYPE;

                Intent intent = new Intent(this, PoPictureChangeIconActivity.class);
                startActivityForResult(intent, REQUEST_CHANGE_ICON);

                break;

            case R.id.ivFan:    // 反面

                curPicType = FAN_MIAN_TYPE;

                intent = new Intent(this, PoPictureChangeIconActivity.class);
                startActivityForResult(intent, REQUEST_CHANGE_ICON);

                break;
        }
    }

    // 审核
    private void commentAuth(int authType) {
        // Types 3 and 4 share checkGroupData and groupAuthThread; they differ only in the type
        // string they send.
        switch (authType){
            case 1: // 个人认证
                PersonAuth();

                break;

            case 2: // 工人认证

                WorkerAuth();

                break;

            case 3: // 班组认证

                GroupAuth();

                break;

            case 4: // 施工队认证

                TeamAuth();

                break;
        }
    }

    // 上传个人认证
    private void PersonAuth() {
        // Nothing is sent unless every check passes; a failed check has already shown its own
        // toast.
        if(checkData()){
            // 认证申请
            personalAuthThread();
        }

    }
    // 工人认证
    private void WorkerAuth() {

        if(checkWorkerData()){

            workerAuthThread();
        }
    }

    // 班组认证
    private void GroupAuth() {

        if(checkGroupData()){

            // "0" marks a group request in GroupAuthPost; TeamAuth sends "1" through the same
            // task.
            groupAuthThread("0");
        }
    }

    // 队认证
    private void TeamAuth() {
        if(checkGroupData()){

            groupAuthThread("1");
        }
    }

    /********************************地址******************************/

    private void showAddressSelectDialog() {

        // Dims the whole window to half opacity while the picker is open. The dismiss listener
        // below restores full opacity, and it is set again on each show.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        addressPopWindow.showAtLocation((View) findViewById(R.id.rlAddress),
                Gravity.BOTTOM, 0, 0);
        addressPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * The callback writes the chosen address into tvAddress. The worker and group checks require
     * it to be non-empty, and their tasks split it on commas, reading parts 0 to 2. For example,
     * "A,B,C" becomes province A, city B and region C.
     */
    private void initAddressPopWindow(){

        addressPopWindow = new AddressPickerPopWindow(personalAuthActivity.this);
        addressPopWindow.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface() {
            @Override
            public void addressCallBackInterface(String address) {
                tvAddress.setText(address);
            }
        });
    }

    /*****************************选图******************************/


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled pick or shot leaves the stored pictures
        // as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CHANGE_ICON:
                    try {
                        // A "changeicon" value of 1 opens the gallery and 2 opens the camera, and
                        // any other value does nothing. A missing result intent throws inside the
                        // try and is only printed.
                        int returnresult = data.getExtras().getInt(
                                "changeicon");
                        if (returnresult == 1) {

                            doPickPhotoFromGallery();

                        } else if (returnresult == 2) {
                            doTakePhoto();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Copies the picked content into a single temp.jpg under the image cache path, so
                // each pick overwrites the previous copy.
                case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
                    if (resultCode == RESULT_OK && data != null) {
                        try {
                            Uri mTempUri = data.getData();
                            if (mTempUri != null) {
                                mTempFile = new File(Environment
                                        .getExternalStorageDirectory()
                                        + AsyncImageLoader.STORE_CACHE_IMAGE_PATH
                                        + "temp.jpg");
                                // Creates the cache directory on first use; otherwise
                                // createNewFile would fail and the copy would be skipped through
                                // the catch.
                                File mParentFile = new File(
                                        mTempFile.getParent());
                                if (!mParentFile.exists()) {
                                    mParentFile.mkdirs();
                                }
                                // Deleting first lets createNewFile start from an empty file at
                                // the same path.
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
                    break;

                // The camera writes to the file prepared in doTakePhoto, so its path is wrapped as
                // a one-item list and handled just like a gallery selection.
                case CAMERA_WITH_DATA:// 照相机程序返回的
                    try {
                        if (resultCode == RESULT_OK) {
                            mTempFile = new File(mCurrentPhotoFile.getAbsolutePath());
                            List<String> list = new ArrayList<>();
                            list.add(mTempFile.getAbsolutePath());
                            setCallBackPic(list,curPicType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }

        }
    }

    /**
     * Caps the picker at one image, and the empty "infoList" means nothing starts out selected;
     * only the first path is used anyway.
     */
    protected void doPickPhotoFromGallery() {
        try {
            PhotoSelectActivity.setMaxPic(1);
            Intent intent = new Intent(personalAuthActivity.this,
                    PhotoSelectActivity.class);
            intent.putStringArrayListExtra("infoList",
                    new ArrayList<String>());
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty, uniquely named file in PHOTO_DIR and passes it to the camera intent. The
     * result comes back under CAMERA_WITH_DATA with that file as the photo. If the file cannot be
     * created, the IOException is printed and the camera is not started.
     */
    protected void doTakePhoto() {
        try {
            // 启动相机拍照
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
            mCurrentPhotoFile = new File(PHOTO_DIR,
                    SelectPicUitls.getPhotoFileName());// 给新照的照片文件命名
            mCurrentPhotoFile.createNewFile();
            final Intent intent = SelectPicUitls
                    .getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a non-empty list and uses only the first path. It first clears the stored server
     * address and shows a preview decoded at about 300 by 300. It then starts an upload that
     * stores the new server address once it succeeds.
     */
    private void setCallBackPic(List<String> list, int type) {

        // Holds at most one path: the first one, for the side given by type.
        List<String> uploadList = new ArrayList<>();

        if(type == ZHENG_MIAN_TYPE){
            strZhengMian = null;

            ivZheng.setImageBitmap(Utils.decodeSampledBitmapFromFileAdjustOritation(list.get(0),
                    300,300));

            uploadList.add(list.get(0));

        }else if(type == FAN_MIAN_TYPE){
            strFanMian = null;

            ivFan.setImageBitmap(Utils.decodeSampledBitmapFromFileAdjustOritation(list.get(0),
                    300,300));

            uploadList.add(list.get(0));
        }

        uploadImage(uploadList, type);
    }

    /**************************上传图片***********************/
    private void uploadImage(final List<String> picList, final int type){

        // The upload runs off the main thread. Its callback writes the volatile picture fields
        // from there, and volatile lets the main thread's checks see the new value.
        SingleTask uploadTask = new SingleTask() {

            @Override
            public void onRun() {

            HttpUtils.uploadPicCraftsman(picList, new UploadPicInterface() {
                @Override
                public void getPicUrl(UpLoadImageReturn mReturn) {
                    // A null or unsuccessful return leaves strZhengMian or strFanMian empty,
                    // so the checks ask for the picture again.
                    if (mReturn != null) {
                        if (mReturn.getSuccess()) {

                            uploadImageReturn = mReturn;
                            dealUploadImageSuccess(type);

                        }
                    }
                }
            });
            }
        };
        // Returns right away; until the upload finishes, the side's field stays null and the
        // checks ask for the card images.
        uploadTask.execute();
    }
    /**
     * Runs on the upload task's thread when the upload succeeds. It stores the first address the
     * server returns. When the returned list is empty, the field stays empty.
     */
    private void dealUploadImageSuccess(int type)
    {
        // Only the first returned address is kept, because each upload carries a single picture.
        if(type == ZHENG_MIAN_TYPE){

            if(uploadImageReturn.getData().size()>0){
                strZhengMian = uploadImageReturn.getData().get(0);
            }

        }else if(type == FAN_MIAN_TYPE){
            if(uploadImageReturn.getData().size()>0){
                strFanMian = uploadImageReturn.getData().get(0);
            }
        }
    }


    /***************************检查*******************************************/

    // 检查个人认证
    private boolean checkData(){
        // Checks run in a fixed order, and only the first failure is reported as a toast: name, ID
        // number present, ID number valid (isCorrect returning 0), phone, then both uploaded
        // images.
        boolean bRet = false;
        if(TextUtils.isEmpty(etRealName.getText().toString())){
            Utils.showToast(this,"请填写真实姓名");
        }else if(TextUtils.isEmpty(etIdCard.getText().toString())){
            Utils.showToast(this,"请填写身份证号");
        }else {

            IdCard idcard=new IdCard(etIdCard.getText().toString());

            int error = idcard.isCorrect();
            if(error!=0){
                Utils.showToast(this,"请填写正确的身份证号");
            }else if(TextUtils.isEmpty(etPhone.getText().toString())){
                Utils.showToast(this,"请填写电话号");
            }else if(TextUtils.isEmpty(strZhengMian) || TextUtils.isEmpty(strFanMian)){
                Utils.showToast(this,"请上传身份证图片");
            }else{
                bRet = true;
            }
        }

        return bRet;
    }
    // 检查工人认证
    private boolean checkWorkerData(){
        // Same sequence as checkData, plus a required address after the card images.
        boolean bRet = false;
        if(TextUtils.isEmpty(etRealName.getText().toString())){
            Utils.showToast(this,"请填写真实姓名");
        }else if(TextUtils.isEmpty(etIdCard.getText().toString())){
            Utils.showToast(this,"请填写身份证号");
        }else {
            IdCard idcard=new IdCard(etIdCard.getText().toString());

            int error = idcard.isCorrect();
            if(error!=0){
                Utils.showToast(this,"请填写正确的身份证号");
            }else if(TextUtils.isEmpty(etPhone.getText().toString())){
                Utils.showToast(this,"请填写电话号");
            }else if(TextUtils.isEmpty(strZhengMian) || TextUtils.isEmpty(strFanMian)){
                Utils.showToast(this,"请上传身份证图片");
            }else if(TextUtils.isEmpty(tvAddress.getText().toString())){
                Utils.showToast(this,"请填写意向区域");
            }else{
                bRet = true;
            }
        }

        return bRet;
    }

    // 检查班组 or 队 认证
    private boolean checkGroupData(){
        // Same sequence as checkWorkerData, plus a required team name. The same checks serve both
        // group and team requests.
        boolean bRet = false;
        if(TextUtils.isEmpty(etRealName.getText().toString())){
            Utils.showToast(this,"请填写真实姓名");
        }else if(TextUtils.isEmpty(etIdCard.getText().toString())){
            Utils.showToast(this,"请填写身份证号");
        }else {
            IdCard idcard=new IdCard(etIdCard.getText().toString());

            int error = idcard.isCorrect();
            if(error!=0){
                Utils.showToast(this,"请填写正确的身份证号");
            }else if(TextUtils.isEmpty(etPhone.getText().toString())){
                Utils.showToast(this,"请填写电话号");
            }else if(TextUtils.isEmpty(strZhengMian) || TextUtils.isEmpty(strFanMian)){
                Utils.showToast(this,"请上传身份证图片");
            }else if(TextUtils.isEmpty(tvAddress.getText().toString())){
                Utils.showToast(this,"请填写意向区域");
            }else if(TextUtils.isEmpty(etTeamName.getText().toString())){
                Utils.showToast(this,"请完善资料");
            }else{
                bRet = true;
            }
        }

        return bRet;
    }



    /*****************************数据请求******************************/

    // 个人认证申请
    private void personalAuthThread() {

        // Runs the submission on a SingleTask. With no network it posts NOT_NETWORK and returns
        // before any progress dialog is requested. Otherwise it shows progress, builds the post
        // from the form and the uploaded addresses, calls HttpUtils.personalAuth on this thread,
        // and posts the outcome.
        SingleTask authTask = new SingleTask() {

            @Override
            public void onRun() {

                if (!NetworkUtil.isNetworkAvailable()) {
                    mHandler.sendEmptyMessage(NOT_NETWORK);

                    return;
                }
                try {
                    mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);

                    PersonalAuthPost post = new PersonalAuthPost();
                    // The uid comes from the User singleton; the form itself does not collect it.
                    post.setUid(User.getInstance().getUid());
                    post.setPhone(etPhone.getText().toString());
                    post.setName(etRealName.getText().toString());
                    post.setIdentityCard_number(etIdCard.getText().toString());
                    post.setIdentityCard_1(strZhengMian);
                    post.setIdentityCard_2(strFanMian);

                    psersonalAuthReturn = HttpUtils.personalAuth(post);
                    // Only a non-null reply with success set counts as success; a null reply, such
                    // as no response, takes the failure branch.
                    if (psersonalAuthReturn != null && psersonalAuthReturn.getSuccess()) {

                        mHandler.sendEmptyMessage(PERSONAL_AUTH_SUCCESS);

                    } else {
                        // For a null reply, both the code and the message passed to
                        // getErrorMessage are null.
                        String message = ErrorMessageUtils
                                .getErrorMessage(personalAuthActivity.this,
                                        psersonalAuthReturn == null ? null : psersonalAuthReturn.getResultCode(),
                                        psersonalAuthReturn == null ? null : psersonalAuthReturn.getResultMsg());
                        Message msg = new Message();
                        msg.what = SHOW_TOAST_MESSAGE;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Queued after the outcome message, and the handler processes messages in order,
                // so the result dialog is requested before the progress dialog closes. It is also
                // sent after a caught exception.
                mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

            }
        };
        authTask.execute();

    }

    // 工人认证申请
    private void workerAuthThread() {

        // Same shape as personalAuthThread, but it builds a WorkerAuthPost that also carries
        // address parts and skill.
        SingleTask authTask = new SingleTask() {

            @Override
            public void onRun() {

                if (!NetworkUtil.isNetworkAvailable()) {
                    mHandler.sendEmptyMessage(NOT_NETWORK);

                    return;
                }
                try {
                    mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);

                    WorkerAuthPost post = new WorkerAuthPost();
                    post.setUid(User.getInstance().getUid());

                    // The address text from the picker is split on commas, so "A,B,C" fills
                    // province, city and region with A, B and C.
                    String[] addressItem = tvAddress.getText().toString().split(",");

                    post.setProvince(addressItem[0]);
                    post.setCity(addressItem[1]);
                    post.setRegion(addressItem[2]);


                    post.setWorkerIdentityCard_1(strZhengMian);
                    post.setWorkerIdentityCard_2(strFanMian);
                    // Alongside its three parts, the whole address text is also sent as the
                    // interest area.
                    post.setWorkerInterestArea(tvAddress.getText().toString());
                    post.setWorkerMobile(etPhone.getText().toString());
                    post.setWorkerName(etRealName.getText().toString());
                    post.setWorkerSkill(etSkill.getText().toString());

                    workerAuthReturn = HttpUtils.workerAuth(post);
                    if (workerAuthReturn != null && workerAuthReturn.getSuccess()) {

                        mHandler.sendEmptyMessage(PERSONAL_AUTH_SUCCESS);

                    } else {
                        String message = ErrorMessageUtils
                                .getErrorMessage(personalAuthActivity.this,
                                        workerAuthReturn == null ? null : workerAuthReturn.getResultCode(),
                                        workerAuthReturn == null ? null : workerAuthReturn.getResultMsg());
                        Message msg = new Message();
                        msg.what = SHOW_TOAST_MESSAGE;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

            }
        };
        authTask.execute();

    }

    // 班组认证
    private void groupAuthThread(final String type) {

        // Shared by group and team submissions. The type string, "0" from GroupAuth or "1" from
        // TeamAuth, is the only difference in the request, apart from the form contents.
        SingleTask authTask = new SingleTask() {

            @Override
            public void onRun() {

                if (!NetworkUtil.isNetworkAvailable()) {
                    mHandler.sendEmptyMessage(NOT_NETWORK);

                    return;
                }
                try {
                    mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);

                    GroupAuthPost post = new GroupAuthPost();
                    post.setUid(User.getInstance().getUid());

                    // The same comma split as in workerAuthThread; parts 0 to 2 become province,
                    // city and region.
                    String[] addressItem = tvAddress.getText().toString().split(",");

                    post.setProvince(addressItem[0]);
                    post.setCity(addressItem[1]);
                    post.setRegion(addressItem[2]);
                    post.setWorkerIdentityCard_1(strZhengMian);
                    post.setWorkerIdentityCard_2(strFanMian);
                    post.setWorkerInterestArea(tvAddress.getText().toString());
                    post.setWorkerMobile(etPhone.getText().toString());
                    post.setWorkerName(etRealName.getText().toString());
                    post.setWorkerSkill(etSkill.getText().toString());

                    // Sends the group or team marker along with the team name from etTeamName.
                    post.setAuthType(type);
                    post.setGroupName(etTeamName.getText().toString());

                    groupAuthReturn = HttpUtils.groupAuth(post);
                    // Success and failure are reported through the same messages as the personal
                    // and worker submissions.
                    if (groupAuthReturn != null && groupAuthReturn.getSuccess()) {

                        mHandler.sendEmptyMessage(PERSONAL_AUTH_SUCCESS);

                    } else {
                        String message = ErrorMessageUtils
                                .getErrorMessage(personalAuthActivity.this,
                                        groupAuthReturn == null ? null : groupAuthReturn.getResultCode(),
                                        groupAuthReturn == null ? null : groupAuthReturn.getResultMsg());
                        Message msg = new Message();
                        msg.what = SHOW_TOAST_MESSAGE;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

            }
        };
        authTask.execute();

    }


}
