/*
 * Shows the signed-in user's profile page. It builds the view, sends each tap on a menu row, the
 * message icon or the name label to one click handler, and requests the user's info under request
 * flag 2 using the saved token. The reply arrives on the main thread through the event-bus
 * callbacks. A successful reply fills in the name, balance, avatar and unread-message badge, saves
 * user_id and mobile_phone to preferences, and registers the push alias. onResume repeats the
 * request on each return after the first, so the page refreshes when the user comes back from a
 * sub-screen.
 */
package com.zalvitix.yfdiy.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.mob.MobSDK;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseFragment;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.entry.UserInfo;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * Description: 我的
 */


public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MineFragment";
    /**
     * Stays true until the first onResume, which only clears it; the request for that first
     * showing is sent from onCreateView.
     */
    private boolean isFirstIn = true;
    private TextView mUsername, mMoney;
    private SharedPreferencesUtil sp;
    /**
     * Both are set only from a successful info reply; until then they are null, and username is
     * what the name label copies to the clipboard.
     */
    private String username, account;
    /**
     * Replaced by the reply's data object; setUmengPushAlias reads user_id from this field, so it
     * is called only after the assignment.
     */
    private UserInfo userInfo = new UserInfo();
    private CircleImageView mAavatar;
    private ImageView mIvMessage;
    private QBadgeView mBadgeView;

    private PushAgent mPushAgent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so layout_ attributes on the root of fragment_mine are not
        // applied from the container.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        initView(view);
        // The dialog is closed by either network callback for flag 2, on success or on failure.
        showProgressDialog("正在获取个人信息...");
        getUserInfo();
        mPushAgent = PushAgent.getInstance(getActivity());
        return view;
    }

    private void initView(View view) {
        // One preferences helper serves getUserInfo, which reads the token, and the success
        // callback, which writes user_id and mobile_phone.
        sp = new SharedPreferencesUtil(getContext());
        mUsername = (TextView) view.findViewById(R.id.tv_username);
        mMoney = (TextView) view.findViewById(R.id.tv_money);
        view.findViewById(R.id.ll_address).setOnClickListener(this);
        view.findViewById(R.id.ll_redPacket).setOnClickListener(this);
        view.findViewById(R.id.ll_contactKf).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_diy).setOnClickListener(this);
        view.findViewById(R.id.ll_print).setOnClickListener(this);
        view.findViewById(R.id.ll_order_unpay).setOnClickListener(this);
        view.findViewById(R.id.ll_order_pay).setOnClickListener(this);
        view.findViewById(R.id.ll_order_finish).setOnClickListener(this);
        view.findViewById(R.id.ll_order_cancel).setOnClickListener(this);
        view.findViewById(R.id.ll_order).setOnClickListener(this);
        view.findViewById(R.id.ll_info).setOnClickListener(this);
        view.findViewById(R.id.ll_help).setOnClickListener(this);
        view.findViewById(R.id.ll_share).setOnClickListener(this);
        view.findViewById(R.id.ll_join).setOnClickListener(this);
        mAavatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        mIvMessage = (ImageView) view.findViewById(R.id.iv_message);
        mIvMessage.setOnClickListener(this);
        mUsername.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen or runs one action; a clicked id with no case does nothing.
        switch (v.getId()) {
            case R.id.ll_address://个人信息-收货地址
                startActivity(new Intent(getContext(), ManageShippingAddressActivity.class));
                break;

            case R.id.ll_redPacket://红包优惠券
                startActivity(new Intent(getContext(), MyRedPacketActivity.class));
                break;

            case R.id.ll_contactKf:
                startActivity(new Intent(getContext(), WebView2Activity.class));
                break;

            case R.id.ll_setting://设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;

            case R.id.ll_diy://我的DIY
                startActivity(new Intent(getContext(), DiyWorksActivity.class));
                break;

            case R.id.ll_print://我的洗照
                Intent intent = new Intent(getContext(), PrintWorksActivity.class);
                // The "type" extra set to "Mine" tells PrintWorksActivity which page opened it.
                intent.putExtra("type", "Mine");
                startActivity(intent);
                break;

            case R.id.ll_order_unpay://我的订单-未付款
                startActivity(new Intent(getContext(), OrderUnpayActivity.class));
                break;

            case R.id.ll_order_pay://我的订单-已付款
                startActivity(new Intent(getContext(), OrderPayActivity.class));
                break;

            case R.id.ll_order_finish://我的订单-已出品
                startActivity(new Intent(getContext(), OrderProducedActivity.class));
                break;

            case R.id.ll_order_cancel://我的订单-配送中
                startActivity(new Intent(getContext(), OrderShippingActivity.class));
                break;

            case R.id.ll_order://我的订单-全部订单
                startActivity(new Intent(getContext(), OrderAllActivity.class));
                break;

            case R.id.ll_info://个人信息
                startActivity(new Intent(getContext(), PersonInfoActivity.class));
                break;
            case R.id.ll_help://帮助
                startActivity(new Intent(getContext(), HelpActivity.class));
                break;

            case R.id.ll_share://分享
                share_click();
                break;

            case R.id.ll_join://加入我们
                Intent intent1 = new Intent(getContext(), JoinUsActivity.class);
                startActivity(intent1);
                break;

            case R.id.iv_message://跳转消息
                startActivity(new Intent(getContext(), MessageCategoryListActivity.class));
                break;
            case R.id.tv_username://复制账号
                // Copies the name loaded by the last successful reply. This is the last case, so
                // falling out of the switch needs no break.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", username));
                showShortToast("账号已复制至剪贴板");
        }
    }


    /*获取用户信息*/
    private void getUserInfo() {
        // The token saved at login. If none is stored, an empty string is sent and the reply's
        // code decides the outcome in the success callback.
        Token token = new Token();
        token.setToken(sp.getString("token", ""));
        Log.d(TAG, "获取个人信息传递body----------");
        // Flag 2 tags this request so that the callbacks below can pick its reply out of all
        // events on the bus.
        startZalvitixService(new RequestParam(2, token));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // Replies to every request reach this method; only flag 2 is handled, and other flags pass
        // through the switch untouched.
        int requestFlag = event.getRequestFlag();
        switch (requestFlag) {
            case 2:
                hideProgressDialog();
                // Code 0 fills the page, -1003 shows the message and opens LoginActivity, and any
                // other code only shows the server message.
                if (event.getResult().getCode() == 0) {
                    userInfo = (UserInfo) event.getResult().getData();
                    Log.d(TAG, "获取个人信息接口返回----------" + userInfo.toString());
                    setUmengPushAlias();
                    username = userInfo.getUserName();
                    account = userInfo.getUserMoney();
                    mUsername.setText(username);
                    mMoney.setText("余额：¥" + account);
                    // Stored so other screens can read the user id and phone number without
                    // another request.
                    sp.saveString("user_id", userInfo.getUser_id());
                    sp.saveString("mobile_phone", userInfo.getMobile_phone());
                    // The avatar is loaded only when the reply has a non-empty URL; otherwise the
                    // image from the layout stays.
                    if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                        Glide.with(getActivity())
                                .load(userInfo.getAvatar())
                                .into(mAavatar);
                    }
                    // One badge view is reused and bound to the message icon on each successful response.
                    if (mBadgeView == null) {
                        mBadgeView = new QBadgeView(getActivity());
                    }
                    mBadgeView.bindTarget(mIvMessage)
                            .setBadgeNumber(userInfo.getUnread_message_count())
                            .setBadgeGravity(Gravity.END | Gravity.TOP)
                            .setBadgeTextSize(8, true);
                } else if (event.getResult().getCode() == -1003) {
                    showShortToast(event.getResult().getMessage());
                    // The fragment is left in place and the login screen opens on top of it.
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    showShortToast(event.getResult().getMessage());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        int requestFlag = event.getRequestFlag();
        switch (requestFlag) {
            case 2:
                // A failure also closes the dialog opened in onCreateView, then shows the error
                // text.
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //非第一次进入fragment更新用户信息
        if (!isFirstIn) {
            getUserInfo();
        } else {
            // The first resume comes right after onCreateView has already sent the request, so
            // this branch only clears the flag.
            isFirstIn = false;
        }
    }

    /*设置集成推送的 alias*/
    private void setUmengPushAlias() {
        // The alias type "zalvitix" matches the type MobileCodeLoginActivity uses, so both register
        // the same alias for the same user_id.
        mPushAgent.addAlias(userInfo.getUser_id(), "zalvitix", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                // The result is only logged; nothing here retries a failed alias registration.
                Log.d("测试", "友盟推送addAlias=" + isSuccess + message);
            }
        });
    }

    public void share_click() {
        // The share SDK is initialised on each tap, right before the share sheet is built.
        MobSDK.init(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("示例APP");

        // titleUrl是标题的网络链接
        oks.setTitleUrl(UrlConstants.getShareAppUrl());
        // text是分享文本
        oks.setText("示例App，专业洗照片，个性印品制作！");
        // The image URL is a fixed literal, while the title link, share link and site link all
        // come from UrlConstants.getShareAppUrl().
        oks.setImageUrl("https://cdn.example/data/images/app_logo.png");
        // url是分享链接
        oks.setUrl(UrlConstants.getShareAppUrl());
        // comment是对这条分享的评论
        oks.setComment("快来下载使用吧！");
        // site是分享此内容的网站名称
        oks.setSite("示例APP");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(UrlConstants.getShareAppUrl());

        // 启动分享GUI
        oks.show(getActivity());
    }
}
