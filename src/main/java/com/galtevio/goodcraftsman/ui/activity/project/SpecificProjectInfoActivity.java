/*
 * Shows one project's published details, fetched from the server by the id passed in the launching
 * intent. onCreate builds the views, then starts two independent requests: one for the base data
 * and one for the pictures. Each request posts show-dialog, then success or fail, then dismiss
 * messages to mHandler. The handler fills the text fields and flags through setUIData, or sorts
 * the pictures into the six static lists through reflashPic. The two replies touch different
 * views, so they can arrive in either order.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.GetProjectListContent;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectBaseDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectBaseDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectImageDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectImageDataReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.PicAdapter;
import com.galtevio.goodcraftsman.ui.view.AddressPickerPopWindow;
import com.galtevio.goodcraftsman.ui.view.HorizontalListView;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中具体的某个项目的时候，显示项目的具体信息
 */
public class SpecificProjectInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvAddress;
    private EditText etProjectName;
    private EditText etDetailAddress;
    private TextView tvProjectType;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivMainPic;
    private ImageView ivZhushu;
    private ImageView ivDianti;
    private ImageView ivZaoyin;
    private EditText etSpecNeed;
    private HorizontalListView hlPingMian;
    private HorizontalListView hlLiMian;
    private HorizontalListView hlPouMian;
    private HorizontalListView hlCaiLiao;
    private HorizontalListView hlXiaoGuo;
    private HorizontalListView hlShuoMing;
    private PicAdapter pingMianAdapter,liMianAdapter,pouMianAdapter,caiLiaoAdapter,xiaoGuoAdapter,shuoMingAdapter;
    /**
     * Display width in pixels, read once in initHorizontalListView and handed to every PicAdapter.
     */
    private int screenWidth;// 屏幕宽度

    /**
     * The six picture lists are static, so every instance of this activity shares them. Each
     * adapter holds the same list object, and reflashPic clears and refills these lists in place
     * rather than replacing them.
     */
    public static List<String> pingmianPicList = new ArrayList<String>();
    public static List<String> limianPicList = new ArrayList<String>();
    public static List<String> pouMianPicList = new ArrayList<String>();
    public static List<String> caiLiaoPicList = new ArrayList<String>();
    public static List<String> xiaoGuoPicList = new ArrayList<String>();
    public static List<String> shuoMingPicList = new ArrayList<String>();

    private RelativeLayout rlAddress;

    private AddressPickerPopWindow addressPopWindow;

    private String projectId;

    private Dialog mProgressDialog;

    /**
     * Replaced by the request task with whatever HttpUtils returns, which may be null. The handler
     * reads it only after GET_PROJECT_SUCCESS, which is sent only when the reply is non-null and
     * successful.
     */
    private GetProjectBaseDataReturn dataReturn = new GetProjectBaseDataReturn();
    private GetProjectImageDataReturn imageReturn = new GetProjectImageDataReturn();

    List<String> provinceList = new ArrayList<String>();
    List<String> cityList = new ArrayList<String>();
    List<String> countyList = new ArrayList<String>();

    /**
     * 显示数据加载的Pro
     */
    private static final int SHOW_PROGRESS_DIALOG = 1;
    /**
     * 取消数据加载的Pro
     */
    private static final int DISMISS_PROGRESS_DIALOG = 2;
    /**
     * 获取项目的base信息成功
     */
    private static final int GET_PROJECT_SUCCESS = 3;
    /**
     * 获取项目的base信息失败
     */
    private static final int GET_PROJECT_FAIL = 4;
    /**
     * 网络未连接
     */
    private static final int NOT_NETWORK = 5;
    /**
     * 获取项目的图片信息成功
     */
    private static final int GET_IMAGE_SUCCESS = 6;
    /**
     * 获取项目的图片信息失败
     */
    private static final int GET_IMAGE_FAIL = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specific_project_info_activity);

        // Null if the intent carries no "projectId" extra; the value is passed unchanged to both
        // request posts.
        projectId=getIntent().getStringExtra("projectId");

        initView();

        // Both requests start back to back and are not ordered. If the network is down, each one
        // posts its own NOT_NETWORK message, so the toast is requested twice.
        getProjectBaseData();
        getProjectImageData();
    }

    private void initView() {
        setTitle("项目发布");

        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);

        tvAddress = (TextView) findViewById(R.id.tvAddress);//项目地址
        tvProjectType = (TextView) findViewById(R.id.tvProjectType);//项目类型
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);//项目开工时间
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);//项目结束时间
        ivMainPic = (ImageView) findViewById(R.id.ivMainPic);
        ivZhushu = (ImageView) findViewById(R.id.ivZhushu);
        //选中为1，未选中为0
        ivDianti = (ImageView) findViewById(R.id.ivDianti);
        ivZaoyin = (ImageView) findViewById(R.id.ivZaoyin);

        etProjectName = (EditText) findViewById(R.id.etProjectName);
        etDetailAddress = (EditText) findViewById(R.id.etDetailAddress);
        etSpecNeed = (EditText) findViewById(R.id.etSpecNeed);
        etSpecNeed.setEnabled(false);// 不允许编辑

