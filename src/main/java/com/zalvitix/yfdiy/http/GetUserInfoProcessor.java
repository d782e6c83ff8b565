/*
 * Fetches user info for a Token request and posts the outcome on the default EventBus. A Result
 * becomes a success event, and a null body becomes a failure event carrying errorMsg.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.Token;

import org.greenrobot.eventbus.EventBus;

public class GetUserInfoProcessor extends Processor
{

    public GetUserInfoProcessor(Context context, RequestParam requestParam)
    {
        super(context, requestParam);
    }

    @Override
    public void run()
    {
        Result result = (Result) getResponseBody();

        if (result == null)
        {
            EventBus.getDefault()
                    .post(productNetworkFailureEvent(errorMsg));
        }
        else
        {
            EventBus.getDefault()
                    .post(produceNetworkSuccessEvent(result));
        }

    }

    @Override
    protected void setCall()
    {
        // Casting anything other than a Token throws ClassCastException before any call is
        // created.
        call = apiService.getUserInfo((Token) requestObject);
    }

}
