/*
 * Shows the payment methods returned by request 6 and returns the one the user taps as pay_id and
 * pay_name. The caller supplies a type, which decides the balance filter sent with the request,
 * plus the current pay_id and an isAvailable flag. setData copies each Payment into a
 * PayFilterModel, marks the one matching pay_id as selected and, when isAvailable is false, marks
 * balance methods as not selectable. The click listener reads filterList and listData by the same
 * position, which relies on setData having built filterList in listData's order.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.PaymentAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.GetPaymentList;
import com.zalvitix.yfdiy.entry.PayFilterModel;
import com.zalvitix.yfdiy.entry.Payment;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择支付方式
 */
public class SelectPaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * log tag
     */
    private static final String TAG = "SelectPayment";

    private ListView mListView;

    /**
     * Display models backing the adapter, one per Payment, in the same order as listData.
     */
    private List<PayFilterModel> filterList = new ArrayList<>();
    /**
     * Index of the row chosen in this screen; -1 until a tap, even though setData may already mark
     * the pay_id row as selected.
     */
    private int mCurrentType = -1; // 当前的selected的item
    private List<Payment> listData = new ArrayList<Payment>();// 数据
    /**
     * Payment id chosen before opening this screen; the row with the same id starts selected.
     */
    private int pay_id;
    private PaymentAdapter mAdapter;
    /**
     * Either "commitOrder" or "unpayOrder" selects a balance filter for the request; any other
     * value sends none.
     */
    private String type;
    /**
     * When false, rows whose balance flag is set are shown but cannot be chosen.
     */
    private boolean isAvailable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment);
        Intent i = getIntent();
        // All three extras are read from the intent bundle, so the caller must start this screen
        // with extras attached.
        type = i.getExtras().getString("type");
        pay_id = i.getExtras().getInt("pay_id");
        isAvailable = i.getExtras().getBoolean("isAvailable");
        initView();
        getPaymentList();
    }

    /**
     * 初始化
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new ListItemClickListener());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * <pre>
     * item点击事件
     *
     * </pre>
     */
    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Rows marked unselectable in setData only show a toast and leave the selection
            // unchanged.
            if (!filterList.get(position).isCanSelected()){
                showShortToast("您的余额不足以支付此订单，请选择其他支付方式！");
                return;
            }
            // Tapping the row already chosen in this screen does nothing; since mCurrentType
            // starts at -1, the first tap on any selectable row, including the preselected one,
            // returns a result.
            if (mCurrentType != position) {
                if (mCurrentType != -1) {
                    // 前一个选中的设置为未选中
                    filterList.get(mCurrentType).setSelected(false);
                }
                // 当前选中的设置为选中状态
                filterList.get(position).setSelected(true);
                // Redraws the rows so the moved selection is visible before the screen closes.
                mAdapter.notifyDataSetChanged();
                mCurrentType = position;
                Intent intent = new Intent();
                // The id and name come from listData at the tapped position, which matches
                // filterList because both are filled in the same order.
                intent.putExtra("pay_id", listData.get(position).getPay_id());
                intent.putExtra("pay_name", listData.get(position).getPay_name());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 获取支付方式列表
     */
    private void getPaymentList() {
        showProgressDialog("正在获取支付方式...");
        GetPaymentList param = new GetPaymentList();
        // TextUtils.equals accepts null, so a missing type just skips both branches.
        if (TextUtils.equals(type,"commitOrder")){ //如果是确认订单页面
            param.setFilterBalance(0); //不过滤余额支付
        }else if (TextUtils.equals(type,"unpayOrder")){ //如果是未支付订单页面
            param.setFilterBalance(1); //过滤余额支付
        }
        Log.d(TAG,"获取支付方式接口传递body----------" + param.toString());
        // Flag 6 is matched in the success callback to recognise this response.
        startZalvitixService(new RequestParam(6, param));
    }

    /**
     * 接收网络访问成功数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        hideProgressDialog();
        Result result = event.getResult();
        // Only flag 6 responses are handled; the progress dialog is hidden for any success event.
        if (event.getRequestFlag() == 6) {
            if (result.getCode() == 0) {
                listData = (List<Payment>) result.getData();
                Log.d(TAG,"获取支付方式返回----------" + listData.toString());
                setData(); // 设置数据到View
            } else if (result.getCode() == -1003) {
                showShortToast(result.getMessage());
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                showShortToast(result.getMessage());
            }
        }
    }

    /**
     * 接收网络访问失败数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        // Shows the error for any failed request, without checking its flag.
        hideProgressDialog();
        showShortToast(event.getErrorMsg());
    }

    /**
     * <pre>
     * 设置数据到View
     *
     * </pre>
     */
    private void setData() {
        // Each model starts unselected and selectable; the second loop adjusts both flags.
        for (int i = 0; i < listData.size(); i++) {
            Payment bean = listData.get(i);
            filterList.add(new PayFilterModel(false, bean.getPay_code(), bean.getPay_id(), bean.getPay_name(), bean.getPay_fee(), bean.getPay_desc(), bean.isBalance(), true));
        }
        for (int i = 0; i < filterList.size(); i++) {
            // Matches by id, so with pay_id 3 only the row whose getPay_id() is 3 is marked
            // selected.
            if (filterList.get(i).getPay_id() == pay_id) {
                filterList.get(i).setSelected(true);
            }
            // Example: with isAvailable false, a balance row gets canSelected false and its tap
            // shows the insufficient-balance toast.
            if (filterList.get(i).balance && !isAvailable){
                filterList.get(i).setCanSelected(false);
            }
        }
        // The adapter receives filterList itself, so later setSelected calls appear after
        // notifyDataSetChanged.
        mAdapter = new PaymentAdapter(this, filterList);
        mListView.setAdapter(mAdapter);
    }

}
