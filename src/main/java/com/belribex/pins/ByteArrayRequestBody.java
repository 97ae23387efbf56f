/*
 * Wraps a slice of a byte array as an OkHttp request body. contentLength reports length,
 * contentType reports the given media type, and writeTo copies length bytes of content, starting
 * at offset, into the sink.
 */
package com.belribex.pins;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import java.io.IOException;

public final class ByteArrayRequestBody extends RequestBody {

    public final MediaType mediaType;
    public final int length;
    public final byte[] content;
    public final int offset;


    public ByteArrayRequestBody(MediaType mediaType, int length, byte[] content, int offset) {
        this.mediaType = mediaType;
        this.length = length;
        this.content = content;
        this.offset = offset;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The slice must lie inside content; for example, offset 4 with length 10 needs an array
        // of at least 14 bytes.
        sink.write(content, offset, length);
    }

}
