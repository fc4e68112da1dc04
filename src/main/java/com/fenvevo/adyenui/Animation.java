/*
 * Replaces the content of a container with the view for one progress state name. The names mirror
 * PaymentProgressState plus DEVICE_PREPARATION, which is only used for the preparation screen.
 * STARTED and NONE both show the plain terminal view.
 */
package com.fenvevo.adyenui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class Animation {

    public static void showPaymentProgressState(Context context, ViewGroup view, String paymentProgressState) {

        // Clearing first leaves only the newest state view in the container. Views that loop their
        // animation stop the loop in their detach callback when removed here.
        view.removeAllViews();

        RelativeLayout progressView;

        switch (paymentProgressState) {
            case "STARTED":
                progressView = new ViewTerminal(context);
                break;
            case "REQUEST_PRESENT_CARD":
                progressView = new ViewPresentCard(context);
                break;
            case "REQUEST_INSERT_CARD":
                progressView = new ViewInsertCard(context);
                break;
            case "CARD_INSERTED":
                progressView = new ViewCardInserted(context);
                break;
            case "REQUEST_ENTER_PIN":
                progressView = new ViewRequestEnterPin(context);
                break;
            case "PIN_ENTERED":
                progressView = new ViewPinEntered(context);
                break;
            case "CONTACTLESS_BEEP_OK":
                progressView = new ViewBeepOk(context);
                break;
            case "CONTACTLESS_BEEP_FAILED":
                progressView = new ViewBeepFailed(context);
                break;
            case "REQUEST_SWIPE_CARD":
                progressView = new SwipeCardView(context);
                break;
            case "NONE":
                progressView = new ViewTerminal(context);
                break;
            case "DEVICE_PREPARATION":
                progressView = new DevicePreparationView(context);
                break;
            // An unknown name throws after the container has already been cleared, so the
            // container is left empty.
            default:
                throw new IllegalArgumentException("payment progress state is not correct");
        }

        view.addView(progressView);
    }
}
