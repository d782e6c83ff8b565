/*
 * Resets a password with a verification code and posts the Result on EventBus, as a failure with
 * errorMsg when none came back.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.User;

import org.greenrobot.eventbus.EventBus;


public class VcUpdateUserPasswordProcessor extends Processor {
    public VcUpdateUserPasswordProcessor(Context context, RequestParam requestParam) {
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
        User user = (User) requestObject;
        String url = "yfs/api/index.php/rfuserapi/gateway?action_type=vcUpdateUserPassword" + "&mobile=" + encodeParam(user.getUsername()) + "&verification_code=" + encodeParam(user.getVerification_code());
        // The User's username is sent as the mobile parameter alongside the encoded code, while
        // the new password goes as a separate argument rather than in the URL.
        call = apiService.getVcUpdateUserPassword(url, user.getPassword());
    }
}
