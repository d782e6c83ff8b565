/*
 * Shows a grid of frame images for one style and returns the tapped frame's URL as the activity
 * result. onCreate reads styleId from the extras, shows a progress dialog and sends flag 91. A
 * list-success event with that flag sends flag 102 with the returned URLs, and the URLs are kept
 * in urlList. When a ResourceDownloadProgress event reports completion, the dialog is hidden and
 * the grid is built. A tap returns the URL only when ResourceContainer holds the resource with a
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
import com.zalvitix.yfdiy.adapter.SelectFrameAdapter;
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
 * 选择边框界面
 */
public class SelectFrameActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectFrame";

    private GridView gridView;
    private TextView mtip;
    private SelectFrameAdapter mAdapter;
    /**
     * Grid positions index into this list. It is replaced by each list-success event, whatever its
     * flag.
     */
    private List<String> urlList = new ArrayList<>();
    private int styleId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; a missing "styleId" reads as 0.
        styleId = bundle.getInt("styleId");

        initView();
        showProgressDialog("正在获取边框...");
        getFrameList();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mtip = (TextView) findViewById(R.id.tipText);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(ListItemClickListener);
    }

    //从yfdiy平台获取边框列表
    private void getFrameList(){
        startZalvitixService(new RequestParam(91,styleId));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSuccessCallback(Resource2Processor.ListSuccessEvent event){
        if(event.getRequestFlag() == 91){
            // Flag 102 passes the returned URLs on for the next request.
            startZalvitixService(new RequestParam(102,event.getUrlList()));
        }
        urlList = event.getUrlList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListFailureCallback(Resource2Processor.ListFailureEvent event){
        if(event.getRequestFlag() == 91){
            // The dialog is hidden only for this screen's flag, so it stays up while the list
            // request is still pending.
            hideProgressDialog();
            showShortToast("获取边框列表失败："+ event.getErrorMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDownloadCallback(Resource2Processor.ResourceDownloadProgress event){
        // Incomplete progress events are ignored, so the grid is built once, after completion is
        // reported.
        if(event.isComplete()) {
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
                // An empty local path is treated as not available.
                if(resource.getLocalFilePath().isEmpty()){
                    showShortToast("资源不存在!");
                } else {// 此处检查素材是否已经下载
                    Intent intent = new Intent(SelectFrameActivity.this, DiyActivity.class);
                    intent.putExtra("url",url);
                    // The caller reads the chosen frame from the "url" extra.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }else{
                // A URL that is not in the container gets a different message from a resource that
                // has no local path.
                showShortToast("资源不存在或还未选择相应操作！");
            }
        }
    };

    private void setData(){
        // An empty list hides the grid and shows the tip text.
        if (urlList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            mtip.setVisibility(View.GONE);
            mAdapter = new SelectFrameAdapter(this, urlList);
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
