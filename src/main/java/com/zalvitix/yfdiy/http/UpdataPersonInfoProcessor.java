/*
 * Sends the person-info update held in the request object through apiService.upDataPersonInfo and
 * posts the returned Result on EventBus.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.UpdataPersonInfo;

import org.greenrobot.eventbus.EventBus;

public class UpdataPersonInfoProcessor extends Processor {
    public UpdataPersonInfoProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        // A null Result is the only failure and is posted with errorMsg; any other Result goes out
        // as success, whatever its code.
        Result result = (Result) getResponseBody();
        if (result == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
        } else {
            EventBus.getDefault().post(produceNetworkSuccessEvent(result));
        }
    }

    @Override
    protected void setCall() {
        UpdataPersonInfo updataPersonInfo = (UpdataPersonInfo) requestObject;
        call = apiService.upDataPersonInfo(updataPersonInfo);
    }
}
