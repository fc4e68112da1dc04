package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Base of the capture SDK's camera scanners (the zxing view's ScannerFragment, the camera decoder's
 * ActivationController): the screen they run in (a context that is the activity), which camera is in
 * use, and the hooks the scanner screen calls (plain stand-in of the SDK's base; no camera of its own).
 */
public abstract class CameraScannerBase {
    public final WeakReference<Context> contextRef;
    public final WeakReference<Context> activityRef;
    public boolean frontCamera;

    public CameraScannerBase(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
        this.activityRef = contextRef;
    }

    public abstract String getLabel();

    public abstract void switchCamera();

    public abstract void setTorchEnabled(boolean enabled);

    public void initView(View root) {
    }

    public void onScanCanceled() {
    }

    public void stop() {
    }
}
