package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Moves a bottom sheet to the given state when clicked, and reports the click as handled.
 */
public final class BottomSheetClickListener implements ViewCommand {
    public final Object behavior;
    public final int targetState;

    public BottomSheetClickListener(BottomSheetBehavior behavior, int targetState) {
        this.behavior = behavior;
        this.targetState = targetState;
    }

    /**
     * This constructor stores a byte array as the behaviour, so onClick changes no sheet state
     * for it.
     */
    public BottomSheetClickListener(int targetState, byte[] data) {
        this.targetState = targetState;
        this.behavior = data;
    }

    @Override
    public boolean onClick(View view){

        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior)behavior).setState(targetState);
        }
        return true;
    }
}
