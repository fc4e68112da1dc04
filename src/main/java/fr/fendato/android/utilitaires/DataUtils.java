/*
 * Static SQLite helpers that work on a database handle passed in by the caller. Two existence
 * checks run a SELECT and report whether any row came back. A cleanup method finds orders that
 * have no order line and deletes each one, together with its rows in five related tables. No state
 * is kept between calls.
 */
package fr.fendato.android.utilitaires;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataUtils {

    public static boolean verifyCode(SQLiteDatabase pDataBase, String pCodeP, String pTableName) {
        /**
         * Retourne false si le code n'existe pas dans la table specifiee
         **/
        boolean lFlag = false;

        // The table name is joined into the SQL text, but the code is bound through the
        // placeholder. Any table passed in must therefore have a PARCODEPARAM column.
        final String MY_QUERY = "SELECT PARCODEPARAM, PARDESIGNATION "
                + "FROM " + pTableName + " "
                + "WHERE PARCODEPARAM = ?";
        // String.valueOf on a null code yields the text "null", so a null code is looked up as
        // that literal value.
        Cursor lCursor = pDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pCodeP)});
        // A match is true as soon as the cursor holds one or more rows. An empty table or an
        // unknown code leaves the flag false.
        if (lCursor.getCount() > 0) lFlag = true;
        return lFlag;
    }

    /**
     * Permet de vérifier la cohérence entre le code postal et la ville
     **/
    public static boolean verifyCityCP(SQLiteDatabase pDataBase
            , String pValue
            , String pColonneName) {
        boolean lFlag = false;
        // Only the column side is passed through UPPER. Callers must supply pValue already in
        // upper case, or a mixed-case value never matches.
        final String MY_QUERY = "SELECT COMNOM, COMCODEPOSTAL "
                + "FROM COMMUNE "
                + "WHERE UPPER(" + pColonneName + ") = '" + pValue.replaceAll("'", "''") + "'";

        // Single quotes in the value were doubled above, so the value stays one SQL string
        // literal.
        Cursor lCursor = pDataBase.rawQuery(MY_QUERY, null);

        if (lCursor.getCount() > 0) {
            lFlag = true;
        }
        return lFlag;
    }


    public static void deleteEmptyOrders(SQLiteDatabase pDataBase) {
        // The LEFT JOIN keeps every order. Orders with no ORDERLINE row get a null ODLNOORDER, so
        // the WHERE clause selects exactly the orders without lines.
        String lQuery = "SELECT ORDNOORDER "
                + "FROM ORDERS LEFT JOIN ORDERLINE "
                + "on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER "
                + " WHERE ODLNOORDER is null";

        Cursor lCursor = pDataBase.rawQuery(lQuery, null);
        // With no such orders the cursor is skipped entirely.
        if (lCursor.getCount() != 0) {
            try {
                lCursor.moveToFirst();
                while (!lCursor.isAfterLast()) {
                    //DELETE pour chaque no_order
                    int lNoOrder = lCursor.getInt(lCursor.getColumnIndex("ORDNOORDER"));

                    // Dependent rows are removed before the ORDERS row itself. In MVTDEPOSITLINE
                    // the order number is matched against MDLNOOPERATION.
                    String lCmdDelete_OrderLine = "DELETE FROM  "
                            + "ORDERLINE "
                            + "WHERE  ODLNOORDER=" + lNoOrder;
                    String lCmdDelete_OrderDelivery = "DELETE FROM  "
                            + "DELIVERYORDER "
                            + "WHERE  DEONOORDER=" + lNoOrder;
                    String lCmdDelete_OrderTaxes = "DELETE FROM  "
                            + "ORDERLINEPRICEDEF "
                            + "WHERE  ODPNOORDER =" + lNoOrder;
                    String lCmdDelete_OrderTva = "DELETE FROM  "
                            + "TOTALTVAORDER "
                            + "WHERE  TTONOORDER =" + lNoOrder;
                    String lCmdDelete_OrderDepsitLine = "DELETE FROM  "
                            + "MVTDEPOSITLINE "
                            + "WHERE  MDLNOOPERATION =" + lNoOrder;
                    String lCmdDelete_Order = "DELETE FROM  "
                            + "ORDERS "
                            + "WHERE  ORDNOORDER =" + lNoOrder;


                    pDataBase.execSQL(lCmdDelete_OrderLine);
                    pDataBase.execSQL(lCmdDelete_OrderDelivery);
                    pDataBase.execSQL(lCmdDelete_OrderTaxes);
                    pDataBase.execSQL(lCmdDelete_OrderTva);
                    pDataBase.execSQL(lCmdDelete_OrderDepsitLine);
                    pDataBase.execSQL(lCmdDelete_Order);

                    // Advancing inside the loop matters: without it, isAfterLast never becomes
                    // true.
                    lCursor.moveToNext();
                }
            } finally {
                lCursor.close();
            }
        }
    }
}
