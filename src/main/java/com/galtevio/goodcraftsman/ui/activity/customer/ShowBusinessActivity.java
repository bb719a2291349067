/*
 * Shows businesses to a customer in two tabs, a recommended list filtered by province, city and
 * business type, and the customer's own chosen list, both paged twenty rows at a time into one
 * pull-to-refresh list. Each load builds a request from the shared page counter and filters, runs
 * the call in onRun and applies the result in onUiRun, where a first page replaces the tab's rows
 * and a later one appends. Both tabs share one adapter, which is handed whichever list the current
 * tab owns. The address and type pop-ups each set a filter, reset the page and reload.
 */
package com.galtevio.goodcraftsman.ui.activity.customer;

import android.app.FragmentManager;
import android.content.Intent;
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
import com.galtevio.goodcraftsman.ui.activity.project.RecommandFragment;
import com.galtevio.goodcraftsman.ui.activity.project.SelfSelectFragment;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.SelfSelectBusinessAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.SortAdapter;
import com.galtevio.goodcraftsman.ui.view.AddressPickerPopWindow;
import com.galtevio.goodcraftsman.ui.view.pullreflash.XListView;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

public class ShowBusinessActivity extends BaseFragmentActivity implements View.OnClickListener{

	private LinearLayout container;
	private TextView tvRecommand,tvSelfSelect,tvAddress,tvRecruiting;
	private FragmentManager fragmentManager;
	private RecommandFragment recommandFragment;
	private SelfSelectFragment selfSelectFragment;
	private XListView lvWorkLoadList;
	
