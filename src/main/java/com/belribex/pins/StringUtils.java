/*
 * Thin static helpers over string joining and android.util.Log: newBuilder and its three
 * same-behaving forwarders return a new StringBuilder seeded with the start text, the concat and
 * join methods return one joined String, and the log methods write a joined message at warn, debug
 * or error level.
 */
package com.belribex.pins;

import android.util.Log;

/**
 * String building shortcuts as the code calls them: builders start a StringBuilder for further
 * appends, the others return the joined text.
 */
public class StringUtils {

    public static StringBuilder newBuilder(String start) {
        // A null start makes the StringBuilder constructor throw NullPointerException, while the
        // plain + joins below turn a null argument into the text "null".
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start, String next) {
        return new StringBuilder(start).append(next);
    }

    /**
     * builder, prefixed and wrap only forward to newBuilder(start), so all three behave the same.
     */
    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder prefixed(String start) {
        return newBuilder(start);
    }

    public static StringBuilder wrap(String start) {
        return newBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatText(String first, String second) {
        return first + second;
    }

    /**
     * The int is appended as decimal text, so ("Page ", 3) gives "Page 3".
     */
    public static String concatNumber(String text, int number) {
        return text + number;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends to the caller's builder itself, so that builder keeps the added text after the
     * returned String is built.
     */
    public static String joinWith(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }

    public static void log(String text, int number) {
        Log.w("StringUtils", text + number);
    }

    public static void logDebug(String text, String value) {
        Log.d("StringUtils", text + value);
    }

    /**
     * Unlike the two methods above, the tag comes from the caller; the message ends with the
     * throwable's toString, and the throwable is passed as well so its stack trace is logged.
     */
    public static void logError(String text, Throwable error, String tag) {
        Log.e(tag, text + error, error);
    }
}
