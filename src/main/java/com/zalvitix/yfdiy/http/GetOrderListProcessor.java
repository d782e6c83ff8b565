/*
 * Fetches an order list for a GetOrderList request and reports it on the default EventBus. A
 * Result becomes a success event, and a null body becomes a failure event carrying errorMsg.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.GetOrderList;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetOrderListProcessor extends Processor {
    public GetOrderListProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        Result result = (Result) getResponseBody();
        if (result == null) {
            EventBus.getDefault()
                    .post(productNetworkFailureEvent(errorMsg));
        } else {
            EventBus.getDefault()
                    .post(produceNetworkSuccessEvent(result));
        }
    }

    @Override
    protected void setCall() {
        // The request object must be a GetOrderList, or this cast throws ClassCastException.
        call = apiService.getOrderList((GetOrderList) requestObject);
    }


}
