/*
 * Logs in with a username and verification code through a GET URL and posts the Result on
 * EventBus, as a failure with errorMsg when none came back.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.GetVcLogin;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;


public class VcLoginProcessor extends Processor {
    public VcLoginProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        Result result = (Result) getResponseBody();
        if (result == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
        } else {
            EventBus.getDefault().post(produceNetworkSuccessEvent(result));
        }
    }

    @Override
    protected void setCall() {
        GetVcLogin getVcLogin = (GetVcLogin) requestObject;
        // The request object must be a GetVcLogin. Both of its values pass through encodeParam
        // before being added to the vcLogin query.
        String url = "yfs/api/index.php/rfuserapi/gateway?action_type=vcLogin" + "&username=" + encodeParam(getVcLogin.getUsername()) + "&verification_code=" + encodeParam(getVcLogin.getVerification_code());
        call = apiService.getVcLogin(url);
    }
}
