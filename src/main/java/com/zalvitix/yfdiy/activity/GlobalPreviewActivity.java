/*
 * Shows a scrolling page-by-page preview of the shared Project and runs the save, upload and
 * submit flow around it. onCreate reads a ProjectInfoEntry from the intent and asks for storage
 * permission. If the project is already initialised, it loads resources directly; otherwise it
 * first fetches the project through the service (flag 119), whose success reply runs initProject
 * and then initActivityData. Resource-download progress arrives as EventBus events, and an
 * optional calendar step (flag 146) runs before initData builds the list. Saving runs saveProject,
 * then UploadResources, then photoUpload (flag 121), and a finished upload leads to add-to-cart
 * (122), a submit dialog (148 or 171) or deleting the local copy. Project, Workspace and
 * ResourceContainer singletons hold the state shared with other screens.
 */
package com.zalvitix.yfdiy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.GlobalPreviewAdapter;
import com.zalvitix.yfdiy.adapter.PhotoCheckAdapter;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.diyEntry.LocalProject;
import com.zalvitix.yfdiy.diyEntry.LocalProjectDao;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.entry.AddCartEntry;
import com.zalvitix.yfdiy.entry.AgentSubmitProjectEntry;
import com.zalvitix.yfdiy.entry.FirstBuySubmitProjectEntry;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.ProjectChecker;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.InitCalendarProcessor;
import com.zalvitix.yfdiy.http.PhotoUploadProcessor;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.http.Resource2Processor;
import com.zalvitix.yfdiy.model.node.Info;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.NetWorkUtil;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.Util;
import com.zalvitix.yfdiy.view.NumberProgressBar;
import com.zalvitix.yfdiy.view.WaveProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalPreviewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GlobalPreviewActivity";
    private ListView mListView;
    private GlobalPreviewAdapter madapter;

    /**
     * Position reported by the adapter's latest callback, compared against firstPostion (the
     * previous one) to tell the scroll direction.
     */
    private int secondPostion;
    private int firstPostion;
    /**
     * Makes the first onResume a no-op, because onCreate and the permission callback already load
     * the data.
     */
    private boolean isFirstIn = true;
    private SharedPreferencesUtil sp;
    /**
     * Progress bar inside mDialog5; it only exists after showResourceDialog has inflated that
     * dialog.
     */
    private NumberProgressBar progressBar2;
    private TextView mtitle;
    /**
     * mDialog3 is the upload progress, mDialog4 confirms cancelling the upload, mDialog5 is the
     * resource-download progress and mDialog6 is the save-before-exit prompt.
     */
    private AlertDialog mDialog3, mDialog4, mDialog5, mDialog6;
    private PowerManager pm;
    /**
     * Acquired in onStart and released in onStop, so the screen stays bright only while this
     * activity is visible.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Counts copied from the latest download or upload event; totalPhotoNum is overwritten by both
     * kinds, so it always reflects whichever flow reported last.
     */
    private int totalPhotoNum, uploadedPhotoNum, successPhotoNum;
    private WaveProgressView mWaveProgress;
    /**
     * Set once initData has built the adapter; onResume refreshes madapter only when this is true,
     * because madapter is null before then.
     */
    private boolean isSetData = false;
    /**
     * Row counts taken from onScroll until both are non-zero, then frozen; the adapter callback
     * uses them to decide which page containers to detach.
     */
    private int visibleNumber = 0, totalNumber = 0;
    /**
     * Replaced by the intent's entry in onCreate and by the edited entry in onActivityResult.
     */
    private ProjectInfoEntry projectInfoEntry = new ProjectInfoEntry();
    /**
     * Number of calendar layers, set when resource download completes; zero skips the calendar
     * step and picks the shorter hint toast in setData.
     */
    private int totalCalendarLayer = 0;
    /**
     * Set when the attribute editor returns OK; onResume then skips its page reset, and setData
     * consumes the flag to save the project once.
     */
    private boolean isDiyChange = false;
    /**
     * True when the save was started by leaving the screen, so uploadFinish deletes the local copy
     * instead of offering submission.
     */
    private boolean isWeiShopExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_preview);
        // Registering in Constants.activities4 lets a successful add-to-cart reply finish every
        // screen in that list, this one included.
        Constants.activities4.add(this);
        sp = new SharedPreferencesUtil(this);
        // The intent must carry a serializable ProjectInfoEntry under this key; everything below
        // reads it.
        projectInfoEntry = (ProjectInfoEntry) getIntent().getExtras().getSerializable("ProjectInfoEntry");
        Log.d(TAG, "接收到的projectInfoEntry=" + projectInfoEntry.toString());
        // Views are wired before permission is asked; no project data is loaded until the
        // permission callback runs.
        initView();
        getStoragePermission();
    }

    private void getStoragePermission() {
        // RxPermissions delivers one boolean for the combined request, true only when both storage
        // permissions are granted.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // The resource container is initialised only after storage access is
                        // granted, since resource files are read from external storage.
                        ResourceContainer.getInstance().init(GlobalPreviewActivity.this);

                        // An initialised project goes straight to loading resources; otherwise the
                        // server copy is fetched first and initActivityData runs later from
                        // initProject.
                        if (projectInfoEntry.isProjectInint()) {
                            initActivityData();
                            // Runs immediately after initActivityData has started the asynchronous
                            // download, so it saves the project as it stands before resources
                            // arrive.
                            Project.getInstance().saveProject(GlobalPreviewActivity.this, projectInfoEntry);
                        } else {
                            serverProjectInit();
                        }
                    } else {
                        // Without storage the screen cannot work, so it explains how to enable the
                        // permission and closes.
                        Toast.makeText(GlobalPreviewActivity.this, "存储权限被禁止,请在设置-应用管理-有福-权限-中打开存储权限！", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }

    /**
     * Puts the workspace in mode 0, rebuilds pages, sets the action buttons for the project's
     * source, then starts the resource download.
     */
    private void initActivityData() {
        Workspace.getInstance().setMode(0);
        Project.getInstance().resetPage(Workspace.getInstance());

        // Server and first-buy projects skip this check here; for other sources the checker's
        // result is not used at this point.
        if (!projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT) && !projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
            Project.getInstance().checkProject();
        }
        // Server projects never show buy; save and change appear only while the Project singleton
        // reports the work as editable.
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)) {
            findViewById(R.id.bt_buy).setVisibility(View.GONE);
            if (Project.getInstance().is_edit()) {
                findViewById(R.id.ic_save).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_change).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ic_save).setVisibility(View.GONE);
                findViewById(R.id.iv_change).setVisibility(View.GONE);
            }
        }
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
            findViewById(R.id.bt_buy).setVisibility(View.GONE);
            findViewById(R.id.ic_save).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_change).setVisibility(View.VISIBLE);
        }
        // Open type 1 hides all three actions whatever the source, and because it runs last it
        // overrides the settings above.
        if (projectInfoEntry.getOpenType() == 1) {
            findViewById(R.id.bt_buy).setVisibility(View.GONE);
            findViewById(R.id.ic_save).setVisibility(View.GONE);
            findViewById(R.id.iv_change).setVisibility(View.GONE);
        }
        getProjectResource();
    }

    /**
     * The progress dialog is shown before the request so that progress events find progressBar2
     * ready; flag 100 carries the project uid.
     */
    private void getProjectResource() {
        showResourceDialog();
        startZalvitixService(new RequestParam(100, projectInfoEntry.getProjectUid()));
    }

    /**
     * Receives resource-download progress on the main thread; on completion it either builds the
     * list or starts calendar initialisation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDownloadCallback(Resource2Processor.ResourceDownloadProgress event) {
        // Counts are stored before the failure check, so they are current even when the download
        // fails.
        totalPhotoNum = event.getTotalPhotoNum();
        successPhotoNum = event.getDownloadResourceNum();
        if (event.getStatus() == Resource2Processor.Status.DOWNLOAD_FAILURE) {
            if (mDialog5 != null && mDialog5.isShowing()) {
                mDialog5.dismiss();
            }
            // Type 1 makes the dialog's retry restart this same resource download.
            showDownErrorDialog(1, "存在资源下载失败，不能继续操作！" + event.getUrl() + event.getStatusDesc());
            return;
        }

        // Float division keeps the fraction: 7 of 20 gives 0.35 × 100 = 35. With a total of 0,
        // 0/0f is NaN and casts to 0, while a positive count over 0 becomes Integer.MAX_VALUE and
        // is clamped below.
        int progress = (int) ((successPhotoNum / (float) totalPhotoNum) * 100);
        if (progress > 100) {
            progress = 100;
        }
        if (mDialog5 != null && mDialog5.isShowing()) {
            progressBar2.setProgress(progress);
        }
        // Calendar layers need one more service step (flag 146); initData waits for its finish
        // event instead of running here.
        if (event.isComplete()) {
            if (mDialog5 != null && mDialog5.isShowing()) {
                mDialog5.dismiss();
            }
            totalCalendarLayer = Project.getInstance().getCalendarLayerList().size();
            if (totalCalendarLayer == 0) {
                initData();
            } else {
                showProgressDialog("初始化日历素材，请稍后...");
                startZalvitixService(new RequestParam(146, null));
            }
        }
    }

    /**
     * Only the finish status is handled; any other status from the calendar step leaves the
     * progress dialog showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDownloadCallback2(InitCalendarProcessor.ResourceDownloadProgress event) {
        if (event.getStatus() == InitCalendarProcessor.Status.DOWNLOAD_FINISH) {
            hideProgressDialog();
            initData();
        }
    }

    /**
     * Builds the non-cancellable download-progress dialog; its own cancel button is the only way
     * out.
     */
    private void showResourceDialog() {
        mDialog5 = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog5.setCanceledOnTouchOutside(false);
        mDialog5.setCancelable(false);
        mDialog5.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // default content when first shown and would replace an earlier one.
        mDialog5.show();
        View view = getLayoutInflater().inflate(R.layout.custom_download_resource_progress_dialog, null);
        mDialog5.getWindow().setContentView(view);
        progressBar2 = (NumberProgressBar) view.findViewById(R.id.numberbar);

        // This local TextView shadows the mtitle field, so the activity's title is not changed
        // here.
        TextView mtitle = (TextView) view.findViewById(R.id.tv_title);
        mtitle.setText("正在下载diy素材");

        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog5.dismiss();
                // Broadcasts call flag 0 to the service through the local broadcast manager, then
                // closes the screen, leaving the download unfinished.
                final Intent intent = new Intent("com.zalvitix.yfdiy.http.ZalvitixService")
                        .putExtra("com.zalvitix.yfdiy.http.ZalvitixService.CALL_FLAG", 0);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                finish();
            }
        });

    }

    /**
     * Error dialog with retry and cancel: type 1 retries the resource download, type 2 retries the
     * server project fetch, and any other type makes retry just dismiss.
     */
    private void showDownErrorDialog(final int type, String text1) {
        final AlertDialog mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_network_error, null);
        // Dialog width is four fifths of the value from getWidth(), e.g. 1080 gives 864; height
        // wraps the content.
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_message.setText(text1);

        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (type == 1) {
                    getProjectResource();
                } else if (type == 2) {
                    serverProjectInit();
                }

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Cancelling clears the global isWeiShop flag before closing, as
                // deleteServerProject also does.
                Constants.isWeiShop = false;
                finish();
            }
        });
    }

    /**
     * Wires click handlers and sets a first pass of button visibility; the first-buy rules are
     * applied only later, in initActivityData.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.ListView);
        findViewById(R.id.bt_buy).setOnClickListener(this);
        mtitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_change).setOnClickListener(this);
        findViewById(R.id.ic_save).setOnClickListener(this);
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)) {
            findViewById(R.id.bt_buy).setVisibility(View.GONE);
            // is_edit is read from the Project singleton as it stands at creation;
            // initActivityData applies the same rule again after loading.
            if (Project.getInstance().is_edit()) {
                findViewById(R.id.ic_save).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_change).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ic_save).setVisibility(View.GONE);
                findViewById(R.id.iv_change).setVisibility(View.GONE);
            }
        }
        if (projectInfoEntry.getOpenType() == 1) {
            findViewById(R.id.bt_buy).setVisibility(View.GONE);
            findViewById(R.id.ic_save).setVisibility(View.GONE);
            findViewById(R.id.iv_change).setVisibility(View.GONE);
        }
    }

    /**
     * Server and first-buy projects have image sizes set on the Project before the adapter is
     * built.
     */
    private void initData() {
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT) || projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
            Project.getInstance().setImageWH();
        }
        setData();
        isSetData = true;
    }

    /**
     * Builds the preview adapter and its callbacks, saves when needed, shows a hint and sets the
     * title.
     */
    private void setData() {
        madapter = new GlobalPreviewAdapter(GlobalPreviewActivity.this, projectInfoEntry);
        mListView.setAdapter(madapter);
        madapter.setonListener(new GlobalPreviewAdapter.onListener() {
            @Override
            public void callBackByInterface(int position) {
                secondPostion = position;
                // Moving forward, the page container visibleNumber rows behind is detached: with
                // visibleNumber 3 and position 5, container 2 loses its observers.
                if (secondPostion > firstPostion) {
                    if (visibleNumber == 0 || totalNumber == 0) {
                        // Row counts are not known yet, so nothing is detached; the early return
                        // also leaves firstPostion unchanged.
                        return;
                    }
                    if ((secondPostion + 1) > visibleNumber) {
                        if ((secondPostion - visibleNumber) < 0) {
                            return;
                        }
                        List<Page> pages = Project.getInstance().getPageContainerByIndex(secondPostion - visibleNumber).getPages();
                        for (int i = 0; i < pages.size(); i++) {
                            pages.get(i).removeAllObserver();
                        }
                    }

                } else if (secondPostion < firstPostion) {
                    if (visibleNumber == 0 || totalNumber == 0) {
                        return;
                    }
                    // Near the end nothing is detached: with totalNumber 20, any position from 16
                    // up returns early.
                    if (secondPostion >= (totalNumber - 4)) {
                        return;
                    }
                    // Guards against an index past the end of the page-container list.
                    if ((secondPostion + visibleNumber) >= Project.getInstance().getPageContainerList().size()) {
                        return;
                    }
                    List<Page> pages = Project.getInstance().getPageContainerByIndex(secondPostion + visibleNumber).getPages();
                    for (int i = 0; i < pages.size(); i++) {
                        pages.get(i).removeAllObserver();
                    }
                }
                // Reached only when no guard returned, so after an early return the next call
                // compares against an older position.
                firstPostion = secondPostion;
            }
        });
        mListView.setOnItemClickListener(ListItemClickListener);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the first pair in which both counts are non-zero; later scrolls do not
                // change them.
                if (visibleNumber != 0 && totalNumber != 0) {
                    return;
                }
                visibleNumber = visibleItemCount;
                totalNumber = totalItemCount;
            }
        });
        // Saving and the hint apply only to open type 0; type 1, the view-only mode with all
        // actions hidden, saves nothing here.
        if (projectInfoEntry.getOpenType() == 0) {
            // After an attribute edit the reloaded project is saved once and the flag cleared, so
            // the hint is not shown again.
            if (isDiyChange) {
                isDiyChange = false;
                saveProject();
            } else if (TextUtils.equals(projectInfoEntry.getFrom(), ProjectInfoEntry.FROM_STYLE_LIST) || TextUtils
                    .equals(projectInfoEntry.getFrom(), ProjectInfoEntry.FROM_SERVER_PROJECT)) {
                saveProject();
                if (totalCalendarLayer == 0) {
                    // Util.showMyToast is given 5000 ms to show the hint; the calendar version
                    // adds that preview and print may differ slightly.
                    Util.showMyToast(Toast.makeText(this, "点击对应页可进行页编辑哦", Toast.LENGTH_LONG), 5000);
                } else {
                    Util.showMyToast(Toast.makeText(this, "点击对应页可进行页编辑,动态日历作品预览效果和实际印刷效果可能会略有区别哦", Toast.LENGTH_LONG), 5000);
                }
            }
        }

        setTitle();
    }

    private void setTitle() {
        // Falls back to the fixed "page preview" title when the project has no name.
        if (TextUtils.isEmpty(Project.getInstance().getInfo().getName())) {
            mtitle.setText("页预览");
        } else {
            mtitle.setText(Project.getInstance().getInfo().getName());
        }
    }

    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // For server and first-buy projects, an edited and changed work is saved and
                // uploaded with the exit flag set, so uploadFinish later deletes the local copy;
                // otherwise it is deleted and the screen left at once.
                if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT) || projectInfoEntry.getFrom().equals
                        (ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
                    if (Project.getInstance().is_edit()) {
                        if (Project.getInstance().isProjeDirty()) {
                            isWeiShopExit = true;
                            if (saveProject()) {
                                UploadResources();
                            } else {
                                showShortToast("保存失败，无法上传资源！");
                            }
                        } else {
                            deleteServerProject();
                        }
                    } else {
                        deleteServerProject();
                    }
                } else if (TextUtils.equals(projectInfoEntry.getFrom(), ProjectInfoEntry.FROM_STYLE_LIST)) {
                    // Style-list projects are already saved locally, so the toast points to My DIY
                    // works and the screen closes.
                    showShortToast("已保存至我的--DIY作品中！");
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.bt_buy:
                // Buying requires the isLogin preference to be true and a non-empty token;
                // otherwise the login screen opens.
                if (sp.getBoolean("isLogin", false) && !TextUtils.isEmpty(sp.getString("token", ""))) {
                    ProjectChecker projectChecker = Project.getInstance().checkProject();
                    // Check errors open a dialog where the user must confirm before saving; with
                    // no errors it saves and uploads directly.
                    if (projectChecker.isError()) {
                        showPhotoCheckDialog(projectChecker);
                    } else {
                        if (saveProject()) {
                            UploadResources();
                        } else {
                            showShortToast("保存失败，无法上传资源！");
                        }
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ic_save:
                // Clearing the exit flag makes a finished upload show the submit dialog instead of
                // deleting the project.
                isWeiShopExit = false;
                ProjectChecker projectChecker = Project.getInstance().checkProject();
                if (projectChecker.isError()) {
                    showPhotoCheckDialog(projectChecker);
                } else {
                    if (saveProject()) {
                        UploadResources();
                    } else {
                        showShortToast("保存失败，无法上传资源！");
                    }
                }
                break;
            case R.id.iv_change:
                Intent intent = new Intent(this, DiyChangeAttributeActivity.class);
                intent.putExtra("ProjectInfoEntry", projectInfoEntry);
                // Request code 1 is the one onActivityResult matches to reload after an attribute
                // change.
                startActivityForResult(intent, 1);
                break;
        }
    }

    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so isDiyChange is already set when
        // the editor returns and the reload it started is not disturbed.
        if (!isFirstIn && isSetData) {
            if (isDiyChange) {
                return;
            }
            // Coming back from another screen, pages are rebuilt in mode 0 and the list redrawn to
            // show edits made elsewhere.
            Workspace.getInstance().setMode(0);
            Project.getInstance().resetPage(Workspace.getInstance());
            madapter.notifyDataSetChanged();
        } else {
            isFirstIn = false;
        }
    }

    protected void onPause() {
        super.onPause();
        if (mListView != null) {
            // Visible list positions are used as page-container indices, so each visible row's
            // pages drop their observers while the screen is hidden.
            int start = mListView.getFirstVisiblePosition();
            int end = mListView.getLastVisiblePosition();
            for (int i = start; i <= end; i++) {
                List<Page> pages = Project.getInstance().getPageContainerByIndex(i).getPages();
                for (int j = 0; j < pages.size(); j++) {
                    pages.get(j).removeAllObserver();
                }
                // The workspace's touch image view array is cleared once for each visible row.
                Workspace.getInstance().setTouchImageViewArr(null);
            }
        }
    }

    /**
     * Returns Project's own result; every caller uploads only when it is true.
     */
    private boolean saveProject() {
        return Project.getInstance().saveProject(this, projectInfoEntry);
    }

    /**
     * Lists the checker's errors and lets the user save anyway only after ticking the confirmation
     * box.
     */
    private void showPhotoCheckDialog(ProjectChecker projectChecker) {
        AlertDialog mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_photo_check, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        ListView mListView = (ListView) view.findViewById(R.id.listview);
        List<ProjectChecker.ErrorMessage> errorMessageList = projectChecker.getErrorMessageList();
        PhotoCheckAdapter photoCheckAdapter = new PhotoCheckAdapter(this, errorMessageList);
        mListView.setAdapter(photoCheckAdapter);

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        final TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Server projects get a "continue saving" label; other sources get a plain "save".
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)) {
            tvSure.setText("继续保存");
        } else {
            tvSure.setText("保存");
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The darker grey signals that the confirm button can now be used.
                if (isChecked) {
                    tvSure.setTextColor(0xFF666666);
                } else {
                    tvSure.setTextColor(0xFF999999);
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the tick, confirm only asks for confirmation and the dialog stays open.
                if (checkBox.isChecked()) {
                    mDialog.dismiss();
                    if (saveProject()) {
                        UploadResources();
                    } else {
                        showShortToast("保存失败，无法上传资源！");
                    }
                } else {
                    showShortToast("请确认！");
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Uploading needs a network connection; without one only a toast is shown, and the project
     * stays saved locally.
     */
    private void UploadResources() {
        if (!NetWorkUtil.isNetWorkAvalible(this)) {
            showShortToast("请检测网络连接！");
        } else {
            photoUpload();
        }
    }

    /**
     * Opens the upload progress dialog, then sends flag 121 with a one-element list holding the
     * LocalProject stored under this project's uid.
     */
    private void photoUpload() {
        showDialog3();

        List<LocalProject> list = new ArrayList<LocalProject>();
        LocalProjectDao localProjectDao = new LocalProjectDao(this);
        LocalProject localProject = localProjectDao.get(projectInfoEntry.getProjectUid());
        list.add(localProject);
        startZalvitixService(new RequestParam(121, list));
    }

    /**
     * Upload progress dialog; its close button asks for confirmation through showDialog4 instead
     * of stopping the upload directly.
     */
    private void showDialog3() {
        mDialog3 = new AlertDialog.Builder(this, R.style.CustomUploadDialog).create();
        mDialog3.setCanceledOnTouchOutside(false);
        mDialog3.setCancelable(false);
        mDialog3.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog3.show();
        View view = getLayoutInflater().inflate(R.layout.custom_photo_upload_progress_dialog, null);
        mDialog3.getWindow().setContentView(view);
        mWaveProgress = (WaveProgressView) view.findViewById(R.id.wave_progress_bar);

        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog4();
            }
        });
    }

    /**
     * Confirmation for cancelling the upload; "close" keeps the upload running and "sure" stops
     * it.
     */
    private void showDialog4() {
        mDialog4 = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog4.setCanceledOnTouchOutside(false);
        mDialog4.setCancelable(false);
        mDialog4.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog4.show();
        View view = getLayoutInflater().inflate(R.layout.custom_prompt_dialog, null);
        mDialog4.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog4.getWindow().setContentView(view);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("是否取消照片上传？");
        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog4.dismiss();
            }
        });
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialogs are closed and call flag 0 is broadcast to the service, the same
                // signal the download dialog's cancel sends.
                if (mDialog3 != null && mDialog3.isShowing()) {
                    mDialog3.dismiss();
                }
                mDialog4.dismiss();
                final Intent intent = new Intent("com.zalvitix.yfdiy.http.ZalvitixService")
                        .putExtra("com.zalvitix.yfdiy.http.ZalvitixService.CALL_FLAG", 0);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                showShortToast("已取消图片上传操作！");
            }
        });
    }

    /**
     * Upload network-error dialog; setCancelable is not called, so it is not dismissed by an
     * outside touch but still closes with the back key.
     */
    private void showNetworkErrorDialog(String text1) {
        final AlertDialog mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_network_error, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_message.setText(text1);

        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Retry skips saving and calls photoUpload directly, after checking the network
                // again.
                if (!NetWorkUtil.isNetWorkAvalible(GlobalPreviewActivity.this)) {
                    showShortToast("请检测网络连接！");
                } else {
                    photoUpload();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Information-only failure dialog that can be dismissed by touch, back key or its button.
     */
    private void showUploadFailureDialog(String text1) {
        final AlertDialog mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_upload_failure, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);

        tv_message.setText(text1);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Handles service replies by request flag; the progress dialog is hidden first for every flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        hideProgressDialog();
        switch (event.getRequestFlag()) {
            case 119:
                hideProgressDialog();
                Result result = event.getResult();
                // Code 0 means the server project was fetched, so local setup continues in
                // initProject.
                if (result.getCode() == 0) {
                    initProject();
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (result.getCode() == -1141) {
                    Intent intent = new Intent(this, StyleListActivity.class);
                    GoodsSelectMode goodsSelectMode = new GoodsSelectMode();
                    goodsSelectMode.setOpenType("weishop");
                    goodsSelectMode.setProjectUid(projectInfoEntry.getProjectUid());
                    goodsSelectMode.setGoods_sn("");
                    goodsSelectMode.setName(projectInfoEntry.getGoodsName());
                    goodsSelectMode.setGoods_pic("");
                    intent.putExtra("GoodsSelectMode", goodsSelectMode);
                    startActivity(intent);
                    finish();
                } else {
                    showShortToast("错误码：" + result.getCode() + ";" + result.getMessage());
                    finish();
                }
                break;
            case 122:
                if (event.getResult().getCode() == 0) {
                    Toast.makeText(GlobalPreviewActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
                    // A successful add-to-cart closes every screen registered in activities4, this
                    // one included, then broadcasts a home-change action system-wide.
                    for (int i = 0; i < Constants.activities4.size(); i++) {
                        if (Constants.activities4.get(i) != null) {
                            Constants.activities4.get(i).finish();
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction("Broadcast_home_change_callBack");
                    sendBroadcast(intent);
                } else {
                    Toast.makeText(GlobalPreviewActivity.this, event.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                    if (event.getResult().getCode() == -1003) {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }
                break;
            case 148:
                hideProgressDialog();
                Result result2 = event.getResult();
                // A submitted work is marked not editable and its save and change buttons are
                // hidden, so it cannot be edited again from here.
                if (result2.getCode() == 0) {
                    showShortToast("作品提交成功!");
                    Project.getInstance().setIs_edit(false);
                    findViewById(R.id.ic_save).setVisibility(View.GONE);
                    findViewById(R.id.iv_change).setVisibility(View.GONE);
                } else {
                    showShortToast("提交作品失败，错误码：" + result2.getCode() + ";" + result2.getMessage());
                }
                break;
            case 171:
                hideProgressDialog();
                Result result3 = event.getResult();
                if (result3.getCode() == 0) {
                    showShortToast("作品提交成功!");
                    Project.getInstance().setIs_edit(false);
                    findViewById(R.id.ic_save).setVisibility(View.GONE);
                    findViewById(R.id.iv_change).setVisibility(View.GONE);
                } else {
                    showShortToast("提交作品失败，错误码：" + result3.getCode() + ";" + result3.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles request failures by flag; only flag 119 offers a retry dialog, and the others show a
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        hideProgressDialog();
        switch (event.getRequestFlag()) {
            case 119:
                hideProgressDialog();
                // Type 2 makes the dialog's retry call serverProjectInit again.
                showDownErrorDialog(2, "获取相关xml文件失败：" + event.getErrorMsg());
                break;
            case 122:
                showShortToast("加入购物车失败:" + event.getErrorMsg());
                break;
            case 148:
                hideProgressDialog();
                showShortToast("提交作品失败:" + event.getErrorMsg());
                break;
            case 171:
                hideProgressDialog();
                showShortToast("提交作品失败:" + event.getErrorMsg());
                break;
            default:
                break;
        }
    }

    /**
     * Tracks photo upload: the four error statuses close the progress dialog and return early;
     * other events update the wave bar and check for completion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadCallback(PhotoUploadProcessor.PhotoUploadProgress event) {
        if (event.getStatus() == PhotoUploadProcessor.Status.NETWORK_ERROR) {
            if (mDialog3 != null && mDialog3.isShowing()) {
                mDialog3.dismiss();
            }
            showNetworkErrorDialog(event.getStatusDesc());
            return;
        } else if (event.getStatus() == PhotoUploadProcessor.Status.SESSION_OVERDUE) {
            if (mDialog3 != null && mDialog3.isShowing()) {
                mDialog3.dismiss();
            }
            showShortToast(event.getStatusDesc());
            startActivity(new Intent(GlobalPreviewActivity.this, LoginActivity.class));
            return;
        } else if (event.getStatus() == PhotoUploadProcessor.Status.UPLOAD_FAILURE) {
            if (mDialog3 != null && mDialog3.isShowing()) {
                mDialog3.dismiss();
            }
            showUploadFailureDialog(event.getStatusDesc());
            return;
        } else if (event.getStatus() == PhotoUploadProcessor.Status.SAVE_FAILURE) {
            if (mDialog3 != null && mDialog3.isShowing()) {
                mDialog3.dismiss();
            }
            // After a save failure, pages are rebuilt and resources downloaded again, which opens
            // the download dialog again, before explaining that failed photos were removed.
            Workspace.getInstance().setMode(0);
            Project.getInstance().resetPage(Workspace.getInstance());
            getProjectResource();
            showUploadFailureDialog(event.getStatusDesc() + "  已删除无法上传的图片，请重新填充照片后购买！");
            return;
        }

        totalPhotoNum = event.getTotalPhotoNum();
        uploadedPhotoNum = event.getUploadedPhotoNum();
        // The bar moves only for events that carry a photo resource: 3 of 8 gives 0.375 × 100,
        // cast to 37.
        if (event.getPhotoResource() != null) {
            int progress = (int) ((uploadedPhotoNum / (float) totalPhotoNum) * 100);
            if (progress >= 100) {
                progress = 100;
            }
            mWaveProgress.setValue(progress);
        }
        // Passing isComplete lets allFinish act only on the last event.
        allFinish(event.isComplete());
    }

    /**
     * Runs only on completion: closes both upload dialogs, then proceeds only if every photo was
     * uploaded, e.g. 7 of 8 only shows a retry toast.
     */
    private void allFinish(boolean bsuccess) {
        if (bsuccess) {
            if (mDialog3 != null && mDialog3.isShowing()) {
                mDialog3.dismiss();
            }
            if (mDialog4 != null && mDialog4.isShowing()) {
                mDialog4.dismiss();
            }
            if (totalPhotoNum == uploadedPhotoNum) {
                uploadFinish();
            } else {
                showLongToast("存在图片上传失败，请重试！");
            }
        }

    }

    /**
     * Clears the dirty flag first, so a later back press with no new edits deletes instead of
     * uploading again.
     */
    private void uploadFinish() {
        Project.getInstance().setProjeDirty(false);
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT) || projectInfoEntry.getFrom().equals
                (ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
            // Exit-triggered saves delete the local copy and leave; a save from the save or buy
            // paths asks whether to submit for production.
            if (isWeiShopExit) {
                deleteServerProject();
            } else {
                showIsSubmitDialog();
            }
        } else {
            showProgressDialog("正在加入购物车");
            AddCartEntry addCartEntry = new AddCartEntry();
            // Adds one unit to the cart, referring to the project by the server uid stored on its
            // local record and authorised by the saved token.
            addCartEntry.setToken(sp.getString("token"));
            addCartEntry.setChangeNum(1);
            LocalProjectDao localProjectDao = new LocalProjectDao(GlobalPreviewActivity.this);
            LocalProject localProject = localProjectDao.get(projectInfoEntry.getProjectUid());
            addCartEntry.setProjectUid(localProject.getServerUid());
            Log.d(TAG, "加入购物车传递addCartEntry=" + addCartEntry);
            startZalvitixService(new RequestParam(122, addCartEntry));
        }
    }

    protected void onStart() {
        // The wake lock keeps the screen bright while visible; ON_AFTER_RELEASE keeps it on
        // briefly after release.
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 保持屏幕常亮
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
        // Acquired with no timeout, so it stays held until onStop releases it.
        mWakeLock.acquire();
        super.onStart();
    }

    protected void onStop() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same save-or-delete logic as the back button. For server and first-buy
        // projects the key is consumed here; otherwise it falls through to the default key
        // handling instead of calling finish itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT) || projectInfoEntry.getFrom
                    ().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
                if (Project.getInstance().is_edit()) {
                    if (Project.getInstance().isProjeDirty()) {
                        isWeiShopExit = true;
                        if (saveProject()) {
                            UploadResources();
                        } else {
                            showShortToast("保存失败，无法上传资源！");
                        }
                    } else {
                        deleteServerProject();
                    }
                } else {
                    deleteServerProject();
                }
                return true;
            } else if (TextUtils.equals(projectInfoEntry.getFrom(), ProjectInfoEntry.FROM_STYLE_LIST)) {
                // Style-list projects only get the saved-to-My-DIY-works toast here; the default
                // handling then closes the screen.
                showShortToast("已保存至我的--DIY作品中！");
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            isDiyChange = true;
            projectInfoEntry = (ProjectInfoEntry) data.getExtras().getSerializable("ProjectInfoEntry");
            Workspace.getInstance().setMode(0);
            Project.getInstance().resetPage(Workspace.getInstance());
            getProjectResource();
        }

    }

    /**
     * Asks whether to save to the server before leaving: "close" deletes the local copy, while
     * "sure" sets the exit flag and saves and uploads, so deletion happens after upload.
     */
    private void showExitDialog() {
        mDialog6 = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog6.setCanceledOnTouchOutside(true);
        mDialog6.setCancelable(true);
        mDialog6.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog6.show();
        View view = getLayoutInflater().inflate(R.layout.custom_prompt_dialog, null);
        mDialog6.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog6.getWindow().setContentView(view);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("保存作品信息到服务器，避免作品信息丢失？");
        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog6.dismiss();
                deleteServerProject();
            }
        });
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog6.dismiss();
                isWeiShopExit = true;
                if (saveProject()) {
                    UploadResources();
                } else {
                    showShortToast("保存失败，无法上传资源！");
                }
            }
        });
    }

    /**
     * Deletes the local copy: cached resources, the project directory and the database row, then
     * leaves according to the source.
     */
    private void deleteServerProject() {
        Constants.isWeiShop = false;
        LocalProjectDao localProjectDao = new LocalProjectDao(this);
        LocalProject localProject = localProjectDao.get(projectInfoEntry.getProjectUid());
        if (localProject != null) {
            String path = localProject.getPath();
            List<String> resourceList = new ArrayList<String>();
            String[] fileList = FileUtil.getFileName(path);
            for (int i = 0; fileList != null && i < fileList.length; i++) {
                String fileName = fileList[i];
                if (fileName.endsWith("_m.jpg")) {
                    String resUrl = "prj://" + fileName.replace("_m", "");
                    resourceList.add(resUrl);
                }
            }
            for (int i = 0; i < resourceList.size(); i++) {
                // The key is removed both from shared preferences and, when present, from the
                // in-memory resource container.
                sp.remove(resourceList.get(i));
                if (ResourceContainer.getInstance().get(resourceList.get(i)) != null) {
                    ResourceContainer.getInstance().remove(resourceList.get(i));
                }
            }
            // The directory is deleted only after keys are collected from its file list, since
            // that list is read from this same path.
            FileUtil.deleteDirectory(path);
            localProjectDao.remove(localProject);
        }
        if (TextUtils.equals(projectInfoEntry.getFrom(), ProjectInfoEntry.FROM_SERVER_PROJECT)) {
            // Server projects restart MainActivity as a new, cleared task, dropping every screen
            // above it.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (TextUtils.equals(projectInfoEntry.getFrom(), ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
            // First-buy projects close the screens in activities9 and this one; other sources are
            // not navigated away from here.
            for (int i = 0; i < Constants.activities9.size(); i++) {
                if (null != Constants.activities9.get(i)) {
                    Constants.activities9.get(i).finish();
                }
            }
            finish();
        }
    }

    /**
     * Flag 119 carries the whole entry; the reply arrives in onNetworkSuccessCallback or
     * onNetworkFailureCallback.
     */
    private void serverProjectInit() {
        showProgressDialog("获取素材中...");
        startZalvitixService(new RequestParam(119, projectInfoEntry));
    }

    /**
     * Prepares a freshly fetched server project: makes its directory, copies style, relation and
     * name into the entry, rebuilds pages and either opens the album or continues loading.
     */
    private void initProject() {
        String str = ResourceContainer.PROJECT_PATH + File.separator + projectInfoEntry.getProjectUid();
        File file = new File(str);
        if (!file.exists()) {
            FileUtil.mkdir(str);
        }
        Info info = Project.getInstance().getInfo();
        projectInfoEntry.setStyleId(info.getStyleId());
        projectInfoEntry.setRelateId(info.getRelateId());
        projectInfoEntry.setGoodsName("");
        projectInfoEntry.setProjectName(info.getName());

        Workspace workspace = Workspace.getInstance();
        // One page per display is set before resetPage, which builds pages from this workspace
        // setting.
        workspace.setPageDisplayNum(1);
        Project.getInstance().resetPage(workspace);
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
            // A first-buy project with status 0 is marked initialised; if it has photo layers, the
            // album opens to pick that many images and this screen closes.
            if (projectInfoEntry.getFirstBuyProjectStatus() == 0) {
                projectInfoEntry.setProjectInint(true);
                List<PhotoLayer> photolayerList = Project.getInstance().getPhotolayerList();
                if (photolayerList.size() > 0) {
                    Intent intent = new Intent(this, AlbumListActivity.class);
                    intent.putExtra("requireImageNum", photolayerList.size());
                    intent.putExtra("OpenType", "More_Photo");
                    intent.putExtra("ProjectInfoEntry", projectInfoEntry);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        initActivityData();
    }

    /**
     * Non-cancellable dialog asking to submit the saved work for production; "back to edit" just
     * dismisses it.
     */
    private void showIsSubmitDialog() {
        final AlertDialog mDialog = new AlertDialog.Builder(GlobalPreviewActivity.this, R.style.CustomProgressDialog).create();
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.custom_add_shopping_car_dialog, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("作品已保存至服务器，是否提交生产？提交后不可修改");

        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setText("返回修改");
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_sure.setText("提交生产");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                showProgressDialog("正在提交作品...");
                // Server projects submit with flag 148 using the nick name, stored agent_id,
                // project name, autocolor 0 and uid; first-buy projects use flag 171 with token,
                // first_buy value and uid.
                if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)) {
                    AgentSubmitProjectEntry agentSubmitProjectEntry = new AgentSubmitProjectEntry();
                    agentSubmitProjectEntry.setNick_name(Project.getInstance().getNick_name());
                    agentSubmitProjectEntry.setAgent_id(sp.getString("agent_id"));
                    agentSubmitProjectEntry.setProject_name(Project.getInstance().getInfo().getName());
                    agentSubmitProjectEntry.setAutocolor(0);
                    agentSubmitProjectEntry.setProjectUid(projectInfoEntry.getProjectUid());
                    Log.d(TAG, "三级分销提交作品agentSubmitProjectEntry=" + agentSubmitProjectEntry.toString());
                    startZalvitixService(new RequestParam(148, agentSubmitProjectEntry));
                } else if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
                    FirstBuySubmitProjectEntry firstBuySubmitProjectEntry = new FirstBuySubmitProjectEntry();
                    firstBuySubmitProjectEntry.setToken(sp.getString("token"));
                    firstBuySubmitProjectEntry.setFirst_buy(Project.getInstance().getInfo().getFirst_buy());
                    firstBuySubmitProjectEntry.setPrj_uid(projectInfoEntry.getProjectUid());
                    Log.d(TAG, "先购买后制作提交作品FirstBuySubmitProjectEntry=" + firstBuySubmitProjectEntry.toString());
                    startZalvitixService(new RequestParam(171, firstBuySubmitProjectEntry));
                }
            }
        });
    }


}
