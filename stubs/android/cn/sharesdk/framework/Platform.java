// Plain stand-in for ShareSDK's Platform (cn.sharesdk.framework): does no outside work.
// showUser answers on the main thread: onComplete with the account given to ShareSDK.setAccount,
// else onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        final HashMap<String, Object> user = ShareSDK.ACCOUNTS.get(name);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (user != null) {
                listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(user));
            } else {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no " + name + " account"));
            }
        });
    }
}
