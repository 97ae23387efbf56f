/*
 * Generic contract for parsing an InputStream into a T, then receiving the parsed object with an
 * int or an IOException.
 */
package com.belribex.pins;

import java.io.IOException;
import java.io.InputStream;

public interface StreamParser<T> {
    T parse(InputStream in);

    void onParsed(int mag, T obj);

    void onError(IOException e);
}
