/*
 * Loads the LOG table into an in-memory ClientDataSet when constructed, using the database
 * connection opened by DM_Base. The data set gets six field definitions first and is then filled
 * with the most recent log rows, so it is ready to read as soon as construction ends.
 */
package fr.ralrevex.android.fwk.datamodules;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;

public class DM_ThreadExportLogs
        extends DM_Base {
    public ClientDataSet myCDS_Logs;

    public DM_ThreadExportLogs(

            Context pContext) {
        super(pContext);
        // Fields must be defined before filling, so these two calls keep this order.
        createCDS_Logs();
        activateCdsLogs();
    }

    /**
     * Création du client data set pour les logs
     */
    private void createCDS_Logs() {
        // Unlike other data modules, the database is not handed to this data set; rows come only
        // from the cursor passed to lazyFill.
        myCDS_Logs = new ClientDataSet(myContext);
        myCDS_Logs.myFieldsDef.add(new FieldDef("LOGNOLOG", FieldDef.DataTypeField.dtfInteger));
        myCDS_Logs.myFieldsDef.add(new FieldDef("LOGTABLE", FieldDef.DataTypeField.dtfString));
        myCDS_Logs.myFieldsDef.add(new FieldDef("LOGTABLEID", FieldDef.DataTypeField.dtfString));
        myCDS_Logs.myFieldsDef.add(new FieldDef("LOGDATE", FieldDef.DataTypeField.dtfString));
        myCDS_Logs.myFieldsDef.add(new FieldDef("LOGUSER", FieldDef.DataTypeField.dtfString));
        myCDS_Logs.myFieldsDef.add(new FieldDef("LOGCOMMENT", FieldDef.DataTypeField.dtfString));
    }

    /**
     * Remplissage du client data set pour les logs
     */
    private void activateCdsLogs() {
        Cursor cursor;

        String lOrderby = "LOGNOLOG DESC";
        String lLimit = "10000";

        // Selects all columns of LOG, highest LOGNOLOG first, so at most the 10000 newest entries
        // are loaded.
        cursor = myDataBase.query("LOG", null, null, null, null, null, lOrderby, lLimit);
        myCDS_Logs.lazyFill(cursor);
    }
}
