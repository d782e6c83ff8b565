/*
 * Binds an order's goods lines into rows that show a cover image, goods name, project title,
 * joined spec values, price, quantity and, for print goods, a blank-page count. getView reuses a
 * ViewHolder and sets every visibility, text and listener again for the current position, since
 * rows are recycled. Flags on each goods line decide which actions appear: the share box needs
 * both the constructor's isCanShare and a DIY project; the make/edit button needs pay status "2",
 * first-buy "1" and first-buy project status "0"; and the cover opens a web preview only for DIY
 * projects. share_click passes a goods line's name, share URL and cover URL to the OnekeyShare
 * panel.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.mob.MobSDK;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.GlobalPreviewActivity;
import com.zalvitix.yfdiy.activity.ProjectPreviewWVActivity;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.OrderGoodsList;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;

import java.util.List;

public class OrderDetailListviewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    //数据
    private List<OrderGoodsList> listData;
    /**
     * Set once at construction; when it is false, the share box stays hidden on every row,
     * whatever the goods line says.
     */
    private boolean isCanShare;

    public OrderDetailListviewAdapter(Context context, List<OrderGoodsList> listData, boolean isCanShare) {
        this.context = context;
        this.listData = listData;
        this.mInflater = LayoutInflater.from(context);
        this.isCanShare = isCanShare;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public ImageView albumImage;
        public TextView mattribute1, mattribute2, mattribute3, mprive, mnum, mtv_share,mliubai,mTvDiy;
        public RelativeLayout mll_share;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.order_detail_list_item, null);
            holder.albumImage = (ImageView) convertView.findViewById(R.id.albumImage);
            holder.mattribute1 = (TextView) convertView.findViewById(R.id.tv_attribute1);
            holder.mattribute2 = (TextView) convertView.findViewById(R.id.tv_attribute2);
            holder.mattribute3 = (TextView) convertView.findViewById(R.id.tv_attribute3);
            holder.mprive = (TextView) convertView.findViewById(R.id.tv_prive);
            holder.mnum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.mll_share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
            holder.mtv_share = (TextView) convertView.findViewById(R.id.tv_share);
            holder.mliubai = (TextView)convertView.findViewById(R.id.tv_liubai);
            holder.mTvDiy =(TextView) convertView.findViewById(R.id.tv_diy);
            // Image sizing is set only at inflation because it does not vary by row, and recycled
            // rows keep it.
            holder.albumImage.setAdjustViewBounds(true);
            holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only a goods_class of exactly "PRINT" shows the blank-page count; any other value, null
        // included, hides it.
        if(TextUtils.equals(listData.get(position).getGoods_class(),"PRINT")){
            holder.mliubai.setVisibility(View.VISIBLE);
            holder.mliubai.setText("留白张数:"+listData.get(position).getBlank_leaving_count());
        }else {
            holder.mliubai.setVisibility(View.GONE);
        }
        // Both the adapter flag and the line's DIY flag must be true to show the share box; every
        // other combination sets GONE.
        if (isCanShare) {

            if (listData.get(position).isIs_diy_project()) {
                holder.mll_share.setVisibility(View.VISIBLE);
            } else {
                holder.mll_share.setVisibility(View.GONE);
            }
        } else {
            holder.mll_share.setVisibility(View.GONE);
        }

        // All three string flags must match for the button to show. For example, pay "2",
        // first-buy "1" and first-buy status "1" hide it, while status "0" shows it.
        if (TextUtils.equals("2", listData.get(position).getPay_status())
                && TextUtils.equals("1", listData.get(position).getIs_first_buy())) {
            if (TextUtils.equals("0", listData.get(position).getFirst_buy_prj_status())) {
                holder.mTvDiy.setVisibility(View.VISIBLE);
                // A project_status of "0" labels the button for making a new work, and any other
                // value labels it for editing.
                if (TextUtils.equals("0",listData.get(position).getProject_status())){
                    holder.mTvDiy.setText("马上制作");
                }else {
                    holder.mTvDiy.setText("修改作品");
                }
            } else {
                holder.mTvDiy.setVisibility(View.GONE);
            }
        } else {
            holder.mTvDiy.setVisibility(View.GONE);
        }

        holder.mattribute1.setText(listData.get(position).getGoods_name());

        if (listData.get(position).isIs_diy_project()) {
            // A null or empty project name leaves a blank title that is still visible.
            if (listData.get(position).getPrj_name()!=null&&!TextUtils.isEmpty(listData.get(position).getPrj_name())) {
                holder.mattribute3.setText("《" + listData.get(position).getPrj_name() + "》");
            } else {
                holder.mattribute3.setText("");
            }
            holder.mattribute3.setVisibility(View.VISIBLE);
            // This branch sets clickability and the preview listener; the else branch only turns
            // clickability off and does not remove a listener left from an earlier bind.
            holder.albumImage.setClickable(true);
            holder.albumImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview screen gets the project name as its title and the line's
                    // preview_url as the page to load.
                    Intent intent = new Intent(context, ProjectPreviewWVActivity.class);
                    intent.putExtra("title", listData.get(position).getPrj_name());
                    intent.putExtra("url", listData.get(position).getPreview_url());
                    context.startActivity(intent);
                }
            });

        } else {
            holder.mattribute3.setText("");
            holder.mattribute3.setVisibility(View.GONE);
            holder.albumImage.setClickable(false);
        }
        // Spec values are joined with "、", and only the first value gets the "页" suffix when its
        // spec name is "页数". For example, [页数:20, 尺寸:A4] gives "20页、A4". getSpec_list must not be
        // null here.
        if (listData.get(position).getSpec_list().size() > 0) {
            // A single spec gives the same text the loop below would produce for one item.
            if (listData.get(position).getSpec_list().size() == 1) {
                String spec_name1 = listData.get(position).getSpec_list().get(0).getSpec_name();
                String spec_value1 = listData.get(position).getSpec_list().get(0).getSpec_value_name();
                if (TextUtils.equals(spec_name1, "页数")) {
                    spec_value1 = spec_value1 + "页";
                }
                holder.mattribute2.setText(spec_value1);
            } else {
                String spec_name1 = listData.get(position).getSpec_list().get(0).getSpec_name();
                String spec_value1 = listData.get(position).getSpec_list().get(0).getSpec_value_name();
                if (TextUtils.equals(spec_name1, "页数")) {
                    spec_value1 = spec_value1 + "页";
                }
                // The loop starts at 1 because the first value, with its possible suffix, is
                // already in spec_value1.
                for (int i = 1; i < listData.get(position).getSpec_list().size(); i++) {
                    spec_value1 = spec_value1 + "、" + listData.get(position).getSpec_list().get(i).getSpec_value_name();
                }
                holder.mattribute2.setText(spec_value1);
            }
        } else {
            holder.mattribute2.setText("");
        }
        // The price and quantity are shown as raw strings; for example, price 39.9 and number 2
        // give "¥39.9" and " * 2".
        holder.mprive.setText("¥" + listData.get(position).getGoods_price());
        holder.mnum.setText(" * " + listData.get(position).getGoods_number());
        // A null or empty cover URL skips the network load; during loading and on failure the
        // default drawable is shown.
        if (!TextUtils.isEmpty(listData.get(position).getCover_name())) {
            Glide.with(context)
                    .load(listData.get(position).getCover_name())//传递新的图片给ImageView
                    .placeholder(R.drawable.detail_default_bg)//传递加载中的图片给ImageView
                    .error(R.drawable.detail_default_bg)//传递加载失败的图片给ImageView
                    .into(holder.albumImage);
        } else {
            // Loading the default through Glide rather than setting it directly also replaces any
            // earlier Glide request on this recycled ImageView.
            Glide.with(context)
                    .load(R.drawable.detail_default_bg)
                    .into(holder.albumImage);
        }
        // The share listener is attached on every row, even where the share box is hidden.
        holder.mtv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_click(listData.get(position).getGoods_name(), listData.get(position).getShare_url(), listData.get(position).getCover_name());
            }
        });
        // Builds a ProjectInfoEntry from the line's project uid and goods name, marks it as coming
        // from a first-buy project and not initialised, and opens GlobalPreviewActivity with it.
        holder.mTvDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectInfoEntry entry = new ProjectInfoEntry();
                entry.setProjectUid(listData.get(position).getPrj_uid());
                entry.setFrom(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT);
                entry.setProjectInint(false);
                entry.setGoodsPic("");
                entry.setGoodsName(listData.get(position).getGoods_name());
                entry.setRelateId("undefined");
                // project_status "0" gives 0 and any other value -1, as it picks the button label
                // above. relateId is the literal "undefined" and no goods picture is passed.
                entry.setFirstBuyProjectStatus(TextUtils.equals("0", listData.get(position).getProject_status()) ? 0 : -1);
                Intent intent = new Intent(context, GlobalPreviewActivity.class);
                // Passing the entry as an intent extra requires ProjectInfoEntry to be
                // Serializable or Parcelable.
                intent.putExtra("ProjectInfoEntry", entry);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Uses only the context field and its arguments, so it can be called for any goods line.
     * MobSDK.init runs on every call, before the panel is built. The share URL serves as both the
     * title link and the content link, and thumbImagePath is sent as a network image URL.
     */
    public void share_click(String goodName, String shareurl, String thumbImagePath) {
        MobSDK.init(context);
        OnekeyShare oks = new OnekeyShare();
        //禁用sso登录授权
        oks.disableSSOWhenAuthorize();
        //分享标题
        oks.setTitle("我在有福APP制作了一本[" + goodName + "],赶快来围观吧！");
        //分享标题的网址
        oks.setTitleUrl(shareurl);
        //分享文本
        oks.setText("更多精彩作品等你来制作，赶快下载有福APP吧！");
        //分享图片的网络地址
        oks.setImageUrl(thumbImagePath);
        //分享地址
        oks.setUrl(shareurl);
        //评论
        oks.setComment("快来下载有福APP制作吧！");
        //网站名称
        oks.setSite("有福APP");
        //网站地址
        oks.setSiteUrl(UrlConstants.getShareAppUrl());
        //启动分享
        oks.show(context);
    }
}
