/*
 * Fetches the detail of one help entry and reports the result on EventBus. setCall builds the call
 * from the HelpList request's h_id. run posts a failure event with the inherited errorMsg when
 * getResponseBody returns null, and otherwise a success event wrapping the Result.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.HelpList;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class HelpListProcessor extends Processor {
    public HelpListProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        Result response = (Result) getResponseBody();
        if(response == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
        }else{
            EventBus.getDefault().post(produceNetworkSuccessEvent(response));
        }
    }

    @Override
    protected void setCall() {
        // The id is joined onto a relative gateway path as is, so an h_id of 12 gives a path
        // ending in &h_id=12.
        String helpdetail_url="yfs/api/index.php/rfcommonapi/gateway?action_type=getHelpDetailHid&h_id="+((HelpList)requestObject).getH_id();

        call = apiService.getHelpList(helpdetail_url);
    }
    }
