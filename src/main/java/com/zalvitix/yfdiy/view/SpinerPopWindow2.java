/*
 * Builds a popup window holding a ListView that shows the given items and passes clicks to the
 * caller's listener. The caller shows the window and must dismiss it, for example from that
 * listener.
 */
package com.zalvitix.yfdiy.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvitix.yfdiy.adapter.AbstractSpinerAdapter;

import java.util.List;

/**
 * 自定义下拉列表：在控件下方弹出选项列表，点击选项回调OnItemClickListener
 */
public class SpinerPopWindow2<T> extends PopupWindow {

    public SpinerPopWindow2(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        ListView listView = new ListView(context);
        AbstractSpinerAdapter<T> adapter = new AbstractSpinerAdapter<T>(context) {
        };
        // The items are loaded into the adapter before it is attached to the list.
        adapter.refreshData(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        setContentView(listView);
        // The popup sizes itself to the list's content.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background and focus let a touch outside or the back key close the list.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
