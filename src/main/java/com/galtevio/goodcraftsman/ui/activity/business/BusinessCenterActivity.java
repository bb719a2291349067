/*
 * Runs the business-side main screen: a bottom bar whose slot clicks either switch fragments
 * inside one container or open other activities. onCreate first recovers any fragments the
 * FragmentManager already holds by tag, then initView binds the views and selects the home tab.
 * Every switch goes through setTabSelection, which hides all existing fragments, adds the chosen
 * one on first use or shows it otherwise, and recolors the bar through setButtonLab. The four
 * fragment fields are the shared state: non-null means that fragment is already in the container.
 * The back key is handled as a two-press exit within 1.5 seconds.
 */
package com.galtevio.goodcraftsman.ui.activity.business;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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

public class BusinessCenterActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Each fragment field stays null until its tab is first selected or a restored fragment is
     * found by tag; setTabSelection and hideFragments both read null as "not yet added to the
     * container".
     */
    private BusinessHomeFragment businessHomeFragment;
    private MyHomeFragment myHomeFragment;
    private FixServiceFragment fixServiceFragment;
    private FinanceFragment financeFragment;

    /**
     * Labels of the five bar slots, recolored only by setButtonLab; they are looked up in
     * initView, which onCreate runs before any tab change.
     */
    private TextView tvHome, tvProject, tvLabour, tvFix, tvMy;

    /**
     * Keys shared by setTabSelection and setButtonLab. MY_FINANCE has no label of its own, and
     * PROJECT_TAB has no fragment case in setTabSelection, so passing it there hides every
     * fragment and leaves the bar colors unchanged.
     */
    private final int HOME_TAB = 1, PROJECT_TAB = 2, LABOUR_TAB = 3, FIX_TAB = 4, MY_TAB = 5, MY_FINANCE = 6;

    private ImageView ivHome, ivProject, ivLabour, ivFix, ivMy;

    /**
     * Clickable slot containers; all of them route to this activity's onClick.
     */
    private LinearLayout llHome, llMy, llProject, llFix, llFinance;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_center_activity);
        fragmentManager = getFragmentManager();
        // Fragments the system restored with the saved state are reused, not added again.
        businessHomeFragment = (BusinessHomeFragment) fragmentManager.findFragmentByTag("home");
        myHomeFragment = (MyHomeFragment) fragmentManager.findFragmentByTag("my");
        fixServiceFragment = (FixServiceFragment) fragmentManager.findFragmentByTag("fix");
        financeFragment = (FinanceFragment) fragmentManager.findFragmentByTag("finance");

        // Must run after the tag lookups: it selects HOME_TAB, which adds a new home fragment
        // whenever businessHomeFragment is still null, so running it earlier would stack a second
        // copy over a restored one.
        initView();

    }

    private void initView() {
        ivMy = (ImageView) findViewById(R.id.ivMy);
        ivHome = (ImageView) findViewById(R.id.ivHome);
        ivProject = (ImageView) findViewById(R.id.ivProject);
        ivLabour = (ImageView) findViewById(R.id.ivLabour);
        ivFix = (ImageView) findViewById(R.id.ivFix);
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
        llFinance.setOnClickListener(this);
        // On a first launch no fragment exists yet, so this creates and adds the home fragment;
        // after a restore it only shows the recovered one.
        setTabSelection(HOME_TAB);
    }

    /**
     * Switches the visible content to the fragment for index, creating it at most once per field,
     * and updates the bar highlight. Example: choosing FIX_TAB twice adds fixServiceFragment with
     * tag "fix" the first time and only shows it the second time.
     */
    private void setTabSelection(int index) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first leaves only the chosen fragment visible. When the chosen fragment is
        // already present, it is hidden and then shown in the same transaction, and because the
        // operations run in order it ends up shown.
        hideFragments(transaction);
        switch (index) {
            case HOME_TAB:
                if (businessHomeFragment == null) {
                    // The fragment is kept in a field and found again by its tag after the
                    // activity is recreated. Clearing the field would add a second copy to the
                    // container on the next selection.
                    businessHomeFragment = new BusinessHomeFragment(this);
                    transaction.add(R.id.linearlayout_contain,
                            businessHomeFragment, "home");
                } else {
                    transaction.show(businessHomeFragment);
                }
                setButtonLab(HOME_TAB);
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
            case MY_TAB:
                setButtonLab(MY_TAB);
                if (myHomeFragment == null) {
                    myHomeFragment = new MyHomeFragment();
                    transaction.add(R.id.linearlayout_contain, myHomeFragment, "my");
                } else {
                    transaction.show(myHomeFragment);
                }
                break;
            // Finance borrows the labour slot's highlight, so setButtonLab receives LABOUR_TAB;
            // setButtonLab has no branch for MY_FINANCE and would leave the bar unchanged.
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
        // A single commit applies all the hides together with the add or show, so no in-between
        // state with two visible fragments is ever applied.
        transaction.commit();
    }

    /**
     * Hides only the fragments that exist. A null field means that fragment was never added, so
     * there is nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (businessHomeFragment != null) {
            transaction.hide(businessHomeFragment);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key never reaches the default handling; exit decides whether the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * True only during the 1.5-second window after a first back press; the delayed runnable in
     * exit clears it.
     */
    private boolean isExit = false;

    /**
     * Example: a back press at 0 s sets isExit and shows the toast, and a second press at 1.0 s
     * finishes the activity. If the second press comes at 2.0 s instead, the flag was already
     * reset at 1.5 s, so the toast appears again and the window restarts.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Utils.showToast(getApplicationContext(), "再次按返回退出");
            // The Handler is created on the thread delivering the key event, so the reset runs
            // later on that same thread.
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
        // Clicks for which ClickUtils.isFastDoubleClick returns true are dropped whole, so a rapid
        // second tap opens nothing.
        if (!ClickUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.imageview_home_linearlayout:
                    setTabSelection(HOME_TAB);
                    break;
                // Project opens its own activity instead of a fragment, so the visible fragment
                // and the bar highlight stay as they were.
                case R.id.imageview_project_linearlayout: {
                    // Without a login, the user is sent to LoginActivity with loginRole set to
                    // "business" and the tab does not change. The same gate guards finance, fix
                    // and the home tiles, while home, my and llPersonal switch without any check.
                    if (!User.getInstance().isLogin()) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("loginRole", "business");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, ProjectManagerActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.llFinance:
                    if (!User.getInstance().isLogin()) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("loginRole", "business");
                        startActivity(intent);
                    } else {
                        setTabSelection(MY_FINANCE);
                    }
                    break;
                case R.id.imageview_fix_linearlayout:
                    if (!User.getInstance().isLogin()) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("loginRole", "business");
                        startActivity(intent);
                    } else {
                        setTabSelection(FIX_TAB);
                    }
                    break;
                case R.id.imageview_my_linearlayout:
                    setTabSelection(MY_TAB);
                    break;
                // llFixService, llMoneyService and llPersonal are home fragment tiles that hand
                // their clicks to this listener.
                case R.id.llFixService:
                // Both tiles lead to the finance fragment, the same result as tapping the
                // llFinance slot.
                case R.id.llMoneyService: {
                    if (!User.getInstance().isLogin()) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("loginRole", "business");
                        startActivity(intent);
                    } else {
                        setTabSelection(MY_FINANCE);
                    }
                }
                break;
                // Leads to the my tab with no login check, the same as the my slot.
                case R.id.llPersonal: {
                    setTabSelection(MY_TAB);
                }
            }
        }
    }

    /**
     * Paints the chosen slot's label in "#fd693e" and the other four in "#565859", and gives each
     * icon its pressed or normal drawable. A type with no branch here, such as MY_FINANCE, changes
     * nothing.
     */
    private void setButtonLab(int type) {
        if (type == HOME_TAB) {
            tvHome.setTextColor(Color.parseColor("#fd693e"));
            tvProject.setTextColor(Color.parseColor("#565859"));
            tvLabour.setTextColor(Color.parseColor("#565859"));
            tvFix.setTextColor(Color.parseColor("#565859"));
            tvMy.setTextColor(Color.parseColor("#565859"));
            ivHome.setBackgroundResource(R.drawable.main_press_new);
            ivProject.setBackgroundResource(R.drawable.trend_normal);
            ivLabour.setBackgroundResource(R.drawable.friend_normal);
            ivFix.setBackgroundResource(R.drawable.community_normal);
            ivMy.setBackgroundResource(R.drawable.more_normal);
        } else if (type == PROJECT_TAB) {
            tvHome.setTextColor(Color.parseColor("#565859"));
            tvProject.setTextColor(Color.parseColor("#fd693e"));
            tvLabour.setTextColor(Color.parseColor("#565859"));
            tvFix.setTextColor(Color.parseColor("#565859"));
            tvMy.setTextColor(Color.parseColor("#565859"));
            ivHome.setBackgroundResource(R.drawable.home_press);
            ivProject.setBackgroundResource(R.drawable.project_press);
            ivLabour.setBackgroundResource(R.drawable.friend_normal);
            ivFix.setBackgroundResource(R.drawable.community_normal);
            ivMy.setBackgroundResource(R.drawable.more_normal);
        } else if (type == LABOUR_TAB) {
            tvHome.setTextColor(Color.parseColor("#565859"));
            tvProject.setTextColor(Color.parseColor("#565859"));
            tvLabour.setTextColor(Color.parseColor("#fd693e"));
            tvFix.setTextColor(Color.parseColor("#565859"));
            tvMy.setTextColor(Color.parseColor("#565859"));
            ivHome.setBackgroundResource(R.drawable.home_press);
            ivProject.setBackgroundResource(R.drawable.trend_normal);
            ivLabour.setBackgroundResource(R.drawable.laowei_press);
            ivFix.setBackgroundResource(R.drawable.community_normal);
            ivMy.setBackgroundResource(R.drawable.more_normal);
        } else if (type == FIX_TAB) {
            tvHome.setTextColor(Color.parseColor("#565859"));
            tvProject.setTextColor(Color.parseColor("#565859"));
            tvLabour.setTextColor(Color.parseColor("#565859"));
            tvFix.setTextColor(Color.parseColor("#fd693e"));
            tvMy.setTextColor(Color.parseColor("#565859"));
            ivHome.setBackgroundResource(R.drawable.home_press);
            ivProject.setBackgroundResource(R.drawable.trend_normal);
            ivLabour.setBackgroundResource(R.drawable.friend_normal);
            ivFix.setBackgroundResource(R.drawable.fix_press);
            ivMy.setBackgroundResource(R.drawable.more_normal);
        } else if (type == MY_TAB) {
            tvHome.setTextColor(Color.parseColor("#565859"));
            tvProject.setTextColor(Color.parseColor("#565859"));
            tvLabour.setTextColor(Color.parseColor("#565859"));
            tvFix.setTextColor(Color.parseColor("#565859"));
            tvMy.setTextColor(Color.parseColor("#fd693e"));
            ivHome.setBackgroundResource(R.drawable.home_press);
            ivProject.setBackgroundResource(R.drawable.trend_normal);
            ivLabour.setBackgroundResource(R.drawable.friend_normal);
            ivFix.setBackgroundResource(R.drawable.community_normal);
            ivMy.setBackgroundResource(R.drawable.me_press);
        }
    }

}
