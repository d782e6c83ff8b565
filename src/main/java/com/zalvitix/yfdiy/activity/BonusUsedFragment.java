/*
 * Shows the user's used red packets in a pull-to-refresh XListView. loadData sends a request
 * tagged 162 with the stored token and type "1". The main-thread EventBus success callback casts
 * the returned data to a NewBonusListEntry list, and setData turns it into collapsed
 * MyRedPacketFilterModel rows shown by a RedPacketUsedAdapter. Row expansion is toggled through an
 * OpenListener declared on RedPacketUnUsedAdapter, and both callbacks ignore events with any other
 * flag.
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
import com.zalvitix.yfdiy.adapter.RedPacketUnUsedAdapter;
import com.zalvitix.yfdiy.adapter.RedPacketUsedAdapter;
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

public class BonusUsedFragment extends BaseFragment implements XListView.IXListViewListener {

	private static final String TAG = "BonusUsedFragment";
	private XListView mListview;
	private List<NewBonusListEntry> listData = new ArrayList<NewBonusListEntry>();	// 当前界面的数据源
	private LinearLayout mtip;						//无数据提示
	private RedPacketUsedAdapter mAdapter;
	private SharedPreferencesUtil sp;

	/**
	 * Rows bound to the adapter; each open flag starts false and resets whenever setData rebuilds
	 * the list.
	 */
	List<MyRedPacketFilterModel> filterList = new ArrayList<MyRedPacketFilterModel>();

	/**
	 * Paging is not used: initView turns off pull-load and removes the footer.
	 */
	@Override
	public void onLoadMore() {			//加载更多
	}

	/**
	 * Pull-down repeats the same request; onLoad stops the header once a reply or failure arrives.
	 */
	@Override
	public void onRefresh() {				//下拉刷新数据
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bonus_used, null);
		initView(view);
		// The request is sent right after initView so sp and the views exist before any callback
		// runs.
		loadData();
		return view;
	}

	private void initView(View view) {
		sp = new SharedPreferencesUtil(getActivity());
		mListview = (XListView) view.findViewById(R.id.xListView);
		mListview.setXListViewListener(this);
		mListview.setOnItemClickListener(ListItemClickListener);
		mListview.setPullLoadEnable(false);		//加载更多
		mListview.removeFooterView();		//不设置加载更多，则去掉此项
		mListview.setPullRefreshEnable(true);	//下拉刷新

		mtip = (LinearLayout) view.findViewById(R.id.tipText);

	}

	private void loadData() {			//获取已使用红包信息接口
		showProgressDialog("正在获取已使用红包信息...");
		GetUserBonusList getUserBonusList = new GetUserBonusList();
		getUserBonusList.setToken(sp.getString("token", ""));
		// Type "1" selects used packets, as opposed to "0" in the unused list.
		getUserBonusList.setType("1");
		Log.d("BonusUsedFragment" , "获取已使用红包传递body----------" + getUserBonusList.toString());
		startZalvitixService(new RequestParam(162 ,getUserBonusList));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {	//获取红包信息接口回调
		// Hidden for every success event before the flag is checked.
		hideProgressDialog();
		int requestFlag = event.getRequestFlag();
		switch (requestFlag) {
			case 162:
				Result resultUnUse = (Result) event.getResult();
				Log.d(TAG, "获取红包信息接口返回----------" +  resultUnUse.toString());
				if (resultUnUse.getCode() == 0) {
					// Unchecked cast; setData calls onLoad itself, so this branch does not.
					listData = (List<NewBonusListEntry>) resultUnUse.getData();
					setData();
				} else if (resultUnUse.getCode() == -1003) {
					Toast.makeText(getActivity(), resultUnUse.getMessage(),
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getActivity(), LoginActivity.class));
					// The error branches stop the refresh header here because setData is not
					// reached.
					onLoad();
				} else {
					Toast.makeText(getActivity(), resultUnUse.getMessage(),
							Toast.LENGTH_SHORT).show();
					onLoad();
				}
				break;
			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) { //获取红包信息失败回调
		int requestFlag = event.getRequestFlag();
		processFailedEvent(requestFlag, event);
	}

	private void processFailedEvent(int requestFlag, Processor.NetworkFailureEvent event) {
		switch (requestFlag) {
			case 162:
				// A failed 162 request hides the dialog, toasts the error text and stops
				// refreshing.
				hideProgressDialog();
				Toast.makeText(getActivity(), event.getErrorMsg(), Toast.LENGTH_SHORT).show();
				onLoad();
				break;
			default:
				break;
		}
	}

	private void setData() {
		// An empty list shows the tip and hides the list.
		if (listData.size() > 0) {
			mtip.setVisibility(View.GONE);
			mListview.setVisibility(View.VISIBLE);
			// Cleared so each load replaces rows: three entries loaded twice give three rows, not
			// six.
			filterList.clear();

			for(int i = 0 ; i < listData.size() ; i++){
				filterList.add(new MyRedPacketFilterModel(false, listData.get(i).getBonus_id(),
						listData.get(i).getBonus_sn(),listData.get(i).getType_name(),listData.get(i).getType_money(),
						listData.get(i).getUse_start_date(),listData.get(i).getExpired_time(),listData.get(i).getUse_end_date() , listData.get(i).getBonus_des()));
			}

			// A fresh adapter is built per load, and the toggle listener is attached to this
			// instance.
			mAdapter = new RedPacketUsedAdapter(getActivity(), filterList);
			mListview.setAdapter(mAdapter);
			mAdapter.setOpenListener(new RedPacketUnUsedAdapter.OpenListener(){
				@Override
				public void callBackByInterface(int positionFlag) {
					if(filterList.get(positionFlag).isOpen()){
						filterList.get(positionFlag).setOpen(false);
					}else{
						filterList.get(positionFlag).setOpen(true);
					}
					mAdapter.notifyDataSetChanged();
				}

			});
		} else {
			mtip.setVisibility(View.VISIBLE);
			mListview.setVisibility(View.GONE);
		}

		onLoad();
	}

	/**
	 * Returns the header and footer to idle.
	 */
	private void onLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
	}

	/**
	 * Row taps are received but do nothing.
	 */
	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
		}

	};
}
