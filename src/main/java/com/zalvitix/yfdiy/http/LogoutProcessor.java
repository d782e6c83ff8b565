/*
 * Logs the user out with a Token and posts the outcome on EventBus. setCall builds the logout call
 * from the token. run posts a failure event with errorMsg when getResponseBody returns null, and
 * otherwise a success event with the Result.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.Token;

import org.greenrobot.eventbus.EventBus;

public class LogoutProcessor extends Processor {
    public LogoutProcessor(Context context, RequestParam requestParam) {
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
        // requestObject must be a Token, or this cast throws ClassCastException.
        call = apiService.logout((Token)requestObject);
    }
}
