/*
 * Searches goods by keyword and shows the results in a grid, with pull-to-refresh and load-more
 * paging. A search tap or a pull sets isRefresh and page to 1, and a load-more sets isRefresh to
 * false and increments page. loadData then sends request flag 172, and the EventBus callbacks read
 * isRefresh to decide whether to replace or append the shared listData2, or, on failure, to undo
 * the page increment. The server's page and total_page then decide whether load-more stays
 * enabled. On creation the activity adds itself to two shared activity lists in Constants.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.SearchGoods;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private InputMethodManager inputManager;
    private SharedPreferencesUtil sp;
    private ImageView mIvClear;
    private EditText mEtSearch;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private GoodsListChooseAdapter mAdapter;
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * Holds the most recent response page; setData copies from it into listData2.
     */
    private CateGoryGoods listData = new CateGoryGoods();
    private List<CateGoryGoods.Goods_list> listData2 = new ArrayList<>();
    /**
     * page is the page being requested; current_page and total_page come from the last successful
     * response.
     */
    private int page = 1;
    private int current_page = 1;
    private int total_page = 1;
    /**
     * Set only by a search tap, so pull-to-refresh and load-more repeat the last submitted
     * keyword.
     */
    private String searchGoodsWords;
    /**
     * True for a search tap or a pull, false for load-more; every response handler branches on it.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // Other screens can reach this activity through these lists, for example to finish it.
        Constants.activities4.add(this);
        Constants.activities.add(this);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        sp = new SharedPreferencesUtil(this);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_grid_view_frame);
        mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.test_grid_view);
        findViewById(R.id.tv_search).setOnClickListener(this);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        mEtSearch = findViewById(R.id.ed_search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("测试", s.toString());
                // The clear icon is visible only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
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
                page++;
                loadData();
            }
        });
        // position indexes listData2 directly, so the grid must be showing that list in the same
        // order.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent21 = new Intent(SearchActivity.this, GoodsDetailActivity.class);
                GoodsSelectMode goodsSelectMode = new GoodsSelectMode();
                goodsSelectMode.setGoods_sn(listData2.get(position).getGoods_no());
                goodsSelectMode.setStyle_id(listData2.get(position).getStyle_id());
                goodsSelectMode.setGoods_pic(listData2.get(position).getPic_url());
                intent21.putExtra("GoodsSelectMode", goodsSelectMode);
                startActivity(intent21);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Clears the keyword, reopens the keyboard and empties the grid, but leaves
            // searchGoodsWords as it was.
            case R.id.iv_clear:
                mEtSearch.setText("");
                inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearch, 0);
                setEmptyData();
                break;
            case R.id.tv_search:
                // A blank or whitespace-only keyword stops here with a toast, and no request is
                // sent.
                String trim = mEtSearch.getText().toString().trim();
                Log.d("测试", trim);
                if (TextUtils.isEmpty(trim)) {
                    showShortToast("请输入搜索关键字");
                    return;
                }
                inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                showProgressDialog("搜索中，请稍后...");
                searchGoodsWords = trim;
                isRefresh = true;
                page = 1;
                // Re-enabled on a new search because the previous result set may have disabled
                // load-more at its last page.
                ptrClassicFrameLayout.setLoadMoreEnable(true);
                loadData();
                break;
        }
    }

    private void loadData() {
        SearchGoods searchGoods = new SearchGoods();
        searchGoods.setKeyword(searchGoodsWords);
        searchGoods.setPage(page);
        // A token is sent only when isLogin is true and a non-empty token is stored; otherwise an
        // empty token is sent.
        if (sp.getBoolean("isLogin", false) && !TextUtils.isEmpty(sp.getString("token", ""))) {
            searchGoods.setToken(sp.getString("token"));
        } else {
            searchGoods.setToken("");
        }
        Log.d("测试", "搜索接口传递参数=" + searchGoods.toString());
        startZalvitixService(new RequestParam(172, searchGoods));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        switch (event.getRequestFlag()) {
            // Code 0 with an empty list means no results on a refresh, but only the end of the
            // list during load-more. Code -1003 opens LoginActivity, and any other code shows the
            // server message.
            case 172://搜索商品列表

                Result result_getChildCategoryGoodsList = event.getResult();
                hideProgressDialog();
                if (result_getChildCategoryGoodsList.getCode() == 0) {
                    listData = (CateGoryGoods) result_getChildCategoryGoodsList.getData();
                    Log.d("测试", "获取商品子类列表接口返回" + listData.toString());
                    if (listData.getGoods_list().size() == 0) {
                        if (isRefresh) {
                            ptrClassicFrameLayout.refreshComplete();
                            showLongToast("搜索不到内容，请更换关键字！");
                            setEmptyData();
                        } else {
                            // On load-more, an empty page keeps the items already shown and calls
                            // loadMoreComplete with false.
                            ptrClassicFrameLayout.loadMoreComplete(false);
                        }
                    } else {
                        setData();
                    }
                } else if (result_getChildCategoryGoodsList.getCode() == -1003) {
                    if (isRefresh) {
                        ptrClassicFrameLayout.refreshComplete();
                    } else {
                        // Undoes the increment from loadMore: if page 2 fails, page goes back to
                        // 1, so the next load-more asks for page 2 again.
                        page--;
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    showShortToast(result_getChildCategoryGoodsList.getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showShortToast(result_getChildCategoryGoodsList.getMessage());
                    if (isRefresh) {
                        ptrClassicFrameLayout.refreshComplete();
                    } else {
                        page--;
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
            // A transport failure rolls back in the same way as an error code: the refresh
            // completes, or the load-more rolls page back, before the error is shown.
            case 172://搜索商品列表
                hideProgressDialog();
                if (isRefresh) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    page--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                showShortToast("获取搜索列表失败：" + event.getErrorMsg());
                break;
        }

    }

    /**
     * On a refresh, listData2 is replaced by the response list and a new adapter is bound to it.
     * On load-more, the new items are appended to listData2, the list handed to the adapter on the
     * last refresh, and the adapter is notified. The page fields then set load-more: page 3 of 3
     * disables it, and page 2 of 3 enables it.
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
        if (current_page >= total_page) {
            ptrClassicFrameLayout.setLoadMoreEnable(false);
        } else {
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        }
    }

    /**
     * The adapter exists only after the first non-empty result, hence the null check; clearing
     * before any search just empties the list.
     */
    private void setEmptyData() {
        listData2.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
