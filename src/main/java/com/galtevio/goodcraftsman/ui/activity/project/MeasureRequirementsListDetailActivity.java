/*
 * Shows one project need detail's requirement list, filtered by a work type chosen from a
 * horizontal strip. onCreate reads the intent extras, builds both adapters over the lists of a
 * freshly constructed response, then loads with the "all" selection. Each load runs on a
 * SingleTask background thread and reports to mHandler, which swaps in the new response and
 * refreshes both adapters with the current selection. Tapping position 0 of the strip reloads with
 * "all"; any other position reloads with that work type's name. With no network or a failed
 * response, a toast is shown and the list on screen stays unchanged.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListTypeMeasurePost;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListTypeMeasureReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.RelyWorkUpDateDetailAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.WorkTypeUpDateAdapter;
import com.galtevio.goodcraftsman.ui.view.HorizontalListView;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

public class MeasureRequirementsListDetailActivity extends BaseActivity{
	private HorizontalListView hlWorkType;
	private ListView lvDetailItemList;
	private TextView tvWorkType;
	
	private RelyWorkUpDateDetailAdapter relyWorkDetailAdapter;
	private WorkTypeUpDateAdapter workTypeAdapter;

	private Dialog mProgressDialog;
	private String projectNeedDetailId;
	private static final int SHOW_PROGRESS_DIALOG = 0x01;
	private static final int DISMISS_PROGRESS_DIALOG = 0x02;
	private static final int GET_MANY_DATA_SUCCESS = 0x03;
	private static final int GET_MANY_DATA_FAIL = 0X04;
	private static final int NOT_NETWORK = 0x05;
	private static final int GET_SERVICE_LIST_SUCCESS = 0x06;
	private static final int GET_SERVICE_LIST_FAIL = 0x07;
	/**
	 * Built up front so initView can hand its lists to the adapters before any request has
	 * returned.
	 */
	private ProjectNeedDetailListTypeMeasureReturn getDataReturn = new ProjectNeedDetailListTypeMeasureReturn();  
	private String kindOfType;
	/**
	 * Sent as the work type on every request and passed to the work type adapter as the item to
	 * mark; it is "all" on the first load and after a tap on position 0.
	 */
	private String curSelectItem = "all"; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measure_requirements_list_detail_activity);
		// Either extra is null if the caller omits it; kindOfType is only shown in tvWorkType,
		// while projectNeedDetailId goes out with every request.
		kindOfType = getIntent().getStringExtra("kindOfType");
		projectNeedDetailId = getIntent().getStringExtra("projectNeedDetailId");
		initView();
		ProjectNeedDetailListTypeMeasure(curSelectItem);
	}
	private void initView() {
		setTitle("需求清单");
		hlWorkType = (HorizontalListView)findViewById(R.id.hlWorkType);
		lvDetailItemList = (ListView)findViewById(R.id.lvDetailItemList);
		tvWorkType = (TextView)findViewById(R.id.tvWorkType);
		tvWorkType.setText(kindOfType);
		relyWorkDetailAdapter = new RelyWorkUpDateDetailAdapter(MeasureRequirementsListDetailActivity.this, getDataReturn.getData().getNeedDetailList());
		lvDetailItemList.setAdapter(relyWorkDetailAdapter);
		workTypeAdapter = new WorkTypeUpDateAdapter(MeasureRequirementsListDetailActivity.this, getDataReturn.getData().getWorkType(), curSelectItem);
		hlWorkType.setAdapter(workTypeAdapter);
		hlWorkType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The work type index is one less than the strip position, so a tap on position 3
				// reads getWorkType().get(2).
				if (position == 0) {
					curSelectItem = "all";
					ProjectNeedDetailListTypeMeasure(curSelectItem);
				} else {
					// Reads the work type list of the response the chips were drawn from; it is only
					// replaced, on the main thread, when a new response arrives.
					curSelectItem = getDataReturn.getData().getWorkType().get(position - 1).getName();
					ProjectNeedDetailListTypeMeasure(curSelectItem); 
				}
			}

		});
	}
	/**
	 * Only the network check runs on the calling thread; the request runs in SingleTask.onRun, and
	 * its outcome reaches the UI solely through mHandler messages.
	 */
	private void ProjectNeedDetailListTypeMeasure(final String workType){	
		if(!NetworkUtil.isNetworkAvailable()){
			mHandler.sendEmptyMessage(NOT_NETWORK);
		}else{
			new SingleTask() {
				@Override
				public void onRun() {
					try {
						ProjectNeedDetailListTypeMeasurePost post = new ProjectNeedDetailListTypeMeasurePost();
						post.setProjectNeedDetailId(projectNeedDetailId);
						post.setWorkType(workType);
						// The new response travels with GET_MANY_DATA_SUCCESS; the handler replaces
						// the old one with it, so a failed request leaves the old one in place.
						ProjectNeedDetailListTypeMeasureReturn result = HttpUtils.ProjectNeedDetailListTypeMeasure(post);
						if (result != null) {
							if (result.getSuccess()) {
								mHandler.obtainMessage(GET_MANY_DATA_SUCCESS, result).sendToTarget();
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
			}.execute("MeasureRequirementsListDetailActivity");
		}	
	}
	
	/**
	 * The Handler is created while the activity is being built on the main thread, so
	 * handleMessage runs there and may touch the adapters.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				// The progress dialog is created once and reused, and a second show request while
				// it is visible does nothing.
				if (mProgressDialog == null) {
					mProgressDialog = Utils.getProgressDialog(
							MeasureRequirementsListDetailActivity.this, "");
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
				// The old response's lists are cleared and replaced here, on the main thread.
				getDataReturn.getData().getNeedDetailList().clear();
				getDataReturn.getData().getWorkType().clear();
				getDataReturn = (ProjectNeedDetailListTypeMeasureReturn) msg.obj;
				// The current selection goes along so the strip keeps marking the chip that
				// triggered this load.
				workTypeAdapter.reflashData(getDataReturn.getData().getWorkType(), curSelectItem);
				relyWorkDetailAdapter.reflashData(getDataReturn.getData().getNeedDetailList());
				break;
			case NOT_NETWORK:
				Utils.showToast(MeasureRequirementsListDetailActivity.this, "网络未连接");
				break;
			case GET_MANY_DATA_FAIL:
				// Failure keeps the previous response and its lists, so the screen still shows the
				// last good load.
				Utils.showToast(MeasureRequirementsListDetailActivity.this, "获取项目失败，请重试");
				break;
			}

		}
	};	
}
