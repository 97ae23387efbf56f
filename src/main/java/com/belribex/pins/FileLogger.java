package com.belribex.pins;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Logging helper.
 */
public final class FileLogger {
    /**
     * All three fields start as "", so nothing is written until configure sets a file name and a
     * prefix.
     */
    public static String logDir;

    public static String logFileName;

    public static String logPrefix;

    static {
        // Initialize fields.
        logDir = "";
        logFileName = "";
        logPrefix = "";
    }

    public FileLogger() {
    }

    /**
     * Writes log messages prefixed with the given log prefix to the log file.
     *
     * @param message Message to log.
     */
    public static synchronized void log(String message) {

        List<String> messageList = new ArrayList<String>();
        messageList.add(message);
        writeEntries(messageList);
    }

    public static synchronized void configure(String logDir, String logFileName, String logPrefix) {
        FileLogger.logDir = logDir;
        FileLogger.logFileName = logFileName;
        FileLogger.logPrefix = logPrefix;
    }

    /**
     * Writes log messages prefixed with the given log prefix to the log file.
     *
     * @param exception Exception to stack trace to the log.
     */
    public static synchronized void logException(Throwable exception) {
        List<String> messageList = new ArrayList<String>();
        String stackTraceString = "";
        // A null exception still writes a line, with an empty trace: "prefix, ".
        if (exception != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            exception.printStackTrace(printWriter);
            stackTraceString = stringWriter.toString();
        }
        messageList.add(stackTraceString);
        writeEntries(messageList);
    }

    public static synchronized void writeEntries(List<String> messages) {
        // If we don't have anywhere to write to or a prefix, just return.
        if (TextUtils.isEmpty(logFileName) || TextUtils.isEmpty(logPrefix)) {
            return;
        }

        StringBuffer messageBuffer = new StringBuffer();
        // Each entry is one line: the prefix, then ", " before every message. Example: "p, a,
        // b\n".
        messageBuffer.append(logPrefix);
        for (String message : messages) {
            messageBuffer.append(", " + message);
        }
        messageBuffer.append("\n");

        try {
            // 50 * 1024 = 51200. The length added below is the buffer's character count.
            final int MAX_LOG_BYTES = 50 * 1024;

            // Open the file. If it is larger than N bytes, then create it new from
            // scratch.
            File outputDirectory = new File(logDir);
            if (!outputDirectory.exists()) {
                outputDirectory.mkdirs();
            }
            File outputFile = new File(logDir, logFileName);
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            long resultBytes = outputFile.length() + messageBuffer.length();
            FileWriter fileWriter;
            // Example: 51000 existing + 300 new = 51300, which is over 51200, so the file is
            // overwritten and starts with this entry. Otherwise the entry is appended.
            if (resultBytes <= MAX_LOG_BYTES) {
                fileWriter = new FileWriter(outputFile, true);
            } else {
                fileWriter = new FileWriter(outputFile);
            }

            try {
                fileWriter.write(messageBuffer.toString());
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (Exception exception) {
            // Swallow exception. We didn't write this message.
        }
    }
}
