/*
 * Lets the user pick a province, then a city, then a district, and hands the choice back to the
 * caller as an activity result. On creation it shows a progress dialog and sends request flag 10;
 * the success event delivers one flat list of regions, and the entries marked as provinces fill
 * the first list. Tapping a province filters that same flat list by parent id into the second
 * list, and tapping a city does the same for the third. Tapping a district puts the three ids and
 * names into the result intent and finishes. Only one of the three list layouts is visible at a
 * time, and the text above them shows the path chosen so far.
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
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectAreaActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectAreaActivity";
    private SharedPreferencesUtil sp;
    private ListView mListView1,mListView2,mListView3;
    private LinearLayout mLinearLayout1,mLinearLayout2,mLinearLayout3;
    private AreaListAdapter mAdapter;
    private TextView marea;
    private View mline;


    /**
     * Rows behind the first, second and third list views, built from listData by setData2,
     * setData3 and setData4; a click position indexes straight into the matching list.
     */
    private List<AreaEntry> sheng = new ArrayList<>();
    private List<AreaEntry> shi = new ArrayList<>();
    private List<AreaEntry> qu = new ArrayList<>();
    /**
     * Flat region list from the server response; every level is picked out of this one list, by
     * isProvince or by parentId.
     */
    private List<AllRegionList> listData = new ArrayList<>();

    /**
     * Chosen names and ids, set by the item clicks; province_id is the filter for setData3 and
     * city_id is the filter for setData4.
     */
    private String district, city, province;
    private int province_id ,city_id,district_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);

        // Views are bound before the request goes out, because the success callback fills
        // mListView1.
        initView();
        loadData();

    }

    private void initView() {
        sp = new SharedPreferencesUtil(this);
        findViewById(R.id.back).setOnClickListener(this);

        mListView1 = (ListView) findViewById(R.id.listview_1);
        mListView2 = (ListView) findViewById(R.id.listview_2);
        mListView3 = (ListView) findViewById(R.id.listview_3);

        mLinearLayout1 = (LinearLayout) findViewById(R.id.ll_1);
        mLinearLayout2 = (LinearLayout) findViewById(R.id.ll_2);
        mLinearLayout3 = (LinearLayout) findViewById(R.id.ll_3);

        mline = (View) findViewById(R.id.line);
        marea = (TextView) findViewById(R.id.tv_area);

        mLinearLayout1.setVisibility(View.VISIBLE);
        mLinearLayout2.setVisibility(View.GONE);
        mLinearLayout3.setVisibility(View.GONE);
        marea.setVisibility(View.GONE);
        mline.setVisibility(View.VISIBLE);


        // Step one: remember the province, switch to the second list, show the name in the header,
        // then build the city list.
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.VISIBLE);
                mLinearLayout3.setVisibility(View.GONE);

                province = sheng.get(i).getRegionName();
                // province_id must be set here, before setData3, because setData3 filters cities
                // by it.
                province_id = sheng.get(i).getRegionId();
                marea.setVisibility(View.VISIBLE);
                mline.setVisibility(View.GONE);
                marea.setText(province);
                setData3();
            }
        });

        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.GONE);
                mLinearLayout3.setVisibility(View.VISIBLE);
                city = shi.get(i).getRegionName();
                city_id = shi.get(i).getRegionId();

                marea.setVisibility(View.VISIBLE);
                mline.setVisibility(View.GONE);
                // Names are joined with no separator, so province "A" and city "B" show as "AB".
                marea.setText(province + city);
                setData4();
            }
        });

        // Final step: the ids and names go back to the caller through setResult with RESULT_OK,
        // under the keys province_id, city_id, district_id, province, city and district; the
        // intent is never started, only returned.
        mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                district = qu.get(i).getRegionName();
                district_id = qu.get(i).getRegionId();

                marea.setVisibility(View.VISIBLE);
                mline.setVisibility(View.GONE);
                marea.setText(province + city + district);
                Intent intent = new Intent(SelectAreaActivity.this, AddressChangeAddActivity.class);
                intent.putExtra("province_id", province_id);
                intent.putExtra("city_id", city_id);
                intent.putExtra("district_id", district_id);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("district", district);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void loadData() {
        showProgressDialog("正在获取省市区数据...");
        // Flag 10 tags this request, and both callbacks ignore events that carry other flags.
        startZalvitixService(new RequestParam(10, null));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // The dialog is hidden for a success event with any flag, while the failure callback hides
        // it only for flag 10.
        hideProgressDialog();
        if (event.getRequestFlag() == 10) {
            Result result = event.getResult();
            Log.d(TAG, "获取省市区返回结果---------" + result.toString());
            // Code 0 fills the province list; -1003 shows the message and opens the login screen
            // on top of this one; any other code only shows the message.
            if (result.getCode() == 0) {
                showShortToast("获取省市区信息成功！");

                // Unchecked cast: the result data is taken to be a list of AllRegionList.
                listData = (List<AllRegionList>) result.getData();
                setData2();
            } else if (result.getCode() == -1003) {
                showShortToast(result.getMessage());
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                showShortToast(result.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        if(event.getRequestFlag() == 10){
            hideProgressDialog();
            showShortToast(event.getErrorMsg());
        }
    }

    /**
     * Keeps the entries whose isProvince equals 1, in server order; if listData is null the first
     * list gets no adapter and stays empty.
     */
    private void setData2(){
        if(listData != null){
            for(int i = 0; i <listData.size(); i++){
                if(listData.get(i).getIsProvince() ==1){
                    sheng.add(new AreaEntry(listData.get(i).getRegionId(),listData.get(i).getParentId(),listData.get(i).getRegionName()));
                }
            }

            mAdapter = new AreaListAdapter(this, sheng);
            mListView1.setAdapter(mAdapter);
        }
    }

    /**
     * Keeps the entries whose parentId equals province_id. For example, a province with id 5 lists
     * every region whose parentId is 5. Matches are added to shi.
     */
    private void setData3(){
        if(listData != null){
            for(int i = 0; i <listData.size(); i++){
                if(listData.get(i).getParentId() == province_id){
                    shi.add(new AreaEntry(listData.get(i).getRegionId(),listData.get(i).getParentId(),listData.get(i).getRegionName()));
                }
            }

            mAdapter = new AreaListAdapter(this, shi);
            mListView2.setAdapter(mAdapter);
        }
    }

    /**
     * Same filter one level down: entries whose parentId equals city_id go into qu for the third
     * list.
     */
    private void setData4(){
        if(listData != null){
            for(int i = 0; i <listData.size(); i++){
                if(listData.get(i).getParentId() == city_id){
                    qu.add(new AreaEntry(listData.get(i).getRegionId(),listData.get(i).getParentId(),listData.get(i).getRegionName()));
                }
            }

            mAdapter = new AreaListAdapter(this, qu);
            mListView3.setAdapter(mAdapter);
        }
    }
}
