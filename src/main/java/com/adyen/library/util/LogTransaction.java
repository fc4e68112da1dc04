/*
 * Writes a message to logcat and also records it, with its tag, against a transaction id through
 * Util.logTransaction. Debug messages reach logcat only in debug builds but are always recorded,
 * while error, warning and info always write to logcat. Util.logTransaction takes the tag first,
 * unlike Util.logDiagnose, which takes the message first.
 */
package com.adyen.library.util;

import android.util.Log;

import com.adyen.library.AdyenBuildConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This logging class uses the {@link com.adyen.library.AdyenBuildConfig} class to write debug statements to logcat ONLY IN DEBUG
 */
public class LogTransaction {

    public static void logDebug(String TAG, String message, String transactionId) {
        if (AdyenBuildConfig.DEBUG) {
            Log.d(TAG, message);
        }

        Util.logTransaction(TAG, message, transactionId);
    }

    public static void logError(String TAG, String message, String transactionId) {
        Log.e(TAG, message);
        Util.logTransaction(TAG, message, transactionId);
    }

    public static void logException(String TAG, String message, Throwable throwable, String transactionId) {

        Log.e(TAG, message, throwable);

        // message must not be null. The stack trace is appended right after it, so the recorded
        // entry holds both the message and the trace.
        StringBuffer logMessageBuffer = new StringBuffer(message);
        if (throwable != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            throwable.printStackTrace(writer);
            String stackTrace = stringWriter.toString();
            logMessageBuffer.append(stackTrace);
        }

        Util.logTransaction(TAG, logMessageBuffer.toString(), transactionId);
    }

    public static void logWarning(String TAG, String msg, String transactionId) {
        Log.w(TAG, msg);
        Util.logTransaction(TAG, msg, transactionId);
    }

    public static void logInfo(String TAG, String msg, String transactionId) {
        Log.i(TAG, msg);
        Util.logTransaction(TAG, msg, transactionId);
    }
}
