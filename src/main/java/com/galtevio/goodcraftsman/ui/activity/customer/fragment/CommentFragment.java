/*
 * Shows one page of customer evaluations for a business in a pull-to-refresh list. onCreateView
 * reads the business id from the arguments and builds the list and its adapter over the data of a
 * freshly constructed result object. It then starts a request whose UI step either hands the
 * returned data to the adapter or shows a toast. The request and the UI step share the result
 * through the dataReturn field. Pull-to-refresh and load-more gestures only end their indicators
 * and fetch nothing.
 */
package com.galtevio.goodcraftsman.ui.activity.customer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.okhttp.model.GetCustomerEvaluationPost;
import com.galtevio.goodcraftsman.okhttp.model.GetCustomerEvaluationReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.activity.customer.adapter.CommentAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyXListView;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

public class CommentFragment extends Fragment{
    private MyXListView xListView;
    private CommentAdapter adapter;
    /**
     * Overwritten by the request's result. It starts as a constructed object so that initView has
     * a data reference to give the adapter before any response exists.
     */
    private GetCustomerEvaluationReturn dataReturn = new GetCustomerEvaluationReturn();
    private String businessId;
    /**
     * Sent as the page number of every request. Nothing in this class changes it, so each request
     * asks for page 1.
     */
    private int page = 1;
    /**
     * Used when the system recreates the fragment; the business id then comes from the restored
     * arguments.
     */
    public CommentFragment(){

    }
    /**
     * The business id is kept in the arguments, which the system hands back when it recreates the
     * fragment through the no-argument constructor.
     */
    public CommentFragment(String businessId){
        Bundle args = new Bundle();
        args.putString("businessId", businessId);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View newsLayout = inflater.inflate(R.layout.success_case_fragment, container, false);
        // Read here rather than in the constructor, so a recreated fragment also gets its id.
        // Without arguments the request goes out with a null id.
        businessId = getArguments() == null ? null : getArguments().getString("businessId");
        initView(newsLayout);
        // Must come after initView, because the UI step of the request refreshes the adapter that
        // initView creates.
        getCustomerEvaluation();
        return newsLayout;
    }
    /**
     * 初始化控件
     */
    private void initView(View view){
        xListView = (MyXListView) view.findViewById(R.id.xlistview);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        // Both gestures stop their own indicator at once, so no new request is made from the list.
        xListView.setXListViewListener(new MyXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                xListView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                xListView.stopLoadMore();
            }
        });
        adapter = new CommentAdapter(getActivity(),dataReturn.getData());
        xListView.setAdapter(adapter);
    }
    /**
     * 获取全部评论
     */
    private void getCustomerEvaluation(){
        new UiTask() {
            @Override
            public void onRun() {
                GetCustomerEvaluationPost post = new GetCustomerEvaluationPost();
                post.setBusinessId(businessId);
                post.setPageNumber(page+"");
                // Twenty items per page, sent as strings along with the page number, for example
                // "1" and "20".
                post.setPageSize("20");
                try {
                    // If the call throws, the field keeps its previous value, which at first is
                    // the constructed object rather than null. onUiRun then reports on that value.
                    dataReturn = HttpUtils.getCustomerEvaluation(post);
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
                // The network check comes first, so while offline the network toast is shown even
                // if a result is held.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
                }else if( dataReturn == null){
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
                }
                else
                if(dataReturn.getSuccess()){
                    adapter.reflash(dataReturn.getData());
                }else {
                    // Turns the server's result code and message into the text for the toast.
                    String message = ErrorMessageUtils.getErrorMessage(getActivity(),dataReturn.getResultCode(),dataReturn.getResultMsg());
                    Utils.showToast(getActivity(), message);
                }
            }
        }.execute();
    }
}
