/*
 * Deferred action on a side sheet behavior: it looks up the view held by the behavior's reference
 * p. If the reference and its view are still present, it passes false, the stored state and that
 * view to b.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SideSheetSettleRunnable implements Runnable {

    public final int state;
    public final SideSheetBehavior behavior;

    public SideSheetSettleRunnable(SideSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public final void run() {

       View x = null;
       SideSheetBehavior y = this.behavior;
       Reference ref = y.p;
        if (ref != null) {
            x = (View) ref.get();
        }

        if (x != null) {
            y.b(false, this.state, x);
        }
    }
}
