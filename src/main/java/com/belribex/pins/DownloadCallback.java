/*
 * Streams an HTTP response body to the file dir/fileName and returns that File as the call's
 * result. While copying, it counts the bytes and posts a ProgressInfo to the main thread each time
 * the computed percentage changes. onProgress does nothing here and is there to be overridden.
 */
package com.belribex.pins;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Receives a download made with ErrorInfo.execute: the body is written to dir/fileName (the
 * answer's body is that File), and onProgress reports each new percent on the main thread.
 */
public class DownloadCallback extends JsonCallback<File> {
    public final String dir;
    public final String fileName;

    public DownloadCallback(String dir, String fileName) {
        super(File.class);
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(Response response) throws IOException {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        ResponseBody body = response.body();
        long total = body.contentLength();
        BufferedSource source = body.source();
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        try {
            Buffer buffer = new Buffer();
            long done = 0;
            long lastPercent = -1;
            long n;
            while ((n = source.read(buffer, 8192)) != -1) {
                sink.write(buffer, n);
                done += n;
                // When the length is unknown (contentLength not positive), the byte count stands
                // in for the percent, so nearly every read posts an update. With 2048 bytes in
                // total, 512 read gives 25.
                long percent = total > 0 ? done * 100 / total : done;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    // A new ProgressInfo is built for each update because the runnable reads it
                    // later, on the main thread.
                    final ProgressInfo progress = new ProgressInfo(done, total);
                    HttpRequests.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onProgress(progress);
                        }
                    });
                }
            }
        } finally {
            // The sink is closed even when a read or write throws, so the file handle is released
            // on failure too.
            sink.close();
        }
        return file;
    }

    public void onProgress(ProgressInfo progress) {
    }
}
