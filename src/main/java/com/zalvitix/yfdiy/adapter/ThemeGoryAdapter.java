/*
 * Builds the home screen's theme section. Each ThemeGory is one row: the theme name, a "more" link
 * that opens ThemeGoodsListActivity with the theme id and name, and a non-scrolling grid of that
 * theme's products. Tapping a product opens GoodsDetailActivity with the product's number, style
 * id and picture address packed in a GoodsSelectMode. Rows are recycled through the private
 * ViewHolder, and all click listeners are replaced on every bind.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.GoodsDetailActivity;
import com.zalvitix.yfdiy.activity.ThemeGoodsListActivity;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.ThemeGory;
import com.zalvitix.yfdiy.view.NoScrollGridView;

import java.util.List;

/**
 * 首页主题区适配器：每个主题一行，主题名和"更多"（进入主题商品列表）在上，主题商品网格在下，点击商品进入商品详情
 */
public class ThemeGoryAdapter extends BaseAdapter {
	private Context context;
	private List<ThemeGory> listData;
	private LayoutInflater mInflater;

	public ThemeGoryAdapter(Context context, List<ThemeGory> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is built.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_theme_gory_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.more = (TextView) convertView.findViewById(R.id.tv_more);
			holder.mGridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the listeners below capture the theme of this bind. A recycled row therefore
		// opens the theme it shows now, not the one it showed before.
		final ThemeGory themeGory = listData.get(position);
		holder.name.setText(themeGory.getName());
		// A new listener replaces the old one on every bind; the GoodsSelectMode it sends carries
		// only the theme id.
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ThemeGoodsListActivity.class);
				GoodsSelectMode mode = new GoodsSelectMode();
				mode.setId(themeGory.getId());
				intent.putExtra("GoodsSelectMode", mode);
				intent.putExtra("GoodsName", themeGory.getName());
				context.startActivity(intent);
			}
		});
		// 每次绑定都新建网格适配器，复用的行不会保留上一个主题的商品
		holder.mGridView.setAdapter(new ThemeGoodsListAdapter(context, themeGory.getProduct_list()));
		// Also replaced on each bind so that clicks resolve against the current theme's products.
		holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemposition, long id) {
				// itemposition indexes the same product list that was given to the grid adapter,
				// so the tapped cell and the opened product match.
				ThemeGory.Product_list goods = themeGory.getProduct_list().get(itemposition);
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				GoodsSelectMode mode = new GoodsSelectMode();
				mode.setGoods_sn(goods.getGoods_no());
				mode.setStyle_id(goods.getStyle_id());
				mode.setGoods_pic(goods.getPic_url());
				intent.putExtra("GoodsSelectMode", mode);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the name, more and grid views of a row; it is stored as the view tag and cast back on
	 * reuse.
	 */
	private class ViewHolder {
		public TextView name, more;
		public NoScrollGridView mGridView;
	}
}
