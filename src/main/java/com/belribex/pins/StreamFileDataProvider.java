/*
 * Supplies the codecs for a load whose source is an InputStream and whose result is a File. Data
 * read back from the cache is decoded by fileEncoder, source streams are written with
 * streamEncoder, and results go through the shared DefaultResultEncoder. The source decoder throws
 * on every call, so a load that reaches it fails unless it avoids that step or replaces the
 * decoder.
 */
package com.belribex.pins;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class StreamFileDataProvider implements DataLoadProvider<InputStream, File> {
  /**
   * A single static instance is shared by every provider.
   */
  public static final ThrowingDecoder defaultDecoder = new ThrowingDecoder();

  public final ResourceDecoder<File, File> fileEncoder = new FileEncoder();
  public final ResourceEncoder<InputStream> streamEncoder = new StreamEncoder();

  @Override
  public ResourceDecoder<File, File> getCacheDecoder() {
    return fileEncoder;
  }

  @SuppressWarnings("unchecked")
  @Override
  public ResultEncoder<File> getResultEncoder() {
    return (ResultEncoder<File>) DefaultResultEncoder.INSTANCE;
  }

  @Override
  public ResourceDecoder<InputStream, File> getDecoder() {
    return defaultDecoder;
  }

  @Override
  public ResourceEncoder<InputStream> getEncoder() {
    return streamEncoder;
  }

  public static class ThrowingDecoder implements ResourceDecoder<InputStream, File> {

    @SuppressWarnings("unused")
    @Override
    public Resource<File> decode(InputStream source, int width, int height) throws IOException {
      // An Error, not an IOException, so catch blocks written for IOException or Exception let it
      // pass through.
      throw new Error("You cannot decode a File from an InputStream by default, try either"
          + " #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or"
          + " #decoder(ResourceDecoder) to replace this Decoder");
    }

    @Override
    public String getId() {
      return "";
    }
  }
}
