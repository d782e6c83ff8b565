/*
 * Adds pay and cancel actions to the read-only order detail for orders that are still unpaid.
 * setData runs the parent's version first and then shows the bottom bar only for unpaid orders
 * that are not cancelled. Clicks, picker results and replies for flags 20, 25 and 173 are handled
 * here; other view ids and flags, including the read receipt 169, fall through to the parent.
 * Balance orders are paid at once, while any other order first goes through a payment change (25)
 * whose reply decides whether a balance payment follows.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.AccountSurplus;
import com.zalvitix.yfdiy.entry.CancelOrder;
import com.zalvitix.yfdiy.entry.MessageDeal;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.UpdateOrder;
import com.zalvitix.yfdiy.entry.UpdateOrderEntry;
import com.zalvitix.yfdiy.http.Processor;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情：只读的订单详情(OrderDetailUnEditActivity)加上待付款订单的付款和取消(20)。
 * 推送和消息还带 message_category_id、message_id，打开时标为已读。
 * 付款：余额支付的订单直接用余额付款(173)；其他订单先换支付方式(25，列表不含余额支付)。
 */
public class OrderDetailActivity extends OrderDetailUnEditActivity {
	
	private static final String TAG="OrderDetail";
	/**
	 * Request code for SelectPaymentActivity; only this code together with RESULT_OK starts a
	 * payment change.
	 */
	private static final int REQUEST_PAYMENT=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.tv_pay).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		// 从推送或消息进来时把这条消息标为已读
		String message_id=getIntent().getStringExtra("message_id");
		// Without message_id no read receipt is sent.
		if(!TextUtils.isEmpty(message_id)){
			MessageDeal deal=new MessageDeal();
			deal.setToken(sp.getString("token", ""));
			deal.setMessage_category(getIntent().getStringExtra("message_category_id"));
			deal.setMessage_id(message_id);
			// This class has no case for flag 169, so its reply goes to the parent's callbacks.
			startZalvitixService(new RequestParam(169,deal));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_pay:
			// Balance orders skip the picker and pay immediately; listData is filled by the parent
			// and must be loaded before the tap.
			if(TextUtils.equals(listData.getPayment().getPay_code(), "balance")){
				payByBalance();
				break;
			}
			Intent toPayment=new Intent(OrderDetailActivity.this,
					SelectPaymentActivity.class);
			toPayment.putExtra("type", "unpayOrder");
			// Always marked available here, unlike CommitOrderActivity, which compares the balance
			// with the order amount.
			toPayment.putExtra("isAvailable", true);
			startActivityForResult(toPayment, REQUEST_PAYMENT);
			break;
		case R.id.tv_cancel:
			showProgressDialog("正在取消订单，请稍后...");
			CancelOrder cancelOrder=new CancelOrder();
			cancelOrder.setToken(sp.getString("token", ""));
			cancelOrder.setOrderSn(order_sn);
			// Cancels order_sn; on success the flag 20 reply reloads the order.
			cancelOrder.setAction("cancel");
			startZalvitixService(new RequestParam(20, cancelOrder));
			break;
		default:
			// Other ids are handled by the parent.
			super.onClick(v);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if(requestCode==REQUEST_PAYMENT && resultCode==Activity.RESULT_OK){
			showProgressDialog("正在修改支付方式...");
			UpdateOrder updateOrder=new UpdateOrder();
			updateOrder.setToken(sp.getString("token", ""));
			updateOrder.setOrderSn(order_sn);
			// 0 if the picker returned no pay_id.
			updateOrder.setPayId(data.getIntExtra("pay_id", 0));
			Log.d(TAG, "修改订单传递body----------"+updateOrder.toString());
			startZalvitixService(new RequestParam(25, updateOrder));
		}
	}
	
	private void payByBalance(){
		showProgressDialog("正在支付，请稍后...");
		AccountSurplus param=new AccountSurplus();
		param.setToken(sp.getString("token", ""));
		param.setOrderSn(order_sn);
		startZalvitixService(new RequestParam(173, param));
	}
	
	/**
	 * code 0 返回true；-1003 去登录，其他显示服务器的提示
	 */
	private boolean isSuccess(Result result){
		hideProgressDialog();
		if(result.getCode()==0){
			return true;
		}
		showShortToast(result.getMessage());
		if(result.getCode()==-1003){
			startActivity(new Intent(OrderDetailActivity.this, LoginActivity.class));
		}
		return false;
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
		Result result=event.getResult();
		switch (event.getRequestFlag()) {
		case 20:
			if(isSuccess(result)){
				showShortToast("取消订单成功");
				sendBroadcast(new Intent("callBack"));
				// Reloads the order through the parent's loadData, so the page shows the new
				// status.
				loadData();
			}
			break;
		case 25:
			Log.d(TAG, "修改订单接口返回----------"+result.toString());
			if(isSuccess(result)){
				UpdateOrderEntry entry=(UpdateOrderEntry) result.getData();
				// The pay code returned for the new method decides: balance starts payment 173
				// straight away.
				if(TextUtils.equals(entry.getPay_code(), "balance")){
					payByBalance();
				}else{
					// 应用里没有第三方支付SDK
					showLongToast("暂不支持"+entry.getPay_name()+"，订单未支付");
					// Sends the same callBack3 broadcast that CommitOrderActivity sends after a
					// submit, then reloads the order.
					sendBroadcast(new Intent("callBack3"));
					loadData();
				}
			}
			break;
		case 173:
			Log.d(TAG, "余额支付返回----------"+result.toString());
			if(isSuccess(result)){
				sendBroadcast(new Intent("surplus_refresh"));
				Map<String, Object> data=(Map<String, Object>) result.getData();
				Intent intent=new Intent(OrderDetailActivity.this, PaySuccessActivity.class);
				intent.putExtra("order_sn", (String) data.get("order_sn"));
				intent.putExtra("pay_price", (String) data.get("pay_price"));
				intent.putExtra("pay_time", (String) data.get("pay_time"));
				intent.putExtra("pay_way", (String) data.get("pay_way"));
				startActivity(intent);
				finish();
			}else if(result.getCode()!=-1003){
				loadData();
			}
			break;
		default:
			super.onNetworkSuccessCallback(event);
			break;
		}
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
		switch (event.getRequestFlag()) {
		case 20:
		case 25:
		// This class's own flags only close the dialog and show the error; other flags are handled
		// by the parent.
		case 173:
			hideProgressDialog();
			showShortToast(event.getErrorMsg());
			break;
		default:
			super.onNetworkFailureCallback(event);
			break;
		}
	}
	
	@Override
	void setData(){
		super.setData();
		// 未付款且未取消的订单可以付款或取消
		boolean isUnpay=TextUtils.equals(listData.getPay_status(), "0")
				&&!TextUtils.equals(listData.getOrder_status(), "2");
		findViewById(R.id.ll_bottom).setVisibility(isUnpay?View.VISIBLE:View.GONE);
	}
}
