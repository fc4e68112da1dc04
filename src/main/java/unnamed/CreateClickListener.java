package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_Customer;

/**
 * The positive button of the confirmations; kind picks the target and what is confirmed: kind 0
 * (customer sheet) the first order of a new customer, 3 leaving the voice search with its text,
 * 4 leaving the delivery edit without validating, 6 deleting a balance row.
 */
public final class CreateClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public CreateClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                // Opens the order entry for the customer (ActionRunner kind 1).
                Act_Customer customer = (Act_Customer) this.target;
                customer.runOnUiThread(new ActionRunner(customer, 1));
                return;
            case 3:
                VoiceSearchDialog searchDialog = (VoiceSearchDialog) ((TaggedClickListener) this.target).target;
                ViewUtils2.hideKeyboard(searchDialog.context, searchDialog.commentEdit);
                searchDialog.dismiss();
                return;
            case 4:
                // Marked as leaving, so canLeave lets the back key through.
                DeliveryEditFragment fragment = (DeliveryEditFragment) this.target;
                fragment.pending = true;
                fragment.activity.onBackPressed();
                return;
            default:
                // The row was made current by the delete button (ListRowHolder).
                EncoursListAdapter adapter = (EncoursListAdapter) this.target;
                adapter.dataSet.delete();
                adapter.modified = true;
                adapter.refreshTotal();
                adapter.notifyDataSetChanged();
                return;
        }
    }
}
