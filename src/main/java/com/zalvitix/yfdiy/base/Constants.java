/*
 * Static global state shared by all screens in the process.
 */
package com.zalvitix.yfdiy.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局开关与界面栈：各列表中的界面在登录、加入购物车、选图完成等时刻被批量关闭
 */
public class Constants {

    /**
     * 微商城模式（切换服务器地址与接口路径）
     */
    public static boolean isWeiShop = false;
    /**
     * 微商城来源：1 为正式分销站，其他为测试团购站
     */
    public static int weiShopSource = 0;

    /**
     * Screens add themselves to these groups, as AlbumListActivity does with activities and
     * activities6, and BaseActivity2.onDestroy removes them from all seven.
     */
    public static List<Activity> activities = new ArrayList<>();
    public static List<Activity> activities2 = new ArrayList<>();
    public static List<Activity> activities4 = new ArrayList<>();
    public static List<Activity> activities6 = new ArrayList<>();
    public static List<Activity> activities7 = new ArrayList<>();
    public static List<Activity> activities8 = new ArrayList<>();
    public static List<Activity> activities9 = new ArrayList<>();
}
