/*
 * Shows a feedback form with a collapsible list of feedback categories, an email field and a
 * content field. On creation getType fetches the categories, fills the list through the adapter
 * and preselects the first one's name into the static mySelectType. Tapping the type row toggles
 * the list. Tapping save runs checkFeedBackInfo, then submitHelpFeedback posts the form with the
 * user's uid. Both requests do the network call in onRun and report the outcome in onUiRun, and
 * only a successful submit closes the screen.
 */
package com.galtevio.goodcraftsman.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.okhttp.model.BaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.SubmitHelpFeedbackPost;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.my.adapter.FeedBackAdapter;
import com.galtevio.goodcraftsman.ui.view.ListViewForScrollView;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelpFeedBackActivity extends BaseActivity implements View.OnClickListener {
    TextView tvTitle;
    TextView tvSave;
    ImageView ivBack;
    private ListViewForScrollView listView;       //列表
    private LinearLayout llFeedBackType;        //意见反馈类型布局
    /**
     * Being public and static, it can be read or set outside this activity and outlives any one
     * instance; empty means no category is known, which checkFeedBackInfo refuses.
     */
    public static String mySelectType = "";
    private FeedBackAdapter adapter;

    private EditText etMail;                    //邮箱
    private EditText etContent;                 //反馈内容

    /**
     * Built empty up front so initView can hand its getData() to the adapter before any fetch;
     * getType replaces it with the server reply.
     */
    private GetDataReturn dataReturn = new GetDataReturn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_feedback_activity);
        initView();
        // Must come after initView, since getType's result handler refreshes adapter.
        getType();
    }

    private void initView() {
        setTitle("意见反馈");
        // Cleared on every creation so a category left in the static field by an earlier instance
        // of this screen is not reused.
        mySelectType = "";

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSave = (TextView) findViewById(R.id.tvSave);
        ivBack = (ImageView) findViewById(R.id.ib_back);
        listView = (ListViewForScrollView) findViewById(R.id.listView);

        llFeedBackType = (LinearLayout) findViewById(R.id.llFeedBackType);

        etMail = (EditText) findViewById(R.id.etMail);
        etContent = (EditText) findViewById(R.id.etContent);

        tvTitle.setText("意见反馈");
        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llFeedBackType.setOnClickListener(this);

        // The adapter starts with the initial reply's data; getType later swaps in the fetched
        // list through reflash.
        adapter = new FeedBackAdapter(this, dataReturn.getData());
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tvSave:
                if (checkFeedBackInfo()) {
                    submitHelpFeedback();
                }
                break;
            case R.id.llFeedBackType:
                // isShown is false when the list or any ancestor is not visible, so a tap shows
                // the list in that case and hides it otherwise.
                if (listView.isShown()) {
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void getType() {
        new UiTask() {
            @Override
            public void onRun() {
                GetDataPost post = new GetDataPost();
                post.setCode("helpFeedback");

                try {
                    // If the call throws, dataReturn keeps its earlier value, so onUiRun may see
                    // the initial empty reply rather than null.
                    dataReturn = HttpUtils.GetData(post);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                // Network state is checked first and at report time, so while offline the network
                // message wins regardless of the reply.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(HelpFeedBackActivity.this, getString(R.string.error_code_message_network_exception));
                } else if (dataReturn == null) {
                    Utils.showToast(HelpFeedBackActivity.this, getString(R.string.error_code_message_unknown));
                } else if (dataReturn.getSuccess()) {

                    // Only the first category is preselected; an empty list leaves mySelectType
                    // empty, and save is then refused with the retry message.
                    if (dataReturn.getData().size() > 0){
                        mySelectType =  dataReturn.getData().get(0).getName();
                    }
                    adapter.reflash(dataReturn.getData());

                } else {
                    // 取得错误描述
                    String message = ErrorMessageUtils.getErrorMessage(HelpFeedBackActivity.this, dataReturn.getResultCode(), dataReturn.getResultMsg());
                    Utils.showToast(HelpFeedBackActivity.this, message);
                }
            }
        }.execute();
    }

    private boolean checkFeedBackInfo() {
        boolean isSuccess = false;

        String eMailPattern = "^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$";
        Pattern p = Pattern.compile(eMailPattern);
        Matcher m = p.matcher(etMail.getText().toString().trim());

        // Checks run in this order and only the first failure is shown: empty email, malformed
        // email, no category, empty content.
        if (TextUtils.isEmpty(etMail.getText().toString().trim())) {
            Utils.showToast(this, "请输入邮箱");
        } else if (!m.matches()) {
            Utils.showToast(this, "请输入正确的邮箱");
        } else if ("".equals(mySelectType)) {
            Utils.showToast(this, "获取反馈类别失败，请退出此页面重试");
        }else if(TextUtils.isEmpty(etContent.getText().toString().trim())){
            Utils.showToast(this, "请填写反馈内容");
        } else {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * onUiRun judges the submit by its own reply.
     */
    private void submitHelpFeedback(){
        new UiTask() {
            // Stays null if the request throws, which onUiRun reports as an unknown error.
            BaseReturn reply;

            @Override
            public void onRun() {
                SubmitHelpFeedbackPost post = new SubmitHelpFeedbackPost();

                // Values are read when onRun executes; email and content are trimmed as in
                // checkFeedBackInfo, so what is sent matches what was validated.
                post.setUid(User.getInstance().getUid());
                post.setContent(etContent.getText().toString().trim());
                post.setFeedbackType(mySelectType);
                post.setUserEmil(etMail.getText().toString().trim());

                try {
                    reply = HttpUtils.submitHelpFeedback(post);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(HelpFeedBackActivity.this, getString(R.string.error_code_message_network_exception));
                } else if (reply == null) {
                    Utils.showToast(HelpFeedBackActivity.this, getString(R.string.error_code_message_unknown));
                } else if (reply.getSuccess()) {
                    Utils.showToast(HelpFeedBackActivity.this,"提交成功");
                    // The form closes only after a successful reply; on any failure the input
                    // stays for another try.
                    finish();
                } else {
                    // 取得错误描述
                    String message = ErrorMessageUtils.getErrorMessage(HelpFeedBackActivity.this, reply.getResultCode(), reply.getResultMsg());
                    Utils.showToast(HelpFeedBackActivity.this, message);
                }
            }
        }.execute();
    }
}
