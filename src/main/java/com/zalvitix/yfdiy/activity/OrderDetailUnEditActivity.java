/*
 * Shows one order's read-only details, fetched from the server by the order number passed in the
 * launching intent. onCreate reads that number, binds every view in initView, then calls loadData,
 * which posts request flag 24 with the saved token. The reply arrives on the main thread through
 * the event-bus subscribers. They either hand the order to setData or swap the order layout for a
 * refresh layout whose button calls loadData again. A server code of -1003 also opens the login
 * screen, and a logistics row appears only when the order has an invoice number.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.OrderDetailListviewAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.GetOrder;
import com.zalvitix.yfdiy.entry.OrderEntry;
import com.zalvitix.yfdiy.entry.OrderGoodsList;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailUnEditActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG="OrderDetailUnEdit";
	
	/**
	 * Replaced by the server's order on each successful reply; setData and the logistics click
	 * both read from it.
	 */
	OrderEntry listData=new OrderEntry();
	/**
	 * Goods rows of the current order, handed to a new list adapter in setData.
	 */
	private List<OrderGoodsList> listData2=new ArrayList<OrderGoodsList>();
	private OrderDetailListviewAdapter mAdapter;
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
    
	/**
	 * Source of the login token sent with each request; it is created in initView, so loadData
	 * must not run before initView.
	 */
	SharedPreferencesUtil sp;
	
	/**
	 * Order number read from the launching intent's extras under the key order_sn and sent with
	 * every request.
	 */
	String order_sn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_un_edit);
		
		Intent intent=getIntent();
		order_sn=intent.getExtras().getString("order_sn");
		
		// initView must run first, because loadData reads sp and the two layouts that initView
		// assigns.
		initView();
		loadData();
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
        mListviw.setOnItemClickListener(ListItemClickListener);
        
        mquery_logistics=(RelativeLayout) findViewById(R.id.rl_query_logistics);
        mquery_logistics.setOnClickListener(this);
        // Hidden until setData finds an invoice number, so the logistics page cannot be opened
        // without one.
        mquery_logistics.setVisibility(View.GONE);
        
    	mll_Order=(LinearLayout) findViewById(R.id.ll_order);
    	mll_Refresh=(LinearLayout) findViewById(R.id.ll_refresh);
        // The refresh button retries the same request; it sits inside the refresh layout that is
        // shown after a failure.
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        
	}
	
	
	private AdapterView.OnItemClickListener ListItemClickListener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
		
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.tv_refresh:
			loadData();
			break;
		// Reachable only after setData made the row visible, so listData then holds the server
		// order and its invoice number is non-empty.
		case R.id.rl_query_logistics:
			Intent intent=new Intent(OrderDetailUnEditActivity.this,
					WebViewActivity.class);
			intent.putExtra("type", "logistics");
			intent.putExtra("invoiceNo", listData.getInvoice_no());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets to the order layout, shows a progress dialog and sends the order request; the result
	 * comes back through the two subscribers below, not as a return value.
	 */
	void loadData(){
		mll_Order.setVisibility(View.VISIBLE);
		mll_Refresh.setVisibility(View.GONE);
		showProgressDialog("正在获取订单信息...");
		GetOrder order=new GetOrder();
		order.setToken(sp.getString("token", ""));
		order.setOrderSn(order_sn);
		Log.d(TAG, "获取订单信息传递body----------"+order.toString());
		// Flag 24 tags this request; both subscribers switch on it and ignore events carrying any
		// other flag.
		RequestParam param = new RequestParam(24,order);
		startZalvitixService(param);
	}
	
    /**
     * Runs on the main thread, so it may touch views directly. Code 0 shows the order, -1003 shows
     * the refresh layout and opens the login screen, and any other code toasts the server message
     * over the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        switch (event.getRequestFlag()) {
            case 24:
            	Result<OrderEntry> result=event.getResult();
            	Log.d(TAG, "获取订单信息接口返回----------"+result.toString());
            	hideProgressDialog();
            	if(result.getCode() == 0){
            		mll_Order.setVisibility(View.VISIBLE);
            		mll_Refresh.setVisibility(View.GONE);
            		listData=result.getData();
            		listData2=result.getData().getOrder_goods_list();
            		setData();
            	}else if(result.getCode()==-1003){
            		mll_Order.setVisibility(View.GONE);
            		mll_Refresh.setVisibility(View.VISIBLE);
            		showShortToast(result.getMessage());
            		// The refresh layout stays behind the login screen, and loadData reads the
            		// token afresh, so a retry after logging in sends the new token.
            		Intent intent = new Intent(OrderDetailUnEditActivity.this, LoginActivity.class);
            		startActivity(intent);
            	}else{
            		showShortToast(result.getMessage());
            		mll_Order.setVisibility(View.GONE);
            		mll_Refresh.setVisibility(View.VISIBLE);
            	}
                break;
        }
    }

    /**
     * Transport failures for flag 24 end in the same state as a server error: dialog closed,
     * message toasted, refresh layout shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
        case 24:
        	hideProgressDialog();
        	showShortToast(event.getErrorMsg());
    		mll_Order.setVisibility(View.GONE);
    		mll_Refresh.setVisibility(View.VISIBLE);
            break;
        }
    }
    
    /**
     * Expects the order to carry delivery address, shipping, payment and bonus objects, since each
     * is dereferenced without a check.
     */
    void setData(){
    	
    	maddress_name.setText(listData.getDelivery_address().getConsignee());
    	maddress_mobile.setText(listData.getDelivery_address().getMobile());
    	// Province, city, district and street are joined with no separator, so parts A, B, C and D
    	// show as ABCD.
    	maddress_address.setText(listData.getDelivery_address().getProvince()
    			+listData.getDelivery_address().getCity()
    			+listData.getDelivery_address().getDistrict()
    			+listData.getDelivery_address().getAddress());
    	
    	morder_number.setText("订单号："+listData.getOrder_sn());
    	morder_time.setText("创建时间："+listData.getAdd_time());
    	morder_state.setText("订单状态："+listData.getOrder_status_desc());
    	// A null or empty invoice number shows a placeholder and keeps the logistics row hidden;
    	// otherwise the number is shown and the row becomes clickable.
    	if(TextUtils.isEmpty(listData.getInvoice_no())){
    		mlogistics_number.setText("物流单号：暂无");
    		mquery_logistics.setVisibility(View.GONE);
    	}else{
    		mlogistics_number.setText("物流单号："+listData.getInvoice_no());
    		mquery_logistics.setVisibility(View.VISIBLE);
    	}
    	
    	mshipping_name.setText(listData.getShipping().getShipping_name());
    	String pay_name=listData.getPayment().getPay_name();
    	// A payment name containing that fixed label is shortened to just the label; null or empty
    	// names pass through unchanged.
    	if(!TextUtils.isEmpty(pay_name)){
    		if(pay_name.contains("微信支付")){
    			pay_name="微信支付";
    		}
    	}
    	mpay_name.setText(pay_name);
    	// Without a bonus serial the fee field is ignored and zero is shown.
    	if(TextUtils.isEmpty(listData.getBonus().getBonus_sn())){
    		mbonus_price.setText("¥0.00");
    	}else{
    		mbonus_price.setText("¥"+listData.getBonus().getBonus_fee());
    	}
    	
    	// Amounts appear as the server sent them after a currency sign, with no formatting or
    	// rounding here.
    	mgoods_price.setText("¥"+listData.getGoods_amount());
    	mshipping_price.setText("¥"+listData.getShipping().getShipping_fee());
    	mpay_price.setText("¥"+listData.getOrder_amount());
    	mdiscount_price.setText("¥"+listData.getDiscount());
    	
    	// Sharing is turned off only when pay status is 0, order status is 2 and shipping status
    	// is 0 all at once; any other mix, nulls included, leaves it on.
    	boolean isCanShare=true;
    	if(TextUtils.equals(listData.getPay_status(), "0")
    			&&TextUtils.equals(listData.getOrder_status(), "2")
    			&&TextUtils.equals(listData.getShipping_status(), "0")){
    		//不能分享
    		isCanShare=false;
    	}else{
    		isCanShare=true;
    	}
    	// A new adapter is built on every successful load, so a refresh replaces the rows instead
    	// of updating them.
    	mAdapter=new OrderDetailListviewAdapter(this,listData2,isCanShare);
    	mListviw.setAdapter(mAdapter);
    }
}
