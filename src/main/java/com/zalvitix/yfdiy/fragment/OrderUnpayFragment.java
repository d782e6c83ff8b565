/*
 * Shows the signed-in user's orders awaiting payment in a pull-to-refresh list, and lets each row
 * cancel its order. loadData posts request 17 with the stored token, the page number and the
 * status WAIT_BUYER_PAY. The EventBus callbacks match the reply by that flag, and setData either
 * rebuilds the adapter for page one or notifies it after a page is appended. pageIndex and
 * isLoadMore are shared state: onRefresh, onLoadMore, a successful cancel (request 20) and the two
 * broadcasts set them before calling loadData, and the reply handler reads isLoadMore to choose
 * between replacing and appending. Receivers registered in initView are unregistered in
 * onDestroyView.
 */
package com.zalvitix.yfdiy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.LoginActivity;
import com.zalvitix.yfdiy.adapter.OrderUnpayFragmentAdapter;
import com.zalvitix.yfdiy.base.BaseFragment;
import com.zalvitix.yfdiy.entry.CancelOrder;
import com.zalvitix.yfdiy.entry.GetOrderList;
import com.zalvitix.yfdiy.entry.OrderListEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderUnpayFragment extends BaseFragment implements XListView.IXListViewListener{
    private static final String TAG = "OrderUnpayFragment";

    private XListView mListview;
    private LinearLayout mtip;
    private OrderUnpayFragmentAdapter mAdapter;

    /**
     * The page requested by the next loadData call; it starts at 1, each pull-up adds 1, and a
     * failed pull-up takes it back.
     */
    private int pageIndex = 1;
    /**
     * True while the pending list request is a pull-up, so its reply is appended to listData
     * instead of replacing it; every other trigger sets it false before loading.
     */
    private boolean isLoadMore = false;

    private List<OrderListEntry.OrderList> listData = new ArrayList<OrderListEntry.OrderList>();
    /**
     * Holds only the most recently fetched extra page, just before it is added to listData.
     */
    private List<OrderListEntry.OrderList> listData2 = new ArrayList<OrderListEntry.OrderList>();
    private SharedPreferencesUtil sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_unpay_fragment,null);
        // initView must run first: it creates sp, which loadData reads for the token, and
        // mListview and mtip, which the reply handler uses.
        initView(view);

        // Only the first load shows the blocking dialog; refreshes and pull-ups rely on the list's
        // own indicators, though every list reply still calls hideProgressDialog.
        showProgressDialog("正在获取待付款订单信息...");
        loadData();
        return view;
    }

    private void initView(View view){
        sp = new SharedPreferencesUtil(getActivity());
        mListview = (XListView) view.findViewById(R.id.xListView);
        mListview.setXListViewListener(this);
        mListview.setOnItemClickListener(ListItemClickListener);
        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);

        mtip = (LinearLayout) view.findViewById(R.id.tipText);

        registerBoradcastReceiver();
        registerBoradcastReceiver2();
    }

    private void loadData(){
        GetOrderList param = new GetOrderList();
        // A missing token is sent as an empty string rather than skipping the request.
        param.setToken(sp.getString("token", ""));
        param.setPage(pageIndex);
        param.setStatus("WAIT_BUYER_PAY");
        Log.d(TAG, "获取待付款订单传递body----------" + param.toString());
        // Flag 17 tags this request so the callbacks below can pick its reply out from the other
        // events on the bus.
        RequestParam body = new RequestParam(17,param);
        startZalvitixService(body);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // Events whose flag is neither 17 nor 20 fall to default and leave this list untouched.
        switch (event.getRequestFlag()) {
            case 17:{
                hideProgressDialog();
                Result<OrderListEntry> result = (Result<OrderListEntry>) event.getResult();
                Log.d(TAG, "获取待付款信息接口返回----------" + result.toString());
                if (result.getCode() == 0) {
                    // On a pull-up the new page is appended to the existing list; otherwise the
                    // server's list replaces it, as after a refresh back to page 1.
                    if (isLoadMore) {
                        listData2 = result.getData().getOrderList();
                        listData.addAll(listData2);
                    } else {
                        listData.clear();
                        listData = result.getData().getOrderList();
                    }
                    setData();
                } else if (result.getCode() == -1003) {
                    onRequestFailed();
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    onRequestFailed();
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 20:{
                hideProgressDialog();
                Result result = (Result)event.getResult();
                Log.d(TAG, "取消订单接口返回----------" + result.toString());
                if (result.getCode() == 0) {
                    Toast.makeText(getActivity(), "取消订单成功", Toast.LENGTH_SHORT).show();
                    // After a successful cancel the list is reloaded from page 1, so the cancelled
                    // order drops out and setData recomputes the pull-load state.
                    pageIndex = 1;
                    isLoadMore = false;
                    loadData();
                }else if (result.getCode()==-1003){ //未登录跳转到登陆界面
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        // Transport failures mirror the error branches of the success handler: a list failure
        // rolls back the page and stops the indicators, while a cancel failure only shows the
        // message.
        switch (event.getRequestFlag()){
            case 17: {
                hideProgressDialog();
                onRequestFailed();
                Toast.makeText(getActivity(), event.getErrorMsg(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 20: {
                hideProgressDialog();
                Toast.makeText(getActivity(), event.getErrorMsg(), Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }

    private void setData() {
        // A pull-up keeps the current adapter and only notifies it, so the footer and pull-load
        // setting chosen for the first page stay as they were.
        if (isLoadMore) {
            mAdapter.notifyDataSetChanged();
        } else {
            if (listData.size() > 0) {
                mtip.setVisibility(View.GONE);
                mListview.setVisibility(View.VISIBLE);
                // A first page with fewer than 5 orders is taken as the whole list, so 3 orders
                // hide the footer and turn pull-load off; 5 or more turn pull-load back on.
                if (listData.size()<5){
                    mListview.removeFooterView();
                    mListview.setPullLoadEnable(false);
                } else {
                    mListview.setPullLoadEnable(true);
                }
                // A new adapter is built for every first-page reply, and the cancel callback is
                // attached to each one, so a row's cancel action reaches cancelOrder with that
                // order's number.
                mAdapter = new OrderUnpayFragmentAdapter(getActivity(), listData);

                mAdapter.setCancelOrderListener(new OrderUnpayFragmentAdapter.CancelOrderListener() {
                    @Override
                    public void callBackByInterface(String order_sn) {
                        cancelOrder(order_sn);
                    }
                });
                mListview.setAdapter(mAdapter);
            } else {
                mtip.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.GONE);
            }
        }
        // Ends the header and footer loading animations after a code-0 list reply.
        onLoad();
    }

    /**
     * Runs on every non-success list reply. Rolling back means that a failed pull-up from page 2
     * to page 3 leaves pageIndex at 2, so the next pull-up asks for page 3 again.
     */
    private void onRequestFailed() {
        if (isLoadMore) {
            pageIndex = pageIndex - 1;
        }
        onLoad();
    }

    /**
     * Sends request 20 with the token, the order number and the action cancel; the reply handler
     * reloads page 1 on success.
     */
    private void  cancelOrder(String order_sn){
        showProgressDialog("正在取消订单，请稍后...");
        CancelOrder param = new CancelOrder();
        param.setToken(sp.getString("token", ""));
        param.setOrderSn(order_sn);
        param.setAction("cancel");
        Log.d(TAG, "取消订单传递body----------" + param.toString());
        RequestParam body = new RequestParam(20,param);
        startZalvitixService(body);
    }

    /**
     * Pull-down restarts at page 1 in replace mode.
     */
    @Override
    public void onRefresh() {
        pageIndex=1;
        isLoadMore =false;
        loadData();
    }

    /**
     * Pull-up asks for the next page in append mode; onRequestFailed undoes the increment if the
     * request fails.
     */
    @Override
    public void onLoadMore() {
        pageIndex=pageIndex+1;
        isLoadMore =true;
        loadData();
    }

    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
    }

    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long arg3) {

        }
    };

    /**
     * Reloads page 1 whenever a broadcast with action callBack arrives, the same reset a
     * successful cancel performs.
     */
    private BroadcastReceiver mCancelOrderBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("callBack")){
                pageIndex=1;
                isLoadMore=false;
                loadData();
                Log.d(TAG, "执行了取消订单广播接收----------" );
            }
        }
    };

    /**
     * Performs the same page-1 reload for broadcasts with action callBack3.
     */
    private  BroadcastReceiver mRefreshOrderBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent){
            if (intent.getAction().equals("callBack3")){
                pageIndex = 1;
                isLoadMore = false;
                loadData();
                Log.d(TAG, "执行了刷新订单广播接收----------");
            }
        }
    };

    /**
     * Called from initView, so each view creation registers this receiver once, and onDestroyView
     * removes it.
     */
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("callBack");
        //注册广播
        getActivity().registerReceiver(mCancelOrderBroadcastReceiver, myIntentFilter);
    }

    public void registerBoradcastReceiver2(){

        IntentFilter refreshIntentFilter = new IntentFilter();
        refreshIntentFilter.addAction("callBack3");
        getActivity().registerReceiver(mRefreshOrderBroadcastReceiver, refreshIntentFilter);

    }


    /**
     * Both receivers are removed from the same activity they were registered on, pairing each
     * registration made in initView with one removal.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mCancelOrderBroadcastReceiver);
        getActivity().unregisterReceiver(mRefreshOrderBroadcastReceiver);
    }
}
