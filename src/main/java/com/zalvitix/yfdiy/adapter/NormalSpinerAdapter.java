/*
 * Spinner adapter over String items, built only from a Context.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;

/**
 * 普通适配器
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>{

    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
