package unnamed;

import android.content.DialogInterface;

/**
 * OK of the order details' second print choice (kind 5, its one creator): the choice recorded by
 * DialogClickListener5 kind 4 picks the ticket, printed as the shared ticket (the travel note with
 * its own copy count, TicketPrintDataOrderTask.isShared, set nowhere else), or the order's A4
 * document, as the first print choice (DialogClickAction2 kind 3) opens it.
 */
public final class ConfirmClickHandler implements DialogInterface.OnClickListener {
    public final OrderDetailDialog dialog;
    public final int kind;

    public ConfirmClickHandler(OrderDetailDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.dialog.selectedIndex == 0) {
            TicketPrintDataOrderTask task = new TicketPrintDataOrderTask(this.dialog.context, ProgressMode.PROGRESS_ON,
                    this.dialog.orderNumber, null, true);
            task.isShared = true;
            task.execute();
        } else {
            new DialogClickAction2(this.dialog, 3).onClick(dialogInterface, which);
        }
    }
}
