/*
 * Edits one page container of the singleton Project at a time and saves the edits back into the
 * project tree. onCreate finds the page position, and redraw draws that container into mll_1,
 * attaches touch and click listeners and points vNode at a default item. A tap on an item stores
 * vNode and touchImageItemParams and opens a dialog for that layer type. Most dialog actions start
 * picker activities whose results, or broadcasts from other screens, change the node tree and then
 * call saveProject. Every write-back follows the same order: recovery detaches observers,
 * recoveryPage merges the edited page into its parent, resetPage rebuilds the containers, redraw
 * redraws, and saveProject persists.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.album.Bimp;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.diyEntry.PageContainer;
import com.zalvitix.yfdiy.diyEntry.PhotoCropEntry;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.diyEntry.TouchImageItem.OutsideListener;
import com.zalvitix.yfdiy.diyEntry.TouchImageItem.TouchImageItemClickListener;
import com.zalvitix.yfdiy.diyEntry.TouchImageItemParams;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.diyEntry.vm.VDecorateLayer;
import com.zalvitix.yfdiy.diyEntry.vm.VImgText;
import com.zalvitix.yfdiy.diyEntry.vm.VNode;
import com.zalvitix.yfdiy.diyTable.DrawWorkTableUtil;
import com.zalvitix.yfdiy.entry.Font;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.ReplaceImageEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor.NetworkFailureEvent;
import com.zalvitix.yfdiy.http.Processor.NetworkSuccessEvent;
import com.zalvitix.yfdiy.http.Resource2Processor.ListFailureEvent;
import com.zalvitix.yfdiy.http.Resource2Processor.ListSuccessEvent;
import com.zalvitix.yfdiy.menu.RayMenu;
import com.zalvitix.yfdiy.model.JSONProjectParser;
import com.zalvitix.yfdiy.model.node.BackgroundLayer;
import com.zalvitix.yfdiy.model.node.CalendarLayer;
import com.zalvitix.yfdiy.model.node.Contents;
import com.zalvitix.yfdiy.model.node.DecorateLayer;
import com.zalvitix.yfdiy.model.node.FregroundLayer;
import com.zalvitix.yfdiy.model.node.Image;
import com.zalvitix.yfdiy.model.node.ImageProperty;
import com.zalvitix.yfdiy.model.node.ImgText;
import com.zalvitix.yfdiy.model.node.ImgTextProperty;
import com.zalvitix.yfdiy.model.node.InnerPages;
import com.zalvitix.yfdiy.model.node.Location;
import com.zalvitix.yfdiy.model.node.Node;
import com.zalvitix.yfdiy.model.node.OuterPages;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.ProjectUtils;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that the back, previous, next, save and tip views all share
 * the one onClick, which switches on the view id.
 */
