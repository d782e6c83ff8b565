/*
 * Loads one page of the discover list: setCall adds the page from a GetFindList request object to
 * a common gateway path, and run posts a success or failure event on the default EventBus.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.GetFindList;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetFindListProcessor extends Processor {

    public GetFindListProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    protected void setCall() {
        // For page 2 the path ends "...getDiscoverList&page=2".
        String diyucmm = "yfs/api/index.php/rfcommonapi/gateway?action_type=getDiscoverList&page=" + ((GetFindList) requestObject).getPage();
        call = apiService.getFindList(diyucmm);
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
