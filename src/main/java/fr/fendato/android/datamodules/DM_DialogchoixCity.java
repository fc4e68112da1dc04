/*
 * Loads communes (name and postal code) into myCDS_CorresCPVille for a city choice, 150 rows at a
 * time. activateCDSCPVille creates the dataset on first use, runs the filtered first page and
 * remembers its filter. activateMoreCDSCPVille reuses that filter with the current row count as
 * offset, so it must follow activateCDSCPVille, because the dataset is null until then.
 * getCityDesignAndCode looks up one postal code directly.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.datamodules.DM_Base;

public class DM_DialogchoixCity extends DM_Base {
    public ClientDataSet myCDS_CorresCPVille;
    public final static int LIMIT = 150;
    private String myLastFilter = "";

    public DM_DialogchoixCity(Context pContext) {
        super(pContext);
    }

    private void createCDSCPVille() {
        myCDS_CorresCPVille = new ClientDataSet(myContext , myDataBase);
        myCDS_CorresCPVille.mySqlTable = "COMMUNE";
        myCDS_CorresCPVille.myFieldsDef
                .add(new FieldDef("COMNOM",DataTypeField.dtfString));
        myCDS_CorresCPVille.myFieldsDef
                .add(new FieldDef("COMCODEPOSTAL",DataTypeField.dtfString));
    }

    /**
     * A non-empty pDesc matches names that contain it or an exact postal code, with quotes doubled
     * for the SQL literal. An empty string lists all communes; null fails because equals is called
     * on it.
     */
    public void activateCDSCPVille(String pDesc){
        if(myCDS_CorresCPVille == null){
            createCDSCPVille();
        }
        String lFilter = "";

        if (!pDesc.equals(""))
            lFilter = " WHERE ( COMNOM LIKE '%" + pDesc.replaceAll("'", "''") + "%' OR "
                    + " COMCODEPOSTAL = '" + pDesc.replaceAll("'", "''") + "')";

        String lSqlQuery = "SELECT COMNOM, COMCODEPOSTAL FROM COMMUNE "
                + lFilter + " ORDER BY COMNOM, COMCODEPOSTAL "
                + " LIMIT " + LIMIT ;

        myLastFilter = lFilter;
        Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
        myCDS_CorresCPVille.lazyFill(lCursor);
    }

    public void activateMoreCDSCPVille() {
        // This query repeats the filter of the last activateCDSCPVille call, so later pages
        // continue the same results.
        String lSqlQuery = "SELECT COMNOM, COMCODEPOSTAL FROM COMMUNE "
                + myLastFilter + " ORDER BY COMNOM, COMCODEPOSTAL "
                + " LIMIT " + myCDS_CorresCPVille.size() + "," + LIMIT ;
        // The offset is the number of rows already loaded; after the first page the query reads
        // LIMIT 150,150.
        Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
        myCDS_CorresCPVille.lazyFillMore(lCursor, false);
    }

    /**
     * Returns "name (code)" for the first commune with that postal code, or an empty string when
     * none matches. The code is bound as a query parameter.
     */
    public String getCityDesignAndCode(String pCode) {
        String	MY_QUERY = "SELECT COMNOM, COMCODEPOSTAL FROM COMMUNE "
                + " WHERE COMCODEPOSTAL = ?;";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pCode)});
        if (lCursor.getCount() > 0) {
            lCursor.moveToFirst();
            return lCursor.getString(0) + " (" + lCursor.getString(1) + ")";
        } else {
            return "";
        }
    }
}
