/*
 * Runs one of four background jobs, picked by the mode each constructor sets, and applies the
 * result on the UI thread. Mode 0 builds and opens an order query for a RowHost, then binds an
 * expandable list of order rows. Mode 1 loads payments for an ExpandableGroupFragment and shows
 * their totals. Modes 2 and 3 build mail text from the mail history activity's data set. Modes 0
 * and 1 return an empty string on success or the exception message on failure, and onPostExecute
 * branches on that same string. Those two modes turn off data set notifications before loading,
 * and only the success path turns them back on after binding.
 */
package unnamed;

import android.content.Context;
import android.widget.ExpandableListView;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_MailHistory;

public final class AsyncLoadTask extends BackgroundTask {
    /**
     * Selects the job in both doInBackground and onPostExecute: 0 order rows, 1 payments, 2 all
     * checked mails, 3 the current row's mail.
     */
    public final int mode;
    /**
     * The object the job reads and fills; each switch branch casts it to the type its constructor
     * stored.
     */
    public final Object target;

    /**
     * Mode 0 constructor; the progress indicator is always shown.
     */
    public AsyncLoadTask(RowHost rowHost, androidx.fragment.app.FragmentActivity activity) {
        super(activity, ProgressMode.PROGRESS_ON, 2132018817);
        this.mode = 0;
        this.target = rowHost;
    }

    /**
     * Mode 2 constructor; the first argument is the target whose checked mails are built, the
     * second supplies the context for progress display.
     */
    public AsyncLoadTask(Act_MailHistory mailHistory, Act_MailHistory context, ProgressMode progressMode) {
        super(context, progressMode, 2132019536);
        this.mode = 2;
        this.target = mailHistory;
    }

    /** The mail history row's send button: sends that row's mail (mode 3), then as mode 2. */
    public AsyncLoadTask(ActionClickListener3 row, Context context, ProgressMode progressMode) {
        super(context, progressMode, 2132019536);
        this.mode = 3;
        this.target = ((MailHistoryAdapter) row.owner).activity;
    }

    /**
     * Mode 1 constructor, also with progress always shown.
     */
    public AsyncLoadTask(ExpandableGroupFragment expandableGroupFragment, Context context) {
        super(context, ProgressMode.PROGRESS_ON, 2132018817);
        this.mode = 1;
        this.target = expandableGroupFragment;
    }

