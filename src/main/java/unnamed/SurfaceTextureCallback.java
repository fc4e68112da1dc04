/*
 * Ties a TextureView's surface lifecycle to the camera in ArSettings. The camera opens at the
 * surface's size with the current front or back choice, the transform is reconfigured on resize,
 * and the camera is closed and cleared when the surface goes away.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {
    public final ArSettings target;

    public SurfaceTextureCallback(final ArSettings p_target) {
        super();
        this.target = p_target;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture p_surfaceTexture, final int p_width, final int p_height) {
        this.target.openCamera(p_width, p_height, this.target.usingFrontCamera);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture p_surfaceTexture) {
        if (this.target.cameraDevice != null) {
            this.target.closeCamera();
            this.target.cameraDevice = null;
        }

        // Returning false tells TextureView not to release the SurfaceTexture itself after this
        // callback.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture p_surfaceTexture, final int p_width, final int p_height) {
        this.target.configureTransform(p_width, p_height);
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture p_surfaceTexture) {}
}
