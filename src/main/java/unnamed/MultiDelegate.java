package unnamed;

import fr.fendato.android.nd2.Act_OrderEntry;

import fr.fendato.android.nd2.R;

import android.os.AsyncTask;

import fr.fendato.android.nd2.Act_MailSettings;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;

/**
 * Each interface is served by casting target to the type that method expects, so an instance is
 * only valid for the methods matching the object it was built with. The library internals merged
 * in here (appcompat's menu presenter callbacks, the WebView support boundary, Glide's byte-buffer
 * reader and thumbnail query, RecyclerView's item animations, window insets, a view-model
 * initializer factory, a host controller's delegate, an RxJava observer, a DI provider and a
 * Bluetooth socket closer) are the libraries' own; nothing in the program builds this class for
 * them.
 */
public final class MultiDelegate implements SettingsListener, DiscardAction, CountProvider, TaskFactory, fr.ralrevex.android.fwk.graphique.ListViewProgressLoad.OnBuildLoadMoreAsyncTask {

    public Object target;

    public MultiDelegate(Object target) {
        this.target = target;
    }

    @Override
    public void onConfirm() {
        Act_MailSettings act_MailSettings = (Act_MailSettings) this.target;
        int requestCode = Act_MailSettings.defaultValue;
        if (act_MailSettings.saveConfig()) {
            StringUtils2.showSuccess(act_MailSettings.activity, act_MailSettings.getString(R.string.msg_saved_okBtn));
            act_MailSettings.finish();
        } else {
            StringUtils2.showError(act_MailSettings.activity, act_MailSettings.getString(R.string.msg_not_saved));
        }
    }

