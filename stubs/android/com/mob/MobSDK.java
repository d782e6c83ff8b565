// Plain stand-in for MobSDK (com.mob): does no outside work.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
