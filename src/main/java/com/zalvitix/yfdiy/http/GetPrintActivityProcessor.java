/*
 * Fetches print goods activity data from a fixed gateway URL and posts the outcome on the default
 * EventBus. It sends a failure event with errorMsg on a null body, and a success event built from
 * the Result otherwise.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetPrintActivityProcessor extends Processor
{
    public GetPrintActivityProcessor(Context context, RequestParam requestParam)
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
        // The URL has no parameters, so requestObject is never read and every call sends the same
        // request.
        String url = "yfs/api/index.php/rfgoodapi/gateway?action_type=getPrintGoodsActivity";
        call = apiService.getPrintActivity(url);
    }
}
