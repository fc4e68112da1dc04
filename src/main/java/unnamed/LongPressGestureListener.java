/*
 * On a long press in the pad configuration screen, switches it to ready mode once: sets isReady,
 * shows the previous button and removes the next button from the layout.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import fr.fendato.android.nd2.Act_ConfigPad;

public final class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final Act_ConfigPad pad;

    public LongPressGestureListener(Act_ConfigPad act_ConfigPad) {
        this.pad = act_ConfigPad;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        Act_ConfigPad act_ConfigPad = this.pad;
        // While isReady stays true, later long presses change nothing, so the buttons toggle only
        // on the first one.
        if (act_ConfigPad.isReady) {
            return;
        }
        act_ConfigPad.isReady = true;
        act_ConfigPad.prevButton.setVisibility(View.VISIBLE);
        act_ConfigPad.nextButton.setVisibility(View.GONE);
    }
}
