/*
 * Updates a message's status through the updateUserMessageStatus gateway action and posts the
 * outcome on the default EventBus. setCall takes token, message_category and message_id from the
 * MessageDeal request. run posts a failure event with errorMsg when the body is null, and a
 * success event built from the Result otherwise.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.MessageDeal;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetMessageStatusUpdateProcessor extends Processor{
    public GetMessageStatusUpdateProcessor(Context context, RequestParam requestParam){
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
        MessageDeal parm = (MessageDeal) requestObject;
        // The three values are joined in a fixed order after action_type. Any null getter result
        // appears as "null" in the query.
        String url = "yfs/api/index.php/rfcommonapi/gateway?action_type=updateUserMessageStatus"
                + "&token=" + parm.getToken()
                + "&message_category=" + parm.getMessage_category()
                + "&message_id=" + parm.getMessage_id();
        call = apiService.updateMessageStatus(url);
    }
}
