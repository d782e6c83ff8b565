/*
 * Shows one product's detail screen and drives the purchase or DIY making flow from it. onCreate
 * reads the passed GoodsSelectMode, and loadData sends a detail request through
 * startZalvitixService while fetching a one-item comment preview with OkHttpUtils. The matching
 * EventBus success handler stores goodsDetail and calls setData, which fills the banner, text, web
 * detail and spec rows. setAttributeData then sends a price request, whose reply sets listData and
 * the isSuccess flag that gates the make, add-to-cart and buy buttons. For DIY goods, a template
 * request leads to initData, an optional calendar start-date dialog, and then the album or preview
 * screen; cart requests finish the screens listed in Constants.activities4.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.ninegrid.NineGridView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.ActivityInfoAdapter;
import com.zalvitix.yfdiy.adapter.CommentPreviewAdapter;
import com.zalvitix.yfdiy.adapter.DiyChangeStylePreviewAdapter;
import com.zalvitix.yfdiy.adapter.GetBonusAdapter;
import com.zalvitix.yfdiy.adapter.ProductAttributeAdapter;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.entry.AddCartEntry;
import com.zalvitix.yfdiy.entry.CommentList;
import com.zalvitix.yfdiy.entry.FirstAddCart;
import com.zalvitix.yfdiy.entry.GetGoodsDetail;
import com.zalvitix.yfdiy.entry.GetProductAttribute;
import com.zalvitix.yfdiy.entry.GoodsDetail;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.ProductAttribute;
import com.zalvitix.yfdiy.entry.ProductAttributeFilterModel;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.model.node.CalendarLayer;
import com.zalvitix.yfdiy.model.node.Contents;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.FileHelper;
import com.zalvitix.yfdiy.util.ImageLoadHelper3;
import com.zalvitix.yfdiy.util.MD5Utils;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NoScrollGridView;
import com.zalvitix.yfdiy.view.NoScrollListView;
import com.zalvitix.yfdiy.view.SpinerPopWindow2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, SuperPlayerView.PlayerViewCallback {
    private static final String TAG = "GoodsListActivity";
    private ConvenientBanner convenientBanner;
    private ImageLoadHelper3 imageloadhelper;
    private TextView mName, mBrief, mPresent_price, mOriginal_price, mTvBonus;
    private TextView mactivity_content, mstyle_content, mattribute_content;
    /**
     * mll is the spec container inside the attribute dialog and mll_1 to mll_6 are its six spec
     * rows; the rest belong to the main layout.
     */
    private LinearLayout mlayout_style, mll_acivity, mll_attribute, mll_goods, mll_style, mll_type, mll_video, mLlComment, mLlAllComment, mll, mll_1, mll_2, mll_3, mll_4, mll_5, mll_6, mll_top_type,mLlBonus;
    private NoScrollListView mCommentListView;
    private TextView mGoods, mStyle, mSure, mBuy;
    private ImageView miv_line1, miv_line2, mDialogImage;
    private WebView mwv;
    private String goods_sn;
    /**
     * Starts as the object passed in the launching intent; setData and setData2 later overwrite
     * its picture, product number, goods number and name, and the make button copies these into
     * projectInfoEntry.
     */
    private GoodsSelectMode goodsSelectMode;
    /**
     * Replaced by each successful detail response, so the dialogs opened later read whatever the
     * last detail load returned.
     */
    private GoodsDetail goodsDetail = new GoodsDetail();
    private ListView listView, mBonusListView;
    private DiyChangeStylePreviewAdapter mAdapter;
    private CommentPreviewAdapter mCommentAdapter;
    private SharedPreferencesUtil sp;
    /**
     * view is the attribute dialog's content, inflated once in intiAttributeView and moved into
     * every new dialog that showAttributeDialog builds; mViewSplit is the divider beside the buy
     * button.
     */
    private View mViewSplit, view;
    private InputMethodManager inputManager;
    private AlertDialog mAttributeDialog, mBonusDialog;

    private TextView mName1, mName2, mName3, mName4, mName5, mName6;
    private NoScrollGridView gridView1, gridView2, gridView3, gridView4, gridView5, gridView6;
    private TextView mDialogName, mDialogPresentPrice, mDialogOriginalPrice;

    /**
     * Holds the last successful price response; addToCar and firstAddToCart take the product
     * number from here, so it lags behind a failed price request.
     */
    private ProductAttribute listData = new ProductAttribute();
    private ProductAttributeAdapter mAdapter1, mAdapter2, mAdapter3, mAdapter4, mAdapter5, mAdapter6;
    private GetBonusAdapter mBonusAdapter;

    /**
     * Each list backs one spec row's grid, in the same order as goodsDetail's spec_list;
     * setAttributeData clears and refills all six on every detail load.
     */
    private List<ProductAttributeFilterModel> mList1 = new ArrayList<>(); // 添加属性列表
    private List<ProductAttributeFilterModel> mList2 = new ArrayList<>(); // 添加属性列表
    private List<ProductAttributeFilterModel> mList3 = new ArrayList<>(); // 添加属性列表
    private List<ProductAttributeFilterModel> mList4 = new ArrayList<>(); // 添加属性列表
    private List<ProductAttributeFilterModel> mList5 = new ArrayList<>(); // 添加属性列表
    private List<ProductAttributeFilterModel> mList6 = new ArrayList<>(); // 添加属性列表

    /**
     * Index of the chosen value in each row's list; a tap on the index already stored here is
     * ignored, and setAttributeData only changes it when the server flags a value as selected.
     */
    private int mCurrentType1 = 0;
    private int mCurrentType2 = 0;
    private int mCurrentType3 = 0;
    private int mCurrentType4 = 0;
    private int mCurrentType5 = 0;
    private int mCurrentType6 = 0;

    /**
     * Number of spec rows in use, 0 to 6; it decides how many per-row ids and names are joined
     * into the two list strings below.
     */
    private int typeNum = 1;
    /**
     * spec_value_id_list joins the chosen value ids with commas, for example "5,9" for two rows,
     * and is what getPrice sends; style_id is the template id as text and must parse as an integer
     * when the style row or the make button uses it.
     */
    private String spec_value_id_list, style_id;
    /**
     * Display form of the chosen values joined with "; ", for example "Red; Large"; setData2 shows
     * it after the "已选" prefix.
     */
    private String spec_value_name_list;
    private String value_type1, value_name1, value_id1;
    private String value_type2, value_name2, value_id2;
    private String value_type3, value_name3, value_id3;
    private String value_type4, value_name4, value_id4;
    private String value_type5, value_name5, value_id5;
    private String value_type6, value_name6, value_id6;

    /**
     * True only while the most recent price request succeeded; the make and buy buttons refuse to
     * continue when it is false.
     */
    private boolean isSuccess = false;
    /**
     * Template preview picture URLs for the style tab, taken from the detail response when it
     * carries a list.
     */
    private List<String> styleList = new ArrayList<>();

    /**
     * Project description that the make button fills in and that is sent with the template request
     * and passed on to the style list, album and preview screens.
     */
    private ProjectInfoEntry projectInfoEntry = new ProjectInfoEntry();
    /**
     * Choices for the start-date spinners, rebuilt each time confirmStartTimeDialog opens.
     */
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();

    private TextView mtvValue1, mtvValue2;

    /**
     * Set to the Project singleton in initData and read again by the start-date dialog and
     * initProject.
     */
    private Project project;

    private SpinerPopWindow2<String> mSpinerPopWindow1, mSpinerPopWindow2;

    private FrameLayout mfl_video, mfl_banner;

    private SuperPlayerView mSuperPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // The launching intent must carry extras with a serializable "GoodsSelectMode"; with no
        // extras at all getExtras() returns null and this line throws.
        goodsSelectMode = (GoodsSelectMode) getIntent().getExtras().getSerializable("GoodsSelectMode");
        goods_sn = goodsSelectMode.getGoods_sn();
        style_id = goodsSelectMode.getStyle_id();
        Log.d(TAG, "接收到的goods_no=" + goods_sn);
        // Registering here lets a successful add-to-cart finish this screen together with every
        // other activity in activities4.
        Constants.activities4.add(this);
        Constants.activities.add(this);
        imageloadhelper = ImageLoadHelper3.Instance(this);
        // initView has to run before loadData: it creates sp, which loadData reads, and the
        // attribute dialog views that setData and the price handlers write to.
        initView();
        loadData();
    }

    /**
     * Looks up the main views, wires the click handlers, and selects the goods tab as the starting
     * state; the attribute dialog views are built at the end by intiAttributeView.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        sp = new SharedPreferencesUtil(this);
        convenientBanner = findViewById(R.id.convenientBanner);
        mName = (TextView) findViewById(R.id.tv_name);
        mstyle_content = (TextView) findViewById(R.id.tv_style_content);
        mBrief = (TextView) findViewById(R.id.tv_goods_brief);
        mactivity_content = (TextView) findViewById(R.id.tv_activity_content);

        mll_acivity = findViewById(R.id.mll_acivity);
        mll_acivity.setOnClickListener(this);
        mlayout_style = (LinearLayout) findViewById(R.id.mll_style);
        mlayout_style.setOnClickListener(this);

        mll_attribute = findViewById(R.id.mll_attribute);
        mll_attribute.setOnClickListener(this);
        mattribute_content = (TextView) findViewById(R.id.tv_attribute_content);
        mSure = (TextView) findViewById(R.id.tv_sure);
        mBuy = (TextView) findViewById(R.id.tv_bug);
        mSure.setOnClickListener(this);
        mBuy.setOnClickListener(this);
        mViewSplit = findViewById(R.id.view_split);

        mPresent_price = (TextView) findViewById(R.id.tv_present_price);
        mOriginal_price = (TextView) findViewById(R.id.tv_original_price);
        mwv = (WebView) findViewById(R.id.webview);
        mll_goods = (LinearLayout) findViewById(R.id.ll_goods);
        mll_style = (LinearLayout) findViewById(R.id.ll_style);
        // The goods tab starts selected: its panel and underline are shown and the style panel is
        // hidden, matching the ll_type_goods branch of onClick.
        mll_goods.setVisibility(View.VISIBLE);
        mll_style.setVisibility(View.GONE);
        mll_type = (LinearLayout) findViewById(R.id.ll_type);
        findViewById(R.id.ll_type_goods).setOnClickListener(this);
        findViewById(R.id.ll_type_style).setOnClickListener(this);
        mGoods = (TextView) findViewById(R.id.tv_goods);
        mStyle = (TextView) findViewById(R.id.tv_style);
        miv_line1 = (ImageView) findViewById(R.id.iv_line1);
        miv_line2 = (ImageView) findViewById(R.id.iv_line2);
        mGoods.setTextColor(0xffff7d7d);
        mStyle.setTextColor(0xff333333);
        miv_line1.setVisibility(View.VISIBLE);
        miv_line2.setVisibility(View.GONE);
        listView = findViewById(R.id.listview);


        findViewById(R.id.iv_kefu).setOnClickListener(this);

        mll_video = findViewById(R.id.ll_video);
        mll_video.setOnClickListener(this);

        mll_top_type = findViewById(R.id.ll_top_type);

        mfl_video = (FrameLayout) findViewById(R.id.fl_video);
        mfl_banner = (FrameLayout) findViewById(R.id.fl_banner);
        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.superVodPlayerView);
        // Routes hideViews, showViews and onQuit from the player back to this activity.
        mSuperPlayerView.setPlayerViewCallback(this);// 设置回调
        findViewById(R.id.iv_video_close).setOnClickListener(this);

        mLlComment = findViewById(R.id.ll_comment);
        mLlAllComment = findViewById(R.id.ll_all_comment);
        mLlAllComment.setOnClickListener(this);
        mCommentListView = findViewById(R.id.lv_comment);

        // Called on the class rather than on a view instance, so the loader applies to
        // NineGridView as a whole, not only to views on this screen.
        NineGridView.setImageLoader(new GlideImageLoader());

        // 领取红包
        mLlBonus = findViewById(R.id.mll_bonus);
        mLlBonus.setOnClickListener(this);
        mTvBonus = (TextView) findViewById(R.id.tv_bonus);

        // The dialog content is inflated now, before any response arrives, because setData writes
        // the name, image and spec rows into it on the first detail load.
        intiAttributeView();
    }

    @Override
    public void onClick(View v) {
        // Only the branches that open another screen assign this; the others leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_type_goods:
                mGoods.setTextColor(0xffff7d7d);
                mStyle.setTextColor(0xff333333);
                mll_goods.setVisibility(View.VISIBLE);
                mll_style.setVisibility(View.GONE);
                miv_line1.setVisibility(View.VISIBLE);
                miv_line2.setVisibility(View.GONE);
                break;

            case R.id.ll_type_style:
                mGoods.setTextColor(0xff333333);
                mStyle.setTextColor(0xffff7d7d);
                mll_goods.setVisibility(View.GONE);
                mll_style.setVisibility(View.VISIBLE);
                miv_line1.setVisibility(View.GONE);
                miv_line2.setVisibility(View.VISIBLE);
                // A new adapter is built on every switch to the style tab, so it always shows the
                // styleList most recently set by setData.
                mAdapter = new DiyChangeStylePreviewAdapter(this, styleList);
                listView.setAdapter(mAdapter);
                break;
            case R.id.mll_style:
                intent = new Intent(GoodsDetailActivity.this, DiyChangeStyleListActivity.class);
                intent.putExtra("open_type", "good_detail");
                intent.putExtra("goods_sn", goods_sn);
                intent.putExtra("product_no", "");
                intent.putExtra("ProjectInfoEntry", projectInfoEntry);
                // Integer.valueOf throws on an empty or non-numeric style_id; the request code 1
                // below is the one onActivityResult checks for the returned style.
                intent.putExtra("style_id", Integer.valueOf(style_id));
                startActivityForResult(intent, 1);
                break;
            case R.id.mll_attribute:
                showAttributeDialog();
                break;
            // 制作
            case R.id.tv_sure:
                // A user counts as logged in only when the stored flag is true and a non-empty
                // token is stored; either check failing opens the login screen instead.
                if (!sp.getBoolean("isLogin", false) || TextUtils.isEmpty(sp.getString("token", ""))) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The goods class decides the action: DIY goods build projectInfoEntry and
                    // request the template, REAL goods go straight to the cart, and any other
                    // class only shows a message.
                    if (isSuccess) {
                        if (TextUtils.equals(goodsDetail.getGoodClass(), "DIY")) {
                            if (TextUtils.isEmpty(style_id)) {
                                showShortToast("模板id为空，无法制作！");
                                return;
                            }
                            // These fields must be set before getTemplateStyle, which sends this
                            // same object; the relate id is the product number that setData2
                            // copied from the last price response.
                            projectInfoEntry.setStyleId(Integer.parseInt(style_id));
                            projectInfoEntry.setProjectName(goodsDetail.getStyle_name());
                            projectInfoEntry.setFrom(ProjectInfoEntry.FROM_STYLE_LIST);
                            projectInfoEntry.setRelateId(goodsSelectMode.getProducts_sn());
                            projectInfoEntry.setGoodsName(goodsSelectMode.getName());
                            projectInfoEntry.setGoodsPic(goodsSelectMode.getGoods_pic());
                            Log.d(TAG, "获取xml文件传递projectInfoEntry=" + projectInfoEntry.toString());
                            getTemplateStyle();
                        } else if (TextUtils.equals(goodsDetail.getGoodClass(), "REAL")) {
                            // REAL goods use the add-to-cart request, whose success handler shares
                            // its path with the buy-now request.
                            addToCar();
                        } else {
                            showShortToast("此商品非diy或实物商品，请选择其他商品！");
                        }
                    } else {
                        showShortToast("获取价格数据失败，无法进行下一步操作，请更换商品属性重试！");
                    }
                }
                break;
            // 购买
            case R.id.tv_bug:
                if (!sp.getBoolean("isLogin", false) || TextUtils.isEmpty(sp.getString("token", ""))) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (isSuccess) {
                        // Buy-now sends the current style id with the product number from
                        // listData, so it depends on the last price request having succeeded,
                        // which isSuccess checks.
                        firstAddToCart();
                    } else {
                        showShortToast("获取价格数据失败，无法进行下一步操作，请更换商品属性重试！");
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.iv_kefu:
                startActivity(new Intent(this, WebView2Activity.class));
                break;
            case R.id.mll_acivity:
                showActivityListDialog();
                break;
            case R.id.ll_all_comment:
                intent = new Intent(this, CommentPreviewActivity.class);
                intent.putExtra("OpenType", "goods");
                intent.putExtra("goods_sn", goods_sn);
                startActivity(intent);
                break;
            case R.id.mll_bonus:
                showBonusDialog();
                break;
            case R.id.ll_video:
                // Swaps the banner frame for the video frame and starts playback of the detail's
                // video URL; the row that opens this is only shown when that URL is non-empty.
                mfl_video.setVisibility(View.VISIBLE);
                mfl_banner.setVisibility(View.GONE);
                SuperPlayerModel model = new SuperPlayerModel();
                model.videoURL = goodsDetail.getGoods_video();
                mSuperPlayerView.playWithMode(model);
                break;
            case R.id.iv_video_close:
                // Stops playback before hiding the frame and brings the banner back; onQuit does
                // the same when the player reports that it quit.
                mSuperPlayerView.resetPlayer();
                mfl_video.setVisibility(View.GONE);
                mfl_banner.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles the style chosen in the style list screen; only request code 1 with RESULT_OK is
     * used, and then the result intent must carry extras with an int "style_id".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                int style_id_return = data.getExtras().getInt("style_id");
                // The detail is reloaded only when the returned id differs; for example, a current
                // style_id of "12" and a returned 12 compare equal as text, so nothing is fetched
                // again.
                if (!TextUtils.equals(style_id, String.valueOf(style_id_return))) {
                    style_id = String.valueOf(style_id_return);
                    // Reloading runs the whole chain again: detail, spec rows, then a fresh price
                    // request for the new template.
                    loadData();
                }
            }
        }
    }

    /**
     * Lists the promotion activities from the current detail in a centred dialog; the row that
     * opens it is hidden when the detail has no promotions.
     */
    private void showActivityListDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(GoodsDetailActivity.this, R.style.CustomProgressDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // The dialog is shown before its content is set, so that getWindow() already has a window
        // to size and fill.
        dialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_activity_info, null);
        Window window = dialog.getWindow();
        // The width is four fifths of getWidth(); for example, 1080 gives 864 pixels, and the
        // height follows the content.
        window.setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        ListView listView = view.findViewById(R.id.listview);
        ActivityInfoAdapter adapter = new ActivityInfoAdapter(this, goodsDetail.getPromotion_list());
        listView.setAdapter(adapter);

        TextView sure = view.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Builds a new bottom dialog on each call and puts the shared attribute view into it, so the
     * spec selections made earlier stay visible.
     */
    private void showAttributeDialog() {
        mAttributeDialog = new AlertDialog.Builder(GoodsDetailActivity.this, R.style.CustomProgressDialog).create();
        mAttributeDialog.setCancelable(true);
        mAttributeDialog.setCanceledOnTouchOutside(true);
        mAttributeDialog.getWindow().setGravity(Gravity.BOTTOM);
        mAttributeDialog.show();

        // The shared view still belongs to the previous dialog's window after that dialog closes;
        // an Android view that already has a parent cannot be added to another one, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        Window window = mAttributeDialog.getWindow();
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same bottom slide animation style is also used by the bonus dialog.
        window.setWindowAnimations(R.style.Animation_Dialog_buttom_in_out);

        TextView sure = view.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAttributeDialog.dismiss();
            }
        });

    }

    /**
     * Inflates the attribute dialog content once and keeps references to its six spec rows, their
     * titles and grids, and the product header shown above them.
     */
    private void intiAttributeView() {
        view = getLayoutInflater().inflate(R.layout.dialog_detail_attribute, null);

        mll_1 = view.findViewById(R.id.ll_1);
        mName1 = (TextView) view.findViewById(R.id.tv_name1);
        gridView1 = view.findViewById(R.id.gridview1);

        mll_2 = view.findViewById(R.id.ll_2);
        mName2 = (TextView) view.findViewById(R.id.tv_name2);
        gridView2 = view.findViewById(R.id.gridview2);

        mll_3 = view.findViewById(R.id.ll_3);
        mName3 = (TextView) view.findViewById(R.id.tv_name3);
        gridView3 = view.findViewById(R.id.gridview3);

        mll_4 = view.findViewById(R.id.ll_4);
        mName4 = (TextView) view.findViewById(R.id.tv_name4);
        gridView4 = view.findViewById(R.id.gridview4);

        mll_5 = view.findViewById(R.id.ll_5);
        mName5 = (TextView) view.findViewById(R.id.tv_name5);
        gridView5 = view.findViewById(R.id.gridview5);

        mll_6 = view.findViewById(R.id.ll_6);
        mName6 = (TextView) view.findViewById(R.id.tv_name6);
        gridView6 = view.findViewById(R.id.gridview6);

        mll = view.findViewById(R.id.ll);
        mDialogName = (TextView) view.findViewById(R.id.tv_dialog_name);
        mDialogImage = (ImageView) view.findViewById(R.id.iv_dialog_image);
        mDialogPresentPrice = (TextView) view.findViewById(R.id.tv_dialog_present_price);
        mDialogOriginalPrice = (TextView) view.findViewById(R.id.tv_dialog_original_price);
    }

    /**
     * Shows the bonus list of the current detail in a bottom dialog; the list adapter wraps the
     * same list object that sendBonus later updates.
     */
    private void showBonusDialog() {
        mBonusDialog = new AlertDialog.Builder(GoodsDetailActivity.this, R.style.CustomProgressDialog).create();
        mBonusDialog.setCancelable(true);
        mBonusDialog.setCanceledOnTouchOutside(true);
        mBonusDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBonusDialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_detail_bonus, null);

        Window window = mBonusDialog.getWindow();

        window.setContentView(view);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.Animation_Dialog_buttom_in_out);

        mBonusListView = (ListView) view.findViewById(R.id.lv_bonus);
        mBonusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only a bonus that has no bonus number yet reacts to a tap; a bonus already
                // claimed does nothing here.
                if (TextUtils.isEmpty(goodsDetail.getBonus_list().get(position).getBonus_sn())) {
                    if (sp.getBoolean("isLogin", false) && !TextUtils.isEmpty(sp.getString("token", ""))) {
                        // Sends the tapped bonus's type id and goods id; the dialog stays open so
                        // the row can update when the reply arrives.
                        sendBonus(goodsDetail.getBonus_list().get(position).getType_id(), goodsDetail.getBonus_list().get(position).getGoods_id());
                    } else {
                        // Without a login the dialog is closed before the login screen opens, so
                        // it is not left behind that screen.
                        if (mBonusDialog != null && mBonusDialog.isShowing()) {
                            mBonusDialog.dismiss();
                        }
                        Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // The adapter keeps the detail's bonus list, so writing a bonus number into that list and
        // calling notifyDataSetChanged is enough to refresh the row.
        mBonusAdapter = new GetBonusAdapter(this, goodsDetail.getBonus_list());
        mBonusListView.setAdapter(mBonusAdapter);
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBonusDialog.dismiss();
            }
        });

    }

    /**
     * 领取红包
     */
    private void sendBonus(final String type_id, String goods_id) {
        // Claims one bonus with a GET request, sending the token with the type and goods ids, and
        // updates the matching bonus in the detail's list on success.
        showProgressDialog("领取中，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("type_id", type_id);
        params.put("goods_id", goods_id);
        params.put("token", sp.getString("token", ""));
        Log.d("测试", "领取红包params=type_id:" + type_id + ", goods_id:" + goods_id);
        String url = UrlConstants.getServerUrl() + "yfs/api/index.php/rforderapi/gateway?action_type=sendUserBonus";
        // All three timeouts use the same value; the progress dialog stays up until one of the two
        // callbacks below hides it.
        OkHttpUtils.get().url(url).params(params).build().writeTimeOut(300000).readTimeOut(300000).connTimeOut(300000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgressDialog();
                Log.d("测试", "领取红包onError=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is hidden before parsing, so a parse failure still closes it and
                // shows its own message instead.
                hideProgressDialog();
                Log.d("测试", "领取红包onResponse" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("message");
                    if (code == 0) {
                        JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                        // This local type_id comes from the reply and hides the method's
                        // parameter; the loop below matches the bonus list against the server's
                        // value.
                        String type_id = String.valueOf(jsonObject_data.getInt("type_id"));
                        String bonus_sn = jsonObject_data.getString("bonus_sn");
                        Log.d("测试", "typeId:" + type_id);
                        Log.d("测试", "bonusSn:" + bonus_sn);
                        // Only the first bonus with the same type id gets the number, and the loop
                        // stops there.
                        for (int i = 0; i < goodsDetail.getBonus_list().size(); i++) {
                            if (TextUtils.equals(goodsDetail.getBonus_list().get(i).getType_id(), type_id)) {
                                goodsDetail.getBonus_list().get(i).setBonus_sn(bonus_sn);
                                mBonusAdapter.notifyDataSetChanged();

                                break;
                            }
                        }

                    } else if (code == -1003) {
                        if (mBonusDialog != null && mBonusDialog.isShowing()) {
                            mBonusDialog.dismiss();
                        }
                        showShortToast(msg);
                        Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showShortToast("领取红包失败：" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that lacks any expected field, or is not JSON, ends here with a
                    // failure message.
                    showShortToast("领取红包失败：" + e.toString());
                }

            }
        });

    }

    /**
     * Starts the detail request and the comment preview together; the two replies arrive
     * independently and may come back in either order.
     */
    private void loadData() {
        showProgressDialog("正在获取商品详情...");
        GetGoodsDetail param = new GetGoodsDetail();
        // Only the token differs between the branches: a logged-in user sends the stored token,
        // anyone else sends an empty one.
        if (sp.getBoolean("isLogin", false) && !TextUtils.isEmpty(sp.getString("token", ""))) {
            param.setGoods_sn(goods_sn);
            param.setToken(sp.getString("token"));
        } else {
            param.setGoods_sn(goods_sn);
            param.setToken("");
        }
        // style_id is sent only when set, so a screen opened without a template asks for the goods
        // alone.
        if (!TextUtils.isEmpty(style_id)) {
            param.setStyle_id(style_id);
        }
        Log.d(TAG, "获取商品详情接口传递参数=" + param.toString());
        // On success the progress dialog opened above is not closed by the detail handler;
        // getPrice(false) relabels it and the price handler closes it.
        startZalvitixService(new RequestParam(128, param));

        // 获取商品评价
        getGoodsComment();

    }

    /**
     * 获取商品评价
     */
    private void getGoodsComment() {
        // Fetches the comment preview with page_size "1" and shows the comment section only when
        // the list that comes back is non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("goods_sn", goods_sn);
        params.put("page_size", "1");
        Log.d("测试", "获取评价params=" + params.toString());
        String url = UrlConstants.getServerUrl() + "yfs/api/index.php/rfgoodapi/gateway?action_type=getGoodsComments";
        OkHttpUtils.get().url(url).params(params).build().writeTimeOut(300000).readTimeOut(300000).connTimeOut(300000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A request failure only logs, so the comment section keeps whatever visibility it
                // already had.
                Log.d("测试", "获取评价onError=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("测试", "获取评价onResponse" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // The message is read but not used; getString still throws when the field is
                    // absent, which skips the rendering below.
                    jsonObject.getString("message");
                    // A non-zero code leaves the section unchanged, just as a request failure
                    // does.
                    if (code == 0) {
                        JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject_data.getJSONArray("comments_list");
                        Gson gson = new Gson();
                        // Gson parses the array's text into CommentList objects; the adapter below
                        // is given this whole list.
                        ArrayList<CommentList> commentList = gson.fromJson(String.valueOf(jsonArray),
                                new TypeToken<ArrayList<CommentList>>() {
                                }.getType());
                        Log.d("测试", commentList.toString());

                        if (commentList != null && commentList.size() > 0) {
                            mLlComment.setVisibility(View.VISIBLE);
                            mCommentAdapter = new CommentPreviewAdapter(GoodsDetailActivity.this, commentList);
                            mCommentListView.setAdapter(mCommentAdapter);

                        } else {
                            mLlComment.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // The numeric request flags pair each response with the call that started it: 128 detail,
        // 119 template style, 130 price, 122 REAL add-to-cart, 170 buy-now add-to-cart. Changing a
        // flag at a startZalvitixService call means changing the matching case here and in the
        // failure handler.
        switch (event.getRequestFlag()) {
            case 128:
                Result result = event.getResult();
                if (result.getCode() == 0) {
                    // The detail replaces the whole goodsDetail object, so every later dialog and
                    // click reads from this response.
                    goodsDetail = (GoodsDetail) result.getData();
                    Log.d(TAG, "获取商品详情接口返回" + goodsDetail.toString());
                    // setData leaves the progress dialog open; only the two error branches here
                    // close it directly.
                    setData();
                } else if (result.getCode() == -1003) {
                    hideProgressDialog();
                    showShortToast(result.getMessage());
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    hideProgressDialog();
                    showShortToast(result.getMessage());
                }
                break;
            case 119:
                hideProgressDialog();
                result = event.getResult();
                if (result.getCode() == 0) {
                    // A template reply with code 0 continues the making flow; the progress dialog
                    // was already hidden above.
                    initData();
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showShortToast(result.getMessage());
                }
                break;

            case 130:
                result = event.getResult();
                hideProgressDialog();
                if (result.getCode() == 0) {
                    // isSuccess is set before setData2, and listData is replaced only on code 0,
                    // so a failed price request keeps the previous product number.
                    isSuccess = true;
                    listData = (ProductAttribute) result.getData();
                    Log.d(TAG, "获取商品价格接口返回" + listData.toString());
                    setData2();
                } else if (result.getCode() == -1003) {
                    isSuccess = false;
                    // Both error branches clear the prices and the selection summary, so the
                    // screen does not show a price that no longer matches the chosen specs.
                    mPresent_price.setText("0.00");
                    mOriginal_price.setText("");
                    mDialogPresentPrice.setText("0.00");
                    mDialogOriginalPrice.setText("");
                    mattribute_content.setText("");
                    showShortToast(result.getMessage());
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    isSuccess = false;
                    showShortToast(result.getMessage());
                    mPresent_price.setText("0.00");
                    mOriginal_price.setText("");
                    mDialogPresentPrice.setText("0.00");
                    mDialogOriginalPrice.setText("");
                    mattribute_content.setText("");
                }
                break;
            // Add-to-cart and buy-now share one handler; success finishes every registered
            // activity in activities4, this one included, and then sends a broadcast.
            case 122:
            case 170:
                hideProgressDialog();
                if (event.getResult().getCode() == 0) {
                    Toast.makeText(GoodsDetailActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();

                    // Null entries are skipped; each finish() only asks the activity to close, so
                    // the list is walked in full during this loop.
                    for (int i = 0; i < Constants.activities4.size(); i++) {
                        if (Constants.activities4.get(i) != null) {
                            Constants.activities4.get(i).finish();
                        }
                    }
                    Intent it = new Intent();
                    // A broadcast with this action string is sent after the screens are asked to
                    // close; the action name must match what its receiver filters on.
                    it.setAction("Broadcast_home_change_callBack");
                    GoodsDetailActivity.this.sendBroadcast(it);
                } else {
                    Toast.makeText(GoodsDetailActivity.this, event.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                    // The failure message is always shown first, and only code -1003 also opens
                    // the login screen.
                    if (event.getResult().getCode() == -1003) {
                        Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Uses the same request flags as the success handler; each case closes the progress dialog
     * that the matching request opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
            case 128:
                hideProgressDialog();
                showShortToast("获取商品详情失败：" + event.getErrorMsg());
                break;
            case 119:
                hideProgressDialog();
                // A failed template request opens the retry dialog, whose retry button sends the
                // same projectInfoEntry again.
                showDownErrorDialog("获取相关xml文件失败：" + event.getErrorMsg());
                break;
            case 130:
                // The same reset as the price error codes: purchases are blocked and the prices
                // fall back to "0.00".
                isSuccess = false;
                hideProgressDialog();
                showShortToast("获取商品价格失败：" + event.getErrorMsg());
                mPresent_price.setText("0.00");
                mOriginal_price.setText("");
                mDialogPresentPrice.setText("0.00");
                mDialogOriginalPrice.setText("");
                mattribute_content.setText("");
                break;
            case 122:
            case 170:
                hideProgressDialog();
                showShortToast("加入购物车失败:" + event.getErrorMsg());
                break;
        }
    }

    /**
     * Fills the main screen and the dialog header from goodsDetail, then builds the spec rows,
     * which sends the first price request; it runs on every successful detail load.
     */
    private void setData() {
        // 初始化顶部图片控件高
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mll_top_type.getLayoutParams();
        // Sets a first banner height of 340/640 of the width, for example 1080 gives 573, until
        // the real image size is known.
        layoutParams.height = getWidth() * 340 / 640;
        mll_top_type.setLayoutParams(layoutParams);

        // 写入banner
        List<String> picList = new ArrayList<>();
        // The thumbnail URL is used as it is and goes first, while each pic_list entry is a
        // relative path that gets the server URL prefixed.
        picList.clear();
        if (goodsDetail.getThumbnail_url() != null && !TextUtils.isEmpty(goodsDetail.getThumbnail_url())) {
            picList.add(goodsDetail.getThumbnail_url());
            // The thumbnail becomes the goods picture that the make button later copies into
            // projectInfoEntry.
            goodsSelectMode.setGoods_pic(goodsDetail.getThumbnail_url());
        }
        if (goodsDetail.getPic_list() != null) {
            for (int i = 0; i < goodsDetail.getPic_list().size(); i++) {
                picList.add(UrlConstants.getServerUrl() + goodsDetail.getPic_list().get(i).getUrl());
            }
        }
        if (picList.size() > 0) {
            String url = "";
            // The image used for sizing prefers the first pic_list entry over the thumbnail, even
            // though the thumbnail, when present, is the first banner page.
            if (goodsDetail.getPic_list() != null && goodsDetail.getPic_list().size() > 0) {
                url = UrlConstants.getServerUrl() + goodsDetail.getPic_list().get(0).getUrl();
            } else if (goodsDetail.getThumbnail_url() != null && !goodsDetail.getThumbnail_url().isEmpty()) {
                url = goodsDetail.getThumbnail_url();
            }
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mll_top_type.getLayoutParams();
                        // Scales the height to the image's aspect ratio, multiplying before
                        // dividing so integer division keeps precision; a 1000 x 800 image on a
                        // 1080 width gives 864.
                        layoutParams.height = getWidth() * height / width;
                        mll_top_type.setLayoutParams(layoutParams);
                    }
                });
            }

            convenientBanner.setBackgroundColor(Color.WHITE);
            // Each banner page gets a NetworkImageHolderView, which shows the page URL through
            // imageloadhelper.
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, picList);
            convenientBanner.setPageIndicator(new int[]{R.drawable.banner_page_indicator_normal, R.drawable.banner_page_indicator_focused});
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }


        mName.setText(goodsDetail.getName());
        mDialogName.setText(goodsDetail.getName());
        // The dialog header shows the first banner URL, with the same default picture used for
        // loading and for failure.
        if (picList.size() > 0) {
            Glide.with(this)
                    .load(picList.get(0))
                    .placeholder(R.drawable.detail_default_bg)
                    .error(R.drawable.detail_default_bg)
                    .into(mDialogImage);
        }
        // getGoods_brief must not be null here; an empty brief hides the line.
        if (!goodsDetail.getGoods_brief().isEmpty()) {
            mBrief.setText(goodsDetail.getGoods_brief());
        } else {
            mBrief.setVisibility(View.GONE);
        }

        // 活动
        if (goodsDetail.getPromotion_list() != null && goodsDetail.getPromotion_list().size() > 0) {
            mactivity_content.setText(goodsDetail.getPromotion_list().get(0).getAct_name());
        } else {
            mll_acivity.setVisibility(View.GONE);
        }

        // 如果为diy商品
        if (TextUtils.equals(goodsDetail.getGoodClass(), "DIY")) {
            mSure.setText("立即制作");
            mBuy.setVisibility(View.VISIBLE);
            mViewSplit.setVisibility(View.VISIBLE);
            mll_type.setVisibility(View.VISIBLE);
        } else {
            mll_type.setVisibility(View.GONE);
            mSure.setText("加入购物车");
            mBuy.setVisibility(View.GONE);
            mViewSplit.setVisibility(View.GONE);
        }
        // setAttributeData ends by requesting the price, so the price handler closes the progress
        // dialog that loadData opened.
        setAttributeData();
        loadWebviewData();
        // When the reply has no template pictures, styleList keeps its earlier contents.
        if (goodsDetail.getTemplate_picture_list() != null) {
            styleList = goodsDetail.getTemplate_picture_list();
        }

        // 商品视频
        if (goodsDetail.getGoods_video() != null && !TextUtils.isEmpty(goodsDetail.getGoods_video())) {
            mll_video.setVisibility(View.VISIBLE);
        }

        // 商品红包
        if (goodsDetail.getBonus_list() != null && goodsDetail.getBonus_list().size() > 0) {
            mLlBonus.setVisibility(View.VISIBLE);
            mTvBonus.setText(goodsDetail.getBonus_list().get(0).getType_name());
        } else {
            mLlBonus.setVisibility(View.GONE);
        }

    }


    // 加载富文本
    private void loadWebviewData() {
        // The client and settings are applied again before every load, and the detail HTML is
        // loaded with a null base URL.
        setWebView();
        mwv.loadDataWithBaseURL(null, goodsDetail.getDetail(), "text/html", "utf-8", null);
    }

    @Override
    public void hideViews() {
        Log.d("测试", "hideViews");
    }

    @Override
    public void showViews() {
        Log.d("测试", "showViews");

    }

    @Override
    public void onQuit(int from) {
        Log.d("测试", String.valueOf(from));
        mSuperPlayerView.resetPlayer();
        mfl_video.setVisibility(View.GONE);
        mfl_banner.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the spec rows from goodsDetail's spec_list, preselects the values the server marks
     * selected, wires each row's taps, and ends by requesting the price for that selection.
     */
    private void setAttributeData() {
        // Every model starts unselected; the one whose server flag is 1 is switched to selected
        // right after it is added.
        boolean selected = false;
        // The layout has six spec rows. Only counts 0 to 6 set typeNum, and 1 to 6 the row
        // visibility. Any other count leaves both as they were before.
        int num = goodsDetail.getSpec_list().size();
        mList1.clear();
        mList2.clear();
        mList3.clear();
        mList4.clear();
        mList5.clear();
        mList6.clear();
        // With no specs, the name list becomes empty and the whole spec area of the dialog is
        // hidden; the price request below still goes out.
        if (num == 0) {
            typeNum = 0;
            spec_value_name_list = "";
            mll.setVisibility(View.GONE);
        } else {
            mll.setVisibility(View.VISIBLE);
        }
        if (num == 1) {
            typeNum = 1;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.GONE);
            mll_3.setVisibility(View.GONE);
            mll_4.setVisibility(View.GONE);
            mll_5.setVisibility(View.GONE);
            mll_6.setVisibility(View.GONE);
        } else if (num == 2) {
            typeNum = 2;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.VISIBLE);
            mll_3.setVisibility(View.GONE);
            mll_4.setVisibility(View.GONE);
            mll_5.setVisibility(View.GONE);
            mll_6.setVisibility(View.GONE);
        } else if (num == 3) {
            typeNum = 3;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.VISIBLE);
            mll_3.setVisibility(View.VISIBLE);
            mll_4.setVisibility(View.GONE);
            mll_5.setVisibility(View.GONE);
            mll_6.setVisibility(View.GONE);
        } else if (num == 4) {
            typeNum = 4;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.VISIBLE);
            mll_3.setVisibility(View.VISIBLE);
            mll_4.setVisibility(View.VISIBLE);
            mll_5.setVisibility(View.GONE);
            mll_6.setVisibility(View.GONE);
        } else if (num == 5) {
            typeNum = 5;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.VISIBLE);
            mll_3.setVisibility(View.VISIBLE);
            mll_4.setVisibility(View.VISIBLE);
            mll_5.setVisibility(View.VISIBLE);
            mll_6.setVisibility(View.GONE);
        } else if (num == 6) {
            typeNum = 6;
            mll_1.setVisibility(View.VISIBLE);
            mll_2.setVisibility(View.VISIBLE);
            mll_3.setVisibility(View.VISIBLE);
            mll_4.setVisibility(View.VISIBLE);
            mll_5.setVisibility(View.VISIBLE);
            mll_6.setVisibility(View.VISIBLE);
        }
        // Row 1 is built; as each later row is built, it extends the two joined strings with its
        // own preselected value, so a server marking ids 5 and 9 in two rows leaves "5,9".
        if (typeNum >= 1) {
            mName1.setText(goodsDetail.getSpec_list().get(0).getSpec_name());
            value_type1 = goodsDetail.getSpec_list().get(0).getSpec_name();
            for (int i = 0; i < goodsDetail.getSpec_list().get(0).getSpec_value().size(); i++) {
                mList1.add(new ProductAttributeFilterModel(selected, goodsDetail.getSpec_list().get(0).getSpec_value().get(i).getSpec_value_id(), goodsDetail.getSpec_list().get(0).getSpec_value().get(i).getSpec_value_name()));
                // If the server marks more than one value in a row, the last marked one wins for
                // the stored index and strings, although every marked model stays flagged as
                // selected.
                if (goodsDetail.getSpec_list().get(0).getSpec_value().get(i).getSelected() == 1) {
                    mCurrentType1 = i;
                    mList1.get(mCurrentType1).setSelected(true);
                    value_name1 = mList1.get(mCurrentType1).getSpec_value_name();
                    value_id1 = mList1.get(mCurrentType1).getSpec_value_id();
                    spec_value_id_list = value_id1;
                    spec_value_name_list = value_name1;
                }
            }
            mAdapter1 = new ProductAttributeAdapter(this, mList1);
            gridView1.setAdapter(mAdapter1);
            gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int paramInt, long arg3) {
                    // Tapping a new value clears the old flag, marks the new one, and rebuilds
                    // both joined strings from all rows' current values.
                    if (mCurrentType1 != paramInt) {
                        if (mCurrentType1 != -1) {
                            mList1.get(mCurrentType1).setSelected(false);
                        }
                        mList1.get(paramInt).setSelected(true);
                        mAdapter1.notifyDataSetChanged();
                        mCurrentType1 = paramInt;
                        value_name1 = mList1.get(mCurrentType1).getSpec_value_name();
                        value_id1 = mList1.get(mCurrentType1).getSpec_value_id();
                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                            spec_value_name_list = value_name1;
                        } else if (typeNum == 2) {
                            // For example, with row values "5"/"Red" and "9"/"Large", this gives
                            // "5,9" and "Red; Large".
                            spec_value_id_list = value_id1 + "," + value_id2;
                            spec_value_name_list = value_name1 + "; " + value_name2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5 + "; " + value_name6;
                        }
                        // true means a new progress dialog is opened for this tap's price request.
                        getPrice(true);
                    }
                }
            });
        }
        // Row 2 follows the same pattern as row 1 and is filled only when there are at least two
        // specs.
        if (typeNum >= 2) {
            mName2.setText(goodsDetail.getSpec_list().get(1).getSpec_name());
            value_type2 = goodsDetail.getSpec_list().get(1).getSpec_name();
            for (int i = 0; i < goodsDetail.getSpec_list().get(1).getSpec_value().size(); i++) {
                mList2.add(new ProductAttributeFilterModel(selected, goodsDetail.getSpec_list().get(1).getSpec_value().get(i).getSpec_value_id(), goodsDetail.getSpec_list().get(1).getSpec_value().get(i).getSpec_value_name()));
                if (goodsDetail.getSpec_list().get(1).getSpec_value().get(i).getSelected() == 1) {
                    mCurrentType2 = i;
                    mList2.get(mCurrentType2).setSelected(true);
                    value_name2 = mList2.get(mCurrentType2).getSpec_value_name();
                    value_id2 = mList2.get(mCurrentType2).getSpec_value_id();
                    spec_value_id_list = value_id1 + "," + value_id2;
                    spec_value_name_list = value_name1 + "; " + value_name2;
                }
            }
            mAdapter2 = new ProductAttributeAdapter(this, mList2);
            gridView2.setAdapter(mAdapter2);
            gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int paramInt, long arg3) {
                    // Changing row 2 rebuilds the full strings with the values every row currently
                    // holds.
                    if (mCurrentType2 != paramInt) {
                        if (mCurrentType2 != -1) {
                            mList2.get(mCurrentType2).setSelected(false);
                        }
                        mList2.get(paramInt).setSelected(true);
                        mAdapter2.notifyDataSetChanged();
                        mCurrentType2 = paramInt;
                        value_name2 = mList2.get(mCurrentType2).getSpec_value_name();
                        value_id2 = mList2.get(mCurrentType2).getSpec_value_id();
                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                            spec_value_name_list = value_name1;
                        } else if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                            spec_value_name_list = value_name1 + "; " + value_name2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5 + "; " + value_name6;
                        }
                        getPrice(true);
                    }
                }
            });
        }
        // Row 3, filled only when there are at least three specs.
        if (typeNum >= 3) {
            mName3.setText(goodsDetail.getSpec_list().get(2).getSpec_name());
            value_type3 = goodsDetail.getSpec_list().get(2).getSpec_name();
            for (int i = 0; i < goodsDetail.getSpec_list().get(2).getSpec_value().size(); i++) {
                mList3.add(new ProductAttributeFilterModel(selected, goodsDetail.getSpec_list().get(2).getSpec_value().get(i).getSpec_value_id(), goodsDetail.getSpec_list().get(2).getSpec_value().get(i).getSpec_value_name()));
                if (goodsDetail.getSpec_list().get(2).getSpec_value().get(i).getSelected() == 1) {
                    mCurrentType3 = i;
                    mList3.get(mCurrentType3).setSelected(true);
                    value_name3 = mList3.get(mCurrentType3).getSpec_value_name();
                    value_id3 = mList3.get(mCurrentType3).getSpec_value_id();
                    spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                    spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3;
                }
            }
            mAdapter3 = new ProductAttributeAdapter(this, mList3);
            gridView3.setAdapter(mAdapter3);
            gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int paramInt, long arg3) {
                    // Same update as the other rows: switch the selected flag, rebuild both
                    // strings, and request the price.
                    if (mCurrentType3 != paramInt) {
                        if (mCurrentType3 != -1) {
                            mList3.get(mCurrentType3).setSelected(false);
                        }
                        mList3.get(paramInt).setSelected(true);
                        mAdapter3.notifyDataSetChanged();
                        mCurrentType3 = paramInt;
                        value_name3 = mList3.get(mCurrentType3).getSpec_value_name();
                        value_id3 = mList3.get(mCurrentType3).getSpec_value_id();
                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                            spec_value_name_list = value_name1;
                        } else if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                            spec_value_name_list = value_name1 + "; " + value_name2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5 + "; " + value_name6;
                        }
                        getPrice(true);
                    }
                }
            });
        }
        // Row 4, filled only when there are at least four specs.
        if (typeNum >= 4) {
            mName4.setText(goodsDetail.getSpec_list().get(3).getSpec_name());
            value_type4 = goodsDetail.getSpec_list().get(3).getSpec_name();
            for (int i = 0; i < goodsDetail.getSpec_list().get(3).getSpec_value().size(); i++) {
                mList4.add(new ProductAttributeFilterModel(selected, goodsDetail.getSpec_list().get(3).getSpec_value().get(i).getSpec_value_id(), goodsDetail.getSpec_list().get(3).getSpec_value().get(i).getSpec_value_name()));
                if (goodsDetail.getSpec_list().get(3).getSpec_value().get(i).getSelected() == 1) {
                    mCurrentType4 = i;
                    mList4.get(mCurrentType4).setSelected(true);
                    value_name4 = mList4.get(mCurrentType4).getSpec_value_name();
                    value_id4 = mList4.get(mCurrentType4).getSpec_value_id();
                    spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                    spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4;
                }
            }
            mAdapter4 = new ProductAttributeAdapter(this, mList4);
            gridView4.setAdapter(mAdapter4);
            gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int paramInt, long arg3) {
                    // Same update pattern as the earlier rows.
                    if (mCurrentType4 != paramInt) {
                        if (mCurrentType4 != -1) {
                            mList4.get(mCurrentType4).setSelected(false);
                        }
                        mList4.get(paramInt).setSelected(true);
                        mAdapter4.notifyDataSetChanged();
                        mCurrentType4 = paramInt;
                        value_name4 = mList4.get(mCurrentType4).getSpec_value_name();
                        value_id4 = mList4.get(mCurrentType4).getSpec_value_id();
                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                            spec_value_name_list = value_name1;
                        } else if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                            spec_value_name_list = value_name1 + "; " + value_name2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5 + "; " + value_name6;
                        }
                        getPrice(true);
                    }
                }
            });
        }
        // Row 5, filled only when there are at least five specs.
        if (typeNum >= 5) {
            mName5.setText(goodsDetail.getSpec_list().get(4).getSpec_name());
            value_type5 = goodsDetail.getSpec_list().get(4).getSpec_name();
            for (int i = 0; i < goodsDetail.getSpec_list().get(4).getSpec_value().size(); i++) {
                mList5.add(new ProductAttributeFilterModel(selected, goodsDetail.getSpec_list().get(4).getSpec_value().get(i).getSpec_value_id(), goodsDetail.getSpec_list().get(4).getSpec_value().get(i).getSpec_value_name()));
                if (goodsDetail.getSpec_list().get(4).getSpec_value().get(i).getSelected() == 1) {
                    mCurrentType5 = i;
                    mList5.get(mCurrentType5).setSelected(true);
                    value_name5 = mList5.get(mCurrentType5).getSpec_value_name();
                    value_id5 = mList5.get(mCurrentType5).getSpec_value_id();
                    spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                    spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5;
                }
            }
            mAdapter5 = new ProductAttributeAdapter(this, mList5);
            gridView5.setAdapter(mAdapter5);
            gridView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int paramInt, long arg3) {
                    // Same update pattern as the earlier rows.
                    if (mCurrentType5 != paramInt) {
                        if (mCurrentType5 != -1) {
                            mList5.get(mCurrentType5).setSelected(false);
                        }
                        mList5.get(paramInt).setSelected(true);
                        mAdapter5.notifyDataSetChanged();
                        mCurrentType5 = paramInt;
                        value_name5 = mList5.get(mCurrentType5).getSpec_value_name();
                        value_id5 = mList5.get(mCurrentType5).getSpec_value_id();
                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                            spec_value_name_list = value_name1;
                        } else if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                            spec_value_name_list = value_name1 + "; " + value_name2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5 + "; " + value_name6;
                        }
                        getPrice(true);
                    }
                }
            });
        }
        // Row 6, filled only when all six spec rows are in use.
        if (typeNum >= 6) {
            mName6.setText(goodsDetail.getSpec_list().get(5).getSpec_name());
            value_type6 = goodsDetail.getSpec_list().get(5).getSpec_name();
            for (int i = 0; i < goodsDetail.getSpec_list().get(5).getSpec_value().size(); i++) {
                mList6.add(new ProductAttributeFilterModel(selected, goodsDetail.getSpec_list().get(5).getSpec_value().get(i).getSpec_value_id(), goodsDetail.getSpec_list().get(5).getSpec_value().get(i).getSpec_value_name()));
                if (goodsDetail.getSpec_list().get(5).getSpec_value().get(i).getSelected() == 1) {
                    mCurrentType6 = i;
                    mList6.get(mCurrentType6).setSelected(true);
                    value_name6 = mList6.get(mCurrentType6).getSpec_value_name();
                    value_id6 = mList6.get(mCurrentType6).getSpec_value_id();
                    spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                    spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5 + "; " + value_name6;
                }
            }
            mAdapter6 = new ProductAttributeAdapter(this, mList6);
            gridView6.setAdapter(mAdapter6);
            gridView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int paramInt, long arg3) {
                    // Same update pattern as the earlier rows.
                    if (mCurrentType6 != paramInt) {
                        if (mCurrentType6 != -1) {
                            mList6.get(mCurrentType6).setSelected(false);
                        }
                        mList6.get(paramInt).setSelected(true);
                        mAdapter6.notifyDataSetChanged();
                        mCurrentType6 = paramInt;
                        value_name6 = mList6.get(mCurrentType6).getSpec_value_name();
                        value_id6 = mList6.get(mCurrentType6).getSpec_value_id();
                        if (typeNum == 1) {
                            spec_value_id_list = value_id1;
                            spec_value_name_list = value_name1;
                        } else if (typeNum == 2) {
                            spec_value_id_list = value_id1 + "," + value_id2;
                            spec_value_name_list = value_name1 + "; " + value_name2;
                        } else if (typeNum == 3) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3;
                        } else if (typeNum == 4) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4;
                        } else if (typeNum == 5) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5;
                        } else if (typeNum == 6) {
                            spec_value_id_list = value_id1 + "," + value_id2 + "," + value_id3 + "," + value_id4 + "," + value_id5 + "," + value_id6;
                            spec_value_name_list = value_name1 + "; " + value_name2 + "; " + value_name3 + "; " + value_name4 + "; " + value_name5 + "; " + value_name6;
                        }
                        getPrice(true);
                    }
                }
            });
        }

        // false relabels the progress dialog that loadData opened instead of opening a second one.
        getPrice(false);
    }

    /**
     * Sends the price request for the current goods, spec ids and style; the flag only chooses
     * between opening a new progress dialog (true, from a tap) and relabelling the open one
     * (false, from setData).
     */
    private void getPrice(boolean isFirst) {
        if (isFirst) {
            showProgressDialog("正在同步价格...");
        } else {
            changeProgressDialogText("正在同步价格...");
        }
        GetProductAttribute param = new GetProductAttribute();
        // Only the token differs between the branches; the goods number, spec id list and style id
        // are sent in both.
        if (sp.getBoolean("isLogin", false) && !TextUtils.isEmpty(sp.getString("token", ""))) {
            param.setGoods_sn(goods_sn);
            param.setSpec_value_id_list(spec_value_id_list);
            param.setToken(sp.getString("token"));
            param.setStyle_id(style_id);
        } else {
            param.setGoods_sn(goods_sn);
            param.setSpec_value_id_list(spec_value_id_list);
            param.setToken("");
            param.setStyle_id(style_id);
        }
        Log.d(TAG, "获取商品价格接口传递参数=" + param.toString());
        startZalvitixService(new RequestParam(130, param));
    }

    /**
     * Shows the price from listData in the main screen and the dialog, copies the product identity
     * into goodsSelectMode, and refreshes the style row and the selection summary.
     */
    private void setData2() {
        float shop_price = listData.getShop_price();
        float discount_price = listData.getDiscount_price();

        // Always two decimals with at least one integer digit, for example 12.5 becomes "12.50"
        // and 0.3 becomes "0.30".
        DecimalFormat df = new DecimalFormat("######0.00");
        String shop_price_s = df.format(shop_price);
        String discount_price_s = df.format(discount_price);

        // A zero discount, or one equal to the shop price, shows the shop price alone and clears
        // the crossed-out line.
        if (discount_price == 0 || discount_price == 0.0 || discount_price == 0.00 || shop_price == discount_price) {
            mOriginal_price.setText("");
            mPresent_price.setText(shop_price_s);

            mDialogOriginalPrice.setText("");
            mDialogPresentPrice.setText(shop_price_s);
        } else {
            mOriginal_price.setText("¥" + shop_price_s);
            // setFlags replaces the paint's flags with the strike-through flag; for example, a
            // shop price of 99 and a discount of 79 show "¥99.00" crossed out next to "79.00".
            mOriginal_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mPresent_price.setText(discount_price_s);

            mDialogOriginalPrice.setText("¥" + shop_price_s);
            mDialogOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mDialogPresentPrice.setText(discount_price_s);
        }
        // These overwrite what the intent brought, so the make button later sends the product
        // number of the selection that was just priced.
        goodsSelectMode.setProducts_sn(listData.getProducts_sn());
        goodsSelectMode.setGoods_sn(listData.getGoods_sn());
        goodsSelectMode.setName(listData.getName());
        // A null or "0" photo count hides the style row; otherwise it shows the style name and the
        // count.
        if (listData.getProduct_photo_num() == null || TextUtils.equals("0", listData.getProduct_photo_num())) {
            mlayout_style.setVisibility(View.GONE);
        } else {
            mlayout_style.setVisibility(View.VISIBLE);
            mstyle_content.setText("“" + goodsDetail.getStyle_name() + "”  放" + listData.getProduct_photo_num() + "张照片");
        }

        // diy属性板块
        if (TextUtils.equals(goodsDetail.getGoodClass(), "DIY")) {
            // The first segment gets "页" appended; for example, "24; Matte" splits into "24" and "
            // Matte", which gives "已选24页;  Matte", and an empty list gives "已选页".
            String[] strs = spec_value_name_list.split(";");
            String s = strs[0] + "页";
            for (int i = 1; i < strs.length; i++) {
                s += "; " + strs[i];
            }
            mattribute_content.setText("已选" + s);
        } else {
            mattribute_content.setText("已选" + spec_value_name_list);
        }
    }

    /**
     * The buy-now request: quantity 1, the current style id, and the product number from the last
     * price response sent in the goods number field.
     */
    private void firstAddToCart() {
        showProgressDialog("正在加入购物车...");
        FirstAddCart param = new FirstAddCart();
        param.setToken(sp.getString("token"));
        param.setChangeNum(1);
        param.setStyle_id(style_id);
        param.setGoods_sn(listData.getProducts_sn());
        Log.d(TAG, "firstAddCart=" + param);
        startZalvitixService(new RequestParam(170, param));
    }

    /**
     * The REAL goods cart request: quantity 1 and the product number from the last price response.
     */
    private void addToCar() {
        showProgressDialog("正在加入购物车...");
        AddCartEntry param = new AddCartEntry();
        param.setToken(sp.getString("token"));
        param.setChangeNum(1);
        param.setProducts_sn(listData.getProducts_sn());
        Log.d(TAG, "加入购物车传递addCartEntry=" + param);
        startZalvitixService(new RequestParam(122, param));
    }


    /**
     * Sets up the detail WebView: JavaScript is enabled, and an asset script is injected when each
     * page starts loading.
     */
    private void setWebView() {
        mwv.setWebChromeClient(new WebChromeClient());
        mwv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                try {
                    //读取assets中的js文件
                    InputStream is = getAssets().open("js/page_on_load.js");
                    //将读取js文件转换为字符串；
                    String js = FileHelper.readFileToString(is);
                    //webView加载js函数
                    mwv.loadUrl("javascript:" + js);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        mwv.getSettings().setJavaScriptEnabled(true);//启用js
        mwv.setVerticalScrollbarOverlay(true);

    }

    /**
     * Sends projectInfoEntry as it stands; success goes to initData and failure to
     * showDownErrorDialog.
     */
    private void getTemplateStyle() {
        showProgressDialog("获取素材中...");
        startZalvitixService(new RequestParam(119, projectInfoEntry));
    }

    /**
     * A dialog that cannot be dismissed by touching outside or pressing back, so the user must
     * choose retry or cancel after a failed template request.
     */
    private void showDownErrorDialog(String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(GoodsDetailActivity.this,
                R.style.CustomProgressDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_network_error, null);
        Window window = dialog.getWindow();
        window.setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);

        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_message.setText(msg);
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Retry dismisses first and then sends the template request again, which opens a
                // new progress dialog.
                getTemplateStyle();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Takes the Project singleton; a project with calendar layers first asks for a start date, and
     * any other goes straight to initProject.
     */
    private void initData() {
        project = Project.getInstance();

        if (project.getCalendarLayerList().size() == 0) {
            initProject();
        } else {
            confirmStartTimeDialog();
        }
    }

    /**
     * Resets the workspace to one page per display, makes sure the project has a uid, and opens
     * the album picker when there are photo layers or the preview otherwise.
     */
    private void initProject() {
        Workspace workspace = Workspace.getInstance();

        workspace.setPageDisplayNum(1);
        project.resetPage(workspace);

        List<PhotoLayer> photoLayerList = Project.getInstance().getPhotolayerList();

        // 从模板列表进入且没有项目uid时生成一个
        if (TextUtils.equals(projectInfoEntry.getFrom(), ProjectInfoEntry.FROM_STYLE_LIST) && TextUtils.isEmpty(projectInfoEntry.getProjectUid())) {
            // The uid is the MD5 of the current time in milliseconds; since it stays on
            // projectInfoEntry, later taps on this screen reuse it.
            projectInfoEntry.setProjectUid(MD5Utils.MD5("" + System.currentTimeMillis()));
        }

        if (photoLayerList == null || photoLayerList.size() == 0) {
            // 直接跳转预览
            Intent intent = new Intent(this, GlobalPreviewActivity.class);
            intent.putExtra("ProjectInfoEntry", projectInfoEntry);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AlbumListActivity.class);
            // The album screen is told how many images to pick: one per photo layer in the
            // project.
            intent.putExtra("requireImageNum", photoLayerList.size());
            intent.putExtra("OpenType", "More_Photo");
            intent.putExtra("ProjectInfoEntry", projectInfoEntry);
            startActivity(intent);
        }
    }

    /**
     * Asks for the calendar's start year and month, then rewrites every calendar layer's date and,
     * for month calendars, each page caption before calling initProject.
     */
    private void confirmStartTimeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(GoodsDetailActivity.this,
                R.style.CustomProgressDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_start_time, null);

        // 设置弹窗尺寸
        Window window = dialog.getWindow();
        window.setLayout(getWidth() * 4 / 5, getWidth() * 4 / 5);
        window.setContentView(view);

        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);


        mtvValue1 = (TextView) view.findViewById(R.id.tv_value1);
        mtvValue2 = (TextView) view.findViewById(R.id.tv_value2);

        // A year calendar needs only a year, so the month picker is hidden; both pickers start at
        // the current year and month.
        if (project.isYearCalendar()) {
            mtvValue1.setVisibility(View.VISIBLE);
            mtvValue2.setVisibility(View.GONE);
        } else {
            mtvValue1.setVisibility(View.VISIBLE);
            mtvValue2.setVisibility(View.VISIBLE);
        }
        int currentYear;

        int currentMonth;

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the month labels.
        currentMonth = calendar.get(Calendar.MONTH) + 1;

        mtvValue1.setText(String.valueOf(currentYear) + "年");
        mtvValue2.setText(String.valueOf(currentMonth) + "月");

        yearList.clear();
        monthList.clear();
        // Offers the current year and the four after it, for example Y to Y+4.
        for (int i = 0; i < 5; i++) {
            yearList.add(String.valueOf(currentYear + i) + "年");
        }

        for (int i = 0; i < 12; i++) {
            monthList.add(String.valueOf(i + 1) + "月");
        }

        mtvValue1.setOnClickListener(clickListener);
        // 初始化弹窗内容
        mSpinerPopWindow1 = new SpinerPopWindow2<>(this, yearList, itemClickListener1);
        mSpinerPopWindow1.setOnDismissListener(dismissListener1);

        mtvValue2.setOnClickListener(clickListener);
        // 初始化弹窗内容
        mSpinerPopWindow2 = new SpinerPopWindow2<>(this, monthList, itemClickListener2);
        mSpinerPopWindow2.setOnDismissListener(dismissListener2);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values drop their last character, the unit suffix, before being parsed; the
                // start date is stored as "year_month", for example "Y_11".
                dialog.dismiss();
                // 获取当前时间值
                int now_year;
                String year, month;
                int now_month;
                year = mtvValue1.getText().toString().trim();
                year = year.substring(0, year.length() - 1);

                month = mtvValue2.getText().toString().trim();
                month = month.substring(0, month.length() - 1);

                now_year = Integer.valueOf(year);
                now_month = Integer.valueOf(month);

                project.getInfo().setStart_date(year + "_" + month);
                // 获取日历页列表
                List<CalendarLayer> calendarLayerList = project.getCalendarLayerList();
                // A year calendar stamps the same year and month on every layer.
                if (project.isYearCalendar()) {
                    for (int i = 0; i < calendarLayerList.size(); i++) {
                        CalendarLayer currentLayer = calendarLayerList.get(i);
                        currentLayer.setYear(String.valueOf(now_year));
                        currentLayer.setMonth(String.valueOf(now_month));
                    }

                    // 跳转预览
                    initProject();
                } else {
                    String lastDate = null, currentDate;
                    // 判断日历风格是正还是反
                    int styleNum = project.getDoc().getAlbum().getStyles().getCalendarStyleRefList().size();

                    for (int i = 0; i < calendarLayerList.size(); i++) {
                        CalendarLayer currentLayer = calendarLayerList.get(i);
                        // The comparison uses the layer's date from before this loop changes it,
                        // so layers that shared a month keep sharing the new one.
                        currentDate = currentLayer.getYear() + currentLayer.getMonth();
                        // 如果为同年同月，年份月份相同
                        if (TextUtils.equals(currentDate, lastDate)) {
                            currentLayer.setYear(String.valueOf(now_year));
                            currentLayer.setMonth(String.valueOf(now_month));

                            // A layer's page is reached through two parents: the layer's parent is
                            // cast to Contents, and that node's parent to Page.
                            Page containPage = (Page) ((Contents) currentLayer.getParentNode()).getParentNode();
                            containPage.getProperty().setCaption(String.valueOf(now_year) + "年" + String.valueOf(now_month) + "月正");
                        } else {
                            // Each new distinct month moves on by one from the second one onward,
                            // rolling 13 over to January of the next year; from a start of 11,
                            // distinct old dates A, B, C become 11, 12, then 1 of the next year.
                            if (i > 0)
                                now_month++;
                            if (now_month >= 13) {
                                now_year++;
                                now_month = 1;
                            }
                            currentLayer.setYear(String.valueOf(now_year));
                            currentLayer.setMonth(String.valueOf(now_month));

                            Page containPage = (Page) ((Contents) currentLayer.getParentNode()).getParentNode();
                            String caption = containPage.getProperty().getCaption();
                            if (styleNum == 1) {
                                // 判断是否是双面日历
                                if (project.hasTwoCalendar()) {
                                    // 判断caption是否为空
                                    if (!TextUtils.isEmpty(caption)) {
                                        // The first four characters must hold the caption's year,
                                        // and the last two ("月正") are dropped; "Y年11月正" plus month
                                        // 12 of the same year becomes "Y年11-12月正", or
                                        // "Y年11月-(Y+1)年1月正" when the year changed.
                                        String year_builder = caption.substring(0, 4);
                                        caption = caption.substring(0, caption.length() - 2);

                                        if (TextUtils.equals(String.valueOf(now_year), year_builder)) {
                                            containPage.getProperty().setCaption(caption + "-" + String.valueOf(now_month) + "月正");
                                        } else {
                                            containPage.getProperty().setCaption(caption + "月-" + String.valueOf(now_year) + "年" + String.valueOf(now_month) + "月正");
                                        }
                                    } else {
                                        containPage.getProperty().setCaption(String.valueOf(now_year) + "年" + String.valueOf(now_month) + "月正");
                                    }
                                } else {
                                    containPage.getProperty().setCaption(String.valueOf(now_year) + "年" + String.valueOf(now_month) + "月正");
                                }
                            } else {
                                containPage.getProperty().setCaption(String.valueOf(now_year) + "年" + String.valueOf(now_month) + "月反");
                            }
                        }

                        // 循环此标识符
                        lastDate = currentDate;
                    }

                    // 跳转预览
                    initProject();
                }
            }
        });

    }

    /**
     * One listener for both value fields: it opens that field's spinner just below it, at the
     * field's width, and flips its arrow up.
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

                default:
                    break;
            }
        }
    };

    /**
     * Each dismiss listener turns its field's arrow back down, whether an item was picked or the
     * popup was closed in another way.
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
     * Picking an item writes the list text, such as "Y年", back into the field; the sure button
     * later strips the suffix off again.
     */
    private AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow1.dismiss();
            String strValue = yearList.get(position);
            mtvValue1.setText(strValue);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow2.dismiss();
            String strValue = monthList.get(position);
            mtvValue2.setText(strValue);
        }
    };

    /**
     * setCompoundDrawables draws nothing unless the drawable already has bounds, so they are set
     * to its minimum size first; the drawable goes in the right-hand slot.
     */
    private void setTextImage1(int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mtvValue1.setCompoundDrawables(null, null, drawable, null);
    }

    private void setTextImage2(int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mtvValue2.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only when its play state equals 1.
        if (mSuperPlayerView.getPlayState() == 1) {
            Log.i(TAG, "onResume state :" + mSuperPlayerView.getPlayState());
            mSuperPlayerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause state :" + mSuperPlayerView.getPlayState());
        // The player is paused on every pause, whatever its state.
        mSuperPlayerView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released first and then reset, after the activity's own teardown.
        mSuperPlayerView.release();
        mSuperPlayerView.resetPlayer();
    }

    /**
     * Banner page holder: createView makes one ImageView per page and UpdateUI loads that page's
     * URL into it; it is an inner class so it can use the activity's imageloadhelper.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            imageloadhelper.displayImage2(data, imageView);
        }
    }

    // 加载图片
    private class GlideImageLoader implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // Loads each grid image with Glide, using the same default picture while loading and
            // on failure, and caches it on disk.
            Glide.with(context).load(url)
                    .placeholder(R.drawable.default_img_bg)
                    .error(R.drawable.default_img_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Hands no cached bitmap back to NineGridView for any URL.
            return null;
        }
    }

}
