/*
 * Shows a grid of decoration images for one style and returns the tapped image's URL as the
 * activity result. onCreate reads styleId and sends flag 92 without a progress dialog. A
 * list-success event with that flag sends flag 105 with the returned URLs. Every list-success
 * event stores the list and builds the grid at once. Each ResourceDownloadProgress event then
 * refreshes the adapter, so cells can change as resources arrive. A tap returns the URL only when
 * ResourceContainer holds the resource with a non-empty local file path.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.SelectDecorateAdapter;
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
 * 选择修饰图界面
 */
public class SelectDecorateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectDecorate";

    private GridView gridView;
    private TextView mtip;
    private SelectDecorateAdapter mAdapter;
    /**
     * Backs the grid positions; replaced and redrawn on each list-success event.
     */
    private List<String> urlList = new ArrayList<>();

    private int styleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_decorate);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; a missing "styleId" reads as 0.
        styleId = bundle.getInt("styleId");

        initView();
        // No progress dialog here, because the grid is filled as soon as the list arrives rather
        // than after the resources.
        getDecorateList();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mtip = (TextView) findViewById(R.id.tipText);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(ListItemClickListener);
    }

    //从yfdiy平台获取修饰图列表
    private void getDecorateList(){
        startZalvitixService(new RequestParam(92, styleId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSuccessCallback(Resource2Processor.ListSuccessEvent event){
        if(event.getRequestFlag() == 92){
            // Flag 105 passes the returned URLs on for the next request.
            startZalvitixService(new RequestParam(105, event.getUrlList()));
        }
        urlList = event.getUrlList();
        // Runs for a list-success event with any flag, and rebuilds the adapter each time.
        setData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListFailureCallback(Resource2Processor.ListFailureEvent event){
        if(event.getRequestFlag() == 92){
            showShortToast("获取修饰图列表失败："+ event.getErrorMsg());
        }
    }

    /**
     * Reacts to every progress event, complete or not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDownloadCallback(Resource2Processor.ResourceDownloadProgress event){
        // the adapter only exists once a non-empty list has been shown
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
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
                // An empty local path means the resource is not yet usable, so the tap only shows
                // a toast.
                if(resource.getLocalFilePath().isEmpty()){
                    showShortToast("资源不存在!");
                } else {// 此处检查素材是否已经下载
                    Intent intent = new Intent(SelectDecorateActivity.this, DiyActivity.class);
                    intent.putExtra("url",url);
                    // The caller reads the chosen decoration from the "url" extra.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }else{
                showShortToast("资源不存在!");
            }
        }
    };

    private void setData(){
        // An empty list hides the grid and shows the tip text.
        if (urlList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            mtip.setVisibility(View.GONE);
            mAdapter = new SelectDecorateAdapter(this, urlList);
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
                break;
        }
    }
}
