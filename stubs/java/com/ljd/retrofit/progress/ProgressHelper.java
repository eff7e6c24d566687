/* Stand-in for the retrofit download progress helper (com.ljd.retrofit.progress), written from this
 * app's calls: UpdateHelper builds its download client from ProgressHelper.addProgress(null) and sets
 * the handler with ProgressHelper.setProgressHandler(new ProgressUpdateHandler(...)). */
package com.ljd.retrofit.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Adds download progress to an OkHttp client: every response body read through the client reports
 * the bytes read so far to the handler set with {@link #setProgressHandler}.
 */
public final class ProgressHelper {

    private static volatile DownloadProgressHandler progressHandler;

    private ProgressHelper() {
    }

    /**
     * Adds the progress interceptor to builder (a new builder when null) and returns the builder.
     */
    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (response.body() == null) {
                    return response;
                }
                return response.newBuilder()
                        .body(new ProgressResponseBody(response.body()))
                        .build();
            }
        });
        return builder;
    }

    /** The handler told about the progress of the bodies read from now on. */
    public static void setProgressHandler(DownloadProgressHandler handler) {
        progressHandler = handler;
    }

    /** A response body that counts the bytes read from it. */
    private static final class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(counting(body.source()));
            }
            return bufferedSource;
        }

        private Source counting(Source source) {
            return new ForwardingSource(source) {
                private long totalRead;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    boolean done = read == -1;
                    if (!done) {
                        totalRead += read;
                    }
                    DownloadProgressHandler handler = progressHandler;
                    if (handler != null) {
                        handler.post(totalRead, body.contentLength(), done);
                    }
                    return read;
                }
            };
        }
    }
}
