/*
 * Copies an input stream to an output stream through a pooled byte buffer. It returns true only
 * when the end of input is reached without an IOException, and it closes neither stream.
 */
package com.belribex.pins;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.util.ByteArrayPool;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamEncoder implements Encoder<InputStream> {


    public InputStreamEncoder() {
    }

    @Override
    public boolean encode(InputStream data, OutputStream os) {
        byte[] buffer = ByteArrayPool.get().getBytes();
        boolean success = false;
        try {
            while (true) {
                int read = data.read(buffer);
                if (read == -1) {
                    break;
                }
                os.write(buffer, 0, read);
            }
            success = true;
        } catch (IOException e) {
            // a failed read or write is reported through the return value
        } finally {
            // Runs on success and failure alike, so the borrowed buffer always goes back to the
            // pool.
            ByteArrayPool.get().releaseBytes(buffer);
        }
        return success;
    }

    @Override
    public String getId() {
        return "";
    }
}
