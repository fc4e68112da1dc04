/*
 * Loads the company's number, name, address, zip code, city, phone and logo from the SOCIETY table
 * into a seven-column dataset. activateCDSSociety builds the field definitions on first use. It
 * queries only while the dataset is empty, so later calls reuse the rows already loaded.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.datamodules.DM_Base;

public class DM_PreferencesTickets extends DM_Base {

    public ClientDataSet myCDS_Society;

    public DM_PreferencesTickets(Context context) {
        super(context);
    }

    public void createCDSSociety() {
        // This dataset receives the database as well as the context.
        myCDS_Society = new ClientDataSet(myContext, myDataBase);
        myCDS_Society.myFieldsDef.add(new FieldDef("SOCNOSOCIETY", FieldDef.DataTypeField.dtfInteger));
        myCDS_Society.myFieldsDef.add(new FieldDef("SOCSOCIALREASON", FieldDef.DataTypeField.dtfString));
        myCDS_Society.myFieldsDef.add(new FieldDef("SOCADDRESS1", FieldDef.DataTypeField.dtfString));
        myCDS_Society.myFieldsDef.add(new FieldDef("SOCZIPCODE", FieldDef.DataTypeField.dtfString));
        myCDS_Society.myFieldsDef.add(new FieldDef("SOCCITY", FieldDef.DataTypeField.dtfString));
        myCDS_Society.myFieldsDef.add(new FieldDef("SOCPHONE", FieldDef.DataTypeField.dtfString));
        myCDS_Society.myFieldsDef.add(new FieldDef("SOCLOGO", FieldDef.DataTypeField.dtfString));
    }

    public void activateCDSSociety() {
        // activateCDSSociety may be called before createCDSSociety; the definition is then built
        // here.
        if (myCDS_Society == null) {
            createCDSSociety();
        }
        if (myCDS_Society.size() == 0) {//On vérifie si l'instance CDS contient quelque chose pour eviter des appelle inutils à la bd
            // Selects the columns in the same order as the field definitions; there is no WHERE,
            // so every SOCIETY row is loaded.
            String lSqlQuery = "SELECT " +
                    "SOCNOSOCIETY" + ", " +
                    "SOCSOCIALREASON" + ", " +
                    "SOCADDRESS1" + ", " +
                    "SOCZIPCODE" + ", " +
                    "SOCCITY" + ", " +
                    "SOCPHONE" + ", " +
                    "SOCLOGO" + " " +
                    "FROM " + "SOCIETY" + " ;";

            Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
            myCDS_Society.lazyFill(lCursor);
        }

    }
}
