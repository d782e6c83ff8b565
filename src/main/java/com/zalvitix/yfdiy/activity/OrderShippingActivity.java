/*
 * Shows the signed-in user's shipped orders as a paged list with pull-to-refresh and load-more. A
 * refresh or load-more first sets isRefresh and page, then loadData sends a request tagged 29
 * through startZalvitixService. The reply comes back as an EventBus event to
 * onNetworkSuccessCallback or onNetworkFailureCallback. A good reply goes to setData, which
 * replaces or extends listData2, ends the matching indicator and turns load-more on or off from
 * the server's page counts. On an error the indicator is ended and a load-more's page increment is
 * undone.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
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
import com.zalvitix.yfdiy.adapter.OrderCancelFragmentAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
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

public class OrderShippingActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "OrderShippingActivity";
    private ListView mListView;
    private OrderCancelFragmentAdapter mAdapter;
    /**
     * Page number sent in the next request: reset to 1 by a refresh, raised by load-more, and
     * lowered again when that load fails.
     */
    private int page = 1;
    private int current_page = 1;
    private int total_page = 1;
    /**
     * True when the pending request came from a refresh, so the list is replaced and the header
     * ended. False for load-more, so rows are appended and the footer ended.
     */
    private boolean isRefresh = true;
    private LinearLayout mtip;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private SharedPreferencesUtil sp;
    private OrderListEntry listData = new OrderListEntry();
    /**
     * Rows the adapter shows. After a refresh this is the same list object that came in the reply,
     * and load-more appends to it in place.
     */
    private List<OrderListEntry.OrderList> listData2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_shipping_fragment);

        initView();
        // The auto refresh posted in initView also ends in loadData when it fires, so page 1 is
        // requested here and again about 150 ms later.
        loadData();
    }

    private void initView() {
        sp = new SharedPreferencesUtil(this);
        mtip = (LinearLayout) findViewById(R.id.tipText);
        findViewById(R.id.back).setOnClickListener(this);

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
                // Raised before the request is sent. The handlers lower it again on an error
                // reply, so the next load-more asks for the same page.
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }


    private void loadData(){
        GetOrderList getOrderList = new GetOrderList();
        getOrderList.setToken(sp.getString("token", ""));
        getOrderList.setPage(page);
        getOrderList.setStatus("ORDER_SHIPPING");

        Log.d(TAG, "获取已发货订单传递body----------" + getOrderList.toString());

        // Both callbacks switch on the 29 tag to recognise this reply; events carrying other tags
        // fall through the switch untouched.
        startZalvitixService(new RequestParam(29, getOrderList));
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        switch (event.getRequestFlag()) {
            case 29:
                hideProgressDialog();
                Result result = event.getResult();
                Log.d(TAG, "获取已发货信息接口返回----------" + result.toString());
                // A code of -1003 opens LoginActivity but leaves the current list as it is.
                if (result.getCode() == 0){
                    listData = (OrderListEntry) result.getData();
                    setData();
                }else if (result.getCode() == -1003){
                    Toast.makeText(OrderShippingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(OrderShippingActivity.this, LoginActivity.class));
                }else {
                    Toast.makeText(OrderShippingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Only error codes end the indicator here; for code 0 setData ends it. Example:
                // load-more raises page from 2 to 3, the server returns an error, the footer is
                // closed and page drops back to 2.
                if (result.getCode() != 0){
                    if (isRefresh){
                        ptrClassicFrameLayout.refreshComplete();
                    }else {
                        ptrClassicFrameLayout.loadMoreComplete(true);
                        page--;
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
            case 29:
                hideProgressDialog();
                Toast.makeText(OrderShippingActivity.this, event.getErrorMsg(), Toast.LENGTH_SHORT).show();
                if (isRefresh){
                    ptrClassicFrameLayout.refreshComplete();
                }else {
                    ptrClassicFrameLayout.loadMoreComplete(true);
                    page--;
                }
                break;
        }

    }

    private void setData() {
        if (isRefresh){
            ptrClassicFrameLayout.refreshComplete();
            listData2.clear();
            // A refresh swaps in the reply's list and binds a new adapter to it, so the old rows
            // are dropped.
            listData2 = listData.getOrderList();
            mAdapter = new OrderCancelFragmentAdapter(this, listData2);
            mListView.setAdapter(mAdapter);
        }else {
            ptrClassicFrameLayout.loadMoreComplete(true);
            // Load-more copies each new row onto the end of the shared list and only notifies the
            // existing adapter, which an earlier refresh must have created.
            for (int i=0; i<listData.getOrderList().size(); i++) {
                listData2.add(listData.getOrderList().get(i));
            }

            mAdapter.notifyDataSetChanged();
        }

        current_page = listData.getCurrent_page();
        total_page = listData.getTotal_page();
        // Example: current_page 2 of total_page 3 keeps load-more on, while 3 of 3, or a reply
        // with total_page 0, turns it off.
        if (current_page >= total_page){
            ptrClassicFrameLayout.setLoadMoreEnable(false);
        }else {
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        }

        // With no rows the tip view is shown and the whole refresh frame is hidden.
        if (listData2.size() > 0){
            mtip.setVisibility(View.GONE);
            ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        }else {
            mtip.setVisibility(View.VISIBLE);
            ptrClassicFrameLayout.setVisibility(View.GONE);
        }
    }
}
