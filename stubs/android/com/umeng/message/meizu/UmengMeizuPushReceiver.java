// Plain stand-in for Umeng's Meizu push receiver (com.umeng.message.meizu), which the Umeng push
// 6.0.1 AAR lacks: does no outside work.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
