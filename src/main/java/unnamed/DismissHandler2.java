/*
 * One dismiss listener serves two owners, chosen by kind.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissHandler2 implements DialogInterface.OnDismissListener {
    public final Object owner;
    public final int kind;

    public DismissHandler2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Object owner = this.owner;
        // Kind 0 expects a DialogOwner and tells its parent's controller that the dialog closed.
        // Any other kind expects a ViewActionHandler whose owner is an EditorActionSpinner, and
        // refreshes that spinner's data.
        switch (this.kind) {
            case 0:
                ((DialogOwner) owner).parent.controller.onDialogDismissed();
                break;
            default:
                ((EditorActionSpinner) ((ViewActionHandler) owner).owner).notifyDataSetChanged();
                break;
        }
    }
}
