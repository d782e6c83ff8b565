// A plain stand-in for the Umeng push/analytics SDK, which reaches no service.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
