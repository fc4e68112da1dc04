/*
 * Writes a message to logcat and forwards the same text, the tag, an event type and the calling
 * code's stack frame to Util.logDiagnose. Debug messages are forwarded even when they are kept out
 * of logcat, and the other levels always write to logcat. The plain variants send the VARIOUS
 * event type, logException sends EXCEPTION, and the Event variants take the type from the caller.
 */
package com.adyen.library.util;

import android.util.Log;

import com.adyen.library.AdyenBuildConfig;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This logging class uses the {@link com.adyen.library.AdyenBuildConfig} class to write debug statements to logcat ONLY IN DEBUG
 */
public class LogDiagnose {

    private static final String logTag = "adyen-lib-" + LogDiagnose.class.getSimpleName();

    public static void logDebugEvent(String TAG, String message, DiagnoseSyncRequest.EventType eventCode, boolean alwaysSend) {
        if (AdyenBuildConfig.DEBUG) {
            Log.d(TAG, message);
        }
        Util.logDiagnose(message, TAG, eventCode, alwaysSend, getCallerElement());
    }

    public static void logDebug(String TAG, String message, boolean alwaysSend) {
        if (AdyenBuildConfig.DEBUG) {
            Log.d(TAG, message);
        }

        Util.logDiagnose(message, TAG, DiagnoseSyncRequest.EventType.VARIOUS, alwaysSend, getCallerElement());
    }

    public static void logException(String TAG, String message, Throwable throwable, boolean alwaysSend) {

        Log.e(TAG, message, throwable);

        // message must not be null, because StringBuffer rejects null. The stack trace is appended
        // with no separator, so an empty message forwards just the trace.
        StringBuffer logMessageBuffer = new StringBuffer(message);
        if (throwable != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            throwable.printStackTrace(writer);
            String stackTrace = stringWriter.toString();
            logMessageBuffer.append(stackTrace);
        }

        Util.logDiagnose(logMessageBuffer.toString(), TAG, DiagnoseSyncRequest.EventType.EXCEPTION, alwaysSend, getCallerElement());
    }

    public static void logWarning(String TAG, String msg, boolean alwaysSend) {
        Log.w(TAG, msg);
        Util.logDiagnose(msg, TAG, DiagnoseSyncRequest.EventType.VARIOUS, alwaysSend, getCallerElement());
    }

    public static void logInfoEvent(String TAG, String msg, DiagnoseSyncRequest.EventType eventCode, boolean alwaysSend) {
        Log.i(TAG, msg);
        Util.logDiagnose(msg, TAG, eventCode, alwaysSend, getCallerElement());
    }

    public static void logInfo(String TAG, String msg, boolean alwaysSend) {
        Log.i(TAG, msg);
        Util.logDiagnose(msg, TAG, DiagnoseSyncRequest.EventType.VARIOUS, alwaysSend, getCallerElement());
    }

    /**
     * Index 4 assumes a fixed number of frames between the stack walk and the code that called a
     * LogDiagnose method, and every logging method here reaches this method through exactly one
     * call. Calling getCallerElement directly shifts the result one frame further up. It returns
     * null when the stack has 4 or fewer frames or the walk fails.
     */
    public static StackTraceElement getCallerElement() {
        // take into consideration that stack trace change among different jvm
        StackTraceElement callerElement = null;
        try {
            final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            if (ste != null && ste.length > 4) {
                callerElement = ste[4];
            }
        } catch (Exception e) {
            // This logs only to logcat; going through logException would call getCallerElement
            // again.
            Log.e(logTag, "", e);
        }
        return callerElement;
    }
}
