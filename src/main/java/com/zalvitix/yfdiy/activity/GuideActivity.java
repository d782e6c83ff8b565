/*
 * Shows a three-page swipeable intro made of plain text pages. A page listener shows the start
 * button on the last page, and the button stores isFirstIn as false before opening MainActivity.
 * The adapter builds one centred TextView per entry of PAGES, so adding a string adds a page.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity2;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

/**
 * 引导页面：首次安装后展示，最后一页点击“立即体验”进入主界面，此后不再显示
 */
public class GuideActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * One string per page; both getCount and the last-page check use its length, so with three
     * entries the button appears at position 2.
     */
    private static final String[] PAGES = {"DIY照片书，记录每一段美好时光", "照片冲印，轻松选图快速下单", "台历挂历，定制专属的礼物"};
    private ViewPager mViewPager;
    private TextView mStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mStart = (TextView) findViewById(R.id.tv_start);
        mStart.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只在最后一页显示进入按钮
                mStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // 引导看完后记下，StartActivity以后直接进入主界面
                new SharedPreferencesUtil(this).saveBoolean("isFirstIn", false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Builds pages on demand; isViewFromObject can compare the view with the key because
     * instantiateItem returns the view itself as the key.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(GuideActivity.this);
            page.setGravity(Gravity.CENTER);
            // The single-argument setTextSize uses sp units.
            page.setTextSize(20);
            page.setText(PAGES[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page that ViewPager lets go of once it moves out of the range of pages
            // kept alive.
            container.removeView((View) object);
        }
    }
}
