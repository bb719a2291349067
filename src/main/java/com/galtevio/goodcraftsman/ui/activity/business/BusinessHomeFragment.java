/*
 * Runs the business user's home screen. Its list shows the user's project requirements, and a
 * header above the list holds profile details, a rotating notice line, a city picker and entry
 * points to other screens. On creation it may log in in the background from a stored business
 * credential; success posts LOGIN_SUCCESS, which loads the profile, address, notices and
 * requirements. onResume repeats most of those loads. Each load fills a shared result field in
 * onRun, and onUiRun reads that field and shows a toast on failure. The update check runs at most
 * once per calendar day.
 */
package com.galtevio.goodcraftsman.ui.activity.business;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.db.DaoHelper;
import com.galtevio.goodcraftsman.db.model.LoginIn;
import com.galtevio.goodcraftsman.okhttp.model.GetCarouselImagesReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetMainMessageListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMainMessageListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberAddressPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberAddressReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedListByBusinessPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedListByBusinessReturn;
import com.galtevio.goodcraftsman.okhttp.model.LoginPost;
import com.galtevio.goodcraftsman.okhttp.model.LoginReturn;
import com.galtevio.goodcraftsman.okhttp.model.MemberUploadAddressPost;
import com.galtevio.goodcraftsman.okhttp.model.MemberUploadAddressReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.activity.business.adapter.BusinessHomeAdapter;
import com.galtevio.goodcraftsman.ui.activity.common.TixiFrameActivity;
import com.galtevio.goodcraftsman.ui.activity.my.MessageActivity;
import com.galtevio.goodcraftsman.ui.activity.my.SelfActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ProjectManagerActivity;
import com.galtevio.goodcraftsman.ui.activity.user.LoginActivity;
import com.galtevio.goodcraftsman.ui.view.AddressPickerPopWindow;
import com.galtevio.goodcraftsman.ui.view.AutoTextView;
import com.galtevio.goodcraftsman.ui.view.CircleImageView;
import com.galtevio.goodcraftsman.ui.view.pullreflash.XListView;
import com.galtevio.goodcraftsman.utils.ClickUtils;
import com.galtevio.goodcraftsman.utils.DateUtil;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.SharedPreferencesUtil;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.Where;

public class BusinessHomeFragment extends Fragment implements View.OnClickListener {


