/*
 * Submits an agent project by POSTing the AgentSubmitProjectEntry to an address taken from
 * UrlConstants. On the default EventBus it posts a success event with the server's Result, or a
 * failure event with errorMsg when no response body came back.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.AgentSubmitProjectEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class AgentSubmitProjectProcessor extends Processor {
    public AgentSubmitProjectProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        Result netResult = (Result) getResponseBody();
        if (netResult == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
        } else {
            EventBus.getDefault().post(produceNetworkSuccessEvent(netResult));
        }
    }

    @Override
    protected void setCall() {
        AgentSubmitProjectEntry requestRequest = (AgentSubmitProjectEntry) requestObject;
        // This is passed as Retrofit's @Url, so the endpoint is fixed when the call is built
        // rather than in the interface annotation.
        String url = UrlConstants.getSubmitAgentProject();
        call = apiService.agentSubmitProject(requestRequest, url);
    }
}
