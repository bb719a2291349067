package com.galtevio.goodcraftsman.ui.activity.inspec.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.interfaces.MyDialogClickInterfaceAgreeInspec;
import com.galtevio.goodcraftsman.model.ProjectNeedCheckList;
import com.galtevio.goodcraftsman.okhttp.model.AgainSubmitProjectNeedCheckPost;
import com.galtevio.goodcraftsman.okhttp.model.AgreeNeedCheckPost;
import com.galtevio.goodcraftsman.okhttp.model.BaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.RefuseCheckPost;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.activity.business.WebUIActivity;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.MyDialogClickInterfaceString;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are acceptance records for one project requirement. What each row shows depends on the
 * user's role and the record's check status.
 */
public class UserInspecAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectNeedCheckList> projectNeedCheckList = new ArrayList<>();
    private String requestmentId;
    private BaseReturn refuseCheckReturn = new BaseReturn();
    private BaseReturn agreeCheckReturn = new BaseReturn();
    private BaseReturn againSubmitProjectNeedCheckReturn = new BaseReturn();
    public UserInspecAdapter(Context context, List<ProjectNeedCheckList> projectNeedCheckList, String requestId) {
        this.context = context;
        this.requestmentId = requestId;
        // Copies the entries so that later changes to the caller's list do not change this
        // adapter. reflashData replaces them and addData appends to them.
        this.projectNeedCheckList.addAll(projectNeedCheckList);
    }

    @Override
    public int getCount() {
        return projectNeedCheckList.size();
    }

    /**
     * Clears and refills the list, then redraws. Passing an empty list empties the view.
     */
    public void reflashData(List<ProjectNeedCheckList> requestmentList) {
        this.projectNeedCheckList.clear();
        this.projectNeedCheckList.addAll(requestmentList);
        notifyDataSetChanged();
    }

    /**
     * Appends the entries of a further page, then redraws.
     */
    public void addData(List<ProjectNeedCheckList> requestmentList) {
        this.projectNeedCheckList.addAll(requestmentList);
        notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views keep whatever the previous row set on them. Every widget that a branch
        // below leaves untouched shows the old value.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_inspec_adapter, parent, false);
        }
        final TextView tvCompleted = (TextView)convertView.findViewById(R.id.tvCompleted);//完成进度
        final TextView tvMoney = (TextView)convertView.findViewById(R.id.tvMoney);//金额
        final TextView tvTime = (TextView)convertView.findViewById(R.id.tvTime);//提交时间
        final TextView tvyanshoushuoming = (TextView)convertView.findViewById(R.id.tvyanshoushuoming);//验收说明
        final TextView tvpingjia = (TextView)convertView.findViewById(R.id.tvpingjia);//评价
        final RatingBar rbanquan = (RatingBar)convertView.findViewById(R.id.rb1);//文明评分
        final RatingBar rbzhiliang = (RatingBar)convertView.findViewById(R.id.rb2);//施工质量评分
        final RatingBar rbtaidu = (RatingBar)convertView.findViewById(R.id.rb3);//服务态度评分
        final TextView tvStatus = (TextView)convertView.findViewById(R.id.tvStatus);//状态
        // Ratings are display-only here. The scores are entered in the agree dialog instead.
        rbanquan.setEnabled(false);
        rbzhiliang.setEnabled(false);
        rbtaidu.setEnabled(false);
        tvCompleted.setText(projectNeedCheckList.get(position).getPercentage());
        tvMoney.setText("￥"+projectNeedCheckList.get(position).getMoney());
        // modifyDate must be a numeric string. Anything else makes Long.parseLong throw
        // NumberFormatException while the row is drawn.
        tvTime.setText(Utils.formatDate(Long.parseLong(projectNeedCheckList.get(position).getModifyDate())));
        tvyanshoushuoming.setText("验收说明："+projectNeedCheckList.get(position).getNeedRemark());

        // The literal text "null" is treated the same as an empty evaluation.
        if (TextUtils.isEmpty(projectNeedCheckList.get(position).getEvaluate())||"null".equals(projectNeedCheckList.get(position).getEvaluate())) {
            tvpingjia.setText("评价：");
        }else {
            tvpingjia.setText("评价："+projectNeedCheckList.get(position).getEvaluate());
        }
        if (projectNeedCheckList!=null){
            // Scores are truncated toward zero, so "3.7" shows 3 stars. When a score is absent,
            // the bar keeps its previous value, including a value left over from a recycled row.
            if (projectNeedCheckList.get(position).getWenming() != null && !("null").equals(projectNeedCheckList.get(position).getWenming())){
                rbanquan.setRating((int)Float.parseFloat(projectNeedCheckList.get(position).getWenming()));
            }
            if (projectNeedCheckList.get(position).getSigongzhiliang() != null && !("null").equals(projectNeedCheckList.get(position).getSigongzhiliang())){
                rbzhiliang.setRating((int) Float.parseFloat(projectNeedCheckList.get(position).getSigongzhiliang()));
            }
            if (projectNeedCheckList.get(position).getFuwutaidu() != null && !("null").equals(projectNeedCheckList.get(position).getFuwutaidu())){
                rbtaidu.setRating((int)Float.parseFloat(projectNeedCheckList.get(position).getFuwutaidu()));
            }
        }
        final Button btnReject = (Button)convertView.findViewById(R.id.btnReject);//拒绝按钮
        final Button btninspec = (Button)convertView.findViewById(R.id.btninspec);//验收按钮

        // For role 1, only "confirmed" rows show the reject and accept buttons. For other users,
        // only "cancelled" rows show the button, relabelled "重新提交". Any other status leaves the
        // recycled view's state unchanged.
        if (User.getInstance().getUserRole() == 1) {
            if (projectNeedCheckList.get(position).getCheckStatus().equals("completed")){
                tvStatus.setText("已验收");
                tvStatus.setVisibility(View.VISIBLE);
                btnReject.setVisibility(View.GONE);
                btninspec.setVisibility(View.GONE);
            }else if(projectNeedCheckList.get(position).getCheckStatus().equals("confirmed")){
                tvStatus.setVisibility(View.GONE);
                btnReject.setVisibility(View.VISIBLE);
                btninspec.setVisibility(View.VISIBLE);
            }else if(projectNeedCheckList.get(position).getCheckStatus().equals("cancelled")){
                tvStatus.setText("已取消");
                tvStatus.setVisibility(View.VISIBLE);
                btnReject.setVisibility(View.GONE);
                btninspec.setVisibility(View.GONE);
            }
        } else {
            if (projectNeedCheckList.get(position).getCheckStatus().equals("completed")){
                tvStatus.setText("已验收");
                tvStatus.setVisibility(View.VISIBLE);
                btnReject.setVisibility(View.GONE);
                btninspec.setVisibility(View.GONE);
            }else if(projectNeedCheckList.get(position).getCheckStatus().equals("confirmed")){
                tvStatus.setText("已确认");
                tvStatus.setVisibility(View.VISIBLE);
                btnReject.setVisibility(View.GONE);
                btninspec.setVisibility(View.GONE);
            }else if(projectNeedCheckList.get(position).getCheckStatus().equals("cancelled")){
                tvStatus.setText("拒绝验收");
                tvStatus.setVisibility(View.VISIBLE);
                btnReject.setVisibility(View.GONE);
                btninspec.setVisibility(View.VISIBLE);
                btninspec.setText("重新提交");
            }
        }
        // Listeners are set again for every getView call, so a recycled view acts on its current
        // position rather than the one it was created for.
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUitls.showRejectInspecDialog(context, new MyDialogClickInterfaceString() {
                    @Override
                    public void onClick(String message) {
                        // An empty reason stops the request and shows a toast.
                        if (TextUtils.isEmpty(message)) {
                            Utils.showToast(context, "请输入拒绝理由");
                        }else {
                            RefuseCheck(message,projectNeedCheckList.get(position).getId());
                        }

                    }
                }, new MyDialogClickInterfaceString() {
                    @Override
                    public void onClick(String message) {
                    }
                });
            }
        });
        btninspec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button does different things by role. Role 1 gets the agree dialog, and
                // other users resubmit the record.
                if (User.getInstance().getUserRole() == 1) {
                    DialogUitls.showAgreeInspecDialog(context, projectNeedCheckList.get(position).getPercentage(), projectNeedCheckList.get(position).getMoney(), new MyDialogClickInterfaceAgreeInspec() {
                        @Override
                        public void onClick(String content, String star1, String star2, String star3) {
                            if (TextUtils.isEmpty(content)) {
                                Utils.showToast(context, "请输入验收评价");
                            }else {
                                // Star values are truncated before they are sent. For example,
                                // "4.5" is sent as "4". Each value must parse as a float, or
                                // NumberFormatException is thrown.
                                AgreeNeedCheck(content,""+(int)Float.parseFloat(star1),""+(int)Float.parseFloat(star2),""+(int)Float.parseFloat(star3),projectNeedCheckList.get(position).getId());
                            }

                        }
                    }, new MyDialogClickInterfaceAgreeInspec() {
                        @Override
                        public void onClick(String content, String star1, String star2, String star3) {

                        }
                    });
                }else {
                    // For users other than role 1, this button is only visible on "cancelled"
                    // rows.
                    againSubmitProjectNeedCheck(projectNeedCheckList.get(position).getId());
                }

            }
        });

        return convertView;
    }
    //拒绝验收需求
    private void RefuseCheck(final String evaluate, final String id){
        new UiTask(){
            @Override
            public void onRun() {
                RefuseCheckPost refuseCheckPost = new RefuseCheckPost();
                refuseCheckPost.setUid(User.getInstance().getUid());
                refuseCheckPost.setEvaluate(evaluate);
                refuseCheckPost.setProjectNeedCheckId(id);
                try {
                    // An exception clears the result, so onUiRun reports a failure and not an
                    // earlier result.
                    refuseCheckReturn = HttpUtils.RefuseCheck(refuseCheckPost);
                } catch (Exception e) {
                    e.printStackTrace();
                    refuseCheckReturn = null;
                }
            }
            @Override
            public void onUiRun() {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(context, context.getString(R.string.error_code_message_network_exception));
                } else if (refuseCheckReturn == null) {
                    Utils.showToast(context, context.getString(R.string.error_code_message_unknown));
                } else if (!refuseCheckReturn.getSuccess()) {
                    String resultMsg = ErrorMessageUtils.getErrorMessage(context, refuseCheckReturn.getResultCode(), refuseCheckReturn.getResultMsg());
                    Utils.showToast(context, resultMsg);
                }
            }
        }.execute();
    }
    //同意验收需求
    private void AgreeNeedCheck(final String content,final String star1,final String star2,final String star3, final String id){
        new UiTask(){
            @Override
            public void onRun() {
                // This request object carries the agree call. The three star values map as star1
                // to wenming, star2 to sigongzhiliang and star3 to fuwutaidu, which matches the
                // order read from the dialog.
                AgreeNeedCheckPost agreeNeedCheckPost = new AgreeNeedCheckPost();
                agreeNeedCheckPost.setUid(User.getInstance().getUid());
                agreeNeedCheckPost.setEvaluate(content);
                agreeNeedCheckPost.setProjectNeedCheckId(id);
                agreeNeedCheckPost.setFuwutaidu(star3);
                agreeNeedCheckPost.setSigongzhiliang(star2);
                agreeNeedCheckPost.setWenming(star1);
                try {
                    agreeCheckReturn = HttpUtils.agreeNeedCheck(agreeNeedCheckPost);
                } catch (Exception e) {
                    e.printStackTrace();
                    agreeCheckReturn = null;
                }
            }
            @Override
            public void onUiRun() {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(context, context.getString(R.string.error_code_message_network_exception));
                } else if (agreeCheckReturn == null) {
                    Utils.showToast(context, context.getString(R.string.error_code_message_unknown));
                } else if (agreeCheckReturn.getSuccess()) {
                    Utils.showToast(context,"验收成功");
                    // A successful acceptance leads straight to the payment page for this record.
                    // The record id is appended to the URL as it is, without encoding.
                    Intent intent = new Intent(context, WebUIActivity.class);
                    intent.putExtra("mWebTitle", "付款");
                    // titleType 2 is passed through to WebUIActivity unchanged.
                    intent.putExtra("titleType", 2);
                    intent.putExtra("mWebUrl","https://www.craftpay.example/GoodCraftsman/alipay/pay.html?ProjectNeedCheckID="+id);
                    context.startActivity(intent);
                } else {
                    String resultMsg = ErrorMessageUtils.getErrorMessage(context, agreeCheckReturn.getResultCode(), agreeCheckReturn.getResultMsg());
                    Utils.showToast(context, resultMsg);
                }
            }

        }.execute();
    }
    //重新提交验收
    private void againSubmitProjectNeedCheck(final String needcheckid){
        new UiTask(){
            @Override
            public void onRun() {
                AgainSubmitProjectNeedCheckPost againSubmitPost = new AgainSubmitProjectNeedCheckPost();
                againSubmitPost.setUid(User.getInstance().getUid());
                againSubmitPost.setProjectNeedCheckId(needcheckid);
                try {
                    // As with the other calls, an exception clears the result for onUiRun.
                    againSubmitProjectNeedCheckReturn = HttpUtils.againSubmitProjectNeedCheck(againSubmitPost);
                } catch (Exception e) {
                    e.printStackTrace();
                    againSubmitProjectNeedCheckReturn = null;
                }
            }

            @Override
            public void onUiRun() {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(context, context.getString(R.string.error_code_message_network_exception));
                } else if (againSubmitProjectNeedCheckReturn == null) {
                    Utils.showToast(context, context.getString(R.string.error_code_message_unknown));
                } else if (againSubmitProjectNeedCheckReturn.getSuccess()) {
                    // Only a toast is shown. The list is not reloaded, so the row still shows
                    // "拒绝验收" until the next load.
                    Utils.showToast(context, "提交成功");
                } else {
                    String resultMsg = ErrorMessageUtils.getErrorMessage(context, againSubmitProjectNeedCheckReturn.getResultCode(), againSubmitProjectNeedCheckReturn.getResultMsg());
                    Utils.showToast(context, resultMsg);
                }
            }
        }.execute();
    }
}
