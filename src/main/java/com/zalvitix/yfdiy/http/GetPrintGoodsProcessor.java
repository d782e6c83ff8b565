/*
 * Fetches print goods for a GetPrintGoods request and posts the outcome on the default EventBus. A
 * null body gives a failure event with errorMsg; otherwise the Result is posted as a success
 * event.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.GetPrintGoods;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetPrintGoodsProcessor extends Processor
{
    public GetPrintGoodsProcessor(Context context, RequestParam requestParam)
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
        // The GetPrintGoods object goes to apiService as the argument; no URL is built here.
        call = apiService.getPrintGoods((GetPrintGoods) requestObject);
    }

}
