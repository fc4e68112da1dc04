/*
 * Dismiss listener that serves two targets, chosen by kind. Kind 0 forwards the dismissal to a
 * DialogFragment, and any other kind refreshes the list adapter held by the target.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) obj;
                // The forward happens only while the fragment still holds a dialog; otherwise the
                // dismissal is ignored.
                if (dialogFragment.mDialog != null) {
                    dialogFragment.onDismiss(dialogFragment.mDialog);
                    break;
                }
                break;
            default:
                ((ItemListAdapter) ((AdapterOwner) obj).adapter).notifyDataSetChanged();
                break;
        }
    }
}
