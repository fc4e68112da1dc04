package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.time.LocalDateTime;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

/**
 * Listener of an order editor's ORDERS table: a new order takes its number, its customer, the entry
 * date and its creator, then the customer's values (loadFromCustomer: depot, tariff...); a deleted order takes its
 * lines, price definitions and VAT totals with it; a saved order is told to the order entry screen.
 */
public final class OrderTableListener extends BaseEditor {
    public final OrderLineEditor owner;

    public OrderTableListener(OrderLineEditor owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onInsertStarted() throws CustomError, CustomErrorInvalidData {
        logCdsAction();
        OrderLineEditor owner = this.owner;
        String user = owner.settings.currentUser.name;
        owner.order.getField("ORDNOORDER").setInt(owner.nextSecureId("ORDERS", "ORDNOORDER", user));
        owner.order.getField("ORDNOCUSTOMER").setInt(owner.customerNo);
        owner.order.getField("ORDINVOICED").setInt(0);
        owner.order.getField("ORDSTATUS").setInt(0);
        owner.order.getField("ORDENTRYDATE").setDate(LocalDateTime.now());
        owner.order.getField("ORDCREATOR").setString(user);
        // The till's new ticket is a pending ticket (OrderEditor's document type, read by its
        // loadFromCustomer, its payment and its pending tickets' list).
        if (owner instanceof OrderEditor) {
            owner.order.getField("ORDND2TYPE").setString(owner.getLabelText());
        }
        owner.loadFromCustomer();
    }

    /** The order entry screen follows each save of its order (OrderArticleSearch.paymentTask). */
    @Override
    public void onSaved() throws CustomError, CustomErrorInvalidData {
        logCdsAction();
        if (owner instanceof OrderArticleSearch && ((OrderArticleSearch) owner).paymentTask != null) {
            ((OrderArticleSearch) owner).paymentTask.onSaved();
        }
    }

    @Override
    public void onDeleting() throws CustomError, CustomErrorInvalidData {
        logCdsAction();
        String[] orderNo = new String[]{owner.order.getField("ORDNOORDER").asString()};
        SQLiteDatabase db = DatabaseProvider.getDatabase(owner.context);
        db.delete("ORDERLINE", "ODLNOORDER = ?", orderNo);
        db.delete("ORDERLINEPRICEDEF", "ODPNOORDER = ?", orderNo);
        db.delete("TOTALTVAORDER", "TTONOORDER = ?", orderNo);
    }
}
