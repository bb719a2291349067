/*
 * Shows one project requirement: a header with its title, request and remark, and below it a list
 * of progress entries for that requirement. onCreate reads the requirement id, project name and
 * project id from the launching Intent, builds the views, then fetches the requirement details
 * once on a SingleTask, which reports back through mHandler. The progress list is fetched again on
 * every onResume through a UiTask and passed to the adapter. Clicks open related screens keyed by
 * the same requirement id, or offer a phone call to a fixed number.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.model.SeeProjectNeedData;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedProgressListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedProgressListReturn;
import com.galtevio.goodcraftsman.okhttp.model.SeeProjectNeedPost;
import com.galtevio.goodcraftsman.okhttp.model.SeeProjectNeedReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.inspec.UserInspecActivity;
import com.galtevio.goodcraftsman.ui.activity.progress.WriteProgressActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.RequestmentDetailInfoAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.XListView;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.MyDialogClickInterface;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

public class RequestmentDetailInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The "what" codes for mHandler; each case in handleMessage runs on the thread the Handler was
     * created on.
     */
    private static final int SHOW_PROGRESS_DIALOG = 1;
    private static final int DISMISS_PROGRESS_DIALOG = 2;
    private static final int GET_REQUEST_MENT_SUCCESS = 3;
    private static final int GET_REQUEST_MENT_FAIL = 4;
    private static final int NOT_NETWORK = 5;
    private TextView tvProjectName;
    private TextView tvNeedName;
    private TextView tvNeedRequest;
    private TextView tvRemark;
    private TextView btnStandardSystemSupport;
    private TextView btnInventBusiness;
    private TextView tvinspec;
    private TextView tvService;
    private TextView tvWriteProgress;
    private String requestmentId;
    private String projectName;
    private String projectId;
    private Dialog mProgressDialog;
    private RequestmentDetailInfoAdapter adapter;
    /**
     * Starts as an empty object and is replaced by the HTTP result on the worker thread, so a
     * click before the load finishes sees either this object or the server reply.
     */
    private SeeProjectNeedReturn seeProjectNeedReturn = new SeeProjectNeedReturn();

    private XListView lvProject;
    private GetProjectNeedProgressListReturn getProjectNeedProgressListReturn = new GetProjectNeedProgressListReturn();
    /**
     * Page number for the progress request; nothing here changes it, so each request asks for page
     * 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.requestment_detail_info_activity);
        // All three extras may be absent, leaving null; requestmentId is sent as-is in both
        // requests and forwarded to every screen opened from here.
        requestmentId = getIntent().getStringExtra("requestmentId");
        projectName = getIntent().getStringExtra("projectName");
        projectId = getIntent().getStringExtra("projectId");
        initView();
        seeProjectNeed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and each time the user comes back, for example from the
        // progress-writing screen, so the list shows newly added entries.
        getProjectNeedProgressList();
    }

    private void initView() {
        setTitle("需求详情");
        lvProject = (XListView) findViewById(R.id.lvProject);
        lvProject.setPullLoadEnable(true);
        lvProject.setPullRefreshEnable(true);
        // Pull-to-refresh and load-more only stop their spinners at once; neither fetches data.
        lvProject.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                lvProject.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                lvProject.stopLoadMore();
            }
        });

        // The header is part of the list, so its fields scroll with the progress entries; tvinspec
        // and tvService are looked up in the activity layout instead.
        View headView = LayoutInflater.from(RequestmentDetailInfoActivity.this).inflate(R.layout.requestment_detail_info_header, null);
        lvProject.addHeaderView(headView);
        tvProjectName = (TextView) headView.findViewById(R.id.tvProjectName);
        tvNeedName = (TextView) headView.findViewById(R.id.tvNeedName);
        tvNeedRequest = (TextView) headView.findViewById(R.id.tvNeedRequest);
        tvRemark = (TextView) headView.findViewById(R.id.tvRemark);
        btnStandardSystemSupport = (TextView) headView.findViewById(R.id.btnStandardSystemSupport);
        btnInventBusiness = (TextView) headView.findViewById(R.id.btnInventBusiness);
        tvWriteProgress = (TextView) headView.findViewById(R.id.tvWriteProgress);
        tvinspec = (TextView) findViewById(R.id.tvinspec);
        tvService = (TextView) findViewById(R.id.tvService);

        // Role 2 hides the business button, shows the write-progress button and gives the
        // inspection button a different label; every other role sees only the inspection view
        // label.
        if (User.getInstance().getUserRole() == 2){
            btnInventBusiness.setVisibility(View.GONE);
            tvWriteProgress.setVisibility(View.VISIBLE);
            tvinspec.setText("申请验收");
        }else{
            tvWriteProgress.setVisibility(View.GONE);
            tvinspec.setText("查看验收");
        }

        btnStandardSystemSupport.setOnClickListener(this);
        btnInventBusiness.setOnClickListener(this);
        tvService.setOnClickListener(this);
        tvinspec.setOnClickListener(this);
        tvWriteProgress.setOnClickListener(this);

        if (!TextUtils.isEmpty(projectName)){
            tvProjectName.setText(projectName);
        }

        // The adapter starts with the data of the empty initial reply and is later refilled
        // through reflash.
        adapter = new RequestmentDetailInfoAdapter(RequestmentDetailInfoActivity.this, getProjectNeedProgressListReturn.getData());
        lvProject.setAdapter(adapter);
        lvProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Created on the main thread in the field initializer, so the background request can post here
     * to touch views and show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    // The dialog is built once and reused; the isShowing checks keep repeated show
                    // or dismiss messages harmless.
                    if (mProgressDialog == null) {
                        mProgressDialog = Utils.getProgressDialog(RequestmentDetailInfoActivity.this, "");
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    if (mProgressDialog != null && mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                    break;
                case GET_REQUEST_MENT_SUCCESS:
                    // Reads the field written by the worker thread just before this message was
                    // sent.
                    setUIData(seeProjectNeedReturn.getData());
                    break;
                case GET_REQUEST_MENT_FAIL:
                    Utils.showToast(RequestmentDetailInfoActivity.this, "获取需求详情失败，请重试");
                    break;
                case NOT_NETWORK:
                    Utils.showToast(RequestmentDetailInfoActivity.this, "网络未连接");
                    break;
                default:
                    break;
            }
        }
    };

    private void seeProjectNeed() {
        // Without a network only the toast message is posted and no request is made.
        if (!NetworkUtil.isNetworkAvailable()) {
            mHandler.sendEmptyMessage(NOT_NETWORK);
        } else {
                new SingleTask() {
                    @Override
                    public void onRun() {
                        try {
                            SeeProjectNeedPost seeProjectNeedPost = new SeeProjectNeedPost();
                            seeProjectNeedPost.setProjectNeedId(requestmentId);
                            // The reply overwrites the field even when it is null, which makes
                            // later clicks on the standard-system button do nothing.
                            seeProjectNeedReturn = HttpUtils.seeProjectNeed(seeProjectNeedPost);
                            if (seeProjectNeedReturn != null && seeProjectNeedReturn.getSuccess()) {
                                mHandler.sendEmptyMessage(GET_REQUEST_MENT_SUCCESS);
                            } else {
                                mHandler.sendEmptyMessage(GET_REQUEST_MENT_FAIL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
        }
    }

    /**
     * Fills the three header text views from the detail reply; the project name is set separately
     * from the Intent.
     */
    private void setUIData(SeeProjectNeedData data){
        tvNeedName.setText(data.getNeedTitle());
        tvNeedRequest.setText(data.getProjectNeedName());
        tvRemark.setText(data.getNeedRemark());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvService:
                // The confirm callback routes the call through runOnUiThread so startActivity
                // happens on the main thread; the cancel callback does nothing.
                DialogUitls.showPhoneChoiceDialog(this, "", "4000000000", "通話", "取消", new MyDialogClickInterface() {
                    @Override
                    public void onClick() {
                        RequestmentDetailInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CallPhone("4000000000");
                            }
                        });
                    }
                }, new MyDialogClickInterface() {
                    @Override
                    public void onClick() {

                    }
                });
                break;
            case R.id.tvinspec:
                Intent inspecIntent = new Intent(this, UserInspecActivity.class);
                inspecIntent.putExtra("requestmentId",requestmentId);
                startActivity(inspecIntent);
                break;
            // Opens the daily or measured requirement list depending on the loaded pay type.
            case R.id.btnStandardSystemSupport:
                // details not loaded yet or the request failed
                if (seeProjectNeedReturn == null || seeProjectNeedReturn.getData() == null) {
                    break;
                }
                // Comparing from the literal means a null pay type is not a match and goes to the
                // measured list; only the exact value "day" opens the daily list.
                if ("day".equals(seeProjectNeedReturn.getData().getPayType())) {
                    Intent dayListIntent = new Intent(this, DayRequirementsListActivity.class);
                    dayListIntent.putExtra("requestmentId", requestmentId);
                    dayListIntent.putExtra("projectId", projectId);
                    startActivity(dayListIntent);
                }else{
                    Intent measureListIntent = new Intent(this, MeasureRequirementsListActivity.class);
                    measureListIntent.putExtra("requestmentId", requestmentId);
                    measureListIntent.putExtra("projectId", projectId);
                    startActivity(measureListIntent);
                }
                break;
            case R.id.btnInventBusiness:
                Intent businessIntent = new Intent(this, SelectBusinessActivity.class);
                businessIntent.putExtra("requestmentId", requestmentId);
                startActivity(businessIntent);
                break;
            case R.id.tvWriteProgress:
                Intent progressIntent = new Intent(this, WriteProgressActivity.class);
                progressIntent.putExtra("requestmentId", requestmentId);
                startActivity(progressIntent);
                break;
            default:
                break;
        }
    }

    // 拨打电话
    private void CallPhone(String phoneNumber) {
        // ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        String phone = phoneNumber;
        // An empty or null number skips the call without feedback.
        if (!TextUtils.isEmpty(phone)) {
            // Removes ASCII and full-width parentheses and hyphens, so "(010)-1234" becomes
            // "0101234" before it is put into a tel: URI.
            phone = phone.replace("(", "");
            phone = phone.replace(")", "");
            phone = phone.replace("（", "");
            phone = phone.replace("）", "");
            phone = phone.replace("-", "");
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    private void getProjectNeedProgressList() {
        // onRun does the HTTP request and onUiRun consumes its result; they share the
        // getProjectNeedProgressListReturn field.
        new UiTask() {
            @Override
            public void onRun() {
                GetProjectNeedProgressListPost post = new GetProjectNeedProgressListPost();
                post.setUid(User.getInstance().getUid());
                post.setProjectNeedId(requestmentId);
                // Page number and size go out as strings: "1" and "20" here.
                post.setPageNumber(page + "");
                post.setPageSize("20");
                try {
                    // If the request throws, the field keeps its earlier value, and onUiRun then
                    // judges that earlier reply.
                    getProjectNeedProgressListReturn = HttpUtils.getProjectNeedProgressList(post);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                // Connectivity is checked only after the request, so an offline user gets the
                // network toast even if an old reply is still held.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(RequestmentDetailInfoActivity.this, getString(R.string.error_code_message_network_exception));
                } else {
                    if (getProjectNeedProgressListReturn != null) {
                        if (getProjectNeedProgressListReturn.getSuccess()) {
                            adapter.reflash(getProjectNeedProgressListReturn.getData());
                        } else {
                            // A failed reply is turned into user text from its result code and
                            // message.
                            String message = ErrorMessageUtils.getErrorMessage(RequestmentDetailInfoActivity.this, getProjectNeedProgressListReturn.getResultCode(), getProjectNeedProgressListReturn.getResultMsg());
                            Utils.showToast(RequestmentDetailInfoActivity.this, message);
                        }
                    } else {
                        Utils.showToast(RequestmentDetailInfoActivity.this, getString(R.string.error_code_message_unknown));
                    }
                }
            }
        }.execute();
    }


}
