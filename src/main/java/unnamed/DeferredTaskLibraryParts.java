/*
 * Runs one of three jobs picked by mode, each casting the shared target to its own type. Mode 0
 * moves a list by one auto-scroll step and reposts itself on the next animation frame until
 * scrolling stops. Mode 1 shuts down the barcode camera, marks the activity state closed, notifies
 * its handler and releases one user of the background thread pool. Mode 3 rebuilds a toolbar's
 * menu through the window callback. Any other mode does nothing.
 */
package unnamed;

import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import java.util.WeakHashMap;

/**
 * Library code that R8 had merged into DeferredTask: androidx's list auto-scroll runnable (0), the
 * barcode camera's close on its background thread (1) and appcompat's toolbar menu rebuild (3).
 * Nothing in the app builds it with these kinds; like the other library copies in this package it
 * stays out of the build (build/excluded-sources.txt).
 */
public final class DeferredTaskLibraryParts implements Runnable {
    /**
     * Cast by mode: FlingController for 0, ActivityState for 1, ToolbarBar for 3; any other type
     * throws ClassCastException.
     */
    public final Object target;
    public final int mode;

    public DeferredTaskLibraryParts(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:

                FlingController flingController = (FlingController) target;
                View view = flingController.view;
                Scroller scroller = flingController.scroller;
                if (flingController.running) {
                    // On the first frame, start and last times are stamped with now, and endTime
                    // -1 keeps the stop test below open.
                    if (flingController.firstRun) {
                        flingController.firstRun = false;

                        long currentTime2 = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = currentTime2;
                        scroller.endTime = -1;
                        scroller.lastTime = currentTime2;
                        scroller.pow = 0.5f;
                    }
                    long l = scroller.endTime;
                    // Continues while no end time is set, or the duration after it has not passed,
                    // and the controller can still scroll; otherwise running is cleared and
                    // nothing is reposted, which ends the chain.
                    if ((l <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.duration + l) && flingController.canScroll()) {
                        // Sends a synthetic ACTION_CANCEL (action 3) so the view drops the touch
                        // it was tracking before the scrolling starts.
                        if (flingController.pendingCancel) {
                            flingController.pendingCancel = false;
                            long z = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(z, z, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A zero lastTime means the scroller was never started, so the step is
                        // reported and the chain stops without a repost.
                        if (scroller.lastTime != 0) {
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float interpolateX = scroller.interpolate(currentTime);
                            float interpolateX2 = (float) (currentTime - scroller.lastTime);
                            scroller.lastTime = currentTime;
                            // The factor -4x²+4x peaks at 1 when x is 0.5. For example, with x
                            // 0.5, 16 ms elapsed and scale 2, the list moves by 1 × 16 × 2 = 32.
                            int i = (int) ((((-4.0f * interpolateX) * interpolateX) + (interpolateX * 4.0f)) * interpolateX2 * scroller.scale);
                            flingController.host.scrollListBy(i);
                            WeakHashMap weakHashMap = ViewRegistry.viewMap;
                            // Reposting this same runnable each frame keeps the scroll going until
                            // the test above fails.
                            view.postOnAnimation(this);
                            return;

                        }
                        ErrorReporter.report("Cannot compute scroll delta before calling start()");
                        return;


                    }
                    flingController.running = false;
                    return;

                }

                return;
            case 1:
                try {
                    Log.d("zl0", "Closing camera");
                    // Releases the preview session, stops a running preview, then releases the
                    // camera. Any exception is logged and the shutdown goes on.
                    CameraController cameraController = ((ActivityState) target).camera;
                    PreviewSession previewSession = cameraController.session;
                    if (previewSession != null) {
                        previewSession.release();
                        cameraController.session = null;
                    }
                    if (cameraController.callback != null) {
                        cameraController.callback = null;
                    }
                    Camera objCamera = cameraController.camera;
                    if (objCamera != null && cameraController.previewing) {
                        objCamera.stopPreview();

                        cameraController.holder.callback = null;
                        cameraController.previewing = false;
                    }
                    CameraController cameraController1 = ((ActivityState) this.target).camera;
                    Camera camera1 = cameraController1.camera;
                    if (camera1 != null) {
                        camera1.release();
                        cameraController1.camera = null;
                    }
                } catch (Exception e) {
                    Log.e("zl0", "Failed to close camera", e);
                }
                ActivityState activityState = (ActivityState) target;
                // These steps are outside the try, so the state is marked closed and the message
                // is sent even when closing the camera failed.
                activityState.closed = true;
                activityState.handler.sendEmptyMessage(2131430095);
                ThreadPool threadPool = ((ActivityState) target).pool;
                // the last user stops the background thread
                synchronized (threadPool.lock) {
                    // Each user decrements the count under the lock. The one reaching zero quits
                    // the thread and clears both references; the inner lock is the same monitor
                    // and is reentrant.
                    if (--threadPool.count == 0) {
                        synchronized (threadPool.lock) {
                            threadPool.thread.quit();
                            threadPool.thread = null;
                            threadPool.handler = null;
                        }
                    }
                    return;
                }
            case 3:
                ToolbarBar toolbarBar = (ToolbarBar) target;
                Window.Callback windowCallback = toolbarBar.windowCallback;
                Menu menu = toolbarBar.getMenu();
                PanelMenu panelMenu;
                if (menu instanceof PanelMenu) {
                    panelMenu = (PanelMenu) menu;
                } else {
                    panelMenu = null;
                }
                if (panelMenu != null) {
                    // Updates stay suspended while the menu is cleared and refilled, and the
                    // finally block resumes them even if the callback throws.
                    panelMenu.suspendUpdates();
                }
                // rebuild the panel menu, leaving it empty if the callback refuses it
                try {
                    menu.clear();
                    if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (panelMenu != null) {
                        panelMenu.resumeUpdates();
                    }
                }
                return;
            default:
        }
    }
}
