/*
 * Provides the shared base for the HTTP request processors. The constructor builds a Retrofit
 * service over an OkHttp client whose two interceptors keep cookies in the default
 * SharedPreferences. Each subclass supplies setCall() to create a Retrofit Call from
 * requestObject, and run() to call getResponseBody(). getResponseBody() executes that call
 * synchronously with retries and leaves a readable message in errorMsg when it returns null.
 * Results reach listeners as NetworkSuccessEvent or NetworkFailureEvent objects posted on the
 * default EventBus, tagged with requestFlag. cancel() may be called from another thread to stop
 * the retry loop.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class Processor {
    /**
     * Maps HTTP status codes to the descriptions getResponseBody puts into errorMsg. For a code
     * with no entry, get returns null, and the caller must supply its own text.
     */
    private static SparseArray<String> httpCodeDesc = new SparseArray<>();

    static {
        httpCodeDesc.put(200, "请求成功");
        httpCodeDesc.put(201, "已创建");
        httpCodeDesc.put(202, "已接受");
        httpCodeDesc.put(203, "非授权信息");
        httpCodeDesc.put(204, "无内容");
        httpCodeDesc.put(205, "重置内容");
        httpCodeDesc.put(206, "部分内容");
        httpCodeDesc.put(300, "多种选择");
        httpCodeDesc.put(301, "永久移动");
        httpCodeDesc.put(302, "临时移动");
        httpCodeDesc.put(303, "查看其他位置");
        httpCodeDesc.put(304, "未修改");
        httpCodeDesc.put(305, "使用代理");
        httpCodeDesc.put(307, "临时重定向");
        httpCodeDesc.put(400, "客户端请求的语法错误，服务器无法理解");
        httpCodeDesc.put(401, "请求要求用户的身份认证");
        httpCodeDesc.put(403, "服务器理解请求客户端的请求，但是拒绝执行此请求");
        httpCodeDesc.put(404, "服务器无法根据客户端的请求找到资源（网页）");
        httpCodeDesc.put(405, "客户端请求中的方法被禁止405");
        httpCodeDesc.put(406, "服务器无法根据客户端请求的内容特性完成请求");
        httpCodeDesc.put(407, "请求要求代理的身份认证");
        httpCodeDesc.put(408, "服务器等待客户端发送的请求时间过长，超时");
        httpCodeDesc.put(409, "服务器完成客户端的PUT请求是可能返回此代码，服务器处理请求时发生了冲突");
        httpCodeDesc.put(410, "客户端请求的资源已经不存在");
        httpCodeDesc.put(411, "服务器无法处理客户端发送的不带Content-Length的请求信息");
        httpCodeDesc.put(412, "客户端请求信息的先决条件错误");
        httpCodeDesc.put(413, "由于请求的实体过大，服务器无法处理，因此拒绝请求");
        httpCodeDesc.put(414, "请求的URI过长（URI通常为网址），服务器无法处理");
        httpCodeDesc.put(415, "服务器无法处理请求附带的媒体格式");
        httpCodeDesc.put(416, "客户端请求的范围无效");
        httpCodeDesc.put(417, "服务器无法满足Expect的请求头信息");
        httpCodeDesc.put(500, "服务器内部错误，无法完成请求");
        httpCodeDesc.put(501, "服务器不支持请求的功能，无法完成请求");
        httpCodeDesc.put(502, "充当网关或代理的服务器，从远端服务器接收到了一个无效的请求");
        httpCodeDesc.put(503, "由于超载或系统维护，服务器暂时的无法处理客户端的请求");
        httpCodeDesc.put(504, "充当网关或代理的服务器，未及时从远端服务器获取请求");
        httpCodeDesc.put(505, "服务器不支持请求的HTTP协议的版本，无法完成处理");
    }

    /**
     * Both fields are volatile so that a cancel() from another thread is seen by the retry loop,
     * and the loop sees the Call that cancel() should abort.
     */
    protected volatile boolean isCancelled = false;
    protected volatile Call call;
    /**
     * Set by getResponseBody on each failed attempt; subclasses read it only after getting a null
     * body.
     */
    protected String errorMsg;

    private SharedPreferences sharedPreferences;
    protected int requestFlag;
    protected Object requestObject;
    protected ApiInterface apiService;

    /**
     * Total number of attempts. After a failed attempt, count is used as the index into the
     * interval array, so the array needs at least REQUEST_COUNT entries.
     */
    private int REQUEST_COUNT = 4;
    private int[] RETRY_INTERVAL_MILLISECONDS = {0, 3, 5, 8};

    private static final String PREF_COOKIES = "PREF_COOKIES";

    public Processor(Context context, RequestParam requestParam) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.requestFlag = requestParam.getRequestFlag();
        this.requestObject = requestParam.getRequestObject();

        // In OkHttp a timeout of 0 means no limit, so a stalled request waits until it is
        // cancelled. The interceptors run in the order added: cookies are attached first, then the
        // response's Set-Cookie headers are saved.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .readTimeout(0, TimeUnit.SECONDS)
                .connectTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .build();

        // Gson turns the JSON response into the types declared on ApiInterface, such as Result.
        apiService = new Retrofit.Builder()
                .baseUrl(UrlConstants.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(ApiInterface.class);
    }

    /**
     * Implementations run getResponseBody(), which blocks, so they must run on a worker thread
     * rather than the Android main thread.
     */
    public abstract void run();

    /**
     * Must assign a fresh Call to the call field each time. A Retrofit Call can be executed only
     * once, and the retry loop calls this before every attempt.
     */
    protected abstract void setCall();

    /**
     * Executes the call synchronously, retrying up to REQUEST_COUNT times.
     * Returns null on failure, with errorMsg set.
     */
    protected Object getResponseBody() {

        Object object = null;
        int count = 0;
        do {

            setCall();
            // This check runs after setCall, so the Call just created is cancelled before it is
            // executed. In this case errorMsg keeps whatever the previous attempt left, possibly
            // null.
            if (isCancelled) {
                call.cancel();
                return object;
            }

            try {
                Response response = call.execute();
                if (response.isSuccessful()) {
                    object = response.body();
                } else {
                    // A 404 ends the loop at once with no further attempts, because retrying would
                    // not find the resource.
                    if (response.code() == 404) {
                        errorMsg = response.code() + " " + httpCodeDesc.get(response.code());
                        break;
                    } else {
                        // Other error codes are retried. For example, 503 gives "503 " plus its
                        // table text, while 418 has no entry and falls back to the server's reason
                        // phrase.
                        String message = httpCodeDesc.get(response.code());
                        if (message == null) {
                            message = response.message();
                        }
                        errorMsg = response.code() + " " + message;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                // A success whose body is null also leaves object null, so it is retried like a
                // failure.
                errorMsg = "网络错误：" + getErrorDesc(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = "未知错误：" + getErrorDesc(e.getMessage());
            }

            // The loop ends on a non-null body, after REQUEST_COUNT attempts, or when the wait is
            // interrupted.
            count++;
            // Trace: attempt 1 fails, count becomes 1, and the loop sleeps 3 ms. After attempts 2
            // and 3 it sleeps 5 ms and 8 ms. After attempt 4, count equals REQUEST_COUNT and the
            // loop breaks with a null result.
            if (object == null && count != REQUEST_COUNT) {
                try {
                    Thread.sleep(RETRY_INTERVAL_MILLISECONDS[count]);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag that sleep cleared, so code further up the stack
                    // can still see the thread was interrupted.
                    Thread.currentThread().interrupt();
                    break;
                }
            } else {
                break;
            }
        } while (true);

        return object;
    }

    /**
     * Substrings of exception messages mapped to shorter localized text for errorMsg.
     */
    private static Map<String, String> errorMsgMap = new HashMap<>();

    static {
        errorMsgMap.put("Unable to resolve host", "无法解析主机");
    }

    /**
     * Returns "" for a null or empty message. Otherwise the first key found anywhere in the
     * message replaces the whole message; with no match, the original text is returned. For
     * example, "Unable to resolve host \"x\": No address" becomes the mapped text.
     */
    private String getErrorDesc(String desc) {

        if (TextUtils.isEmpty(desc)) {
            return "";
        } else {

            for (String s : errorMsgMap.keySet()) {
                if (desc.contains(s)) {
                    desc = errorMsgMap.get(s);
                    break;
                }
            }

            return desc;
        }
    }

    /**
     * Uses the requestFlag given to the constructor, so listeners can tell which request produced
     * the event. The overload below lets the caller choose another flag.
     */
    public NetworkSuccessEvent produceNetworkSuccessEvent(Result result) {
        return new NetworkSuccessEvent(requestFlag, result);
    }

    public NetworkSuccessEvent produceNetworkSuccessEvent(int requestFlag, Result result) {
        return new NetworkSuccessEvent(requestFlag, result);
    }

    public NetworkFailureEvent productNetworkFailureEvent(String errorMsg) {
        return new NetworkFailureEvent(requestFlag, errorMsg);
    }

    public NetworkFailureEvent productNetworkFailureEvent(int requestFlag, String errorMsg) {
        return new NetworkFailureEvent(requestFlag, errorMsg);
    }

    /**
     * An inner (non-static) class, so each instance is created through, and holds, an enclosing
     * Processor.
     */
    public class NetworkSuccessEvent {
        private int requestFlag;
        private Result result;

        public NetworkSuccessEvent(int requestFlag, Result result) {
            this.requestFlag = requestFlag;
            this.result = result;
        }

        public int getRequestFlag() {
            return requestFlag;
        }

        public Result getResult() {
            return result;
        }
    }

    /**
     * Maps the outcome of an asynchronously enqueued call to an event on the default EventBus.
     * Unlike getResponseBody, it does not retry.
     */
    private Callback responseCallback = new Callback<Result<?>>() {

        @Override
        public void onResponse(Call<Result<?>> call, Response<Result<?>> response) {

            int responseCode = response.code();
            // Every 2xx response counts as success, even when the body is null.
            if (responseCode >= 200 && responseCode < 300) {
                EventBus.getDefault().post(
                        produceNetworkSuccessEvent(response.body()));
            } else if (responseCode == 401) {
                // 401 is tested before the general 4xx range, so it gets its own message.
                EventBus.getDefault().post(
                        productNetworkFailureEvent("当前请求需要用户验证"));
            } else if (responseCode >= 400 && responseCode < 500) {
                EventBus.getDefault().post(
                        productNetworkFailureEvent("客户端错误：" +
                                response.code() + " " + response.message()));
            } else if (responseCode >= 500 && responseCode < 600) {
                EventBus.getDefault().post(
                        productNetworkFailureEvent("服务器错误：" +
                                response.code() + " " + response.message()));
            } else {
                EventBus.getDefault().post(
                        productNetworkFailureEvent("意外的响应：" + response));
            }
        }

        @Override
        public void onFailure(Call<Result<?>> call, Throwable t) {
            // IOException covers network and cancellation failures. Any other Throwable is
            // reported as fatal.
            if (t instanceof IOException) {
                IOException e = (IOException) t;
                EventBus.getDefault().post(
                        productNetworkFailureEvent("网络错误：" + e.getMessage()));
                e.printStackTrace();
            } else {
                EventBus.getDefault().post(
                        productNetworkFailureEvent("致命错误：" + t.getMessage()));
                t.printStackTrace();
            }
        }
    };

    /**
     * URL-encodes a query value as UTF-8; null stays null.
     */
    protected static String encodeParam(String value) {
        // Keeps null as null so that Retrofit can leave an optional query parameter out.
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder uses form encoding: "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch returns the raw value
            // only in theory.
            return value;
        }
    }

    /**
     * Sets the flag before cancelling, so a loop that has just called setCall still stops at its
     * isCancelled check. The Call is copied to a local variable so it is read only once.
     */
    public void cancel() {
        isCancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public class NetworkFailureEvent {
        private int requestFlag = -1;
        private String errorMsg;

        public NetworkFailureEvent() {
        }

        public NetworkFailureEvent(int requestFlag, String errorMsg) {
            this.requestFlag = requestFlag;
            this.errorMsg = errorMsg;
        }

        public int getRequestFlag() {
            return requestFlag;
        }

        public void setRequestFlag(int requestFlag) {
            this.requestFlag = requestFlag;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Saves the Set-Cookie headers of every response that has them, for AddCookiesInterceptor to
     * attach to later requests.
     */
    public class ReceivedCookiesInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            okhttp3.Response originalResponse = chain.proceed(chain.request());

            // A response with no Set-Cookie header leaves the stored set unchanged. Any response
            // that has one replaces the whole stored set rather than merging into it.
            if (!originalResponse.headers("Set-Cookie").isEmpty()) {

                HashSet<String> cookies = new HashSet<>();

                for (String header : originalResponse.headers("Set-Cookie")) {
                    cookies.add(header);
                }

                // apply() writes the preference asynchronously. The in-memory value is updated at
                // once, so the next request already sees the new cookies.
                sharedPreferences.edit().putStringSet(PREF_COOKIES, cookies).apply();
            }

            return originalResponse;
        }
    }

    /**
     * Attaches each stored cookie string to the outgoing request. When nothing is stored, the
     * empty default set means no Cookie header is added.
     */
    public class AddCookiesInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {

            Request.Builder builder = chain.request().newBuilder();

            HashSet<String> preferences = (HashSet<String>) sharedPreferences
                    .getStringSet(PREF_COOKIES, new HashSet<String>());

            // Each stored string is added as its own Cookie header, not joined into one header.
            for (String cookie : preferences) {
                builder.addHeader("Cookie", cookie);
            }

            return chain.proceed(builder.build());
        }
    }
}
