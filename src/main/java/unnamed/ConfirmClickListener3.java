/*
 * Dialog button listener that ignores which button was pressed. It asks StoreSessionDialog to run
 * the given closure type over the captured selection, passing a ClosureCallback bound to the same
 * dialog and closure type.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class ConfirmClickListener3 implements DialogInterface.OnClickListener {
    public final ClosureType callback;
    public final StoreSessionDialog presenter;
    public final ArrayList selection;

    public ConfirmClickListener3(StoreSessionDialog storeSessionDialog, ArrayList selection, ClosureType closureType) {
        this.presenter = storeSessionDialog;
        this.selection = selection;
        this.callback = closureType;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        StoreSessionDialog storeSessionDialog = this.presenter;
        ClosureType closureType = this.callback;
        storeSessionDialog.runClosure(this.selection, closureType, new ClosureCallback(storeSessionDialog, closureType));
    }
}
