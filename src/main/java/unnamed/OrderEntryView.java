package unnamed;

import fr.fendato.android.nd2.Act_OrderEntry;

/**
 * Order line dialog bound to an order entry screen.
 */
public final class OrderEntryView extends OrderLineDialog {

    // The order entry instance
    public final Act_OrderEntry orderEntry;

    /**
     * Instantiates a new order entry dialog view.
     *
     * @param context the order entry whose flag is cleared on detach
     * @param owner   the owner
     * @param editor  the editor
     */
    public OrderEntryView(
            Act_OrderEntry context,
            Act_OrderEntry owner,
            OrderLineEditor editor) {
        // The owner goes to the dialog base. The context entry is kept separately because its flag
        // is cleared on detach.
        super(owner, editor);
        this.orderEntry = context;
    }

    /**
     * Once the dialog leaves the window, touches on the order entry screen are handled again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        orderEntry.orderLineDialogShown = false;
    }
}
