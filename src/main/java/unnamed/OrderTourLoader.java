/*
 * Loads the tours whose ORDTOUISSEND_ND2 is null or 0 into query. For each tour row it then builds
 * and opens a separate ClientDataSet of that tour's orders. orderQueries stays null until
 * loadOrders() runs, and its entries follow the tour rows in the same order. close() releases the
 * tour set and every order set.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.Context;
import android.database.Cursor;

import fr.fendato.android.nd2.R;

import java.util.ArrayList;
import java.util.Iterator;

// Chargement des tournées non envoyées et des commandes de chaque tournée
public final class OrderTourLoader extends BaseController {
	// Liste des tournées 
	public final ClientDataSet query;
	// Commandes de chaque tournée
	public ArrayList orderQueries;
	
	public OrderTourLoader(Context context) {
		// The two columns declared here must match the two columns selected in loadOrders().
		super(context, 0);
		// Liste des tournées 
		this.query = new ClientDataSet(context);
		query.fields.add(new ColumnDef("ORDTOUNOTOUR", ColumnType.dtfString));
		query.fields.add(new ColumnDef("ORDTOUDESIGNATION", ColumnType.dtfString));
	}

	@Override
	public final void close() {
		// orderQueries is null if loadOrders() was never called, so each dataset is null-checked
		// before closing.
		super.close();
		// Liste des tournées 
		ClientDataSet query = this.query;
		if (query != null) {
			query.close();
		}
		// Commandes de chaque tournée
		ArrayList orderQueries = this.orderQueries;
		if (orderQueries != null) {
			Iterator iter = orderQueries.iterator();
			while (iter.hasNext()) {
				ClientDataSet orderQuery = (ClientDataSet)iter.next();
				orderQuery.close();
			}
		}
	}

	// Chargement de la liste des commandes rattachées à chaque tournée
	public final void loadOrders() {		
		ClientDataSet query = this.query;
		query.open(" SELECT ORDTOUNOTOUR, ORDTOUDESIGNATION FROM ORDTOUR WHERE (ORDTOUISSEND_ND2 IS NULL OR ORDTOUISSEND_ND2 = 0)");
		// Each call replaces the list, and entry i holds the orders of tour row i.
		orderQueries = new ArrayList();
		ClientDataSet orderQuery;
		Context context = this.context;
		// One order dataset is created per tour row. A tour with no orders still gets an opened,
		// empty dataset.
		for (query.moveTo(0); query.isAfterLast() == false; query.moveNext()) {
			orderQuery = new ClientDataSet(context);
			orderQuery.fields.add(new ColumnDef("ORDNOORDER", ColumnType.dtfInteger, false));
			orderQuery.fields.add(new ColumnDef("ORDNOORDER_BO", ColumnType.dtfInteger, false));
			orderQuery.fields.add(new ColumnDef("ORDNOCUSTOMER", ColumnType.dtfInteger, false));
			orderQuery.fields.add(new ColumnDef("ORDINVOICED", ColumnType.dtfInteger, false));
			
			orderQuery.fields.add(new ColumnDef("INVINVOICENUMBER", ColumnType.dtfInteger, false));
			
			orderQuery.fields.add(new ColumnDef("CUSTUMERLONGNAME", ColumnType.dtfString));
			
			// Quantity totals use the configured quantity decimals, while monetary columns are
			// fixed at 2.
			int precision = StringUtils3.getQuantityDecimals(context);
			orderQuery.fields.add(new ColumnDef("ORDTOTALQUANTITY", precision, ColumnType.dtfDouble));
			orderQuery.fields.add(new ColumnDef("ORDTOTALPACKAGE", precision, ColumnType.dtfDouble));
			orderQuery.fields.add(new ColumnDef("ORDTTCTOTAL", 2, ColumnType.dtfDouble, true));
					orderQuery.fields.add(new ColumnDef("ORDHTTOTAL", 2, ColumnType.dtfDouble, true));
					orderQuery.fields.add(new ColumnDef("ORDBALANCE", 2, ColumnType.dtfDouble, true));
					
					orderQuery.fields.add(new ColumnDef("ORDND2TYPE", ColumnType.dtfString));
					orderQuery.fields.add(new ColumnDef("ORDTYPE", ColumnType.dtfString, new QuantityDeliveredListener(this, 2)));
					// NO_LABEL_COMMANDE, NO_LABEL_FACTURE and Delivery_Date_Week are not in the
					// SELECT below. They are internal or calculated fields filled by the attached
					// objects and the dataset listener.
					orderQuery.fields.add(new ColumnDef("NO_LABEL_COMMANDE", TypeField.ftInternal, ColumnType.dtfString, new DeliveryDaysCalc(this, 2)));
					orderQuery.fields.add(new ColumnDef("NO_LABEL_FACTURE", TypeField.ftInternal, ColumnType.dtfString, new TelQuantity8Calculator(this, 0)));
					orderQuery.fields.add(new ColumnDef("ORDSHARETREATEDBY", ColumnType.dtfString));
					orderQuery.fields.add(new ColumnDef("ORDSHARETREATEDDATE", ColumnType.dtfDateTime));
					
					orderQuery.fields.add(new ColumnDef("ORDTOTALCONSIGNE", 2, ColumnType.dtfDouble, true));
					orderQuery.fields.add(new ColumnDef("Delivery_Date_Week", TypeField.ftCalculated, ColumnType.dtfString));
					orderQuery.fields.add(new ColumnDef("ORDDELIVERYDATE", ColumnType.dtfDate, false));

					orderQuery.fields.add(new ColumnDef("ORDDELIVERYWEEK", ColumnType.dtfInteger, false));
					orderQuery.listener = new DeliveryDateFormatter(context);
		
					// Construction de la requête suivant les paramètres (tournée et tri des commandes)
					SessionManager session = SessionManager.getInstance(context);
					String listObject = session.settings.mobilDeliverySortOrder;
					boolean isMobile = true;

					// This count covers pending ORDERBYTOUR_ND2 rows across all tours, not only
					// the current one. It is recomputed on every iteration.
					StringBuilder query1 = new StringBuilder("SELECT ORDEXPNUM FROM ORDTOUR  INNER JOIN DELIVERYORDER ON DEODELIVERYROUND = ORDTOUNOTOUR  INNER JOIN ORDERS ON DEONOORDER = ORDNOORDER  INNER JOIN ORDERBYTOUR_ND2 ON ORDEXPNUM=OBTEXPNUM  WHERE OBTISSEND = 0");
					int count = 0;
					Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query1.toString(), null);
					boolean rvBool = true;
					try {
						count = cursor.getCount();
					}
					finally {
						cursor.close();
					}
					// rvBool ends up true only when at least one pending tour ordering row exists.
					if (count == 0) {
						rvBool = false;
					}

					if (StringUtils3.isNullOrEmpty(listObject)) {
						isMobile = false;
					}
					// Tri par le paramètre seulement s'il est renseigné et qu'aucun ordre de tournée n'est en attente
					String orderBy;
					// For example, with the setting "ORDDELIVERYDATE" and no pending rows the
					// clause is " ORDER BY ORDDELIVERYDATE, ORDNOORDER ". An empty setting or any
					// pending row falls back to OBTORDERBY and then the order number.
					if (isMobile && !rvBool) {
						orderBy = " ORDER BY " + listObject + ", ORDNOORDER ";
					} else {
						orderBy = " ORDER BY OBTORDERBY, ORDNOORDER ";
					}
					// The builder is reused for the order query after the count query has run.
					query1.setLength(0);
					query1.append("SELECT ORDINVOICED,INVINVOICENUMBER,ORDTYPE, ORDSHARETREATEDBY, ORDSHARETREATEDDATE,  ").append(" ORDNOORDER, ORDNOORDER_BO,ORDBALANCE, ORDNOCUSTOMER,ORDDELIVERYDATE,  ");
					// In SQLite, || with a NULL yields NULL, so each name part is coalesced to
					// keep CUSTUMERLONGNAME non-null. The deposit lines are LEFT JOINed so orders
					// without them still appear, with ORDTOTALCONSIGNE at 0.
					query1.append("CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' ||  coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') AS CUSTUMERLONGNAME, ORDTOTALQUANTITY,ORDTOTALPACKAGE,ORDHTTOTAL,coalesce(ORDTTCTOTAL, '') AS ORDTTCTOTAL,  ORDND2TYPE, SUM(coalesce(MDLHTCURPRICE, 0)) AS ORDTOTALCONSIGNE, ORDDELIVERYWEEK  FROM ORDERS  INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER INNER JOIN ORDERLINE on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER INNER JOIN DELIVERYORDER on ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER LEFT JOIN MVTDEPOSITLINE ON ORDNOORDER = MDLNOOPERATION AND MDLTYPE = '");
					// The deposit type compared against MDLTYPE is the localized Order string
					// resource.
					query1.append(context.getString(R.string.Order))
							.append("'  LEFT JOIN INVOICE ON INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED INNER JOIN ORDTOUR ON DEODELIVERYROUND = ORDTOUNOTOUR AND ORDTOUNOTOUR = '");
					// Single quotes in the tour number are doubled to stay inside the SQL literal,
					// so O'B becomes O''B. A null value becomes the text "null".
					query1.append(String.valueOf(query.getField("ORDTOUNOTOUR").asString()).replace("'", "''"));
					// The LEFT JOIN supplies OBTORDERBY for the default sort, and orders with no
					// pending ordering row are still listed.
					query1.append("'  LEFT JOIN ORDERBYTOUR_ND2 ON ORDEXPNUM=OBTEXPNUM AND OBTISSEND = 0 ");
					// Joining ORDERLINE yields one row per order line, and grouping by order
					// number collapses them to one row per order for the SUM.
					query1.append(" GROUP BY ORDNOORDER").append(orderBy);
					orderQuery.open(query1.toString());
					this.orderQueries.add(orderQuery);
				}
			}
}