    /**
     * These codes are the what values sent to mHandler: four from the update check and the
     * background login. Only LOGIN_SUCCESS triggers any work.
     */
    private static final int DO_UPDATE = 2;// 有新版本，有对话框提示
    private static final int HAVE_NEWEST = 1;// 已经是最新版本
    private static final int LOGIN_SUCCESS = 4;
    private static final int UPDATE_FAIL = 3;// 自动更新失败
    private ImageView ivPingJia;// 评价体系按钮
    private LinearLayout llProjectManager, llbiaozhuntixi;
    private LinearLayout llpingjiabaozhang, llbiaozhunbaozhang, lljiagebaozhang;// 评价、标准、价格保障体系按钮
    private LinearLayout llshigongbaodian, llDingdangbao;
    private LinearLayout llMoneyService, llFixService, llgongzhuangweixiu, lljiazhuang, llPersonal;
    private AutoTextView tvNotify;// 滚动消息
    /**
     * Drives only the notice rotation (runnable); mHandler is kept separate for login and update
     * results.
     */
    private Handler handler = new Handler();
    /**
     * Texts of the notices shown in tvNotify, rebuilt by setScrollMessages each time the notice
     * request succeeds.
     */
    private List<String> scrollMessages = new ArrayList<String>();
    /**
     * Rotation counter; it only grows, and the index is taken modulo the list size.
     */
    private int count = 0;
    /**
     * The result fields start as empty objects and are replaced by whatever the matching request
     * returns. onUiRun checks each for null before use.
     */
    private GetCarouselImagesReturn dataReturn = new GetCarouselImagesReturn();
    private MemberUploadAddressReturn addressReturn = new MemberUploadAddressReturn();
    private GetMemberAddressReturn getaddressReturn = new GetMemberAddressReturn();
    private GetMemberBaseInfoReturn baseInfoReturn = new GetMemberBaseInfoReturn();
    private GetMainMessageListReturn mainMessageReturn = new GetMainMessageListReturn();
    private GetProjectNeedListByBusinessReturn getProjectNeedListByBusinessReturn = new GetProjectNeedListByBusinessReturn();
    private XListView lvBusinessHome;
    private ImageView ivMessage;// 头部消息按钮
    private TextView tvCity, tvCreditMark;// 头部城市按钮
    private CircleImageView civBusiness;
    private TextView tvName, tvId;
    private AddressPickerPopWindow addressPopWindow;
    /**
     * Created with the fragment, so messages sent from the login task or the update callback are
     * handled on the thread that built the fragment rather than inside the task.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case HAVE_NEWEST: // 无新版本

                    break;
                case DO_UPDATE: // 有新版本
                    break;
                case UPDATE_FAIL: // 更新失败
                    break;
                // After a background login the header switches to the business info panel and the
                // profile, address, messages and requirement list are loaded.
                case LOGIN_SUCCESS: // 登录成功
                    if (User.getInstance().isLogin()) {
                        llBusinessInfo.setVisibility(View.VISIBLE);
                        llAdert.setVisibility(View.GONE);
                    } else {
                        llBusinessInfo.setVisibility(View.GONE);
                        llAdert.setVisibility(View.VISIBLE);
                    }
                    getMemberBaseInfo();
                    getAddress();
                    getScrollMessage();
                    getProjectNeedLisgtByBusiness();
                    break;
            }
        }
    };
    /**
     * llBusinessInfo and llAdert share one header slot. Exactly one is visible, chosen by the
     * login state in onResume and on LOGIN_SUCCESS.
     */
    private LinearLayout llAdert, llBusinessInfo;
    /**
     * Supplied by the host and attached to three header items in initView.
     */
    private View.OnClickListener onClickListener;
    private BusinessHomeAdapter adapter;

    /**
     * Used when the system recreates the fragment; onCreateView then takes the listener from the
     * host activity.
     */
    public BusinessHomeFragment() {

    }

    /**
     * Lets the host receive clicks on the fix-service, personal and money-service items.
     */
    public BusinessHomeFragment(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Order matters: initView must run before initAddressPopWindow, because its callback writes to
     * tvCity. The stored-credential login starts before the address request, whose one-second
     * pause gives that login time to finish.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsLayout = inflater.inflate(R.layout.business_home_fragment, container, false);
        // Recreated by the system through the no-argument constructor, it takes its host as listener.
        if (onClickListener == null && getActivity() instanceof View.OnClickListener) {
            onClickListener = (View.OnClickListener) getActivity();
        }
        initView(newsLayout);
        initAddressPopWindow();
        getUserInfoFromDataBase();
        if (User.getInstance().isLogin()) {
            getAddress();
        }
        // Runs on every view creation, but checkUpdate itself is gated to once per day.
        VersionUpLoad();
        return newsLayout;
    }

    /**
     * Copies only each message's content text, in server order; an empty data list leaves the
     * notice list empty.
     */
    private void setScrollMessages(GetMainMessageListReturn mainMessageReturn) {
        scrollMessages.clear();
        for (int i = 0; i < mainMessageReturn.getData().size(); i++) {
            scrollMessages.add(mainMessageReturn.getData().get(i).getContent());
        }
    }

