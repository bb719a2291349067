/*
 * Shows the day-work rows of one project need as a list, with totals for the row count, the summed
 * price and the number of distinct kinds of work. onCreate reads the need and project ids from the
 * intent and builds the views once, while every onResume asks the server again on a SingleTask
 * worker. The worker posts either the reply or a failure to mHandler. On the main thread, mHandler
 * swaps in the reply, refreshes the adapter and recomputes the totals. The update button only
 * moves the adapter from browsing to editing, and cancel closes the screen.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.model.ProjectNeedDetailListContent;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListPost;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.DayRequireMentListAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyListView;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DayRequirementsListActivity extends BaseActivity implements View.OnClickListener {
	private static final int SHOW_PROGRESS_DIALOG = 1;
	private static final int DISMISS_PROGRESS_DIALOG = 2;
	private static final int GET_DETAIL_SUCCESS = 3;
	private static final int GET_DETAIL_FAIL = 4;
	private static final int NOT_NETWORK = 5;
	private MyListView lvDayLoadList;
	private Dialog mProgressDialog;
	private DayRequireMentListAdapter dayLoadAdapter;
	private TextView tvWorkType;
	private TextView tvWorkNum;
	private TextView tvTotalPrice;
	private RelativeLayout rlUpdate;
	private RelativeLayout rlCancle;
	private TextView tvUpdate;
	private View vTitle;
	private TextView tvDelete;
	/**
	 * Starts as a freshly built reply so initView can read a content list from it before any load
	 * finishes; mHandler replaces it after each successful load.
	 */
	private ProjectNeedDetailListReturn detailReturn = new ProjectNeedDetailListReturn();
	private String projectId;
	/**
	 * Read from the "requestmentId" extra; it is both the id posted to the server and the id
	 * handed to the adapter.
	 */
	private String requestmentId;
	// 0 = browsing, 1 = editing
	private int mCurrentRequirementStatus = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_requirements_list_activity);
		requestmentId = getIntent().getStringExtra("requestmentId");
		projectId = getIntent().getStringExtra("projectId");
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list every time the screen comes to
		// the front, including the first start.
		projectNeedDetailList();
	}
	private void initView(){
		setTitle("需求清单");
		lvDayLoadList = (MyListView) findViewById(R.id.lvWorkLoad);
		tvWorkType = (TextView) findViewById(R.id.tvWorkType);
		tvWorkNum = (TextView) findViewById(R.id.tvWorkNum);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		rlUpdate = (RelativeLayout) findViewById(R.id.rlUpdate);
		rlCancle =(RelativeLayout) findViewById(R.id.rlCancle);
		tvUpdate =(TextView) findViewById(R.id.tvUpdate);
		vTitle = findViewById(R.id.title);
		View headView = LayoutInflater.from(this).inflate(R.layout.day_load_info_header, null);
		// The header row sits above the list rows, and its delete label starts hidden.
		lvDayLoadList.addHeaderView(headView);
		tvDelete = (TextView) headView.findViewById(R.id.tvDelete);
		tvDelete.setVisibility(View.INVISIBLE);
		// The adapter gets status 0 here; later it learns of status changes only through
		// reflashStatusData and of new rows only through reflashData.
		dayLoadAdapter = new DayRequireMentListAdapter(this, detailReturn.getData().getPagedata().getContent(),projectId,mCurrentRequirementStatus,requestmentId);
		lvDayLoadList.setAdapter(dayLoadAdapter);
		rlUpdate.setOnClickListener(this);
		rlCancle.setOnClickListener(this);
		// Users whose role is 2 get no update button, so they can never leave browsing.
		if(User.getInstance().getUserRole() == 2){
			rlUpdate.setVisibility(View.GONE);
		}
		
		
	}
	
	private void projectNeedDetailList(){
		if(!NetworkUtil.isNetworkAvailable()){
			mHandler.sendEmptyMessage(NOT_NETWORK);
			return;
		}
		new SingleTask() {
			@Override
			public void onRun() {
				try {
					ProjectNeedDetailListPost post = new ProjectNeedDetailListPost();
					post.setProjectNeedId(requestmentId);
					// Only the first page of up to 100 rows is requested, so rows beyond that are
					// not fetched.
					post.setPageSize("100");
					post.setPageNumber("1");
					// The reply travels with its message, and the handler stores it on the main
					// thread, so a later failed load cannot replace it before it is shown.
					ProjectNeedDetailListReturn result = HttpUtils.projectNeedDetailList(post);
					if(result != null && result.getSuccess()){
						mHandler.obtainMessage(GET_DETAIL_SUCCESS, result).sendToTarget();
					}else{
						mHandler.sendEmptyMessage(GET_DETAIL_FAIL);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.execute();
	}
	
	/**
	 * Counts all rows, adds up their sum prices and counts distinct kinds of work with a list
	 * scan. Example: kinds A, B, A with sum prices "10", "abc", "5.5" give 工程量:3, ￥15.5 and
	 * 工种小计:2个.
	 */
	private void setUIData(List<ProjectNeedDetailListContent> content){
		List<String> typelist = new ArrayList<String>();
		tvWorkNum.setText("工程量:"+content.size());
		double totalPrice = 0;
		for(ProjectNeedDetailListContent item : content){
			// A sum price that is null or not numeric adds nothing to the total.
			try {
				double totalMoney = Double.parseDouble((item.getSumPrice()));
				totalPrice = totalPrice+totalMoney;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(!typelist.contains(item.getKindOfWork())){
				typelist.add(item.getKindOfWork());
			}
		}
		tvTotalPrice.setText("￥"+totalPrice);
		tvWorkType.setText("工种小计:"+typelist.size()+"个");
	}
	
	
	/**
	 * It is created with the field initializers on the main thread, so its messages run there and
	 * may touch the views; the worker only sends messages.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				if(mProgressDialog==null){
					mProgressDialog = Utils.getProgressDialog(DayRequirementsListActivity.this, "");
				}
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				if(mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				break;
			// The reply is stored first so that detailReturn always matches what the adapter and
			// the totals show.
			case GET_DETAIL_SUCCESS:
				detailReturn = (ProjectNeedDetailListReturn) msg.obj;
				dayLoadAdapter.reflashData(detailReturn.getData().getPagedata().getContent());
				setUIData(detailReturn.getData().getPagedata().getContent());
				break;
			case GET_DETAIL_FAIL:
				Utils.showToast(DayRequirementsListActivity.this, "获取详情失败，请重试");
				break;
			case NOT_NETWORK:
				Utils.showToast(DayRequirementsListActivity.this, "网络未连接");
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlUpdate:
			// Only the first click does anything: it moves to editing, recolours the title bar and
			// relabels the button. In editing, further clicks fall through.
			if(mCurrentRequirementStatus == 0){
				mCurrentRequirementStatus = 1;
				dayLoadAdapter.reflashStatusData(mCurrentRequirementStatus);
				vTitle.setBackgroundColor(Color.parseColor("#c16968"));
				tvUpdate.setText("提交申请");
				
			}
			break;
		case R.id.rlCancle:
			finish();
			break;
		default:
			break;
		}
		
	}

}
