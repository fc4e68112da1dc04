package unnamed;

import android.content.DialogInterface;

/**
 * Dismiss listener of several dialogs; kind only tells the callers apart. A target that is a
 * Runnable (the step that was waiting on an error message) runs once the dialog is gone.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DismissListener(int kind) {
        this(null, kind);
    }

    public DismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.target instanceof Runnable) {
            ((Runnable) this.target).run();
        }
    }
}
