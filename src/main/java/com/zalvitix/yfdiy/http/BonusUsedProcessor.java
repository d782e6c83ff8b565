/*
 * Loads a coupon list for the request's token and type through getBonusUsed and posts the outcome
 * on the default EventBus. It posts a success event wrapping the server's Result, or a failure
 * event with errorMsg when no response body is available.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.GetUserBonusList;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券列表处理
 */
public class BonusUsedProcessor extends Processor {
    public BonusUsedProcessor(Context context, RequestParam requestParam) {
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
        GetUserBonusList requestRequest = (GetUserBonusList) requestObject;
        // The relative path resolves against the Retrofit base URL, and both query values are
        // appended here as plain strings without escaping.
        String url = "yfs/api/index.php/rforderapi/gateway?action_type=getUserBonusList&token="+requestRequest.getToken()+"&type="+requestRequest.getType();
        call = apiService.getBonusUsed(url);
    }
}
