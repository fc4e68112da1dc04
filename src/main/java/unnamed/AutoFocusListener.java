/*
 * Receives the camera's autofocus result and, whether or not focus succeeded, posts a kind-2
 * PostedTask for the owning CameraHost onto that host's handler.
 */
package unnamed;

import android.hardware.Camera;

public final class AutoFocusListener implements Camera.AutoFocusCallback {

    public final CameraHost owner;

    public AutoFocusListener(CameraHost h) {
        owner = h;
    }
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        owner.handler.post(new PostedTask(this, 2));
    }
}
