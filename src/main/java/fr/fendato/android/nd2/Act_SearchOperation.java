/*
 * Lets the user filter the order list by customer, order or invoice number, entry date range and
 * four spinner choices, then reopens the order cursor with a query built from those inputs.
 * onCreate applies the theme and layout, then starts SearchOperationInitTask, which receives this
 * activity. onSearchOrder turns each filled-in input into an SQL condition, joining them with
 * andPrefix. It adds an INVOICE join only when the order-number filter or the invoiced filter is
 * used. onClearEditText and setDate change the inputs that the next search reads.
 */
package fr.fendato.android.nd2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.LocalDate;

import unnamed.DateSetListener;
import unnamed.OrderLineEditor;
import unnamed.ColumnRegistry;
import unnamed.SearchOperationInitTask;
import unnamed.SessionManager;
import unnamed.StringUtils2;
import unnamed.DateUtils;
import unnamed.ViewUtils2;
import unnamed.DatabaseHelper;
import unnamed.ProgressMode;
import unnamed.OrderListAdapter;
import unnamed.BaseActivity;

public class Act_SearchOperation extends BaseActivity {

	/** Search fields */
	public EditText edtCustomer;
	public EditText edtOrderNumber;
	public EditText edtDateStart;
	public EditText edtDateEnd;
	public Spinner spinnerOrderType;
	public Spinner spinnerDeliveryStatus;
	public Spinner spinnerTaxation;
	public Spinner spinnerInvoicingStatus;
	public LinearLayout layoutRoot;
	public ListView listView;

	/**
	 * Holds the order cursor that searches and onActivityResult reopen; onDestroy releases it.
	 */
	public OrderLineEditor dataHelper;
	public Resources resources;

