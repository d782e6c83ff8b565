/*
 * Fetches a single print good by goods_sn from a SinglePrintGoods request and posts the outcome on
 * the default EventBus. run turns a null body into a failure event with errorMsg, and a Result
 * into a success event.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.SinglePrintGoods;

import org.greenrobot.eventbus.EventBus;

public class GetSinglePrintGoodProcessor extends Processor
{

    public GetSinglePrintGoodProcessor(Context context, RequestParam requestParam)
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
        // goods_sn is the only parameter: for "G1" the URL ends "&goods_sn=G1", and a null
        // goods_sn is sent as "null".
        String url = "yfs/api/index.php/rfgoodapi/gateway?action_type=getSinglePrintGood" + "&goods_sn=" + ((SinglePrintGoods) requestObject).getGoods_sn();
        call = apiService.getSinglePrintGood(url);
    }

}
