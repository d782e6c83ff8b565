/*
 * Turns a list of goods groups into list rows. Each row shows the group name above a non-scrolling
 * grid of that group's goods, filled by a GoodsListChooseAdapter. Tapping a grid cell copies that
 * goods entry's number and picture URL into a GoodsSelectMode. It then starts GoodsDetailActivity
 * with that object under the "GoodsSelectMode" extra.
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
import com.zalvitix.yfdiy.entry.CateGoryGoods;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.view.NoScrollGridView;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
	private Context context;
	private List<CateGoryGoods.Goods_list> listData;
	private LayoutInflater mInflater;

	public GoodsListAdapter(Context context, List<CateGoryGoods.Goods_list> cateGoryGoods) {
		super();
		this.context = context;
		this.listData = cateGoryGoods;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so getItem and getView are never asked for a row
		// from it.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int i) {
		return listData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		GoodsListViewHolder holder = null;

		// Views are looked up only for a freshly inflated row; the holder kept as its tag serves
		// every recycled row after that.
		if (convertView == null) {
			holder = new GoodsListViewHolder();

			convertView = mInflater.inflate(R.layout.listview_goods_first_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.mGridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else {
			holder = (GoodsListViewHolder) convertView.getTag();
		}

		holder.name.setText(listData.get(position).getName());
		// A new grid adapter is set on every bind, recycled rows included, so the grid never keeps
		// the goods of an earlier position.
		GoodsListChooseAdapter mAdapter = new GoodsListChooseAdapter(context, listData.get(position).getGoods());
		holder.mGridView.setAdapter(mAdapter);
		holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemposition, long id) {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				GoodsSelectMode goodsSelectMode = new GoodsSelectMode();
				// itemposition indexes the same goods list handed to the grid adapter, so tapping
				// cell 0 in row 2 reads listData.get(2).getGoods().get(0).
				goodsSelectMode.setGoods_sn(listData.get(position).getGoods().get(itemposition).getGoods_no());
				goodsSelectMode.setGoods_pic(listData.get(position).getGoods().get(itemposition).getPic_url());
				intent.putExtra("GoodsSelectMode", goodsSelectMode);
				context.startActivity(intent);

			}

		});
		return convertView;
	}

}
