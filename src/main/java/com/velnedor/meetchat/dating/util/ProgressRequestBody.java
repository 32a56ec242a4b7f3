/*
 * Wraps an OkHttp request body so that writing it reports upload progress to a listener as a
 * percentage. writeTo wraps the outgoing sink in a ProgressSink, buffers it, lets the wrapped body
 * write into it, and then flushes it.
 */
package com.velnedor.meetchat.dating.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    protected RequestBody body;
    protected Listener listener;
    protected ProgressSink sink;

    public interface Listener {
        void onProgress(int percent);
    }

    protected final class ProgressSink extends ForwardingSink {
        private long bytesWritten = 0;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;

            // The running byte count is divided by the wrapped length, so 2,500 of 10,000 bytes
            // gives 25; the listener is called on every write and may see the same percent
            // repeatedly.
            listener.onProgress((int) (100F * bytesWritten / contentLength()));
        }
    }

    public ProgressRequestBody(RequestBody body, Listener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // An IOException while reading the length is printed and turned into -1, which OkHttp
        // treats as an unknown length.
        try {
            return body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        this.sink = new ProgressSink(sink);
        BufferedSink bufferedSink = Okio.buffer(this.sink);
        body.writeTo(bufferedSink);
        // Flushing pushes the buffered tail through ProgressSink, so the last progress calls come
        // from this step.
        bufferedSink.flush();
    }
}
