/*
 * Shows preview images for the template held in the ProjectInfoEntry passed by the launching
 * screen. loadData posts request 139 with that entry, and the success handler takes the result
 * data as a list of strings, which setData hands to DiyChangeStylePreviewAdapter for the list
 * view.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.DiyChangeStylePreviewAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyChangeStylePreviewActivity extends BaseActivity implements View.OnClickListener {

    private List<String> networkImages=new ArrayList<>();
    private DiyChangeStylePreviewAdapter mAdapter;
    private ListView listView;
    private ProjectInfoEntry projectInfoEntry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_change_style_preview);
        projectInfoEntry = (ProjectInfoEntry) getIntent().getExtras().getSerializable("ProjectInfoEntry");
        initView();
        loadData();
    }

    private void initView(){
        findViewById(R.id.back).setOnClickListener(this);
        listView=(ListView)findViewById(R.id.listview);
    }

    private void loadData() {
        showProgressDialog("正在获取模板预览...");
        RequestParam requestParam = new RequestParam(139,projectInfoEntry);
        startZalvitixService(requestParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // Only flag 139 is handled; results of other requests arriving through the same event bus
        // are ignored.
        if (event.getRequestFlag() == 139) {
            Result result = event.getResult();
            hideProgressDialog();
            if(result.getCode()==0){
                // The result data is cast unchecked to a list of strings and replaces
                // networkImages before the adapter is built.
                networkImages= (List<String>) event.getResult().getData();
                setData();
            }else if(result.getCode()== -1003){
                showShortToast(result.getMessage());
                startActivity(new Intent(this, LoginActivity.class));
            }else{
                showShortToast(result.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        if (event.getRequestFlag() == 139) {
            hideProgressDialog();
            // On a transport failure the list stays empty and only a toast is shown, since this
            // screen has no retry control.
            showShortToast("获取模板预览失败："+event.getErrorMsg());
        }
    }

    private void setData(){
        mAdapter=new DiyChangeStylePreviewAdapter(this,networkImages);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
