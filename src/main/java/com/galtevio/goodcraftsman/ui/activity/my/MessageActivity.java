/*
 * Hosts two message tabs, payment reminders and system notifications, as fragments in one
 * container. setTabSelection hides every existing fragment and then shows or creates the selected
 * one within a single transaction. Each fragment is created on first selection and added with a
 * tag, which onCreate uses to pick up instances the system restored so they are not added twice.
 * The payment tab is selected at start-up, and tab clicks also swap the two labels' text colours.
 */
package com.galtevio.goodcraftsman.ui.activity.my;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private TextView tvPayNotify;                   //支付提醒
    private TextView tvSystemNotify;                //系统提醒

    private LinearLayout container;
    private LinearLayout.LayoutParams layoutParams;

    private PayNotifyFragment payNotifyFragment;
    private SystemNotifyFragment systemNotifyFragment;
    /**
     * Tab identifiers for setTabSelection; any other value only hides both fragments and commits.
     */
    private final int PAY_NOTIFY = 1;
    private final int SYSTEM_NOTIFY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        fragmentManager = getFragmentManager();
        // After a recreation the system has restored the tabs' fragments; they are reused, not
        // added again.
        payNotifyFragment = (PayNotifyFragment) fragmentManager.findFragmentByTag("payNotify");
        systemNotifyFragment = (SystemNotifyFragment) fragmentManager.findFragmentByTag("systemNotify");
        initView();
    }

    private void initView() {
        setTitle("消息");
        container = (LinearLayout) findViewById(R.id.linearlayout_contain);
        tvPayNotify = (TextView) findViewById(R.id.tvPayNotify);
        tvSystemNotify = (TextView) findViewById(R.id.tvSystemNotify);

        tvPayNotify.setOnClickListener(this);
        tvSystemNotify.setOnClickListener(this);

        // Selects the payment tab without touching the label colours, unlike onClick.
        setTabSelection(PAY_NOTIFY);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPayNotify:                  //支付消息
                setTabSelection(PAY_NOTIFY);
                // In both branches #95551e marks the chosen tab's label and #828488 the other one.
                tvPayNotify.setTextColor(Color.parseColor("#95551e"));
                tvSystemNotify.setTextColor(Color.parseColor("#828488"));
                break;
            case R.id.tvSystemNotify:               //系统通知
                setTabSelection(SYSTEM_NOTIFY);
                tvPayNotify.setTextColor(Color.parseColor("#828488"));
                tvSystemNotify.setTextColor(Color.parseColor("#95551e"));
                break;
        }
    }

    private void setTabSelection(int index){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the selected one visible after commit.
        hideFragments(transaction);

        switch (index){
            case PAY_NOTIFY :
                // Null means this tab was neither opened in this instance nor restored, so it is
                // created and added under the tag onCreate looks up; later selections just show
                // it.
                if (payNotifyFragment == null){
                    payNotifyFragment = new PayNotifyFragment();
                    transaction.add(R.id.linearlayout_contain, payNotifyFragment, "payNotify");
                }else {
                    transaction.show(payNotifyFragment);
                }
                break;
            case SYSTEM_NOTIFY :
                if (systemNotifyFragment == null){
                    systemNotifyFragment = new SystemNotifyFragment();
                    transaction.add(R.id.linearlayout_contain, systemNotifyFragment, "systemNotify");
                }else {
                    transaction.show(systemNotifyFragment);
                }
                break;
            default:
                break;
        }
        // commit schedules the hide, show and add steps as one change rather than applying them at
        // once.
        transaction.commit();
    }

    /**
     * Only fragments already created or restored are hidden; a tab never opened is skipped because
     * its field is still null.
     */
    private void hideFragments(FragmentTransaction transaction){
        if (payNotifyFragment != null){
            transaction.hide(payNotifyFragment);
        }
        if (systemNotifyFragment != null){
            transaction.hide(systemNotifyFragment);
        }
    }
}
