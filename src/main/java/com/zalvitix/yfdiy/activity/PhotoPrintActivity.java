/*
 * Shows a print goods screen where the user picks one value in each of four option groups (guige,
 * xiangzhi, zhimian, guosu) and then opens AlbumListActivity with the child goods that matches the
 * picks. onCreate reads the intent extras and sends request 144. onNetworkSuccessCallback stores
 * the returned goods, and initData builds the four option lists from spec slots 0 to 3 of every
 * child goods before setData binds them to grids. Each tap toggles a selection,
 * resetIsCanSelectData recomputes which options still co-occur with the current picks, and
 * setPrice looks up the goods matching all four picks to show its price and enable the start
 * button.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.FilterListAdapter;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.entry.FilterModel;
import com.zalvitix.yfdiy.entry.GetPrintGoods;
import com.zalvitix.yfdiy.entry.PrintGoods;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：开始加工页面
 **/
public class PhotoPrintActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PhotoPrintActivity";
    /**
     * Read from the "name" extra in onCreate and shown as the screen title by initView, before any
     * network data arrives.
     */
    private String name;//商品名称
    /**
     * mtv1 to mtv4 label the four groups with the spec_name of slots 0 to 3 of the first child
     * goods. mprice shows the price or a prompt, and mstartPrint is the start button whose
     * clickable state and colour setPrice manages.
     */
    private TextView mtitle,mstartPrint,mtv1,mtv2,mtv3,mtv4,mprice;
    /**
     * Created in initView with this activity as its context.
     */
    private SharedPreferencesUtil sp;
    /**
     * One adapter per option group, each wrapping the matching list field, so a flag change on a
     * list item plus notifyDataSetChanged is enough to redraw it. The grid listeners and
     * refreshAdapter notify all four, because one pick can change availability in every group.
     */
    private FilterListAdapter guigeAdapter,xiangzhiAdapter,zhimianAdapter,guosuAdapter;
    /**
     * Carousel at the top of the screen, filled by addAdvertView from the carousel list of the
     * returned goods and hidden when that list yields no pictures.
     */
    private ConvenientBanner convenientBanner;
    /**
     * type comes from the "type" extra; it is sent as print_type in the request and forwarded to
     * AlbumListActivity as PrintType. id comes from the "id" extra and is sent as apcid.
     */
    private String type,id;
    /**
     * setData compares this field with the exact value "jpush" and, only on that value, calls
     * printPush to preselect the options of goods_sn.
     */
    private String openType;     //"jpush"为极光推送过来的
    /**
     * Used only by printPush to find the child goods to preselect; printPush returns early when it
     * is null or empty.
     */
    private String goods_sn;
    /**
     * Grids for the four groups, in slot order 0 to 3; each gets its adapter and item click
     * listener in setData.
     */
    private NoScrollGridView guigeGridView, xiangzhiGridView, zhimianGridView, guosuGridView;
    /**
     * Child goods of the first returned PrintGoods, replaced by the success callback. Every
     * entry's spec list is read at indices 0 to 3, one per option group, so each entry must carry
     * at least four specs in the same order. It may become null if the response has no child list,
     * which initData checks.
     */
    private List<PrintGoods.ChildGoods> listData = new ArrayList<>();
    /**
     * Option lists hold each distinct value of one spec slot in first-seen order: guigeList slot
     * 0, xiangzhiList slot 1, zhimianList slot 2, guosuList slot 3. Each item carries a selected
     * flag and a canSelected flag that the adapters read and the listeners change.
     */
    private List<FilterModel> guigeList = new ArrayList<>();
    private List<FilterModel> xiangzhiList = new ArrayList<>();
    private List<FilterModel> zhimianList = new ArrayList<>();
    private List<FilterModel> guosuList = new ArrayList<>();
    /**
     * Scratch buffer shared by initData and isContains for de-duplicating slot values; initData
     * clears it after each slot so the next slot starts from an empty buffer.
     */
    private List<String> tempList = new ArrayList<>();
    /**
     * Index of the selected option in each list, or -1 when nothing in that group is picked. The
     * click listeners use it to clear the previous item and to detect a second tap on the item
     * already selected.
     */
    private int guigeCurrentType = -1;
    private int xiangzhiCurrentType = -1;
    private int zhimianCurrentType = -1;
    private int guosuCurrentType = -1;
    /**
     * Titles of the selected options. They start null and become "" on deselect; both read as
     * unset through TextUtils.isEmpty, which is how resetIsCanSelectData counts picks and how
     * setPrice decides whether all four groups are chosen.
     */
    private String guigeText, xiangzhiText, zhimianText, guosuText;
    /**
     * The whole first PrintGoods of the response, kept so addAdvertView can read its carousel
     * list.
     */
    private PrintGoods listData2 = new PrintGoods();
    /**
     * Only meaningful while the start button is clickable, because setPrice writes it on the same
     * path that enables the button.
     */
    private int goods_location;  //组合后查询到的商品信息的下标，供选中组合后点击按钮后跳转相册选取页面使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_print);
        // Adds this instance to the static Constants.activities6 collection as the screen is
        // created.
        Constants.activities6.add(this);
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle; a key that is absent reads as null rather than failing.
        type = intent.getExtras().getString("type");
        id = intent.getExtras().getString("id");
        name = intent.getExtras().getString("name");
        openType = intent.getExtras().getString("OpenType");//"jpush"
        goods_sn = intent.getExtras().getString("goods_sn");//附带的跳到指定商品可能goods_sn会没有
        // initView must run first: it finds the views and sets the title that the network
        // callback, initData and setData later rely on.
        initView();
        // The request is asynchronous, so the option lists stay empty and the grids have no
        // adapters until onNetworkSuccessCallback fills them.
        getPrintGoods();
    }
    //加载网络图片类
    public class NetworkImageHolderView implements Holder<String>{
        /**
         * Set by createView and reused by UpdateUI, so a holder serves exactly the one ImageView
         * it created.
         */
        private ImageView imageView;
        /**
         * Builds the page view in code rather than from a layout; FIT_XY stretches each picture to
         * fill the page whatever its aspect ratio.
         */
        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建一个ImageView
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
        /**
         * Loads the picture URL for this page with Glide, showing pic_loading while loading and
         * again if the load fails.
         */
        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context)
                    .load(data)
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .into(imageView);
        }
    }

    /**
     * Binds the views and puts the start button in its disabled initial state before any data
     * exists.
     */
    private void initView() {
        sp=new SharedPreferencesUtil(PhotoPrintActivity.this);
        findViewById(R.id.back).setOnClickListener(this);
        mstartPrint=findViewById(R.id.tv_start_print);
        mstartPrint.setOnClickListener(PhotoPrintActivity.this);
        // Order matters here: registering a click listener makes a view clickable, so
        // setClickable(false) has to come after setOnClickListener for the button to start
        // disabled.
        mstartPrint.setClickable(false);
        guigeGridView=findViewById(R.id.gridview1);
        xiangzhiGridView=findViewById(R.id.gridview2);
        zhimianGridView=findViewById(R.id.gridview3);
        guosuGridView=findViewById(R.id.gridview4);
        mprice=findViewById(R.id.price);
        mtv1=findViewById(R.id.tv1);
        mtv2=findViewById(R.id.tv2);
        mtv3=findViewById(R.id.tv3);
        mtv4=findViewById(R.id.tv4);
        mtitle=findViewById(R.id.tv_title);
        convenientBanner = findViewById(R.id.convenientBanner);
        mtitle.setText(name);
        // Same prompt text setPrice restores whenever the picks do not resolve to exactly one
        // goods.
        mstartPrint.setText("请选择冲印属性");
    }
    // 点击事件
    @Override
    public void onClick(View view) {
        // Both the back arrow and the start button use this activity as their listener, so the
        // view id decides the action.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_start_print:
                // Proceeds only when setPrice has found a goods for all four picks, which is the
                // same step that sets goods_location.
                if(mstartPrint.isClickable()){
                    openAlbumListActivity();
                }
                break;
        }
    }

    /**
     * 开启传图页面
     */
    private void openAlbumListActivity() {
        // Sends the matched child goods as PrintChildGoods, marks the launch with OpenType
        // PhotoPrint and type Print, and forwards this screen's type as PrintType.
        // listData.get(goods_location) relies on setPrice having set the index against the current
        // list.
        Intent intent=new Intent(PhotoPrintActivity.this, AlbumListActivity.class);
        intent.putExtra("PrintChildGoods",listData.get(goods_location));
        intent.putExtra("OpenType","PhotoPrint");
        intent.putExtra("type","Print");
        intent.putExtra("PrintType",type);
        startActivity(intent);
        Log.d(TAG,"用户选择的冲印属性PrintChildGoods="+listData.get(goods_location));
    }

    /**
     * Shows a progress dialog and sends the goods query; both network callbacks below filter on
     * the same request flag and close the dialog.
     */
    private void getPrintGoods() {
        showProgressDialog("获取冲印商品信息...");
        GetPrintGoods getPrintGoods = new GetPrintGoods();
        getPrintGoods.setPrint_type(type);
        getPrintGoods.setApcid(id);
        Log.d("测试","获取冲印商品属性接口提交参数="+getPrintGoods.toString());
        // The 144 must stay in step with the getRequestFlag checks in onNetworkSuccessCallback and
        // onNetworkFailureCallback, or the responses are ignored and the dialog stays open.
        startZalvitixService(new RequestParam(144, getPrintGoods));
    }

    /**
     * Delivered on the main thread through ThreadMode.MAIN, so views can be updated directly;
     * events carrying any other request flag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {

        if (event.getRequestFlag() == 144) {
            Result result = event.getResult();
            Log.d(TAG,"获取冲印商品信息接口返回-------" + result.toString());
            // Hidden before branching on the result code, so success, the login code and every
            // other code all close the dialog.
            hideProgressDialog();
            if (result.getCode() == 0) {
                // Expects the data to be a non-empty List whose first element is a PrintGoods.
                // listData2 keeps that whole object, while listData takes its child goods list for
                // the option logic.
                listData2 = (PrintGoods) ((List) result.getData()).get(0);
                listData = ((PrintGoods) ((List) result.getData()).get(0)).getChild_goods_list();
                // initData builds the option lists and binds the grids; addAdvertView then fills
                // the banner from listData2, independent of the option lists.
                initData();
                addAdvertView();

            } else if(result.getCode() == -1003){
                showShortToast(result.getMessage());
                Intent intent=new Intent(PhotoPrintActivity.this,LoginActivity.class);
                startActivity(intent);
            } else{
                // Any other code only shows the message, leaving the grids without adapters and
                // the start button disabled.
                showShortToast(result.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        // Only the request sent by getPrintGoods is handled; the dialog closes and the error text
        // is shown, with no retry.
        if (event.getRequestFlag() == 144) {
            hideProgressDialog();
            showShortToast(event.getErrorMsg());
        }
    }

    /**添加广告位
     */
    private void addAdvertView() {
        // Collects the picture_path of each carousel entry; a null carousel list leaves advertList
        // empty, which hides the banner below.
        List<String> advertList = new ArrayList<>();
        advertList.clear();
        if(listData2.getCarousel_list()!=null) {
            for (int i = 0; i < listData2.getCarousel_list().size(); i++) {
                advertList.add(listData2.getCarousel_list().get(i).getPicture_path());
            }
        }
        // With at least one picture the banner becomes visible on a white background, gets one
        // page per path and shows the two indicator drawables centred horizontally.
        if(advertList.size()>0) {
            convenientBanner.setVisibility(View.VISIBLE);
            convenientBanner.setBackgroundColor(Color.WHITE);
            // The creator returns a new holder on each call, so each page gets its own ImageView
            // through createView.
            convenientBanner.setPages (new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            },advertList);
            //设置指示器图片和位置
            convenientBanner.setPageIndicator(new int[]{R.drawable.banner_page_indicator_normal, R.drawable.banner_page_indicator_focused});
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }else{
            // GONE rather than INVISIBLE, so the banner takes no space when there are no pictures.
            convenientBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the group labels, then builds the four option lists and hands them to setData. Labels
     * come from the first child goods only, so all entries are expected to list their specs in the
     * same slot order.
     */
    private void initData() {
        // The label step needs at least one child goods with four specs. A null list skips every
        // block here, but setData still runs and binds the empty lists.
        if(listData!=null) {
            mtv1.setText(listData.get(0).getSpec_list().get(0).getSpec_name());
            mtv2.setText(listData.get(0).getSpec_list().get(1).getSpec_name());
            mtv3.setText(listData.get(0).getSpec_list().get(2).getSpec_name());
            mtv4.setText(listData.get(0).getSpec_list().get(3).getSpec_name());
        }
        /**
         * 赋值规格
         */
        if(listData!=null) {
            // Collects each distinct slot-0 value in first-seen order: values A, B, A across three
            // goods give tempList [A, B] and two options. Every option is created with the false
            // and true constants; later flag changes come only from the listeners,
            // resetIsCanSelectData, initIsCanSelect and printPush.
            Boolean flag=false;
            for (int i = 0; i < listData.size(); i++) {
                if (!isContains(listData.get(i).getSpec_list().get(0).getSpec_value_name()))
                    tempList.add(listData.get(i).getSpec_list().get(0).getSpec_value_name());
            }
            for (int j = 0; j < tempList.size(); j++) {
                guigeList.add(new FilterModel(flag, tempList.get(j),true));
            }
            // Cleared because isContains reads tempList; leaving it filled would drop any slot-1
            // value that happens to equal a slot-0 value.
            tempList.clear();
        }
        //赋值相纸
        if(listData!=null) {
            // Same de-duplication for slot 1. The option lists are appended to rather than
            // replaced, starting from the empty lists created with the fields.
            Boolean flag=false;
            for (int i = 0; i < listData.size(); i++) {
                if (!isContains(listData.get(i).getSpec_list().get(1).getSpec_value_name()))
                    tempList.add(listData.get(i).getSpec_list().get(1).getSpec_value_name());
            }
            for (int j = 0; j < tempList.size(); j++) {
                xiangzhiList.add(new FilterModel(flag, tempList.get(j),true));
            }
            tempList.clear();
        }
        //赋值纸面
        if(listData!=null) {
            // Same de-duplication for slot 2.
            Boolean flag=false;
            for (int i = 0; i < listData.size(); i++) {
                if (!isContains(listData.get(i).getSpec_list().get(2).getSpec_value_name()))
                    tempList.add(listData.get(i).getSpec_list().get(2).getSpec_value_name());
            }
            for (int j = 0; j < tempList.size(); j++) {
                zhimianList.add(new FilterModel(flag, tempList.get(j),true));
            }
            tempList.clear();
        }
        //赋值过塑
        if(listData!=null) {
            // Same de-duplication for slot 3, the last group; after this tempList is empty again.
            Boolean flag=false;
            for (int i = 0; i < listData.size(); i++) {
                if (!isContains(listData.get(i).getSpec_list().get(3).getSpec_value_name()))
                    tempList.add(listData.get(i).getSpec_list().get(3).getSpec_value_name());
            }
            for (int j = 0; j < tempList.size(); j++) {
                guosuList.add(new FilterModel(flag, tempList.get(j),true));
            }
            tempList.clear();
        }
        // setData runs only once all four lists are complete, so every adapter starts with its
        // full option set.
        setData();
    }

    /**
     * 加载GirdView适配器
     */
    private  void setData(){
        // Each adapter wraps the same list object the listeners change, so notifyDataSetChanged is
        // enough to redraw a flag change.
        guigeAdapter=new FilterListAdapter(PhotoPrintActivity.this,guigeList);
        guigeGridView.setAdapter(guigeAdapter);
        xiangzhiAdapter=new FilterListAdapter(PhotoPrintActivity.this,xiangzhiList);
        xiangzhiGridView.setAdapter(xiangzhiAdapter);
        zhimianAdapter=new FilterListAdapter(PhotoPrintActivity.this,zhimianList);
        zhimianGridView.setAdapter(zhimianAdapter);
        guosuAdapter=new FilterListAdapter(PhotoPrintActivity.this,guosuList);
        guosuGridView.setAdapter(guosuAdapter);

        // Tap on a guige option. An option whose canSelected is false only shows a toast and
        // changes no state, price or button.
        guigeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                if(!guigeList.get(position).isCanSelected()){
                    Toast.makeText(PhotoPrintActivity.this, "该库存为0！", Toast.LENGTH_SHORT).show();
                }else{
                    // A different option: clear the previous one if any, select this one, and
                    // record its index and title.
                    if (guigeCurrentType != position) {
                        if (guigeCurrentType != -1)
                            guigeList.get(guigeCurrentType).setSelected(false);
                        guigeList.get(position).setSelected(true);
                        guigeAdapter.notifyDataSetChanged();
                        guigeCurrentType = position;
                        guigeText = guigeList.get(guigeCurrentType).getFilterTitle();
                    } else {
                        guigeList.get(guigeCurrentType).setSelected(false);
                        guigeAdapter.notifyDataSetChanged();
                        guigeCurrentType = -1;
                        guigeText = "";
                    }
                    // Availability in every group depends on all current picks, so it is
                    // recomputed and all four grids refreshed, not only this one; setPrice then
                    // updates the price and start button.
                    resetIsCanSelectData();
                    guigeAdapter.notifyDataSetChanged();
                    xiangzhiAdapter.notifyDataSetChanged();
                    zhimianAdapter.notifyDataSetChanged();
                    guosuAdapter.notifyDataSetChanged();
                    setPrice();
                }
            }
        });
        // Same toggle as the guige grid, applied to slot 1 with xiangzhiCurrentType and
        // xiangzhiText.
        xiangzhiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                if(!xiangzhiList.get(position).isCanSelected()){
                    Toast.makeText(PhotoPrintActivity.this, "该库存为0！", Toast.LENGTH_SHORT).show();
                }else{
                    if (xiangzhiCurrentType != position) {
                        if (xiangzhiCurrentType != -1)
                            xiangzhiList.get(xiangzhiCurrentType).setSelected(false);
                        xiangzhiList.get(position).setSelected(true);
                        xiangzhiAdapter.notifyDataSetChanged();
                        xiangzhiCurrentType = position;
                        xiangzhiText = xiangzhiList.get(xiangzhiCurrentType).getFilterTitle();
                    } else {
                        xiangzhiList.get(xiangzhiCurrentType).setSelected(false);
                        xiangzhiAdapter.notifyDataSetChanged();
                        xiangzhiCurrentType = -1;
                        xiangzhiText = "";
                    }
                    // As in the guige listener, recompute availability, refresh all four grids and
                    // update the price.
                    resetIsCanSelectData();
                    guigeAdapter.notifyDataSetChanged();
                    xiangzhiAdapter.notifyDataSetChanged();
                    zhimianAdapter.notifyDataSetChanged();
                    guosuAdapter.notifyDataSetChanged();
                    setPrice();
                }
            }
        });
        //纸面点击事件
        zhimianGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                if(!zhimianList.get(position).isCanSelected()){
                    Toast.makeText(PhotoPrintActivity.this, "该库存为0！", Toast.LENGTH_SHORT).show();
                }else{
                    if (zhimianCurrentType != position) {
                        if (zhimianCurrentType != -1)
                            zhimianList.get(zhimianCurrentType).setSelected(false);
                        zhimianList.get(position).setSelected(true);
                        zhimianAdapter.notifyDataSetChanged();
                        zhimianCurrentType = position;
                        zhimianText = zhimianList.get(zhimianCurrentType).getFilterTitle();
                    } else {
                        zhimianList.get(zhimianCurrentType).setSelected(false);
                        zhimianAdapter.notifyDataSetChanged();
                        zhimianCurrentType = -1;
                        zhimianText = "";
                    }
                    // A deselect here can lower the pick count and so switch resetIsCanSelectData
                    // to a different block.
                    resetIsCanSelectData();
                    guigeAdapter.notifyDataSetChanged();
                    xiangzhiAdapter.notifyDataSetChanged();
                    zhimianAdapter.notifyDataSetChanged();
                    guosuAdapter.notifyDataSetChanged();
                    setPrice();
                }
            }
        });
        //过塑点击事件
        guosuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                if(!guosuList.get(position).isCanSelected()){
                    Toast.makeText(PhotoPrintActivity.this, "该库存为0！", Toast.LENGTH_SHORT).show();
                }else{
                    if (guosuCurrentType != position) {
                        if (guosuCurrentType != -1)
                            guosuList.get(guosuCurrentType).setSelected(false);
                        guosuList.get(position).setSelected(true);
                        guosuAdapter.notifyDataSetChanged();
                        guosuCurrentType = position;
                        guosuText = guosuList.get(guosuCurrentType).getFilterTitle();
                    } else {
                        guosuList.get(guosuCurrentType).setSelected(false);
                        guosuAdapter.notifyDataSetChanged();
                        guosuCurrentType = -1;
                        guosuText = "";
                    }
                    // Picking the fourth value makes setPrice look up the single matching goods.
                    resetIsCanSelectData();
                    guigeAdapter.notifyDataSetChanged();
                    xiangzhiAdapter.notifyDataSetChanged();
                    zhimianAdapter.notifyDataSetChanged();
                    guosuAdapter.notifyDataSetChanged();
                    setPrice();
                }
            }
        });
        // Runs after the adapters and listeners exist, because printPush selects options and
        // notifies the adapters.
        if(!TextUtils.isEmpty(openType)&& TextUtils.equals(openType,"jpush")){
            printPush();
        }
    }

    /**
     * 重置规格是否可选择
     */
    protected void resetIsCanSelectData() {
        // Counts how many groups have a pick; the count picks the block below, and within it
        // exactly one branch matches the picked groups. Apart from count zero, flags are not reset
        // first, so results for narrowed groups depend on flags left by earlier calls.
        int setnum=0;
        if(!TextUtils.isEmpty(guigeText))
            setnum+=1;
        if(!TextUtils.isEmpty(xiangzhiText))
            setnum+=1;
        if(!TextUtils.isEmpty(zhimianText))
            setnum+=1;
        if(!TextUtils.isEmpty(guosuText))
            setnum+=1;
        // No picks: every option becomes selectable again. This is the only place flags in all
        // four lists are reset to true together.
        if(setnum==0){ //都没有选择
            initIsCanSelect();
        }if(setnum==1){  //选择了一项的情况
            // Example: goods A (g1,x1,z1,s1), B (g1,x2,z1,s1), C (g2,x1,z2,s1), guige g1 picked.
            // x1 matches A and keeps g1 and g2, since A and C carry x1. x2 matches B, but no goods
            // pairs x2 with g2, so g2 turns false. z1 matches A; z2 has no goods with g1, so it
            // turns false. s1 matches A. Result: g2 and z2 unselectable, all others selectable.
            if(!TextUtils.isEmpty(guigeText)){ //只选择了规格时
                // For each xiangzhi option, scan the goods for one carrying both the picked guige
                // and this xiangzhi.
                for(int i=0;i<xiangzhiList.size();i++){ //设置相纸是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中规格和该相纸的产品
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText))||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle()))){
                            // Reaching the last index without a match means no goods carries the
                            // pair, because a match breaks out earlier. With an empty listData the
                            // loop body never runs and the flag keeps its old value.
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                xiangzhiList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Found: the option becomes selectable, and then the guige options are
                            // narrowed against it.
                            xiangzhiList.get(i).setCanSelected(true);//有货，设置该相纸可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                // Only guige options still selectable are rechecked, so in this
                                // block a guige option already false is never set back to true.
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    // A guige option survives if some goods carries it together
                                    // with this xiangzhi option; the break stops at the first such
                                    // goods.
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该规格的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            // No goods pairs this guige with the current xiangzhi
                                            // option, so it turns unselectable for the rest of
                                            // this call.
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            // One matching goods settles this xiangzhi option, so the scan over
                            // goods ends.
                            break;
                        }
                    }
                }
                // Same test for slot 2 against the picked guige; guige options are narrowed again,
                // now by each available zhimian option.
                for(int i=0;i<zhimianList.size();i++){   //设置纸面是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中规格和该纸面的产品
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText)) ||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle()))){
                            // No goods has the picked guige with this zhimian value, so the option
                            // is disabled.
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                zhimianList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            zhimianList.get(i).setCanSelected(true);//有货，设置该纸面可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                // Narrowing here can only keep or remove guige options left
                                // selectable by the xiangzhi loop above.
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该规格的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            // First matching goods settles this zhimian option.
                            break;
                        }
                    }
                }
                // Slot 3 against the picked guige, with the same narrowing of guige options by
                // each available guosu option.
                for(int i=0;i<guosuList.size();i++){  //设置过塑是否可选
                    for(int j=0;j<listData.size();j++){
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText)) ||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                guosuList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // A guosu option found here narrows guige a third time, after the
                            // xiangzhi and zhimian loops.
                            guosuList.get(i).setCanSelected(true);//有货，设置该过塑可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该过塑和该规格的产品
                                        if(listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            // First matching goods settles this guosu option.
                            break;
                        }
                    }
                }
            }
            // Mirror of the guige case with slot 1 fixed: guige, zhimian and guosu options are
            // tested against xiangzhiText, and the xiangzhi options are the ones narrowed. This
            // loop sets each guige option true or false directly, so a guige option disabled in an
            // earlier call can become selectable again here.
            if(!TextUtils.isEmpty(xiangzhiText)) {  //只选择了相纸时
                for (int i = 0; i < guigeList.size(); i++) {   //设置规格是否可选
                    for (int j = 0; j < listData.size(); j++) {
                        //判断有没有含有选中相纸和该规格的产品
                        if (!(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText)) ||
                                !(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle()))) {
                            if (j == listData.size() - 1) {//为最后一次轮询仍无此方案
                                guigeList.get(i).setCanSelected(false);//无货
                            }
                        } else {
                            // Found: the guige option is enabled, then each still-selectable
                            // xiangzhi option is kept only if some goods pairs it with this guige.
                            guigeList.get(i).setCanSelected(true);//有货，设置该规格可选
                            //同时设置相纸是否可选
                            for (int p = 0; p < xiangzhiList.size(); p++) {
                                if (xiangzhiList.get(p).isCanSelected()) {   //说明该相纸可选
                                    for (int k = 0; k < listData.size(); k++) {
                                        //判断有没有含有该规格和该相纸的产品
                                        if (listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())) {
                                            xiangzhiList.get(p).setCanSelected(true);//设置相纸可选
                                            break;
                                        } else {
                                            if (k == listData.size() - 1) {//为最后一次轮询依然无此方案
                                                // No goods pairs this xiangzhi option with the
                                                // current guige, so it is disabled.
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            // First matching goods settles this guige option.
                            break;
                        }
                    }
                }
                // Slot 2 against the picked xiangzhi; each available zhimian option narrows the
                // xiangzhi options once more.
                for (int i = 0; i < zhimianList.size(); i++) {  //设置纸面是否可选
                    for (int j = 0; j < listData.size(); j++) {
                        if (!(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText)) ||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle()))) {
                            if (j == listData.size() - 1) {//为最后一次轮询仍无此方案
                                zhimianList.get(i).setCanSelected(false);//无货
                            }
                        } else {
                            // Enabled because some goods carries this zhimian with the picked
                            // xiangzhi.
                            zhimianList.get(i).setCanSelected(true);//有货，设置该纸面可选
                            //同时设置相纸是否可选
                            for (int p = 0; p < xiangzhiList.size(); p++) {
                                if (xiangzhiList.get(p).isCanSelected()) {   //说明该相纸可选
                                    for (int k = 0; k < listData.size(); k++) {
                                        //判断有没有含有该纸面和该相纸的产品
                                        if (listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())) {
                                            xiangzhiList.get(p).setCanSelected(true);//设置相纸可选
                                            break;
                                        } else {
                                            if (k == listData.size() - 1) {//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Slot 3 against the picked xiangzhi, with the same narrowing of xiangzhi options.
                for (int i = 0; i < guosuList.size(); i++) {  //设置过塑是否可选
                    for (int j = 0; j < listData.size(); j++) {
                        if (!(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText)) ||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle()))) {
                            if (j == listData.size() - 1) {//为最后一次轮询仍无此方案
                                guosuList.get(i).setCanSelected(false);//无货
                            }
                        } else {
                            // Enabled because some goods carries this guosu with the picked
                            // xiangzhi.
                            guosuList.get(i).setCanSelected(true);//有货，设置该过塑可选
                            //同时设置相纸是否可选
                            for (int p = 0; p < xiangzhiList.size(); p++) {
                                if (xiangzhiList.get(p).isCanSelected()) {   //说明该相纸可选
                                    for (int k = 0; k < listData.size(); k++) {
                                        //判断有没有含有该过塑和该相纸的产品
                                        if (listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())) {
                                            xiangzhiList.get(p).setCanSelected(true);//设置相纸可选
                                            break;
                                        } else {
                                            if (k == listData.size() - 1) {//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Slot 2 fixed: guige, xiangzhi and guosu options are tested against zhimianText, and
            // zhimian options are narrowed by each option found.
            if(!TextUtils.isEmpty(zhimianText)) {  //只选择了纸面时
                for (int i = 0; i < guigeList.size(); i++) {   //设置规格是否可选
                    for (int j = 0; j < listData.size(); j++) {
                        //判断有没有含有选中纸面和该规格的产品
                        if (!(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText)) ||
                                !(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle()))) {
                            if (j == listData.size() - 1) {//为最后一次轮询仍无此方案
                                guigeList.get(i).setCanSelected(false);//无货
                            }
                        } else {
                            // Found: this guige option is enabled, and each still-selectable
                            // zhimian option is kept only if some goods pairs it with this guige.
                            guigeList.get(i).setCanSelected(true);//有货，设置该规格可选
                            //同时设置纸面是否可选
                            for (int p = 0; p < zhimianList.size(); p++) {
                                if (zhimianList.get(p).isCanSelected()) {   //说明该纸面可选
                                    for (int k = 0; k < listData.size(); k++) {
                                        //判断有没有含有该规格和该纸面的产品
                                        if (listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())) {
                                            zhimianList.get(p).setCanSelected(true);//设置纸面可选
                                            break;
                                        } else {
                                            if (k == listData.size() - 1) {//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Slot 1 options against the picked zhimian, narrowing zhimian options again.
                for (int i = 0; i < xiangzhiList.size(); i++) {  //设置相纸是否可选
                    for (int j = 0; j < listData.size(); j++) {
                        if (!(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText)) ||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle()))) {
                            if (j == listData.size() - 1) {//为最后一次轮询仍无此方案
                                xiangzhiList.get(i).setCanSelected(false);//无货
                            }
                        } else {
                            // Enabled because some goods carries this xiangzhi with the picked
                            // zhimian.
                            xiangzhiList.get(i).setCanSelected(true);//有货，设置该相纸可选
                            //同时设置纸面是否可选
                            for (int p = 0; p < zhimianList.size(); p++) {
                                if (zhimianList.get(p).isCanSelected()) {   //说明该纸面可选
                                    for (int k = 0; k < listData.size(); k++) {
                                        //判断有没有含有该相纸和该纸面的产品
                                        if (listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())) {
                                            zhimianList.get(p).setCanSelected(true);//设置纸面可选
                                            break;
                                        } else {
                                            if (k == listData.size() - 1) {//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Slot 3 options against the picked zhimian, again narrowing the zhimian options.
                for (int i = 0; i < guosuList.size(); i++) {  //设置过塑是否可选
                    for (int j = 0; j < listData.size(); j++) {
                        if (!(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText)) ||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle()))) {
                            if (j == listData.size() - 1) {//为最后一次轮询仍无此方案
                                guosuList.get(i).setCanSelected(false);//无货
                            }
                        } else {
                            // Enabled because some goods carries this guosu with the picked
                            // zhimian.
                            guosuList.get(i).setCanSelected(true);//有货，设置该过塑可选
                            //同时设置纸面是否可选
                            for (int p = 0; p < zhimianList.size(); p++) {
                                if (zhimianList.get(p).isCanSelected()) {   //说明该纸面可选
                                    for (int k = 0; k < listData.size(); k++) {
                                        //判断有没有含有该过塑和该纸面的产品
                                        if (listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())) {
                                            zhimianList.get(p).setCanSelected(true);//设置纸面可选
                                            break;
                                        } else {
                                            if (k == listData.size() - 1) {//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Slot 3 fixed: guige, xiangzhi and zhimian options are tested against guosuText, and
            // guosu options are narrowed by each option found.
            if(!TextUtils.isEmpty(guosuText)){  //只选择了过塑时
                for(int i=0;i<guigeList.size();i++){   //设置规格是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中过塑和该规格的产品
                        if(!(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText))||
                                !(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                guigeList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Found: this guige option is enabled, and each still-selectable guosu
                            // option is kept only if some goods pairs it with this guige.
                            guigeList.get(i).setCanSelected(true);//有货，设置该规格可选
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该规格和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);//设置过塑可选
                                            break;
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Slot 1 options against the picked guosu, narrowing guosu options again.
                for(int i=0;i<xiangzhiList.size();i++){  //设置相纸是否可选
                    for(int j=0;j<listData.size();j++){
                        if(!(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText)) ||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                xiangzhiList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Enabled because some goods carries this xiangzhi with the picked
                            // guosu.
                            xiangzhiList.get(i).setCanSelected(true);//有货，设置该相纸可选
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);//设置过塑可选
                                            break;
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Slot 2 options against the picked guosu, the last group for this single pick.
                for(int i=0;i<zhimianList.size();i++){  //设置纸面是否可选
                    for(int j=0;j<listData.size();j++){
                        if(!(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText)) ||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                zhimianList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Enabled because some goods carries this zhimian with the picked
                            // guosu.
                            zhimianList.get(i).setCanSelected(true);//有货，设置该纸面可选
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);//设置过塑可选
                                            break;
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Two picks: each of the six pairs has its own block, and only the block for the picked
        // pair runs. An unpicked group's option stays selectable only if some goods carries both
        // picked values and that option; each such option then narrows both picked groups to
        // values that co-occur with it.
        if(setnum==2){  //选择了两项
            // Example with goods A (g1,x1,z1,s1) and C (g2,x1,z2,s1), guige g1 and xiangzhi x1
            // picked: z1 stays selectable through A, while z2 needs a goods with g1, x1 and z2,
            // which neither has, so it turns false. s1 stays selectable through A.
            if(!TextUtils.isEmpty(guigeText)&&!TextUtils.isEmpty(xiangzhiText)){ //选择了规格和相纸时
                for(int i=0;i<zhimianList.size();i++){   //设置纸面是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中规格和相纸和该纸面的产品
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText))||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText))||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                zhimianList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Found: the zhimian option is enabled, then guige and then xiangzhi
                            // options are each narrowed to values that appear with it.
                            zhimianList.get(i).setCanSelected(true);//有货，设置该纸面可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该规格的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置相纸是否可选
                            for(int p=0;p<xiangzhiList.size();p++){
                                if(xiangzhiList.get(p).isCanSelected()){   //说明该相纸可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该相纸的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())){
                                            xiangzhiList.get(p).setCanSelected(true);break;//设置相纸可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            // First goods with all three values settles this zhimian option.
                            break;
                        }
                    }
                }
                // Slot 3 options against the guige and xiangzhi picks, narrowing both picked
                // groups the same way.
                for(int i=0;i<guosuList.size();i++){  //设置过塑是否可选
                    for(int j=0;j<listData.size();j++){
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText)) ||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText)) ||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                guosuList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Enabled because one goods carries this guosu with both picked
                            // values.
                            guosuList.get(i).setCanSelected(true);//有货，设置该过塑可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该过塑和该规格的产品
                                        if(listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置相纸是否可选
                            for(int p=0;p<xiangzhiList.size();p++){
                                if(xiangzhiList.get(p).isCanSelected()){   //说明该相纸可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该过塑和该相纸的产品
                                        if(listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())){
                                            xiangzhiList.get(p).setCanSelected(true);break;//设置相纸可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Guige and zhimian picked: xiangzhi and guosu options are tested against both, and
            // guige and zhimian options are narrowed.
            if(!TextUtils.isEmpty(guigeText)&&!TextUtils.isEmpty(zhimianText)){ //选择了规格和纸面时
                for(int i=0;i<xiangzhiList.size();i++){   //设置相纸是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中规格和纸面和该相纸的产品
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText))||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText))||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                xiangzhiList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Enabled because one goods carries this xiangzhi with the picked
                            // guige and zhimian.
                            xiangzhiList.get(i).setCanSelected(true);//有货，设置该相纸可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该规格的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置纸面是否可选
                            for(int p=0;p<zhimianList.size();p++){
                                if(zhimianList.get(p).isCanSelected()){   //说明该纸面可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该纸面的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())){
                                            zhimianList.get(p).setCanSelected(true);break;//设置纸面可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Slot 3 options against the guige and zhimian picks.
                for(int i=0;i<guosuList.size();i++){  //设置过塑是否可选
                    for(int j=0;j<listData.size();j++){
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText)) ||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText)) ||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                guosuList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            guosuList.get(i).setCanSelected(true);//有货，设置该过塑可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该过塑和该规格的产品
                                        if(listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置纸面是否可选
                            for(int p=0;p<zhimianList.size();p++){
                                if(zhimianList.get(p).isCanSelected()){   //说明该纸面可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该过塑和该纸面的产品
                                        if(listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())){
                                            zhimianList.get(p).setCanSelected(true);break;//设置纸面可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Guige and guosu picked: xiangzhi and zhimian options are tested against both, and
            // guige and guosu options are narrowed.
            if(!TextUtils.isEmpty(guigeText)&&!TextUtils.isEmpty(guosuText)){ //选择了规格和过塑时
                for(int i=0;i<xiangzhiList.size();i++){   //设置相纸是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中规格和过塑和该相纸的产品
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText))||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText))||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                xiangzhiList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Enabled because one goods carries this xiangzhi with the picked
                            // guige and guosu.
                            xiangzhiList.get(i).setCanSelected(true);//有货，设置该相纸可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该规格的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);break;//设置过塑可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Slot 2 options against the guige and guosu picks.
                for(int i=0;i<zhimianList.size();i++){  //设置纸面是否可选
                    for(int j=0;j<listData.size();j++){
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText)) ||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText)) ||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                zhimianList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            zhimianList.get(i).setCanSelected(true);//有货，设置该纸面可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该规格的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);break;//设置过塑可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Xiangzhi and zhimian picked: guige and guosu options are tested against both, and
            // xiangzhi and zhimian options are narrowed.
            if(!TextUtils.isEmpty(xiangzhiText)&&!TextUtils.isEmpty(zhimianText)){ //选择了相纸和纸面时
                for(int i=0;i<guigeList.size();i++){   //设置规格是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中相纸和纸面和该规格的产品
                        if(!(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText))||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText))||
                                !(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                guigeList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Here the guige loop sets each guige flag directly, so guige
                            // availability is fully rebuilt from the two picks.
                            guigeList.get(i).setCanSelected(true);//有货，设置该规格可选
                            //同时设置相纸是否可选
                            for(int p=0;p<xiangzhiList.size();p++){
                                if(xiangzhiList.get(p).isCanSelected()){   //说明该相纸可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该规格和该相纸的产品
                                        if(listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())){
                                            xiangzhiList.get(p).setCanSelected(true);break;//设置相纸可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置纸面是否可选
                            for(int p=0;p<zhimianList.size();p++){
                                if(zhimianList.get(p).isCanSelected()){   //说明该纸面可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该规格和该纸面的产品
                                        if(listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())){
                                            zhimianList.get(p).setCanSelected(true);break;//设置纸面可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Slot 3 options against the xiangzhi and zhimian picks.
                for(int i=0;i<guosuList.size();i++){  //设置过塑是否可选
                    for(int j=0;j<listData.size();j++){
                        if(!(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText)) ||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText)) ||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                guosuList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            guosuList.get(i).setCanSelected(true);//有货，设置该过塑可选
                            //同时设置相纸是否可选
                            for(int p=0;p<xiangzhiList.size();p++){
                                if(xiangzhiList.get(p).isCanSelected()){   //说明该相纸可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该过塑和该相纸的产品
                                        if(listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())){
                                            xiangzhiList.get(p).setCanSelected(true);break;//设置相纸可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置纸面是否可选
                            for(int p=0;p<zhimianList.size();p++){
                                if(zhimianList.get(p).isCanSelected()){   //说明该纸面可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该过塑和该纸面的产品
                                        if(listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())){
                                            zhimianList.get(p).setCanSelected(true);break;//设置纸面可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Xiangzhi and guosu picked: guige and zhimian options are tested against both, and
            // xiangzhi and guosu options are narrowed.
            if(!TextUtils.isEmpty(xiangzhiText)&&!TextUtils.isEmpty(guosuText)){ //选择了相纸和过塑时
                for(int i=0;i<guigeList.size();i++){   //设置规格是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中相纸和过塑和该规格的产品
                        if(!(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText))||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText))||
                                !(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                guigeList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Enabled because one goods carries this guige with the picked
                            // xiangzhi and guosu.
                            guigeList.get(i).setCanSelected(true);//有货，设置该规格可选
                            //同时设置相纸是否可选
                            for(int p=0;p<xiangzhiList.size();p++){
                                if(xiangzhiList.get(p).isCanSelected()){   //说明该相纸可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该规格和该相纸的产品
                                        if(listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())){
                                            xiangzhiList.get(p).setCanSelected(true);break;//设置相纸可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该规格和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);break;//设置过塑可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Slot 2 options against the xiangzhi and guosu picks.
                for(int i=0;i<zhimianList.size();i++){  //设置纸面是否可选
                    for(int j=0;j<listData.size();j++){
                        if(!(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText)) ||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText)) ||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                zhimianList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            zhimianList.get(i).setCanSelected(true);//有货，设置该纸面可选
                            //同时设置相纸是否可选
                            for(int p=0;p<xiangzhiList.size();p++){
                                if(xiangzhiList.get(p).isCanSelected()){   //说明该相纸可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该相纸的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())){
                                            xiangzhiList.get(p).setCanSelected(true);break;//设置相纸可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);break;//设置过塑可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Zhimian and guosu picked: guige and xiangzhi options are tested against both, and
            // zhimian and guosu options are narrowed.
            if(!TextUtils.isEmpty(zhimianText)&&!TextUtils.isEmpty(guosuText)){ //选择了纸面和过塑时
                for(int i=0;i<guigeList.size();i++){   //设置规格是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中纸面和过塑和该规格的产品
                        if(!(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText))||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText))||
                                !(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                guigeList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Enabled because one goods carries this guige with the picked zhimian
                            // and guosu.
                            guigeList.get(i).setCanSelected(true);//有货，设置该规格可选
                            //同时设置纸面是否可选
                            for(int p=0;p<zhimianList.size();p++){
                                if(zhimianList.get(p).isCanSelected()){   //说明该纸面可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该规格和该纸面的产品
                                        if(listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())){
                                            zhimianList.get(p).setCanSelected(true);break;//设置纸面可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该规格和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);break;//设置过塑可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Slot 1 options against the zhimian and guosu picks, the last pair block.
                for(int i=0;i<xiangzhiList.size();i++){  //设置相纸是否可选
                    for(int j=0;j<listData.size();j++){
                        if(!(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText)) ||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText)) ||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                xiangzhiList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            xiangzhiList.get(i).setCanSelected(true);//有货，设置该相纸可选
                            //同时设置纸面是否可选
                            for(int p=0;p<zhimianList.size();p++){
                                if(zhimianList.get(p).isCanSelected()){   //说明该纸面可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该纸面的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())){
                                            zhimianList.get(p).setCanSelected(true);break;//设置纸面可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);break;//设置过塑可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Three picks: four blocks, one per left-out group, and only the left-out group's options
        // are tested against all three picks; each match narrows all three picked groups. With all
        // four picked no block runs, so flags keep their last values and setPrice alone decides
        // the button.
        if(setnum==3){//选择了三项
            // Guosu is the group left out, so only its options are tested against the three picks.
            if(!TextUtils.isEmpty(guigeText)&&!TextUtils.isEmpty(xiangzhiText)&&!TextUtils.isEmpty(zhimianText)){ //选择了规格和相纸和纸面时
                for(int i=0;i<guosuList.size();i++){   //设置过塑是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中规格和相纸和纸面和该过塑的产品
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText))||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText))||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText))||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle()))){
                            // No goods carries the three picked values with this guosu option, so
                            // it is disabled.
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                guosuList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Found: this guosu option is enabled, then guige, xiangzhi and
                            // zhimian options are each narrowed to values that appear with it.
                            guosuList.get(i).setCanSelected(true);//有货，设置该过塑可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该过塑和该规格的产品
                                        if(listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置相纸是否可选
                            for(int p=0;p<xiangzhiList.size();p++){
                                if(xiangzhiList.get(p).isCanSelected()){   //说明该相纸可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该过塑和该相纸的产品
                                        if(listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())){
                                            xiangzhiList.get(p).setCanSelected(true);break;//设置相纸可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置纸面是否可选
                            for(int p=0;p<zhimianList.size();p++){
                                if(zhimianList.get(p).isCanSelected()){   //说明该纸面可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该过塑和该纸面的产品
                                        if(listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())){
                                            zhimianList.get(p).setCanSelected(true);break;//设置纸面可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            // First goods with all four values settles this guosu option.
                            break;
                        }
                    }
                }
            }
            // Zhimian is the group left out; its options are tested against the guige, xiangzhi
            // and guosu picks.
            if(!TextUtils.isEmpty(guigeText)&&!TextUtils.isEmpty(xiangzhiText)&&!TextUtils.isEmpty(guosuText)){ //选择了规格和相纸和过塑时
                for(int i=0;i<zhimianList.size();i++){   //设置纸面是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中规格和相纸和过塑和该纸面的产品
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText))||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText))||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText))||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                zhimianList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Enabled because one goods carries this zhimian with all three picked
                            // values.
                            zhimianList.get(i).setCanSelected(true);//有货，设置该纸面可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该规格的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置相纸是否可选
                            for(int p=0;p<xiangzhiList.size();p++){
                                if(xiangzhiList.get(p).isCanSelected()){   //说明该相纸可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该相纸的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())){
                                            xiangzhiList.get(p).setCanSelected(true);break;//设置相纸可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该纸面和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);break;//设置过塑可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Xiangzhi is the group left out; its options are tested against the guige, zhimian
            // and guosu picks.
            if(!TextUtils.isEmpty(guigeText)&&!TextUtils.isEmpty(zhimianText)&&!TextUtils.isEmpty(guosuText)){ //选择了规格和纸面和过塑时
                for(int i=0;i<xiangzhiList.size();i++){   //设置相纸是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中规格和纸面和过塑和该相纸的产品
                        if(!(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeText))||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText))||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText))||
                                !(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                xiangzhiList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Enabled because one goods carries this xiangzhi with all three
                            // picked values.
                            xiangzhiList.get(i).setCanSelected(true);//有货，设置该相纸可选
                            //同时设置规格是否可选
                            for(int p=0;p<guigeList.size();p++){
                                if(guigeList.get(p).isCanSelected()){   //说明该规格可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该规格的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(p).getFilterTitle())){
                                            guigeList.get(p).setCanSelected(true);break;//设置规格可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guigeList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置纸面是否可选
                            for(int p=0;p<zhimianList.size();p++){
                                if(zhimianList.get(p).isCanSelected()){   //说明该纸面可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该纸面的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())){
                                            zhimianList.get(p).setCanSelected(true);break;//设置纸面可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该相纸和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);break;//设置过塑可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Guige is the group left out; its options are tested against the xiangzhi, zhimian
            // and guosu picks.
            if(!TextUtils.isEmpty(xiangzhiText)&&!TextUtils.isEmpty(zhimianText)&&!TextUtils.isEmpty(guosuText)){ //选择了相纸和纸面和过塑时
                for(int i=0;i<guigeList.size();i++){   //设置规格是否可选
                    for(int j=0;j<listData.size();j++){
                        //判断有没有含有选中相纸和纸面和过塑和该规格的产品
                        if(!(listData.get(j).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText))||
                                !(listData.get(j).getSpec_list().get(2).getSpec_value_name().equals(zhimianText))||
                                !(listData.get(j).getSpec_list().get(3).getSpec_value_name().equals(guosuText))||
                                !(listData.get(j).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle()))){
                            if(j==listData.size()-1){//为最后一次轮询仍无此方案
                                guigeList.get(i).setCanSelected(false);//无货
                            }
                        }else{
                            // Enabled because one goods carries this guige with all three picked
                            // values; the three picked groups are then narrowed against it.
                            guigeList.get(i).setCanSelected(true);//有货，设置该规格可选
                            //同时设置相纸是否可选
                            for(int p=0;p<xiangzhiList.size();p++){
                                if(xiangzhiList.get(p).isCanSelected()){   //说明该相纸可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该规格和该相纸的产品
                                        if(listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiList.get(p).getFilterTitle())){
                                            xiangzhiList.get(p).setCanSelected(true);break;//设置相纸可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                xiangzhiList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置纸面是否可选
                            for(int p=0;p<zhimianList.size();p++){
                                if(zhimianList.get(p).isCanSelected()){   //说明该纸面可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该规格和该纸面的产品
                                        if(listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(2).getSpec_value_name().equals(zhimianList.get(p).getFilterTitle())){
                                            zhimianList.get(p).setCanSelected(true);break;//设置纸面可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                zhimianList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            //同时设置过塑是否可选
                            for(int p=0;p<guosuList.size();p++){
                                if(guosuList.get(p).isCanSelected()){   //说明该过塑可选
                                    for(int k=0;k<listData.size();k++){
                                        //判断有没有含有该规格和该过塑的产品
                                        if(listData.get(k).getSpec_list().get(0).getSpec_value_name().equals(guigeList.get(i).getFilterTitle())
                                                && listData.get(k).getSpec_list().get(3).getSpec_value_name().equals(guosuList.get(p).getFilterTitle())){
                                            guosuList.get(p).setCanSelected(true);break;//设置过塑可选
                                        }else{
                                            if(k==listData.size()-1){//为最后一次轮询依然无此方案
                                                guosuList.get(p).setCanSelected(false);//不可选
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化isCanSelect
     */
    public void initIsCanSelect(){
        // Marks every option in all four lists selectable, leaving their selected flags unchanged;
        // called when no group has a pick.
        for(int i=0;i<guigeList.size();i++){
            guigeList.get(i).setCanSelected(true);
        }
        for(int i=0;i<xiangzhiList.size();i++){
            xiangzhiList.get(i).setCanSelected(true);
        }
        for(int i=0;i<zhimianList.size();i++){
            zhimianList.get(i).setCanSelected(true);
        }
        for(int i=0;i<guosuList.size();i++){
            guosuList.get(i).setCanSelected(true);
        }
    }

    /**
     * 设置最后价格和文字引导
     */
    private void setPrice() {
        // Any unset group shows a zero price and a grey, disabled start button with the prompt
        // text.
        if(TextUtils.isEmpty(guigeText)||TextUtils.isEmpty(xiangzhiText)||TextUtils.isEmpty(zhimianText)||TextUtils.isEmpty(guosuText)){
            mprice.setText("¥0.00/张");
            mstartPrint.setBackgroundResource(R.color.shallow_grey);
            mstartPrint.setClickable(false);
            mstartPrint.setText("请选择冲印属性");
        }else{
            // All four set: the first goods carrying exactly these four values wins. Its index
            // goes to goods_location, and its price is shown as ¥price/张. With goods A
            // (g1,x1,z1,s1) and B (g1,x2,z1,s1) and picks g1, x2, z1, s1, the loop matches B at
            // index 1. An empty listData skips the loop and leaves the button as it was.
            for(int i=0;i<listData.size();i++){
                if(listData.get(i).getSpec_list().get(0).getSpec_value_name().equals(guigeText)&&
                        listData.get(i).getSpec_list().get(1).getSpec_value_name().equals(xiangzhiText)&&
                        listData.get(i).getSpec_list().get(2).getSpec_value_name().equals(zhimianText)&&
                        listData.get(i).getSpec_list().get(3).getSpec_value_name().equals(guosuText)){
                    // Written on the same step that enables the button, so openAlbumListActivity
                    // always reads an index set by the latest match.
                    this.goods_location=i;
                    mstartPrint.setBackgroundResource(R.color.base_red);
                    mstartPrint.setClickable(true);
                    mstartPrint.setText("开始冲印");
                    mprice.setText("¥"+listData.get(i).getGoods_price()+"/张");
                    break;
                }else{
                    // Only at the last index, since a match breaks out earlier; the not-found text
                    // replaces the price and the button is disabled.
                    if(i==listData.size()-1){
                        mprice.setText("没有找到该组合,请重新选择");
                        mstartPrint.setBackgroundResource(R.color.shallow_grey);
                        mstartPrint.setClickable(false);
                        mstartPrint.setText("请选择冲印属性");
                    }
                }
            }
        }
    }

    /**
     * 判断tempList中是否已包含keyWord
     */
    public boolean isContains(String keyWord) {
        // Linear equals scan, so the de-duplication in initData grows with the square of the goods
        // count per slot. An empty buffer returns false, so the first value of each slot is always
        // added.
        for(int i=0;i<tempList.size();i++){
            if(tempList.get(i).equals(keyWord)){
                return true;
            }
        }
        return false;
    }

    /**
     * 根据推送的goods_sn自动选中对应的冲印属性
     */
    private void printPush() {
        // Null or empty goods_sn means there is nothing to preselect, and the grids stay as
        // setData left them.
        if (TextUtils.isEmpty(goods_sn)){
            return;
        }
        // Finds the first child goods whose goods_sn equals the extra; if none does, the method
        // returns with no selection made.
        int i=-1;
        for(int j=0;j<listData.size();j++){
            if(listData.get(j).getGoods_sn().equals(goods_sn)){
                i=j;
                break;
            }
        }
        if(i==-1){
            return;
        }
        // Each group's option equal to that goods' slot value is selected in turn. initData built
        // every option list from all goods values, so with listData unchanged since then this
        // search finds an index.
        for(int j=0;j<guigeList.size();j++){
            if(guigeList.get(j).getFilterTitle().equals(listData.get(i).getSpec_list().get(0).getSpec_value_name())){
                guigeCurrentType=j;
                break;
            }
        }
        // Clears and then sets selected on the same index, so the net effect is that option
        // selected; canSelected is not checked.
        if(guigeCurrentType!=-1)
        guigeList.get(guigeCurrentType).setSelected(false);
        guigeList.get(guigeCurrentType).setSelected(true);
        guigeAdapter.notifyDataSetChanged();
        guigeText=guigeList.get(guigeCurrentType).getFilterTitle();
        // Refreshes after each group, so availability is recomputed with one, two, three and then
        // four picks.
        refreshAdapter();

        // Slot 1 of the found goods selects the matching xiangzhi option.
        for(int j=0;j<xiangzhiList.size();j++){
            if(xiangzhiList.get(j).getFilterTitle().equals(listData.get(i).getSpec_list().get(1).getSpec_value_name())){
                xiangzhiCurrentType=j;
                break;
            }
        }
        if(xiangzhiCurrentType!=-1)
        xiangzhiList.get(xiangzhiCurrentType).setSelected(false);
        xiangzhiList.get(xiangzhiCurrentType).setSelected(true);
        xiangzhiAdapter.notifyDataSetChanged();
        xiangzhiText=xiangzhiList.get(xiangzhiCurrentType).getFilterTitle();
        // With two picks set, the pair block for guige and xiangzhi runs.
        refreshAdapter();

        // Slot 2 of the found goods selects the matching zhimian option.
        for(int j=0;j<zhimianList.size();j++){
            if(zhimianList.get(j).getFilterTitle().equals(listData.get(i).getSpec_list().get(2).getSpec_value_name())){
                zhimianCurrentType=j;
                break;
            }
        }
        if(zhimianCurrentType!=-1)
        zhimianList.get(zhimianCurrentType).setSelected(false);
        zhimianList.get(zhimianCurrentType).setSelected(true);
        zhimianAdapter.notifyDataSetChanged();
        zhimianText=zhimianList.get(zhimianCurrentType).getFilterTitle();
        refreshAdapter();

        // Slot 3 of the found goods selects the matching guosu option.
        for(int j=0;j<guosuList.size();j++){
            if(guosuList.get(j).getFilterTitle().equals(listData.get(i).getSpec_list().get(3).getSpec_value_name())){
                guosuCurrentType=j;
                break;
            }
        }
        if(guosuCurrentType!=-1)
        guosuList.get(guosuCurrentType).setSelected(false);
        guosuList.get(guosuCurrentType).setSelected(true);
        guosuAdapter.notifyDataSetChanged();
        guosuText=guosuList.get(guosuCurrentType).getFilterTitle();
        // This last refresh reaches setPrice with all four set; it finds this goods, or an earlier
        // one with identical values, and enables the start button.
        refreshAdapter();
    }

    /**
     * The same follow-up the grid listeners run after a tap: recompute availability, redraw all
     * four grids, then update the price and button.
     */
    private void refreshAdapter() {
        resetIsCanSelectData();
        guigeAdapter.notifyDataSetChanged();
        xiangzhiAdapter.notifyDataSetChanged();
        zhimianAdapter.notifyDataSetChanged();
        guosuAdapter.notifyDataSetChanged();
        setPrice();
    }
}
