/*
 * Logs a user in and reports the outcome on EventBus. setCall builds the call from the User
 * request object. run turns a null response body into a failure event carrying errorMsg, and any
 * other Result into a success event.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.User;

import org.greenrobot.eventbus.EventBus;

public class LoginProcessor extends Processor {
    public LoginProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        Result response = (Result) getResponseBody();
        if(response == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
        }else{
            EventBus.getDefault().post(produceNetworkSuccessEvent(response));
        }
    }

    @Override
    protected void setCall() {
        // requestObject must be a User, or this cast throws ClassCastException.
        call = apiService.login((User)requestObject);
    }
}
