/*
 * Provides an OkHttp request body that streams a file as image/jpeg and reports upload progress.
 * writeTo copies the file to the sink in 2048-byte chunks and, after each chunk, passes the
 * running percentage to UploadCallbacks.onProgressUpdate. It calls neither onError nor onFinish.
 */
package com.zalvitix.yfdiy.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private File mFile;
    private UploadCallbacks mListener;

    public ProgressRequestBody(final File file, final UploadCallbacks listener) {
        mFile = file;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/jpeg");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {

                uploaded += read;
                sink.write(buffer, 0, read);
                // The percentage uses integer division. For a 5000-byte file the chunks give 40,
                // 81 and 100. An empty file reaches end-of-stream at once, so no division by zero
                // happens.
                mListener.onProgressUpdate((int)(100 * uploaded / fileLength));
            }
        } finally {
            // Closes the file in finally even if writing to the sink fails partway through.
            in.close();
        }
    }

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
        void onError();
        void onFinish();
    }
}
