/*
 * Shows the templates available for one goods item in two grids: categories on top and the
 * templates of the selected category below. On creation it reads the selector passed in the extras
 * and sends a template request with flag 129. The result comes back over EventBus on the main
 * thread. A successful result fills the category grid, selects the first category and shows its
 * templates; tapping another category swaps the lower grid. Tapping a template fills a
 * ProjectInfoEntry and opens the preview screen, and leaving by either back path clears the shared
 * weishop flag.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.StyleBigAdapter;
import com.zalvitix.yfdiy.adapter.StyleSmallAdapter;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.entry.GetGoodsDetail;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.StyleBigFilterModel;
import com.zalvitix.yfdiy.entry.StyleList;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StyleListActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "StyleListActivity";
    private StyleList listData = new StyleList();
    private StyleBigAdapter mAdapter1;
    private StyleSmallAdapter mAdapter2;
    private List<StyleBigFilterModel> bigList = new ArrayList<>();
    /**
     * Index of the highlighted category in bigList and in the subject list. It starts at 0 to
     * match the first category that setData marks as selected.
     */
    private int mCurrentType = 0;
    private NoScrollGridView gridView1,gridView2;
    private SharedPreferencesUtil sp;
    private GoodsSelectMode goodsSelectMode;
    private String goods_sn;

    /**
     * One instance is reused and refilled on every template tap before it is put into the preview
     * Intent.
     */
    private ProjectInfoEntry projectInfoEntry = new ProjectInfoEntry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_list);
        // The extras must carry a GoodsSelectMode under "GoodsSelectMode". Without it, the
        // getGoods_sn call on the next line fails.
        Bundle bundle1 = getIntent().getExtras();
        // 获取选择器数据
        goodsSelectMode = (GoodsSelectMode) bundle1.getSerializable("GoodsSelectMode");
        goods_sn = goodsSelectMode.getGoods_sn();
        Log.d(TAG,"接收到的goods_sn="+goods_sn);
        // Registers this screen in both shared activity lists before any data is loaded.
        Constants.activities4.add(this);
        Constants.activities.add(this);
        initView();
        loadData();
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);

        sp = new SharedPreferencesUtil(this);
        gridView1 = findViewById(R.id.gridview1);
        gridView2 = findViewById(R.id.gridview2);
    }


    private void loadData() {
        showProgressDialog("正在获取模板列表...");
        GetGoodsDetail getGoodsDetail = new GetGoodsDetail();
        getGoodsDetail.setGoods_sn(goods_sn);
        getGoodsDetail.setOpenType(goodsSelectMode.getOpenType());
        getGoodsDetail.setProjectUid(goodsSelectMode.getProjectUid());
        // Flag 129 tags this request; both network callbacks ignore events that carry any other
        // flag.
        RequestParam requestParam = new RequestParam(129,getGoodsDetail);
        Log.d(TAG,"获取模板接口传递参数="+getGoodsDetail.toString());
        startZalvitixService(requestParam);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event){
        // Other screens may be subscribed to the same events, so only replies to flag 129 are
        // handled here.
        if (event.getRequestFlag() == 129) {
            Result result = event.getResult();
            hideProgressDialog();
            if (result.getCode() == 0) {
                // Code 0 means success, and the payload is expected to be a StyleList.
                listData = (StyleList) result.getData();
                Log.d(TAG,"获取模板接口返回"+listData.toString());
                setData();
            } else if(result.getCode() == -1003){
                showShortToast(result.getMessage());
                startActivity(new Intent(StyleListActivity.this,LoginActivity.class));
            } else {
                showShortToast(result.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event){
        if (event.getRequestFlag() == 129) {
            hideProgressDialog();
            showShortToast("获取模板失败："+event.getErrorMsg());
        }
    }


    private void setData() {

        // Appends one category entry per subject, in server order, so a category's grid position
        // matches its subject index.
        for(int i = 0; i < listData.getSubject_list().size(); i++){
            bigList.add(new StyleBigFilterModel(false,
                    listData.getSubject_list().get(i).getSubject_label(),
                    listData.getSubject_list().get(i).getSubject_id(),
                    listData.getSubject_list().get(i).getSubject_alias()
            ));
        }

        if (bigList.size() > 0) {
            bigList.get(0).setSelected(true);
        }

        mAdapter1 = new StyleBigAdapter(StyleListActivity.this, bigList);
        gridView1.setAdapter(mAdapter1);

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the category that is already selected does nothing; the lower grid keeps
                // its adapter.
                if (mCurrentType != position) {
                    if (mCurrentType != -1) {
                        bigList.get(mCurrentType).setSelected(false);
                    }
                    bigList.get(position).setSelected(true);
                    mAdapter1.notifyDataSetChanged();
                    mCurrentType = position;
                    // Builds a new adapter for the tapped subject's templates instead of updating
                    // the old one.
                    mAdapter2 = new StyleSmallAdapter(StyleListActivity.this, listData.getSubject_list().get(position).getStyle_list());
                    gridView2.setAdapter(mAdapter2);
                    gridView2.setOnItemClickListener(ListItemClickListener);
                }
            }
        });

        // 没有分类时不显示模板
        if (listData.getSubject_list().isEmpty()) {
            // With no categories, gridView2 gets no adapter and stays empty.
            return;
        }
        // The first subject's templates are shown at start, which matches mCurrentType's starting
        // value of 0.
        mAdapter2 = new StyleSmallAdapter(StyleListActivity.this, listData.getSubject_list().get(0).getStyle_list());
        gridView2.setAdapter(mAdapter2);
        gridView2.setOnItemClickListener(ListItemClickListener);
    }

    //进入图样预览
    private String style_id;
    /**
     * Finds the template by using mCurrentType as the subject index and the tapped position within
     * that subject's style list. For example, category 2 and cell 3 read
     * getSubject_list().get(2).getStyle_list().get(3).
     */
    private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
            style_id = listData.getSubject_list().get(mCurrentType).getStyle_list().get(position).getStyle_id();
            // style_id must be a decimal integer string, because Integer.parseInt throws a
            // NumberFormatException otherwise.
            projectInfoEntry.setStyleId(Integer.parseInt(style_id));
            projectInfoEntry.setProjectName(listData.getSubject_list().get(mCurrentType).getStyle_list().get(position).getStyle_label());
            // For the "weishop" open type, the entry is marked as a server project and keeps the
            // selector's project uid. Its relate id is the goods_sn from the response. Any other
            // open type marks it as coming from the style list and uses the selector's
            // products_sn.
            if(TextUtils.equals(goodsSelectMode.getOpenType(),"weishop")){
                projectInfoEntry.setFrom(ProjectInfoEntry.FROM_SERVER_PROJECT);
                projectInfoEntry.setProjectUid(goodsSelectMode.getProjectUid());
                projectInfoEntry.setRelateId(listData.getGoods_sn());
            }else{
                projectInfoEntry.setFrom(ProjectInfoEntry.FROM_STYLE_LIST);
                projectInfoEntry.setRelateId(goodsSelectMode.getProducts_sn());
            }
            projectInfoEntry.setGoodsName(goodsSelectMode.getName());
            projectInfoEntry.setGoodsPic(goodsSelectMode.getGoods_pic());

            Intent intent = new Intent(StyleListActivity.this, StylePreviewActivity.class);
            intent.putExtra("ProjectInfoEntry", projectInfoEntry);
            startActivity(intent);
        }
    };



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Clears the shared weishop flag before closing, the same as the hardware back
                // key.
                Constants.isWeiShop = false;
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the shared flag is reset here; the super call still runs, so the default
                // back handling goes on.
                Constants.isWeiShop = false;
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
