/*
 * Lets a user pick a business for a project need. A paged list shows one of two tabs: recommended
 * members, filtered by province, city and business type, or the TheirChoice member list.
 * Confirming a row sends the chosen member id together with the need id taken from the intent.
 * curType decides which request refresh, load-more and filter changes run. Both tabs share page
 * and shown, so page 1 replaces the rows and later pages append to them. Business types load once
 * at start; they build the type popup and set the default type filter.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.model.GetRecommendMemberListData;
import com.galtevio.goodcraftsman.okhttp.model.GetDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetRecommendMemberListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetRecommendMemberListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetTheirChoiceMemberListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetTheirChoiceMemberListReturn;
import com.galtevio.goodcraftsman.okhttp.model.SelectedPushMemberPost;
import com.galtevio.goodcraftsman.okhttp.model.SelectedPushMemberReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseFragmentActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.SelfSelectBusinessAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.SortAdapter;
import com.galtevio.goodcraftsman.ui.view.AddressPickerPopWindow;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyXListView;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.MyDialogClickInterface;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

/**
 * 商家选择
 */
public class SelectBusinessActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout container;
	private TextView tvRecommand, tvSelfSelect, tvAddress, tvRecruiting;
	/**
	 * Codes for curType. RECOMMAND is the start tab, and its tab is the only one where the address
	 * and type filters take effect.
	 */
	private final int RECOMMAND = 1, SELF = 2;
	private int curType = RECOMMAND;

	private RecommandFragment recommandFragment;
	private SelfSelectFragment selfSelectFragment;

	/**
	 * Need id read from the intent extra "requestmentId" and sent with every selection.
	 */
	private String requestmentId;

	private FragmentManager fragmentManager;
	private AddressPickerPopWindow addressPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_business_activity);
		requestmentId = getIntent().getStringExtra("requestmentId");
		fragmentManager = getFragmentManager();
		// Types are requested first so the type popup and default authType can be prepared.
		// initView must run before the first list request, because that request's result handler
		// calls adapter.reflash.
		getProjectType();
		initAddressPopWindow();
		initView();
		getRecommendMemberList();
	}

	private MyXListView lvWorkLoadList;
	private SelfSelectBusinessAdapter adapter;

	private void initView() {
		setTitle("商家选择");
		container = (LinearLayout) findViewById(R.id.linearlayout_contain);
		tvRecommand = (TextView) findViewById(R.id.tvRecommand);
		tvSelfSelect = (TextView) findViewById(R.id.tvSelfSelect);

		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvRecruiting = (TextView) findViewById(R.id.tvRecruiting);

		tvRecommand.setOnClickListener(this);
		tvSelfSelect.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tvRecruiting.setOnClickListener(this);
		lvWorkLoadList = (MyXListView) findViewById(R.id.xlistview);
		// Both pull gestures reload through reflashData, so they follow whichever tab curType
		// marks.
		lvWorkLoadList.setPullLoadEnable(true);
		lvWorkLoadList.setPullRefreshEnable(true);
		lvWorkLoadList.setXListViewListener(new MyXListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting page to 1 makes the result handler clear shown before adding, so a
				// refresh replaces the rows instead of appending to them.
				page = 1;
				reflashData(curType);
				lvWorkLoadList.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				// page keeps the value the last result handler left, so the next page is fetched
				// and appended.
				reflashData(curType);
				lvWorkLoadList.stopLoadMore();
			}
		});
		// Built over the data of the initial, unfetched return object; real rows arrive later
		// through adapter.reflash(shown).
		adapter = new SelfSelectBusinessAdapter(this,
				getRecommendMemberReturn.getData());
		lvWorkLoadList.setAdapter(adapter);
		lvWorkLoadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only the positive button sends the selection request; the negative button does
				// nothing.
				DialogUitls.showComplexChoiceDialog(SelectBusinessActivity.this,
						"", "是否确定选择该商家", "确定", "取消", new MyDialogClickInterface() {

							@Override
							public void onClick() {
								System.out.println("position : " + position);
								// The clicked position is shifted down by one (the list header)
								// before indexing the rows the current tab shows.
								selectedPushMember(shown.get(position - 1).getId());
							}
						}, new MyDialogClickInterface() {

							@Override
							public void onClick() {
							}
						});

			}
		});
	}

	/**
	 * RECOMMAND fetches recommended members with the current filters; any other code fetches the
	 * TheirChoice list, which sends only uid and paging.
	 */
	private void reflashData(int curType) {
		if (curType == RECOMMAND) {
			getRecommendMemberList();
		} else {
			getTheirChoiceMemberList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvAddress:
			// The address and type filters open only on the recommended tab, since the other
			// request does not send them.
			if (curType == RECOMMAND) {
				showAddressSelectDialog();
			}
			break;
		case R.id.tvRecruiting:
			if (curType == RECOMMAND) {// 推荐选 自己选不用选
				showProjectTypeWindows();
			}
			break;
		case R.id.tvRecommand:
			// Switching tabs restarts at page 1 so the new tab's first page replaces the old tab's
			// rows. The active tab is colored #c49a6c and the other #828488.
			page = 1;
			curType = RECOMMAND;
			getRecommendMemberList();
			tvRecommand.setTextColor(Color.parseColor("#c49a6c"));
			tvSelfSelect.setTextColor(Color.parseColor("#828488"));
			break;
		case R.id.tvSelfSelect:
			page = 1;
			curType = SELF;
			getTheirChoiceMemberList();
			tvRecommand.setTextColor(Color.parseColor("#828488"));
			tvSelfSelect.setTextColor(Color.parseColor("#c49a6c"));
			break;
		default:
			break;
		}
	}

	private PopupWindow mProjectTypeWindow;

	private int contentTop;

	/**
	 * Stores the y offset of the window's content view, used as the base for placing the type
	 * popup.
	 */
	private void measureContentTop() {
		contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
	}

	private void showProjectTypeWindows() {
		// mProjectTypeWindow stays null until the type request succeeds, so until then a tap on
		// the type filter shows nothing.
		if (mProjectTypeWindow != null) {// 选择分类的弹出框
			measureContentTop();
			Drawable drawable = getResources().getDrawable(R.drawable.spinner_up1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// Popup top is the content top plus the heights of the title, ll1 and llMain views
			// above the list, e.g. 75 + 48 + 40 + 44 = 207 pixels.
			int y = contentTop + findViewById(R.id.title).getHeight()
					+ findViewById(R.id.ll1).getHeight()
					+ findViewById(R.id.llMain).getHeight();
			mProjectTypeWindow.showAtLocation(
					(View) findViewById(R.id.tvRecruiting), Gravity.TOP, 0, y);
		}
	}

	private void initAddressPopWindow() {
		addressPopWindow = new AddressPickerPopWindow(this, "2");
		addressPopWindow
				.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface() {
					@Override
					public void addressCallBackInterface(String address) {
						// The address arrives as comma-separated parts, province first and city
						// second. For example, "A,B" shows B, sets porvince to A and city to B,
						// then reloads page 1 of the current tab.
						tvAddress.setText(address.split(",")[1]);
						porvince = address.split(",")[0];
						city = address.split(",")[1];
						page = 1;
						reflashData(curType);
					}
				});
	}

	private void showAddressSelectDialog() {
		// Dims the activity to half opacity while the picker is open; the dismiss listener set
		// below restores full opacity.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		addressPopWindow.showAtLocation((View) findViewById(R.id.tvRecruiting),
				Gravity.BOTTOM, 0, 0);
		addressPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 初始化分类ListView
	 */
	private void initProjectTypeWindows() {
		ListView mListViewSort = new ListView(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_HORIZONTAL;
		mListViewSort.setLayoutParams(param);
		mListViewSort.setBackgroundResource(R.color.transparent_all);
		mListViewSort.setDividerHeight(2);
		mListViewSort.setSelector(R.color.transparent_all);
		mListViewSort.setDivider(getResources().getDrawable(R.drawable.line_friend));
		mListViewSort.setCacheColorHint(getResources().getColor(R.color.transparent_all));
		mListViewSort.setPadding(0, 8, 0, 0);
		// Rows come from the fetched business types. A click on row N reads name N from the same
		// list for both the label and authType.
		mListViewSort.setAdapter(new SortAdapter(this, getProjectTypeReturn
				.getData()));
		mListViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvRecruiting.setText(getProjectTypeReturn.getData().get(
						position).getName());
				authType = getProjectTypeReturn.getData().get(position)
						.getName();
				mProjectTypeWindow.dismiss();

				// A new type filter restarts at page 1 so the filtered result replaces the rows.
				page = 1;
				reflashData(curType);
			}
		});
		mListViewSort.setFocusableInTouchMode(true);
		// Half the screen width wide and as tall as its content. It is focusable so the list
		// receives touch and key input while shown.
		mProjectTypeWindow = new PopupWindow(mListViewSort,
				getWindowManager().getDefaultDisplay().getWidth() / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mProjectTypeWindow.setFocusable(true);
		mProjectTypeWindow.update();
		mProjectTypeWindow.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.friend_sort_popup_bg1));
		mProjectTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

	}

	/**
	 * Replaced by the response in getProjectType; its data backs both the type list and the
	 * default authType.
	 */
	private GetDataReturn getProjectTypeReturn = new GetDataReturn();

	private void getProjectType() {
		new SingleTask() {

			@Override
			public void onRun() {
				GetDataPost getDataPost = new GetDataPost();
				getDataPost.setCode("businessType");
				getProjectTypeReturn = HttpUtils.GetData(getDataPost);
				// On failure nothing is built, so mProjectTypeWindow stays null and authType stays
				// empty.
				if (getProjectTypeReturn.getSuccess()) {
					initProjectTypeWindows();
					// Defaults the type filter to the first type's name; an empty type list leaves
					// authType empty.
					if (getProjectTypeReturn.getData().size() > 0) {
						authType = getProjectTypeReturn.getData().get(0)
								.getName();
					}
				}
			}

		}.execute();
	}

	private GetRecommendMemberListReturn getRecommendMemberReturn = new GetRecommendMemberListReturn();
	/**
	 * Recommendation filters. They stay empty until the user picks an address or the types load.
	 */
	private String porvince = "", city = "";
	private String authType = "";
	/**
	 * 1-based number of the next page to request. Both tabs share it, and it is reset to 1 on tab
	 * switch, refresh and filter change.
	 */
	private int page = 1;
	/** The rows the list shows, of the current tab's pages so far. */
	private List<GetRecommendMemberListData> shown = new ArrayList<GetRecommendMemberListData>();

	private void getRecommendMemberList() {
		new UiTask() {

			@Override
			public void onRun() {
				GetRecommendMemberListPost getRecommendMemberListPost = new GetRecommendMemberListPost();
				getRecommendMemberListPost.setUid(User.getInstance().getUid());
				getRecommendMemberListPost.setProvince(porvince);
				getRecommendMemberListPost.setCity(city);
				getRecommendMemberListPost.setPageNumber("" + page);
				// Requests 20 rows per page; the page number is sent as a string.
				getRecommendMemberListPost.setPageSize("20");
				getRecommendMemberListPost.setAuthType(authType);
				// If the call throws, getRecommendMemberReturn keeps its earlier value and onUiRun
				// handles that value.
				try {
					getRecommendMemberReturn = HttpUtils
							.getRecommendMemberList(getRecommendMemberListPost);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onUiRun() {
				// Checks run in order: no network, no result, success, then a server error code
				// turned into a message.
				if (!NetworkUtil.isNetworkAvailable())
					Utils.showToast(SelectBusinessActivity.this,
							getString(R.string.error_code_message_network_exception));
				else if (getRecommendMemberReturn == null) {
					Utils.showToast(SelectBusinessActivity.this,
							getString(R.string.error_code_message_unknown));
				} else if (getRecommendMemberReturn.getSuccess()) {
					// A first page starts the rows over; a later page is appended.
					if (page == 1) shown.clear();
					shown.addAll(getRecommendMemberReturn.getData());
					adapter.reflash(shown);
					// page advances only when rows came back, so after an empty page the next
					// load-more asks for the same page again.
					if (getRecommendMemberReturn.getData().size() > 0) {
						page++;
					}
				} else {
					String message = ErrorMessageUtils.getErrorMessage(
							SelectBusinessActivity.this,
							getRecommendMemberReturn.getResultCode(),
							getRecommendMemberReturn.getResultMsg());
					Utils.showToast(SelectBusinessActivity.this, message);
				}
			}

		}.execute();
	}

	private SelectedPushMemberReturn selectedPushMemberReturn = new SelectedPushMemberReturn();

	/**
	 * Sends the chosen member id with the current user and the need id. Success only shows a toast
	 * and leaves the list as it is.
	 */
	private void selectedPushMember(final String memberid) {
		new UiTask() {

			@Override
			public void onRun() {
				SelectedPushMemberPost selectedPushMemberPost = new SelectedPushMemberPost();
				selectedPushMemberPost.setUid(User.getInstance().getUid());
				selectedPushMemberPost.setMemberId(memberid);
				selectedPushMemberPost.setProjectNeedId(requestmentId);
				try {
					selectedPushMemberReturn = HttpUtils
							.selectedPushMember(selectedPushMemberPost);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onUiRun() {
				if (!NetworkUtil.isNetworkAvailable())
					Utils.showToast(SelectBusinessActivity.this,
							getString(R.string.error_code_message_network_exception));
				else if (selectedPushMemberReturn == null) {
					Utils.showToast(SelectBusinessActivity.this,
							getString(R.string.error_code_message_unknown));
				} else if (selectedPushMemberReturn.getSuccess()) {
					Utils.showToast(SelectBusinessActivity.this, "选择成功,等待商家接单");
				} else {
					String message = ErrorMessageUtils.getErrorMessage(
							SelectBusinessActivity.this,
							selectedPushMemberReturn.getResultCode(),
							selectedPushMemberReturn.getResultMsg());
					Utils.showToast(SelectBusinessActivity.this, message);
				}
			}

		}.execute();
	}

	private GetTheirChoiceMemberListReturn getTheirChoiceMemberReturn = new GetTheirChoiceMemberListReturn();

	/**
	 * Same flow as getRecommendMemberList, but without province, city or type filters.
	 */
	private void getTheirChoiceMemberList() {
		new UiTask() {

			@Override
			public void onRun() {
				GetTheirChoiceMemberListPost getTheirChoiceMemberListPost = new GetTheirChoiceMemberListPost();
				getTheirChoiceMemberListPost.setUid(User.getInstance().getUid());
				getTheirChoiceMemberListPost.setPageNumber("" + page);
				getTheirChoiceMemberListPost.setPageSize("20");
				try {
					getTheirChoiceMemberReturn = HttpUtils
							.getTheirChoiceMemberList(getTheirChoiceMemberListPost);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onUiRun() {
				if (!NetworkUtil.isNetworkAvailable())
					Utils.showToast(SelectBusinessActivity.this,
							getString(R.string.error_code_message_network_exception));
				else if (getTheirChoiceMemberReturn == null) {
					Utils.showToast(SelectBusinessActivity.this,
							getString(R.string.error_code_message_unknown));
				} else if (getTheirChoiceMemberReturn.getSuccess()) {
					// Shares shown and page with the recommended tab, so it is the reset to page 1
					// on tab switch that clears the other tab's rows.
					if (page == 1) shown.clear();
					shown.addAll(getTheirChoiceMemberReturn.getData());
					adapter.reflash(shown);
					if (getTheirChoiceMemberReturn.getData().size() > 0) {
						page++;
					}
				} else {
					String message = ErrorMessageUtils.getErrorMessage(
							SelectBusinessActivity.this,
							getTheirChoiceMemberReturn.getResultCode(),
							getTheirChoiceMemberReturn.getResultMsg());
					Utils.showToast(SelectBusinessActivity.this, message);
				}
			}

		}.execute();
	}

}
