/*
 * Loads the messages of one category and posts the outcome on the default EventBus. setCall reads
 * the token and message_category from the MessageDeal request to form the gateway URL. run turns a
 * null body into a failure event with errorMsg, and any other body into a success event built from
 * the Result.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.MessageDeal;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetMessageSecondListProcessor extends Processor{
    public GetMessageSecondListProcessor(Context context, RequestParam requestParam){
        super(context,requestParam);
    }

    @Override
    public void run() {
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
        MessageDeal token = (MessageDeal) requestObject;
        // For token "abc" and category 3 the query ends "&token=abc&message_category=3". The
        // request object must be a MessageDeal or the cast throws ClassCastException.
        String url = "yfs/api/index.php/rfcommonapi/gateway?action_type=getAppMessageList"
                + "&token=" + token.getToken()
                + "&message_category=" + token.getMessage_category();
        call = apiService.getMessageSecondList(url);
    }
}
