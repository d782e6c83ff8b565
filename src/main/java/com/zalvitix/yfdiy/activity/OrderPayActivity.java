/*
 * Shows the user's paid orders as a paged list with pull-to-refresh and load-more. loadData asks
 * for the current page with status ORDER_PAY under request flag 16, and the EventBus handlers act
 * only on flag-16 replies. A success goes to setData, which replaces the rows on a refresh or
 * appends them on load-more according to isRefresh. A failure or nonzero code ends the running
 * animation and, for load-more, steps page back by one. This screen sends no cancel request and
 * registers no broadcast receivers.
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
import com.zalvitix.yfdiy.adapter.OrderPayFragmentAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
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
 * 已付款页面的Activity
 */

public class OrderPayActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "OrderPayActivity";
    private SharedPreferencesUtil sp;

    private LinearLayout mtip;

    private ListView mListView;
    private OrderPayFragmentAdapter mAdapter;

    /**
     * Page for the next request: a refresh sets it to 1, a load-more adds 1 first, and a failed
     * load-more subtracts it again.
     */
    private int page = 1;
    private int current_page = 1;
    private int total_page = 1;

    /**
     * Chooses replace (true) or append (false) in setData, and decides which animation the error
     * paths end.
     */
    private boolean isRefresh = true;

    private OrderListEntry listData = new OrderListEntry();
    /**
     * Rows given to the adapter. A refresh reassigns it to the first page's list, and load-more
     * extends it.
     */
    private List<OrderListEntry.OrderList> listData2 = new ArrayList<>();

    private PtrClassicFrameLayout ptrClassicFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_fragment);
        initView();
        loadData();
        Constants.activities9.add(this);
    }

    private void initView() {
        sp = new SharedPreferencesUtil(OrderPayActivity.this);
        mtip = (LinearLayout) findViewById(R.id.tipText);

        findViewById(R.id.back).setOnClickListener(this);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        mListView = (ListView)findViewById(R.id.test_list_view);
        // Starts the refresh header 150 ms after the views are set up.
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
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: from page 1 a load-more asks for 2; if it fails, page drops back to 1.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * The query uses the saved token (an empty string if none) and status ORDER_PAY. Flag 16
     * routes the reply back to this activity's handlers.
     */
    private void loadData() {
        GetOrderList getOrderList = new GetOrderList();
        getOrderList.setToken(sp.getString("token", ""));
        getOrderList.setPage(page);
        getOrderList.setStatus("ORDER_PAY");

        Log.d(TAG, "获取已付款订单传递body----------"+getOrderList.toString());
        RequestParam requestParam = new RequestParam(16,getOrderList);
        startZalvitixService(requestParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent successEvent) {
        int updateFlag = successEvent.getRequestFlag();
        switch (updateFlag){
            // Other flags are ignored, so replies meant for other screens pass through.
            case 16:
                hideProgressDialog();
                Result result = successEvent.getResult();
                Log.d(TAG, "获取已付款信息接口返回----------"+result.toString());
                if(result.getCode() == 0){
                    listData = (OrderListEntry) result.getData();
                    setData();
                }else {
                    // Code -1003 shows the message and opens LoginActivity, and any other nonzero
                    // code only shows the message. Either way the animation is ended afterwards.
                    if(result.getCode() == -1003){
                        Toast.makeText(this,result.getMessage(),Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(this,result.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    if(isRefresh){
                        ptrClassicFrameLayout.refreshComplete();
                    }else {
                        page = page - 1;
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent failureEvent){
        int updateFlag = failureEvent.getRequestFlag();
        switch (updateFlag){
            // A transport failure is handled like a nonzero code: end the animation and undo the
            // page step of a load-more.
            case 16:
                hideProgressDialog();
                Toast.makeText(this,failureEvent.getErrorMsg(),Toast.LENGTH_SHORT).show();
                if(isRefresh){
                    ptrClassicFrameLayout.refreshComplete();
                }else {
                    page = page - 1;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                break;
        }
    }

    private void setData(){
        if(isRefresh){
            ptrClassicFrameLayout.refreshComplete();
            // Clears the old list object before pointing listData2 at the new page's list and
            // building a new adapter on it.
            listData2.clear();
            listData2 = listData.getOrderList();
            mAdapter = new OrderPayFragmentAdapter(OrderPayActivity.this,listData2);
            mListView.setAdapter(mAdapter);
        }else {
            ptrClassicFrameLayout.loadMoreComplete(true);
            // Load-more appends the page's rows and notifies the adapter built at the last
            // refresh.
            for (int i = 0; i<listData.getOrderList().size(); i++){
                listData2.add(listData.getOrderList().get(i));
            }
            mAdapter.notifyDataSetChanged();
        }

        current_page = listData.getCurrent_page();
        total_page = listData.getTotal_page();

        // Load-more stays on only while current_page < total_page: page 1 of 2 enables it, and
        // page 2 of 2 disables it.
        if(current_page >= total_page){
            ptrClassicFrameLayout.setLoadMoreEnable(false);
        }else {
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        }

        // An empty list shows the tip and hides the whole refresh frame.
        if(listData2.size()>0){
            mtip.setVisibility(View.GONE);
            ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        }else {
            mtip.setVisibility(View.VISIBLE);
            ptrClassicFrameLayout.setVisibility(View.GONE);
        }
    }
}
