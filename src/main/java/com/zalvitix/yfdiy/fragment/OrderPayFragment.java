/*
 * Shows the user's orders with status WAIT_SELLER_SEND_GOODS as a paged list with pull-to-refresh
 * and pull-to-load-more. loadData sends a request tagged with flag 16 and the current pageIndex;
 * the reply arrives later through EventBus handlers run on the main thread, which act only on flag
 * 16. isLoadMore, set by onRefresh or onLoadMore just before loadData, tells the handler whether
 * to replace or append to listData and tells setData whether to rebuild or only notify the
 * adapter. Success and failure both end by stopping the list's indicators.
 */
package com.zalvitix.yfdiy.fragment;

import android.content.Intent;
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
import com.zalvitix.yfdiy.adapter.OrderPayFragmentAdapter;
import com.zalvitix.yfdiy.base.BaseFragment;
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

public class OrderPayFragment extends BaseFragment implements XListView.IXListViewListener {

    private static final String TAG = "OrderPayFragment";
    private LinearLayout mtip;//已付款提示
    private int pageIndex = 1;//页码
    private boolean isLoadMore = false;//是否加载更多
    private XListView mListview;
    private OrderPayFragmentAdapter mAdapter;
    /**
     * Rows currently shown; replaced by a first page or refresh, appended to in place by
     * load-more.
     */
    private List<OrderListEntry.OrderList> listData = new ArrayList<>();//订单列表
    private List<OrderListEntry.OrderList> listData2 = new ArrayList<>();//订单列表
    private SharedPreferencesUtil sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first page is requested as soon as the view exists; pageIndex and isLoadMore still
        // hold 1 and false, so the reply is handled as a fresh list.
        View view = inflater.inflate(R.layout.order_pay_fragment, null);
        initView(view);
        showProgressDialog("正在获取已付款订单信息...");
        loadData();
        return view;
    }

    private void initView(View view) {
        sp = new SharedPreferencesUtil(getActivity());
        mListview = (XListView) view.findViewById(R.id.xListView);
        mListview.setXListViewListener(this);
        mListview.setOnItemClickListener(ListItemClickListener);
        mListview.setPullLoadEnable(true);//支持加载更多
        mListview.setPullRefreshEnable(true);//支持下拉刷新
        mtip = (LinearLayout) view.findViewById(R.id.tipText);
    }

    //获取已付款订单信息
    private void loadData() {
        GetOrderList info = new GetOrderList();
        // The stored token goes with every request, or an empty string if none is stored.
        info.setToken(sp.getString("token", ""));
        info.setPage(pageIndex);
        info.setStatus("WAIT_SELLER_SEND_GOODS");
        Log.d(TAG, "获取已付款订单传递body----------" + info.toString());
        RequestParam requestParam = new RequestParam(16, info);
        startZalvitixService(requestParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        hideProgressDialog();
        switch (event.getRequestFlag()) {
            case 16://已付款
                Result<OrderListEntry> result = event.getResult();
                Log.d(TAG, "获取已付款信息接口返回----------" + result.toString());
                // Code 0 is success; -1003 takes the error path and also opens LoginActivity.
                if (result.getCode() == 0) {//初始化订单列表
                    if (isLoadMore) {
                        listData2=result.getData().getOrderList();
                        listData.addAll(listData2);
                    } else {
                        listData.clear();
                        listData = result.getData().getOrderList();
                    }
                    setData();
                }else if (result.getCode() == -1003){
                    onRequestFailed();
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                } else {
                    onRequestFailed();
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Transport-level failure for this request: dismisses the dialog, rolls back the page and
     * shows the error text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
            case 16:
                hideProgressDialog();
                onRequestFailed();
                Toast.makeText(getActivity(), event.getErrorMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void setData() {
        // Load-more rows were already appended to listData, so the existing adapter is only
        // notified; the other branches rebuild the view.
        if (isLoadMore) {
            mAdapter.notifyDataSetChanged();
        } else if (listData.size() > 0){
            mtip.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            // A first page under 5 rows is treated as the whole list, so the footer goes and
            // load-more is switched off; 3 rows disables it, 5 keeps it.
            if(listData.size() <5){//数量小于5时
                mListview.removeFooterView();
                mListview.setPullLoadEnable(false);//不支持加载更多，去除footer
            } else {
                mListview.setPullLoadEnable(true);
            }
            mAdapter = new OrderPayFragmentAdapter(getActivity(), listData);
            mListview.setAdapter(mAdapter);
        } else {
            mtip.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
        }
        // Runs on every path so neither the refresh nor the load-more indicator keeps spinning.
        onLoad();
    }

    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {


        }
    };


    @Override
    public void onRefresh() {
        // Restarts from page 1 and makes the next reply replace the list.
        pageIndex = 1;
        isLoadMore = false;
        loadData();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        isLoadMore = true;
        loadData();
    }

    private void onRequestFailed() {
        // A failed load-more undoes the increment so the next pull asks for the same page: page 2
        // fails, pageIndex drops back to 1, and the next onLoadMore requests 2 again. A failed
        // refresh leaves pageIndex at 1.
        if (isLoadMore) {
            pageIndex--;
        }
        onLoad();
    }

    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
    }

}
