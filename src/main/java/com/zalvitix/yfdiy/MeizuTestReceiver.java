/*
 * Subclasses the Umeng Meizu push receiver without adding any behaviour of its own.
 */
package com.zalvitix.yfdiy;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuTestReceiver extends UmengMeizuPushReceiver {
}
