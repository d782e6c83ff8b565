/*
 * Hosts four order-list fragments in one container and switches among them like tabs, showing one
 * at a time. Each tab method recolours the four labels, then in one transaction hides every
 * fragment created so far and either adds its own fragment under a fixed tag on first use or shows
 * the existing one. Hidden fragments stay alive, so each keeps its loaded list across tab
 * switches. initView must run before any tab method, since those use the FragmentManager and label
 * views it sets.
 */
package com.zalvitix.yfdiy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseFragmentActivity;
import com.zalvitix.yfdiy.fragment.OrderCancelFragment;
import com.zalvitix.yfdiy.fragment.OrderPayFragment;
import com.zalvitix.yfdiy.fragment.OrderShippedFragment;
import com.zalvitix.yfdiy.fragment.OrderUnpayFragment;

public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
    private FragmentManager fManager;
    /**
     * Each fragment field stays null until its tab is first opened or it is recovered by tag after
     * recreation; hideFragments and the tab methods treat null as not yet added.
     */
    private OrderUnpayFragment orderUnpayFragment;
    private OrderPayFragment orderPayFragment;
    private OrderShippedFragment orderShippedFragment;
    private OrderCancelFragment orderCancelFragment;
    private TextView mtv1;
    private TextView mtv2;
    private TextView mtv3;
    private TextView mtv4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        // After recreation the FragmentManager restores previously added fragments itself; finding
        // them by the tags used in ft.add rebinds the fields, so the tab methods show those
        // instances instead of adding second copies.
        if (savedInstanceState != null) {
            orderUnpayFragment = (OrderUnpayFragment) fManager.findFragmentByTag("unpay");
            orderPayFragment = (OrderPayFragment) fManager.findFragmentByTag("pay");
            orderShippedFragment = (OrderShippedFragment) fManager.findFragmentByTag("shipped");
            orderCancelFragment = (OrderCancelFragment) fManager.findFragmentByTag("cancel");
        }
        // Always opens on the first tab; the View argument is unused, so null is passed.
        tab1_click(null);
    }

    private void initView() {
        fManager = this.getSupportFragmentManager();
        findViewById(R.id.back).setOnClickListener(this);
        mtv1=(TextView)findViewById(R.id.tab1_tv);
        mtv2=(TextView)findViewById(R.id.tab2_tv);
        mtv3=(TextView)findViewById(R.id.tab3_tv);
        mtv4=(TextView)findViewById(R.id.tab4_tv);
    }

    //待付款
    public void tab1_click(View v) {
        // The selected tab's label gets 0xffff7d7d and the other three 0xff666666; tab2_click to
        // tab4_click follow the same pattern for their own index.
        mtv1.setTextColor(0xffff7d7d);
        mtv2.setTextColor(0xff666666);
        mtv3.setTextColor(0xff666666);
        mtv4.setTextColor(0xff666666);

        FragmentTransaction ft = fManager.beginTransaction();
        hideFragments(ft);
        // A first visit adds the fragment under the tag onCreate looks up; later visits only show
        // it, so its view and list are not rebuilt.
        if (orderUnpayFragment == null) {
            orderUnpayFragment = new OrderUnpayFragment();
            ft.add(R.id.content, orderUnpayFragment, "unpay");
        } else {
            ft.show(orderUnpayFragment);
        }
        ft.commit();
    }

    //待发货
    public void tab2_click(View v) {
        mtv1.setTextColor(0xff666666);
        mtv2.setTextColor(0xffff7d7d);
        mtv3.setTextColor(0xff666666);
        mtv4.setTextColor(0xff666666);

        FragmentTransaction ft = fManager.beginTransaction();
        hideFragments(ft);
        if (orderPayFragment == null) {
            orderPayFragment = new OrderPayFragment();
            ft.add(R.id.content, orderPayFragment, "pay");
        } else {
            ft.show(orderPayFragment);
        }
        ft.commit();
    }

    //已发货
    public void tab3_click(View v) {
        mtv1.setTextColor(0xff666666);
        mtv2.setTextColor(0xff666666);
        mtv3.setTextColor(0xffff7d7d);
        mtv4.setTextColor(0xff666666);

        FragmentTransaction ft = fManager.beginTransaction();
        hideFragments(ft);
        if (orderShippedFragment == null) {
            orderShippedFragment = new OrderShippedFragment();
            ft.add(R.id.content, orderShippedFragment, "shipped");
        } else {
            ft.show(orderShippedFragment);
        }
        ft.commit();
    }

    //取消交易
    public void tab4_click(View v) {
        mtv1.setTextColor(0xff666666);
        mtv2.setTextColor(0xff666666);
        mtv3.setTextColor(0xff666666);
        mtv4.setTextColor(0xffff7d7d);

        FragmentTransaction ft = fManager.beginTransaction();
        hideFragments(ft);
        if (orderCancelFragment == null) {
            orderCancelFragment = new OrderCancelFragment();
            ft.add(R.id.content, orderCancelFragment, "cancel");
        } else {
            ft.show(orderCancelFragment);
        }
        ft.commit();
    }

    /**
     * Hides every fragment that exists, including the one about to be shown; hide and show sit in
     * the same transaction, so the later show wins. A fragment being added here is still null at
     * this point and is not hidden.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (orderUnpayFragment != null) {
            ft.hide(orderUnpayFragment);
        }
        if (orderPayFragment != null) {
            ft.hide(orderPayFragment);
        }
        if (orderShippedFragment != null) {
            ft.hide(orderShippedFragment);
        }
        if (orderCancelFragment != null) {
            ft.hide(orderCancelFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; it closes the activity.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
