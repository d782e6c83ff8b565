/*
 * Lets the user pick a design template, with subjects (categories) in the upper grid and the
 * templates of the selected subject in the lower one. onCreate reads the launch extras, and
 * getStyleList then posts request 129 through startZalvitixService. The answer arrives as a
 * Processor event; on success, setData builds both grids with the template given by style_id
 * preselected. Choosing a template returns its id as the activity result, while the adapter's buy
 * action opens DiyChangeStylePreviewActivity with the project entry. bigList, smallList and the
 * two index fields mCurrentType and bigStyle are shared between setData and the subject click
 * listener.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.StyleBigAdapter;
import com.zalvitix.yfdiy.adapter.StyleSmallAdapter2;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.GetGoodsDetail;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.StyleBigFilterModel;
import com.zalvitix.yfdiy.entry.StyleList;
import com.zalvitix.yfdiy.entry.StyleSmallFilterModel;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyChangeStyleListActivity extends BaseActivity implements View.OnClickListener {

    private String product_no;
    private String goods_sn;
    /**
     * Id of the template already in use; getStyleSelect maps it to the subject and position that
     * start out selected.
     */
    private int style_id;
    private NoScrollGridView gridView1;
    private NoScrollGridView gridView2;
    private StyleList listData=new StyleList();
    private List<StyleBigFilterModel> bigList = new ArrayList<>();
    private StyleBigAdapter mAdapter1;
    private List<StyleSmallFilterModel> smallList = new ArrayList<>();
    private StyleSmallAdapter2 mAdapter2;
    /**
     * Index of the subject whose templates fill the lower grid; only setData and subject taps
     * change it.
     */
    private int mCurrentType=0;
    /**
     * Subject index that holds the original template, kept so that template is highlighted again
     * when the user comes back to that subject.
     */
    private int bigStyle=0;
    private String openType;
    private ProjectInfoEntry projectInfoEntry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_list);
        Intent intent=getIntent();
        openType=intent.getExtras().getString("open_type");
        product_no=intent.getExtras().getString("product_no");
        goods_sn=intent.getExtras().getString("goods_sn");
        style_id=intent.getExtras().getInt("style_id");
        projectInfoEntry =(ProjectInfoEntry)intent.getExtras().getSerializable("ProjectInfoEntry");
        initView();
        getStyleList();
    }

    private void initView(){
        findViewById(R.id.back).setOnClickListener(this);
        gridView1=(NoScrollGridView)findViewById(R.id.gridview1);
        gridView2=(NoScrollGridView)findViewById(R.id.gridview2);
    }

    private void getStyleList(){
        showProgressDialog("正在获取模板列表...");
        GetGoodsDetail getGoodsDetail=new GetGoodsDetail();
        // Product details are sent unless the screen was opened for a project whose From value is
        // FROM_SERVER_PROJECT; in that case the request switches to the weishop open type with the
        // project uid. Outside the good_detail case projectInfoEntry must be present, because its
        // getFrom is called.
        if(TextUtils.equals("good_detail",openType)){
            getGoodsDetail.setGoods_sn(goods_sn);
            getGoodsDetail.setProduct_no(product_no);
        }else{
            if(!projectInfoEntry.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)){
                getGoodsDetail.setGoods_sn(goods_sn);
                getGoodsDetail.setProduct_no(product_no);
            }else{
                getGoodsDetail.setOpenType("weishop");
                getGoodsDetail.setProjectUid(projectInfoEntry.getProjectUid());
            }
        }

        Log.d("测试","获取模板接口传递参数=" + getGoodsDetail.toString());
        // 129 tags this request; both event handlers ignore events that carry any other flag.
        RequestParam requestParam = new RequestParam(129, getGoodsDetail);
        startZalvitixService(requestParam);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event){
        if(event.getRequestFlag()== 129){
            Result result = event.getResult();
            hideProgressDialog();
            if(result.getCode()==0){
                listData=(StyleList)result.getData();
                Log.d("测试","获取模板接口返回" + listData.toString());
                setData();
            }else if(result.getCode()== -1003){
                showShortToast(result.getMessage());
                startActivity(new Intent(this, LoginActivity.class));
            }else{
                showShortToast(result.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event){
        if(event.getRequestFlag()==129){
            hideProgressDialog();
            showShortToast("获取模板列表失败："+event.getErrorMsg());
        }
    }

    private void setData(){
        // 当前模板所在的分类和位置
        int[] result =getStyleSelect(style_id);
        for (int i = 0; i < listData.getSubject_list().size(); i++) {
            bigList.add(new StyleBigFilterModel(
                    false,
                    listData.getSubject_list().get(i).getSubject_label(),
                    listData.getSubject_list().get(i).getSubject_id(),
                    listData.getSubject_list().get(i).getSubject_alias()));
        }
        // The selection is applied only when at least one subject exists, because result[0]
        // indexes bigList.
        if( bigList.size() > 0){
            mCurrentType = result[0];
            bigStyle=result[0];
            bigList.get(result[0]).setSelected(true);
        }
        mAdapter1 = new StyleBigAdapter(this, bigList);
        gridView1.setAdapter(mAdapter1);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Tapping the subject already shown does nothing; otherwise the highlight moves
                // and the lower grid is rebuilt from that subject's styles.
                if (mCurrentType != position) {
                    if (mCurrentType != -1) {
                        bigList.get(mCurrentType).setSelected(false);
                    }
                    bigList.get(position).setSelected(true);
                    mAdapter1.notifyDataSetChanged();
                    mCurrentType = position;
                    smallList.clear();
                    for (int i = 0; i < listData.getSubject_list().get(mCurrentType).getStyle_list().size(); i++) {
                        smallList.add(new StyleSmallFilterModel(
                                false,
                                listData.getSubject_list().get(mCurrentType).getStyle_list().get(i).getStyle_id(),
                                listData.getSubject_list().get(mCurrentType).getStyle_list().get(i).getStyle_label(),
                                listData.getSubject_list().get(mCurrentType).getStyle_list().get(i).getStyle_alias(),
                                listData.getSubject_list().get(mCurrentType).getStyle_list().get(i).getBrief_url(),
                                listData.getSubject_list().get(mCurrentType).getStyle_list().get(i).getProduct_photo_num()));
                    }
                    // The original template is highlighted again only when the tapped subject is
                    // the one that holds it. For example, with style_id found at {1, 2}, going
                    // back to subject 1 reselects its third template, while subject 0 shows none
                    // selected.
                    if(smallList.size()>0&&bigStyle == mCurrentType){
                        smallList.get(result[1]).setSelected(true);
                    }
                    mAdapter2 = new StyleSmallAdapter2(DiyChangeStyleListActivity.this, smallList);
                    gridView2.setAdapter(mAdapter2);
                }
            }
        });

        // The size check in the loop condition keeps an empty subject list from being indexed with
        // result[0].
        for (int i = 0; listData.getSubject_list().size() > 0 && i < listData.getSubject_list().get(result[0]).getStyle_list().size(); i++) {
            smallList.add(new StyleSmallFilterModel(
                    false,
                    listData.getSubject_list().get(result[0]).getStyle_list().get(i).getStyle_id(),
                    listData.getSubject_list().get(result[0]).getStyle_list().get(i).getStyle_label(),
                    listData.getSubject_list().get(result[0]).getStyle_list().get(i).getStyle_alias(),
                    listData.getSubject_list().get(result[0]).getStyle_list().get(i).getBrief_url(),
                    listData.getSubject_list().get(result[0]).getStyle_list().get(i).getProduct_photo_num()));
        }
        // result[1] is a valid index here: it was either found inside subject result[0], or it is
        // the fallback 0 for a subject that has at least one style.
        if(smallList.size()>0){
            smallList.get(result[1]).setSelected(true);
        }
        mAdapter2 = new StyleSmallAdapter2(this, smallList);
        gridView2.setAdapter(mAdapter2);

        mAdapter2.setChangeListener(new StyleSmallAdapter2.ChangeWorksListener() {
            @Override
            public void callBackByInterface(int styleId,String goods_pic) {
                // The good_detail caller receives only the chosen style_id, while other callers
                // also receive goods_pic; either way the result is RESULT_OK and the screen
                // closes.
                if(TextUtils.equals("good_detail",openType)){
                    Intent intent = new Intent(DiyChangeStyleListActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("style_id",styleId);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    Intent intent = new Intent(DiyChangeStyleListActivity.this, DiyChangeAttributeActivity.class);
                    intent.putExtra("style_id",styleId);
                    intent.putExtra("goods_pic",goods_pic);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mAdapter2.setBuyWorksListener(new StyleSmallAdapter2.BuyWorksListener() {
            @Override
            public void callBackByInterface(int styleId) {
                Intent intent = new Intent(DiyChangeStyleListActivity.this, DiyChangeStylePreviewActivity.class);
                // The entry held by this screen is changed in place, so it keeps the picked style
                // id after the preview opens.
                projectInfoEntry.setStyleId(styleId);
                intent.putExtra("ProjectInfoEntry", projectInfoEntry);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Scans subjects in order and, within each, styles in order, returning the first {i, j} whose
     * style id, passed through Integer.valueOf, equals styleId. With no match it returns {0, 0},
     * the same answer as a match at the very first position.
     */
    private int [] getStyleSelect(int styleId) {
        int[] result = {0, 0};
        for (int i = 0; i < this.listData.getSubject_list().size(); i++) {
            List<StyleList.Subject_list.Style_list> style_list = listData.getSubject_list().get(i).getStyle_list();
            for(int j=0;j<style_list.size();j++){
                if(Integer.valueOf(style_list.get(j).getStyle_id())==styleId){
                    result[0]=i;
                    result[1]=j;
                    return result;
                }
            }
        }
        return result;
    }
}
