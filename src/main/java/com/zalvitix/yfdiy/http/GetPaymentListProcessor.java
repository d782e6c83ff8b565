/*
 * Fetches the payment list for a GetPaymentList request and reports it on the default EventBus.
 * run sends a failure event with errorMsg if the body is null, otherwise a success event built
 * from the Result.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.GetPaymentList;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetPaymentListProcessor extends Processor
{

    public GetPaymentListProcessor(Context context, RequestParam requestParam)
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
        // A request object of any type other than GetPaymentList throws ClassCastException here.
        call = apiService.getPaymentList((GetPaymentList) requestObject);
    }

}
