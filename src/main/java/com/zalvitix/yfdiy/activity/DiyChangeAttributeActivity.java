/*
 * Lets the user rename a project and change its product attributes, calendar start date and
 * template, then hands the updated ProjectInfoEntry back to the caller with RESULT_OK. onCreate
 * reads the current product number, style id, page count and start date from the Project
 * singleton. It then requests goods detail (flag 128) for projects not from the server or
 * first-buy paths, and requests the style list (flag 129) in every case. Goods detail fills up to
 * six attribute grids; each pick rebuilds a comma-joined id list and requests a price (flag 130),
 * whose reply sets the new product number and page count. On confirm, sure() either writes back
 * directly, patches the product number, or asks first, saves the photo URLs, requests project
 * files (flag 119) and reapplies photos and calendar dates before returning.
 */
package com.zalvitix.yfdiy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.ProductAttributeAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.GetGoodsDetail;
import com.zalvitix.yfdiy.entry.GetProductAttribute;
import com.zalvitix.yfdiy.entry.GoodsDetail;
import com.zalvitix.yfdiy.entry.ProductAttribute;
import com.zalvitix.yfdiy.entry.ProductAttributeFilterModel;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.ReplaceImageEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.StyleList;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.model.node.CalendarLayer;
import com.zalvitix.yfdiy.model.node.Contents;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NoScrollGridView;
import com.zalvitix.yfdiy.view.SpinerPopWindow2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyChangeAttributeActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = "DiyChangeAttribute";

    /**
     * Pre-filled with the current project name; its trimmed text must be non-empty for sure() to
     * proceed.
     */
    private EditText mProjectName;
    private TextView mOldStyle;// 显示旧的模板信息
    private TextView mNewStyle;// 显示新的模板信息
    /**
     * Row holding the year and month selectors; hidden when the project has no calendar layers.
     */
    private LinearLayout mStartTime;
    private TextView mtvValue1;// 年份
    private TextView mtvValue2;// 月份
    private TextView mSure;
    private TextView mPresent_price;//现价
    private TextView mOriginal_price;//原价

    //六个属性布局
    private LinearLayout mll_1, mll_2, mll_3, mll_4, mll_5, mll_6;
    private TextView mName1, mName2, mName3, mName4, mName5, mName6;
    private NoScrollGridView gridView1, gridView2, gridView3, gridView4, gridView5, gridView6;
    private LinearLayout mll;

    /**
     * One adapter per attribute group, created in setAttributeData and notified after every pick
     * so the grid redraws the new selection.
     */
    private ProductAttributeAdapter mAdapter1, mAdapter2, mAdapter3, mAdapter4, mAdapter5, mAdapter6;

    private GoodsDetail goodsDetail = new GoodsDetail();
    private ProductAttribute listData = new ProductAttribute();

    /**
     * Selectable values of each attribute group, in server order; index i here is the grid
     * position i used by the click listeners.
     */
    private List<ProductAttributeFilterModel> mList1 = new ArrayList<>();
    private List<ProductAttributeFilterModel> mList2 = new ArrayList<>();
    private List<ProductAttributeFilterModel> mList3 = new ArrayList<>();
    private List<ProductAttributeFilterModel> mList4 = new ArrayList<>();
    private List<ProductAttributeFilterModel> mList5 = new ArrayList<>();
    private List<ProductAttributeFilterModel> mList6 = new ArrayList<>();

    /**
     * Index of the currently selected value in the matching mList; a click on this same index is
     * ignored.
     */
    private int mCurrentType1 = 0;
    private int mCurrentType2 = 0;
    private int mCurrentType3 = 0;
    private int mCurrentType4 = 0;
    private int mCurrentType5 = 0;
    private int mCurrentType6 = 0;

    /**
     * Number of spec groups shown, 0 to 6. It decides how many value ids go into
     * spec_value_id_list.
     */
    private int typeNum = 1;//当前属性名字的数量

    /**
     * Part of the product number before the first '-', e.g. "A100" for "A100-7"; sent with every
     * price and style-list request.
     */
    private String goods_sn;//当前商品的主编号
    /**
     * Starts as the project's relate id and is replaced by products_sn from each successful price
     * reply; sure() refuses to continue while it is empty.
     */
    private String newProductNo;//当前商品的从编号
    /**
     * True only after the latest price request succeeded; gates the template row and confirm
     * button for projects loaded locally.
     */
    private boolean isSuccess = false;

    private SpinerPopWindow2<String> mSpinerPopWindow1;
    private SpinerPopWindow2<String> mSpinerPopWindow2;

    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();

    /**
     * Page count the new product implies, set in setData2 from the first group's value name;
     * sure() compares it with oldPageCount to decide whether layout must be rebuilt.
     */
    private int newPageCount;
    private int oldPageCount;

    /**
     * Display name of the selected value per group; only value_name1 is read later, as the page
     * count.
     */
    private String value_name1;
    private String value_name2;
    private String value_name3;
    private String value_name4;
    private String value_name5;
    private String value_name6;

    /**
     * Id of the selected value per group; joined in group order to form spec_value_id_list.
     */
    private String value_id1;
    private String value_id2;
    private String value_id3;
    private String value_id4;
    private String value_id5;
    private String value_id6;

    /**
     * Attribute group names as received from goods detail.
     */
    private String value_type1;
    private String value_type2;
    private String value_type3;
    private String value_type4;
    private String value_type5;
    private String value_type6;

    /**
     * Start date in "year_month" form, split on '_' by initStartTime.
     */
    private String startDate;//作品的开始日期
    /**
     * Count of calendar layers; recomputed in backGlobalPreviewActivity because a new template can
     * change it.
     */
    private int totalCalendarLayer = 0;//虚拟翻页个数

    //替换照片实体list
    private List<ReplaceImageEntry> mReplaceImageEntry = new ArrayList<>();
    private SharedPreferencesUtil sp;


    /**
     * Selected value ids joined by commas in group order, e.g. "11,25" for two groups; null until
     * a default or a pick sets it.
     */
    private String spec_value_id_list;


    /**
     * The entry passed in by the caller; it is edited in place and returned in the result intent.
     */
    private ProjectInfoEntry projectInfoEntry;
    private StyleList styleList = new StyleList();
    /**
     * True once the style list (flag 129) loaded; gates the template row and confirm button for
     * server and first-buy projects, which skip the price request.
     */
    private boolean isStyleSuccess = false;
    /**
     * Origin of the entry as received; saveData may overwrite the entry's from, and
     * backGlobalPreviewActivity restores this value.
     */
    private String from;//来自哪里

    /**
     * Template id chosen so far; starts as the project's style id and is replaced by the result of
     * DiyChangeStyleListActivity.
     */
    private int newStyleId;//当前选中的模板id
    /**
     * Goods picture returned with a chosen template; stays null if no template was picked.
     */
    private String newGoodsPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reading the extras assumes the launching intent carries a serializable
        // "ProjectInfoEntry"; getExtras() or the value being absent makes this throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_change_attribute);

        projectInfoEntry = (ProjectInfoEntry) getIntent().getExtras().getSerializable("ProjectInfoEntry");
        Log.d(TAG,"接收到的projectInfoEntry="+projectInfoEntry.toString());


        // Current template and product come from the live Project singleton, not from the entry,
        // so edits already made to the project are the baseline.
        newStyleId = Project.getInstance().getInfo().getStyleId();

        newProductNo = Project.getInstance().getInfo().getRelateId();
        // split("-")[0] returns the whole string when there is no '-', so goods_sn equals the
        // product number in that case.
        goods_sn = newProductNo.split("-")[0];

        from = projectInfoEntry.getFrom();
        // Kept as the baseline page count; sure() treats any difference from newPageCount as a
        // layout change.
        oldPageCount = Project.getInstance().getInfo().getPageCount();


        startDate = Project.getInstance().getInfo().getStart_date();

        // initView needs startDate and projectInfoEntry set first, because it fills the name field
        // and may build the date selectors.
        initView();

        // Server and first-buy projects never request goods detail, so no attribute grids or price
        // appear for them and confirm relies on isStyleSuccess instead of isSuccess.
        if (!projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)
                &&
                !projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
            loadData();
        }

        // Always requested so the old template's description can be shown and the template picker
        // can open.
        getStyleList();
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);

        // Must be created here because loadData and getPrice read login state and token from it.
        sp = new SharedPreferencesUtil(this);

        mProjectName = (EditText) findViewById(R.id.et_change_name);
        mProjectName.setText(projectInfoEntry.getProjectName());
        // Places the cursor after the last character of the pre-filled name.
        mProjectName.setSelection(mProjectName.getText().length());


        mOldStyle = (TextView) findViewById(R.id.tv_old_style);
        mNewStyle = (TextView) findViewById(R.id.tv_new_style);

        // Default label until a different template comes back in onActivityResult.
        mNewStyle.setText("模板未改变，点击可切换");
        findViewById(R.id.ll_chaneg_style).setOnClickListener(this);


        mStartTime = (LinearLayout) findViewById(R.id.ll_start_time);

        mtvValue1 = (TextView) findViewById(R.id.tv_value1);//年份
        mtvValue2 = (TextView) findViewById(R.id.tv_value2);//月份

        //如果一个虚拟翻页都没有，则隐藏时间控件
        totalCalendarLayer = Project.getInstance().getCalendarLayerList().size();
        // Calendar layers decide whether the date row exists; initStartTime also needs startDate
        // in "year_month" form, so it only runs when there is at least one layer.
        if (totalCalendarLayer == 0) {
            mStartTime.setVisibility(View.GONE);
        } else {
            mStartTime.setVisibility(View.VISIBLE);
            initStartTime();
        }

        mSure = (TextView) findViewById(R.id.tv_sure);
        mSure.setOnClickListener(this);

        mPresent_price = (TextView) findViewById(R.id.tv_present_price);
        mOriginal_price = (TextView) findViewById(R.id.tv_original_price);

        mll_1 = (LinearLayout) findViewById(R.id.ll_1);
        mName1 = (TextView) findViewById(R.id.tv_name1);
        gridView1 = (NoScrollGridView) findViewById(R.id.gridview1);

        mll_2 = (LinearLayout) findViewById(R.id.ll_2);
        mName2 = (TextView) findViewById(R.id.tv_name2);
        gridView2 = (NoScrollGridView) findViewById(R.id.gridview2);

        mll_3 = (LinearLayout) findViewById(R.id.ll_3);
        mName3 = (TextView) findViewById(R.id.tv_name3);
        gridView3 = (NoScrollGridView) findViewById(R.id.gridview3);

        mll_4 = (LinearLayout) findViewById(R.id.ll_4);
        mName4 = (TextView) findViewById(R.id.tv_name4);
        gridView4 = (NoScrollGridView) findViewById(R.id.gridview4);

        mll_5 = (LinearLayout) findViewById(R.id.ll_5);
        mName5 = (TextView) findViewById(R.id.tv_name5);
        gridView5 = (NoScrollGridView) findViewById(R.id.gridview5);

        mll_6 = (LinearLayout) findViewById(R.id.ll_6);
        mName6 = (TextView) findViewById(R.id.tv_name6);
        gridView6 = (NoScrollGridView) findViewById(R.id.gridview6);

        mll = (LinearLayout) findViewById(R.id.ll);//总布局需要做隐藏处理


    }


    /**
     * Sends flag 128 with the entry's relate id; the progress dialog shown here stays up through
     * setAttributeData and is closed by the price reply.
     */
    private void loadData() {
        showProgressDialog("正在获取商品属性...");
        GetGoodsDetail workData = new GetGoodsDetail();
        // The token is sent only when the user is logged in and a non-empty token is stored;
        // otherwise an empty token goes with the same product number.
        if (sp.getBoolean("isLogin", false) && !TextUtils.isEmpty(sp.getString("token", ""))) {
            workData.setProduct_sn(projectInfoEntry.getRelateId());
            workData.setToken(sp.getString("token"));
        } else {
            workData.setProduct_sn(projectInfoEntry.getRelateId());
            workData.setToken("");
        }
        Log.d(TAG, "获取商品详情接口传递参数=" + workData.toString());
        startZalvitixService(new RequestParam(128, workData));
    }


    /**
     * Runs on the main thread, so views can be updated directly; each case handles one request
     * flag, and code -1003 in any case shows the message and opens LoginActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        Result result;
        switch (event.getRequestFlag()) {
            case 128://获取商品详情

                result = event.getResult();
                if (result.getCode() == 0) {
                    // A code of 0 means the data object is a GoodsDetail; setAttributeData then
                    // chains straight into the first price request.
                    goodsDetail = (GoodsDetail) result.getData();
                    Log.d(TAG, "获取商品详情接口返回" + goodsDetail.toString());
                    setAttributeData();
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }

                break;

            case 130://获取商品价格
                result = event.getResult();
                // The price reply closes the dialog opened by loadData or by a grid pick.
                hideProgressDialog();
                if (result.getCode() == 0) {
                    isSuccess = true;
                    listData = (ProductAttribute) result.getData();
                    Log.d(TAG, "获取商品价格接口返回" + listData.toString());
                    // setData2 also updates newProductNo and newPageCount, so confirm depends on
                    // this reply.
                    setData2();
                } else if (result.getCode() == -1003) {
                    isSuccess = false;
                    // On any failure the price shows as zero and isSuccess is false, blocking the
                    // template row and confirm for local projects.
                    mPresent_price.setText("¥0.00");
                    mOriginal_price.setText("");
                    showShortToast(result.getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    isSuccess = false;
                    showShortToast(result.getMessage());
                    mPresent_price.setText("¥0.00");
                    mOriginal_price.setText("");
                }
                break;

            case 129://获取模板列表
                result = event.getResult();
                hideProgressDialog();
                if (result.getCode() == 0) {
                    isStyleSuccess = true;
                    styleList = (StyleList) result.getData();
                    Log.d(TAG, "获取模板接口返回" + listData.toString());
                    // The old template label uses the entry's style id, which may differ from
                    // newStyleId once a new template is picked.
                    String styleName=getStyleStr(projectInfoEntry.getStyleId());
                    if(TextUtils.isEmpty(styleName)){
                        showShortToast("获取不到模板描述！");
                    }else {
                        mOldStyle.setText(styleName);
                    }

                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }

                break;


            case 119://获取相关xml文件
                hideProgressDialog();
                Result mResult = event.getResult();
                if (mResult.getCode() == 0) {
                    // Flag 119 is sent only after the user confirms a layout change, so success
                    // continues straight into reapplying photos and returning.
                    initProjectData();
                } else if (mResult.getCode() == -1003)//无效令牌提示
                {
                    showShortToast(mResult.getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showShortToast(mResult.getMessage());
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        // A failed style-list request (flag 129) leaves isStyleSuccess false.
        switch (event.getRequestFlag()) {
            // Each failure closes the progress dialog; only flag 119 offers a retry dialog, the
            // others only show a toast.
            case 128:
                hideProgressDialog();
                showShortToast("获取商品详情失败：" + event.getErrorMsg());
                break;
            case 129:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
            case 130:
                isSuccess = false;
                hideProgressDialog();
                showShortToast("获取商品价格失败：" + event.getErrorMsg());
                mPresent_price.setText("¥0.00");
                mOriginal_price.setText("");
                break;
            case 119:
                hideProgressDialog();
                showDownErrorDialog("获取相关xml文件失败：" + event.getErrorMsg());
                break;
        }
    }


    /**
     * Non-cancelable error dialog for a failed project-file request; the user must either retry,
     * which re-sends flag 119, or close it and stay on this screen.
     */
    private void showDownErrorDialog(String message) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        // Cancelable false blocks the back key, so the dialog only closes through its two buttons.
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // show() comes before setContentView and setLayout, which replace the window content and
        // size after the dialog exists.
        dialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_network_error, null);
        // Width is four fifths of getWidth(), height wraps the content.
        dialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);


        TextView tvContent = (TextView) view.findViewById(R.id.tv_message);
        TextView tvAdd = (TextView) view.findViewById(R.id.tv_retry);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_cancel);

        tvContent.setText(message);

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Retry reuses the entry already modified by saveData, so it re-sends the same
                // request.
                getTemplateStyle();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }


    /**
     * Sends the possibly modified entry as the flag 119 request; its success leads to
     * initProjectData.
     */
    private void getTemplateStyle() {
        showProgressDialog("获取素材中...");
        startZalvitixService(new RequestParam(119, projectInfoEntry));
    }


    /**
     * Turns the goods detail into attribute grids: shows one row per spec group, loads each
     * group's values, picks the preselected one, wires a click listener per grid, and finally
     * calls getPrice(false), which reuses the open dialog.
     */
    private void setAttributeData() {

        // Spec groups above six match no branch below, leaving typeNum at its prior value and
        // showing whatever row visibility the layout already has.
        int curTypeNum = goodsDetail.getSpec_list().size();
        if (curTypeNum == 0) {
            typeNum = 0;
            // With no groups typeNum becomes 0, no grid is built and spec_value_id_list stays null
            // for the price request.
            mll.setVisibility(View.GONE);
        } else {
            mll.setVisibility(View.VISIBLE);
        }

        //显示属性种数的布局
        if (curTypeNum == 1) {
            // Rows beyond the group count are hidden so stale rows never show.
            typeNum = 1;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.GONE);
            mll_3.setVisibility(View.GONE);
            mll_4.setVisibility(View.GONE);
            mll_5.setVisibility(View.GONE);
            mll_6.setVisibility(View.GONE);
        } else if (curTypeNum == 2) {
            typeNum = 2;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.VISIBLE);
            mll_3.setVisibility(View.GONE);
            mll_4.setVisibility(View.GONE);
            mll_5.setVisibility(View.GONE);
            mll_6.setVisibility(View.GONE);

        } else if (curTypeNum == 3) {
            typeNum = 3;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.VISIBLE);
            mll_3.setVisibility(View.VISIBLE);
            mll_4.setVisibility(View.GONE);
            mll_5.setVisibility(View.GONE);
            mll_6.setVisibility(View.GONE);

        } else if (curTypeNum == 4) {
            typeNum = 4;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.VISIBLE);
            mll_3.setVisibility(View.VISIBLE);
            mll_4.setVisibility(View.VISIBLE);
            mll_5.setVisibility(View.GONE);
            mll_6.setVisibility(View.GONE);

        } else if (curTypeNum == 5) {
            typeNum = 5;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.VISIBLE);
            mll_3.setVisibility(View.VISIBLE);
            mll_4.setVisibility(View.VISIBLE);
            mll_5.setVisibility(View.VISIBLE);
            mll_6.setVisibility(View.GONE);

        } else if (curTypeNum == 6) {
            typeNum = 6;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.VISIBLE);
            mll_3.setVisibility(View.VISIBLE);
            mll_4.setVisibility(View.VISIBLE);
            mll_5.setVisibility(View.VISIBLE);
            mll_6.setVisibility(View.VISIBLE);

        }

        //显示属性名称和属性列表
        if (typeNum >= 1) {
            // Every group block below repeats this pattern for its own index; block n runs only
            // when typeNum is at least n, so get(n-1) is within the list.
            mName1.setText(goodsDetail.getSpec_list().get(0).getSpec_name() + ":");
            value_type1 = goodsDetail.getSpec_list().get(0).getSpec_name();

            for (int i = 0; i < goodsDetail.getSpec_list().get(0).getSpec_value().size(); i++) {

                // The server marks a preselected value with selected == 1.
                boolean isSelected=goodsDetail.getSpec_list().get(0).getSpec_value().get(i).getSelected() == 1;

                ProductAttributeFilterModel filterModel = new ProductAttributeFilterModel(
                        isSelected,
                        goodsDetail.getSpec_list().get(0).getSpec_value().get(i).getSpec_value_id(),
                        goodsDetail.getSpec_list().get(0).getSpec_value().get(i).getSpec_value_name());

                mList1.add(filterModel);
            }

            //获取默认数据
            if (mList1.size() > 0) {
                // If several values are marked the last one wins; if none is, mCurrentType1 stays
                // 0 and value_id1 stays null.
                for (int i = 0; i < mList1.size(); i++) {
                    if (mList1.get(i).isSelected()) {
                        mCurrentType1 = i;
                        value_name1 = mList1.get(i).getSpec_value_name();
                        value_id1 = mList1.get(i).getSpec_value_id();
                        // Each group's default step overwrites spec_value_id_list with the ids up
                        // to that group, so after the last group it holds all typeNum ids; a group
                        // with no preselected value leaves the shorter list from the group before.
                        spec_value_id_list = value_id1;
                    }
                }
            }

            mAdapter1 = new ProductAttributeAdapter(this, mList1);
            gridView1.setAdapter(mAdapter1);
            // A pick clears the old selection, marks the new one, then rebuilds the whole id list
            // from all groups so the other groups' choices are kept.
            gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mCurrentType1 != position) {
                        if (mCurrentType1 != -1) {
                            // The previous item must be cleared first, since the adapter draws
                            // from each model's selected flag.
                            mList1.get(mCurrentType1).setSelected(false);
                        }
                        mList1.get(position).setSelected(true);
                        mAdapter1.notifyDataSetChanged();
                        mCurrentType1 = position;
                        value_name1 = mList1.get(mCurrentType1).getSpec_value_name();
                        value_id1 = mList1.get(mCurrentType1).getSpec_value_id();

                        // The branch on typeNum keeps the list length equal to the shown group
                        // count; e.g. with 3 groups and ids 11, 25, 40 it becomes "11,25,40".
                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                        } else
                        if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                        }
                        // true opens a new progress dialog, because the one from loadData was
                        // closed by the first price reply.
                        getPrice(true);
                    }
                }
            });
        }

        // Same steps as the first group, applied to the second group and mList2.
        if (typeNum >= 2) {
            mName2.setText(goodsDetail.getSpec_list().get(1).getSpec_name() + ":");
            value_type2 = goodsDetail.getSpec_list().get(1).getSpec_name();


            for (int i = 0; i < goodsDetail.getSpec_list().get(1).getSpec_value().size(); i++) {

                boolean isSelected=goodsDetail.getSpec_list().get(1).getSpec_value().get(i).getSelected() == 1;

                ProductAttributeFilterModel filterModel = new ProductAttributeFilterModel(
                        isSelected,
                        goodsDetail.getSpec_list().get(1).getSpec_value().get(i).getSpec_value_id(),
                        goodsDetail.getSpec_list().get(1).getSpec_value().get(i).getSpec_value_name());

                mList2.add(filterModel);
            }


            //获取默认数据
            if (mList2.size() > 0) {
                for (int i = 0; i < mList2.size(); i++) {
                    if (mList2.get(i).isSelected()) {
                        mCurrentType2 = i;
                        value_name2 = mList2.get(i).getSpec_value_name();
                        value_id2 = mList2.get(i).getSpec_value_id();

                        // Joins with value_id1, so a first group without a default puts "null" in
                        // front of this id.
                        spec_value_id_list = value_id1 + "," + value_id2;
                    }
                }
            }

            mAdapter2 = new ProductAttributeAdapter(this, mList2);
            gridView2.setAdapter(mAdapter2);
            gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mCurrentType2 != position) {
                        if (mCurrentType2 != -1) {
                            mList2.get(mCurrentType2).setSelected(false);
                        }
                        mList2.get(position).setSelected(true);
                        mAdapter2.notifyDataSetChanged();
                        mCurrentType2 = position;
                        value_name2 = mList2.get(mCurrentType2).getSpec_value_name();
                        value_id2 = mList2.get(mCurrentType2).getSpec_value_id();

                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                        } else
                        if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                        }
                        getPrice(true);
                    }
                }
            });
        }


        // Same steps as the first group, applied to the third group and mList3.
        if (typeNum >= 3) {
            mName3.setText(goodsDetail.getSpec_list().get(2).getSpec_name() + ":");
            value_type3 = goodsDetail.getSpec_list().get(2).getSpec_name();

            for (int i = 0; i < goodsDetail.getSpec_list().get(2).getSpec_value().size(); i++) {

                boolean isSelected=goodsDetail.getSpec_list().get(2).getSpec_value().get(i).getSelected() == 1;

                ProductAttributeFilterModel filterModel = new ProductAttributeFilterModel(
                        isSelected,
                        goodsDetail.getSpec_list().get(2).getSpec_value().get(i).getSpec_value_id(),
                        goodsDetail.getSpec_list().get(2).getSpec_value().get(i).getSpec_value_name());

                mList3.add(filterModel);
            }


            //设置默认数据
            if (mList3.size() > 0) {
                for (int i = 0; i < mList3.size(); i++) {
                    if (mList3.get(i).isSelected()) {
                        mCurrentType3 = i;
                        value_name3 = mList3.get(i).getSpec_value_name();
                        value_id3 = mList3.get(i).getSpec_value_id();

                        spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                    }
                }
            }
            mAdapter3 = new ProductAttributeAdapter(this, mList3);
            gridView3.setAdapter(mAdapter3);
            gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mCurrentType3 != position) {
                        if (mCurrentType3 != -1) {
                            mList3.get(mCurrentType3).setSelected(false);
                        }
                        mList3.get(position).setSelected(true);
                        mAdapter3.notifyDataSetChanged();
                        mCurrentType3 = position;
                        value_name3 = mList3.get(mCurrentType3).getSpec_value_name();
                        value_id3 = mList3.get(mCurrentType3).getSpec_value_id();

                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                        } else
                        if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                        }

                        getPrice(true);
                    }
                }
            });
        }


        // Same steps as the first group, applied to the fourth group and mList4.
        if (typeNum >= 4) {
            mName4.setText(goodsDetail.getSpec_list().get(3).getSpec_name() + ":");
            value_type4 = goodsDetail.getSpec_list().get(3).getSpec_name();

            for (int i = 0; i < goodsDetail.getSpec_list().get(3).getSpec_value().size(); i++) {

                boolean isSelected=goodsDetail.getSpec_list().get(3).getSpec_value().get(i).getSelected() == 1;

                ProductAttributeFilterModel filterModel = new ProductAttributeFilterModel(
                        isSelected,
                        goodsDetail.getSpec_list().get(3).getSpec_value().get(i).getSpec_value_id(),
                        goodsDetail.getSpec_list().get(3).getSpec_value().get(i).getSpec_value_name());

                mList4.add(filterModel);
            }

            //获取默认数据
            if (mList4.size() > 0) {
                for (int i = 0; i < mList4.size(); i++) {
                    if (mList4.get(i).isSelected()) {
                        mCurrentType4 = i;
                        value_name4 = mList4.get(i).getSpec_value_name();
                        value_id4 = mList4.get(i).getSpec_value_id();

                        spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                    }
                }
            }

            mAdapter4 = new ProductAttributeAdapter(this, mList4);
            gridView4.setAdapter(mAdapter4);
            gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mCurrentType4 != position) {
                        if (mCurrentType4 != -1) {
                            mList4.get(mCurrentType4).setSelected(false);
                        }
                        mList4.get(position).setSelected(true);
                        mAdapter4.notifyDataSetChanged();
                        mCurrentType4 = position;
                        value_name4 = mList4.get(mCurrentType4).getSpec_value_name();
                        value_id4 = mList4.get(mCurrentType4).getSpec_value_id();

                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                        } else
                        if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                        }

                        getPrice(true);
                    }
                }
            });
        }


        // Same steps as the first group, applied to the fifth group and mList5.
        if (typeNum >= 5) {
            mName5.setText(goodsDetail.getSpec_list().get(4).getSpec_name() + ":");
            value_type5 = goodsDetail.getSpec_list().get(4).getSpec_name();

            for (int i = 0; i < goodsDetail.getSpec_list().get(4).getSpec_value().size(); i++) {

                boolean isSelected=goodsDetail.getSpec_list().get(4).getSpec_value().get(i).getSelected() == 1;

                ProductAttributeFilterModel filterModel = new ProductAttributeFilterModel(
                        isSelected,
                        goodsDetail.getSpec_list().get(4).getSpec_value().get(i).getSpec_value_id(),
                        goodsDetail.getSpec_list().get(4).getSpec_value().get(i).getSpec_value_name());

                mList5.add(filterModel);
            }

            //获取默认数据
            if (mList5.size() > 0) {
                for (int i = 0; i < mList5.size(); i++) {
                    if (mList5.get(i).isSelected()) {
                        mCurrentType5 = i;
                        value_name5 = mList5.get(i).getSpec_value_name();
                        value_id5 = mList5.get(i).getSpec_value_id();
                        spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                    }
                }
            }

            mAdapter5 = new ProductAttributeAdapter(this, mList5);
            gridView5.setAdapter(mAdapter5);
            gridView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mCurrentType5 != position) {
                        if (mCurrentType5 != -1) {
                            mList5.get(mCurrentType5).setSelected(false);
                        }
                        mList5.get(position).setSelected(true);
                        mAdapter5.notifyDataSetChanged();
                        mCurrentType5 = position;
                        value_name5 = mList5.get(mCurrentType5).getSpec_value_name();
                        value_id5 = mList5.get(mCurrentType5).getSpec_value_id();

                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                        } else
                        if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                        }

                        getPrice(true);
                    }
                }
            });
        }


        // Same steps as the first group, applied to the sixth group and mList6.
        if (typeNum >= 6) {
            mName6.setText(goodsDetail.getSpec_list().get(5).getSpec_name() + ":");
            value_type6 = goodsDetail.getSpec_list().get(5).getSpec_name();

            for (int i = 0; i < goodsDetail.getSpec_list().get(5).getSpec_value().size(); i++) {

                boolean isSelected=goodsDetail.getSpec_list().get(5).getSpec_value().get(i).getSelected() == 1;

                ProductAttributeFilterModel filterModel = new ProductAttributeFilterModel(
                        isSelected,
                        goodsDetail.getSpec_list().get(5).getSpec_value().get(i).getSpec_value_id(),
                        goodsDetail.getSpec_list().get(5).getSpec_value().get(i).getSpec_value_name());

                mList6.add(filterModel);
            }

            //获取默认数据
            if (mList6.size() > 0) {
                for (int i = 0; i < mList6.size(); i++) {
                    if (mList6.get(i).isSelected()) {
                        mCurrentType6 = i;
                        value_name6 = mList6.get(i).getSpec_value_name();
                        value_id6 = mList6.get(i).getSpec_value_id();
                        spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                    }
                }
            }

            mAdapter6 = new ProductAttributeAdapter(this, mList6);
            gridView6.setAdapter(mAdapter6);
            gridView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mCurrentType6 != position) {
                        if (mCurrentType6 != -1) {
                            mList6.get(mCurrentType6).setSelected(false);
                        }
                        mList6.get(position).setSelected(true);
                        mAdapter6.notifyDataSetChanged();
                        mCurrentType6 = position;
                        value_name6 = mList6.get(mCurrentType6).getSpec_value_name();
                        value_id6 = mList6.get(mCurrentType6).getSpec_value_id();

                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                        } else
                        if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                        }

                        getPrice(true);
                    }
                }
            });
        }

        //最后调用获取价格接口


        getPrice(false);
    }


    /**
     * Requests the price for goods_sn and the current spec_value_id_list as flag 130; isNeedDia
     * true shows a fresh dialog, false only changes the text of the dialog already showing.
     */
    private void getPrice(boolean isNeedDia) {
        if (isNeedDia)
            showProgressDialog("正在同步价格...");
        else
            changeProgressDialogText("正在同步价格...");

        GetProductAttribute workData = new GetProductAttribute();
        // Both branches send the same goods number and id list; only the token differs, empty when
        // not logged in.
        if (sp.getBoolean("isLogin", false) && !TextUtils.isEmpty(sp.getString("token", ""))) {
            workData.setGoods_sn(goods_sn);
            workData.setSpec_value_id_list(spec_value_id_list);
            workData.setToken(sp.getString("token"));
        } else {
            workData.setGoods_sn(goods_sn);
            workData.setSpec_value_id_list(spec_value_id_list);
            workData.setToken("");
        }
        Log.d(TAG, "获取商品价格接口传递参数=" + workData.toString());
        startZalvitixService(new RequestParam(130, workData));
    }


    /*
      设置价格
     */
    private void setData2() {


        // Shows the price in yuan with two decimals and reads the product number the selected
        // values map to.
        float mPrice = listData.getShop_price();
        float mDiscountPrice = listData.getDiscount_price();

        // Pattern "######0.00" always keeps two decimals and at least one integer digit: 12.5
        // becomes "12.50", 0.5 becomes "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");


        String market_price = decimalFormat.format(mPrice);

        // A zero discount or one equal to the shop price means no discount: only the present price
        // shows and the original-price text is cleared.
        if (mDiscountPrice == 0 || mDiscountPrice == 0.00 || mDiscountPrice == 0f || mPrice==mDiscountPrice) {
            mOriginal_price.setText("");

            mPresent_price.setText("¥" + market_price);

        } else {
            mOriginal_price.setText("¥" + market_price);
            // Strike-through marks the original price only when a real discount is shown; the text
            // is blanked in the no-discount case, so the flag has no visible effect there.
            mOriginal_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            String present_price = decimalFormat.format(mDiscountPrice);
            mPresent_price.setText("¥" + present_price);
        }


        // The product number from the reply is what sure() compares with the entry's relate id.
        newProductNo = listData.getProducts_sn();
        // The first spec group's selected value name is parsed as the new page count, so it must
        // be an integer string such as "20". A non-numeric name throws NumberFormatException.
        // Without spec groups the old page count is kept.
        newPageCount = typeNum >= 1 ? Integer.valueOf(value_name1) : oldPageCount;

    }

    /**
     * Template row and confirm use the same gate: server and first-buy projects need the style
     * list loaded, other projects need a successful price reply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.ll_chaneg_style://切换模板

                // The comparison calls equals on getFrom(), so the entry's from must not be null.
                if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)
                        ||
                        projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
                    if (isStyleSuccess) {
                        Intent intent = new Intent(DiyChangeAttributeActivity.this, DiyChangeStyleListActivity.class);
                        intent.putExtra("open_type","diy_attribute");
                        intent.putExtra("goods_sn",goods_sn);
                        intent.putExtra("product_no",newProductNo);
                        intent.putExtra("ProjectInfoEntry",projectInfoEntry);
                        intent.putExtra("style_id",newStyleId);

                        // Request code 1 is the one onActivityResult accepts; style_id passes the
                        // current choice so the picker can start from it.
                        startActivityForResult(intent, 1);
                    } else {
                        showShortToast("获取模板失败，请返回再重新进来！");
                    }

                } else {
                    if (isSuccess) {
                        Intent intent = new Intent(DiyChangeAttributeActivity.this, DiyChangeStyleListActivity.class);
                        intent.putExtra("open_type","diy_attribute");
                        intent.putExtra("goods_sn",goods_sn);
                        intent.putExtra("product_no",newProductNo);
                        intent.putExtra("ProjectInfoEntry",projectInfoEntry);
                        intent.putExtra("style_id",newStyleId);
                        startActivityForResult(intent, 1);
                    } else {
                        showShortToast("获取价格数据失败，请重试！");
                    }

                }


                break;

            case R.id.tv_sure://确定

                if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)
                        ||
                        projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
                    // Only the success flag differs between the two branches; both continue into
                    // sure().
                    if (isStyleSuccess) {
                        sure();
                    } else {
                        showShortToast("获取模板失败，请返回再重新进来！");
                    }

                } else {
                    if (isSuccess) {
                        sure();
                    } else {
                        showShortToast("获取价格数据失败，无法进行下一步操作，请更换商品属性重试！");
                    }

                }

                break;
        }
    }


    /**
     * Builds year and month pickers from the project start date; a year calendar shows only the
     * year picker.
     */
    private void initStartTime() {
        // startDate must look like "year_month" with numeric parts, e.g. a month part "3" gives
        // "3月"; a missing part or non-digit text throws.
        String[] strings = startDate.split("_");
        if (Project.getInstance().isYearCalendar()) {
            mtvValue1.setVisibility(View.VISIBLE);
            mtvValue2.setVisibility(View.GONE);
        } else {
            mtvValue1.setVisibility(View.VISIBLE);
            mtvValue2.setVisibility(View.VISIBLE);
        }

        // Integer.valueOf drops leading zeros, so a month part "03" displays as "3月", matching the
        // month list entries.
        int year = Integer.valueOf(strings[0]);
        int month = Integer.valueOf(strings[1]);


        String yy = String.valueOf(year) + "年";
        String mm = String.valueOf(month) + "月";

        mtvValue1.setText(yy);
        mtvValue2.setText(mm);


        yearList.clear();
        monthList.clear();

        // Offers the current year and the next four, five entries in all, each with the "年" suffix
        // that initCalendar later strips.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 5; i++) {
            String year2 = String.valueOf(currentYear + i) + "年";
            yearList.add(year2);
        }


        // Months 1 to 12 with the "月" suffix.
        for (int i = 0; i < 12; i++) {
            String month2 = String.valueOf(i + 1) + "月";
            monthList.add(month2);
        }

        // Both pickers share clickListener, which tells them apart by view id.
        mtvValue1.setOnClickListener(clickListener);
        mSpinerPopWindow1 = new SpinerPopWindow2<>(this, yearList, itemClickListener1);
        mSpinerPopWindow1.setOnDismissListener(dismissListener1);

        mtvValue2.setOnClickListener(clickListener);
        mSpinerPopWindow2 = new SpinerPopWindow2<>(this, monthList, itemClickListener2);
        mSpinerPopWindow2.setOnDismissListener(dismissListener2);
    }

    /**
     * Opens the picker under the tapped label at the label's width and switches its arrow to the
     * up icon.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_value1:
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
     * Restores the down arrow whenever the year picker closes, by selection or by tapping outside.
     */
    private PopupWindow.OnDismissListener dismissListener1 = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage1(R.drawable.icon_down);
        }
    };

    private PopupWindow.OnDismissListener dismissListener2 = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage2(R.drawable.icon_down);
        }
    };

    /**
     * Only the label text changes here; the chosen year is read back from the label in
     * initCalendar.
     */
    private AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow1.dismiss();
            mtvValue1.setText(yearList.get(position));
        }
    };

    private AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow2.dismiss();
            mtvValue2.setText(monthList.get(position));
        }
    };

    /**
     * setCompoundDrawables draws with the drawable's current bounds, so they are set to its
     * intrinsic minimum size first; the icon goes on the right.
     */
    private void setTextImage1(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mtvValue1.setCompoundDrawables(null, null, drawable, null);
    }

    private void setTextImage2(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mtvValue2.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * Validates the name and product number, then takes one of three paths: same product and
     * template returns at once, same page count and template patches the product number, anything
     * else asks for confirmation first.
     */
    private void sure() {


        // Server projects keep their page count, so only a template change can send them to the
        // confirmation dialog.
        if (projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)) {
            newPageCount = oldPageCount;
        }

        // Empty product number stops here before the name is saved.
        if (TextUtils.isEmpty(newProductNo)) {
            showShortToast("product_no为空，请重试！");
            return;
        }


        String name = mProjectName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast("请填写作品名！");
            return;
        }
        // The name is written before the branch so all three paths return it.
        projectInfoEntry.setProjectName(name);//保存作品名


        // Relate id and style id both unchanged means only the name may differ.
        if (newProductNo.equals(projectInfoEntry.getRelateId()) && newStyleId==projectInfoEntry.getStyleId()) {//如果两次选中的商品属性和模板都一样，
            backGlobalPreviewActivity();//直接更新作品名后跳转到全局预览页面
        } else {
            if (oldPageCount == newPageCount && newStyleId==projectInfoEntry.getStyleId()) {//如果页数和模板都没变
                // Product number needs at least one '-' followed by an integer, e.g. "A100-7" sets
                // product id 7; other forms throw.
                String[] strings = newProductNo.split("-");
                Project.getInstance().getInfo().setProductSn(newProductNo);
                Project.getInstance().getInfo().setProductId(Integer.parseInt(strings[1]));
                Project.getInstance().getInfo().setRelateId(newProductNo);
                backGlobalPreviewActivity();//更新商品编号后跳转到全局预览页面
            } else {//页数或模板已改变，需要确认

                // Changing pages or template rebuilds the layout, so the user confirms first.
                showSureChange();

            }
        }

    }


    /**
     * Confirmation before a layout change: cancel closes this screen without setting a result,
     * confirm saves the photos and starts the flag 119 request.
     */
    private void showSureChange() {
        final AlertDialog mDialog = new AlertDialog.Builder(DiyChangeAttributeActivity.this, R.style.CustomProgressDialog).create();
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View prodialog = LayoutInflater.from(this).inflate(R.layout.custom_add_shopping_car_dialog,
                null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(prodialog);


        TextView tvContent = (TextView) prodialog.findViewById(R.id.tv_content);
        tvContent.setText("您已修改了作品相关属性，如需切换，只保留当前作品使用的照片，照片需要您重新编辑,操作后不能恢复！");

        TextView tvClose = (TextView) prodialog.findViewById(R.id.tv_close);
        tvClose.setText("取消");
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() here leaves the project and entry as they were, apart from the name
                // already set on the entry.
                mDialog.dismiss();
                finish();
            }
        });


        TextView tvSure = (TextView) prodialog.findViewById(R.id.tv_sure);
        tvSure.setText("确定");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();

                // saveData must run before the request, because getTemplateStyle sends the entry
                // that saveData updates.
                saveData();

                getTemplateStyle();

            }
        });


    }


    /**
     * Collects the URL and source size of every photo layer that has a non-empty URL, in layer
     * order, and writes the new template, product number and goods picture into the entry.
     */
    private void saveData() {
        // Cleared first so a retried confirmation does not add duplicates.
        mReplaceImageEntry.clear();
        List<PhotoLayer> photoLayerList = Project.getInstance().getPhotolayerList();


        for (int i = 0; i < photoLayerList.size(); i++) {
            PhotoLayer layer = photoLayerList.get(i);
            String oldPhotoPath = layer.getPhoto().getImage().getProperty().getUrl();
            int srcWidth = layer.getPhoto().getImage().getProperty().getSrcWidth();
            int srcHeight = layer.getPhoto().getImage().getProperty().getSrcHeight();

            // Layers without a photo are skipped, so the saved list can be shorter than the layer
            // list.
            if (!TextUtils.isEmpty(oldPhotoPath)) {
                ReplaceImageEntry entry = new ReplaceImageEntry();
                entry.setUrl(oldPhotoPath);
                entry.setSrcWidth(srcWidth);
                entry.setSrcHeight(srcHeight);
                mReplaceImageEntry.add(entry);
            }
        }

        projectInfoEntry.setStyleId(newStyleId);
        projectInfoEntry.setRelateId(newProductNo);
        projectInfoEntry.setGoodsPic(newGoodsPic);


        // Local projects are marked as coming from the style list for the flag 119 request; server
        // projects keep their origin and get server project type 1 instead;
        // backGlobalPreviewActivity later restores the saved from.
        if (!projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)) {
            projectInfoEntry.setFrom(ProjectInfoEntry.FROM_STYLE_LIST);
        }else {
            projectInfoEntry.setServerProjectType(1);
        }


    }


    /**
     * Writes the chosen start year and month into the project and into every calendar layer, also
     * rewriting page captions for month calendars.
     */
    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        String year = mtvValue1.getText().toString().trim();
        if (TextUtils.isEmpty(year)) {
            year = String.valueOf(calendar.get(Calendar.YEAR)) + "年";
        }
        // Drops the one-character "年" suffix; empty labels fall back to the current year and month
        // first.
        year = year.substring(0, year.length() - 1);

        String month = mtvValue2.getText().toString().trim();
        if (TextUtils.isEmpty(month)) {
            month = String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月";
        }
        month = month.substring(0, month.length() - 1);


        int year2 = Integer.valueOf(year);
        int month2 = Integer.valueOf(month);

        // Stored without leading zeros, e.g. year part plus "_3", the form initStartTime parses.
        Project.getInstance().getInfo().setStart_date(year + "_" + month);

        List<CalendarLayer> calendarLayerList = Project.getInstance().getCalendarLayerList();


        //是否是年历
        if (Project.getInstance().isYearCalendar()) {
            // A year calendar gets the same year and month on every layer.
            for (int i = 0; i < calendarLayerList.size(); i++) {
                CalendarLayer layer = calendarLayerList.get(i);
                layer.setYear(String.valueOf(year2));
                layer.setMonth(String.valueOf(month2));
            }

        } else//非年历
        {
            // Holds the previous layer's original year plus month, so consecutive layers that
            // shared a month before are kept on a shared month now.
            String oldCalendarStyle = null;
            List<Page> pages = Project.getInstance().getAllPage();
            // Captions ending in "正" or "反" are cleared so the loop below can tell whether a page
            // already received a caption in this pass.
            for (int i = 0; i < pages.size(); i++) {
                String pageName = pages.get(i).getProperty().getCaption();
                if (!TextUtils.isEmpty(pageName)) {
                    //如果月份里面包含了"正"或者"反"字符
                    if (pageName.endsWith("正") || pageName.endsWith("反")) {
                        pages.get(i).getProperty().setCaption("");
                    }
                }

            }

            // A count of exactly one calendar style ref gives "正" captions; any other count gives
            // "反".
            int pageType =
                    Project.getInstance().getDoc().getAlbum().getStyles().getCalendarStyleRefList().size();

            for (int i = 0; i < calendarLayerList.size(); i++) {
                CalendarLayer layer = calendarLayerList.get(i);
                // Read before setYear and setMonth, so the comparison uses each layer's old
                // values.
                String newCalendarStyle = layer.getYear() + layer.getMonth();
                // Same old value as the previous layer means the same month, so this layer copies
                // year2 and month2 without advancing.
                if (TextUtils.equals(newCalendarStyle, oldCalendarStyle)) {
                    layer.setYear(String.valueOf(year2));
                    layer.setMonth(String.valueOf(month2));

                    Contents contents = (Contents) layer.getParentNode();
                    Page page = (Page) contents.getParentNode();
                    page.getProperty().setCaption(String.valueOf(year2) + "年" + String.valueOf(month2) + "月正");
                } else {
                    // The first layer keeps the chosen start month; each later distinct layer
                    // moves one month on.
                    if (i > 0) {
                        month2++;//月份加1
                    }
                    // Rolls over the year: start month 11 across three distinct layers gives 11,
                    // 12, then 1 of the next year.
                    if (month2 >= 13) {
                        month2 = 1;
                        year2 = year2 + 1;
                    }
                    layer.setYear(String.valueOf(year2));
                    layer.setMonth(String.valueOf(month2));
                    Contents contents = (Contents) layer.getParentNode();
                    Page page = (Page) contents.getParentNode();
                    String pageName = page.getProperty().getCaption();
                    // Captions take the form "<year>年<month>月正"; with two calendars on one page
                    // the second layer extends the first one's caption.
                    if (pageType == 1) {
                        //同一页上有两个日历
                        if (Project.getInstance().hasTwoCalendar()) {
                            if (!TextUtils.isEmpty(pageName)) {
                                // Assumes the caption starts with a four-digit year; p drops the
                                // trailing "月正".
                                String getNewYear = pageName.substring(0, 4);
                                // Same year: "Y年3月正" becomes "Y年3-4月正"; a new year: "Y年12月正"
                                // becomes "Y年12月-" followed by the next year, "年1月正".
                                String p = pageName.substring(0, pageName.length() - 2);
                                if (TextUtils.equals(String.valueOf(year2), getNewYear)) {
                                    page.getProperty().setCaption(p + "-" + String.valueOf(month2) + "月正");
                                } else {
                                    page.getProperty().setCaption(p + "月-" + String.valueOf(year2) + "年" + String.valueOf(month2) + "月正");
                                }

                            } else {
                                page.getProperty().setCaption(String.valueOf(year2) + "年" + String.valueOf(month2) + "月正");
                            }

                        } else {
                            page.getProperty().setCaption(String.valueOf(year2) + "年" + String.valueOf(month2) + "月正");
                        }

                    } else {
                        // Any calendar style count other than one ends the caption with "反"
                        // instead.
                        page.getProperty().setCaption(String.valueOf(year2) + "年" + String.valueOf(month2) + "月反");
                    }
                }
                // Remembered so the next layer can compare against this layer's old month.
                oldCalendarStyle = newCalendarStyle;
            }

        }


    }

    /**
     * Runs after the flag 119 request succeeded; puts the saved photo URLs back into the project's
     * photo layers, then returns.
     */
    private void initProjectData() {
        //替换模板后对项目数据进行替换
        List<String> strings = new ArrayList<>();
        if (mReplaceImageEntry.size() > 0) {//如果原来的作品中有照片，则替换模板
            // Automatic layout hands all URLs to dealPhotoLayer in saved order.
            if (Project.getInstance().is_automatic_layout())//如果是自动排版
            {
                for (int i = 0; i < mReplaceImageEntry.size(); i++) {
                    strings.add(mReplaceImageEntry.get(i).getUrl());
                }
                Project.getInstance().dealPhotoLayer(strings);
            } else//不是自动排版
            {

                final List<PhotoLayer> photoLayerList = Project.getInstance().getPhotolayerList();
                // Both branches fill min(saved, layers) layers in order: 5 saved and 3 layers uses
                // the first 3 photos; 2 saved and 4 layers leaves layers 3 and 4 as they are.
                if (mReplaceImageEntry.size() >= photoLayerList.size()) {
                    for (int i = 0; i < photoLayerList.size(); i++) {
                        photoLayerList.get(i).getPhoto().
                                getImage().getProperty().setUrl(mReplaceImageEntry.get(i).getUrl());
                        photoLayerList.get(i).getPhoto().
                                getImage().getProperty().setSrcWidth(mReplaceImageEntry.get(i).getSrcWidth());
                        photoLayerList.get(i).getPhoto().
                                getImage().getProperty().setSrcHeight(mReplaceImageEntry.get(i).getSrcHeight());
                    }

                } else if (mReplaceImageEntry.size() < photoLayerList.size()) {
                    for (int i = 0; i < mReplaceImageEntry.size(); i++) {
                        photoLayerList.get(i).getPhoto().
                                getImage().getProperty().setUrl(mReplaceImageEntry.get(i).getUrl());
                        photoLayerList.get(i).getPhoto().
                                getImage().getProperty().setSrcWidth(mReplaceImageEntry.get(i).getSrcWidth());
                        photoLayerList.get(i).getPhoto().
                                getImage().getProperty().setSrcHeight(mReplaceImageEntry.get(i).getSrcHeight());
                    }

                }
            }


        }

        //返回globalpreview界面
        backGlobalPreviewActivity();
    }


    /**
     * Every exit that returns a result passes through here, so calendar dates are always reapplied
     * when calendar layers exist.
     */
    private void backGlobalPreviewActivity() {
        // Counted again because a new template may bring a different number of calendar layers
        // than onCreate saw.
        totalCalendarLayer = Project.getInstance().getCalendarLayerList().size();
        if (totalCalendarLayer != 0) {
            initCalendar();
        }

        // Restores the origin saveData may have replaced and stores the final product number in
        // the entry.
        projectInfoEntry.setFrom(from);
        projectInfoEntry.setRelateId(newProductNo);

        // The intent only carries the entry back to the caller through setResult; it does not
        // start GlobalPreviewActivity.
        Intent intent = new Intent(this, GlobalPreviewActivity.class);
        intent.putExtra("ProjectInfoEntry", projectInfoEntry);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Sends flag 129: local projects identify goods by goods_sn and product number, server
     * projects by open type "weishop" and their project uid, and only the server case shows a
     * progress dialog.
     */
    private void getStyleList() {
        GetGoodsDetail workData = new GetGoodsDetail();

        if (!projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)) {
            workData.setGoods_sn(goods_sn);
            workData.setProduct_no(newProductNo);
        } else {
            showProgressDialog("正在获取模板信息...");
            workData.setOpenType("weishop");
            workData.setProjectUid(projectInfoEntry.getProjectUid());
        }
        Log.d(TAG, "获取模板接口传递参数=" + workData.toString());
        startZalvitixService(new RequestParam(129, workData));
    }


    /**
     * 通过styleId来得到对应的模板描述
     *
     * @param styleId
     */
    private String getStyleStr(int styleId) {
        // Searches every subject's styles and returns "subject label--style label" for the first
        // matching id, or "" when none matches.
        for (int i = 0; i < styleList.getSubject_list().size(); i++) {
            List<StyleList.Subject_list.Style_list> subject_list = styleList.getSubject_list().get(i).getStyle_list();
            for (int j = 0; j < subject_list.size(); j++) {
                // style_id is parsed as an integer, so a non-numeric id throws
                // NumberFormatException.
                int id = Integer.valueOf(subject_list.get(j).getStyle_id());
                if (id == styleId) {
                    return styleList.getSubject_list().get(i).getSubject_label()
                            + "--" + subject_list.get(j).getStyle_label();
                }
            }
        }
        // Callers treat the empty string as not found and show a toast instead of a label.
        return "";

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1) {
            // The picker must return "style_id" and "goods_pic" in its extras; newStyleId drives
            // both sure() and saveData.
            newStyleId = data.getExtras().getInt("style_id");
            newGoodsPic = data.getExtras().getString("goods_pic");

            // Picking the original template again resets the label rather than showing its
            // description.
            if (newStyleId == projectInfoEntry.getStyleId()) {
                mNewStyle.setText("模板未改变，点击可切换");
            } else {
                String styleName = getStyleStr(newStyleId);
                if (TextUtils.isEmpty(styleName)) {
                    showShortToast("获取不到模板描述！");
                } else {
                    mNewStyle.setText(styleName);
                }
            }
        }
    }


}
