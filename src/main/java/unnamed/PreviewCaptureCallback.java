package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/** The repeating preview request's capture callback (ArSettings.updatePreview): nothing to follow per frame. */
public final class PreviewCaptureCallback extends CameraCaptureSession.CaptureCallback {
}
