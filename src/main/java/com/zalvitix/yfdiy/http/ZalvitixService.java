/*
 * Runs network requests on the worker thread of an IntentService, which handles queued intents one
 * at a time. Each intent carries a RequestParam under the "REQUEST_PARAM" extra, and its request
 * flag picks the Processor subclass to build. The chosen processor is kept in a field shared with
 * a local broadcast receiver, which is registered before the processor runs. A local broadcast
 * with BROADCAST_ACTION can then cancel whichever processor that field holds while its run is
 * still blocking the worker thread.
 */
package com.zalvitix.yfdiy.http;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zalvitix.yfdiy.entry.RequestParam;

/**
 * 来自主线程的所有网络请求都在该服务上进行（http上的服务化）
 */
public class ZalvitixService extends IntentService {

    /**
     * The request now being handled. onHandleIntent writes it on the worker thread and MyBroadcast
     * reads it on the main thread, so a cancel reaches only the most recently assigned processor.
     */
    private Processor processor;
    /**
     * One receiver instance serves the service's lifetime and is registered again for each handled
     * intent.
     */
    MyBroadcast broadcast = new MyBroadcast();

    /**
     * Action that the receiver's filter matches; senders must broadcast it through
     * LocalBroadcastManager, since the receiver is not registered with the system-wide context.
     */
    public static final String BROADCAST_ACTION = "com.zalvitix.yfdiy.http.ZalvitixService";
    /**
     * Extra key for an int command in the cancel broadcast.
     */
    public static final String CALL_FLAG = "com.zalvitix.yfdiy.http.ZalvitixService.CALL_FLAG";
    /**
     * Equals the default value read in onReceive, so a broadcast without CALL_FLAG is also treated
     * as a cancel.
     */
    public static final int CALL_FLAG_CANCEL = 0;

    /**
     * The name passed to super names the worker thread that runs onHandleIntent.
     */
    public ZalvitixService() {
        super("ZalvitixService");
    }

