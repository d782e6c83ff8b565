/*
 * Checks whether a given activity class is at the top of the current task, using the first entry
 * ActivityManager returns for running tasks.
 */
package com.zalvitix.yfdiy.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /**
     * 栈顶界面的类名（不含包名）是否为 className
     */
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0 && list.get(0).topActivity != null) {
            ComponentName cpn = list.get(0).topActivity;
            // Matching on "." plus the simple name means "MainActivity" matches
            // "com.x.MainActivity" but not "com.x.OtherMainActivity".
            return cpn.getClassName().endsWith("." + className);
        }
        // A null or empty task list, or a task with no top activity, counts as not in the
        // foreground.
        return false;
    }
}
