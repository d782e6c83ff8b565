/*
 * Adds goods to the shopping cart through the API service and reports the outcome on the default
 * EventBus. A missing response body becomes a failure event carrying errorMsg.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.AddCartEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

/**
 * 向购物车添加商品的处理器
 */
public class AddToCartProcessor extends Processor {
    public AddToCartProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        Result netResult = (Result) getResponseBody();
        if (netResult == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
        } else {
            // 成功结果中携带原请求数据
            netResult = new Result(netResult.getCode(), netResult.getMessage(), (AddCartEntry) requestObject);
            // By this point the server's own payload has been replaced, so listeners get only its
            // code and message together with the request object that was sent.
            EventBus.getDefault().post(produceNetworkSuccessEvent(netResult));
        }
    }

    @Override
    protected void setCall() {
        AddCartEntry requestRequest = (AddCartEntry) requestObject;
        call = apiService.addToCart(requestRequest);
    }
}
