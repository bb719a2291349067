/*
 * Shows the logged-in member's name and ID. onCreateView inflates the layout and finds the two
 * text views. It then starts a request keyed by the current user's uid. The UI step writes the
 * name and the prefixed ID into the views, or shows a toast for a network problem, a null result
 * or a server error. The request and the UI step share the result through baseinfoReturn.
 */
package com.galtevio.goodcraftsman.ui.activity.customer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

public class FinanceFragment extends Fragment{

    private TextView tvId,tvname;
    private View.OnClickListener onclicklistener;
    /**
     * Holds the latest response. A failed call leaves it as it was, so it is not null until a call
     * returns null.
     */
    private GetMemberBaseInfoReturn baseinfoReturn = new GetMemberBaseInfoReturn();
    /**
     * Used by the system when it recreates the fragment.
     */
    public FinanceFragment(){

    }
    public FinanceFragment(View.OnClickListener onclicklistener){
        this.onclicklistener = onclicklistener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View newsLayout = inflater.inflate(R.layout.self_activity, container, false);
        initView(newsLayout);
        // Must follow initView, since the UI step writes into tvname and tvId.
        getMeHomeBaseInfo();
        return newsLayout;
    }

    /**
     * 初始化控件
     */
    private void initView(View view){
        tvname = (TextView) view.findViewById(R.id.tvname);
        tvId = (TextView) view.findViewById(R.id.tvId);
    }

    /**
     * 获取基本数据
     */
    private void getMeHomeBaseInfo() {
        new UiTask() {
            @Override
            public void onRun() {
                GetMemberBaseInfoPost post = new GetMemberBaseInfoPost();
                // The uid is read from the User singleton when the request body runs, not when the
                // fragment is created.
                post.setUid(User.getInstance().getUid());
                try {
                    baseinfoReturn = HttpUtils.getMemberBaseInfo(post);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onUiRun() {
                // A fragment detached meanwhile has no activity to show the result in.
                if (!isAdded()) {
                    return;
                }
                // Checked before the result, so when offline the network message wins even if an
                // earlier result is held.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
                }else if( baseinfoReturn == null){
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
                }
                else
                if(baseinfoReturn.getSuccess()){
                    //刷新基本数据
                    tvname.setText(baseinfoReturn.getData().getUserName());
                    // The user id is prefixed for display, so an id of 42 shows as "ID:42".
                    tvId.setText("ID:"+baseinfoReturn.getData().getUserId());
                }else {
                    // Builds the toast text from the server's result code and message.
                    String message = ErrorMessageUtils.getErrorMessage(getActivity(),baseinfoReturn.getResultCode(),baseinfoReturn.getResultMsg());
                    Utils.showToast(getActivity(), message);
                }
            }
        }.execute();
    }
}
