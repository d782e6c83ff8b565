/*
 * Shows the messages of one category, fetched with request flag 168 using the category id and the
 * stored token. The category's jpush_type is read from the launching intent and stays fixed for
 * the screen. It decides, for every row, which screen a tap opens, while the tapped row supplies
 * the ids and links passed along. Rows whose required fields are empty, and types not handled
 * below, do nothing on tap.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.MessageSecondListAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.MessageDeal;
import com.zalvitix.yfdiy.entry.MessageSecondList;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:消息二级列表
 */
public class MessageSecondListActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private MessageSecondListAdapter mAdapter;
    private ListView mListView;
    private SharedPreferencesUtil sp;
    private List<MessageSecondList> messageSecondLists = new ArrayList<>();
    /**
     * Set once in onCreate from the intent extras and unchanged afterwards. message_category is
     * sent with every load, and jpush_type drives item clicks.
     */
    private String message_category;
    private String jpush_type;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_second_list);
        Constants.activities4.add(MessageSecondListActivity.this);
        Constants.activities6.add(MessageSecondListActivity.this);
        sp = new SharedPreferencesUtil(this);
        Intent intent = getIntent();
        // These must be read before initView, which puts title into the header, and before
        // initData, which sends message_category.
        message_category = intent.getExtras().getString("message_category");
        jpush_type = intent.getExtras().getString("jpush_type");
        title = intent.getExtras().getString("title");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new ListItemClickListener());
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(title);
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
     * 获取消息二级列表
     */
    private void initData() {
        // Unlike the category list, the progress dialog is shown inside initData, so each call
        // shows one that the flag 168 callbacks close.
        showProgressDialog("正在获取消息列表...");
        MessageDeal t = new MessageDeal();
        t.setToken(sp.getString("token", ""));
        t.setMessage_category(message_category);
        Log.d("测试", "获取消息二级列表传递body----------" + t.toString());
        startZalvitixService(new RequestParam(168, t));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        switch (event.getRequestFlag()) {

            case 168:
                hideProgressDialog();
                if (event.getResult().getCode() == 0) {
                    // The list is replaced with the server data, and setData builds a new adapter
                    // over it, so click positions index this latest list.
                    messageSecondLists = (List<MessageSecondList>) event.getResult().getData();
                    Log.d("测试", "获取消息二级列表列表接口返回----------" + messageSecondLists.toString());
                    setData();
                } else if (event.getResult().getCode() == -1003) {
                    showShortToast(event.getResult().getMessage());
                    Intent toLogin = new Intent(MessageSecondListActivity.this, LoginActivity.class);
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
            case 168:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
        }
    }

    private void setData() {
        mAdapter = new MessageSecondListAdapter(MessageSecondListActivity.this, messageSecondLists);
        mListView.setAdapter(mAdapter);
    }

    private class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

            // When jpush_type is null or empty, no row reacts to taps.
            if (!TextUtils.isEmpty(jpush_type)) {
                if (TextUtils.equals(jpush_type, "order")) {
                    // Every order message opens OrderAllActivity, and the tapped row's data is not
                    // used.
                    Intent intent = new Intent(MessageSecondListActivity.this, OrderAllActivity.class);
                    MessageSecondListActivity.this.startActivity(intent);

                } else if (TextUtils.equals(jpush_type, "goods")) {
                    int goods_type = messageSecondLists.get(position).getGoods_type();
                    String goods_sn = messageSecondLists.get(position).getGoods_sn();
                    String style_id = messageSecondLists.get(position).getStyle_id();
                    // A goods row without a goods_sn is ignored. goods_type 1 or 2 opens the
                    // product detail, 3 opens photo printing, and any other value does nothing.
                    if (!TextUtils.isEmpty(goods_sn)) {
                        if (goods_type == 1 || goods_type == 2) {

                            Intent intent = new Intent(MessageSecondListActivity.this, GoodsDetailActivity.class);
                            GoodsSelectMode mode = new GoodsSelectMode();
                            mode.setGoods_sn(goods_sn);
                            // GoodsSelectMode is built from the message alone: an empty picture
                            // plus the row's goods_sn and style_id.
                            mode.setGoods_pic("");
                            mode.setStyle_id(style_id);
                            intent.putExtra("GoodsSelectMode", mode);
                            MessageSecondListActivity.this.startActivity(intent);

                        } else if (goods_type == 3) {

                            // Example: a goods row with goods_type 3 and goods_sn "A1" opens
                            // PhotoPrintActivity with that goods_sn, OpenType "jpush", an empty id
                            // and the row's print_type.
                            Intent intent = new Intent(MessageSecondListActivity.this, PhotoPrintActivity.class);
                            intent.putExtra("type", messageSecondLists.get(position).getPrint_type());
                            intent.putExtra("id", "");
                            intent.putExtra("name", "照片冲印");
                            intent.putExtra("OpenType", "jpush");
                            intent.putExtra("goods_sn", goods_sn);
                            MessageSecondListActivity.this.startActivity(intent);
                        }
                    }

                } else if (TextUtils.equals(jpush_type, "article") || TextUtils.equals(jpush_type, "activity")) {
                    String url = messageSecondLists.get(position).getUrl();
                    // This local title is the row's own title and shadows the field holding the
                    // screen title, so the web page takes the message's title.
                    String title = messageSecondLists.get(position).getTitle();
                    // Article and activity messages share this branch, and both need a non-empty
                    // url.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(MessageSecondListActivity.this, WebViewActivity.class);
                        intent.putExtra("type", "jpush");
                        intent.putExtra("jump_url", url);
                        intent.putExtra("title", title);
                        MessageSecondListActivity.this.startActivity(intent);
                    }

                } else if (TextUtils.equals(jpush_type, "category")) {

                    String category_type = messageSecondLists.get(position).getCategory_type();
                    String theme_id = messageSecondLists.get(position).getTheme_id();
                    String print_id = messageSecondLists.get(position).getPrint_id();
                    String print_type = messageSecondLists.get(position).getPrint_type();
                    // A category row opens the theme goods list when category_type is "theme" and
                    // it has a theme_id. It opens photo printing when category_type is "print" and
                    // both print_id and print_type are set. Otherwise the tap does nothing.
                    if (!TextUtils.isEmpty(category_type) && TextUtils.equals(category_type, "theme")
                            && !TextUtils.isEmpty(theme_id)) {
                        Intent intent = new Intent(MessageSecondListActivity.this, ThemeGoodsListActivity.class);
                        GoodsSelectMode mode = new GoodsSelectMode();
                        mode.setId(theme_id);
                        intent.putExtra("GoodsSelectMode", mode);
                        intent.putExtra("GoodsName", "商品列表");
                        MessageSecondListActivity.this.startActivity(intent);
                    } else if (!TextUtils.isEmpty(category_type) && TextUtils.equals(category_type, "print")
                            && !TextUtils.isEmpty(print_id) && !TextUtils.isEmpty(print_type)) {
                        Intent intent = new Intent(MessageSecondListActivity.this, PhotoPrintActivity.class);
                        intent.putExtra("type", print_type);
                        intent.putExtra("id", print_id);
                        intent.putExtra("name", "照片冲印");
                        // This branch sends OpenType "print" with a real id and an empty goods_sn.
                        // The goods branch instead sends "jpush" with an empty id and a goods_sn.
                        intent.putExtra("OpenType", "print");
                        intent.putExtra("goods_sn", "");
                        MessageSecondListActivity.this.startActivity(intent);
                    }
                }
            }
        }
    }
}