	/**
	 * Notified after the cursor is reopened on a successful return from request code 1.
	 */
	public OrderListAdapter adapter;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// Reload the orders after a successful return.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Reopens with no WHERE clause, so every order is listed again whatever the filter
			// fields hold, until the next search.
			dataHelper.order.open("SELECT * FROM ORDERS ");
			adapter.notifyDataSetChanged();
		}
	}

	/** Clears an EditText on user action. */
	public void onClearEditText(View view) {

		// Clear input.
		if (view.getId() == R.id.btnClearDateStart)
			edtDateStart.setText("");
		else if (view.getId() == R.id.btnClearDateEnd)
			edtDateEnd.setText("");
		else if (view.getId() == R.id.btnClearAll) {
			// Clear-all empties both dates and both text fields and moves each spinner to its
			// first entry. onSearchOrder reads the first entry as adding no condition for delivery
			// state, order type, taxation or invoicing.
			edtDateStart.setText("");
			edtDateEnd.setText("");

			edtCustomer.setText("");
			edtOrderNumber.setText("");
			spinnerDeliveryStatus.setSelection(0);
			spinnerOrderType.setSelection(0);
			spinnerInvoicingStatus.setSelection(0);
			spinnerTaxation.setSelection(0);
		}

		// Unfocus input.
		layoutRoot.requestFocus();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Cached here because onSearchOrder reads the spinner string arrays from it on every
		// search.
		resources = getResources();
		// Sets activity theme
		setTheme(SessionManager.getInstance(Act_SearchOperation.this).themeResId);

		// Set after setTheme so the layout is inflated with the session's theme.
		setContentView(R.layout.act_search_operation_horizontal);

		// Runs with progress shown; the activity is passed both as context and as the owner of the
		// fields the task works on.
		new SearchOperationInitTask(Act_SearchOperation.this, this, ProgressMode.PROGRESS_ON).execute();
	}

	@Override
	public final void onDestroy() {

		// The helper is released before super.onDestroy so its cursor does not outlive the
		// activity.
		DatabaseHelper.release(dataHelper);
		super.onDestroy();
	}

	/**
	 * Builds the WHERE clause from every filter and reopens the order cursor with it; called from
	 * the search button, whose view is used to hide the keyboard.
	 */
	public void onSearchOrder(View view) {

		// unFocus all components
		listView.setSelection(0);
		// Lets the root layout take focus once the text fields below give theirs up.
		layoutRoot.setFocusableInTouchMode(true);
		if (edtCustomer.isFocused())
			edtCustomer.clearFocus();
		if (edtOrderNumber.isFocused())
			edtOrderNumber.clearFocus();
		if (edtDateStart.isFocused())
			edtDateStart.clearFocus();
		if (edtDateEnd.isFocused())
			edtDateEnd.clearFocus();

		ViewUtils2.hideKeyboard(Act_SearchOperation.this, view);

		// Collects conditions; andPrefix checks its length so only the second and later conditions
		// get " AND ".
		StringBuilder where = new StringBuilder();

		// Data filter queries.
		String customerNumberParam = edtCustomer != null ? edtCustomer.getText().toString() : "";
		// A null field counts as empty text, so it adds no condition.
		String orderNumberParam = edtOrderNumber != null ? edtOrderNumber.getText().toString() : "";
		LocalDate dateStart = edtDateStart != null ? DateUtils.parse(edtDateStart.getText().toString(), "dd/MM/yyyy") : null;
		// A null date means no bound on that side. Both dates give an inclusive range on the day
		// part of ORDENTRYDATE, start alone matches that exact day, and end alone keeps everything
		// up to it. Dates go into SQLite date() as yyyy-MM-dd.
		LocalDate dateEnd = edtDateEnd != null ? DateUtils.parse(edtDateEnd.getText().toString(), "dd/MM/yyyy") : null;

		// Set by the order-number filter and by the invoiced choice; it makes the final query
		// inner join INVOICE.
		boolean includeInvoiceTable = false;

		// Compte
		if (!customerNumberParam.isEmpty()) {
			where.append(andPrefix(where));
			where.append("ORDNOCUSTOMER = ").append(sqlValue(customerNumberParam));
		}

		// Numéro opération / facture
		if (!orderNumberParam.isEmpty()) {
			// INVINVOICENUMBER is an INVOICE column, so matching on it needs the join.
			includeInvoiceTable = true;
			where.append(andPrefix(where));
			// Computed once and used for both columns: "1024" stays bare, while a value such as
			// F-12 becomes the quoted literal 'F-12'.
			String orderNumberValue = sqlValue(orderNumberParam);
			where.append("(ORDINVOICED = ").append(orderNumberValue).append(" OR INVINVOICENUMBER = ").append(orderNumberValue).append(")");
		}

		// Intervalle de dates
		if (dateStart != null && dateEnd != null) {
			where.append(andPrefix(where)).append(" ").append("date(").append("ORDENTRYDATE").append(")  >=date('").append(DateUtils.format(dateStart, "yyyy-MM-dd")).append("')  AND ")
					.append("date(").append("ORDENTRYDATE").append(") <=date('").append(DateUtils.format(dateEnd, "yyyy-MM-dd")).append("')");
		}
		// Une seule date
		else if (dateStart != null) {
			where.append(andPrefix(where)).append(" ").append("date(").append("ORDENTRYDATE").append(")  =date('").append(DateUtils.format(dateStart, "yyyy-MM-dd")).append("')");
		}
		else if (dateEnd != null) {
			where.append(andPrefix(where)).append(" ").append("date(").append("ORDENTRYDATE").append(") <=date('").append(DateUtils.format(dateEnd, "yyyy-MM-dd")).append("')");
		}

		// Etat (Spinner)
		if (spinnerDeliveryStatus != null) {

			// The index comes from matching the selected text against the resource array, and the
			// first equal entry wins. It stays -1 when nothing matches, which adds no condition,
			// the same as index 0.
			String[] values = resources.getStringArray(R.array.search_op_delivery_status);
			String selectedValue = (String) spinnerDeliveryStatus.getSelectedItem();
			int selectedIndex = -1;

			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(selectedValue)) {
					selectedIndex = i;
					break;
				}
			}

			// Index 1 keeps ORDSTATUS 1. Index 2 keeps status 0 or NULL, which is also the
			// condition added when the spinner is null.
			if (selectedIndex == 1) {
				where.append(andPrefix(where)).append("ORDSTATUS = 1");
			} else if (selectedIndex == 2) {
				where.append(andPrefix(where)).append("(ORDSTATUS = 0 or ORDSTATUS is NULL)");
			}
		}
		// Default
		else {
			where.append(andPrefix(where)).append("(ORDSTATUS = 0 or ORDSTATUS is NULL)");
		}

		// Type Opérations (Spinner)
		if (spinnerOrderType != null) {

			// Positions 1 to 3 map to the order, estimate and reorder type strings. Any other
			// position leaves orderType null and adds no condition.
			String[] values = resources.getStringArray(R.array.search_op_order_type); // Order type
			String selectedValue = (String) spinnerOrderType.getSelectedItem();		// Value
			int selectedIndex = 0;													// Index
			String orderType = null;

			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(selectedValue)) {
					selectedIndex = i;
					break;
				}
			}

			if (selectedIndex == 1) {
				orderType = getString(R.string.order_type_order);
			} else if (selectedIndex == 2) {
				orderType = getString(R.string.order_type_estimate);
			} else if (selectedIndex == 3) {
				orderType = getString(R.string.order_type_reorder);
			}

			if (orderType != null) {
				where.append(andPrefix(where)).append("ORDTYPE = '").append(orderType).append("'");
			}
		}

		// Type Fiscalité (Spinner)
		if (spinnerTaxation != null) {

			String[] values = resources.getStringArray(R.array.search_op_order_nd2type); // Nd2type
			String selectedValue = (String) spinnerTaxation.getSelectedItem();		// Value
			int selectedIndex = 0;													// Index

			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(selectedValue)) {
					selectedIndex = i;
					break;
				}
			}

			// Position 1 keeps the tax-due and normal types. Position 2 keeps the UTG, export,
			// community and VAT-reverse types. Position 0 adds nothing.
			if (selectedIndex == 1) {
				where.append(andPrefix(where)).append("(ORDND2TYPE='" + getString(R.string.nd2_type_tax_due) + "' OR ORDND2TYPE='" + getString(R.string.nd2_type_normal) + "')");
			} else if (selectedIndex == 2) {
				where.append(andPrefix(where)).append("(ORDND2TYPE='" + getString(R.string.nd2_type_utg) + "' OR " + "ORDND2TYPE='" + getString(R.string.nd2_type_export) + "' OR "
						+ "ORDND2TYPE='" + getString(R.string.nd2_type_community) + "' OR " + "( ORDND2TYPE='" + getString(R.string.nd2_type_vat_reverse) + "'))");
			}
		}

		// Facturation (Spinner)
		if (spinnerInvoicingStatus != null) {

			String[] values = resources.getStringArray(R.array.search_op_invoicing_status);
			String selectedValue = (String) spinnerInvoicingStatus.getSelectedItem();
			int selectedIndex = 0;

			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(selectedValue)) {
					selectedIndex = i;
					break;
				}
			}

			// Position 1 keeps orders with a non-empty ORDINVOICED, position 2 those with an empty
			// one.
			if (selectedIndex == 1) {
				where.append(andPrefix(where)).append("ORDINVOICED NOT LIKE '' ");
				// Because the join is an inner join, only orders whose ORDINVOICED matches an
				// INVOICE.INVNOINVOICE are kept.
				includeInvoiceTable = true;
			} else if (selectedIndex == 2) {
				where.append(andPrefix(where)).append("ORDINVOICED LIKE '' ");
			}
		}

		// If there is one or more WHERE clause.
		String query = where.toString().length() > 0 ? (includeInvoiceTable ? ColumnRegistry.prependTo(" INNER JOIN INVOICE ON INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED WHERE ", where) : ColumnRegistry.prependTo("WHERE ", where)) : "";
		// With no condition the appended text is empty and every order is selected. Otherwise the
		// WHERE prefix, with the INVOICE inner join in front when includeInvoiceTable is set,
		// comes before the conditions.
		dataHelper.order.open("SELECT * FROM ORDERS " + query);
	}

	/**
	 * Show a simple date picker dialog and sets to the clicked EditText.
	 * 
	 * @param view the EditText receiving the date
	 */
	public void setDate(View view) {

		// Only works when the view is an EditText, because it is cast directly.
		EditText editText = (EditText) view;
		// The parts are read as day, month, year from the field's current text.
		int[] dateParts = StringUtils2.parseDateParts(editText.getText().toString());

		// The listener is given the field so the picked date is written back into it.
		DateSetListener listener = new DateSetListener(editText, 1);
		// The month is reduced by one because DatePickerDialog months start at 0: a month part of
		// 3 opens the third month.
		DatePickerDialog dpd = new DatePickerDialog(this, listener, dateParts[2], dateParts[1] - 1, dateParts[0]);

		dpd.show();
	}

	/* Helpers */

	public static String andPrefix(StringBuilder where) {
		// With an empty builder it returns "", so "ORDNOCUSTOMER = 5" starts the clause and the
		// next condition begins with " AND ".
		return where.length() > 0 ? " AND " : "";
	}

	/** Returns the value as a numeric literal when it is a number, otherwise as a quoted string literal. */
	private static String sqlValue(String value) {
		String trimmed = value.trim();
		// Whole or decimal numbers with an optional minus are returned bare and trimmed: " 42 "
		// becomes 42, "-1.5" stays -1.5.
		if (trimmed.matches("-?\\d+(\\.\\d+)?")) {
			return trimmed;
		}
		// Any other text is quoted with its single quotes doubled, so A'B becomes 'A''B'; this
		// uses the untrimmed value.
		return DatabaseUtils.sqlEscapeString(value);
	}
}
