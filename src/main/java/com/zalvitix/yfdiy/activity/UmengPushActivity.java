/*
 * Turns a tapped push notification into navigation. onMessage parses the JSON "body" extra into a
 * JpushData and copies the notification title and text onto it. dealWithPush then routes on its
 * jpush_type: order, goods, article/activity or category. When SystemUtils.isForeground reports
 * MainActivity, the matching screen is started directly with the push fields as extras. Otherwise
 * the whole JpushData is handed to StartActivity through toStartActivity. dealWithPush ends by
 * finishing this activity, so it stays open only for one routing pass, whether or not a screen was
 * opened.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.push.JpushData;
import com.zalvitix.yfdiy.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理友盟推送
 */
public class UmengPushActivity extends UmengNotifyClickActivity {

    private static final String TAG = "UmengPushActivity";
    /**
     * Holds the push parsed by the latest onMessage call. Only onMessage writes it, and it is
     * passed straight on to dealWithPush.
     */
    private JpushData jpushData2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The full-screen flags are applied before setContentView, so the layout shown while the
	    // push is routed is drawn without the status bar.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_umeng_push);
		Log.d("测试","进入了UmengPushActivity");
		
	}

    /**
     * The "body" extra holds the whole push as JSON. The title and text are under "body", and the
     * routing fields are under "extra.extra_data". A missing key or malformed JSON throws
     * JSONException, which is printed; no screen is opened and this activity is finished.
     */
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.i("测试", "系统级推送获取内容=" + body);
        //解析内容
        try {
            JSONObject jsonObjectALL = new JSONObject(body);
            JSONObject jsonObject = jsonObjectALL.getJSONObject("extra").getJSONObject("extra_data");
            JSONObject jsonObjectBody = jsonObjectALL.getJSONObject("body");
            String title = jsonObjectBody.getString("title");
            String message = jsonObjectBody.getString("text");
            // extra_data is turned back into a string so Gson can map its keys onto JpushData
            // fields by name. Gson ignores keys that have no matching field.
            String extras = jsonObject.toString();
            Gson gson = new Gson();
            jpushData2 = gson.fromJson(extras, JpushData.class);
            // Title and text live under body, not extra_data, so they are set after the Gson
            // mapping. The article branch later passes this title on to the web page.
            jpushData2.setTitle(title);
            jpushData2.setMessage(message);
            Log.d("测试","启动页jpushData2=" + jpushData2.toString());

            if (jpushData2 != null){
                dealWithPush(jpushData2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }


    }


    /**
     * 按照推送内容来定向跳转
     */
    private void dealWithPush(JpushData jpushData){

        //订单推送
        if (TextUtils.equals(jpushData.getJpush_type(), "order")) {

            jpushData.getOrder_type();
            //订单号
            String order_sn = jpushData.getOrder_sn();

            // An empty or missing order_sn opens nothing, but dealWithPush still reaches its final
            // finish().
            if (!TextUtils.isEmpty(order_sn)){
                // The foreground check names MainActivity. When it reports true, the detail screen
                // is opened over the running app. Otherwise StartActivity receives the whole push
                // instead.
                if (SystemUtils.isForeground(this,"MainActivity")){

                    //在主界面执行
                    Intent intent = new Intent(UmengPushActivity.this,
                            OrderDetailActivity.class);
                    intent.putExtra("order_sn", order_sn);
                    // message_category_id and message_id go along with order_sn, taken unchanged
                    // from extra_data.
                    intent.putExtra("message_category_id",
                            jpushData.getMessage_category_id());
                    intent.putExtra("message_id",
                            jpushData.getMessage_id());
                    // Every screen started directly from dealWithPush gets FLAG_ACTIVITY_NEW_TASK;
                    // toStartActivity adds no flags.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    //在其他地方执行
                    toStartActivity(this,jpushData);
                }
            }


        }else if (TextUtils.equals(jpushData.getJpush_type(), "goods")) {
            // 商品推送

            int goods_type = jpushData.getGoods_type();
            //商品编号（商品sn）
            String goods_sn = jpushData.getGoods_sn();

            // Same rule as for orders: with no goods_sn, no screen is opened.
            if (!TextUtils.isEmpty(goods_sn)){

                if (SystemUtils.isForeground(this,"MainActivity")){
                    //在主界面执行
                    switch (goods_type){
                        // goods_type 1 and 2 both open goods detail with goods_sn and style_id,
                        // and 3 opens photo printing. Any other value opens nothing. Only the
                        // foreground path looks at goods_type; the StartActivity path passes it on
                        // inside JpushData.
                        case 1:
                        case 2:
                            Intent intent = new Intent(UmengPushActivity.this,
                                    GoodsDetailActivity.class);
                            GoodsSelectMode goodsSelectMode = new GoodsSelectMode();
                            goodsSelectMode.setGoods_sn(goods_sn);
                            goodsSelectMode.setGoods_pic("");
                            goodsSelectMode.setStyle_id(jpushData.getStyle_id());
                            intent.putExtra("GoodsSelectMode",
                                    goodsSelectMode);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                        case 3:
                            Intent intent2 = new Intent(UmengPushActivity.this,
                                    PhotoPrintActivity.class);
                            intent2.putExtra("type", jpushData.getPrint_type());
                            intent2.putExtra("id", "");
                            intent2.putExtra("name", "照片冲印");
                            // This branch sends OpenType "jpush" with goods_sn and an empty id.
                            // The category print branch below sends OpenType "print" with print_id
                            // and an empty goods_sn.
                            intent2.putExtra("OpenType", "jpush");
                            intent2.putExtra("goods_sn", goods_sn);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                            break;
                        default:
                            break;
                    }
                }else {
                    //其他地方执行

                    toStartActivity(this,jpushData);
                }

            }

        } else if (TextUtils.equals(jpushData.getJpush_type(), "article")
                || TextUtils.equals(jpushData.getJpush_type(), "activity")) {
            //文章、活动推送

            String url = jpushData.getUrl();

            // Article and activity pushes share this branch. Both need a non-empty url and open
            // WebViewActivity with the title that onMessage copied from body.
            if (!TextUtils.isEmpty(url)){
                if (SystemUtils.isForeground(this,"MainActivity")){
                    //在主界面执行
                    Intent iL1 = new Intent(UmengPushActivity.this, WebViewActivity.class);
                    iL1.putExtra("type", "jpush");
                    iL1.putExtra("title", jpushData.getTitle());
                    iL1.putExtra("jump_url", url);
                    iL1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(iL1);
                }else {
                    //其他地方执行
                    toStartActivity(this,jpushData);
                }

            }

        } else if (TextUtils.equals(jpushData.getJpush_type(), "category")) {
            //分类推送

            String category_type = jpushData.getCategory_type();
            // All four category fields are read up front. "theme" needs theme_id, "print" needs
            // both print_id and print_type, and any other category_type opens nothing.
            String theme_id = jpushData.getTheme_id();
            String print_id = jpushData.getPrint_id();
            String print_type = jpushData.getPrint_type();
            if (!TextUtils.isEmpty(category_type)
                    && TextUtils.equals(category_type, "theme")) {
                if (!TextUtils.isEmpty(theme_id)) {

                    if (SystemUtils.isForeground(this,"MainActivity")){
                        //在主界面执行

                        Intent intent6 = new Intent(UmengPushActivity.this,
                                ThemeGoodsListActivity.class);
                        GoodsSelectMode selectMode = new GoodsSelectMode();
                        // Only the id is set on this GoodsSelectMode, whereas the goods branch
                        // fills goods_sn and style_id.
                        selectMode.setId(theme_id);
                        intent6.putExtra("GoodsSelectMode", selectMode);
                        intent6.putExtra("GoodsName", "商品列表");
                        intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent6);
                    }else {
                        //其他地方执行
                        toStartActivity(this,jpushData);
                    }

                }
            } else if (!TextUtils.isEmpty(category_type)
                    && TextUtils.equals(category_type, "print")) {
                if (!TextUtils.isEmpty(print_id) && !TextUtils.isEmpty(print_type)) {

                    if (SystemUtils.isForeground(this,"MainActivity")){
                        //在主界面执行
                        Intent intent2 = new Intent(UmengPushActivity.this,
                                PhotoPrintActivity.class);
                        intent2.putExtra("type", print_type);
                        intent2.putExtra("id", print_id);
                        intent2.putExtra("name", "照片冲印");
                        intent2.putExtra("OpenType", "print");
                        intent2.putExtra("goods_sn", "");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }else {
                        //其他地方执行
                        toStartActivity(this,jpushData);
                    }
                }
            }
        }

        //执行完毕关闭
        finish();

    }


    /**
     * 在非主界面调用
     */
    private void toStartActivity(Context context,JpushData jpushData){

        Log.d("测试","通过toStartActivity进入");
        // Every call shown passes this activity as the context. JpushData travels whole as one
        // extra, so for this putExtra to compile its type must be Serializable or Parcelable.
        Intent intent = new Intent(context,StartActivity.class);
        intent.putExtra("JpushData",jpushData);
        context.startActivity(intent);

    }
}
