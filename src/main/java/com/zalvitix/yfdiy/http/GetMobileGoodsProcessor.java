/*
 * Requests mobile goods, passing a FilterGoods object as the API argument. It then posts a success
 * event built from the Result or, when the body is null, a failure event with errorMsg on the
 * default EventBus.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.FilterGoods;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetMobileGoodsProcessor extends Processor {
    public GetMobileGoodsProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        Result result = (Result) getResponseBody();
        if (result == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
        } else {
            EventBus.getDefault().post(produceNetworkSuccessEvent(result));
        }

    }

    @Override
    protected void setCall() {
        // The filter object is handed to apiService whole rather than being built into a URL here.
        call = apiService.getMobileGoods((FilterGoods) requestObject);
    }
}
