package unnamed;

import android.hardware.Camera;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

/**
 * Library code that R8 had merged into DeferredTask: zxing-android-embedded's camera instance
 * closing its camera (mode 1) and appcompat's toolbar action bar rebuilding its menu (mode 3).
 * Nothing in the app builds the task with those modes; like the other library copies in this
 * package it stays out of the build (build/excluded-sources.txt).
 */
public final class DeferredTaskLibraryParts implements Runnable {
    public final Object target;
    public final int mode;

    public DeferredTaskLibraryParts(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                try {
                    Log.d("zl0", "Closing camera");
                    CameraController cameraController = ((ActivityState) target).camera;
                    PreviewSession previewSession = cameraController.session;
                    // Teardown order: release the session, clear the callback, stop the preview,
                    // then release the camera. Any failure is logged, and the state is still
                    // marked closed afterwards.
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
                activityState.closed = true;
                activityState.handler.sendEmptyMessage(2131430095);
                ThreadPool threadPool = ((ActivityState) target).pool;
                // the last user stops the background thread
                synchronized (threadPool.lock) {
                    // The counter is decremented on every close, and the handler thread is shut
                    // down when it reaches 0.
                    if (--threadPool.count == 0) {
                        synchronized (threadPool.lock) {
                            threadPool.thread.quit();
                            threadPool.thread = null;
                            threadPool.handler = null;
                        }
                    }
                    return;
                }
            default:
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
                    // Menu updates are suspended while the menu is rebuilt, and finally always
                    // resumes them, even when the callback throws.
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
        }
    }
}
