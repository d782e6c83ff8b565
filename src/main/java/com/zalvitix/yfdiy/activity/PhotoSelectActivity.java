package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.PhotoSelectAdapter;
import com.zalvitix.yfdiy.base.BaseActivity2;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.DiySelPhotoModel;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.ProjectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Class        : PhotoSelectActivity
 * Description  : 相册添加图片页
 */

public class PhotoSelectActivity extends BaseActivity2 implements View.OnClickListener {
    private GridView gridView;
    private LinearLayout mtip;
    private PhotoSelectAdapter madapter;
    /**
     * Grid models, cleared and rebuilt on every loadData call.
     */
    private List<DiySelPhotoModel> diySelPhotoModels = new ArrayList<>();
    private List<String> photoUrlList = new ArrayList<>();
    /**
     * Read from the starting intent's extras, so the intent must carry extras.
     */
    private String projectUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        projectUid = getIntent().getExtras().getString("projectUid");
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridview);
        mtip = (LinearLayout) findViewById(R.id.tipText);

        loadData();
    }

    private void loadData() {
        photoUrlList = Project.getInstance().getAllPhotoUrlList();
        diySelPhotoModels.clear();
        // Folder is PROJECT_PATH/projectUid; getFileName yields null when it cannot be listed, and
        // the loop condition then skips every step.
        String[] fileNmae = getFileName(ResourceContainer.PROJECT_PATH + File.separator + projectUid);
        for (int i = 0; fileNmae != null && i < fileNmae.length; i++) {
            String filename = FileUtil.getFileNameFromUrl(fileNmae[i]);
            // Only "_m.jpg" files become grid entries; other files in the folder are ignored.
            if (filename.endsWith("_m.jpg")) {
                String url = "prj://" + filename.replace("_m", "");
                String file = ProjectUtils.getMd5Name(url);
                DiySelPhotoModel model = new DiySelPhotoModel();
                model.setUrl(url);
                model.setSelected(false);
                // A photo counts as selected if any project URL contains its MD5 name; later
                // matches leave the flag unchanged.
                for (int j = 0; j < photoUrlList.size(); j++) {
                    if (photoUrlList.get(j).contains(file)) {
                        model.setSelected(true);
                    }
                }
                diySelPhotoModels.add(model);
            }
        }
        setData();
    }

    private void setData() {
        if (diySelPhotoModels.size() > 0) {
            mtip.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // A new adapter is made and both listeners are attached again each time, including
            // after a delete.
            madapter = new PhotoSelectAdapter(this, diySelPhotoModels);
            gridView.setAdapter(madapter);

            madapter.setSelectListener(new PhotoSelectAdapter.SelectListener() {
                @Override
                public void callBackByInterface(int i) {
                    Intent intent = new Intent();
                    // The chosen URL goes out as a broadcast with action "import_photo" and extra
                    // "url", and the screen then closes.
                    intent.setAction("import_photo");
                    intent.putExtra("url", diySelPhotoModels.get(i).getUrl());
                    sendBroadcast(intent);
                    finish();
                }
            });

            madapter.setDeleteListener(new PhotoSelectAdapter.DeleteListener() {
                @Override
                public void callBackByInterface(int i) {
                    String path = diySelPhotoModels.get(i).getUrl();
                    if (TextUtils.isEmpty(path)) {
                        showShortToast("获取不到照片信息，请重试！");
                    } else {
                        Project.getInstance().deletePhoto(path);
                        // Rebuilds the models from a fresh folder listing and the Project's
                        // current URL list, so the grid reflects the deletion.
                        loadData();
                    }
                }
            });
        } else {
            mtip.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Returns bare file names, not full paths; File.list gives null if the path is not a directory
     * or an I/O error occurs.
     */
    private String[] getFileName(String path) {
        String[] allFileName = null;
        File fileDir = new File(path);
        allFileName = fileDir.list();
        return allFileName;
    }
}
