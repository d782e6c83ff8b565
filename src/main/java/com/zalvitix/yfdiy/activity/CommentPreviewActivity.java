/*
 * Shows the reviews of one product in a list, taken either from a list passed in the launching
 * intent or from a server request. onCreate reads the open type, product serial and optional list,
 * and then initData picks the source. An open type of "order" shows the passed list at once. Any
 * other value, null included, calls getGoodsComment, which refills commentLists and then has
 * setData bind it through CommentPreviewAdapter. A failed request reveals a network tip image;
 * tapping it while a connection is available runs initData again. Review images in the list load
 * through the Glide-backed loader installed in initView.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.ninegrid.NineGridView;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.CommentPreviewAdapter;
import com.zalvitix.yfdiy.base.BaseActivity2;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.CommentList;
import com.zalvitix.yfdiy.util.NetWorkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论预览
 */

public class CommentPreviewActivity extends BaseActivity2 implements View.OnClickListener {
    private ListView mListView;
    private String openType;
    private String goods_sn;
    /**
     * Replaced as a whole by onCreate from the intent and again by each successful server
     * response; setData wraps whatever list is current in a new adapter.
     */
    private ArrayList<CommentList> commentLists=new ArrayList<>();
    private CommentPreviewAdapter mAdapter;
    /**
     * Retry image: hidden at the start of every load and shown only when a request fails, so it
     * also serves as the retry button.
     */
    private ImageView mNetTip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_preview);
        Intent intent=getIntent();
        openType=intent.getExtras().getString("OpenType");
        goods_sn=intent.getExtras().getString("goods_sn");
        commentLists=(ArrayList<CommentList>)intent.getExtras().getSerializable("CommentList");
        initView();
        initData();
    }

    /**
     * The image loader is set through a static call on NineGridView, so it applies at the class
     * level rather than to one view instance.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mNetTip=(ImageView)findViewById(R.id.iv_net_tip);
        mNetTip.setOnClickListener(this);
        mListView=(ListView)findViewById(R.id.test_list_view);
        /**
         * 初始化九宫格的图片加载器
         */
        NineGridView.setImageLoader(new GlideImageLoader());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_net_tip:
                // A retry is refused while the device reports no network, so the tip stays visible
                // and no request is sent.
                if (!NetWorkUtil.isNetWorkAvalible(this)) {
                    showShortToast("请检测网络连接！");
                    return;
                }
                initData();
                break;
        }
    }

    private void initData() {
        // Hiding the tip first means a retry that fails again shows it only once onError runs.
        mNetTip.setVisibility(View.GONE);
        if(TextUtils.equals("order",openType)){
            setData();
        }else{
            getGoodsComment();
        }
    }

    //获取评论
    private void getGoodsComment() {
        showProgressDialog("获取评价信息中，请稍后...");
        GetBuilder okHttpRequestBuilder = null;
        Map<String, String>  params = new HashMap<>();
        params.put("goods_sn",goods_sn);
        Log.d("测试","获取评价params="+params.toString());
        String url;

        url = UrlConstants.getServerUrl()+"yfs/api/index.php/rfgoodapi/gateway?action_type=getGoodsComments";

        okHttpRequestBuilder = OkHttpUtils
                .get()
                .url(url);



        // Connect, read and write timeouts are each 300000 ms, that is five minutes, so a stalled
        // server keeps the progress dialog up that long before onError fires.
        okHttpRequestBuilder
                .params(params)
                .build()
                .writeTimeOut(300000).readTimeOut(300000).connTimeOut(300000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgressDialog();
                        Log.d("测试","获取评价onError="+e.toString());
                        showShortToast("获取评价失败，网络错误！");
                        mNetTip.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgressDialog();
                        Log.d("测试","获取评价onResponse" + response.toString());
                        try {
                            JSONObject result = new JSONObject(response);
                            int code = result.getInt("code");
                            // message is read before code is checked, so a body without a message
                            // field raises JSONException and ends in the catch block even when
                            // code is 0.
                            String msg = result.getString("message");
                            if (code == 0) {
                                Gson gson = new Gson();
                                JSONObject datalist=result.getJSONObject("data");
                                JSONArray list=datalist.getJSONArray("comments_list");
                                // Gson converts the comments_list array, turned back into text,
                                // into CommentList objects; an empty array skips setData, so the
                                // previous adapter stays on screen.
                                commentLists=gson.fromJson(String.valueOf(list), new TypeToken<ArrayList<CommentList>>() {
                                }.getType());
                                Log.d("测试",commentLists.toString());
                                if(commentLists!=null&&commentLists.size()>0){
                                    setData();
                                }
                            } else {
                                // A non-zero code shows the server message but, unlike onError,
                                // does not reveal the retry tip.
                                showShortToast("获取评价失败：" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showShortToast("获取评价失败：" + e.toString());
                        }
                    }
                });

    }

    private void setData(){
        mAdapter=new CommentPreviewAdapter(this,commentLists);
        mListView.setAdapter(mAdapter);
    }
    /**
     * 图片加载器,使用Glide库作为图片的加载
     */
    private class GlideImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // The same default drawable is shown while loading and when loading fails, and every
            // version of the image is kept in Glide's disk cache.
            Glide.with(context).load(url).placeholder(R.drawable.default_img_bg).error(R.drawable.default_img_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Always returns null, so no bitmap is offered from a cache here.
            return null;
        }
    }
}
