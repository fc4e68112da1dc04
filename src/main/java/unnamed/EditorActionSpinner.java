/*
 * Binds the payment-detail rows of a store validation table. View-level binding attaches a click
 * handler chosen by tag. Row-level binding shows or hides controls based on three things: whether
 * the row's payment type equals the store's espPayment setting, StoreValidation's modeStoreOpen
 * flag, and a display preference. The two count fields close the keyboard on Enter or Done. For
 * espPayment rows, the counted number is overwritten with the expected number.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class EditorActionSpinner extends BaseListAdapter implements TextView.OnEditorActionListener {
    public static final int DEFAULT_FLAGS = 0;
    public final StoreValidation data;

    @Override
    public void bindView(final View view, final View cView, String tag) {
        switch (tag) {
            case "POINTAGE":
                view.setOnClickListener(new MarkClickListener(this, cView,9));
                break;

            case "PaymentInfoList":
                view.setOnClickListener(new ViewActionHandler(this, cView,9));
                break;

            case "CALCULETTE":
                view.setOnClickListener(new RowClickHandler(this, cView,3));
                break;
        }
    }
    @Override
    public boolean hasCustomListener(View view, View cView, String tag) {
        if (!(view instanceof EditText)) {
            return false;
        }

        EditText editText = (EditText) view;

        // SVPCOMMENT is claimed with no listener of its own (the base adapter writes it, as it
        // writes the counts); the two count fields get the editor action listener.
        switch (tag) {
            case "SVPCOMMENT":
                break;
            case "SVPTOTALCOUNTING":
            case "SVPNBCOUNTING":
                editText.setOnEditorActionListener(this);
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // A hardware Enter sends both a down and an up event, and only the down event is handled,
        // so the keyboard is hidden once. A soft keyboard Done arrives with a null event.
        // Returning false leaves the action to any other handling.
        if ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                (keyEvent == null && actionId == EditorInfo.IME_ACTION_DONE)) {
            ViewUtils2.hideKeyboard(context, view);
            view.clearFocus();
        }

        return false;
    }

    @Override
    public void bindView(View view, View cView, String tag, CursorRecord row, int position) {
        switch (tag) {
            case "POINTAGE":
                // The POINTAGE control is hidden for espPayment rows and shown for every other
                // payment type.
                view.setVisibility(row.findField("SVPCODETYPEPAY").getText().equals(
                        SessionManager.getInstance(context).moduleAccess.storeParams.espPayment
                    ) ?  View.GONE: View.VISIBLE);
                break;

            case "PaymentInfoList":
                view.setVisibility(this.data.modeStoreOpen ?  View.GONE: View.VISIBLE);
                break;

            case "LAB_SVPTOTALEXPECTING":
            case "SVPTOTALEXPECTING":
                // When the preference is true, the expected total is hidden but keeps its space
                // (INVISIBLE). When it is false, the default, the total is shown.
                view.setVisibility(
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean(context.getString(R.string.preference_menu_payment_show_expecting), false)
                        ? View.INVISIBLE : View.VISIBLE);
                break;

            case "SVPNBCOUNTING":
                boolean pointage = row.findField("SVPCODETYPEPAY").getText().equals(
                        SessionManager.getInstance(context).moduleAccess.storeParams.espPayment);
                cView.findViewById(R.id.svpNbCountingLbl).setVisibility(pointage ? View.GONE : View.VISIBLE);
                if (pointage) {
                    // Edit mode is entered only when the data set is not already in it, before the
                    // field is written.
                    if (this.dataSet.state != EditMode.EDIT) {
                        this.dataSet.edit();
                    }

                    // For example, a row with SVPNBEXPECTING 12 gets SVPNBCOUNTING 12, so an
                    // espPayment row always shows the counted value equal to the expected one.
                    row.findField("SVPNBCOUNTING").setInt(row.findField("SVPNBEXPECTING").asInt());
                }
                break;

            case "ESPECES":
                // Moves the data set's current record to this row's position before the row is
                // examined and the listener is attached.
                this.dataSet.moveTo(position);
                pointage = row.findField("SVPCODETYPEPAY").getText().equals(
                        SessionManager.getInstance(context).moduleAccess.storeParams.espPayment);

                // This view is shown only for espPayment rows, and the click listener below is
                // attached only in that case.
                cView.findViewById(2131428608).setVisibility(pointage ? View.VISIBLE : View.GONE);
                if (pointage) view.setOnClickListener(new ClickAction3(this, cView, 3));
                break;
        }
    }

    public EditorActionSpinner(Context context, StoreValidation data, String[] dirtyFields) {
        // The rows come from data.validationPaymentTable and are laid out with
        // item_payment_details.
        super(context, R.layout.item_payment_details, 0, data.validationPaymentTable, dirtyFields);
        this.data = data;
    }
}
