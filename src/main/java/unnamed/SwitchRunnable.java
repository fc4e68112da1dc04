/*
 * Packs five unrelated UI actions into one Runnable: kind picks the action, and target must have
 * the type that branch casts it to. Kind 0 needs a DismissibleHolder, 1 an ActivityState, 2 a
 * DialogFragment, 3 a LongPressGesture, and any other value an ExtendedPopupWindowBase. A
 * mismatched pair fails with a ClassCastException only when run executes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class SwitchRunnable implements Runnable {
    /**
     * Chooses the branch in run and fixes the type that target must have.
     */
    public final int kind;
    public final Object target;

    public SwitchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Keeps the view's bottom edge at least gestureInset pixels above the bottom of
                // the screen.
                DismissibleHolder dismissibleHolder = (DismissibleHolder) this.target;
                View view = dismissibleHolder.view;
                if (view == null) {
                    return;
                }
                Context context = dismissibleHolder.context;
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                Rect bounds;
                // getCurrentWindowMetrics exists only from API 30; older versions fall back to the
                // display's real size.
                if (Build.VERSION.SDK_INT >= 30) {
                    bounds = windowManager.getCurrentWindowMetrics().getBounds();
                } else {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getRealSize(point);
                    // Only right and bottom are set, so the rect starts at 0,0 and height() is the
                    // full display height.
                    bounds = new Rect();
                    bounds.right = point.x;
                    bounds.bottom = point.y;
                }
                int height = bounds.height();
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // space left between the view's bottom edge and the bottom of the screen
                int bottomGap = height - (view.getHeight() + location[1]) + (int) view.getTranslationY();
                // Example: a screen 2000 high and a view 200 high at y 1790 with no translation
                // give a gap of 10. With an inset of 48, the bottom margin grows by 38.
                int inset = dismissibleHolder.gestureInset;
                // There is already enough room, so the inset is recorded without touching the
                // layout.
                if (bottomGap >= inset) {
                    dismissibleHolder.appliedInset = inset;
                    return;
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    dismissibleHolder.appliedInset = inset;
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = (inset - bottomGap) + ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                    view.requestLayout();
                    return;
                }
                // Without a margin there is nowhere to add the shortfall, so appliedInset stays
                // unchanged.
                Log.w(DismissibleHolder.TAG, "Unable to apply gesture inset because layout params are not MarginLayoutParams");
                return;
            case 1:
                ActivityState activityState = (ActivityState) this.target;
                CameraHolder cameraHolder = activityState.listData;
                // The SurfaceHolder is preferred and the SurfaceTexture is the fallback. Any
                // failure is sent to the handler with the exception as the message object, then
                // logged.
                try {
                    Log.d("zl0", "Starting preview");
                    SurfaceTarget surfaceTarget = activityState.userData;
                    Camera camera = cameraHolder.camera;
                    SurfaceHolder surfaceHolder = (SurfaceHolder) surfaceTarget.holder;
                    if (surfaceHolder != null) {
                        camera.setPreviewDisplay(surfaceHolder);
                    } else {
                        camera.setPreviewTexture((SurfaceTexture) surfaceTarget.texture);
                    }
                    cameraHolder.startPreview();
                    return;
                } catch (Exception e) {
                    Handler handler = activityState.handler;
                    if (handler != null) {
                        handler.obtainMessage(2131430096, e).sendToTarget();
                    }
                    Log.e("zl0", "Failed to start preview", e);
                    return;
                }
            case 2:
                androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.target;
                // Forwards the dismissal of the fragment's dialog to its stored dismiss listener.
                dialogFragment.mOnDismissListener.onDismiss(dialogFragment.mDialog);
                return;
            case 3:
                LongPressGesture longPressGesture = (LongPressGesture) this.target;
                longPressGesture.reset();
                View touchView = longPressGesture.view;
                // Stops unless the view is enabled, has no long-click handling of its own and the
                // gesture reports it can send.
                if (!touchView.isEnabled() || touchView.isLongClickable() || !longPressGesture.canSend()) {
                    return;
                }
                // Stops the parent from taking over the touch stream, then feeds the view an
                // ACTION_CANCEL (action 3) stamped with the current time so its own press handling
                // ends.
                touchView.getParent().requestDisallowInterceptTouchEvent(true);
                long uptimeMillis = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                touchView.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                // Marks the long press as handled.
                longPressGesture.triggered = true;
                return;
            default:
                // Hides the list selection of the popup's list and asks for a new layout; nothing
                // happens when no list is attached.
                SelectionListView listView = ((ExtendedPopupWindowBase) this.target).popup;
                if (listView != null) {
                    listView.setListSelectionHidden(true);
                    listView.requestLayout();
                    return;
                }
                return;
        }
    }
}
