/*
 * Answers, before synchronising, whether local data still waits to be exported: correspondences,
 * customers, closed store states, orders and tasks. Each check runs one query, returns true when
 * it yields at least one row, and closes its cursor. deleteAllOrder clears the order detail tables
 * with five separate statements.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.fendato.android.ND2.R;

/**
 * Requêtes de synchronisation
 *
 */
public class DM_Synchronize extends DM_Base {
    public DM_Synchronize(Context context) {
        super(context);
    }

    public boolean isCorresNotSent() {
        boolean lisCorresNotSent = false;
        // Rows flagged CORNEEDEXPORT = 1 are waiting; distinct does not change the yes/no result.
        String MY_QUERY = "SELECT distinct CORNOCORRES FROM CORRES WHERE CORNEEDEXPORT=1";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            if (lCursor.getCount() > 0) {
                lisCorresNotSent = true;
            }
        } finally {
            lCursor.close();
        }
        return lisCorresNotSent;
    }

    public boolean isCustomersNotSent() {
        boolean lisCustNotSent = false;
        String MY_QUERY = "SELECT distinct CUSNOCUSTOMER FROM CUSTOMER WHERE CUSNEEDEXPORT=1";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            if (lCursor.getCount() > 0) {
                lisCustNotSent = true;
            }
        } finally {
            lCursor.close();
        }
        return lisCustNotSent;
    }

    // true si l'état du magasin n'est pas encore envoyé
    public boolean isStoreNotSent() {
        boolean lIsStoreNotSent = false;
        Resources lRes = myContext.getResources();

        // Only closed states with SSTISEXPORTED = 0 count; an opened store is the concern of
        // isStoreNotClosed.
        final String MY_QUERY = "SELECT * FROM STORESTATE WHERE SSTSTATE = '"
                + lRes.getString(R.string.mobilStoreClosed) + "' AND SSTISEXPORTED = 0";

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);

        try {
            if (lCursor.getCount() > 0) {
                lIsStoreNotSent = true;
            }
        } finally {
            lCursor.close();
        }

        return lIsStoreNotSent;
    }


    // true si l'état du magasin n'est pas cloturé
    public boolean isStoreNotClosed() {
        boolean lIsStoreNotClosed = false;
        final String lQuery = "SELECT * FROM STORESTATE WHERE SSTSTATE = '" + myContext.getString(R.string.mobilStoreOpened) + "'";
        Cursor lCursor = myDataBase.rawQuery(lQuery, null);
        // A null cursor leaves the result false.
        if (lCursor != null) {
            if (lCursor.getCount() > 0) {
                lIsStoreNotClosed = true;
            } else {
                lIsStoreNotClosed = false;
            }

            lCursor.close();
        }
        return lIsStoreNotClosed;
    }

    public boolean isOrdersNotSent() {
        boolean lisOrdersNotSent = false;
        Resources lRes = myContext.getResources();

        String MY_QUERY;
        // The inner join on ORDERLINE keeps only orders that have lines.
        MY_QUERY = " SELECT 1 " + " FROM ORDERS INNER JOIN ORDERLINE ON ORDERS.ORDNOORDER = ORDERLINE.ODLNOORDER";
        // STOREHISTO matches either an order operation 'O' on the order number, or a ticket
        // operation on the invoice number reached through ORDINVOICED.
        MY_QUERY += " LEFT JOIN INVOICE ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE " +
                "LEFT JOIN STOREHISTO ON " +
                "(ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND STOREHISTO.SHIOPERATION = 'O') OR ( STOREHISTO.SHIOPERATION = '"
                + lRes.getString(R.string.mobilStoreOperation_Ticket)
                + "' AND SHIIDOPERATION = INVOICE.INVINVOICENUMBER) " +
                "LEFT JOIN STORESTATE ON STORESTATE.SSTIDSTATE = STOREHISTO.SHIIDSTATE " +
                "WHERE ORDSTATUS <> 1 AND " +
                "(ORDND2TYPE = '" + lRes.getString(R.string.Mode_CreateOrder_MobilOrder) + "'" +
                " OR SSTSTATE='C')";

        MY_QUERY += " LIMIT 1";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            if (lCursor.getCount() > 0) {
                lisOrdersNotSent = true;
            }
        } finally {
            lCursor.close();
        }
        return lisOrdersNotSent;
    }

    public boolean isTasksNotSent() {
        boolean lIsTasksNotSent = false;

        final String MY_QUERY = "SELECT distinct  TASNOTASKS FROM TASKS WHERE TASISNOTTASKSENT = 1";

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            if (lCursor.getCount() > 0) {
                lIsTasksNotSent = true;
            }
        } finally {
            lCursor.close();
        }

        return lIsTasksNotSent;
    }

    /**
     * Empties ORDERLINE, DELIVERYORDER, ORDERLINEPRICEDEF, TOTALTVAORDER and MVTDEPOSITLINE,
     * leaving ORDERS rows untouched. Each execSQL runs on its own and throws on error, so a
     * failure partway leaves the earlier tables already emptied.
     */
    public void deleteAllOrder() {
        String lCmdDelete_OrderLine = "DELETE FROM  ORDERLINE;";
        String lCmdDelete_OrderDelivery = "DELETE FROM  DELIVERYORDER;";
        String lCmdDelete_OrderTaxes = "DELETE FROM  ORDERLINEPRICEDEF;";
        String lCmdDelete_OrderTva = "DELETE FROM  TOTALTVAORDER;";
        String lCmdDelete_OrderDepsitLine = "DELETE FROM  MVTDEPOSITLINE;";

        myDataBase.execSQL(lCmdDelete_OrderLine);
        myDataBase.execSQL(lCmdDelete_OrderDelivery);
        myDataBase.execSQL(lCmdDelete_OrderTaxes);
        myDataBase.execSQL(lCmdDelete_OrderTva);
        myDataBase.execSQL(lCmdDelete_OrderDepsitLine);
    }
}