//        滚动查看项目图片
        initHorizontalListView();
        initPopWindow();
    }

    private void initPopWindow() {
        // Built once here and reused on every click; the callback writes the picked address text
        // straight into tvAddress.
        addressPopWindow = new AddressPickerPopWindow(SpecificProjectInfoActivity.this);

        addressPopWindow.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface() {

            @Override
            public void addressCallBackInterface(String address) {
                tvAddress.setText(address);
            }
        });

    }

    private void initHorizontalListView() {
 // 找到屏幕的尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Must be read before the adapters below are created, because each adapter receives this
        // width in its constructor.
        screenWidth = dm.widthPixels;

        hlPingMian = (HorizontalListView) findViewById(R.id.hlPingMian);
        hlLiMian = (HorizontalListView) findViewById(R.id.hlLiMian);
        hlPouMian = (HorizontalListView) findViewById(R.id.hlPouMian);
        hlCaiLiao = (HorizontalListView) findViewById(R.id.hlCaiLiao);
        hlXiaoGuo = (HorizontalListView) findViewById(R.id.hlXiaoGuo);
        hlShuoMing = (HorizontalListView) findViewById(R.id.hlShuoMing);

        // Each adapter gets the static list it later displays, the screen width and the constant
        // 1; all six rows are set up the same way.
        pingMianAdapter = new PicAdapter(this, pingmianPicList,
                screenWidth, 1);
        hlPingMian.setAdapter(pingMianAdapter);
        liMianAdapter = new PicAdapter(this, limianPicList,
                screenWidth, 1);
        hlLiMian.setAdapter(liMianAdapter);
        pouMianAdapter = new PicAdapter(this, pouMianPicList,
                screenWidth, 1);
        hlPouMian.setAdapter(pouMianAdapter);
        caiLiaoAdapter = new PicAdapter(this, caiLiaoPicList,
                screenWidth, 1);
        hlCaiLiao.setAdapter(caiLiaoAdapter);
        xiaoGuoAdapter = new PicAdapter(this, xiaoGuoPicList,
                screenWidth, 1);
        hlXiaoGuo.setAdapter(xiaoGuoAdapter);
        shuoMingAdapter = new PicAdapter(this, shuoMingPicList,
                screenWidth, 1);
        hlShuoMing.setAdapter(shuoMingAdapter);

        // Runs after the views are built so the keyboard is closed when the screen opens.
        Utils.closeSoftInput(this);


    }

    /**
     * Only a view with id rlAddress opens the address picker; any other id falls through the
     * switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rlAddress:
                showAddressSelectDialog();
                break;
        }
    }

    private void showAddressSelectDialog() {
        // 设置背景颜色变暗

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole window to half opacity while the picker is shown; the dismiss listener
        // below sets alpha back to 1 so the screen is not left dimmed.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        addressPopWindow.showAtLocation((View) findViewById(R.id.rlAddress), Gravity.BOTTOM,
                0, 0);
        // Registered on every call, which replaces the listener from any earlier call.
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
     * Requests the project's pictures and reports back only through mHandler messages, so all view
     * work happens in handleMessage. Without a network it posts only NOT_NETWORK, and no dialog is
     * shown.
     */
    private void getProjectImageData() {

        if (!NetworkUtil.isNetworkAvailable()) {

            mHandler.sendEmptyMessage(NOT_NETWORK);
        } else {

            new SingleTask() {

                @Override
                public void onRun() {

                    try {

                        // Both requests send this message, and the handler ignores the second one
                        // if the dialog is already showing.
                        mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
                        GetProjectImageDataPost post=new GetProjectImageDataPost();
                        post.setProjectId(projectId);
                        // The reply is stored in the field rather than in the message, so the
                        // handler must read imageReturn when GET_IMAGE_SUCCESS arrives.
                        imageReturn = HttpUtils.getProjectImageData(post);

                        // A null reply or one whose success flag is false counts as failure. An
                        // exception thrown above skips both branches, so neither a success nor a
                        // fail message is sent.
                        if (imageReturn != null && imageReturn.getSuccess()) {
                            mHandler.sendEmptyMessage(GET_IMAGE_SUCCESS);
                        } else {
                            mHandler.sendEmptyMessage(GET_IMAGE_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent after the try/catch, so the dialog is dismissed even when the request
                    // throws.
                    mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                }
            }.execute();
        }
    }

    /**
     * Same flow as getProjectImageData, but it stores its reply in dataReturn and reports
     * GET_PROJECT_SUCCESS or GET_PROJECT_FAIL.
     */
    private void getProjectBaseData() {

        if (!NetworkUtil.isNetworkAvailable()) {

            mHandler.sendEmptyMessage(NOT_NETWORK);
        } else {

            new SingleTask() {

                @Override
                public void onRun() {

                    try {

                        mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
                        GetProjectBaseDataPost post=new GetProjectBaseDataPost();
                        post.setProjectId(projectId);
                        dataReturn = HttpUtils.getProjectBaseData(post);

                        if (dataReturn != null && dataReturn.getSuccess()){
                            mHandler.sendEmptyMessage(GET_PROJECT_SUCCESS);
                        } else {
                            mHandler.sendEmptyMessage(GET_PROJECT_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                }
            }.execute();
        }
    }
    /**
     * 设置UI界面
     * */
    private void setUIData(GetProjectListContent data) {
        // 显示图片
        ImageLoader.getInstance()
                .displayImage(
                        data.getProjectMainPicture(),
                        ivMainPic, ImageLoadOptions.getNoneOptions(),
                        ImageLoadOptions.getImageLoadigListener());
        // 显示基本数据
        etProjectName.setText(data.getProjectName());//项目名称
        // Joins province, city and region with single spaces, for example "A", "B", "C" gives "A B
        // C".
        tvAddress.setText(data.getProvince()+" "+data.getCity()+" "+data.getRegion());//项目地址
        etDetailAddress.setText(data.getAddress());//详细地址
        tvProjectType.setText(data.getProjectType());//项目类型
        // The start and end dates must be numeric strings. A null or non-numeric value leaves
        // the dates unshown; the other fields are still set.
        try {
            // Both dates parse inside one try. If the start date fails, the end date is never
            // attempted; if only the end date fails, the start date has already been set.
            tvStartTime.setText(Utils.formatDate(Long.parseLong(data.getStartDate())));//项目开工时间
            tvEndTime.setText(Utils.formatDate(Long.parseLong(data.getEndDate())));//项目结束时间
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //选中为1，未选中为0
        if (!TextUtils.isEmpty(data.getHospice()) && data.getHospice().equals("1")) {
            // Reached only when the value is exactly "1". The isEmpty check keeps equals from
            // being called on null. Null, empty, "0" or any other text takes the else branch and
            // shows icon_select_not. The elevator and noise flags below follow the same rule.
            ivZhushu.setBackgroundResource(R.drawable.icon_select);
        } else {
            ivZhushu.setBackgroundResource(R.drawable.icon_select_not);
        }
        if (!TextUtils.isEmpty(data.getElevator()) && data.getElevator().equals("1")) {
            ivDianti.setBackgroundResource(R.drawable.icon_select);
        } else {
            ivDianti.setBackgroundResource(R.drawable.icon_select_not);
        }
        if (!TextUtils.isEmpty(data.getNoise()) && data.getNoise().equals("1")) {
            ivZaoyin.setBackgroundResource(R.drawable.icon_select);
        } else {
            ivZaoyin.setBackgroundResource(R.drawable.icon_select_not);
        }
        etSpecNeed.setText(data.getRemark());

    }
    /**
     * 根据图片类型将图片加载到响应的adapter中
     * 0为平面图
     * 1为立面图
     * 2为剖面图
     * 3为材料使用列表
     * 4为效果展示图
     * 5为补充说明图
     * */

    private void reflashPic(GetProjectImageDataReturn imageReturn) {
        // Pictures are sorted by image type into the six lists: "0" plan, "1" elevation, "2"
        // section, "3" materials, "4" effect, "5" supplementary. Any other type is ignored.
        // All six start empty, so a list whose type does not appear shows no earlier project's pictures.
        pingmianPicList.clear();
        limianPicList.clear();
        pouMianPicList.clear();
        caiLiaoPicList.clear();
        xiaoGuoPicList.clear();
        shuoMingPicList.clear();
        // Each entry needs a non-null image type and image URL, and getData() must be non-null;
        // otherwise this loop throws while running in handleMessage.
        for (int i = 0;i < imageReturn.getData().size();i++){
            // If two entries share a type, the later one replaces the earlier.
            if (imageReturn.getData().get(i).getImageType().equals("0")){
                pingmianPicList.clear();
                // The URL field is a comma-separated list: "a.jpg,b.jpg" becomes two pictures.
                // String.split drops trailing empty parts, so "a.jpg," gives one picture.
                String[] pic = imageReturn.getData().get(i).getImageUrl().split(",");
                for (String str:pic){
                    pingmianPicList.add(str);
                }
            }
            if (imageReturn.getData().get(i).getImageType().equals("1")){
                limianPicList.clear();
                String[] pic = imageReturn.getData().get(i).getImageUrl().split(",");
                for (String str:pic){
                    limianPicList.add(str);
                }
            }
            if (imageReturn.getData().get(i).getImageType().equals("2")){
                pouMianPicList.clear();
                String[] pic = imageReturn.getData().get(i).getImageUrl().split(",");
                for (String str:pic){
                    pouMianPicList.add(str);
                }
            }
            if (imageReturn.getData().get(i).getImageType().equals("3")){
                caiLiaoPicList.clear();
                String[] pic = imageReturn.getData().get(i).getImageUrl().split(",");
                for (String str:pic){
                    caiLiaoPicList.add(str);
                }
            }
            if (imageReturn.getData().get(i).getImageType().equals("4")){
                xiaoGuoPicList.clear();
                String[] pic = imageReturn.getData().get(i).getImageUrl().split(",");
                for (String str:pic){
                    xiaoGuoPicList.add(str);
                }
            }
            if (imageReturn.getData().get(i).getImageType().equals("5")){
                shuoMingPicList.clear();
                String[] pic = imageReturn.getData().get(i).getImageUrl().split(",");
                for (String str:pic){
                    shuoMingPicList.add(str);
                }
            }
        }
        // Runs after all entries are sorted, so each adapter is refreshed once with its final
        // list.
        reflashAdapter();
    }

    /**
     * Passes each adapter the same list object it was constructed with, now holding the refilled
     * contents.
     */
    private void reflashAdapter() {
        pingMianAdapter.ReFlashPicAdapter(pingmianPicList);
        liMianAdapter.ReFlashPicAdapter(limianPicList);
        pouMianAdapter.ReFlashPicAdapter(pouMianPicList);
        caiLiaoAdapter.ReFlashPicAdapter(caiLiaoPicList);
        xiaoGuoAdapter.ReFlashPicAdapter(xiaoGuoPicList);
        shuoMingAdapter.ReFlashPicAdapter(shuoMingPicList);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs there. Messages from one task arrive in the order they were sent.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:

                    // The dialog is created lazily on the first show and then reused by both
                    // requests.
                    if (mProgressDialog == null) {

                        mProgressDialog = Utils.getProgressDialog(SpecificProjectInfoActivity.this, "");
                    }

                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:

                    // The null check covers a dismiss that arrives before any show has created the
                    // dialog.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {

                        mProgressDialog.dismiss();
                    }
                    break;
                case GET_PROJECT_SUCCESS:
                    // dataReturn is guaranteed non-null here, because the task sends this message
                    // only after checking it. setUIData still receives whatever getData() returns.
                    setUIData(dataReturn.getData());
                    break;
                case GET_PROJECT_FAIL:
                    Utils.showToast(SpecificProjectInfoActivity.this, "获取项目失败，请重试");
                    break;
                case NOT_NETWORK:
                    Utils.showToast(SpecificProjectInfoActivity.this, "网络未连接");
                    break;
                case GET_IMAGE_SUCCESS:
                    // Sorts the pictures into the six lists and refreshes the rows; the base-data
                    // fields are left unchanged.
                    reflashPic(imageReturn);
                    break;
                case GET_IMAGE_FAIL:
                    // Image failure shows no message, and the picture rows keep their current
                    // contents.
                    break;
            }
        }
    };
}
