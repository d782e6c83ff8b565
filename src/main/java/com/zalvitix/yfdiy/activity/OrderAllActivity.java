/*
 * Shows the user's orders of every status as a paged list with pull-to-refresh and load-more, and
 * lets a row cancel an order. loadData sends a page request under flag 30 with an empty status,
 * and the EventBus success handler passes the reply to setData. setData either replaces the list
 * (refresh) or appends to it (load-more), and the shared page and isRefresh fields tell the two
 * apart. A cancel goes out under flag 20 and, on success, reloads page 1. Three broadcast
 * receivers, registered in initView and unregistered in onDestroy, either reload at once or mark a
 * reload for the next onResume.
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
import com.zalvitix.yfdiy.adapter.OrderAllFragmentAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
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

/**
 * 全部页面的Activity
 */

public class OrderAllActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "OrderAllActivity";
    private SharedPreferencesUtil sp;

    private LinearLayout mtip;

    private ListView mListView;
    private OrderAllFragmentAdapter mAdapter;


    /**
     * Page sent by the next loadData. A refresh resets it to 1 and load-more adds 1 before the
     * request, and a failed load-more takes that 1 back off.
     */
    private int page = 1;
    /**
     * Copied from each successful response and used only to decide whether load-more stays
     * enabled.
     */
    private int current_page = 1;
    private int total_page = 1;

    /**
     * True while the request in flight is a refresh (page 1, replace the list) and false for
     * load-more (append). Every reply handler reads it, so it must be set before loadData is
     * called.
     */
    private boolean isRefresh = true;

    /**
     * Latest page as parsed from the server; each successful list reply replaces it.
     */
    private OrderListEntry listData = new OrderListEntry();
    /**
     * Rows shown by the list. On refresh it is pointed at the first page's own list, and load-more
     * appends later pages into it.
     */
    private List<OrderListEntry.OrderList> listData2 = new ArrayList<>();

    private PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Lets onResume skip its reload on the first resume, since onCreate has already requested page
     * 1.
     */
    private boolean isFirstIn = true;

    /**
     * Set by the surplus_refresh broadcast; onResume clears it and reloads page 1.
     */
    private boolean isSurplusRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_all_fragment);
        initView();
        // Requests page 1 while isRefresh still has its initial true, so the reply replaces the
        // list.
        loadData();
        Constants.activities9.add(this);
    }

    private void initView() {
        sp = new SharedPreferencesUtil(OrderAllActivity.this);
        mtip = (LinearLayout) findViewById(R.id.tipText);

        findViewById(R.id.back).setOnClickListener(this);

        registerBoradcastReceiver();
        registerBoradcastReceiver2();
        registerBoradcastReceiver3();

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        mListView = (ListView)findViewById(R.id.test_list_view);
        // Starts the refresh header 150 ms after setup instead of in the middle of onCreate.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, and setData then replaces the list.
                isRefresh = true;
                page = 1;
                loadData();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: from page 2 a load-more requests 3; if that fails, page returns to 2
                // and the next load-more asks for 3 again.
                isRefresh = false;
                page = page + 1 ;
                loadData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    /**
     * Builds the list query from the stored token (an empty string if none is saved), the current
     * page and an empty status, where the sibling screens send a status value. It goes through the
     * service under flag 30, which routes the reply to the handlers below.
     */
    private void loadData() {
        GetOrderList getOrderList = new GetOrderList();
        getOrderList.setToken(sp.getString("token", ""));
        getOrderList.setPage(page);
        getOrderList.setStatus("");

        Log.d(TAG, "获取全部订单传递body----------"+getOrderList.toString());
        RequestParam requestParam = new RequestParam(30,getOrderList);
        startZalvitixService(requestParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent successEvent) {
        // Each reply carries the flag it was sent with. Only 30 (order list) and 20 (cancel) are
        // handled here, and events with other flags are ignored.
        int updateFlag = successEvent.getRequestFlag();
        switch (updateFlag){
            case 30:
                hideProgressDialog();
                Result result = successEvent.getResult();
                Log.d(TAG, "获取已付款信息接口返回----------"+result.toString());
                if(result.getCode() == 0){
                    // The cast assumes that a flag-30 success carries an OrderListEntry.
                    listData = (OrderListEntry) result.getData();
                    setData();
                }else {
                    // A rejected reply must still end the refresh or load-more animation, and a
                    // load-more steps page back so the same page can be retried.
                    if(isRefresh){
                        ptrClassicFrameLayout.refreshComplete();
                    }else {
                        page = page - 1;
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    // Code -1003 also opens LoginActivity after the message. Any other nonzero
                    // code does not.
                    if(result.getCode() == -1003){
                        Toast.makeText(this,result.getMessage(),Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(this,result.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 20:
                hideProgressDialog();
                Result result2 = successEvent.getResult();
                Log.d(TAG, "取消订单接口返回----------"+result2.toString());
                // After a successful cancel the whole list is reloaded from page 1, so the order's
                // new state comes from the server and the row is not patched locally.
                if(result2.getCode() == 0){
                    Toast.makeText(this,"取消订单成功",Toast.LENGTH_SHORT).show();
                    isRefresh = true;
                    page = 1;
                    loadData();
                }else {
                    // The message is shown for any nonzero code, and -1003 also opens
                    // LoginActivity. No list animation is ended here because a cancel does not
                    // start a refresh or load-more.
                    if(result2.getCode() == -1003){
                        Toast.makeText(this,result2.getMessage(),Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(this,result2.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent failureEvent){
        int updateFlag = failureEvent.getRequestFlag();
        switch (updateFlag){
            // A failed cancel only hides the progress dialog and shows the error; the list stays
            // as it was.
            case 20:
                hideProgressDialog();
                Toast.makeText(this,failureEvent.getErrorMsg(),Toast.LENGTH_SHORT).show();
                break;
            case 30:
                hideProgressDialog();
                Toast.makeText(this,failureEvent.getErrorMsg(),Toast.LENGTH_SHORT).show();
                // Same rollback as for a nonzero list code: end the matching animation and undo
                // the page step of a failed load-more.
                if(isRefresh){
                    ptrClassicFrameLayout.refreshComplete();
                }else {
                    page = page - 1;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                break;
        }
    }

    /**
     * Merges a successful page into the view according to isRefresh, then updates the load-more
     * switch and the empty tip.
     */
    private void setData(){
        if(isRefresh){
            ptrClassicFrameLayout.refreshComplete();
            // Clearing before reassigning empties the previous list object that the old adapter
            // was given. A new adapter is then built on the new page's list, and its cancel
            // callback is wired to cancelOrder.
            listData2.clear();
            listData2 = listData.getOrderList();
            mAdapter = new OrderAllFragmentAdapter(OrderAllActivity.this,listData2);
            mAdapter.setCancelOrderListener(new OrderAllFragmentAdapter.CancelOrderListener() {
                @Override
                public void callBackByInterface(String orderSn) {//通过接口回调，取消订单
                    cancelOrder(orderSn);
                }
            });
            mListView.setAdapter(mAdapter);
        }else {
            ptrClassicFrameLayout.loadMoreComplete(true);
            // Appends the new page's rows to listData2, the list passed to the adapter at the last
            // refresh, then notifies that adapter.
            for (int i = 0; i<listData.getOrderList().size(); i++){
                listData2.add(listData.getOrderList().get(i));
            }
            mAdapter.notifyDataSetChanged();
        }

        current_page = listData.getCurrent_page();
        total_page = listData.getTotal_page();

        // Example: current 2 of total 3 keeps load-more on, and 3 of 3 turns it off. A total of 0
        // with current 1 also turns it off.
        if(current_page >= total_page){
            ptrClassicFrameLayout.setLoadMoreEnable(false);
        }else {
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        }

        // With no rows the tip replaces the pull-to-refresh frame, so the list can't be pulled
        // until a broadcast or onResume reload brings rows back.
        if(listData2.size()>0){
            mtip.setVisibility(View.GONE);
            ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        }else {
            mtip.setVisibility(View.VISIBLE);
            ptrClassicFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the adapter's cancel callback. The progress dialog it shows is hidden by the
     * flag-20 success or failure handler. It sends the token, the order number and the action
     * "cancel".
     */
    private void cancelOrder(String orderSn){
        showProgressDialog("正在取消订单，请稍后...");
        CancelOrder cancelOrder = new CancelOrder();
        cancelOrder.setToken(sp.getString("token", ""));
        cancelOrder.setOrderSn(orderSn);
        cancelOrder.setAction("cancel");
        Log.d(TAG, "取消订单传递body----------"+cancelOrder.toString());
        RequestParam requestParam = new RequestParam(20,cancelOrder);
        startZalvitixService(requestParam);
    }

    /**
     * Reloads page 1 at once when the callBack action arrives.
     */
    private BroadcastReceiver mCancelOrderBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("callBack")) {
                isRefresh = true;
                page = 1;
                loadData();
                Log.d(TAG, "执行了取消订单广播接收----------");
            }
        }
    };

    /**
     * Reloads page 1 at once when the callBack3 action arrives.
     */
    private BroadcastReceiver mRefreshOrderBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("callBack3")) {
                isRefresh = true;
                page = 1;
                loadData();
                Log.d(TAG, "执行了刷新订单广播接收----------");
            }
        }
    };

    /**
     * Defers the reload by only setting a mark. onResume performs the reload when this screen
     * comes back to the foreground.
     */
    private BroadcastReceiver mRefreshSurplusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("surplus_refresh")) {
                isSurplusRefresh = true;
                Log.d(TAG, "执行了surplus_refresh广播接收----------");
            }
        }
    };

    /**
     * Called from initView on each onCreate and paired with an unregisterReceiver in onDestroy.
     * All three receivers must stay paired, because unregistering a receiver that was never
     * registered throws.
     */
    public void registerBoradcastReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("callBack");
        registerReceiver(mCancelOrderBroadcastReceiver,intentFilter);
    }

    public void registerBoradcastReceiver2(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("callBack3");
        registerReceiver(mRefreshOrderBroadcastReceiver,intentFilter);
    }

    public void registerBoradcastReceiver3(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("surplus_refresh");
        registerReceiver(mRefreshSurplusBroadcastReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mCancelOrderBroadcastReceiver);
        unregisterReceiver(mRefreshOrderBroadcastReceiver);
        unregisterReceiver(mRefreshSurplusBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has already loaded, so it only clears
        // isFirstIn. Later resumes reload page 1 only if surplus_refresh arrived in the meantime.
        if(!isFirstIn){
            if(isSurplusRefresh){
                isSurplusRefresh = false;
                isRefresh = true;
                page = 1;
                loadData();
            }
        }else {
            isFirstIn = false;
        }
    }
}
