/*
 * Sets up the Bugly crash SDK with a channel, a report delay and a crash callback that attaches
 * buffered log entries. It also installs an uncaught-exception handler that swallows finalize()
 * timeouts and passes every other exception to the handler that was default before. Entries wait
 * in the shared static pendingLogs list. buildLogMap turns them into "url"+index map entries and
 * prefers entries whose content is not well-formed JSON.
 */
package com.belribex.pins;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReporter {

    /**
     * Shared buffer that buildLogMap reads during crash handling. It is a plain ArrayList with no
     * locking.
     */
    public static final List<LogEntry> pendingLogs = new ArrayList<>(5);


    /**
     * Each call wraps the current default handler in a new ExceptionHandler, so a second call
     * chains one handler inside another.
     */
    public static void init(Context context, String baseUrl, String privateKey) {
        CrashReport.UserStrategy config = new CrashReport.UserStrategy(context);
        // The privateKey argument is passed in as the app channel.
        config.setAppChannel(privateKey);
        config.setAppReportDelay(20000L);
        config.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int statusCode, String method, String uri
                , String body) {

                // Any exception or error from buildLogMap is swallowed, as is the one a null body
                // causes. A null or empty map returns null, so no extra data is attached.
                Map<String, String> extraParams = null;
                try {
                    extraParams = buildLogMap(body);
                } catch (Exception | Error ignore) {
                }
                if (extraParams == null || extraParams.isEmpty()) {
                    return null;
                }
                return extraParams;
            }
        });

        // With a null context the SDK is not initialised, but the log cache and the handler below
        // are still set.
        if (context != null) {
            CrashReport.initCrashReport(context, baseUrl, false, config);
        }

        BuglyLog.setCache(30720);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        // 保存默认的 UncaughtExceptionHandler
        try {
            // This reads back the handler installed just above, so the stored string is the
            // ExceptionHandler's toString, not the earlier default.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            String defaultHandler = handler.toString();
            String key = "defaultHandler";
            // The key is a literal made only of letters, so this check always passes.
            if (!key.matches("[a-zA-Z[0-9]]+")) {
                throw new IllegalArgumentException("putUserData key should match [a-zA-Z[0-9]] : "
                    + key);
            }
            try {
                CrashReport.putUserData(context, key, defaultHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * A null tag becomes "" and a null message becomes "null" before writing. Any exception from
     * BuglyLog is swallowed.
     */
    public static void logError(String tag, String message) {
        try {
            if (tag == null) {
                tag = "";
            }
            if (message == null) {
                message = "null";
            }

            // Logcat output happens only in the SDK's debug mode; the file write always happens.
            BuglyLog.e(tag, message);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only sets the SDK's app channel from PinsApplication.deviceInfo.appChannel. Any exception,
     * including one from a null deviceInfo, is ignored.
     */
    public static void uploadLogs(Context cxt) {
        try {
            CrashReport.setAppChannel(cxt, PinsApplication.deviceInfo.appChannel);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null unless logs are pending and the crash text contains com.google.gson. The first
     * pass adds only entries whose content is not a parseable JSON object or array. If none
     * qualify, every non-null entry is added. For example, entries {"a":1} and oops give only
     * url1.
     */
    public static HashMap buildLogMap(String body) {
        HashMap<String, String> map = null;
        if (!pendingLogs.isEmpty() && body.contains("com.google.gson")) {
            map = new HashMap<>();

            int size = pendingLogs.size();
            for (int i = 0; i < size; i++) {
                LogEntry entry = pendingLogs.get(i);
                if (entry == null) {
                    continue;
                }
                // An entry counts as invalid when braces or brackets do not frame the text, or
                // when parsing throws, which also covers null content.
                int invalid = 0;
                try { // 检查 jsonstring 格式是否正确
                    if (entry.content.startsWith("{") && entry.content.endsWith("}")) {
                        new JSONObject(entry.content);
                    } else if (entry.content.startsWith("[") && entry.content.endsWith("]")) {
                        new JSONArray(entry.content);
                    } else {
                        invalid++;
                    }
                } catch (Exception ignore) {
                    invalid++;
                }

                if (invalid > 0) {
                    putLogEntry(i, entry, map);
                }
            }

            // Fallback for when every entry is valid JSON: take all of them and ignore failures on
            // single entries.
            if (map.size() == 0) {
                for (int i = 0; i < size; i++) {
                    LogEntry entry = pendingLogs.get(i);
                    if (entry == null) {
                        continue;
                    }
                    try {
                        putLogEntry(i, entry, map);
                    } catch (Exception | Error ignore) {
                    }
                }
            }
        }
        return map;
    }

    public static void putLogEntry(int index, LogEntry entry, HashMap<String, String> map) {
        String content = StringUtils.joinWith(
            StringUtils.newBuilder(">>>").append(entry.timestamp)
                .append("<<<").append(entry.header).append(">>>>>")
            , entry.content, "<<<<<\n");

        int len = content.length();
        // Content over 29500 chars keeps its first and last 14000 chars, with a marker holding the
        // full length between them. Length 40000 becomes 14000 + 15 marker chars + 14000 = 28015.
        if (len > 29500) {
            StringBuilder ret = new StringBuilder(30000);
            ret.append(content.substring(0, 14000)).append(".a.c.m.e(").append(len)
                .append(")").append(content.substring(len - 14000));
            content = ret.toString();
        }
        // The index is the entry's position in pendingLogs, so skipped entries leave gaps, for
        // example url0 then url2.
        map.put("url" + index, content);
    }

    /**
     * Wraps whatever handler was the default when this object was constructed.
     */
    public static class ExceptionHandler implements Thread.UncaughtExceptionHandler {

        public Thread.UncaughtExceptionHandler defaultHandler;

        ExceptionHandler() {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread t, Throwable ex) {
            // A TimeoutException whose message contains "finalize() timed out" is only logged, and
            // it never reaches the earlier handler.
            if (ex instanceof TimeoutException) {
                String msg = ex.getLocalizedMessage();
                if (msg != null && msg.contains("finalize() timed out")) {
                    logError("UEH", "Custom UEH handles finalize() timed out.");
                    return;
                }
            }

            // With no earlier handler, other exceptions are neither logged nor passed on.
            if (defaultHandler != null) {
                logError("UEH", "Custom UEH pass ex to default UEH : " + ex);
                defaultHandler.uncaughtException(t, ex);
            }
        }
    }

    /**
     * One buffered record; putLogEntry formats its timestamp, header and content.
     */
    public static class LogEntry {
        public String header;
        public String content;
        public long timestamp;
    }
}
