package unnamed;

import android.content.DialogInterface;

public final class DismissHandler2 implements DialogInterface.OnDismissListener {
    public final Object owner;
    public final int kind;

    public DismissHandler2(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    /**
     * kind picks the action: 0 notifies the dialog owner's controller, any other value refreshes
     * the spinner.
     */
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.owner;
        switch (i) {
            case 0:
                ((DialogOwner) obj).parent.controller.onDialogDismissed();
                break;
            default:
                ((EditorActionSpinner) ((ViewActionHandler) obj).owner).notifyDataSetChanged();
                break;
        }
    }
}
