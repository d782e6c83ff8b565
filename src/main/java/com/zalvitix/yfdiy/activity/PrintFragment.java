/*
 * Photo-printing home page: a banner of print promotions above a list of print categories.
 * onCreateView sends request 149 for promotions (with a progress dialog) and request 154 for
 * categories. The EventBus callbacks fill the banner via setData and the list via setData2. On
 * failure they reveal a retry image that repeats both requests when the network is up. Banner taps
 * open AlbumListActivity with the chosen goods and print type, and category taps open
 * PhotoPrintActivity. The banner auto-turns between onResume and onPause.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.PrintCategoryAdapter;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.base.BaseFragment;
import com.zalvitix.yfdiy.entry.PrintCategoryEntry;
import com.zalvitix.yfdiy.entry.PrintGoods;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.NetWorkUtil;
import com.zalvitix.yfdiy.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class        : PrintFragment
 * Description  : 照片冲印页
 */

public class PrintFragment extends BaseFragment implements ViewPager.OnPageChangeListener, com.bigkoo.convenientbanner.listener.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "PrintFragment";
    private NoScrollListView mListviw2;
    private PrintCategoryAdapter mAdapter2;
    private ConvenientBanner convenientBanner;
    private ImageView mNetTip;
    /**
     * Promotions from request 149; banner page positions index this list in onItemClick.
     */
    private List<PrintGoods.ChildGoods> listData = new ArrayList<PrintGoods.ChildGoods>();
    /**
     * Categories from request 154; list row positions index this list in ListItemClickListener2.
     */
    private List<PrintCategoryEntry> listData2 = new ArrayList<PrintCategoryEntry>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout_ attributes on the layout's root element are not applied.
        View view = inflater.inflate(R.layout.fragment_print, null);
        initView(view);
        getPrintActivity();
        getPrintCategory();
        return view;
    }


    private void initView(View view) {
        view.findViewById(R.id.iv_notice).setOnClickListener(this);
        mListviw2 = (NoScrollListView) view.findViewById(R.id.ListView2);
        mListviw2.setFocusable(false);
        mListviw2.setOnItemClickListener(ListItemClickListener2);
        mNetTip = (ImageView) view.findViewById(R.id.iv_net_tip);
        mNetTip.setOnClickListener(this);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner); //轮播图
        // The banner stays hidden until request 149 returns at least one promotion.
        convenientBanner.setVisibility(View.GONE);
    }

    private void getPrintActivity() {
        // Only this request opens the dialog; request 154 runs alongside it without one.
        showProgressDialog("正在加载数据...");
        mNetTip.setVisibility(View.GONE);
        startZalvitixService(new RequestParam(149, null));
    }

    private void getPrintCategory() {
        startZalvitixService(new RequestParam(154, null));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // Whichever request succeeds first hides the dialog, even if the other is still pending.
        hideProgressDialog();
        Result result = event.getResult();
        int requestFlag = event.getRequestFlag();
        switch (requestFlag) {
            case 149:
                if (result.getCode() == 0) {
                    Log.d(TAG, "获取冲印活动接口返回----------" + result.toString());
                    listData = (List<PrintGoods.ChildGoods>) result.getData();
                    // If the list is empty, the banner stays hidden and no pages are set.
                    if (listData.size() < 1) {
                        convenientBanner.setVisibility(View.GONE);
                    } else {
                        convenientBanner.setVisibility(View.VISIBLE);
                        setData();
                    }
                } else {
                    showShortToast(result.getMessage());
                }
                break;
            case 154:
                if (result.getCode() == 0) {
                    Log.d(TAG, "获取冲印分类接口返回----------" + result.toString());
                    listData2 = (List<PrintCategoryEntry>) result.getData();
                    setData2();
                } else {
                    showShortToast(result.getMessage());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        int requestFlag = event.getRequestFlag();
        switch (requestFlag) {
            case 149:
                hideProgressDialog();
                showShortToast("获取冲印活动失败：" + event.getErrorMsg());
                // Either failure shows the retry image; tapping it runs both requests again.
                mNetTip.setVisibility(View.VISIBLE);
                break;
            case 154:
                hideProgressDialog();
                showShortToast("获取冲印分类失败：" + event.getErrorMsg());
                mNetTip.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void setData() {
        // One image URL per promotion, in the same order as listData, so a page position maps to
        // the matching goods entry.
        List<String> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < listData.size(); i++) {
            list.add(listData.get(i).getActivity_picture());
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) convenientBanner.getLayoutParams();
        // The height is 40% of the width, e.g. a width of 1080 gives 432 px.
        layoutParams.height = (int) (getWidth() * 0.4);
        convenientBanner.setLayoutParams(layoutParams);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, list)
                //设置小圆点指示圆标
                .setPageIndicator(new int[]{R.drawable.banner_page_indicator_normal, R.drawable.banner_page_indicator_focused})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Page taps are handled by this fragment's onItemClick(int).
        convenientBanner.setOnItemClickListener(this);
    }

    /**
     * createView makes one ImageView stretched to fill its page; UpdateUI loads the page's URL
     * into it with Glide, showing the loading image while pending and on error.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context).load(data)
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .into(imageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(6000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    /**
     * The ViewPager callbacks have empty bodies; page changes need no handling here.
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

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), AlbumListActivity.class);
        // Passes the whole goods object of the tapped page as an extra.
        intent.putExtra("PrintChildGoods", listData.get(position));
        intent.putExtra("OpenType", "PhotoPrint");
        intent.putExtra("type", "Print");
        // With no print type string (null or empty), "small" is used.
        if (TextUtils.isEmpty(listData.get(position).getPrint_type_str())) {
            intent.putExtra("PrintType", "small");
        } else {
            intent.putExtra("PrintType", listData.get(position).getPrint_type_str());
        }
        startActivity(intent);
        Log.d(TAG, "用户选择的冲印属性PrintChildGoods=" + listData.get(position));
    }

    /**
     * Opens PhotoPrintActivity for the tapped category, passing its type, id and name, with
     * OpenType "print" and an empty goods_sn.
     */
    private AdapterView.OnItemClickListener ListItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent(getActivity(), PhotoPrintActivity.class);
            intent.putExtra("type", listData2.get(i).getCategory_type());
            intent.putExtra("id", listData2.get(i).getId());
            intent.putExtra("name", listData2.get(i).getCategory_name());
            intent.putExtra("OpenType", "print");
            intent.putExtra("goods_sn", "");
            startActivity(intent);
        }
    };

    /**
     * Each successful category response replaces the adapter with one built on the new list.
     */
    private void setData2() {
        mAdapter2 = new PrintCategoryAdapter(getActivity(), listData2);
        mListviw2.setAdapter(mAdapter2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_net_tip:
                // Without a network connection, a toast is shown and the retry image stays
                // visible.
                if (!NetWorkUtil.isNetWorkAvalible(getActivity())) {
                    showShortToast("请检测网络连接！");
                    return;
                }
                // getPrintActivity hides the retry image and shows the dialog before both requests
                // are sent again.
                getPrintActivity();
                getPrintCategory();
                break;
            case R.id.iv_notice:    //注意事项
                // The notice button opens the web page screen with type "printNotice".
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("type", "printNotice");
                startActivity(intent);
                break;
        }
    }
}
