/*
 * Shows the current user's server messages of type 0 in a pull-to-refresh list, 20 per request,
 * and lets the user accept or decline a message whose mtype is 0. getMessageList runs the request
 * in a SingleTask and hands progress, results and errors to mHandler, which alone changes
 * messageList and the adapter. page is shared by the list callbacks, the task and the handler:
 * refresh resets it to 1, and a non-empty response moves it forward. whetherOrders sends the
 * accept or decline choice and shows the outcome as a toast.
 */
package com.galtevio.goodcraftsman.ui.activity.my;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.model.GetMessageListContent;
import com.galtevio.goodcraftsman.okhttp.model.GetMessageListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMessageListReturn;
import com.galtevio.goodcraftsman.okhttp.model.WhetherOrdersPost;
import com.galtevio.goodcraftsman.okhttp.model.WhetherOrdersReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.activity.my.adapter.PayMessageAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.XListView;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.MyDialogClickInterface;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PayNotifyFragment extends Fragment {

    private XListView lvMessage;
    private PayMessageAdapter adapter;
    /**
     * The next page to request, starting at 1. It moves forward only after a successful response
     * whose page has content.
     */
    private int page = 1;
    private GetMessageListReturn messageReturn = new GetMessageListReturn();
    /**
     * The adapter is given this same list instance, so the handler's changes show up once
     * reflashData is called.
     */
    private List<GetMessageListContent> messageList = new ArrayList<>();
    private WhetherOrdersReturn whehterOrdersReturn = new WhetherOrdersReturn();

    private Dialog mProgressDialog;
    private static final int SHOW_PROGRESS_DIALOG = 1;
    private static final int DISMISS_PROGRESS_DIALOG = 2;
    private static final int GET_MESSAGE_SUCCESS = 3;
    private static final int GET_MESSAGE_FAIL = 4;
    private static final int NOT_NETWORK = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View newsLayout = inflater.inflate(R.layout.pay_notify_fragment, container, false);
        initView(newsLayout);
        // The first page is requested as soon as the view exists, before any pull gesture.
        getMessageList();
        return newsLayout;
    }

    private void initView(View newsLayout) {
        lvMessage = (XListView) newsLayout.findViewById(R.id.lvMessage);

        lvMessage.setPullLoadEnable(true);
        lvMessage.setPullRefreshEnable(true);
        lvMessage.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the next success replace the list instead of adding to
                // it.
                page = 1;
                getMessageList();
            }

            @Override
            public void onLoadMore() {
                // Load-more uses page as the last successful response left it.
                getMessageList();
            }
        });
        adapter = new PayMessageAdapter(getActivity(), messageList);
        lvMessage.setAdapter(adapter);

        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The click position is reduced by one before indexing messageList, so row
                // position 1 maps to element 0. Only messages with mtype 0 open the accept dialog;
                // a tap on any other message does nothing.
                if (!TextUtils.isEmpty(messageList.get(position - 1).getMtype()) && messageList.get(position - 1).getMtype().equals("0")) {
                DialogUitls.showBusinessJieshouChoiceDialog(getActivity(), "", "是否接受此需求", "", "",new MyDialogClickInterface() {
                    @Override
                    public void onClick() {
                        // The first button sends option true and the second sends false, both for
                        // the same message id.
                        whetherOrders(messageList.get(position - 1).getId(),"true");
                    }
                },new MyDialogClickInterface() {

                    @Override
                    public void onClick() {
                        whetherOrders(messageList.get(position - 1).getId(),"false");
                    }
                });
                }
            }
        });
    }


    private void getMessageList() {
        // With no network, no task starts and no progress dialog appears; the handler only shows a
        // toast.
        if (!NetworkUtil.isNetworkAvailable()) {
            mHandler.sendEmptyMessage(NOT_NETWORK);
        } else {
            new SingleTask() {
                @Override
                public void onRun() {
                    try {
                        // The list is changed only on the main thread, where GET_MESSAGE_SUCCESS
                        // carries the answer and the page it was asked for.
                        mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
                        GetMessageListPost post = new GetMessageListPost();
                        post.setPageNumber(""+page);
                        post.setPageSize("20");
                        post.setType("0");
                        post.setUid(User.getInstance().getUid());
                        messageReturn = HttpUtils.getMessageList(post);
                        if (messageReturn != null && messageReturn.getSuccess()) {
                            // The message is obtained before page is incremented, so arg1 holds
                            // the page that was requested.
                            Message msg = mHandler.obtainMessage(GET_MESSAGE_SUCCESS, page, 0, messageReturn);
                            // Example: if page 2 returns 20 items, page becomes 3. If it returns
                            // none, page stays at 2, and the next load-more asks for page 2 again.
                            if (messageReturn.getData().getPagedata().getContent().size() > 0) {
                                page++;
                            }
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(GET_MESSAGE_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent after the try block so the dialog closes and the list's refresh and
                    // load-more indicators stop, even when the request throws.
                    mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                }
            }.execute();
        }
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    // The dialog is created once and then reused, and the isShowing check stops it
                    // being shown twice when requests overlap.
                    if (mProgressDialog == null) {

                        mProgressDialog = Utils.getProgressDialog(getActivity(), "");
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Both list indicators are stopped on every dismiss, because the handler does
                    // not know whether a refresh or a load-more started the request.
                    lvMessage.stopLoadMore();
                    lvMessage.stopRefresh();
                    break;

                case GET_MESSAGE_SUCCESS:
                    // Page 1 replaces the list and later pages are added to it.
                    GetMessageListReturn loaded = (GetMessageListReturn) msg.obj;
                    if (msg.arg1 == 1) {
                        messageList.clear();
                        messageList.addAll(loaded.getData().getPagedata().getContent());
                    } else {
                        messageList.addAll(loaded.getData().getPagedata().getContent());
                    }
                    adapter.reflashData(messageList);
                   break;
                case GET_MESSAGE_FAIL:
                    Utils.showToast(getActivity(),"获取消息失败，请重试");
                    break;
                case NOT_NETWORK:
                    Utils.showToast(getActivity(),"网络未连接");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the user's accept or decline choice for one message and toasts the outcome. The
     * anonymous task captures both parameters, which Java allows because they are never
     * reassigned.
     */
    private void whetherOrders(String messageid,String option) {
        new UiTask() {

            @Override
            public void onRun() {
                WhetherOrdersPost post = new WhetherOrdersPost();
                post.setUid(User.getInstance().getUid());
                post.setMessageId(messageid);
                post.setOption(option);
                try {
                    whehterOrdersReturn = HttpUtils.whetherOrders(post);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Setting the field to null on failure sends an exception to the unknown-error
                    // toast instead of reusing an earlier response.
                    whehterOrdersReturn = null;
                }
            }

            @Override
            public void onUiRun() {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
                } else {
                    if (whehterOrdersReturn == null) {
                        Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
                    } else {
                        if (whehterOrdersReturn.getSuccess()) {
                            // The success toast depends on the option that was sent: one text for
                            // accepting, another for declining.
                            Utils.showToast(getActivity(), "true".equals(option) ? "恭喜，接单成功" : "已拒绝接单");
                        } else {
                            String message = ErrorMessageUtils.getErrorMessage(getActivity(), whehterOrdersReturn.getResultCode(), whehterOrdersReturn.getResultMsg());
                            Utils.showToast(getActivity(), message);

                        }
                    }

                }
            }
        }.execute();
    }

}
