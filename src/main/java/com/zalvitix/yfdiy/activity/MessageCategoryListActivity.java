/*
 * Fetches the user's message categories with request flag 167 and shows them in a list. Tapping a
 * row opens MessageSecondListActivity for that category. The EventBus callbacks match flag 167 to
 * fill the list or report an error. Every resume after the first fetches again, so returning from
 * a category refreshes the counts and contents shown.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.MessageCategoryListAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.entry.MessageCategory;
import com.zalvitix.yfdiy.entry.MessageDeal;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:消息分类列表
 */
public class MessageCategoryListActivity extends BaseActivity implements View.OnClickListener {
    private MessageCategoryListAdapter mAdapter;
    private ListView mListView;
    private SharedPreferencesUtil sp;
    private List<MessageCategory> messageCategoryList = new ArrayList<>();
    /**
     * Stops onResume from repeating the fetch that onCreate already started on the first resume.
     */
    private boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_category_list);
        // sp is created before initData, which reads the token from it.
        sp = new SharedPreferencesUtil(this);
        Constants.activities4.add(MessageCategoryListActivity.this);
        Constants.activities6.add(MessageCategoryListActivity.this);
        initView();
        showProgressDialog("正在获取消息列表...");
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

    /**
     * 获取消息分类列表
     */
    private void initData() {
        MessageDeal t = new MessageDeal();
        t.setToken(sp.getString("token", ""));
        Log.d("测试", "获取分类消息列表传递body----------" + t.toString());
        startZalvitixService(new RequestParam(167, t));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        switch (event.getRequestFlag()) {

            case 167:
                hideProgressDialog();
                if (event.getResult().getCode() == 0) {
                    // The list is replaced with the server's data, and setData builds a new
                    // adapter over it, so item positions index this latest list.
                    messageCategoryList = (List<MessageCategory>) event.getResult().getData();
                    Log.d("测试", "获取消息分类列表接口返回----------" + messageCategoryList.toString());
                    setData();
                } else if (event.getResult().getCode() == -1003) {
                    showShortToast(event.getResult().getMessage());
                    Intent toLogin = new Intent(MessageCategoryListActivity.this, LoginActivity.class);
                    startActivity(toLogin);
                } else {
                    showShortToast(event.getResult().getMessage());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {

        switch (event.getRequestFlag()) {
            case 167:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
        }
    }

    private void setData() {
        mAdapter = new MessageCategoryListAdapter(MessageCategoryListActivity.this, messageCategoryList);
        mListView.setAdapter(mAdapter);
    }

    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

            Intent toSecondList = new Intent(MessageCategoryListActivity.this, MessageSecondListActivity.class);
            toSecondList.putExtra("message_category", messageCategoryList.get(position).getMessage_category_id());
            toSecondList.putExtra("jpush_type", messageCategoryList.get(position).getType());
            toSecondList.putExtra("title", messageCategoryList.get(position).getCategory_name());
            MessageCategoryListActivity.this.startActivity(toSecondList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: onCreate loads and the first onResume only clears the flag. After returning
        // from MessageSecondListActivity, onResume sees false and reloads.
        if (!isFirstIn) {
            initData();
        } else {
            isFirstIn = false;
        }
    }
}
