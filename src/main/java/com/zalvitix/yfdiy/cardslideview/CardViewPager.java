/*
 * A ViewPager that shows a centred card with its neighbours peeking in at the sides, scaled down
 * by their distance from the centre. Cards are plain views that a CardHandler builds for each data
 * item.
 */
package com.zalvitix.yfdiy.cardslideview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 卡片式ViewPager：当前卡片居中，左右露出相邻卡片并缩小显示
 */
public class CardViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.85f;

    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The side padding is where the neighbouring cards peek in.
        int side = (int) (40 * context.getResources().getDisplayMetrics().density);
        setPadding(side, 0, side, 0);
        // Without this, the padding would hide the side cards.
        setClipToPadding(false);
        // Keeps two pages alive on each side, so the peeking neighbours are already built.
        setOffscreenPageLimit(2);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // With padding, the centred page's position is paddingLeft divided by the client
                // width, not 0; for example, width 1080 and padding 120 give an offset of 120/840
                // ≈ 0.143.
                float offset = (float) getPaddingLeft() / (getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
                // The scale falls from 1 at the centre to 0.85 one page away and stays there; half
                // a page away it is 0.925.
                float scale = 1 - (1 - MIN_SCALE) * Math.min(1, Math.abs(position - offset));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    /**
     * 绑定数据：每张卡片的视图由handler按数据生成。卡片是视图而非Fragment，fm不被使用
     */
    public <T> void bind(FragmentManager fm, final CardHandler<T> handler, final List<T> data) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This works because instantiateItem returns the view itself as the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = handler.onBind(getContext(), data.get(position), position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
