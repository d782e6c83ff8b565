/*
 * Fetches theme category data with an API call that takes no arguments, then posts the outcome on
 * the default EventBus. It sends a failure event with errorMsg on a null body, and a success event
 * built from the Result otherwise.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetThemeGoryProcessor extends Processor
{

    public GetThemeGoryProcessor(Context context, RequestParam requestParam)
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
        // The call needs no request data, so requestObject is not read.
        call = apiService.getThemeGory();
    }

}
