// Plain stand-in for ShareSDK (cn.sharesdk.framework): does no outside work. Sign-in with a
// platform completes only with an account handed in by setAccount (a test's call).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    static final Map<String, HashMap<String, Object>> ACCOUNTS = new HashMap<>();

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** The user info showUser hands back for this platform (e.g. openid, unionid, nickname); null clears it. */
    public static void setAccount(String platformName, HashMap<String, Object> userInfo) {
        ACCOUNTS.put(platformName, userInfo);
    }
}
