/*
 * Shows a business's success cases in a pull-to-refresh list, one page of twenty at a time.
 * onCreateView reads the business id from the arguments, builds the list and its adapter, and then
 * starts a request. The request sends the id and the current page number. On success the UI step
 * gives the data to the adapter and moves the page number on if the page had items; otherwise it
 * shows a toast. The list's refresh and load-more gestures only stop their indicators.
 */
package com.galtevio.goodcraftsman.ui.activity.customer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.okhttp.model.GetBusinessBaseDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetBusinessBaseDataReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.activity.customer.adapter.SuccessCaseAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyXListView;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

public class SuccessCaseFragment extends Fragment {
    private MyXListView xListView;
    private SuccessCaseAdapter adapter;
    /**
     * Overwritten by each response. Its starting value gives initView a data reference for the
     * adapter before any response arrives.
     */
    private GetBusinessBaseDataReturn dataReturn = new GetBusinessBaseDataReturn();
    private String businessId;
    /**
     * The next page to request. It is advanced only in onUiRun, after a non-empty successful page.
     */
    private int page = 1;

    /**
     * Used by the system when it recreates the fragment; the id then comes from the restored
     * arguments.
     */
    public SuccessCaseFragment(){

    }
    /**
     * The business id is kept in the arguments, which the system hands back when it recreates the
     * fragment through the no-argument constructor.
     */
    public SuccessCaseFragment(String businessId){
        Bundle args = new Bundle();
        args.putString("businessId", businessId);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View newsLayout = inflater.inflate(R.layout.success_case_fragment, container, false);
        // Read here so a recreated fragment also gets its id. With no arguments the id is null.
        businessId = getArguments() == null ? null : getArguments().getString("businessId");
        initView(newsLayout);
        // Runs after initView, because the UI step needs the adapter to exist.
        getBusinessBaseData();
        return newsLayout;
    }
    /**
     * 初始化控件
     */
    private void initView(View view){
        xListView = (MyXListView) view.findViewById(R.id.xlistview);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        // Neither gesture triggers a request; each only stops its own indicator.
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
        adapter = new SuccessCaseAdapter(getActivity(),dataReturn.getData());
        xListView.setAdapter(adapter);
    }

    /**
     * 获取工程报告
     */
    private void getBusinessBaseData(){
        new UiTask() {
            @Override
            public void onRun() {
                GetBusinessBaseDataPost post = new GetBusinessBaseDataPost();
                post.setBusinessId(businessId);
                // The page number is sent as a string, for example page 2 becomes "2", with twenty
                // items per page.
                post.setPageNumber(page+"");
                post.setPageSize("20");
                try {
                    // An exception leaves dataReturn unchanged, so onUiRun sees the previous
                    // result rather than null.
                    dataReturn = HttpUtils.getBusinessBaseData(post);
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
                // The network check comes first, so the network toast is shown whenever the device
                // is offline.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
                }else if( dataReturn == null){
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
                }
                else
                if(dataReturn.getSuccess()){
                    adapter.reflash(dataReturn.getData());
                    // For example, page 1 returning 20 items sets page to 2. An empty page leaves
                    // it unchanged, so the same page would be asked for again.
                    if(dataReturn.getData().size() > 0){
                        page ++;
                    }
                }else {
                    // Turns the server's code and message into the text for the toast.
                    String message = ErrorMessageUtils.getErrorMessage(getActivity(),dataReturn.getResultCode(),dataReturn.getResultMsg());
                    Utils.showToast(getActivity(), message);
                }
            }
        }.execute();
    }

}
