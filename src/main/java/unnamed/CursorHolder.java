package unnamed;

import fr.fendato.android.nd2.R;

import android.database.Cursor;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Holds a target, an extra value and a count; which constructor built the object decides which
 * methods can use it, since each method casts the fields to its own types. (appcompat's image
 * tint helper, merged in here, is the library's own.)
 */
public final class CursorHolder implements AddressCallback {
    public Object target;
    public Object extra;
    public int count = 0;

    public CursorHolder(Cursor c, int[] columns) {
        target = c;
        extra = columns;
        // The count is 0 for a null or closed cursor, so getCount is never called on a closed one.
        if (c != null && !c.isClosed()) {
            count = c.getCount();
        } else {
            count = 0;
        }
    }

    @Override
    public void onValidated() {
        Act_StoreOrder act = (Act_StoreOrder) extra;
        GridPadButton gpb = (GridPadButton)target;

        act.openPaymentDialog(act, gpb, count);

        // The warning comes after the payment selection, and only when the order controller does
        // not allow returns.
        if (!act.orderController.isReturnAllowed())
        {
            String strTitle=act.resources.getString(R.string.STR_WARNING);
            String strMessage=String.format(act.resources.getString(R.string.STR_ALERTE),
                    act.resources.getString(R.string.STR_ALERTE_NORETOUR));

            DialogUtils.showAlert(act.activity,strTitle,strMessage);
        }
    }

    public CursorHolder() {}
}
