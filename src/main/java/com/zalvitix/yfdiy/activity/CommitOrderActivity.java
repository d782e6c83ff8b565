/*
 * Builds the order confirmation screen: onCreate sends four requests through startZalvitixService,
 * and their replies come back as EventBus events that onNetworkSuccessCallback tells apart by
 * request flag. address, shipping_id, pay_id and bonus_sn are the shared state; each change to
 * them, from the address reply or from a picker in onActivityResult, calls computeOrderPrice,
 * whose reply (flag 8) fills the price rows and order_amount. Submitting (flag 9) needs an
 * address; its reply stores order_sn and, by the returned pay code, either pays by balance (flag
 * 173) or opens OrderDetailActivity.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.CartAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.AccountSurplus;
import com.zalvitix.yfdiy.entry.CheckBalanceResponse;
import com.zalvitix.yfdiy.entry.CommitOrderRequest;
import com.zalvitix.yfdiy.entry.CommitOrderResponse;
import com.zalvitix.yfdiy.entry.ComputeOrderPriceRequest;
import com.zalvitix.yfdiy.entry.ComputeOrderPriceResponse;
import com.zalvitix.yfdiy.entry.PreferentialPrice;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.ShippingAddress;
import com.zalvitix.yfdiy.entry.ShoppingCartEntry;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NoScrollListView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认订单：收货地址、购物车商品、配送方式、支付方式、红包和优惠活动。提交(9)后选了余额支付就用余额付款(173)，
 * 其他支付方式没有接入，订单留待付款并打开订单详情。
 */
