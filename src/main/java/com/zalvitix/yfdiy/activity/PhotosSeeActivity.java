package com.zalvitix.yfdiy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.album.ImageLoadHelper2;
import com.zalvitix.yfdiy.base.BaseActivity2;
import com.zalvitix.yfdiy.entry.ImagePathEntry;

import java.util.List;

/**
 * 查看一个冲印作品中的照片及每张的冲印张数
 */
public class PhotosSeeActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Null when the intent has no list extra; getCount then reports 0.
     */
    private List<ImagePathEntry> listData;
    private ImageLoadHelper2 imageloadhelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_see);
        listData = (List<ImagePathEntry>) getIntent().getSerializableExtra("list");
        imageloadhelper = ImageLoadHelper2.Instance(this);
        findViewById(R.id.back).setOnClickListener(this);
        ((GridView) findViewById(R.id.gridview)).setAdapter(new PhotosAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private class PhotosAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled cell is given; the image and the count are set on
            // every call, so a reused cell is always rebound to its new position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_photos_see_item, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView num = (TextView) convertView.findViewById(R.id.tv_num);
            imageloadhelper.displayImage2("file://" + listData.get(position).getImagePath(), image);
            // A count of 3 shows 3张.
            num.setText(listData.get(position).getCount() + "张");
            return convertView;
        }
    }
}
