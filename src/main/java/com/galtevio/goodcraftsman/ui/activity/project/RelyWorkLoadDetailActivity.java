/*
 * Shows a project's requirement details as two pickers, a vertical kind-of-work list and a
 * horizontal work type list, above a list of service items for the chosen pair. On create it
 * requests both option lists, then builds the adapters in initView. Replies come back as mHandler
 * messages, and the first kind and first type become the selection, which triggers the service
 * list request. Each tap on a picker stores the new name in the static curWorkServiceList and
 * requests the list again, unless showType is "onlySee". Leaving through the back key, the back
 * button or the release view first prunes entries without a count from
 * ReleaseRequirementActivity's shared list.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.CurWorkServiceList;
import com.galtevio.goodcraftsman.model.MeasureRequestMentModel;
import com.galtevio.goodcraftsman.okhttp.model.GetManyDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetManyDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetServiceListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetServiceListReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.CraftsmanTypeAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.RelyWorkDetailAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.WorkTypeAdapter;
import com.galtevio.goodcraftsman.ui.view.HorizontalListView;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.Iterator;

/**
 * 功能：需求明细
 */
public class RelyWorkLoadDetailActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tvRelease;
    private ImageView ivBack;

    private CraftsmanTypeAdapter kindOfWorkAdapter;
    private WorkTypeAdapter workTypeAdapter;
    private RelyWorkDetailAdapter relyWorkDetailAdapter;

    private ListView lvCraftsmanType;
    private HorizontalListView hlWorkType;
    private ListView lvDetailItemList;

    /**
     * Both start as empty reply objects so that initView can build its adapters before any reply
     * arrives; getManyData's task replaces the first, and the handler replaces the second when a
     * service list reply comes in.
     */
    private GetManyDataReturn getManyDataReturn = new GetManyDataReturn();
    private GetServiceListReturn serviceListReturn = new GetServiceListReturn();
    /**
     * Holds the selected kind of work and work type by name; being static, the selection outlives
     * this screen and is what every service list request sends.
     */
    public static CurWorkServiceList curWorkServiceList = new CurWorkServiceList();

    /**
     * Comes from the launching intent and is sent with every service list request.
     */
    private String projectId;
    /***
     * if showType == "onlySee" 则只读
     */
    private String showType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rely_work_load_detail_activity);
        projectId = getIntent().getStringExtra("projectId");
        showType = getIntent().getStringExtra("showType");
        // The request starts before initView, but its reply is a Handler message handled on the
        // main thread only after onCreate returns, so the adapters exist by the time
        // GET_MANY_DATA_SUCCESS is handled.
        getManyData();
        initView();
    }

    private Dialog mProgressDialog;
    private static final int SHOW_PROGRESS_DIALOG = 1;
    private static final int DISMISS_PROGRESS_DIALOG = 2;
    private static final int GET_MANY_DATA_SUCCESS = 3;
    private static final int GET_MANY_DATA_FAIL = 4;
    private static final int NOT_NETWORK = 5;
    private static final int GET_SERVICE_LIST_SUCCESS = 6;
    private static final int GET_SERVICE_LIST_FAIL = 7;


    /**
     * Created during construction on the main thread, so the messages that the background tasks
     * send are handled there, where views and adapters may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    // The dialog is built on first use and kept; the isShowing checks make extra
                    // show or dismiss messages harmless.
                    if (mProgressDialog == null) {
                        mProgressDialog = Utils.getProgressDialog(
                                RelyWorkLoadDetailActivity.this, "");
                    }
                    if (!mProgressDialog.isShowing())
                        mProgressDialog.show();
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    break;
                case GET_MANY_DATA_SUCCESS:
                    // The first names are taken as the default selection, and the service list is
                    // fetched, only when both lists have at least one entry. For example, kinds
                    // [A, B] and types [X] select A and X. If either list is empty, no request is
                    // made, yet both pickers are still refreshed below.
                    if (getManyDataReturn.getData().getKindOfWork().size() > 0 &&
                            getManyDataReturn.getData().getWorkType().size() > 0) {
                        curWorkServiceList.setKindOfWork(getManyDataReturn.getData().getKindOfWork().get(0).getName());
                        curWorkServiceList.setWorkType(getManyDataReturn.getData().getWorkType().get(0).getName());
                        GetServiceList();
                    }
                    // The current selection is passed along so the adapter can mark the chosen
                    // name.
                    kindOfWorkAdapter.reflashData(getManyDataReturn.getData().getKindOfWork(), curWorkServiceList.getKindOfWork());
                    workTypeAdapter.reflashData(getManyDataReturn.getData().getWorkType(), curWorkServiceList.getWorkType());
                    break;
                case GET_MANY_DATA_FAIL:
                    Utils.showToast(RelyWorkLoadDetailActivity.this,
                            "获取项目失败，请重试");
                    break;
                case NOT_NETWORK:
                    Utils.showToast(RelyWorkLoadDetailActivity.this,
                            "网络未连接");
                    break;
                case GET_SERVICE_LIST_SUCCESS:
                    // The reply arrives in msg.obj from GetServiceList's task and is stored in the
                    // field only here, on the main thread.
                    serviceListReturn = (GetServiceListReturn) msg.obj;
                    relyWorkDetailAdapter.reflashData(serviceListReturn.getData());
                    break;
                default:
                    break;
            }
        }
    };


    private void initView() {
        setTitle("需求明细");
        ivBack = (ImageView) findViewById(R.id.ib_back);
        lvCraftsmanType = (ListView) findViewById(R.id.lvCraftsmanType);
        hlWorkType = (HorizontalListView) findViewById(R.id.hlWorkType);
        lvDetailItemList = (ListView) findViewById(R.id.lvDetailItemList);
        tvRelease = (TextView) findViewById(R.id.tvRelease);
        // The adapters take the current contents of the reply objects and the selected names; the
        // handler later gives them fresh data through reflashData.
        kindOfWorkAdapter = new CraftsmanTypeAdapter(RelyWorkLoadDetailActivity.this, getManyDataReturn.getData().getKindOfWork(), curWorkServiceList.getKindOfWork());
        lvCraftsmanType.setAdapter(kindOfWorkAdapter);
        workTypeAdapter = new WorkTypeAdapter(RelyWorkLoadDetailActivity.this, getManyDataReturn.getData().getWorkType(), curWorkServiceList.getWorkType());
        hlWorkType.setAdapter(workTypeAdapter);
        // showType also goes to the detail adapter, so read-only mode reaches the item rows and
        // not only the picker taps below.
        relyWorkDetailAdapter = new RelyWorkDetailAdapter(RelyWorkLoadDetailActivity.this, serviceListReturn.getData(), showType);
        lvDetailItemList.setAdapter(relyWorkDetailAdapter);
        tvRelease.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        lvCraftsmanType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isEmpty is checked first so that a null showType counts as editable without
                // calling equals on null; only the exact value "onlySee" blocks the change.
                if (TextUtils.isEmpty(showType) || !showType.equals("onlySee")) {
                    // The tapped row's name becomes the selection, the service list is fetched for
                    // the new pair, and the picker is redrawn to mark it.
                    curWorkServiceList.setKindOfWork(getManyDataReturn.getData().getKindOfWork().get(position).getName());
                    GetServiceList();
                    kindOfWorkAdapter.reflashData(getManyDataReturn.getData().getKindOfWork(), curWorkServiceList.getKindOfWork());
                }

            }
        });
        hlWorkType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(showType) || !showType.equals("onlySee")) {
                    // Only the work type changes; the kind of work already chosen is kept in the
                    // next request.
                    curWorkServiceList.setWorkType(getManyDataReturn.getData().getWorkType().get(position).getName());
                    GetServiceList();
                    workTypeAdapter.reflashData(getManyDataReturn.getData().getWorkType(), curWorkServiceList.getWorkType());
                }
            }
        });
    }

    /***
     * 获取工种 和 做法
     */
    private void getManyData() {
        // Without a network only a toast is shown; nothing is retried, and the pickers keep their
        // current data.
        if (!NetworkUtil.isNetworkAvailable()) {
            mHandler.sendEmptyMessage(NOT_NETWORK);
        } else {
            new SingleTask() {
                @Override
                public void onRun() {
                    try {
                        GetManyDataPost getManyDataPost = new GetManyDataPost();
                        // Both option groups are asked for in one request through a
                        // comma-separated code.
                        getManyDataPost.setCode("KindOfWork,WorkType");
                        // The task assigns the reply to the field itself; the handler reads it
                        // afterwards, when GET_MANY_DATA_SUCCESS arrives.
                        getManyDataReturn = HttpUtils.getManyData(getManyDataPost);
                        if (getManyDataReturn != null
                                && getManyDataReturn.getSuccess()) {
                            mHandler.sendEmptyMessage(GET_MANY_DATA_SUCCESS);
                        } else
                            mHandler.sendEmptyMessage(GET_MANY_DATA_FAIL);
                    } catch (Exception e) {
                        // An exception ends the task without sending any message, so neither
                        // picker is refreshed and no toast appears.
                        e.printStackTrace();
                    }
                }
            }.execute();
        }
    }

    /***
     * 获取明细
     */
    private void GetServiceList() {
        // Each call starts its own task. Each reply travels with its own message, so the one of
        // the last tap is shown last and a failed one replaces nothing.
        if (!NetworkUtil.isNetworkAvailable()) {
            mHandler.sendEmptyMessage(NOT_NETWORK);
        } else {
            new SingleTask() {
                @Override
                public void onRun() {
                    try {
                        GetServiceListPost post = new GetServiceListPost();
                        // The post reads the selection when the task runs, not when GetServiceList
                        // was called, so it sends whatever kind and type are chosen at that
                        // moment.
                        post.setKindOfWork(curWorkServiceList.getKindOfWork());
                        post.setProjectId(projectId);
                        post.setWorkType(curWorkServiceList.getWorkType());
                        GetServiceListReturn result = HttpUtils.GetServiceList(post);
                        if (result != null
                                && result.getSuccess()) {
                            // obtainMessage attaches this task's own result as msg.obj, which the
                            // handler casts back to GetServiceListReturn.
                            mHandler.obtainMessage(GET_SERVICE_LIST_SUCCESS, result).sendToTarget();
                        } else
                            mHandler.sendEmptyMessage(GET_SERVICE_LIST_FAIL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the back button and the release view prune the shared list through haveNullData and
        // then close the screen.
        switch (v.getId()) {
            case R.id.ib_back:
                if (haveNullData()) {
                    Utils.showToast(RelyWorkLoadDetailActivity.this, "请完整填写信息");
                } else {
                    finish();
                }
                break;
            case R.id.tvRelease:
                if (haveNullData()) {
                    Utils.showToast(RelyWorkLoadDetailActivity.this, "请完整填写信息");
                } else {
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so the system back key also prunes the shared list
        // before finish; super is not called.
        if (haveNullData()) {
            Utils.showToast(RelyWorkLoadDetailActivity.this, "请完整填写信息");
        } else {
            finish();
        }
    }

    /**
     * Drops every entry of the shared list whose count is null or empty, through the iterator so
     * the list can be changed while it is walked. The method always returns false, so callers
     * always finish.
     */
    private boolean haveNullData() {
        // The list is ReleaseRequirementActivity's static one, the same list that
        // RelyWorkLoadFragment hands to its adapter and to reflashData.
        for (Iterator<MeasureRequestMentModel> it = ReleaseRequirementActivity.measureRequestMentModel.iterator(); it.hasNext(); ) {
            MeasureRequestMentModel measureRequestMentModel = it.next();
            // Example: counts "2", "" and null leave only the entry with "2"; a count of " " is
            // kept, since only null and the exact empty string are dropped.
            if (measureRequestMentModel.getCount() == null || "".equals(measureRequestMentModel.getCount())) {
                it.remove();
            }
        }
        return false;
    }
}
