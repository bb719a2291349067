/*
 * Hosts the customer's main screen: a bottom bar of entries above a container where the home,
 * repair, personal and finance fragments are swapped in. Clicks go through onClick, which either
 * opens another activity (login or project management) or calls setTabSelection. setTabSelection
 * hides every fragment created so far, adds or shows the chosen one in a single transaction, and
 * calls setButtonLab to restyle the bar. Each fragment is created once, on first use, and kept in
 * a field, so later visits only show it. Back presses go through exit(), which needs two presses
 * within 1.5 seconds to close the screen.
 */
package com.galtevio.goodcraftsman.ui.activity.customer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.ui.BaseFragmentActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.fragment.FinanceFragment;
import com.galtevio.goodcraftsman.ui.activity.fix.FixServiceFragment;
import com.galtevio.goodcraftsman.ui.activity.my.MyHomeFragment;
import com.galtevio.goodcraftsman.ui.activity.project.ProjectManagerActivity;
import com.galtevio.goodcraftsman.ui.activity.user.LoginActivity;
import com.galtevio.goodcraftsman.utils.ClickUtils;
import com.galtevio.goodcraftsman.utils.Utils;

public class CustomerCenterActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 首页
     */
    private final int HOME_TAB = 1;
    /**
     * 我的项目管理
     */
    private final int PROJECT_TAB = 2;

    /**
     * 劳务招工
     */
    private final int LABOUR_TAB = 3;

    /**
     * 维修服务
     */
    private final int FIX_TAB = 4;
    /**
     * 个人
     */
    private final int MY_TAB = 5;

    /**
     * Selects the finance fragment; it has no bar entry of its own in setButtonLab, so selecting
     * it lights the LABOUR_TAB entry instead.
     */
    private final int MY_FINANCE = 6;

    /**
     * 我的项目管理
     */
    private ImageView ivProject;
    private ImageView ivHome;

    /**
     * 劳务招工
     */
    private ImageView ivLabour;
    /**
     * 维修服务
     */
    private ImageView ivFix;
    private ImageView ivMy;

    private TextView tvProject;
    private TextView tvHome;
    private TextView tvLabour;
    private TextView tvFix;
    private TextView tvMy;
    private LinearLayout llMy;
    private LinearLayout llHome;
    private LinearLayout llProject;
    private LinearLayout llFix;
    private LinearLayout container;
    private LinearLayout.LayoutParams layoutParams;


    /**
     * Set in onCreate before initView runs, because setTabSelection uses it to begin every
     * transaction.
     */
    private FragmentManager fragmentManager;

    /**
     * Bar entry for the finance view; a click opens FinanceFragment only when the user is logged
     * in.
     */
    private LinearLayout llFinance;

    /**
     * 个人
     */
    private MyHomeFragment myHomeFragment;
    /**
     * 首页
     */
    private CustomerHomeFragment customerHomeFragment;
    /**
     * 劳务招工
     */

    private FinanceFragment financeFragment;
    /**
     * 维修服务+
     */

    private FixServiceFragment fixServiceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every view id looked up in initView, including
        // linearlayout_contain, the container that all fragments are added to.
        setContentView(R.layout.activity_main);
        fragmentManager = getFragmentManager();
        // Fragments the system restored with the saved state are reused, not added again.
        customerHomeFragment = (CustomerHomeFragment) fragmentManager.findFragmentByTag("home");
        myHomeFragment = (MyHomeFragment) fragmentManager.findFragmentByTag("my");
        fixServiceFragment = (FixServiceFragment) fragmentManager.findFragmentByTag("fix");
        financeFragment = (FinanceFragment) fragmentManager.findFragmentByTag("finance");
        // Must run after the tag lookups above: initView calls setTabSelection(HOME_TAB), which
        // shows a restored home fragment instead of adding a second one, but only if the field is
        // already set.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    private void initView() {
        ivHome = (ImageView) findViewById(R.id.ivHome);
        ivProject = (ImageView) findViewById(R.id.ivProject);
        ivLabour = (ImageView) findViewById(R.id.ivLabour);
        ivFix = (ImageView) findViewById(R.id.ivFix);
        ivMy = (ImageView) findViewById(R.id.ivMy);

        container = (LinearLayout) findViewById(R.id.linearlayout_contain);
        llHome = (LinearLayout) findViewById(R.id.imageview_home_linearlayout);
        llMy = (LinearLayout) findViewById(R.id.imageview_my_linearlayout);
        llProject = (LinearLayout) findViewById(R.id.imageview_project_linearlayout);
        llFix = (LinearLayout) findViewById(R.id.imageview_fix_linearlayout);
        llFinance = (LinearLayout) findViewById(R.id.llFinance);

        tvHome = (TextView) findViewById(R.id.tvHome);
        tvProject = (TextView) findViewById(R.id.tvProject);
        tvLabour = (TextView) findViewById(R.id.tvLabour);
        tvFix = (TextView) findViewById(R.id.tvFix);
        tvMy = (TextView) findViewById(R.id.tvMy);


        llHome.setOnClickListener(this);
        llProject.setOnClickListener(this);
        llMy.setOnClickListener(this);
        llFix.setOnClickListener(this);
        // The five bar containers share this activity as their listener, and onClick tells them
        // apart by view id.
        llFinance.setOnClickListener(this);

        // The home tab is selected on every creation, including after a restore.
        setTabSelection(HOME_TAB);

    }

    /**
     * 设置
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // One transaction per switch, so hiding the old fragment and showing or adding the new one
        // take effect together when it is committed.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first leaves only the fragment picked by the switch below visible; fields still
        // null because their fragment was never created are skipped.
        hideFragments(transaction);
        switch (index) {
            case HOME_TAB:
                if (customerHomeFragment == null) {
                    customerHomeFragment = new CustomerHomeFragment(this);
                    // The tag must match the one looked up in onCreate, so that after a restore
                    // the existing instance is found instead of being added twice.
                    transaction.add(R.id.linearlayout_contain, customerHomeFragment, "home");
                } else {
                    transaction.show(customerHomeFragment);
                }
                setButtonLab(HOME_TAB);
                break;
            // PROJECT_TAB and LABOUR_TAB add no fragment and only restyle the bar; onClick never
            // passes either of them.
            case PROJECT_TAB:
                setButtonLab(PROJECT_TAB);
                break;
            case LABOUR_TAB:
                setButtonLab(LABOUR_TAB);

                break;
            case FIX_TAB:
                setButtonLab(FIX_TAB);

                if (fixServiceFragment == null) {
                    fixServiceFragment = new FixServiceFragment();
                    transaction.add(R.id.linearlayout_contain, fixServiceFragment, "fix");
                } else {
                    transaction.show(fixServiceFragment);
                }
                break;
            case MY_TAB: //个人
                setButtonLab(MY_TAB);
                if (myHomeFragment == null) {
                    myHomeFragment = new MyHomeFragment();
                    transaction.add(R.id.linearlayout_contain, myHomeFragment, "my");
                } else {
                    transaction.show(myHomeFragment);
                }
                break;
            // Reached from the finance entry only after the login check; like the home fragment,
            // this one is built with the activity as its constructor argument.
            case MY_FINANCE:
                if (financeFragment == null) {
                    financeFragment = new FinanceFragment(this);
                    transaction.add(R.id.linearlayout_contain, financeFragment, "finance");
                } else {
                    transaction.show(financeFragment);
                }
                setButtonLab(LABOUR_TAB);
                break;
            default:
                break;
        }
        // commit schedules the transaction on the main thread rather than applying it immediately.
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     */
    @SuppressWarnings("deprecation")
    private void hideFragments(FragmentTransaction transaction) {
        // Each of the four fragment fields is hidden if it exists; a fragment type added to
        // setTabSelection must also be hidden here, or it would stay visible beneath the next tab.
        if (customerHomeFragment != null) {
            transaction.hide(customerHomeFragment);
        }
        if (myHomeFragment != null) {
            transaction.hide(myHomeFragment);
        }

        if (fixServiceFragment != null) {
            transaction.hide(fixServiceFragment);
        }
        if (financeFragment != null) {
            transaction.hide(financeFragment);
        }

    }

    /**
     * True during the 1500 ms window after a first back press; exit() sets it and the Runnable it
     * posts clears it.
     */
    private boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Back presses are not passed to super.onKeyDown; exit() alone decides whether the
            // activity finishes.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // Example: a press at t=0 shows the toast and sets the flag. A second press at t=1.0 s
        // calls finish(). A press at t=2.0 s instead finds the flag already cleared and shows the
        // toast again.
        if (!isExit) {
            isExit = true;
            Utils.showToast(getApplicationContext(), "再次按返回退出");
            // The Handler is created on the thread that handles key events, so the reset runs on
            // the same thread that reads isExit.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isExit = false;
                }
            }, 1500);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils reports as fast repeats are dropped before any tab switch or
        // activity launch.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imageview_home_linearlayout:
                setTabSelection(HOME_TAB);
                break;
            case R.id.imageview_project_linearlayout:
                // Project management opens as a separate activity, not a tab. A user who is not
                // logged in is sent to LoginActivity with loginRole "user" and stays on the
                // current tab.
                if (!User.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("loginRole", "user");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ProjectManagerActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.llFinance:
                if (!User.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // The finance entry requests login with loginRole "business", unlike the
                    // project and repair entries, which use "user".
                    intent.putExtra("loginRole", "business");
                    startActivity(intent);
                } else {
                    setTabSelection(MY_FINANCE);
                }
                break;
            case R.id.imageview_fix_linearlayout:
                // Repair also requires login; the tab switches only when the user is already
                // logged in.
                if (!User.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("loginRole", "user");
                    startActivity(intent);
                } else {
                    setTabSelection(FIX_TAB);
                }
                break;

            case R.id.imageview_my_linearlayout:
                // The personal view opens without any login check, unlike the finance and repair
                // entries.
                setTabSelection(MY_TAB);
                break;
            case R.id.llPersonal:
                setTabSelection(MY_TAB);
                break;
            case R.id.llFixService:
                //劳务服务
                if (!User.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("loginRole", "business");
                    startActivity(intent);

                } else {
                    setTabSelection(MY_FINANCE);
                }
                break;
        }
    }

    /**
     * Takes the tab constants HOME_TAB to MY_TAB. MY_FINANCE matches no branch and leaves the
     * styling unchanged, which is why it passes LABOUR_TAB. Every branch writes all five labels
     * and icons, so no earlier highlight can remain.
     */
    private void setButtonLab(int tabType) {
        //首页
        if (tabType == HOME_TAB) {
            //字体颜色
            tvHome.setTextColor(Color.parseColor("#fd693e"));
            // The selected entry gets text color #fd693e and its pressed icon; every other entry
            // gets #565859 and its normal icon.
            tvProject.setTextColor(Color.parseColor("#565859"));
            tvLabour.setTextColor(Color.parseColor("#565859"));
            tvFix.setTextColor(Color.parseColor("#565859"));
            tvMy.setTextColor(Color.parseColor("#565859"));

            //ICON图标
            ivHome.setBackgroundResource(R.drawable.main_press_new);
            ivProject.setBackgroundResource(R.drawable.trend_normal);
            ivLabour.setBackgroundResource(R.drawable.friend_normal);
            ivFix.setBackgroundResource(R.drawable.community_normal);
            ivMy.setBackgroundResource(R.drawable.more_normal);

        } else if (tabType == PROJECT_TAB) {
            //我的项目
            //字体颜色
            tvHome.setTextColor(Color.parseColor("#565859"));
            tvProject.setTextColor(Color.parseColor("#fd693e"));
            tvLabour.setTextColor(Color.parseColor("#565859"));
            tvFix.setTextColor(Color.parseColor("#565859"));
            tvMy.setTextColor(Color.parseColor("#565859"));

            //ICON图标
            ivHome.setBackgroundResource(R.drawable.home_press);
            // In every branch except home, ivHome gets home_press; only the home branch uses
            // main_press_new.
            ivProject.setBackgroundResource(R.drawable.project_press);
            ivLabour.setBackgroundResource(R.drawable.friend_normal);
            ivFix.setBackgroundResource(R.drawable.community_normal);
            ivMy.setBackgroundResource(R.drawable.more_normal);
        } else if (tabType == LABOUR_TAB) {
            //劳务服务
            //字体颜色
            tvHome.setTextColor(Color.parseColor("#565859"));
            tvProject.setTextColor(Color.parseColor("#565859"));
            tvLabour.setTextColor(Color.parseColor("#fd693e"));
            tvFix.setTextColor(Color.parseColor("#565859"));
            tvMy.setTextColor(Color.parseColor("#565859"));

            //ICON图标
            ivHome.setBackgroundResource(R.drawable.home_press);
            ivProject.setBackgroundResource(R.drawable.trend_normal);
            ivLabour.setBackgroundResource(R.drawable.laowei_press);
            ivFix.setBackgroundResource(R.drawable.community_normal);
            ivMy.setBackgroundResource(R.drawable.more_normal);
        } else if (tabType == FIX_TAB) {
            //维修服务
            //字体颜色
            tvHome.setTextColor(Color.parseColor("#565859"));
            tvProject.setTextColor(Color.parseColor("#565859"));
            tvLabour.setTextColor(Color.parseColor("#565859"));
            tvFix.setTextColor(Color.parseColor("#fd693e"));
            tvMy.setTextColor(Color.parseColor("#565859"));

            //ICON图标
            ivHome.setBackgroundResource(R.drawable.home_press);
            ivProject.setBackgroundResource(R.drawable.trend_normal);
            ivLabour.setBackgroundResource(R.drawable.friend_normal);
            ivFix.setBackgroundResource(R.drawable.fix_press);
            ivMy.setBackgroundResource(R.drawable.more_normal);
        } else if (tabType == MY_TAB) {
            //个人
            //字体颜色
            tvHome.setTextColor(Color.parseColor("#565859"));
            tvProject.setTextColor(Color.parseColor("#565859"));
            tvLabour.setTextColor(Color.parseColor("#565859"));
            tvFix.setTextColor(Color.parseColor("#565859"));
            tvMy.setTextColor(Color.parseColor("#fd693e"));

            //ICON图标
            ivHome.setBackgroundResource(R.drawable.home_press);
            ivProject.setBackgroundResource(R.drawable.trend_normal);
            ivLabour.setBackgroundResource(R.drawable.friend_normal);
            ivFix.setBackgroundResource(R.drawable.community_normal);
            // A value outside 1 to 5 matches no branch, so the bar keeps the styling it already
            // had.
            ivMy.setBackgroundResource(R.drawable.me_press);

        }
    }
}
