/*
 * Public entry points for the payment animations. Each checks its arguments, throws
 * IllegalArgumentException on null input, and then delegates to the package-private Animation.
 */
package com.fenvevo.adyenui;

import android.content.Context;
import android.view.ViewGroup;

public class PaylevenTools {

    public static void showPaymentProgressAnimation(Context context, ViewGroup view, String paymentProgressState) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (view == null) {
            throw new IllegalArgumentException("view can not be null");
        }
        // Only null and empty are caught here. An unknown non-empty name passes and is rejected by
        // Animation after the container is cleared.
        if (paymentProgressState == null || paymentProgressState.isEmpty()) {
            throw new IllegalArgumentException("payment progress state can not be null or empty");
        }

        Animation.showPaymentProgressState(context, view, paymentProgressState);
    }

    public static void showDevicePreparation(Context context, ViewGroup view) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (view == null) {
            throw new IllegalArgumentException("view can not be null");
        }

        // Passes a state name that exists for this screen only, not in PaymentProgressState.
        Animation.showPaymentProgressState(context, view, "DEVICE_PREPARATION");
    }
}