    @Override
    public String doInBackground(Object... params) {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                String orderError = "";
                RowHost rowHost = (RowHost) target;
                try {
                    // The state is created on the first run and reused on later runs, so each
                    // reload reopens the same data set.
                    if (rowHost.lineState == null) {
                        rowHost.lineState = new OrderLineState(this._myContext);
                    }
                    OrderLineState orderLineState = rowHost.lineState;
                    // Keeps listeners from reacting while the data set is refilled; onPostExecute
                    // turns this back on once the adapter is bound.
                    orderLineState.dataSet.notifyEnabled = false;
                    // Selects open orders (ORDSTATUS = 0) of one order type, one row per order
                    // through GROUP BY, with deposit line prices summed into ORDTOTALCONSIGNE,
                    // newest delivery date first.
                    StringBuilder query = new StringBuilder("SELECT ORDEXPNUM, ORDCREATOR, ORDINVOICED,INVINVOICENUMBER,ORDNOSOCAUX,ORDTYPE, ORDSHARETREATEDBY, ORDSHARETREATEDDATE,  DEOORDRETOURNEE, ORDEXPORTDATE,ORDNOORDER,ORDBALANCE, ORDNOCUSTOMER,ORDDELIVERYDATE, ORDSTATUS, CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' ||  coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') AS CUSTUMERLONGNAME, ORDTOTALQUANTITY,ORDTOTALPACKAGE,ORDHTTOTAL,coalesce(ORDTTCTOTAL, '') AS ORDTTCTOTAL, ORDENTRYDATE, ORDND2TYPE, SUM(coalesce(MDLHTCURPRICE, 0)) AS ORDTOTALCONSIGNE, ORDDELIVERYWEEK,  coalesce(ORDPORTEQUIVALENCE, 1)  FROM ORDERS  INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER = CUSTOMER.CUSNOCUSTOMER INNER JOIN DELIVERYORDER ON ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER INNER JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER LEFT JOIN MVTDEPOSITLINE ON ORDNOORDER = MDLNOOPERATION AND MDLTYPE = '");
                    // The two resource ids sit where the quoted MDLTYPE and ORDND2TYPE values
                    // belong, with the literal join text between them.
                    ColumnHelper.appendResourcePair(orderLineState.context, 2132018418, query, "' LEFT JOIN INVOICE ON INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED WHERE ORDND2TYPE = '", 2132017847);
                    String sql = query.append("' AND ORDSTATUS = 0  GROUP BY ORDNOORDER ORDER BY ORDDELIVERYDATE DESC, ORDNOORDER DESC").toString();
                    orderLineState.dataSet.open(sql);
                    // Details are loaded only after the main query is open, since they read from
                    // it.
                    rowHost.lineState.loadDetails();
                } catch (Exception e) {
                    // Any failure becomes a non-empty message, which onPostExecute shows in an
                    // error dialog.
                    orderError = StringUtils2.exceptionMessage(e);
                }
                return orderError;
            case 1:
                String paymentError = "";
                ExpandableGroupFragment expandableGroupFragment = (ExpandableGroupFragment) target;
                try {
                    // The payment builder is created lazily on the first run and reused
                    // afterwards.
                    if (expandableGroupFragment.adapter == null) {
                        expandableGroupFragment.adapter = new PaymentReportBuilder(this._myContext);
                    }
                    PaymentReportBuilder paymentSummary = expandableGroupFragment.adapter;
                    paymentSummary.database.notifyEnabled = false;
                    paymentSummary.loadPayments();
                } catch (Exception e) {
                    paymentError = StringUtils2.exceptionMessage(e);
                }
                return paymentError;
            case 3:
                // The row's own mail: the data set's cursor sits on the tapped row.
                ClientDataSet rowSet = ((Act_MailHistory) target).mailStore.dataSet;
                return ((Act_MailHistory) target).buildMail(rowSet.getRow(rowSet.currentIndex));
            default:
                Act_MailHistory mailHistory = (Act_MailHistory) target;
                StringBuilder mails = new StringBuilder();
                // Rewinds to the first row and walks forward until after the last, adding the mail
                // of each row whose isMailChecked is true; with three rows where the first and
                // third are checked, two mails are joined with no separator.
                mailHistory.mailStore.dataSet.moveTo(0);
                while (!mailHistory.mailStore.dataSet.isAfterLast()) {
                    if (mailHistory.mailStore.dataSet.getField("isMailChecked").asBoolean()) {
                        ClientDataSet dataSet = mailHistory.mailStore.dataSet;
                        mails.append(mailHistory.buildMail(dataSet.getRow(dataSet.currentIndex)));
                    }
                    mailHistory.mailStore.dataSet.moveNext();
                }
                return mails.toString();
        }
    }

    @Override
    public void onPostExecute(String result) {
        switch (this.mode) {
            case 0:
                RowHost rowHost = (RowHost) this.target;
                // An empty result means the load succeeded.
                if (result.equals("")) {
                    rowHost.expandableList = (ExpandableListView) rowHost.rootView.findViewById(2131429480);
                    OrderLineState orderLineState = rowHost.lineState;
                    ButtonRowAdapter buttonRowAdapter = new ButtonRowAdapter(rowHost, rowHost.activity, orderLineState.dataSet, orderLineState.rows, new String[0], new String[]{"IM_COLLAPES", "ROW_CLICK_PARENT"});
                    rowHost.expandableList.setAdapter(buttonRowAdapter);
                    rowHost.expandableList.setGroupIndicator(null);
                    // Expands one group per record, so every order shows its lines.
                    for (int i = 0; i < rowHost.lineState.dataSet.records.size(); i++) {
                        rowHost.expandableList.expandGroup(i, true);
                    }
                    // Notifications resume only after the adapter is bound and all groups are
                    // expanded.
                    rowHost.lineState.dataSet.notifyEnabled = true;
                } else {
                    DialogUtils.showMessage(this._myContext, "Error: ", result);
                }
                break;
            case 1:
                ExpandableGroupFragment expandableGroupFragment = (ExpandableGroupFragment) this.target;
                if (result.equals("")) {
                    expandableGroupFragment.listView = (ExpandableListView) expandableGroupFragment.rootView.findViewById(2131429456);
                    // Both collapse and expand call updateExpanded, so the fragment's expanded
                    // state follows every change.
                    expandableGroupFragment.listView.setOnGroupCollapseListener(group -> expandableGroupFragment.updateExpanded());
                    expandableGroupFragment.listView.setOnGroupExpandListener(group -> expandableGroupFragment.updateExpanded());
                    ExpandableOrderAdapter expandableOrderAdapter = new ExpandableOrderAdapter(ExpandableGroupFragment.appContext, expandableGroupFragment.adapter.database, expandableGroupFragment.adapter.payments, 2131624289, 2131624288, null, new String[]{"ROW_CLICK_PARENT"});
                    expandableGroupFragment.listView.setAdapter(expandableOrderAdapter);
                    for (int i = 0; i < expandableGroupFragment.adapter.database.records.size(); i++) {
                        expandableGroupFragment.listView.expandGroup(i, true);
                    }
                    ClientDataSet database = expandableGroupFragment.adapter.database;
                    database.notifyEnabled = true;
                    // The header shows the QUANTITE_PAY total and the footer shows the TOTAL_PAY
                    // total with 2 decimals.
                    expandableGroupFragment.headerView.setText(String.valueOf(database.getTotal("QUANTITE_PAY")));
                    expandableGroupFragment.footerView.setText(NumberFormatter.format(expandableGroupFragment.adapter.database.getTotal("TOTAL_PAY"), 2));
                    expandableGroupFragment.setAllExpanded(true);
                } else {
                    DialogUtils.showMessage(this._myContext, "Error: ", result);
                }
                break;
            // Handles modes 2 and 3: an empty result shows a toast and any other result shows an
            // error message.
            default:
                Act_MailHistory mailHistory = (Act_MailHistory) this.target;
                int defaultValue = Act_MailHistory.defaultValue;
                if ("".equals(result)) {
                    Toast.makeText(mailHistory.getApplicationContext(), 2132019769, Toast.LENGTH_LONG).show();
                } else {
                    StringUtils2.showError(mailHistory.getApplicationContext(), mailHistory.getResources().getString(2132019768));
                }
                // The list reloads in both branches.
                mailHistory.reloadList();
                break;
        }
        // The base class runs last, after the target's views are updated.
        super.onPostExecute(result);
    }
}
