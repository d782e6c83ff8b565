/*
 * Shows a grid of text resources for one style id and opens the text editor for the chosen one.
 * Loading runs in three event-bus steps: request 94 fetches the URL list for styleId, its success
 * callback stores the list and starts request 104 to download those resources, and the download's
 * completion event hides the progress dialog and fills the grid. A tap looks up the downloaded
 * Font by URL in ResourceContainer and opens the editor only when the font has a local file path.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.SelectTextAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.Font;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.Resource2Processor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择文字界面
 */
public class SelectTextActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "SelectText";
    private GridView gridView;
    private SelectTextAdapter mAdapter;
    private int styleId;

    private List<String> urlList = new ArrayList<>();
    private TextView mtip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_text);
        Constants.activities8.add(this);

        //获取样式参数
        Intent intent = getIntent();
        // Extras must be present; a missing styleId reads as 0.
        styleId = intent.getExtras().getInt("styleId");

        initView();
        showProgressDialog("正在获取文字...");
        getTextList();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mtip = (TextView) findViewById(R.id.tipText);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(ListItemClickListener);
    }
    private void getTextList(){
        // Flag 94 is the list request; the callbacks below tell its events apart by this flag.
        startZalvitixService(new RequestParam(94,styleId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSuccessCallback(Resource2Processor.ListSuccessEvent event){
        if(event.getRequestFlag() == 94){
            // Flag 104 downloads the listed resources; the grid is built later, when that download
            // reports completion.
            startZalvitixService(new RequestParam(104,event.getUrlList()));
        }
        // urlList is replaced on any list success event, whatever its flag, and setData reads it
        // after the download completes.
        urlList = event.getUrlList();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListFailureCallback(Resource2Processor.ListFailureEvent event){
        if(event.getRequestFlag() == 94){
            hideProgressDialog();
            showShortToast("获取文字列表失败：" + event.getErrorMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDownloadCallback(Resource2Processor.ResourceDownloadProgress event){
        // Progress events before completion are ignored; only the final one hides the dialog and
        // builds the grid.
        if (event.isComplete()) {
            hideProgressDialog();
            setData();
        }
    }

    private void setData(){
        // An empty list hides the grid and shows the tip text instead.
        if(urlList.size() > 0){
            gridView.setVisibility(View.VISIBLE);
            mtip.setVisibility(View.GONE);
            mAdapter = new SelectTextAdapter(this,urlList);
            gridView.setAdapter(mAdapter);
        }else{
            gridView.setVisibility(View.GONE);
            mtip.setVisibility(View.VISIBLE);
        }
    }

    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String url = urlList.get(position);
            // The Font is resolved by URL from the shared ResourceContainer; a null font and an
            // empty local path both show the same missing-resource toast.
            Font font = ResourceContainer.getInstance().getFont(url);
            if (font != null) {
                if(!TextUtils.isEmpty(font.getLocalFilePath())){
                    Intent intent = new Intent(SelectTextActivity.this,TextEditorActivity.class);
                    // The editor receives the Font object and the open type addImgText.
                    intent.putExtra("Font",font);
                    intent.putExtra("OpenType","addImgText");
                    startActivity(intent);
                }else {
                    showShortToast("资源不存在！");
                }
            } else {
                showShortToast("资源不存在！");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

}
