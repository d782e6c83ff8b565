/*
 * Lists the user's shipping addresses and lets the user add, edit, delete, or make one the
 * default. Each server call goes through startZalvitixService with a numeric flag: 3 to load, 11
 * to delete, 155 to set the default. The EventBus callbacks switch on that same flag to route the
 * result. Delete and set-default both store the chosen row's id in address_id before sending, and
 * a success on either reloads the list with flag 3. Add and edit open AddressChangeAddActivity
 * with request code 0, and a RESULT_OK return from it also reloads the list.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.ManageShippingAddressListAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.DeleteConsignee;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.ShippingAddress;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理收货地址
 */

public class ManageShippingAddressActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ManageShippingAddress";
    private ManageShippingAddressListAdapter mAdapter;
    /**
     * Rows shown by the adapter. Each successful flag 3 load replaces this list rather than
     * filling it, so positions from the row callbacks refer to the latest load.
     */
    private List<ShippingAddress> listData = new ArrayList<>();
    private NoScrollListView mListviw;
    private SharedPreferencesUtil sp;
    /**
     * Id of the row the user last chose to delete or make default. The adapter listeners set it
     * just before deleteAddress or setDefaultAddress reads it, so it only has meaning between
     * those two steps.
     */
    private int address_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        // initView must run first because it creates sp, which loadData reads the token from.
        initView();
        // The dialog opened here is closed by whichever callback handles flag 3, on success or
        // failure.
        showProgressDialog("正在获取收货地址...");
        loadData();
    }

    private void initView() {
        sp = new SharedPreferencesUtil(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_add_address).setOnClickListener(this);
        mListviw = (NoScrollListView) findViewById(R.id.ListView);
        mListviw.setFocusable(false);
    }

    private void loadData() {
        Token t = new Token();
        // A missing token is sent as the empty string instead of the request being skipped.
        t.setToken(sp.getString("token", ""));
        Log.d(TAG, "获取用户收货地址传递body---------" + t.toString());
        // Flag 3 tags this request, and both network callbacks match the same number to recognise
        // it as a list load.
        startZalvitixService(new RequestParam(3, t));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_add_address:
                Intent toThird4 = new Intent(ManageShippingAddressActivity.this, AddressChangeAddActivity.class);
                toThird4.putExtra("type", "add");
                // The edit flow shares request code 0, so onActivityResult reloads after either
                // one returns RESULT_OK.
                startActivityForResult(toThird4, 0);
                break;
        }
    }

    /**
     * Builds a fresh adapter over the current listData on each load and wires its three row
     * callbacks. Each callback receives the tapped row's position and reads that row from
     * listData.
     */
    private void setData() {
        mAdapter = new ManageShippingAddressListAdapter(this, listData);
        mListviw.setAdapter(mAdapter);
        mAdapter.setDeleteListener(new ManageShippingAddressListAdapter.DeleteListener() {
            @Override
            public void callBackByInterface(int position) {
                // address_id must be assigned before deleteAddress runs, because it sends whatever
                // value the field holds.
                address_id = listData.get(position).getAddressId();
                deleteAddress();
            }
        });
        mAdapter.setChangeListener(new ManageShippingAddressListAdapter.ChangeListener() {
            @Override
            public void callBackByInterface(int position) {
                // Passes the row's ids and display names as extras with type "change", so the edit
                // screen can be filled without another request. province_id carries getProvince,
                // while province carries getProvince_name.
                Intent toChangeAdress = new Intent(ManageShippingAddressActivity.this, AddressChangeAddActivity.class);
                toChangeAdress.putExtra("type", "change");
                toChangeAdress.putExtra("address_id", listData.get(position).getAddressId());
                toChangeAdress.putExtra("province_id", listData.get(position).getProvince());
                toChangeAdress.putExtra("city_id", listData.get(position).getCity());
                toChangeAdress.putExtra("district_id", listData.get(position).getDistrict());
                toChangeAdress.putExtra("consignee", listData.get(position).getConsignee());
                toChangeAdress.putExtra("province", listData.get(position).getProvince_name());
                toChangeAdress.putExtra("city", listData.get(position).getCity_name());
                toChangeAdress.putExtra("district", listData.get(position).getDistrict_name());
                toChangeAdress.putExtra("address", listData.get(position).getAddress());
                toChangeAdress.putExtra("mobile", listData.get(position).getMobile());
                toChangeAdress.putExtra("default_selected", listData.get(position).getDefault_selected());

                startActivityForResult(toChangeAdress, 0);
            }
        });
        mAdapter.setDefaultListener(new ManageShippingAddressListAdapter.DefaultListener() {
            @Override
            public void callBackByInterface(int position) {
                address_id = listData.get(position).getAddressId();
                setDefaultAddress();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        hideProgressDialog();
        switch (event.getRequestFlag()) {
            case 3:
                Result result = event.getResult();
                Log.d(TAG, "获取用户收货地址返回结果---------" + result.toString());
                // Code 0 means success. Code -1003 shows the server message, then opens
                // LoginActivity without finishing this screen. Any other code only shows the
                // message.
                if (result.getCode() == 0) {
                    listData = (List<ShippingAddress>) result.getData();
                    setData();
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    Intent toLogin = new Intent(ManageShippingAddressActivity.this, LoginActivity.class);
                    startActivity(toLogin);
                } else {
                    showShortToast(result.getMessage());
                }
                break;
            case 11:
                Result result2 = event.getResult();
                Log.d(TAG, "删除收货地址返回结果---------" + result2.toString());
                if (result2.getCode() == 0) {
                    showShortToast("删除收货地址成功！");
                    // After a delete, the list is fetched again with flag 3 instead of the row
                    // being removed locally, so the view follows the server.
                    loadData();
                } else if (result2.getCode() == -1003) {
                    showShortToast(result2.getMessage());
                    Intent toLogin = new Intent(ManageShippingAddressActivity.this, LoginActivity.class);
                    startActivity(toLogin);
                } else {
                    showShortToast(result2.getMessage());
                }
                break;
            case 155:
                Result result3 = event.getResult();
                Log.d(TAG, "设置默认收货地址返回结果---------" + result3.toString());
                if (result3.getCode() == 0) {
                    showShortToast("设置默认收货地址成功！");
                    // Reloads the same way as after a delete, so the default marker shown comes
                    // from the server.
                    loadData();
                } else if (result3.getCode() == -1003) {
                    showShortToast(result3.getMessage());
                    Intent toLogin = new Intent(ManageShippingAddressActivity.this, LoginActivity.class);
                    startActivity(toLogin);
                } else {
                    showShortToast(result3.getMessage());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {

        // Unlike the success path, the dialog is closed only for the three flags this screen
        // sends. Failures carrying other flags are ignored here.
        switch (event.getRequestFlag()) {
            case 3:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
            case 11:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
            case 155:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or non-OK return leaves the list as it was.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadData();
        }
    }

    /**
     * 删除收货地址
     */
    private void deleteAddress() {
        showProgressDialog("正在删除收货地址...");
        DeleteConsignee t = new DeleteConsignee();
        t.setToken(sp.getString("token", ""));
        t.setAddressId(address_id);
        Log.d(TAG, "删除收货地址传递body---------" + t.toString());
        startZalvitixService(new RequestParam(11, t));
    }


    /**
     * 设置默认收货地址
     */
    private void setDefaultAddress() {
        showProgressDialog("正在设置默认收货地址...");
        // Set-default reuses the DeleteConsignee body of token plus address id. Only flag 155,
        // instead of 11, tells the two requests apart.
        DeleteConsignee t = new DeleteConsignee();
        t.setToken(sp.getString("token", ""));
        t.setAddressId(address_id);
        Log.d(TAG, "设置默认收货地址传递body---------" + t.toString());
        startZalvitixService(new RequestParam(155, t));
    }
}
