package com.galtevio.goodcraftsman.ui.activity.inspec;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.interfaces.MyDialogClickInterfaceInspec;
import com.galtevio.goodcraftsman.okhttp.model.AddProjectNeedCheckPost;
import com.galtevio.goodcraftsman.okhttp.model.BaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedCheckListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedCheckListReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.inspec.adapter.UserInspecAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.XListView;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

public class UserInspecActivity extends BaseActivity implements View.OnClickListener{
    private int page = 1;
    private XListView lvListView;
    private ImageView imageView;
    private UserInspecAdapter adapter;
    private LinearLayout linearLayout;
    private TextView tvRelease;
    private String requestmentId;
    private RelativeLayout relativeLayout;
    /**
     * Starts as an empty instance so that initView can read getData() from it before the first
     * request has returned.
     */
    private GetProjectNeedCheckListReturn getProjectNeedCheckListReturn = new GetProjectNeedCheckListReturn();
    private BaseReturn addProjectNeedCheckReturn = new BaseReturn();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_inspec_activity);
        requestmentId = getIntent().getStringExtra("requestmentId");
        initView();
        getProjectNeedCheckList();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initView(){
        setTitle("验收管理");
        lvListView = (XListView) findViewById(R.id.lvlistview);
        tvRelease = (TextView)findViewById(R.id.tvRelease);
        // Role 1 cannot create acceptance requests; for the same role the adapter shows the agree
        // and reject buttons instead.
        if (User.getInstance().getUserRole() == 1) {
            tvRelease.setVisibility(View.GONE);
        }else {
            tvRelease.setVisibility(View.VISIBLE);
        }

        tvRelease.setOnClickListener(this);
        // Only pull-up loading is turned on; it asks for the page after the last one that came
        // back with entries.
        lvListView.setPullLoadEnable(true);
        lvListView.setPullRefreshEnable(false);
        lvListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                getProjectNeedCheckList();
            }
        });
        // The adapter copies this initial list. Later results reach it only through reflashData
        // and addData.
        adapter = new UserInspecAdapter(UserInspecActivity.this, getProjectNeedCheckListReturn.getData().getProjectNeedCheckList(), requestmentId);
        lvListView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvRelease:
                // Only the first listener (确定) acts. The second one (取消) ignores its input.
                DialogUitls.showInSpecDialog(UserInspecActivity.this, new MyDialogClickInterfaceInspec() {
                    @Override
                    public void onClick(String progress, String money, String content) {
                        // Nothing is sent unless all three fields are non-empty. The toast names
                        // the first missing field.
                        if (checkInspecData(progress,money,content)){
                            addProjectNeedCheck(progress,money,content);
                        }
                    }
                }, new MyDialogClickInterfaceInspec() {
                    @Override
                    public void onClick(String progress, String money, String content) {

                    }
                });
                break;
        }
    }
    /**
     * Fields are checked in order: progress, money, then content. Only one toast is shown per
     * attempt.
     */
    private boolean checkInspecData(String progress, String money, String content) {
        boolean ret = false;
        if (TextUtils.isEmpty(progress)) {
            Utils.showToast(UserInspecActivity.this, "请填写完成进度");
        } else if (TextUtils.isEmpty(money)) {
            Utils.showToast(UserInspecActivity.this, "请填写申请金额");
        }else if (TextUtils.isEmpty(content)) {
            Utils.showToast(UserInspecActivity.this, "请填写验收说明");
        }  else {
            ret = true;
        }
        return ret;
    }
    /**
     * 获取项目需求的验收列表
     */
    private void getProjectNeedCheckList(){
        new UiTask(){

            @Override
            public void onRun() {
                GetProjectNeedCheckListPost getProjectNeedCheckListPost = new GetProjectNeedCheckListPost();
                getProjectNeedCheckListPost.setUid(User.getInstance().getUid());
                getProjectNeedCheckListPost.setProjectNeedId(requestmentId);
                // The server takes paging values as decimal strings. For example, page 1 with size
                // 20 is sent as "1" and "20".
                getProjectNeedCheckListPost.setPageNumber(""+page);
                getProjectNeedCheckListPost.setPageSize("20");
                try {
                    // If this throws, the field keeps its earlier value, and onUiRun reports on
                    // that older result.
                    getProjectNeedCheckListReturn = HttpUtils.getProjectNeedCheckList(getProjectNeedCheckListPost);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                lvListView.stopLoadMore();
                // Connectivity is checked after the request. When offline, the network toast is
                // shown whatever the result field holds.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(UserInspecActivity.this, getString(R.string.error_code_message_network_exception));
                } else if (getProjectNeedCheckListReturn == null) {
                    Utils.showToast(UserInspecActivity.this, getString(R.string.error_code_message_unknown));
                } else if (getProjectNeedCheckListReturn.getSuccess()) {
                    // Page 1 replaces the whole adapter list and later pages are appended. The
                    // page advances only when entries came back.
                    if (page == 1) {
                        adapter.reflashData(getProjectNeedCheckListReturn.getData().getProjectNeedCheckList());
                    } else {
                        adapter.addData(getProjectNeedCheckListReturn.getData().getProjectNeedCheckList());
                    }
                    if (getProjectNeedCheckListReturn.getData().getProjectNeedCheckList().size() > 0) {
                        page++;
                    }
                } else {
                    String resultMsg = ErrorMessageUtils.getErrorMessage(UserInspecActivity.this, getProjectNeedCheckListReturn.getResultCode(), getProjectNeedCheckListReturn.getResultMsg());
                    Utils.showToast(UserInspecActivity.this, resultMsg);
                }
            }
        }.execute();
    }

    //添加项目需求的验收
    private void addProjectNeedCheck(String progress,String money,String content){
        new UiTask(){
            @Override
            public void onRun() {
                AddProjectNeedCheckPost addProjectNeedCheckPost = new AddProjectNeedCheckPost();
                addProjectNeedCheckPost.setUid(User.getInstance().getUid());
                addProjectNeedCheckPost.setProjectNeedId(requestmentId);
                addProjectNeedCheckPost.setMoney(money);
                addProjectNeedCheckPost.setNeedRemark(content);
                addProjectNeedCheckPost.setPercentage(progress);
                try {
                    // On exception, the result is cleared so that no earlier success is reported.
                    addProjectNeedCheckReturn = HttpUtils.addProjectNeedCheck(addProjectNeedCheckPost);
                } catch (Exception e) {
                    e.printStackTrace();
                    addProjectNeedCheckReturn = null;
                }
            }
            @Override
            public void onUiRun() {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(UserInspecActivity.this, getString(R.string.error_code_message_network_exception));
                } else if (addProjectNeedCheckReturn == null) {
                    Utils.showToast(UserInspecActivity.this, getString(R.string.error_code_message_unknown));
                } else if (addProjectNeedCheckReturn.getSuccess()) {
                    Utils.showToast(UserInspecActivity.this,"添加成功");
                    // Reloads the list from page 1 so the new entry appears. The reload replaces
                    // the list, so entries are not duplicated.
                    page = 1;
                    getProjectNeedCheckList();
                } else {
                    String resultMsg = ErrorMessageUtils.getErrorMessage(UserInspecActivity.this, addProjectNeedCheckReturn.getResultCode(), addProjectNeedCheckReturn.getResultMsg());
                    Utils.showToast(UserInspecActivity.this, resultMsg);
                }
            }
        }.execute();
    }
}
