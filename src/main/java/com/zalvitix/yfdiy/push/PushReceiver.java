/*
 * Receives broadcasts whose actions use cn.jpush.android strings and logs their extras, but only
 * the notification-opened action leads to navigation. For that action it parses the EXTRA JSON
 * string into JpushData with Gson. It then picks a screen from jpush_type: "order", "bonus",
 * "goods", or any other value, which is treated as a web link. When
 * SystemUtils.isForeground(context, "MainActivity") returns true, it starts the target screen
 * directly with only the extras that screen needs. Otherwise it starts StartActivity with every
 * JpushData field as a separate extra and the whole object under "JpushData". Every start adds
 * FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is started from a non-activity
 * context such as a receiver's.
 */
package com.zalvitix.yfdiy.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvitix.yfdiy.activity.GoodsDetailActivity;
import com.zalvitix.yfdiy.activity.MyRedPacketActivity;
import com.zalvitix.yfdiy.activity.OrderDetailActivity;
import com.zalvitix.yfdiy.activity.OrderDetailUnEditActivity;
import com.zalvitix.yfdiy.activity.StartActivity;
import com.zalvitix.yfdiy.activity.WebViewActivity;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.util.SystemUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器，处理 JPush 广播并在用户点击通知时跳转到对应页面
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Used only by the log calls inside printBundle; onReceive logs under its own literal tag.
     */
    private static final String TAG = "JPush";

    /**
     * Compares intent.getAction() against fixed action strings in turn; any action that matches
     * none of them reaches the final log-only branch.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs before the action is checked, so the extras of every broadcast are
        // walked and logged, whatever its action.
        Log.d("测试", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            bundle.getString("cn.jpush.android.REGISTRATION_ID");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("测试", "[MyReceiver] 用户点击打开了通知");
            // The custom payload arrives as one JSON string; if it is missing or empty, the
            // notification opens nothing.
            String jpush_exira = bundle.getString("cn.jpush.android.EXTRA");
            Log.d("测试", "通知的附加值jpush_exira: " + jpush_exira);
            if (!TextUtils.isEmpty(jpush_exira)) {
                Gson gson = new Gson();
                JpushData jpushData = new JpushData();
                // Gson maps JSON members onto JpushData fields by matching names, and any field
                // whose member is absent keeps its Java default.
                jpushData = gson.fromJson(jpush_exira, JpushData.class);
                Log.d("测试", "jpushData" + jpushData.toString());
                // TextUtils.equals accepts null, so a payload without jpush_type matches none of
                // the named types and falls to the final link branch.
                if (TextUtils.equals(jpushData.getJpush_type(), "order")){
                    // An absent order_type reads as 0, so such an order opens the un-editable
                    // detail screen, as the check below shows.
                    int order_type = jpushData.getOrder_type();
                    String order_sn = jpushData.getOrder_sn();
                    // Without an order number no screen is opened, even for an order push.
                    if (!TextUtils.isEmpty(order_sn)){
                        // order_type 1 opens OrderDetailActivity; every other value opens
                        // OrderDetailUnEditActivity.
                        if (order_type == 1){
                            // On this path the detail screen receives only order_sn and reads
                            // nothing else from the push.
                            if (SystemUtils.isForeground(context, "MainActivity")){
                                Intent destIntent = new Intent(context, OrderDetailActivity.class);
                                destIntent.putExtra("order_sn", jpushData.getOrder_sn());
                                destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(destIntent);
                            } else {
                                // The same set of extras is built on each StartActivity path:
                                // every field separately plus the whole object, so StartActivity
                                // has the full payload whatever the jpush_type.
                                Intent destIntent = new Intent(context, StartActivity.class);
                                destIntent.putExtra("jpush_type", jpushData.getJpush_type());
                                destIntent.putExtra("order_type", jpushData.getOrder_type());
                                destIntent.putExtra("order_sn", jpushData.getOrder_sn());
                                destIntent.putExtra("bonus_sn", jpushData.getBonus_sn());
                                destIntent.putExtra("goods_sn", jpushData.getGoods_sn());
                                destIntent.putExtra("jump_url", jpushData.getJump_url());
                                destIntent.putExtra("JpushData", jpushData);
                                destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(destIntent);
                            }
                        } else {
                            if (SystemUtils.isForeground(context, "MainActivity")){
                                Intent destIntent = new Intent(context, OrderDetailUnEditActivity.class);
                                destIntent.putExtra("order_sn", jpushData.getOrder_sn());
                                destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(destIntent);
                            } else {
                                // Same StartActivity extras as the editable-order path; only the
                                // order_type value carried inside them differs.
                                Intent destIntent = new Intent(context, StartActivity.class);
                                destIntent.putExtra("jpush_type", jpushData.getJpush_type());
                                destIntent.putExtra("order_type", jpushData.getOrder_type());
                                destIntent.putExtra("order_sn", jpushData.getOrder_sn());
                                destIntent.putExtra("bonus_sn", jpushData.getBonus_sn());
                                destIntent.putExtra("goods_sn", jpushData.getGoods_sn());
                                destIntent.putExtra("jump_url", jpushData.getJump_url());
                                destIntent.putExtra("JpushData", jpushData);
                                destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(destIntent);
                            }
                        }
                    }
                } else if (TextUtils.equals(jpushData.getJpush_type(), "bonus")){
                    String bonus_sn = jpushData.getBonus_sn();
                    // bonus_sn only gates this branch; MyRedPacketActivity itself is started
                    // without any extras.
                    if (!TextUtils.isEmpty(bonus_sn)){
                        if (SystemUtils.isForeground(context, "MainActivity")){
                            Intent destIntent = new Intent(context, MyRedPacketActivity.class);
                            destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(destIntent);
                        }else {
                            Intent destIntent = new Intent(context, StartActivity.class);
                            destIntent.putExtra("jpush_type", jpushData.getJpush_type());
                            destIntent.putExtra("order_type", jpushData.getOrder_type());
                            destIntent.putExtra("order_sn", jpushData.getOrder_sn());
                            destIntent.putExtra("bonus_sn", jpushData.getBonus_sn());
                            destIntent.putExtra("goods_sn", jpushData.getGoods_sn());
                            destIntent.putExtra("jump_url", jpushData.getJump_url());
                            destIntent.putExtra("JpushData", jpushData);
                            destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(destIntent);
                        }
                    }
                } else if (TextUtils.equals(jpushData.getJpush_type(), "goods")){
                    String goods_sn = jpushData.getGoods_sn();
                    if (!TextUtils.isEmpty(goods_sn)){
                        if (SystemUtils.isForeground(context, "MainActivity")){
                            Intent destIntent = new Intent(context, GoodsDetailActivity.class);
                            // The detail screen is handed a GoodsSelectMode rather than a bare
                            // goods_sn, with goods_pic set to an empty string instead of left
                            // unset.
                            GoodsSelectMode goodsSelectMode = new GoodsSelectMode();
                            goodsSelectMode.setGoods_sn(jpushData.getGoods_sn());
                            goodsSelectMode.setGoods_pic("");
                            destIntent.putExtra("GoodsSelectMode", goodsSelectMode);
                            destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(destIntent);
                        }else {
                            Intent destIntent = new Intent(context, StartActivity.class);
                            destIntent.putExtra("jpush_type", jpushData.getJpush_type());
                            destIntent.putExtra("order_type", jpushData.getOrder_type());
                            destIntent.putExtra("order_sn", jpushData.getOrder_sn());
                            destIntent.putExtra("bonus_sn", jpushData.getBonus_sn());
                            destIntent.putExtra("goods_sn", jpushData.getGoods_sn());
                            destIntent.putExtra("jump_url", jpushData.getJump_url());
                            // HomeFragment.dealBannerClick opens goods_type 1 as the goods' detail.
                            jpushData.setGoods_type(1);
                            // The goods_type change reaches StartActivity only through this
                            // object; the separate extras above were added before it and carry no
                            // goods_type.
                            destIntent.putExtra("JpushData", jpushData);
                            destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(destIntent);
                        }
                    }
                } else {
                    // Reached for any jpush_type other than order, bonus or goods, including null;
                    // a non-empty jump_url is the only requirement.
                    String jump_url = jpushData.getJump_url();
                    if (!TextUtils.isEmpty(jump_url)){
                        if (SystemUtils.isForeground(context, "MainActivity")){
                            Intent destIntent = new Intent(context, WebViewActivity.class);
                            // The "jpush" type extra travels with the URL to WebViewActivity.
                            destIntent.putExtra("type", "jpush");
                            destIntent.putExtra("jump_url", jpushData.getJump_url());
                            destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(destIntent);
                        }else {
                            Intent destIntent = new Intent(context, StartActivity.class);
                            destIntent.putExtra("jpush_type", jpushData.getJpush_type());
                            destIntent.putExtra("order_type", jpushData.getOrder_type());
                            destIntent.putExtra("order_sn", jpushData.getOrder_sn());
                            destIntent.putExtra("bonus_sn", jpushData.getBonus_sn());
                            destIntent.putExtra("goods_sn", jpushData.getGoods_sn());
                            destIntent.putExtra("jump_url", jpushData.getJump_url());
                            // HomeFragment.dealBannerClick opens a link as an "activity" url.
                            jpushData.setJpush_type("activity");
                            jpushData.setUrl(jump_url);
                            // Because the separate "jpush_type" extra was put before the rewrite,
                            // it keeps the original type, while this object carries "activity" and
                            // the url.
                            destIntent.putExtra("JpushData", jpushData);
                            destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(destIntent);
                        }
                    }
                }
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            // The rich-push callback is only logged; its EXTRA is read as a String for the
            // message.
            Log.d("测试", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the broadcast carries no connection flag.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w("测试", "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
        } else {
            Log.d("测试", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:…, value:…" line per bundle key and returns them joined, or an empty
        // string when the bundle has no keys.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // NOTIFICATION_ID and CONNECTION_CHANGE are read with typed getters because
            // Bundle.getString returns null for values that are not Strings.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds no line to the result; only a separate log line notes it.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Expands EXTRA into one line per JSON member, each prefixed by the outer key,
                    // e.g. {"jpush_type":"order","order_sn":"A1"} yields lines ending "[jpush_type
                    // - order]" and "[order_sn - A1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // On a parse error the lines built so far are kept, and EXTRA adds none.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key is read with getString, so a value that is not a String shows as
                // "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // The result starts with a newline whenever at least one line was added.
        return sb.toString();
    }
}
