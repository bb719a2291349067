/*
 * Shows the detail lines of a project need and lets the user narrow them by kind of work and work
 * type. onCreate starts a background request for the need's details. When it answers, mHandler
 * selects the first kind and work type into the static curWorkServiceList and refreshes the three
 * adapters. Tapping a kind or work type stores its name and requests the service list for
 * projectId and both selections, and that answer replaces the detail lines. The back icon, the
 * release button and the system back key all block leaving while any new line in
 * MeasureRequirementsListActivity.modifyData has no count.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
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
import com.galtevio.goodcraftsman.okhttp.model.AddprojectNeedDetailPost;
import com.galtevio.goodcraftsman.okhttp.model.AddprojectNeedDetailReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetServiceListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetServiceListReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.CraftsmanTypeAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.RelyWorkAddDetailAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.WorkTypeAdapter;
import com.galtevio.goodcraftsman.ui.view.HorizontalListView;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

public class AddMeasureRequirementsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Message codes handled by mHandler on the main thread; the background tasks send the GET_*
	 * codes and NOT_NETWORK.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 1;
	private static final int DISMISS_PROGRESS_DIALOG = 2;
	private static final int GET_MANY_DATA_SUCCESS = 3;
	private static final int GET_MANY_DATA_FAIL = 4;
	private static final int NOT_NETWORK = 5;
	private static final int GET_SERVICE_LIST_SUCCESS = 6; // 请求服务类型成功
	private static final int GET_SERVICE_LIST_FAIL = 7;// 请求服务类型失败;

	private TextView tvRelease;

	private ImageView ivBack;

	private Dialog mProgressDialog;

	private HorizontalListView hlWorkType; // 工种分类

	private CraftsmanTypeAdapter kindOfWorkAdapter;

	private WorkTypeAdapter workTypeAdapter;

	private RelyWorkAddDetailAdapter relyWorkDetailAdapter;

	/**
	 * Starts as a default object, because initView reads getData() from it before the request
	 * answers; the background task later replaces it.
	 */
	private AddprojectNeedDetailReturn getDataReturn = new AddprojectNeedDetailReturn();

	private GetServiceListReturn serviceListReturn = new GetServiceListReturn();

	private String projectId;

	private String projectNeedId;

	/**
	 * Static, so the chosen kind and work type names outlive this screen and are shared by its
	 * instances; the adapters get them to mark the current choice.
	 */
	public static CurWorkServiceList curWorkServiceList = new CurWorkServiceList();

	private ListView lvCraftsmanType;

	private ListView lvDetailItemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rely_work_load_detail_activity);

		projectId = this.getIntent().getStringExtra("projectId");
		projectNeedId = this.getIntent().getStringExtra("projectNeedId");

		// The answer is handled by mHandler on the main thread only after onCreate returns, so the
		// adapters built by initView exist by then.
		addprojectNeedDetail();
		initView();
	}

	private void initView() {

		this.setTitle("需求明细");
		ivBack = (ImageView) this.findViewById(R.id.ib_back);

		lvCraftsmanType = (ListView) this.findViewById(R.id.lvCraftsmanType);
		hlWorkType = (HorizontalListView) this.findViewById(R.id.hlWorkType);
		lvDetailItemList = (ListView) this.findViewById(R.id.lvDetailItemList);
		tvRelease = (TextView) this.findViewById(R.id.tvRelease);

		kindOfWorkAdapter = new CraftsmanTypeAdapter(this,
				getDataReturn.getData().getKindOfWork(),
				curWorkServiceList.getKindOfWork());
		lvCraftsmanType.setAdapter(kindOfWorkAdapter);

		workTypeAdapter = new WorkTypeAdapter(this, getDataReturn.getData()
				.getWorkType(), curWorkServiceList.getWorkType());
		hlWorkType.setAdapter(workTypeAdapter);

		relyWorkDetailAdapter = new RelyWorkAddDetailAdapter(this,
				getDataReturn.getData().getNeedDetailList());
		lvDetailItemList.setAdapter(relyWorkDetailAdapter);

		tvRelease.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		lvCraftsmanType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stores the tapped name, requests the service list with the new selection, then
				// redraws the list to mark the choice.
				curWorkServiceList.setKindOfWork(getDataReturn.getData()
						.getKindOfWork().get(position).getName());
				GetServiceList();
				kindOfWorkAdapter.reflashData(getDataReturn.getData()
						.getKindOfWork(), curWorkServiceList.getKindOfWork());
			}
		});

		hlWorkType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				curWorkServiceList.setWorkType(getDataReturn.getData()
						.getWorkType().get(position).getName());
				GetServiceList();
				workTypeAdapter.reflashData(getDataReturn.getData()
						.getWorkType(), curWorkServiceList.getWorkType());
			}
		});
	}

	/**
	 * Without a network only a toast is shown; a null or unsuccessful answer sends
	 * GET_MANY_DATA_FAIL, while an exception is printed and sends nothing.
	 */
	private void addprojectNeedDetail() {
		if (!NetworkUtil.isNetworkAvailable()) {
			mHandler.sendEmptyMessage(NOT_NETWORK);
		} else {
			new SingleTask() {
				@Override
				public void onRun() {
					try {
						AddprojectNeedDetailPost post = new AddprojectNeedDetailPost();
						post.setProjectNeedId(projectNeedId);
						getDataReturn = HttpUtils.addprojectNeedDetail(post);
						if (getDataReturn != null && getDataReturn.getSuccess()) {
							mHandler.sendEmptyMessage(GET_MANY_DATA_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(GET_MANY_DATA_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}
	}

	private void GetServiceList() {
		if (!NetworkUtil.isNetworkAvailable()) {
			mHandler.sendEmptyMessage(NOT_NETWORK);
		} else {
			new SingleTask() {
				@Override
				public void onRun() {
					try {
						GetServiceListPost post = new GetServiceListPost();
						// The request carries both current selections and projectId, and each call
						// overwrites serviceListReturn.
						post.setKindOfWork(curWorkServiceList.getKindOfWork());
						post.setProjectId(projectId);
						post.setWorkType(curWorkServiceList.getWorkType());
						serviceListReturn = HttpUtils.GetServiceList(post);
						if (serviceListReturn != null
								&& serviceListReturn.getSuccess()) {
							mHandler.sendEmptyMessage(GET_SERVICE_LIST_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(GET_SERVICE_LIST_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}
	}

	@Override
	public void onClick(View v) {
		// The back icon and the release button share the same check and both only close the
		// screen.
		switch (v.getId()) {
		case R.id.ib_back:
			if (haveNullData()) {
				Utils.showToast(this, "请完整填写信息");
			} else {
				finish();
			}
			break;
		case R.id.tvRelease:
			if (haveNullData()) {
				Utils.showToast(this, "请完整填写信息");
			} else {
				finish();
			}
			break;
		}
	}

	/**
	 * The system back key obeys the same check, so the screen stays open until every new line has
	 * a count.
	 */
	@Override
	public void onBackPressed() {
		if (haveNullData()) {
			Utils.showToast(this, "请完整填写信息");
		} else {
			finish();
		}
	}

	private boolean haveNullData() {
		// Checks the lines this screen edits in MeasureRequirementsListActivity.modifyData; a new
		// line starts at "0". An empty list lets the screen close.
		for (ModifyProjectNeedData m : MeasureRequirementsListActivity.modifyData.getNewData()) {
			// A count of null, "" or "0" blocks leaving; for example "2" passes and "0" blocks.
			if (m.getCount() == null || "".equals(m.getCount()) || "0".equals(m.getCount())) {
				return true;
			}
		}
		return false;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				// The dialog is created once and then reused, and it is shown only when it is not
				// already visible.
				if (mProgressDialog == null) {
					mProgressDialog = Utils.getProgressDialog(
							AddMeasureRequirementsActivity.this, "");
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
			case NOT_NETWORK:
				Utils.showToast(AddMeasureRequirementsActivity.this, "网络未连接");
				break;
			case GET_MANY_DATA_SUCCESS:
				// Defaults are chosen only when both lists are non-empty; otherwise the static
				// curWorkServiceList keeps its earlier names.
				if (getDataReturn.getData().getKindOfWork().size() > 0
						&& getDataReturn.getData().getWorkType().size() > 0) {
					curWorkServiceList.setKindOfWork(getDataReturn.getData()
							.getKindOfWork().get(0).getName());
					curWorkServiceList.setWorkType(getDataReturn.getData()
							.getWorkType().get(0).getName());
				}
				kindOfWorkAdapter.reflashData(
						getDataReturn.getData().getKindOfWork(),
						curWorkServiceList.getKindOfWork());
				workTypeAdapter.reflashData(getDataReturn.getData()
						.getWorkType(), curWorkServiceList.getWorkType());

				// Shows the need's own detail lines until a service-list answer replaces them.
				relyWorkDetailAdapter.reflashData(getDataReturn.getData()
						.getNeedDetailList());
				break;
			case GET_MANY_DATA_FAIL:
				Utils.showToast(AddMeasureRequirementsActivity.this,
						"获取项目失败，请重试");
				break;
			case GET_SERVICE_LIST_SUCCESS:
				relyWorkDetailAdapter.reflashData(serviceListReturn
						.getData());
				break;
		
			}
		}
	};
}
