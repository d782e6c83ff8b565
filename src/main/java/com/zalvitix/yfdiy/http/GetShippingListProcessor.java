/*
 * Fetches the shipping list for a ShippingRequestEntry and posts it on the default EventBus. It
 * sends a failure event with errorMsg when the body is null, or a success event built from the
 * Result otherwise.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.ShippingRequestEntry;

import org.greenrobot.eventbus.EventBus;

public class GetShippingListProcessor extends Processor {

    public GetShippingListProcessor(Context context, RequestParam requestParam) {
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
        // The entry is passed whole to apiService; any other request type throws
        // ClassCastException at this cast.
        call = apiService.getShippingList((ShippingRequestEntry) requestObject);
    }

}
