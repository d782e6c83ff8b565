/*
 * Sends a ComputeOrderPriceRequest to get an order price and posts the answer on the default
 * EventBus. A null response body yields a failure event with errorMsg, and any Result yields a
 * success event.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.ComputeOrderPriceRequest;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetOrderPriceProcessor extends Processor
{

    public GetOrderPriceProcessor(Context context, RequestParam requestParam)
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
        // No price is computed locally; the request object goes to apiService as is.
        call = apiService.computeOrderPrice((ComputeOrderPriceRequest) requestObject);
    }

}
