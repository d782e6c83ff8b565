/*
 * Fetches recommended goods for the cart: setCall puts the token from a Token request object into
 * a goods gateway path, and run posts the response on the default EventBus as a success or failure
 * event.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.Token;

import org.greenrobot.eventbus.EventBus;

public class GetCartRecommendGoodsProcessor extends Processor {

    public GetCartRecommendGoodsProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    protected void setCall() {
        String token = ((Token) requestObject).getToken();

        // For token "t" the path ends "...getCartRecommendGoods&token=t".
        String yfs = "yfs/api/index.php/rfgoodapi/gateway?action_type=getCartRecommendGoods&token=" + token;
        call = apiService.getCartRecommendGoods(yfs);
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
