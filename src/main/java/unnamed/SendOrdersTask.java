package unnamed;

import android.content.Context;

/**
 * The send of the customer account screen (its sync preference "2": send only): the customer
 * export run on its own, so the payments waiting for export (PAYNEEDEXPORT = 1) go out, then the
 * customers flagged for export. The customer number is the account the screen shows.
 */
public class SendOrdersTask extends ExportCustomersTask {
    public SendOrdersTask(Context context, int customerNumber) {
        super(context);
    }
}
