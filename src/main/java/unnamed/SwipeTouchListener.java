/*
 * Turns horizontal swipes on the image preview into next or previous image calls. It stores the
 * finger's x position at touch-down in the dialog and compares it at touch-up.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final ImagePreviewDialog target;

    public SwipeTouchListener(ImagePreviewDialog imagePreviewDialog) {
        this.target = imagePreviewDialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ImagePreviewDialog dialog = this.target;
        event.getRawX();
        int action = event.getAction();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Any other action, such as a move, is
        // consumed without effect.
        if (action != 0) {
            if (action != 1) {
                return true;
            }
            float x = event.getX();
            // horizontal distance between touch down and touch up
            float aspectRatio = dialog.aspectRatio - x;
            // A swipe must exceed 150 pixels. For example, down at 400 and up at 200 gives 200, a
            // leftward swipe, so the next image is shown. Down at 100 and up at 300 gives -200 and
            // shows the previous image.
            if (aspectRatio > 0.0f && aspectRatio > Math.abs(150.0f)) {
                dialog.showNextImage();
                return true;
            }
            if (aspectRatio < 0.0f && Math.abs(aspectRatio) > 150.0f) {
                dialog.showPreviousImage();
                return true;
            }
            return true;
        }
        dialog.aspectRatio = event.getX();
        // Returning true for the down event keeps the following events of the gesture coming to
        // this listener.
        return true;
    }
}
