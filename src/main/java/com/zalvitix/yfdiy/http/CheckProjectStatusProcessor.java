/*
 * Checks the status of projects. setCall builds a relative gateway path that carries the project
 * uids and the stored token as query parameters. run posts the Result as a success event on the
 * default EventBus, or a failure event with errorMsg.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 检查方案状态
 */

public class CheckProjectStatusProcessor extends Processor {

    /**
     * Source of the token, read under the key "token" each time setCall runs.
     */
    private SharedPreferencesUtil sp;

    public CheckProjectStatusProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
        sp = new SharedPreferencesUtil(context);
    }

    @Override
    protected void setCall() {
        String projectUids = (String) requestObject;
        String sp_token = sp.getString("token");
        // Both values are appended as they are: for uid "a1" and token "t" the path ends
        // "...checkProjectStatus&projectUid=a1&token=t".
        String zhefen = "yfs/api/index.php/rfuserapi/gateway?action_type=checkProjectStatus&projectUid=" + projectUids + "&token=" + sp_token;
        call = apiService.checkProjectStatus(zhefen);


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
