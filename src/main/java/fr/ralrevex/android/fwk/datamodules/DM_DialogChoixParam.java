/*
 * Builds a ClientDataSet over a parameter table whose columns are the keys of the given map, one
 * string field per key. The data set is defined in the constructor and filled on demand by
 * activateCDS, which runs a single SELECT over the same keys and loads it only while the set is
 * still empty.
 */
package fr.ralrevex.android.fwk.datamodules;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;

import java.util.Map;

/**
 * Datamodule contenant le client data set d'une table de paramétrage
 *
 *
 */

public class DM_DialogChoixParam
        extends DM_Base {
    public ClientDataSet myClientDataSet;

    private String _myTableName;
    /**
     * Keys are column names; only the keys are read in this class.
     */
    private Map<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> _myFieldsNames;

    public DM_DialogChoixParam(final Context pContext,
                               final String pTableName,
                               final Map<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> pFields) {
        super(pContext);
        _myTableName = pTableName;
        _myFieldsNames = pFields;
        createCDS();
    }

    /**
     * Création du client data set
     */
    private void createCDS() {
        // Shares the connection opened by DM_Base, which is why this can run from the constructor.
        myClientDataSet = new ClientDataSet(myContext, myDataBase);
        myClientDataSet.mySqlTable = _myTableName;
        for (Map.Entry<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lEntry : _myFieldsNames.entrySet()) {
            // Every column is declared as a string whatever its search type or actual SQL type.
            myClientDataSet.myFieldsDef.add(new FieldDef(lEntry.getKey(), FieldDef.DataTypeField.dtfString));
        }
    }

    /**
     * Remplissage du client data set
     */
    public void activateCDS() {
        activateCDS(null);
    }

    public void activateCDS(final String pFilter) {
        // Filling happens once: a later call with a different filter leaves the loaded rows
        // untouched.
        if (myClientDataSet.isEmpty()) {
            StringBuilder lFieldsToSelect = new StringBuilder();
            for (Map.Entry<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lEntry : _myFieldsNames.entrySet()) {
                if (lFieldsToSelect.length() > 0) {
                    lFieldsToSelect.append(',');
                }
                lFieldsToSelect.append(lEntry.getKey());
            }
            // Columns come from the same map iterated in the same order as in createCDS, so they
            // line up with the field definitions; e.g. keys CODE and LIBELLE on table PAYS with
            // filter "ACTIF=1" give SELECT CODE,LIBELLE FROM PAYS WHERE ACTIF=1.
            String lQuery = "SELECT " + lFieldsToSelect + " FROM " + _myTableName;
            if (pFilter != null && !pFilter.isEmpty()) {
                // The filter is raw SQL appended as is, without parameters.
                lQuery += " WHERE " + pFilter;
            }
            Cursor lCursor = myDataBase.rawQuery(lQuery, null);
            myClientDataSet.lazyFill(lCursor);
        }
    }
}
