/*
 * Contract for a startable, stoppable scanner that hands its results to a listener able to judge
 * them valid.
 */
package com.fenvevo.merchant.ui.Interfaces;

import androidx.annotation.NonNull;

public interface BarcodeScanner {
    interface Listener {
        boolean isValidResult(@NonNull final String result);

        void onResult(@NonNull final String result);
    }

    void startScanning();

    void stopScanning();

    void setListener(@NonNull final Listener listener);
}
