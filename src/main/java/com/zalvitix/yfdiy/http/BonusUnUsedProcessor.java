/*
 * Requests the user's coupon list for the given type through getBonusUnUsed and reports it on the
 * default EventBus. It posts a success event with the server's Result, or a failure event with
 * errorMsg when no response body is available.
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
public class BonusUnUsedProcessor extends Processor {
    public BonusUnUsedProcessor(Context context, RequestParam requestParam) {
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
        // This URL is built exactly like the other coupon processors' URLs, so only the caller's
        // type value makes the requests differ.
        String url = "yfs/api/index.php/rforderapi/gateway?action_type=getUserBonusList&token="+requestRequest.getToken()+"&type="+requestRequest.getType();
        call = apiService.getBonusUnUsed(url);
    }
}
