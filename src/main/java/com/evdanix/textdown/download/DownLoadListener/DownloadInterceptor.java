/*
 * Reports download progress by replacing each response's body with one whose source counts the
 * bytes read through it. Every read passes the running total, the body's declared length and an
 * end-of-body flag to the ProgressDownSubscriber given to the constructor. One interceptor
 * instance shares that subscriber across all responses it wraps. Each wrapped body keeps its own
 * counter.
 */
package com.evdanix.textdown.download.DownLoadListener;

import com.evdanix.textdown.subscribers.ProgressDownSubscriber;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps each response body so that every read is reported to the download's subscriber.
 */
public class DownloadInterceptor implements Interceptor {

    private final ProgressDownSubscriber listener;

    public DownloadInterceptor(ProgressDownSubscriber listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Only the body is swapped; the status, headers and request of the original response are
        // kept by newBuilder.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new DownloadResponseBody(originalResponse.body(), listener))
                .build();
    }

    private static class DownloadResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressDownSubscriber progressListener;
        private BufferedSource bufferedSource;

        DownloadResponseBody(ResponseBody responseBody, ProgressDownSubscriber progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The buffered source is built once and cached, so every caller reads through the same
            // counting source. Building a new one per call would restart the running total at
            // zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // This counter belongs to one response body, so a resumed download's total starts
                // from zero for the new response.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // -1 is the end of the body.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Reads of 8192, 8192 and then -1 bytes produce update(8192, n, false),
                    // update(16384, n, false) and update(16384, n, true). Here n is the body's
                    // contentLength, which OkHttp gives as -1 when the length is unknown.
                    if (progressListener != null) {
                        progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
