/*
 * Watches device orientation. When the display rotation differs from the tracker's last recorded
 * value, it stores the new value and posts a DelayedTask for the tracker's callback 250 ms later
 * through the target BarcodeView.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.belvomex.capture.socketcam.zxing.scanner.BarcodeView;

public final class ScreenRotationListener extends OrientationEventListener {
    public final RotationTracker cameraHolder;

    public ScreenRotationListener(RotationTracker tracker, Context context) {
        super(context, 3);
        this.cameraHolder = tracker;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        ExportFinishedListener callback;
        RotationTracker tracker = this.cameraHolder;
        WindowManager windowManager = tracker.windowManager;
        // Nothing happens until the tracker has both a window manager and a callback.
        if (windowManager != null && (callback = tracker.callback) != null) {
            int rotation = windowManager.getDefaultDisplay().getRotation();
            if (rotation != tracker.lastRotation) {
                tracker.lastRotation = rotation;
                ((BarcodeView) callback.target).c.postDelayed(new DelayedTask(callback, 0), 250L);
            }
        }
    }
}
