/*
 * Lets the user pick a page layout for a project and hands the chosen entry back to the caller.
 * onCreate reads the ProjectInfoEntry extra, wires the views and sends request 103; the
 * main-thread success subscriber stores the returned map, and setData either fills the grid from
 * its "inner_pages" list or shows the tip text. Tapping a grid item reads that same list by
 * position and returns it as the "content" extra with RESULT_OK.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.SelectLayoutAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择页面布局
 */

public class SelectLayoutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * log tag
     */
    private static final String TAG = "SelectLayout";

    /**
     * Hidden whenever there are no pages to show, in which case mtip is shown in its place.
     */
    private GridView gridView;
    private TextView mtip;

    private ProjectInfoEntry projectInfo;
    /**
     * Response of request 103; only the "inner_pages" key is read, both for the grid and for item
     * clicks.
     */
    private Map<String, List<String>> pageTypeMap;
    private SelectLayoutAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_layout);
        // Requires a "projectInfo" extra; it is sent as the body of the layout request.
        projectInfo = (ProjectInfoEntry) getIntent().getExtras().get("projectInfo");
        initView();
        // Runs after initView so the grid and tip views exist when the response arrives.
        getLayoutList();
    }

    /**
     * 初始化
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mtip = (TextView) findViewById(R.id.tipText);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setFocusable(false);
        //设置点击item点击事件
        gridView.setOnItemClickListener(ListItemClickListener);
    }

    /**
     * item点击事件
     */
    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same "inner_pages" list the adapter was built from, so row
            // and entry line up.
            String content = pageTypeMap.get("inner_pages").get(position);
            if (!TextUtils.isEmpty(content)) {
                Intent intent = new Intent(SelectLayoutActivity.this, DiyActivity.class);
                intent.putExtra("content", content);
                // The intent only carries data back to whoever started this screen for a result;
                // it does not launch DiyActivity.
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else {
                showShortToast("没找到page数据！");
            }
        }
    };

    /**
     * 获取布局列表
     */
    private void getLayoutList() {
        startZalvitixService(new RequestParam(103, projectInfo));
    }

    /**
     * 接收网络访问成功数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {

        // Runs for every success event, before the request flag is checked.
        hideProgressDialog();
        // Events for other request flags are ignored by this screen.
        if (event.getRequestFlag() == 103) {
            Result result = event.getResult();
            if (result.getCode() == 0) {
                // The response data is cast to a map of page type to list of page entries.
                pageTypeMap = (Map<String, List<String>>) result.getData();
                setData();
            } else {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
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

        // Failures of other requests produce no toast here.
        if (event.getRequestFlag() == 103) {
            showShortToast("获取布局列表失败：" + event.getErrorMsg());
        }
    }

    /**
     * 给控件设置数据
     */
    private void setData() {
        // A missing key and an empty list both end with the tip shown and the grid hidden.
        if (pageTypeMap.get("inner_pages") == null) {
            gridView.setVisibility(View.GONE);
            mtip.setVisibility(View.VISIBLE);
            return;
        }
        if (pageTypeMap.get("inner_pages").size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            mtip.setVisibility(View.GONE);
            // A new adapter is created on each successful response, replacing any earlier one.
            mAdapter = new SelectLayoutAdapter(this, pageTypeMap.get("inner_pages"));
            gridView.setAdapter(mAdapter);
        } else {
            gridView.setVisibility(View.GONE);
            mtip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: //返回
                finish();
                break;
        }
    }
}
