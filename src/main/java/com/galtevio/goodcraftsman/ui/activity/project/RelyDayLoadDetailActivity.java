/*
 * Edits one day-based work line: number of people, number of days, kind of work and worker level.
 * On create it reads prefill values from intent extras and fetches the kind-of-work and level
 * lists on a background SingleTask; a successful fetch builds the two popup pickers from them.
 * Each text change that leaves all four fields valid starts a price lookup, whose result sets the
 * total shown and supplies the id and price of the saved line. Failures, price results and update
 * results reach the screen through mHandler messages. The add button either appends the line to
 * ReleaseRequirementActivity's shared list or posts it to the server as an update.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.model.DayRequestMentModel;
import com.galtevio.goodcraftsman.model.GetDataReturnData;
import com.galtevio.goodcraftsman.model.UpDateDayNeedDetailModel;
import com.galtevio.goodcraftsman.okhttp.model.GetManyDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetManyDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetPricePost;
import com.galtevio.goodcraftsman.okhttp.model.GetPriceReturn;
import com.galtevio.goodcraftsman.okhttp.model.UpdateProjectNeedDetailPost;
import com.galtevio.goodcraftsman.okhttp.model.UpdateProjectNeedDetailReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.SortAdapter;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.JsonUtil;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RelyDayLoadDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Codes for mHandler. Background tasks post them instead of touching the screen, so the
	 * toasts, the progress dialog and the total run on the thread that created the handler.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 1;
	private static final int DISMISS_PROGRESS_DIALOG = 2;
	private static final int GET_MANY_DATA_SUCCESS = 3;
	private static final int GET_MANY_DATA_FAIL = 4;
	private static final int NOT_NETWORK = 5;
	private static final int GET_PRICE_SUCCESS = 6;
	private static final int UPDATA_SUCCESS = 7;
	private static final int UPDATA_FAIL = 8;
	private ImageView ivClose;
	private EditText etWorkType,etWorkLevel,etPersonNum,etProjectDay;
	
	private Button btnAdd;
	private TextView tvTotalMoney;
	private Dialog mProgressDialog;
	private GetManyDataReturn getManyDataReturn = new GetManyDataReturn();
	/**
	 * Starts as an empty object, but getPrice replaces it with whatever the request returns, which
	 * may be null or an unsuccessful reply, so every reader checks for null and an empty price
	 * first.
	 */
	private GetPriceReturn getPriceReturn = new GetPriceReturn();
	private PopupWindow mWorkTypeWindow, mWorkLevelindow;
	private String projectId;
	private String personNum;
	private String projectDay;
	private String workType;
	private String workLevel;
	/**
	 * requestmentId and needDetailId are sent only on the update path; addDataToList does not use
	 * them.
	 */
	private String type, requestmentId, needDetailId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rely_day_load_detail_activity);
		// Missing extras come back as null; initUIData skips null and empty values, so a new line
		// starts with blank fields.
		projectId = getIntent().getStringExtra("projectId");
		personNum = getIntent().getStringExtra("personNum");
		projectDay = getIntent().getStringExtra("projectDay");
		workType = getIntent().getStringExtra("workType");
		workLevel = getIntent().getStringExtra("workLevel");
		type = getIntent().getStringExtra("type");
		requestmentId = getIntent().getStringExtra("requestmentId");
		needDetailId = getIntent().getStringExtra("needDetailId");
		// Starts the background fetch before the views are looked up; its result only builds the
		// popups, whose click handlers read the edit fields later.
		getManyData();
		initView();
		// Runs after initView so the watchers are already attached: filling all four fields from
		// the extras, with positive counts, starts a price lookup at once, which an edited line
		// needs before it can be saved.
		initUIData(personNum,projectDay,workType,workLevel);
	}
	private void initView() {
		ivClose = (ImageView)findViewById(R.id.ivClose);
		etWorkType = (EditText)findViewById(R.id.tvWorkType);
		etWorkLevel = (EditText)findViewById(R.id.tvWorkLevel);
		tvTotalMoney = (TextView)findViewById(R.id.tvTotalMoney);
		etPersonNum = (EditText)findViewById(R.id.etPersonNum);
		etProjectDay = (EditText)findViewById(R.id.etProjectDay);
		btnAdd = (Button)findViewById(R.id.btnAdd);
		etWorkType.setOnClickListener(this);
		etWorkLevel.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		
		// Any of the four fields can change the price or the total, so each gets a watcher.
		etPersonNum.addTextChangedListener(new EditChangedListener());
		etProjectDay.addTextChangedListener(new EditChangedListener());
		etWorkType.addTextChangedListener(new EditChangedListener());
		etWorkLevel.addTextChangedListener(new EditChangedListener());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvWorkType:
			// getManyDataReturn starts as an empty object and is only replaced when the fetch
			// succeeds, so the picker cannot open before the list data arrives.
			if (getManyDataReturn.getData().getKindOfWork().size() >0) {
				showWorkTypeWindows();
			}
			break;
		case R.id.btnAdd:
			// A line also needs the price of its kind of work and level, which a failed or pending
			// lookup has not given.
			if (fourEditTextIsNull() || getPriceReturn == null || TextUtils.isEmpty(getPriceReturn.getData().getPrice())) {
				Utils.showToast(RelyDayLoadDetailActivity.this, "请完善需求");
				break;
			}
			// An empty "type" extra means a new line added to the shared list, and the screen closes
			// at once; any value means an existing requirement is updated on the server, and the
			// screen closes on UPDATA_SUCCESS, so a failed update can be retried.
			if (TextUtils.isEmpty(type)) {
				addDataToList();
				finish();
			} else {
				updateProjectNeedDetail();
			}
			break;
		case R.id.ivClose:
			finish();
			break;
		case R.id.tvWorkLevel:
			// Same rule as the kind-of-work picker: it opens only once the level list has arrived.
			if (getManyDataReturn.getData().getWorkerLevel().size()>0) {
				showWorkLevelWindows();
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Appends the current field values to ReleaseRequirementActivity.dayRequestMentModel, the same
	 * static list that RelyDayFragment hands to its adapter.
	 */
	private void addDataToList() {
		DayRequestMentModel dayRequestMentItem = new DayRequestMentModel();
		dayRequestMentItem.setCount(etPersonNum.getText().toString());
		// Id and price come from the last getPrice response; onClick has checked that it gave a
		// price.
		dayRequestMentItem.setId(getPriceReturn.getData().getId());
		dayRequestMentItem.setKindOfWork(etWorkType.getText().toString());
		dayRequestMentItem.setPersonDay(etProjectDay.getText().toString());
		dayRequestMentItem.setWorkerLevel(etWorkLevel.getText().toString());
		dayRequestMentItem.setPrice(getPriceReturn.getData().getPrice());
		ReleaseRequirementActivity.dayRequestMentModel.add(dayRequestMentItem);
	}
	/**
	 * Without a network only the NOT_NETWORK toast shows. If the request throws, the trace is
	 * printed and no message is posted, so the screen stays open without a toast.
	 */
	private void updateProjectNeedDetail() {
		if (!NetworkUtil.isNetworkAvailable()) {
			mHandler.sendEmptyMessage(NOT_NETWORK);
		} else {
			new SingleTask() {
				@Override
				public void onRun() {
					try {
						UpdateProjectNeedDetailPost post = new UpdateProjectNeedDetailPost();
						// The edited line as JSON, under the requirement's id.
						post.setNeedData(getNeedData());
						post.setProjectNeedId(requestmentId);
						post.setUid(User.getInstance().getUid());
						UpdateProjectNeedDetailReturn updateProjectNeedDetailReturn = HttpUtils.updateProjectNeedDetail(post);
						if (updateProjectNeedDetailReturn != null && updateProjectNeedDetailReturn.getSuccess()) {
							mHandler.sendEmptyMessage(UPDATA_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(UPDATA_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}
	}
	private void getManyData() {
		if(!NetworkUtil.isNetworkAvailable()){
			mHandler.sendEmptyMessage(NOT_NETWORK);
		}else{
			new SingleTask() {
				@Override
				public void onRun() {
					try {
						GetManyDataPost post = new GetManyDataPost();
						// Both lists are asked for in one request by a comma-separated code; the
						// reply's data carries them as getKindOfWork and getWorkerLevel.
						post.setCode("KindOfWork,WorkerLevel");
						// Only a successful reply replaces the field, which onClick reads.
						GetManyDataReturn result = HttpUtils.getManyData(post);
						if (result != null && result.getSuccess()) {
							getManyDataReturn = result;
							initProjectTypeWindows(getManyDataReturn.getData().getKindOfWork());
							initProjectLevelWindows(getManyDataReturn.getData().getWorkerLevel());
						}else {
							mHandler.sendEmptyMessage(GET_MANY_DATA_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}
	}
	/**
	 * mWorkTypeWindow stays null until getManyData succeeds, so a tap before that does nothing.
	 */
	private void showWorkTypeWindows() {
		if (mWorkTypeWindow != null) {
			Drawable drawable = getResources().getDrawable(R.drawable.spinner_up1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// With Gravity.CENTER the popup is centred in the window; the view passed only
			// supplies the window token, so its position does not matter.
			mWorkTypeWindow.showAtLocation((View) findViewById(R.id.tvWorkType), Gravity.CENTER,0,0);
		}
	}
	private void showWorkLevelWindows() {
		if (mWorkLevelindow != null) {
			Drawable drawable = getResources().getDrawable(R.drawable.spinner_up1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// Anchored on the kind-of-work field as well; as above, the view only supplies the
			// window token.
			mWorkLevelindow.showAtLocation((View) findViewById(R.id.tvWorkType), Gravity.CENTER,0,0);
		}
	}
	/**
	 * Builds the kind-of-work picker: a list of the names from getManyData, half the display wide,
	 * so on a 1080-pixel-wide display the popup is 540 pixels wide.
	 */
	private void initProjectTypeWindows(List<GetDataReturnData> list) {
		ListView mListViewSort = new ListView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mListViewSort.setLayoutParams(params);
		mListViewSort.setBackgroundResource(R.color.transparent_all);
		mListViewSort.setDividerHeight(2);
		mListViewSort.setSelector(R.color.transparent_all);
		mListViewSort.setDivider(getResources().getDrawable(R.drawable.line_friend));
		mListViewSort.setCacheColorHint(getResources().getColor(R.color.transparent_all));
		mListViewSort.setPadding(0, 8, 0, 0);
		mListViewSort.setAdapter(new SortAdapter(this, list));
		mListViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting the text fires the field's watcher, so a choice can start a price lookup
				// when the other three fields are already valid.
				etWorkType.setText(list.get(position).getName());
				mWorkTypeWindow.dismiss();
			}
		});
		mListViewSort.setFocusableInTouchMode(true); 
		mWorkTypeWindow = new PopupWindow(mListViewSort, getWindowManager().getDefaultDisplay().getWidth()/2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes input focus from the edit fields while it is shown.
		mWorkTypeWindow.setFocusable(true);
		mWorkTypeWindow.update();
		mWorkTypeWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_sort_popup_bg1));
		mWorkTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	/**
	 * Builds the worker-level picker the same way; a choice fills etWorkLevel and closes
	 * mWorkLevelindow.
	 */
	private void initProjectLevelWindows(List<GetDataReturnData> list) {
		
		ListView mListViewSort = new ListView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mListViewSort.setLayoutParams(params);
		mListViewSort.setBackgroundResource(R.color.transparent_all);
		mListViewSort.setDividerHeight(2);
		mListViewSort.setSelector(R.color.transparent_all);
		mListViewSort.setDivider(getResources().getDrawable(R.drawable.line_friend));
		mListViewSort.setCacheColorHint(getResources().getColor(R.color.transparent_all));
		mListViewSort.setPadding(0, 8, 0, 0);
		mListViewSort.setAdapter(new SortAdapter(this, list));
		mListViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				etWorkLevel.setText(list.get(position).getName());
				mWorkLevelindow.dismiss();
			}
		});
		mListViewSort.setFocusableInTouchMode(true); 
		mWorkLevelindow = new PopupWindow(mListViewSort, getWindowManager().getDefaultDisplay().getWidth()/2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mWorkLevelindow.setFocusable(true);
		mWorkLevelindow.update();
		mWorkLevelindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_sort_popup_bg1));
		mWorkLevelindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		
	}
	/**
	 * Created with the activity, on its main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				// The dialog is made once on first use and reused; showing or dismissing it twice
				// in a row does nothing.
				if (mProgressDialog == null) {
					mProgressDialog = Utils.getProgressDialog(
							RelyDayLoadDetailActivity.this, "");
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
			case GET_PRICE_SUCCESS:
				// The counts are read now, not when the lookup was started, so they may have
				// changed since.
				if (getPriceReturn != null && !TextUtils.isEmpty(getPriceReturn.getData().getPrice())) {
					if (!TextUtils.isEmpty(etPersonNum.getText().toString()) && !TextUtils.isEmpty(etProjectDay.getText().toString())) {
						// Total is price times people times days: price "150", 3 people and 2 days
						// give 150 × 3 × 2 = 900.0, shown as ￥900.0.
						double totalMoney = Double.parseDouble(getPriceReturn.getData().getPrice()) * Double.parseDouble(etPersonNum.getText().toString()) * Double.parseDouble(etProjectDay.getText().toString());
						tvTotalMoney.setText("￥"+totalMoney);
					} else {
						// A count field cleared while the lookup ran leaves only the currency
						// sign.
						tvTotalMoney.setText("￥");
					}
				}
				
				break;
			// Also posted when a price lookup fails, so both failures show this same toast.
			case GET_MANY_DATA_FAIL:
				Utils.showToast(RelyDayLoadDetailActivity.this, "获取项目失败，请重试");
				break;
			case NOT_NETWORK:
				Utils.showToast(RelyDayLoadDetailActivity.this, "网络未连接");
				break;
			case UPDATA_SUCCESS:
				Utils.showToast(RelyDayLoadDetailActivity.this, "更新成功");
				// Only an update closes the screen here; a new line closes it directly in onClick.
				finish();
				break;
			case UPDATA_FAIL:
				Utils.showToast(RelyDayLoadDetailActivity.this, "更新失败");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Sends the two chosen names and projectId, and stores whatever comes back in getPriceReturn
	 * before checking it; an exception is only printed and leaves the previous value in place.
	 */
	private void getPrice() {
		if(!NetworkUtil.isNetworkAvailable()){
			mHandler.sendEmptyMessage(NOT_NETWORK);
		}else{
			new SingleTask() {
				@Override
				public void onRun() {
					try {
						GetPricePost post = new GetPricePost();
						post.setKindOfWork(etWorkType.getText().toString());
						post.setWorkerLevel(etWorkLevel.getText().toString());
						post.setProjectId(projectId);
						getPriceReturn = HttpUtils.getPrice(post);
						if (getPriceReturn != null && getPriceReturn.getSuccess()) {
							mHandler.sendEmptyMessage(GET_PRICE_SUCCESS);
						}else {
							mHandler.sendEmptyMessage(GET_MANY_DATA_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}
	}
	/**
	 * True when any field is unusable: people or days empty or not above zero, or kind of work or
	 * level blank. For example "3" people, "0" days, a kind of work and a level give true because
	 * of the zero days.
	 */
	private boolean fourEditTextIsNull() {
		if (editTextMaxZreo(etPersonNum) || editTextMaxZreo(etProjectDay) || editTextIsEmply(etWorkType) || editTextIsEmply(etWorkLevel)) {
			return true;
		}
		return false;
	}
	private boolean editTextMaxZreo(EditText et) {
		// An empty field stops at isEmpty, so parseInt is never reached for it; "5" parses to 5
		// and passes.
		if (TextUtils.isEmpty(et.getText().toString().trim()) || Integer.parseInt(et.getText().toString()) <= 0) {
			return true;
		}
		return false;
	}
	private boolean editTextIsEmply(EditText et) {
		if (TextUtils.isEmpty(et.getText().toString().trim())) {
			return true;
		}
		return false;
	}
	/**
	 * Each of the four fields has its own instance; after any change that leaves all four valid it
	 * starts a new price lookup, so typing "12" with the other fields valid starts one lookup for
	 * "1" and another for "12".
	 */
	class EditChangedListener implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
		}
		public void afterTextChanged(Editable s) {
			if (!fourEditTextIsNull()) {
				getPrice();
			}
		}

	}
	/**
	 * Only non-empty values are written, so a field whose extra is missing keeps the layout's
	 * text.
	 */
	private void initUIData(String personNum2, String projectDay2,
			String workType2, String workLevel2) {
		if (!TextUtils.isEmpty(personNum2)) {
			etPersonNum.setText(personNum2);
		}
		if (!TextUtils.isEmpty(projectDay2)) {
			etProjectDay.setText(projectDay2);
		}
		if (!TextUtils.isEmpty(workType2)) {
			etWorkType.setText(workType2);
		}
		if (!TextUtils.isEmpty(workLevel2)) {
			etWorkLevel.setText(workLevel2);
		}
	}
	/**
	 * Serializes the edited line as a one-element JSON list: needDetailId identifies the line, and
	 * the id comes from the last price lookup.
	 */
	private String getNeedData() {
		List<UpDateDayNeedDetailModel> list = new ArrayList<UpDateDayNeedDetailModel>();
		UpDateDayNeedDetailModel model = new UpDateDayNeedDetailModel();
		model.setCount(etPersonNum.getText().toString());
		model.setKindOfWork(etWorkType.getText().toString());
		model.setNeedDetailid(needDetailId);
		model.setPersonDay(etProjectDay.getText().toString());
		model.setWorkerLevel(etWorkLevel.getText().toString());
		model.setId(getPriceReturn.getData().getId());
		list.add(model);
		return JsonUtil.list2Json(list);
	}
}
