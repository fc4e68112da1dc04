package unnamed;

import android.content.DialogInterface;

/** Cancel on the label-count picker of an order line (ClickAction3 kind 1): the count stays. */
public final class CancelDialogAction implements DialogInterface.OnClickListener {
    public final BaseListAdapter adapter;
    public final int kind;

    public CancelDialogAction(BaseListAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
