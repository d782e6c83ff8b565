/*
 * Draws a preview of each page layout in a list, where every row is a JSON string describing one
 * Page. getView parses the string with JSONProjectParser and bounds the page with 100 dp converted
 * to pixels. It then resizes the row's LayoutTouchImageView to the page's display size and draws
 * each PhotoLayer found among the page content's child nodes. Parsing and drawing repeat on every
 * getView call; only the views are reused, through the holder in the row tag.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.model.JSONProjectParser;
import com.zalvitix.yfdiy.model.node.Node;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.util.DensityUtils;
import com.zalvitix.yfdiy.view.LayoutTouchImageView;

import java.util.List;

public class SelectLayoutAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Page JSON strings, one per row; null gives zero rows.
     */
    private List<String> listData;

    public SelectLayoutAdapter(Context context, List<String> pageJSONList) {
        this.context = context;
        this.listData = pageJSONList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's default delegates to getView, so drop-down rows draw the same previews.
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutViewHolder layoutViewHolder;
        if (convertView == null) {
            layoutViewHolder = new LayoutViewHolder();
            convertView = mInflater.inflate(R.layout.select_layout_listview_item, null);
            layoutViewHolder.mrl_layout = (RelativeLayout) convertView.findViewById(R.id.ll_layout);
            layoutViewHolder.mImage = (LayoutTouchImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(layoutViewHolder);
        } else {
            layoutViewHolder = (LayoutViewHolder) convertView.getTag();
        }

        // 将Bitmap设置到对应的位置

        if (listData != null) {
            JSONProjectParser parser = new JSONProjectParser();
            // A new parser is made on each call, so the Page is rebuilt from its JSON every time
            // the row is shown.
            Page page = parser.parsePage(listData.get(position));
            // The same pixel value is passed as both arguments of setWHS; the display size read
            // back below comes from the page after this call.
            int height = (int) DensityUtils.dp2px(context, 100);
            page.setWHS(height, height);

            // Clears the layers drawn for whichever row this view showed before, then invalidates
            // so the old drawing is redrawn away.
            layoutViewHolder.mImage.removeAllItem();
            layoutViewHolder.mImage.invalidate();
            // The cast needs the image view to sit in a RelativeLayout; its size is set to the
            // page's display size before any layer is drawn.
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) layoutViewHolder.mImage.getLayoutParams();
            params.height = page.getDisplayHeight();
            params.width = page.getDisplayWidth();
            layoutViewHolder.mImage.setLayoutParams(params);

            for (Node node : page.getContents().getChildNodeList()) {
                // Only PhotoLayer children are drawn; other node types in the content are skipped.
                if (node instanceof PhotoLayer) {
                    PhotoLayer pl = (PhotoLayer) node;
                    layoutViewHolder.mImage.drawPhotoLayer(pl);
                }
            }
        }

        return convertView;
    }

    private class LayoutViewHolder {
        public LayoutTouchImageView mImage;
        public RelativeLayout mrl_layout;
    }
}
