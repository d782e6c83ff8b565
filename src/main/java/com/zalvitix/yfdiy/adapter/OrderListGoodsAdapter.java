/*
 * Renders the goods of one order as list rows: cover, name, attributes, project title, price and
 * quantity, plus share, make/edit and comment actions. Whether each action shows depends on the
 * order's pay, order and shipping status strings and on per-item flags. getView creates a
 * ViewHolder only for a new row, then rebinds every field, visibility and listener for the current
 * position, because recycled rows keep whatever the previous item set. Tapping the comment action
 * runs checkComment, which shows a progress dialog, queries the server for existing comments,
 * dismisses the dialog in both callbacks, then opens either the publish or the preview screen.
 */
package com.zalvitix.yfdiy.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.CommentPreviewActivity;
import com.zalvitix.yfdiy.activity.GlobalPreviewActivity;
import com.zalvitix.yfdiy.activity.ProjectPreviewWVActivity;
import com.zalvitix.yfdiy.activity.PublishCommentActivity;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.CommentList;
import com.zalvitix.yfdiy.entry.OrderListEntry;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单商品列表Adapter
 */

public class OrderListGoodsAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load images, show toasts and dialogs, and start activities without
     * FLAG_ACTIVITY_NEW_TASK, so it must be able to start activities that way, as an Activity can.
     */
    private Context context;
    /**
     * Goods of the single order in orderObject, held by reference; may be null, which yields an
     * empty list.
     */
    private List<OrderListEntry.OrderList.Goods_list> listData;
    private LayoutInflater mInflater;
    /**
     * Replaced by a new dialog on each showProgressDialog call, so hideProgressDialog can only
     * dismiss the most recently shown one.
     */
    private ProgressDialog progressDialong;
    /**
     * When false, the share action is hidden for every row; when true, it shows only for DIY
     * project items.
     */
    private boolean isCanShare;
    /**
     * The order that owns these goods; its status strings gate the comment and DIY actions, and it
     * is sent whole to the publish screen.
     */
    private OrderListEntry.OrderList orderObject;
    /**
     * Supplies the login token for the comment check request.
     */
    private SharedPreferencesUtil sp;


    /**
     * orderObject must not be null, since getView reads its status strings for every row; a null
     * goods list is allowed.
     */
    public OrderListGoodsAdapter(Context context, List<OrderListEntry.OrderList.Goods_list> listData, boolean isCanShare, OrderListEntry.OrderList orderObject) {
        this.context = context;
        this.listData = listData;
        mInflater = LayoutInflater.from(context);
        this.isCanShare = isCanShare;
        this.orderObject = orderObject;
        sp = new SharedPreferencesUtil(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never called on it.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; the ListView only asks for positions below getCount().
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated only when there is no recycled view; the holder is stored in the tag
        // so later binds skip the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // 获得容器
            convertView = mInflater.inflate(R.layout.order_list_goods_item, null);
            // 初始化组件
            holder.albumImage = (ImageView) convertView.findViewById(R.id.albumImage);
            holder.mattribute1 = (TextView) convertView.findViewById(R.id.tv_attribute1);
            holder.mattribute2 = (TextView) convertView.findViewById(R.id.tv_attribute2);
            holder.mattribute3 = (TextView) convertView.findViewById(R.id.tv_attribute3);
            holder.mprive = (TextView) convertView.findViewById(R.id.tv_prive);
            holder.mnum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.mll_share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
            holder.mtv_share = (TextView) convertView.findViewById(R.id.tv_share);
            holder.mTvDiy = (TextView) convertView.findViewById(R.id.tv_diy);
            holder.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            // Set once at inflation because these image settings persist on the recycled view.
            holder.albumImage.setAdjustViewBounds(true);
            holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        } else {
            // 获取控件
            holder = (ViewHolder) convertView.getTag();
        }

        //设置显示分享
        if (isCanShare) {
            // Only mtv_share's final visibility is decided here: every branch of the
            // first-purchase block below sets mTvDiy's visibility again.
            if (listData.get(position).isIs_diy_project()) {
                holder.mtv_share.setVisibility(View.VISIBLE);
                holder.mTvDiy.setVisibility(View.VISIBLE);
            } else {
                //非DIY商品
                holder.mtv_share.setVisibility(View.GONE);
                holder.mTvDiy.setVisibility(View.GONE);
            }
        } else {
            //隐藏掉分享和DIY节点的显示
            holder.mtv_share.setVisibility(View.GONE);
            holder.mTvDiy.setVisibility(View.GONE);
        }


        //评价按钮显示判断
        if (TextUtils.equals(orderObject.getPay_status(), "2")
                && TextUtils.equals(orderObject.getOrder_status(), "1")
                && TextUtils.equals(orderObject.getShipping_status(), "1")) {
            // Shown only when pay status is "2", order status "1" and shipping status "1";
            // TextUtils.equals returns false for null, so a missing status hides it. Example: "2",
            // "1", "0" hides the button.
            holder.mTvComment.setVisibility(View.VISIBLE);
        } else {
            holder.mTvComment.setVisibility(View.GONE);
        }

        //首次制作显示判断
        if (TextUtils.equals("2", orderObject.getPay_status()) && TextUtils.equals("1", listData.get(position).getIs_first_buy())) {
            // The DIY action needs pay status "2", is_first_buy "1" and first_buy_prj_status "0".
            // Its label then depends on project_status: "0" gives the make-now text, and any other
            // value, null included, gives the edit text.
            if (TextUtils.equals("0", listData.get(position).getFirst_buy_prj_status())) {
                holder.mTvDiy.setVisibility(View.VISIBLE);
                if (TextUtils.equals("0", listData.get(position).getProject_status())) {
                    holder.mTvDiy.setText("马上制作");
                } else {
                    holder.mTvDiy.setText("修改作品");
                }
            } else {
                holder.mTvDiy.setVisibility(View.GONE);
            }
        } else {
            holder.mTvDiy.setVisibility(View.GONE);
        }

        // Text is reset on every bind so a recycled row never shows the previous item's values.
        holder.mattribute1.setText(listData.get(position).getGoods_name());
        holder.mattribute2.setText(listData.get(position).getGoods_attr());
        if (listData.get(position).isIs_diy_project()) {
            // A null or empty project name clears the title rather than showing empty brackets or
            // a stale name.
            if (listData.get(position).getProject_name() != null && !TextUtils.isEmpty(listData.get(position).getProject_name())) {
                holder.mattribute3.setText("《" + listData.get(position).getProject_name() + "》");
            } else {
                holder.mattribute3.setText("");
            }
            holder.mattribute3.setVisibility(View.VISIBLE);
            // For DIY items, tapping the cover opens the web preview with the project name as
            // title and the preview URL.
            holder.albumImage.setClickable(true);
            holder.albumImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 启动预览WebView
                    Intent intent = new Intent(context, ProjectPreviewWVActivity.class);
                    intent.putExtra("title", listData.get(position).getProject_name());
                    intent.putExtra("url", listData.get(position).getPreview_url());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.mattribute3.setText("");
            holder.mattribute3.setVisibility(View.GONE);
            // Non-DIY rows hide the title line and turn off clickability, so touches on a recycled
            // cover do not fire a preview listener left from an earlier DIY item.
            holder.albumImage.setClickable(false);
        }
        // Price and quantity are shown as raw strings with a prefix, e.g. "39.00" and "2" become
        // "¥39.00" and " * 2".
        holder.mprive.setText("¥" + listData.get(position).getGoods_price());
        holder.mnum.setText(" * " + listData.get(position).getGoods_number());
        // With no cover URL, Glide.clear cancels any load still pending for this recycled view, so
        // it cannot later overwrite the default image set next.
        if (!TextUtils.isEmpty(listData.get(position).getGoods_cover())) {
            Glide.with(context).load(listData.get(position).getGoods_cover()).placeholder(R.drawable.detail_default_bg).error(R.drawable.detail_default_bg).into(holder.albumImage);
        } else {
            Glide.clear(holder.albumImage);
            holder.albumImage.setImageResource(R.drawable.detail_default_bg);
        }
        // Listeners are replaced on every bind so they capture the current position rather than
        // the one the row was first built for.
        holder.mtv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_click(listData.get(position).getGoods_name(), listData.get(position).getShare_url(), listData.get(position).getGoods_cover());
            }
        });
        holder.mTvDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the entry for the first-purchase project flow from this item's project
                // uid and goods name and passes it to GlobalPreviewActivity under the
                // "ProjectInfoEntry" key.
                ProjectInfoEntry projectInfoEntry = new ProjectInfoEntry();
                projectInfoEntry.setProjectUid(listData.get(position).getProject_uid());
                projectInfoEntry.setFrom(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT);
                projectInfoEntry.setProjectInint(false);
                projectInfoEntry.setGoodsPic("");
                projectInfoEntry.setGoodsName(listData.get(position).getGoods_name());
                projectInfoEntry.setRelateId("undefined");
                // As with the label, only "0" means still to make; any other value, including
                // null, is passed as -1.
                projectInfoEntry.setFirstBuyProjectStatus(TextUtils.equals("0", listData.get(position).getProject_status()) ? 0 : -1);
                Intent intent = new Intent(context, GlobalPreviewActivity.class);
                intent.putExtra("ProjectInfoEntry", projectInfoEntry);
                context.startActivity(intent);
            }
        });
        holder.mTvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("测试", "点击了评价");

                // Decides between writing a new comment and viewing existing ones by asking the
                // server first.
                checkComment(position);
            }
        });
        return convertView;
    }

    /**
     * 查询评价信息
     * @param position 位置信息
     */
    private void checkComment(final int position) {
        // The dialog goes up before the request and is dismissed in both onError and onResponse.
        showProgressDialog("检测评价信息中，请稍后...");
        Map<String, String> params = new HashMap<>();
        // An empty token is sent when none is stored.
        params.put("token", sp.getString("token", ""));
        params.put("goods_id", listData.get(position).getGoods_id());
        params.put("order_id", orderObject.getOrder_id());
        // prj_uid is added only for DIY items; other goods are checked by goods and order id
        // alone.
        if (listData.get(position).isIs_diy_project()) {
            params.put("prj_uid", listData.get(position).getProject_uid());
        }
        Log.d("测试", "发布评价params=" + params.toString());
        String url = UrlConstants.getServerUrl() + "yfs/api/index.php/rfgoodapi/gateway?action_type=getCheckGoodsComments";
        // GET request with write, read and connect timeouts of 300000 ms each, i.e. five minutes
        // apiece.
        OkHttpUtils.get()
                .url(url)
                .params(params).build().writeTimeOut(300000).readTimeOut(300000).connTimeOut(300000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgressDialog();
                Log.d("测试", "检测评价onError=" + e.toString());
                Toast.makeText(context, "检测评价失败，网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgressDialog();
                Log.d("测试", "检测评价onResponse" + response.toString());

                try {
                    JSONObject object = new JSONObject(response);
                    // getInt and getString throw JSONException when a key is missing, which lands
                    // in the catch below.
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 0) {
                        Gson gson = new Gson();
                        // Reads data.comments_list, re-serialises the array to a string and lets
                        // Gson map it to CommentList objects; a missing data object or array
                        // throws JSONException.
                        String commentListArray = String.valueOf(object.getJSONObject("data").getJSONArray("comments_list"));
                        ArrayList<CommentList> commentLists = gson.fromJson(commentListArray, new TypeToken<ArrayList<CommentList>>() {
                        }.getType());
                        Log.d("测试", commentLists.toString());
                        // No existing comments opens the publish screen; one or more opens the
                        // preview of those comments.
                        if (commentLists == null || commentLists.size() <= 0) {
                            //可以评论
                            Intent intent = new Intent(context, PublishCommentActivity.class);
                            intent.putExtra("OrderObject", orderObject);
                            // The cast requires the goods object to implement Serializable;
                            // otherwise it throws ClassCastException here.
                            intent.putExtra("GoodsObject", (Serializable) listData.get(position));
                            context.startActivity(intent);
                        } else {
                            //查看评论
                            Intent intent = new Intent(context, CommentPreviewActivity.class);
                            intent.putExtra("OpenType", "order");
                            // The whole ArrayList goes in as one extra under "CommentList", with
                            // OpenType "order" telling the preview where it was opened from.
                            intent.putExtra("CommentList", commentLists);
                            context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, "检测评价失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON parse error, including missing keys, is reported with the exception
                    // text.
                    Toast.makeText(context, "检测评价失败：" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示ProgressDialog
     *
     * @param message ProgressDialog的内容
     */
    public void showProgressDialog(String message) {
        // Each call makes a new dialog. Outside touches do not cancel it, but the back key does,
        // and then dismisses it; the request keeps running and its callbacks still act.
        progressDialong = new ProgressDialog(context);
        progressDialong.setMessage(message);
        progressDialong.setCanceledOnTouchOutside(false);
        progressDialong.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialong.dismiss();
            }
        });
        progressDialong.show();
    }

    /**
     * 关闭ProgressDialog
     */
    public void hideProgressDialog() {
        // The guard makes a call before any show, or after a back-key cancel, do nothing.
        if (progressDialong != null && progressDialong.isShowing()) {
            progressDialong.dismiss();
        }
    }

    // 分享方法
    public void share_click(String goodsName, String url, String imgUrl) {
        //初始化ShareSDK
        MobSDK.init(context);
        // The SDK is initialised on every share before building it. url serves as both the title
        // link and the shared link, and goodsName is embedded in the title.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle("我在有福APP制作了一本[" + goodsName + "],赶快来围观吧！");
        // 标题的网络链接
        oks.setTitleUrl(url);
        // 分享文本
        oks.setText("更多精彩作品等你来制作，赶快下载有福APP吧！");
        // 图片的网络路径
        oks.setImageUrl(imgUrl);
        // 分享链接
        oks.setUrl(url);
        // 对这条分享的评论
        oks.setComment("快来下载有福APP制作吧！");
        // 分享此内容的网站名称
        oks.setSite("有福APP");
        // 分享此内容的网站地址
        oks.setSiteUrl(UrlConstants.getShareAppUrl());
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Holds the row's views, looked up once at inflation and reused through the row tag.
     */
    private class ViewHolder {
        public ImageView albumImage;
        public TextView mattribute1;
        public TextView mattribute2;
        public TextView mprive;
        public TextView mnum;
        public RelativeLayout mll_share;
        public TextView mtv_share;
        public TextView mattribute3;
        public TextView mTvDiy;
        public TextView mTvComment;
    }
}
