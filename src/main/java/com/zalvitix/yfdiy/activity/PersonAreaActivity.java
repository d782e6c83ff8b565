/*
 * Lets the user pick a province and then a city as their profile area, and saves the choice.
 * onCreate builds the views and requests the full region list (request flag 10). The EventBus
 * success callback stores that list in listData and fills the first list with the province
 * entries. Tapping a province hides the first panel and fills the second with entries whose parent
 * id matches it. Tapping a city sends an update (flag 164) with both ids and the stored token, and
 * the screen closes on success. Both callbacks branch on these flags, and result code -1003 opens
 * LoginActivity.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.AreaListAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.AllRegionList;
import com.zalvitix.yfdiy.entry.AreaEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.UpdataPersonInfo;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class        : PersonAreaActivity
 * Description  : 设置个人信息--地址
 */

public class PersonAreaActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonAreaActivity";
    private ListView mListView1, mListView2;
    private LinearLayout mLinearLayout1, mLinearLayout2;
    private TextView marea;
    private View mline;
    /**
     * Province rows for mListView1; their order matches the list rows, so the click handler can
     * index this list directly by position.
     */
    private List<AreaEntry> sheng = new ArrayList<>();
    /**
     * City rows for mListView2, collected by setData3 from listData for the chosen province.
     */
    private List<AreaEntry> shi = new ArrayList<>();
    /**
     * The province name and id are set by the first list's click handler, then read by setData3,
     * the city label and upDateArea.
     */
    private String province;
    private int province_id;
    private int city_id;
    private String city;
    private AreaListAdapter mAdapter;
    /**
     * Flat region list returned by request 10; provinces are marked by isProvince == 1, and cities
     * point to their province through parentId.
     */
    private List<AllRegionList> listData = new ArrayList<AllRegionList>();
    /**
     * Used only to read the login token for the update request.
     */
    private SharedPreferencesUtil sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_area);
        initView();
        loadData();
    }

    private void initView() {
        sp = new SharedPreferencesUtil(PersonAreaActivity.this);
        findViewById(R.id.back).setOnClickListener(this);
        mListView1 = (ListView) findViewById(R.id.listview_1);
        mListView2 = (ListView) findViewById(R.id.listview_2);
        mLinearLayout1 = (LinearLayout) findViewById(R.id.ll_1);
        mLinearLayout2 = (LinearLayout) findViewById(R.id.ll_2);
        mline = findViewById(R.id.line);
        marea = (TextView) findViewById(R.id.tv_area);

        // Start state: the province panel is shown, the city panel is hidden, and the divider line
        // stands where the selected-area label will later appear.
        mLinearLayout1.setVisibility(View.VISIBLE);
        mLinearLayout2.setVisibility(View.GONE);
        marea.setVisibility(View.GONE);
        mline.setVisibility(View.VISIBLE);

        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.VISIBLE);
                // Position i is valid for sheng because setData2 builds mListView1's adapter on
                // sheng.
                province = sheng.get(i).getRegionName();
                province_id = sheng.get(i).getRegionId();
                marea.setVisibility(View.VISIBLE);
                mline.setVisibility(View.GONE);
                marea.setText(province);
                // Must run after province_id is assigned, because setData3 filters cities by it.
                setData3();
            }
        });

        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                city = shi.get(i).getRegionName();
                city_id = shi.get(i).getRegionId();
                marea.setVisibility(View.VISIBLE);
                mline.setVisibility(View.GONE);
                // Label reads as the province and city joined by two spaces.
                marea.setText(province + "  " + city);
                // The update is sent at once on the city tap; there is no separate confirm step.
                upDateArea();
            }
        });
    }

    private void loadData() {
        showProgressDialog("正在获取省市区数据...");
        // Flag 10 pairs with the callbacks below, and the progress dialog stays up until one of
        // them hides it.
        startZalvitixService(new RequestParam(10, null));
    }

    private void upDateArea() {
        showProgressDialog("正在更新地区信息，请稍后...");
        // Ids are sent as strings under type "area"; if no token is stored, an empty string is
        // sent.
        UpdataPersonInfo info = new UpdataPersonInfo();
        info.setType("area");
        info.setProvince_id(String.valueOf(province_id));
        info.setCity_id(String.valueOf(city_id));
        info.setToken(sp.getString("token", ""));
        startZalvitixService(new RequestParam(164, info));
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
     * EventBus delivers on the main thread, so views can be changed here; the dialog is hidden for
     * every flag, including ones this screen does not handle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        hideProgressDialog();
        int requestFlag = event.getRequestFlag();
        switch (requestFlag) {
            case 10:
                Result result = event.getResult();
                Log.d(TAG, "获取省市区返回结果---------" + result.toString());
                if (result.getCode() == 0) {
                    showShortToast("获取省市区信息成功！");
                    listData = (List<AllRegionList>) result.getData();
                    setData2();
                } else if (result.getCode() == -1003     //token失效
                        ) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(PersonAreaActivity.this, LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }
                break;
            case 164:
                result = event.getResult();
                Log.d(TAG, "更新个人信息的地址返回结果---------" + result.toString());
                if (result.getCode() == 0) {
                    showShortToast("更新地址成功！");
                    // A successful save ends the screen, returning to whatever opened it.
                    finish();
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());    //token失效
                    startActivity(new Intent(PersonAreaActivity.this, LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }
                break;
        }
    }

    /**
     * Only flags 10 and 164 hide the dialog here; failures for other flags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        int requestFlag = event.getRequestFlag();
        switch (requestFlag) {
            case 10:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
            case 164:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
        }
    }

    /**
     * Keeps only province entries in their original order; for example, entries flagged 1, 0, 1
     * give two rows. If listData is null, no adapter is set.
     */
    private void setData2() {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getIsProvince() == 1) {
                    sheng.add(new AreaEntry(listData.get(i).getRegionId(), listData.get(i).getParentId(), listData.get(i).getRegionName()));
                }
            }
            mAdapter = new AreaListAdapter(PersonAreaActivity.this, sheng);
            mListView1.setAdapter(mAdapter);
        }
    }

    /**
     * Collects every entry whose parentId equals province_id; for example, province id 5 yields
     * each region with parent 5 as a city row.
     */
    private void setData3() {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getParentId() == province_id) {
                    shi.add(new AreaEntry(listData.get(i).getRegionId(), listData.get(i).getParentId(), listData.get(i).getRegionName()));
                }
            }
            // The shared mAdapter field now refers to the city adapter; the province list keeps
            // its own adapter instance.
            mAdapter = new AreaListAdapter(PersonAreaActivity.this, shi);
            mListView2.setAdapter(mAdapter);
        }
    }
}
