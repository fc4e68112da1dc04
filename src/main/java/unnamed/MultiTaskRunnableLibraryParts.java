/*
 * Runs one of four unrelated jobs chosen by kind, each casting the shared payload to its own type.
 * Kind 0 plays a view's entry animation, and kind 1 opens a camera and reports failures to a
 * handler. Kind 2 runs a component activity action and swallows two known exception messages, and
 * kind 3 runs a task, printing and rethrowing its failure. Since each payload cast runs before any
 * other work, a payload that does not match its kind fails with ClassCastException. Kinds outside
 * 0 to 3 match no case and do nothing.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

/**
 * Library code that R8 had merged into MultiTaskRunnable (kinds 0 to 3): the design library's
 * snackbar show animation, the barcode scanner's camera opening, androidx's pending fragment
 * actions and a guarded run. Nothing in the app builds these kinds; like the other library copies
 * in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class MultiTaskRunnableLibraryParts implements Runnable {

    /**
     * Picks the branch of run and is fixed at construction.
     */
    public final int kind;
    public final Object payload;

    /**
     * The payload comes first and the kind second; the payload must be of the type that the kind's
     * branch casts to.
     */
    public MultiTaskRunnableLibraryParts(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                DismissibleHolder holder = (DismissibleHolder)payload;
                AnimatedView view = holder.view;
                // A holder without a view has nothing to animate, so the run ends before any
                // animator is built.
                if (view == null) {
                    return;
                }

                // Only an attached view is made visible; a detached view keeps its visibility but
                // is still animated below.
                if (view.getParent() != null) {
                    view.setVisibility(View.VISIBLE);
                }

                int mode = view.getAnimationMode();
                // Mode 1 fades and scales in, and every other mode slides up from below.
                if (mode == 1) {
                    ValueAnimator alpha = ValueAnimator.ofFloat(0.0F, 1.0F);
                    alpha.setInterpolator(holder.fadeInInterpolator);
                    alpha.addUpdateListener(new AlphaUpdateListener(holder));

                    // Scaling from 0.8 grows the view by a fifth while the alpha goes from 0 to 1.
                    ValueAnimator scale = ValueAnimator.ofFloat(0.8F, 1.0F);
                    scale.setInterpolator(holder.scaleInterpolator);
                    scale.addUpdateListener(new ScaleUpdateListener(holder));

                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(alpha, scale);
                    // The set's duration applies to both animators, so the fade and the scale end
                    // together.
                    set.setDuration((long)holder.animationDuration);
                    set.addListener(new AnimationEndListener(holder, 1));
                    set.start();
                } else {
                    // The start offset is the height plus the bottom margin: height 120 and margin
                    // 16 give 136, which puts the view fully below its resting place.
                    int height = view.getHeight();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)params;
                        height += margin.bottomMargin;
                    }

                    // The view is placed at the offset before the animator starts, so the first
                    // frame already shows it moved down.
                    view.setTranslationY((float)height);

                    ValueAnimator slide = new ValueAnimator();
                    // Animates integer values from the offset down to 0, the resting position.
                    slide.setIntValues(height, 0);
                    slide.setInterpolator(holder.slideInterpolator);
                    slide.setDuration((long)holder.slideDuration);
                    slide.addListener(new SlideStartListener(holder, 0));
                    slide.addUpdateListener(new AnimatorUpdateHandler(holder, 0));
                    slide.start();
                }

                return;
            case 1:
                CameraConfigTask task = (CameraConfigTask)payload;

                try {
                    Log.d("am0", "Opening camera");
                    CameraManager manager = task.cameraManager;
                    Camera camera = null;
                    // A result of -1 skips Camera.open, so camera stays null and the failure
                    // branch below is taken.
                    int id = ZipUtils.findCameraId(manager.settings.requestedCameraId);
                    if (id != -1) {
                        camera = Camera.open(id);
                    }

                    manager.camera = camera;
                    if (manager.camera != null) {
                        // The id is looked up again to fill a fresh CameraInfo, which is stored on
                        // the manager in the same expression.
                        Camera.getCameraInfo(ZipUtils.findCameraId(manager.settings.requestedCameraId), manager.cameraInfo = new Camera.CameraInfo());
                    } else {
                        ObjectFactory.throwRuntime("Failed to open camera");
                    }

                    return;
                } catch (Exception e) {
                    // A failure is sent to the handler when one is set, as a message that carries
                    // the exception, and then logged; it is not rethrown.
                    Handler handler = task.handler;
                    if (handler != null) {
                        handler.obtainMessage(2131430550, e).sendToTarget();
                    }

                    Log.e("am0", "Failed to open camera", e);

                    return;
                }
            case 2:
                try {
                    // Only two failures are swallowed, each matched by its exact message; any
                    // other message, including a null one, is rethrown.
                    ComponentActivity.access$001((ComponentActivity)payload);
                } catch (IllegalStateException e) {
                    String msg = e.getMessage();
                    if (!TextUtils.equals(msg, "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e) {
                    String msg = e.getMessage();
                    if (!TextUtils.equals(msg, "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                }

                return;
            case 3:
                try {
                    ((TaskRunnable)payload).run();
                } catch (Exception e) {
                    // The stack trace is printed and the same exception is then rethrown, so the
                    // caller still sees the failure.
                    e.printStackTrace();

                    throw e;
                }

                return;
        }
    }
}
