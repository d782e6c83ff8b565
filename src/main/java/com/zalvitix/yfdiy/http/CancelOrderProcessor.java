/*
 * Cancels an order through apiService and reports the outcome on the default EventBus: setCall
 * prepares the call from a CancelOrder request object, and run turns the response body into a
 * success or failure event.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.CancelOrder;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class CancelOrderProcessor extends Processor {

    public CancelOrderProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    protected void setCall() {
        // Throws ClassCastException if the request object is not a CancelOrder.
        call = apiService.cancelOrder((CancelOrder)(requestObject));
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
