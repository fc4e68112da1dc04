/*
 * Holds an order-details data set, created with no field definitions, that is filled from one
 * query joining an order with its delivery and line rows.
 */
package fr.fendato.android.datamodules;

import android.content.Context;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.datamodules.DM_Base;

public class DM_OrderDetails extends DM_Base {

	public ClientDataSet myCDS_InfosCommande;

	public DM_OrderDetails(Context pContext) {
		super(pContext);
		CreateCDS_ConsultCommande();
	}

	private void CreateCDS_ConsultCommande() {
		this.myCDS_InfosCommande = new ClientDataSet(this.myContext);
	}

	public void ativateInfosCommande(String pNoCmd) {
		// The order number is bound to the ? placeholder, and GROUP BY ORDNOORDER folds the rows
		// multiplied by the line join back into one per order.
		String lcmdQueryInfosCommande = "select * from ORDERS INNER JOIN DELIVERYORDER  on ORDERS.ORDNOORDER=DELIVERYORDER.DEONOORDER  INNER JOIN ORDERLINE on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER WHERE ORDNOORDER="
				+ "?" + " GROUP BY ORDNOORDER";
		myCDS_InfosCommande.lazyFill(myDataBase.rawQuery(lcmdQueryInfosCommande,
				new String[] { String.valueOf(pNoCmd) }));
	}
}
