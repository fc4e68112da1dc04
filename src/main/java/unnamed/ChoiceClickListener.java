package unnamed;

import android.content.DialogInterface;

/**
 * "No" to validating before the delivery control page is left: the edits are dropped and the
 * page is left (marked as leaving, so canLeave lets the back key through).
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final DeliveryEditFragment fragment;
    public final int kind;

    public ChoiceClickListener(DeliveryEditFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.adapter.modified = false;
        this.fragment.pending = true;
        this.fragment.activity.onBackPressed();
    }
}