public class DiyActivity extends BaseActivity
        implements View.OnClickListener
{
    /**
     * Log tag used by the Log.d calls in addImgText and photoEditor.
     */
    private static final String TAG = "DiyActivity";

    /**
     * 页面跳转请求码
     */
    private static final int PHOTO_CROP = 0;
    /**
     * Each request code returns to onActivityResult, and each case there reads a different extra:
     * "url" for background, decorate and frame, "PhotoCropEntry" for the crop editor, "Font" for
     * text editing and "content" for a template page.
     */
    private static final int EDIT_IMGTEXT = 1;
    private static final int SELECT_DECORATE = 2;
    private static final int SELECT_TEMPLATE = 4;
    private static final int SELECT_FRAME = 5;
    private static final int SELECT_BACKGROUND = 6;

    /**
     * 底部功能小控件对应的icon列表
     */
    private static final int[] ITEM_DRAWABLES =
            { R.drawable.ic_decorate, R.drawable.ic_text, R.drawable.ic_layout, R.drawable.ic_photo };

    /**
     * 项目相关的信息
     */
    private ProjectInfoEntry projectInfoEntry = new ProjectInfoEntry();

    /**
     * 功能区域相对布局
     */
    private RelativeLayout mll_1;

    /**
     * 更多提示-控件
     */
    private TextView mMoreTip;

    /**
     * 页标题-控件
     */
    private TextView mPageName;

    /**
     * 页码
     */
    private int pagePosition;

    /**
     * 保存-控件
     */
    private TextView tvSave;

    /**
     * 页的布局信息MAP
     */
    private Map<String, List<String>> pageTypeMap;

    /**
     * 页数据
     */
    private VNode vNode;

    /**
     * 背景URL
     */
    private List<String> backgroundUrlList = new ArrayList();

    /**
     * 保存偏好设置
     */
    private SharedPreferencesUtil sp;

    /**
     * 标记退出程序
     */
    private boolean isClickBack = false;

    /**
     * 修饰图弹出框
     */
    private AlertDialog mDialog1;
    /**
     * 背景弹出框
     */
    private AlertDialog mDialog2;
    /**
     * 图片弹出框
     */
    private AlertDialog mDialog3;
    /**
     * 文字弹出框
     */
    private AlertDialog mDialog4;
    /**
     * 删除提示框
     */
    private AlertDialog mDialog5;
    /**
     * 保存弹出框
     */
    private AlertDialog mDialog6;

    /**
     * 单击图片节点
     */
    private TouchImageItemParams touchImageItemParams;

    /**
     * 修饰图节点点击监听事件
     */
    private TouchImageItemClickListener mTouchImageItemClickListener = new TouchImageItemClickListener()
    {
        // Stores the tapped item in fields before acting, because every dialog, onActivityResult
        // and the broadcast receivers work on these fields. The last item tapped is therefore
        // always the target of the next edit.
        @Override
        public void callBackByInterface(VNode result, TouchImageItemParams params)
        {
            // This field keeps its value after the dialog closes, so showDeteleDialog and
            // photoEditor read the same params later.
            touchImageItemParams = params;
            vNode = result;
            // TextUtils.equals returns false for a null type, so an item without a type matches no
            // branch and nothing opens.
            if (TextUtils.equals(touchImageItemParams.getType(), "decorate_layer"))
            {
                // 作品修饰能替换
                if (!projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT))
                {
                    // Decorations on a FROM_SERVER_PROJECT project can't be replaced or deleted,
                    // so the dialog only opens for other projects.
                    showDecorateDialog();
                }
            }
            // 文字层
            else if (TextUtils.equals(touchImageItemParams.getType(), "text_layer"))
            {
            }
            // 照片层
            else if (TextUtils.equals(touchImageItemParams.getType(), "photo_layer"))
            {
                // Photo layers get their dialog whatever the project source, because
                // showPhotoDialog itself hides the frame options for server and calendar projects.
                showPhotoDialog();
            }
            // 背景信息
            else if (TextUtils.equals(touchImageItemParams.getType(), "background_layer"))
            {
                // Backgrounds use the same server-project rule as decorations, and
                // showBackgroundDialog adds further checks before it starts the picker.
                if (!projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT))
                {
                    showBackgroundDialog();
                }
            }
            // 网络字图片
            else if (TextUtils.equals(touchImageItemParams.getType(), "img_text"))
            {
                // img_text items always open the text dialog, and showImgtextDialog hides only the
                // delete row for server projects.
                showImgtextDialog();
            }
            // 前景
            else if (TextUtils.equals(touchImageItemParams.getType(), "freground_layer"))
            {

            }
        }

    };

    /**
     * 点击空白区域回调
     */
    private OutsideListener mOutsideListener = new OutsideListener()
    {
        // Runs when the user taps outside every item. It drops the container's working pages, and
        // redraw then rebuilds the views from the tree and resets vNode to the first item.
        @Override
        public void callBackByInterface()
        {
            // clearPage runs before redraw so that the redraw reads the container after its pages
            // are cleared.
            Project.getInstance().getPageContainerByIndex(pagePosition).clearPage();
            redraw();
        }
    };

    /**
     * The steps must run in order: the workspace mode and page reset have to exist before
     * getPageContainerPosition can turn the page id into an index, and initView needs that index
     * for its first redraw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy);
        Intent intent = getIntent();
        // The launching intent must carry extras holding a serializable ProjectInfoEntry. This
        // replaces the field's default instance, and every later getFrom() check reads it.
        projectInfoEntry = (ProjectInfoEntry) intent.getExtras().getSerializable("ProjectInfoEntry");
        // If there is no "pageId" extra, null goes to getPageContainerPosition.
        String pageTableId = intent.getExtras().getString("pageId", null);
        // The workspace mode is set before resetPage, which receives the same Workspace instance.
        Workspace.getInstance().setMode(1);
        // Rebuilds the project's page containers against the workspace, so the position lookup on
        // the next line sees the current containers.
        Project.getInstance().resetPage(Workspace.getInstance());
        pagePosition = Project.getInstance().getPageContainerPosition(pageTableId);
        // initView draws the first page, so pagePosition must already be set.
        initView();
    }

    /**
     * mll_1 and mPageName are looked up before redraw, because redraw draws into mll_1 and writes
     * the title into mPageName. redraw also runs before initMenu, since menu clicks read the vNode
     * that redraw assigns.
     */
    private void initView()
    {
        findViewById(R.id.back).setOnClickListener(this);
        mll_1 = (RelativeLayout) findViewById(R.id.ll_1);
        mPageName = (TextView) findViewById(R.id.tv_name);
        findViewById(R.id.after_page).setOnClickListener(this);
        findViewById(R.id.next_page).setOnClickListener(this);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);

        // Server projects and calendar projects can't be saved from here, so the save button is
        // hidden. The same two conditions also hide the menu and change the tip dialog.
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)
                || Project.getInstance().isCalendarProject())
        {
            tvSave.setVisibility(View.GONE);
        }
        else
        {
            tvSave.setVisibility(View.VISIBLE);
        }

        // 注册的接收照片的广播
        registerChangePhotoBoradcastReceiver();
        // 注册的接收照片的广播2
        registerChangePhotoBoradcastReceiver2();
        // 注册的接收的添加网络文字的广播
        registerAddImgTextReceiver();
        // 注册快速填充相片的的广播
        registerQuickFillPhotoBoradcastReceiver();
        // The first draw of the current page. It also sets vNode, which all later handlers need.
        redraw();
        initMenu();

        // The tip view opens showMoreTipDialog through the shared onClick.
        mMoreTip = (TextView) findViewById(R.id.tv_more_tip);
        mMoreTip.setOnClickListener(this);

        // 如果是本地作品
        if (!projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)
                && !Project.getInstance().isCalendarProject())
        {
            // 获取布局列表
            getLayoutList();
            // 获取背景列表
            getBackgroundList();
        }
        sp = new SharedPreferencesUtil(this);

    }

    /**
     * 底部可选图标
     */
    private void initMenu()
    {
        // The menu is only hidden, not emptied: the loop below still adds its items, so the page
        // checks inside the listener don't depend on visibility.
        RayMenu menu = (RayMenu) findViewById(R.id.ray_menu);
        // 在线作品或日历作品不显示菜单
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)
                || Project.getInstance().isCalendarProject())
        {
            menu.setVisibility(View.GONE);
        }
        // The index of each drawable selects the action in the listener: 0 decorations, 1 text, 2
        // layout, 3 photos. Reordering ITEM_DRAWABLES therefore changes which action each icon
        // starts.
        final int ITEM_COUNTS = ITEM_DRAWABLES.length;
        for (int i = 0; i < ITEM_COUNTS; i++)
        {
            ImageView item = new ImageView(this);
            item.setImageResource(ITEM_DRAWABLES[i]);

            final int position = i;
            menu.addItem(item, new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reaches the page model by going from vNode's view entry to its
                    // TouchImageView, then to that view's vNode and its node. This depends on
                    // vNode having been set by redraw or by a tap.
                    Page vPage = (Page) ((TouchImageItem) vNode.getViewEntry()).getmTouchImageView().getvNode().getNode();
                    // 不合成
                    if (vPage.getProperty().getCompose() != null && !vPage.getProperty().getCompose().isEmpty()
                            && TextUtils.equals("skip", vPage.getProperty().getCompose()))
                    {
                        // A page whose compose property is "skip" accepts no new material, so
                        // every menu action stops here, before its position is checked.
                        showShortToast("该页不合成，不允许添加素材！");
                        return;
                    }
                    // 选择修饰图
                    if (position == 0)
                    {
                        // The chosen decoration comes back under SELECT_DECORATE as a "url" extra,
                        // and addDecorateLayer adds it to the page.
                        Intent intent = new Intent(DiyActivity.this, SelectDecorateActivity.class);
                        intent.putExtra("styleId", projectInfoEntry.getStyleId());
                        startActivityForResult(intent, SELECT_DECORATE);
                    }
                    // 选择文字信息
                    else if (position == 1)
                    {
                        // Started without a request code, so no result returns here. In this file
                        // text is only added through the add_imaText broadcast handled by
                        // mAddImgTextReceiver.
                        Intent intent = new Intent(DiyActivity.this, SelectTextActivity.class);
                        intent.putExtra("styleId", projectInfoEntry.getStyleId());
                        startActivity(intent);
                    }
                    // 选择相应布局
                    else if (position == 2)
                    {
                        // 不允许修改布局
                        if (Project.getInstance().getCalendarLayerList().size() > 0)
                        {
                            // A project with any calendar layer keeps its layouts fixed, whatever
                            // the page type.
                            showShortToast("该作品不能换布局！");
                            return;
                        }
                        // Only pages of type "inner" can change layout; every other page type gets
                        // the refusal toast.
                        if ("inner".equals(vPage.getPageType()))
                        {
                            // pageTypeMap stays null until the request with flag 103 succeeds. It
                            // is never requested for server or calendar projects, so those fail
                            // this check too.
                            if (pageTypeMap == null || pageTypeMap.get("inner_pages") == null)
                            {
                                showShortToast("该页没有布局可替换！");
                                return;
                            }
                            List<String> list1 = pageTypeMap.get("inner_pages");
                            int size = list1.size();
                            if (size < 1)
                            {
                                showShortToast("该页没有布局可替换！");
                                return;
                            }

                            // The chosen layout returns as a JSON "content" extra under
                            // SELECT_TEMPLATE and is applied by changeTemplateScreens.
                            Intent intent = new Intent(DiyActivity.this, SelectLayoutActivity.class);
                            intent.putExtra("projectInfo", projectInfoEntry);
                            startActivityForResult(intent, SELECT_TEMPLATE);
                        }
                        else
                        {
                            showShortToast("该页不能替换布局！");
                        }

                    }
                    // 从相册中选择图片
                    else if (position == 3)
                    {
                        // Counts the photo slots without a URL across the project. For example,
                        // with 3 empty slots the album lets the user pick up to 3 images, and the
                        // Quick_Fill_Photo receiver then saves and redraws.
                        int emptyPhotoLayerUrlNum = Project.getInstance().getEmptyPhotoLayerUrlNum();
                        if (emptyPhotoLayerUrlNum > 0)
                        {
                            Intent intent1 = new Intent(DiyActivity.this, AlbumListActivity.class);
                            intent1.putExtra("requireImageNum", emptyPhotoLayerUrlNum);
                            intent1.putExtra("OpenType", "Quick_Fill_Photo");
                            intent1.putExtra("ProjectInfoEntry", projectInfoEntry);
                            startActivity(intent1);
                        }
                        else
                        {
                            // A count of zero means every photo layer already has a URL.
                            showShortToast("作品已全部填满照片");
                        }

                    }
                }
            });
        }
    }

    /**
     * 设置Title
     * 
     * @param pageContainer
     */
    private void setPageTitle(PageContainer pageContainer)
    {
        // Joins the captions of all pages in the container with "--". For example, pages captioned
        // "P2" and "P3" give "P2--P3"; one page shows its own caption, and an empty container
        // clears the title.
        List<Page> vPageList = pageContainer.getPages();
        if (vPageList.size() > 0)
        {
            int size = vPageList.size();
            if (size == 1)
            {
                mPageName.setText(vPageList.get(0).getCaption());
            }
            else
            {
                String pageCaption;
                pageCaption = vPageList.get(0).getCaption();
                for (int i = 1; i < vPageList.size(); i++)
                {
                    pageCaption = pageCaption + "--" + vPageList.get(i).getCaption();
                }
                mPageName.setText(pageCaption);
            }
        }
        else
        {
            mPageName.setText("");
        }
    }

    /**
     * 设置图片节点监听事件
     */
    private void setTouchImageItemTouchEven()
    {
        // Each TouchImageView gets a touch listener that passes the event and the project source
        // to viewTouch, so the view can act differently for server projects.
        for (int i = 0; i < Workspace.getInstance().getTouchImageViewArr().length; i++)
        {
            final TouchImageView touchImageView = Workspace.getInstance().getTouchImageViewArr()[i];
            touchImageView.setOnTouchListener(new OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    touchImageView.viewTouch(event, projectInfoEntry.getFrom());
                    // Returning true claims the whole gesture, so the MOVE and UP events after
                    // DOWN also reach viewTouch.
                    return true;
                }
            });
        }

        // A second pass gives every item of every view the shared click and outside listeners.
        // This has to follow each redraw, because redraw creates new items.
        for (int i = 0; i < Workspace.getInstance().getTouchImageViewArr().length; i++)
        {

            for (int j = 0; j < Workspace.getInstance().getTouchImageViewArr()[i].itemlist.size(); j++)
            {
                Workspace.getInstance().getTouchImageViewArr()[i].getTouchImageItem(j)
                        .setTouchImageItemClickListener(mTouchImageItemClickListener);
                Workspace.getInstance().getTouchImageViewArr()[i].getTouchImageItem(j)
                        .setOutsideListener(mOutsideListener);
            }
        }
    }

    /**
     * 设置节点
     */
    private void setvNode()
    {
        // Points vNode at the first item of the first view, which then serves as the target for
        // menu actions. This needs at least one view holding at least one item.
        vNode = Workspace.getInstance().getTouchImageViewArr()[0].itemlist.get(0).getvNode();
    }

    /**
     * 获取布局
     */
    private void getLayoutList()
    {
        // Flag 103 marks this request, and onNetworkSuccessCallback and onNetworkFailureCallback
        // match on it to handle the layout list.
        startZalvitixService(new RequestParam(103, projectInfoEntry));

    }

    /**
     * 获取背景列表
     */
    private void getBackgroundList()
    {
        // Flag 90 marks the background request, whose URL list arrives in onListSuccessCallback.
        startZalvitixService(new RequestParam(90, projectInfoEntry.getStyleId()));
    }

    /**
     * EventBus delivers this on the main thread. The progress dialog is hidden for every success
     * event, but only the 103 result is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(NetworkSuccessEvent event)
    {
        hideProgressDialog();
        // 获取布局
        if (event.getRequestFlag() == 103)
        {
            Result r = event.getResult();
            if (r.getCode() == 0)
            {
                // An unchecked cast of the result data to a map from page type to a string list.
                // The menu reads its "inner_pages" entry.
                pageTypeMap = (Map<String, List<String>>) r.getData();
            }
            else
            {
                // A non-zero code leaves pageTypeMap as it was (null on first load) and shows the
                // server message.
                Toast.makeText(this, r.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the layout request (flag 103) produces a toast. Failures with other flags are ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(NetworkFailureEvent event)
    {

        // 获取完整版作品布局
        if (event.getRequestFlag() == 103)
        {
            showShortToast("获取布局列表失败：" + event.getErrorMsg());
        }
    }

    /**
     * 监听来自其他服务的响应
     * 
     * @param event 监听事件{@link ListSuccessEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSuccessCallback(ListSuccessEvent event)
    {

        // Replaces the whole list. showBackgroundDialog only checks its size; the picker activity
        // loads its own backgrounds from styleId.
        if (event.getRequestFlag() == 90)
        {
            backgroundUrlList = event.getUrlList();
        }
    }

    /**
     * 监听来自其他服务的失败响应
     * 
     * @param event 监听事件{@link ListFailureEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListFailureCallback(ListFailureEvent event)
    {
        // On failure backgroundUrlList keeps its empty default, so the background dialog later
        // reports that there is nothing to replace.
        if (event.getRequestFlag() == 90)
        {
            showShortToast("获取背景列表失败：" + event.getErrorMsg());
        }
    }

    /**
     * The cases differ in how they detach observers: navigation and save pass true to recovery so
     * the workspace views are rebuilt, while back passes false because the activity is about to
     * close.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 返回
        case R.id.back:
            // isClickBack is set on the first back action and never set to false in this class, so
            // later back clicks do nothing, including while the save dialog is open.
            if (isClickBack)
            {
                return;
            }
            isClickBack = true;
            // A dirty page opens the save dialog with type 2, which finishes after the user's
            // choice. A clean page finishes at once.
            if (isPageChange())
            {
                recovery(false);
                showSaveDialog(2);
            }
            else
            {
                recovery(false);
                this.finish();
            }
            break;
        // 上一页
        case R.id.after_page:
            // after_page moves to the previous page; index 0 is the first container, so nothing
            // happens there.
            if (pagePosition == 0)
            {
                showShortToast("已是第一页！");
            }
            else
            {
                // A dirty page defers the move to the save dialog with type 0. A clean page drops
                // its working copy, steps back and redraws.
                if (isPageChange())
                {
                    recovery(true);
                    showSaveDialog(0);
                }
                else
                {
                    recovery(true);
                    Project.getInstance().getPageContainerByIndex(pagePosition).clearPage();
                    pagePosition--;
                    redraw();
                }
            }
            break;
        // 下一页
        case R.id.next_page:
            // The last container is at index size minus one, so next_page stops there.
            if (pagePosition == Project.getInstance().getPageContainerList().size() - 1)
            {
                showShortToast("已是最后一页！");
            }
            else
            {
                // Same as previous page, but the save dialog uses type 1 and the index goes up.
                if (isPageChange())
                {
                    recovery(true);
                    showSaveDialog(1);
                }
                else
                {
                    recovery(true);
                    Project.getInstance().getPageContainerByIndex(pagePosition).clearPage();
                    pagePosition++;
                    redraw();
                }
            }

            break;
        // recovery(true) detaches observers and clears the workspace views. recoveryPage then
        // merges the edited page into the tree, resetPage rebuilds the containers, redraw shows
        // the result, and only after that is the project written. The toast appears only when
        // saveProject returns true.
        case R.id.tv_save:
            // 保存树结构
            recovery(true);
            recoveryPage();
            Project.getInstance().resetPage(Workspace.getInstance());
            redraw();
            if (Project.getInstance().saveProject(this, projectInfoEntry))
            {
                showShortToast("已保存！");
            }
            break;
        // 说明信息
        case R.id.tv_more_tip:
            // Shows usage tips, whose text depends on whether the project is local.
            showMoreTipDialog();
            break;

        }
    }

    /**
     * 展示保存弹出框
     * 
     * @param type 0：上一页，1：下一页，2：退出
     */
    private void showSaveDialog(final int type)
    {
        // The dialog is shown before its window gets the custom layout and size, so the inflated
        // view replaces the default alert content. Its width is 4/5 of getWidth(): for example
        // 1080 gives 864.
        mDialog6 = new AlertDialog.Builder(DiyActivity.this, R.style.CustomProgressDialog).create();
        // Touching outside doesn't close it, so the user has to pick save or discard before moving
        // on.
        mDialog6.setCanceledOnTouchOutside(false);
        mDialog6.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog6.show();
        View view1 = LayoutInflater.from(this).inflate(R.layout.custom_prompt_dialog, null);
        int OptionWith6 = getWidth() * 4 / 5;
        mDialog6.getWindow().setLayout(OptionWith6, LayoutParams.WRAP_CONTENT);
        mDialog6.getWindow().setContentView(view1);
        final TextView dialogClose = (TextView) view1.findViewById(R.id.tv_close);
        final TextView dialogSure = (TextView) view1.findViewById(R.id.tv_sure);
        TextView tv_content = (TextView) view1.findViewById(R.id.tv_content);
        tv_content.setText("是否保存当前页操作？");

        dialogClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Discard: the working pages are cleared and never merged, so the tree keeps the
                // page as it was before editing. Then the move given by type runs.
                mDialog6.dismiss();
                Project.getInstance().getPageContainerByIndex(pagePosition).clearPage();
                if (type == 0)
                {
                    pagePosition--;
                    redraw();
                }
                else if (type == 1)
                {
                    pagePosition++;
                    redraw();
                }
                else if (type == 2)
                {
                    DiyActivity.this.finish();
                }
            }
        });
        dialogSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Save: there is no recovery call here because the caller already detached the
                // observers before showing this dialog. The page is merged and persisted before
                // the move given by type.
                mDialog6.dismiss();
                // 保存树结构
                recoveryPage();
                Project.getInstance().resetPage(Workspace.getInstance());
                if (Project.getInstance().saveProject(DiyActivity.this, projectInfoEntry))
                {
                    showShortToast("已保存！");
                }
                // Types 0 and 1 redraw the neighbouring container, and type 2 closes the activity
                // without a redraw.
                if (type == 0)
                {
                    pagePosition--;
                    redraw();
                }
                else if (type == 1)
                {
                    pagePosition++;
                    redraw();
                }
                else if (type == 2)
                {
                    DiyActivity.this.finish();
                }

            }
        });

    }

    /**
     * 页面回滚
     */
    private void recoveryPage()
    {
        // Takes the first working page and the first old page of the current container and hands
        // the working page to the old page's parent, an OuterPages or InnerPages. Both lists must
        // be non-empty. Any other parent merges nothing, but the container is still cleared.
        PageContainer pageContainer = Project.getInstance().getPageContainerByIndex(pagePosition);
        List<Page> pageList = pageContainer.getPages();
        List<Page> oldPageList = pageContainer.getOldPages();
        Page newPage = pageList.get(0);
        Page oldPage = oldPageList.get(0);

        if (oldPage.getParentNode() instanceof OuterPages)
        {
            ((OuterPages) oldPage.getParentNode()).recoveryPage(newPage);
        }
        else if (oldPage.getParentNode() instanceof InnerPages)
        {
            ((InnerPages) oldPage.getParentNode()).recoveryPage(newPage);
        }
        // Clearing after the merge keeps the container from holding working pages that are already
        // part of the tree.
        pageContainer.clearPage();
    }

    /**
     * 展示修饰弹出框
     */
    private void showDecorateDialog()
    {
        // Only the delete row is wired, so this dialog just leads to the delete confirmation for
        // the tapped decoration.
        mDialog1 = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();// 创建一个对话框
        mDialog1.setCanceledOnTouchOutside(true);// 对话框外面是否可以响应事件，false则不可以响应，true则可以
        mDialog1.setCancelable(true);
        mDialog1.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog1.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_decorate_layout, null);
        int OptionWith = getWidth() * 4 / 5;
        mDialog1.getWindow().setLayout(OptionWith, LayoutParams.WRAP_CONTENT);
        mDialog1.getWindow().setContentView(view);
        LinearLayout ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog1.dismiss();
                // The confirmation reads touchImageItemParams to choose its message, and it still
                // holds the decoration set by the tap.
                showDeteleDialog();
            }
        });

    }

    /**
     * 展示背景弹出框
     */
    private void showBackgroundDialog()
    {
        mDialog2 = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();// 创建一个对话框
        mDialog2.setCanceledOnTouchOutside(true);// 对话框外面是否可以响应事件，false则不可以响应，true则可以
        mDialog2.setCancelable(true);
        mDialog2.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog2.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_background_layout, null);
        int OptionWith = getWidth() * 4 / 5;
        mDialog2.getWindow().setLayout(OptionWith, LayoutParams.WRAP_CONTENT);
        mDialog2.getWindow().setContentView(view);
        LinearLayout ll_change = (LinearLayout) view.findViewById(R.id.ll_change);
        ll_change.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog2.dismiss();
                // The dialog closes first, then the checks run. A background whose outer location
                // is fixed can't be replaced, whatever the list holds.
                if (touchImageItemParams.isOut_location_fixed())
                {
                    showShortToast("当前背景不能替换！");
                    return;
                }
                // The list is empty until the flag 90 request succeeds, or if it fails.
                if (backgroundUrlList.size() < 1)
                {
                    showShortToast("该页没有背景可替换！");
                    return;
                }
                // The compose "skip" rule from the menu also applies here, because replacing the
                // background would also add material to the page.
                Page vPage = (Page) ((TouchImageItem) vNode.getViewEntry()).getmTouchImageView().getvNode().getNode();
                // 不合成
                if (vPage.getProperty().getCompose() != null && !vPage.getProperty().getCompose().isEmpty()
                        && TextUtils.equals("skip", vPage.getProperty().getCompose()))
                {
                    showShortToast("该页不合成，不允许替换素材！");
                    return;
                }
                else
                {
                    // The chosen background comes back under SELECT_BACKGROUND as a "url" extra
                    // and goes to changeBackgroundLayer.
                    Intent intent = new Intent(DiyActivity.this, SelectBackgroundActivity.class);
                    intent.putExtra("styleId", projectInfoEntry.getStyleId());
                    startActivityForResult(intent, SELECT_BACKGROUND);
                }

            }
        });

    }

    /**
     * 展示图片弹出框
     */
    private void showPhotoDialog()
    {
        // The tap callback opens this only for photo_layer, so vNode's node can be cast to
        // PhotoLayer.
        mDialog3 = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();// 创建一个对话框
        mDialog3.setCanceledOnTouchOutside(true);// 对话框外面是否可以响应事件，false则不可以响应，true则可以
        mDialog3.setCancelable(true);
        mDialog3.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog3.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_photo_layout, null);
        int OptionWith = getWidth() * 4 / 5;
        mDialog3.getWindow().setLayout(OptionWith, LayoutParams.WRAP_CONTENT);
        mDialog3.getWindow().setContentView(view);
        final LinearLayout ll_change = (LinearLayout) view.findViewById(R.id.ll_change);
        final LinearLayout ll_delete_frame = (LinearLayout) view.findViewById(R.id.ll_delete_frame);
        final LinearLayout ll_add_photo = (LinearLayout) view.findViewById(R.id.ll_add_photo);
        final LinearLayout ll_add_frame = (LinearLayout) view.findViewById(R.id.ll_add_frame);
        final TextView tv_change = (TextView) view.findViewById(R.id.tv_change);
        final TextView tv_frame = (TextView) view.findViewById(R.id.tv_frame);
        LinearLayout ll_delete_photo = (LinearLayout) view.findViewById(R.id.ll_delete_photo);

        // This photoLayer is captured by the delete-frame listener below, so that listener acts on
        // this layer even if vNode changes later.
        final PhotoLayer photoLayer = (PhotoLayer) vNode.getNode();

        String url = photoLayer.getPhoto().getImage().getProperty().getUrl();
        // 没有照片
        if (TextUtils.isEmpty(url))
        {
            ll_add_photo.setVisibility(View.VISIBLE);
            ll_change.setVisibility(View.GONE);
            tv_change.setText("填充照片");
        }
        else
        {
            ll_add_photo.setVisibility(View.VISIBLE);
            ll_change.setVisibility(View.VISIBLE);
            tv_change.setText("替换照片");
        }

        // Change opens the crop editor for the current image through photoEditor.
        ll_change.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog3.dismiss();
                photoEditor();
            }
        });
        // The parent Contents is searched for a foreground layer, which decides whether frames can
        // be added.
        Contents c = (Contents) ((PhotoLayer) vNode.getNode()).getParentNode();

        List<Node> nodeList = c.getChildNodeList();
        // A FregroundLayer sibling hides the add-frame row. For every other sibling the frame rows
        // are set from this photo's own frame, so each such pass gives the same result: no frame
        // or a frame without property means add, and a frame with property means replace plus
        // delete.
        for (Node node : nodeList)
        {
            if (node instanceof FregroundLayer)
            {
                ll_add_frame.setVisibility(View.GONE);
                continue;
            }
            if (photoLayer.getPhoto().getFrame() == null)
            {
                ll_delete_frame.setVisibility(View.GONE);
                tv_frame.setText("添加边框");
            }
            else if (photoLayer.getPhoto().getFrame().getProperty() != null)
            {
                tv_frame.setText("替换边框");
                ll_delete_frame.setVisibility(View.VISIBLE);
            }
            else
            {
                ll_delete_frame.setVisibility(View.GONE);
                tv_frame.setText("添加边框");
            }
        }

        // Runs after the loop so that server and calendar projects always lose both frame rows,
        // whatever the loop set.
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)
                || Project.getInstance().isCalendarProject())
        {
            ll_delete_frame.setVisibility(View.GONE);
            ll_add_frame.setVisibility(View.GONE);
        }

        // 删除边框
        ll_delete_frame.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog3.dismiss();
                // When the crop bounds are in use and the frame URL ends in ".nlf", removing the
                // frame also resets the crop to zeros with mode "cut_fit" and asks the user to
                // crop again.
                if (photoLayer.getPhoto().getImage().getProperty().isBoundsUsed()
                        && photoLayer.getPhoto().getFrame().getProperty().getUrl().endsWith(".nlf"))
                {
                    photoLayer.getPhoto().getImage().getProperty().setBoundsHw(0);
                    photoLayer.getPhoto().getImage().getProperty().setBoundsUsed(false);
                    photoLayer.getPhoto().getImage().getProperty().setRotation(0);
                    photoLayer.getPhoto().getImage().getProperty().setBoundsW(0);
                    photoLayer.getPhoto().getImage().getProperty().setBoundsX(0);
                    photoLayer.getPhoto().getImage().getProperty().setBoundsY(0);
                    photoLayer.getPhoto().getImage().getProperty().setDrawMode("cut_fit");
                    showShortToast("请重新调整照片裁剪位置！");
                }
                // The frame is removed in the tree, and saveProject redraws the page without it.
                photoLayer.getPhoto().setFrame(null);
                saveProject();
            }
        });

        // 添加边框
        ll_add_frame.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog3.dismiss();
                // The chosen frame comes back under SELECT_FRAME and goes to framePhotoLayer.
                Intent intent = new Intent(DiyActivity.this, SelectFrameActivity.class);
                intent.putExtra("styleId", projectInfoEntry.getStyleId());
                startActivityForResult(intent, SELECT_FRAME);
            }
        });

        // 添加照片
        ll_add_photo.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog3.dismiss();
                // Opens the bottom sheet that offers the album or the project's photo list as
                // sources.
                showSelectPhotoDialog();
            }
        });

        // 删除照片
        ll_delete_photo.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog3.dismiss();
                // Deleting the whole photo layer goes through the same confirmation as decorations
                // and text.
                showDeteleDialog();
            }
        });
    }

    /**
     * 文字弹出框
     */
    private void showImgtextDialog()
    {
        // Server projects keep the edit row but lose the delete row, so text stays editable while
        // the layer can't be removed.
        mDialog4 = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();// 创建一个对话框
        mDialog4.setCanceledOnTouchOutside(true);// 对话框外面是否可以响应事件，false则不可以响应，true则可以
        mDialog4.setCancelable(true);
        mDialog4.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog4.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_imgtext_layout, null);
        int OptionWith = getWidth() * 4 / 5;
        mDialog4.getWindow().setLayout(OptionWith, LayoutParams.WRAP_CONTENT);
        mDialog4.getWindow().setContentView(view);

        LinearLayout ll_change = (LinearLayout) view.findViewById(R.id.ll_change);
        final LinearLayout ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);

        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT))
        {
            ll_delete.setVisibility(View.GONE);
        }

        ll_change.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog4.dismiss();
                Intent intent = new Intent(DiyActivity.this, TextEditorActivity.class);
                // The font stored in the params when the item was drawn or last edited is sent to
                // the editor, so the editor starts from the item's current values.
                Font font = touchImageItemParams.getFont();

                intent.putExtra("Font", font);
                intent.putExtra("OpenType", "EditorImgText");
                startActivityForResult(intent, EDIT_IMGTEXT);
            }
        });
        // 删除文字
        ll_delete.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog4.dismiss();
                // Deletion always asks first, and the confirmation's message depends on the tapped
                // layer type.
                showDeteleDialog();

            }
        });
    }

    /**
     * 删除提示确认框
     */
    private void showDeteleDialog()
    {
        // Only decorate_layer, photo_layer and img_text set a message. The other types leave the
        // layout's default text. It can't be closed by touching outside.
        mDialog5 = new AlertDialog.Builder(DiyActivity.this, R.style.CustomProgressDialog).create();
        mDialog5.setCanceledOnTouchOutside(false);
        mDialog5.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog5.show();
        View view5 = LayoutInflater.from(this).inflate(R.layout.custom_prompt_dialog, null);
        int OptionWith5 = getWidth() * 4 / 5;
        mDialog5.getWindow().setLayout(OptionWith5, LayoutParams.WRAP_CONTENT);
        mDialog5.getWindow().setContentView(view5);
        final TextView dialogClose = (TextView) view5.findViewById(R.id.tv_close);
        final TextView dialogSure = (TextView) view5.findViewById(R.id.tv_sure);
        final TextView tv_content = (TextView) view5.findViewById(R.id.tv_content);
        // 修饰
        if (TextUtils.equals(touchImageItemParams.getType(), "decorate_layer"))
        {
            tv_content.setText("是否删除此修饰图？");
        }
        // 文字
        else if (TextUtils.equals(touchImageItemParams.getType(), "text_layer"))
        {
        }
        // 图片
        else if (TextUtils.equals(touchImageItemParams.getType(), "photo_layer"))
        {
            tv_content.setText("是否删除当前图片层？此操作不可恢复。");
        }
        // 背景
        else if (TextUtils.equals(touchImageItemParams.getType(), "background_layer"))
        {
        }
        // 网络字
        else if (TextUtils.equals(touchImageItemParams.getType(), "img_text"))
        {
            tv_content.setText("是否删除此文字？");
        }
        // 前景
        else if (TextUtils.equals(touchImageItemParams.getType(), "freground_layer"))
        {

        }

        dialogClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mDialog5.dismiss();
            }
        });
        dialogSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mDialog5.dismiss();
                // Removal happens only after the user confirms.
                removeLayer();
            }
        });
    }

    /**
     * 从树结构中删除节点
     */
    private void removeLayer()
    {
        // Removes the node through its page, then calls setvNode because vNode still points at the
        // removed layer. saveProject then merges, redraws and persists the change.
        Page page = ((Page) (((TouchImageItem) vNode.getViewEntry()).getmTouchImageView().getvNode().getNode()));
        page.removeLayer(vNode);
        setvNode();
        saveProject();
    }

    /**
     * 替换图片
     * 
     * @param url 图片地址
     */
    private void changePhotoLayer(String url)
    {
        // If a project photo has the same MD5 name as the new URL, the project's existing URL is
        // used instead, so one file keeps one URL. When several match, the last one in the list
        // wins.
        List<String> list = Project.getInstance().getAllPhotoUrlList();
        for (int i = 0; i < list.size(); i++)
        {
            String md5_1 = ProjectUtils.getMd5Name(url);
            String md5_2 = ProjectUtils.getMd5Name(list.get(i));
            if (TextUtils.equals(md5_1, md5_2))
            {
                url = list.get(i);
            }
        }
        // The node and its view item are passed together so that changePhoto can update both.
        TouchImageItem viewEntry = (TouchImageItem) vNode.getViewEntry();
        PhotoLayer node = (PhotoLayer) vNode.getNode();

        // The cast requires vNode to be a photo layer, which holds for the photo dialog that leads
        // here.
        node.changePhoto(url, viewEntry);
    }

    /**
     * 添加边框
     * 
     * @param url
     */
    private void framePhotoLayer(String url)
    {
        // Adds a frame to the photo layer in vNode, which is the layer tapped last.
        TouchImageItem viewEntry = (TouchImageItem) vNode.getViewEntry();
        PhotoLayer photoLayer = (PhotoLayer) vNode.getNode();
        // 已裁剪过的照片重置裁剪信息
        if (photoLayer.getPhoto().getImage().getProperty().isBoundsUsed())
        {
            photoLayer.getPhoto().getImage().getProperty().setBoundsHw(0);
            photoLayer.getPhoto().getImage().getProperty().setBoundsUsed(false);
            photoLayer.getPhoto().getImage().getProperty().setRotation(0);
            photoLayer.getPhoto().getImage().getProperty().setBoundsW(0);
            photoLayer.getPhoto().getImage().getProperty().setBoundsX(0);
            photoLayer.getPhoto().getImage().getProperty().setBoundsY(0);
            photoLayer.getPhoto().getImage().getProperty().setDrawMode("cut_fit");
            showShortToast("请重新调整照片裁剪位置！");
        }

        // framePhoto gets the view item as well, so the new frame can be drawn.
        photoLayer.framePhoto(url, viewEntry);
    }

    /**
     * 替换背景图片
     * 
     * @param url 背景地址
     */
    private void changeBackgroundLayer(String url)
    {
        // vNode must hold a BackgroundLayer, which the background dialog ensures before
        // SELECT_BACKGROUND is started.
        TouchImageItem viewEntry = (TouchImageItem) vNode.getViewEntry();
        BackgroundLayer backgroundLayer = (BackgroundLayer) vNode.getNode();
        backgroundLayer.changeBackgroundLayer(url, viewEntry);

    }

    /**
     * 在页面添加修饰
     * 
     * @param url
     */
    private void addDecorateLayer(String url)
    {
        // Builds a new DecorateLayer model, its view item and the observer links between them,
        // then hands both to the page. Nothing is persisted until the caller runs saveProject.
        DecorateLayer decorateLayer = new DecorateLayer();
        Page vPage = (Page) ((TouchImageItem) vNode.getViewEntry()).getmTouchImageView().getvNode().getNode();
        // This local variable hides the field of the same name, so the tapped item's params stay
        // unchanged. getDefault provides the bitmap and resource for the new item.
        TouchImageItemParams touchImageItemParams = TouchImageItemParams.getDefault(url, vPage);
        // 显示宽度和高度
        decorateLayer.setDisplayWidth(touchImageItemParams.getBitmap().getWidth());
        decorateLayer.setDisplayHeight(touchImageItemParams.getBitmap().getHeight());
        // 设置位置
        Location location = new Location();
        // 设置固定
        location.setFixed(false);
        // 设置水平缩放系数
        location.setWscale((double) touchImageItemParams.getBitmap().getWidth() / vPage.getDisplayWidth());
        location.setHwscale((double) touchImageItemParams.getBitmap().getHeight() / touchImageItemParams.getBitmap().getWidth());
        // 设置水平偏移系数
        location.setXscale((double) (vPage.getProperty().getLeftBleed() + 60) / vPage.getRefWidth());
        // 设置垂直偏移系数
        location.setYscale((double) (vPage.getProperty().getTopBleed() + 60) / vPage.getRefWidth());
        // 设置父级
        location.setParentNode(decorateLayer);
        // The location knows its parent and the layer owns the location, so the node tree can be
        // walked both ways.
        decorateLayer.setLocation((location));
        // 设置固定
        decorateLayer.setFixed(false);
        // 设置图片的属性
        ImageProperty imageProperty = new ImageProperty();
        // The URL comes from the resource in the params rather than from the raw argument, and
        // "fit" mode keeps the whole image visible without cropping.
        imageProperty.setDrawMode("fit");
        imageProperty.setUrl(touchImageItemParams.getResource().getUrl());
        imageProperty.setBoundsUsed(false);
        Image image = new Image();
        image.setProperty(imageProperty);
        image.setParentNode(decorateLayer);
        imageProperty.setParentNode(image);
        decorateLayer.setImage(image);
        // 获取item
        TouchImageItem touchImageItem = new TouchImageItem(touchImageItemParams);

        // The links run both ways: the view item notifies the model node, and the node notifies
        // its VDecorateLayer wrapper, so edits on either side reach the other.
        touchImageItem.registerObserver(decorateLayer);
        // 视图层
        VDecorateLayer vDecorateLayer = new VDecorateLayer();
        vDecorateLayer.setNode(decorateLayer);
        vDecorateLayer.setViewEntry(touchImageItem);
        touchImageItem.setvNode(vDecorateLayer);
        decorateLayer.registerObserver(vDecorateLayer);
        // Only the click listener is set here. The outside listener is added at the next redraw,
        // which saveProject triggers.
        touchImageItem.setTouchImageItemClickListener(mTouchImageItemClickListener);
        vPage.addDecorateLayer(decorateLayer, touchImageItem);

    }

    /**
     * 添加网络字
     * 
     * @param fontId
     */
    private void addImgText(String fontId)
    {
        // The font id has to exist in ResourceContainer, because its color, style, size, text and
        // family become the new layer's properties.
        Font font = ResourceContainer.getInstance().getFont(fontId);
        Log.d(TAG, "添加网络文字font=" + font.toString());
        Page vPage = (Page) ((TouchImageItem) vNode.getViewEntry()).getmTouchImageView().getvNode().getNode();
        // getImgTextDefault renders the text bitmap whose size sets the layer's display size and
        // location ratios below.
        TouchImageItemParams touchImageItemParams = TouchImageItemParams.getImgTextDefault(fontId, vPage);
        ImgText imgText = new ImgText();
        // 显示宽度和高度
        imgText.setDisplayWidth(touchImageItemParams.getBitmap().getWidth());
        imgText.setDisplayHeight(touchImageItemParams.getBitmap().getHeight());
        // 设置位置
        Location location = new Location();
        // 设置固定
        location.setFixed(false);
        // 设置水平缩放系数
        location.setWscale((double) touchImageItemParams.getBitmap().getWidth() / vPage.getDisplayWidth());
        // Uses the same ratio formulas as addDecorateLayer, so new text also starts 60 units
        // inside the left and top bleed.
        location.setHwscale((double) touchImageItemParams.getBitmap().getHeight() / touchImageItemParams.getBitmap().getWidth());
        // 设置水平偏移系数
        location.setXscale((double) (vPage.getProperty().getLeftBleed() + 60) / vPage.getRefWidth());
        // 设置垂直偏移系数
        location.setYscale((double) (vPage.getProperty().getTopBleed() + 60) / vPage.getRefWidth());
        // 设置父级
        location.setParentNode(imgText);
        imgText.setLocation((location));
        // 设置固定
        imgText.setFixed(false);
        // 设置imgTextProperty
        ImgTextProperty imgTextProperty = new ImgTextProperty();
        imgTextProperty.setColor(font.getColor());
        // Only 0 and 1 are mapped. Any other bold value leaves the property as it is, and italic
        // works the same way.
        if (font.getBold() == 0)
        {
            // 不加粗
            imgTextProperty.setBold(false);
        }
        else if (font.getBold() == 1)
        {
            imgTextProperty.setBold(true);
        }
        if (font.getItalic() == 0)
        {
            // 不斜体
            imgTextProperty.setItalic(false);
        }
        else if (font.getItalic() == 1)
        {
            imgTextProperty.setItalic(true);
        }
        imgTextProperty.setSize(font.getFontSize());
        imgTextProperty.setContent(font.getText());
        imgTextProperty.setFont(font.getFontFamily());
        imgTextProperty.setParentNode(imgText);
        imgText.setProperty(imgTextProperty);
        // 获取item
        TouchImageItem touchImageItem = new TouchImageItem(touchImageItemParams);
        // The two-way observer links match the ones for decorations, but with a VImgText wrapper.
        touchImageItem.registerObserver(imgText);
        // 视图层
        VImgText vImgText = new VImgText();
        vImgText.setNode(imgText);
        vImgText.setViewEntry(touchImageItem);
        touchImageItem.setvNode(vImgText);
        imgText.registerObserver(vImgText);
        touchImageItem.setTouchImageItemClickListener(mTouchImageItemClickListener);
        // 添加文字
        vPage.addImgText(imgText, touchImageItem);

        // 添加网络文字不需要重新转换
        imgText.setConvertData(false);
    }

    /**
     * Copies the photo's crop state into a PhotoCropEntry for DiyPhotoEditorActivity. The
     * PHOTO_CROP result writes the edited values back into the same ImageProperty.
     */
    private void photoEditor()
    {
        // Uses the resource stored in the params, which the photo receivers update, so the editor
        // opens the newest image.
        Resource resource = touchImageItemParams.getResource();
        
        // 资源为空
        if (resource == null)
        {
            showShortToast("找不到对应的图片！");
            return;
        }
        TouchImageItem viewEntry = (TouchImageItem) vNode.getViewEntry();
        Page vPage = (Page) viewEntry.getmTouchImageView().getvNode().getNode();
        PhotoLayer photoLayer;
        ImageProperty imageProperty;
        PhotoCropEntry mPhotoCropEntry;
        // The editor opens only when the view item has a node and that node is a photo layer.
        if (viewEntry.getvNode() == null)
        {
            
        }
        // 获取节点
        else
        {
            Node node = viewEntry.getvNode().getNode();
            if (node instanceof PhotoLayer)
            {
                photoLayer = (PhotoLayer) node;
                imageProperty = photoLayer.getPhoto().getImage().getProperty();
                mPhotoCropEntry = new PhotoCropEntry();
                // 不存在本地缩略图
                if (resource.getThumbFilePath() == null && resource.getLocalFilePath() == null)
                {
                    showShortToast("找不到图片!");
                    return;
                }
                else if (resource.getThumbFilePath() == null)
                {
                    // 拷贝图片裁剪所用的图片路径
                    mPhotoCropEntry.setImagePath(resource.getLocalFilePath());
                    mPhotoCropEntry.setImageType("LocalFilePath");
                }
                else
                {
                    // 拷贝图片裁剪所用的图片路径
                    mPhotoCropEntry.setImagePath(resource.getThumbFilePath());
                    mPhotoCropEntry.setImageType("ThumbFilePath");
                }
                // 显示宽度
                mPhotoCropEntry.setDisplayWidth((int) photoLayer.getDisplayWidth());
                mPhotoCropEntry.setDisplayHeight((int) photoLayer.getDisplayHeight());
                // 拷贝原图的宽，高
                mPhotoCropEntry.setSrcWidth(imageProperty.getSrcWidth());
                mPhotoCropEntry.setSrcHeight(imageProperty.getSrcHeight());
                // 拷贝原图宽高比
                mPhotoCropEntry.setBoundsHw(imageProperty.getBoundsHw());
                // 拷贝原图是否被裁剪过
                mPhotoCropEntry.setBoundsUsed(imageProperty.isBoundsUsed());
                // 拷贝原图被裁剪后宽度
                mPhotoCropEntry.setBoundsW(imageProperty.getBoundsW());
                // 拷贝原图被裁剪后水平位置
                mPhotoCropEntry.setBoundsX(imageProperty.getBoundsX());
                // 拷贝原图被裁剪后垂直位置
                mPhotoCropEntry.setBoundsY(imageProperty.getBoundsY());
                // 拷贝原图显示模式
                mPhotoCropEntry.setDrawMode(imageProperty.getDrawMode());
                // 拷贝原图的旋转角度
                mPhotoCropEntry.setRotation(imageProperty.getRotation());
                // 拷贝原图的缩放比例
                mPhotoCropEntry.setScale((float) photoLayer.getScale());
                // 添加裁剪框值
                if (photoLayer.getPhoto().getFrame() != null && photoLayer.getPhoto().getFrame().getProperty() != null)
                {
                    mPhotoCropEntry.setFrameUrl(photoLayer.getPhoto().getFrame().getProperty().getUrl());
                }
                Log.d(TAG, "传递给裁剪界面的mPhotoCropEntry=" + mPhotoCropEntry.toString());
                Intent intent = new Intent(this, DiyPhotoEditorActivity.class);
                intent.putExtra("PhotoCropEntry", mPhotoCropEntry);
                // The edited crop comes back under PHOTO_CROP.
                startActivityForResult(intent, PHOTO_CROP);
            }
        }
    }

    /**
     * 刷新PhotoBitmap
     */
    private void changePhotoBitmap()
    {
        // Redraws the photo bitmap from the updated ImageProperty through the layer, so the crop
        // can be seen before saving.
        TouchImageItem viewEntry = (TouchImageItem) vNode.getViewEntry();
        PhotoLayer photoLayer = (PhotoLayer) vNode.getNode();
        photoLayer.changePhotoBitmap(viewEntry);
    }

    /**
     * 刷新网络字Bitmap
     */
    private void changeImgTestBitmap()
    {
        // Redraws the text bitmap after the font properties change.
        TouchImageItem viewEntry = (TouchImageItem) vNode.getViewEntry();
        ImgText imgText = (ImgText) vNode.getNode();
        imgText.changeImgTextBitmap(viewEntry);
    }

    /**
     * Only RESULT_OK is handled, and then data must be non-null. Each case changes the tree for
     * the current vNode and then calls saveProject to merge, redraw and persist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case SELECT_BACKGROUND:
                // The background URL is applied to the background node in vNode.
                String url = data.getExtras().getString("url");
                changeBackgroundLayer(url);
                saveProject();
                break;
            case PHOTO_CROP:
                // Only rotation, draw mode and the bounds values come back from the editor. The
                // source size and scale sent to it are not written back.
                PhotoCropEntry mPhotoCropEntry = (PhotoCropEntry) data.getExtras().getSerializable("PhotoCropEntry");
                Node node = vNode.getNode();
                if (node instanceof PhotoLayer)
                {
                    PhotoLayer mPhotoLayer = (PhotoLayer) node;
                    // 获取照片,然后把值设置进去
                    ImageProperty property = mPhotoLayer.getPhoto().getImage().getProperty();
                    property.setRotation(mPhotoCropEntry.getRotation());
                    property.setDrawMode(mPhotoCropEntry.getDrawMode());
                    property.setBoundsHw(mPhotoCropEntry.getBoundsHw());
                    property.setBoundsUsed(mPhotoCropEntry.isBoundsUsed());
                    property.setBoundsW(mPhotoCropEntry.getBoundsW());
                    property.setBoundsX(mPhotoCropEntry.getBoundsX());
                    property.setBoundsY(mPhotoCropEntry.getBoundsY());
                    // 刷新图片
                    changePhotoBitmap();
                    saveProject();
                }
                break;
            // 从文字编辑返回
            case EDIT_IMGTEXT:
                // The bold and italic mapping is the same as in addImgText.
                Font font = (Font) data.getSerializableExtra("Font");
                Node imgTextNode = vNode.getNode();
                if (imgTextNode instanceof ImgText)
                {
                    ImgText imgText = (ImgText) imgTextNode;
                    ImgTextProperty imgTextProperty = imgText.getProperty();
                    imgTextProperty.setColor(font.getColor());
                    if (font.getBold() == 0)
                    {
                        // 不加粗
                        imgTextProperty.setBold(false);
                    }
                    else if (font.getBold() == 1)
                    {
                        imgTextProperty.setBold(true);
                    }
                    if (font.getItalic() == 0)
                    {
                        // 不斜体
                        imgTextProperty.setItalic(false);
                    }
                    else if (font.getItalic() == 1)
                    {
                        imgTextProperty.setItalic(true);
                    }
                    imgTextProperty.setSize(font.getFontSize());
                    imgTextProperty.setContent(font.getText());
                    imgTextProperty.setFont(font.getFontFamily());
                    // 不需要重新转换
                    imgText.setConvertData(false);
                    // The params also keep the new font, so the next edit starts from these
                    // values.
                    touchImageItemParams.setFont(font);
                    changeImgTestBitmap();
                    saveProject();
                }
                break;
            // 单个修饰图
            case SELECT_DECORATE:
                String singleUrl = data.getExtras().getString("url");
                // Adds the decoration to the page of the current vNode.
                addDecorateLayer(singleUrl);
                saveProject();
                break;
            // 添加单个框
            case SELECT_FRAME:
                String singleFrameUrl = data.getExtras().getString("url");
                // Applies the frame to the photo layer that was tapped.
                framePhotoLayer(singleFrameUrl);
                saveProject();
                break;
            // 模板页
            case SELECT_TEMPLATE:
                String pageJson = data.getExtras().getString("content");
                // The JSON page replaces the current page, and saveProject then persists it.
                changeTemplateScreens(pageJson);
                saveProject();
                break;

            }

        }

    }

    /**
     * 替换模板页
     */
    private void changeTemplateScreens(String pageJson)
    {
        // Parses the new page and collects what should carry over from the old one: filled photo
        // URLs with their source sizes, the text and calendar layers, the background URL, the id,
        // the caption and the real page count. It then lets the old page's parent replace the old
        // page.
        JSONProjectParser projectParser = new JSONProjectParser();
        Page newPage = projectParser.parsePage(pageJson);
        PageContainer pageContainer = Project.getInstance().getPageContainerByIndex(pagePosition);
        Page oldPage = pageContainer.getOldPages().get(0);

        // 拿到原图片url
        List<ReplaceImageEntry> list = new ArrayList<ReplaceImageEntry>();
        list.clear();

        ImgText imgText = null;
        CalendarLayer calendarLayer = null;

        List<Node> nodeList = oldPage.getContents().getChildNodeList();
        // Walks the old page's children in order. If several text or calendar layers exist, only
        // the last of each is passed on.
        for (Node node : nodeList)
        {
            if (node instanceof PhotoLayer)
            {
                PhotoLayer photoLayer = (PhotoLayer) node;
                String url = photoLayer.getPhoto().getImage().getProperty().getUrl();
                int srcWidth = photoLayer.getPhoto().getImage().getProperty().getSrcWidth();
                int srcHeight = photoLayer.getPhoto().getImage().getProperty().getSrcHeight();

                // Empty slots are skipped, so the list holds only filled photos in order. For
                // example, three slots with two filled give two entries.
                if (!TextUtils.isEmpty(url))
                {
                    ReplaceImageEntry imageEntry = new ReplaceImageEntry();
                    imageEntry.setUrl(url);
                    imageEntry.setSrcWidth(srcWidth);
                    imageEntry.setSrcHeight(srcHeight);
                    list.add(imageEntry);
                }
            }

            if (node instanceof ImgText)
            {
                imgText = (ImgText) node;
            }

            if (node instanceof CalendarLayer)
            {
                calendarLayer = (CalendarLayer) node;
            }
        }

        // 拿到原背景url
        String backgroundImgUrl =
                oldPage.getBackground().getBackgroundLayer().getImage().getProperty().getUrl();
        // The old id, caption and real count are passed so that the new page takes them over.
        String oldPageId = oldPage.getId();
        String pageCaption = oldPage.getProperty().getCaption();
        int pageRealCount = oldPage.getProperty().getPage_real_count();

        // 回滚
        recovery(true);

        // Handled only for OuterPages and InnerPages parents, the same two as in recoveryPage.
        if (oldPage.getParentNode() instanceof OuterPages)
        {
            ((OuterPages) oldPage.getParentNode()).replacePage(oldPage, newPage, backgroundImgUrl, list,
                    oldPageId, imgText, calendarLayer, pageCaption, pageRealCount);
        }
        else if (oldPage.getParentNode() instanceof InnerPages)
        {
            ((InnerPages) oldPage.getParentNode()).replacePage(oldPage, newPage, backgroundImgUrl, list,
                    oldPageId, imgText, calendarLayer, pageCaption, pageRealCount);
        }

        // The container is cleared after replacePage.
        pageContainer.clearPage();

        // The containers are rebuilt so that redraw draws the new layout. onActivityResult then
        // calls saveProject, which runs the merge once more.
        Project.getInstance().resetPage(Workspace.getInstance());
        redraw();
    }

    /**
     * 注册广播
     */
    public void registerChangePhotoBoradcastReceiver()
    {
        // The four receivers are registered in initView and unregistered in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("select_photo");
        registerAppReceiver(mChangePhotoBoradcastReceiver, myIntentFilter);
    }

    /**
     * 注册仅接收本应用广播的接收器
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        // From API 33 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // broadcasts from other apps don't reach it. Older versions use the two-argument register.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 接收广播，替换照片
     */
    private BroadcastReceiver mChangePhotoBoradcastReceiver = new BroadcastReceiver()
    {
        // Applies each path in Bimp.tempSelectBitmap to the current photo layer and saves after
        // each one. saveProject redraws, and redraw re-points vNode through setvNode.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (action.equals("select_photo"))
            {
                if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0)
                {
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++)
                    {
                        String imagePath = Bimp.tempSelectBitmap.get(i).getImagePath();
                        // An empty path ends the whole loop, so later entries are skipped.
                        if (imagePath.isEmpty())
                        {
                            return;
                        }

                        // 替换图片
                        String url =
                                ProjectUtils.getImageUrl(imagePath, projectInfoEntry.getProjectUid());
                        // The path becomes a project URL keyed by projectUid before
                        // changePhotoLayer checks it for duplicates.
                        changePhotoLayer(url);
                        Resource resource = ResourceContainer.getInstance().get(url);
                        // The params get the resource for the new URL, so photoEditor opens the
                        // new image.
                        touchImageItemParams.setResource(resource);
                        saveProject();
                    }
                }
            }
        }
    };

    /**
     * 注册快速填充图片,广播
     */
    public void registerQuickFillPhotoBoradcastReceiver()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("Quick_Fill_Photo");
        registerAppReceiver(mQuickFillPhotoBoradcastReceiver, myIntentFilter);
    }

    /**
     * 快速填充图片
     */
    private BroadcastReceiver mQuickFillPhotoBoradcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Unlike saveProject, this persists first and then rebuilds and redraws, and it
            // doesn't call recovery or recoveryPage.
            if (action.equals("Quick_Fill_Photo"))
            {

                // 保存所有图片信息
                Project.getInstance().saveProject(DiyActivity.this, projectInfoEntry);
                // 重置页表
                Project.getInstance().resetPage(Workspace.getInstance());
                // 重绘
                redraw();
            }
        }
    };

    /**
     * 注册专辑选择图片,广播
     */
    public void registerChangePhotoBoradcastReceiver2()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("import_photo");
        registerAppReceiver(mChangePhotoBoradcastReceiver2, myIntentFilter);
    }

    /**
     * 专辑选择了图片,接收广播，替换照片
     */
    private BroadcastReceiver mChangePhotoBoradcastReceiver2 = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // The "url" extra is used directly, without the path-to-URL conversion that
            // select_photo does.
            if (action.equals("import_photo"))
            {
                // 替换图片
                String url = intent.getStringExtra("url");
                changePhotoLayer(url);
                Resource resource = ResourceContainer.getInstance().get(url);
                touchImageItemParams.setResource(resource);
                saveProject();
            }
        }
    };

    /**
     * 注册网络字的广播
     */
    public void registerAddImgTextReceiver()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("add_imaText");
        registerAppReceiver(mAddImgTextReceiver, myIntentFilter);
    }

    /**
     * 添加网络字
     */
    private BroadcastReceiver mAddImgTextReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // The extra named "url" carries a font id, which addImgText looks up in
            // ResourceContainer.
            if (action.equals("add_imaText"))
            {
                String objkey = intent.getStringExtra("url");
                addImgText(objkey);
                saveProject();
            }
        }
    };

    @Override
    public void onDestroy()
    {
        // All four receivers from initView are unregistered, matching the registrations there.
        super.onDestroy();
        unregisterReceiver(mChangePhotoBoradcastReceiver);
        unregisterReceiver(mChangePhotoBoradcastReceiver2);
        unregisterReceiver(mAddImgTextReceiver);
        unregisterReceiver(mQuickFillPhotoBoradcastReceiver);
    }



    /**
     * 恢复至最初页
     */
    private void recovery(boolean isNeedNewPage)
    {
        // Detaches observers from every page of the current container. Passing true also clears
        // the workspace views so that the next redraw builds new ones; false leaves them, which is
        // used when leaving the activity.
        List<Page> list = Project.getInstance().getPageContainerByIndex(pagePosition).getPages();
        for (int i = 0; i < list.size(); i++)
        {
            Page page = list.get(i);
            page.removeAllObserver();
        }

        if (isNeedNewPage)
        {
            // Clearing the array makes initWokeTable start from no views.
            Workspace.getInstance().setTouchImageViewArr(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The first back press does not save by itself. A dirty page opens the save dialog,
            // and a clean one only has its observers detached. isClickBack is set on every back
            // press and is not cleared here. super.onKeyDown is called unless the save dialog
            // was just opened.
            if (!isClickBack)
            {
                if (isPageChange())
                {
                    recovery(false);
                    showSaveDialog(2);
                    isClickBack = true;
                    return true;
                }
                else
                {
                    recovery(false);
                }
            }
            isClickBack = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重绘
     */
    private void redraw()
    {
        // Draws with a width of getWidth() minus 10 and a height of getWidth(), for example 1070
        // and 1080. The steps run in order: build the views, attach listeners, set the title, then
        // choose vNode from the new items.
        PageContainer pageContainer = Project.getInstance().getPageContainerByIndex(pagePosition);
        DrawWorkTableUtil.initWokeTable(this, mll_1, pageContainer, getWidth() - 10, getWidth());
        DrawWorkTableUtil.showWokeTable(mll_1);
        // Must follow drawing, because it walks the TouchImageView array that initWokeTable just
        // filled.
        setTouchImageItemTouchEven();
        // 设置Title
        setPageTitle(pageContainer);
        setvNode();
    }

    /**
     * 保存作品
     */
    private void saveProject()
    {
        // 保存树结构
        recovery(true);
        // The same sequence as the save button, without its toast and ignoring saveProject's
        // return value. It is called after each tree change.
        recoveryPage();
        Project.getInstance().resetPage(Workspace.getInstance());
        redraw();
        Project.getInstance().saveProject(this, projectInfoEntry);
    }

    /**
     * 判断页是不是变化了
     * 
     * @return
     */
    private boolean isPageChange()
    {
        // With no view entry the page counts as unchanged. Otherwise the page's dirty flag decides
        // whether leaving asks to save.
        TouchImageItem viewEntry = (TouchImageItem) vNode.getViewEntry();
        if (viewEntry == null)
        {
            return false;
        }
        Page vPage = (Page) viewEntry.getmTouchImageView().getvNode().getNode();
        if (vPage.isDirty())
        {
            return true;
        }
        return false;
    }

    /**
     * 显示更多提示对话框
     */
    private void showMoreTipDialog()
    {
        // Held in a local variable rather than a field, because it only needs closing from its own
        // close button.
        final AlertDialog mDialog = new AlertDialog.Builder(DiyActivity.this, R.style.CustomProgressDialog).create();// 创建一个对话框
        mDialog.setCanceledOnTouchOutside(true);// 对话框外面是否可以响应事件，false则不可以响应，true则可以
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_show_more_tip, null);
        int OptionWith = getWidth() * 4 / 5;
        mDialog.getWindow().setLayout(OptionWith, LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);

        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv3);
        TextView tv4 = (TextView) view.findViewById(R.id.tv4);
        TextView tv5 = (TextView) view.findViewById(R.id.tv5);
        TextView tv6 = (TextView) view.findViewById(R.id.tv6);

        // 本地作品
        if (!projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)
                && !Project.getInstance().isCalendarProject())
        {
            // Local projects see the tips tv1 to tv5. Server and calendar projects see a replaced
            // tv1 and tv6 only, which matches the menu and save button being hidden for them.
            tv6.setVisibility(View.GONE);
        }
        else
        {
            tv1.setVisibility(View.VISIBLE);
            tv1.setText("3.点击照片框对照片进行编辑、替换、填充操作。");
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            tv6.setVisibility(View.VISIBLE);

        }

        tv_close.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 展示选择照片对话框--直接替换图片
     */
    private void showSelectPhotoDialog()
    {
        // A full-width bottom sheet: y is set to the screen height to push it to the bottom, and
        // the width matches the parent.
        View contentView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog_evaluate = new Dialog(DiyActivity.this, R.style.transparentFrameWindowStyle);
        dialog_evaluate.setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog_evaluate.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置弹出框宽度：充满全屏
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // 设置重力
        dialog_evaluate.onWindowAttributesChanged(wl);
        // 设置显示位置
        dialog_evaluate.setCanceledOnTouchOutside(true);
        dialog_evaluate.show();
        // 设置监听事件
        final Button bt_gallery = (Button) contentView.findViewById(R.id.bt_gallery);
        final Button bt_select = (Button) contentView.findViewById(R.id.bt_select);
        final Button bt_cancel = (Button) contentView.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
@Override
public void onClick(View v)
{
dialog_evaluate.dismiss();
}
        });
