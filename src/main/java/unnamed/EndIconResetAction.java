/*
 * End icon action whose clearing step depends on the mode fixed at construction.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconResetAction extends EndIconAction {
    public final int mode;

    public EndIconResetAction(EndIconOwner endIconOwner, int mode) {
        super(endIconOwner);
        this.mode = mode;
    }

    @Override
    public final void clearEndIconListeners() {
        // Only mode 0 does anything: it drops the owner's stored long-click listener, removes it
        // from the end icon button and passes null to FidelityQuery.applyLongClickListener. Other
        // modes leave everything unchanged.
        switch (this.mode) {
            case 0:
                EndIconOwner endIconOwner = this.owner;
                endIconOwner.longClickListener = null;
                CheckableImageButton checkableImageButton = endIconOwner.endIconView;
                checkableImageButton.setOnLongClickListener(null);
                FidelityQuery.applyLongClickListener(checkableImageButton, null);
                return;
            default:
                return;
        }
    }
}
