/*
 * Stand-in for the Honeywell SwiftDecoder Mobile SDK's decoder (a native library no registry serves).
 * No decoder behind it: it keeps one instance per process and records whether decoding was cancelled
 * or stopped.
 */
package com.honeywell.barcode;

import android.content.Context;

public final class HSMDecoder {

    private static HSMDecoder instance;

    public final Context context;
    public boolean cancelled;
    public boolean stopped;

    private HSMDecoder(Context context) {
        this.context = context;
    }

    public static synchronized HSMDecoder getInstance(Context context) {
        if (instance == null) {
            instance = new HSMDecoder(context.getApplicationContext());
        }
        return instance;
    }

    public void cancelDecoding() {
        cancelled = true;
    }

    public void stopDecoding() {
        stopped = true;
    }
}
