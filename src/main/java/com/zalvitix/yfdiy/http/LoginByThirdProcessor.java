/*
 * Sends a third-party login request and reports the outcome on EventBus. setCall turns the
 * LoginByThird request object into the call. run posts a failure event with errorMsg when
 * getResponseBody gives null, and otherwise a success event with the Result.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.LoginByThird;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class LoginByThirdProcessor extends Processor {
    public LoginByThirdProcessor(Context context, RequestParam requestParam) {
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
        // requestObject must be a LoginByThird, or this cast throws ClassCastException.
        call = apiService.loginByThird((LoginByThird)requestObject);
    }
}
