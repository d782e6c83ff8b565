/*
 * Fetches the address list for a Token request object through apiService and posts the response on
 * the default EventBus, as a success event with the Result or, when the response body is null, as
 * a failure event with errorMsg.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.Token;

import org.greenrobot.eventbus.EventBus;

public class GetAddressListProcessor extends Processor {

    public GetAddressListProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    protected void setCall() {
        call = apiService.getAddressList((Token)(requestObject));
    }

    @Override
    public void run() {
        Result result = (Result) getResponseBody();

        if (result == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
            return;
        } else {
            EventBus.getDefault().post(produceNetworkSuccessEvent(result));
        }

    }
}
