/*
 * Builds the home screen: on view creation it sends five requests, each tagged with a request
 * flag, and fills the screen as the matching results reach two main-thread EventBus callbacks that
 * switch on that flag. Results are kept in fields that later click handlers read. These are the ad
 * list feeding the top banner, hot goods feeding the horizontal list, the activity banner and
 * three image tiles, categories feeding a bubble popup, and themes feeding a list. Banner links
 * are routed by their prefix to goods detail, single print goods (another request), a web view, or
 * query-string push data. A version check can start a chain: storage permission, then install
 * permission, then a download service with a progress dialog.
 */
package com.zalvitix.yfdiy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xujiaji.happybubble.BubbleDialog;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.CateGoryAdapter;
import com.zalvitix.yfdiy.adapter.HotGoodsListAdapter;
import com.zalvitix.yfdiy.adapter.ThemeGoryAdapter;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.base.BaseFragment;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.AdvertEntry;
import com.zalvitix.yfdiy.entry.CateGory;
import com.zalvitix.yfdiy.entry.FilterGoods;
import com.zalvitix.yfdiy.entry.GetGlobalConfig;
import com.zalvitix.yfdiy.entry.GetGlobalConfigEntry;
import com.zalvitix.yfdiy.entry.GetLastVersionInfo;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.HotGoods;
import com.zalvitix.yfdiy.entry.LocalPhotoContainer;
import com.zalvitix.yfdiy.entry.PrintGoods;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.SinglePrintGoods;
import com.zalvitix.yfdiy.entry.ThemeGory;
import com.zalvitix.yfdiy.entry.UpdataVersion;
import com.zalvitix.yfdiy.entry.UrlEntry;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.push.JpushData;
import com.zalvitix.yfdiy.service.AppUpdateService;
import com.zalvitix.yfdiy.util.DensityUtils;
import com.zalvitix.yfdiy.util.MapToJavabeen;
import com.zalvitix.yfdiy.util.NetWorkUtil;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.HorizontalListView;
import com.zalvitix.yfdiy.view.NoScrollListView;
import com.zalvitix.yfdiy.view.NumberProgressBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ViewPager page-change methods are empty; OnItemClickListener serves the top ad banner and
 * View.OnClickListener serves the header buttons and image tiles.
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, OnItemClickListener, View.OnClickListener {
    private static final String TAG = "HomeFragment";
    private ConvenientBanner convenientBanner;
    private HorizontalListView mHlHotGoods;
    private HotGoodsListAdapter mAdapter;
    /**
     * Holds an empty instance until a flag 23 result replaces it; setData and the update dialog
     * read it afterwards.
     */
    private GetLastVersionInfo listData = new GetLastVersionInfo();
    private ImageView mNetTip;
    /**
     * mDialog is the update prompt from showDialog; mDialog3 is the download progress dialog from
     * showDialog3.
     */
    private AlertDialog mDialog, mDialog3;
    /**
     * Set from the server download URL when the user confirms the update, and read later by
     * downAPP, possibly after a trip through the install-permission settings screen.
     */
    private String NetUrl;
    /**
     * Only exists once showDialog3 has inflated its layout; downAPP opens that dialog before
     * registering the progress listener so the bar is ready when progress arrives.
     */
    private NumberProgressBar progressBar;
    private TextView mTvHotNameCn, mTvHotNameEn;
    private NoScrollListView mLvTheme;
    /**
     * Rebuilt from the static ad list by loadAdvertData; its indexes match the top banner pages,
     * which onItemClick relies on.
     */
    private List<AdvertEntry> advertData = new ArrayList<>();
    /**
     * Starts as an empty object and is replaced by each successful flag 127 result; the hot list,
     * activity banner and tile click handlers all index into whichever instance is current.
     */
    private HotGoods hotGoods = new HotGoods();
    /**
     * Null until the classify button is first used; checked so a second tap does not open another
     * bubble while one is showing.
     */
    private BubbleDialog mClassifyDialog;
    private CateGoryAdapter mAdapter2;
    /**
     * Empty until the category request succeeds; the classify button only opens the popup when
     * this has entries.
     */
    private List<CateGory> listData2 = new ArrayList<>();
    private PrintGoods.ChildGoods listData4 = new PrintGoods.ChildGoods();
    private List<ThemeGory> themeGoryList = new ArrayList<>();
    private ThemeGoryAdapter mAdapter3;
    private TextView mTvActivityNameCn, mTvActivityNameEn;
    private ConvenientBanner mBannerActivity;
    private ImageView mIvReceiveCoupon, mIvCarefullySelect, mIvProductRecommed;
    private SharedPreferencesUtil sp;

    /**
     * Creates the view and starts every data request; the screen content arrives later through the
     * network callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, null);
        // initView must run first because getHotGoodsList reads the preferences helper and changes
        // the visibility of views that initView looks up.
        initView(view);
        loadUrlData();
        loadData();
        getHotGoodsList();
        loadClassifyData();
        loadThemeData();
        // Loads local photo history through the shared container, using the hosting activity as
        // context.
        LocalPhotoContainer.getInstance().loadHistoryData(getActivity());
        // Resets this static flag each time the home view is created.
        Constants.isWeiShop = false;
        return view;
    }

    private void initView(View v) {
        // Created before anything else in this method because getHotGoodsList reads login state
        // and the token through it.
        sp = new SharedPreferencesUtil(getContext());
        convenientBanner = (ConvenientBanner) v.findViewById(R.id.convenientBanner);
        mHlHotGoods = (HorizontalListView) v.findViewById(R.id.hl_hot_goods);
        mHlHotGoods.setFocusable(false);
        mHlHotGoods.setOnItemClickListener(ListItemClickListener);
        mTvHotNameCn = (TextView) v.findViewById(R.id.tv_hot_name_cn);
        mTvHotNameEn = (TextView) v.findViewById(R.id.tv_hot_name_en);
        // Writes false to the "logout" preference every time the home view is built.
        sp.saveBoolean("logout", false);
        mNetTip = (ImageView) v.findViewById(R.id.iv_net_tip);
        mNetTip.setOnClickListener(this);
        mLvTheme = (NoScrollListView) v.findViewById(R.id.lv_theme);
        mLvTheme.setFocusable(false);
        v.findViewById(R.id.iv_classify).setOnClickListener(this);
        mTvActivityNameCn = (TextView) v.findViewById(R.id.tv_activity_name_cn);
        mTvActivityNameEn = (TextView) v.findViewById(R.id.tv_activity_name_en);
        mBannerActivity = (ConvenientBanner) v.findViewById(R.id.banner_activity);
        v.findViewById(R.id.tv_search).setOnClickListener(this);
        v.findViewById(R.id.iv_kefu).setOnClickListener(this);
        mIvReceiveCoupon = (ImageView) v.findViewById(R.id.iv_receive_coupon);
        mIvReceiveCoupon.setOnClickListener(this);
        mIvCarefullySelect = (ImageView) v.findViewById(R.id.iv_carefully_select);
        mIvCarefullySelect.setOnClickListener(this);
        mIvProductRecommed = (ImageView) v.findViewById(R.id.iv_product_recommed);
        mIvProductRecommed.setOnClickListener(this);
    }

    /**
     * Requests flag 28; a successful result refills the shared ad list and then the top banner,
     * while a failure is only logged.
     */
    private void loadUrlData() {
        GetGlobalConfig getGlobalConfig = new GetGlobalConfig();
        getGlobalConfig.setStatus("zalvitix_www");
        getGlobalConfig.setClient_version("android_diy");
        Log.d(TAG, "改变服务器路径传递body----------" + getGlobalConfig.toString());
        startZalvitixService(new RequestParam(28, getGlobalConfig));
    }

    /**
     * Resets the lists to visible and hides the retry image, which undoes what the failure
     * callback does, so a retry tap shows the lists again.
     */
    private void getHotGoodsList() {
        mHlHotGoods.setVisibility(View.VISIBLE);
        mNetTip.setVisibility(View.GONE);
        mLvTheme.setVisibility(View.VISIBLE);
        showProgressDialog("加载商品列表...");
        FilterGoods filterGoods = new FilterGoods();
        String token;
        // A token is sent only when the login flag is true and a non-empty token is stored;
        // otherwise an empty token is sent, so the request is made either way.
        if (sp.getBoolean("isLogin", false) && !TextUtils.isEmpty(sp.getString("token", ""))) {
            token = sp.getString("token");
        } else {
            token = "";
        }
        filterGoods.setToken(token);
        Log.d("测试", "获取推荐商品filterGoods=" + filterGoods.toString());
        startZalvitixService(new RequestParam(127, filterGoods));
    }

    /**
     * Requests flag 23 with the client identifier; the result goes to setData, which decides
     * whether to offer an update.
     */
    private void loadData() {
        UpdataVersion updataVersion = new UpdataVersion();
        updataVersion.setClient_version("android_diy");
        startZalvitixService(new RequestParam(23, updataVersion));
    }

    /**
     * Flag 131 carries no body; its result is only stored in listData2 for the classify popup.
     */
    private void loadClassifyData() {
        startZalvitixService(new RequestParam(131, null));
    }

    /**
     * Flag 165 carries no body; its success callback fills the theme list, closes the loading
     * dialog and then handles any pending push data.
     */
    private void loadThemeData() {
        startZalvitixService(new RequestParam(165, null));
    }

    /**
     * Page holder shared by both banners; each holder owns one ImageView created in createView and
     * filled in UpdateUI.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        /**
         * FIT_XY stretches the picture to the full page, whose height is fixed from the screen
         * width by the banner setup methods.
         */
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        /**
         * Loads the page's image URL with Glide, using the same drawable both while loading and
         * when the load fails.
         */
        @Override
        public void UpdateUI(Context context, final int position, String data) {
            Glide.with(context).load(data)
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .into(imageView);


        }
    }

    /**
     * Receives success events on the main thread and picks the handler by request flag alone;
     * flags not listed fall to the default and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent networkSuccessEvent) {
        Result result = null;
        switch (networkSuccessEvent.getRequestFlag()) {
            // A code of 0 replaces the version info and runs the comparison; any other code shows
            // the server message.
            case 23:
                result = networkSuccessEvent.getResult();
                Log.d(TAG, "版本更新接口返回----------" + result.toString());
                if (result.getCode() == 0) {
                    listData = (GetLastVersionInfo) result.getData();
                    setData();
                } else {
                    showShortToast("获取版本更新信息失败：" + result.getMessage());
                }
                break;
            // A non-zero code is ignored without a message, so the top banner stays empty.
            case 28://获取当前环境的全局配置
                result = networkSuccessEvent.getResult();
                if (result.getCode() == 0) {
                    GetGlobalConfigEntry getGlobalConfigEntry = (GetGlobalConfigEntry) result.getData();
                    Log.d(TAG, "改变服务器路径返回----------" + getGlobalConfigEntry.toString());
                    // Cleared first so a repeat load, for example from the retry image, replaces
                    // the static list instead of appending to it.
                    UrlEntry.ad_list.clear();
                    for (int i = 0; i < getGlobalConfigEntry.getAd_list().size(); i++) {
                        UrlEntry.ad_list.add(new UrlEntry.Ad_list(getGlobalConfigEntry.getAd_list().get(i).getImage_url()
                                , getGlobalConfigEntry.getAd_list().get(i).getAd_link()
                                , getGlobalConfigEntry.getAd_list().get(i).getAd_name()
                                , getGlobalConfigEntry.getAd_list().get(i).getAd_id()));

                    }
                    // Copies the static list into advertData and builds the banner pages from it.
                    loadAdvertData();
                }
                break;
            // Code -1003 here, as in flags 131, 165 and 150, shows the message and opens the login
            // screen.
            case 127:
                result = networkSuccessEvent.getResult();
                if (result.getCode() == 0) {
                    hotGoods = (HotGoods) result.getData();
                    Log.d(TAG, "获取热销爆款、热门活动列表接口返回" + hotGoods.toString());
                    // A new adapter is built on every success over the current cakes list, the
                    // same list the hot-goods click listener indexes.
                    mAdapter = new HotGoodsListAdapter(getActivity(), hotGoods.getCakes().getCakes_list());
                    mHlHotGoods.setAdapter(mAdapter);
                    mTvHotNameCn.setText(hotGoods.getCakes().getName_cn());
                    mTvHotNameEn.setText(hotGoods.getCakes().getName_en());
                    mTvActivityNameCn.setText(hotGoods.getActivity().getName_cn());
                    mTvActivityNameEn.setText(hotGoods.getActivity().getName_en());
                    // Both of these read the hotGoods just stored, so they must run after the
                    // assignment above.
                    setActivityBanner();
                    setH5ContentData();//设置H5页面内容
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }
                break;
            // Only stored here; the popup is built from this list when the classify button is
            // tapped.
            case 131:
                result = networkSuccessEvent.getResult();
                if (result.getCode() == 0) {
                    listData2 = (List<CateGory>) result.getData();
                    Log.d(TAG, "获取商品分类列表接口返回" + listData2.toString());
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }
                break;
            case 165:
                result = networkSuccessEvent.getResult();
                // The loading dialog opened by getHotGoodsList is closed here, on the theme
                // result, and not on the hot goods success.
                hideProgressDialog();
                if (result.getCode() == 0) {
                    themeGoryList = (List<ThemeGory>) result.getData();
                    Log.d("测试", "获取主题分类接口返回" + themeGoryList.toString());
                    mAdapter3 = new ThemeGoryAdapter(getActivity(), themeGoryList);
                    mLvTheme.setAdapter(mAdapter3);
                    // Pending push data from the fragment arguments is handled only after a
                    // successful theme load, so a failed theme request leaves it unhandled until a
                    // later success.
                    startJpush();//极光推送
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }
                break;
            // Result of a single print goods lookup, started from a "#" banner link or a push with
            // goods type 4.
            case 150:
                hideProgressDialog();
                result = networkSuccessEvent.getResult();
                if (result.getCode() == 0) {
                    listData4 = (PrintGoods.ChildGoods) result.getData();
                    Log.d(TAG, "获取单个冲印商品信息接口返回----------" + listData4.toString());
                    // Opens the album list with the fetched goods and fixed extras naming a small
                    // photo print.
                    Intent intent2 = new Intent(getActivity(), AlbumListActivity.class);
                    intent2.putExtra("PrintChildGoods", listData4);
                    intent2.putExtra("OpenType", "PhotoPrint");
                    intent2.putExtra("type", "Print");
                    intent2.putExtra("PrintType", "small");
                    startActivity(intent2);
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Failure events, again dispatched by request flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent networkFailureEvent) {
        switch (networkFailureEvent.getRequestFlag()) {
            case 23:
                hideProgressDialog();
                showShortToast("获取版本更新信息失败：" + networkFailureEvent.getErrorMsg());
                break;
            // Only logged, so the banner stays empty without any message.
            case 28://获取当前环境的全局配置
                Log.d(TAG, "改变服务器路径失败返回----------" + networkFailureEvent.getErrorMsg());

                break;
            // Failures of flags 131, 165 and 127 hide both lists and show the retry image; its
            // click handler checks the network and reruns every request.
            case 131:
                hideProgressDialog();
                showShortToast("获取商品分类失败：" + networkFailureEvent.getErrorMsg());
                mHlHotGoods.setVisibility(View.GONE);
                mLvTheme.setVisibility(View.GONE);
                mNetTip.setVisibility(View.VISIBLE);
                break;
            case 165:
                hideProgressDialog();
                showShortToast("获取主题分类失败：" + networkFailureEvent.getErrorMsg());
                mHlHotGoods.setVisibility(View.GONE);
                mLvTheme.setVisibility(View.GONE);
                mNetTip.setVisibility(View.VISIBLE);
                break;

            case 127:
                hideProgressDialog();
                showShortToast("获取精品推荐商品列表失败：" + networkFailureEvent.getErrorMsg());
                mHlHotGoods.setVisibility(View.GONE);
                mLvTheme.setVisibility(View.GONE);
                mNetTip.setVisibility(View.VISIBLE);
                break;
            case 150:
                hideProgressDialog();
                showShortToast("获取冲印商品信息失败：" + networkFailureEvent.getErrorMsg());
                break;
            default:
                break;
        }

    }

    /**
     * Returns early when the server gives no version name, a version code of 0, or no download
     * URL.
     */
    private void setData() {
        if (TextUtils.isEmpty(listData.getVersionName()) || listData.getVersionCode() == 0) {
            return;
        }
        if (TextUtils.isEmpty(listData.getDownloadUrl())) {
            return;
        }
        // Both tests must pass: the names differ and the installed code is lower. With installed
        // 1.2.0/12, a server 1.3.0/13 shows the prompt; 1.2.0/13 does not because the names match;
        // 1.1.9/11 does not because 12 is not below 11.
        if (!TextUtils.equals(getVersionName(), listData.getVersionName())) {
            if (getVersionCode() < listData.getVersionCode()) {
                showDialog();
            }
        }
    }

    /**
     * The prompt can only be closed by its own buttons, since outside touches and the back key are
     * both disabled.
     */
    private void showDialog() {
        mDialog = new AlertDialog.Builder(getContext(), R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(false);//对话框以外的屏幕点击不可用
        mDialog.setCancelable(false);//按返回键不起作用
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout
                .popup_layout_item4, null);
        // Width is three quarters of getWidth(); for 1080 px that gives 810 px, with height
        // wrapping the content.
        mDialog.getWindow().setLayout(getWidth() * 3 / 4, WindowManager.LayoutParams
                .WRAP_CONTENT);
        // The custom layout replaces the window content after show(), so the message and buttons
        // come from popup_layout_item4.
        mDialog.getWindow().setContentView(contentView);
        TextView tv = (TextView) contentView.findViewById(R.id.message);
        tv.setText(listData.getDescription());
        ImageView iv = (ImageView) contentView.findViewById(R.id.cancel);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView sure = (TextView) contentView.findViewById(R.id.sure);
        // Confirming checks the URL again, stores it in NetUrl for downAPP and starts the
        // permission chain.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(listData.getDownloadUrl())) {
                    showShortToast("软件更新链接为空！");
                    mDialog.dismiss();
                    return;
                }
                mDialog.dismiss();
                NetUrl = listData.getDownloadUrl();
                getPermission();
            }
        });
    }

    private void getPermission() {
        // Asks for read and write storage together; with RxPermissions request the single result
        // is true only when every requested permission is granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            // If granted, the chain goes on to the install check; if not, a long toast explains
            // where to enable storage access and nothing is downloaded.
            if (granted) {
                setInstallPermission();
            } else {
                Toast.makeText(getActivity(), "存储权限被禁止,请在设置-应用管理-有福-权限-中打开存储权限！", Toast
                        .LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts the update service with the stored URL and the target directory, then shows the
     * progress dialog and registers the listener the service reports to.
     */
    private void downAPP() {
        final Intent intent = new Intent(getActivity(), AppUpdateService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("apkUrl", NetUrl);
        intent.putExtra("downloadPathDIR", ResourceContainer.APPUPDATE_PATH);
        getActivity().startService(intent);
        // Opened before the listener is set so progressBar is non-null when the first onProgress
        // call arrives.
        showDialog3();
        // The listener is set through a static method on the service class; a failure is only
        // logged, and success closes the progress dialog.
        AppUpdateService.setAPPUpdateListener(new AppUpdateService.APPUpdateListener() {
            @Override
            public void onFail() {
                Log.e("Test", "apk下载失败");
            }

            @Override
            public void onSuccess() {
                Log.e("Test", "apk下载成功");
                mDialog3.dismiss();

            }

            @Override
            public void onProgress(int progress, long currentLength) {
                Log.e("Test", "下载进度progress=" + progress);
                progressBar.setProgress(progress);
            }

        });
    }

    /**
     * Builds the non-cancelable progress dialog and assigns progressBar from its layout.
     */
    private void showDialog3() {
        mDialog3 = new AlertDialog.Builder(getContext(), R.style.CustomProgressDialog).create();
        mDialog3.setCanceledOnTouchOutside(false);//对话框以外的屏幕点击不可用
        mDialog3.setCancelable(false);//按返回键不起作用
        mDialog3.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog3.show();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout
                .custom_app_upload_progress_dialog, null);
        mDialog3.getWindow().setContentView(contentView);
        progressBar = (NumberProgressBar) contentView.findViewById(R.id.numberbar);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        TextView sure = (TextView) contentView.findViewById(R.id.sure);
        // Cancel stops the update service as well as closing the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), AppUpdateService.class);
                getActivity().stopService(intent);
                mDialog3.dismiss();
            }
        });
        // This button only closes the dialog; the service is not stopped and keeps downloading.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog3.dismiss();

            }
        });
    }

    /**
     * Cleared before refilling so each flag 28 result replaces the banner entries.
     */
    private void loadAdvertData() {
        advertData.clear();
        for (int i = 0; i < UrlEntry.ad_list.size(); i++) {
            advertData.add(new AdvertEntry(UrlEntry.ad_list.get(i).getImage_url()
                    , UrlEntry.ad_list.get(i).getAd_link()
                    , UrlEntry.ad_list.get(i).getAd_name()
                    , UrlEntry.ad_list.get(i).getAd_id()));
        }
        addAdvertView();
        Log.d(TAG, "advertData=" + advertData.toString());
    }

    /**
     * Turns advertData into an image URL list in the same order, so a banner position maps
     * directly to an advertData index.
     */
    private void addAdvertView() {
        final List<String> mList = new ArrayList<>();
        mList.clear();
        for (int i = 0; i < advertData.size(); i++) {
            mList.add(advertData.get(i).getImage_url());
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) convenientBanner.getLayoutParams(); //取控件当前的布局参数
        // Height is 48% of the width; for 1080 px that is 518.4, truncated to 518. The cast
        // requires the banner's parent to be a LinearLayout.
        linearParams.height = (int) (getWidth() * 0.48);// 控件的高按宽度比例设置
        convenientBanner.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, mList);

        // Two indicator drawables, the first for unselected pages and the second for the selected
        // one.
        convenientBanner.setPageIndicator(new int[]{R.drawable.banner_page_indicator_normal, R
                .drawable.banner_page_indicator_focused});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        convenientBanner.setOnItemClickListener(this);
    }

    /**
     * Builds the activity banner from hotGoods' activity list, indexed like the list, and routes
     * clicks with the same link rules as the top banner.
     */
    private void setActivityBanner() {
        final List<String> mList = new ArrayList<>();//创建网络图片的数组。
        mList.clear();
        for (int i = 0; i < hotGoods.getActivity().getActivity_list().size(); i++) {
            mList.add(hotGoods.getActivity().getActivity_list().get(i).getImg_url());
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBannerActivity
                .getLayoutParams(); //取控件当前的布局参数
        // Height is 40% of the width minus 30 dp; if 30 dp converts to 90 px on a 1080 px screen,
        // that is 990 × 0.40 = 396 px.
        linearParams.height = (int) ((getWidth() - DensityUtils.dp2px(getActivity(), 30)) * 0.40);// 控件的高按宽度比例设置
        mBannerActivity.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        mBannerActivity.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, mList);
        mBannerActivity.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads hotGoods when the click happens, so it uses whichever result was stored
                // last.
                String imgLink = hotGoods.getActivity().getActivity_list().get(position)
                        .getImg_link();
                if (!TextUtils.isEmpty(imgLink) && !TextUtils.equals(imgLink, "http://")) {
                    if (imgLink.startsWith("+")) {//商品详情跳转
                        toGoodsDetailActivity(imgLink, hotGoods.getActivity().getActivity_list().get
                                (position).getImg_url());
                    } else if (imgLink.startsWith("#")) {//照片冲印跳转
                        toPrintAlbumActivity(imgLink);
                    } else if (imgLink.contains("http://") || imgLink.contains("https://")) {//网页跳转
                        toWebviewActivity(imgLink);
                    } else if (imgLink.startsWith("?")) {//极光跳转
                        jpushLink(imgLink);

                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the top banner turns automatically, once every 6000 ms; onPause stops it again.
        convenientBanner.startTurning(6000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //stop turning
        convenientBanner.stopTurning();
    }

    /**
     * Empty, so nothing here reacts to page changes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Top banner click; position indexes advertData, and the link goes through the same prefix
     * order as the activity banner.
     */
    @Override
    public void onItemClick(int position) {
        if (!TextUtils.isEmpty(advertData.get(position).getAd_link()) && !TextUtils.equals
                (advertData.get(position).getAd_link(), "http://")) {
            if (advertData.get(position).getAd_link().startsWith("+")) {//商品详情跳转
                toGoodsDetailActivity(advertData.get(position).getAd_link(), advertData.get
                        (position).getImage_url());
            } else if (advertData.get(position).getAd_link().startsWith("#")) {//照片冲印跳转
                toPrintAlbumActivity(advertData.get(position).getAd_link());
            } else if (advertData.get(position).getAd_link().contains("http://") || advertData
                    .get(position).getAd_link().contains("https://")) {//网页跳转
                toWebviewActivity(advertData.get(position).getAd_link());
            } else if (advertData.get(position).getAd_link().startsWith("?")) {//极光跳转
                jpushLink(advertData.get(position).getAd_link());

            }

        }

    }

    /**
     * Removes every "+" and splits on "-": "+G100-7" gives goods_sn G100 and style_id 7, while
     * "+G100" gives G100 with an empty style. Parts after the second are ignored.
     */
    private void toGoodsDetailActivity(String adress, String pic) {
        String adress1 = adress.replace("+", "");
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        GoodsSelectMode mode = new GoodsSelectMode();
        if (adress1.contains("-")) {
            String[] arry = adress1.split("-");
            mode.setGoods_sn(arry[0]);
            mode.setStyle_id(arry[1]);
        } else {
            mode.setGoods_sn(adress1);
            mode.setStyle_id("");
        }
        mode.setGoods_pic(pic);
        intent.putExtra("GoodsSelectMode", mode);
        startActivity(intent);
    }

    private void toPrintAlbumActivity(String id) {
        // Removes every "#" and trims spaces, so "# P9 " sends goods_sn P9 with flag 150; the
        // success handler then opens the album list.
        String id1 = id.replace("#", "").trim();
        showProgressDialog("正在获取商品信息...");
        SinglePrintGoods singlePrintGoods = new SinglePrintGoods();
        singlePrintGoods.setGoods_sn(id1);
        startZalvitixService(new RequestParam(150,
                singlePrintGoods));
        Log.d(TAG, "获取单个冲印商品信息传递参数----------" + singlePrintGoods.toString());
    }

    /**
     * Passes the URL as "baseUrl" with type "banner", unlike push links, which use "jump_url" and
     * type "jpush".
     */
    private void toWebviewActivity(String url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("type", "banner");
        intent.putExtra("baseUrl", url);
        getContext().startActivity(intent);
    }

    private void jpushLink(String link) {
        // Removes every "?" and splits into key=value pairs. Entries with no value are dropped,
        // and only the first two parts of a pair are kept.
        // "?jpush_type=goods&goods_sn=G1&goods_type=1&x" gives three entries.
        String[] s1 = link.replace("?", "").split("&");
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < s1.length; i++) {
            String[] s2 = s1[i].split("=");
            if (s2.length > 1) map.put(s2[0], s2[1]);
        }
        try {
            // Conversion or navigation errors are caught and printed, so a malformed link does
            // nothing.
            JpushData jpushData = MapToJavabeen.mapToBean(map, JpushData.class);
            Log.d("测试", "jpushData" + jpushData.toString());
            if (jpushData != null) {
                dealBannerClick(jpushData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 推送跳转方法
     */
    public void dealBannerClick(JpushData jsonBean) {

        // Routes push or banner data by jpush_type: goods, category, order, or article and
        // activity. An empty or other type does nothing.
        String jpushType = jsonBean.getJpush_type();

        if (!TextUtils.isEmpty(jpushType)) {

            // A goods jump needs a goods_sn. Types 1 and 2 open goods detail with no picture, type
            // 3 opens photo print, type 4 makes the flag 150 lookup, and any other type does
            // nothing.
            if (TextUtils.equals(jpushType, "goods")) {//商品跳转

                int goodsType = jsonBean.getGoods_type();//商品类型


                String goods_sn = jsonBean.getGoods_sn();
                String styleId = jsonBean.getStyle_id();
                if (!TextUtils.isEmpty(goods_sn)) {
                    if (goodsType == 1 || goodsType == 2) {//商品详情
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        GoodsSelectMode mode = new GoodsSelectMode();
                        mode.setGoods_sn(goods_sn);
                        mode.setGoods_pic("");
                        mode.setStyle_id(styleId);
                        intent.putExtra("GoodsSelectMode", mode);
                        startActivity(intent);
                    } else if (goodsType == 3) {//照片冲印
                        Intent intent = new Intent(getActivity(), PhotoPrintActivity.class);
                        intent.putExtra("type", jsonBean.getPrint_type());
                        intent.putExtra("id", "");
                        intent.putExtra("name", "照片冲印");
                        intent.putExtra("OpenType", "jpush");
                        intent.putExtra("goods_sn", goods_sn);
                        startActivity(intent);
                    } else if (goodsType == 4) {//单个冲印商品
                        showProgressDialog("正在获取商品信息...");
                        SinglePrintGoods singlePrintGoods = new SinglePrintGoods();
                        singlePrintGoods.setGoods_sn(jsonBean.getGoods_sn());
                        startZalvitixService(new RequestParam(150, singlePrintGoods));
                        Log.d(TAG, "获取单个冲印商品信息传递参数----------" + singlePrintGoods.toString());
                    }
                }
            } else if (TextUtils.equals(jpushType, "category")) {//分类跳转
                // For category jumps, each branch also needs its own id: theme_id for "theme",
                // both print_id and print_type for "print", and category_id for "goods".
                String categoryType = jsonBean.getCategory_type();//分类类型
                String theme_id = jsonBean.getTheme_id();
                String printId = jsonBean.getPrint_id();
                String print_type = jsonBean.getPrint_type();
                String category_id = jsonBean.getCategory_id();
                if (!TextUtils.isEmpty(categoryType) && TextUtils.equals(categoryType, "theme")
                        && !TextUtils.isEmpty(theme_id)) {//主题区
                    Intent intent = new Intent(getActivity(), ThemeGoodsListActivity.class);
                    GoodsSelectMode mode = new GoodsSelectMode();
                    mode.setId(theme_id);
                    intent.putExtra("GoodsSelectMode", mode);
                    intent.putExtra("GoodsName", "商品列表");
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(categoryType) && TextUtils.equals(categoryType,
                        "print") && !TextUtils.isEmpty(printId) && !TextUtils.isEmpty
                        (print_type)) {//照片冲印
                    Intent intent = new Intent(getActivity(), PhotoPrintActivity.class);
                    intent.putExtra("type", print_type);
                    intent.putExtra("id", printId);
                    intent.putExtra("name", "照片冲印");
                    intent.putExtra("OpenType", "print");
                    intent.putExtra("goods_sn", "");
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(categoryType) && TextUtils.equals(categoryType,
                        "goods") && !TextUtils.isEmpty(category_id)) {//商品分类列表
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    GoodsSelectMode mode = new GoodsSelectMode();
                    mode.setId(category_id);
                    intent.putExtra("GoodsSelectMode", mode);
                    intent.putExtra("GoodsName", "商品列表");
                    startActivity(intent);
                }
            } else if (TextUtils.equals(jpushType, "order")) {//订单跳转
                // Opening the order screen needs only the order number; the message ids are passed
                // along with it.
                int orderType = jsonBean.getOrder_type();//订单类型
                String toOrderSn = jsonBean.getOrder_sn();
                if (!TextUtils.isEmpty(toOrderSn)) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("order_sn", toOrderSn);
                    intent.putExtra("message_category_id", jsonBean.getMessage_category_id());
                    intent.putExtra("message_id", jsonBean.getMessage_id());
                    getActivity().startActivity(intent);
                }
            } else if (TextUtils.equals(jpushType, "article") || TextUtils.equals(jpushType,
                    "activity")) {//文章，活动跳转
                String article_url = jsonBean.getUrl();
                String title = jsonBean.getTitle();
                if (!TextUtils.isEmpty(article_url)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("type", "jpush");
                    intent.putExtra("jump_url", article_url);
                    intent.putExtra("title", title);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * 推送开始跳转方法，取参数中传来的jpushdata数据直接跳转
     */
    private void startJpush() {
        // Runs after each successful theme load. The argument is removed once read, so a later
        // reload, such as a retry, does not repeat the same jump.
        Bundle arguments = getArguments();
        JpushData jpushData;
        if (arguments != null && arguments.getSerializable("JpushData") != null) {
            Serializable serializable = arguments.getSerializable("JpushData");
            jpushData = (JpushData) serializable;
            Log.d("测试", "获取到的jpushData=" + jpushData.toString());
            arguments.remove("JpushData");
            dealBannerClick(jpushData);
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_net_tip:
                // A retry is refused without a network connection; otherwise all five requests run
                // again, just as when the view was created.
                if (!NetWorkUtil.isNetWorkAvalible(getActivity())) {
                    showShortToast("请检测网络连接！");
                    return;
                }
                loadUrlData();
                loadData();
                getHotGoodsList();
                loadClassifyData();
                loadThemeData();
                break;
            case R.id.iv_classify:
                // Ignores the tap while the bubble is already showing, and needs categories from
                // flag 131 before building a new one.
                if (mClassifyDialog != null && mClassifyDialog.isShowing()) return;
                if (listData2.size() > 0) {
                    initClassifyPopupWindow(v, 50, 0);
                } else {
                    showShortToast("找不到商品分类，请重试!");
                }
                break;
            case R.id.tv_search:
                toSearchActivity();
                break;
            case R.id.iv_kefu:
                startActivity(new Intent(getContext(), WebView2Activity.class));
                break;
            case R.id.iv_receive_coupon:
                h5ContentJump(1);//领取优惠券
                break;
            case R.id.iv_carefully_select:
                h5ContentJump(2);//精心挑选
                break;
            case R.id.iv_product_recommed:
                h5ContentJump(3);//产品推荐
                break;
            default:
                break;
        }
    }

    /**
     * Created as a field initializer, so it exists before initView registers it on the hot-goods
     * list.
     */
    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView
            .OnItemClickListener() {

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long
                id) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            GoodsSelectMode mode = new GoodsSelectMode();
            mode.setGoods_sn(hotGoods.getCakes().getCakes_list().get(position).getGoods_no());
            mode.setStyle_id(hotGoods.getCakes().getCakes_list().get(position).getStyle_id());
            // The hot-goods picture is the server base URL plus a relative path, while banner
            // clicks pass the image URL as it is.
            mode.setGoods_pic(UrlConstants.getServerUrl() + hotGoods.getCakes().getCakes_list()
                    .get(position).getPic_url());
            intent.putExtra("GoodsSelectMode", mode);
            startActivity(intent);
        }
    };
    /**
     * Closes the bubble first, then opens the goods list for the tapped category; position indexes
     * listData2, the same list the popup adapter shows.
     */
    private AdapterView.OnItemClickListener ListItemClickListener2 = new AdapterView
            .OnItemClickListener() {

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long
                id) {
            mClassifyDialog.dismiss();
            Intent intent = new Intent(getActivity(), GoodsListActivity.class);
            GoodsSelectMode mode = new GoodsSelectMode();
            mode.setId(listData2.get(position).getId());
            intent.putExtra("GoodsSelectMode", mode);
            intent.putExtra("GoodsName", listData2.get(position).getCategory_name());
            startActivity(intent);
        }
    };

    /**
     * Builds a fresh bubble each time, with an adapter over the current listData2, anchored below
     * the tapped view and raised by 20.
     */
    private void initClassifyPopupWindow(View v, int x, int y) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout
                .home_classify_popup_layout, null);
        NoScrollListView mLvSearchClassify = (NoScrollListView) contentView.findViewById(R.id
                .lv_classify);
        mLvSearchClassify.setFocusable(false);
        mLvSearchClassify.setOnItemClickListener(ListItemClickListener2);
        mAdapter2 = new CateGoryAdapter(getActivity(), listData2);
        mLvSearchClassify.setAdapter(mAdapter2);
        mClassifyDialog = new BubbleDialog(getActivity());
        mClassifyDialog.addContentView(contentView);
        // Width is four ninths of getWidth(); for 1080 px that is 480 px, with height wrapping the
        // list.
        mClassifyDialog.setLayout(getWidth() * 4 / 9, WindowManager.LayoutParams.WRAP_CONTENT, 0);
        mClassifyDialog.setClickedView(v);
        mClassifyDialog.setPosition(BubbleDialog.Position.BOTTOM);
        mClassifyDialog.setOffsetY(-20);
        mClassifyDialog.setTransParentBackground();
        mClassifyDialog.calBar(true);  //用来计算剪头的位置，一定要在show之前调用
        mClassifyDialog.show();
    }

    private void toSearchActivity() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Each tile shows the first entry's image only when its section and list exist and are
     * non-empty; otherwise the tile keeps what it already shows.
     */
    private void setH5ContentData() {
        if (hotGoods.getSign_in() != null && hotGoods.getSign_in().getSign_in_list() != null &&
                hotGoods.getSign_in().getSign_in_list().size() > 0) {
            // The coupon tile uses default_img_bg as its placeholder, while the other two tiles
            // use pic_loading.
            Glide.with(getActivity()).load(hotGoods.getSign_in().getSign_in_list().get(0)
                    .getImg_url())
                    .placeholder(R.drawable.default_img_bg)
                    .error(R.drawable.default_img_bg)
                    .into(mIvReceiveCoupon);
        }
        if (hotGoods.getSelect() != null && hotGoods.getSelect().getSelect_list() != null &&
                hotGoods.getSelect().getSelect_list().size() > 0) {
            Glide.with(getActivity()).load(hotGoods.getSelect().getSelect_list().get(0)
                    .getImg_url())
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .into(mIvCarefullySelect);
        }
        if (hotGoods.getPush() != null && hotGoods.getPush().getPush_list() != null &&
                hotGoods.getPush().getPush_list().size() > 0) {
            Glide.with(getActivity()).load(hotGoods.getPush().getPush_list().get(0)
                    .getImg_url())
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .into(mIvProductRecommed);
        }
    }

    /**
     * h5页面跳转
     * @param type 1.领取优惠券 2 精心甄选 3产品推荐
     */
    private void h5ContentJump(int type) {
        if (type==1){
            if (hotGoods.getSign_in() != null && hotGoods.getSign_in().getSign_in_list() != null &&
                    hotGoods.getSign_in().getSign_in_list().size() > 0){
                if (!(TextUtils.isEmpty(hotGoods.getSign_in().getSign_in_list().get(0)
                        .getImg_link())||TextUtils.equals(hotGoods.getSign_in().getSign_in_list().get(0)
                        .getImg_link(),"http://"))){
                    toWebviewActivity(hotGoods.getSign_in().getSign_in_list().get(0)
                            .getImg_link());
                }
            }
        }else if (type==2){
            if (hotGoods.getSelect() != null && hotGoods.getSelect().getSelect_list() != null &&
                    hotGoods.getSelect().getSelect_list().size() > 0){
                if (!(TextUtils.isEmpty(hotGoods.getSelect().getSelect_list().get(0)
                        .getImg_link())||TextUtils.equals(hotGoods.getSelect().getSelect_list().get(0)
                        .getImg_link(),"http://"))){
                    toWebviewActivity(hotGoods.getSelect().getSelect_list().get(0)
                            .getImg_link());
                }
            }
        }else if (type==3){
            if (hotGoods.getPush() != null && hotGoods.getPush().getPush_list() != null &&
                    hotGoods.getPush().getPush_list().size() > 0){
                if (!(TextUtils.isEmpty(hotGoods.getPush().getPush_list().get(0)
                        .getImg_link())||TextUtils.equals(hotGoods.getPush().getPush_list().get(0)
                        .getImg_link(),"http://"))){
                    toWebviewActivity(hotGoods.getPush().getPush_list().get(0)
                            .getImg_link());
                }
            }
        }


    }



    /**
     * Request code that lets onActivityResult recognize the return from the unknown-sources
     * settings screen.
     */
    private static final int INSTALL_PERMISS_CODE = 1000;

    /**
     * On API 26 and above, installing requires canRequestPackageInstalls. Without it, the settings
     * screen opens and the download waits for onActivityResult; below 26, or with the permission,
     * the download starts at once.
     */
    public void setInstallPermission() {
        if (Build.VERSION.SDK_INT >= 26) {
            if (!getActivity().getPackageManager().canRequestPackageInstalls()) {
                showShortToast("需要打开允许来自此来源的应用，请去设置中开启此权限");
                toInstallPermissionSettingIntent();
            } else {
                downAPP();

            }
        } else {
            downAPP();
        }

    }

    /**
     * 跳到权限设置界面
     */
    private void toInstallPermissionSettingIntent() {
        // The package URI opens the unknown-sources setting for this app only.
        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
        Intent intent = new Intent(android.provider.Settings
                .ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The download resumes only when that settings screen returns RESULT_OK with
        // INSTALL_PERMISS_CODE; any other result does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INSTALL_PERMISS_CODE:
                    downAPP();
                    break;
            }
        }

    }

}
