/*
 * Sends the order update held in the request object through apiService.updateOrder and posts the
 * returned Result on EventBus.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.UpdateOrder;

import org.greenrobot.eventbus.EventBus;

public class UpdateOrderProcessor extends Processor {
    public UpdateOrderProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        // Only a null Result counts as failure, posted with errorMsg; a non-null Result is posted
        // as success regardless of its code.
        Result result = (Result) getResponseBody();
        if (result == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
        } else {
            EventBus.getDefault().post(produceNetworkSuccessEvent(result));
        }
    }

    @Override
    protected void setCall() {
        UpdateOrder updateOrder = (UpdateOrder) requestObject;
        call = apiService.updateOrder(updateOrder);
    }
}
