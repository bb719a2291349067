/*
 * Lets the signed-in member enter a contact phone number and save it through
 * HttpUtils.editMemberContactSkills. Tapping the save text runs CheckData, and only a passing
 * check starts a UiTask. The task's onRun builds the request with type "2" and stores the reply in
 * baseReturn, and onUiRun reads that reply to choose exactly one toast. The back icon just
 * finishes the activity. baseReturn is the only state shared between the two halves of the task.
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
import com.galtevio.goodcraftsman.utils.PhoneUtils;
import com.galtevio.goodcraftsman.utils.Utils;

/**
 * 基本资料-联系方式
 */
public class BaseInfoContectActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llLayout;
    private RelativeLayout rlLayout;
    ImageView ivBack;
    TextView tvTitle, tvSave;
    private TextView tvText;
    private ImageView ivImage;
    private EditText etPhone;
    /**
     * Holds the latest save reply. onRun writes it and onUiRun reads it, so each save reassigns it
     * before it is read.
     */
    private BaseReturn baseReturn = new BaseReturn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseinfo_contect_activity);
        initView();
    }
    private void initView() {
        setTitle("联系方式");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSave = (TextView) findViewById(R.id.tvSave);
        ivBack = (ImageView) findViewById(R.id.ib_back);
        etPhone = (EditText) findViewById(R.id.etPhone);

        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the save text get this listener in initView, and any other id
        // falls through the switch without effect.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.tvSave:
                // A failed check has already shown its own toast, so no request is sent.
                if(CheckData()){
                    editMemberContactSkills();
                }
                break;
        }
    }

    /**
     * The phone must be non-empty and must pass PhoneUtils.isPhone; the empty case is checked
     * first, so only one toast is shown.
     */
    private boolean CheckData() {
        boolean isCheck = true;
        // TextUtils.isEmpty tests only for zero length, so input of only spaces passes here and is
        // left to PhoneUtils.isPhone.
        if(TextUtils.isEmpty(etPhone.getText().toString())) {
            isCheck = false;
            Utils.showToast(this, "请填写您的联系电话");
        }
        else if (!PhoneUtils.isPhone(etPhone.getText().toString())){
            isCheck = false;
            Utils.showToast(this, "请输入正确手机号");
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
                // The uid is read from the User singleton when the request is built, not when the
                // screen opens.
                editMemberContactSkillsPost.setUid(User.getInstance().getUid());
                // The box is read inside onRun, so the text sent is whatever it holds when the
                // task runs, not when save was tapped.
                editMemberContactSkillsPost.setContent(etPhone.getText().toString());
                editMemberContactSkillsPost.setType("2");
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
                // Network availability is checked after the request and takes priority: when it
                // reports no network, the network toast shows even if a reply arrived.
                if(!NetworkUtil.isNetworkAvailable())
                {
                    Utils.showToast(BaseInfoContectActivity.this, getString(R.string.error_code_message_network_exception));
                } else if(baseReturn == null) {
                    Utils.showToast(BaseInfoContectActivity.this, getString(R.string.error_code_message_unknown));
                } else if(baseReturn.getSuccess()) {
                    Utils.showToast(BaseInfoContectActivity.this,"保存成功");
                    // Only a successful save empties the box; every error branch leaves the text
                    // in place for another try.
                    etPhone.setText("");
                } else {
                    // For a reply that reports failure, ErrorMessageUtils turns its result code
                    // and message into the toast text.
                    String message = ErrorMessageUtils.getErrorMessage(BaseInfoContectActivity.this, baseReturn.getResultCode(), baseReturn.getResultMsg());
                    Utils.showToast(BaseInfoContectActivity.this, message);
                }
            }
        }.execute();
    }
}
