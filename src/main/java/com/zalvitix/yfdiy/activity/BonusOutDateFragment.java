/*
 * Lists the user's bonuses requested with type "2" in a pull-to-refresh XListView, or shows a tip
 * view when none come back. loadData sends request flag 163, and the EventBus success callback
 * receives the list. setData turns each entry into a MyRedPacketFilterModel that starts closed and
 * attaches a fresh adapter. The adapter's open listener toggles one model's open flag and redraws
 * the list. Every outcome ends in onLoad, which stops the list's refresh and load indicators.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.RedPacketOutDateAdapter;
import com.zalvitix.yfdiy.adapter.RedPacketUnUsedAdapter;
import com.zalvitix.yfdiy.base.BaseFragment;
import com.zalvitix.yfdiy.entry.GetUserBonusList;
import com.zalvitix.yfdiy.entry.MyRedPacketFilterModel;
import com.zalvitix.yfdiy.entry.NewBonusListEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BonusOutDateFragment extends BaseFragment implements XListView.IXListViewListener {
    private static final String TAG = "BonusOutDateFragment";

    private SharedPreferencesUtil sp;

    private XListView mListview;
    private RedPacketOutDateAdapter mAdapter;

    private LinearLayout mtip;
    /**
     * Replaced wholesale by each successful response.
     */
    private List<NewBonusListEntry> listData = new ArrayList<>();
    /**
     * Backing list for the adapter; cleared and refilled on every setData, so all items revert to
     * closed after a refresh.
     */
    List<MyRedPacketFilterModel> filterList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonus_out_date, null);

        initView(view);

        loadData();
        return view;
    }


    private void initView(View view) {
        sp = new SharedPreferencesUtil(getActivity());
        mListview = (XListView) view.findViewById(R.id.xListView);
        mListview.setXListViewListener(this);
        mListview.setOnItemClickListener(ListItemClickListener);
        // Pull-to-load is turned off and its footer removed, leaving only pull-to-refresh to
        // trigger reloads.
        mListview.setPullLoadEnable(false);
        mListview.removeFooterView();
        mListview.setPullRefreshEnable(true);

        mtip = (LinearLayout) view.findViewById(R.id.tipText);
    }

    /**
     * Used for the first load and for every refresh; it always requests the full list again.
     */
    private void loadData() {
        showProgressDialog("正在获取已过期红包信息...");
        GetUserBonusList myItem_bonus = new GetUserBonusList();

        myItem_bonus.setToken(sp.getString("token", ""));
        myItem_bonus.setType("2"); // 2已过期

        Log.d(TAG, "获取已过期红包传递body----------" + myItem_bonus.toString());
        startZalvitixService(new RequestParam(163, myItem_bonus));
    }

    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        }
    };


    /**
     * 网络请求结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // Hides the dialog for every success event, whatever its flag; only flag 163 is handled
        // further.
        hideProgressDialog();
        switch (event.getRequestFlag()) {
            case 163:
                final Result result = event.getResult();
                Log.d(TAG, "获取红包信息接口返回----------" + result.toString());

                if (result.getCode() == 0) {
                    // Assumes the data for flag 163 is a List<NewBonusListEntry>; the cast is
                    // unchecked.
                    listData = (List<NewBonusListEntry>) result.getData();
                    setData();
                } else if (result.getCode() == -1003) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // On the error branches the list keeps its earlier contents; onLoad only
                    // resets the pull header.
                    onLoad();
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    onLoad();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
            case 163:
                hideProgressDialog();
                Toast.makeText(getActivity(), event.getErrorMsg(), Toast.LENGTH_SHORT).show();
                onLoad();
                break;
        }
    }

    /**
     * A non-empty list hides the tip and shows the list; an empty one does the reverse.
     */
    private void setData() {
        if (listData.size() > 0) {
            mtip.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);

            // Example: three entries give three models with open = false, in the same order as
            // listData.
            filterList.clear();
            for (int i = 0; i < listData.size(); i++) {
                filterList.add(new MyRedPacketFilterModel(
                        false, listData.get(i).getBonus_id(),
                        listData.get(i).getBonus_sn(),
                        listData.get(i).getType_name(),
                        listData.get(i).getType_money(),
                        listData.get(i).getUse_start_date(),
                        listData.get(i).getExpired_time(),
                        listData.get(i).getUse_end_date(),
                        listData.get(i).getBonus_des()));
            }
            // A new adapter is created on each call instead of notifying the old one, so the
            // listener below is attached again every time.
            mAdapter = new RedPacketOutDateAdapter(getActivity(), filterList);
            mListview.setAdapter(mAdapter);
            //要使用红包列表adapter itemOpenListener
            mAdapter.setOpenListener(new RedPacketUnUsedAdapter.OpenListener() {
                @Override
                public void callBackByInterface(int positionFlag) {
                    // Flips only the tapped position; for example, if index 1 is open, tapping it
                    // closes it and leaves indexes 0 and 2 as they were.
                    if (filterList.get(positionFlag).isOpen()) {
                        filterList.get(positionFlag).setOpen(false);
                    } else {
                        filterList.get(positionFlag).setOpen(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });

        } else {
            mtip.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
        }
        // Called on both branches so the refresh header stops even when the list is empty.
        onLoad();
    }


    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Does nothing; pull-load is switched off in initView.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Stops both indicators, so every path that calls it leaves the list idle, whatever started
     * the request.
     */
    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
    }
}