	private final int RECOMMAND = 1;
	private final int SELF = 2;
	/**
	 * Selects which tab's list is loaded by refresh and load-more and which list a tapped row is
	 * read from; starts on the recommend tab.
	 */
	private int curType = RECOMMAND;
	private PopupWindow mProjectTypeWindow;
	private int contentTop;
	private AddressPickerPopWindow addressPopWindow;
	/**
	 * Filters sent with the recommend request; they stay empty until the address or type pop-up
	 * sets them, and they are kept across tab switches.
	 */
	private String porvince = "",city = "",authType = "";
	private GetDataReturn getProjectTypeReturn = new GetDataReturn();
	/**
	 * Holds the accumulated recommend rows as one object that is cleared and refilled rather than
	 * replaced; the adapter is refreshed with its data after each successful load.
	 */
	private GetRecommendMemberListReturn getRecommendMemberReturn = new GetRecommendMemberListReturn();
	private SelectedPushMemberReturn selectedPushMember = new SelectedPushMemberReturn();
	private GetTheirChoiceMemberListReturn getTheirChoiceMember = new GetTheirChoiceMemberListReturn();
	/**
	 * Accumulated rows of the self-select tab, kept apart from the recommend rows so switching
	 * tabs does not mix the two.
	 */
	private List<GetRecommendMemberListData> theirChoice = new ArrayList<GetRecommendMemberListData>();
	/**
	 * Next page to request, shared by both tabs; set to 1 on a tab switch, a refresh or a filter
	 * change, and raised after any non-empty page.
	 */
	private int page = 1;
	private SelfSelectBusinessAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_business_activity);
		fragmentManager = getFragmentManager();
		// The type request starts before the views exist; the type pop-up is only built once that
		// request succeeds.
		getProjectType();
		initAddressPopWindow();
		// initView must run before the first load, since that load's onUiRun refreshes the adapter
		// created there.
		initView();
		getRecommendMemberList();
	}

	private void initView() {
		setTitle("商家展示");
		container = (LinearLayout) findViewById(R.id.linearlayout_contain);
		tvRecommand = (TextView) findViewById(R.id.tvRecommand);
		tvSelfSelect = (TextView) findViewById(R.id.tvSelfSelect);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvRecruiting = (TextView) findViewById(R.id.tvRecruiting);
		tvRecommand.setOnClickListener(this);
		tvSelfSelect.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tvRecruiting.setOnClickListener(this);
		lvWorkLoadList = (XListView)findViewById(R.id.xlistview);
		lvWorkLoadList.setPullLoadEnable(true);
		lvWorkLoadList.setPullRefreshEnable(true);
		lvWorkLoadList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at the first page so the load replaces the rows; load-more
				// keeps whatever page the last non-empty load moved to.
				page = 1;
				reflashData(curType);
				lvWorkLoadList.stopRefresh();
			}
			
			@Override
			public void onLoadMore() {
				reflashData(curType);
				lvWorkLoadList.stopLoadMore();
			}
		});
		adapter = new SelfSelectBusinessAdapter(this, getRecommendMemberReturn.getData());
		lvWorkLoadList.setAdapter(adapter);
		lvWorkLoadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// position is offset by one for the list header
				Intent intent = new Intent(ShowBusinessActivity.this,BusinessInfoActivity.class);
				// The list shows a header row, so the adapter position is one past the data index
				// in the list of the tab that is showing.
				intent.putExtra("businessId", (curType == RECOMMAND ? getRecommendMemberReturn.getData() : theirChoice).get(position-1).getId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Loads the next page for the tab given; every caller passes the field curType.
	 */
	private void reflashData(int curType) {
		if(curType == RECOMMAND){
			getRecommendMemberList();
		}else{
			getTheirChoiceMemberList();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvAddress:
				// The address and type filters only apply to the recommend request, so their
				// pop-ups open only on that tab.
				if(curType == RECOMMAND)
					showAddressSelectDialog();
			break;
		case R.id.tvRecruiting:
				if(curType == RECOMMAND)
					showProjectTypeWindows();
			break;
		case R.id.tvRecommand:
			// Switching tabs restarts paging at 1 and loads the new tab, whose rows then replace
			// the adapter's; the chosen tab is tinted and the other greyed.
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
	
    private void measureContentTop()
    {
    	// Top edge of the window's content view, used as the start of the pop-up's vertical
    	// offset.
    	contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }
    
    private void showProjectTypeWindows(){
    	// The type pop-up exists only after the type request has succeeded; before that a tap on
    	// the type tab does nothing.
    	if(mProjectTypeWindow != null){
	    	measureContentTop();
	        Drawable drawable = getResources().getDrawable(R.drawable.spinner_up1);
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        // The offset puts the pop-up just under the title and the two header rows: content top
	        // plus their three heights, e.g. 0 + 96 + 120 + 88 = 304 pixels from the top.
	        int height = contentTop + findViewById(R.id.title).getHeight()+ findViewById(R.id.ll1).getHeight()+ findViewById(R.id.llMain).getHeight();
	        mProjectTypeWindow.showAtLocation((View) findViewById(R.id.tvRecruiting), Gravity.TOP, 0,height);
    	}
    }
    

	private void initAddressPopWindow() {
		addressPopWindow = new AddressPickerPopWindow(ShowBusinessActivity.this, "2");
		addressPopWindow.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface() {
			
			@Override
			public void addressCallBackInterface(String address) {
				// The picker reports the choice as two comma-separated parts; e.g. "A,B" sets
				// porvince to A and city to B, and the address tab shows B.
				tvAddress.setText(address.split(",")[1]);
				porvince = address.split(",")[0];
				city = address.split(",")[1];
				// A new filter starts the list over from page 1.
				page = 1;
				reflashData(curType);
			}
		});
	}

	private void showAddressSelectDialog() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the screen while the picker is open; the dismiss listener set below puts alpha back
		// to 1.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		addressPopWindow.showAtLocation((View) findViewById(R.id.tvRecruiting), Gravity.BOTTOM, 0, 0);
		addressPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
	}
	
    private void initProjectTypeWindows()
    {
        // Builds the type list pop-up from the fetched types, one row per type in the response.
        ListView mListViewSort = new ListView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
    
        mListViewSort.setLayoutParams(params);
        mListViewSort.setBackgroundResource(R.color.transparent_all);
        mListViewSort.setDividerHeight(2);
        mListViewSort.setSelector(R.color.transparent_all);
        mListViewSort.setDivider(getResources().getDrawable(R.drawable.line_friend));
        mListViewSort.setCacheColorHint(getResources().getColor(R.color.transparent_all));
        mListViewSort.setPadding(0, 8, 0, 0);

        mListViewSort.setAdapter(new SortAdapter(this, getProjectTypeReturn.getData()));
        mListViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	tvRecruiting.setText(getProjectTypeReturn.getData().get(position).getName());
            	// The type name itself becomes the authType filter of the recommend request.
            	authType = getProjectTypeReturn.getData().get(position).getName();
            	mProjectTypeWindow.dismiss();
            	page = 1;
				reflashData(curType);
            }
        });
        mListViewSort.setFocusableInTouchMode(true);
        
        // Half the display width, with height fitted to the rows.
        mProjectTypeWindow = new PopupWindow(mListViewSort, getWindowManager().getDefaultDisplay().getWidth()/2, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with the background drawable set below, lets a back press or a
        // touch outside close the pop-up.
        mProjectTypeWindow.setFocusable(true);
        mProjectTypeWindow.update();
        mProjectTypeWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_sort_popup_bg1));
        mProjectTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {

            }
        });
    }
	private void getProjectType() {
		new SingleTask() {
			
			@Override
			public void onRun() {
				GetDataPost post = new GetDataPost();
				// Asks the data call for the list of business types that feed the type pop-up.
				post.setCode("businessType");
				// Replaces the field, so the pop-up's adapter and its click handler both read this
				// response.
				getProjectTypeReturn = HttpUtils.GetData(post);
				
				if(getProjectTypeReturn.getSuccess()){
					initProjectTypeWindows();
					if(getProjectTypeReturn.getData().size()>0){}}
			}
		}.execute();
	}
	
	private void getRecommendMemberList() {
		new UiTask() {
			// Result of this one request only; it stays null if the call throws.
			private GetRecommendMemberListReturn mReturn;

			@Override
			public void onRun() {
				GetRecommendMemberListPost post = new GetRecommendMemberListPost();
				post.setUid(User.getInstance().getUid());
				post.setProvince(porvince);
				post.setCity(city);
				// Page number is sent as a string, with 20 rows per page.
				post.setPageNumber(page+"");
				post.setPageSize("20");
				post.setAuthType(authType);
				try {
					mReturn = HttpUtils.getRecommendMemberList(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onUiRun() {
				// Network availability is checked before the response, so the offline message
				// takes precedence over the unknown-error one.
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(
							ShowBusinessActivity.this,
							ShowBusinessActivity.this.getString(R.string.error_code_message_network_exception));
					return;
				}
				// A request that failed or threw leaves the shown list as it is.
				if (mReturn == null) {
					Utils.showToast(
							ShowBusinessActivity.this,
							ShowBusinessActivity.this.getString(R.string.error_code_message_unknown));
					return;
				}
				// The shared list is changed here on the UI thread, which also reads it when a row
				// is tapped. A first page replaces it in place.
				if (page == 1){
					getRecommendMemberReturn.getData().clear();
				}
				// Status fields are copied before the success check, and the returned rows are
				// appended whatever that status is.
				getRecommendMemberReturn.setResultCode(mReturn.getResultCode());
				getRecommendMemberReturn.setResultMsg(mReturn.getResultMsg());
				getRecommendMemberReturn.setSuccess(mReturn.getSuccess());
				getRecommendMemberReturn.getData().addAll(mReturn.getData());
				// Only a non-empty page moves the counter, e.g. page 1 returning 20 rows sets page
				// to 2, while an empty page 2 leaves it at 2 so the next load-more asks for it
				// again.
				if(mReturn.getData().size()>0){
					page++;
				}
				if (getRecommendMemberReturn.getSuccess()) {
					adapter.reflash(getRecommendMemberReturn.getData());
				} else {
					String message = ErrorMessageUtils
							.getErrorMessage(
									ShowBusinessActivity.this,
									getRecommendMemberReturn.getResultCode(),
									getRecommendMemberReturn.getResultMsg());
					Utils.showToast(ShowBusinessActivity.this, message);
				}
			}
		}.execute();
	}
	
	/**
	 * Sends the customer's choice of a business by member id and reports the outcome in a toast.
	 */
	private void selectedPushMember(final String memberid) {
		new UiTask() {
			@Override
			public void onRun() {
				SelectedPushMemberPost post = new SelectedPushMemberPost();
				post.setUid(User.getInstance().getUid());
				post.setMemberId(memberid);
				// Cleared first, so a call that throws leaves null instead of the last outcome.
				selectedPushMember = null;
				try {
					selectedPushMember = HttpUtils.selectedPushMember(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onUiRun() {
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(
							ShowBusinessActivity.this,
							ShowBusinessActivity.this.getString(R.string.error_code_message_network_exception));
					return;
				}
				if (selectedPushMember == null) {
					Utils.showToast(
							ShowBusinessActivity.this,
							ShowBusinessActivity.this.getString(R.string.error_code_message_unknown));
					return;
				}
				// A success shows a fixed confirmation; a failure is turned into a message from
				// the result code and text.
				if (selectedPushMember.getSuccess()) {
					Utils.showToast(
							ShowBusinessActivity.this,
							"选择成功,等待商家接单");
				} else {
					String message = ErrorMessageUtils
							.getErrorMessage(
									ShowBusinessActivity.this,
									selectedPushMember.getResultCode(),
									selectedPushMember.getResultMsg());
					Utils.showToast(ShowBusinessActivity.this, message);
				}
			}
		}.execute();
	}
	
	/**
	 * Loads the customer's chosen businesses; unlike the recommend request it carries no address
	 * or type filter.
	 */
	private void getTheirChoiceMemberList() {
		new UiTask() {
			
			@Override
			public void onRun() {
				GetTheirChoiceMemberListPost post = new GetTheirChoiceMemberListPost();
				post.setUid(User.getInstance().getUid());
				post.setPageNumber(page+"");
				post.setPageSize("20");
				// Cleared first, so a call that throws leaves null instead of the last response.
				getTheirChoiceMember = null;
				try {
					getTheirChoiceMember = HttpUtils.getTheirChoiceMemberList(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onUiRun() {
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(
							ShowBusinessActivity.this,
							ShowBusinessActivity.this.getString(R.string.error_code_message_network_exception));
					return;
				}
				if (getTheirChoiceMember == null) {
					Utils.showToast(
							ShowBusinessActivity.this,
							ShowBusinessActivity.this.getString(R.string.error_code_message_unknown));
					return;
				}
				// Unlike the recommend load, the rows and the page counter change only when the
				// response reports success.
				if (getTheirChoiceMember.getSuccess()) {
					// As the recommend list: a first page starts the rows over, a later one is appended.
					if (page == 1) theirChoice.clear();
					theirChoice.addAll(getTheirChoiceMember.getData());
					// The shared adapter is pointed at this tab's list, which the row click also
					// reads while curType is SELF.
					adapter.reflash(theirChoice);
					if(getTheirChoiceMember.getData().size()>0){
						page++;
					}
				} else {
					String message = ErrorMessageUtils
							.getErrorMessage(
									ShowBusinessActivity.this,
									getTheirChoiceMember.getResultCode(),
									getTheirChoiceMember.getResultMsg());
					Utils.showToast(ShowBusinessActivity.this, message);
				}
			}
		}.execute();
	}
	
}
