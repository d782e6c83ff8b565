/*
 * Deletes a project by id: setCall reads the stored token and builds a gateway path holding it and
 * the id, and run posts the response on the default EventBus as a success or failure event.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 删除方案
 */

public class DeleteProjectProcessor extends Processor {

    private SharedPreferencesUtil sp;

    public DeleteProjectProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
        sp = new SharedPreferencesUtil(context);


    }

    @Override
    protected void setCall() {
        // Unboxing needs a non-null Integer, so a null request object throws NullPointerException.
        // For id 42 and token "t" the path ends "...deleteProject&token=t&projectId=42".
        int project_id = (Integer) requestObject;
        String sp_token = sp.getString("token");
        String zhefen = "yfs/api/index.php/rfuserapi/gateway?action_type=deleteProject&token=" + sp_token + "&projectId=" + project_id;
        call = apiService.deleteProject(zhefen);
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
