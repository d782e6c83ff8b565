/*
 * Shows a grid of background images for one style and returns the tapped image's URL as the
 * activity result. onCreate reads styleId from the extras, shows a progress dialog and sends flag
 * 90. A list-success event with that flag sends flag 101 with the returned URL list. A
 * ResourceDownloadProgress event that reports completion hides the dialog and builds the grid from
 * urlList. A tap looks up the URL in ResourceContainer and returns it only when the resource has a
 * non-empty local file path.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.SelectBackgroundAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.Resource2Processor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择背景界面
 */
public class SelectBackgroundActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectBackground";

    private GridView gridView;
    private TextView mtip;
    private SelectBackgroundAdapter mAdapter;
    /**
     * Grid positions index into this list. It is replaced by each list-success event.
     */
    private List<String> urlList = new ArrayList<>();
    private int styleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; getInt gives 0 when "styleId" is absent.
        styleId = bundle.getInt("styleId");

        initView();
        showProgressDialog("正在获取背景...");
        getBackgroundList();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mtip = (TextView) findViewById(R.id.tipText);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(ListItemClickListener);
    }

    //从yfdiy平台获取背景列表
    private void getBackgroundList(){
        startZalvitixService(new RequestParam(90, styleId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSuccessCallback(Resource2Processor.ListSuccessEvent event){
        if(event.getRequestFlag() == 90){
            // Flag 101 passes the returned URLs on for the next request.
            startZalvitixService(new RequestParam(101, event.getUrlList()));
        }
        // Assigned for a list-success event with any flag, not only flag 90.
        urlList = event.getUrlList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListFailureCallback(Resource2Processor.ListFailureEvent event){
        if(event.getRequestFlag() == 90){
            hideProgressDialog();
            showShortToast("获取背景列表失败："+ event.getErrorMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDownloadCallback(Resource2Processor.ResourceDownloadProgress event){
        // Progress events that are not yet complete are ignored, so the grid appears only once
        // completion is reported.
        if(event.isComplete()){
            hideProgressDialog();
            setData();
        }
    }

    /**
     * 对GridView监听事件
     */

    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            String url = urlList.get(position);
            Resource resource = ResourceContainer.getInstance().get(url);
            if(resource != null){
                // A resource with an empty local path counts as unavailable, the same as one
                // missing from the container.
                if(resource.getLocalFilePath().isEmpty()){
                    showShortToast("资源不存在!");
                } else {// 此处检查素材是否已经下载
                    Intent intent = new Intent(SelectBackgroundActivity.this, DiyActivity.class);
                    intent.putExtra("url",url);
                    // The caller reads the chosen background from the "url" extra.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }else{
                showShortToast("资源不存在!");
            }
        }
    };

    private void setData(){
        // An empty list hides the grid and shows the tip text instead.
        if (urlList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            mtip.setVisibility(View.GONE);
            mAdapter = new SelectBackgroundAdapter(this, urlList);
            gridView.setAdapter(mAdapter);
        } else {
            gridView.setVisibility(View.GONE);
            mtip.setVisibility(View.VISIBLE);

        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
        }
    }
}
