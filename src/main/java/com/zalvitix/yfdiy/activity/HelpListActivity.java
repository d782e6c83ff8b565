/*
 * Second level of the help screens. It takes a category title and id from the intent, shows the
 * title, and requests that category's entries with flag 175, sending the id in a HelpList body.
 * Results are handled as in HelpActivity. Code 0 binds the list, -1003 shows the message and opens
 * login, and other codes only show the message. Network failures show the error text. Tapping an
 * entry opens WebViewActivity with the type "find" and the entry's URL and title.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.HelpListAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.HelpList;
import com.zalvitix.yfdiy.entry.HelpListEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpListActivity extends BaseActivity  implements View.OnClickListener{


    private SharedPreferencesUtil sp;
    private ListView mListView;
    private TextView mTitle;
    private String id;
    private List<HelpListEntry> helpListEntryList=new ArrayList<>();
    private HelpListAdapter mAdapter;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_list);
        sp=new SharedPreferencesUtil(HelpListActivity.this);
        Intent intent = getIntent();
        // Both extras are required; if the intent carries no extras, getExtras() returns null and
        // this line throws.
        title=intent.getExtras().getString("title");
        // The id is read with getString, so the sender must have put it as a String under "id".
        id=intent.getExtras().getString("id");
        initView();
        // Shown before the request; the flag 175 callbacks hide it on success, error code or
        // failure.
        showProgressDialog("正在获取信息列表...");
        initData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mListView=(ListView)findViewById(R.id.listview);
        mListView.setOnItemClickListener(new ListItemClickListener());
        mTitle=(TextView)findViewById(R.id.tv_title);
        mTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }



    private void initData() {
        HelpList list=new HelpList();
        // The category id is the only field set on the request body.
        list.setH_id(id);
        Log.d("测试","获取帮助中心二级列表传递body----------"+list.toString());
        startZalvitixService(new RequestParam(175, list));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // 处理网络正确时处理事件
        if(event.getRequestFlag() == 175) {
            hideProgressDialog();
            if (event.getResult().getCode() == 0) {
                // The cast relies on the data for flag 175 being a list of HelpListEntry, which
                // replaces the empty initial list.
                helpListEntryList= (List<HelpListEntry>)event.getResult().getData();
                Log.d("测试","获取帮助分类列表接口返回----------"+ helpListEntryList.toString());
                setData();
            }else if(event.getResult().getCode() == -1003){
                showShortToast(event.getResult().getMessage());
                startActivity(new Intent(HelpListActivity.this,LoginActivity.class));
            } else {
                showShortToast(event.getResult().getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        // 处理网络错误时处理事件
        if(event.getRequestFlag() == 175) {
            hideProgressDialog();
            showShortToast(event.getErrorMsg());
        }
    }

    private void setData() {
        mAdapter=new HelpListAdapter(HelpListActivity.this,helpListEntryList);
        mListView.setAdapter(mAdapter);
    }

    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Opens the selected entry's page in WebViewActivity, labelled with the type "find".
            Intent intent=new Intent(HelpListActivity.this,WebViewActivity.class);
            intent.putExtra("type","find");
            intent.putExtra("url",helpListEntryList.get(position).getHd_url());
            intent.putExtra("title",helpListEntryList.get(position).getHd_title());
            startActivity(intent);
        }
    }
}
