/*
 * Tracks whether the mobile store is open, using STORESTATE for the store's state and STOREHISTO
 * for the operations recorded against it. The constructor runs checkOpenedStore, so
 * myIsStoreOpened and myUserOpenStore reflect the database as soon as the module exists.
 * insertHistoAndState records a new opening for the logged-in user. The other methods answer
 * yes/no questions, or fetch a password, from a single query each. State and operation codes come
 * from string resources, so every query here compares against the same values.
 */
package fr.fendato.android.datamodules;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.objects.ObjectStore;
import fr.fendato.android.singleton.ContextND2;

public class DM_Store_Home extends DM_Base {
    /**
     * Field initializers run after super(context) returns, so this relies on the base constructor
     * having already set myContext.
     */
    private Resources _myRes = myContext.getResources();

    public boolean myIsStoreOpened;
    public String myUserOpenStore;

    public DM_Store_Home(Context context) {
        super(context);

        checkOpenedStore();
    }

    public void checkOpenedStore() {
        // Resetting first makes a repeat call reflect the current table. myUserOpenStore keeps its
        // previous value when no opened row exists.
        myIsStoreOpened = false;

        final String MY_QUERY = "SELECT SSTUSER" +
                " FROM STORESTATE WHERE SSTSTATE = '" + _myRes.getString(R.string.mobilStoreOpened) + "'";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            // Only the first opened state row is read.
            if (lCursor.moveToNext()) {
                myIsStoreOpened = true;
                myUserOpenStore = lCursor.getString(lCursor.getColumnIndex("SSTUSER"));
            }

        } finally {
            lCursor.close();

        }
    }

    public boolean checkValidatedStore() {
        boolean lResult = false;
        // True when some history row with the validate-open operation points to any state
        // currently marked opened.
        final String CMD_QUERY =
                "SELECT NULL FROM STOREHISTO" +
                        " WHERE SHIIDSTATE IN (" +
                            "SELECT SSTIDSTATE FROM STORESTATE" +
                            " WHERE SSTSTATE = '" + _myRes.getString(R.string.mobilStoreOpened) + "'" +
                            ")"+
                        " AND SHIOPERATION = '" + _myRes.getString(R.string.mobilStoreOperation_ValidateOpen) + "'";
        Cursor lCursor = myDataBase.rawQuery(CMD_QUERY, null);
        if (lCursor.getCount() > 0)
        {
            lResult = true;
        }
        lCursor.close();
        return lResult;
    }

    /**
     * Fonction pour vérifier si il existe des tickets en attente ou non facturés
     *
     * @return true si il y a au moins un ticket
     */

    public boolean checkExistancePendingTicket() {
        boolean lResult = false;
        // The inner joins mean an order counts only if it is recorded as an order operation of the
        // opened store and has at least one line. A ticket counts when ORDINVOICED is null or 0,
        // while a pending ticket counts whatever its invoice value.
        String lQuery = "SELECT " +
                "ORDND2TYPE," +
                " ORDNOORDER, " +
                "SSTSTATE, " +
                "SHIIDOPERATION" +

                " FROM STORESTATE" +

                " JOIN STOREHISTO ON STORESTATE.SSTIDSTATE = STOREHISTO.SHIIDSTATE " +
                "AND SHIOPERATION = " + "'" + _myRes.getString(R.string.mobilStoreOperation_Order) + "'" +

                " JOIN ORDERS ON ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION" +

                " JOIN ORDERLINE ON ORDERS.ORDNOORDER = ORDERLINE.ODLNOORDER" +

               " WHERE SSTIDSTATE = " + ObjectStore.getIdOfOpenedStore(myDataBase, myContext) + " AND (ORDND2TYPE = " +
                "'" + _myRes.getString(R.string.Mode_CreateOrder_MobilStore_PendingTicket) + "' " +

                "OR (" +
                        "ORDND2TYPE = " + "'" + _myRes.getString(R.string.Mode_CreateOrder_MobilStore_Ticket) + "' " +
                        "AND (ORDINVOICED IS NULL OR ORDINVOICED == 0)))";

        Cursor lCursor = myDataBase.rawQuery(lQuery, null);

        if (lCursor.getCount() > 0) {
            lResult = true;
        }
        lCursor.close();
        return lResult;
    }


    /**
     * Vérifie l'existence d'un histo dans la table STOREHISTO
     *
     * @return true si il y a une histo sinon false
     */
    public boolean checkForExistingHisto() {
        boolean lResult = false;

        // LIMIT 1 stops at the first row, since only presence matters.
        final String MY_QUERY = "SELECT 1 FROM STOREHISTO LIMIT 1";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);

        try{
            if (lCursor.getCount() > 0) {
                lResult = true;
            }
        } finally {
            lCursor.close();
        }

        return lResult;
    }

    /**
     * Recupere le Password de l'utilisateur sélectionné
     */
    public String getPwdOfSelectedUser(String pLoginUser) {
        String lPwd = null;

        // Single quotes are doubled, so a login such as a'b becomes 'a''b' in the literal. Returns
        // null when no user matches; with several matches, the first row's password is returned.
        String lRequest = "SELECT SOFPASSWORD FROM SOFTUSER WHERE SOFNAME = '" + pLoginUser.replaceAll("'", "''") + "'";
        Cursor lCursor = myDataBase.rawQuery(lRequest, null);
        try {
            if (lCursor.getCount() != 0) {
                lCursor.moveToFirst();
                lPwd = lCursor.getString(0);
            }
        } finally {
            lCursor.close();
        }

        return lPwd;
    }

    /**
     * The state row is inserted first so its id is available for the history row. insertOrThrow
     * throws on failure, and in that case no log and no history row are written.
     */
    public void insertHistoAndState() {
        //On génère une nouvelle ligne dans STORESTATE avec l'état ouvert
        ContentValues lContentValues = new ContentValues();
        String lStoreUser = ContextND2.getInstance(myContext).myObjectUser.getLoginUser();
        int lIdState = GiveSecureId("STORESTATE", "SSTIDSTATE", lStoreUser);

        //On récupére l'état en question et la date de maintenant
        lContentValues.put("SSTIDSTATE", lIdState);
        lContentValues.put("SSTSTATE", _myRes.getString(R.string.mobilStoreOpened));
        lContentValues.put("SSTDATEOPEN", Utils.TransDateToSQliteFormat(Utils.getCurrentDateTime()));
        lContentValues.put("SSTUSER", lStoreUser);
        // A new state starts unexported (0).
        lContentValues.put("SSTISEXPORTED", 0);
        lContentValues.put("SSTSTORENAME", ContextND2.getInstance(myContext).getMyIdTablet());

        myDataBase.insertOrThrow("STORESTATE", null, lContentValues);
        LogLGI.InsertLog(myDataBase, "STORESTATE", lIdState + "", _myRes.getString(R.string.Export_LogsDbFileInsert), ContextND2.getInstance(myContext).myObjectUser.getLoginUser());

        //On génère une nouvelle ligne dans STOREHISTO
        int lIdHisto = GiveSecureId("STOREHISTO", "SHIIDHISTO", lStoreUser);

        // Each insert is followed by a log entry naming the table and the new id.
        ObjectStore.insertHisto(myContext, myDataBase, lIdHisto, _myRes.getString(R.string.mobilStoreOperation_Open), lIdState, lIdState);
        LogLGI.InsertLog(myDataBase, "STOREHISTO", lIdHisto + "", _myRes.getString(R.string.Export_LogsDbFileInsert), ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
    }

}
