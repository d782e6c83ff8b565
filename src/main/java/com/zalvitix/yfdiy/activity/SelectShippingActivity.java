/*
 * Lets the user pick a delivery method for an address and hands the choice back to the screen that
 * launched it. onCreate reads the address id and current shipping id from the launching intent and
 * sends request 5 with the stored token and project uid. The event-bus success callback turns the
 * returned Shipping list into ShippingFilterModel rows and marks the row matching the incoming
 * shipping id as selected. Tapping a row other than the last tapped one updates the selection,
 * puts the chosen id, name and fee into the result intent and finishes with RESULT_OK.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.ShippingAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.Shipping;
import com.zalvitix.yfdiy.entry.ShippingFilterModel;
import com.zalvitix.yfdiy.entry.ShippingRequestEntry;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择配送方式
 */
public class SelectShippingActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "SelectPayment";
    private ListView mListView;
    /**
     * Display rows built from listData in the same order, so one list position indexes both lists.
     */
    List<ShippingFilterModel> filterList = new ArrayList<>();
    private ShippingAdapter mAdapter;
    private SharedPreferencesUtil sp;
    private int addressId;
    private int shipping_id;
    /**
     * Position of the row last tapped on this screen; -1 means no tap yet, even when setData has
     * preselected a row from shipping_id.
     */
    private int mCurrentType = -1;
    private List<Shipping> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shipping);

        //得到地址id和配送方式id
        Intent intent = getIntent();
        // getExtras() must return non-null, so the caller has to supply extras; a missing key
        // reads as 0.
        addressId = intent.getExtras().getInt("address_id");
        shipping_id = intent.getExtras().getInt("shipping_id");

        initView();

        //获取配送方式
        showProgressDialog("正在获取配送方式...");
        getShippingList();
    }

    private void initView() {
        sp = new SharedPreferencesUtil(this);
        findViewById(R.id.back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new ListItemClickListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 获取配送方式
     */
    private void getShippingList(){
        ShippingRequestEntry shippingRequestEntry = new ShippingRequestEntry();
        shippingRequestEntry.setToken(sp.getString("token",""));
        shippingRequestEntry.setAddressId(addressId);
        shippingRequestEntry.setProjectUid(sp.getString("projectUid",""));
        Log.d(TAG,"获取配送方式接口传递body----------addressId=" + addressId);
        // Flag 5 identifies this request, and the success callback handles only events carrying
        // it.
        startZalvitixService(new RequestParam(5, shippingRequestEntry));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event){
        // The progress dialog is hidden for any success event, but only flag 5 is processed
        // further.
        hideProgressDialog();
        Result result = event.getResult();
        if(event.getRequestFlag() == 5){
            if(result.getCode() == 0){
                //拿到配送方式列表
                listData = (List<Shipping>) result.getData();
                Log.d(TAG,"获取配送方式返回----------" + listData.toString());
                setData();
            }else if(result.getCode() == -1003){
                showShortToast(result.getMessage());
                startActivity(new Intent(SelectShippingActivity.this,LoginActivity.class));
            }else {
                showShortToast(result.getMessage());
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event){
        hideProgressDialog();
        showShortToast(event.getErrorMsg());
    }

    private void setData(){
        //将得到的数据转化为ShippingFilterModel
        for (int i = 0; i < listData.size(); i++) {
            Shipping shipping = listData.get(i);
            ShippingFilterModel shippingFilterModel = new ShippingFilterModel(false,
                    shipping.getShipping_code(),
                    shipping.getShipping_id(),
                    shipping.getShipping_name(),
                    shipping.getShipping_desc(),
                    shipping.getShipping_fee());
            filterList.add(shippingFilterModel);
        }
        for (int i = 0; i < filterList.size(); i++) {
            // Every row whose id equals the incoming shipping_id is marked, e.g. incoming 3 marks
            // the row with shipping_id 3; when none match, no row is preselected.
            if(filterList.get(i).getShipping_id() == shipping_id){
                filterList.get(i).setSelected(true);
            }
        }

        mAdapter = new ShippingAdapter(this, filterList);
        mListView.setAdapter(mAdapter);
    }

    private class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the same row again does nothing; otherwise the previous tap's row is
            // cleared, the new row is set and the result is returned at once, so the screen closes
            // after a single choice.
            if (mCurrentType != position) {
                if (mCurrentType != -1) {
                    filterList.get(mCurrentType).setSelected(false);
                }
                filterList.get(position).setSelected(true);
                mAdapter.notifyDataSetChanged();
                mCurrentType = position;

                Intent intent = new Intent();
                // Values are read from listData at the tapped position, relying on filterList
                // keeping the same order.
                intent.putExtra("shipping_id",listData.get(position).getShipping_id());
                intent.putExtra("shipping_name",listData.get(position).getShipping_name());
                intent.putExtra("shipping_price",listData.get(position).getShipping_fee());
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

}
