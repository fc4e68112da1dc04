/*
 * Provides the content frame for a panel owned by a printer service. Key events go to the owner
 * before normal dispatch, a touch that starts outside the content closes panel 0, and background
 * resources are resolved through DrawableResources.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class DialogContentLayout extends ContentFrameLayout {
    public final PrinterService owner;

    public DialogContentLayout(PrinterService printerService, ThemedContext themedContext) {
        super(themedContext);
        this.owner = printerService;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The owner gets the first chance at each key event, and the view's own dispatch runs only
        // if the owner does not consume it.
        boolean handled = this.owner.dispatchKeyEvent(keyEvent);
        if (!handled) {
            return handled || super.dispatchKeyEvent(keyEvent);
        }
        return true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, so only the start of a gesture is checked.
        if (motionEvent.getAction() == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A touch outside the content closes the panel
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                PrinterService printerService = this.owner;
                printerService.closePanel(printerService.getPanelState(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void setBackgroundResource(int i) {
        setBackgroundDrawable(DrawableResources.getDrawable(getContext(), i));
    }
}
