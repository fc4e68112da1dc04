/*
 * Watches device orientation and reacts only when the display rotation changes. It then records
 * the new rotation and posts a DeferredAction for the callback, 250 ms later, on the barcode
 * view's c.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.BarcodeView;

public final class RotationListener extends OrientationEventListener {
    public final RotationState rotationState;

    public RotationListener(RotationState rotationState, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.rotationState = rotationState;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        RotationState rotationState = this.rotationState;
        WindowManager windowManager = (WindowManager) rotationState.windowManager;
        ExportCallback2 callback = (ExportCallback2) rotationState.callback;
        // Nothing happens while either the window manager or the callback is unset.
        if (windowManager != null && callback != null) {
            int newRotation = windowManager.getDefaultDisplay().getRotation();
            // The orientation angle passed in is ignored; only the display's rotation is compared,
            // so tilts that leave the rotation unchanged post nothing.
            if (newRotation != rotationState.rotation) {
                rotationState.rotation = newRotation;
                BarcodeView barcodeView = (BarcodeView) callback.view;
                // The rotation is stored before posting, so further events with the same rotation
                // post nothing more.
                barcodeView.c.postDelayed(new DeferredAction(callback, 1), 250L);
            }
        }
    }

}
