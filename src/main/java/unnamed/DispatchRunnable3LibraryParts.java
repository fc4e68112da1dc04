package unnamed;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Library code that R8 had merged into DispatchRunnable3: appcompat's delegate runnable that
 * invalidates the panel menus marked pending (kind 0); zxing's camera configure (kind 2), RecyclerView's
 * child view update (kind 3), an animation state reset (kind 5) and ViewPager's end of scroll (kind 6,
 * the default). Nothing in the app builds it; like the other
 * library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class DispatchRunnable3LibraryParts implements Runnable {

    public final Object target;
    public final int kind;

    public DispatchRunnable3LibraryParts(Object obj) {
        this(obj, 0);
    }

    public DispatchRunnable3LibraryParts(Object obj, int kind) {
        this.target = obj;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = 1;
        switch (this.kind) {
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
            case 5:
                ((AnimationState) this.target).setState(0);
                return;
            // ViewPager: the end of a scroll.
            case 6:
                ViewPager viewPager = (ViewPager) this.target;
                viewPager.setScrollState(0);
                viewPager.populate();
                return;
            default:
        }
        final StoreOrderSheet storeOrderSheet = (StoreOrderSheet) this.target;
        // Bit 1 maps to feature 0 and bit 4096 to feature 108; other pending bits are
        // dropped without invalidation when the mask is cleared below.
        if ((storeOrderSheet.pendingFeatures & 1) != 0) {
            storeOrderSheet.invalidateFeature(0);
        }
        if ((storeOrderSheet.pendingFeatures & 4096) != 0) {
            storeOrderSheet.invalidateFeature(108);
        }
        // Clearing the flag and mask after invalidating lets the next change post a fresh
        // runnable instead of being lost.
        storeOrderSheet.invalidatePosted = false;
        storeOrderSheet.pendingFeatures = 0;
        return;
    }
}
