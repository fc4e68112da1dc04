package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

/**
 * The preview session of ArSettings: once configured, a repeating preview request sends the frames
 * to the preview surface and to the frame reader (continuous autofocus when enabled).
 */
public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final ArSettings settings;
    public final Surface previewSurface;

    public CaptureSessionCallback(ArSettings settings, Surface previewSurface) {
        this.settings = settings;
        this.previewSurface = previewSurface;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        ArSettings settings = this.settings;
        // The camera was closed in the meantime.
        if (settings.cameraDevice == null) return;
        settings.captureSession = session;
        try {
            CaptureRequest.Builder builder = settings.cameraDevice.createCaptureRequest(android.hardware.camera2.CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(this.previewSurface);
            builder.addTarget(settings.previewReader.getSurface());
            if (settings.autoFocusEnabled) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            }
            settings.previewRequestBuilder = builder;
            settings.updatePreview();
        } catch (CameraAccessException e) {
            StringUtils2.logError(e.getMessage());
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        StringUtils2.logError("Camera preview session configuration failed");
    }
}
