/*
 * Opens My red packets from the mine tab. For the seed user, it switches between the three tabs
 * and uses a packet. For an account logged in through WeChat with no mobile, it binds one from the
 * same screen. The WeChat account set through ShareSDK is cleared after every test.
 */
package com.zalvitix.yfdiy.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.MainActivity;
import com.zalvitix.yfdiy.activity.MyRedPacketActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.*;

/** My red packets from the mine tab: unused, used and expired tabs, use one, bind a mobile. */
public class RedPacketJobsTest extends OrderTestBase {

    @After
    public void noWechatAccount() {
        ShareSDK.setAccount(Wechat.NAME, null);
    }

    @Test
    public void tabsListRedPacketsAndUseGoesToCart() {
        MyRedPacketActivity rp = fromMine(R.id.ll_redPacket);
        // shown() gives the on-screen texts in a list's string form, so contains and endsWith
        // match runs of items joined by ", " with "]" at the end.
        assertTrue(shown(rp), shown(rp).contains("新人红包, 有效期至2099-12-31, 10, 去使用"));
        // tv2 switches to the used tab, tv3 to the expired tab and tv1 back to unused.
        click(rp, R.id.tv2);
        assertTrue(shown(rp).endsWith("杯子立减券, 有效期至2099-12-31, 5, 已使用, 使用规则]"));
        click(rp, R.id.tv3);
        assertTrue(shown(rp).endsWith("8, 春节红包, 有效期至2020-12-31, 已过期, 使用规则]"));
        click(rp, R.id.tv1);
        // Using the unused packet finishes the screen and returns to the main screen, which then
        // shows the empty cart.
        rp.findViewById(R.id.tv_use).performClick();
        settle();
        assertTrue(rp.isFinishing());
        assertTrue(texts(main.getWindow().getDecorView()).contains("购物车还是空的"));
    }

    @Test
    public void bindMobileWhenAccountHasNone() {
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", "wx-open-1");
        user.put("unionid", "wx-union-1");
        user.put("nickname", "微信用户");
        ShareSDK.setAccount(Wechat.NAME, user);
        // Setting main here makes fromMine skip logging in the seed user, so the red packet screen
        // belongs to the WeChat login.
        main = startApp();
        main.tab4_click(null);
        // Logs in with the WeChat account set above.
        click(nextActivity(), R.id.iv_weixin);
        ((View) main.findViewById(R.id.main_iv4).getParent()).performClick();
        settle();
        MyRedPacketActivity rp = fromMine(R.id.ll_redPacket);
        // An account without a mobile sees the prompt to bind one.
        assertTrue(shown(rp).contains("关联手机号领取红包"));
        click(rp, R.id.correlate_mobile);
        sleep(300); // the dialog readies the keyboard 200 ms after it opens
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_mobile)).setText("13900000009");
        d.findViewById(R.id.tv_sure).performClick();
        settle();
        assertFalse(shown(rp).contains("关联手机号领取红包"));
        // The prompt is gone once the number is bound.
        assertEquals(0.0, server.balance("13900000009"), 0); // the account is found by its new mobile
    }
}
