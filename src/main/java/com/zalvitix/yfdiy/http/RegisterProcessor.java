/*
 * Sends the User carried in the request parameters through apiService.register, with retries from
 * Processor.getResponseBody, and posts the Result or the error message on the default EventBus.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.User;

import org.greenrobot.eventbus.EventBus;

public class RegisterProcessor extends Processor {

    public RegisterProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {

        // Blocks for up to four attempts, so run() must be called off the main thread.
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
        // Builds a fresh Call on each attempt, because a Retrofit Call can be executed only once.
        call =  apiService.register((User)requestObject);
    }
}