bt_gallery.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v)
{
dialog_evaluate.dismiss();
Intent intent1 = new Intent(DiyActivity.this, AlbumListActivity.class);
// Asks the album for exactly one image with OpenType "Single_Photo" and the project info.
intent1.putExtra("requireImageNum", 1);
intent1.putExtra("OpenType", "Single_Photo");
intent1.putExtra("ProjectInfoEntry", projectInfoEntry);
startActivity(intent1);
}
});
bt_select.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v)
{
dialog_evaluate.dismiss();
// Opens the project's own photo list, identified by projectUid.
Intent intent = new Intent(DiyActivity.this, PhotoSelectActivity.class);
intent.putExtra("projectUid", projectInfoEntry.getProjectUid());
startActivity(intent);
}
});
}

/**
 * When the project has been flagged for refresh, it clears photo layers on the current container's
 * first page whose URL no longer resolves in ResourceContainer, then merges, rebuilds, redraws and
 * saves.
 */
@Override
protected void onResume()
{
super.onResume();
if (Project.getInstance().isNeedRefreshProject())
{
recovery(true);
Page vPage = Project.getInstance().getPageContainerByIndex(pagePosition).getPages().get(0);
Contents contents = vPage.getContents();
List<Node> nodeList = contents.getChildNodeList();
for (Node node : nodeList)
{
if (node instanceof PhotoLayer)
{
PhotoLayer pl = (PhotoLayer) node;
String cid = pl.getPhoto().getImage().getProperty().getUrl();
if (!TextUtils.isEmpty(cid))
{
// A non-empty URL with no resource means the file is gone, so the slot is reset to an empty state.
Resource resource = ResourceContainer.getInstance().get(cid);
if (resource == null)
{
// 清空资源
ImageProperty imageProperty1 = pl.getPhoto().getImage().getProperty();
// Resets every crop and source value to zero with mode "cut_fit", so the slot looks like a photo
// layer that was never filled.
imageProperty1.setUrl(null);
imageProperty1.setBoundsX(0);
imageProperty1.setBoundsY(0);
imageProperty1.setBoundsW(0);
imageProperty1.setBoundsHw(0);
imageProperty1.setRotation(0);
imageProperty1.setSrcWidth(0);
imageProperty1.setSrcHeight(0);
imageProperty1.setBoundsUsed(false);
imageProperty1.setDrawMode("cut_fit");
}
}
}
}
// 保存树结构
recoveryPage();
Project.getInstance().resetPage(Workspace.getInstance());
redraw();
Project.getInstance().saveProject(DiyActivity.this, projectInfoEntry);
// The flag is cleared last, so the next onResume skips this work unless something sets it again.
Project.getInstance().setNeedRefreshProject(false);

}

}
}
