/*
 * Fetches preferential price data for a Token request and posts it on the default EventBus. A null
 * body gives a failure event with errorMsg, and a Result gives a success event.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.Token;

import org.greenrobot.eventbus.EventBus;

public class GetPreferentialPriceProcessor extends Processor
{

    public GetPreferentialPriceProcessor(Context context, RequestParam requestParam)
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
        // The request object is a Token, the same type the user-info call takes.
        call = apiService.getPreferentialPrice((Token) requestObject);
    }
}
