/*
 * Fetches a style preview by style id and posts the outcome on the default EventBus. setCall
 * chooses the base URL according to the ProjectInfoEntry's from value. run posts a failure event
 * with errorMsg for a null body, and a success event built from the Result otherwise.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;
import android.text.TextUtils;

import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetStylePreviewProcessor extends Processor {
    public GetStylePreviewProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
    }

    @Override
    public void run() {
        Result result = (Result) getResponseBody();
        if (result == null) {
            EventBus.getDefault()
                    .post(productNetworkFailureEvent(errorMsg));
        } else {
            EventBus.getDefault()
                    .post(produceNetworkSuccessEvent(result));
        }
    }

    @Override
    protected void setCall() {
        String url;
        ProjectInfoEntry style = (ProjectInfoEntry) requestObject;
        // Only a from value equal to "server_project" uses the getGetStyltPreview() base; null or
        // any other value uses the GET_STYLT_PREVIEW constant. Both branches append the same
        // style_id parameter.
        if (TextUtils.equals(style.getFrom(), "server_project")) {
            url = UrlConstants.getGetStyltPreview() + "&style_id=" + style.getStyleId();
        } else {
            url = UrlConstants.GET_STYLT_PREVIEW + "&style_id=" + style.getStyleId();
        }
        call = apiService.getStylePreview(url);
    }
}
