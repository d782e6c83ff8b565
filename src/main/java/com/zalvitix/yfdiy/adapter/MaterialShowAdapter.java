/*
 * Shows image thumbnails for materials whose keys are listed in urlList, resolving each key
 * through the ResourceContainer singleton. The resourceType given at construction picks the path
 * for every row. For "text" a Font is looked up and its local file loaded with Glide. For "frame"
 * a .nlf file is decoded through NlfDecoder or a .png decoded with BitmapFactory, turned into
 * bytes and loaded with Glide. Other types load the resource's local file with Glide.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.Font;
import com.zalvitix.yfdiy.frame.NLFData;
import com.zalvitix.yfdiy.frame.NlfDecoder;

import java.io.File;
import java.util.List;

public class MaterialShowAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each entry is a lookup key for ResourceContainer, not an image itself; getItem returns the
     * key.
     */
    private List<String> urlList;
    private LayoutInflater mInflater;
    /**
     * Compared against "text" and "frame"; any other value takes the plain file path.
     */
    private String resourceType;

    public MaterialShowAdapter(Context context, List<String> list, String type) {
        this.context = context;
        this.urlList = list;
        this.resourceType = type;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public Object getItem(int i) {
        return urlList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Defers to BaseAdapter, which builds drop-down rows with getView.
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.material_show_listview_item, null);
            holder.mImage = (ImageView) view.findViewById(R.id.iv_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // "text" items are fonts. Only a font with a non-empty local file path loads an image;
        // otherwise the view is cleared.
        if(TextUtils.equals(resourceType,"text")){
            Font font = ResourceContainer.getInstance().getFont(urlList.get(i));
            if(font!=null&&!TextUtils.isEmpty(font.getLocalFilePath())){
                File imageFile=new File(font.getLocalFilePath());
                Glide.with(context).load(imageFile).into(holder.mImage);
            } else {
                Glide.clear(holder.mImage);
                holder.mImage.setImageDrawable(null);
            }
        } else{
            // An unknown key gives null, and the image view is then left unchanged.
            Resource resource=ResourceContainer.getInstance().get(urlList.get(i));
            if(resource!=null){
                String filePath=resource.getLocalFilePath();
                if(TextUtils.equals(resourceType,"frame")){
                    // A .nlf frame is decoded into NLFData only when the file exists; its bitmap
                    // is then turned into bytes so Glide loads it from memory.
                    if(filePath.endsWith(".nlf")){
                        NLFData nlfData = new NLFData();
                        File nlf = new File(filePath);
                        if (nlf.exists()) {
                            NlfDecoder.decode(nlf, nlfData);
                        }
                        byte[] imageBytes = NlfDecoder.Bitmap2Bytes(nlfData.getBitmap());
                        Glide.with(context).load(imageBytes).into(holder.mImage);
                    } else if(filePath.endsWith(".png")){
                        byte[] imageBytes = NlfDecoder.Bitmap2Bytes(BitmapFactory.decodeFile(filePath));
                        Glide.with(context).load(imageBytes).into(holder.mImage);
                    }
                } else{
                    // An empty path leaves the image view unchanged.
                    if(!TextUtils.isEmpty(filePath)){
                        File imageFile=new File(filePath);
                        Glide.with(context).load(imageFile).into(holder.mImage);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Holds the row's single image view, stored in the view's tag for reuse.
     */
    private class ViewHolder {
        public ImageView mImage;
    }
}
