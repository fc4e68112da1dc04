package unnamed;

import android.view.View;

/**
 * Reapplies the owner's current state to it on every focus change, whether focus is gained or
 * lost; the focus flag itself is ignored.
 */
public final class FocusChangeListener2 implements View.OnFocusChangeListener {
    public final RefreshableInput owner;

    public FocusChangeListener2(RefreshableInput owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        RefreshableInput owner = this.owner;
        owner.applyState(owner.currentState());
    }
}
