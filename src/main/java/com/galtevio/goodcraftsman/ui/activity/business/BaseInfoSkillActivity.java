/*
 * Lets the signed-in member enter a professional skills text and save it with the same
 * HttpUtils.editMemberContactSkills call as the contact screen, but with type "1". Tapping the
 * save text runs CheckData, and only non-empty content starts a UiTask. Its onRun sends the
 * request and keeps the reply in baseReturn, and onUiRun reads that reply to show one toast. The
 * back icon finishes the activity.
 */
package com.galtevio.goodcraftsman.ui.activity.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.okhttp.model.BaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.EditMemberContactSkillsPost;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

public class BaseInfoSkillActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llLayout;
    private RelativeLayout rlLayout;
    ImageView ivBack;
    TextView tvTitle, tvSave;
    private TextView tvText;
    private ImageView ivImage;
    private EditText etContent;
    /**
     * Latest save reply, written by onRun and read by onUiRun.
     */
    private BaseReturn baseReturn = new BaseReturn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseinfo_skill_activity);
        initView();
    }

    private void initView() {
        setTitle("专业技能");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSave = (TextView) findViewById(R.id.tvSave);
        ivBack = (ImageView) findViewById(R.id.ib_back);
        etContent = (EditText) findViewById(R.id.etContent);

        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.tvSave:
                // An empty box has already produced a toast in CheckData, so nothing is sent.
                if(CheckData()){
                    editMemberContactSkills();
                }
                break;
        }
    }

    /**
     * The content must be non-empty.
     */
    private boolean CheckData() {
        boolean isCheck = true;
        // Only zero length is rejected; content of spaces alone passes and is sent as typed.
        if(TextUtils.isEmpty(etContent.getText().toString())) {
            isCheck = false;
            Utils.showToast(this, "请填写您的专业技能");
        }
        return isCheck;
    }
    /**
     * 编辑联系方式 or 专业技能
     */
    private void editMemberContactSkills() {
        new UiTask(){

            @Override
            public void onRun() {

                EditMemberContactSkillsPost editMemberContactSkillsPost = new EditMemberContactSkillsPost();
                editMemberContactSkillsPost.setUid(User.getInstance().getUid());
                // Read when onRun runs, so the text sent is whatever the box holds at that moment.
                editMemberContactSkillsPost.setContent(etContent.getText().toString());
                // The same endpoint serves the contact screen, which sends type "2"; this screen
                // sends "1" with the skills text.
                editMemberContactSkillsPost.setType("1");
                // Cleared first, so a call that throws leaves null and onUiRun reports a failure
                // instead of an earlier save's result.
                baseReturn = null;
                try {
                    baseReturn = HttpUtils.editMemberContactSkills(editMemberContactSkillsPost);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                // The network check comes first, so when it reports no connection that toast wins
                // even if a reply was stored.
                if(!NetworkUtil.isNetworkAvailable())
                {
                    Utils.showToast(BaseInfoSkillActivity.this, getString(R.string.error_code_message_network_exception));
                } else if(baseReturn == null) {
                    Utils.showToast(BaseInfoSkillActivity.this, getString(R.string.error_code_message_unknown));
                } else if(baseReturn.getSuccess()) {
                    Utils.showToast(BaseInfoSkillActivity.this,"保存成功");
                    // The box is emptied only after a successful save; on any error the text stays
                    // for a retry.
                    etContent.setText("");
                } else {
                    // A reply that reports failure is turned into toast text from its result code
                    // and message.
                    String message = ErrorMessageUtils.getErrorMessage(BaseInfoSkillActivity.this, baseReturn.getResultCode(), baseReturn.getResultMsg());
                    Utils.showToast(BaseInfoSkillActivity.this, message);
                }
            }
        }.execute();
    }
}
