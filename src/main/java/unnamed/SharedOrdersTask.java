package unnamed;

import java.util.ArrayList;
import java.util.List;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The till's shared-order notice: when the store shares its orders (the store settings' list of
 * addresses, ";"-separated, key 2132020802, checked as e-mail addresses by its preference), the
 * finished ticket is mailed to those addresses with the ticket-invoice template, as the pad's mail
 * send does. Built with the order numbers to validate (the current ticket's) and a callback told
 * when the send ends, or with the recipients already chosen (Act_StoreOrder.loadSharedOrders).
 */
public final class SharedOrdersTask extends BackgroundTask {
    public final Act_StoreOrder activity;
    public final List<Integer> orderNos;
    public final List<String> recipients;
    public final ValidateResultCallback callback;

    public SharedOrdersTask(Act_StoreOrder activity, List<Integer> orderNos, ValidateResultCallback callback) {
        super(activity, ProgressMode.PROGRESS_ON);
        this.activity = activity;
        this.orderNos = orderNos;
        this.recipients = StringUtils3.getStringList(activity.getApplicationContext(), activity.getString(2132020802));
        this.callback = callback;
    }

    public SharedOrdersTask(Act_StoreOrder activity, Act_StoreOrder host, ProgressMode progressMode, List<String> recipients) {
        super(host, progressMode);
        this.activity = activity;
        this.orderNos = new ArrayList<>();
        this.orderNos.add(activity.orderController.order.getField("ORDNOORDER").asInt());
        this.recipients = recipients;
        this.callback = null;
    }

    @Override
    public final String doInBackground(Object... params) {
        OrderEditor editor = activity.orderController;
        // Only the till's current ticket can be mailed: it is the order the editor holds.
        if (recipients.isEmpty() || !orderNos.contains(editor.order.getField("ORDNOORDER").asInt())) {
            return "";
        }
        return editor.sendDocumentMail(MailConfigType.Facture_Ticket, editor.customerNo, recipients.toArray(new String[0]));
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null && !result.isEmpty()) {
            StringUtils2.showError(activity.getApplicationContext(), activity.getString(2132017407) + " : " + result);
        }
        if (callback != null) {
            callback.onValidated(result);
        }
    }
}
