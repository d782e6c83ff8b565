/*
 * Shows the user's bonuses as three tabs, each backed by its own fragment in R.id.content. A tab
 * tap colours the labels, hides whichever of the three fragments exist in one transaction, then
 * shows the chosen one, creating and adding it on first use. After a restart, the fragment manager
 * re-creates the old fragments itself, so onCreate finds them by type before selecting the first
 * tab. That keeps the tab methods from adding duplicates on top of the restored fragments.
 */
package com.zalvitix.yfdiy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseFragmentActivity;

public class MyRedPacketActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "MyRedPacketActivity";
    /**
     * Each field is null until its tab is first opened or the fragment is found among the restored
     * ones; the tab methods use null to choose between add and show.
     */
    private BonusUnUsedFragment bonusUnUsedFragment;
    private BonusUsedFragment bonusUsedFragment;
    private BonusOutDateFragment bonusOutDateFragment;
    private Bundle bundle;
    private FragmentManager fManager;
    private TextView mtv1, mtv2, mtv3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_packet);
        initView();
        if (savedInstanceState != null && fManager.getFragments() != null) {
            for (Fragment f : fManager.getFragments()) {
                if (f instanceof BonusUnUsedFragment) {
                    bonusUnUsedFragment = (BonusUnUsedFragment) f;
                } else if (f instanceof BonusUsedFragment) {
                    bonusUsedFragment = (BonusUsedFragment) f;
                } else if (f instanceof BonusOutDateFragment) {
                    bonusOutDateFragment = (BonusOutDateFragment) f;
                }
            }
        }
        // The first tab is selected on every creation, including after a restore.
        tv_click1();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        fManager = getSupportFragmentManager();
        mtv1 = (TextView) findViewById(R.id.tv1);
        mtv1.setOnClickListener(this);
        mtv2 = (TextView) findViewById(R.id.tv2);
        mtv2.setOnClickListener(this);
        mtv3 = (TextView) findViewById(R.id.tv3);
        mtv3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv1:
                tv_click1();
                break;
            case R.id.tv2:
                tv_click2();
                break;
            case R.id.tv3:
                tv_click3();
                break;
        }
    }

    public void tv_click1() {
        mtv1.setTextColor(0xffff7d7d);
        mtv2.setTextColor(0xff666666);
        mtv3.setTextColor(0xff666666);
        FragmentTransaction transaction = fManager.beginTransaction();
        hideFragments(transaction);
        if (bonusUnUsedFragment == null) {
            bonusUnUsedFragment = new BonusUnUsedFragment();
            if (bundle != null) {
                bonusUnUsedFragment.setArguments(bundle);
            }
            transaction.add(R.id.content, bonusUnUsedFragment);
        } else {
            transaction.show(bonusUnUsedFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // with the cost that this change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public void tv_click2() {
        mtv1.setTextColor(0xff666666);
        mtv2.setTextColor(0xffff7d7d);
        mtv3.setTextColor(0xff666666);
        FragmentTransaction transaction = fManager.beginTransaction();
        hideFragments(transaction);
        if (bonusUsedFragment == null) {
            bonusUsedFragment = new BonusUsedFragment();
            transaction.add(R.id.content, bonusUsedFragment);
        } else {
            transaction.show(bonusUsedFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void tv_click3() {
        mtv1.setTextColor(0xff666666);
        mtv2.setTextColor(0xff666666);
        mtv3.setTextColor(0xffff7d7d);
        FragmentTransaction transaction = fManager.beginTransaction();
        hideFragments(transaction);
        if (bonusOutDateFragment == null) {
            bonusOutDateFragment = new BonusOutDateFragment();
            transaction.add(R.id.content, bonusOutDateFragment);
        } else {
            transaction.show(bonusOutDateFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    //隐藏fragment，避免多个fragment显示在一起
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments that were never created are skipped, so this works before any tab has been
        // opened.
        if (bonusUnUsedFragment != null) {
            transaction.hide(bonusUnUsedFragment);
        }
        if (bonusUsedFragment != null) {
            transaction.hide(bonusUsedFragment);
        }
        if (bonusOutDateFragment != null) {
            transaction.hide(bonusOutDateFragment);
        }
    }
}
