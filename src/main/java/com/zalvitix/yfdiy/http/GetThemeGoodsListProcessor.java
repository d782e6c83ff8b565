/*
 * Fetches theme goods for a GetThemeGoods request and posts the outcome on the default EventBus. A
 * null body produces a failure event with errorMsg, and a Result produces a success event.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.GetThemeGoods;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetThemeGoodsListProcessor extends Processor
{

    public GetThemeGoodsListProcessor(Context context, RequestParam requestParam)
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
        // The GetThemeGoods object is the whole API argument; no URL is built here.
        call = apiService.getThemeGoodsList((GetThemeGoods) requestObject);
    }

}
