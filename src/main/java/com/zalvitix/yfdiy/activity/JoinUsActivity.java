/*
 * Static join-us page taken from its layout; the only click handled is back, which finishes the
 * activity.
 */
package com.zalvitix.yfdiy.activity;

import android.os.Bundle;
import android.view.View;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity2;

/**
 * 加入我们
 */
public class JoinUsActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_us);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
