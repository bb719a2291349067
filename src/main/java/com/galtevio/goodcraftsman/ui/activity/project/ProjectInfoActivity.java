/*
 * Shows one project's header details and its list of requirements, keyed by the "projectId" extra
 * of the launching Intent. onCreate builds the list with a header view, then asks for the
 * project's base data. onResume asks for the requirement list, so the list reloads each time the
 * screen comes back. Both requests run inside SingleTask.onRun and report only through mHandler
 * messages, so the fields and views change only in handleMessage. The header is filled by
 * setUIData, while the adapter gets the requirement list together with the project name from the
 * latest base data.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.model.GetProjectListContent;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectBaseDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectBaseDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedListPost;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedListReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseFragmentActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.ProjectInfoAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.XListView;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.Date;

/**
 * Owns the header views, the two reply objects and the progress dialog that the handler updates.
 */
public class ProjectInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * 获取项目成功
	 */
	private static final int GET_PROJECT_SUCCESS = 3;
	/**
	 * 获取项目失败
	 */
	private static final int GET_PROJECT_FAIL = 4;
	/**
	 * 获取项目需求成功
	 */
	private static final int GET_NEED_LIST_SUCCESS = 7;
	/**
	 * 获取项目需求失败
	 */
	private static final int GET_NEED_LIST_FAIL = 6;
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
	 * Created once in initView and refreshed in place through reflashData; never replaced.
	 */
	private ProjectInfoAdapter adapter;
	private XListView lvProject;
	private TextView tvProjectName, tvNum, tvStartTime, tvEndTime, tvProjectDay, tvReleaseRequestment,tvProjectInfo,tvSeeMore;
	private Dialog mProgressDialog;
	/**
	 * Comes from getStringExtra, so it is null when the extra is absent; it is passed unchanged to
	 * both requests and both child screens.
	 */
	private String projectId;
	/**
	 * Starts as an empty object so initView can read getData().getProjectName() before any
	 * response; the handler replaces it, on the main thread, only with a successful reply.
	 */
	private GetProjectBaseDataReturn dataReturn = new GetProjectBaseDataReturn();
	/**
	 * Empty placeholder so initView can hand getData() to the adapter before any reply; replaced
	 * only on GET_NEED_LIST_SUCCESS.
	 */
	private ProjectNeedListReturn needListReturn = new ProjectNeedListReturn();
	private ImageView ivZhushu,ivDianti,ivZaoyin;
	/**
	 * Shown and hidden together with rlZaoyin by the tvSeeMore toggle.
	 */
	private LinearLayout llMore1;
	private RelativeLayout rlZaoyin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_info_activity);
		// Read before initView, because the adapter is constructed with it.
		projectId = getIntent().getStringExtra("projectId");
		// initView runs before the request so the header views and adapter exist when the
		// handler's reply arrives.
		initView();
		getProjectBaseData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate and runs again on every return, for example after
		// ReleaseRequirementActivity closes, so the requirement list is fetched again each time.
		projectNeedList();
	}

	private void initView() {
		lvProject = (XListView) findViewById(R.id.lvProject);
		tvReleaseRequestment = (TextView) findViewById(R.id.bottom_menu);
		setTitle("项目信息");
		tvReleaseRequestment.setOnClickListener(this);
		
		// For user role 2 the bottom release button is hidden; other roles keep it.
		if(User.getInstance().getUserRole() == 2){
			tvReleaseRequestment.setVisibility(View.GONE);
		}
		// Both pull gestures are turned off, and the listener callbacks below do nothing.
		lvProject.setPullLoadEnable(false);
		lvProject.setPullRefreshEnable(false);
		lvProject.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {

			}
		});

		View headView = LayoutInflater.from(this).inflate(
				R.layout.project_info_header, null);
		// The header is added before setAdapter, which older ListView versions require; it also
		// takes list position 0.
		lvProject.addHeaderView(headView);
		tvProjectInfo = (TextView) headView.findViewById(R.id.tvProjectInfo);
		tvProjectName = (TextView) headView.findViewById(R.id.tvProjectName);
		tvNum = (TextView) headView.findViewById(R.id.tvNum);
		tvStartTime = (TextView) headView.findViewById(R.id.tvStartTime);
		tvEndTime = (TextView) headView.findViewById(R.id.tvEndTime);
		tvProjectDay = (TextView) headView.findViewById(R.id.tvProjectDay);
		ivZhushu = (ImageView) headView.findViewById(R.id.ivZhushu);
		ivDianti = (ImageView) headView.findViewById(R.id.ivDianti);
		ivZaoyin = (ImageView) headView.findViewById(R.id.ivZaoyin);
		llMore1 = (LinearLayout) headView.findViewById(R.id.llMore1);
		rlZaoyin = (RelativeLayout) headView.findViewById(R.id.rlZaoyin);
		tvSeeMore = (TextView) headView.findViewById(R.id.tvSeeMore);

		// Built from the placeholder objects; the real list and project name arrive later through
		// reflashData.
		adapter = new ProjectInfoAdapter(this, needListReturn.getData(),dataReturn.getData().getProjectName(),projectId);
		lvProject.setAdapter(adapter);
		
		tvProjectInfo.setOnClickListener(this);
		tvSeeMore.setOnClickListener(this);
		
		lvProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_menu:
			Intent intent = new Intent(this, ReleaseRequirementActivity.class);
			intent.putExtra("projectId", projectId);
			startActivity(intent);
			break;
		case R.id.tvProjectInfo:
			Intent infoIntent = new Intent(this,SpecificProjectInfoActivity.class);
			infoIntent.putExtra("projectId", projectId);
			startActivity(infoIntent);
			break;
		case R.id.tvSeeMore:
			// isShown is true only if llMore1 and all its ancestors are visible; each tap flips
			// llMore1 and rlZaoyin together.
			if(llMore1.isShown()){
				llMore1.setVisibility(View.GONE);
				rlZaoyin.setVisibility(View.GONE);
			}else{
				llMore1.setVisibility(View.VISIBLE);
				rlZaoyin.setVisibility(View.VISIBLE);
			}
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
							ProjectInfoActivity.this, "");
				}
				// Skips show when the dialog is already up, such as when two requests overlap.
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
				// Storing the reply lets later list replies pass the real project name to the
				// adapter.
				dataReturn = (GetProjectBaseDataReturn) msg.obj;
				setUIData(dataReturn.getData());
				break;
			case GET_PROJECT_FAIL:
				Utils.showToast(ProjectInfoActivity.this, "获取项目失败，请重试");
				break;
			case GET_NEED_LIST_SUCCESS:
				// Reads the project name from dataReturn, which may still be the empty placeholder
				// if the requirement list returns before the base data or the base data failed.
				needListReturn = (ProjectNeedListReturn) msg.obj;
				adapter.reflashData(needListReturn.getData(), dataReturn.getData().getProjectName());
				break;
			case GET_NEED_LIST_FAIL:
				
				break;
			case NOT_NETWORK:
				Utils.showToast(ProjectInfoActivity.this, "网络未连接");
				break;

			default:
				break;
			}
		}

	};

	/*
	 * 获取项目详细信息
	 */
	private void getProjectBaseData() {

		// Offline, nothing is requested; only a toast appears and the header keeps its layout
		// defaults.
		if (!NetworkUtil.isNetworkAvailable()) {
			mHandler.sendEmptyMessage(NOT_NETWORK);
		} else {

			new SingleTask() {
				@Override
				public void onRun() {
					try {
						// Sent first so the dialog is up before the request starts.
						mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);

						GetProjectBaseDataPost post = new GetProjectBaseDataPost();
						post.setProjectId(projectId);

						GetProjectBaseDataReturn result = HttpUtils.getProjectBaseData(post);
						// Both a null reply and success false become GET_PROJECT_FAIL.
						if (result != null && result.getSuccess()) {
							mHandler.obtainMessage(GET_PROJECT_SUCCESS, result).sendToTarget();
						} else {
							mHandler.sendEmptyMessage(GET_PROJECT_FAIL);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent outside the try, so the dialog closes even when the request throws; a
					// throw sends neither a success nor a failure message.
					mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

				}

			}.execute();
		}
	}

	/**
	 * 获取项目需求列表
	 */
	private void projectNeedList() {
		// Unlike getProjectBaseData, this request shows no progress dialog.
		if (!NetworkUtil.isNetworkAvailable()) {
			mHandler.sendEmptyMessage(NOT_NETWORK);
		} else {

			new SingleTask() {
				@Override
				public void onRun() {
					try {

						ProjectNeedListPost post = new ProjectNeedListPost();
						post.setProjectId(projectId);
						post.setUid(User.getInstance().getUid());
						// Asks for one page of up to 100 requirements; with load-more turned off,
						// later pages are never requested.
						post.setPageSize("100");
						post.setPageNumber("1");
						ProjectNeedListReturn result = HttpUtils.projectNeedList(post);

						if (result != null
								&& result.getSuccess()) {
							mHandler.obtainMessage(GET_NEED_LIST_SUCCESS, result).sendToTarget();
						} else {
							mHandler.sendEmptyMessage(GET_NEED_LIST_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.execute();
		}
	}
	/**
	 * Fills the header from the base data. Any exception, including a null data object, is caught,
	 * and the fields after the failing one stay unset.
	 */
	private void setUIData(GetProjectListContent data){
		try {
			tvProjectName.setText(data.getProjectName());
			// Dates arrive as millisecond timestamps held in strings; a non-numeric value throws
			// NumberFormatException, which the catch below absorbs.
			tvStartTime.setText(Utils.formatDate(Long.parseLong(data.getStartDate())));
			tvEndTime.setText(Utils.formatDate(Long.parseLong(data.getEndDate())));
			// The day count comes from Utils.differentDaysByMillisecond, given the end date first
			// and the start date second, and is shown with the 天 suffix.
			int totalDay = Utils.differentDaysByMillisecond(new Date(Long.parseLong(data.getEndDate())), new Date(Long.parseLong(data.getStartDate())));
			tvProjectDay.setText(totalDay+"天");
			// Each flag shows the selected icon only for the exact string "1"; any other value
			// shows the not-selected icon.
			if(data.getHospice().equals("1")){
				ivZhushu.setBackgroundResource(R.drawable.icon_select);
			}else{
				ivZhushu.setBackgroundResource(R.drawable.icon_select_not);
			}
			if(data.getElevator().equals("1")){
				ivDianti.setBackgroundResource(R.drawable.icon_select);
			}else{
				ivDianti.setBackgroundResource(R.drawable.icon_select_not);
			}
			if(data.getNoise().equals("1")){
				ivZaoyin.setBackgroundResource(R.drawable.icon_select);
			}else{
				ivZaoyin.setBackgroundResource(R.drawable.icon_select_not);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
