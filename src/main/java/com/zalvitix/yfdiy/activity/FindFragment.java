/*
 * Shows a paged list of articles with pull-to-refresh and load-more, and opens a tapped article in
 * WebViewActivity. Both gestures set page and isRefresh, then initData sends request 153 through
 * startZalvitixService. Results come back on the main thread through the EventBus subscriber
 * methods, which route by request flag. setData either replaces the list after a refresh or
 * appends to it after a load-more. It then leaves load-more enabled only while the returned page
 * is below the total page count. After a failure a retry image is shown, and tapping it requests
 * the data again when the network is available.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.FindListAdapter;
import com.zalvitix.yfdiy.base.BaseFragment;
import com.zalvitix.yfdiy.entry.FindListEntry;
import com.zalvitix.yfdiy.entry.GetFindList;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends BaseFragment implements View.OnClickListener{

    private PtrClassicFrameLayout ptrClassicFrameLayout;

    private ListView mListView;

    /**
     * Latest successful response for the article list.
     */
    private FindListEntry listData = new FindListEntry();

    /**
     * Items backing the adapter. A refresh replaces this list, and a load-more appends to it.
     */
    private List<FindListEntry.Article_list> listData2 = new ArrayList<>();
    private FindListAdapter mAdapter;
    /**
     * page is the page to request next; current_page and total_page come from the last successful
     * response.
     */
    private int page = 1, current_page = 1, total_page = 1;

    private static final String TAG = "FindFragment";
    /**
     * Records which gesture started the pending request, so each callback ends the matching
     * indicator. Only the latest gesture is remembered.
     */
    private boolean isRefresh = true;
    private ImageView mNetTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mNetTip = (ImageView) view.findViewById(R.id.iv_net_tip);
        mNetTip.setOnClickListener(this);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.test_list_view_frame);
        mListView = (ListView) view.findViewById(R.id.test_list_view);
        // Starts a refresh 150 ms after setup. This runs onRefreshBegin and loads the first page.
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
                ptrClassicFrameLayout.setLoadMoreEnable(true);
                initData();
            }

        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                // Requests the page after the last one received; for example, current_page 2 leads
                // to a request for page 3.
                page = current_page + 1;
                initData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("type", "find");
                // position indexes listData2 directly, so this list must stay the same one the
                // adapter shows.
                intent.putExtra("title", listData2.get(position).getTitle());
                intent.putExtra("url", listData2.get(position).getUrl());
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // Hides the retry image before each attempt; a failure shows it again.
        mNetTip.setVisibility(View.GONE);
        GetFindList findList = new GetFindList();
        findList.setPage(page);

        Log.d("测试", "获取发现列表参数传递="+findList.toString());
        // Flag 153 must match the cases in both callbacks, or the response is ignored.
        RequestParam requestParam = new RequestParam(153, findList);
        startZalvitixService(requestParam);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_net_tip:
                if (!NetWorkUtil.isNetWorkAvalible(getActivity())) {
                    showShortToast("请检测网络连接！");
                }else {
                    initData();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // Dismisses the dialog for every success event, whatever its flag.
        hideProgressDialog();

        Result result = event.getResult();
        switch (event.getRequestFlag()) {
            case 153://获取发现列表
                if (result.getCode()==0) {
                    Log.d(TAG, "获取发现列表接口返回----------" + result.toString());

                    listData = (FindListEntry) result.getData();
                    setData();
                }else {
                    showShortToast(result.getMessage());
                    if (isRefresh) {
                        ptrClassicFrameLayout.refreshComplete();
                    }else {
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
            case 153://获取发现列表
                hideProgressDialog();
                if (isRefresh) {
                    ptrClassicFrameLayout.refreshComplete();
                }else {
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }

                showShortToast(event.getErrorMsg());
                mNetTip.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setData() {
        // 先停止刷新
        if (isRefresh) {
            ptrClassicFrameLayout.refreshComplete();
            // Clears the old list object, then points listData2 at the list from the response and
            // builds a new adapter over it. Later load-mores append to that response list.
            listData2.clear();

            listData2 = listData.getArticle_list();
            mAdapter = new FindListAdapter(getActivity(), listData2);
            mListView.setAdapter(mAdapter);

        }else {
            ptrClassicFrameLayout.loadMoreComplete(true);

            // Appends each new item to the list the adapter holds, then notifies the adapter once.
            for (int i = 0; i < listData.getArticle_list().size(); i++) {
                listData2.add(listData.getArticle_list().get(i));
            }
            mAdapter.notifyDataSetChanged();
        }

        current_page = listData.getPage();
        total_page = listData.getTotal_page();
        // For example, page 3 of 3 turns load-more off, while page 2 of 3 keeps it on.
        if (current_page>=total_page) {
            ptrClassicFrameLayout.setLoadMoreEnable(false);
        }else {
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        }
    }
}
