/*
 * Fetches the message category list for the token in a MessageDeal request and reports the outcome
 * on the default EventBus. setCall builds the gateway URL and stores the call from apiService in
 * the inherited call field. run reads the response body and posts either a success or a failure
 * event.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.MessageDeal;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetMessageCategoryListProcessor extends Processor{
    public GetMessageCategoryListProcessor(Context context, RequestParam requestParam){
        super(context,requestParam);
    }

    @Override
    public void run() {
        // A null body means no Result came back, so the failure event carries the inherited
        // errorMsg instead.
        Result result = (Result) getResponseBody() ;
        if(result == null){
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
        }else{
            EventBus.getDefault().post(produceNetworkSuccessEvent(result));
        }
    }

    @Override
    protected void setCall()
    {
        // This is a relative gateway path. A null token is joined in as the text "null".
        String url = "yfs/api/index.php/rfcommonapi/gateway?action_type=getAppMessageCategory"
                + "&token=" + ((MessageDeal)requestObject).getToken();
        call = apiService.getMessageCategory(url);
    }
}
