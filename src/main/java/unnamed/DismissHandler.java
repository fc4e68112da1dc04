/*
 * One dialog dismiss listener whose action depends on kind, applied to the untyped target given at
 * construction.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    /**
     * The caller must pair kind with a matching target type, because onDismiss casts target
     * without checking it.
     */
    public DismissHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Object target = this.target;
        switch (this.kind) {
            // Kind 0 treats target as an optional Runnable; a null target does nothing.
            case 0:
                Runnable runnable = (Runnable) target;
                int i2 = Act_StoreOrder.NO_FLAGS;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            // Kind 1 hides the activity's overlay while keeping its layout space.
            case 1:
                ((Act_StoreOrder) target).overlayView.setVisibility(View.INVISIBLE);
                return;
            // Any other kind re-enables the target View.
            default:
                ((View) target).setEnabled(true);
                return;
        }
    }
}
