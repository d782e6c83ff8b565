/*
 * Callback that builds the item view for one entity at a given list position.
 */
package com.zalvitix.yfdiy.cardslideview;

import android.content.Context;
import android.view.View;

/**
 * item view 设置 接口类
 */

public interface CardHandler<T> {

    View onBind(Context context, T entity, int position);
}
