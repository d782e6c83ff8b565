/*
 * Shows a template's preview images in a sliding card pager and then walks the user through
 * starting a project from that template. Results of the two service requests come back as EventBus
 * events on the main thread: flag 139 returns the preview image URLs and flag 119 returns the
 * template's files. The confirm button leads to a project-name dialog, then request 119, then a
 * start-date dialog if the shared Project holds calendar layers, and finally to the album picker
 * or the global preview. The shared ProjectInfoEntry and the Project singleton are updated at each
 * step before the next screen reads them.
 */
package com.zalvitix.yfdiy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.cardslideview.CardHandler;
import com.zalvitix.yfdiy.cardslideview.CardViewPager;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.model.node.CalendarLayer;
import com.zalvitix.yfdiy.model.node.Contents;
import com.zalvitix.yfdiy.model.node.Info;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.ImageLoadHelper;
import com.zalvitix.yfdiy.util.MD5Utils;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.SpinerPopWindow2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the back arrow and the confirm button. The date dialog's
 * two value views use the separate clickListener field instead.
 */
public class StylePreviewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "StylePreviewActivity";

    /**
     * Preview image URLs from request 139. setData reads them once they arrive.
     */
    private List<String> networkImages = new ArrayList<>();
    /**
     * Comes from the launching intent. initProject and the dialogs change its project name, uid,
     * init flag and relate id before passing it on to the next activity.
     */
    private ProjectInfoEntry projectInfoEntry;

    private ImageLoadHelper imageloadhelper;

    private TextView mSure;
    private SharedPreferencesUtil sp;

    /**
     * Drop-down pickers for the start year and start month. They are rebuilt each time
     * confirmStartTimeDialog opens.
     */
    private SpinerPopWindow2<String> mSpinerPopWindow1,mSpinerPopWindow2;
    private TextView mtvValue1,mtvValue2;

    /**
     * Choices shown by the two pickers. They are cleared and refilled each time the date dialog
     * opens, so reopening it does not add duplicates.
     */
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();

    /**
     * The Project singleton. It is set in initData and then read by the date dialog and by
     * initProject.
     */
    private Project project;
    /**
     * Set only when the name dialog opens. The timer task and both name-dialog buttons rely on it
     * already being assigned.
     */
    private InputMethodManager inputManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_preview);
        // The launching intent must carry extras with a serializable ProjectInfoEntry under this
        // key, or this line throws.
        projectInfoEntry = (ProjectInfoEntry) getIntent().getExtras().getSerializable("ProjectInfoEntry");
        // Adds this activity to both static lists in Constants.
        Constants.activities4.add(this);
        Constants.activities.add(this);
        initView();
        // Starts request 139 at once. The preview cards appear only after its success event
        // reaches onNetworkSuccessCallback.
        loadData();

    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        sp = new SharedPreferencesUtil(this);
        mSure = (TextView) findViewById(R.id.tv_sure);
        mSure.setOnClickListener(this);
        imageloadhelper = ImageLoadHelper.Instance(this);
    }

    private void loadData() {
        showProgressDialog("正在获取模板预览...");
        // Flag 139 asks for the preview images. The success and failure handlers use the same
        // number to pick out their reply.
        startZalvitixService(new RequestParam(139, projectInfoEntry));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // One subscriber receives the results of both requests, so the flag decides which branch
        // runs. Events with other flags are ignored here.
        int requestFlag = event.getRequestFlag();
        if (requestFlag == 119) {//下载相关文件
            hideProgressDialog();
            Result result = event.getResult();
            // Code 0 is success and -1003 sends the user to the login screen. Any other code only
            // shows the server message as a toast.
            if (result.getCode() == 0) {
                initData();
            } else if (result.getCode() == -1003) {
                showShortToast(result.getMessage());
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                showShortToast(result.getMessage());
            }

        } else if (requestFlag == 139) {
            Result result = event.getResult();
            hideProgressDialog();
            if (result.getCode() == 0) {
                // The event data is cast unchecked to a list of URL strings.
                networkImages = (List<String>) event.getResult().getData();
                setData();
            } else if (result.getCode() == -1003) {
                showShortToast(result.getMessage());
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                showShortToast(result.getMessage());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        int requestFlag = event.getRequestFlag();
        // A failed preview load only shows a toast. A failed file load instead opens a dialog
        // offering a retry.
        if (requestFlag == 139) {
            hideProgressDialog();
            showShortToast("获取模板预览失败：" + event.getErrorMsg());
        } else if (requestFlag == 119) {
            hideProgressDialog();
            showDownErrorDialog("获取相关xml文件失败：" + event.getErrorMsg());
        }

    }

    private void setData() {
        CardViewPager mViewPager = (CardViewPager) findViewById(R.id.viewpager);
        // Copies the URLs into an array. The pager then receives the fixed-size list that
        // Arrays.asList returns.
        String[] aa = new String[networkImages.size()];
        for (int i = 0; i < networkImages.size(); i++) {
            aa[i] = networkImages.get(i);
        }
        // MyCardHandler builds one card per URL, in list order.
        mViewPager.bind(getSupportFragmentManager(), new MyCardHandler(), Arrays.asList(aa));

    }

    public class MyCardHandler implements CardHandler<String> {

        @Override
        public View onBind(Context context, final String data, int position) {

            View view = View.inflate(context, R.layout.card_viewpager_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            // FIT_CENTER keeps each whole preview image visible inside the card without cropping.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageloadhelper.displayImage2(data, image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return view;
        }


    }

    /**
     * 点击监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_sure:
                // Projects that come from the server skip the login check. Any other source needs
                // both the stored isLogin flag and a non-empty token; otherwise the user is sent
                // to LoginActivity and no dialog opens.
                if (TextUtils.equals(projectInfoEntry.getFrom(), ProjectInfoEntry.FROM_SERVER_PROJECT) || (sp.getBoolean("isLogin", false) && !TextUtils.isEmpty(sp.getString("token", "")))) {
                    confirmProjectNameDialog();
                } else {
                    startActivity(new Intent(StylePreviewActivity.this, LoginActivity.class));
                }
                break;
        }

    }

    /**
     * 获取相关的xml文件
     */
    private void getTemplateStyle() {
        showProgressDialog("获取素材中...");
        // Flag 119 fetches the template's files. On success initData runs; on failure
        // showDownErrorDialog offers a retry that calls this method again.
        startZalvitixService(new RequestParam(119, projectInfoEntry));
    }

    /**
     * 初始化项目
     */
    private void initData() {
        project = Project.getInstance();
        // With no calendar layers the project is set up at once. Otherwise the start-date dialog
        // must run first, and its confirm button then calls initProject.
        if (project.getCalendarLayerList().size() == 0) {
            initProject();
        } else {
            confirmStartTimeDialog();
        }

    }

    private void initProject() {
        /**初始化producer设置各种宽高等信息**/
        Workspace workspace = Workspace.getInstance();
        // The display number must be set before resetPage, which takes its sizes from the
        // workspace.
        workspace.setPageDisplayNum(1);
        project.resetPage(workspace);

        /**初始化整个项目相关的信息**/
        List<PhotoLayer> photolayerList = Project.getInstance().getPhotolayerList();

        //如果是选择模板进来的，需要生对应的projectId作为图片的上传标识，如果是服务器也已经下载过，则projectId不为空
        if (TextUtils.equals(projectInfoEntry.getFrom(), ProjectInfoEntry.FROM_STYLE_LIST) && TextUtils.isEmpty(projectInfoEntry.getProjectUid())) {
            // The uid is the MD5 of the current time in milliseconds turned into a string. It is
            // only generated when the uid is still empty, so a uid already present is kept.
            projectInfoEntry.setProjectUid(MD5Utils.MD5("" + System.currentTimeMillis()));
        }
        if (TextUtils.equals(projectInfoEntry.getFrom(), ProjectInfoEntry.FROM_SERVER_PROJECT)) {//判断是否是选择服务器项目进入的
            Info info = Project.getInstance().getInfo();
            // Marks the entry as initialised and copies the relate id from the loaded project's
            // info.
            projectInfoEntry.setProjectInint(true);
            projectInfoEntry.setRelateId(info.getRelateId());
        }
        // Any photo layer sends the user to the album picker, asking for exactly one image per
        // layer; for example, three layers give requireImageNum 3. With none, or a null list, the
        // user goes straight to the global preview.
        if (photolayerList != null && photolayerList.size() != 0) {
            Intent intent = new Intent(StylePreviewActivity.this, AlbumListActivity.class);
            intent.putExtra("requireImageNum", photolayerList.size());
            intent.putExtra("OpenType","More_Photo");
            intent.putExtra("ProjectInfoEntry", projectInfoEntry);
            startActivity(intent);
        } else {
            Intent intent = new Intent(StylePreviewActivity.this, GlobalPreviewActivity.class);
            intent.putExtra("ProjectInfoEntry", projectInfoEntry);
            startActivity(intent);
        }

    }

    private void showDownErrorDialog(String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // The dialog is shown before its layout and content are set. Calling show first creates
        // the window, so the content set afterwards replaces the default.
        dialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_network_error, null);
        // Width is four fifths of getWidth() and height wraps the content. The same sizing is used
        // by the name dialog.
        dialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);

        TextView mMsg = (TextView) view.findViewById(R.id.tv_message);
        TextView mRetry = (TextView) view.findViewById(R.id.tv_retry);
        TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);

        mMsg.setText(msg);

        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Retry closes the dialog and sends request 119 again with the same entry.
                getTemplateStyle();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void confirmProjectNameDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm_project_name, null);
        dialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        //解决dialog中不能弹出键盘的问题
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText mName = (EditText) view.findViewById(R.id.et_name);
        TextView mSure = (TextView) view.findViewById(R.id.tv_sure);
        TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);


         // The keyboard request runs 200 ms later on the timer's own thread, after the dialog has
         // been shown. inputManager is assigned before the timer starts.
         inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         final Timer m_timer = new Timer();
         m_timer.schedule(new TimerTask(){
             public void run()
             {
                 inputManager.showSoftInput(mName, 0);
                 // The timer runs its task once and is cancelled inside it, which stops its
                 // background thread after the single keyboard request.
                 m_timer.cancel();
             }

         },200);



        mName.setText(projectInfoEntry.getProjectName());
        // Pre-fills the entry's current name and places the cursor after the last character.
        mName.setSelection(mName.getText().length());


        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the dialog is dismissed, while mName's window
                // token is still attached.
                inputManager.hideSoftInputFromWindow(mName.getWindowToken(), 0);
                dialog.dismiss();
                // The name typed here is stored before request 119 sends the entry, so the request
                // carries it.
                projectInfoEntry.setProjectName(mName.getText().toString());
                Log.d(TAG, "获取xml文件传递projectInfoEntry=" + projectInfoEntry.toString());
                getTemplateStyle();

            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputManager.hideSoftInputFromWindow(mName.getWindowToken(), 0);
                dialog.dismiss();
            }
        });


    }

    private void confirmStartTimeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        // Unlike the other dialogs this one can be closed with back. In that case initProject
        // never runs and the user stays on the preview.
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_start_time, null);
        dialog.getWindow().setLayout(getWidth() * 4 / 5, getWidth() * 4 / 5);
        dialog.getWindow().setContentView(view);

        TextView mSure = (TextView) view.findViewById(R.id.tv_sure);
        mtvValue1 = (TextView) view.findViewById(R.id.tv_value1);
        mtvValue2 = (TextView) view.findViewById(R.id.tv_value2);
        // A year calendar only needs a start year, so the month view is hidden. Its default month
        // text still exists and is parsed on confirm.
        if (project.isYearCalendar()){
            mtvValue1.setVisibility(View.VISIBLE);
            mtvValue2.setVisibility(View.GONE);
        }else {
            mtvValue1.setVisibility(View.VISIBLE);
            mtvValue2.setVisibility(View.VISIBLE);
        }


        Calendar cd = Calendar.getInstance();
        int year = cd.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added. For example, October gives 9 + 1 = 10,
        // shown as "10月".
        int month = cd.get(Calendar.MONTH) + 1;

        mtvValue1.setText(String.valueOf(year) + "年");
        mtvValue2.setText(String.valueOf(month) + "月");
        /**
         * 设置最近5年;从今年表起
         */
        yearList.clear();
        monthList.clear();
        // Offers the current year and the four after it; for example, 2024 gives 2024 to 2028.
        for (int i = 0; i < 5; i++) {
            yearList.add(String.valueOf(year + i) + "年");
        }
        for (int i = 0; i < 12; i++) {
            monthList.add(String.valueOf(i + 1) + "月");
        }
        mtvValue1.setOnClickListener(clickListener);
        // Each picker gets its own item listener, which writes the chosen entry back into the
        // matching value view.
        mSpinerPopWindow1 = new SpinerPopWindow2<>(StylePreviewActivity.this, yearList, itemClickListener1);
        mSpinerPopWindow1.setOnDismissListener(dismissListener1);
        mtvValue2.setOnClickListener(clickListener);
        mSpinerPopWindow2 = new SpinerPopWindow2<>(StylePreviewActivity.this, monthList, itemClickListener2);
        mSpinerPopWindow2.setOnDismissListener(dismissListener2);


        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新今年起始年月信息
                dialog.dismiss();
                String year = mtvValue1.getText().toString().trim();
                // The texts always end in a single unit character such as "年" or "月". Cutting the
                // last character turns "2024年" into "2024" so Integer.valueOf can parse it.
                year = year.substring(0, year.length() - 1);

                String month = mtvValue2.getText().toString().trim();
                month = month.substring(0, month.length() - 1);
                int intYear = Integer.valueOf(year);
                int intMonth = Integer.valueOf(month);
                // Stored as year and month joined by an underscore, for example "2024_10".
                project.getInfo().setStart_date(year+"_"+month);

                /**
                 * 更新日历相关页面信息
                 */
                List<CalendarLayer> list = project.getCalendarLayerList();
                // A year calendar gives every calendar layer the same chosen year and month before
                // the project is set up.
                if (project.isYearCalendar()){
                    for (int i = 0; i < list.size(); i++) {
                        CalendarLayer calendarLayer = list.get(i);
                        calendarLayer.setYear(String.valueOf(intYear));
                        calendarLayer.setMonth(String.valueOf(intMonth));
                    }
                    initProject();
                }else {
                    String lastTime =null;
                    // Counts the calendar style references. A value of 1 selects the "正" captions
                    // below; any other value uses "反".
                    int pagerNum = project.getDoc().getAlbum().getStyles().getCalendarStyleRefList().size();//当页数为1时，表示是单独月历本，当为2时，表示是月礼来
                    for(int i=0;i<list.size();i++){
                        CalendarLayer calendarLayer = list.get(i);
                        // Built from the layer's old year and month, read before they are
                        // overwritten. Neighbouring layers are therefore compared by their
                        // template values, not by the new ones.
                        String nowTime = calendarLayer.getYear()+calendarLayer.getMonth();
                        // lastTime starts as null, so the first layer always takes the else
                        // branch.
                        if (TextUtils.equals(nowTime,lastTime)){
                            /**
                             *当前页和上一页时间相同表示是每个月对页，两页需要设置相同的时间
                             */
                            calendarLayer.setYear(String.valueOf(intYear));
                            calendarLayer.setMonth(String.valueOf(intMonth));
                            Contents contents = (Contents) calendarLayer.getParentNode();
                            Page page = (Page) contents.getParentNode();
                            page.getProperty().setCaption(String.valueOf(intYear)+"年"+String.valueOf(intMonth)+"月正");

                        }else {//当时间不相同的时候
                            // Every new month after the first layer moves forward by one. For
                            // example, starting at 2024-11, three distinct layers become 2024-11,
                            // 2024-12 and 2025-1.
                            if (i>0){
                                intMonth = intMonth+1;//第一条不需要加时间
                            }

                            // When the month passes 12 the year goes up by one and the month
                            // resets to 1, so later layers keep counting from January.
                            if (intMonth>=13){//跨年
                                intYear = intYear+1;
                                intMonth = 1;
                            }

                            calendarLayer.setYear(String.valueOf(intYear));
                            calendarLayer.setMonth(String.valueOf(intMonth));
                            Contents contents = (Contents) calendarLayer.getParentNode();
                            Page page = (Page) contents.getParentNode();
                            // Read before any change, so a two-calendar page can build on whatever
                            // caption it already carries.
                            String oldCaption = page.getProperty().getCaption();
                            /**
                             * 如果页数为1，说明是月历本，正常情况下应该是“2018年10月正”或者“2018年10月-2019年1月正”的形式
                             */

                            if (pagerNum==1){//单独级别月历本
                                if (project.hasTwoCalendar()){//双历
                                    if (!TextUtils.isEmpty(oldCaption)){
                                        // Expects the old caption to start with a four-character
                                        // year and end with the two characters "月正". For example,
                                        // "2024年11月正" gives year "2024" and the prefix "2024年11".
                                        String captionYear = oldCaption.substring(0, 4);
                                        String oldCaption0 = oldCaption.substring(0,oldCaption.length()-2);
                                        if (TextUtils.equals(String.valueOf(intYear),captionYear)){//当左边的时间和右边同一年的时候，只显示左边的，后面的可以直接从前面的文字拼接
                                            // Same year on both sides gives "2024年11-12月正". The
                                            // else branch below, for a different year, gives
                                            // "2024年12月-2025年1月正".
                                            page.getProperty().setCaption(oldCaption0+"-"+String.valueOf(intMonth)+"月正");
                                        }else {//否则就显示两个的时间
                                            page.getProperty().setCaption(oldCaption0+"月-"+String.valueOf(intYear)+"年"+String.valueOf(intMonth)+"月正");
                                        }

                                    }else {
                                        page.getProperty().setCaption(String.valueOf(intYear)+"年"+String.valueOf(intMonth)+"月正");
                                    }
                                }else {//单历
                                    page.getProperty().setCaption(String.valueOf(intYear)+"年"+String.valueOf(intMonth)+"月正");
                                }
                            }else {
                                /**
                                 * 否则就是月礼来，加上当前的时间
                                 */
                                page.getProperty().setCaption(String.valueOf(intYear)+"年"+String.valueOf(intMonth)+"月反");
                            }

                        }
                        // Remembers the old value so the next layer can tell whether it shares
                        // this layer's month.
                        lastTime =nowTime;
                    }

                    // Runs only after every layer and caption has been updated, so the next
                    // activity receives the finished dates.
                    initProject();
                }

            }
        });

    }

    /**
     * Each dismiss listener turns its value's arrow back to pointing down, however the popup was
     * closed.
     */
    private PopupWindow.OnDismissListener dismissListener1 =new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage1(R.drawable.icon_down);
        }
    };

    private PopupWindow.OnDismissListener dismissListener2 =new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage2(R.drawable.icon_down);
        }
    };

    /**
     * Closes the popup first, then shows the chosen entry. The confirm handler later parses that
     * text.
     */
    private AdapterView.OnItemClickListener itemClickListener1 =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow1.dismiss();
            mtvValue1.setText(yearList.get(position));
        }
    };

    private AdapterView.OnItemClickListener itemClickListener2 =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow2.dismiss();
            mtvValue2.setText(monthList.get(position));
        }
    };

    private View.OnClickListener clickListener =new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_value1:
                    // Each popup is made as wide as the value view it drops down from, and the
                    // arrow is turned up while it is open.
                    mSpinerPopWindow1.setWidth(mtvValue1.getWidth());
                    mSpinerPopWindow1.showAsDropDown(mtvValue1);
                    setTextImage1(R.drawable.icon_up);
                    break;
                case R.id.tv_value2:
                    mSpinerPopWindow2.setWidth(mtvValue2.getWidth());
                    mSpinerPopWindow2.showAsDropDown(mtvValue2);
                    setTextImage2(R.drawable.icon_up);
                    break;
            }
        }
    };

    /**
     * 设置年份选择框右侧的箭头图标
     *
     */
    private void setTextImage1(int id) {
        Drawable nav_up = getResources().getDrawable(id);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; otherwise the icon would not show at a usable size.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        mtvValue1.setCompoundDrawables(null, null, nav_up, null);
    }

    private void setTextImage2(int id) {
        Drawable nav_up = getResources().getDrawable(id);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        mtvValue2.setCompoundDrawables(null, null, nav_up, null);
    }


}
