/*
 * Binds print cart items to list rows, showing each item's spec description, price per sheet,
 * print count, goods name and a local thumbnail. Row views are recycled through a holder kept in
 * each row's tag, so every bind resets the text, the image and the click handlers. Tapping the
 * image opens PhotosSeeActivity with the item's photos turned into ImagePathEntry objects. The
 * change button opens AlbumListActivity, seeded from the item's first local photo. The cancel
 * button asks for confirmation in a dialog and then reports the position through CancelListener;
 * the adapter never removes items itself, so the listener's owner must change the list and
 * refresh.
 */
package com.zalvitix.yfdiy.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.PhotosSeeActivity;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.album.ImageLoadHelper2;
import com.zalvitix.yfdiy.entry.ImagePathEntry;
import com.zalvitix.yfdiy.entry.LocalPhoto;
import com.zalvitix.yfdiy.entry.PrintShoppingCartItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrintWorksAdapter extends BaseAdapter {
    private List<PrintShoppingCartItem> shoppingCartItemList;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Scratch list shared by all rows: it is cleared and refilled on each image tap, and the same
     * instance is passed as the intent extra.
     */
    private List<ImagePathEntry> listData2 = new ArrayList<>();
    /**
     * Holds the dialog most recently built by showDialog; its button handlers dismiss through this
     * field rather than a local variable.
     */
    private AlertDialog mDialog;
    /**
     * Set through setCancelListener and may be null, in which case confirming a delete only closes
     * the dialog.
     */
    private CancelListener mCancelListener;
    private ImageLoadHelper2 imageloadhelper;

    public PrintWorksAdapter(Context context, List<PrintShoppingCartItem> shoppingCartItemList) {
        this.context = context;
        this.shoppingCartItemList = shoppingCartItemList;
        mInflater = LayoutInflater.from(context);
        imageloadhelper = ImageLoadHelper2.Instance(context);
    }

    /**
     * A null list counts as empty, but getItem and getView index the list directly and assume it
     * is non-null.
     */
    public int getCount() {
        return shoppingCartItemList == null ? 0 : shoppingCartItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return shoppingCartItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        PrintWorksViewHolder holder;
        // A new row inflates the layout once and caches its child views in the holder; a recycled
        // row reuses the holder from its tag.
        if (convertView == null) {
            holder = new PrintWorksViewHolder();
            view = mInflater.inflate(R.layout.activity_print_works_list_item, null);
            holder.albumImage = view.findViewById(R.id.albumImage);
            holder.tv_spec_desc = view.findViewById(R.id.tv_spec_desc);
            holder.tv_price = view.findViewById(R.id.tv_price);
            holder.mnum = view.findViewById(R.id.tv_num);
            holder.mcancel = view.findViewById(R.id.cancel);
            holder.mchange = view.findViewById(R.id.change);
            holder.mtype = view.findViewById(R.id.tv_type);
            holder.albumImage.setAdjustViewBounds(true);
            holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PrintWorksViewHolder) convertView.getTag();

        }
        holder.tv_spec_desc.setText(shoppingCartItemList.get(position).getChildGoods().getGoodsSpecDesc());
        // The price and count are joined to fixed text, so a price of 1.5 and a count of 3 show
        // "¥1.5/张" and "3张".
        holder.tv_price.setText("¥" + shoppingCartItemList.get(position).getChildGoods().getGoods_price() + "/张");
        holder.mnum.setText(shoppingCartItemList.get(position).getPrintNum() + "张");
        holder.mtype.setText(shoppingCartItemList.get(position).getChildGoods().getGoods_name());

        if (!TextUtils.isEmpty(shoppingCartItemList.get(position).getImagePath())) {
            imageloadhelper.displayImage2("file://" + shoppingCartItemList.get(position).getImagePath(),
                    holder.albumImage);
        } else {
            Glide.clear(holder.albumImage);
            holder.albumImage.setImageDrawable(null);
        }

        // Handlers are reattached on every bind, so the captured position always matches the item
        // the row now shows.
        holder.mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(position);
            }
        });
        holder.albumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each local photo becomes an entry made from its upload thumbnail path, its count
                // as a string, its cut position, a null field and its file name.
                listData2.clear();
                List<LocalPhoto> localPhotoList = shoppingCartItemList.get(position).getLocalPhotoList();
                for (int i = 0; i < localPhotoList.size(); i++) {
                    listData2.add(new ImagePathEntry(localPhotoList.get(i).getUploadThumbnailPath(), localPhotoList.get(i).getCount()
                            + "", localPhotoList.get(i).getCutPosition(), null, localPhotoList.get(i).getFilename()));
                }
                Intent intent = new Intent(context, PhotosSeeActivity.class);
                intent.putExtra("list", (Serializable) listData2);
                context.startActivity(intent);
            }
        });
        holder.mchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras come from the first local photo, so this needs a non-empty photo
                // list; an empty one throws IndexOutOfBoundsException when tapped.
                Intent intent = new Intent(context, AlbumListActivity.class);
                intent.putExtra("PrintChildGoods", shoppingCartItemList.get(position).getLocalPhotoList().get(0).getChildGoods());
                intent.putExtra("OpenType", "PhotoPrint");
                intent.putExtra("type", "Mine");
                intent.putExtra("PrintType", shoppingCartItemList.get(position).getLocalPhotoList().get(0).getPrintType());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * The dialog cannot be closed by touching outside it. The window is sized and its content view
     * set only after show(), which replaces the content the dialog installs when shown. The width
     * is four fifths of the screen: a 1080 px display gives 864 px. Only the confirm button
     * reports the position; close just dismisses.
     */
    private void showDialog(final int postion) {
        mDialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_prompt_dialog,
                null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        ((TextView) view.findViewById(R.id.tv_content)).setText("是否删除当前项？");
        ((TextView) view.findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (mCancelListener != null) {
                    mCancelListener.callBackByInterface(postion);
                }
            }
        });
    }

    /**
     * Reads the default display's full width in pixels through DisplayMetrics; showDialog uses it
     * to size the confirmation dialog.
     */
    public int getWidth() {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        return metrics.widthPixels;
    }

    public void setCancelListener(CancelListener listener) {
        mCancelListener = listener;
    }

    /**
     * Receives the adapter position of the row whose delete the user confirmed.
     */
    public interface CancelListener {
        void callBackByInterface(int position0);
    }

    /**
     * Caches a row's child views so that a recycled row skips repeated findViewById lookups.
     */
    private class PrintWorksViewHolder {
        public ImageView albumImage;
        public TextView tv_spec_desc;
        public TextView tv_price;
        public TextView mnum;
        public TextView mcancel;
        public TextView mchange;
        public TextView mtype;
    }
}
