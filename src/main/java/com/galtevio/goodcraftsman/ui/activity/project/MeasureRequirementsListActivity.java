/*
 * Shows the measured rows of one project need, lets the user edit them, and submits the changes.
 * The rows load once, in onCreate, on a SingleTask worker. On success, mHandler copies them into
 * the static modifyData as an editable new list and an untouched old list, then redraws the list
 * and the totals. The first click on the submit area switches to edit mode and shows the add
 * button, which opens AddMeasureRequirementsActivity. The next click diffs the two lists, posts
 * the result and closes the screen on success; onResume redraws from modifyData whenever the
 * screen returns.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.model.ModifyProjectNeedData;
import com.galtevio.goodcraftsman.model.ProjectNeedDetailListMeasureContent;
import com.galtevio.goodcraftsman.model.ProjectNeedModifyData;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListMeasurePost;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListMeasureReturn;
import com.galtevio.goodcraftsman.okhttp.model.SubmitprojectNeedDetailPost;
import com.galtevio.goodcraftsman.okhttp.model.SubmitprojectNeedDetailReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.MeasureRequirementsListAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyXListView;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.JsonUtil;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**项目需求——量尺工程列表
 */
public class MeasureRequirementsListActivity extends BaseActivity implements
		View.OnClickListener {
	private static final int SHOW_PROGRESS_DIALOG = 1;
	private static final int DISMISS_PROGRESS_DIALOG = 2;
	private static final int GET_LIST_SUCCESS = 3;
	private static final int GET_LIST_FAIL = 4;
	private static final int NOT_NETWORK = 5;
	private static final int SUBMIT_SUCCESS = 6;
	private static final int SUBMIT_FAIL = 7;
	private MyXListView lvWorkLoadList;
	private MeasureRequirementsListAdapter adapter;
	private TextView tvWorkTypeSize;
	private TextView tvWorkNum;
	private TextView tvTotalPrice;
	private TextView tvUpdate;
	private RelativeLayout rlRelyDay;
	private View titleView;
	private Button btnAdd;
	private RelativeLayout rlBack;
	/**
	 * 1 while browsing, 2 after the first click on rlRelyDay; nothing in this screen sets it back
	 * to 1.
	 */
	private int curUpdateModel = 1;
	private Dialog mProgressDialog;
	private TextView tvChangePrice;
	/**
	 * Starts as a freshly built reply so that initView and onResume can read a content list before
	 * the first load arrives.
	 */
	private ProjectNeedDetailListMeasureReturn listReturn = new ProjectNeedDetailListMeasureReturn();
	private String requestmentId;
	private String projectId;
	/**
	 * Being static, it outlives this activity. setDataToCache clears and refills it on each
	 * successful load. Its new list is handed to the adapter and feeds the totals, and its old
	 * list is the snapshot that getSubmitData and getChangePrice compare against.
	 */
	public static ProjectNeedModifyData modifyData =  new ProjectNeedModifyData();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measure_requirements_list_activity);
		requestmentId = getIntent().getStringExtra("requestmentId");
		projectId = getIntent().getStringExtra("projectId");
		initView();
		// The load runs once per creation, not in onResume, so coming back from the add screen
		// keeps the edited modifyData instead of rebuilding it from server rows.
		projectNeedDetailListMeasure();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from whatever modifyData's new list holds now; before this screen's first load
		// completes, that is whatever earlier use left in the static object.
		adapter.reflaseData(listReturn.getData().getPagedata().getContent(),curUpdateModel,modifyData.getNewData());
		setButtonUI(listReturn);
	}

	private void initView() {
		setTitle("需求清单");
		lvWorkLoadList = (MyXListView) findViewById(R.id.lvWorkLoad);
		tvWorkTypeSize = (TextView) findViewById(R.id.tvWorkTypeSize);
		tvWorkNum = (TextView) findViewById(R.id.tvWorkNum);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvUpdate = (TextView) findViewById(R.id.tvUpdate);
		rlRelyDay = (RelativeLayout) findViewById(R.id.rlRelyDay);
		titleView = findViewById(R.id.title);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		rlBack  = (RelativeLayout) findViewById(R.id.rlBack);
		tvChangePrice = (TextView) findViewById(R.id.tvChangePrice);
		rlRelyDay.setOnClickListener(this);
		if(User.getInstance().getUserRole() == 2){
			rlRelyDay.setVisibility(View.GONE);
		}
		btnAdd.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		
		// Pull-to-refresh and load-more are both off and the listener does nothing, so rows arrive
		// only from the load in onCreate.
		lvWorkLoadList.setPullLoadEnable(false);
		lvWorkLoadList.setPullRefreshEnable(false);
		lvWorkLoadList.setXListViewListener(new MyXListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {

			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		View headView = inflater
				.inflate(R.layout.work_load_info_header, null);
		inflater.inflate(R.layout.work_load_info_foot, null);
		lvWorkLoadList.addHeaderView(headView);
		adapter = new MeasureRequirementsListAdapter(this,listReturn.getData().getPagedata().getContent(),curUpdateModel,requestmentId,modifyData.getNewData());
		lvWorkLoadList.setAdapter(adapter);

	}

	private void projectNeedDetailListMeasure() {
		if (!NetworkUtil.isNetworkAvailable()) {
			mHandler.sendEmptyMessage(NOT_NETWORK);
			return;
		}
		new SingleTask() {
			@Override
			public void onRun() {
				try {
					ProjectNeedDetailListMeasurePost post = new ProjectNeedDetailListMeasurePost();
					post.setProjectNeedId(requestmentId);
					// Only the first page of up to 50 rows is requested.
					post.setPageSize("50");
					post.setPageNumber("1");
					// The reply travels with its message and is stored on the main thread; a failed
					// load leaves the rows shown so far.
					ProjectNeedDetailListMeasureReturn result = HttpUtils.projectNeedDetailListMeasure(post);
					if(result != null && result.getSuccess()){
						mHandler.obtainMessage(GET_LIST_SUCCESS, result).sendToTarget();
					}else{
						mHandler.sendEmptyMessage(GET_LIST_FAIL);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.execute();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				if (mProgressDialog == null) {
					mProgressDialog = Utils.getProgressDialog(
							MeasureRequirementsListActivity.this, "");
				}
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			// setDataToCache must run before the adapter refresh and setButtonUI, because both
			// read modifyData, which it rebuilds from the new reply.
			case GET_LIST_SUCCESS:
				listReturn = (ProjectNeedDetailListMeasureReturn) msg.obj;
				setDataToCache();
				adapter.reflaseData(listReturn.getData().getPagedata().getContent(),curUpdateModel,modifyData.getNewData());
				setButtonUI(listReturn);
				break;
			case GET_LIST_FAIL:
				Utils.showToast(MeasureRequirementsListActivity.this, "获取需求详情失败，请重试");
				break;
			// A successful submit closes the screen without reloading, and modifyData keeps its
			// contents because it is static.
			case SUBMIT_SUCCESS:
				finish();
				break;
			case SUBMIT_FAIL:
				Utils.showToast(MeasureRequirementsListActivity.this, "申请修改失败");
				break;
			case NOT_NETWORK:
				Utils.showToast(MeasureRequirementsListActivity.this, "网络未连接");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The listReturn parameter hides the field and is never read, so the totals come only from
	 * modifyData. The type count is the number of new rows, not of distinct kinds. Example: new
	 * rows with counts "2" and "3", sum prices "100" and "50.5", and old rows summing to 120 give
	 * 工程量:5, ￥150.5 and a change of ￥30.5. A null or non-numeric value jumps to the catch, so any
	 * label not yet set keeps its earlier text.
	 */
	private void setButtonUI(ProjectNeedDetailListMeasureReturn listReturn){
		try {
			tvWorkTypeSize.setText("工种小计:"+modifyData.getNewData().size());
			int worknum =0;
			double totalPrice =0;
			for(int i = 0;i<modifyData.getNewData().size();i++){
				worknum = worknum+Integer.parseInt(modifyData.getNewData().get(i).getCount());
				totalPrice = totalPrice + Double.parseDouble(modifyData.getNewData().get(i).getSumPrice());
			}
			tvWorkNum.setText("工程量:"+worknum);
			tvTotalPrice.setText("￥"+totalPrice);
			// A zero difference, including a list nobody touched, hides the change label.
			if(getChangePrice() != 0){
				tvChangePrice.setVisibility(View.VISIBLE);
				tvChangePrice.setText("*金额变动:￥"+getChangePrice());
			}else{
				tvChangePrice.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Returns the new sum minus the old sum, so a row present only in the new list adds its price.
	 * It throws on a null or non-numeric price and relies on the caller's catch.
	 */
	private double getChangePrice(){
		double newPrice = 0;
		double oldPrice = 0;
		for(int i =0;i<modifyData.getNewData().size();i++){
			newPrice = newPrice + Double.parseDouble(modifyData.getNewData().get(i).getSumPrice());
		}
		for(int n = 0;n<modifyData.getOldData().size();n++){
			oldPrice = oldPrice+ Double.parseDouble(modifyData.getOldData().get(n).getSumPrice());
		}
		return newPrice-oldPrice;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAdd:
			gotoAdd();
			break;
		case R.id.rlRelyDay:
			// The first click enters edit mode and redraws the rows in mode 2; any later click
			// submits.
			if (curUpdateModel == 1) {
				curUpdateModel = 2;
				changeUIView();
				adapter.reflaseData(listReturn.getData().getPagedata().getContent(),curUpdateModel,modifyData.getNewData());
			} else {
				// getSubmitData runs here and again inside the worker; each call sets flag "2" on
				// the unmatched originals held in modifyData.
				System.out.println("getSubmitData : "+getSubmitData());
				submitprojectNeedDetail();
			}
			break;
		case R.id.rlBack:
			finish();
			break;

		default:
			break;
		}
	}
	private void changeUIView(){
		tvUpdate.setText("提交申请");
		titleView.setBackgroundColor(Color.parseColor("#c26868"));
		setTitle("修改");;
		btnAdd.setVisibility(View.VISIBLE);
	}
	private void gotoAdd() {
		Intent intent = new Intent(this, AddMeasureRequirementsActivity.class);
		intent.putExtra("projectNeedId", requestmentId);
		intent.putExtra("projectId",projectId);
		startActivity(intent);
	}
	/**
	 * Builds two separate but equal entries per server row, one for each list, so changing a new
	 * entry leaves its old twin as it was. The entry id is the row's price rule id, which
	 * getSubmitData matches on. The row's own id goes to needDetailid, and every entry starts with
	 * flag "4".
	 */
	private void setDataToCache(){
		modifyData.clear();
		List<ProjectNeedDetailListMeasureContent> orgineData = listReturn.getData().getPagedata().getContent();
		for(int i =0;i<orgineData.size();i++){
			ModifyProjectNeedData newItem = new ModifyProjectNeedData();
			newItem.setCount(orgineData.get(i).getCount());
			newItem.setFlag("4");
			newItem.setId(orgineData.get(i).getPriceRule().getId());
			newItem.setNeedDetailid(orgineData.get(i).getId());
			newItem.setSumPrice(orgineData.get(i).getSumPrice());
			newItem.setKindofwork(orgineData.get(i).getKindOfWork());
			newItem.setWorkType(orgineData.get(i).getWorkType());
			modifyData.getNewData().add(newItem);
			
			ModifyProjectNeedData oldItem = new ModifyProjectNeedData();
			oldItem.setCount(orgineData.get(i).getCount());
			oldItem.setFlag("4");
			oldItem.setId(orgineData.get(i).getPriceRule().getId());
			oldItem.setNeedDetailid(orgineData.get(i).getId());
			oldItem.setSumPrice(orgineData.get(i).getSumPrice());
			oldItem.setKindofwork(orgineData.get(i).getKindOfWork());
			oldItem.setWorkType(orgineData.get(i).getWorkType());
			modifyData.getOldData().add(oldItem);
		}
	}
	/**
	 * Posts the user id, the need id and the JSON diff. Success closes the screen, a failed reply
	 * shows a toast, and an exception posts nothing.
	 */
	private void submitprojectNeedDetail(){
		if (!NetworkUtil.isNetworkAvailable()) {
			mHandler.sendEmptyMessage(NOT_NETWORK);
			return;
		}
		new SingleTask() {
			@Override
			public void onRun() {
				try {
					SubmitprojectNeedDetailPost post = new SubmitprojectNeedDetailPost();
					post.setUid(User.getInstance().getUid());
					post.setProjectNeedId(requestmentId);
					// The diff is built on the worker thread from modifyData as it stands at that
					// moment.
					post.setNeedData(getSubmitData());
					SubmitprojectNeedDetailReturn submitReturn = HttpUtils.submitprojectNeedDetail(post);
					if(submitReturn != null && submitReturn.getSuccess()){
						mHandler.sendEmptyMessage(SUBMIT_SUCCESS);
					}else{
						mHandler.sendEmptyMessage(SUBMIT_FAIL);
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.execute();
		
	}
	
	// Changed entries from the current list, plus original entries no longer present (flagged "2")
	private String getSubmitData(){
		// Example: originals have ids A, B, C, and the current rows are A with flag "4", C with
		// flag "1" and D with flag "1". A pairs with original 0 and is dropped. C pairs with
		// original 2 but stays, because its flag is not "4". D pairs with nothing. The current
		// list becomes C, D, the originals become B, and the result is C, D, B with B flagged "2".
		List<ModifyProjectNeedData> curData = new ArrayList<ModifyProjectNeedData>();
		List<ModifyProjectNeedData> origlenData = new ArrayList<ModifyProjectNeedData>();
		List<ModifyProjectNeedData> submitData = new ArrayList<ModifyProjectNeedData>();
		curData.addAll(modifyData.getNewData());
		origlenData.addAll(modifyData.getOldData());
		// curnum collects current rows to drop; orinum collects originals that some current row
		// claimed, whether or not that row is dropped.
		List<Integer> curnum = new ArrayList<Integer>();
		List<Integer> orinum = new ArrayList<Integer>();
		for(int i =0;i<curData.size();i++){
			for(int n = 0;n<origlenData.size();n++){
				// Each current row is paired with the first original of its id that no earlier row
				// took, so every index is recorded once, also when two rows share an id.
				if(curData.get(i).getId().equals(origlenData.get(n).getId()) && curData.get(i).getFlag().equals("4") && !orinum.contains(n)){
					curnum.add(i);
				}
				// A matching row whose flag is not "4" still claims the original, so that original
				// is not sent again as removed, while the row itself is submitted.
				if(curData.get(i).getId().equals(origlenData.get(n).getId()) && !orinum.contains(n)){
					orinum.add(n);
					break;
				}
			}
		}
		// The originals' indices follow the current rows' order, so they are sorted first.
		Collections.sort(orinum);
		for(int i = 0;i<curnum.size();i++){
			// The recorded indices rise, so subtracting i accounts for the earlier removals.
			// Example: indices [1,3] remove position 1 and then position 2.
			curData.remove(curnum.get(i)-i);
		}
		// orinum is sorted, so subtracting i keeps each later index pointing at the same original
		// after earlier removals.
		for(int i = 0;i<orinum.size();i++){
			origlenData.remove(orinum.get(i)-i);
		}
		submitData.addAll(curData);
		for(int i =0;i<origlenData.size();i++){
			// The copied lists hold the same entry objects as modifyData, so this flag also
			// changes on the stored old entries.
			origlenData.get(i).setFlag("2");
			submitData.add(origlenData.get(i));
		}
		return JsonUtil.list2Json(submitData);
	}

}
