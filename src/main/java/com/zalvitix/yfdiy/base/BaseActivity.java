/*
 * Base class for screens that send network requests. These screens stay subscribed to the default
 * EventBus from onCreate to onDestroy, and startZalvitixService hands a RequestParam to
 * ZalvitixService as the "REQUEST_PARAM" extra.
 */
package com.zalvitix.yfdiy.base;

import android.content.Intent;
import android.os.Bundle;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.ZalvitixService;

import org.greenrobot.eventbus.EventBus;

/**
 * 发网络请求的界面的基类：在默认EventBus上注册（接收 Processor 的成功/失败事件），
 * 请求交给 ZalvitixService
 */
public class BaseActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 在 ZalvitixService 上执行请求，结果以 NetworkSuccessEvent/NetworkFailureEvent 发回
     */
    public void startZalvitixService(RequestParam param) {
        Intent intent = new Intent(this, ZalvitixService.class);
        intent.putExtra("REQUEST_PARAM", param);
        startService(intent);
    }
}
