// A plain stand-in for the Umeng push/analytics SDK, which reaches no service.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onKillProcess(Context context) {
    }
}
