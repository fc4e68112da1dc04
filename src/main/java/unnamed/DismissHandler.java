package unnamed;

import android.content.DialogInterface;
import android.view.View;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Dismiss listener whose action is picked by kind: 0 runs an optional Runnable, 1 hides the
 * activity overlay, any other value re-enables a View.
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                Runnable runnable = (Runnable) obj;
                int i2 = Act_StoreOrder.NO_FLAGS;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 1:
                ((Act_StoreOrder) obj).overlayView.setVisibility(4);
                return;
            default:
                ((View) obj).setEnabled(true);
                return;
        }
    }
}
