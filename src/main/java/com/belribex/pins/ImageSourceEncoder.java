/*
 * Encodes a stream or file descriptor pair for caching by passing it to one of two wrapped
 * encoders. The id joins both encoders' ids and is computed once.
 */
package com.belribex.pins;

import com.bumptech.glide.load.Encoder;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.io.OutputStream;

public class ImageSourceEncoder implements Encoder<StreamDescriptorPair> {
    public final Encoder<InputStream> streamEncoder;
    public final Encoder<ParcelFileDescriptor> fileDescriptorEncoder;
    public String cachedId;

    public ImageSourceEncoder(Encoder<InputStream> streamEncoder, Encoder<ParcelFileDescriptor> fileDescriptorEncoder) {
        this.streamEncoder = streamEncoder;
        this.fileDescriptorEncoder = fileDescriptorEncoder;
    }

    @Override
    public boolean encode(StreamDescriptorPair data, OutputStream os) {
        InputStream streamDescriptorPair = data.inputStream;
        // The input stream wins whenever it is non-null; the file descriptor is encoded only when
        // the stream is null.
        return streamDescriptorPair != null ? this.streamEncoder.encode(streamDescriptorPair, os) : this.fileDescriptorEncoder.encode(data.fileDescriptor, os);
    }

    @Override
    public String getId() {
        if (this.cachedId == null) {
            // Built on the first call and reused afterwards, so later changes in the wrapped
            // encoders' ids are not reflected.
            this.cachedId = this.streamEncoder.getId() + this.fileDescriptorEncoder.getId();
        }

        return this.cachedId;
    }
}
