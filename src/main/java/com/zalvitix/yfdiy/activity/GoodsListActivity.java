/*
 * Shows a paged grid of the goods in one category, requested through the shared service with
 * request flag 132 and answered on the main thread by the two @Subscribe callbacks. A
 * pull-to-refresh resets to page 1 and replaces the list, while load-more increments the page and
 * appends. Both routes go through loadData, and a success goes on to setData, which uses isRefresh
 * to choose between replacing and appending. On an error code or a network failure, a load-more
 * rolls page back by one so the next attempt asks for the same page. Tapping a cell opens the
 * detail screen for that item.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.GoodsListChooseAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.entry.CateGoryGoods;
import com.zalvitix.yfdiy.entry.GetCateGoryGoods;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsListActivity extends BaseActivity  implements View.OnClickListener {

    private static final String TAG = "GoodsListActivity";
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private GridViewWithHeaderAndFooter mGridView;
    private GoodsListChooseAdapter mAdapter;
    private GoodsSelectMode goodsSelectMode;
    private String name;
    /**
     * Holds the most recent page returned by the server and is overwritten on every successful
     * response.
     */
    private CateGoryGoods listData=new CateGoryGoods();
    /**
     * The list the adapter renders and the click handler indexes; after a refresh it is the
     * response's own goods list rather than a copy.
     */
    private List<CateGoryGoods.Goods_list> listData2=new ArrayList<>();
    private TextView mName;
    /**
     * Page number to request next; current_page and total_page below come from the server's reply
     * instead.
     */
    private int page=1;
    private int current_page=1;
    private int total_page=1;
    /**
     * Tells the shared callbacks whether the request in flight was a refresh or a load-more, so it
     * must be set before every loadData call.
     */
    private boolean isRefresh=true;
    private SharedPreferencesUtil sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        Intent intent = getIntent();
        // Both "GoodsSelectMode" and "GoodsName" extras are required; if the intent carries no
        // extras at all, getExtras() returns null and this line throws.
        goodsSelectMode = (GoodsSelectMode) intent.getExtras().getSerializable("GoodsSelectMode");
        name=intent.getExtras().getString("GoodsName");

        Constants.activities4.add(this);
        Constants.activities.add(this);
        initView();
    }


    private void initView() {
        sp= new SharedPreferencesUtil(GoodsListActivity.this);
        findViewById(R.id.back).setOnClickListener(this);
        mName = (TextView)findViewById(R.id.tv_title);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_grid_view_frame);
        mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.test_grid_view);
        mName.setText(name);
        // The first load happens through a delayed autoRefresh, which runs onRefreshBegin below
        // instead of calling loadData directly; the handler is already attached when the post
        // fires because it is set later in this same method.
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
                page=1;
                // Re-enables load-more because reaching the last page earlier may have switched it
                // off.
                ptrClassicFrameLayout.setLoadMoreEnable(true);
                loadData();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh=false;
                // The page is advanced before the request; the callbacks undo this if the request
                // fails.
                page++;
                loadData();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(GoodsListActivity.this,GoodsDetailActivity.class);
                GoodsSelectMode goodsSelectMode=new GoodsSelectMode();
                // Reads the tapped item from listData2 by position, which is the same list the
                // adapter was given.
                goodsSelectMode.setGoods_sn(listData2.get(position).getGoods_no());
                goodsSelectMode.setStyle_id(listData2.get(position).getStyle_id());
                goodsSelectMode.setGoods_pic(listData2.get(position).getPic_url());
                intent.putExtra("GoodsSelectMode",goodsSelectMode);
                startActivity(intent);
            }
        });
    }

    /**
     * 列表获取商品子类接口
     */
    private void loadData() {
        GetCateGoryGoods goods=new GetCateGoryGoods();
        goods.setId(goodsSelectMode.getId());
        goods.setPage(page);
        // A token is sent only when the login flag is true and a non-empty token is stored; in
        // every other case an empty string is sent.
        if(sp.getBoolean("isLogin",false) && !TextUtils.isEmpty(sp.getString("token",""))){
            goods.setToken(sp.getString("token"));
        }else {
            goods.setToken("");
        }
        Log.d(TAG, "获取商品子类列表接口传递参数="+goods.toString());
        // Flag 132 links this request to the callbacks below, which ignore events with any other
        // flag.
        startZalvitixService(new RequestParam(132,goods));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // 处理网络正确时处理事件
        if(event.getRequestFlag() == 132){
            Result result = event.getResult();
            hideProgressDialog();
            if (result.getCode() == 0) {
                // The cast relies on the data for flag 132 being a CateGoryGoods.
                listData = (CateGoryGoods) result.getData();
                Log.d(TAG, "获取商品子类列表接口返回"+ listData.toString());
                setData();
            }  else if(result.getCode() == -1003){
                if(isRefresh){
                    ptrClassicFrameLayout.refreshComplete();
                }else {
                    // Example: a load-more that moved page from 2 to 3 and failed sets it back to
                    // 2, so the next load-more requests page 3 again.
                    page--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                showShortToast(result.getMessage());
                startActivity(new Intent(GoodsListActivity.this,LoginActivity.class));

            }else {
                showShortToast(result.getMessage());
                if(isRefresh){
                    ptrClassicFrameLayout.refreshComplete();
                }else {
                    page--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        // 处理网络错误时处理事件
        if(event.getRequestFlag() == 132) {
            hideProgressDialog();
            if(isRefresh){
                ptrClassicFrameLayout.refreshComplete();
            }else {
                page--;
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
            showShortToast("获取商品子类列表失败："+event.getErrorMsg());
        }
    }

    private void setData() {
        if(isRefresh){
            ptrClassicFrameLayout.refreshComplete();
            // The old list is cleared before listData2 is pointed at the new response list, which
            // the new adapter then shows.
            listData2.clear();
            listData2=listData.getGoods_list();
            mAdapter = new GoodsListChooseAdapter(GoodsListActivity.this, listData2);
            mGridView.setAdapter(mAdapter);
        }else {
            ptrClassicFrameLayout.loadMoreComplete(true);
            // Appends each goods entry of the new page to the list the existing adapter already
            // holds, then notifies the adapter.
            for(int i=0;i<listData.getGoods_list().size();i++){
                listData2.add(listData.getGoods_list().get(i));
            }
            mAdapter.notifyDataSetChanged();
        }
        current_page=listData.getPage();
        total_page=listData.getTotal_page();
        // Example: page 2 with total_page 2 gives 2 >= 2, so load-more is disabled; page 1 of 3
        // leaves it enabled.
        if(current_page>=total_page){
            ptrClassicFrameLayout.setLoadMoreEnable(false);
        }else {
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
