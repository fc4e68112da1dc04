package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * The order dialog's send when the user's parameters ask for the order number
 * (userParams.askOrderNumber): the number is looked up in ORDERS in the background, then the
 * dialog goes on as without the question (showOrderNumber, the export of that order); an order
 * that is not saved under that number shows the error instead. kind is 0, the only one called.
 */
public final class OrderNumberTask extends BackgroundTask {
    public final OrderDeliveryDialog dialog;
    public final int number;
    public final int kind;

    public OrderNumberTask(OrderDeliveryDialog dialog, Context context, ProgressMode mode, int number, int kind) {
        super(context, mode);
        this.dialog = dialog;
        this.number = number;
        this.kind = kind;
    }

    @Override
    public final String doInBackground(Object... args) {
        try {
            Cursor cursor = DatabaseProvider.getDatabase(_myContext)
                    .rawQuery("SELECT ORDNOORDER FROM ORDERS WHERE ORDNOORDER = ?", new String[]{String.valueOf(this.number)});
            try {
                return cursor.moveToFirst() ? "" : "ORDNOORDER " + this.number;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            return StringUtils2.getErrorMessage(e);
        }
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!"".equals(result)) {
            DialogUtils.showMessage(_myContext, "Error", result);
            return;
        }
        this.dialog.showOrderNumber();
    }
}
