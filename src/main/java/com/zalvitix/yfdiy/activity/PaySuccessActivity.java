/*
 * Shows a payment receipt from four string extras of the launching intent and offers a link to the
 * order's details. The order number is kept so the detail button can pass it on to
 * OrderDetailActivity.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity2;

public class PaySuccessActivity extends BaseActivity2 implements View.OnClickListener{

    private TextView mPayPrice;
    private TextView mPayTime;
    private TextView mOrderSn;
    private TextView mPayWay;
    private String orderSn;
    private String payPrice;
    private String payTime;
    private String payWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so callers must always send
        // them. A missing key gives null, which the concatenations in initView print as the text
        // "null".
        orderSn = intent.getExtras().getString("order_sn");
        payPrice = intent.getExtras().getString("pay_price");
        payTime = intent.getExtras().getString("pay_time");
        payWay = intent.getExtras().getString("pay_way");

        initView();

    }

    private void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        mPayPrice = (TextView) findViewById(R.id.tv_price);
        mPayTime = (TextView) findViewById(R.id.tv_pay_time);
        mOrderSn = (TextView) findViewById(R.id.tv_order_sn);
        mPayWay = (TextView) findViewById(R.id.tv_pay_way);

        // Each value is shown with a fixed label or currency sign in front of it.
        mPayPrice.setText("¥" + payPrice);
        mPayWay.setText("支付方式：" + payWay);
        mPayTime.setText("交易时间:" + payTime);
        mOrderSn.setText("订单号：" + orderSn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_detail:
                Intent intent = new Intent(PaySuccessActivity.this, OrderDetailActivity.class);
                intent.putExtra("order_sn", orderSn);
                startActivity(intent); //启动
                // Finishing after starting the detail screen means Back from there skips this
                // receipt.
                finish();
                break;
        }
    }
}
