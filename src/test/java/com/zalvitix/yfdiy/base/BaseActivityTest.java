package com.zalvitix.yfdiy.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.http.ZalvitixService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen's request goes to ZalvitixService with the RequestParam under "REQUEST_PARAM". */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        @Subscribe
        public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        }
    }

    @Test
    public void startZalvitixServiceSendsRequestParam() {
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        screen.startZalvitixService(new RequestParam(2, null));
        Intent intent = shadowOf(screen).getNextStartedService();
        assertEquals(ZalvitixService.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((RequestParam) intent.getSerializableExtra("REQUEST_PARAM")).getRequestFlag());
    }
}
