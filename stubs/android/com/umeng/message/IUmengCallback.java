// A plain stand-in for the Umeng push/analytics SDK, which reaches no service.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
