/*
 * Fetches the style list for a goods item and posts the outcome on the default EventBus. setCall
 * picks the base URL and parameters according to the open type in the GetGoodsDetail request. run
 * posts a failure event with errorMsg when the body is null, and a success event otherwise.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;
import android.text.TextUtils;

import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.GetGoodsDetail;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetStyleListProcessor extends Processor {
    public GetStyleListProcessor(Context context, RequestParam requestParam) {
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
        GetGoodsDetail getGoodsDetail = (GetGoodsDetail) requestObject;
        String url;
        // TextUtils.equals is null-safe, so a null open type falls through to the else branch. The
        // "weishop" case takes its base URL from a UrlConstants getter and sends project_uid;
        // every other case uses the URL_GET_STYLE_LIST constant with goods_sn and product_no.
        if (TextUtils.equals(getGoodsDetail.getOpenType(), "weishop")) {
            url = UrlConstants.getUrlGetStyleList() + "&project_uid=" + getGoodsDetail.getProjectUid();
        } else {
            url = UrlConstants.URL_GET_STYLE_LIST + "&goods_sn=" + getGoodsDetail.getGoods_sn()
                    + "&product_no=" + getGoodsDetail.getProduct_no();
        }
        call = apiService.getStyleList(url);
    }
}
