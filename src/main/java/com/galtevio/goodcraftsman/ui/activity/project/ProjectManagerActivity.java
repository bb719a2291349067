/*
 * Lists the user's projects, filtered by schedule through four tabs, and opens the project release
 * screen. A tab tap recolours the tabs with setNagStateUI and calls getProjectList with the tab's
 * code (-1 all, 0, 1, 2). getProjectList stores that code in curType, so onResume reloads the same
 * filter. The request runs inside SingleTask.onRun and reports through mHandler, which swaps in
 * the new list and refreshes the adapter. For user role 2 the release button and the recruiting
 * tab are hidden.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectListReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseFragmentActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.ProjectManagerAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.XListView;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

/**
 * Holds the tab views, the current filter and the latest list reply shared between the click
 * handler, onResume and mHandler.
 */
public class ProjectManagerActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * 获取项目成功
	 */
	private static final int GET_PROJECT_SUCCESS = 3;
	/**
	 * 获取项目失败
	 */
	private static final int GET_PROJECT_FAIL = 4;
	/**
	 * 显示进度对话框
	 */
	private static final int SHOW_PROGRESS_DIALOG = 1;
	/**
	 * 关闭进度对话框
	 */
	private static final int DISMISS_PROGRESS_DIALOG = 2;
	/**
	 * 没有网络
	 */
	private static final int NOT_NETWORK = 5;
	/**
	 * Created once in initView; each successful reply refreshes it through reflashData.
	 */
	private ProjectManagerAdapter adapter;
	private XListView lvProject;
	private Button btnReleaseProject;
	private Dialog mProgressDialog;
	/**
	 * Initial empty object feeds the adapter before the first response; the handler replaces it
	 * only with a successful reply.
	 */
	private GetProjectListReturn listReturn = new GetProjectListReturn();
	/** The schedule filter of the selected tab, -1 (all) until a tab is tapped. */
	private int curType = -1;
	private TextView tvAll,tvRecruiting,tvGoing,tvCompleted;
	private LinearLayout llAll,llRecruiting,llGoing,llCompleted,llStatue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_manager_activity);
		// No request here, because onResume, which follows onCreate, loads the first list.
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resuming reloads with the filter of the selected tab, whose colours stay unchanged.
		getProjectList(curType);
	}


	private void initView() {
		lvProject = (XListView) findViewById(R.id.lvProject);
		btnReleaseProject = (Button) findViewById(R.id.btnReleaseProject);
		
		llAll = (LinearLayout) findViewById(R.id.llAll);
		llRecruiting = (LinearLayout) findViewById(R.id.llRecruiting);
		llGoing = (LinearLayout) findViewById(R.id.llGoing);
		llCompleted = (LinearLayout) findViewById(R.id.llCompleted);
		
		tvAll = (TextView) findViewById(R.id.tvAll);
		tvRecruiting = (TextView) findViewById(R.id.tvRecruiting);
		tvGoing = (TextView) findViewById(R.id.tvGoing);
		tvCompleted = (TextView) findViewById(R.id.tvCompleted);
		
		llAll.setOnClickListener(this);
		llRecruiting.setOnClickListener(this);
		llGoing.setOnClickListener(this);
		llCompleted.setOnClickListener(this);
	
		setTitle("项目管理");
		btnReleaseProject.setOnClickListener(this);
		// Role 2 loses both the release button and the recruiting tab, leaving the all, going and
		// completed tabs.
		if(User.getInstance().getUserRole() == 2){
			btnReleaseProject.setVisibility(View.GONE);
			llRecruiting.setVisibility(View.GONE);
		}
		// Pull gestures are on, but the callbacks only stop the indicators and never reload data.
		lvProject.setPullLoadEnable(true);
		lvProject.setPullRefreshEnable(true);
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
		lvProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Built from the empty placeholder; rows arrive later through reflashData.
		adapter = new ProjectManagerAdapter(this, listReturn.getData());
		lvProject.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llAll:
			// The tab is recoloured at once, before the reply; for example, tapping llGoing
			// highlights tvGoing and requests schedule 1.
			setNagStateUI(-1);
			getProjectList(-1);
			break;
		case R.id.llRecruiting:
			setNagStateUI(0);
			getProjectList(0);
			break;
		case R.id.llGoing:
			setNagStateUI(1);
			getProjectList(1);
			break;
		case R.id.llCompleted:
			setNagStateUI(2);
			getProjectList(2);
			break;
		case R.id.btnReleaseProject:
			Intent intent = new Intent(this, ReleaseProjectActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				// The dialog is created once and reused by later requests.
				if (mProgressDialog == null) {
					mProgressDialog = Utils.getProgressDialog(
							ProjectManagerActivity.this, "");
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
			case GET_PROJECT_SUCCESS:
				// Each reply replaces the whole list; rows from an earlier filter are not kept.
				listReturn = (GetProjectListReturn) msg.obj;
				adapter.reflashData(listReturn.getData());
				break;
			case GET_PROJECT_FAIL:
				Utils.showToast(ProjectManagerActivity.this, "获取项目失败，请重试");
				break;
			case NOT_NETWORK:
				Utils.showToast(ProjectManagerActivity.this, "网络未连接");
				break;

			default:
				break;
			}
		}

	};

	/*
	 * 获取项目信息
	 */
	private void getProjectList(final int type) {
		// Set before the network check, so even an offline tap becomes the filter that onResume
		// reuses.
		curType = type;

		if (!NetworkUtil.isNetworkAvailable()) {
			// Offline, only a toast appears and the previous list stays on screen.
			mHandler.sendEmptyMessage(NOT_NETWORK);
		} else {

			new SingleTask() {
				@Override
				public void onRun() {
					try {
						mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);

						GetProjectListPost post = new GetProjectListPost();
						// Only the first page of up to 100 projects is requested; load-more stops
						// without fetching more.
						post.setPageNumber("1");
						post.setPageSize("100");
						// The code is sent as a string, for example 1 becomes "1" and -1 becomes
						// "-1".
						post.setSchedule(type+"");
						post.setUid(User.getInstance().getUid());

						GetProjectListReturn result = HttpUtils.getProjectList(post);
						// Both a null reply and success false become GET_PROJECT_FAIL.
						if (result != null && result.getSuccess()) {
							mHandler.obtainMessage(GET_PROJECT_SUCCESS, result).sendToTarget();
						} else {
							mHandler.sendEmptyMessage(GET_PROJECT_FAIL);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent outside the try, so the dialog closes even if the request throws; a
					// throw sends neither result message.
					mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

				}

			}.execute("projectmanager");
		}
	}
	/**
	 * Gives the chosen tab the colour #c49a6c and the other three #565859; a type outside -1 to 2
	 * leaves every colour unchanged.
	 */
	private void setNagStateUI(int type){
		if(type == -1){
			tvAll.setTextColor(Color.parseColor("#c49a6c"));
			tvRecruiting.setTextColor(Color.parseColor("#565859"));
			tvGoing.setTextColor(Color.parseColor("#565859"));
			tvCompleted.setTextColor(Color.parseColor("#565859"));
		}else if(type == 0){
			tvAll.setTextColor(Color.parseColor("#565859"));
			tvRecruiting.setTextColor(Color.parseColor("#c49a6c"));
			tvGoing.setTextColor(Color.parseColor("#565859"));
			tvCompleted.setTextColor(Color.parseColor("#565859"));
		}else if(type == 1){
			tvAll.setTextColor(Color.parseColor("#565859"));
			tvRecruiting.setTextColor(Color.parseColor("#565859"));
			tvGoing.setTextColor(Color.parseColor("#c49a6c"));
			tvCompleted.setTextColor(Color.parseColor("#565859"));
		}else if(type == 2){
			tvAll.setTextColor(Color.parseColor("#565859"));
			tvRecruiting.setTextColor(Color.parseColor("#565859"));
			tvGoing.setTextColor(Color.parseColor("#565859"));
			tvCompleted.setTextColor(Color.parseColor("#c49a6c"));
		}
	}
}
