/*
 * Fetches one product variant by goods_sn and its spec value list, optionally narrowed by a style,
 * and posts the outcome on the default EventBus. setCall chooses between two URLs based on the
 * GetProductAttribute request. run posts a failure event with errorMsg for a null body, and a
 * success event built from the Result otherwise.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;
import android.text.TextUtils;

import com.zalvitix.yfdiy.entry.GetProductAttribute;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import org.greenrobot.eventbus.EventBus;

public class GetProductAttributeProcessor extends Processor
{

    public GetProductAttributeProcessor(Context context, RequestParam requestParam)
    {
        super(context, requestParam);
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
        GetProductAttribute product = (GetProductAttribute) requestObject;
        // Both branches below overwrite this value, so the empty start is never sent.
        String url = "";
        // style_id is only appended when one is set
        if (TextUtils.isEmpty(product.getStyle_id()))
        {
            // TextUtils.isEmpty is true for both null and "", so either value selects this branch.
            url = "yfs/api/index.php/rfgoodapi/gateway?action_type=getProduct"
                    + "&goods_sn=" + product.getGoods_sn()
                    + "&spec_value_id_list=" + product.getSpec_value_id_list();
        }
        else
        {
            // For goods_sn "G1", spec list "5,6" and style "9", this URL ends
            // "&goods_sn=G1&spec_value_id_list=5,6&style_id=9".
            url = "yfs/api/index.php/rfgoodapi/gateway?action_type=getProduct"
                    + "&goods_sn=" + product.getGoods_sn()
                    + "&spec_value_id_list=" + product.getSpec_value_id_list()
                    + "&style_id=" + product.getStyle_id();
        }

        call = apiService.getProductAttribute(url);
    }

}
