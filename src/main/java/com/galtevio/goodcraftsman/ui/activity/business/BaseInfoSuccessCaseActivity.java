/*
 * Shows a business's success cases in a paged, pull-to-refresh list, with two tab labels above it.
 * getBusinessBaseData runs a UiTask whose onRun requests page `page` of size 20 for the signed-in
 * uid and stores the reply in dataReturn. onUiRun then toasts an error or merges the rows into
 * data, the list shared with BaseInfoSuccessCaseAdapter. page is shared by the first load in
 * onCreate, by refresh and by load-more: refresh resets it to 1, and each successful non-empty
 * page advances it. The tab clicks only restyle the labels and their underlines; they change
 * neither data nor page.
 */
package com.galtevio.goodcraftsman.ui.activity.business;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.model.GetBusinessBaseData;
import com.galtevio.goodcraftsman.okhttp.model.GetBusinessBaseDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetBusinessBaseDataReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.business.adapter.BaseInfoSuccessCaseAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.XListView;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaseInfoSuccessCaseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llLayout;
    private RelativeLayout rlonlinecase, rldownlinecase;
    private TextView tvonlinecase, tvdownlinecase;
    private View vline1, vline2;

    private ImageView ivImage;

    private XListView xListView;

    /**
     * Built over data in initView and told to redraw through reflashData after each successful
     * fetch.
     */
    private BaseInfoSuccessCaseAdapter adapter;

    private int page = 1; // 默认第一页
    /**
     * Latest reply, written by onRun and read by onUiRun of the same task.
     */
    private GetBusinessBaseDataReturn dataReturn = new GetBusinessBaseDataReturn();
    /**
     * This list instance is shared with the adapter and is cleared and refilled in place.
     */
    List<GetBusinessBaseData> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseinfo_success_case_activity);
        initView();
        // Called after initView so the adapter is ready when the first reply is shown.
        getBusinessBaseData();
    }

    private void initView() {
        setTitle("成功案例");
        tvdownlinecase = (TextView) findViewById(R.id.tvdownlinecase);
        tvonlinecase = (TextView) findViewById(R.id.tvonlinecase);
        vline1 = findViewById(R.id.vline1);
        vline2 = findViewById(R.id.vline2);

        tvdownlinecase.setOnClickListener(this);
        tvonlinecase.setOnClickListener(this);

        xListView = (XListView) findViewById(R.id.xlistview);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onUiRun clear data before adding, so a refresh replaces
                // the rows.
                page = 1;
                getBusinessBaseData();
                xListView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the current page; page only advances after a successful
                // non-empty reply, so a failed or empty fetch is requested again on the next pull.
                getBusinessBaseData();
                // Like stopRefresh above, this is called as soon as the task is started, not from
                // onUiRun.
                xListView.stopLoadMore();
            }
        });
        adapter = new BaseInfoSuccessCaseAdapter(this, data);
        xListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab labels are registered with this listener in initView.
        switch (v.getId())
        {

            case R.id.tvdownlinecase:
                // The tapped tab takes the #95551e text color and shows its underline, while the
                // other takes #828488 and hides its underline.
                tvdownlinecase.setTextColor(Color.parseColor("#95551e"));
                tvonlinecase.setTextColor(Color.parseColor("#828488"));
                vline1.setVisibility(View.VISIBLE);
                vline2.setVisibility(View.GONE);
                break;
            case R.id.tvonlinecase:
                // The mirror of the case above, with the roles of the two labels and the two
                // underlines swapped.
                tvdownlinecase.setTextColor(Color.parseColor("#828488"));
                tvonlinecase.setTextColor(Color.parseColor("#95551e"));
                vline1.setVisibility(View.GONE);
                vline2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 商户端-商户端-根据商户ID，查询商户所有成功案例
     */
    private void getBusinessBaseData() {
        new UiTask() {

            @Override
            public void onRun() {

                GetBusinessBaseDataPost getBusinessBaseDataPost = new GetBusinessBaseDataPost();
                // The business id is the signed-in uid, read again for every request.
                getBusinessBaseDataPost.setBusinessId(User.getInstance().getUid());
                // The page number is sent as a string, so page 2 becomes "2".
                getBusinessBaseDataPost.setPageNumber("" + page);
                getBusinessBaseDataPost.setPageSize("20");
                // Cleared first, so a call that throws leaves null and onUiRun reports a failure
                // instead of an earlier response.
                dataReturn = null;
                try {
                    dataReturn = HttpUtils.getBusinessBaseData(getBusinessBaseDataPost);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                if(!NetworkUtil.isNetworkAvailable())
                {
                    Utils.showToast(BaseInfoSuccessCaseActivity.this, getString(R.string.error_code_message_network_exception));
                }
                else if(dataReturn == null)
                {
                    Utils.showToast(BaseInfoSuccessCaseActivity.this, getString(R.string.error_code_message_unknown));
                }
                else if(dataReturn.getSuccess())
                {
                    // The list is changed here on the UI thread, and only for a successful reply:
                    // page 1 starts it over, a later page is appended.
                    if(page == 1)
                    {
                        data.clear();
                    }
                    // Suppose page 1 returns 20 rows and page 2 returns 7: data holds 27 rows and
                    // page becomes 3. If page 3 returns 0 rows, nothing is added and page stays 3.
                    data.addAll(dataReturn.getData());
                    adapter.reflashData(data);
                    if(dataReturn.getData().size() > 0)
                    {
                        page++;
                    }

                }
                else
                {
                    // For a reply that reports failure, the toast text comes from its result code
                    // and message, and data and page stay unchanged.
                    String message = ErrorMessageUtils.getErrorMessage(BaseInfoSuccessCaseActivity.this, dataReturn.getResultCode(), dataReturn.getResultMsg());
                    Utils.showToast(BaseInfoSuccessCaseActivity.this, message);
                }
            }

        }.execute();
    }

}
