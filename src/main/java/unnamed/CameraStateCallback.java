package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.view.Surface;

/**
 * The camera's state for ArSettings: once opened, the preview session starts on the texture view's
 * surface (sized to the chosen preview size); disconnected or failed, the camera is closed. Each
 * case releases the open/close lock that openCamera took.
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final ArSettings settings;

    public CameraStateCallback(ArSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onOpened(CameraDevice camera) {
        ArSettings settings = this.settings;
        settings.cameraOpenCloseLock.release();
        settings.cameraDevice = camera;
        settings.cameraOpened = true;
        SurfaceTexture texture = settings.textureView.getSurfaceTexture();
        if (texture == null) return;
        if (settings.previewOutputSize != null) {
            texture.setDefaultBufferSize(settings.previewOutputSize.getWidth(), settings.previewOutputSize.getHeight());
        }
        settings.createCameraPreviewSession(new Surface(texture));
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        close(camera);
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        close(camera);
    }

    public final void close(CameraDevice camera) {
        this.settings.cameraOpenCloseLock.release();
        camera.close();
        this.settings.cameraDevice = null;
        this.settings.cameraOpened = false;
    }
}
