/*
 * Reads a store's session history from the local SQLite database with rawQuery and loads it into
 * ClientDataSet objects for display. activateCDSAndFillList first loads the session rows, newest
 * first, into myCDS_StoreHistoryState, then builds one details dataset per session, kept in
 * myArrayOfCdsDetails in the same order. Other public methods lazily create datasets for order
 * lines, payments, deposit lines and counted money, and refill them for the order or id given on
 * each call; activateFidelity writes its results to public float and boolean fields. Most
 * user-facing labels are produced inside the SQL by CASE expressions built from
 * myContext.getString, so the cursors return display text rather than stored codes. A few lookups
 * return single values, and one method updates ORDERS.
 */
package fr.fendato.android.datamodules;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DM_Store_History extends DM_Base {

    /**
     * Holds one row per store session; activateCDS_StoreHistoryDetails reads SSTIDSTATE from its
     * current row, so its position decides which session's details are loaded.
     */
    public ClientDataSet myCDS_StoreHistoryState;
    /**
     * Built on the first activateCDSListOfOrderLine call and reused afterwards, being refilled for
     * each order number.
     */
    public ClientDataSet _myCDS_ListArticleInOrder;
    /**
     * These three values are written only by activateFidelity when its query returns a row;
     * otherwise they keep whatever they held before.
     */
    public float myFidNbrPtAcquis;
    public float myFidNbrPtPerdu;
    public float myFidTotalPt;
    /**
     * Stays false, the Java default, until activateFidelity runs.
     */
    public boolean myIsCustomerHasFidelity;
    /**
     * Built on the first activateCDSListOfReglements call and refilled for each order.
     */
    public ClientDataSet _myCDS_ListReglementInOrder;
    /**
     * Built on the first activateCDSStoreMoney call; each row carries the calculated TOTALLIGNE.
     */
    public ClientDataSet myCDS_StoreMoney;
    /**
     * Index i holds the details of the i-th row of myCDS_StoreHistoryState. A new list replaces
     * the old one on each fillListOfCdsDetails call.
     */
    public ArrayList<ClientDataSet> myArrayOfCdsDetails;
    /**
     * Built on the first activateCDSConsignes call and refilled for each order.
     */
    public ClientDataSet _myCDS_Consignes;

    /**
     * Only defines the state dataset's fields. No query runs until activateCDSAndFillList is
     * called.
     */
    public DM_Store_History(Context pContext){
        super(pContext);
        createCDS_StoreHistoryState();
    }

    /**
     * The state query must run first, because fillListOfCdsDetails walks the rows it produced.
     * pFilter must not be null, since isEmpty is called on it. pFilter is appended as raw SQL
     * text, so it has to supply its own WHERE keyword and leading space. pNoCustomer of -1
     * disables the customer filter. A null pListTypeReglement disables the payment filter.
     */
    public void activateCDSAndFillList(String pFilter, int pNoCustomer, List<String> pListTypeReglement){

        activateCDS_StoreHistoryState(pFilter, pNoCustomer);
        fillListOfCdsDetails(pListTypeReglement);
    }

    /**
     * The "State" and SSTISEXPORTED fields receive the display labels computed by the query's CASE
     * expressions, not the raw stored values.
     */
    private void createCDS_StoreHistoryState() {

        myCDS_StoreHistoryState = new ClientDataSet(myContext);
        myCDS_StoreHistoryState.myFieldsDef.add(new FieldDef( "SSTIDSTATE", FieldDef.DataTypeField.dtfInteger, false));
        myCDS_StoreHistoryState.myFieldsDef.add(new FieldDef( "SSTSTATE", FieldDef.DataTypeField.dtfString, false));
        myCDS_StoreHistoryState.myFieldsDef.add(new FieldDef( "State", FieldDef.DataTypeField.dtfString));
        myCDS_StoreHistoryState.myFieldsDef.add(new FieldDef( "SSTDATEOPEN", FieldDef.DataTypeField.dtfDateTime));
        myCDS_StoreHistoryState.myFieldsDef.add(new FieldDef( "SSTDATECLOSE", FieldDef.DataTypeField.dtfDateTime));
        myCDS_StoreHistoryState.myFieldsDef.add(new FieldDef( "SSTUSER", FieldDef.DataTypeField.dtfString));
        myCDS_StoreHistoryState.myFieldsDef.add(new FieldDef( "SSTISEXPORTED", FieldDef.DataTypeField.dtfString));
        myCDS_StoreHistoryState.myFieldsDef.add(new FieldDef( "SSTSTORENAME", FieldDef.DataTypeField.dtfString));

    }

    private void activateCDS_StoreHistoryState(String pFilter, int pNoCustomer) {

        // SSTSTATE values matching neither resource code give a NULL State. SSTISEXPORTED values
        // other than 1 or 0 give NULL. The alias reuses the column name, so the dataset's
        // SSTISEXPORTED field holds the yes/no label.
        String CMD_QUERY = "SELECT SSTIDSTATE, SSTSTATE, SSTDATEOPEN, SSTDATECLOSE, SSTUSER, SSTSTORENAME, " +
                           "CASE " +
                           " WHEN SSTSTATE='" + myContext.getString(R.string.mobilStoreOpened) + "' THEN '" + myContext.getString(R.string.Lab_Store_State_Opened) + "'" +
                           " WHEN SSTSTATE='" + myContext.getString(R.string.mobilStoreClosed) + "' THEN '" + myContext.getString(R.string.Lab_Store_State_Closed) + "'" +
                           " END AS State, " +
                           " CASE " +
                           " WHEN SSTISEXPORTED=1 " +
                           " THEN '" + myContext.getString(R.string.Btn_Yes) + "' " +
                           "WHEN SSTISEXPORTED=0 " +
                           "THEN '" + myContext.getString(R.string.Btn_No) + "'" +
                           " END AS SSTISEXPORTED " +
                           "FROM STORESTATE ";

        // These joins lead from each session to its history entries, then to invoices ('INV') or
        // orders ('ORD'), and then to CUSTOMER only for orders of pNoCustomer. The OR clause also
        // joins an order whose ORDINVOICED equals the joined invoice's INVNOINVOICE, so an invoice
        // entry reaches its order.
        if (pNoCustomer != -1) {
            CMD_QUERY+="   LEFT JOIN STOREHISTO on SHIIDSTATE = SSTIDSTATE" +
                    "   LEFT JOIN INVOICE ON (INVOICE.INVINVOICENUMBER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION = 'INV')" +
                    "   LEFT JOIN ORDERS ON (ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION = 'ORD') " +
                    "OR (INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED)\n" +
                    "   LEFT JOIN CUSTOMER ON ORDNOCUSTOMER = CUSNOCUSTOMER AND CUSNOCUSTOMER = "+pNoCustomer;
        }

        // With a customer, the joins produce one row per matching history entry. The NOT NULL test
        // keeps only sessions with at least one order of that customer, and GROUP BY folds them
        // back to one row per session. For example, three orders for customer 42 in one session
        // give three joined rows and one result row. Only the second branch adds WHERE itself,
        // because pFilter is empty there. Only the last branch has no joins, so it needs no
        // grouping.
        if (!pFilter.isEmpty() && pNoCustomer != -1) {
            CMD_QUERY+=pFilter+" AND CUSNOCUSTOMER is not null GROUP BY SSTIDSTATE, SSTSTATE, SSTDATEOPEN, SSTDATECLOSE, SSTUSER, SSTSTORENAME, State, SSTISEXPORTED";
        }else if(pFilter.isEmpty() && pNoCustomer != -1) {
            CMD_QUERY+=" WHERE CUSNOCUSTOMER is not null GROUP BY SSTIDSTATE, SSTSTATE, SSTDATEOPEN, SSTDATECLOSE, SSTUSER, SSTSTORENAME, State, SSTISEXPORTED";
        }else if(!pFilter.isEmpty()){
            CMD_QUERY+=pFilter;
        }

        // Sessions come newest first, and fillListOfCdsDetails builds its details list in this
        // same order.
        CMD_QUERY += " ORDER BY SSTDATEOPEN DESC";

        Cursor lCursor = myDataBase.rawQuery(CMD_QUERY, null);
        myCDS_StoreHistoryState.lazyFill(lCursor);
    }

    /**
     * Returns a new dataset on each call, so every session gets its own details object. The field
     * list must cover every column of all three SELECTs in the details query. Quantity fields use
     * the decimal count from PreferenceUtils, and money fields use 2 decimals.
     */
    private ClientDataSet createCDS_StoreHistoryDetails() {

        ClientDataSet lCDS_StoreHistoryDetails = new ClientDataSet(myContext);
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("SHIIDHISTO", FieldDef.DataTypeField.dtfInteger));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("SHIOPERATION", FieldDef.DataTypeField.dtfString));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("Operation", FieldDef.DataTypeField.dtfString));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("SHIDATETIME", FieldDef.DataTypeField.dtfDateTime));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDNOORDER", FieldDef.DataTypeField.dtfInteger));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("numCommande", FieldDef.DataTypeField.dtfInteger));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDENTRYDATE", FieldDef.DataTypeField.dtfDateTime));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDEXPORTDATE", FieldDef.DataTypeField.dtfDate));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDDELIVERYDATE", FieldDef.DataTypeField.dtfDate));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDNOSOCAUX", FieldDef.DataTypeField.dtfInteger));
        int lPrefNbDecimal = PreferenceUtils.getQtyFloatNumber(myContext);
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDTOTALQUANTITY",lPrefNbDecimal, FieldDef.DataTypeField.dtfFloat));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDTOTALPACKAGE",lPrefNbDecimal, FieldDef.DataTypeField.dtfFloat));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDTTCTOTAL", 2, FieldDef.DataTypeField.dtfFloat,true));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDHTTOTAL", 2, FieldDef.DataTypeField.dtfFloat,true));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDBALANCE", 2, FieldDef.DataTypeField.dtfFloat,true));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("DEOORDRETOURNEE", FieldDef.DataTypeField.dtfString));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("CUSTUMERLONGNAME", FieldDef.DataTypeField.dtfString));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDSTATUS", FieldDef.DataTypeField.dtfString));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDINVOICED", FieldDef.DataTypeField.dtfInteger));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDCUSCAT", FieldDef.DataTypeField.dtfString));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("CUSNOCUSTOMER", FieldDef.DataTypeField.dtfInteger));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDVALUEPORTHT", 2, FieldDef.DataTypeField.dtfFloat));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDVALUEPORTTTC", 2, FieldDef.DataTypeField.dtfFloat));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDINVOICECHARGESVALUECUR", 2, FieldDef.DataTypeField.dtfFloat));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDESCOMPTENET", 2, FieldDef.DataTypeField.dtfFloat,true));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDDISCOUNTNET", 2, FieldDef.DataTypeField.dtfFloat,true));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("SFOTYPE", FieldDef.DataTypeField.dtfString,false));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("SFODATE", FieldDef.DataTypeField.dtfDateTime));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("SFOAMOUNT", 2, FieldDef.DataTypeField.dtfFloat,true));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("SFOUSER", FieldDef.DataTypeField.dtfString));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDND2TYPE", FieldDef.DataTypeField.dtfString));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDSHARETREATEDBY", FieldDef.DataTypeField.dtfString));
        lCDS_StoreHistoryDetails.myFieldsDef.add(new FieldDef("ORDSHARETREATEDDATE", FieldDef.DataTypeField.dtfDateTime));

        return lCDS_StoreHistoryDetails;
    }

    /**
     * Loads one session's history into the dataset passed in, using a UNION of three SELECTs over
     * STOREHISTO. Each SELECT returns the same columns in the same order, filling columns it lacks
     * with NULL, or with 0 for CUSNOCUSTOMER, because UNION pairs columns by position and removes
     * duplicate rows. The middle SELECT covers tickets and orders and labels each entry by
     * ORDND2TYPE and ORDTYPE. For ticket-type orders, it shows the ticket number when ORDINVOICED
     * is non-null and non-zero, and a not-balanced label otherwise; numCommande applies the same
     * test and yields INVINVOICENUMBER or ORDNOORDER.
     */
    private void activateCDS_StoreHistoryDetails(ClientDataSet pCDS_StoreHistoryDetails, List<String> pListTypeReglement) {

        // Reads the current row of myCDS_StoreHistoryState, so the caller must position that
        // dataset on the wanted session before calling.
        int lIdState = myCDS_StoreHistoryState.fieldByName("SSTIDSTATE").asInteger();

        // The first SELECT lists the session's financial operations. Operation is the SFOTYPE
        // label, with a cancelled suffix in parentheses when SFOCANCEL is 1. An SFOTYPE matching
        // no branch gives NULL, since NULL || text is NULL. Three labels double their single
        // quotes to stay valid SQL literals, so it's becomes it''s. In the middle SELECT, coalesce
        // keeps CUSTUMERLONGNAME non-null when name parts are missing: customer 42 with CUSNAME X
        // and only CUSSOCIALREASON Y gives '42 - X  Y'. Its INNER JOINs keep only entries that
        // reach an order with both a DELIVERYORDER row and a CUSTOMER row.
        String CMD_QUERY = "SELECT SHIIDHISTO, SHIDATETIME, SHIOPERATION, NULL AS ORDCUSCAT, " +
                            " NULL AS ORDND2TYPE, NULL AS ORDSHARETREATEDBY, NULL AS ORDSHARETREATEDDATE," +
                            "(CASE SFOTYPE " +
                            "  WHEN '" + myContext.getString(R.string.mobilStoreOperation_FinancialOpe_Sortie) + "' THEN '" + myContext.getString(R.string.MobilStore_FinancialOpe_title_SOR).replace("'", "''") + "'" +
                            "  WHEN '" + myContext.getString(R.string.mobilStoreOperation_FinancialOpe_Retrait) + "' THEN '" + myContext.getString(R.string.MobilStore_FinancialOpe_title_RET).replace("'", "''") + "'" +
                            "  WHEN '" + myContext.getString(R.string.mobilStoreOperation_FinancialOpe_Apport) + "' THEN '" + myContext.getString(R.string.MobilStore_FinancialOpe_title_APP).replace("'", "''") + "'" +
                            "  WHEN '" + myContext.getString(R.string.mobilStoreOperation_FinancialOpe_Ouverture) + "' THEN '" + myContext.getString(R.string.MobilStore_FinancialOpe_title_OUV) + "'" +
                            "  END) || (CASE SFOCANCEL WHEN 1 THEN ' (" + myContext.getString(R.string.MobilStore_FinancialOpe_title_Cancel) + ")' ELSE '' END) AS Operation, " +
            "NULL AS ORDNOORDER, NULL AS numCommande, NULL AS ORDENTRYDATE, NULL AS ORDEXPORTDATE, NULL AS ORDDELIVERYDATE, NULL AS ORDNOSOCAUX, NULL AS ORDTOTALQUANTITY, NULL AS ORDTOTALPACKAGE, NULL AS ORDTTCTOTAL, NULL AS ORDHTTOTAL, NULL AS ORDESCOMPTENET, NULL AS ORDDISCOUNTNET, NULL AS ORDBALANCE, NULL AS ORDINVOICED, NULL AS DEOORDRETOURNEE, NULL as CUSTUMERLONGNAME, 0 as CUSNOCUSTOMER, NULL AS ORDSTATUS, NULL AS ORDVALUEPORTTTC, NULL AS ORDVALUEPORTHT, NULL AS ORDINVOICECHARGESVALUECUR, SFOTYPE, SFODATE, SFOAMOUNT, SFOUSER FROM STOREHISTO" +
                "   LEFT JOIN STOREFINANCIALOPE ON SFOIDFINANCIALOPE = SHIIDOPERATION " +
                "   WHERE SHIIDSTATE = " + lIdState + " AND SHIOPERATION = '" + myContext.getString(R.string.mobilStoreOperation_FinancialOpe) + "' " +
                "UNION " +
                "SELECT  SHIIDHISTO, SHIDATETIME, SHIOPERATION," +
                       "ORDCUSCAT, ORDND2TYPE, ORDSHARETREATEDBY, ORDSHARETREATEDDATE, " +
                       "CASE " +
                       " WHEN SHIOPERATION='" + myContext.getString(R.string.mobilStoreOperation_Ticket) + "'" +
                       " THEN '" + myContext.getString(R.string.MobilStore_StoreHistory_NumTicket) + "' || INVINVOICENUMBER" +
                       " WHEN SHIOPERATION='" + myContext.getString(R.string.mobilStoreOperation_Order) + "'" +
                       " THEN CASE " +
                       "        WHEN ORDND2TYPE='" + myContext.getString(R.string.Mode_CreateOrder_MobilStore_Order) + "'" +
                       "        THEN " +
                       "         CASE " +
                       "          WHEN ORDTYPE='" + myContext.getString(R.string.Reservation_type) + "'" +
                       "          THEN '" + myContext.getString(R.string.Reservation_lab) + "'" +
                       "          WHEN ORDTYPE='" + myContext.getString(R.string.Offre_type) + "'" +
                       "          THEN '" + myContext.getString(R.string.Offre_lab) + "'" +
                       "          WHEN ORDTYPE='" + myContext.getString(R.string.Order_type) + "'" +
                       "          THEN '" + myContext.getString(R.string.Commande_lab) + "'" +
                       "         END " +
                       "        WHEN ORDND2TYPE='" + myContext.getString(R.string.Mode_CreateOrder_MobilStore_PendingTicket) + "'" +
                       "        THEN '" + myContext.getString(R.string.MobilStore_Operation_PendingTicket) + "'" +
                       "        WHEN ORDND2TYPE='" + myContext.getString(R.string.Mode_CreateOrder_SharedOp) + "'" +
                       "        THEN '" + myContext.getString(R.string.MobilStore_Operation_SharedOp) + "'" +
                       "        WHEN ORDND2TYPE='" + myContext.getString(R.string.Mode_CreateOrder_MobilStore_Ticket) + "'" +
                       "        THEN " +
                       "         CASE " +
                       "          WHEN (ORDINVOICED is not null AND ORDINVOICED != 0)" +
                       "          THEN '" + myContext.getString(R.string.MobilStore_StoreHistory_NumTicket) + "'||INVINVOICENUMBER " +
                       "          ELSE '" + myContext.getString(R.string.MobilStore_Operation_TicketNotBalanced) + "'" +
                       "         END " +
                       "       END " +
                       "END AS Operation, " +
                       "ORDNOORDER, " +
                      " CASE " +
                      "  WHEN (ORDND2TYPE = '" + myContext.getString(R.string.Mode_CreateOrder_MobilStore_Ticket) + "' AND ORDINVOICED is not null AND ORDINVOICED != 0)" +
                      " THEN INVINVOICENUMBER " +
                      " ELSE ORDNOORDER " +
                      "  END AS numCommande, " +
                      "ORDENTRYDATE, ORDEXPORTDATE, ORDDELIVERYDATE, ORDNOSOCAUX, ORDTOTALQUANTITY, ORDTOTALPACKAGE, ORDTTCTOTAL, ORDHTTOTAL, " +
                      " ORDESCOMPTENET,ORDDISCOUNTNET,ORDBALANCE,ORDINVOICED, " +
                       " DEOORDRETOURNEE, CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' || " +
                       "  coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME, " +
                       "CUSNOCUSTOMER, " +
                       "CASE " +
                       " WHEN ORDSTATUS = '0' THEN '" + myContext.getString(R.string.lab_Order_State_NotSent) + "'" +
                       " WHEN ORDSTATUS = '1' THEN '" + myContext.getString(R.string.lab_Order_State_Sent) + "'" +
                       " END AS ORDSTATUS, ORDVALUEPORTTTC, ORDVALUEPORTHT, ORDINVOICECHARGESVALUECUR, " // ORDINVOICED used for know if there is an invoice number generated
                       +" NULL AS SFOTYPE, NULL AS SFODATE, NULL AS SFOAMOUNT, NULL AS SFOUSER"
                       +" FROM STOREHISTO " +
                " LEFT JOIN INVOICE ON (INVOICE.INVINVOICENUMBER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION='"+myContext.getString(R.string.mobilStoreOperation_Ticket)+"')" +
                " LEFT JOIN ORDERS ON (ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION='" + myContext.getString(R.string.mobilStoreOperation_Order) + "')" +
                " OR (INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED)" +
                " INNER JOIN DELIVERYORDER on ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER" +
                " INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER";

        // This join narrows only the middle SELECT, to orders with at least one payment whose
        // PAYCONTREPARTIE is in the list. An order with two matching payments yields two identical
        // rows, and UNION merges them. For ["A","B"], the text becomes "AND ( PAYCONTREPARTIE =
        // 'A' OR PAYCONTREPARTIE = 'B' ))".
        if(pListTypeReglement != null){
            CMD_QUERY += " INNER JOIN PAYMENT ON (PAYMENT.PAYNOORDER = ORDNOORDER AND (";

            for(int i=0; i<pListTypeReglement.size();i++){

                // Every code except the last is followed by OR, so the condition never ends with a
                // dangling OR.
                if (i < pListTypeReglement.size()-1) {
                    CMD_QUERY += " PAYCONTREPARTIE = '" + pListTypeReglement.get(i) + "' OR";
                } else {
                    CMD_QUERY += " PAYCONTREPARTIE = '" + pListTypeReglement.get(i) + "'";
                }
            }

            CMD_QUERY += " ))";
        }

        // This WHERE closes the middle SELECT and limits it to the session. The third SELECT adds
        // the open and close validation entries, labelling ValidateOpen entries as opened and all
        // other selected entries as closed. ORDER BY applies to the whole UNION, newest entry
        // first.
        CMD_QUERY +=" WHERE SHIIDSTATE = " + lIdState +
                    " UNION " +
                    "SELECT  SHIIDHISTO, SHIDATETIME, SHIOPERATION, NULL AS ORDCUSCAT, NULL AS ORDND2TYPE, " +
            "NULL AS ORDSHARETREATEDBY, NULL AS ORDSHARETREATEDDATE, " +
                    "CASE " +
                    " WHEN SHIOPERATION='" + myContext.getString(R.string.mobilStoreOperation_ValidateOpen) + "'" +
                    " THEN '" + myContext.getString(R.string.MobilStore_Operation_Validate_Open) + "'" +
                    " ELSE '" + myContext.getString(R.string.MobilStore_Operation_Validate_Close) + "'" +
                    " END AS Operation, " +
                    "NULL AS ORDNOORDER, NULL AS numCommande, NULL AS ORDENTRYDATE, NULL AS ORDEXPORTDATE, " +
                    "NULL AS ORDDELIVERYDATE,  NULL AS ORDNOSOCAUX, NULL AS ORDTOTALQUANTITY, NULL AS ORDTOTALPACKAGE, NULL AS ORDTTCTOTAL, NULL AS ORDHTTOTAL, NULL AS ORDESCOMPTENET, NULL AS ORDDISCOUNTNET, NULL AS ORDBALANCE, NULL AS ORDINVOICED, NULL AS DEOORDRETOURNEE, NULL as CUSTUMERLONGNAME," +
                    "0 as CUSNOCUSTOMER, NULL AS ORDSTATUS, NULL AS ORDVALUEPORTTTC," +
                    "NULL AS ORDVALUEPORTHT, " +
                    "NULL AS ORDINVOICECHARGESVALUECUR, NULL AS SFOTYPE, NULL AS SFODATE, NULL AS SFOAMOUNT, NULL AS SFOUSER" +
                    " FROM STOREHISTO " +
                    " WHERE SHIIDSTATE = " + lIdState + " AND STOREHISTO.SHIOPERATION IN ('" + myContext.getString(R.string.mobilStoreOperation_ValidateOpen) + "', '" + myContext.getString(R.string.mobilStoreOperation_ValidateClose) + "') " +
                     "ORDER BY SHIDATETIME DESC";

        Cursor lCursor = myDataBase.rawQuery(CMD_QUERY, null);
        pCDS_StoreHistoryDetails.lazyFill(lCursor);
    }

    /**
     * Leaves myCDS_StoreHistoryState positioned after its last row, so code that later reads a
     * session row must reposition it first. When there are no sessions, the result is an empty
     * list.
     */
    private void fillListOfCdsDetails(List<String> pListTypeReglement){

        myArrayOfCdsDetails = new ArrayList<>();

        // Rewinds the dataset, because the state query or an earlier pass may have left it at
        // another row.
        myCDS_StoreHistoryState.first();
        while(!myCDS_StoreHistoryState.isAfterLast){
            ClientDataSet lCDS_StoreHistoryDetails = createCDS_StoreHistoryDetails();
            // Must run before nextRow, because it reads SSTIDSTATE from the current session row.
            activateCDS_StoreHistoryDetails(lCDS_StoreHistoryDetails, pListTypeReglement);
            myArrayOfCdsDetails.add(lCDS_StoreHistoryDetails);
            myCDS_StoreHistoryState.nextRow();
        }
    }

    /**
     * When ORDCUSCAT is 'BIG', unit and line prices come from the HT columns; for any other
     * category they come from the TTC columns.
     */
    public void activateCDSListOfOrderLine(int pNumOrder) {

        if(_myCDS_ListArticleInOrder == null) {
            createCDSListOfOrderLine();
        }

        // TotalPriceWithoutDiscount is selected as an empty string. The text shown for it comes
        // from its field listener in createCDSListOfOrderLine.
        String lSqlQuery = "SELECT '' as TotalPriceWithoutDiscount," +
                "ODLDISCOUNT,ODLWHYFREE,ODLNOARTICLE,ODLARTDESIGN as DESIGN,ODLQUANTITYORDER," +
                "ORDCUSCAT, " +
                " CASE " +
                " WHEN (ORDCUSCAT == 'BIG' ) THEN ODLHTCURUPRICE ELSE ODLTTCCURUPRICE " +
                " END " +
                " AS price " +
                " , " +
                "CASE " +
                " WHEN (ORDCUSCAT == 'BIG' ) THEN ODLHTCURPRICE ELSE ODLTTCCURPRICE " +
                " END " +
                " AS TotalPrice " +
                " FROM ORDERLINE " +
                " INNER JOIN ORDERS on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER " +
                " WHERE ODLNOORDER=" + pNumOrder;

        Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
        _myCDS_ListArticleInOrder.lazyFill(lCursor);
    }

    /**
     * MONTANT_PAYMENT takes PAYTOTALPAYMENTESP when the payment code equals
     * myMobilStoreCodePaymentEsp from ContextND2, and PAYPAYMENTTTCCUR otherwise. The LEFT JOIN
     * keeps payments whose code has no PAYMENTCODE row, leaving PAYDESIGNATION null.
     */
    public void activateCDSListOfReglements(int pNumOrder){

        if(_myCDS_ListReglementInOrder == null) {
            createCDSListOfReglements();
        }

        String lSqlQuery = "SELECT PAYCONTREPARTIE, PAYPAYMENTTTCCUR, CPADESIGNATION AS PAYDESIGNATION,PAYTOTALPAYMENTESP, PAYRENDUMONNAIE," +
                "CASE " +
                " WHEN (PAYCONTREPARTIE == '" + ContextND2.getInstance(myContext).myMobilStoreCodePaymentEsp + "' ) THEN PAYTOTALPAYMENTESP ELSE PAYPAYMENTTTCCUR " +
                " END " +
                " AS MONTANT_PAYMENT FROM PAYMENT LEFT JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM = PAYMENT.PAYCONTREPARTIE WHERE PAYNOORDER= '" + pNumOrder + "'";
        Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
        _myCDS_ListReglementInOrder.lazyFill(lCursor);

    }

    /**
     * Field listeners compute display text from other fields of the same row. For that reason,
     * ODLWHYFREE, ODLDISCOUNT, ODLQUANTITYORDER and price must all be selected by
     * activateCDSListOfOrderLine.
     */
    private void createCDSListOfOrderLine() {

        _myCDS_ListArticleInOrder = new ClientDataSet(myContext, myDataBase);
        _myCDS_ListArticleInOrder.myFieldsDef.add(new FieldDef("ODLNOARTICLE", FieldDef.DataTypeField.dtfInteger));
        _myCDS_ListArticleInOrder.myFieldsDef.add(new FieldDef("ODLQUANTITYORDER", PreferenceUtils.getQtyFloatNumber(myContext), FieldDef.DataTypeField.dtfString));
        _myCDS_ListArticleInOrder.myFieldsDef.add(new FieldDef("ODLWHYFREE", FieldDef.DataTypeField.dtfString));
        _myCDS_ListArticleInOrder.myFieldsDef.add(new FieldDef("price",2,FieldDef.DataTypeField.dtfFloat));
        _myCDS_ListArticleInOrder.myFieldsDef.add(new FieldDef("ODLDISCOUNT",2,FieldDef.DataTypeField.dtfFloat));
        _myCDS_ListArticleInOrder.myFieldsDef.add(new FieldDef("price",2,FieldDef.DataTypeField.dtfFloat));
        _myCDS_ListArticleInOrder.myFieldsDef.add(new FieldDef("TotalPrice",2,FieldDef.DataTypeField.dtfFloat));
        // When ODLWHYFREE is not empty, the shown design gets the free-reason designation in
        // parentheses, which costs one WHYFREE query per call. When ODLDISCOUNT is positive, a
        // second line gives the rate. For example, "Water" with a 10 discount shows "Water"
        // followed by a new line holding the discount label and "10.0%".
        _myCDS_ListArticleInOrder.myFieldsDef.add(new FieldDef("DESIGN",FieldDef.DataTypeField.dtfString, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lValue = pValue;
                String lCodeFree = pRowCDS.fieldByName("ODLWHYFREE").asString();
                float lRemiseOrderLineRate = pRowCDS.fieldByName("ODLDISCOUNT").asFloat();

                //Si c'est une ligne gratuite.
                if (!lCodeFree.equals("")) {
                    lValue += " (" + getDesignFree(lCodeFree) + ")";
                }

                if(lRemiseOrderLineRate > 0) {
                    // Concatenating a float prints at least one decimal, so a rate of 10 appears
                    // as 10.0.
                    lValue +=  "\n" + myContext.getString(R.string.lab_RemiseOrderLine) + " " + lRemiseOrderLineRate + "%";
                }
                return lValue;
            }}));
        // When ODLDISCOUNT is positive, the shown text is quantity times unit price, formatted
        // with two decimals and a dot separator by Locale.US. For example, 3 times 2.5 gives
        // "7.50". Without a discount, the selected empty string is returned.
        _myCDS_ListArticleInOrder.myFieldsDef.add(new FieldDef("TotalPriceWithoutDiscount",2,FieldDef.DataTypeField.dtfFloat,new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lValue = pValue;
                float lRemiseOrderLineRate = pRowCDS.fieldByName("ODLDISCOUNT").asFloat();

                if(lRemiseOrderLineRate > 0) {
                    lValue  = String.format(Locale.US, "%.2f",pRowCDS.fieldByName("ODLQUANTITYORDER").asFloat() * pRowCDS.fieldByName("price").asFloat());
                }
                return lValue;
            }}));
    }

    /**
     * Returns PARDESIGNATION from the first WHYFREE row whose code matches, or "" when there is
     * none. The cursor is closed in finally, even if reading it throws.
     */
    private String getDesignFree(String pCodeFree){
        String lDes = "";
        String lCMD = "SELECT PARDESIGNATION FROM WHYFREE WHERE PARCODEPARAM='" + pCodeFree + "'";
        Cursor lCursor = myDataBase.rawQuery(lCMD, null);
        try {
            if (lCursor.moveToNext()) {
                lDes = lCursor.getString(lCursor.getColumnIndex("PARDESIGNATION"));
            }
        } finally {
            lCursor.close();
        }

        return lDes;
    }

    /**
     * All of these columns come from activateCDSListOfReglements. MONTANT_PAYMENT is typed as a
     * string even though it holds an amount.
     */
    private void createCDSListOfReglements(){

        _myCDS_ListReglementInOrder = new ClientDataSet(myContext,myDataBase);
        _myCDS_ListReglementInOrder.mySqlTable =  "PAYMENT";
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef( "PAYCONTREPARTIE", FieldDef.DataTypeField.dtfString));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef( "PAYPAYMENTTTCCUR", FieldDef.DataTypeField.dtfFloat));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef( "PAYTOTALPAYMENTESP", FieldDef.DataTypeField.dtfFloat));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef( "PAYRENDUMONNAIE",2, FieldDef.DataTypeField.dtfFloat));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef( "PAYDESIGNATION", FieldDef.DataTypeField.dtfString));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef( "MONTANT_PAYMENT", FieldDef.DataTypeField.dtfString));

    }

    /**
     * Returns a new, empty dataset on each call. The caller fills it by passing it to
     * activateCDS_ListValidatePayment.
     */
    public ClientDataSet createCDS_ListValidatePayment(){

        ClientDataSet lCDS_ListValidatePayment = new ClientDataSet(myContext);
        lCDS_ListValidatePayment.myFieldsDef.add(new FieldDef("SHIIDHISTO", FieldDef.DataTypeField.dtfInteger));
        lCDS_ListValidatePayment.myFieldsDef.add(new FieldDef("SVPIDVALPAY", FieldDef.DataTypeField.dtfInteger));
        lCDS_ListValidatePayment.myFieldsDef.add(new FieldDef("SHIOPERATION", FieldDef.DataTypeField.dtfString));
        lCDS_ListValidatePayment.myFieldsDef.add(new FieldDef("CPADESIGNATION", FieldDef.DataTypeField.dtfString));
        lCDS_ListValidatePayment.myFieldsDef.add(new FieldDef("SVPCODETYPEPAY", FieldDef.DataTypeField.dtfString));
        lCDS_ListValidatePayment.myFieldsDef.add(new FieldDef("SVPTOTALEXPECTING", 2, FieldDef.DataTypeField.dtfFloat,true));
        lCDS_ListValidatePayment.myFieldsDef.add(new FieldDef("SVPTOTALCOUNTING", 2, FieldDef.DataTypeField.dtfFloat,true));
        lCDS_ListValidatePayment.myFieldsDef.add(new FieldDef("SVPNBEXPECTING", FieldDef.DataTypeField.dtfFloat));
        lCDS_ListValidatePayment.myFieldsDef.add(new FieldDef("SVPNBCOUNTING", FieldDef.DataTypeField.dtfFloat));

        return lCDS_ListValidatePayment;
    }

    /**
     * Loads the expected and counted totals of one validation entry, with one row per
     * STOREVALIDATEPAY line. Because the joins are LEFT joins, an entry that has no such lines
     * still yields one row with null SVP and CPADESIGNATION columns. A pID and pOperation that
     * match no entry give no rows.
     */
    public void activateCDS_ListValidatePayment(ClientDataSet pCDS, int pID, String pOperation){

        String CMD_QUERY = "SELECT SHIIDHISTO, SVPIDVALPAY, SHIOPERATION, CPADESIGNATION, " +
                           "SVPCODETYPEPAY, SVPTOTALEXPECTING, SVPTOTALCOUNTING, SVPNBEXPECTING, SVPNBCOUNTING FROM STOREHISTO " +
                           " LEFT JOIN STOREVALIDATEPAY ON STOREVALIDATEPAY.SVPIDVALIDATE = STOREHISTO.SHIIDOPERATION " +
                           "LEFT JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM = STOREVALIDATEPAY.SVPCODETYPEPAY " +
                           "WHERE SHIIDHISTO = " + pID + " AND SHIOPERATION = '" + pOperation +"'";

        Cursor lCursor = myDataBase.rawQuery(CMD_QUERY, null);
        pCDS.lazyFill(lCursor);
    }

    /**
     * Loads the deposit lines whose MDLNOOPERATION equals the order number. All three fields are
     * typed as strings, so no numeric formatting is applied.
     */
    public void activateCDSConsignes(int pNumOrder){

        if(_myCDS_Consignes == null) {
            createCDSConsignes();
        }

        String lSqlQuery = "SELECT MDLCODEPACKAGING,MDLQUANTITYESTIMATE,MDLHTCURPRICE " +
                           "FROM MVTDEPOSITLINE WHERE MDLNOOPERATION =" + pNumOrder;
        Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
        _myCDS_Consignes.lazyFill(lCursor);
    }

    private void createCDSConsignes(){

        this._myCDS_Consignes = new ClientDataSet(this.myContext,myDataBase);
        this._myCDS_Consignes.mySqlTable =  "MVTDEPOSITLINE";
        this._myCDS_Consignes.myFieldsDef.add(new FieldDef("MDLCODEPACKAGING", FieldDef.DataTypeField.dtfString));
        this._myCDS_Consignes.myFieldsDef.add(new FieldDef("MDLQUANTITYESTIMATE", FieldDef.DataTypeField.dtfString));
        this._myCDS_Consignes.myFieldsDef.add(new FieldDef("MDLHTCURPRICE", FieldDef.DataTypeField.dtfString));
    }

    /**
     * The query binds pUser as a parameter, and String.valueOf turns a null pUser into the text
     * "null". The method returns column 1, SOFPASSWORD, of the first matching user, or "" when
     * none matches.
     */
    public String getPwdOfUser(String pUser){

        String lResult = "";
        String lSqlQuery = "SELECT SOFNAME,SOFPASSWORD FROM SOFTUSER WHERE SOFNAME = ?";
        Cursor lCursor = myDataBase.rawQuery(lSqlQuery, new String[]{String.valueOf(pUser)});
        try {
            if (lCursor.moveToNext()) {
                lResult = lCursor.getString(1);
            }
        } finally {
            lCursor.close();
        }
        return lResult;
    }

    /**
     * Sums the entry and exit quantities of the customer's FIDELITY rows for one order.
     * CUSFIDELITYPOINTS is read from the joined CUSTOMER row. When the cursor has no row, only
     * myIsCustomerHasFidelity is reset, and the three float fields keep their earlier values.
     */
    public void activateFidelity(int pNoCustomer, int pNumOrder) {

        String MY_QUERY = "SELECT sum(FIDEXITQTY) AS EXITQTY, " +
                "  sum(FIDENTRYQTY) AS ENTRYQTY," +
                "CUSFIDELITYPOINTS, CUSFIDELITYACTIVE " +
                "FROM FIDELITY " +
                "INNER JOIN CUSTOMER ON FIDELITY.FIDNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER " +
                "WHERE FIDNOCUSTOMER=" + pNoCustomer + " " +
                "AND FIDNOORDER=" + pNumOrder;

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY,null);

        try {
            if (lCursor.moveToNext()) {
                myFidNbrPtAcquis = lCursor.getFloat(lCursor.getColumnIndex("ENTRYQTY"));
                myFidNbrPtPerdu = lCursor.getFloat(lCursor.getColumnIndex("EXITQTY"));
                myFidTotalPt = lCursor.getFloat(lCursor.getColumnIndex("CUSFIDELITYPOINTS"));
                int lOpCus  = lCursor.getInt(lCursor.getColumnIndex("CUSFIDELITYACTIVE"));
                // The fidelity flag is set here from CUSFIDELITYACTIVE, true only when it equals 1.
                myIsCustomerHasFidelity = (lOpCus == 1);
            }else{
                myIsCustomerHasFidelity = false;
            }
        }finally {
            lCursor.close();
        }
    }

    /**
     * TOTALLIGNE is not read from the database; it is computed per row in onCalcFields as unit
     * value times count. For example, SMOVALUEMONEY 0.5 and SMONBMONEY 12 give 6.0.
     */
    private void createCDSStoreMoney(){
        myCDS_StoreMoney = new ClientDataSet(myContext,myDataBase);
        myCDS_StoreMoney.myFieldsDef.add(new FieldDef("SMOIDSTOREMONEY",     FieldDef.DataTypeField.dtfInteger));
        myCDS_StoreMoney.myFieldsDef.add(new FieldDef("SMOIDVALPAY",         FieldDef.DataTypeField.dtfInteger));
        myCDS_StoreMoney.myFieldsDef.add(new FieldDef("SMONBMONEY",          FieldDef.DataTypeField.dtfInteger));
        myCDS_StoreMoney.myFieldsDef.add(new FieldDef("SMOVALUEMONEY",       FieldDef.DataTypeField.dtfFloat));
        myCDS_StoreMoney.myFieldsDef.add(new FieldDef("SMODESMONEY",         FieldDef.DataTypeField.dtfString));
        myCDS_StoreMoney.myFieldsDef.add(new FieldDef("MONCODEMONEY",       FieldDef.DataTypeField.dtfString));
        myCDS_StoreMoney.myFieldsDef.add(new FieldDef("TOTALLIGNE",
                FieldDef.TypeField.ftCalculated, FieldDef.DataTypeField.dtfFloat));
        myCDS_StoreMoney.setOnClientDataSetListener(new OnClientDataSetListener() {
            @Override
            public void onCalcFields(Row pRowCalculated) throws CustomError, CustomErrorInvalidData {
                super.onCalcFields(pRowCalculated);

                float lTtotalLigne = pRowCalculated.fieldByName("SMOVALUEMONEY").asFloat() *
                        pRowCalculated.fieldByName("SMONBMONEY").asInteger();

                pRowCalculated.fieldByName("TOTALLIGNE").set_FloatValue(lTtotalLigne);
            }
        });
    }

    /**
     * MONCODEMONEY is filled from SMODESMONEY through an alias, so both fields hold the same
     * value.
     */
    public void activateCDSStoreMoney(int pIdValPay){
        if (myCDS_StoreMoney == null){
            createCDSStoreMoney();
        }

        String lSqlQuery= "SELECT SMOIDSTOREMONEY, SMOIDVALPAY, " +
                "SMONBMONEY, SMOVALUEMONEY, SMODESMONEY, SMODESMONEY AS MONCODEMONEY FROM STOREMONEY WHERE SMOIDVALPAY =  " + pIdValPay;
        Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
        myCDS_StoreMoney.lazyFill(lCursor);
    }

    /**
     * COUNT with no GROUP BY always returns exactly one row, so moveToFirst finds it and the
     * result is 0 when pIdValPay has no money lines.
     */
    public int nbrStoreMoney(int pIdValPay) {
        String MY_QUERY = "SELECT COUNT(SMOIDSTOREMONEY) as nbr " +
                "FROM STOREMONEY " +
                "WHERE SMOIDVALPAY =  " + pIdValPay;

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY,null);
        int lNbrStoreMoney;
        try {
            lCursor.moveToFirst();
            lNbrStoreMoney = lCursor.getInt(lCursor.getColumnIndex("nbr"));
        }finally {
            lCursor.close();
        }
        return lNbrStoreMoney ;
    }

    /**
     * Lists only payment codes used by at least one PAYMENT row. Each entry is {designation,
     * "true"}, and the code itself is not returned; getCodePayment maps a designation back to its
     * code. DISTINCT applies to the designation and code pair, so two codes sharing a designation
     * give two entries with the same text. When there are no rows, the result is an empty array.
     */
    public String[][] getListOfCodePayment(){

        String lCmd = "SELECT  DISTINCT CPADESIGNATION, CPACODEPARAM FROM PAYMENTCODE\n" +
                "INNER JOIN PAYMENT ON PAYCONTREPARTIE= CPACODEPARAM ";
        String[][] lList ;
        Cursor lCursor = myDataBase.rawQuery(lCmd, null);
        try {

            if (lCursor.moveToFirst()) {

                lList  = new String[lCursor.getCount()][2];
                int i =0;
                while (!lCursor.isAfterLast()) {
                    String[] lTab = {lCursor.getString(lCursor.getColumnIndex("CPADESIGNATION")),"true"};
                    lList[i] = lTab;
                    i++;
                    lCursor.moveToNext();
                }
            }else{
                lList = new String[0][];
            }
        } finally {
            lCursor.close();
        }
        return lList;
    }

    /**
     * Returns the CPACODEPARAM of the first PAYMENTCODE row whose designation matches, or "" when
     * none does.
     */
    public String getCodePayment(String ldes){

        String lCode =  "";
        String lCmd = "SELECT  CPACODEPARAM FROM PAYMENTCODE WHERE CPADESIGNATION = ?";
        Cursor lCursor = myDataBase.rawQuery(lCmd, new String[]{String.valueOf(ldes)});
        try {
            if (lCursor.moveToFirst()) {
                lCode = lCursor.getString(lCursor.getColumnIndex("CPACODEPARAM"));
            }
        } finally {
            lCursor.close();
        }

        return lCode;
    }

    /**
     * Writes who handled a shared operation and when, on the ORDERS row whose ORDNOORDER equals
     * pNoOrder. The details query later returns these values in its ORDSHARETREATEDBY and
     * ORDSHARETREATEDDATE columns.
     */
    public void updateSharedOpTreatmentValues(String pNoOrder, String pTreator, String pDateTreatment) {

        ContentValues lContentValues = new ContentValues();
        lContentValues.put("ORDSHARETREATEDBY", pTreator);
        lContentValues.put("ORDSHARETREATEDDATE", pDateTreatment);
        myDataBase.update("ORDERS", lContentValues, "ORDNOORDER = ?", new String[]{pNoOrder});
    }
}
