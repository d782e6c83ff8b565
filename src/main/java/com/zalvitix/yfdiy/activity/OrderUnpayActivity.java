/*
 * Shows unpaid orders as a paged list with pull-to-refresh and load-more, and lets the user cancel
 * an order from a row. List requests go out tagged 17 and cancel requests tagged 20. Both replies
 * come back through the same pair of EventBus handlers, which switch on the tag. A successful
 * cancel and the "callBack" and "callBack3" broadcasts reload from page 1 at once, while
 * "surplus_refresh" only marks the list stale so onResume reloads it when the screen next returns
 * to the front. The three receivers are registered in initView and released in onDestroy.
 */
package com.zalvitix.yfdiy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.OrderUnpayFragmentAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.CancelOrder;
import com.zalvitix.yfdiy.entry.GetOrderList;
import com.zalvitix.yfdiy.entry.OrderListEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderUnpayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OrderUnpayActivity";
    private ListView mListView;
    private OrderUnpayFragmentAdapter mAdapter;
    private OrderListEntry listData = new OrderListEntry();
    private List<OrderListEntry.OrderList> listData2 = new ArrayList<>();
    private LinearLayout mtip;
    /**
     * Page sent in the next list request. A refresh, a cancel or a broadcast resets it to 1,
     * load-more raises it, and a failed load-more lowers it again.
     */
    private int page = 1;
    private int current_page = 1;
    private int total_page = 1;
    /**
     * Chooses between replacing the list with its header and appending rows with its footer, both
     * in setData and in the error paths.
     */
    private boolean isRefresh = true;
    /**
     * Lets onResume skip its first call, which follows the load already started in onCreate, so
     * only later returns to the screen are checked.
     */
    private boolean isFirstIn = true;
    /**
     * Set by the surplus_refresh broadcast and cleared by onResume when it acts on it.
     */
    private boolean isSurplusRefresh = false;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private SharedPreferencesUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_unpay_fragment);

        initView();
        // The auto refresh posted in initView also calls loadData when it fires, so page 1 is
        // requested twice on opening.
        loadData();
    }

    private void initView() {
        sp = new SharedPreferencesUtil(this);
        mtip = (LinearLayout) findViewById(R.id.tipText);
        findViewById(R.id.back).setOnClickListener(this);
        // The receiver fields are built by their initializers before onCreate runs, so they exist
        // here. Each receiver registered must also be unregistered in onDestroy.
        registerBoradcastReceiver();
        registerBoradcastReceiver2();
        registerBoradcastReceiver3();

        ptrClassicFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.test_list_view_frame);
        mListView = (ListView) findViewById(R.id.test_list_view);

        // 页面刚打开的时候自动刷新
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                page = 1;
                loadData();
            }
        });

        // 设置加载更多回调
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                // Advanced before the request; an error reply puts it back so a retry asks for the
                // same page.
                page++;
                loadData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void loadData(){
        GetOrderList getOrderList = new GetOrderList();
        getOrderList.setToken(sp.getString("token", ""));
        getOrderList.setPage(page);
        getOrderList.setStatus("ORDER_UNPAY");

        Log.d(TAG, "获取待付款订单传递body----------" + getOrderList.toString());

        // Tag 17 is how the handlers tell this reply apart from a cancel reply, which uses tag 20.
        startZalvitixService(new RequestParam(17, getOrderList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        switch (event.getRequestFlag()) {
            case 17:
                hideProgressDialog();
                Result result = event.getResult();
                Log.d(TAG, "获取待付款信息接口返回----------" + result.toString());
                // A -1003 code shows the message and opens LoginActivity without touching the
                // current list.
                if (result.getCode() == 0){
                    listData = (OrderListEntry) result.getData();
                    setData();
                }else if (result.getCode() == -1003){
                    Toast.makeText(OrderUnpayActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(OrderUnpayActivity.this, LoginActivity.class));
                }else {
                    Toast.makeText(OrderUnpayActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Only error codes end the indicator here, because setData ends it for code 0.
                // Example: page 3 fails and drops back to 2, and the footer closes.
                if (result.getCode() != 0){
                    if (isRefresh){
                        ptrClassicFrameLayout.refreshComplete();
                    }else {
                        page--;
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                }
                break;
            // Reply to a cancel sent by cancelOrder; the progress dialog that cancelOrder showed
            // is closed first.
            case 20:
                hideProgressDialog();
                Result result2 = event.getResult();
                Log.d(TAG, "取消订单接口返回----------" + result2.toString());
                // A good cancel reloads from page 1 instead of removing one row, so the list
                // matches what the server now returns.
                if (result2.getCode() == 0){
                    Toast.makeText(OrderUnpayActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                    isRefresh = true;
                    page = 1;
                    loadData();
                }else if (result2.getCode() == -1003){
                    Toast.makeText(OrderUnpayActivity.this, result2.getMessage(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(OrderUnpayActivity.this, LoginActivity.class));
                }else {
                    Toast.makeText(OrderUnpayActivity.this, result2.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
            case 17:
                hideProgressDialog();
                Toast.makeText(OrderUnpayActivity.this, event.getErrorMsg(), Toast.LENGTH_SHORT).show();
                if (isRefresh){
                    ptrClassicFrameLayout.refreshComplete();
                }else {
                    page--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                break;
            // A failed cancel only closes the dialog and shows the message, leaving the list as it
            // was.
            case 20:
                hideProgressDialog();
                Toast.makeText(OrderUnpayActivity.this, event.getErrorMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void setData() {
        if (isRefresh){
            ptrClassicFrameLayout.refreshComplete();
            listData2.clear();
            listData2 = listData.getOrderList();
            // Each refresh builds a new adapter, so the cancel listener is attached again every
            // time; load-more keeps the existing adapter and its listener.
            mAdapter = new OrderUnpayFragmentAdapter(this, listData2);
            mAdapter.setCancelOrderListener(new OrderUnpayFragmentAdapter.CancelOrderListener() {
                @Override
                public void callBackByInterface(String orderSn) {
                    cancelOrder(orderSn);
                }
            });
            mListView.setAdapter(mAdapter);
        }else {
            ptrClassicFrameLayout.loadMoreComplete(true);
            // Appends the new page's rows to the shared list and only notifies the adapter, which
            // an earlier refresh must have created.
            for (int i=0; i<listData.getOrderList().size(); i++) {
                listData2.add(listData.getOrderList().get(i));
            }

            mAdapter.notifyDataSetChanged();
        }

        current_page = listData.getCurrent_page();
        total_page = listData.getTotal_page();
        // Example: current_page 1 of total_page 4 keeps load-more on, while 4 of 4 turns it off.
        if (current_page >= total_page){
            ptrClassicFrameLayout.setLoadMoreEnable(false);
        }else {
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        }

        if (listData2.size() > 0){
            mtip.setVisibility(View.GONE);
            ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        }else {
            mtip.setVisibility(View.VISIBLE);
            ptrClassicFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the adapter's cancel callback with the row's order number. The reply arrives as
     * tag 20 in the handlers above.
     */
    private void cancelOrder(String orderSn){
        showProgressDialog("正在取消订单，请稍后...");
        CancelOrder cancelOrder = new CancelOrder();
        cancelOrder.setToken(sp.getString("token", ""));
        cancelOrder.setOrderSn(orderSn);
        cancelOrder.setAction("cancel");

        Log.d(TAG, "取消订单传递body----------" + cancelOrder.toString());

        startZalvitixService(new RequestParam(20, cancelOrder));
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // This action makes the list reload from page 1 as soon as it arrives.
        myIntentFilter.addAction("callBack");//取消订单
        //注册广播
        registerReceiver(mCancelOrderBroadcastReceiver, myIntentFilter);
    }

    public void registerBoradcastReceiver2() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("callBack3");//刷新订单
        //注册广播
        registerReceiver(mRefreshOrderBroadcastReceiver, myIntentFilter);
    }

    public void registerBoradcastReceiver3() {
        IntentFilter myIntentFilter = new IntentFilter();
        // This action defers the reload until the next onResume.
        myIntentFilter.addAction("surplus_refresh");// 下次回到页面时刷新
        //注册广播
        registerReceiver(mRefreshSurplusBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These must match the three registerReceiver calls in initView, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(mCancelOrderBroadcastReceiver);
        unregisterReceiver(mRefreshOrderBroadcastReceiver);
        unregisterReceiver(mRefreshSurplusBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the screen opens and isFirstIn turns false, another screen sends
        // surplus_refresh, and the user comes back. onResume sees the flag, clears it and loads
        // page 1 once.
        if(!isFirstIn){
            if (isSurplusRefresh){
                isSurplusRefresh = false;
                isRefresh = true;
                page = 1;
                loadData();
            }
        }else{
            isFirstIn = false;
        }

    }

    //广播接收者
    private BroadcastReceiver mRefreshSurplusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only marks the list stale, so the reload waits for onResume.
            if (action.equals("surplus_refresh")){
                isSurplusRefresh = true;
                Log.d(TAG, "执行了surplus_refresh广播接收----------");
            }
        }
    };

    //广播接收者
    private BroadcastReceiver mCancelOrderBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloads at once, whether or not the screen is in front.
            if (action.equals("callBack")){
                isRefresh = true;
                page = 1;
                loadData();
                Log.d(TAG, "执行了取消订单广播接收----------");
            }
        }
    };

    //广播接收者
    private BroadcastReceiver mRefreshOrderBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("callBack3")){
                isRefresh = true;
                page = 1;
                loadData();
                Log.d(TAG, "执行了刷新订单广播接收----------");
            }
        }
    };

}