    //每次回到前台时刷新页面数据
    @Override
    public void onResume() {
        // Toggles the header, then reloads the profile only when logged in. The other three loads
        // start regardless, but each checks the login state again after its own delay and does
        // nothing when logged out.
        super.onResume();
        //如果用户已经登录了 的话
        if (User.getInstance().isLogin()) {
            llBusinessInfo.setVisibility(View.VISIBLE);
            llAdert.setVisibility(View.GONE);
        } else {
            llBusinessInfo.setVisibility(View.GONE);
            llAdert.setVisibility(View.VISIBLE);
        }
        if (User.getInstance().isLogin()) {
            getMemberBaseInfo();
        }
        getAddress();
        getScrollMessage();
        getProjectNeedLisgtByBusiness();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (User.getInstance().isLogin()) {
            getMemberBaseInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notice rotation reposts itself; it stops with the fragment.
        handler.removeCallbacks(runnable);
    }

    /**
     * The header is inflated without a parent and added as a list header view, so most controls
     * are found in headView. ivMessage and tvCity live in the fragment layout itself and are found
     * in view.
     */
    private void initView(View view) {
        lvBusinessHome = (XListView) view.findViewById(R.id.lvBusinessHome);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.business_home_header, null);
        llBusinessInfo = (LinearLayout) headView.findViewById(R.id.llBusinessInfo);
        llAdert = (LinearLayout) headView.findViewById(R.id.llAdert);
        ivMessage = (ImageView) view.findViewById(R.id.ivMessage);
        ivPingJia = (ImageView) headView.findViewById(R.id.ivPingJia);
        tvCity = (TextView) view.findViewById(R.id.tvCity);
        civBusiness = (CircleImageView) headView.findViewById(R.id.civBusiness);
        tvName = (TextView) headView.findViewById(R.id.tvName);
        tvId = (TextView) headView.findViewById(R.id.tvId);
        tvCreditMark = (TextView) headView.findViewById(R.id.tvCreditMark);
        llshigongbaodian = (LinearLayout) headView.findViewById(R.id.llshigongbaodian);
        llbiaozhuntixi = (LinearLayout) headView.findViewById(R.id.llbiaozhuntixi);
        llFixService = (LinearLayout) headView.findViewById(R.id.llFixService);
        llDingdangbao = (LinearLayout) headView.findViewById(R.id.llDingdangbao);
        tvNotify = (AutoTextView) headView.findViewById(R.id.tvNotify);
        llgongzhuangweixiu = (LinearLayout) headView.findViewById(R.id.llgongzhuangweixiu);
        lljiazhuang = (LinearLayout) headView.findViewById(R.id.lljiazhuang);
        llPersonal = (LinearLayout) headView.findViewById(R.id.llPersonal);
        llMoneyService = (LinearLayout) headView.findViewById(R.id.llMoneyService);
        // The header must be added before setAdapter.
        lvBusinessHome.addHeaderView(headView);
        lljiagebaozhang = (LinearLayout) headView.findViewById(R.id.lljiagebaozhang);
        llbiaozhunbaozhang = (LinearLayout) headView.findViewById(R.id.llbiaozhunbaozhang);
        llpingjiabaozhang = (LinearLayout) headView.findViewById(R.id.llpingjiabaozhang);

        // Load-more is enabled and pull-to-refresh is off; the page is refreshed only through the
        // lifecycle calls.
        lvBusinessHome.setPullLoadEnable(true);
        lvBusinessHome.setPullRefreshEnable(false);

        // The adapter starts with the empty initial result's data; getProjectNeedLisgtByBusiness
        // later hands it the server list through reflashData.
        adapter = new BusinessHomeAdapter(getActivity(), getProjectNeedListByBusinessReturn.getData());
        lvBusinessHome.setAdapter(adapter);
        llProjectManager = (LinearLayout) headView.findViewById(R.id.llPorjectManager);
        llProjectManager.setOnClickListener(this);
        view.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivPingJia.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        llshigongbaodian.setOnClickListener(this);
        llbiaozhuntixi.setOnClickListener(this);
        llDingdangbao.setOnClickListener(this);
        tvNotify.setOnClickListener(this);
        lljiagebaozhang.setOnClickListener(this);
        llbiaozhunbaozhang.setOnClickListener(this);
        llpingjiabaozhang.setOnClickListener(this);
        llgongzhuangweixiu.setOnClickListener(this);
        lljiazhuang.setOnClickListener(this);
        // These three items use the host's listener (see onCreateView), so the host handles them
        // and the login check in onClick does not apply to them.
        llFixService.setOnClickListener(onClickListener);
        llPersonal.setOnClickListener(onClickListener);
        llMoneyService.setOnClickListener(onClickListener);

        lvBusinessHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * The debounce runs first, then a logged-out user is sent to the business login screen, so
     * every branch below can assume a logged-in user.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // The "loginRole" extra tells the login screen which role to log in as.
        if (!User.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            intent.putExtra("loginRole","business");
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.tvCity:
                showAddressSelectDialog();
                break;
            case R.id.ivMessage: {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                getActivity().startActivity(intent);
            }
            break;
            case R.id.llPorjectManager:
                // This intent is declared without braces, so it stays in scope for every later
                // case in the switch and is reassigned there. The two earlier cases declare their
                // own intent in a block.
                Intent intent = new Intent(getActivity(), ProjectManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.llgongzhuangweixiu:
                intent = new Intent(getActivity(), ProjectManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.lljiazhuang:
                intent = new Intent(getActivity(), ProjectManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.llMoneyService: {
                intent = new Intent(getActivity(), SelfActivity.class);
                getActivity().startActivity(intent);
            }
            break;
            case R.id.llbiaozhuntixi: {
                // For the document screens, mWebTitle is the page title, dataType names the
                // document and mWebUrl is the page address. lljiagebaozhang and llbiaozhunbaozhang
                // pass the same three keys.
                intent = new Intent(getActivity(), TixiFrameActivity.class);
                intent.putExtra("mWebTitle", "标准保障体系");
                intent.putExtra("dataType", "standardSystem");
                intent.putExtra("mWebUrl", "http://www.site.example/GoodCraftsman/api/article/standardSystemNew.do");
                getActivity().startActivity(intent);
            }
            break;
            case R.id.ivPingJia:
                intent = new Intent(getActivity(), WebUIActivity.class);
                intent.putExtra("mWebTitle", "评价体系");
                intent.putExtra("mWebUrl", "http://www.site.example/GoodCraftsman/api/article/evaluationSystem.html");
                getActivity().startActivity(intent);
                break;
            case R.id.tvNotify: {
                intent = new Intent(getActivity(), MessageActivity.class);
                getActivity().startActivity(intent);
            }
            break;
            case R.id.llshigongbaodian: {
                intent = new Intent(getActivity(), TixiFrameActivity.class);
                intent.putExtra("mWebTitle", "施工宝典");
                intent.putExtra("dataType", "constructionDictionaries");
                intent.putExtra("mWebUrl", "http://www.site.example/GoodCraftsman/api/article/constructionDictionariesNew.do");
                getActivity().startActivity(intent);
            }
            break;
            case R.id.llDingdangbao: {
                intent = new Intent(getActivity(), DingDangBaoActivity.class);
                getActivity().startActivity(intent);
            }
            break;
            case R.id.lljiagebaozhang:
                intent = new Intent(getActivity(), TixiFrameActivity.class);
                intent.putExtra("mWebTitle", "价格保障体系");
                intent.putExtra("mWebUrl", "http://www.site.example/GoodCraftsman/api/article/priceGuaranteeSystem.do");
                intent.putExtra("dataType", "priceGuaranteeSystem");
                getActivity().startActivity(intent);
                break;
            case R.id.llbiaozhunbaozhang:
                intent = new Intent(getActivity(), TixiFrameActivity.class);
                intent.putExtra("mWebTitle", "标准保障体系");
                intent.putExtra("dataType", "standardSystem");
                intent.putExtra("mWebUrl", "http://www.site.example/GoodCraftsman/api/article/standardSystemNew.do");
                getActivity().startActivity(intent);
                break;
            case R.id.llpingjiabaozhang:
                intent = new Intent(getActivity(), TixiFrameActivity.class);
                intent.putExtra("mWebTitle", "评价保障体系");
                intent.putExtra("dataType", "evaluationSystem");
                intent.putExtra("mWebUrl", "http://www.site.example/GoodCraftsman/api/article/evaluationSystemNew.do");
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * 从数据库里面拿数据并且登录
     */
    private void getUserInfoFromDataBase() {
        // Only the first stored business row is used. Login is attempted only when no user is
        // logged in yet and that row has a non-empty identity, which is sent as the password.
        List<LoginIn> loginuser = DaoHelper.getInstance().queryByWhere(LoginIn.class, new Where("_role", "business"));
        if (loginuser.size() > 0 && !User.getInstance().isLogin() && !TextUtils.isEmpty(loginuser.get(0).getIdentity())) {
            login(loginuser.get(0));
        }
    }


    /**
     * Sends the stored nickname as the mobile number and the device model as the device number. On
     * a failed or null reply, or an exception, nothing changes and no message is posted.
     */
    private void login(final LoginIn login) {
        new SingleTask() {
            @Override
            public void onRun() {
                try {
                    LoginPost post = new LoginPost();
                    post.setDeviceNumber(android.os.Build.MODEL);
                    post.setDeviceType("android");
                    post.setMobile(login.getNickname());//PhoneNumber
                    post.setPassword(login.getIdentity());
                    //添加角色字段
                    post.setRole("business");
                    LoginReturn myReturn = HttpUtils.UserLogin(post);
                    if (myReturn != null && myReturn.getSuccess()) {
                        // The uid stored here is what every later request sends.
                        User.getInstance().setUid(myReturn.getData().getId());
                        User.getInstance().setAuthType(myReturn.getData().getAuthType());
                        User.getInstance().setLogin(true);
                        // Session state is set before the message is sent, so the LOGIN_SUCCESS
                        // handler already sees isLogin() as true.
                        mHandler.sendEmptyMessage(LOGIN_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    /**
     * Dims the whole window to half opacity while the picker is open; the dismiss listener
     * restores full opacity.
     */
    private void showAddressSelectDialog() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        // tvCity is found through the activity because the fragment layout is attached to it. The
        // picker slides in at the bottom of the screen.
        addressPopWindow.showAtLocation((View) getActivity().findViewById(R.id.tvCity), Gravity.BOTTOM, 0, 0);
        addressPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * The callback receives a "province,city" string, for example "P,C". It shows C in tvCity
     * right away, then uploads both parts through setAddress.
     */
    private void initAddressPopWindow() {
        // The same role code "2" is sent by setAddress.
        addressPopWindow = new AddressPickerPopWindow(getActivity(), "2");
        addressPopWindow.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface() {
            @Override
            public void addressCallBackInterface(String address) {
                tvCity.setText(address.split(",")[1]);
                setAddress(address);
            }
        });
    }

    /**
     * 上传所选的省份和城市，地址格式为 "省,市"
     */
    private void setAddress(final String address) {
        new UiTask() {
            @Override
            public void onRun() {
                // The address must contain a comma: "P,C" is split into province P (index 0) and
                // city C (index 1). Without a comma, index 1 throws before any request is sent.
                MemberUploadAddressPost post = new MemberUploadAddressPost();
                post.setUid(User.getInstance().getUid());
                post.setRole("2");
                post.setProvince(address.split(",")[0]);
                post.setCity(address.split(",")[1]);
                try {
                    addressReturn = HttpUtils.memberUploadAddress(post);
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
                // The checks run in order: no network, no reply, a failed reply. A successful
                // upload shows nothing, because tvCity was already updated by the picker callback.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
                } else if (addressReturn == null) {
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
                } else if (!addressReturn.getSuccess()) {
                    String message = ErrorMessageUtils.getErrorMessage(getActivity(), addressReturn.getResultCode(),
                            addressReturn.getResultMsg());
                    Utils.showToast(getActivity(), message);
                }
            }
        }.execute();
    }

    /**
     * 获取用户的地址并显示城市
     */
    private void getAddress() {
        new UiTask() {
            @Override
            public void onRun() {
                try {
                    // The one-second pause runs off the UI thread and gives the database login
                    // started from onCreateView time to mark the user as logged in before the
                    // login state is read; a slower login asks again from LOGIN_SUCCESS.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // When logged out, no request is sent and getaddressReturn keeps its previous
                // value; onUiRun then also skips all display.
                if (User.getInstance().isLogin()) {
                    GetMemberAddressPost post = new GetMemberAddressPost();
                    post.setUid(User.getInstance().getUid());
                    try {
                        getaddressReturn = HttpUtils.GetMemberAddress(post);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUiRun() {
                if (!isAdded()) {
                    return;
                }
                if (User.getInstance().isLogin()) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
                    } else if (getaddressReturn == null) {
                        Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
                    } else if (getaddressReturn.getSuccess()) {
                        // An empty area name falls back to a fixed default city, and the early
                        // return skips the line below.
                        if (TextUtils.isEmpty(getaddressReturn.getData().getAddress().getAreaName())) {
                            tvCity.setText("北京");
                            return;
                        }
                        tvCity.setText(getaddressReturn.getData().getAddress().getAreaName());
                    } else {
                        String message = ErrorMessageUtils.getErrorMessage(getActivity(), getaddressReturn.getResultCode(),
                                getaddressReturn.getResultMsg());
                        Utils.showToast(getActivity(), message);
                    }
                }
            }
        }.execute();
    }

    /**
     * 获取文字的滚动消息
     */
    private void getScrollMessage() {
        // Runs the same one-second wait and login check as getAddress before asking for the notice
        // list.
        new UiTask() {
            @Override
            public void onRun() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (User.getInstance().isLogin()) {

                    GetMainMessageListPost post = new GetMainMessageListPost();
                    post.setUid(User.getInstance().getUid());
                    try {
                        mainMessageReturn = HttpUtils.getMainMessageList(post);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUiRun() {
                if (!isAdded()) {
                    return;
                }
                if (User.getInstance().isLogin()) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
                    } else if (mainMessageReturn == null) {
                        Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
                    } else if (mainMessageReturn.getSuccess()) {
                        // removeCallbacks comes before the new post. onResume runs this on every
                        // return to the foreground, so without it each success would add another
                        // rotation loop and the notice would advance several times per four
                        // seconds.
                        setScrollMessages(mainMessageReturn);
                        //得到消息列表之后 进行滚动
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 0);
                    } else {
                        String message = ErrorMessageUtils.getErrorMessage(getActivity(), mainMessageReturn.getResultCode(),
                                mainMessageReturn.getResultMsg());
                        Utils.showToast(getActivity(), message);
                    }
                }
            }
        }.execute();
    }


    /**
     * 获取商家的项目需求列表
     */
    private void getProjectNeedLisgtByBusiness() {
        // Always asks for the first page of 20 items, sent as strings. The result replaces the
        // adapter's whole list.
        new UiTask() {
            @Override
            public void onRun() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (User.getInstance().isLogin()) {

                    GetProjectNeedListByBusinessPost post = new GetProjectNeedListByBusinessPost();
                    post.setUid(User.getInstance().getUid());
                    post.setPageSize("20");
                    post.setPageNumber("1");
                    try {
                        getProjectNeedListByBusinessReturn = HttpUtils.getProjectNeedListByBusiness(post);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUiRun() {
                if (!isAdded()) {
                    return;
                }
                if (User.getInstance().isLogin()) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
                    } else if (getProjectNeedListByBusinessReturn == null) {
                        Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
                    } else if (getProjectNeedListByBusinessReturn.getSuccess()) {
                        // reflashData receives the new list; the header is a separate list header
                        // view, so it is not affected.
                        adapter.reflashData(getProjectNeedListByBusinessReturn.getData());
                    } else {
                        String message = ErrorMessageUtils.getErrorMessage(getActivity(), getProjectNeedListByBusinessReturn.getResultCode(),
                                getProjectNeedListByBusinessReturn.getResultMsg());
                        Utils.showToast(getActivity(), message);
                    }
                }
            }
        }.execute();
    }


    /**
     * 模拟文字滚动
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Rescheduling happens first, so the loop keeps running even when the lines below
            // throw. With an empty list, count % 0 throws ArithmeticException, which is caught,
            // and the next run tries again in four seconds.
            try {
                handler.postDelayed(this, 4000);
                tvNotify.next();
                // The index wraps with the counter. With three notices, count 0, 1, 2, 3 shows
                // items 0, 1, 2, 0.
                tvNotify.setText(scrollMessages.get(count % scrollMessages.size()));
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Checks for an update when no launch time is stored (0) or when the stored time falls on
     * another day. A second launch on the same day skips the check.
     */
    private void VersionUpLoad() {
        long lastLoginTime = SharedPreferencesUtil.getLong("loginTime", 0);
        if (lastLoginTime == 0) {
            checkUpdate();
        } else if (!isOneDay(lastLoginTime)) {
            checkUpdate();
        }
        // Written after the comparison, so it always records the current launch whether or not a
        // check ran.
        SharedPreferencesUtil.saveLong("loginTime", System.currentTimeMillis());
    }

    /**
     * 判断是否是同一天
     */
    private boolean isOneDay(long lastLoginTime) {
        // Compares the stored time with the current time; true means both fall on the same
        // calendar day.
        return DateUtil.isSameDayOfMillis(lastLoginTime, System.currentTimeMillis());
    }

    /**
     * 更新软件
     */
    private void checkUpdate() {
        final Context context = getActivity();
        final IFlytekUpdate updManager = IFlytekUpdate.getInstance(context);
        updManager.setDebugMode(true);
        // The "dialog" style makes the update SDK present its own dialog when showUpdateInfo is
        // called below.
        updManager.setParameter("update_style", "dialog");
        updManager.forceUpdate(context, new IFlytekUpdateListener() {
            @Override
            public void onResult(int errorcode, UpdateInfo result) {
                // Only errorcode 0 with a non-null result counts as an answer; anything else is
                // reported as UPDATE_FAIL.
                if (errorcode == 0 && result != null) {
                    // NoNeed means the installed build is current. Any other update type shows the
                    // SDK dialog first and then posts DO_UPDATE.
                    if (result.getUpdateType() == UpdateType.NoNeed) {
                        mHandler.sendEmptyMessage(HAVE_NEWEST);
                    } else {
                        // 在这里调用SDK默认UI进行交互
                        updManager.showUpdateInfo(context, result);
                        mHandler.sendEmptyMessage(DO_UPDATE);
                    }
                } else {
                    mHandler.sendEmptyMessage(UPDATE_FAIL);
                }
            }
        });


    }


    /**
     * 得到个人信息
     */
    private void getMemberBaseInfo() {

        // The request is sent without checking the login state here. Each caller checks isLogin()
        // first, or calls this right after a successful login.
        new UiTask() {

            @Override
            public void onRun() {
                GetMemberBaseInfoPost post = new GetMemberBaseInfoPost();
                post.setUid(User.getInstance().getUid());
                try {
                    baseInfoReturn = HttpUtils.getMemberBaseInfo(post);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUiRun() {
                if (!isAdded()) {
                    return;
                }
                // Same order as the other loads: no network, no reply, success, server error. Only
                // success touches the header views.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
                } else if (baseInfoReturn == null) {
                    Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
                } else if (baseInfoReturn.getSuccess()) {
                    setUIData(baseInfoReturn);
                } else {
                    String message = ErrorMessageUtils.getErrorMessage(getActivity(), baseInfoReturn.getResultCode(),
                            baseInfoReturn.getResultMsg());
                    Utils.showToast(getActivity(), message);
                }
            }
        }.execute();
    }

    /**
     * The avatar loads only when a URL is present; otherwise the image already shown stays. The ID
     * is shown with a prefix, for example user id 1024 becomes "ID:1024".
     */
    private void setUIData(GetMemberBaseInfoReturn baseInfoReturn) {
        if (!TextUtils.isEmpty(baseInfoReturn.getData().getUserAvator())) {
            ImageLoader.getInstance().displayImage(baseInfoReturn.getData().getUserAvator(), civBusiness,
                    ImageLoadOptions.getNoneOptions(), ImageLoadOptions.getImageLoadigListener());
        }
        tvName.setText(baseInfoReturn.getData().getUserName());
        tvId.setText("ID:" + baseInfoReturn.getData().getUserId());
    }


}
