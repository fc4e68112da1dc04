package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The cancel buttons of dialogs; kind picks the target: 1 a dialog's own cancel button (closes
 * it), 2 the "keep mine" answer of the label import (the import goes on without replacing the
 * label), 3 the till payment summary's cancel button (closes it without counting).
 */
public final class DialogActionListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public DialogActionListener(int kind) {
        this(null, kind);
    }

    @Override
    public final void onClick(View view) {
        ((Dialog) this.target).dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The import's thread waits on the lock until the question is answered.
        ImportAllEtiquettesTask.releaseLock();
    }
}
