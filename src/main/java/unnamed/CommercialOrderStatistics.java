/*
 * Builds and loads an order statistics view. The constructor declares the columns of two
 * ClientDataSet objects, and loadData assembles one SQL statement that fills ordersTable. loadData
 * reads the grouping mode and the article designation options from the default shared preferences.
 * It then unions three SELECTs over the same joins and filter: one row per group, one per order
 * and one per order line, each tagged with a RowType ordinal in ROW_TYPE. groupMode stays in a
 * public field after loading, and close releases both datasets.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;
import fr.fendato.android.nd2.R;

public final class CommercialOrderStatistics extends DatabaseHelper
{
	/**
	 * Holds every row loadData produces; group, order and line rows share this one column list.
	 */
	public final ClientDataSet ordersTable;
	public final Context context;
	public final Resources resources;
	public final ClientDataSet documentsTable;
	/**
	 * Set by loadData from preferences; when the stored choice matches none of the four known
	 * values it keeps its previous value, null before the first call.
	 */
	public GroupMode groupMode;

	public CommercialOrderStatistics(Act_StatisticsEncoursCommercial act)
	{
		super(act);

		this.context = act;
		this.resources = context.getResources();

		// Each name declared in this list also appears as a column alias in loadData's SELECT
		// lists.
		ordersTable = new ClientDataSet(act);
		ordersTable.fields.add(new ColumnDef("YEAR_GROUP", ColumnType.dtfString));
		ordersTable.fields.add(new ColumnDef("MONTH_GROUP", ColumnType.dtfString, new IntFormatter(1)));
		ordersTable.fields.add(new ColumnDef("ROW_TYPE", ColumnType.dtfInteger));
		ColumnRegistry.addColumn("COMMERCIAL_OP", ColumnType.dtfInteger, ordersTable.fields);
		ColumnRegistry.addColumn("OP_DESIGNATION", ColumnType.dtfString, ordersTable.fields);
		ColumnRegistry.addColumn("OP_FACTURE", ColumnType.dtfInteger, ordersTable.fields);
		ordersTable.fields.add(new ColumnDef("OP_EXPEDATE_PREVUE", ColumnType.dtfDate));
		ColumnRegistry.addColumn("OP_EXPEDATE_EFFECTIVE", ColumnType.dtfDate, ordersTable.fields);
		ColumnRegistry.addColumn("OP_DELIVERYDATE", ColumnType.dtfDate, ordersTable.fields);
		ColumnRegistry.addColumn("OP_CREATIONDATE", ColumnType.dtfDate, ordersTable.fields);
		ColumnRegistry.addColumn("INFO_DOCUMENT", ColumnType.dtfString, ordersTable.fields);
		ColumnRegistry.addColumn("OP_INVOICED", ColumnType.dtfInteger, ordersTable.fields);
		ordersTable.fields.add(new ColumnDef("OP_TOTALPRICE", 2, ColumnType.dtfDouble, new FormatAdapter(this, 2)));
		ordersTable.fields.add(new ColumnDef("OP_TYPEPORT", ColumnType.dtfString, new CustomerCodeDefault(this, 3)));
		ordersTable.fields.add(new ColumnDef("OP_FRAISPORT", ColumnType.dtfDouble, new PriceCalculator(this, 4)));
		ColumnRegistry.addColumn("OP_TYPE", ColumnType.dtfString, ordersTable.fields);
		ordersTable.fields.add(new ColumnDef("OP_PRICE_TYPE", ColumnType.dtfString, new TelQuantity0Calculator(this, 3)));
		ColumnRegistry.addColumn("LINE_DESIGNATION", ColumnType.dtfString, ordersTable.fields);
		ordersTable.fields.add(new ColumnDef("LINE_QTYUNITAIRE", ColumnType.dtfInteger, new DefaultValue(2)));
		ordersTable.fields.add(new ColumnDef("LINE_QTYEMB", ColumnType.dtfDouble, new DefaultValue(2)));
		ordersTable.fields.add(new ColumnDef("LINE_UNITPRICE", ColumnType.dtfDouble, new NameHook(this, 4)));
		ordersTable.fields.add(new ColumnDef("LINE_TOTALPRICE", ColumnType.dtfDouble, new TelQuantity4Calculator(this, 3)));
		ColumnRegistry.addColumn("LINE_SITE_DEPOT", ColumnType.dtfString, ordersTable.fields);
		ColumnRegistry.addColumn("LINE_SECTEUR", ColumnType.dtfString, ordersTable.fields);
		ordersTable.fields.add(new ColumnDef("LINE_TYPE", ColumnType.dtfString, new DeliveryDaysCalc(this, 5)));
		ordersTable.fields.add(new ColumnDef("EXPANDED", ColumnType.dtfBoolean, false));
		ColumnRegistry.addColumn("ISVISIBLE", ColumnType.dtfString, false, ordersTable.fields);
		ColumnRegistry.addColumn("ARTNOARTICLE", ColumnType.dtfInteger, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLNOORDERLINE", ColumnType.dtfInteger, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLARRANGEMENT", ColumnType.dtfInteger, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLN1NOORDER", ColumnType.dtfInteger, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLORIGINNOORDER", ColumnType.dtfInteger, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLDISCOUNT", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLTTCCURUPRICE", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLHTCURUPRICE", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ORDDISCOUNT", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLHTCURPRICE", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLTTCCURPRICE", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ORDHTTOTAL", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ORDTTCTOTAL", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLQTEPACKAGE1", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLQTEPACKAGE2", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLQTEPACKAGE3", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLQTEPACKAGE4", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLQTEPACKAGE5", ColumnType.dtfDouble, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLPACKAGE5", ColumnType.dtfString, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLPACKAGE4", ColumnType.dtfString, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLPACKAGE3", ColumnType.dtfString, false, ordersTable.fields);
		ColumnRegistry.addColumn("ODLPACKAGE2", ColumnType.dtfString, false, ordersTable.fields);
		ordersTable.fields.add(new ColumnDef("ODLPACKAGE1", ColumnType.dtfString, false));


		// Several of these names (DOCTYPEDOC, DOCDATERECEPTION, DOCDATECREATION) are
		// MSTAT_DOCUMENT columns that the INFO_DOCUMENT subquery in loadData also reads.
		documentsTable = new ClientDataSet(act);

		ColumnRegistry.addColumn("DESIGNATION_DOC", ColumnType.dtfString, documentsTable.fields);
		ColumnRegistry.addColumn("DOCTYPEDOC", ColumnType.dtfString, documentsTable.fields);
		documentsTable.fields.add(new ColumnDef("DOCDATECREATION", ColumnType.dtfDateTime));
		ColumnRegistry.addColumn("DOCDESCRIPTION", ColumnType.dtfString, documentsTable.fields);
		ColumnRegistry.addColumn("DOCREFERENCE", ColumnType.dtfString, documentsTable.fields);
		ColumnRegistry.addColumn("DOCDATERECEPTION", ColumnType.dtfDateTime, documentsTable.fields);


	}

	/**
	 * Each dataset has its own null check, so one missing dataset does not stop the other from
	 * closing.
	 */
	@Override
	public void close()
	{
		if (null!= ordersTable)
			ordersTable.close();
		if (null!= documentsTable)
			documentsTable.close();

	}

	/**
	 * Fills ordersTable from a single SQL statement. filter is inserted verbatim after the fixed
	 * WHERE condition, so it must be a complete SQL boolean expression over the joined tables. It
	 * applies identically to all three unioned SELECTs. Preferences are read again on every call,
	 * so changed settings take effect on the next load.
	 */
	public void loadData(String filter)
	{
// Récupération du mode de groupement
		Context context = this.context;
		// A missing preference falls back to the year value, so the default mode is
		// GroupMode.YEAR.
		String groupName = PreferenceManager.getDefaultSharedPreferences(context).getString(resources.getString(R.string.key_StatistiquesEncoursCommerciaux_Groupement), resources.getString(R.string.value_StatEnCoursGroupement_ANNEE));
		// Compared with resource strings, so the stored value must equal one of the four resource
		// values exactly.
		if (resources.getString(R.string.value_StatEnCoursGroupement_ANNEE).equals(groupName)) groupMode = GroupMode.YEAR;
		else if (resources.getString(R.string.value_StatEnCoursGroupement_ANNEEMOIS).equals(groupName)) groupMode = GroupMode.YEAR_MONTH;
		else if (resources.getString(R.string.value_StatEnCoursGroupement_CAMPAGNE).equals(groupName)) groupMode = GroupMode.CAMPAIGN;
		else if (resources.getString(R.string.value_StatEnCoursGroupement_CAMPAGNEMOIS).equals(groupName)) groupMode = GroupMode.CAMPAIGN_MONTH;

		// Column expressions spliced into every SELECT: year or campaign for YEAR_GROUP, and the
		// two-digit expedition month from strftime for MONTH_GROUP.
		String txtGroupeAnnee	= "ORDEXPEYEAR";
		String txtGroupeCampagne = "ORDCAMPAIGN";
		String txtGroupeMois	= "strftime('%m',ORDEXPEDATE)";

		String groupYear, groupMonth;
		if (groupMode == GroupMode.YEAR)
		{
			groupYear = txtGroupeAnnee;
			// A constant month puts all orders of a year into one group, because UNION merges the
			// group rows by YEAR_GROUP and MONTH_GROUP alone.
			groupMonth = "0";
		}
		else if (groupMode == GroupMode.YEAR_MONTH)
		{
			groupYear = txtGroupeAnnee;
			groupMonth = txtGroupeMois;
		}
		else if (groupMode == GroupMode.CAMPAIGN)
		{
			groupYear = txtGroupeCampagne;
			groupMonth = "0";
		}
		else if (groupMode ==  GroupMode.CAMPAIGN_MONTH)
		{
			groupYear = txtGroupeCampagne;
			groupMonth = txtGroupeMois;
		}
		else
		{
			// Reached when groupMode matches none of the four modes, which happens if no stored
			// preference value has matched so far.
			groupYear = "";
			groupMonth = "";
		}

//		************************** construction de la designation de l'article *********************************
		String designation;

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Long descriptions default to on; they put the article designation first and a line break
		// before any extra zones.
		final boolean isDescriptionLong = sharedPrefs.getBoolean(context.getString(R.string.key_descriptionlong_enable), true);

		// Builds a SQL expression, not a value: either the ODLARTDESIGN column or an empty string
		// literal, onto which the extra zones are concatenated.
		designation = (isDescriptionLong)?" ODLARTDESIGN ":" '' ";
		String descriptionZone = sharedPrefs.getString(context.getString(R.string.key_descriptionlong_zoneadditionnelle), "");

		if ((descriptionZone!=null) && (!"".equals(descriptionZone)))
		{
			// The Java escapes put real CR and LF characters inside the SQL literal, so the
			// article designation and the zones come out on separate lines.
			designation +=  (isDescriptionLong) ? " || '\r\n' || " : " || ";

			// Each entry is spliced in as raw SQL, normally a column name; empty entries are
			// skipped by both loops.
			String[] zonesADesigner = StringUtils2.split(descriptionZone, ";");
			// Index of the last non-empty entry, so the ' - ' separator is left off the final zone
			// even when trailing entries are empty; for example 'A;B;' gives lastZone 1.
			int lastZone = -1;
			for (int i = 0; i<zonesADesigner.length; i++)
				if ((zonesADesigner[i]!=null) && (!"".equals(zonesADesigner[i]))) lastZone = i;

			for (int i = 0; i<zonesADesigner.length; i++)
			{
				if ((zonesADesigner[i]!=null) && (!"".equals(zonesADesigner[i])))
				{
						if (i < lastZone) //Si on n'est pas à la dernière zone additionnelle
					{
						// With zones A and B this yields (CASE WHEN coalesce(A, '') <> '' THEN A
						// || ' - ' ELSE '' END) || (CASE WHEN coalesce(B, '') <> '' THEN B ELSE ''
						// END); a null or empty zone adds nothing, but A keeps its separator when
						// only B is empty.
						designation += "(CASE WHEN coalesce(" + zonesADesigner[i] + ", '') <> '' THEN ";
							designation +=  zonesADesigner[i] + " || ' - ' ELSE '' END) || ";
					}
					else
					{
						designation += "(CASE WHEN coalesce(" + zonesADesigner[i] + ", '') <> '' THEN ";
							designation += zonesADesigner[i] + " ELSE '' END) ";
					}
				}
			}
			// When every entry is empty, the separator appended above still ends in ||, so a
			// literal '' completes the expression.
			if (lastZone < 0) designation += "'' ";
		}

		// ORDDEPOTTRANSFER <> 1 also drops rows where that column is NULL, since the comparison is
		// then not true in SQL.
		final String whereClause = " WHERE ORDDEPOTTRANSFER <> 1 AND " + filter + " \n ";


		// First branch, one header row per group. Every column except YEAR_GROUP and MONTH_GROUP
		// is constant, so UNION's duplicate removal collapses all matching order lines into one
		// row per group. COMMERCIAL_OP is the largest 64-bit integer, so under COMMERCIAL_OP DESC
		// the header sorts ahead of every order in its group. All three SELECTs must list the same
		// number of columns in the same order, because UNION matches them by position and takes
		// the names from this first SELECT.
		String mainSetOfQuery = "SELECT 0 as ARTNOARTICLE, 0 as ODLNOORDERLINE," +
				"0 as  ODLARRANGEMENT," +
				"0 as ODLN1NOORDER," +
				"0 as ODLORIGINNOORDER, " +
				"0 as ODLDISCOUNT, " +
				"0 as ODLTTCCURUPRICE, " +
				"0 as ODLHTCURUPRICE," +
				"0 as ORDDISCOUNT," +
				"0  as ODLTTCCURPRICE, " +
				"0  as  ODLHTCURPRICE," +
				"0  as ORDHTTOTAL, 0  as  ORDTTCTOTAL, 0 as ODLPACKAGE5, 0 as ODLPACKAGE4, 0 as ODLPACKAGE3, 0 as ODLPACKAGE2, 0 as ODLPACKAGE1, 0 AS ODLQTEPACKAGE5, " +
				"0 AS ODLQTEPACKAGE4, 0 AS ODLQTEPACKAGE3, 0 AS  ODLQTEPACKAGE2, 0 AS ODLQTEPACKAGE1," +
				" '1' AS ISVISIBLE, " +
				"'1' AS EXPANDED, " +
				groupYear + " AS YEAR_GROUP, " +
				groupMonth + " AS MONTH_GROUP, " +
				"9223372036854775807 AS COMMERCIAL_OP, " +
				"0 AS OP_DESIGNATION, "+
				"0 AS OP_FACTURE, " +
				"0 AS OP_TYPE, " +
				"0 AS OP_PRICE_TYPE, " +
				"0 AS OP_INVOICED, " +
				"0 AS OP_TOTALPRICE, " +
				"0 AS OP_TYPEPORT, " +
				"0 AS OP_FRAISPORT, "+
				" 0 AS OP_EXPEDATE_PREVUE, " +
				"0 AS OP_EXPEDATE_EFFECTIVE, " +
				"0 AS OP_DELIVERYDATE, " +
				"0 AS OP_CREATIONDATE, "+
				" 0 AS INFO_DOCUMENT, "+
				" 0 AS LINE_DESIGNATION," +
				" 0 AS LINE_QTYUNITAIRE, " +
				"0 AS LINE_UNITPRICE, " +
				" 0 AS LINE_QTYEMB," +
				" 0 AS LINE_TOTALPRICE," +
				" 0 AS LINE_TYPE," +
				" 0 AS LINE_SITE_DEPOT, " +
				"0 AS LINE_SECTEUR, " +
				"\n " +
				RowType.Group.ordinal() +
				" AS ROW_TYPE \n" +
				" FROM MSTAT_ORDERS \n" +
				"  INNER JOIN MSTAT_ORDERLINE ON ODLNOORDER = ORDNOORDER \n"+
				" LEFT JOIN ARTICLE ON ARTNOARTICLE = ODLNOARTICLE " +
				"\n LEFT JOIN MSTAT_INVOICE ON MSTAT_INVOICE.INVNOINVOICE = MSTAT_ORDERS.ORDINVOICED \n\n";

		// Second branch, one row per order. The order-level columns repeat on every joined line,
		// so UNION merges them; an order with three lines yields one row here. Totals and shipping
		// cost take the HT columns for category 'BIG', the TTC columns for 'DET', and 0 otherwise.
		// INFO_DOCUMENT lists at most two documents of the order, most recent reception date
		// first, each as file name plus an optional type and a dd/mm/yyyy date. GROUP_CONCAT's
		// commas are then replaced with line breaks.
		mainSetOfQuery += whereClause + "\n" +

			" UNION " +
				"\n " +
				"SELECT 0 as ARTNOARTICLE, " +
				"0 as ODLNOORDERLINE," +
				"0 as  ODLARRANGEMENT," +
				"0 as ODLN1NOORDER," +
				"0 as ODLORIGINNOORDER, " +
				"0 as ODLDISCOUNT, " +
				"0 as ODLTTCCURUPRICE, " +
				"0 as ODLHTCURUPRICE, " +
				"ORDDISCOUNT," +
				"0  as ODLTTCCURPRICE, " +
				"0  as  ODLHTCURPRICE, " +
				"ORDHTTOTAL, " +
				"ORDTTCTOTAL, " +
				"0 as ODLPACKAGE5, 0 as ODLPACKAGE4, 0 as ODLPACKAGE3, 0 as ODLPACKAGE2, 0 as ODLPACKAGE1, " +
				"0 AS ODLQTEPACKAGE5, 0 AS ODLQTEPACKAGE4, 0 AS ODLQTEPACKAGE3, 0 AS  ODLQTEPACKAGE2, 0 AS ODLQTEPACKAGE1, " +
				" '1' AS ISVISIBLE, " +
				"'1' AS EXPANDED, " +
				groupYear + " AS YEAR_GROUP, " +groupMonth + " AS MONTH_GROUP, " +
				"ORDNOORDER AS COMMERCIAL_OP, " +
				"ORDDESIGNATION AS OP_DESIGNATION, "+
				"INVINVOICENUMBER AS OP_FACTURE, " +
				"ORDTYPE  AS OP_TYPE," +
				"ORDCUSCAT AS OP_PRICE_TYPE, " +
				"ORDINVOICED AS OP_INVOICED, "+
				"(CASE WHEN (ORDCUSCAT = 'BIG') THEN ORDHTTOTAL " +
							" WHEN (ORDCUSCAT = 'DET') THEN ORDTTCTOTAL ELSE 0 END ) AS OP_TOTALPRICE, \n" +
				" ORDPORT AS OP_TYPEPORT, \n" +
				" (CASE WHEN (ORDCUSCAT = 'BIG') THEN PORTHT \n" +
							"  WHEN (ORDCUSCAT = 'DET') THEN PORTTTC ELSE 0 END ) AS OP_FRAISPORT, "+
				" ORDEXPEDATE AS OP_EXPEDATE_PREVUE, " +
				"ORDEFFECTIVEEXPDATE AS OP_EXPEDATE_EFFECTIVE, " +
				"ORDDELIVERYDATE AS OP_DELIVERYDATE, " +
				"ORDENTRYDATE AS OP_CREATIONDATE, "+
				" ( SELECT REPLACE(GROUP_CONCAT( infosDocs),',','\r\n')" +
				"\n   FROM (SELECT (mDocs.DOCNOMFICHIER ||" +
				"\n                 (CASE WHEN coalesce(mDocs.DOCTYPEDOC, '') <> '' THEN ' - ' || coalesce(mDocs.DOCTYPEDOC, '') ELSE '' END) ||" +
				"\n                 (CASE WHEN coalesce(strftime('%d/%m/%Y',mDocs.DOCDATERECEPTION), '') <> '' THEN ' - ' || coalesce(strftime('%d/%m/%Y',mDocs.DOCDATERECEPTION), '') ELSE '' END)) as infosDocs" +
				"\n         FROM MSTAT_DOCUMENTORDERS mDocsOrders" +
				"\n         JOIN MSTAT_DOCUMENT mDocs on mDocsOrders.DORNODOCUMENT = mDocs.DOCNODOCUMENT" +
				"\n         WHERE mDocsOrders.DORNOORDER = ORDNOORDER" +
				"\n         ORDER BY mDocs.DOCDATERECEPTION DESC, mDocs.DOCDATECREATION DESC LIMIT 2)) AS INFO_DOCUMENT, "+
				" 0 AS LINE_DESIGNATION, " +
				"0 AS LINE_QTYUNITAIRE, " +
				"0 AS LINE_UNITPRICE, " +
				" 0 AS LINE_QTYEMB," +
				" 0 AS LINE_TOTALPRICE," +
				" 0 AS LINE_TYPE," +
				" 0 AS LINE_SITE_DEPOT, " +
				"0 AS LINE_SECTEUR, \n" +
				RowType.Commercial_OP.ordinal() +
				" AS ROW_TYPE \n" +
				" FROM MSTAT_ORDERS " +
				"\n" +
				" INNER JOIN MSTAT_ORDERLINE ON ODLNOORDER = ORDNOORDER \n" +
				" LEFT JOIN ARTICLE ON ARTNOARTICLE = ODLNOARTICLE " +
				"\n" +
				" LEFT JOIN MSTAT_INVOICE ON MSTAT_INVOICE.INVNOINVOICE = MSTAT_ORDERS.ORDINVOICED \n\n" ;

		// Third branch, one row per order line, carrying the line's own prices and packaging.
		// LINE_QTYEMB takes the quantity of the highest-numbered package level that has a
		// non-empty name; for example, ODLPACKAGE5 null, ODLPACKAGE4 '' and ODLPACKAGE3 set gives
		// ODLQTEPACKAGE3. COMMERCIAL_OP holds the order number, so these rows sort next to their
		// order row.
		mainSetOfQuery += whereClause + "\n" +

				" UNION \n" +
				" SELECT MSTAT_ORDERLINE.ODLNOARTICLE AS ARTNOARTICLE," +
				" ODLNOORDERLINE," +
				"ODLARRANGEMENT,"+
				" ODLN1NOORDER," +
				"ODLORIGINNOORDER, " +
				"ODLDISCOUNT, " +
				"ODLTTCCURUPRICE, "+
				"ODLHTCURUPRICE, " +
				"ORDDISCOUNT," +
				"ODLTTCCURPRICE, " +
				"ODLHTCURPRICE," +
				"0  as ORDHTTOTAL, 0  as  ORDTTCTOTAL, ODLPACKAGE5,ODLPACKAGE4,ODLPACKAGE3,ODLPACKAGE2,ODLPACKAGE1," +
				" ODLQTEPACKAGE5, ODLQTEPACKAGE4, ODLQTEPACKAGE3, ODLQTEPACKAGE2, ODLQTEPACKAGE1, " +
				" '1' AS ISVISIBLE, " +
				"'1' AS EXPANDED, " +
				groupYear + "  AS YEAR_GROUP, " +groupMonth + " AS MONTH_GROUP, " +
				"ORDNOORDER AS COMMERCIAL_OP, " +
					"0 AS OP_DESIGNATION, "+
					"0 AS OP_FACTURE, " +
					"0 AS OP_TYPE," +
					"ORDCUSCAT AS OP_PRICE_TYPE, "+
					"0 AS OP_INVOICED, "+
					"0 AS OP_TOTALPRICE, "+
					"0 AS OP_TYPEPORT, "+
					"0 AS OP_FRAISPORT, "+
					" 0 AS OP_EXPEDATE_PREVUE, "+
					"0 AS OP_EXPEDATE_EFFECTIVE, "+
					"0 AS OP_DELIVERYDATE, "+
					"0 AS OP_CREATIONDATE, "+
					" 0 AS INFO_DOCUMENT,  "+
				designation + " AS LINE_DESIGNATION, " +
						"ODLQUANTITYORDER AS LINE_QTYUNITAIRE, "+
					" (CASE WHEN (ORDCUSCAT = 'BIG') THEN ODLHTCURUPRICE " +
							" WHEN (ORDCUSCAT = 'DET') THEN ODLTTCCURUPRICE " +
							"ELSE 0 END ) AS LINE_UNITPRICE, "+
					" (CASE WHEN (coalesce(ODLPACKAGE5, '') <> '') THEN ODLQTEPACKAGE5 \n" +
							" WHEN (coalesce(ODLPACKAGE4, '') <> '') THEN ODLQTEPACKAGE4 \n" +
							" WHEN (coalesce(ODLPACKAGE3, '') <> '') THEN ODLQTEPACKAGE3 \n" +
							" WHEN (coalesce(ODLPACKAGE2, '') <> '') THEN ODLQTEPACKAGE2 \n" +
							" WHEN (coalesce(ODLPACKAGE1, '') <> '') THEN ODLQTEPACKAGE1 " +
							"ELSE 0 END ) AS LINE_QTYEMB, \n" +
					" (CASE WHEN (ORDCUSCAT = 'BIG') THEN ODLHTCURPRICE \n" +
							" WHEN (ORDCUSCAT = 'DET') THEN ODLTTCCURPRICE ELSE 0 END ) AS LINE_TOTALPRICE, \n" +
					" ODLTYPE AS LINE_TYPE," +
					" ODLDEPOT_ND2 AS LINE_SITE_DEPOT, " +
					"ODLLOCATEMPLACEMENT_ND2 AS LINE_SECTEUR, \n" +
					RowType.Commercial_OP_Line.ordinal() + " AS ROW_TYPE \n" +
					" FROM MSTAT_ORDERS \n" +
					" INNER JOIN MSTAT_ORDERLINE ON ODLNOORDER = ORDNOORDER \n" +
					" LEFT JOIN ARTICLE ON ARTNOARTICLE = ODLNOARTICLE \n" +
					" LEFT JOIN MSTAT_INVOICE ON MSTAT_INVOICE.INVNOINVOICE = MSTAT_ORDERS.ORDINVOICED \n\n";


				// Groups come out newest first, and the zero-padded month text sorts in calendar
				// order. Within one order, ROW_TYPE ASC decides whether the order row comes before
				// its lines, which depends on the RowType ordinals.
				mainSetOfQuery += whereClause + "\n" +
						" ORDER BY YEAR_GROUP DESC, MONTH_GROUP DESC, COMMERCIAL_OP DESC, ROW_TYPE ASC";

			// The whole statement runs once through ordersTable; this method loads nothing into
			// documentsTable.
			ordersTable.open(mainSetOfQuery);
	}
}
