package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * "Cancel" on the due-closure question of the store session dialog: the question closes and no
 * closure runs, so the store stays unopened until the closure is handled (see onConfirm).
 */
public final class ClosureDialogListener implements DialogInterface.OnClickListener {
    public final StoreSessionDialog presenter;
    public final ArrayList selection;
    public final ClosureType type;
    public final int kind;

    public ClosureDialogListener(StoreSessionDialog presenter, ArrayList selection, ClosureType type, int kind) {
        this.presenter = presenter;
        this.selection = selection;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
