/*
 * Builds and runs the SQL queries behind catalog order entry in the MobilOrder creation mode, and
 * holds three in-memory datasets: the catalog grid, a family tree for the side menu, and a list of
 * article types and offers with SELECTED flags. Both the catalog and menu query builders read
 * those flags from myCDS_AllType, so their results depend on activateCdsAllTypes having filled it;
 * with an empty type list nothing is filtered out. buildTypesFilter and buildOrderLineFitler also
 * read myCDS_OrderLine, so articles already ordered under an unselected type stay visible. Catalog
 * rows come from one union of family and under-family header rows and per-source article rows,
 * sorted so headers precede their articles and fetched in pages. Prices are filled lazily per row
 * or in bulk, as a tax-inclusive conversion or a tariff cost price, and activateCdsCatalog,
 * activateMore, activateCdsLeftMenu and close lock this instance while activateCdsAllTypes does
 * not.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Field;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.fendato.android.ND2.R;
import fr.fendato.android.objects.CatalogFilter;
import fr.fendato.android.singleton.ContextND2;

import java.io.IOException;
import java.util.Iterator;

/**
 * Several members used here are inherited from DM_Order rather than declared in this class:
 * myContext, myDataBase, _myRes, myCDS_Order, myCDS_OrderLine, myNoFreeArticle and the description
 * joins. The constructor always passes ModeCreateOrder.MobilOrder to the parent.
 */
public class DM_OrderEntry extends DM_Order {

	/**
	 * These are the values of ContextND2.myTypeCumulStock that select a LOTSTOCK join. Value 0
	 * restricts the join to the order's depot and value 1 restricts it to that depot's type of
	 * depot. Any other value means total stock, summed over all lots of the article.
	 */
	private static final int CUMUL_DEPOT = 0;
	private static final int CUMUL_TYPE_DEPOT = 1;

	/**
	 * These separators are padded with spaces so they can sit directly between SELECT fragments.
	 * UNION drops duplicate rows and adds the referencing-search branches. UNION ALL keeps every
	 * row, so two identical count rows from different branches are both summed.
	 */
	private static final String UNION = " UNION ";
	private static final String UNION_ALL = " UNION ALL ";

	/**
	 * When ContextND2.myTypePeriodInOpe equals this value, each TELQUANTITYn listener also blanks
	 * a quantity whose matching TELEXPDATEn is empty.
	 */
	private static final int TYPE_PERIODE_LASTORDER = 5;

	/**
	 * The catalog grid holds family header rows (LEVEL 2) and under-family header rows (LEVEL 1),
	 * interleaved with article rows (LEVEL 0). It is filled one page at a time from
	 * buildQueryOfCatalog.
	 */
	public ClientDataSet myCDS_Catalog;
	/**
	 * Side-menu tree of families and under-families, filled by activateCdsLeftMenu from
	 * buildQueryOfLeftMenu.
	 */
	public ClientDataSet myCDS_LefMenu;
	/**
	 * Holds one row per type label and order number, with NBARTICLES and a SELECTED flag. The
	 * query builders locate rows here by TYPEARTICLE and read SELECTED to exclude unselected
	 * offers.
	 */
	public ClientDataSet myCDS_AllType;
	/**
	 * Default shared preferences, read only in the constructor to default the order type.
	 */
	private SharedPreferences _myPref;

	/**
	 * This is the size of the first catalog page, so activateCdsCatalog always asks for 80 rows
	 * from offset 0. Later pages are requested through activateMore with an explicit offset and
	 * count.
	 */
	public static final int LIMIT = 80;

	/**
	 * The catalog and menu datasets are created first, because the EXPANDED loop below walks the
	 * catalog definitions. myCDS_AllType is created last and stays empty until activateCdsAllTypes
	 * fills it.
	 */
	public DM_OrderEntry(Context pContext, int pNoCustomer, int pNoOrder) {
		super(pContext, pNoCustomer, pNoOrder, ModeCreateOrder.MobilOrder);

		// Creation of the ClientDataSet of the catalog
		CreateCDS_Catalog();

		// Creation of the ClientDataSet of the Left Menu
		CreateCDS_LeftMenu();

		_myPref = PreferenceManager.getDefaultSharedPreferences(pContext);
		// Only a new order, with number 0, gets a default ORDTYPE. It comes from the user's
		// preferred order type, falling back to the Order_type resource string when that
		// preference is not set. Any other order number leaves ORDTYPE untouched here.
		if (pNoOrder == 0) {
			myCDS_Order.Edit();
			myCDS_Order.fieldByName("ORDTYPE").set_StringValue(_myPref.getString(pContext.getString(R.string.pref_user_typeOrder_Key), pContext.getString(R.string.Order_type)));
		}
		// EXPANDED is declared in CreateCDS_Catalog with TypeField.ftInternal. This loop switches
		// that one definition to TypeField.tfData and stops at the first match.
		for (FieldDef lFieldDef : myCDS_Catalog.myFieldsDef) {
			if ("EXPANDED".equals(lFieldDef.myFieldName)) {
				lFieldDef.myTypeField = TypeField.tfData;
				break;
			}
		}

		CreateCDS_AllType();
	}

