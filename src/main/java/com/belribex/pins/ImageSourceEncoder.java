package com.belribex.pins;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes a StreamDescriptorPair by handing it to the stream encoder or the descriptor encoder.
 */
public class ImageSourceEncoder implements StreamEncoder<StreamDescriptorPair> {
    public final StreamEncoder<InputStream> streamEncoder;
    public final StreamEncoder<ParcelFileDescriptor> fileDescriptorEncoder;
    public String cachedId;

    public ImageSourceEncoder(StreamEncoder<InputStream> streamEncoder, StreamEncoder<ParcelFileDescriptor> fileDescriptorEncoder) {
        this.streamEncoder = streamEncoder;
        this.fileDescriptorEncoder = fileDescriptorEncoder;
    }

    @Override
    public boolean writeTo(StreamDescriptorPair data, OutputStream os) {
        InputStream streamDescriptorPair = data.inputStream;
        // The input stream is used when present. The descriptor is used only when the stream is
        // null.
        return streamDescriptorPair != null ? this.streamEncoder.writeTo(streamDescriptorPair, os) : this.fileDescriptorEncoder.writeTo(data.fileDescriptor, os);
    }

    @Override
    public String getId() {
        if (this.cachedId == null) {
            // Joins the two encoder ids once and caches the result, e.g. "A" and "B" give "AB".
            this.cachedId = this.streamEncoder.getId() + this.fileDescriptorEncoder.getId();
        }

        return this.cachedId;
    }
}
