/*
 * Runs read-only lookups against the local database: whether mobile orders or tasks exist, which
 * user holds the open store state, whether the stored tablet key belongs to this device, and which
 * offer or promotion orders a customer has. Each lookup opens a cursor and closes it in a finally
 * block. Only activateCDS_Promo keeps its result, loading rows into myCDS_Promo, whose fields are
 * defined once in the constructor.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

import org.apache.commons.lang3.StringUtils;

public class DM_Welcome extends DM_Base
{
	
	/**
	 * Offer and promotion orders of one customer, refilled by each activateCDS_Promo call.
	 */
	public ClientDataSet myCDS_Promo;
	
	public DM_Welcome(Context pContext)
	{
		super(pContext);

        CreateCDS_Promo();
    }

    /**
     * Creation du ClientDataSet Promo
     */
    private void CreateCDS_Promo() {
        myCDS_Promo = new ClientDataSet(myContext);
        myCDS_Promo.myFieldsDef.add(new FieldDef("TYPEARTICLE", FieldDef.DataTypeField.dtfString));
        myCDS_Promo.myFieldsDef.add(new FieldDef("NOCOMMANDE", FieldDef.DataTypeField.dtfInteger));
        myCDS_Promo.myFieldsDef.add(new FieldDef("FILTERDESIGNATION", FieldDef.DataTypeField.dtfString));
        // SELECTED and OLD_ValueSelected both arrive from the query as the string 'true', so every
        // loaded order starts selected with a matching old value.
        myCDS_Promo.myFieldsDef.add(new FieldDef("SELECTED", FieldDef.DataTypeField.dtfOther));
        myCDS_Promo.myFieldsDef.add(new FieldDef("OLD_ValueSelected", FieldDef.DataTypeField.dtfOther));


    }

    /**
     * Activation de CDS_Promo
     * @param pNoCustomerPromo
     */
    public void activateCDS_Promo(int pNoCustomerPromo){

        // DISTINCT applies to the whole selected row, not only to the parenthesised order number.
        // For each row the offer number wins when present: TELNOORDERCUSEST = 7 and
        // TELNOORDERCUSPROM = 9 give NOCOMMANDE 7 with the offer designation and offer label,
        // while TELNOORDERCUSEST null with TELNOORDERCUSPROM = 9 gives 9 with the promotion
        // designation and label.
        String CMD_QUERY =
                "SELECT  DISTINCT(coalesce(TELNOORDERCUSEST,TELNOORDERCUSPROM)) AS NOCOMMANDE, " +
                        " (CASE WHEN  TELNOORDERCUSEST IS NOT NULL THEN  TELDESIGNATIONCUSEST ELSE TELDESIGNATIONCUSPROM END) AS FILTERDESIGNATION, " +
                        " (CASE WHEN  TELNOORDERCUSEST IS NOT NULL THEN  '"+ myContext.getResources().getString(R.string.Offre_lab) + "' ELSE '"+ myContext.getResources().getString(R.string.pref_ColorPromotion_Summary) +"' END) AS TYPEARTICLE, " +
                        " 'true' as SELECTED, " +
                        "'true' as OLD_ValueSelected " +
                        " FROM TELEVENTE WHERE (TELNOORDERCUSPROM IS NOT NULL OR TELNOORDERCUSEST IS NOT NULL) AND TELNOCUSTOMER=" + pNoCustomerPromo;
        Cursor lCursor = myDataBase.rawQuery(CMD_QUERY, null);


        // The cursor is closed even if Fill throws.
        try
        {
            lCursor.moveToFirst();
            myCDS_Promo.Fill(lCursor);
        }
        finally
        {
            lCursor.close();
        }
    }

	/**
	 * Is there any Mobil orders
	 */
	public boolean existOrdersMobilOrder()
	{
        boolean lIsNotEmpty = false;

        // The inner join counts only orders that have at least one order line, and LIMIT 1 keeps
        // the count at 0 or 1.
        String MY_QUERY = "SELECT distinct ORDNOORDER FROM ORDERS INNER JOIN ORDERLINE on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER "
                        + "WHERE ORDND2TYPE = '"+ myContext.getResources().getString(R.string.Mode_CreateOrder_MobilOrder) +"' LIMIT 1";
		Cursor lCursor = this.myDataBase.rawQuery(MY_QUERY, null);

		try 
		{
			if (lCursor.getCount() > 0)
			{
                lIsNotEmpty = true;
            }
		} 
		finally
		{
		      lCursor.close();
		}

		return lIsNotEmpty;
	}
	
	
	/**
	 * Get actual store user 
	 * @return USER NAME
	 */
	public String getStoreUser()
	{
		String lname ="";
		// Reads the user of the store state flagged 'O'; with several such rows the first one
		// returned wins, and with none the result stays "".
		String MY_QUERY = "SELECT SSTUSER FROM STORESTATE WHERE SSTSTATE= 'O'";
		
		Cursor lCursor = this.myDataBase.rawQuery(MY_QUERY, null);
		try
		{
			if(lCursor.getCount()>0)
			{
				lCursor.moveToFirst();
				lname = lCursor.getString(0);
			}
		}
		finally 
		{
			lCursor.close();
		}
		
		return lname;
	}

    /**
     * Is there any tasks?
     * @return boolean
     */
    public boolean existTasks()
    {

        boolean lIsNotEmpty = false;

        // LIMIT 1 makes the count 0 or 1, which is enough to tell whether TASKS has any row.
        String MY_QUERY = "SELECT distinct TASNOTASKS FROM TASKS LIMIT 1";

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);

        try
        {
            if (lCursor.getCount() > 0)
            {
                lIsNotEmpty = true;
            }
        }
        finally
        {
            lCursor.close();
        }

        return lIsNotEmpty;
    }

	/**
	 * Return true if the device id stored for this tablet key equals the device id of the application
	 * @return Boolean
	 **/
	public boolean isValideAuthKey()
	{

        boolean lIsValideAuthKey = false;
        // Obtenir une référence au fichier de préférence du défaut package
        SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(myContext);
        // Falls back to the pref_Tablet_DefaultValue resource when no key is stored.
        String lIdTablet = lSharedPreferences.getString(myContext.getResources().getString(R.string.pref_Tablet_Key), myContext.getResources().getString(R.string.pref_Tablet_DefaultValue));

		String MY_QUERY = "SELECT TMOIDDEVICE FROM DEVICEMOBIL WHERE TMOIDTAB=?";

		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(lIdTablet) });

        try
		{
			// No row for this key leaves the result false.
			if (lCursor.getCount() != 0)
			{
				lCursor.moveToFirst();

				//get the stored device id
				String lDeviceID = lCursor.getString(lCursor.getColumnIndex("TMOIDDEVICE"));

				//compare with the device id of the application
				if  (StringUtils.equals(ContextND2.getInstance(myContext).myDeviceID, lDeviceID))
				{
					lIsValideAuthKey =  true;
				}
			}
		}
		
		finally
		{
		      lCursor.close();
		}
			
		return lIsValideAuthKey;	
	}
}
