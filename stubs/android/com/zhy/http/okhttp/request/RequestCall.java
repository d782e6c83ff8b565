// Stands in for okhttputils' RequestCall: sets the timeouts, runs the request on OkHttp's
// dispatcher and delivers the outcome on the Android main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final OkHttpClient.Builder client = OkHttpUtils.getClient().newBuilder();

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall writeTimeOut(long ms) {
        client.writeTimeout(ms, TimeUnit.MILLISECONDS);
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        client.readTimeout(ms, TimeUnit.MILLISECONDS);
        return this;
    }

    public RequestCall connTimeOut(long ms) {
        client.connectTimeout(ms, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * Both callbacks always get the id 0 in this stub, unlike okhttputils, which passes on the id
     * set on the request builder.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code: " + response.code());
                    }
                    main.post(() -> callback.onResponse(body, 0));
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