	/**
	 * Declares the catalog columns. The names match the aliases produced by buildQueryOfCatalog,
	 * so a renamed or added alias there needs the same change here. The columns include the source
	 * order number, the per-period quantities and dates, the price columns, the family codes and
	 * the header-only LEVEL, EXPANDED and NBARTICLES columns.
	 */
	private void CreateCDS_Catalog() {
		myCDS_Catalog = new ClientDataSet(myContext);

		// NOCOMMANDE holds the offer order number or the televente last order line of a row, and
		// is empty for local articles. OrderUpdate and OrderLineUpdate carry the offer order and
		// line that initOrderLineForInsert passes on to a new order line.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("NOCOMMANDE", DataTypeField.dtfInteger, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("OrderUpdate", DataTypeField.dtfInteger, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("OrderLineUpdate", DataTypeField.dtfInteger, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("FILTERDESIGNATION", DataTypeField.dtfString, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELNOARTICLE", DataTypeField.dtfInteger));

		// The nine expiry-date slots pair by index with TELQUANTITY0 to TELQUANTITY8 below. Each
		// quantity listener reads the date that has the same index.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELEXPDATE0", DataTypeField.dtfDate, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELEXPDATE1", DataTypeField.dtfDate, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELEXPDATE2", DataTypeField.dtfDate, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELEXPDATE3", DataTypeField.dtfDate, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELEXPDATE4", DataTypeField.dtfDate, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELEXPDATE5", DataTypeField.dtfDate, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELEXPDATE6", DataTypeField.dtfDate, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELEXPDATE7", DataTypeField.dtfDate, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELEXPDATE8", DataTypeField.dtfDate, false));

		myCDS_Catalog.myFieldsDef.add(new FieldDef("QUANTITY", 2, DataTypeField.dtfFloat));
		// TYPE holds the source code written by the query: ARTICLE, ESTIMATION, GROUPESTIMATION,
		// PROMOTION, GROUPPROMOTION, RESERVATION, GROUPRESERVATION or TELEVENTE. It is null on
		// header rows.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TYPE", DataTypeField.dtfString));

		myCDS_Catalog.myFieldsDef.add(new FieldDef("CODEARTICLEFAMILY", DataTypeField.dtfString, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("DESARTICLEFAMILY", DataTypeField.dtfString, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("CODEARTICLEUNDERFAMILY", DataTypeField.dtfString, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("DESARTICLEUNDERFAMILY", DataTypeField.dtfString, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("ARTICLEDESIGNATION", DataTypeField.dtfString));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("Designation_Search", DataTypeField.dtfString));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("ARTBARCODE", DataTypeField.dtfString, false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("NBARTICLES", DataTypeField.dtfInteger));

		// LEVEL is 2 for family headers, 1 for under-family headers and 0 for article rows. The
		// final ORDER BY uses it in descending order, so each header sorts above its articles.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("LEVEL", DataTypeField.dtfInteger, false));

		// EXPANDED is hidden and starts as TypeField.ftInternal. The constructor changes its type
		// to tfData after all definitions exist.
		FieldDef lFieldDef_EXPANDED = new FieldDef("EXPANDED", TypeField.ftInternal, DataTypeField.dtfOther);
		lFieldDef_EXPANDED.set_IsVisible(false);
		myCDS_Catalog.myFieldsDef.add(lFieldDef_EXPANDED);
		// PRICECALCULATED and CALCULATEDPRICEVALUE hold the display price that
		// calculatePriceCatalog and recalculateAllCatalogPrices compute after loading. The query
		// seeds CALCULATEDPRICEVALUE with the raw history price.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("PRICECALCULATED", DataTypeField.dtfOther,false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("ARTSTOCKMODE", DataTypeField.dtfInteger,false));
		myCDS_Catalog.myFieldsDef.add(new FieldDef("CALCULATEDPRICEVALUE",  2,DataTypeField.dtfFloat, true));

		// PRICE shows text only once PRICECALCULATED is true. For example, a PRICE text of 12.50
		// shows as 12.50 followed by the context's currency symbol, wrapped in parentheses. An
		// uncalculated row shows an empty cell.
		FieldDef lFieldDefPrice = new FieldDef("PRICE", 2, DataTypeField.dtfFloat, true);
		lFieldDefPrice.setOnClientDataSetFieldListener(new OnFieldListener() {

			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lRetour = pValue;
				// The query writes PRICECALCULATED as the text 'true' or 'false', and the price
				// methods later change it with set_BoolValue.
				if (!pRowCDS.fieldByName("PRICECALCULATED").asBool()) {
					lRetour = "";
				} else {
					// The currency symbol is looked up in ContextND2 on every call, so the current
					// setting is used each time the text is requested.
					lRetour = "("+lRetour+" "+ContextND2.getInstance(myContext).myCurrencySymbol+")";
				}
				return lRetour;
			}
		});
		myCDS_Catalog.myFieldsDef.add(lFieldDefPrice);

		// The stock columns are hidden but kept on every row. They hold the available and
		// potential stock, taken either from the LOTSTOCK sum or from the join.
		FieldDef lFieldDef_TmpSTOCKDISPO = new FieldDef("STOSTOCKDISPO", 2 ,DataTypeField.dtfFloat);
		lFieldDef_TmpSTOCKDISPO.set_IsVisible(false);
		myCDS_Catalog.myFieldsDef.add(lFieldDef_TmpSTOCKDISPO);

		FieldDef lFieldDef_TmpSTOCKDISPOPOTENTIEL = new FieldDef("STOSTOCKDISPOPOTENTIEL", 2 ,DataTypeField.dtfFloat);
		lFieldDef_TmpSTOCKDISPOPOTENTIEL.set_IsVisible(false);
		myCDS_Catalog.myFieldsDef.add(lFieldDef_TmpSTOCKDISPOPOTENTIEL);

		// Only televente rows carry per-period quantities; the query gives every other source
		// empty strings. So this listener returns an empty string when TYPE is not TELEVENTE. In
		// last-order period mode (value 5) it also blanks the quantity when TELEXPDATE0 is empty.
		// Example: a TELEVENTE row with quantity 4 and an empty TELEXPDATE0 shows 4 in other modes
		// but nothing in mode 5.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELQUANTITY0", 2, DataTypeField.dtfFloat, new OnFieldListener() {

			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lRetour = pValue;
				String lType = pRowCDS.fieldByName("TYPE").asString();
				String lExpDate = pRowCDS.fieldByName("TELEXPDATE0").asString();

				// The period mode is read from the shared ContextND2 on each call, so the display
				// follows the current setting.
				int lTypePeriodInOpe = ContextND2.getInstance(myContext).myTypePeriodInOpe ;

				if (!lType.equals("TELEVENTE")) {
					lRetour = "";
				} else if (lTypePeriodInOpe == TYPE_PERIODE_LASTORDER && lExpDate.equals("")) {
					lRetour = "";
				}
				return lRetour;
			}
		}));
		// Same rule as TELQUANTITY0, applied to slot 1 and its date TELEXPDATE1.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELQUANTITY1", 2, DataTypeField.dtfFloat, new OnFieldListener() {

			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lRetour = pValue;
				String lType = pRowCDS.fieldByName("TYPE").asString();
				String lExpDate = pRowCDS.fieldByName("TELEXPDATE1").asString();

				int lTypePeriodInOpe = ContextND2.getInstance(myContext).myTypePeriodInOpe ;

				if (!lType.equals("TELEVENTE")) {
					lRetour = "";
				} else if (lTypePeriodInOpe == TYPE_PERIODE_LASTORDER && lExpDate.equals("")) {
					lRetour = "";
				}
				return lRetour;
			}
		}));
		// Same rule as TELQUANTITY0, applied to slot 2 and its date TELEXPDATE2.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELQUANTITY2", 2, DataTypeField.dtfFloat, new OnFieldListener() {

			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lRetour = pValue;
				String lType = pRowCDS.fieldByName("TYPE").asString();
				String lExpDate = pRowCDS.fieldByName("TELEXPDATE2").asString();

				int lTypePeriodInOpe = ContextND2.getInstance(myContext).myTypePeriodInOpe ;

				if (!lType.equals("TELEVENTE")) {
					lRetour = "";
				} else if (lTypePeriodInOpe == TYPE_PERIODE_LASTORDER && lExpDate.equals("")) {
					lRetour = "";
				}
				return lRetour;
			}
		}));
		// Same rule as TELQUANTITY0, applied to slot 3 and its date TELEXPDATE3.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELQUANTITY3", 2, DataTypeField.dtfFloat, new OnFieldListener() {

			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lRetour = pValue;
				String lType = pRowCDS.fieldByName("TYPE").asString();
				String lExpDate = pRowCDS.fieldByName("TELEXPDATE3").asString();

				int lTypePeriodInOpe = ContextND2.getInstance(myContext).myTypePeriodInOpe ;

				if (!lType.equals("TELEVENTE")) {
					lRetour = "";
				} else if (lTypePeriodInOpe == TYPE_PERIODE_LASTORDER && lExpDate.equals("")) {
					lRetour = "";
				}
				return lRetour;
			}
		}));
		// Same rule as TELQUANTITY0, applied to slot 4 and its date TELEXPDATE4.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELQUANTITY4", 2, DataTypeField.dtfFloat, new OnFieldListener() {

			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lRetour = pValue;
				String lType = pRowCDS.fieldByName("TYPE").asString();
				String lExpDate = pRowCDS.fieldByName("TELEXPDATE4").asString();

				int lTypePeriodInOpe = ContextND2.getInstance(myContext).myTypePeriodInOpe ;

				if (!lType.equals("TELEVENTE")) {
					lRetour = "";
				} else if (lTypePeriodInOpe == TYPE_PERIODE_LASTORDER && lExpDate.equals("")) {
					lRetour = "";
				}
				return lRetour;
			}
		}));
		// Same rule as TELQUANTITY0, applied to slot 5 and its date TELEXPDATE5.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELQUANTITY5", 2, DataTypeField.dtfFloat, new OnFieldListener() {

			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lRetour = pValue;
				String lType = pRowCDS.fieldByName("TYPE").asString();
				String lExpDate = pRowCDS.fieldByName("TELEXPDATE5").asString();

				int lTypePeriodInOpe = ContextND2.getInstance(myContext).myTypePeriodInOpe ;

				if (!lType.equals("TELEVENTE")) {
					lRetour = "";
				} else if (lTypePeriodInOpe == TYPE_PERIODE_LASTORDER && lExpDate.equals("")) {
					lRetour = "";
				}
				return lRetour;
			}
		}));
		// Same rule as TELQUANTITY0, applied to slot 6 and its date TELEXPDATE6.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELQUANTITY6", 2, DataTypeField.dtfFloat, new OnFieldListener() {

			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lRetour = pValue;
				String lType = pRowCDS.fieldByName("TYPE").asString();
				String lExpDate = pRowCDS.fieldByName("TELEXPDATE6").asString();

				int lTypePeriodInOpe = ContextND2.getInstance(myContext).myTypePeriodInOpe ;

				if (!lType.equals("TELEVENTE")) {
					lRetour = "";
				} else if (lTypePeriodInOpe == TYPE_PERIODE_LASTORDER && lExpDate.equals("")) {
					lRetour = "";
				}
				return lRetour;
			}
		}));
		// Same rule as TELQUANTITY0, applied to slot 7 and its date TELEXPDATE7.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELQUANTITY7", 2, DataTypeField.dtfFloat, new OnFieldListener() {

			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lRetour = pValue;
				String lType = pRowCDS.fieldByName("TYPE").asString();
				String lExpDate = pRowCDS.fieldByName("TELEXPDATE7").asString();

				int lTypePeriodInOpe = ContextND2.getInstance(myContext).myTypePeriodInOpe ;

				if (!lType.equals("TELEVENTE")) {
					lRetour = "";
				} else if (lTypePeriodInOpe == TYPE_PERIODE_LASTORDER && lExpDate.equals("")) {
					lRetour = "";
				}
				return lRetour;
			}
		}));
		// Same rule as TELQUANTITY0, applied to slot 8, the last one, and its date TELEXPDATE8.
		myCDS_Catalog.myFieldsDef.add(new FieldDef("TELQUANTITY8", 2, DataTypeField.dtfFloat, new OnFieldListener() {

			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lRetour = pValue;
				String lType = pRowCDS.fieldByName("TYPE").asString();
				String lExpDate = pRowCDS.fieldByName("TELEXPDATE8").asString();

				int lTypePeriodInOpe = ContextND2.getInstance(myContext).myTypePeriodInOpe ;

				if (!lType.equals("TELEVENTE")) {
					lRetour = "";
				} else if (lTypePeriodInOpe == TYPE_PERIODE_LASTORDER && lExpDate.equals("")) {
					lRetour = "";
				}
				return lRetour;
			}
		}));

	}

	/**
	 * Parent resources are released first, then each dataset is cleared and set to null; the null
	 * checks skip datasets already released. The lock keeps close from running while a
	 * synchronized activation method fills a dataset. After close, the activation and price
	 * methods dereference null fields, so nothing may call them afterwards.
	 */
	@Override
	public void close() throws IOException {
		synchronized (this) {
			super.close();

			if (myCDS_Catalog != null) {
				myCDS_Catalog.clear();
				myCDS_Catalog = null;
			}
			if (myCDS_LefMenu != null) {
				myCDS_LefMenu.clear();
				myCDS_LefMenu = null;
			}
			if (myCDS_AllType != null) {
				myCDS_AllType.clear();
				myCDS_AllType = null;
			}
		}
	}

	/**
	 * Fills the catalog with the first page: the query from buildQueryOfCatalog plus LIMIT 0,80,
	 * which in the LIMIT offset,count form returns rows 1 to 80 of the sorted union.
	 * pFilterForCatalog is an SQL condition added with AND to the TELEVENTE-based parts and must
	 * not be null. pFilter may be null, in which case the ContextND2 search settings are used.
	 */
	public void activateCdsCatalog(String pFilterForCatalog,
			CatalogFilter pFilter) {

		synchronized (this) {

			// Building the query reads and extends the shared _myJoinsForDesArticle string, so the
			// build stays inside the same lock as the fetch.
			String lQuery = buildQueryOfCatalog(pFilterForCatalog, pFilter);

			// The limit follows the final ORDER BY, so paging respects the sort that places each
			// header before its articles.
			lQuery += " LIMIT 0," + LIMIT;

			Cursor lCursor = myDataBase.rawQuery(lQuery, null);

			myCDS_Catalog.lazyFill(lCursor, false);
		}

	}

	public void activateCdsCatalogs(String pFilter) {
		activateCdsCatalog(pFilter, null);
	}

	/**
	 * Fetches a further page by rebuilding the same query and appending an explicit offset and
	 * count. For example, offset 80 and limit 80 give LIMIT 80,80, which returns rows 81 to 160.
	 * The query reflects the current type selection and order lines, so offsets only line up with
	 * earlier pages while those stay unchanged.
	 */
	public void activateMore(String pFilterForCatalog, CatalogFilter pFilter, int pOffset, int pLimit) {

		synchronized (this) {
			String lQuery = buildQueryOfCatalog(pFilterForCatalog, pFilter);

			lQuery += " LIMIT " + pOffset + "," + pLimit;

			Cursor lCursor = myDataBase.rawQuery(lQuery, null);
			// lazyFillMore is used for follow-up pages, while activateCdsCatalog uses lazyFill for
			// the first one.
			myCDS_Catalog.lazyFillMore(lCursor, false);
		}
	}

	/**
	 * Refreshes the type and offer list; unlike the other activation methods, it does not lock
	 * this instance. pFilterForCatalog may be null or empty here.
	 */
	public void activateCdsAllTypes(String pFilterForCatalog) {
		Cursor lCursor = this.myDataBase.rawQuery(buildQueryOfAllTypes(pFilterForCatalog), null);
		this.myCDS_AllType.lazyFill(lCursor, false);
	}

	/**
	 * Counts articles per type label and order number. Each inner branch groups TELEVENTE rows by
	 * a label and one of six offer order columns, or by the televente label, and the outer query
	 * regroups the union, adding the branch counts. Example: a customer estimation and a group
	 * estimation sharing order number 12 both get the estimation label, with counts 3 and 2, and
	 * come out as one row with NBARTICLES 5.
	 */
	private String buildQueryOfAllTypes(String pFilterForCatalog) {
		String lAndFilter = "";

		// A null filter and an empty filter both add no condition.
		if (pFilterForCatalog != null && !pFilterForCatalog.isEmpty()) {
			lAndFilter = " AND " + pFilterForCatalog;
		}

		// The outer query groups the union below again. SUM(NB) adds up the per-branch article
		// counts.
		String lQuery = "SELECT *, SUM(NB) AS NBARTICLES, " + "'true' AS SELECTED, " + "'true' AS OLD_ValueSelected, "
				+ "'' AS DESIGNATIONOFFRE FROM(";

		// The plain-article branch exists only when all articles are displayed. Each ARTICLE row
		// counts as 1, and the outer SUM turns those rows into the article label's total. The free
		// article is always excluded. Unless tariffs are calculated, any article with a TELEVENTE
		// row that matches the filter is excluded too.
		if (ContextND2.getInstance(myContext).myIsMobilOrder_DisplayAllArticles) {

			// TYPEARTICLE values are resource strings. buildTypesFilter and the locate calls
			// compare against the same resources, so a label here must equal the one used there
			// exactly.
			String lLabArticle = _myRes.getString(R.string.pref_ColorArticle_Summary);

			lQuery += "SELECT '' AS NOCOMMANDE, " + "'' AS FILTERDESIGNATION, " + "'" + lLabArticle + "' AS TYPEARTICLE, 1 AS NB" + " FROM ARTICLE" + " WHERE ARTNOARTICLE <> "
					+ myNoFreeArticle + (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " :
					" AND NOT EXISTS(SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")") + UNION_ALL;
		}

		// The estimation, promotion and reservation labels are each shared by the customer and
		// group variants. Those variants therefore merge in the outer grouping when their order
		// numbers coincide.
		String lLabTelevente = _myRes.getString(R.string.lab_televente);
		String lLabReservation = _myRes.getString(R.string.pref_ColorReservation_Summary);
		String lLabEstimation = _myRes.getString(R.string.pref_ColorEstimation_Summary);
		String lLabPromotion = _myRes.getString(R.string.pref_ColorPromotion_Summary);

		// This is the common tail of every history branch: it closes the label literal, counts
		// rows, excludes the free article and adds the caller's filter. It starts with a quote
		// because each branch opens the label literal just before it.
		String lFromWhere = "' AS TYPEARTICLE, COUNT(*) AS NB FROM TELEVENTE WHERE TELNOARTICLE <>" + myNoFreeArticle + lAndFilter;
		// Groups each branch by its label and order number before the union. The same clause is
		// reused on the outer query.
		String lGroupBy = " GROUP BY TYPEARTICLE,NOCOMMANDE ";

		// Six offer branches each keep the TELEVENTE rows whose offer order column is set. A final
		// televente branch counts rows with a non-zero last order line, under an empty order
		// number. The closing parenthesis ends the subquery, and the last GROUP BY and ORDER BY
		// apply to the outer query.
		lQuery += "SELECT TELNOORDERCUSEST AS NOCOMMANDE, " + "TELDESIGNATIONCUSEST AS FILTERDESIGNATION, '" + lLabEstimation + lFromWhere + " AND TELNOORDERCUSEST IS NOT null"
				+ lGroupBy + UNION_ALL + "SELECT TELNOORDERGROUPEST AS NOCOMMANDE, "
				+ "TELDESIGNATIONGROUPEST AS FILTERDESIGNATION, '" + lLabEstimation + lFromWhere + " AND TELNOORDERGROUPEST IS NOT null"
				+ lGroupBy + UNION_ALL + "SELECT TELNOORDERCUSPROM AS NOCOMMANDE, "
				+ "TELDESIGNATIONCUSPROM AS FILTERDESIGNATION, '" + lLabPromotion + lFromWhere + " AND TELNOORDERCUSPROM IS NOT null"
				+ lGroupBy + UNION_ALL + "SELECT TELNOORDERGROUPPROM AS NOCOMMANDE, "
				+ "TELDESIGNATIONGROUPPROM AS FILTERDESIGNATION, '" + lLabPromotion + lFromWhere + " AND TELNOORDERGROUPPROM IS NOT null"
				+ lGroupBy + UNION_ALL + "SELECT TELNOORDERCUSRES  AS NOCOMMANDE, "
				+ "TELDESIGNATIONCUSRES AS FILTERDESIGNATION, '" + lLabReservation + lFromWhere + " AND TELNOORDERCUSRES IS NOT null"
				+ lGroupBy + UNION_ALL + "SELECT TELNOORDERGROUPRES AS NOCOMMANDE, "
				+ "TELDESIGNATIONGROUPRES AS FILTERDESIGNATION, '" + lLabReservation + lFromWhere + " AND TELNOORDERGROUPRES IS NOT null"
				+ lGroupBy + UNION_ALL + "SELECT '' AS NOCOMMANDE, " + "'' AS FILTERDESIGNATION, '" + lLabTelevente
				+ lFromWhere + " AND TELLASTNOORDERLINE <> 0 " + lGroupBy + ")"
				+ lGroupBy + " ORDER BY TYPEARTICLE, NOCOMMANDE ";

		return lQuery;
	}

	/**
	 * Builds the filter which excludes unselected types from the query
	 * @return The filter to add to query.
	 */
	private String buildTypesFilter(String pType) {
		// Collects the order numbers of every unselected row in myCDS_AllType, whatever its type,
		// skipping the televente and article labels. Those two labels are handled by whole-branch
		// tests in the query builders. Example: unselected offers 12 and 15 give NOCOMMANDE NOT IN
		// (12,15).
		StringBuilder lTypesFilter = new StringBuilder();

		String lTelevente = _myRes.getString(R.string.lab_televente);
		String lArticle = _myRes.getString(R.string.pref_ColorArticle_Summary);

		Iterator<Row> lIterator = myCDS_AllType.iterator();
		Row lRow;
		String lType;

		while (lIterator.hasNext()) {
			lRow = lIterator.next();
			lType = lRow.fieldByName("TYPEARTICLE").asString();
			// SELECTED starts as 'true' on every row built by buildQueryOfAllTypes, so only rows
			// whose flag was later set false are collected.
			if (!lRow.fieldByName("SELECTED").asBool() && !lType.equals(lTelevente) && !lType.equals(lArticle)) {
				if (lTypesFilter.length() > 0) {
					lTypesFilter.append(',');
				}

				lTypesFilter.append(lRow.fieldByName("NOCOMMANDE").asInteger());
			}
		}

		// The clause is wrapped only when non-empty. With nothing unselected the method returns an
		// empty string, and the caller's query is left unchanged.
		if (lTypesFilter.length() > 0) {
			lTypesFilter.insert(0, "NOCOMMANDE NOT IN (").append(")");
		}

		String lResult = "";

		if (lTypesFilter.length() > 0) {
			// This opening parenthesis pairs with the one closed below, so the NOT IN and the
			// order-line exception form a single AND group.
			lResult = " AND (" + lTypesFilter;

			// Articles already on the order under pType stay visible even when their offer is
			// unselected. Order lines whose ODLPTUTILISATEURSAFRAN equals pType, as set by
			// initOrderLineForInsert, add an ARTNOARTICLE IN clause. Example: with pType
			// PROMOTION, offer 12 unselected and promotion lines for articles 7 and 9, the result
			// is ' AND (NOCOMMANDE NOT IN (12) OR ARTNOARTICLE IN (7,9))'.
			StringBuilder lOrderLineFilter = new StringBuilder();
			lIterator = myCDS_OrderLine.iterator();

			while (lIterator.hasNext()) {
				lRow = lIterator.next();

				if (pType.equals(lRow.fieldByName("ODLPTUTILISATEURSAFRAN").asString())) {
					if (lOrderLineFilter.length() > 0) {
						lOrderLineFilter.append(',');
					}
					lOrderLineFilter.append(lRow.fieldByName("ODLNOARTICLE").asInteger());
				}
			}

			if (lOrderLineFilter.length() > 0) {
				lOrderLineFilter.insert(0, "ARTNOARTICLE IN (").append(")");
			}

			// Insert an Article clause in the query
			if (lOrderLineFilter.length() > 0) {
				lResult += " OR " + lOrderLineFilter + ")";
			} else {
				lResult += ")";
			}

		}
		return lResult;
	}

	/**
	 * Returns ' AND ARTNOARTICLE IN (…) ' listing the articles of order lines stored under pType,
	 * or an empty string when there are none. Example: TELEVENTE lines for articles 3 and 8 give '
	 * AND ARTNOARTICLE IN (3,8) '. An article on two lines is listed twice, which IN tolerates.
	 * Callers treat the empty result as a signal to leave the branch out entirely.
	 */
	private String buildOrderLineFitler(String pType) {
		StringBuilder lOrderLineFilter = new StringBuilder();

		for (Row lRow : myCDS_OrderLine) {
			if (pType.equals(lRow.fieldByName("ODLPTUTILISATEURSAFRAN").asString())) {
				if (lOrderLineFilter.length() > 0) {
					lOrderLineFilter.append(',');
				}
				lOrderLineFilter.append(lRow.fieldByName("ODLNOARTICLE").asInteger());
			}
		}

		if (lOrderLineFilter.length() > 0) {
			lOrderLineFilter.insert(0, " AND ARTNOARTICLE IN (").append(") ");
		}

		return lOrderLineFilter.toString();
	}

	/**
	 * Builds the side-menu query: one row per family (LEVEL 2, null under-family) and one per
	 * family and under-family pair (LEVEL 1). NBARTICLES is summed over the local-article, offer
	 * and televente branches that pass the type selection. Example: family F with 4 local articles
	 * and 2 estimation articles gives one F row with NBARTICLES 6. pFilter is used only to decide
	 * whether the search is extended.
	 */
	private String buildQueryOfLeftMenu(String pFilterForCatalog,
			CatalogFilter pFilter) {

		String lAndFilter = "";
		if (pFilterForCatalog != null && !pFilterForCatalog.isEmpty()) {
			lAndFilter = " AND " + pFilterForCatalog;
		}

		// Without a CatalogFilter, one is built from the ContextND2 search settings, with false as
		// its first argument.
		if (pFilter == null) {
			ContextND2 lContextND2 = ContextND2.getInstance(myContext);
			pFilter = new CatalogFilter(false, lContextND2.myArticleSearchCodeArticle,
					lContextND2.myArticleSearchCodeReferencing,
					lContextND2.myArticleSearchNoArticle,
					lContextND2.myArticleSearchBarCodeArticle,
					lContextND2.myArticleSearchBarCodeRef);

		}

		// Every menu row starts expanded and unselected.
		String lQuery = "SELECT CODEARTICLEFAMILY, DESARTICLEFAMILY, CODEARTICLEUNDERFAMILY, DESARTICLEUNDERFAMILY, LEVEL, 'true' AS EXPANDED, 'false' AS SELECTED, SUM(COUNT) AS NBARTICLES FROM(";

		String lTelevente = _myRes.getString(R.string.lab_televente);
		String lArticle = _myRes.getString(R.string.pref_ColorArticle_Summary);

		String lSelectPart1 = " ARTFAMILY.PARCODEPARAM AS CODEARTICLEFAMILY, ARTFAMILY.PARDESIGNATION AS DESARTICLEFAMILY,";
		// This is the shared tail of every branch select: a level literal comes just before it,
		// and the outer SUM(COUNT) adds up each branch's COUNT(artnoarticle).
		String lSelectPart2 = " AS LEVEL, COUNT(artnoarticle) AS COUNT";

		String lSelectFamily = lSelectPart1
				+ " null AS CODEARTICLEUNDERFAMILY, null AS DESARTICLEUNDERFAMILY, 2 "
				+ lSelectPart2;

		// Family rows need a family code, so articles without one drop out before grouping.
		String lFamilyGroupBy = " AND CODEARTICLEFAMILY IS NOT NULL"
				+ " GROUP BY CODEARTICLEFAMILY ";
		String lFamilyJoin = " LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM ";
		String lSelectUnderFamily = lSelectPart1 + " UNDERFAMILY.PARCODEPARAM  AS CODEARTICLEUNDERFAMILY,"
				+ " UNDERFAMILY.PARDESIGNATION AS DESARTICLEUNDERFAMILY, 1 "
				+ lSelectPart2;
		String lUnderFamilyGroupBy = " AND CODEARTICLEFAMILY IS NOT NULL AND CODEARTICLEUNDERFAMILY IS NOT NULL"
				+ " GROUP BY CODEARTICLEFAMILY, CODEARTICLEUNDERFAMILY";
		String lUnderFamilyJoin = " LEFT JOIN UNDERFAMILY ON ARTICLE.ARTUNDERFAMILY = UNDERFAMILY.PARCODEPARAM ";

		// Select the articles according to option "display all articles".
		// If it is deactivated, only the televente (last purchases) are
		// displayed.
		// Otherwise : all the articles are displayed
		if (ContextND2.getInstance(myContext).myIsMobilOrder_DisplayAllArticles) {
			// The article branch is included when the article label is absent from myCDS_AllType,
			// when the search is extended, or when that label is selected. SELECTED is read from
			// the dataset's current row right after locate. Its value only matters when locate
			// succeeded, because a failed locate already admits the branch.
			boolean lIsTypeLocated = myCDS_AllType
					.locate(new String[] { "TYPEARTICLE" },
							new String[] { lArticle });
			boolean lIsSearchExtended = pFilter.isSearchExtended(myContext);
			boolean lIsTypeSelected = myCDS_AllType.fieldByName("SELECTED")
					.asBool();
			if (!lIsTypeLocated || lIsSearchExtended || lIsTypeSelected) {
				lQuery += "SELECT '' AS NOCOMMANDE,"
						+ lSelectFamily
						+ " FROM ARTICLE "
						+ lFamilyJoin
						+ " WHERE ARTNOARTICLE <> "
						+ myNoFreeArticle
						+ (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " :
						" AND NOT EXISTS (SELECT 1 FROM TELEVENTE "
								+ "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
						+ lFamilyGroupBy + UNION_ALL

				// select under familys from all articles
				+ "SELECT '' AS NOCOMMANDE," + lSelectUnderFamily + " FROM ARTICLE "
						+ lFamilyJoin
						+ lUnderFamilyJoin
						+ " WHERE ARTNOARTICLE <> "
						+ myNoFreeArticle
						+ (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " :
						"  AND NOT EXISTS (SELECT 1 FROM TELEVENTE "
								+ "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
						+ lUnderFamilyGroupBy + UNION_ALL;

			}

		}

		// History branches join TELEVENTE to ARTICLE, so family codes and the free-article test
		// apply to the purchased article.
		String lFromInJoin = " FROM TELEVENTE INNER JOIN ARTICLE ON TELEVENTE.TELNOARTICLE = ARTICLE.ARTNOARTICLE " + lFamilyJoin;

		// In the history branches the caller's filter is part of the WHERE. In the article
		// branches above, it only restricts the NOT EXISTS subquery.
		String lWhere = " WHERE ARTNOARTICLE <> "
				+ myNoFreeArticle + lAndFilter;

		// Each offer source adds a family branch and an under-family branch. Each branch calls
		// buildTypesFilter with that source's type, so unselected offers drop out while articles
		// already ordered under that type remain. The last branch ends without a trailing UNION
		// ALL.
		lQuery +=
		// L'entête partie estimation
		"SELECT TELNOORDERCUSEST as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ lWhere
				+ " AND TELNOORDERCUSEST is not null"
				+ buildTypesFilter("ESTIMATION")
				+ lFamilyGroupBy
				+ " UNION ALL SELECT TELNOORDERCUSEST as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin + lUnderFamilyJoin + lWhere
				+ " AND TELNOORDERCUSEST is not null"
				+ buildTypesFilter("ESTIMATION")
				+ lUnderFamilyGroupBy
				+ UNION_ALL

				// L'entête partie group estimation
				+ "SELECT TELNOORDERGROUPEST as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ lWhere
				+ " AND TELNOORDERGROUPEST is not null"
				+ buildTypesFilter("GROUPESTIMATION")
				+ lFamilyGroupBy
				+ " UNION ALL SELECT TELNOORDERGROUPEST as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin + lUnderFamilyJoin + lWhere
				+ " AND TELNOORDERGROUPEST is not null"
				+ buildTypesFilter("GROUPESTIMATION")
				+ lUnderFamilyGroupBy
				+ UNION_ALL

				// L'entête partie promotion
				+ "SELECT TELNOORDERCUSPROM as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ lWhere
				+ " AND TELNOORDERCUSPROM is not null"
				+ buildTypesFilter("PROMOTION")
				+ lFamilyGroupBy
				+ " UNION ALL SELECT TELNOORDERCUSPROM as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin
				+ lUnderFamilyJoin
				+ lWhere
				+ " AND TELNOORDERCUSPROM is not null"
				+ buildTypesFilter("PROMOTION")
				+ lUnderFamilyGroupBy
				+ UNION_ALL

				// L'entête groupe promotion
				+ "SELECT TELNOORDERGROUPPROM as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ lWhere
				+ " AND TELNOORDERGROUPPROM is not null"
				+ buildTypesFilter("GROUPPROMOTION")
				+ lFamilyGroupBy
				+ " UNION ALL SELECT TELNOORDERGROUPPROM as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin
				+ lUnderFamilyJoin
				+ lWhere
				+ " AND TELNOORDERGROUPPROM is not null"
				+ buildTypesFilter("GROUPPROMOTION")
				+ lUnderFamilyGroupBy
				+ UNION_ALL

				// L'entête reservation
				+ "SELECT TELNOORDERCUSRES as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ lWhere
				+ " AND TELNOORDERCUSRES is not null"
				+ buildTypesFilter("RESERVATION")
				+ lFamilyGroupBy
				+ " UNION ALL SELECT TELNOORDERCUSRES as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin
				+ lUnderFamilyJoin
				+ lWhere
				+ " AND TELNOORDERCUSRES is not null"
				+ buildTypesFilter("RESERVATION")
				+ lUnderFamilyGroupBy
				+ UNION_ALL

				// L'entête reservation groupe
				+ "SELECT TELNOORDERGROUPRES as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ lWhere
				+ " AND TELNOORDERGROUPRES is not null"
				+ buildTypesFilter("GROUPRESERVATION")
				+ lFamilyGroupBy
				+ " UNION ALL SELECT TELNOORDERGROUPRES as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin
				+ lUnderFamilyJoin
				+ lWhere
				+ " AND TELNOORDERGROUPRES is not null"
				+ buildTypesFilter("GROUPRESERVATION") + lUnderFamilyGroupBy;

		// Gets the televente if the televente was not unselected
		if (!myCDS_AllType.locate(new String[] { "TYPEARTICLE" },
				new String[] { lTelevente })
				|| myCDS_AllType.fieldByName("SELECTED").asBool()) {
			// The televente branches start with their own UNION ALL because the offer part ends
			// without one. When televente is unselected, this menu keeps no order-line exception,
			// so no televente rows are counted.
			lQuery +=
			// L'entête telvente
			" UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,"
					+ lSelectFamily
					+ lFromInJoin
					+ lWhere
					+ " AND TELLASTNOORDERLINE <> 0"
					+ lFamilyGroupBy
					+ " UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,"
					+ lSelectUnderFamily
					+ lFromInJoin
					+ lUnderFamilyJoin
					+ lWhere
					+ " AND TELLASTNOORDERLINE <> 0" + lUnderFamilyGroupBy;
		}

		// Regroups the union per family and under-family pair. The family row, with a null
		// under-family code, forms its own group. ORDER BY puts it before that family's
		// under-families because nulls sort first in ascending order.
		lQuery += ")GROUP BY CODEARTICLEFAMILY, CODEARTICLEUNDERFAMILY ORDER BY CODEARTICLEFAMILY, CODEARTICLEUNDERFAMILY";
		return lQuery;
	}

	/**
	 * Builds the full catalog query as two parts joined by UNION ALL: a grouped header part with
	 * one row per family and under-family, and an article part with one row per article and
	 * source. Columns are matched by position, so both parts list them in the same order. Which
	 * branches appear depends on the display-all option, the referencing settings, the type
	 * selection in myCDS_AllType and the order lines.
	 */
	private String buildQueryOfCatalog(String pFilterForCatalog,
			CatalogFilter pFilter) {

		/** Context * */

		ContextND2 lContextND2 = ContextND2.getInstance(myContext);

		/** Filter * */

		String lAndFilter;
		// pFilterForCatalog must not be null here, because isEmpty is called on it directly. An
		// empty string adds no condition.
		if (pFilterForCatalog.isEmpty()) {
			lAndFilter = "";
		} else {
			lAndFilter = " AND " + pFilterForCatalog;
		}
		// Same fallback as the side menu: a missing CatalogFilter is built from the ContextND2
		// search settings.
		if (pFilter == null) {
			pFilter = new CatalogFilter(false,
					lContextND2.myArticleSearchCodeArticle,
					lContextND2.myArticleSearchCodeReferencing,
					lContextND2.myArticleSearchNoArticle,
					lContextND2.myArticleSearchBarCodeArticle,
					lContextND2.myArticleSearchBarCodeRef);
		}

		/** Articles Types * */

		String lTelevente = _myRes.getString(R.string.lab_televente);
		String lArticle = _myRes.getString(R.string.pref_ColorArticle_Summary);

		/** Initialisations * */

		fillDesAndJoinsArticleSearch();

		// Constants for all queries

		String lFieldQuantity;

		// Televente quantities come from one of two column families, with the slot digit appended
		// in the televente body selects. In unit-entry mode slot 3 reads TELQUANTITY3; otherwise
		// it reads TELQTYPACKAGING3. Both are aliased as TELQUANTITY3.
		if (lContextND2.myIsQteEntryInUnit) {
			lFieldQuantity = "TELQUANTITY";
		} else {
			lFieldQuantity = "TELQTYPACKAGING";
		}

		/** Stock immediat * */

		String lOrdDepot = myCDS_Order.fieldByName("ORDDEPOT").asString();
		// The cumul mode decides both how the stock columns are read and which LOTSTOCK join is
		// added.
		int lTypeCumul = lContextND2.myTypeCumulStock;

		boolean lIsInDepotOrTypeDepot = (lTypeCumul == CUMUL_DEPOT || lTypeCumul == CUMUL_TYPE_DEPOT);

		String lFieldStockDispo;
		String lFieldStockDispoPotentiel;

		// In total stock mode, or in depot modes with no depot on the order, stock is summed over
		// all lots of the article with a subquery instead of the LOTSTOCK join.
		if (!lIsInDepotOrTypeDepot || lOrdDepot.equals("")) {
			// These are correlated sums over every LOTSTOCK row of the current article. For
			// example, lots of 5 and 3 give STOSTOCKDISPO 8 without adding rows to the result.
			lFieldStockDispo = " (SELECT sum(STOSTOCKDISPO) "
					+ "FROM LOTSTOCK WHERE STONOARTICLE=ARTNOARTICLE) ";
			lFieldStockDispoPotentiel = " (SELECT sum(STOSTOCKDISPOPOTENTIEL) "
					+ "FROM LOTSTOCK WHERE STONOARTICLE=ARTNOARTICLE) ";
		} else {
			// In a depot mode with a depot set, the columns come straight from the LOTSTOCK join
			// built below. That join already limits lots to the depot or its depot type.
			lFieldStockDispo = " STOSTOCKDISPO ";
			lFieldStockDispoPotentiel = " STOSTOCKDISPOPOTENTIEL ";
		}

		/** Filters * */

		String lWhere = " WHERE ARTNOARTICLE <> " + myNoFreeArticle
				+ pFilter.getFamilyClause()
				+ pFilter.getUnderFamilyClause()
				+ pFilter.getSearchClause();

		/** MenuQuery *** */
		String lMenuSelectPart1 = "ARTNOARTICLE AS TELNOARTICLE, " + _myDesArticleCmd + " as ARTICLEDESIGNATION, " + _myDesArticleSearch
				+ " as Designation_Search, "
				+ " ARTBARCODE,"
				+ " ARTFAMILY.PARCODEPARAM AS CODEARTICLEFAMILY, ARTFAMILY.PARDESIGNATION AS DESARTICLEFAMILY,";

		// COUNT(artnoarticle) per group is later summed by the outer SUM(COUNT) into NBARTICLES.
		// The level literal comes just before this tail.
		String lMenuSelectPart2 = " AS LEVEL, COUNT(artnoarticle) AS COUNT";

		// The family join is added only if the description joins do not already contain it.
		// Joining ARTFAMILY twice under the same name would make the column references ambiguous.
		String lFamilyJoin = "";
		if (!_myJoinsForDesArticle.contains("LEFT JOIN ARTFAMILY")) {
			lFamilyJoin = " LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM ";
		}

		String lUnderFamilyJoin = " LEFT JOIN UNDERFAMILY ON ARTICLE.ARTUNDERFAMILY = UNDERFAMILY.PARCODEPARAM ";
		// The ARTPRESENTATION and UNITEVENTE joins are appended to the shared inherited string,
		// not to a local copy, so they stay in _myJoinsForDesArticle after this call. The contains
		// checks stop later builds from adding them twice.
		if (!_myJoinsForDesArticle.contains("LEFT JOIN ARTPRESENTATION")) {
			_myJoinsForDesArticle += " LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION ";
		}

		if (!_myJoinsForDesArticle.contains("LEFT JOIN UNITEVENTE")) {
			_myJoinsForDesArticle += " LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE ";
		}
		String lLotStockJoin;

		// Picks the stock join. The depot code is quoted with DatabaseUtils.sqlEscapeString, which
		// wraps it in single quotes and doubles any embedded quote; for example, D'1 becomes
		// 'D''1'.
		switch (lContextND2.myTypeCumulStock) {
			case CUMUL_DEPOT: // Stock cumulated by deposit

				lLotStockJoin = " LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE AND LOTSTOCK.STODEPOT = "
						+ DatabaseUtils.sqlEscapeString(lOrdDepot);
				break;

			case CUMUL_TYPE_DEPOT: // Stock cumulated per type of deposit

				// The order's depot is looked up in DEPOT, and lots are matched against its
				// PARTYPEOFDEPOT instead of the depot code itself.
				lLotStockJoin = " LEFT JOIN DEPOT ON DEPOT.PARCODEPARAM = " + DatabaseUtils.sqlEscapeString(lOrdDepot) + " LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE AND LOTSTOCK.STODEPOT = DEPOT.PARTYPEOFDEPOT ";
				break;

			default: // Total stock

				// Total stock mode. No LOTSTOCK join, the stock columns use the summing subquery
				// so that each article row appears once.
				lLotStockJoin = " ";
				break;
		}

		// Header select for family rows: LEVEL 2, with null under-family columns so these rows
		// group by family alone.
		String lSelectFamily = lMenuSelectPart1 + " null AS CODEARTICLEUNDERFAMILY, null AS DESARTICLEUNDERFAMILY, 2 "
				+ lMenuSelectPart2;

		String lFamilyGroupBy = " AND CODEARTICLEFAMILY IS NOT NULL" + " GROUP BY CODEARTICLEFAMILY ";

		// Header select for under-family rows: LEVEL 1, with the under-family code and designation
		// from the UNDERFAMILY join.
		String lSelectUnderFamily = lMenuSelectPart1 + " UNDERFAMILY.PARCODEPARAM AS CODEARTICLEUNDERFAMILY, UNDERFAMILY.PARDESIGNATION AS DESARTICLEUNDERFAMILY, 1 "
				+ lMenuSelectPart2;

		String lUnderFamilyGroupBy = " AND CODEARTICLEFAMILY IS NOT NULL AND CODEARTICLEUNDERFAMILY IS NOT NULL" + " GROUP BY CODEARTICLEFAMILY, CODEARTICLEUNDERFAMILY";

		// These are the body-row column blocks. Stock comes first, then the source fields, the
		// nine quantities and nine expiry dates, then designations, family codes, LEVEL 0 and
		// empty header-only columns. The order must match the outer header SELECT.
		String lSelectPart1 = lFieldStockDispo + " as STOSTOCKDISPO,"
				+ lFieldStockDispoPotentiel + " as STOSTOCKDISPOPOTENTIEL, ";
		// Non-televente bodies get empty strings for all eighteen period columns. The televente
		// bodies write the real quantity and date columns in this position instead.
		String lSelectPart2 = " '' AS TELQUANTITY0, '' AS TELQUANTITY1, '' AS TELQUANTITY2, "
				+ "'' AS TELQUANTITY3, '' AS TELQUANTITY4, '' AS TELQUANTITY5, "
				+ "'' AS TELQUANTITY6, '' AS TELQUANTITY7, '' AS TELQUANTITY8, "
				+ "'' AS TELEXPDATE0, '' AS TELEXPDATE1, '' AS TELEXPDATE2, "
				+ "'' AS TELEXPDATE3, '' AS TELEXPDATE4, '' AS TELEXPDATE5, "
				+ "'' AS TELEXPDATE6, '' AS TELEXPDATE7, '' AS TELEXPDATE8, ";

		String lSelectPart3 = _myDesArticleCmd + " as ARTICLEDESIGNATION, "
				+ _myDesArticleSearch + " as Designation_Search, "
				+ " ARTBARCODE,"
				+ " ARTFAMILY.PARCODEPARAM AS CODEARTICLEFAMILY,"
				+ " ARTFAMILY.PARDESIGNATION AS DESARTICLEFAMILY,"
				+ " UNDERFAMILY.PARCODEPARAM AS CODEARTICLEUNDERFAMILY ,"
				+ " UNDERFAMILY.PARDESIGNATION AS DESARTICLEUNDERFAMILY,"
				+ " 0 AS LEVEL, null AS EXPANDED, null AS SELECTED, 0 AS NBARTICLES";

		// This outer header SELECT puts null in every body-only column and takes its aliases from
		// the first SELECT of the compound query. Those aliases become the result's column names.
		// SUM(COUNT) becomes NBARTICLES after the grouping added at the end.
		String lMenuQuery = "SELECT NOCOMMANDE, null as STOSTOCKDISPO, null as STOSTOCKDISPOPOTENTIEL, null as FILTERDESIGNATION, null as OrderUpdate, null as OrderLineUpdate, null AS TELQUANTITY0, null AS TELQUANTITY1, null AS TELQUANTITY2, null AS TELQUANTITY3, null AS TELQUANTITY4, null AS TELQUANTITY5, null AS TELQUANTITY6, null AS TELQUANTITY7, null AS TELQUANTITY8, null AS TELEXPDATE0, null AS TELEXPDATE1, null AS TELEXPDATE2, null AS TELEXPDATE3, null AS TELEXPDATE4, null AS TELEXPDATE5, null AS TELEXPDATE6, null AS TELEXPDATE7, null AS TELEXPDATE8, null as QUANTITY, null AS PRICE, null AS CALCULATEDPRICEVALUE, null AS TYPE, null AS PRICECALCULATED, null AS ARTSTOCKMODE, " 
				+ " TELNOARTICLE, ARTICLEDESIGNATION, Designation_Search, ARTBARCODE, CODEARTICLEFAMILY, DESARTICLEFAMILY, CODEARTICLEUNDERFAMILY, DESARTICLEUNDERFAMILY, LEVEL, 'true' AS EXPANDED, 'false' AS SELECTED, SUM(COUNT) AS NBARTICLES FROM(";
		// Body branches accumulate here and are appended after the header part.
		String lArticleQuery = "";

		/** InnerJoin ArticleReferencing * */

		String lJoinRefQuery = "";
		// This inner join is used in two ways: to restrict every source to referenced articles, or
		// as the base of the extra referencing branches.
		String lInJoinRef = " INNER JOIN ARTICLEREFERENCING "
				+ "ON ARTNOARTICLE = RFTNOARTICLE ";
		// Referencing branches keep the family filters and the free-article exclusion, but use the
		// referencing search clause in place of the article search clause.
		String lWhereRef = " WHERE ARTNOARTICLE <> " + myNoFreeArticle
				+ pFilter.getFamilyClause() + pFilter.getUnderFamilyClause()
				+ pFilter.getRefSearchClause();
		String lFromRefJoinArt = " FROM ARTICLEREFERENCING "
				+ "INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE ";

		boolean lIsUnionRef = false;

		// Referencing applies only when it is used and searches run on it. Restrict mode adds
		// lJoinRefQuery to every FROM, so only referenced articles appear. The other mode keeps
		// the normal branches and adds a UNION SELECT DISTINCT branch over ARTICLEREFERENCING for
		// each source. With the order-sell option, a non-zero order referencing number such as 7
		// adds RFTNOREFERENCING = 7.
		if (lContextND2.myIsUseReferencing && lContextND2.mySearchOnReferencing) {
			int lNoReferencing = myCDS_Order
					.fieldByName("ORDNOREFERENCING").asInteger();

			if (lContextND2.mySearchOnReferencingRestrict) {

				lJoinRefQuery = lInJoinRef;

				if (lContextND2.mySearchOnReferencingOrderSell
						&& lNoReferencing != 0) {
					lJoinRefQuery += " AND RFTNOREFERENCING = "
							+ lNoReferencing + " ";
				}
			} else {

				lIsUnionRef = true;

				if (lContextND2.mySearchOnReferencingOrderSell
						&& lNoReferencing != 0) {
					lWhereRef += " AND RFTNOREFERENCING = " + lNoReferencing
							+ " ";
				}
			}
		}

		/** Local Articles or Televente * */

		if (ContextND2.getInstance(myContext).myIsMobilOrder_DisplayAllArticles) {

			// Same inclusion test as the side menu, except that an unselected article type still
			// shows the articles already on the order.
			boolean lIsTypeLocated = myCDS_AllType
					.locate(new String[] { "TYPEARTICLE" },
							new String[] { lArticle });
			boolean lIsSearchExtended = pFilter.isSearchExtended(myContext);
			boolean lIsTypeSelected = myCDS_AllType.fieldByName("SELECTED")
					.asBool();

			if (lIsTypeLocated && !lIsSearchExtended && !lIsTypeSelected) {
				// Type unselected: only the articles already present in the order lines
				String lOrderLineFilter = buildOrderLineFitler("ARTICLE");

				// With no ARTICLE order lines, no local-article branch is added at all, neither
				// header nor body.
				if (!lOrderLineFilter.isEmpty()) {
					lMenuQuery +=
					// En-tête Local Articles Family
					"SELECT '' AS NOCOMMANDE,"
							+ lSelectFamily
							+ " FROM ARTICLE "
							+ lJoinRefQuery
							+ _myJoinsForDesArticle
							+ lFamilyJoin
							+ lWhere
							+ lOrderLineFilter
							+ (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " : "   AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
							+ lFamilyGroupBy

							+ " UNION ALL "

							// En-tête Local Articles Under Family
							+ "SELECT '' AS NOCOMMANDE," + lSelectUnderFamily + " FROM ARTICLE "
							+ lJoinRefQuery + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin + lWhere
							+ lOrderLineFilter
							+ (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " : "   AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
							+ lUnderFamilyGroupBy
							+ (lIsUnionRef ? (" UNION SELECT DISTINCT '' AS NOCOMMANDE," + lSelectFamily + lFromRefJoinArt + _myJoinsForDesArticle
							+ lFamilyJoin + lWhereRef + lOrderLineFilter + (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " : "   AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
							+ lFamilyGroupBy
							+ UNION + "SELECT DISTINCT '' AS NOCOMMANDE,"
							+ lSelectUnderFamily + lFromRefJoinArt + _myJoinsForDesArticle
							+ lFamilyJoin + lUnderFamilyJoin + lWhereRef + lOrderLineFilter + (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " : "   AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
							+ lUnderFamilyGroupBy) : "") + UNION_ALL;

					// Local-article body rows have no history: quantity and price are empty, TYPE
					// is ARTICLE and PRICECALCULATED is false. The price methods fill their
					// display price later.
					lArticleQuery +=
					// Corps Local Articles
					"SELECT '' AS NOCOMMANDE," + lSelectPart1
							+ " '' AS FILTERDESIGNATION,"
							+ "'' AS OrderUpdate,"
							+ "'' AS OrderLineUpdate,"
							+ lSelectPart2
							+ " '' AS QUANTITY, " + "'' AS PRICE, "
							+ "'' AS CALCULATEDPRICEVALUE, " + "'ARTICLE' AS TYPE, 'false' AS PRICECALCULATED, ARTSTOCKMODE," 
							+ " ARTNOARTICLE AS TELNOARTICLE, "
							+ lSelectPart3
							+ " FROM ARTICLE "
							+ lJoinRefQuery
							+ _myJoinsForDesArticle
							+ lFamilyJoin
							+ lUnderFamilyJoin
							+ lLotStockJoin
							+ lWhere
							+ lOrderLineFilter
							+ (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " : "   AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
							+ (lIsUnionRef ? (" UNION SELECT DISTINCT '' AS NOCOMMANDE," + lSelectPart1 + " '' AS FILTERDESIGNATION,'' AS OrderUpdate,'' AS OrderLineUpdate,"
							+ lSelectPart2 + " '' AS QUANTITY, " + "'' AS PRICE, "
							+ "'' AS CALCULATEDPRICEVALUE, " + "'ARTICLE' AS TYPE, 'false' AS PRICECALCULATED, ARTSTOCKMODE, ARTNOARTICLE AS TELNOARTICLE, " + lSelectPart3 + lFromRefJoinArt
							+ _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin + lLotStockJoin + lWhereRef + lOrderLineFilter + (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " : "   AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")) : "") + UNION_ALL;
				}

			} else {

				// When the article type is selected, absent or the search is extended, every
				// non-free article matching the filters is listed. Unless tariffs are calculated,
				// articles with a matching TELEVENTE row are left out of this branch.
				lMenuQuery +=
				// En-tête Local Articles Family
				"SELECT '' AS NOCOMMANDE,"
						+ lSelectFamily
						+ " FROM ARTICLE "
						+ lJoinRefQuery
						+ _myJoinsForDesArticle
						+ lFamilyJoin
						+ lWhere
						+ (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " :
						"  AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
						+ lFamilyGroupBy

						+ " UNION ALL "

						// En-tête Local Articles Under Family
						+ "SELECT '' AS NOCOMMANDE," + lSelectUnderFamily + " FROM ARTICLE "
						+ lJoinRefQuery + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin + lWhere
						+ (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " :
						"  AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
						+ lUnderFamilyGroupBy
						+ (lIsUnionRef ? (" UNION SELECT DISTINCT '' AS NOCOMMANDE," + lSelectFamily + lFromRefJoinArt
						+ _myJoinsForDesArticle + lFamilyJoin + lWhereRef + (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " : "  AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
						+ lFamilyGroupBy
						+ UNION + "SELECT DISTINCT '' AS NOCOMMANDE,"
						+ lSelectUnderFamily + lFromRefJoinArt + _myJoinsForDesArticle
						+ lFamilyJoin + lUnderFamilyJoin + lWhereRef + (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " : "  AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
						+ lUnderFamilyGroupBy) : "") + UNION_ALL;

				// This is the body counterpart of the headers above. It adds the stock join so
				// each article row carries its stock columns, and ends with UNION ALL so the
				// history bodies can follow.
				lArticleQuery +=
				// Corps Local Articles
				"SELECT '' AS NOCOMMANDE," + lSelectPart1
						+ " '' AS FILTERDESIGNATION,"
						+ "'' AS OrderUpdate,"
						+ "'' AS OrderLineUpdate,"
						+ lSelectPart2

						+ " '' AS QUANTITY, "
						+ "'' AS PRICE, "
						+ "'' AS CALCULATEDPRICEVALUE, "
						+ "'ARTICLE' AS TYPE, 'false' AS PRICECALCULATED, ARTSTOCKMODE,"
						+ " ARTNOARTICLE AS TELNOARTICLE, "
						+ lSelectPart3

						+ " FROM ARTICLE "
						+ lJoinRefQuery
						+ _myJoinsForDesArticle
						+ lFamilyJoin
						+ lUnderFamilyJoin
						+ lLotStockJoin
						+ lWhere
						+ (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " : "   AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")
						+ (lIsUnionRef ? (" UNION SELECT DISTINCT '' AS NOCOMMANDE,"
						+ lSelectPart1 + " '' AS FILTERDESIGNATION," + "'' AS OrderUpdate,'' AS OrderLineUpdate," + lSelectPart2 + " '' AS QUANTITY, " + "'' AS PRICE, "
						+ "'' AS CALCULATEDPRICEVALUE, " + "'ARTICLE' AS TYPE, 'false' AS PRICECALCULATED, ARTSTOCKMODE, ARTNOARTICLE AS TELNOARTICLE, " + lSelectPart3
						+ lFromRefJoinArt + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin + lLotStockJoin
						+ lWhereRef + (ContextND2.getInstance(myContext).myIsCalcTarifs ? " " : "   AND NOT EXISTS (SELECT 1 FROM TELEVENTE " + "WHERE ARTNOARTICLE = TELNOARTICLE " + lAndFilter + ")")) : "")

						+ UNION_ALL

				;
			}
		}

		/** Histories * */

		String lFromInJoin = " FROM TELEVENTE "
				+ "INNER JOIN ARTICLE ON TELEVENTE.TELNOARTICLE = ARTICLE.ARTNOARTICLE "
				+ lJoinRefQuery;

		// History headers come as a family branch and an under-family branch for each of the six
		// offer columns. Each has its referencing UNION when enabled and buildTypesFilter for its
		// type. lAndFilter follows lWhere here, so the caller's condition applies to the TELEVENTE
		// rows directly.
		lMenuQuery +=
		// En-tête Estimations Family
		"SELECT TELNOORDERCUSEST as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERCUSEST is not null"
				+ buildTypesFilter("ESTIMATION")
				+ lFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERCUSEST as NOCOMMANDE," + lSelectFamily
				+ lFromInJoin + lInJoinRef + _myJoinsForDesArticle + lFamilyJoin
				+ lWhereRef + lAndFilter + " AND TELNOORDERCUSEST is not null"
				+ buildTypesFilter("ESTIMATION") + lFamilyGroupBy) : "")

				// En-tête Estimations Under Family
				+ " UNION ALL "
				+ "SELECT TELNOORDERCUSEST as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lUnderFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERCUSEST is not null"
				+ buildTypesFilter("ESTIMATION")
				+ lUnderFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERCUSEST as NOCOMMANDE,"
				+ lSelectUnderFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lUnderFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERCUSEST is not null"
				+ buildTypesFilter("ESTIMATION") + lUnderFamilyGroupBy) : "")

				// GROUPESTIMATION
				+ UNION_ALL

				// En-tête Estimations Family
				+ "SELECT TELNOORDERGROUPEST as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERGROUPEST is not null"
				+ buildTypesFilter("GROUPESTIMATION")
				+ lFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERGROUPEST as NOCOMMANDE,"
				+ lSelectFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERGROUPEST is not null"
				+ buildTypesFilter("GROUPESTIMATION") + lFamilyGroupBy) : "")

				// En-tête Estimations Under Family
				+ " UNION ALL "
				+ "SELECT TELNOORDERGROUPEST as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lUnderFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERGROUPEST is not null"
				+ buildTypesFilter("GROUPESTIMATION")
				+ lUnderFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERGROUPEST as NOCOMMANDE,"
				+ lSelectUnderFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lUnderFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERGROUPEST is not null"
				+ buildTypesFilter("GROUPESTIMATION") + lUnderFamilyGroupBy) : "")

				// En-tête Promotions Family
				+ UNION_ALL + "SELECT TELNOORDERCUSPROM as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERCUSPROM is not null"
				+ buildTypesFilter("PROMOTION")
				+ lFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERCUSPROM as NOCOMMANDE,"
				+ lSelectFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERCUSPROM is not null"
				+ buildTypesFilter("PROMOTION") + lFamilyGroupBy) : "")

				+ " UNION ALL "

				// En-tête Promotions Under Family
				+ "SELECT TELNOORDERCUSPROM as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lUnderFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERCUSPROM is not null"
				+ buildTypesFilter("PROMOTION")
				+ lUnderFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERCUSPROM as NOCOMMANDE,"
				+ lSelectUnderFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lUnderFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERCUSPROM is not null"
				+ buildTypesFilter("PROMOTION") + lUnderFamilyGroupBy) : "")

				// En-tête Promotions groupe Family
				+ UNION_ALL + "SELECT TELNOORDERGROUPPROM as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERGROUPPROM is not null"
				+ buildTypesFilter("GROUPPROMOTION")
				+ lFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERGROUPPROM as NOCOMMANDE,"
				+ lSelectFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERGROUPPROM is not null"
				+ buildTypesFilter("GROUPPROMOTION") + lFamilyGroupBy) : "")

				+ " UNION ALL "

				// En-tête Promotions groupe Under Family
				+ "SELECT TELNOORDERGROUPPROM as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lUnderFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERGROUPPROM is not null"
				+ buildTypesFilter("GROUPPROMOTION")
				+ lUnderFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERGROUPPROM as NOCOMMANDE,"
				+ lSelectUnderFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lUnderFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERGROUPPROM is not null"
				+ buildTypesFilter("GROUPPROMOTION") + lUnderFamilyGroupBy) : "")

				// En-tête Reservations Family
				+ UNION_ALL + "SELECT TELNOORDERCUSRES as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERCUSRES is not null"
				+ buildTypesFilter("RESERVATION")
				+ lFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERCUSRES as NOCOMMANDE,"
				+ lSelectFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERCUSRES is not null"
				+ buildTypesFilter("RESERVATION") + lFamilyGroupBy) : "")

				+ " UNION ALL "

				// En-tête Reservations Under Family
				+ "SELECT TELNOORDERCUSRES as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lUnderFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERCUSRES is not null"
				+ buildTypesFilter("RESERVATION")
				+ lUnderFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERCUSRES as NOCOMMANDE,"
				+ lSelectUnderFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lUnderFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERCUSRES is not null"
				+ buildTypesFilter("RESERVATION") + lUnderFamilyGroupBy) : "")

				// En-tête Reservations groupe Family
				+ UNION_ALL + "SELECT TELNOORDERGROUPRES as NOCOMMANDE,"
				+ lSelectFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERGROUPRES is not null"
				+ buildTypesFilter("GROUPRESERVATION")
				+ lFamilyGroupBy
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERGROUPRES as NOCOMMANDE,"
				+ lSelectFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERGROUPRES is not null"
				+ buildTypesFilter("GROUPRESERVATION") + lFamilyGroupBy) : "")

				+ " UNION ALL "

				// En-tête Reservations groupe Under Family
				+ "SELECT TELNOORDERGROUPRES as NOCOMMANDE,"
				+ lSelectUnderFamily
				+ lFromInJoin
				+ _myJoinsForDesArticle
				+ lFamilyJoin
				+ lUnderFamilyJoin
				+ lWhere
				+ lAndFilter
				+ " AND TELNOORDERGROUPRES is not null"
				+ buildTypesFilter("GROUPRESERVATION")
				+ lUnderFamilyGroupBy
				+ (lIsUnionRef ? (" UNION  SELECT DISTINCT TELNOORDERGROUPRES as NOCOMMANDE,"
				+ lSelectUnderFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
				+ lFamilyJoin + lUnderFamilyJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERGROUPRES is not null"
				+ buildTypesFilter("GROUPRESERVATION") + lUnderFamilyGroupBy) : "")

		;

		// For offer bodies, PRICECALCULATED is written into the SQL as 'true' when the order
		// category is not DET_TTC, so the history price is shown as it is. For DET_TTC orders it
		// starts as 'false', and a tax-inclusive value is computed later.
		boolean lIsPriceCalculatedText;
		lIsPriceCalculatedText = !isOrderCategoryDET_TTC();

		// For each offer body, NOCOMMANDE and OrderUpdate carry the offer order number and
		// OrderLineUpdate its line; QUANTITY, PRICE and CALCULATEDPRICEVALUE carry its quantity
		// and price. Group estimation and group reservation rows are 'true' only if the order is
		// not DET_TTC and estimates are not tariffed. Example: a non-DET_TTC order with
		// myIsCalTarifOnEstimate gives ESTIMATION 'true' but GROUPESTIMATION 'false', which
		// calculatePriceCatalog then prices by tariff.
		lArticleQuery +=
		// Corps Estimations
		"SELECT TELNOORDERCUSEST as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONCUSEST as FILTERDESIGNATION,"
				+ " TELNOORDERCUSEST as OrderUpdate, TELNOORDERLINECUSEST as OrderLineUpdate, "
				+ lSelectPart2

				+ "TELQTYCUSEST AS QUANTITY, "
				+ "TELPRICECUSEST AS PRICE, "
				+ "TELPRICECUSEST AS CALCULATEDPRICEVALUE, "
				+ "'ESTIMATION' AS TYPE, "
				+ "'"+ lIsPriceCalculatedText +"' AS PRICECALCULATED, ARTSTOCKMODE,"
				+ " TELNOARTICLE, "
				+ lSelectPart3

				+ lFromInJoin + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhere + lAndFilter
				+ " AND TELNOORDERCUSEST is not null"
				+ buildTypesFilter("ESTIMATION")
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERCUSEST as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONCUSEST as FILTERDESIGNATION,"
				+ " TELNOORDERCUSEST as OrderUpdate, TELNOORDERLINECUSEST as OrderLineUpdate, "
				+ lSelectPart2

				+ "TELQTYCUSEST AS QUANTITY, " + "TELPRICECUSEST AS PRICE, "
				+ "TELPRICECUSEST AS CALCULATEDPRICEVALUE, " + "'ESTIMATION' AS TYPE, '"+lIsPriceCalculatedText+"' AS PRICECALCULATED, ARTSTOCKMODE, " 
				+ "TELNOARTICLE, "
				+ lSelectPart3

				+ lFromInJoin + lInJoinRef + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERCUSEST is not null"
				+ buildTypesFilter("ESTIMATION")) : "")

				+ UNION_ALL

				// Corps Estimations groupe
				+ "SELECT TELNOORDERGROUPEST as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONGROUPEST as FILTERDESIGNATION,"
				+ " TELNOORDERGROUPEST as OrderUpdate,TELNOORDERLINEGROUPEST as OrderLineUpdate,"
				+ lSelectPart2

				+ "TELQTYGROUPEST AS QUANTITY, " + "TELPRICEGROUPEST AS PRICE, "
				+ "TELPRICEGROUPEST AS CALCULATEDPRICEVALUE, "
				+ "'GROUPESTIMATION' AS TYPE, " +"'"+(!lContextND2.myIsCalTarifOnEstimate && lIsPriceCalculatedText)+"' AS PRICECALCULATED, ARTSTOCKMODE,"
				+" TELNOARTICLE, "
				+ lSelectPart3

				+ lFromInJoin + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhere + lAndFilter
				+ " AND TELNOORDERGROUPEST is not null"
				+ buildTypesFilter("GROUPESTIMATION")
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERGROUPEST as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONGROUPEST as FILTERDESIGNATION,"
				+ " TELNOORDERGROUPEST as OrderUpdate,TELNOORDERLINEGROUPEST as OrderLineUpdate,"
				+ lSelectPart2

				+ "TELQTYGROUPEST AS QUANTITY, " + "TELPRICEGROUPEST AS PRICE, "
				+ "TELPRICEGROUPEST AS CALCULATEDPRICEVALUE, " 
				+ "'GROUPESTIMATION' AS TYPE, '" +(!lContextND2.myIsCalTarifOnEstimate && lIsPriceCalculatedText)+"' AS PRICECALCULATED, ARTSTOCKMODE,"
				+ " TELNOARTICLE, "
				+ lSelectPart3

				+ lFromInJoin + lInJoinRef + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERGROUPEST is not null"
				+ buildTypesFilter("GROUPESTIMATION")) : "")

				+ UNION_ALL

				// Corps Promotions
				+ "SELECT TELNOORDERCUSPROM as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONCUSPROM as FILTERDESIGNATION,"
				+ " TELNOORDERCUSPROM as OrderUpdate, TELNOORDERLINECUSPROM as OrderLineUpdate,"
				+ lSelectPart2

				+ "TELQTYCUSPROM AS QUANTITY, " + "TELPRICECUSPROM AS PRICE, "
				+ "TELPRICECUSPROM AS CALCULATEDPRICEVALUE," 
				+ "'PROMOTION' AS TYPE, '"+lIsPriceCalculatedText+"' AS PRICECALCULATED, ARTSTOCKMODE,"
				+ " TELNOARTICLE, "
				+ lSelectPart3

				+ lFromInJoin + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhere + lAndFilter
				+ " AND TELNOORDERCUSPROM is not null"
				+ buildTypesFilter("PROMOTION")
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERCUSPROM as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONCUSPROM as FILTERDESIGNATION, "
				+ "TELNOORDERCUSPROM as OrderUpdate, TELNOORDERLINECUSPROM as OrderLineUpdate,"
				+ lSelectPart2

				+ "TELQTYCUSPROM AS QUANTITY, "
				+ "TELPRICECUSPROM AS PRICE, "
				+ "TELPRICECUSPROM AS CALCULATEDPRICEVALUE,"
				+ "'PROMOTION' AS TYPE, '"+lIsPriceCalculatedText+"' AS PRICECALCULATED, ARTSTOCKMODE,"
				+ " TELNOARTICLE, "
				+ lSelectPart3

				+ lFromInJoin + lInJoinRef + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERCUSPROM is not null"
				+ buildTypesFilter("PROMOTION")) : "")

				+ UNION_ALL

				// Corps Promotions groupe
				+ "SELECT TELNOORDERGROUPPROM as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONGROUPPROM as FILTERDESIGNATION,"
				+ " TELNOORDERGROUPPROM as OrderUpdate, TELNOORDERLINEGROUPPROM as OrderLineUpdate,"
				+ lSelectPart2

				+ "TELQTYGROUPPROM AS QUANTITY, "
				+ "TELPRICEGROUPPROM AS PRICE, "
				+ "TELPRICEGROUPPROM AS CALCULATEDPRICEVALUE,"
				+ "'GROUPPROMOTION' AS TYPE, '"+lIsPriceCalculatedText+"' AS PRICECALCULATED, ARTSTOCKMODE,"
				+ " TELNOARTICLE, "
				+ lSelectPart3

				+ lFromInJoin + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhere + lAndFilter
				+ " AND TELNOORDERGROUPPROM is not null"
				+ buildTypesFilter("GROUPPROMOTION")
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERGROUPPROM as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONGROUPPROM as FILTERDESIGNATION, "
				+ "TELNOORDERGROUPPROM as OrderUpdate, TELNOORDERLINEGROUPPROM as OrderLineUpdate,"
				+ lSelectPart2

				+ "TELQTYGROUPPROM AS QUANTITY, "
				+ "TELPRICEGROUPPROM AS PRICE, "
				+ "TELPRICEGROUPPROM AS CALCULATEDPRICEVALUE,"
				+ "'GROUPPROMOTION' AS TYPE, '"+lIsPriceCalculatedText +"' AS PRICECALCULATED, ARTSTOCKMODE,"
				+ " TELNOARTICLE, "
				+ lSelectPart3

				+ lFromInJoin + lInJoinRef + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERGROUPPROM is not null"
				+ buildTypesFilter("GROUPPROMOTION")) : "")

				+ UNION_ALL

				// Corps Reservations
				+ "SELECT TELNOORDERCUSRES as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONCUSRES  as FILTERDESIGNATION,"
				+ " TELNOORDERCUSRES as OrderUpdate, TELNOORDERLINECUSRES as OrderLineUpdate,"
				+ lSelectPart2

				+ "TELQTYCUSRES AS QUANTITY, " + "TELPRICECUSRES AS PRICE, "
				+ "TELPRICECUSRES AS CALCULATEDPRICEVALUE,"
				+ "'RESERVATION' AS TYPE, '"+lIsPriceCalculatedText+"' AS PRICECALCULATED, ARTSTOCKMODE,"
				+ " TELNOARTICLE, "
				+ lSelectPart3

				+ lFromInJoin + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhere + lAndFilter
				+ " AND TELNOORDERCUSRES is not null"
				+ buildTypesFilter("RESERVATION")
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERCUSRES as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONCUSRES  as FILTERDESIGNATION, "
				+ "TELNOORDERCUSRES as OrderUpdate, TELNOORDERLINECUSRES as OrderLineUpdate,"
				+ lSelectPart2

				+ "TELQTYCUSRES AS QUANTITY, "
				+ "TELPRICECUSRES AS PRICE, "
				+ "TELPRICECUSRES AS CALCULATEDPRICEVALUE,"
				+ "'RESERVATION' AS TYPE, '"+ lIsPriceCalculatedText  +"' AS PRICECALCULATED, ARTSTOCKMODE,"
				+ " TELNOARTICLE, "
				+ lSelectPart3

				+ lFromInJoin + lInJoinRef + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERCUSRES is not null"
				+ buildTypesFilter("RESERVATION")) : "")

				+ UNION_ALL

				// Corps Reservations groupe
				+ "SELECT TELNOORDERGROUPRES as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONGROUPRES as FILTERDESIGNATION,"
				+ " TELNOORDERGROUPRES as OrderUpdate,TELNOORDERLINEGROUPRES as OrderLineUpdate,"
				+ lSelectPart2

				+ "TELQTYGROUPRES AS QUANTITY, " + "TELPRICEGROUPRES AS PRICE, "
				+ "TELPRICEGROUPRES AS CALCULATEDPRICEVALUE,"
				+ "'GROUPRESERVATION' AS TYPE, " + "'"+(!lContextND2.myIsCalTarifOnEstimate && lIsPriceCalculatedText)+"' AS PRICECALCULATED, ARTSTOCKMODE,"
						+ " TELNOARTICLE, " 
						+ lSelectPart3
				
				+ lFromInJoin + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhere + lAndFilter
				+ " AND TELNOORDERGROUPRES is not null"
				+ buildTypesFilter("GROUPRESERVATION")
				+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELNOORDERGROUPRES as NOCOMMANDE,"
				+ lSelectPart1
				+ " TELDESIGNATIONGROUPRES as FILTERDESIGNATION,"
				+ " TELNOORDERGROUPRES as OrderUpdate,TELNOORDERLINEGROUPRES as OrderLineUpdate,"
				+ lSelectPart2

				+ "TELQTYGROUPRES AS QUANTITY, "
				+ "TELPRICEGROUPRES AS PRICE, "
				+ "TELPRICEGROUPRES AS CALCULATEDPRICEVALUE,"
				+ "'GROUPRESERVATION' AS TYPE, " + "'"+(!lContextND2.myIsCalTarifOnEstimate && lIsPriceCalculatedText)+"' AS PRICECALCULATED, ARTSTOCKMODE,"
				+ " TELNOARTICLE, " 
				+ lSelectPart3

				+ lFromInJoin + lInJoinRef + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
				+ lLotStockJoin + lWhereRef + lAndFilter
				+ " AND TELNOORDERGROUPRES is not null"
				+ buildTypesFilter("GROUPRESERVATION")) : "")

				;

		/** Televente * */

		if (myCDS_AllType.locate(new String[] { "TYPEARTICLE" },
				new String[] { lTelevente })
				&& !myCDS_AllType.fieldByName("SELECTED").asBool()) {

			// Televente unselected: only the articles already present in the order lines
			String lOrderLineFilter = buildOrderLineFitler("TELEVENTE");

			// If no order line has type TELEVENTE, the televente headers and bodies are both left
			// out.
			if (!lOrderLineFilter.isEmpty()) {
				// The history header part ends without a trailing UNION ALL, so each televente
				// fragment starts with its own.
				lMenuQuery +=
				// En-tête Telvente Family
				" UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,"
						+ lSelectFamily
						+ lFromInJoin
						+ _myJoinsForDesArticle
						+ lFamilyJoin
						+ lWhere
						+ lAndFilter
						+ " AND TELLASTNOORDERLINE <> 0"
						+ lOrderLineFilter
						+ lFamilyGroupBy
						+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,"
						+ lSelectFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
						+ lFamilyJoin + lWhereRef + lAndFilter
						+ " AND TELLASTNOORDERLINE <> 0" + lOrderLineFilter + lFamilyGroupBy) : "")

						+ " UNION ALL "

						// En-tête Telvente Under Family
						+ "SELECT TELLASTNOORDERLINE as NOCOMMANDE,"
						+ lSelectUnderFamily
						+ lFromInJoin
						+ _myJoinsForDesArticle
						+ lFamilyJoin
						+ lUnderFamilyJoin
						+ lWhere
						+ lAndFilter
						+ " AND TELLASTNOORDERLINE <> 0"
						+ lOrderLineFilter
						+ lUnderFamilyGroupBy
						+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,"
						+ lSelectUnderFamily + lFromInJoin + lInJoinRef
						+ _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin + lWhereRef
						+ lAndFilter + " AND TELLASTNOORDERLINE <> 0" + lOrderLineFilter + lUnderFamilyGroupBy) : "")
						;

				// Televente bodies read the nine period quantities and dates from TELEVENTE, using
				// the column family chosen above. PRICE and CALCULATEDPRICEVALUE take the last net
				// price, PRICECALCULATED starts as 'false' and QUANTITY is empty. lOrderLineFilter
				// keeps only articles already on televente order lines.
				lArticleQuery +=
				// Corps Telvente
				" UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,"
						+ lSelectPart1
						+ " '' as FILTERDESIGNATION,"
						+ "'' as OrderUpdate, '' as OrderLineUpdate,"
						+ lFieldQuantity
						+ "0  AS TELQUANTITY0, "
						+ lFieldQuantity
						+ "1  AS TELQUANTITY1, "
						+ lFieldQuantity
						+ "2  AS TELQUANTITY2, "
						+ lFieldQuantity
						+ "3  AS TELQUANTITY3, "
						+ lFieldQuantity
						+ "4  AS TELQUANTITY4, "
						+ lFieldQuantity
						+ "5  AS TELQUANTITY5,"
						+ lFieldQuantity
						+ "6  AS TELQUANTITY6, "
						+ lFieldQuantity
						+ "7  AS TELQUANTITY7, "
						+ lFieldQuantity
						+ "8  AS TELQUANTITY8,"
						+ " TELEXPDATE0, TELEXPDATE1, TELEXPDATE2, TELEXPDATE3, "
						+ "TELEXPDATE4, TELEXPDATE5, TELEXPDATE6, "
						+ "TELEXPDATE7, TELEXPDATE8,"
						+ " '' as QUANTITY, "

						+ "TELLASTHTNETCURPRICE AS PRICE, "
						+ "TELLASTHTNETCURPRICE AS CALCULATEDPRICEVALUE, "
						+ "'TELEVENTE' AS TYPE, 'false' AS PRICECALCULATED, ARTSTOCKMODE,"
						+ " TELNOARTICLE, "
						+ lSelectPart3

						+ lFromInJoin + _myJoinsForDesArticle + lFamilyJoin
						+ lUnderFamilyJoin + lLotStockJoin + lWhere + lAndFilter
						+ " AND TELLASTNOORDERLINE <> 0"
						+ lOrderLineFilter
						+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,"
						+ lSelectPart1
						+ " '' as FILTERDESIGNATION,"
						+ "'' as OrderUpdate, '' as OrderLineUpdate,"
						+ lFieldQuantity
						+ "0  AS TELQUANTITY0, "
						+ lFieldQuantity
						+ "1  AS TELQUANTITY1, "
						+ lFieldQuantity
						+ "2  AS TELQUANTITY2, "
						+ lFieldQuantity
						+ "3  AS TELQUANTITY3, "
						+ lFieldQuantity
						+ "4  AS TELQUANTITY4, "
						+ lFieldQuantity
						+ "5  AS TELQUANTITY5,"
						+ lFieldQuantity
						+ "6  AS TELQUANTITY6, "
						+ lFieldQuantity
						+ "7  AS TELQUANTITY7, "
						+ lFieldQuantity
						+ "8  AS TELQUANTITY8, "
						+ "TELEXPDATE0, TELEXPDATE1, TELEXPDATE2, TELEXPDATE3, "
						+ "TELEXPDATE4, TELEXPDATE5, TELEXPDATE6, "
						+ "TELEXPDATE7, TELEXPDATE8, "
						+ "'' as QUANTITY, "
						+ "TELLASTHTNETCURPRICE AS PRICE, "
						+ "TELLASTHTNETCURPRICE AS CALCULATEDPRICEVALUE, "
						+ "'TELEVENTE' AS TYPE, 'false' AS PRICECALCULATED, ARTSTOCKMODE,"
						+ " TELNOARTICLE, "
						+ lSelectPart3

						+ lFromInJoin + lInJoinRef + _myJoinsForDesArticle
						+ lFamilyJoin + lUnderFamilyJoin + lLotStockJoin + lWhereRef
						+ lAndFilter + " AND TELLASTNOORDERLINE <> 0" + lOrderLineFilter) : "");
			}

		} else {
			// When televente is selected or missing from the type list, every televente row with a
			// non-zero last order line is included.
			lMenuQuery +=
			// En-tête Telvente Family
			" UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,"
					+ lSelectFamily
					+ lFromInJoin
					+ _myJoinsForDesArticle
					+ lFamilyJoin
					+ lWhere
					+ lAndFilter
					+ " AND TELLASTNOORDERLINE <> 0"
					+ lFamilyGroupBy
					+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,"
					+ lSelectFamily + lFromInJoin + lInJoinRef + _myJoinsForDesArticle
					+ lFamilyJoin + lWhereRef + lAndFilter
					+ " AND TELLASTNOORDERLINE <> 0" + lFamilyGroupBy) : "")

					// En-tête Telvente Under Family
					+ " UNION ALL "
					+ " SELECT TELLASTNOORDERLINE as NOCOMMANDE,"
					+ lSelectUnderFamily
					+ lFromInJoin
					+ _myJoinsForDesArticle
					+ lFamilyJoin
					+ lUnderFamilyJoin
					+ lWhere
					+ lAndFilter
					+ " AND TELLASTNOORDERLINE <> 0"
					+ lUnderFamilyGroupBy
					+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,"
					+ lSelectUnderFamily + lFromInJoin + lInJoinRef
					+ _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin + lWhereRef
					+ lAndFilter + " AND TELLASTNOORDERLINE <> 0" + lUnderFamilyGroupBy) : "")
					;

			// Same televente body as above, but without the order-line restriction.
			lArticleQuery +=
			// Corps Telvente
			" UNION ALL SELECT TELLASTNOORDERLINE as NOCOMMANDE,"
					+ lSelectPart1
					+ " '' as FILTERDESIGNATION,"
					+ "'' as OrderUpdate, '' as OrderLineUpdate,"
					+ lFieldQuantity
					+ "0  AS TELQUANTITY0, "
					+ lFieldQuantity
					+ "1  AS TELQUANTITY1, "
					+ lFieldQuantity
					+ "2  AS TELQUANTITY2, "
					+ lFieldQuantity
					+ "3  AS TELQUANTITY3, "
					+ lFieldQuantity
					+ "4  AS TELQUANTITY4, "
					+ lFieldQuantity
					+ "5  AS TELQUANTITY5,"
					+ lFieldQuantity
					+ "6  AS TELQUANTITY6, "
					+ lFieldQuantity
					+ "7  AS TELQUANTITY7, "
					+ lFieldQuantity
					+ "8  AS TELQUANTITY8,"
					+ " TELEXPDATE0, TELEXPDATE1, TELEXPDATE2, TELEXPDATE3, TELEXPDATE4, "
					+ "TELEXPDATE5, TELEXPDATE6, TELEXPDATE7, TELEXPDATE8,"
					+ " '' as QUANTITY, "

					+ "TELLASTHTNETCURPRICE AS PRICE, "
					+ "TELLASTHTNETCURPRICE AS CALCULATEDPRICEVALUE,"
					+ "'TELEVENTE' AS TYPE, 'false' AS PRICECALCULATED, ARTSTOCKMODE,"
					+ " TELNOARTICLE, "
					+ lSelectPart3

					+ lFromInJoin + _myJoinsForDesArticle + lFamilyJoin + lUnderFamilyJoin
					+ lLotStockJoin + lWhere + lAndFilter
					+ " AND TELLASTNOORDERLINE <> 0"
					+ (lIsUnionRef ? (" UNION SELECT DISTINCT TELLASTNOORDERLINE as NOCOMMANDE,"
					+ lSelectPart1
					+ " '' as FILTERDESIGNATION,"
					+ "'' as OrderUpdate, '' as OrderLineUpdate,"
					+ lFieldQuantity
					+ "0  AS TELQUANTITY0, "
					+ lFieldQuantity
					+ "1  AS TELQUANTITY1, "
					+ lFieldQuantity
					+ "2  AS TELQUANTITY2, "
					+ lFieldQuantity
					+ "3  AS TELQUANTITY3, "
					+ lFieldQuantity
					+ "4  AS TELQUANTITY4, "
					+ lFieldQuantity
					+ "5  AS TELQUANTITY5,"
					+ lFieldQuantity
					+ "6  AS TELQUANTITY6, "
					+ lFieldQuantity
					+ "7  AS TELQUANTITY7, "
					+ lFieldQuantity
					+ "8  AS TELQUANTITY8, TELEXPDATE0, TELEXPDATE1, TELEXPDATE2, "
					+ "TELEXPDATE3, TELEXPDATE4, TELEXPDATE5, TELEXPDATE6, "
					+ "TELEXPDATE7, TELEXPDATE8," + " '' as QUANTITY, "
					+ "TELLASTHTNETCURPRICE AS PRICE, "
					+ "TELLASTHTNETCURPRICE AS CALCULATEDPRICEVALUE,"
					+ "'TELEVENTE' AS TYPE, 'false' AS PRICECALCULATED, ARTSTOCKMODE,"
					+ " TELNOARTICLE, "
					+ lSelectPart3

					+ lFromInJoin + lInJoinRef + _myJoinsForDesArticle + lFamilyJoin
					+ lUnderFamilyJoin + lLotStockJoin + lWhereRef + lAndFilter
					+ " AND TELLASTNOORDERLINE <> 0") : "")
					;
		}

		// Closes the header subquery and groups it per family and under-family pair, summing COUNT
		// into NBARTICLES.
		lMenuQuery += ")GROUP BY CODEARTICLEFAMILY, CODEARTICLEUNDERFAMILY ";

		// This ORDER BY sorts the whole compound. Within a family, the family header (null
		// under-family, LEVEL 2) comes first, then each under-family header (LEVEL 1) followed by
		// its LEVEL 0 rows by designation, barcode and TYPE. Example: family F with under-family U
		// gives F/null/2, any F/null/0 articles, F/U/1, then F/U/0.
		lArticleQuery += " ORDER BY CODEARTICLEFAMILY, CODEARTICLEUNDERFAMILY, LEVEL DESC,"
				+ " ARTICLEDESIGNATION, ARTBARCODE, TYPE";

		// The header part goes first, so its outer SELECT names the columns. Callers append LIMIT
		// to the returned string.
		String lQuery = lMenuQuery + UNION_ALL + lArticleQuery;

		return lQuery;
	}

	/**
	 * Declares the side-menu columns, which take the alias names used by buildQueryOfLeftMenu.
	 */
	private void CreateCDS_LeftMenu() {
		myCDS_LefMenu = new ClientDataSet(myContext);
		myCDS_LefMenu.myFieldsDef.add(new FieldDef("CODEARTICLEFAMILY", DataTypeField.dtfString, false));
		myCDS_LefMenu.myFieldsDef.add(new FieldDef("DESARTICLEFAMILY", DataTypeField.dtfString));
		myCDS_LefMenu.myFieldsDef.add(new FieldDef("CODEARTICLEUNDERFAMILY", DataTypeField.dtfString, false));
		myCDS_LefMenu.myFieldsDef.add(new FieldDef("DESARTICLEUNDERFAMILY", DataTypeField.dtfString, false));
		myCDS_LefMenu.myFieldsDef.add(new FieldDef("LEVEL", DataTypeField.dtfInteger));
		myCDS_LefMenu.myFieldsDef.add(new FieldDef("EXPANDED", DataTypeField.dtfOther, false));
		myCDS_LefMenu.myFieldsDef.add(new FieldDef("SELECTED", DataTypeField.dtfOther));
	}

	/**
	 * Declares the type-list columns filled by buildQueryOfAllTypes. That query starts both
	 * SELECTED and OLD_ValueSelected as 'true'.
	 */
	private void CreateCDS_AllType() {
		myCDS_AllType = new ClientDataSet(myContext);
		myCDS_AllType.myRefreshAdapter = false;
		myCDS_AllType.myFieldsDef.add(new FieldDef("TYPEARTICLE",
				DataTypeField.dtfString));
		// The display text of NOCOMMANDE is emptied when it is exactly '0', so a stored order
		// number of 0 shows as an empty cell; any other value passes through unchanged.
		myCDS_AllType.myFieldsDef.add(new FieldDef("NOCOMMANDE",
				DataTypeField.dtfInteger, new OnFieldListener() {

					@Override
					public String onGetText(String pValue, Row pRowCDS) {
						String lReturn = pValue;
						if (pValue.equals("0")) {
							lReturn = "";
						}
						return lReturn;
					}
				}));
		myCDS_AllType.myFieldsDef.add(new FieldDef("DESIGNATIONOFFRE",
				DataTypeField.dtfString));
		myCDS_AllType.myFieldsDef.add(new FieldDef("SELECTED",
				DataTypeField.dtfOther));
		myCDS_AllType.myFieldsDef.add(new FieldDef("OLD_ValueSelected",
				DataTypeField.dtfOther));
		myCDS_AllType.myFieldsDef.add(new FieldDef("FILTERDESIGNATION",
				DataTypeField.dtfString));
		myCDS_AllType.myFieldsDef.add(new FieldDef("NBARTICLES",
				DataTypeField.dtfInteger));
	}

	/**
	 * Refills the side menu under the same lock as the catalog methods. It always passes a null
	 * CatalogFilter, so the ContextND2 search settings decide whether the search counts as
	 * extended.
	 */
	public void activateCdsLeftMenu(String pFilterForCatalog) {
		synchronized (this) {
			String lQuery = buildQueryOfLeftMenu(pFilterForCatalog, null);
			Cursor lCursor = myDataBase.rawQuery(lQuery, null);
			myCDS_LefMenu.lazyFill(lCursor, false);
		}
	}

	/**
	 * Prepares a new order line for the catalog row at pPosArticleInCDS. OrderUpdate and
	 * OrderLineUpdate come from the catalog's current row, but TYPE comes from the row at
	 * pPosArticleInCDS, so the catalog must already be positioned there. TYPE goes into
	 * ODLPTUTILISATEURSAFRAN, which buildTypesFilter and buildOrderLineFitler read back, and the
	 * position goes into ODLNUMCDEFLEU.
	 */
	public void initOrderLineForInsert(int pNoArticle, int pPosArticleInCDS,
			String pDesArticle, Float pTarif) {
		int lNoOrderUpdate = myCDS_Catalog.fieldByName("OrderUpdate")
				.asInteger();
		int lNoOrderLineUpdate = myCDS_Catalog.fieldByName("OrderLineUpdate")
				.asInteger();

		String lType = myCDS_Catalog.get(pPosArticleInCDS)
				.fieldByName("TYPE").asString();

		// The parent call comes before the writes below, which go to the current row of
		// myCDS_OrderLine.
		super.initOrderLineForInsert(pNoArticle, pDesArticle, lNoOrderUpdate,
				lNoOrderLineUpdate, pTarif);

		myCDS_OrderLine.fieldByName("ODLPTUTILISATEURSAFRAN").set_StringValue(
				lType);
		myCDS_OrderLine.fieldByName("ODLNUMCDEFLEU").set_IntegerValue(
				pPosArticleInCDS);

		// ODLLOCK is set to 1 when tariffs are calculated but this offer line keeps its history
		// price rather than a tariff. That covers types other than ARTICLE and TELEVENTE,
		// excluding group estimation and reservation when estimates are tariffed. Example: with
		// tariffs on and estimates tariffed, a PROMOTION line is locked and a GROUPESTIMATION line
		// is not. Otherwise ODLLOCK is not touched here.
		if (ContextND2.getInstance(myContext).myIsCalcTarifs
				&& !lType.equals("ARTICLE") && !lType.equals("TELEVENTE")
				&& ( !ContextND2.getInstance(myContext).myIsCalTarifOnEstimate
						|| ( !lType.equals("GROUPESTIMATION") && !lType.equals("GROUPRESERVATION")) ))
		{
			myCDS_OrderLine.fieldByName("ODLLOCK").set_IntegerValue(1);
		} 
	}

	/**
	 * Computes CALCULATEDPRICEVALUE for one catalog row on first use and returns it. A row already
	 * flagged PRICECALCULATED is returned as it is. Otherwise tariff-priced types get getCostPrice
	 * when tariffs are calculated, and on DET_TTC orders the other types get getTTCFromHT of
	 * PRICE. Each branch sets the flag, so later calls skip the work.
	 */
	public float calculatePriceCatalog(int pPosition) {
		// If moveTo fails, nothing is computed and the value from the dataset's current row is
		// returned.
		if (myCDS_Catalog.moveTo(pPosition)) {
			Row lRow = myCDS_Catalog.get(pPosition);

			Field lPriceCalculatedField = lRow
					.fieldByName("PRICECALCULATED");

			if (!lPriceCalculatedField.asBool()) {

				int lNoArticle = lRow.fieldByName("TELNOARTICLE")
						.asInteger();
				String lArticleType = myCDS_Catalog
						.fieldByName("TYPE").asString();

				// Worked case: on a DET_TTC order with tariffs on, an ESTIMATION row with PRICE 10
				// passes this test, and CALCULATEDPRICEVALUE becomes getTTCFromHT of the article
				// and 10. A TELEVENTE row fails this test and goes to the tariff branch. With
				// tariffs off, every type on a DET_TTC order takes this branch.
				if (this.isOrderCategoryDET_TTC()
						&& (!ContextND2.getInstance(myContext).myIsCalcTarifs || ((!lArticleType
								.equals("ARTICLE") && !lArticleType
									.equals("TELEVENTE")) && (!ContextND2.getInstance(
											myContext).myIsCalTarifOnEstimate || (!lArticleType
													.equals("GROUPESTIMATION") && !lArticleType
														.equals("GROUPRESERVATION")))))) {
					float lPriceHT = lRow.fieldByName("PRICE").asFloat();
					float newCalPriceTTC = getTTCFromHT(lNoArticle, lPriceHT);
					myCDS_Catalog.Edit();
					lPriceCalculatedField.set_BoolValue(true);

					lRow.fieldByName("CALCULATEDPRICEVALUE")
							.set_FloatValue(newCalPriceTTC);
					myCDS_Catalog.Post();
				}

				// The cost price replaces the history price for tariff-priced types. When tariffs
				// are on, this test is the exact negation of the type test above, so at most one
				// branch runs for a row.
				if (ContextND2.getInstance(myContext).myIsCalcTarifs
						&& (lArticleType.equals("TELEVENTE")
								|| lArticleType.equals("ARTICLE")
								|| (ContextND2.getInstance(myContext).myIsCalTarifOnEstimate
										&& (lArticleType.equals("GROUPESTIMATION") || lArticleType.equals("GROUPRESERVATION"))))) {
					float lPrice =  getCostPrice(lNoArticle,false);
					myCDS_Catalog.Edit();
					lPriceCalculatedField.set_BoolValue(true);
					lRow.fieldByName("CALCULATEDPRICEVALUE").set_FloatValue(lPrice);
					myCDS_Catalog.Post();
				}
			}
		}
		// The value is read through the dataset's current row, which moveTo set when it succeeded.
		return myCDS_Catalog.fieldByName("CALCULATEDPRICEVALUE").asFloat();
	}

	/**
	 * Recalculates the displayed price of every row of the catalog.
	 */

	public void recalculateAllCatalogPrices() {
		// An empty catalog is left untouched.
		if (this.myCDS_Catalog.getRowCount() > 0) {
			// Walks every row from the first, calling nextRow until isAfterLast, which leaves the
			// cursor past the last row.
			myCDS_Catalog.first();

			while (!myCDS_Catalog.isAfterLast) {

				int lNoArticle = this.myCDS_Catalog.fieldByName("TELNOARTICLE").asInteger();
				String  lArticleType = this.myCDS_Catalog.fieldByName("TYPE").asString();
				// The flag is captured before any write, so the tariff test below sees the value
				// it had when the row was reached. Tariff-priced rows not yet computed stay
				// untouched and are left to calculatePriceCatalog.
				boolean lPriceCalculatedField = this.myCDS_Catalog.fieldByName("PRICECALCULATED").asBool();

				// Rows not priced by tariffs, which is every row when tariffs are off, are
				// recomputed from PRICE. On DET_TTC orders the value is made tax-inclusive and
				// flagged. Otherwise PRICE is copied and the flag cleared, which hides the PRICE
				// text again. Example: on a non-DET_TTC order, an ESTIMATION row with PRICE 10
				// gets CALCULATEDPRICEVALUE 10 and PRICECALCULATED false.
				if ( (!ContextND2.getInstance(myContext).myIsCalcTarifs || (!lArticleType.equals("ARTICLE") && !lArticleType.equals("TELEVENTE")) && (!ContextND2.getInstance(myContext).myIsCalTarifOnEstimate || (!lArticleType.equals("GROUPESTIMATION") && !lArticleType.equals("GROUPRESERVATION"))))) {
					if (this.isOrderCategoryDET_TTC()) {
						float lPriceHT = this.myCDS_Catalog.fieldByName("PRICE").asFloat();
						float newCalPriceTTC = getTTCFromHT(lNoArticle, lPriceHT);
						this.myCDS_Catalog.Edit();
						this.myCDS_Catalog.fieldByName("PRICECALCULATED").set_BoolValue(true);
						this.myCDS_Catalog.fieldByName("CALCULATEDPRICEVALUE").set_FloatValue(newCalPriceTTC);
						this.myCDS_Catalog.Post();
					}else {
						this.myCDS_Catalog.Edit();
						this.myCDS_Catalog.fieldByName("PRICECALCULATED").set_BoolValue(false);
						this.myCDS_Catalog.fieldByName("CALCULATEDPRICEVALUE").set_FloatValue(this.myCDS_Catalog.fieldByName("PRICE").asFloat());
						this.myCDS_Catalog.Post();
					}
				}
				// Tariff-priced rows get a fresh getCostPrice value only if they had already been
				// calculated before this pass.
				if (lPriceCalculatedField && ContextND2.getInstance(myContext).myIsCalcTarifs &&
						(lArticleType.equals("TELEVENTE") || lArticleType.equals("ARTICLE") ||	ContextND2.getInstance(myContext).myIsCalTarifOnEstimate && (lArticleType.equals("GROUPESTIMATION") || lArticleType.equals("GROUPRESERVATION"))))
				{
					float lPrice =  getCostPrice(lNoArticle,false);
					this.myCDS_Catalog.Edit();
					this.myCDS_Catalog.fieldByName("PRICECALCULATED").set_BoolValue(true);
					this.myCDS_Catalog.fieldByName("CALCULATEDPRICEVALUE").set_FloatValue(lPrice);
					this.myCDS_Catalog.Post();
				}
				// Advances the dataset's row pointer; this is the only step that moves the loop
				// toward isAfterLast.
				this.myCDS_Catalog.nextRow();
			}
		}
	}

}
