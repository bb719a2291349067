/*
 * Shows one progress report, chosen by the id in the launching intent, with its time, remark,
 * pictures and the first page of replies, and lets the user post a reply. Each request is a
 * UiTask: onRun builds the post and stores the answer in a field, and onUiRun then checks that
 * field and either shows a network, unknown or server error toast or updates the views. A
 * successful reply triggers a fresh detail request, so the reply list shows the new entry.
 */
package com.galtevio.goodcraftsman.ui.activity.progress;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.okhttp.model.AddProjectNeedReplyPost;
import com.galtevio.goodcraftsman.okhttp.model.BaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedProgressDetailPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedProgressDetailReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.progress.adapter.ProgressDetailAdapter;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.PicAdapter;
import com.galtevio.goodcraftsman.ui.view.HorizontalListView;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyListView;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.MyDialogClickInterfaceString;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度汇报详情
 *
 */
public class ProgressDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private ProgressDetailAdapter adapter;
	private String projectNeedProgressId;
	private TextView tvTime,tvMessage,tvRelease;
	private MyListView lvDayLoadList;
	private PicAdapter caiLiaoAdapter;
	private HorizontalListView hlCaiLiao;
	/**
	 * Static, so every instance shares one list; the picture adapter is given this list, and setUI
	 * clears and refills it in place.
	 */
	public  static List<String> caiLiaoPicList = new ArrayList<String>();
    /**
     * Starts as an empty answer because initView reads its reply list to build the adapter before
     * any request has run.
     */
    private GetProjectNeedProgressDetailReturn getProjectNeedProgressDetailReturn = new GetProjectNeedProgressDetailReturn();
    private BaseReturn liuyanReturn = new BaseReturn();
    /**
     * Never changed here, so every detail request asks for page 1 with 20 replies.
     */
    private int page = 1;
	private int screenWidth;
	private ImageView imageView;
	private LinearLayout linearLayout;
	private RelativeLayout relativeLayout;
	private TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_detail_activity);
		// Sent in both the detail request and the reply request.
		projectNeedProgressId = getIntent().getStringExtra("projectNeedProgressId");
		initView();
		getProjectNeedProgressDetail();
	}
	
	private void initView(){
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Screen width in pixels, passed to the picture adapter.
	    screenWidth = dm.widthPixels;
		
		setTitle("进度汇报");
		lvDayLoadList = (MyListView) findViewById(R.id.lvlistView);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvRelease = (TextView) findViewById(R.id.tvRelease);
		hlCaiLiao = (HorizontalListView) findViewById(R.id.hlCaiLiao);
		adapter = new ProgressDetailAdapter(ProgressDetailActivity.this, getProjectNeedProgressDetailReturn.getData().getProjectNeedReplyList());
		lvDayLoadList.setAdapter(adapter);
		caiLiaoAdapter = new PicAdapter(ProgressDetailActivity.this, caiLiaoPicList, screenWidth, 1);
		hlCaiLiao.setAdapter(caiLiaoAdapter);
		tvRelease.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRelease:
			// Confirm posts the typed text as a reply; cancel only prints it.
			DialogUitls.showliuyanDialog(ProgressDetailActivity.this, "请留言", "确定", "取消", new MyDialogClickInterfaceString() {
				
				@Override
				public void onClick(String content) {
					addProjectNeedReply(content);
				}
			}, new MyDialogClickInterfaceString() {
				
				@Override
				public void onClick(String content) {
					System.out.println(content);
				}
			});
			break;

		default:
			break;
		}
		
	}
	
	private void getProjectNeedProgressDetail(){
		new UiTask() {
			@Override
			public void onRun() {
				GetProjectNeedProgressDetailPost post = new GetProjectNeedProgressDetailPost();
				post.setUid(User.getInstance().getUid());
				post.setPageNumber(page+"");
				post.setPageSize("20");
				post.setProjectNeedProgressId(projectNeedProgressId);
				
				try {
					// If the call throws, the field keeps its earlier value, either the empty
					// starting answer or the last loaded one, and onUiRun judges that value.
					getProjectNeedProgressDetailReturn = HttpUtils.getProjectNeedProgressDetail(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onUiRun() {
				// Connectivity is checked after the request has run and takes priority over the
				// answer, so with no network only the network toast appears.
				if(!NetworkUtil.isNetworkAvailable()){
					Utils.showToast(ProgressDetailActivity.this, getString(R.string.error_code_message_network_exception));
				}else if(getProjectNeedProgressDetailReturn == null){
					Utils.showToast(ProgressDetailActivity.this, getString(R.string.error_code_message_unknown));
				}else{
					if(getProjectNeedProgressDetailReturn.getSuccess() ){
						setUI(getProjectNeedProgressDetailReturn);
					}else{
						// Maps the server's result code and message to the text shown.
						String message = ErrorMessageUtils.getErrorMessage(ProgressDetailActivity.this, getProjectNeedProgressDetailReturn.getResultCode(), getProjectNeedProgressDetailReturn.getResultMsg());
						Utils.showToast(ProgressDetailActivity.this, message);
					}
				}
			}
		}.execute();
	}
	
	private void setUI(GetProjectNeedProgressDetailReturn getProjectNeedProgressDetailReturn){
		adapter.reflashData(getProjectNeedProgressDetailReturn.getData().getProjectNeedReplyList());
		// createTime must be a numeric string; any other value makes Long.parseLong throw
		// NumberFormatException.
		tvTime.setText(Utils.formatDate(Long.parseLong(getProjectNeedProgressDetailReturn.getData().getCreateTime())));
		tvMessage.setText(getProjectNeedProgressDetailReturn.getData().getNeedRemark());
		hlCaiLiao = (HorizontalListView) findViewById(R.id.hlCaiLiao);
		// Cleared and refilled rather than replaced, because the adapter was given this same list.
		caiLiaoPicList.clear();
		caiLiaoPicList.addAll(getProjectNeedProgressDetailReturn.getData().getProjectNeedProgressPicture());
		caiLiaoAdapter.ReFlashPicAdapter(caiLiaoPicList);
	}
	
	private void addProjectNeedReply(final String content){
		new UiTask() {
			@Override
			public void onRun() {
				AddProjectNeedReplyPost post = new AddProjectNeedReplyPost();
				post.setUid(User.getInstance().getUid());
				post.setProjectNeedProgressId(projectNeedProgressId);
				post.setContent(content);
				
				try {
					liuyanReturn = HttpUtils.addProjectNeedReply(post);
				} catch (Exception e) {
					e.printStackTrace();
					// Set to null on failure so onUiRun shows the unknown-error toast instead of
					// judging an earlier answer.
					liuyanReturn = null;
				}
			}
			@Override
			public void onUiRun() {
				if(!NetworkUtil.isNetworkAvailable()){
					Utils.showToast(ProgressDetailActivity.this, getString(R.string.error_code_message_network_exception));
				}else if(liuyanReturn == null){
					Utils.showToast(ProgressDetailActivity.this, getString(R.string.error_code_message_unknown));
				}else{
					if(liuyanReturn.getSuccess() ){
						// Reload the detail so the new reply appears.
						getProjectNeedProgressDetail();
					}else{
						String message = ErrorMessageUtils.getErrorMessage(ProgressDetailActivity.this, liuyanReturn.getResultCode(), liuyanReturn.getResultMsg());
						Utils.showToast(ProgressDetailActivity.this, message);
					}
				}
			}
		}.execute();
	}

}
