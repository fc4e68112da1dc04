package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad actions of the till: kind 0 (GET_SHARED_OPERATION_OFFRE) lists the shared offers to
 * take one back, any other kind (BACK_MAIN_KEYBOARD) goes back to the pad's main keyboard.
 */
public final class SharedOfferAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public SharedOfferAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        switch (this.kind) {
            case 0:
                this.order.showSharedOperations(context, true);
                return;
            default:
                this.order.gridPad.resetConfigStack();
        }
    }
}
