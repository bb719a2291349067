/*
 * Shows the current user's system notices (request type 1, 20 per page) in a list with
 * pull-to-refresh and load-more. getMessageList runs the request in a SingleTask that only posts
 * codes to mHandler, which shows or hides the progress dialog, stops the pull indicators, fills
 * messageList or shows an error toast. Both pull actions share the page counter: refresh resets it
 * to 1, a non-empty answer advances it, and load-more asks for whatever page it points to.
 */
package com.galtevio.goodcraftsman.ui.activity.my;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.model.GetMessageListContent;
import com.galtevio.goodcraftsman.okhttp.model.GetMessageListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMessageListReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.ui.activity.my.adapter.SystemMessageAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.XListView;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 *
 */
public class SystemNotifyFragment extends Fragment{
	
	private XListView lvMessage;
	private SystemMessageAdapter adapter;
	/**
	 * Next page to request; starts at 1 and is read each time a request is built.
	 */
	private int page = 1;
	private GetMessageListReturn messageReturn = new GetMessageListReturn();
	/**
	 * This is the same list object the adapter holds; it is changed only in mHandler and then
	 * handed back to the adapter.
	 */
	private List<GetMessageListContent> messageList = new ArrayList<GetMessageListContent>();
	private Dialog mProgressDialog;
	
	/**
	 * Message codes for mHandler; the worker posts these instead of touching views itself.
	 */
	private static final int SHOW_PROGRESS_DIALOG            = 1;
	private static final int DISMISS_PROGRESS_DIALOG         = 2;
	private static final int GET_MESSAGE_SUCCESS             = 3;
	private static final int GET_MESSAGE_FAIL                = 4;
	private static final int NOT_NETWORK                     = 5;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View newsLayout = inflater.inflate(R.layout.pay_system_fragment, container, false);
		initView(newsLayout);
		getMessageList();
	    return newsLayout;
	}

	
	private void initView(View newsLayout){
		lvMessage = (XListView) newsLayout.findViewById(R.id.lvMessage);
		lvMessage.setPullLoadEnable(true);
		lvMessage.setPullRefreshEnable(true);
		lvMessage.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Reset before the request so the answer comes back as page 1 and replaces the
				// list.
				page = 1;
				getMessageList();
			}
			
			@Override
			public void onLoadMore() {
				// No reset: asks for the page that the last non-empty answer moved the counter to.
				getMessageList();
			}
		});
		adapter = new SystemMessageAdapter(getActivity(), messageList);
		lvMessage.setAdapter(adapter);
	}
	
	private void getMessageList(){
		if(!NetworkUtil.isNetworkAvailable()){
			// Without a connection no request is made and only a toast is shown.
			mHandler.sendEmptyMessage(NOT_NETWORK);
		}else{
			new SingleTask() {
				@Override
				public void onRun() {
					try{
						mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
						
						GetMessageListPost post = new GetMessageListPost();
						post.setPageNumber(page+"");
						post.setPageSize("20");
						post.setType("1");
						post.setUid(User.getInstance().getUid());
						
						messageReturn = HttpUtils.getMessageList(post);
						
						if(messageReturn != null && messageReturn.getSuccess()){
							// The list is changed on the main thread, where GET_MESSAGE_SUCCESS
							// carries the answer and the page it was asked for.
							Message msg = mHandler.obtainMessage(GET_MESSAGE_SUCCESS, page, 0, messageReturn);
							// Advance only after a page with items: page 1 with 20 items moves the
							// counter to 2, while an empty page 2 leaves it at 2, so the next
							// load-more asks for page 2 again. msg was built before this step, so
							// arg1 still holds the requested page.
							if(messageReturn.getData().getPagedata().getContent().size()>0){
								page++;
							}
							mHandler.sendMessage(msg);
						}else{
							mHandler.sendEmptyMessage(GET_MESSAGE_FAIL);
						}
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					// Sent after success, failure and exceptions alike, so the dialog closes and
					// both pull indicators stop; an exception shows no toast.
					mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				}
			}.execute();
			
		}
		
	}
	
	/**
	 * Created with the no-argument constructor when the fragment is built, so it handles messages
	 * on that thread's looper.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				// The dialog is built once and reused for later requests.
				if(mProgressDialog == null) mProgressDialog = Utils.getProgressDialog(getActivity(), "");
				if(!mProgressDialog.isShowing()) mProgressDialog.show();
				break;
			case DISMISS_PROGRESS_DIALOG:
				if(mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
				lvMessage.stopLoadMore();
				lvMessage.stopRefresh();
				break;
			case GET_MESSAGE_SUCCESS:
				// Page 1 replaces the whole list and later pages append.
				GetMessageListReturn loaded = (GetMessageListReturn) msg.obj;
				if(msg.arg1==1){
					messageList.clear();
					messageList.addAll(loaded.getData().getPagedata().getContent());
				}else{
					messageList.addAll(loaded.getData().getPagedata().getContent());
				}
				adapter.reflashData(messageList);
				break;
			case GET_MESSAGE_FAIL:
				Utils.showToast(getActivity(), "获取消息失败，请重试");
				break;
			case NOT_NETWORK:
				Utils.showToast(getActivity(), "网络未连接");
				break;
			default:
				break;
			}
		}
		
	}; 
}
