/*
 * Holds the list a WheelView draws; getItem returns the raw element, which WheelView turns into
 * text with String.valueOf, and setData replaces the list as given.
 */
package com.zalvitix.yfdiy.view.wheelview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮数据适配器：每项显示数据的toString()
 */
public class ArrayWheelAdapter {

    private List<?> mList = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
    }

    void setData(List<?> list) {
        mList = list;
    }

    int getCount() {
        return mList.size();
    }

    Object getItem(int position) {
        return mList.get(position);
    }
}
