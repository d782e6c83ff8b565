/*
 * Fetches one page of the project list and posts the outcome on the default EventBus. The
 * constructor creates a SharedPreferencesUtil so that setCall can read the stored token while
 * building the URL. run posts a failure event with errorMsg for a null body, and a success event
 * otherwise.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public class GetProjectListProcessor extends Processor
{
    /**
     * This is created in the constructor and read only in setCall.
     */
    private SharedPreferencesUtil sp;

    public GetProjectListProcessor(Context context, RequestParam requestParam)
    {
        super(context, requestParam);
        sp = new SharedPreferencesUtil(context);
    }

    @Override
    public void run()
    {
        Result result = (Result) getResponseBody();
        if (result == null)
        {
            EventBus.getDefault()
                    .post(productNetworkFailureEvent(errorMsg));
        }
        else
        {
            EventBus.getDefault()
                    .post(produceNetworkSuccessEvent(result));
        }
    }

    @Override
    protected void setCall()
    {
        // The request object must be a boxed Integer page number: a null unboxes to a
        // NullPointerException, and any other type throws ClassCastException. For example, page 2
        // gives a URL ending "&page=2&client=android_diy".
        int page = (int) requestObject;

        String url = "yfs/api/index.php/rfuserapi/gateway?action_type=getProjectList"
                + "&token=" + sp.getString("token")
                + "&page=" + page
                + "&client=android_diy";
        call = apiService.getProjectList(url);
    }
}
