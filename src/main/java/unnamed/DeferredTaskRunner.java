/*
 * Runs one of three deferred actions chosen by kind: 0 starts a camera preview for a
 * PreviewController, 1 resumes a fragment's postponed enter transition, and any other value clears
 * a slot in a StateEntry's table. target must be of the type its kind expects, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.fragment.app.Fragment;

public final class DeferredTaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                PreviewController controller = (PreviewController) obj;
                CameraSession session = controller.session;
                try {
                    Log.d("am0", "Starting preview");
                    PreviewSurface surface = controller.surface;
                    Camera camera = session.camera;
                    Object holder = surface.holder;
                    // A surface holder, when present, takes precedence; otherwise the surface's
                    // texture is used, and the preview target is set before startPreview is
                    // called.
                    if (holder != null) {
                        camera.setPreviewDisplay((SurfaceHolder) holder);
                    } else {
                        camera.setPreviewTexture((SurfaceTexture) surface.texture);
                    }
                    session.startPreview();
                    return;
                } catch (Exception e) {
                    Handler handler = controller.handler;
                    if (handler != null) {
                        handler.obtainMessage(2131430550, e).sendToTarget();
                    }
                    Log.e("am0", "Failed to start preview", e);
                    return;
                }
            case 1:
                ((Fragment) obj).startPostponedEnterTransition();
                return;
            default:
                StateTable table = ((StateEntry) obj).table;
                table.clearSlot(table.keys, table.hashes, table.index);
                return;
        }
    }
}
