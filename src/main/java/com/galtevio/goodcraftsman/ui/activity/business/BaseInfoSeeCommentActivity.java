/*
 * Shows a paged, pull-to-refresh list of customer evaluations for a business.
 * getCustomerEvaluation runs a UiTask whose onRun requests page `page` with a page size of 20 and
 * stores the reply in dataReturnCache. onUiRun then either shows an error toast or merges the
 * returned rows into data, the list shared with CommentAdapter. page is the cursor shared by the
 * first load in onCreate, by refresh and by load-more: refresh resets it to 1, and each successful
 * non-empty page moves it forward by one.
 */
package com.galtevio.goodcraftsman.ui.activity.business;

import android.os.Bundle;
import android.text.TextUtils;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.model.GetCustomerEvaluationData;
import com.galtevio.goodcraftsman.okhttp.model.GetCustomerEvaluationPost;
import com.galtevio.goodcraftsman.okhttp.model.GetCustomerEvaluationReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.adapter.CommentAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyXListView;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户端 消费者评论信息列表
 */

public class BaseInfoSeeCommentActivity extends BaseActivity {

    private MyXListView xListView;
    private CommentAdapter adapter;

    /**
     * This same list instance is handed to CommentAdapter in initView and refilled in place, never
     * replaced.
     */
    private List<GetCustomerEvaluationData> data = new ArrayList<>();
    GetCustomerEvaluationReturn dataReturnCache = new GetCustomerEvaluationReturn();
    /**
     * Next page number to request, starting at 1.
     */
    private int page = 1;

    /**
     * Empty until the first request fills it with the signed-in uid; later pages reuse that value.
     */
    private String businessId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseinfo_see_comment_activity);
        initView();
        // Runs after initView so the adapter exists by the time onUiRun refreshes it.
        getCustomerEvaluation();
    }

    private void initView() {
        setTitle("评价管理");
        xListView = (MyXListView) findViewById(R.id.xlistview);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(new MyXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onUiRun clear data before adding, so the refreshed
                // rows replace the old ones instead of following them.
                page = 1;
                getCustomerEvaluation();
                xListView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the current page value. A failed or empty fetch leaves it
                // unchanged, so the next pull asks for the same page again.
                getCustomerEvaluation();
                xListView.stopLoadMore();
            }
        });
        adapter = new CommentAdapter(this, data);
        xListView.setAdapter(adapter);
    }

    /**
     * 商户端-查询消费者评价信息列表
     */
    private void getCustomerEvaluation() {
        new UiTask(){

            @Override
            public void onRun() {

                GetCustomerEvaluationPost getCustomerEvaluationPost = new GetCustomerEvaluationPost();
                if (TextUtils.isEmpty(businessId))
                {
                    businessId = User.getInstance().getUid();
                }
                getCustomerEvaluationPost.setBusinessId(businessId);
                // Page and size are sent as strings; page 3 becomes "3".
                getCustomerEvaluationPost.setPageNumber(page + "");
                getCustomerEvaluationPost.setPageSize("20");
                // Cleared first, so a call that throws leaves null and onUiRun reports a failure
                // instead of taking the previous request's rows again.
                dataReturnCache = null;
                try {
                    dataReturnCache = HttpUtils.getCustomerEvaluation(getCustomerEvaluationPost);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                if(!NetworkUtil.isNetworkAvailable())
                {
                    Utils.showToast(BaseInfoSeeCommentActivity.this, getString(R.string.error_code_message_network_exception));
                }
                else if(dataReturnCache == null)
                {
                    Utils.showToast(BaseInfoSeeCommentActivity.this, getString(R.string.error_code_message_unknown));
                }
                else if(dataReturnCache.getSuccess())
                {
                    // Suppose page 1 returns 20 rows and page 2 returns 5: data then holds 25 rows
                    // and page is 3. If page 3 comes back empty, nothing is added and page stays
                    // 3.
                    if(page == 1)
                    {
                        data.clear();
                    }
                    data.addAll(dataReturnCache.getData());
                    adapter.reflash(data);
                    if(dataReturnCache.getData().size() > 0)
                    {
                        page++;
                    }
                }
                else
                {
                    // For a reply that reports failure, the toast text comes from its result code
                    // and message; data and page stay as they were.
                    String message = ErrorMessageUtils.getErrorMessage(BaseInfoSeeCommentActivity.this, dataReturnCache.getResultCode(), dataReturnCache.getResultMsg());
                    Utils.showToast(BaseInfoSeeCommentActivity.this, message);
                }
            }
        }.execute();
    }
}
