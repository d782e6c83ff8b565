/*
 * Lists the red packets returned by request 15, which carries only the stored token and no paging.
 * The success callback replaces listData, and setData shows either a fresh adapter or the empty
 * tip. Every reply path ends by stopping the pull indicators. Pull-down refresh repeats the
 * request, while pull-up is switched off in initView and onLoadMore does nothing. Unlike the
 * available list, no progress dialog is shown.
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
import com.zalvitix.yfdiy.adapter.RedPacketUnavailableAdapter;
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

public class RedPacketUnavailableFragment extends BaseFragment implements XListView.IXListViewListener{
    private static final String TAG = "RedPacketAvailable";

    private XListView mListview;
    private LinearLayout mtip;
    private RedPacketUnavailableAdapter mAdapter;

    /**
     * Swapped for the reply's list on each code-0 reply, never merged.
     */
    private List<BonusListEntry> listData = new ArrayList<BonusListEntry>();
    private SharedPreferencesUtil sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.red_packet_unavailable_fragment,null);
        // initView comes first because it creates sp, which loadData reads for the token.
        initView(view);
        loadData();
        return view;
    }

    private void initView(View view){
        sp = new SharedPreferencesUtil(getActivity());
        mListview = (XListView) view.findViewById(R.id.xListView);
        mListview.setXListViewListener(this);
        mListview.setOnItemClickListener(ListItemClickListener);
        // Pull-up is off and its footer removed: the list comes in one reply, so only pull-down
        // refresh applies.
        mListview.setPullLoadEnable(false);
        mListview.removeFooterView();
        mListview.setPullRefreshEnable(true);

        mtip = (LinearLayout) view.findViewById(R.id.tipText);
    }

    private void loadData(){
        GetBonusList param = new GetBonusList();
        // Only the token is set; unlike request 14, no expiry or availability flags are sent. Flag
        // 15 tags the reply.
        param.setToken(sp.getString("token", ""));
        Log.d(TAG, "获取已失效红包传递body----------" + param.toString());

        RequestParam body = new RequestParam(15,param);
        startZalvitixService(body);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // Only flag 15 is handled, and there is no progress dialog to hide in this fragment.
        switch (event.getRequestFlag()) {
            case 15:{
                Result<List<BonusListEntry>> result = (Result<List<BonusListEntry>>) event.getResult();
                Log.d(TAG, "获取已失效红包信息接口返回----------" + result.toString());
                if (result.getCode() == 0) {
                    listData = result.getData();
                    setData();
                } else if (result.getCode() == -1003) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    // The indicators are stopped before LoginActivity opens, so the list does not
                    // stay in its refreshing state.
                    onLoad();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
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
            case 15: {
                // A network failure shows a toast and stops any running pull indicator. The list
                // is left as it is.
                Toast.makeText(getActivity(), event.getErrorMsg(), Toast.LENGTH_SHORT).show();
                onLoad();
                break;
            }
            default:
                break;
        }
    }

    private void setData() {
            // Same rule as the available list: an empty list shows the tip, otherwise a new
            // adapter is bound.
            if (listData.size() > 0) {
                mtip.setVisibility(View.GONE);
                mListview.setVisibility(View.VISIBLE);
                mAdapter = new RedPacketUnavailableAdapter(getActivity(), listData);
                mListview.setAdapter(mAdapter);
            } else {
                mtip.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.GONE);
            }
        onLoad();
    }

    @Override
    public void onRefresh() {
        // Refresh refetches everything; the reply or failure callback stops the indicator.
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
