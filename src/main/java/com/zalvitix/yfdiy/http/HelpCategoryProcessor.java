/*
 * Fetches help categories from a fixed getHelp gateway URL and posts the outcome on the default
 * EventBus. It sends a success event built from the Result, or a failure event with errorMsg when
 * the body is null.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class HelpCategoryProcessor extends Processor
{
    public HelpCategoryProcessor(Context context, RequestParam requestParam)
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
        // The URL takes no parameters, so requestObject is never read.
        String url = "yfs/api/index.php/rfcommonapi/gateway?action_type=getHelp";
        call = apiService.getHelpCategory(url);
    }
}
