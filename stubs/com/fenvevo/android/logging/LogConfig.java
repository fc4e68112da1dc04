// Stand-in for the SDK maker's logging library (not served by any registry): the level below which
// com.fenvevo.android.logging.Log drops messages, set by name ("VERBOSE", "DEBUG", "INFO", "WARN", "ERROR").
package com.fenvevo.android.logging;

public final class LogConfig {
    static volatile int level = android.util.Log.VERBOSE;

    private LogConfig() {
    }

    public static void setLogLevel(String name) {
        switch (name.toUpperCase(java.util.Locale.ROOT)) {
            case "DEBUG": level = android.util.Log.DEBUG; break;
            case "INFO": level = android.util.Log.INFO; break;
            case "WARN": level = android.util.Log.WARN; break;
            case "ERROR": level = android.util.Log.ERROR; break;
            default: level = android.util.Log.VERBOSE;
        }
    }
}