    /**
     * Called on the worker thread once per started intent; later intents wait in the queue until
     * this method returns, so only one processor runs at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The application context is handed to processors so they do not hold the service itself.
        Context context = getApplicationContext();
        // The sender must put a RequestParam under "REQUEST_PARAM"; the cast assumes that type.
        RequestParam param = (RequestParam) intent.getSerializableExtra("REQUEST_PARAM");
        // Unknown request flags leave the current processor unchanged
        switch (param.getRequestFlag()) {
            // Each case builds a new processor from the same context and param, replacing the
            // previous one in the field.
            case 1:
                processor = new LoginProcessor(context, param);
                break;
            case 2:
                processor = new GetUserInfoProcessor(context, param);
                break;
            case 3:
                processor = new GetAddressListProcessor(context, param);
                break;
            case 5:
                processor = new GetShippingListProcessor(context, param);
                break;
            case 6:
                processor = new GetPaymentListProcessor(context, param);
                break;
            case 7:
                processor = new GetAddressProcessor(context, param);
                break;
            case 8:
                processor = new GetOrderPriceProcessor(context, param);
                break;
            case 9:
                processor = new CommitOrderProcessor(context, param);
                break;
            case 10:
                processor = new GetAllRegionListProcessor(context, param);
                break;
            case 11:
                processor = new DeleteConsigneeProcessor(context, param);
                break;
            case 12:
                processor = new SetConsigneeProcessor(context, param);
                break;
            case 13:
                processor = new CheckBalanceProcessor(context, param);
                break;
            case 14:
                processor = new GetBonusListProcessor(context, param);
                break;
            // Flags 14 and 15 share one processor class; the processor still receives param, whose
            // request flag tells the two apart.
            case 15:
                processor = new GetBonusListProcessor(context, param);
                break;
            // Flags 16, 17, 18, 29 and 30 all map to GetOrderListProcessor and differ only by the
            // flag kept in param.
            case 16:
                processor = new GetOrderListProcessor(context, param);
                break;
            case 17:
                processor = new GetOrderListProcessor(context, param);
                break;
            case 18:
                processor = new GetOrderListProcessor(context, param);
                break;
            case 19:
                processor = new RegisterProcessor(context, param);
                break;
            case 20:
                processor = new CancelOrderProcessor(context, param);
                break;
            case 21:
                processor = new UpdateUserPasswordProcessor(context, param);
                break;
            case 22:
                processor = new LogoutProcessor(context, param);
                break;
            case 23:
                processor = new GetLastVersionInfoProcessor(context, param);
                break;
            case 24:
                processor = new GetOrderProcessor(context, param);
                break;
            case 25:
                processor = new UpdateOrderProcessor(context, param);
                break;
            case 26:
                processor = new LoginByThirdProcessor(context, param);
                break;
            case 27:
                processor = new CheckBonusProcessor(context, param);
                break;
            case 28:
                processor = new GetGlobalConfigProcessor(context, param);
                break;
            case 29:
                processor = new GetOrderListProcessor(context, param);
                break;
            case 30:
                processor = new GetOrderListProcessor(context, param);
                break;
            // These twelve flags share Resource2Processor; gaps such as 93 and 96 to 99 are not
            // listed and reach the default branch.
            case 90:
            case 91:
            case 92:
            case 94:
            case 95:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                processor = new Resource2Processor(context, param);
                break;
            // Numbers between cases, such as 120, 125, 135 to 138, 140 to 142 and 152, have no
            // case and fall to default.
            case 119:
                processor = new TemplateStyleProcessor(context, param);
                break;
            case 121:
                processor = new PhotoUploadProcessor(context, param);
                break;
            case 122:
                processor = new AddToCartProcessor(context, param);
                break;
            case 123:
                processor = new GetCartProcessor(context, param);
                break;
            case 124:
                processor = new DeleteCartProcessor(context, param);
                break;
            case 126:
                processor = new CheckProjectStatusProcessor(context, param);
                break;
            case 127:
                processor = new GetMobileGoodsProcessor(context, param);
                break;
            case 128:
                processor = new GetGoodsDetailProcessor(context, param);
                break;
            case 129:
                processor = new GetStyleListProcessor(context, param);
                break;
            case 130:
                processor = new GetProductAttributeProcessor(context, param);
                break;
            case 131:
                processor = new GetCateGoryProcessor(context, param);
                break;
            case 132:
                processor = new GetCateGoryGoodsProcessor(context, param);
                break;
            case 133:
                processor = new GetProjectListProcessor(context, param);
                break;
            case 134:
                processor = new DeleteProjectProcessor(context, param);
                break;
            case 139:
                processor = new GetStylePreviewProcessor(context, param);
                break;
            case 143:
                processor = new GetPreferentialPriceProcessor(context, param);
                break;
            case 144:
                processor = new GetPrintGoodsProcessor(context, param);
                break;
            case 145:
                processor = new PrintPhotoUploadProcessor(context, param);
                break;
            case 146:
                processor = new InitCalendarProcessor(context, param);
                break;
            case 147:
                processor = new PrintPhotoCompressProcessor(context, param);
                break;
            case 148:
                processor = new AgentSubmitProjectProcessor(context, param);
                break;
            case 149:
                processor = new GetPrintActivityProcessor(context, param);
                break;
            case 150:
                processor = new GetSinglePrintGoodProcessor(context, param);
                break;
            case 151:
                processor = new CorrelateMobileProcessor(context, param);
                break;
            case 153:
                processor = new GetFindListProcessor(context, param);
                break;
            case 154:
                processor = new GetPrintCategoryProcessor(context, param);
                break;
            case 155:
                processor = new DefaultConsigneeProcessor(context, param);
                break;
            // Flags from 156 upward continue the one-to-one mapping, each to its own processor
            // class.
            case 156://app购物车推荐商品
                processor = new GetCartRecommendGoodsProcessor(context, param);
                break;
            case 157://购物车跟新
                processor = new GetCartNewProcessor(context, param);
                break;
            case 158://获取验证码
                processor = new GetVerificationCodeProcessor(context, param);
                break;
            case 159:
                processor = new VcLoginProcessor(context, param);
                break;
            case 160:
                processor = new VcUpdateUserPasswordProcessor(context, param);
                break;
            case 161:
                processor = new BonusUnUsedProcessor(context, param);
                break;
            case 162:
                processor = new BonusUsedProcessor(context, param);
                break;
            case 163:
                processor = new BonusOutDateProcessor(context, param);
                break;
            case 164:
                processor = new UpdataPersonInfoProcessor(context, param);
                break;
            case 165:
                processor = new GetThemeGoryProcessor(context, param);
                break;
            case 166:
                processor = new GetThemeGoodsListProcessor(context, param);
                break;
            case 167:
                processor = new GetMessageCategoryListProcessor(context, param);
                break;
            case 168:
                processor = new GetMessageSecondListProcessor(context, param);
                break;
            case 169:
                processor = new GetMessageStatusUpdateProcessor(context, param);
                break;
            case 170:
                processor = new FirstAddToCartProcessor(context, param);
                break;
            case 171:
                processor = new FirstBuySubmitProjectProcessor(context, param);
                break;
            case 172:
                processor = new SearchGoodsProcessor(context, param);
                break;
            case 173:
                processor = new AccountSurplusProcessor(context, param);
                break;
            case 174:
                processor = new HelpCategoryProcessor(context, param);
                break;
            case 175:
                processor = new HelpListProcessor(context, param);
                break;
            // Keeps whatever processor the previous intent left, so run and cancel act on that
            // object again.
            default:
                break;
        }
        // The filter matches only BROADCAST_ACTION, so other local broadcasts never reach the
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        // Registration happens before run so a cancel broadcast sent while the request is in
        // progress can be delivered; LocalBroadcastManager dispatches it on the main thread, not
        // the worker thread.
        LocalBroadcastManager.getInstance(ZalvitixService.this).registerReceiver(broadcast, filter);
        // Runs synchronously on the worker thread; onHandleIntent returns, and the next queued
        // intent starts, only after run returns.
        processor.run();
    }

    /**
     * Receives local broadcasts on the main thread while the worker thread is inside
     * processor.run, allowing a request to be stopped from outside.
     */
    private class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of 0 matches CALL_FLAG_CANCEL, so an intent lacking CALL_FLAG still
            // cancels; for example, a broadcast carrying only the action makes flag 0.
            int flag = intent.getIntExtra(CALL_FLAG, 0);
            // Values other than CALL_FLAG_CANCEL match no case and are ignored.
            switch (flag) {
                case CALL_FLAG_CANCEL:
                    // Acts on the field at the moment the broadcast arrives, which is the
                    // processor assigned by the latest handled intent; how the running request
                    // stops depends on that processor's cancel.
                    processor.cancel();
                    break;
            }
        }
    }
}
