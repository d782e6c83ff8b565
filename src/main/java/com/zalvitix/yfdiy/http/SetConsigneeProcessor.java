/*
 * Submits the SetConsignee request object through apiService.setConsignee, with retries from
 * Processor.getResponseBody, and then posts either a success event with the Result or a failure
 * event with errorMsg.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.SetConsignee;

import org.greenrobot.eventbus.EventBus;

public class SetConsigneeProcessor extends Processor {

    public SetConsigneeProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {

        // Blocks the calling thread until a body arrives or the retries run out.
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
        // Called before each attempt. requestObject must be a SetConsignee, or the cast throws.
        call = apiService.setConsignee((SetConsignee)requestObject);
    }
}
