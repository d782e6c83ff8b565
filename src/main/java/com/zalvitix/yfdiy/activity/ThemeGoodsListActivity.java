/*
 * Shows a pull-to-refresh, load-more grid of goods for one theme and opens a goods detail page
 * when an item is tapped. Both the refresh and load-more handlers set isRefresh and page and then
 * call loadData, which sends request 166 with the page, theme id and token. The EventBus callbacks
 * handle only flag 166: on success setData either replaces or appends the list and enables
 * load-more while the returned page is below total_page. On failure the same refresh/load-more
 * split finishes the spinner and rolls back the page.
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
import com.zalvitix.yfdiy.entry.GetThemeGoods;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专题列表页面
 *
 */
public class ThemeGoodsListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GoodsListActivity";
    private GridViewWithHeaderAndFooter mGridView;
    private GoodsListChooseAdapter mAdapter;
    private GoodsSelectMode goodsSelectMode;
    private TextView mName;
    private CateGoryGoods listData = new CateGoryGoods();
    private List<CateGoryGoods.Goods_list> listData2 = new ArrayList<CateGoryGoods.Goods_list>();
    private SharedPreferencesUtil sp;
    private int page = 1;
    private int current_page = 1;//当前页数
    private int total_page = 1;//总页数
    private String name;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private boolean isRefresh = true;//是否刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme_goods_list);
        Intent intent = getIntent();
        // The caller must supply a GoodsSelectMode extra, whose id is sent as the theme id on
        // every request.
        goodsSelectMode = (GoodsSelectMode) intent.getExtras().getSerializable("GoodsSelectMode");
        name = intent.getExtras().getString("GoodsName");
        Constants.activities4.add(this);
        Constants.activities.add(this);

        initView();
    }

    private void initView() {
        sp = new SharedPreferencesUtil(this);
        findViewById(R.id.back).setOnClickListener(this);
        mName = (TextView) findViewById(R.id.tv_title);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_grid_view_frame);
        mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.test_grid_view);
        mName.setText(name);

        // The first load runs through onRefreshBegin, triggered 150 ms after layout, so it always
        // starts with page 1 and isRefresh true.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // isRefresh tells the callbacks whether to replace or append. Load-more is
                // re-enabled because a previous last-page response may have turned it off.
                isRefresh = true;
                page = 1;
                ptrClassicFrameLayout.setLoadMoreEnable(true);
                loadData();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                // The page number is advanced before the request is sent; a failure takes it back.
                page += 1;
                loadData();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ThemeGoodsListActivity.this, GoodsDetailActivity.class);
                GoodsSelectMode goodsSelectMode = new GoodsSelectMode();
                // The position indexes listData2, the same list the adapter displays, both after a
                // refresh and after appends.
                goodsSelectMode.setGoods_sn(listData2.get(position).getGoods_no());
                goodsSelectMode.setStyle_id(listData2.get(position).getStyle_id());
                goodsSelectMode.setGoods_pic(listData2.get(position).getPic_url());
                intent.putExtra("GoodsSelectMode", goodsSelectMode);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        GetThemeGoods param = new GetThemeGoods();
        param.setPage(page);
        param.setTheme_id(goodsSelectMode.getId());
        // A token is sent only when "isLogin" is true and the stored token is non-empty; otherwise
        // an empty token is sent.
        if (!sp.getBoolean("isLogin", false)||TextUtils.isEmpty(sp.getString("token",""))) {
            param.setToken("");
        }else {
            param.setToken(sp.getString("token"));
        }
        Log.d(TAG, "获取主题分类商品列表接口传递参数="+param.toString());
        startZalvitixService(new RequestParam(166, param));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
       // Other requests post events on the same bus, so only flag 166 is handled here.
       if (event.getRequestFlag() == 166) {
           Result result = event.getResult();
           hideProgressDialog();
           if (result.getCode() == 0) {
               listData = (CateGoryGoods) result.getData();
               Log.d(TAG, "获取主题分类商品列表接口返回"+listData.toString());
               setData();
           } else if (result.getCode() == -1003) {
               if (isRefresh) {
                   ptrClassicFrameLayout.refreshComplete();
               } else {
                   // This undoes the increment done in loadMore, e.g. a failed request for page 3
                   // sets page back to 2, so the next load-more asks for page 3 again.
                   page--;
                   ptrClassicFrameLayout.loadMoreComplete(true);
               }
               showShortToast(result.getMessage());
               startActivity(new Intent(this, LoginActivity.class));
           } else {
               showShortToast(result.getMessage());
               if (isRefresh) {
                   ptrClassicFrameLayout.refreshComplete();
               } else {
                   page--;
                   ptrClassicFrameLayout.loadMoreComplete(true);
               }

           }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        if (event.getRequestFlag() == 166) {
            hideProgressDialog();
            if (isRefresh) {
                ptrClassicFrameLayout.refreshComplete();
            } else {
                page--;
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
            showShortToast("获取主题分类商品列表失败：" + event.getErrorMsg());
        }
    }

    /**
     * On refresh, clear() empties the list object held by the previous adapter, then listData2
     * takes the response list and a new adapter wraps it. On load-more, items are appended to that
     * same list and the adapter is notified.
     */
    private void setData() {
        if (isRefresh) {
            ptrClassicFrameLayout.refreshComplete();
            listData2.clear();
            listData2 = listData.getGoods_list();
            mAdapter = new GoodsListChooseAdapter(this, listData2);
            mGridView.setAdapter(mAdapter);
        } else {
            ptrClassicFrameLayout.loadMoreComplete(true);
            for (int i = 0; i < listData.getGoods_list().size(); i++) {
                listData2.add(listData.getGoods_list().get(i));
            }
            mAdapter.notifyDataSetChanged();
        }
        current_page = listData.getPage();
        total_page = listData.getTotal_page();
        // The returned page, not the local page counter, decides this. For example, page 2 of 2
        // disables load-more and page 1 of 3 enables it; a total of 0 also disables it.
        if (current_page >= total_page) {
            ptrClassicFrameLayout.setLoadMoreEnable(false);
        } else {
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so the other ids fall through
        // with no effect.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
