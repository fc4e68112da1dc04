/*
 * Holds a debugging switch and a message hook. isDebuggingOn is a compile-time false constant, and
 * showDebugMessage does nothing with its arguments.
 */
package com.fenvevo.merchant.helpers;

import android.app.Activity;

/**
 * Helper used for debugging
 */
public class DebugHelper {

    public static final boolean isDebuggingOn = false;

    public static final String kFixYourCode = "";
    public final static String kNewInstance = "";

    public static void showDebugMessage(final Activity activity, final String message) {
    }
}
