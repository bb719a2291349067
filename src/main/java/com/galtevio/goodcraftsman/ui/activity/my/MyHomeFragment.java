/*
 * Builds the user's home tab: a header with avatar, name and ID, plus rows that open profile,
 * authentication, messages, help, settings, web pages and an update check. Each resume fetches the
 * header again through getMeHomeBaseInfo, but only for a logged-in user. onClick is the single
 * entry for every row. Logout works for anyone, while every other row first needs a login and
 * otherwise opens LoginActivity. The update check reports back through mHandler messages, and the
 * profile fetch reports back through UiTask's onUiRun.
 */
package com.galtevio.goodcraftsman.ui.activity.my;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.galtevio.goodcraftsman.OperationGuideActivity;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.db.DaoHelper;
import com.galtevio.goodcraftsman.db.model.LoginIn;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.activity.authentication.BusinessAuthHomeActivity;
import com.galtevio.goodcraftsman.ui.activity.authentication.CustomAuthHomeActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.business.WebUIActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CompanyBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.PersonalBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.user.LoginActivity;
import com.galtevio.goodcraftsman.ui.view.CircleImageView;
import com.galtevio.goodcraftsman.utils.ClickUtils;
import com.galtevio.goodcraftsman.utils.DialogUitls;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.MyDialogClickInterface;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.Where;

/**
 * Implements OnClickListener itself so initView can register this one instance on every clickable
 * row, and onClick can branch on the view ID.
 */
