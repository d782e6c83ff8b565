/*
 * Fetches the print category list from a fixed gateway URL and reports it on the default EventBus.
 * A Result becomes a success event, and a null body becomes a failure event with errorMsg.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetPrintCategoryProcessor extends Processor
{

    public GetPrintCategoryProcessor(Context context, RequestParam requestParam)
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
        // No token or other parameter is appended, so the request ignores requestObject.
        String url = "yfs/api/index.php/rfcommonapi/gateway?action_type=getPrintCategory";
        call = apiService.getPrintCategory(url);
    }

}
