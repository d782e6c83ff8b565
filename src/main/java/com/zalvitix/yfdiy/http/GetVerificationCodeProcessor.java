/*
 * Requests a verification code for the mobile number in a GetVerificationCode request and posts
 * the outcome on the default EventBus. run sends a failure event with errorMsg on a null body, and
 * a success event built from the Result otherwise.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.GetVerificationCode;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetVerificationCodeProcessor extends Processor {
    public GetVerificationCodeProcessor(Context context, RequestParam requestParam) {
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
        // The mobile number is the only parameter; "12345" would make the URL end with
        // "&mobile=12345".
        String url = "yfs/api/index.php/rfuserapi/gateway?action_type=getVerificationCode"
                + "&mobile=" + ((GetVerificationCode) requestObject).getMobile();
        call = apiService.getVerificationCode(url);
    }
}
