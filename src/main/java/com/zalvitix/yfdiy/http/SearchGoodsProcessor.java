/*
 * Sends the SearchGoods request object through apiService.searchGoods, with retries from
 * Processor.getResponseBody, and then posts either a success event with the Result or a failure
 * event with errorMsg.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.SearchGoods;

import org.greenrobot.eventbus.EventBus;

public class SearchGoodsProcessor extends Processor {

    public SearchGoodsProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {

        // A null body means every attempt failed, or the request was cancelled or interrupted.
        Object responseBody = getResponseBody();

        if(responseBody == null) {
            EventBus.getDefault().post(
                    productNetworkFailureEvent(errorMsg));
        } else {
            EventBus.getDefault().post(
                    produceNetworkSuccessEvent((Result) responseBody));
        }
    }

    @Override
    protected void setCall() {
        // Called before each attempt. requestObject must be a SearchGoods, or the cast throws.
        call = apiService.searchGoods((SearchGoods)requestObject);
    }
}
