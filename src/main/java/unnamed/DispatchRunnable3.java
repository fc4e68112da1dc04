package unnamed;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * One Runnable type serves several unrelated targets; kind selects the branch and fixes what
 * target must be cast to, so a mismatched pair fails with ClassCastException in run().
 */
public final class DispatchRunnable3 implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable3(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = 1;
        switch (this.kind) {
            // kind 0 (appcompat's panel-menu invalidation) is in DispatchRunnable3LibraryParts
            case 1:
                ((ScannerFragment) ((NonLetteredCallback) this.target).target).trigger();
                return;
            case 2:
                CameraConfigTask cameraConfigTask = (CameraConfigTask) this.target;
                CameraManager cameraManager = cameraConfigTask.cameraManager;
                try {
                    Log.d("am0", "Configuring camera");
                    cameraManager.configure();
                    Handler handler = cameraConfigTask.handler;
                    if (handler != null) {
                        Size size = cameraManager.previewSize;
                        // A null preview size is still sent to the handler, so receivers of the
                        // configured message must accept null.
                        if (size == null) {
                            size = null;
                        } else {
                            int i3 = cameraManager.rotation;
                            if (i3 == -1) {
                                throw new IllegalStateException("Rotation not calculated yet. Call configure() first.");
                            }
                            // Swap the dimensions when the camera is rotated by 90 or 270 degrees
                            if ((i3 % 180 == 0 ? 0 : i) != 0) {
                                size = new Size(size.height, size.width);
                            }
                        }
                        handler.obtainMessage(R.id.zxing_camera_configured, size).sendToTarget();
                    }
                    return;
                } catch (Exception e) {
                    Handler handler2 = cameraConfigTask.handler;
                    if (handler2 != null) {
                        handler2.obtainMessage(R.id.zxing_camera_config_failed, e).sendToTarget();
                    }
                    Log.e("am0", "Failed to configure camera", e);
                    return;
                }
            case 3:
                RecyclerView recyclerView = (RecyclerView) this.target;
                // Nothing is done before E is set or while a layout is already pending, since that
                // layout will handle the update.
                if (!recyclerView.E || recyclerView.isLayoutRequested()) {
                    return;
                }
                if (!recyclerView.C) {
                    recyclerView.requestLayout();
                    return;
                }
                if (recyclerView.I) {
                    recyclerView.H = true;
                    return;
                } else {
                    recyclerView.n();
                    return;
                }
            case 4:
                ((Runnable) this.target).run();
                return;
            case 5:
                ((AnimationState) this.target).setState(0);
                return;
            // Every kind not listed above, including 6, is treated as a ViewPager target.
            default:
                ViewPager viewPager = (ViewPager) this.target;
                viewPager.setScrollState(0);
                viewPager.populate();
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            // For kind 4 the wrapped Runnable's text is shown so logs identify the real task.
            case 4:
                return ((Runnable) this.target).toString();
            default:
                return super.toString();
        }
    }
}
