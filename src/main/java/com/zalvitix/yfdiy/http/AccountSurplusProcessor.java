/*
 * Sends a balance-payment request through the inherited API service and reports the outcome on the
 * default EventBus. It posts a failure event carrying errorMsg when no response body is available,
 * and otherwise a success event wrapping the server's Result.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.AccountSurplus;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

/**
 * 余额支付处理器
 */
public class AccountSurplusProcessor extends Processor {
    public AccountSurplusProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        Result netResult = (Result) getResponseBody();
        if (netResult == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
        } else {
            EventBus.getDefault().post(produceNetworkSuccessEvent(netResult));
        }
    }

    @Override
    protected void setCall() {
        // If requestObject is any other type, this cast throws ClassCastException before a call is
        // built.
        AccountSurplus requestRequest = (AccountSurplus) requestObject;
        call = apiService.accountSurplus(requestRequest);
    }
}
