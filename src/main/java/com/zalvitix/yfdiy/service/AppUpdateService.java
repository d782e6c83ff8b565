/*
 * Downloads an update apk on the IntentService worker thread and streams it to a file. Progress,
 * failure and success are posted to one static listener on the main thread, and the installer is
 * opened after success. The OkHttp call sits in a volatile field so that onDestroy, which runs on
 * the main thread, can cancel the running download.
 */
package com.zalvitix.yfdiy.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本apk（extra apkUrl）到 downloadPathDIR，进度与结果在主线程回调给监听者，下载完成后打开安装；
 * stopService 时中断下载
 */
public class AppUpdateService extends IntentService {
    private static final String TAG = "AppUpdateService";
    /**
     * Static, so a listener set before the service starts is seen by it. It is read when each post
     * runs, so after it is set to null no further callbacks are made.
     */
    private static APPUpdateListener mListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Call call;

    public AppUpdateService() {
        super(TAG);
    }

    public static void setAPPUpdateListener(APPUpdateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String apkUrl = intent.getStringExtra("apkUrl");
        File dir = new File(intent.getStringExtra("downloadPathDIR"));
        // An existing folder is fine here. If the folder cannot be made, opening the output stream
        // throws and the failure path runs.
        dir.mkdirs();
        File apkFile = new File(dir, "yfdiy.apk");
        call = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build());
        try (Response response = call.execute()) {
            // A non-success reply becomes an exception so it takes the same failure path: the
            // partial file is deleted and onFail is posted.
            if (!response.isSuccessful()) {
                throw new IOException("下载失败，响应码：" + response.code());
            }
            long total = response.body().contentLength();
            long current = 0;
            int lastProgress = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    current += len;
                    // Percent of bytes written: 3,000,000 of 12,000,000 gives 25. With an unknown
                    // length (-1) it stays 0. Only a change of percent is posted, which keeps
                    // callbacks to about one per percent.
                    final int progress = total > 0 ? (int) (current * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long currentLength = current;
                        // 回调在主线程执行（监听者直接更新界面）
                        mainHandler.post(() -> {
                            if (mListener != null) mListener.onProgress(progress, currentLength);
                        });
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "apk下载失败：" + e.toString());
            apkFile.delete();
            mainHandler.post(() -> {
                if (mListener != null) mListener.onFail();
            });
            return;
        }
        // Reached only when the loop ends normally. A cancel from onDestroy makes execute or read
        // throw, so control goes to the catch instead.
        mainHandler.post(() -> {
            if (mListener != null) mListener.onSuccess();
        });
        // 打开安装界面
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(install);
    }

    @Override
    public void onDestroy() {
        // 取消下载（HomeFragment 的取消按钮 stopService）
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    public interface APPUpdateListener {
        void onFail();

        void onSuccess();

        void onProgress(int progress, long currentLength);
    }
}
