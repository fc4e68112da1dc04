package unnamed;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.CustomerLoadTask;

/**
 * Told when the customer sheet's signature dialog (kind 1) has saved: the sheet loads the signed
 * customer again, as after an edit, and reports the change to its caller.
 */
public final class DocumentSaveHandler implements ScreenRefreshListener {
    public final CustomerLoadTask task;
    public final int kind;

    public DocumentSaveHandler(CustomerLoadTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void refresh() {
        Act_Customer customer = this.task.customerActivity;
        customer.dataChanged = true;
        customer.loadTask = new CustomerLoadTask(customer, customer, ProgressMode.PROGRESS_ON, customer.customerId).execute("");
    }
}
