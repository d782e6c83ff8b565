/*
 * Submits a project for immediate purchase: setCall passes the FirstBuySubmitProjectEntry request
 * object together with a fixed gateway path, and run posts the Result on the default EventBus as a
 * success event, or a failure event with errorMsg when the body is null.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.FirstBuySubmitProjectEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

/**
 * 立即购买方案提交
 */
public class FirstBuySubmitProjectProcessor extends Processor {

    public FirstBuySubmitProjectProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    protected void setCall() {
        // The fixed path selects the firstBuyFabrication action on the order gateway.
        call = apiService.firstSubmitProject((FirstBuySubmitProjectEntry) (requestObject),"yfs/api/index.php/rforderapi/gateway?action_type=firstBuyFabrication");
    }

    @Override
    public void run() {
        Result result = (Result) getResponseBody();

        if (result == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
            return;
        } else {
            EventBus.getDefault().post(produceNetworkSuccessEvent(result));
        }

    }
}
