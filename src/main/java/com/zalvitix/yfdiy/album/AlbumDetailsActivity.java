/*
 * Shows the photos of one album folder grouped by the day each was last modified, lets the user
 * pick photos, then sends the picks to a background service and moves on when it finishes.
 * initView reads the intent extras and picks a mode from "OpenType": print mode keeps the
 * selection in LocalPhotoContainer under the goods serial, and the other modes keep it in
 * Bimp.tempSelectBitmap. loadData sorts and groups the folder on a worker thread, then posts to
 * the handler, which sets the title and builds the adapter on the main thread. The next button
 * starts a compression request, and EventBus progress events drive the dialog and the next screen.
 * A screen wake lock is held between onStart and onStop.
 */
package com.zalvitix.yfdiy.album;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.GlobalPreviewActivity;
import com.zalvitix.yfdiy.activity.PrintPhotoEditorsActivity;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.CompressImage;
import com.zalvitix.yfdiy.entry.LocalPhoto;
import com.zalvitix.yfdiy.entry.LocalPhotoContainer;
import com.zalvitix.yfdiy.entry.PrintCompressImage;
import com.zalvitix.yfdiy.entry.PrintGoods;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.PrintPhotoCompressProcessor;
import com.zalvitix.yfdiy.http.Resource2Processor;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.ProjectUtils;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NumberProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AlbumDetailsActivity.class.getSimpleName();
    private PinnedSectionListView mListView;
    private AlbumDetailsAdapter mAdapter;
    private TextView mSelectNum;
    /**
     * Day labels, newest day first; DateImageList is parallel, so index i holds the images whose
     * label is DateList.get(i).
     */
    private List<String> DateList = new ArrayList<String>();
    private List<List<ImageItem>> DateImageList = new ArrayList<List<ImageItem>>();
    /**
     * Lets onResume skip a reload on the first resume, since onCreate has already started one.
     */
    private boolean isFirstIn = true;
    /**
     * Replaced from the extras outside print mode; its project uid goes into image URLs and into
     * the compression request.
     */
    private ProjectInfoEntry projectInfoEntry = new ProjectInfoEntry();
    /**
     * 至少所需照片数量
     */
    private int requireImageNum;
    /**
     * 屏幕锁
     */
    private PowerManager.WakeLock mWakeLock;
    private PowerManager pm;

    /**
     * 记录选中文件夹的位置
     */
    private int positionFlag;

    private SharedPreferencesUtil sp;
    private TextView mtitle;
    private String type;

    /**
     * Filled from the extras only in print mode; its goods serial keys the selection in
     * LocalPhotoContainer, and it is passed on to the adapter and the editor screen.
     */
    private PrintGoods.ChildGoods listData = new PrintGoods.ChildGoods();
    /**
     * Counts copied from the latest progress event; both subscribers below write them.
     */
    private int totalPhotoNum;
    private int successPhotoNum;
    private AlertDialog mDialog;
    private NumberProgressBar progressBar;
    private List<LocalPhoto> photolist = new ArrayList<LocalPhoto>();
    /**
     * Public static, so the minimum sizes copied by the latest print-mode instance are shared by
     * every instance and are readable without one.
     */
    public static int min_width_px;
    public static int min_height_px;
    /**
     * 用于存储所有的图片
     */
    private List<ImageBucket> AllImageList;
    /**
     * 用于单个相册的图片
     */
    private List<ImageItem> ImageList;
    /**
     * 通过这个对象得到图片
     */
    private AlbumHelper helper;
    /**
     * Only assigned in print mode; every use of it sits behind an openType "PhotoPrint" check.
     */
    private LocalPhotoContainer mLocalPhotoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        initView();
        // Registering here lets toNextActivity finish every picker screen at once, this one
        // included.
        Constants.activities.add(this);
        Constants.activities6.add(this);

    }

    private String openType;
    private String printType;

    private void initView() {
        Intent intent = this.getIntent();
        // Precondition: the intent carries extras with "position", an index into AlbumHelper's
        // bucket list that sortForDate and the handler both use.
        positionFlag = intent.getExtras().getInt("position");
        openType = intent.getStringExtra("OpenType");
        // Print mode reads goods data and minimum pixel sizes; any other mode reads the suggested
        // photo count and the project entry.
        if (TextUtils.equals(openType, "PhotoPrint")) {
            listData = (PrintGoods.ChildGoods)
                    intent.getExtras().getSerializable("PrintChildGoods");
            type = intent.getExtras().getString("type");
            printType = intent.getExtras().getString("PrintType");
            Log.d("测试", "接收type=" + type);
            min_width_px = listData.getMin_width_px();
            min_height_px = listData.getMin_height_px();
            mLocalPhotoContainer = LocalPhotoContainer.getInstance();
        } else {
            requireImageNum = intent.getExtras().getInt("requireImageNum");
            projectInfoEntry = (ProjectInfoEntry) intent.getExtras().getSerializable(
                    "ProjectInfoEntry");
        }

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_next).setOnClickListener(this);
        mSelectNum = (TextView) findViewById(R.id.num);

        mListView = (PinnedSectionListView) findViewById(R.id.listview);
        mListView.setShadowVisible(false);
        // The listener's body is empty, so a row tap runs no code in this class.
        mListView.setOnItemClickListener(ListItemClickListener);

        mtitle = (TextView) findViewById(R.id.title);
        sp = new SharedPreferencesUtil(this);
        // Called last because the handler later writes to mtitle and mListView, which must already
        // be found.
        loadData();
    }

    private void loadData() {
        // Shown on the main thread and hidden by the handler once sortForDate posts its message.
        showProgressDialog("加载中，请稍后...");
        // sortForDate touches views only through the handler, so it can run off the main thread.
        new Thread() {
            @Override
            public void run() {
                sortForDate();
            }
        }.start();
    }

    /**
     * Loads the selected bucket, sorts its images by modification time, and splits them into
     * per-day lists before signalling the main thread.
     */
    private void sortForDate() {

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        AllImageList = helper.getImagesBucketList(false);

        // Sorting below works in place on the list held by this bucket object.
        ImageList = AllImageList.get(positionFlag).imageList;

        if (ImageList != null && ImageList.size() > 0) {
            // Bubble sort, ascending by date_modified, that stops after a pass with no swap:
            // [3,1,2] becomes [1,2,3] in pass one and pass two swaps nothing, so the loop ends.
            boolean flag = true;

            for (int i = 1; i <= ImageList.size() - 1 && flag == true; i++) {
                flag = false;
                for (int j = 0; j < ImageList.size() - i; j++) {
                    if (ImageList.get(j).getDate_modified() > ImageList.get(j + 1).getDate_modified()) {
                        ImageItem tmp = ImageList.get(j);
                        ImageList.set(j, ImageList.get(j + 1));
                        ImageList.set(j + 1, tmp);
                        flag = true;
                    }
                }

            }
        }

        // New lists on each load, so a reload from onResume does not append duplicate days.
        DateList = new ArrayList<String>();
        DateImageList = new ArrayList<List<ImageItem>>();

        // Walking from the newest image makes the labels come out newest first, and isContains
        // keeps each label once; times on days A, A, B give [B, A].
        for (int i = ImageList.size() - 1; i >= 0; i--) {

            String data = timesTampToDateString(ImageList.get(i).getDate_modified());
            if (!isContains(data)) {
                DateList.add(data);
            }
        }

        // For each label, scans all images oldest first, so each day's list stays in ascending
        // order; the i == size-1 check adds the finished list once, after the last image.
        for (int j = 0; j < DateList.size(); j++) {
            List<ImageItem> dates = new ArrayList<ImageItem>();
            for (int i = 0; i < ImageList.size(); i++) {
                String date = timesTampToDateString(ImageList.get(i).getDate_modified());
                if (DateList.get(j).equals(date)) {
                    dates.add(ImageList.get(i));
                }
                if(i==ImageList.size()-1){
                    DateImageList.add(dates);
                }
            }
        }

        // The boxed 1 is the only value the handler acts on.
        Message m = Message.obtain();
        m.obj = 1;
        handler.sendMessage(m);

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Unboxes the Integer set in sortForDate; an obj of another type would throw here.
            int flag = (int) msg.obj;
            if (flag == 1) {
                hideProgressDialog();
                mtitle.setText(AllImageList.get(positionFlag).bucketName);
                setData();
            }
        }
    };


    private void setData() {
        // Clears every flag first, so an image dropped from the selection on another screen shows
        // as unselected after a reload.
        if (DateImageList != null && DateImageList.size() > 0) {
            for (int i = 0; i < DateImageList.size(); i++) {
                for (int j = 0; j < DateImageList.get(i).size(); j++) {
                    DateImageList.get(i).get(j).setSelected(false);
                }
            }
        }
        if (TextUtils.equals(openType, "PhotoPrint")) {
            // Matches by image path; the cost is selections times images, and any images sharing a
            // path are all marked.
            if (mLocalPhotoContainer.getPhotoList(listData.getGoods_sn()) != null && mLocalPhotoContainer.getPhotoList(listData.getGoods_sn()).size() > 0) {
                for (int i = 0; i < mLocalPhotoContainer.getPhotoList(listData.getGoods_sn()).size(); i++) {
                    for (int j = 0; j < DateImageList.size(); j++) {
                        for (int z = 0; z < DateImageList.get(j).size(); z++) {
                            if (DateImageList.get(j).get(z).getImagePath().equals(mLocalPhotoContainer.getPhotoList(listData.getGoods_sn()).get(i).getImagePath())) {
                                DateImageList.get(j).get(z).setSelected(true);
                            }
                        }
                    }
                }
            }
        } else {
            if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    for (int j = 0; j < DateImageList.size(); j++) {
                        for (int z = 0; z < DateImageList.get(j).size(); z++) {
                            if (DateImageList.get(j).get(z).getImagePath().equals(Bimp.tempSelectBitmap.get(i).getImagePath())) {
                                DateImageList.get(j).get(z).setSelected(true);
                            }
                        }
                    }
                }
            }
        }

        // A new adapter on each load carries the fresh day lists and the re-marked flags.
        mAdapter = new AlbumDetailsAdapter(this, DateList, DateImageList, requireImageNum, listData, openType, printType);
        // Keeps the counter text in step when the adapter changes the selection.
        mAdapter.setSelectNumListener(new AlbumDetailsAdapter.SelectNumListener() {
            @Override
            public void callBackByInterface() {
                setSelectNum();
            }
        });

        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.ll_next:
                // Both modes need at least one selected photo, usable storage, and free space of
                // at least 100, the figure the toast names, before any request starts.
                if (TextUtils.equals(openType, "PhotoPrint")) {
                    if (mLocalPhotoContainer.getPhotoList(listData.getGoods_sn()) == null || mLocalPhotoContainer.getPhotoList(listData.getGoods_sn()).size() <= 0) {
                        Toast.makeText(this, "还没选择图片！", Toast.LENGTH_SHORT).show();
                    } else {


                        if (!FileUtil.SDCardState()) {
                            showShortToast("内部存储卡不可用！");
                            return;
                        }
                        if (FileUtil.SDCardFree() < 100) {
                            showShortToast("内部存储卡的可用容量低于100M，不能执行操作！");
                            return;
                        }
                        // Print mode takes the copy-and-compress path, whose progress reaches
                        // onResourceDownloadCallback2.
                        compressCopyImage();

                    }
                } else {
                    if (Bimp.tempSelectBitmap == null || Bimp.tempSelectBitmap.size() < 1) {
                        Toast.makeText(this, "还没选择足够的图片！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!FileUtil.SDCardState()) {
                            showShortToast("内部存储卡不可用！");
                            return;
                        }
                        if (FileUtil.SDCardFree() < 100) {
                            showShortToast("内部存储卡的可用容量低于100M，不能执行操作！");
                            return;
                        }
                        // Other modes take the project path, whose progress reaches
                        // onResourceDownloadCallback.
                        compressImage();

                    }
                }

                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Linear search; used while building DateList to keep each day label once.
     */
    public boolean isContains(String date) {
        for (int i = 0; i < DateList.size(); i++) {
            if (DateList.get(i).equals(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * date_modified is taken as seconds, so it is scaled to milliseconds; 86400 gives the second
     * day of 1970 in UTC, shown in the device time zone, so two images on the same local day share
     * a label.
     */
    public String timesTampToDateString(long times) {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between the worker thread and others.
        SimpleDateFormat sdr = new SimpleDateFormat(
                "yyyy年MM月dd日");
        String times2 = sdr.format(new Date(times * 1000L));
        return times2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counter is refreshed on every resume, since another screen may have changed the
        // selection.
        setSelectNum();
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            // After the first resume, only print mode reloads, so the selection flags follow
            // changes made on later screens.
            if (TextUtils.equals(openType, "PhotoPrint")) {

                loadData();

            }
        }

    }

    /**
     * Print mode shows only the selected count; other modes also show requireImageNum as the
     * suggested count.
     */
    private void setSelectNum() {
        if (TextUtils.equals(openType, "PhotoPrint")) {
            if (mLocalPhotoContainer.getPhotoList(listData.getGoods_sn()) != null) {
                mSelectNum.setText("(已选" + mLocalPhotoContainer.getPhotoList(listData.getGoods_sn()).size()  + ")");
            } else {
                mSelectNum.setText("(已选0)");
            }
        } else {
            if (Bimp.tempSelectBitmap != null) {
                mSelectNum.setText("(已选" + Bimp.tempSelectBitmap.size() + "/建议" + requireImageNum + ")");
            } else {
                mSelectNum.setText("(已选0/建议" + requireImageNum + ")");
            }
        }
    }


    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Runs after a fully successful project compression; it acts on three openType values, and for
     * any other value only the closing loop runs.
     */
    private void toNextActivity() {
        if (TextUtils.equals(openType, "Single_Photo")) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Intent i = new Intent();
            i.setAction("select_photo");
            sendBroadcast(i);
        } else if (TextUtils.equals(openType, "More_Photo")) {
            // More_Photo either hands all URLs to automatic layout or writes URL and source size
            // into the photo layer at the same index; the second case needs at least as many
            // layers as selected photos and a ResourceContainer entry for each URL.
            List<PhotoLayer> photoLayerList = Project.getInstance().getPhotolayerList();
            List<String> urlList = new ArrayList<String>();
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                String url = ProjectUtils.getImageUrl(Bimp.tempSelectBitmap.get(i).getImagePath(), projectInfoEntry.getProjectUid());

                if (Project.getInstance().is_automatic_layout()) {
                    urlList.add(url);
                } else {
                    int srcWidth = ResourceContainer.getInstance().get(url)
                            .getLocalFileWidth();
                    int srcHeight = ResourceContainer.getInstance().get(url)
                            .getLocalFileHeight();

                    photoLayerList.get(i).getPhoto().getImage().getProperty()
                            .setUrl(url);
                    photoLayerList.get(i).getPhoto().getImage().getProperty()
                            .setSrcWidth(srcWidth);
                    photoLayerList.get(i).getPhoto().getImage().getProperty()
                            .setSrcHeight(srcHeight);

                }
            }

            // Automatic layout receives the whole URL list at once, after the loop has built it.
            if (Project.getInstance().is_automatic_layout()) {
                Project.getInstance().dealPhotoLayer(urlList);
            }

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Intent i = new Intent(this, GlobalPreviewActivity.class);
            i.putExtra("ProjectInfoEntry", projectInfoEntry);
            startActivity(i);

        } else if (TextUtils.equals(openType, "Quick_Fill_Photo")) {//快速填充

            // Quick fill works from the project uid alone, then signals by broadcast instead of
            // opening a screen.
            Project.getInstance().quickFillPhoto(
                    projectInfoEntry.getProjectUid());

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Intent i = new Intent();
            i.setAction("Quick_Fill_Photo");
            sendBroadcast(i);

        }
        // Finishes every registered picker screen, this one included.
        for (int i = 0; i < Constants.activities.size(); i++) {//关闭所有选择图片界面
            if (Constants.activities.get(i) != null) {
                Constants.activities.get(i).finish();
            }
        }
    }

    /**
     * Glide's memory cache is cleared on the main thread, and its disk cache on a new thread,
     * because Glide requires disk clearing off the main thread.
     */
    private void compressImage() {

        Glide.get(this).clearMemory();

        new Thread() {
            @Override
            public void run() {
                Glide.get(AlbumDetailsActivity.this).clearDiskCache();
            }
        }.start();

        // The dialog must exist before the request starts, because the progress handlers only
        // update it while it is showing.
        showDialog();

        List<String> imageLocalFilePathList = new ArrayList<String>();

        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            imageLocalFilePathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }

        CompressImage ci = new CompressImage();
        ci.setProjectUid(projectInfoEntry.getProjectUid());
        ci.setPhotoList(imageLocalFilePathList);
        Log.d("测试", "传递到压缩去的数据为=" + ci.toString());

        // Progress for this request returns as Resource2Processor events handled just below.
        startZalvitixService(new RequestParam(106, ci));


    }

    /**
     * Runs on the main thread so it can update the dialog and start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDownloadCallback(Resource2Processor.ResourceDownloadProgress event) {
        totalPhotoNum = event.getTotalPhotoNum();
        successPhotoNum = event.getDownloadResourceNum();

        if (mDialog != null && mDialog.isShowing()) {
            // Float division keeps fractions, so 3 of 4 gives 75 rather than the 0 integer
            // division would give; values above 100 are clamped.
            int progress = (int) ((float) successPhotoNum / (float) totalPhotoNum * 100);
            if (progress > 100) {
                progress = 100;
            }
            progressBar.setProgress(progress);
        }

        if (event.isComplete()) {//图片信息读取结束
            // Moves on only when every photo succeeded; otherwise the dialog closes and the toast
            // names the URL from the event.
            if (successPhotoNum == totalPhotoNum) {//读取成功数=要读取的总数

                toNextActivity();

            } else {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                showLongToast("存在图片信息读取失败，请重试！失败图片路径:"
                        + event.getUrl());
            }
        }
    }

    /**
     * Builds a modal progress dialog that neither a back press nor an outside touch can close;
     * only its close button, a failure or completion dismisses it.
     */
    private void showDialog() {
        mDialog = new AlertDialog.Builder(this,
                R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View v = this.getLayoutInflater().inflate(R.layout.custom_photo_compress_progress_dialog,
                null);
        // The custom view is set after show(), since AlertDialog installs its own content while
        // showing and would replace a view set earlier.
        mDialog.getWindow().setContentView(v);
        progressBar = (NumberProgressBar) v.findViewById(R.id.numberbar);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setText("正在读取照片信息");
        TextView tv_close = (TextView) v.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels by sending a local broadcast with the service's action and CALL_FLAG 0,
                // then closes the dialog at once without waiting for a progress event.
                Intent bindToService = new Intent(
                        "com.zalvitix.yfdiy.http.ZalvitixService")
                        .putExtra("com.zalvitix.yfdiy.http.ZalvitixService.CALL_FLAG",
                                0);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(bindToService);
                showShortToast("已取消图片信息读取！");
                mDialog.dismiss();
            }
        });
    }

    private void compressCopyImage() {
        showDialog();
        // Kept in photolist so the completion handler can update these same entries.
        photolist = mLocalPhotoContainer.getPhotoList(listData.getGoods_sn());
        PrintCompressImage ci = new PrintCompressImage();
        ci.setPrintType(printType);
        ci.setListData(listData);
        ci.setPhotoList(photolist);
        startZalvitixService(new RequestParam(147, ci));
    }


    /**
     * Main-thread handler for print compression progress, with the same percentage and failure
     * logic as onResourceDownloadCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDownloadCallback2(PrintPhotoCompressProcessor.ResourceDownloadProgress event) {
        totalPhotoNum = event.getTotalPhotoNum();
        successPhotoNum = event.getDownloadResourceNum();

        if (mDialog != null && mDialog.isShowing()) {
            int progress = (int) ((float) successPhotoNum / (float) totalPhotoNum * 100);
            if (progress > 100) {
                progress = 100;
            }
            progressBar.setProgress(progress);
        }

        if (event.isComplete()) {//图片信息读取结束
            if (successPhotoNum == totalPhotoNum) {//读取成功数=要读取的总数
                // On full success each photo gets its copied file path, thumbnail path and the
                // available flag before the editor screen opens.
                for (int i = 0; i < photolist.size(); i++) {
                    String newFilePath = ProjectUtils.getNewFilePath(photolist.get(i).getImagePath());
                    String thumbPath = ProjectUtils.getThumbnailPath(photolist.get(i).getImagePath());
                    photolist.get(i).setCopyImagePath(newFilePath);
                    photolist.get(i).setAvailable(true);
                    photolist.get(i).setUploadThumbnailPath(thumbPath);
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                // The editor receives the same goods, type and print type this screen was opened
                // with.
                Intent intent = new Intent(this, PrintPhotoEditorsActivity.class);
                intent.putExtra("PrintChildGoods", listData);
                intent.putExtra("type", type);
                intent.putExtra("PrintType", printType);
                startActivity(intent);
                Log.d("AlbumDetailsActivity", "用户选择的图片数-----" + mLocalPhotoContainer.getPhotoList(listData.getGoods_sn()).size());


            } else {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                showLongToast("存在图片信息读取失败，请重试！失败图片路径:"
                        + event.getUrl());
            }
        }
    }

    @Override
    protected void onStart() {
        // A new screen-bright lock on each start, released in onStop, so each acquire is paired
        // with one release; ON_AFTER_RELEASE keeps the screen lit briefly after release.
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
        mWakeLock.acquire();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The null check covers a stop without a matching start.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        super.onStop();
    }
}
