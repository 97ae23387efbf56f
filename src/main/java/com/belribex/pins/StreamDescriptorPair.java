/*
 * Holds an input stream and a ParcelFileDescriptor together in final fields, set once by the
 * constructor, so one value carries both.
 */
package com.belribex.pins;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class StreamDescriptorPair {
  public final InputStream inputStream;
  public final ParcelFileDescriptor fileDescriptor;

  public StreamDescriptorPair(InputStream inputStream, ParcelFileDescriptor fileDescriptor) {
    this.inputStream = inputStream;
    this.fileDescriptor = fileDescriptor;
  }
}
