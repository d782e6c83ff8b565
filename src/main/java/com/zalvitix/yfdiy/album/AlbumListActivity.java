/*
 * Shows the device's image folders as a list and opens the chosen folder for picking. onCreate
 * registers the screen in two Constants groups, resets the DIY selection, wires up the list and
 * starts loadData. loadData builds the folder list on a background thread with AlbumHelper and
 * hands it to the UI thread, which swaps AllImageList and sets a fresh adapter. A tap forwards
 * every extra this screen received, plus the row position, to AlbumDetailsActivity.
 */
package com.zalvitix.yfdiy.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity2;
import com.zalvitix.yfdiy.base.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机中的相册文件夹列表，点击进入 AlbumDetailsActivity 选图；调用方的参数（OpenType、
 * requireImageNum、ProjectInfoEntry、PrintChildGoods、type、PrintType）原样转交
 */
public class AlbumListActivity extends BaseActivity2 implements View.OnClickListener {

    private ListView mListView;
    /**
     * Starts empty and is replaced, not changed in place, once loading finishes; the adapter reads
     * this field on every call.
     */
    private List<ImageBucket> AllImageList = new ArrayList<ImageBucket>();
    private ImageLoadHelper2 imageloadhelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        // 选图完成后 AlbumDetailsActivity / PrintPhotoEditorsActivity 关闭整个选图流程
        Constants.activities.add(this);
        Constants.activities6.add(this);
        // DIY选图每次重新开始（冲印选图存于 LocalPhotoContainer）
        if (!TextUtils.equals(getIntent().getStringExtra("OpenType"), "PhotoPrint")) {
            Bimp.tempSelectBitmap.clear();
        }
        imageloadhelper = ImageLoadHelper2.Instance(this);
        findViewById(R.id.back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AlbumListActivity.this, AlbumDetailsActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        loadData();
    }

    private void loadData() {
        // The dialog is not cancelable, so the screen stays blocked until the UI-thread callback
        // hides it.
        showProgressDialog("加载中，请稍后...");
        new Thread() {
            @Override
            public void run() {
                AlbumHelper helper = AlbumHelper.getHelper();
                helper.init(getApplicationContext());
                // 重新读取；AlbumDetailsActivity 按同一列表的位置取文件夹
                final List<ImageBucket> list = helper.getImagesBucketList(true);
                // Views may only be touched on the main thread, so the result is posted back there
                // before the adapter changes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        AllImageList = list;
                        mListView.setAdapter(new AlbumListAdapter());
                    }
                });
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Each row is one bucket, showing its name, its image count and a cover image.
     */
    private class AlbumListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return AllImageList.size();
        }

        @Override
        public Object getItem(int position) {
            return AllImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumListViewHolder holder;
            // Rows are recycled: a row is inflated only when convertView is null, and its views
            // are cached in the holder stored as the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_album_list_item, null);
                holder = new AlbumListViewHolder();
                holder.albumImage = convertView.findViewById(R.id.albumImage);
                holder.albumName = convertView.findViewById(R.id.albumName);
                holder.albumNum = convertView.findViewById(R.id.albumNum);
                holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(holder);
            } else {
                holder = (AlbumListViewHolder) convertView.getTag();
            }
            ImageBucket bucket = AllImageList.get(position);
            holder.albumName.setText(bucket.bucketName);
            // For example, a folder with 37 images shows "37张".
            holder.albumNum.setText(bucket.imageList.size() + "张");
            // 文件夹封面用其中的第一张
            imageloadhelper.displayImage2("file://" + bucket.imageList.get(0).getImagePath(), holder.albumImage);
            return convertView;
        }
    }
}
