package com.belribex.pins;

import android.util.Log;
import android.view.View;

/**
 * Message building for logs and exceptions as the code calls it: builders start a StringBuilder
 * for further appends, the others return the joined text or log it.
 */
public class DebugLog {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder begin(String start) {
        return newBuilder(start);
    }

    public static StringBuilder format(String start) {
        return newBuilder(start);
    }

    public static StringBuilder message(String tag, String text) {
        return new StringBuilder(tag).append(text);
    }

    /** Appends every part in turn. */
    public static StringBuilder msg(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String errorText(String tag, String text) {
        return tag + text;
    }

    public static String describe(String text, int number) {
        return text + number;
    }

    public static String concatInt(String text, int number) {
        return text + number;
    }

    public static String builderWithInt(String text, int number) {
        return text + number;
    }

    public static String padNumber(String text, int number) {
        return text + number;
    }

    public static String joinName(String name, String suffix) {
        return name + suffix;
    }

    public static String joinPath(String dir, String name) {
        return dir + name;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /** The message with the view it concerns, as a list view's exceptions name it. */
    public static String buildMessage(View view, StringBuilder builder) {
        return builder.append(' ').append(view).toString();
    }

    public static void log(String text, Object value) {
        Log.d("DebugLog", text + value);
    }

    public static void debug(String tag, String text) {
        Log.d(tag, tag + text);
    }

    public static void logError(String tag, String text, String logTag, Throwable error) {
        Log.e(logTag, tag + text, error);
    }
}
