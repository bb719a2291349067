/*
 * Edits the service details of one project need through a kind-of-work list, a work type strip and
 * a detail list. onCreate reads four intent extras, starts a background request on a SingleTask
 * and builds the three adapters over getDataReturn's lists. The task stores the response in
 * getDataReturn and signals mHandler. On success the handler takes the first detail's kind of work
 * and work type as the selection in the static curWorkServiceList, then refreshes all three
 * adapters. The release button, the back icon and the system back key all run haveNullData first
 * and show a toast instead of finishing while any count is missing.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.CurWorkServiceList;
import com.galtevio.goodcraftsman.model.ModifyProjectNeedData;
import com.galtevio.goodcraftsman.okhttp.model.UpdateprojectNeedDetailMeasurePost;
import com.galtevio.goodcraftsman.okhttp.model.UpdateprojectNeedDetailMeasureReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.CraftsmanTypeAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.ModifyRelyWorkDetailAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.WorkTypeAdapter;
import com.galtevio.goodcraftsman.ui.view.HorizontalListView;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

/**
 * Edits the measure requirements of one need; leaving is blocked until every entry in
 * MeasureRequirementsListActivity.modifyData has a count.
 */
public class ModifyMeasureRequirementsActivity extends BaseActivity implements View.OnClickListener{
	private ListView lvCraftsmanType;
	private HorizontalListView hlWorkType;
	private ListView lvDetailItemList;
	private CraftsmanTypeAdapter kindOfWorkAdapter;
	private WorkTypeAdapter workTypeAdapter;
	private ModifyRelyWorkDetailAdapter relyWorkDetailAdapter;
	private TextView tvRelease;
	private ImageView ivBack;
	private Dialog mProgressDialog;
	private String projectNeedId;
	private String projectNeedDetailId;
	private static final int SHOW_PROGRESS_DIALOG = 0x01;
	private static final int DISMISS_PROGRESS_DIALOG = 0x02;
	private static final int GET_MANY_DATA_SUCCESS = 0x03;
	private static final int GET_MANY_DATA_FAIL = 0X04;
	private static final int NOT_NETWORK = 0x05;
	private static final int GET_SERVICE_LIST_SUCCESS = 0x06;
	private static final int GET_SERVICE_LIST_FAIL = 0x07;
	private UpdateprojectNeedDetailMeasureReturn getDataReturn = new UpdateprojectNeedDetailMeasureReturn();  
	/**
	 * Static, so the selected kind of work and work type outlive this activity; the field keeps
	 * whatever an earlier screen or visit left until a response with details overwrites it.
	 */
	public static CurWorkServiceList curWorkServiceList = new CurWorkServiceList();   
	private View titleView;
	private String kindOfWork;//工种
	private String workType;//工序 （工作类别）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rely_work_load_detail_activity);
		projectNeedId = getIntent().getStringExtra("projectNeedId");
		 projectNeedDetailId = getIntent().getStringExtra("projectNeedDetailId");
		 kindOfWork = getIntent().getStringExtra("kindoftype");
		 workType = getIntent().getStringExtra("worktype");
		 // initView builds the adapters after this call, yet they exist in time for the refresh,
		 // because the handler's messages are processed on the main thread only after onCreate
		 // returns.
		 updateprojectNeedDetail();
		initView();
	}
	private void initView() {
		setTitle("需求明细");
		ivBack = (ImageView)findViewById(R.id.ib_back);
		lvCraftsmanType = (ListView)findViewById(R.id.lvCraftsmanType);
		hlWorkType = (HorizontalListView)findViewById(R.id.hlWorkType);
		lvDetailItemList = (ListView)findViewById(R.id.lvDetailItemList);
		tvRelease = (TextView)findViewById(R.id.tvRelease);
		titleView = (View)findViewById(R.id.title);
		// The release button and the title bar share one background colour.
		tvRelease.setBackgroundColor(Color.parseColor("#c26868"));
		titleView.setBackgroundColor(Color.parseColor("#c26868"));		
		// Each selection adapter gets its list together with the current selection from
		// curWorkServiceList, which it marks.
		kindOfWorkAdapter = new CraftsmanTypeAdapter(this, getDataReturn.getData().getKindOfWork(), curWorkServiceList.getKindOfWork());
		lvCraftsmanType.setAdapter(kindOfWorkAdapter);
		workTypeAdapter = new WorkTypeAdapter(ModifyMeasureRequirementsActivity.this, getDataReturn.getData().getWorkType(), curWorkServiceList.getWorkType());
		hlWorkType.setAdapter(workTypeAdapter);
		relyWorkDetailAdapter = new ModifyRelyWorkDetailAdapter(ModifyMeasureRequirementsActivity.this, getDataReturn.getData().getNeedDetailList(), getDataReturn.getData().getProjectNeedDetail());
		lvDetailItemList.setAdapter(relyWorkDetailAdapter);
		tvRelease.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		lvCraftsmanType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
     			}
		});
		hlWorkType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	/**
	 * Sends projectNeedId, kindOfWork and workType. The response is stored straight into
	 * getDataReturn on the background thread, and an empty message tells the handler to apply it.
	 * A null response or one with success false shows a retry toast. An exception is only printed.
	 */
	private void updateprojectNeedDetail(){	
		if(!NetworkUtil.isNetworkAvailable()){
			mHandler.sendEmptyMessage(NOT_NETWORK);
		}else{
			new SingleTask() {
				@Override
				public void onRun() {
					try {
						UpdateprojectNeedDetailMeasurePost  post = new UpdateprojectNeedDetailMeasurePost();
						post.setProjectNeedId(projectNeedId);
						post.setKindOfWork(kindOfWork);
						post.setWorkType(workType);
						getDataReturn = HttpUtils.updateprojectNeedDetailMeasure(post);
						if (getDataReturn != null) {
							if (getDataReturn.getSuccess()) {
								mHandler.sendEmptyMessage(GET_MANY_DATA_SUCCESS);
							}else{
								mHandler.sendEmptyMessage(GET_MANY_DATA_FAIL);
							}
						}else{
							mHandler.sendEmptyMessage(GET_MANY_DATA_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}	
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				if (mProgressDialog == null) {
					mProgressDialog = Utils.getProgressDialog(
							ModifyMeasureRequirementsActivity.this, "");
				}
				if(!mProgressDialog.isShowing()){
					mProgressDialog.show();
				}
			    break;
			case DISMISS_PROGRESS_DIALOG:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			    break;
			case GET_MANY_DATA_SUCCESS:
				// The selection is the first service's kind of work and work type, when there is one.
				if (getDataReturn.getData().getNeedDetailList().size()>0) {
					curWorkServiceList.setKindOfWork(getDataReturn.getData().getNeedDetailList().get(0).getKindOfWork());
					curWorkServiceList.setWorkType(getDataReturn.getData().getNeedDetailList().get(0).getWorkType());
				}
				// With an empty detail list the selection is not touched, so the adapters mark
				// whatever curWorkServiceList already held.
				kindOfWorkAdapter.reflashData(getDataReturn.getData().getKindOfWork(), curWorkServiceList.getKindOfWork());
				workTypeAdapter.reflashData(getDataReturn.getData().getWorkType(), curWorkServiceList.getWorkType());
				relyWorkDetailAdapter.reflashData(getDataReturn.getData().getNeedDetailList(),getDataReturn.getData().getProjectNeedDetail());
				break;
			case GET_MANY_DATA_FAIL:
				Utils.showToast(ModifyMeasureRequirementsActivity.this, "获取项目失败，请重试");
				break;
			case NOT_NETWORK:
				Utils.showToast(ModifyMeasureRequirementsActivity.this, "网络未连接");
				break;
			}
		}
	};	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The release button and the back icon take the same check-then-finish path as
		// onBackPressed, so no exit skips the completeness check.
		case R.id.tvRelease:
			if(haveNullData()){
				Utils.showToast(this, "请完整填写信息");
				return;
			}
			finish();
		 break;
		case R.id.ib_back:
			if(haveNullData()){
				Utils.showToast(this, "请完整填写信息");
				return;
			}
			finish();
		break;
		}	
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called; finish() alone closes the screen, and only once
		// every count is filled in.
		if(haveNullData()){
			Utils.showToast(this, "请完整填写信息");
			return;
		}else{
			finish();
		}
	}
	/**
	 * Returns true on the first model whose count is null, "" or "0"; an empty model list returns false
	 * and lets the user leave.
	 */
	private boolean haveNullData(){//遍历请求表单判断是否都填写了
		boolean have = false;
		for(ModifyProjectNeedData model : MeasureRequirementsListActivity.modifyData.getNewData()){
			// Only the exact strings "" and "0" count as empty besides null, so a count of "00" or
			// " " passes.
			if(model.getCount() == null || "".equals(model.getCount()) || "0".equals(model.getCount())){
				have = true;
				break;
			}
		}
		return have;
	}
}
