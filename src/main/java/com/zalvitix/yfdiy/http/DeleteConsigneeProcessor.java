/*
 * Deletes a consignee address through apiService: setCall passes the DeleteConsignee request
 * object to the call, and run posts the Result as a success event on the default EventBus, or a
 * failure event with errorMsg when the response body is null.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.DeleteConsignee;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class DeleteConsigneeProcessor extends Processor {

    public DeleteConsigneeProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    protected void setCall() {
        call = apiService.deleteConsignee((DeleteConsignee) (requestObject));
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