public class CommitOrderActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CommitOrder";
    /**
     * Request codes for the four picker screens; onActivityResult tells their replies apart by
     * these, so each value must stay distinct.
     */
    private static final int REQUEST_ADDRESS = 0;
    private static final int REQUEST_SHIPPING = 1;
    private static final int REQUEST_PAYMENT = 2;
    private static final int REQUEST_RED_PACKET = 3;

    /**
     * Source of token and projectUid, read again for every request rather than cached.
     */
    private SharedPreferencesUtil sp;
    private TextView mName, mPhone, mAddress, mAddAddress;
    private TextView mShippingName, mPayName, mBonusName, mActivity;
    private TextView mGoodsPrice, mShippingPrice, mBonusPrice, mDiscountPrice, mTotalPrice;
    private NoScrollListView mListView;

    /**
     * Filled only by a successful flag 7 reply; commitOrder dereferences it, which is why onClick
     * refuses to submit while it is null.
     */
    private ShippingAddress address; //null表示还没有收货地址
    /**
     * shipping_id and pay_id stay 0 until a picker returns, and 0 is sent as is in the price and
     * submit requests.
     */
    private int shipping_id;
    private int pay_id;
    private String pay_name;
    /**
     * Starts empty, meaning no red packet, so the first price request carries no bonus.
     */
    private String bonus_sn = "";
    /**
     * user_money comes from the flag 13 reply and order_amount from flag 8; both stay null until
     * their reply arrives, and the payment picker then treats balance payment as unavailable.
     */
    private String user_money;
    private String order_amount;
    /**
     * Set only by a successful submit reply; accountSurplusPay and toOrderDetail both rely on it.
     */
    private String order_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        initView();
        // Only the flag 7 reply or its failure closes this dialog; the other three requests never
        // touch it.
        showProgressDialog("正在获取订单信息...");
        // The service runs requests one by one; the price is computed once the address is back.
        startZalvitixService(new RequestParam(7, token()));
        // Cart items for the list (157), promotion names (143) and the account balance (13); none
        // of these replies triggers a price request.
        startZalvitixService(new RequestParam(157, token()));
        startZalvitixService(new RequestParam(143, token()));
        startZalvitixService(new RequestParam(13, token()));
    }

    /**
     * Ends by drawing the no-address state, since address is still null until the flag 7 reply
     * arrives.
     */
    private void initView() {
        sp = new SharedPreferencesUtil(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_shipping).setOnClickListener(this);
        findViewById(R.id.rl_payment).setOnClickListener(this);
        findViewById(R.id.rl_red_packet).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        mName = (TextView) findViewById(R.id.tv_name);
        mPhone = (TextView) findViewById(R.id.tv_phone);
        mAddress = (TextView) findViewById(R.id.tv_address);
        mAddAddress = (TextView) findViewById(R.id.tv_add_address);
        mShippingName = (TextView) findViewById(R.id.shipping_name);
        mPayName = (TextView) findViewById(R.id.pay_name);
        mBonusName = (TextView) findViewById(R.id.bonus_name);
        mActivity = (TextView) findViewById(R.id.tv_activity);
        mGoodsPrice = (TextView) findViewById(R.id.goods_total_price);
        mShippingPrice = (TextView) findViewById(R.id.shipping_price);
        mBonusPrice = (TextView) findViewById(R.id.bonus_price);
        mDiscountPrice = (TextView) findViewById(R.id.discount_price);
        mTotalPrice = (TextView) findViewById(R.id.pay_price);
        mListView = (NoScrollListView) findViewById(R.id.ListView);
        mListView.setFocusable(false);
        setAddress();
    }

    /**
     * Builds a new Token holding the stored token, or "" if none is stored, for requests that only
     * need the token.
     */
    private Token token() {
        Token t = new Token();
        t.setToken(sp.getString("token", ""));
        return t;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_address:
                // 在地址管理里添加地址或设为默认，回来后重新取默认地址
                startActivityForResult(new Intent(this, ManageShippingAddressActivity.class), REQUEST_ADDRESS);
                break;
            case R.id.rl_shipping:
                Intent toShipping = new Intent(this, SelectShippingActivity.class);
                // 0 stands for no address yet.
                toShipping.putExtra("address_id", address == null ? 0 : address.getAddressId());
                toShipping.putExtra("shipping_id", shipping_id);
                startActivityForResult(toShipping, REQUEST_SHIPPING);
                break;
            case R.id.rl_payment:
                Intent toPayment = new Intent(this, SelectPaymentActivity.class);
                toPayment.putExtra("type", "commitOrder");
                toPayment.putExtra("pay_id", pay_id);
                // 余额够付订单金额时才能选余额支付
                toPayment.putExtra("isAvailable", !TextUtils.isEmpty(user_money) && !TextUtils.isEmpty(order_amount)
                        && Float.parseFloat(user_money) >= Float.parseFloat(order_amount));
                startActivityForResult(toPayment, REQUEST_PAYMENT);
                break;
            case R.id.rl_red_packet:
                Intent toRedPacket = new Intent(this, SelectRedPacketActivity.class);
                toRedPacket.putExtra("bonus_sn", bonus_sn);
                startActivityForResult(toRedPacket, REQUEST_RED_PACKET);
                break;
            case R.id.tv_submit:
                // Needed because commitOrder calls address.getAddressId().
                if (address == null) {
                    showShortToast("请选择收货地址!");
                    return;
                }
                commitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address is reloaded whatever the result code, so changes made on the address screen
        // count even when the user leaves it with back; the flag 7 reply then recomputes the
        // price.
        if (requestCode == REQUEST_ADDRESS) {
            startZalvitixService(new RequestParam(7, token()));
            return;
        }
        // A cancelled picker leaves the choice and the shown price unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SHIPPING) {
            shipping_id = data.getIntExtra("shipping_id", 0);
            mShippingName.setText(data.getStringExtra("shipping_name"));
        } else if (requestCode == REQUEST_PAYMENT) {
            pay_id = data.getIntExtra("pay_id", 0);
            pay_name = data.getStringExtra("pay_name");
            mPayName.setText(pay_name);
        } else if (requestCode == REQUEST_RED_PACKET) {
            // "不使用红包"返回空字符串
            bonus_sn = data.getStringExtra("redPacket_name");
            // An empty sn shows 不使用红包; otherwise the packet name sent back by the picker is shown.
            mBonusName.setText(TextUtils.isEmpty(bonus_sn) ? "不使用红包" : data.getStringExtra("bonus_name"));
        }
        // Runs after any of the three pickers, so the totals reflect the new choice.
        computeOrderPrice();
    }

    private void setAddress() {
        if (address == null) {
            mAddAddress.setVisibility(View.VISIBLE);
            mName.setText("");
            mPhone.setText("");
            mAddress.setText("");
        } else {
            mAddAddress.setVisibility(View.GONE);
            mName.setText(address.getConsignee());
            mPhone.setText(address.getMobile());
            mAddress.setText(address.getProvince_name() + " " + address.getCity_name() + " "
                    + address.getDistrict_name() + " " + address.getAddress());
        }
    }

    /**
     * 计算订单价格-8
     */
    private void computeOrderPrice() {
        // Built from the same fields as the request in commitOrder, with address id 0 when no
        // address is known yet.
        ComputeOrderPriceRequest param = new ComputeOrderPriceRequest();
        param.setToken(sp.getString("token", ""));
        param.setAddressId(address == null ? 0 : address.getAddressId());
        param.setShippingId(shipping_id);
        param.setPayId(pay_id);
        param.setBonusSn(bonus_sn);
        param.setProjectUid(sp.getString("projectUid", ""));
        startZalvitixService(new RequestParam(8, param));
    }

    /**
     * 提交订单-9
     */
    private void commitOrder() {
        // Closed by the flag 9 reply or its failure.
        showProgressDialog("正在提交订单，请稍后...");
        CommitOrderRequest param = new CommitOrderRequest();
        param.setToken(sp.getString("token", ""));
        param.setAddressId(address.getAddressId());
        param.setShippingId(shipping_id);
        param.setPayId(pay_id);
        param.setBonusSn(bonus_sn);
        param.setProjectUid(sp.getString("projectUid", ""));
        Log.d(TAG, "提交订单传递body----------" + param.toString());
        startZalvitixService(new RequestParam(9, param));
    }

    /**
     * 余额支付-173
     */
    private void accountSurplusPay() {
        showProgressDialog("正在支付，请稍后...");
        AccountSurplus param = new AccountSurplus();
        param.setToken(sp.getString("token", ""));
        param.setOrderSn(order_sn);
        startZalvitixService(new RequestParam(173, param));
    }

    /**
     * 订单已生成但未支付：打开订单详情
     */
    private void toOrderDetail() {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order_sn", order_sn);
        startActivity(intent);
        finish();
    }

    /**
     * code 0 返回true；-1003 去登录，其他显示服务器的提示
     */
    private boolean isSuccess(Result result) {
        if (result.getCode() == 0) {
            return true;
        }
        showShortToast(result.getMessage());
        if (result.getCode() == -1003) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        return false;
    }

    /**
     * Runs on the main thread, so views are updated directly; each case matches the flag the
     * request was sent with.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        Result result = event.getResult();
        switch (event.getRequestFlag()) {
            case 7:
                hideProgressDialog();
                Log.d(TAG, "获取收货地址返回----------" + result.toString());
                if (isSuccess(result)) {
                    address = (ShippingAddress) result.getData();
                    setAddress();
                    // Because the price is computed here, the first price request waits for the
                    // address reply.
                    computeOrderPrice();
                }
                break;
            case 157:
                // Flags 157, 143 and 13 test the code directly, so their failures stay silent and
                // never open login.
                if (result.getCode() == 0) {
                    ShoppingCartEntry cart = (ShoppingCartEntry) result.getData();
                    mListView.setAdapter(new CartAdapter(this, cart.cart_list));
                }
                break;
            case 143:
                if (result.getCode() == 0) {
                    PreferentialPrice price = (PreferentialPrice) result.getData();
                    String names = "";
                    if (price.getList() != null) {
                        for (PreferentialPrice.Price_list item : price.getList()) {
                            // Joins names with 、, so the names 满减 and 包邮 become 满减、包邮.
                            names = names + (names.isEmpty() ? "" : "、") + item.getName();
                        }
                    }
                    mActivity.setText("优惠活动：" + names);
                    // The row is hidden when the list is null or empty.
                    mActivity.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
                }
                break;
            case 13:
                if (result.getCode() == 0) {
                    user_money = ((CheckBalanceResponse) result.getData()).getUser_money();
                }
                break;
            case 8:
                Log.d(TAG, "计算订单价格返回----------" + result.toString());
                if (isSuccess(result)) {
                    ComputeOrderPriceResponse price = (ComputeOrderPriceResponse) result.getData();
                    // Kept as a string and parsed only when the payment picker is opened.
                    order_amount = price.order_amount;
                    mGoodsPrice.setText("¥" + price.real_amount);
                    mShippingPrice.setText("¥" + price.real_freight);
                    mBonusPrice.setText("-¥" + price.bonus);
                    mDiscountPrice.setText("-¥" + price.promotions);
                    mTotalPrice.setText("实付款：¥" + order_amount);
                }
                break;
            case 9:
                hideProgressDialog();
                Log.d(TAG, "提交订单返回----------" + result.toString());
                if (isSuccess(result)) {
                    CommitOrderResponse order = (CommitOrderResponse) result.getData();
                    order_sn = order.getOrder_sn();
                    // Sent before payment, so the order list can show the new order even if
                    // payment then fails.
                    sendBroadcast(new Intent("callBack3")); //刷新订单列表
                    // The pay code returned by the server, not the local pay_id, decides whether
                    // to pay by balance.
                    if (TextUtils.equals(order.getPay_code(), "balance")) {
                        accountSurplusPay();
                    } else {
                        // 应用里没有第三方支付SDK
                        showLongToast("订单已提交，暂不支持" + (TextUtils.isEmpty(pay_name) ? "该支付方式" : pay_name) + "，订单未支付");
                        toOrderDetail();
                    }
                }
                break;
            case 173:
                hideProgressDialog();
                Log.d(TAG, "余额支付返回----------" + result.toString());
                if (isSuccess(result)) {
                    sendBroadcast(new Intent("surplus_refresh"));
                    // The reply data is read as a map, and its string values are passed on to the
                    // success screen.
                    Map<String, Object> data = (Map<String, Object>) result.getData();
                    Intent intent = new Intent(this, PaySuccessActivity.class);
                    intent.putExtra("order_sn", (String) data.get("order_sn"));
                    intent.putExtra("pay_price", (String) data.get("pay_price"));
                    intent.putExtra("pay_time", (String) data.get("pay_time"));
                    intent.putExtra("pay_way", (String) data.get("pay_way"));
                    startActivity(intent);
                    finish();
                } else if (result.getCode() != -1003) {
                    toOrderDetail();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
            // Failures of flags 7, 8 and 9 only close the dialog and toast; failures of 157, 143
            // and 13 are ignored.
            case 7:
            case 8:
            case 9:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
            // The order already exists, so a failed balance payment still moves on to its detail
            // page.
            case 173:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                toOrderDetail();
                break;
        }
    }
}