    /**
     * The order detail's customer list (OrderDetailFragment) asks for its next page: the cart loads
     * more customers, as CustomerListFragment's list does through ClipDataBuilderApi31.
     */
    @Override
    public AsyncTask<Void, Void, Integer> onBuild() {
        if (this.target instanceof CustomerListTask) {
            return buildCustomerPage(((CustomerListTask) this.target).state);
        }
        final OrderDetailFragment fragment = (OrderDetailFragment) this.target;
        return new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return fragment.cart.loadMoreCustomers();
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // A page of fewer than 80 rows (the list's load offset) ends the loading.
                if (result < 80) {
                    fragment.progressList.setIsAllLoaded(true);
                }
                fragment.progressList.onLoadMoreComplete();
                fragment.tagAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * The customer search's next page (80 rows), with the search text, filter and selection a
     * refresh uses, without clearing the rows already loaded.
     */
    private static AsyncTask<Void, Void, Integer> buildCustomerPage(final SearchFragment state) {
        return new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                CharSequence query = state.searchView != null && state.searchView.getQuery() != null ? state.searchView.getQuery() : "";
                return state.loader.loadCustomers(query, state.buildWhereClause(), state.selected);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result < 80) {
                    state.listView.setIsAllLoaded(true);
                }
                state.listView.onLoadMoreComplete();
                state.adapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public AsyncTask newTask() {
        // A screen that is its own context (the order entry) gets its load task again.
        Act_OrderEntry screen = (Act_OrderEntry) this.target;
        return new LoadTask(screen, screen, ProgressMode.PROGRESS_ON);
    }

    @Override
    public void onCancel() {
        ((Act_MailSettings) this.target).finish();
    }

    /**
     * Marks the current payment as cancelled, appends the reversing entry and then
     * the replacement payment described by {@code map}.
     */
    @Override
    public void applyParams(HashMap map) {
        // The original row is updated first, then a reversing row and a replacement row are
        // appended, so the field values must be read before edit() changes the current row.
        // Built by the till validation's payment picker row (ListItemClickAction kind 0): its
        // dialog's StoreValidation holds the payments and numbers them (nextSecureId).
        ItemPickerDialog pickerDialog = ((ItemAdapter) ((ListItemClickAction) this.target).adapter).owner;
        StoreValidation editor = pickerDialog.settings;
        // Closing the picker then reloads the validation's payments (ClickAction2 kind 5).
        pickerDialog.reloadPayments = true;
        int originalNumber = editor.paymentTable.field("PAYNUMPAYMENT").getInt();
        // The reversal number is reserved up front because it is written both into the original
        // row and into the new reversing row.
        int reversalNumber = editor.nextSecureId("PAYMENT", "PAYNUMPAYMENT", SessionManager.getInstance(editor.context).currentUser.name);
        int orderNumber = editor.paymentTable.field("PAYNOORDER").getInt();
        int customerNumber = editor.paymentTable.field("PAYNOCUSTOMER").getInt();
        String code = editor.paymentTable.field("PAYCODE").getString();
        String designation = editor.paymentTable.field("PAYDESIGNATION").getString();
        String counterpart = editor.paymentTable.field("PAYCONTREPARTIE").getString();
        String creator = editor.paymentTable.field("PAYCREATOR").getString();
        double amount = editor.paymentTable.field("PAYPAYMENTTTCCUR").getDouble();
        String currency = editor.paymentTable.field("PAYNOCURRENCY").getString();
        double currencyRate = editor.paymentTable.field("PAYCURRENCYRATE").getDouble();
        editor.paymentTable.edit();
        // The original payment points at its reversal through PAYANNULMENT; the reversal points
        // back at the original.
        editor.paymentTable.field("PAYANNULMENT").setInt(reversalNumber);
        editor.paymentTable.save(true);
        editor.paymentTable.append();
        editor.paymentTable.field("PAYNOORDER").setInt(orderNumber);
        // The cash total is set only for a cash payment, and is negated so the reversal cancels
        // it.
        if (code.equals(SessionManager.getInstance(editor.context).moduleAccess.storeParams.espPayment)) {
            editor.paymentTable.field("PAYTOTALPAYMENTESP").setDouble(amount * (-1.0d));
        }
        FieldValue amountField = editor.paymentTable.field("PAYPAYMENTTTCCUR");
        RoundingMode mode = RoundingMode.HALF_UP;
        // The reversing amount is the negation rounded half-up to two decimals, so 12.345 becomes
        // -12.35.
        amountField.setDouble(NumberFormatter.round(amount * (-1.0d), 2, mode));
        editor.paymentTable.field("PAYDESIGNATION").setString(designation);
        editor.paymentTable.field("PAYCODE").setString(code);
        editor.paymentTable.field("PAYNUMPAYMENT").setInt(reversalNumber);
        editor.paymentTable.field("PAYCONTREPARTIE").setString(counterpart);
        editor.paymentTable.field("PAYANNULMENT").setInt(originalNumber);
        editor.paymentTable.field("PAYDATEPAYMENT").setDate(LocalDate.now());
        editor.paymentTable.field("PAYNOCURRENCY").setString(currency);
        editor.paymentTable.field("PAYCURRENCYRATE").setDouble(currencyRate);
        editor.paymentTable.field("PAYCREATIONDATE").setDateTime(LocalDateTime.now());
        editor.paymentTable.field("PAYDUEDATE").setDate(LocalDate.now());
        editor.paymentTable.field("PAYCREATOR").setString(creator);
        editor.paymentTable.field("PAYNOCUSTOMER").setInt(customerNumber);
        editor.paymentTable.save(true);
        editor.paymentTable.append();
        editor.paymentTable.field("PAYNOORDER").setInt(orderNumber);
        if (((String) map.get("CPACODEPARAM")).equals(SessionManager.getInstance(editor.context).moduleAccess.storeParams.espPayment)) {
            editor.paymentTable.field("PAYTOTALPAYMENTESP").setDouble(amount);
        }
        editor.paymentTable.field("PAYPAYMENTTTCCUR").setDouble(NumberFormatter.round(amount, 2, mode));
        editor.paymentTable.field("PAYDESIGNATION").setString((String) map.get("CPADESIGNATION"));
        editor.paymentTable.field("PAYCODE").setString((String) map.get("CPACODEPARAM"));
        // The replacement row takes a fresh number, distinct from the reversal number reserved
        // above.
        editor.paymentTable.field("PAYNUMPAYMENT").setInt(editor.nextSecureId("PAYMENT", "PAYNUMPAYMENT", SessionManager.getInstance(editor.context).currentUser.name));
        editor.paymentTable.field("PAYCONTREPARTIE").setString((String) map.get("CPACODEPARAM"));
        editor.paymentTable.field("PAYDATEPAYMENT").setDate(LocalDate.now());
        editor.paymentTable.field("PAYNOCURRENCY").setString(currency);
        editor.paymentTable.field("PAYCURRENCYRATE").setDouble(currencyRate);
        editor.paymentTable.field("PAYCREATIONDATE").setDateTime(LocalDateTime.now());
        editor.paymentTable.field("PAYDUEDATE").setDate(LocalDate.now());
        editor.paymentTable.field("PAYCREATOR").setString(creator);
        // A zero PAYANNULMENT marks the replacement as not linked to any other payment.
        editor.paymentTable.field("PAYANNULMENT").setInt(0);
        editor.paymentTable.field("PAYNOCUSTOMER").setInt(customerNumber);
        // The repository is refreshed only if the last post succeeds, yet the dialog is dismissed
        // either way.
        if (editor.paymentTable.save(true)) {
            pickerDialog.adapter.refresh();
        }
        pickerDialog.dismiss();
    }

    @Override
    public int getCount() {
        SearchFragment fragment = ((CustomerListTask) this.target).state;
        // Returns -1 while the adapter, the data or the activity is unavailable, so callers can
        // tell "not ready" apart from zero matches.
        if (fragment.adapter == null || !fragment.loaded || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed()) {
            return -1;
        }
        return fragment.adapter.countMatches(fragment.searchView.getQuery(), fragment.getMode(), fragment.extraCondition);
    }

    public MultiDelegate() {
    }
}
