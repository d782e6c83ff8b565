/*
 * Fetches a single order described by a GetOrder request and posts the outcome on the default
 * EventBus. It posts a failure event with errorMsg when the body is null, and a success event
 * built from the Result otherwise.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.GetOrder;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetOrderProcessor extends Processor
{

    public GetOrderProcessor(Context context, RequestParam requestParam)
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
        // Unlike the URL-building processors, this one passes the whole GetOrder object as the API
        // argument.
        call = apiService.getOrder((GetOrder) requestObject);
    }

}