public class MyHomeFragment extends Fragment implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvSetting;
    private TextView tvMessage;
    private TextView tvForUs;
    private Button btnExit;
    private TextView tvVersionUpdate;

    private LinearLayout llBusinessInfo;
    private TextView btnAuthentication;


    private CircleImageView civAratar;
    private TextView tvName;
    private TextView tvId;
    private ImageView ivBack;

    /**
     * Starts as an empty response object rather than null. getMeHomeBaseInfo overwrites it on each
     * completed request, and if the request throws, the field keeps whatever it held before.
     */
    private GetMemberBaseInfoReturn baseinfoReturn = new GetMemberBaseInfoReturn();

    private TextView btnHelp;
    private TextView tvdengjipingfen;
    private TextView tvchangjianwenda;

    /**
     * Message codes sent to mHandler by the update callback in checkUpdate; only HAVE_NEWEST and
     * UPDATE_FAIL produce a toast in handleMessage.
     */
    private static final int HAVE_NEWEST = 1;
    private static final int DO_UPDATE = 2;
    private static final int UPDATE_FAIL = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View newsLayout = inflater.inflate(R.layout.my_home_activity, container, false);

        initView(newsLayout);
        return newsLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so coming back from a profile or
        // authentication screen reloads the name, ID and avatar. A logged-out user keeps the
        // layout's default header.
        if (User.getInstance().isLogin()) {
            getMeHomeBaseInfo();
        }
    }

    private void initView(View newsLayout) {
        tvTitle = (TextView) newsLayout.findViewById(R.id.tv_title);
        tvSetting = (TextView) newsLayout.findViewById(R.id.tvSetting);
        tvMessage = (TextView) newsLayout.findViewById(R.id.tvMessage);
        tvForUs = (TextView) newsLayout.findViewById(R.id.tvForUs);
        btnExit = (Button) newsLayout.findViewById(R.id.btnExit);
        tvVersionUpdate = (TextView) newsLayout.findViewById(R.id.tvVersionUpdate);

        llBusinessInfo = (LinearLayout) newsLayout.findViewById(R.id.llBusinessInfo);
        btnAuthentication = (TextView) newsLayout.findViewById(R.id.btnAuthentication);

        civAratar = (CircleImageView) newsLayout.findViewById(R.id.civAratar);
        tvName = (TextView) newsLayout.findViewById(R.id.tvname);
        tvId = (TextView) newsLayout.findViewById(R.id.tvId);
        ivBack = (ImageView) newsLayout.findViewById(R.id.ib_back);
        btnHelp = (TextView) newsLayout.findViewById(R.id.btnHelp);
        tvdengjipingfen = (TextView) newsLayout.findViewById(R.id.tvdengjipingfen);
        tvchangjianwenda = (TextView) newsLayout.findViewById(R.id.tvchangjianwenda);

        // The tab has no back navigation, so the title bar's back image is hidden.
        ivBack.setVisibility(View.GONE);
        tvTitle.setText("我的");

        // All rows share this fragment as their listener, and onClick tells them apart by view ID.
        tvSetting.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvForUs.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        tvVersionUpdate.setOnClickListener(this);

        llBusinessInfo.setOnClickListener(this);
        btnAuthentication.setOnClickListener(this);

        btnHelp.setOnClickListener(this);
        tvdengjipingfen.setOnClickListener(this);
        tvchangjianwenda.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ClickUtils filters rapid repeat taps, so a double tap does not start two activities or
        // open two dialogs.
        if (!ClickUtils.isFastDoubleClick()) {

            switch (v.getId()) {
                // Logout is handled before the login check, so it can be reached whether or not a
                // user is logged in.
                case R.id.btnExit:
                    DialogUitls.showComplexChoiceDialog(getActivity(), "提示", "确定注销账号？", "注销", "取消", new MyDialogClickInterface() {
                        @Override
                        public void onClick() {
                            System.out.println(" User.getInstance().getUserRole() : "+ User.getInstance().getUserRole());
                            // Role 2 is the business role here: it blanks the identity of the
                            // first LoginIn row stored with _role business, while any other role
                            // blanks the first user row. Database exceptions are swallowed so that
                            // logout still completes.
                            if (User.getInstance().getUserRole()==2) {
                                try {
                                    Where where = new Where("_role", "business");
                                    List<LoginIn> list = DaoHelper.getInstance().queryByWhere(LoginIn.class, where);
                                    // Only the first matching row is changed; if no row matches,
                                    // nothing is written.
                                    if (list.size() > 0) {
                                        list.get(0).setIdentity("");
                                        DaoHelper.getInstance().update(list.get(0));
                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                try {
                                    Where where = new Where("_role", "user");
                                    List<LoginIn> list = DaoHelper.getInstance().queryByWhere(LoginIn.class, where);
                                    if (list.size() > 0) {
                                        list.get(0).setIdentity("");
                                        DaoHelper.getInstance().update(list.get(0));
                                    }
                                } catch (Exception e) {

                                }
                            }

                            // User state is cleared only after the stored record has been updated.
                            // The guide screen then opens with pageIndex 3, and this activity is
                            // finished so the back button cannot return to the logged-in screens.
                            User.getInstance().clear();
                            Intent intent = new Intent(getActivity(), OperationGuideActivity.class);
                            intent.putExtra("pageIndex", "3");
                            getActivity().startActivity(intent);
                            getActivity().finish();


                        }
                    }, new MyDialogClickInterface() {
                        @Override
                        public void onClick() {

                        }
                    });
                    break;

                default:
                    // Every row except logout needs a logged-in user. Otherwise LoginActivity
                    // opens with loginRole set to user for role 1, business for role 2 and other
                    // for any other value.
                    if (!User.getInstance().isLogin()){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        if (User.getInstance().getUserRole()==1) {
                            intent.putExtra("loginRole","user");
                        } else if (User.getInstance().getUserRole()==2){
                            intent.putExtra("loginRole","business");
                        } else {
                            intent.putExtra("loginRole","other");
                        }
                        startActivity(intent);

                    } else {
                        switch (v.getId()) {
                            case R.id.llBusinessInfo:
                                // Business users go to the business profile. For other roles, the
                                // stored auth type picks the company form when it is either of the
                                // two company auth strings, and the personal form for anything
                                // else.
                                if (User.getInstance().getUserRole() == 2) {
                                    Intent intent = new Intent(getActivity(), BusinessBaseInfoActivity.class);
                                    startActivity(intent);
                                } else {
                                    if (User.getInstance().getAuthType().equals("企业用户法人") || User.getInstance().getAuthType().equals("企业用户代理人")) {
                                        Intent intent = new Intent(getActivity(), CompanyBaseInfoActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), PersonalBaseInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }
                                break;
                            case R.id.tvMessage:
                                Intent intent = new Intent(getActivity(), MessageActivity.class);
                                getActivity().startActivity(intent);
                                break;
                            case R.id.btnAuthentication:
                                // Only roles 1 and 2 have an authentication screen; for any other
                                // role the tap does nothing.
                                if (User.getInstance().getUserRole() == 1) {
                                    Intent authIntent = new Intent(getActivity(), CustomAuthHomeActivity.class);
                                    startActivity(authIntent);
                                } else if (User.getInstance().getUserRole() == 2) {
                                    Intent authIntent = new Intent(getActivity(), BusinessAuthHomeActivity.class);
                                    startActivity(authIntent);
                                }
                                break;
                            case R.id.tvchangjianwenda:
                                // Both web rows reuse WebUIActivity, passing the page title and
                                // the address as extras.
                                Intent faqIntent = new Intent(getActivity(), WebUIActivity.class);
                                faqIntent.putExtra("mWebTitle","常见问答");
                                faqIntent.putExtra("mWebUrl","http://www.app-host.example/GoodCraftsman/api/article/frequentlyAskedQuestions.do");
                                getActivity().startActivity(faqIntent);
                                break;
                            case R.id.btnHelp:
                                Intent helpIntent = new Intent(getActivity(), HelpFeedBackActivity.class);
                                getActivity().startActivity(helpIntent);
                                break;
                            case R.id.tvSetting:
                                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                                getActivity().startActivity(settingIntent);
                                break;
                            case R.id.tvVersionUpdate:
                                // The version check is open only to logged-in users because it
                                // sits inside the login branch.
                                checkUpdate();
                                break;
                            case R.id.tvForUs:
                                Intent aboutIntent = new Intent(getActivity(), WebUIActivity.class);
                                aboutIntent.putExtra("mWebTitle","关于我们");
                                aboutIntent.putExtra("mWebUrl","http://www.app-host.example/GoodCraftsman/api/article/aboutUs.do");
                                getActivity().startActivity(aboutIntent);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Asks the update library to check for a new version and reports the result through mHandler.
     * errCode 0 with an UpdateInfo of type NoNeed sends HAVE_NEWEST. Any other type shows the
     * library's update prompt and sends DO_UPDATE. A non-zero errCode or null info sends
     * UPDATE_FAIL.
     */
    private void checkUpdate() {

        // The context and the manager are final so the anonymous listener can use them inside
        // onResult.
        final Context context = getActivity();
        final IFlytekUpdate updManager = IFlytekUpdate.getInstance(context);
        updManager.setDebugMode(true);
        updManager.setParameter("update_style","dialog");
        updManager.forceUpdate(context, new IFlytekUpdateListener() {

            @Override
            public void onResult(int errCode, UpdateInfo updateInfo) {
                if (0 == errCode && null != updateInfo) {
                    if (updateInfo.getUpdateType() == UpdateType.NoNeed) {
                        mHandler.sendEmptyMessage(HAVE_NEWEST);
                    } else {
                        updManager.showUpdateInfo(context, updateInfo);
                        mHandler.sendEmptyMessage(DO_UPDATE);
                    }
                } else {
                    mHandler.sendEmptyMessage(UPDATE_FAIL);
                }
            }
        });
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment, so toasts from the update callback are posted to that thread instead of running
     * inside the callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HAVE_NEWEST:
                    Utils.showToast(getActivity(), "已经是最新版本！");
                    break;

                case UPDATE_FAIL:
                    Utils.showToast(getActivity(), "请求更新失败！");
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * onRun requests the member info and stores it in baseinfoReturn, and onUiRun reads that field
     * to fill in the header.
     */
    private void getMeHomeBaseInfo() {
        new UiTask() {

            @Override
            public void onRun() {
                GetMemberBaseInfoPost post = new GetMemberBaseInfoPost();
                post.setUid(User.getInstance().getUid());
                try {
                    baseinfoReturn = HttpUtils.getMemberBaseInfo(post);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                // The network state is checked when the result is shown, so a lost connection
                // reports the network error even if a response did arrive.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
                } else {
                    if (baseinfoReturn == null) {
                        Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
                    } else {
                        // On success, the avatar URL goes to ImageLoader with the avatar options,
                        // and the user ID is shown with the prefix ID:. On failure,
                        // ErrorMessageUtils turns the result code and the server message into the
                        // toast text.
                        if (baseinfoReturn.getSuccess()) {

                            ImageLoader.getInstance().displayImage(baseinfoReturn.getData().getUserAvator(), civAratar, ImageLoadOptions.getOptionsAvatar(), ImageLoadOptions.getImageLoadigListener());
                            tvName.setText(baseinfoReturn.getData().getUserName());
                            tvId.setText("ID:" + baseinfoReturn.getData().getUserId());
                        } else {
                            String message = ErrorMessageUtils.getErrorMessage(getActivity(), baseinfoReturn.getResultCode(), baseinfoReturn.getResultMsg());
                            Utils.showToast(getActivity(), message);

                        }
                    }

                }
            }
        }.execute();
    }


}
