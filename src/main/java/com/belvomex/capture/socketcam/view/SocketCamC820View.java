/*
 * A barcode view with no added behaviour. Its three constructors pass straight to the library's
 * DecoratedBarcodeView, including the (Context, AttributeSet) form that XML layout inflation
 * calls.
 */
package com.belvomex.capture.socketcam.view;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class SocketCamC820View extends DecoratedBarcodeView {

    public SocketCamC820View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocketCamC820View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SocketCamC820View(Context context) {
        super(context);
    }
}
