// Stand-in for the SDK maker's logging library (not served by any registry): static v/d/i/w/e that
// write to android.util.Log under one tag, dropping what lies below LogConfig's level.
package com.fenvevo.android.logging;

public final class Log {
    static final String TAG = "fenvevo";

    private Log() {
    }

    private static void log(int priority, String msg, Throwable tr) {
        if (priority < LogConfig.level) {
            return;
        }
        android.util.Log.println(priority, TAG, tr == null ? String.valueOf(msg) : msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    public static void v(String msg) { log(android.util.Log.VERBOSE, msg, null); }
    public static void v(String msg, Throwable tr) { log(android.util.Log.VERBOSE, msg, tr); }
    public static void d(String msg) { log(android.util.Log.DEBUG, msg, null); }
    public static void d(String msg, Throwable tr) { log(android.util.Log.DEBUG, msg, tr); }
    public static void i(String msg) { log(android.util.Log.INFO, msg, null); }
    public static void i(String msg, Throwable tr) { log(android.util.Log.INFO, msg, tr); }
    public static void w(String msg) { log(android.util.Log.WARN, msg, null); }
    public static void w(String msg, Throwable tr) { log(android.util.Log.WARN, msg, tr); }
    public static void w(String tag, String msg) { log(android.util.Log.WARN, tag + ": " + msg, null); }
    public static void e(String msg) { log(android.util.Log.ERROR, msg, null); }
    public static void e(String msg, Throwable tr) { log(android.util.Log.ERROR, msg, tr); }
    public static void e(String tag, String msg) { log(android.util.Log.ERROR, tag + ": " + msg, null); }
    public static void e(String tag, String msg, Throwable tr) { log(android.util.Log.ERROR, tag + ": " + msg, tr); }
}
