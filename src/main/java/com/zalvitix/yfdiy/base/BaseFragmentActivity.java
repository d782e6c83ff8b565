package com.zalvitix.yfdiy.base;

import android.support.v4.app.FragmentActivity;

/**
 * 承载Fragment的界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
