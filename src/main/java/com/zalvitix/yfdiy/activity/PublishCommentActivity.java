/*
 * Lets the user review one item of an order and attach gallery images, then posts the review as a
 * multipart form. The order and goods objects arrive as serialized intent extras. imageList is
 * shared by the grid adapter, the gallery result and the upload. publishComment checks the text,
 * sends the token, ids and content as form fields with each image as a file part, and its callback
 * reads code and message from the JSON reply.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.ImageGridViewAdapter;
import com.zalvitix.yfdiy.base.BaseActivity2;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.OrderListEntry;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评价：对订单中的一件商品写评价，可附相册中的图片
 */
public class PublishCommentActivity extends BaseActivity2 implements View.OnClickListener {
    private static final int PHOTO_REQUEST_GALLERY = 6; // 相册
    /**
     * Passed to ImageGridViewAdapter as its image limit.
     */
    private static final int MAX_IMAGE_NUM = 9;
    private OrderListEntry.OrderList orderObject;
    private OrderListEntry.OrderList.Goods_list goodsObject;
    private EditText mContent;
    /**
     * Holds file paths; the adapter displays this same list, so every change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private ImageGridViewAdapter mAdapter;
    private SharedPreferencesUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        sp = new SharedPreferencesUtil(this);
        orderObject = (OrderListEntry.OrderList) getIntent().getSerializableExtra("OrderObject");
        goodsObject = (OrderListEntry.OrderList.Goods_list) getIntent().getSerializableExtra("GoodsObject");
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        mContent = (EditText) findViewById(R.id.et_content);
        ((TextView) findViewById(R.id.tv_goods_name)).setText(goodsObject.getGoods_name());
        Glide.with(this).load(goodsObject.getGoods_cover()).placeholder(R.drawable.load_img_unfinished)
                .error(R.drawable.load_img_error).into((ImageView) findViewById(R.id.iv_goods_cover));
        GridView mGridView = (GridView) findViewById(R.id.gridview);
        mAdapter = new ImageGridViewAdapter(this, imageList, MAX_IMAGE_NUM);
        // Removes the path by position from the list the adapter shares.
        mAdapter.setItemDeleteListener(position -> {
            imageList.remove(position);
            mAdapter.notifyDataSetChanged();
        });
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            // 最后一格是添加图片
            if (position == imageList.size()) {
                // Opens a picker for a single image; the result comes back in onActivityResult
                // under PHOTO_REQUEST_GALLERY.
                Intent intentFromAlbum = new Intent(Intent.ACTION_PICK);
                intentFromAlbum.setType("image/*");
                startActivityForResult(intentFromAlbum, PHOTO_REQUEST_GALLERY);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data and is ignored; the content Uri is turned into a file
        // path because the upload needs a File.
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null && data.getData() != null) {
            String path = FileUtil.getRealFilePath(this, data.getData());
            // A Uri that yields no path is dropped without any message.
            if (!TextUtils.isEmpty(path)) {
                imageList.add(path);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_publish:
                publishComment();
                break;
        }
    }

    /**
     * 提交评价：文字和所选图片一起提交
     */
    private void publishComment() {
        // The text is trimmed, so input made only of spaces counts as empty.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShortToast("请输入评价内容！");
            return;
        }
        showProgressDialog("正在发布评价，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("token", sp.getString("token", ""));
        params.put("goods_id", goodsObject.getGoods_id());
        params.put("order_id", orderObject.getOrder_id());
        // prj_uid is sent only for DIY project goods.
        if (goodsObject.isIs_diy_project()) {
            params.put("prj_uid", goodsObject.getProject_uid());
        }
        params.put("content", content);
        Log.d("测试", "发布评价params=" + params.toString());
        PostFormBuilder builder = OkHttpUtils.post();
        // Each image becomes a part named images[] under its file name; with no images selected,
        // only the fields are sent.
        for (String path : imageList) {
            File file = new File(path);
            builder.addFile("images[]", file.getName(), file);
        }
        builder.url(UrlConstants.getServerUrl() + UrlConstants.URL_POST_GOODS_COMMENTS)
                .params(params).build().writeTimeOut(300000).readTimeOut(300000).connTimeOut(300000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only shows a toast; the screen stays open with its text and
                // images, so the user can publish again.
                hideProgressDialog();
                Log.d("测试", "发布评价onError=" + e.toString());
                showShortToast("发布评价失败，网络错误！");
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgressDialog();
                Log.d("测试", "发布评价onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt and getString throw JSONException when code or message is missing,
                    // and that lands in the catch below.
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    // Code 0 closes the screen, -1003 opens login, and any other code shows the
                    // server message.
                    if (code == 0) {
                        showShortToast("评价成功");
                        finish();
                    } else if (code == -1003) {
                        showShortToast(message);
                        startActivity(new Intent(PublishCommentActivity.this, LoginActivity.class));
                    } else {
                        showShortToast("发布评价失败：" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortToast("发布评价失败：" + e.toString());
                }
            }
        });
    }
}
