/*
 * Shows the top-level list of help topics. The request uses flag 174 with no body, and a progress
 * dialog stays up until either callback hides it. With code 0 the list is replaced and bound to a
 * new adapter. With -1003 the message is shown and the login screen opens. Any other code only
 * shows the message. Tapping a topic opens HelpListActivity with the topic's title and id under
 * the keys that screen reads.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.HelpAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.HelpCategory;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpActivity extends BaseActivity implements View.OnClickListener {


    private SharedPreferencesUtil sp;
    private ListView mListView;
    /**
     * Starts empty and is replaced by the server list on success; the click listener indexes it by
     * position.
     */
    private List<HelpCategory> helpCategoryList = new ArrayList<>();
    private HelpAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        sp = new SharedPreferencesUtil(HelpActivity.this);
        initView();
        // The dialog is shown before the request starts and is hidden by whichever callback
        // handles flag 174.
        showProgressDialog("正在获取信息列表...");
        initData();

    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new ListItemClickListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    private void initData() {
        // This request sends no body, so null is passed as its parameter.
        startZalvitixService(new RequestParam(174, null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // 处理网络正确时处理事件
        if (event.getRequestFlag() == 174) {
            hideProgressDialog();
            if (event.getResult().getCode() == 0) {
                // The cast relies on the data for flag 174 being a list of HelpCategory.
                helpCategoryList = (List<HelpCategory>) event.getResult().getData();
                Log.d("测试", "获取帮助主题列表接口返回----------" + helpCategoryList.toString());
                setData();
            } else if (event.getResult().getCode() == -1003) {
                showShortToast(event.getResult().getMessage());
                startActivity(new Intent(HelpActivity.this, LoginActivity.class));
            } else {
                showShortToast(event.getResult().getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        // 处理网络错误时处理事件
        if (event.getRequestFlag() == 174) {
            hideProgressDialog();
            showShortToast(event.getErrorMsg());
        }
    }

    private void setData() {
        mAdapter = new HelpAdapter(HelpActivity.this, helpCategoryList);
        mListView.setAdapter(mAdapter);
    }

    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Intent intent = new Intent(HelpActivity.this, HelpListActivity.class);
            // The keys "title" and "id" match the extras that HelpListActivity reads in onCreate.
            intent.putExtra("title", helpCategoryList.get(position).getH_title());
            intent.putExtra("id", helpCategoryList.get(position).getH_id());
            startActivity(intent);
        }
    }
}
