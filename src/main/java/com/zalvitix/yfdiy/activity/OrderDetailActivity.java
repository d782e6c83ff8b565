package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.OrderDetailListviewAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.AccountSurplus;
import com.zalvitix.yfdiy.entry.CancelOrder;
import com.zalvitix.yfdiy.entry.GetOrder;
import com.zalvitix.yfdiy.entry.MessageDeal;
import com.zalvitix.yfdiy.entry.OrderEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.UpdateOrder;
import com.zalvitix.yfdiy.entry.UpdateOrderEntry;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NoScrollListView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情：extra "order_sn"（推送和消息还带 message_category_id、message_id，打开时标为已读）。
 * 待付款订单可以换支付方式付款(25，余额支付173)或取消(20)；有物流单号的订单可查物流。
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG="OrderDetail";
	private static final int REQUEST_PAYMENT=2;
	
	private OrderEntry listData=new OrderEntry();
	private NoScrollListView mListviw;
	
    private TextView maddress_name;
    private TextView maddress_mobile;
    private TextView maddress_address;
    
    private TextView morder_number;
    private TextView morder_time;
    private TextView morder_state;
    private TextView mlogistics_number;
    private RelativeLayout mquery_logistics;
    
    private TextView mshipping_name;
    private TextView mpay_name;
    private TextView mgoods_price;
    private TextView mshipping_price;
    private TextView mbonus_price;
    private TextView mpay_price;
    private TextView mdiscount_price;
    
    private LinearLayout mll_Order;
    private LinearLayout mll_Refresh;
    private LinearLayout mll_Bottom;
    
	private SharedPreferencesUtil sp;
	
	private String order_sn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		Intent intent=getIntent();
		order_sn=intent.getStringExtra("order_sn");
		
		initView();
		loadData();
		// 从推送或消息进来时把这条消息标为已读
		String message_id=intent.getStringExtra("message_id");
		if(!TextUtils.isEmpty(message_id)){
			MessageDeal deal=new MessageDeal();
			deal.setToken(sp.getString("token", ""));
			deal.setMessage_category(intent.getStringExtra("message_category_id"));
			deal.setMessage_id(message_id);
			startZalvitixService(new RequestParam(169,deal));
		}
	}
	
	private void initView(){
		sp=new SharedPreferencesUtil(this);
		findViewById(R.id.back).setOnClickListener(this);
		
        maddress_name=(TextView) findViewById(R.id.tv_name);
        maddress_mobile=(TextView) findViewById(R.id.tv_phone);
        maddress_address=(TextView) findViewById(R.id.tv_address);
        
        morder_number=(TextView) findViewById(R.id.order_number);
        morder_time=(TextView) findViewById(R.id.order_time);
        morder_state=(TextView) findViewById(R.id.order_state);
        mlogistics_number=(TextView) findViewById(R.id.logistics_number);
        
        mshipping_name=(TextView) findViewById(R.id.shipping_name);
        mpay_name=(TextView) findViewById(R.id.pay_name);
        mgoods_price=(TextView) findViewById(R.id.goods_total_price);
        mshipping_price=(TextView) findViewById(R.id.shipping_price);
        mbonus_price=(TextView) findViewById(R.id.bonus_price);
        mpay_price=(TextView) findViewById(R.id.pay_price);
        mdiscount_price=(TextView) findViewById(R.id.discount_price);
        
        mListviw=(NoScrollListView) findViewById(R.id.ListView);
        mListviw.setFocusable(false);
        
        mquery_logistics=(RelativeLayout) findViewById(R.id.rl_query_logistics);
        mquery_logistics.setOnClickListener(this);
        mquery_logistics.setVisibility(View.GONE);
        
    	mll_Order=(LinearLayout) findViewById(R.id.ll_order);
    	mll_Refresh=(LinearLayout) findViewById(R.id.ll_refresh);
    	mll_Bottom=(LinearLayout) findViewById(R.id.ll_bottom);
    	mll_Bottom.setVisibility(View.GONE);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.tv_refresh:
			loadData();
			break;
		case R.id.rl_query_logistics:
			Intent intent=new Intent(OrderDetailActivity.this,
					WebViewActivity.class);
			intent.putExtra("type", "logistics");
			intent.putExtra("invoiceNo", listData.getInvoice_no());
			startActivity(intent);
			break;
		case R.id.tv_pay:
			// 待付款订单的支付方式列表由服务器过滤掉余额支付；余额不足时173自己会拒绝
			Intent toPayment=new Intent(OrderDetailActivity.this,
					SelectPaymentActivity.class);
			toPayment.putExtra("type", "unpayOrder");
			toPayment.putExtra("isAvailable", true);
			startActivityForResult(toPayment, REQUEST_PAYMENT);
			break;
		case R.id.tv_cancel:
			showProgressDialog("正在取消订单，请稍后...");
			CancelOrder cancelOrder=new CancelOrder();
			cancelOrder.setToken(sp.getString("token", ""));
			cancelOrder.setOrderSn(order_sn);
			cancelOrder.setAction("cancel");
			startZalvitixService(new RequestParam(20, cancelOrder));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUEST_PAYMENT && resultCode==Activity.RESULT_OK){
			showProgressDialog("正在修改支付方式...");
			UpdateOrder updateOrder=new UpdateOrder();
			updateOrder.setToken(sp.getString("token", ""));
			updateOrder.setOrderSn(order_sn);
			updateOrder.setPayId(data.getIntExtra("pay_id", 0));
			Log.d(TAG, "修改订单传递body----------"+updateOrder.toString());
			startZalvitixService(new RequestParam(25, updateOrder));
		}
	}
	
	private void loadData(){
		mll_Order.setVisibility(View.VISIBLE);
		mll_Refresh.setVisibility(View.GONE);
		showProgressDialog("正在获取订单信息...");
		GetOrder order=new GetOrder();
		order.setToken(sp.getString("token", ""));
		order.setOrderSn(order_sn);
		startZalvitixService(new RequestParam(24,order));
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
	
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
    	Result result=event.getResult();
        switch (event.getRequestFlag()) {
            case 24:
            	Log.d(TAG, "获取订单信息接口返回----------"+result.toString());
            	if(isSuccess(result)){
            		listData=(OrderEntry) result.getData();
            		setData();
            	}else{
            		mll_Order.setVisibility(View.GONE);
            		mll_Refresh.setVisibility(View.VISIBLE);
            	}
                break;
            case 20:
            	if(isSuccess(result)){
            		showShortToast("取消订单成功");
            		sendBroadcast(new Intent("callBack"));
            		loadData();
            	}
            	break;
            case 25:
            	Log.d(TAG, "修改订单接口返回----------"+result.toString());
            	if(isSuccess(result)){
            		UpdateOrderEntry entry=(UpdateOrderEntry) result.getData();
            		if(TextUtils.equals(entry.getPay_code(), "balance")){
            			showProgressDialog("正在支付，请稍后...");
            			AccountSurplus param=new AccountSurplus();
            			param.setToken(sp.getString("token", ""));
            			param.setOrderSn(order_sn);
            			startZalvitixService(new RequestParam(173, param));
            		}else{
            			// 应用里没有第三方支付SDK
            			showLongToast("暂不支持"+entry.getPay_name()+"，订单未支付");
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
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
        case 24:
        	hideProgressDialog();
        	showShortToast(event.getErrorMsg());
    		mll_Order.setVisibility(View.GONE);
    		mll_Refresh.setVisibility(View.VISIBLE);
            break;
        case 20:
        case 25:
        case 173:
        	hideProgressDialog();
        	showShortToast(event.getErrorMsg());
        	break;
        }
    }
    
    private void setData(){
    	OrderEntry.Delivery_address address=listData.getDelivery_address();
    	maddress_name.setText(address.getConsignee());
    	maddress_mobile.setText(address.getMobile());
    	maddress_address.setText(address.getProvince()+address.getCity()
    			+address.getDistrict()+address.getAddress());
    	
    	morder_number.setText("订单号："+listData.getOrder_sn());
    	morder_time.setText("创建时间："+listData.getAdd_time());
    	morder_state.setText("订单状态："+listData.getOrder_status_desc());
    	if(TextUtils.isEmpty(listData.getInvoice_no())){
    		mlogistics_number.setText("物流单号：暂无");
    		mquery_logistics.setVisibility(View.GONE);
    	}else{
    		mlogistics_number.setText("物流单号："+listData.getInvoice_no());
    		mquery_logistics.setVisibility(View.VISIBLE);
    	}
    	
    	mshipping_name.setText(listData.getShipping().getShipping_name());
    	mpay_name.setText(listData.getPayment().getPay_name());
    	if(TextUtils.isEmpty(listData.getBonus().getBonus_sn())){
    		mbonus_price.setText("¥0.00");
    	}else{
    		mbonus_price.setText("¥"+listData.getBonus().getBonus_fee());
    	}
    	mgoods_price.setText("¥"+listData.getGoods_amount());
    	mshipping_price.setText("¥"+listData.getShipping().getShipping_fee());
    	mpay_price.setText("¥"+listData.getOrder_amount());
    	mdiscount_price.setText("¥"+listData.getDiscount());
    	
    	// 未付款且未取消的订单可以付款或取消
    	boolean isUnpay=TextUtils.equals(listData.getPay_status(), "0")
    			&&!TextUtils.equals(listData.getOrder_status(), "2");
    	mll_Bottom.setVisibility(isUnpay?View.VISIBLE:View.GONE);
    	boolean isCanShare=!(TextUtils.equals(listData.getPay_status(), "0")
    			&&TextUtils.equals(listData.getOrder_status(), "2")
    			&&TextUtils.equals(listData.getShipping_status(), "0"));
    	mListviw.setAdapter(new OrderDetailListviewAdapter(this,listData.getOrder_goods_list(),isCanShare));
    }
}
