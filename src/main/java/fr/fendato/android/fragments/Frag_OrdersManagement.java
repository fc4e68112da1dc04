/*
 * Shows a searchable list of orders and lets the user export the checked ones. The search form
 * (number, invoice, date range, sent state, type and, in store mode, payment kinds) is turned by
 * buildFilter into an SQL fragment: an optional payment join followed by a WHERE clause. The data
 * module reloads its order set from that fragment, and the list adapter displays it.
 * AsyncLoadSearchOrders must finish first, because it creates the data module and binds every view
 * that the menu, click and search code rely on. Menu visibility is recomputed from the data module
 * after each reload or selection change.
 */
package fr.fendato.android.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.AdapterAncestor;
import fr.ralrevex.android.fwk.dialogs.DialogExecThread;
import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;
import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.ListAdapter_Order;
import fr.fendato.android.datamodules.DM_OrdersManagement;
import fr.fendato.android.thread.ThreadExportDataOrders;
import fr.fendato.android.utilitaires.Utilitaires;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class Frag_OrdersManagement extends FragmentND2 {

    // ********************************************************VARIABLES******************************************
    private String _myDateSearchType = "ORDDELIVERYDATE";
    private EditText _myEdNoOrder;
    private EditText _myEdNoInvoice;
    private EditText _myEdDeliveryDate1;
    private EditText _myEdDeliveryDate2;
    private RadioButton _myRdSentDate;
    private RadioButton _myRdDeliveryDate;
    private ListView _myListSearchOrder;
    private Spinner _mySpSent;
    private Spinner _mySpType;
    private Spinner _mySpReglement;
    private ListAdapter_Order _myListAdapterOrder;
    /**
     * Created in AsyncLoadSearchOrders.doInBackground and closed in onDestroy; it is null until
     * the first load has run.
     */
    private DM_OrdersManagement _myDMOrdersManagement;
    /**
     * Customer number taken from the arguments; 0 means no customer restriction, so no
     * CUSNOCUSTOMER clause and no customer header.
     */
    private int _myNoCustumer;
    private LinearLayout _myll_LoseFocus;
    /**
     * One row per payment kind: column 0 holds the label passed to getCodePayment, and column 1
     * holds the string "true" or "false" for its checkbox state.
     */
    private String[][] _myListOfReglement;
    private ReglementsAdapter _myReglementsAdapter;
    private ModeOpenListOrders _mySelectedOpenMode;
    private OrderType _myOrderType = OrderType.MobilOrder;
    /**
     * When true in store mode, buildFilter adds no ORDND2TYPE restriction, so every store
     * operation is listed.
     */
    private boolean _myIsDisplayALlFromStore;
    /**
     * Extra condition from the arguments that is always ANDed in front of the search clauses in
     * the WHERE part.
     */
    private String _myFilter;
    /**
     * Computed in onPrepareOptionsMenu and then read for each menu item to show or hide Send and
     * Select all.
     */
    private boolean _myShowSendAndSelectAll;
    /**
     * Set only at the end of a successful first load; until then onPrepareOptionsMenu does
     * nothing, because the data module and views may still be null.
     */
    private boolean _myActivityIsLaunched;

    // ********************************************************EVENEMENTS*******************************************


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, or without an open mode, the fragment falls back to Normal mode with
        // an empty opening filter.
        Bundle lBundle = getArguments();
        if (lBundle != null) {
            _mySelectedOpenMode = (ModeOpenListOrders) (lBundle.getSerializable(getString(R.string.Extra_OpenOrderMode)));
            _myFilter = lBundle.getString(getString(R.string.Extra_OpenListFilter));
            _myIsDisplayALlFromStore = lBundle.getBoolean(getString(R.string.Extra_IsDisplayAllFromStore));

        }
        if (_mySelectedOpenMode == null) {
            _mySelectedOpenMode = ModeOpenListOrders.Normal;
            _myFilter = "";
        }
    }

    @Override
    protected boolean hasMenu() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_orders_management, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs with a progress display. It builds the data module and the filter
        // before any view is bound, so buildFilter sees null views then.
        new AsyncLoadSearchOrders(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON).execute("");

    }


    @Override
    public void onClick(View v) {
        //noinspection ConstantConditions
        switch (v.getId()) {
            // Both date fields open a picker instead of being typed into; the chosen date is
            // written back in display format.
            case R.id.edSearchDeliveryDate1Order:
            case R.id.edSearchDeliveryDate2Order:
                setDate(v);
                break;

            case R.id.btnDel1:
                _myEdDeliveryDate1.setText("");
                break;

            case R.id.btnDel2:
                _myEdDeliveryDate2.setText("");
                break;

            case R.id.buttonSearchOrder:
                onSearchOrder(v);
                break;

            case R.id.btnClearAll:
                // Index 2 of the sent spinner is the "to export" entry, the same default that the
                // first load selects.
                _mySpSent.setSelection(2);
                _mySpType.setSelection(0);
                clearReglementSelection();
                _myEdDeliveryDate1.setText("");
                _myEdDeliveryDate2.setText("");
                _myEdNoOrder.setText("");
                _myEdNoInvoice.setText("");
                break;
            default:
                ;
        }

    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from order entry reloads the list with the current form, whatever the result
        // code, so edits made there show up.
        int lRequestCode = _myRes.getInteger(R.integer.requestCode_ToActOrderEntry);
        if (requestCode == lRequestCode) {
            String lFilter = buildFilter();
            _myDMOrdersManagement.activateListCommande(lFilter, DM_OrdersManagement.ModeActivateOrder.REFRESH_CDS, _myOrderType);
            invalidateOptionsMenu();

        }
    }


    /**
     * Resets form fields by the id of the pressed view; the clear-all branch restores the same
     * defaults as onClick.
     */
    public void onClearEditText(View v) {
        if (v.getId() == R.id.btnDel1) {
            _myEdDeliveryDate1.setText("");
        } else if (v.getId() == R.id.btnDel2) {
            _myEdDeliveryDate2.setText("");
        } else if (v.getId() == R.id.btnClearAll) {
            _mySpSent.setSelection(2);
            _mySpType.setSelection(0);
            clearReglementSelection();
            _myEdDeliveryDate1.setText("");
            _myEdDeliveryDate2.setText("");
            _myEdNoOrder.setText("");
            _myEdNoInvoice.setText("");
        }

    }

    public void setDate(View v) {
        // The view passed in must be an EditText; its current text seeds the picker.
        final EditText lEditText = (EditText) v;

        String lDateContent = lEditText.getText().toString();
        // The array is read as day, month and year. The month is lowered by one because Calendar
        // and the picker count months from zero.
        int[] lDate = Utils.getDayMonthYear(lDateContent);

        CustomDialogDatePicker lDialogCal = new CustomDialogDatePicker(_myContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onDateSet(DatePicker view,
                                  int year,
                                  int monthOfYear,
                                  int dayOfMonth) {

                Calendar lNewDate = Calendar.getInstance();

                // monthOfYear arrives zero-based, which matches Calendar.set, so no adjustment is
                // needed on the way back.
                lNewDate.set(year, monthOfYear, dayOfMonth);
                String lStrNewDate = new SimpleDateFormat(_myContextND2.myDisplayFormatDateForJava).format(lNewDate.getTime());
                lEditText.setText(lStrNewDate);

            }
        }, lDate[2], lDate[1] - 1, lDate[0]);
        lDialogCal.show();

    }

    public void onSearchOrder(View v) {
        // Scrolls back to the top, then makes the focus sink focusable so that clearing focus from
        // the fields lets it take focus instead.
        _myListSearchOrder.setSelection(0);
        _myll_LoseFocus.setFocusableInTouchMode(true);
        //faire disparaitre le clavier
        if (_myEdNoOrder.isFocused()) {
            _myEdNoOrder.clearFocus();
        }
        if (_myEdNoInvoice.isFocused()) {
            _myEdNoInvoice.clearFocus();
        }
        if (_myEdDeliveryDate1.isFocused()) {
            _myEdDeliveryDate1.clearFocus();
        }
        if (_myEdDeliveryDate2.isFocused()) {
            _myEdDeliveryDate2.clearFocus();
        }
        Utils.hideKeyBoard(_myContext, v);
        // The search runs in the background. In Normal mode the menu is also refreshed here so
        // Send and Select all follow the new sent-spinner value.
        new myAsyncSearchOrder().execute();
        if (_mySelectedOpenMode == ModeOpenListOrders.Normal) {
            invalidateOptionsMenu();
        }

    }

    @Override
    public void onDestroy() {

        // An IOException from closing the data module is only printed, so the fragment is still
        // destroyed normally.
        try {
            if (_myDMOrdersManagement != null) {
                _myDMOrdersManagement.close();
            }

        } catch (IOException e) {
            Utils.printStackTrace(e);
        }

        super.onDestroy();
    }

    /**
     * FromStore shows the payment filter, forces the MobilStore order type, hides Send and Select
     * all, enables row clicks and changes the action bar title.
     */
    public enum ModeOpenListOrders {Normal, FromStore}

    ;

    /**
     * Chooses the ORDND2TYPE clause in buildFilter: MobilOrder keeps only 'MO' rows, MobilStore
     * keeps store rows unless everything is shown, and All adds nothing.
     */
    public enum OrderType {MobilOrder, MobilStore, All}


    // ********************************************************FONCTIONS PRIVEES************************************
    private static String getPreClause(StringBuilder pFilterSearch) {
        return pFilterSearch.length() > 0 ? " AND " : "";
    }


    @Override
    public void onCreateOptionsMenu(Menu pMenu,
                                    MenuInflater pInflater) {
        super.onCreateOptionsMenu(pMenu, pInflater);
        pInflater.inflate(R.menu.act_order_management_menu, pMenu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu pMenu) {
        // The flag starts from the open mode. It is false whenever every order is already sent,
        // and otherwise follows the sent spinner: shown for "all" and "to export" and hidden for
        // "exported". Any other index keeps the mode value.
        if (_myActivityIsLaunched) {
            _myShowSendAndSelectAll = (_mySelectedOpenMode == ModeOpenListOrders.Normal);
            if (_myDMOrdersManagement.isAllOrdersSent()) {
                _myShowSendAndSelectAll = false;
            } else {
                switch (getSelectedSentSpinner()) {
                    case 0://Tous les operations
                        _myShowSendAndSelectAll = true;
                        _myRdSentDate.setVisibility(View.VISIBLE);
                        break;

                    case 1://Exportees
                        _myShowSendAndSelectAll = false;
                        _myRdSentDate.setVisibility(View.VISIBLE);
                        break;
                    case 2://A exporter
                        // Choosing "to export" also resets the date search to delivery date, since
                        // unsent orders are searched by delivery date here.
                        _myShowSendAndSelectAll = true;
                        _myRdSentDate.setVisibility(View.VISIBLE);
                        _myDateSearchType = "ORDDELIVERYDATE";
                        _myRdDeliveryDate.setChecked(true);
                        break;
                    default:
                        break;

                }
            }
            // The base class is only called once the first load is done, so item preparation never
            // runs against a null data module.
            super.onPrepareOptionsMenu(pMenu);

        }
    }

    @Override
    public void onPrepareOptionsMenuItem(Menu pMenu,
                                         MenuItem pItem) {
        // Store mode always hides Send and Select all, whatever onPrepareOptionsMenu computed.
        if (_mySelectedOpenMode == ModeOpenListOrders.FromStore) {
            _myShowSendAndSelectAll = false;
        }

        switch (pItem.getItemId()) {
            case R.id.MOrderManagement_SelectALl:
                // The title flips to "Unselect all" once every order is checked, matching the
                // toggle in onOptionsItemSelected.
                pItem.setTitle((_myDMOrdersManagement.isAllOrdersChecked()) ? R.string.Btn_UnSelectAll : R.string.Btn_SelectAll);
                pItem.setVisible(_myShowSendAndSelectAll);
            case R.id.MOrderManagement_Send:
                pItem.setVisible(_myShowSendAndSelectAll);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case R.id.MOrderManagement_SelectALl:
                // Toggles the selection: if all orders are checked they are all unchecked,
                // otherwise all are checked. Then the list and the menu title are refreshed.
                _myDMOrdersManagement.checkAllOrders(!_myDMOrdersManagement.isAllOrdersChecked());
                _myListAdapterOrder.notifyDataSetChanged();
                invalidateOptionsMenu();
                break;

            case R.id.MOrderManagement_Send:
                // Export starts only when the FTP check passes; otherwise the message depends on
                // whether the failure was flagged as a network error.
                if (Utils.isFTPConnexionOK(_myContext)) {
                    sendOrders();
                } else {
                    if (Utils.my_IsNetworkError) {
                        Utils.ShowMessage(_myContext, R.string.msg_Title_Error_NetworkConnexion, R.string.msg_Error_NetworkConnexion);
                    } else {
                        Utils.ShowMessage(_myContext, R.string.msg_error_network_title, R.string.pref_NetWork_FTP_False);
                    }
                }
                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    public void sendOrders() {

        // With no checked order, only a toast is shown and no export dialog opens.
        if (!_myDMOrdersManagement.getSelectedNumCMD().isEmpty()) {
            DialogExecThread lDialogExecThread = new DialogExecThread(_myContext, _myContextND2) {

                @Override
                public ThreadExec[] onCreateThreadExec(Context pContext) {

                    // Exports the order numbers that are checked when the dialog builds its
                    // thread.
                    return new ThreadExec[]{
                            new ThreadExportDataOrders(pContext, _myDMOrdersManagement.getSelectedNumCMD())};

                }

                @Override
                public void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                    // Reloading when the dialog leaves the window means the list and the menu
                    // reflect the new sent state after success or failure alike.
                    String lFilter = buildFilter();
                    _myDMOrdersManagement.activateListCommande(lFilter, DM_OrdersManagement.ModeActivateOrder.REFRESH_CDS, _myOrderType);
                    invalidateOptionsMenu();

                }

                @Override
                protected void onSuccess(Dialog pDialog) {
                    super.onSuccess(pDialog);

                    try {
                        // After a successful export, a separate task creates the FTP flag; any
                        // exception it throws at start is printed and does not undo the export.
                        new Utilitaires.CreateFtpFlagTask(_myContext).execute();
                    } catch (Exception e) {
                        Utils.printStackTrace(e);
                    }

                } //onSuccess

            }; //DialogExecThread
            lDialogExecThread.setTitle(R.string.title_Dialog_SendData);
            lDialogExecThread.setIcon(R.drawable.ic_action_send);
            lDialogExecThread.setResultTexts(R.string.msg_SuccesSendData, R.string.msg_ErrorSendData);
            lDialogExecThread.show(261);


        } else {
            Toast.makeText(_myContext, R.string.msg_Order_listVide, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Worked example: customer 42, order number A1, sent index 2, type index 0, MobilOrder, and no
     * opening filter give " WHERE  CUSNOCUSTOMER=42 AND ORDNOORDER = 'A1' AND (ORDSTATUS = 0 or
     * ORDSTATUS is NULL) AND ORDND2TYPE='MO'".
     */
    private String buildFilter() {
        StringBuilder lFilterSearch = new StringBuilder();
        //RECUPERATION DE LA SELECTION...
        String lEdNoOrderContent = "",
                lEdNoInvoiceContent = "",
                lEdDelivery1Content = "",
                lEdDelivery2Content = "";
        // Store mode forces the store order type before any clause is built, so the type clause
        // and the payment join both see it.
        if (_mySelectedOpenMode == ModeOpenListOrders.FromStore) {
            _myOrderType = OrderType.MobilStore;
        }
        // The views are null during the first load; their clauses are then skipped as if the
        // fields were empty.
        if (_myEdNoOrder != null) {
            lEdNoOrderContent = _myEdNoOrder.getText().toString();
        }
        if (_myEdNoInvoice != null) {
            lEdNoInvoiceContent = _myEdNoInvoice.getText().toString();
        }
        if (_myEdDeliveryDate1 != null) {
            lEdDelivery1Content = _myEdDeliveryDate1.getText().toString();
        }
        if (_myEdDeliveryDate2 != null) {
            lEdDelivery2Content = _myEdDeliveryDate2.getText().toString();
        }

        if (_myNoCustumer != 0) {
            lFilterSearch.append(getPreClause(lFilterSearch)).append(" CUSNOCUSTOMER=").append(_myNoCustumer);
        }
        if (!lEdNoOrderContent.isEmpty()) {
            // Typed numbers go through sqlEscapeString, which quotes them and doubles any embedded
            // quote.
            lFilterSearch.append(getPreClause(lFilterSearch)).append("ORDNOORDER = ").append(DatabaseUtils.sqlEscapeString(lEdNoOrderContent));
        }


        if (!lEdNoInvoiceContent.isEmpty()) {
            lFilterSearch.append(getPreClause(lFilterSearch)).append("INVINVOICENUMBER = ").append(DatabaseUtils.sqlEscapeString(lEdNoInvoiceContent));
        }

        // Both dates give an inclusive range on the chosen column. Only the first date gives an
        // exact-day match, and only the second date adds no date clause at all.
        if (!lEdDelivery1Content.isEmpty() && !lEdDelivery2Content.isEmpty()) {
            lFilterSearch.append(getPreClause(lFilterSearch)).append(" ").append("date(").append(_myDateSearchType).append(")  >=date(")
                    .append(DatabaseUtils.sqlEscapeString(Utils.TransDateToSQliteFormat(lEdDelivery1Content))).append(")  AND ").append("date(").append(_myDateSearchType).append(") <=date(")
                    .append(DatabaseUtils.sqlEscapeString(Utils.TransDateToSQliteFormat(lEdDelivery2Content))).append(")");
        } else if (!lEdDelivery1Content.isEmpty()) {
            lFilterSearch.append(getPreClause(lFilterSearch)).append(" ").append("date(").append(_myDateSearchType).append(")  =date(")
                    .append(DatabaseUtils.sqlEscapeString(Utils.TransDateToSQliteFormat(lEdDelivery1Content))).append(")");
        }
        // Sent index 0 adds no status clause, 1 keeps exported orders, and 2 keeps unsent ones,
        // where a NULL status counts as unsent. An unmatched index (-1) also adds nothing. Before
        // the spinner is bound, the unsent clause is applied.
        if (_mySpSent != null) {
            switch (getSelectedSentSpinner()) {
                case 0:
                    break;
                case 1:
                    lFilterSearch.append(getPreClause(lFilterSearch)).append("ORDSTATUS = 1");
                    break;
                case 2:
                    lFilterSearch.append(getPreClause(lFilterSearch)).append("(ORDSTATUS = 0 or ORDSTATUS is NULL)");
                    break;
            }
        } else {
            lFilterSearch.append(getPreClause(lFilterSearch)).append("(ORDSTATUS = 0 or ORDSTATUS is NULL)");
        }
        if (_mySpType != null) {
            String lType = null;
            // Type index 0 means every type; indices 1 to 3 map to the order, offer and
            // reservation type strings.
            switch (getSelectedTypeSpinner()) {
                case 0:
                    break;
                case 1:
                    lType = getString((R.string.Order_type));
                    break;
                case 2:
                    lType = getString((R.string.Offre_type));
                    break;
                case 3:
                    lType = getString((R.string.Reservation_type));
                    break;
            }
            if (lType != null) {
                lFilterSearch.append(getPreClause(lFilterSearch)).append("ORDTYPE = '").append(lType).append("'");
            }
        }
        switch (_myOrderType) {
            case MobilOrder:
                lFilterSearch.append(getPreClause(lFilterSearch)).append("ORDND2TYPE='MO'");
                break;
            case MobilStore:
                if (!_myIsDisplayALlFromStore) {
                    lFilterSearch.append(getPreClause(lFilterSearch)).append("(ORDND2TYPE='MS_TA' OR ORDND2TYPE='MS_S' OR ( ORDND2TYPE='MS_T' AND  ORDBALANCE != 0))");
                }
                break;
            case All:
                break;
        }
        String lFiltreReglement = "";
        // The payment join is built only in store mode. Each checked payment kind becomes one
        // PAYCONTREPARTIE equality, and the equalities are joined with OR.
        if (_mySpReglement != null && _myOrderType == OrderType.MobilStore) {
            List<String> lListOfPayment = getSelectedStrings();
            int lNbReglements = lListOfPayment.size();
            if (lNbReglements > 0) {
                lFiltreReglement += " INNER JOIN PAYMENT ON (PAYMENT.PAYNOORDER = ORDNOORDER AND (";
                for (int i = 0; i < lNbReglements; i++) {
                    // Example: checked kinds with codes C1 and C2 give " INNER JOIN PAYMENT ON
                    // (PAYMENT.PAYNOORDER = ORDNOORDER AND ( PAYCONTREPARTIE = 'C1' OR
                    // PAYCONTREPARTIE = 'C2' ))".
                    if (i < lNbReglements - 1) {
                        lFiltreReglement += " PAYCONTREPARTIE = '" + _myDMOrdersManagement.getCodePayment(lListOfPayment.get(i)) + "' OR";
                    } else {
                        lFiltreReglement += " PAYCONTREPARTIE = '" + _myDMOrdersManagement.getCodePayment(lListOfPayment.get(i)) + "'";
                    }

                }
                lFiltreReglement += " ))";
            }

        }


        String lResult = "";
        // The payment join is put in front of the WHERE part on return, whether or not an
        // opening filter is present.
        if (_myFilter != null && !_myFilter.isEmpty()) {
            lResult = " WHERE " + _myFilter;
        }
        // Search clauses are ANDed after the opening filter, or start the WHERE on their own; with
        // no conditions at all the result is an empty string plus any join.
        if (lFilterSearch.length() > 0) {
            if (!lResult.isEmpty()) {
                lResult += " AND ";
            } else {
                lResult = " WHERE ";
            }
            lResult += lFilterSearch;
        }

        return lFiltreReglement + lResult;
    }

    private void manageSentSpinner() {
        String[] lListOfSent = getStringArray(R.array.ArrayOfTaskSent);
        // The adapter shows the sent-state labels in array order, so a selection index equals the
        // array index that getSelectedSentSpinner returns.
        ArrayAdapter<String> lAdapter = new ArrayAdapter<String>(_myContext, R.layout.simple_spinner_item, lListOfSent);
        lAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _mySpSent.setAdapter(lAdapter);
    }

    private void manageTypeSpinner() {
        String[] lListOfType = getStringArray(R.array.ArrayOfOrderType);
        ArrayAdapter<String> lAdapter = new ArrayAdapter<String>(_myContext, R.layout.simple_spinner_item, lListOfType);
        lAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _mySpType.setAdapter(lAdapter);
    }

    private void manageReglementSpinner() {
        // Requires the payment list to be loaded already, because clearing the selection walks it
        // and refreshes this adapter.
        _mySpReglement = (Spinner) findViewById(R.id.Spinner_ReglementType);
        _myReglementsAdapter = new ReglementsAdapter();
        _mySpReglement.setAdapter(_myReglementsAdapter);

        clearReglementSelection();

    }

    /**
     * Maps the displayed type text back to its array index; no match returns 0, which buildFilter
     * treats as "every type".
     */
    private int getSelectedTypeSpinner() {
        String[] lListOfType = getStringArray(R.array.ArrayOfOrderType);
        String lType = (String) _mySpType.getSelectedItem();
        int i;
        for (i = 0; i < lListOfType.length; i++) {
            if (lListOfType[i].equals(lType)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same text-to-index lookup for the sent spinner, but no match returns -1, which matches none
     * of the status cases.
     */
    private int getSelectedSentSpinner() {
        String[] lListOfSent = getStringArray(R.array.ArrayOfTaskSent);
        String lSent = (String) _mySpSent.getSelectedItem();
        int i;
        for (i = 0; i < lListOfSent.length; i++) {
            if (lListOfSent[i].equals(lSent)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resets every checkbox flag and redraws, so the closed spinner title becomes empty.
     */
    private void clearReglementSelection() {
        for (int i = 0; i < _myListOfReglement.length; i++) {
            _myListOfReglement[i][1] = "false";
        }
        _myReglementsAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the labels of checked payment kinds in list order; an empty list means the payment
     * join is left out.
     */
    List<String> getSelectedStrings() {
        List<String> selection = new LinkedList<>();
        for (int i = 0; i < _myListOfReglement.length; i++) {
            if (_myListOfReglement[i][1].equalsIgnoreCase("true")) {
                selection.add(_myListOfReglement[i][0]);
            }
        }

        return selection;
    }

    /**
     * Multi-select spinner over _myListOfReglement. Drop-down rows carry checkboxes that write
     * straight into column 1, and the closed view shows the selected codes.
     */
    private class ReglementsAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return _myListOfReglement.length;
        }

        @Override
        public String getItem(int position) {
            return _myListOfReglement[position][0];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The stored flag is a string, compared without regard to case against "true".
         */
        public boolean getIschecked(int position) {
            return _myListOfReglement[position][1].equalsIgnoreCase("true");
        }

        @Override
        public View getDropDownView(final int position,
                                    View convertView,
                                    ViewGroup parent) {
            ViewHolder lHolder;
            if (convertView == null) {
                convertView = View.inflate(_myContext, R.layout.rowlv_multiselecionspinner, null);
                lHolder = new ViewHolder();
                lHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                lHolder.cbSelection = (CheckBox) convertView.findViewById(R.id.cb_selection);
                convertView.setTag(lHolder);
            } else {
                lHolder = (ViewHolder) convertView.getTag();
            }
            // The old listener is removed before setChecked so a recycled row does not write this
            // position's state into the position it showed before.
            lHolder.cbSelection.setOnCheckedChangeListener(null);
            String lReglement = getItem(position);
            if (lReglement != null) {
                lHolder.tvTitle.setText(lReglement);
                lHolder.cbSelection.setChecked(getIschecked(position));
                lHolder.cbSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            _myListOfReglement[position][1] = "true";
                        } else {
                            _myListOfReglement[position][1] = "false";
                        }
                        // Redraws so the closed spinner view picks up the new comma-separated code
                        // list.
                        notifyDataSetChanged();

                    }
                });

            }
            return convertView;
        }

        @Override
        public View getView(int position,
                            View convertView,
                            ViewGroup parent) {
            ViewHolder lHolder;

            if (convertView == null) {
                convertView = View.inflate(_myContext,
                        R.layout.rowlv_multiselecionspinnertitle, null);
                lHolder = new ViewHolder();
                lHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                // This label is only a placeholder: the text is always replaced below by the
                // joined codes.
                lHolder.tvTitle.setText(R.string.printstore_lib_reglements);
                convertView.setTag(lHolder);
            } else {
                lHolder = (ViewHolder) convertView.getTag();
            }

            List<String> lListOfSeletedRegl = getSelectedStrings();
            String lTitle = "";
            // Example: checked kinds whose codes are C1 and C2 produce the title "C1,C2"; with
            // nothing checked the title is empty.
            for (int j = 0; j < lListOfSeletedRegl.size(); j++) {
                if (j == 0) {
                    lTitle += _myDMOrdersManagement.getCodePayment(lListOfSeletedRegl.get(j));
                } else {
                    lTitle = lTitle + "," + _myDMOrdersManagement.getCodePayment(lListOfSeletedRegl.get(j));
                }
            }
            lHolder.tvTitle.setText(lTitle);
            return convertView;
        }
    }

    /**
     * Caches the row's views in the row tag so recycled rows skip findViewById.
     */
    static class ViewHolder {

        CheckBox cbSelection;
        TextView tvTitle;

    }

    // *************************************************CLASSES/INTERFACES LOCALES**********************************

    class myAsyncSearchOrder extends AsyncTask<Void, Void, Boolean> {
        /**
         * The progress dialog's visibility doubles as the signal that results should be shown.
         */
        private ProgressDialog _myProgress;

        @Override
        protected void onPreExecute() {

            _myProgress = new ProgressDialog(_myContext);
            _myProgress.setTitle(R.string.title_Act_OrderSearch);
            _myProgress.show();
            // Detaching the adapter keeps the list from reading the order set while it is
            // reactivated on the background thread.
            _myListSearchOrder.setAdapter(null);
        }


        @Override
        protected Boolean doInBackground(Void... arg0) {

            String lFilter = buildFilter();
            // Reactivates with NOTREFRESH_CDS, unlike the other reload paths, which use
            // REFRESH_CDS.
            _myDMOrdersManagement.activateListCommande(lFilter, DM_OrdersManagement.ModeActivateOrder.NOTREFRESH_CDS, _myOrderType);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The list is reattached and the menu refreshed only if the progress dialog is still
            // showing when the search ends.
            if (result && _myProgress.isShowing()) {
                _myListSearchOrder.setAdapter(_myListAdapterOrder);
                _myProgress.dismiss();
                invalidateOptionsMenu();
            }

        }
    }

    /**
     * First load. The background step creates the data module, reads the payment kinds and loads
     * the orders; the post step binds the views and spinners and wires the adapter callbacks. The
     * radio-group callback then keeps the date column current.
     */
    class AsyncLoadSearchOrders extends AsyncTaskAncestor implements RadioGroup.OnCheckedChangeListener {

        public AsyncLoadSearchOrders(Context pContext, DisplayProgresStatus pDisplayMode) {
            super(pContext, pDisplayMode);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Bundle lBundle;
            lBundle = getArguments();
            if (lBundle != null) {
                // Read before the background step so the first buildFilter already restricts to
                // this customer.
                _myNoCustumer = lBundle.getInt(getString(R.string.Extra_NoCustomer));
            }


        }

        @Override
        protected String doInBackground(Object... params) {
            super.doInBackground(params);

            if (_myDMOrdersManagement == null) {
                _myDMOrdersManagement = new DM_OrdersManagement(_myContext);
            }
            _myListOfReglement = _myDMOrdersManagement.getListOfCodePayment();

            String lFilter = buildFilter();
            _myDMOrdersManagement.activateListCommande(lFilter, DM_OrdersManagement.ModeActivateOrder.REFRESH_CDS, _myOrderType);

            // An empty string means success; any other text would be shown as an error, and the
            // view binding would be skipped.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            if (!result.equals("")) {
                Utils.ShowMessage("Error", result, _myContext);
            } else {

                //chercher les controles
                getActionBar().setTitle(R.string.title_Act_Order);
                getActionBar().setIcon(R.drawable.ic_mobil_order_enabled);
                final LinearLayout lHeadCustomer = (LinearLayout) findViewById(R.id.llHeaderCustomer);
                lHeadCustomer.setVisibility(View.GONE);
                _myEdNoOrder = (EditText) findViewById(R.id.edSearchNOOrder);
                _myEdNoInvoice = (EditText) findViewById(R.id.edSearchNOFacture);
                _myEdDeliveryDate1 = (EditText) findViewById(R.id.edSearchDeliveryDate1Order);

                _myEdDeliveryDate2 = (EditText) findViewById(R.id.edSearchDeliveryDate2Order);

                RadioGroup lRdDate = (RadioGroup) findViewById(R.id.RdgDate);

                lRdDate.setOnCheckedChangeListener(this);
                _mySpSent = (Spinner) findViewById(R.id.Spinner_OrderSent);
                _mySpType = (Spinner) findViewById(R.id.Spinner_OrderType);
                _mySpReglement = (Spinner) findViewById(R.id.Spinner_ReglementType);

                LinearLayout lReglementLayout = (LinearLayout) findViewById(R.id.ll_ReglementType);
                // The payment filter row is visible only in store mode, matching buildFilter,
                // which joins payments only for the store type.
                lReglementLayout.setVisibility(_mySelectedOpenMode == ModeOpenListOrders.FromStore ? View.VISIBLE : View.GONE);

                manageSentSpinner();
                manageTypeSpinner();
                manageReglementSpinner();

                // Defaults to "to export" and "all types". Searches then apply these explicitly,
                // while the first load used the equivalent fallback in buildFilter.
                _mySpSent.setSelection(2);
                _mySpType.setSelection(0);

                _myRdSentDate = (RadioButton) findViewById(R.id.rdSentDate);
                _myRdDeliveryDate = (RadioButton) findViewById(R.id.rdDeliveryDate);


                _myListSearchOrder = (ListView) findViewById(R.id.myListSearchOrders);
                _myll_LoseFocus = (LinearLayout) findViewById(R.id.llFocusAct_OrderSearch);
                _myll_LoseFocus.setFocusableInTouchMode(true);
                // Field names passed to ListAdapter_Order as not coming from the data set.
                String[] _lListOfFiledNotInDS = new String[]{"TAG_BUTEDIT", "TAG_BUTCONSULTER", "TAG_BUTDELETE", "TAG_BUTMODEPAY", "LAB_EXPORTDATE", "IMAGE_TYPE_ORDER", "ll_SharedOperation", "SYNCH_SHRED_OP"};
                _myListAdapterOrder = new ListAdapter_Order(_myContext, R.layout.rowlv_order, _myDMOrdersManagement.myCDS_Order, _lListOfFiledNotInDS, _mySelectedOpenMode);
                _myListAdapterOrder.setEnableRowClickListener(_mySelectedOpenMode == ModeOpenListOrders.FromStore);
                _myListSearchOrder.setAdapter(_myListAdapterOrder);

                // Rows can ask for a reload; it uses the current form and then refreshes the menu.
                _myListAdapterOrder.setonRefreshOrdersListListener(new ListAdapter_Order.onRefreshOrdersListListener() {
                    @Override
                    public void onRefresh() {
                        String lFilter = buildFilter();
                        _myDMOrdersManagement.activateListCommande(lFilter, DM_OrdersManagement.ModeActivateOrder.REFRESH_CDS, _myOrderType);
                        invalidateOptionsMenu();
                    }
                });
                _myListAdapterOrder.setOnAfterNotifyDataSetChanged(new AdapterAncestor.onAfterNotifyDataSetChanged() {

                    @Override
                    public void onAfterNotify() {
                        // Only Normal mode reacts to data changes with a menu refresh, since store
                        // mode never shows Send or Select all.
                        if (_mySelectedOpenMode == ModeOpenListOrders.Normal) {
                            invalidateOptionsMenu();
                        }
                    }
                });

                // The customer header is shown only in Normal mode with a customer number; its
                // name, phone and company name come from the same arguments.
                if (_mySelectedOpenMode == ModeOpenListOrders.Normal && _myNoCustumer != 0) {
                    _myListAdapterOrder.set_myIsActivatedFromCustomer(true);
                    Bundle lBund;
                    //récupération du bundle
                    lBund = getArguments();

                    TextView lTvNameCus = (TextView) findViewById(R.id.lay_headCustName);
                    TextView lTvNoCus = (TextView) findViewById(R.id.lay_headCustNoCustomer);
                    TextView lTvPhoneCus = (TextView) findViewById(R.id.lay_headCustPhone);
                    TextView lTvRSCus = (TextView) findViewById(R.id.lay_headCustRaisonSocial);

                    //Chargement headCustomer
                    lHeadCustomer.setVisibility(View.VISIBLE);

                    String lName = lBund.getString(getString(R.string.Extra_NameCustomer));
                    String lPhone = lBund.getString(getString(R.string.Extra_PhoneCustomer));
                    String lRS = lBund.getString(getString(R.string.Extra_RSCustomer));

                    lTvNameCus.setText(lName);
                    lTvNoCus.setText(String.valueOf(_myNoCustumer));
                    lTvPhoneCus.setText(lPhone);
                    lTvRSCus.setText(lRS);
                }

                // From here on, onPrepareOptionsMenu runs its full logic, and the refresh right
                // after makes the menu match the loaded data.
                _myActivityIsLaunched = true;
                invalidateOptionsMenu();
            }
            _myll_LoseFocus.requestFocus();
            // Store mode overrides the title and icon set above.
            if (_mySelectedOpenMode == ModeOpenListOrders.FromStore) {
                getActivity().getActionBar().setTitle(R.string.lab_listOperation);
                getActivity().getActionBar().setIcon(R.drawable.ic_mobil_store_enabled);
            }


            super.onPostExecute(result);
        }

        @Override
        public void onCheckedChanged(RadioGroup group,
                                     int checkedId) {
            // Stores the column that later date clauses compare; an unknown id keeps the previous
            // column.
            switch (checkedId) {


                case R.id.rdDeliveryDate:
                    _myDateSearchType = "ORDDELIVERYDATE";
                    break;
                case R.id.rdSentDate:
                    _myDateSearchType = "ORDEXPORTDATE";
                    break;

                case R.id.rdCreateDate:
                    _myDateSearchType = "ORDENTRYDATE";
                    break;
                default:
                    break;
            }
        }

    }

}
