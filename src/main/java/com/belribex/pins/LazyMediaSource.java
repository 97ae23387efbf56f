/*
 * Holds a media file path and builds its decoder format on the first request, at most once across
 * threads.
 */
package com.belribex.pins;

import java.io.File;
import java.io.IOException;

public class LazyMediaSource {
    public String path;
    public volatile Decoder.DecoderFormat decoder;

    public LazyMediaSource(String path) {
        this.path = path;
    }

    public Decoder.DecoderFormat getDecoder() throws IOException {
        if (decoder == null){
            synchronized (this){
                // The second check under the lock stops two threads from both building the
                // decoder; if MediaDecoder throws, the field stays null and the next call retries.
                if (decoder == null){
                    decoder = (new MediaDecoder(new File(this.path),null)).getFormat();
                }
            }
        }
        return decoder;
    }


}
