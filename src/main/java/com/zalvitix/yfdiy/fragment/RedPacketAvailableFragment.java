/*
 * Shows the user's red packets, requested as not expired and passing the availability check,
 * fetched in one request with no paging. loadData sends request 14 with the stored token. The
 * success callback replaces listData with the reply, and setData swaps in a new adapter or shows
 * the empty tip. Pull-down refresh repeats the same request; pull-up is switched off in initView,
 * and onLoadMore does nothing.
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
import com.zalvitix.yfdiy.adapter.RedPacketAvailableAdapter;
import com.zalvitix.yfdiy.base.BaseFragment;
import com.zalvitix.yfdiy.entry.BonusListEntry;
import com.zalvitix.yfdiy.entry.GetBonusList;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPacketAvailableFragment extends BaseFragment implements XListView.IXListViewListener{
    private static final String TAG = "RedPacketAvailable";

    private XListView mListview;
    private LinearLayout mtip;
    private RedPacketAvailableAdapter mAdapter;

    /**
     * Replaced wholesale by each successful reply rather than merged.
     */
    private List<BonusListEntry> listData = new ArrayList<BonusListEntry>();
    private SharedPreferencesUtil sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.red_packet_available_fragment,null);
        // initView runs first because loadData reads the token from sp, which initView creates.
        initView(view);
        loadData();
        showProgressDialog("正在获取可使用红包信息...");
        return view;
    }

    private void initView(View view){
        sp = new SharedPreferencesUtil(getActivity());
        mListview = (XListView) view.findViewById(R.id.xListView);
        mListview.setXListViewListener(this);
        mListview.setOnItemClickListener(ListItemClickListener);
        // Pull-up is disabled and its footer removed because the whole list arrives in one reply.
        mListview.setPullLoadEnable(false);
        mListview.removeFooterView();
        mListview.setPullRefreshEnable(true);
        mtip = (LinearLayout) view.findViewById(R.id.tipText);
    }

    private void loadData(){
        GetBonusList param = new GetBonusList();
        param.setToken(sp.getString("token", ""));
        // Asks for packets that are not expired and that pass the availability check; flag 14 tags
        // the reply for the callbacks.
        param.setIs_expired(false);
        param.setCheck_available(true);
        Log.d(TAG, "获取可使用红包传递body----------" + param.toString());
        RequestParam body = new RequestParam(14,param);
        startZalvitixService(body);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // The dialog is hidden for every success event on the bus, whatever its flag, before the
        // switch picks out request 14.
        hideProgressDialog();
        switch (event.getRequestFlag()) {
            case 14:{
                Result<List<BonusListEntry>> result = (Result<List<BonusListEntry>>) event.getResult();
                Log.d(TAG, "获取可使用红包信息接口返回----------" + result.toString());
                if (result.getCode() == 0) {
                    listData = result.getData();
                    setData();
                } else if (result.getCode() == -1003) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // For code 0, setData stops the indicators; every other code stops them here, so a
                // failed pull-down does not keep spinning.
                if (result.getCode() != 0) {
                    onLoad();
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()){
            case 14: {
                hideProgressDialog();
                Toast.makeText(getActivity(), event.getErrorMsg(), Toast.LENGTH_SHORT).show();
                onLoad();
                break;
            }
            default:
                break;
        }
    }

    private void setData() {
            // An empty list hides the list view and shows the tip instead; a non-empty one gets a
            // fresh adapter each time.
            if (listData.size() > 0) {
                mtip.setVisibility(View.GONE);
                mListview.setVisibility(View.VISIBLE);
                mAdapter = new RedPacketAvailableAdapter(getActivity(), listData);
                mListview.setAdapter(mAdapter);
            } else {
                mtip.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.GONE);
            }
        onLoad();
    }



    @Override
    public void onRefresh() {
        // Refresh refetches the full list with no progress dialog, only the pull-down indicator,
        // which the reply or failure callback stops.
        loadData();
    }

    @Override
    public void onLoadMore() {
    }

    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
    }

    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long arg3) {

        }
    };
}
