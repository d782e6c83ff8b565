/*
 * Shows the user's unused red packets (bonuses) in a pull-to-refresh XListView and lets the user
 * link a mobile number. loadData sends a request tagged 161 with the stored token and type "0".
 * The main-thread EventBus success callback casts the returned data to a NewBonusListEntry list,
 * and setData copies it into filterList, the collapsed rows the adapter shows. The mobile bar
 * opens a dialog whose confirm button sends a request tagged 151; success hides the bar and
 * reloads the list. Both callbacks ignore events with other flags.
 */
package com.zalvitix.yfdiy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.RedPacketUnUsedAdapter;
import com.zalvitix.yfdiy.base.BaseFragment;
import com.zalvitix.yfdiy.entry.CorrelateMobileEntry;
import com.zalvitix.yfdiy.entry.GetUserBonusList;
import com.zalvitix.yfdiy.entry.MyRedPacketFilterModel;
import com.zalvitix.yfdiy.entry.NewBonusListEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.StringHelper;
import com.zalvitix.yfdiy.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BonusUnUsedFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

	private static final String TAG = "BonusUnUsedFragment";
	private XListView mListview;
	/**
	 * Replaced wholesale by the list from each successful 161 response; setData reads it only to
	 * rebuild filterList.
	 */
	private List<NewBonusListEntry> listData = new ArrayList<NewBonusListEntry>();	// 当前界面的数据源
	private LinearLayout mtip;						//无数据提示
	private RedPacketUnUsedAdapter mAdapter;
	private LinearLayout mCorrelate_mobile;
	private SharedPreferencesUtil sp;

	/**
	 * Rows bound to the adapter; the open flag toggled through OpenListener lives here, so it
	 * resets to false whenever setData rebuilds the list.
	 */
	List<MyRedPacketFilterModel> filterList = new ArrayList<MyRedPacketFilterModel>();

	/**
	 * Paging is not used: initView disables pull-load and removes the footer, so this stays empty.
	 */
	@Override
	public void onLoadMore() {			//加载更多
	}

	/**
	 * Pull-down repeats the initial request; onLoad stops the header once a reply or failure
	 * arrives.
	 */
	@Override
	public void onRefresh() {				//下拉刷新数据
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout params from the container are applied to the
		// root view.
		View view = inflater.inflate(R.layout.fragment_bonus_un_used, null);
		initView(view);
		// The first request goes out right after initView, so sp, mListview and mtip exist before
		// any callback touches them.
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

		mCorrelate_mobile = (LinearLayout) view.findViewById(R.id.correlate_mobile);
		mCorrelate_mobile.setOnClickListener(this);

		// The link bar is shown only while nothing, or an empty string, is stored under
		// "mobile_phone".
		if(TextUtils.isEmpty(sp.getString("mobile_phone", ""))){
			mCorrelate_mobile.setVisibility(View.VISIBLE);
		}else{
			mCorrelate_mobile.setVisibility(View.GONE);
		}

	}

	private void loadData() {			//获取未使用红包信息接口
		showProgressDialog("正在获取未使用红包信息...");
		GetUserBonusList getUserBonusList = new GetUserBonusList();
		getUserBonusList.setToken(sp.getString("token", ""));
		getUserBonusList.setType("0");//红包类别 type：0 未使用  1 已使用
		Log.d("BonusUnUsedFragment" , "获取未使用红包传递body----------" + getUserBonusList.toString());
		// Flag 161 comes back on the event, and the callbacks switch on it to recognise this
		// reply.
		startZalvitixService(new RequestParam(161 ,getUserBonusList));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {	//红包相关接口回调
		// Hidden for every success event before the flag is checked, whatever request it belongs
		// to.
		hideProgressDialog();
		int requestFlag = event.getRequestFlag();
		switch (requestFlag) {
			case 151://关联手机号，同步红包数据接口

				Result resultMobile = (Result) event.getResult();
				Log.d("BonusUnUsedFragment" , "关联手机号，同步红包数据接口返回----------" +  resultMobile.toString());
				// Code 0 means the number was linked: the bar is hidden and the unused list is
				// fetched again.
				if (resultMobile.getCode() == 0) {
					mCorrelate_mobile.setVisibility(View.GONE);
					loadData();
				} else if (resultMobile.getCode() == -1003) {
					showShortToast(resultMobile.getMessage());
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					showShortToast(resultMobile.getMessage());
				}
				break;
			case 161:
				Result resultBonus = (Result) event.getResult();
				Log.d(TAG, "获取红包信息接口返回----------" +  resultBonus.toString());
				if (resultBonus.getCode() == 0) {
					// Unchecked cast: the reply for flag 161 is expected to carry a
					// NewBonusListEntry list.
					listData = (List<NewBonusListEntry>) resultBonus.getData();
					setData();
				} else if (resultBonus.getCode() == -1003) {
					Toast.makeText(getActivity(), resultBonus.getMessage(),
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					Toast.makeText(getActivity(), resultBonus.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				// Runs on every outcome so a pull-down refresh stops spinning after an error reply
				// too.
				onLoad();
				break;
			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) { //红包相关接口失败回调
		int requestFlag = event.getRequestFlag();
		processFailedEvent(requestFlag, event);
	}

	/**
	 * Both owned flags are handled alike: hide the dialog, toast the error text and stop the
	 * refresh header.
	 */
	private void processFailedEvent(int requestFlag, Processor.NetworkFailureEvent event) {
		switch (requestFlag) {
			case 151:
			case 161:
				hideProgressDialog();
				Toast.makeText(getActivity(), event.getErrorMsg(), Toast.LENGTH_SHORT).show();
				onLoad();
				break;
			default:
				break;
		}
	}

	private void setData() {
		// An empty list shows the tip layout and hides the list instead.
		if (listData.size() > 0) {
			mtip.setVisibility(View.GONE);
			mListview.setVisibility(View.VISIBLE);
			// Cleared first so refreshes replace rows: three bonuses loaded twice give three rows,
			// not six.
			filterList.clear();

			for(int i = 0 ; i < listData.size() ; i++){
				// Every row starts collapsed (false) and copies id, serial, type name, amount,
				// start date, expiry, end date and description from the entry at the same index.
				filterList.add(new MyRedPacketFilterModel(false, listData.get(i).getBonus_id(),
						listData.get(i).getBonus_sn(),listData.get(i).getType_name(),listData.get(i).getType_money(),
						listData.get(i).getUse_start_date(),listData.get(i).getExpired_time(),listData.get(i).getUse_end_date() , listData.get(i).getBonus_des()));
			}

			// A new adapter is built per load, and the toggle listener is attached to this
			// instance.
			mAdapter = new RedPacketUnUsedAdapter(getActivity(), filterList);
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
	 * Returns both the refresh header and the load-more footer to idle.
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
	/**
	 * Set each time the dialog opens and shared by the delayed keyboard task and both dialog
	 * buttons.
	 */
	private InputMethodManager inputManager;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.correlate_mobile:
				inputMoblieDialog();
				break;
		}
	}

	private void inputMoblieDialog() {	//输入手机号的dialog
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity() , R.style.CustomProgressDialog).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		alertDialog.show();

		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_correlate_mobile, null);
		int width = getWidth();
		// The width is four fifths of getWidth() in integer arithmetic: for 1080 it is 1080*4/5 =
		// 864; height wraps content.
		alertDialog.getWindow().setLayout(width * 4/5, ViewGroup.LayoutParams.WRAP_CONTENT);
		alertDialog.getWindow().setContentView(v);
		// AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from
		// the EditText; clearing it lets the number be typed.
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		final EditText mName = (EditText) v.findViewById(R.id.et_mobile);
		TextView tvSure = (TextView) v.findViewById(R.id.tv_sure);
		TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

		inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// One-shot timer: after 200 ms it asks for the keyboard on the number field, then cancels
		// itself.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				inputManager.showSoftInput(mName, 0);
				timer.cancel();
			}

		}, 200);
		mName.setSelection(mName.getText().length());

		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mobile = mName.getText().toString().trim();
				// The number must be non-empty and pass StringHelper.isMobileNO; otherwise the
				// dialog stays open with a toast.
				if(!TextUtils.isEmpty(mobile)&&StringHelper.isMobileNO(mobile)){
					// The keyboard is hidden before the dialog is dismissed so it does not linger
					// over the fragment.
					inputManager.hideSoftInputFromWindow(mName.getWindowToken(), 0);
					alertDialog.dismiss();
					correlateMobile(mobile);
				}else{
					showShortToast("手机号码必须是有效的11位");
				}
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputManager.hideSoftInputFromWindow(mName.getWindowToken(), 0);
				alertDialog.dismiss();
			}
		});
	}

	private void correlateMobile(String mobile) {//关联手机号

		showProgressDialog("正在关联手机号...");
		CorrelateMobileEntry entry = new CorrelateMobileEntry();
		entry.setMobile_phone(mobile);
		entry.setToken(sp.getString("token", ""));
		Log.d("BonusUnUsedFragment" , "获取关联手机号，同步红包数据传递body----------" +  entry.toString());
		// Flag 151 routes the reply to the first case of onNetworkSuccessCallback.
		startZalvitixService(new RequestParam(151 ,entry));
	}
}
