/*
 * Sets a default delivery address. setCall builds a gateway path from the token and address id
 * held in a DeleteConsignee object. run posts a success event with the Result on the default
 * EventBus or, for a null response body, a failure event with errorMsg.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.DeleteConsignee;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置默认收货地址
 */

public class DefaultConsigneeProcessor extends Processor{
    public DefaultConsigneeProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    protected void setCall() {
        DeleteConsignee deleteConsignee = (DeleteConsignee) requestObject;
        String token = deleteConsignee.getToken();
        // For token "t" and address id 7 the path ends
        // "...setDefaultAddress&token=t&address_id=7".
        String defaultConsigneeUrl = "yfs/api/index.php/rfuserapi/gateway?action_type=setDefaultAddress&token="+token+"&address_id="+deleteConsignee.getAddressId();
        call = apiService.defaultConsignee(defaultConsigneeUrl);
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
