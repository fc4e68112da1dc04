package unnamed;
import android.database.Cursor;
import android.preference.PreferenceManager;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;

/**
 * Order-line editing controller: holds the open order, its lines, the delivery-closure row and
 * pricing caches, and derives document type, tax codes and customer tax category from them.
 */
public class OrderLineEditor extends BaseController {

    public final int initialArticle;
    public boolean applyingPrice;
    public PriceContext cachedDepositTaxRequest;
    public boolean customerLoaded;
    public DeliveryHelper cacheHolder2;
    
    public String headerText;
    public EditorKind documentState;
    /**
     * -2 marks the cached type as not yet computed; reloadOrder resets it to -2 so a new order
     * never reuses the previous order's value.
     */
    public int cachedType = -2;

    public PriceContext cachedTaxRequest;
    
    public boolean isVisible;
    public int pageIndex;

    public ClientDataSet orderLines;

    public String codeParcelKey;
    public ClientDataSet order;
    public ClientDataSet closureTable;

    public ClientDataSet deliveryCustomerData;

    public ClientDataSet lotTable;

    public boolean depositValorized;

    /**
     * Reads the print flag of the invoice this order points to through ORDINVOICED. No matching
     * invoice row leaves the result at -1, so an order with no invoice reports false rather than
     * failing.
     */
    public final boolean isInvoicePrinted() {
        String sql = "SELECT INVISPRINT_ND2 " +
                " FROM INVOICE " +
                " WHERE INVNOINVOICE = " + order.getField("ORDINVOICED").getInt();
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(sql, null);
        cursor.moveToFirst();
        int i = -1;
        if (cursor.getCount() > 0) {
            i = cursor.getInt(0);
        }
        cursor.close();
        return i == 1;
    }

    /**
     * Compares the date as zero-padded "dd/MM" against the configured list, so entries must use
     * that exact form; for example 5 March becomes "05/03", and "5/3" would never match. The year
     * is ignored, so a listed day matches every year.
     */
    public final boolean isSpecialDay(LocalDate date) {
        String[] specialDays = settings.config.specialDays;
        String format = String.format(Locale.getDefault(), "%02d/%02d", date.getDayOfMonth(), date.getMonthValue());
        for (String day : specialDays) {
            if (format.equals(day)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes through only modes 0 to 4; any other configured value falls back to 0, so callers can
     * rely on the result staying in that range.
     */
    public final int getClampedMode() {
        int raw = settings.config.mode.getValue();
        if (raw == 0 || raw == 1 || raw == 2 || raw == 3 || raw == 4) {
            return raw;
        }
        return 0;
    }

    /**
     * Column and table names are concatenated into the SQL, and only the compared value is bound
     * as a parameter. Returns an empty string when no row matches, and the first row's value when
     * several do.
     */
    public final String queryStringColumn(String conditionCol, String resultCol, String value, String table) {
        StringBuilder sql = SqlUtil.startQuery("SELECT ", conditionCol, " , ", resultCol, " FROM ");
        CheckUtil.appendParts(sql, table, " WHERE ", conditionCol, " = ?");
        Cursor c = DatabaseHelper.getDatabase(context).rawQuery(sql.toString(), new String[]{String.valueOf(value)});
        String result = "";
        if (c.moveToFirst()) {
            result = c.getString(c.getColumnIndex(resultCol));
        }
        c.close();
        return result;
    }

    /**
     * True only when the order's ORDCUSCAT matches "DET".
     */
    public final boolean isDetailCategory() {
        if (CheckUtil.matches(order, "ORDCUSCAT", "DET")) {
            return true;
        }
        return false;
    }

    /**
     * Sums the line price-definition amounts into four buckets: excise and vignette, each split by
     * ODPCALCINBASE, where 1 feeds AcciseIncluded or VignetteIncluded and 2 feeds the NotIncluded
     * keys. All four keys are always present in the returned map.
     */
    public final HashMap getExciseTotals(int orderNo, int lineNo) {
        HashMap<String, Double> result = new HashMap<>();
        String exciseList = AppUtils.toSqlList(DbConstants.getDbConsts(TaxType.TYPE_ACCISE.getTypes()));
        String vignetteList = AppUtils.toSqlList(DbConstants.getDbConsts(TaxType.TYPE_VIGNETTE.getTypes()));
        String allList = AppUtils.toSqlList(DbConstants.getDbConsts(TaxType.TYPE_ACCISES_VIGNETTES.getTypes()));

        StringBuilder orderSql = SqlUtil.startQuery(
                "SELECT " +
                        " SUM(CASE WHEN (ODPDATATYPE IN ", exciseList, " AND ODPCALCINBASE= 1) THEN ODPTOTALHT ELSE 0 END) as AcciseIncluded, " +
                        " SUM(CASE WHEN (ODPDATATYPE IN ", exciseList, " AND ODPCALCINBASE= 2) THEN ODPTOTALHT ELSE 0 END) as AcciseNotIncluded, " +
                        " SUM(CASE WHEN (ODPDATATYPE IN ");
        CheckUtil.appendParts(orderSql, vignetteList, " AND ODPCALCINBASE= 1) THEN ODPTOTALHT ELSE 0 END) as VignetteIncluded, " +
                        " SUM(CASE WHEN (ODPDATATYPE IN ", vignetteList, " AND ODPCALCINBASE= 2) THEN ODPTOTALHT ELSE 0 END) as VignetteNotIncluded " +
                        " FROM ORDERLINEPRICEDEF " +
                        " LEFT OUTER JOIN TAXE ON FATCODETAXE = ODPCODETAXE" +
                        " WHERE ODPNOORDER = ");
        // Appends the order number, the line filter and the start of the data-type filter. The
        // combined type list is closed right after, so these appends must stay in this order for
        // the SQL to be well formed.
        ResourceUtil.appendRange(orderNo, lineNo, "  AND ODPNOORDERLINE= ", " AND (ODPDATATYPE in ", orderSql);

        // Restricting rows to the combined type list and to calc modes 1 and 2 keeps the sums to
        // exactly the rows the CASE branches can count.
        orderSql.append(allList).append(")  AND (ODPCALCINBASE in (1, 2))");
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(orderSql.toString(), null);
        try {
            if (cursor.moveToFirst()) {
                result.put("AcciseIncluded", cursor.getDouble(0));
                result.put("AcciseNotIncluded", cursor.getDouble(1));
                result.put("VignetteIncluded", cursor.getDouble(2));
                result.put("VignetteNotIncluded", cursor.getDouble(3));
            } else {
                result.put("AcciseIncluded", 0.0);
                result.put("AcciseNotIncluded", 0.0);
                result.put("VignetteIncluded", 0.0);
                result.put("VignetteNotIncluded", 0.0);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Checks are ordered: an expiry order counts as a delivery note before any type field is
     * looked at, then offer, then reservation, then invoice by ORDND2TYPE. Anything else is
     * treated as an order.
     */
    public final DocumentType getDocumentType() {
        if (hasExpiryOrder()) {
            return DocumentType.BonLivraison;
        }

        if (order.getField("ORDTYPE").getString().equals(context.getString(R.string.documentTypeOffre))) {
            return DocumentType.Offre;
        } else if (order.getField("ORDTYPE").getString().equals(context.getString(R.string.reservation))) {
            return DocumentType.Reservation;
        } else if (order.getField("ORDND2TYPE").getText().equals(context.getString(R.string.documentTypeInvoice))) {
            return DocumentType.Facture_Ticket;
        }
        return DocumentType.Commande;
    }

    public final boolean isInvoiced() {
        return order.getField("ORDINVOICED").getInt() != 0;
    }

    /**
     * While a price is being applied, the deposit request is reused as is and the arguments are
     * ignored. Otherwise the cached request wins; only when none is cached is a fresh request
     * built from the current order, closure row and line. That fresh request is not stored back
     * into the cache.
     */
    public final String getTaxRequestCode(int articleNo, int priceMode,  boolean flag) {
        PriceContext pricingRequest;
        if (applyingPrice) {
            pricingRequest = cachedDepositTaxRequest;
        } else {
            pricingRequest = cachedTaxRequest;
            if(pricingRequest == null) {
                pricingRequest = new PriceContext();
                pricingRequest.articleNo = articleNo;
                pricingRequest.costNumber = order.getField("ORDNOCOSTNUMBER").getInt();
                pricingRequest.zone = closureTable.getField("DEOZONE").getString();
                pricingRequest.carrier = closureTable.getField("DEOCARRIER").getString();
                pricingRequest.repCode = order.getField("ORDREPCODE").getString();
                pricingRequest.socAux = order.getField("ORDNOSOCAUX").getInt();
                double quantity = orderLines.getField("ODLQUANTITYORDER").getDouble();
                pricingRequest.line.quantity = quantity;
                pricingRequest.line.package1 = orderLines.getField("ODLQTEPACKAGE1").getDouble();
                pricingRequest.line.package2 = orderLines.getField("ODLQTEPACKAGE2").getDouble();
                pricingRequest.line.package3 = orderLines.getField("ODLQTEPACKAGE3").getDouble();
                pricingRequest.line.package4 = orderLines.getField("ODLQTEPACKAGE4").getDouble();
                pricingRequest.line.package5 = orderLines.getField("ODLQTEPACKAGE5").getDouble();
            }
        }
        return buildPriceQuery(pricingRequest, priceMode, flag, false);
    }

    /**
     * Returns the article's fiscal type, remapped by the order-level and line-level fiscalisation.
     * It returns null when the order fiscalisation is not 1 to 4 and the first EXO rule did not
     * apply.
     */
    public final String getFiscalCode(int articleNo) {
        String fiscalCode;
        String str = SqlUtil.withId(articleNo, "select " +
                " ARTCODETYPEFISCAL " +
                " from ARTICLE " +
                " where ARTNOARTICLE=");

        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(str, null);
        try {
            // A missing article and a NULL column both yield "", which can never equal DSU or CR1
            // in the rules below.
            if(cursor.moveToFirst() && cursor.getString(0) != null) {
                fiscalCode = cursor.getString(0);
            } else {
                fiscalCode = "";
            }
        } finally {
            cursor.close();
        }
        
        int parseInt2 = order.getField("ORDTYPEFISCALISATION").getInt();
        int parseInt3 = orderLines.getField("ODLTYPEFISCALISATION").getInt();
        // Exemption applies only when the free-reason column PARTAXABLE is 0 for this line, the
        // order fiscalisation is 1, 3 or 4, the line fiscalisation is 0, and the fiscal code
        // contains DSU or CR1. Here the order value is tested as text with containsAny, so a
        // multi-digit value containing one of those digits also passes.
        if (readFreeColumn("PARTAXABLE", orderLines.getField("ODLWHYFREE").getString()) == 0
                && StringUtils2.containsAny(parseInt2 + "", "1", "3", "4")
                && parseInt3 == 0
                && StringUtils2.containsAny(fiscalCode, "DSU", "CR1")) {
            return "EXO";
        }
        
        // Order fiscalisation 1: DSU becomes DAQ. 2: the code is kept. 3: DSU or CR1 becomes EXO.
        // 4: DSU becomes DAQ only when the line fiscalisation is 1. In every other case within 1
        // to 4 the article code is returned unchanged.
        if (parseInt2 != 1) {
            if (parseInt2 != 2) {
                if (parseInt2 != 3) {
                    if (parseInt2 != 4) {
                        return null;
                    }
                    if (parseInt3 == 1 && fiscalCode.equals("DSU")) {
                        return "DAQ";
                    }
                } else if (fiscalCode.equals("DSU") || fiscalCode.equals("CR1")) {
                    return "EXO";
                }
            }
        } else if (fiscalCode.equals("DSU")) {
            return "DAQ";
        }
        return fiscalCode;
    }

    public final boolean isBusinessCustomer() {
        return customer.getField("CUSTYPE").getInt() == 1;
    }

    /**
     * Copies the customer's delivery address into the order's DELIVERYORDER row, editing the
     * existing row or appending one. An empty condition selects the default address; otherwise the
     * condition is ANDed into the WHERE clause as raw SQL. Only the first matching address is
     * used.
     */
    public final void loadDeliveryAddress(String condition) {
        String sql = "SELECT" +
                " DELCARRIER," +
                "DELNAME," +
                " DELCOMMENT," +
                "DELFIRSTNAME," +
                " DELORDRETOURNEE," +
                " DELLONGITUDE," +
                " DELLATITUDE," +
                " DELHOURFROM1," +
                " DELHOURTO1," +
                " DELHOURFROM2," +
                " DELHOURTO2," +
                " DELFAVOURITEHOUR," +
                " DELANNUALCLOSUREFROM  ," +
                " DELANNUALCLOSURETO," +
                " DELFAVOURITEDRIVER," +
                " DELREFUSEDDRIVER," +
                " DELMONDAY," +
                " DELTUESDAY, " +
                " DELWEDNESDAY," +
                " DELTHURSDAY," +
                " DELFRIDAY," +
                " DELSATURDAY," +
                " DELSUNDAY," +
                " DELDELIVONHOLIDAYS," +
                " DELSALESPOINTTYPE, " +
                "  DELADDRESS1," +
                " DELADDRESS2," +
                " DELCOUNTRY," +
                " coalesce(COUNTRY.PARDESIGNATION, '') AS DELCOUNTRYLIBEL," +
                " DELPHONE," +
                " DELPHONEPORTABLE," +
                " DELFAX ," +
                " DELZONE," +
                " DELZIPCODE," +
                " DELCITY," +
                " DELMAIL, " +
                " DELADDRESSTYPE," +
                " DELEXPSORT, " +
                " DELNUMERIC01," +
                " DELNUMERIC02," +
                " DELNUMERIC03," +
                " DELNUMERIC04," +
                " DELNUMERIC05," +
                " DELNUMERIC06, " +
                " coalesce(EXPZONE.PARDESIGNATION, '') AS  DELZONELIBEL " +
                " FROM DELIVERYLINKCUS " +
                " INNER JOIN DELIVERYCUS on DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS " +
                " LEFT JOIN COUNTRY ON DELIVERYCUS.DELCOUNTRY = COUNTRY.PARCODEPARAM" +
                " LEFT JOIN EXPZONE ON DELIVERYCUS.DELZONE = EXPZONE.PARCODEPARAM" +
                " WHERE DLCNOCUSTOMER = " + customerNo;
        if (!condition.isEmpty()) {
            sql = CheckUtil.joinClauses(sql, " AND ", condition);
        } else {
            sql += " AND DLCDEFAULTADDRESS = 1";
        }
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(sql, null);
        try {
            // A fresh cursor is before the first row, so isAfterLast is true only when the query
            // returned no rows; in that case nothing is written.
            if (cursor.isAfterLast()) {
                return;
            }
            cursor.moveToFirst();
            String sql2 = " SELECT *, " +
                    "coalesce(COUNTRY.PARDESIGNATION, '') as DEOCOUNTRYLIBEL, " +
                    "coalesce(EXPZONE.PARDESIGNATION, '') AS DEOZONELIBEL " +
                    " FROM DELIVERYORDER " +
                    " LEFT JOIN COUNTRY ON DELIVERYORDER.DEOCOUNTRY = COUNTRY.PARCODEPARAM " +
                    " LEFT JOIN EXPZONE ON DELIVERYORDER.DEOZONE = EXPZONE.PARCODEPARAM" +
                    " WHERE DEONOORDER = " + order.getField("ORDNOORDER").getInt();
            closureTable.open(sql2);
            // A positive order number on the opened row means a DELIVERYORDER row already exists
            // for this order, so it is edited instead of duplicated.
            if (closureTable.getField("DEONOORDER").getInt() > 0) {
                closureTable.edit();
            } else {
                closureTable.append();
            }
            closureTable.getField("DEONOORDER").setInt(order.getField("ORDNOORDER").getInt());
            closureTable.getField("DEOFIRSTNAME").setString(cursor.getString(cursor.getColumnIndex("DELFIRSTNAME")));
            // In the OrderLineManager subclass, with the second-address preference on and the
            // access right granted, the delivery name is blanked instead of copied.
            if ((this instanceof OrderLineManager) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(resources.getString(R.string.pNSecondAddress), false) && hasAccessRight()) {
                closureTable.getField("DEONAME").setString("");
            } else {
                closureTable.getField("DEONAME").setString(cursor.getString(cursor.getColumnIndex("DELNAME")));
            }
            closureTable.getField("DEOORDRETOURNEE").setString(cursor.getString(cursor.getColumnIndex("DELORDRETOURNEE")));
            closureTable.getField("DEOSALESPOINTTYPE").setInt(cursor.getInt(cursor.getColumnIndex("DELSALESPOINTTYPE")));
            closureTable.getField("DEODELIVONHOLIDAYS").setInt(cursor.getInt(cursor.getColumnIndex("DELDELIVONHOLIDAYS")));
            closureTable.getField("DEOSUNDAY").setInt(cursor.getInt(cursor.getColumnIndex("DELSUNDAY")));
            closureTable.getField("DEOSATURDAY").setInt(cursor.getInt(cursor.getColumnIndex("DELSATURDAY")));
            closureTable.getField("DEOFRIDAY").setInt(cursor.getInt(cursor.getColumnIndex("DELFRIDAY")));
            closureTable.getField("DEOTHURSDAY").setInt(cursor.getInt(cursor.getColumnIndex("DELTHURSDAY")));
            closureTable.getField("DEOWEDNESDAY").setInt(cursor.getInt(cursor.getColumnIndex("DELWEDNESDAY")));
            closureTable.getField("DEOTUESDAY").setInt(cursor.getInt(cursor.getColumnIndex("DELTUESDAY")));
            closureTable.getField("DEOMONDAY").setInt(cursor.getInt(cursor.getColumnIndex("DELMONDAY")));
            closureTable.getField("DEOREFUSEDDRIVER").setString(cursor.getString(cursor.getColumnIndex("DELREFUSEDDRIVER")));
            closureTable.getField("DEOFAVOURITEDRIVER").setString(cursor.getString(cursor.getColumnIndex("DELFAVOURITEDRIVER")));
            closureTable.getField("DEOANNUALCLOSURETO").setString(cursor.getString(cursor.getColumnIndex("DELANNUALCLOSURETO")));
            closureTable.getField("DEOANNUALCLOSUREFROM").setString(cursor.getString(cursor.getColumnIndex("DELANNUALCLOSUREFROM")));
            closureTable.getField("DEOFAVOURITEHOUR").setString(cursor.getString(cursor.getColumnIndex("DELFAVOURITEHOUR")));
            closureTable.getField("DEOHOURTO2").setString(cursor.getString(cursor.getColumnIndex("DELHOURTO2")));
            closureTable.getField("DEOHOURFROM2").setString(cursor.getString(cursor.getColumnIndex("DELHOURFROM2")));
            closureTable.getField("DEOHOURTO1").setString(cursor.getString(cursor.getColumnIndex("DELHOURTO1")));
            closureTable.getField("DEOHOURFROM1").setString(cursor.getString(cursor.getColumnIndex("DELHOURFROM1")));
            closureTable.getField("DEOLATITUDE").setDouble(cursor.getDouble(cursor.getColumnIndex("DELLATITUDE")));
            closureTable.getField("DEOLONGITUDE").setDouble(cursor.getDouble(cursor.getColumnIndex("DELLONGITUDE")));
            closureTable.getField("DEOADDRESS1").setString(cursor.getString(cursor.getColumnIndex("DELADDRESS1")));
            closureTable.getField("DEOADDRESS2").setString(cursor.getString(cursor.getColumnIndex("DELADDRESS2")));
            closureTable.getField("DEOPHONE").setString(cursor.getString(cursor.getColumnIndex("DELPHONE")));
            closureTable.getField("DEOPHONEPORTABLE").setString(cursor.getString(cursor.getColumnIndex("DELPHONEPORTABLE")));
            closureTable.getField("DEOFAX").setString(cursor.getString(cursor.getColumnIndex("DELFAX")));
            closureTable.getField("DEOZONE").setString(cursor.getString(cursor.getColumnIndex("DELZONE")));
            closureTable.getField("DEOZONELIBEL").setString(cursor.getString(cursor.getColumnIndex("DELZONELIBEL")));
            closureTable.getField("DEOZIPCODE").setString(cursor.getString(cursor.getColumnIndex("DELZIPCODE")));
            closureTable.getField("DEOCITY").setString(cursor.getString(cursor.getColumnIndex("DELCITY")));
            closureTable.getField("DEOMAIL").setString(cursor.getString(cursor.getColumnIndex("DELMAIL")));
            closureTable.getField("DEOCOUNTRY").setString(cursor.getString(cursor.getColumnIndex("DELCOUNTRY")));
            closureTable.getField("DEOCOUNTRYLIBEL").setString(cursor.getString(cursor.getColumnIndex("DELCOUNTRYLIBEL")));
            closureTable.getField("DEOADDRESSTYPE").setString(cursor.getString(cursor.getColumnIndex("DELADDRESSTYPE")));
            closureTable.getField("DEOEXPSORT").setString(cursor.getString(cursor.getColumnIndex("DELEXPSORT")));
            closureTable.getField("DEONUMERIC01").setString(cursor.getString(cursor.getColumnIndex("DELNUMERIC01")));
            closureTable.getField("DEONUMERIC02").setString(cursor.getString(cursor.getColumnIndex("DELNUMERIC02")));
            closureTable.getField("DEONUMERIC03").setString(cursor.getString(cursor.getColumnIndex("DELNUMERIC03")));
            closureTable.getField("DEONUMERIC04").setString(cursor.getString(cursor.getColumnIndex("DELNUMERIC04")));
            closureTable.getField("DEONUMERIC05").setString(cursor.getString(cursor.getColumnIndex("DELNUMERIC05")));
            closureTable.getField("DEONUMERIC06").setString(cursor.getString(cursor.getColumnIndex("DELNUMERIC06")));
            closureTable.getField("DEOCOMMENT").setString(cursor.getString(cursor.getColumnIndex("DELCOMMENT")));
            closureTable.getField("DEOCARRIER").setString(cursor.getString(cursor.getColumnIndex("DELCARRIER")));
            // Saves the closure row only after every field has been copied.
            closureTable.save(true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the fiscalisation of the first matching tax, ordered by FATDATATYPE, across all tax
     * codes linked to the article's family. Returns 0 when none is found.
     */
    public final int getTaxFiscalisation(int articleNo) {
        String sql = CheckUtil.buildOrderQuery(articleNo,
                "SELECT FATTYPEFISCALISATION" +
                        " FROM ARTICLE" +
                        " INNER JOIN PRODUIT ON ARTNOCVI = PRTCODEPRODUIT" +
                        " INNER JOIN FAMILLE ON PRTCODE_FAMILLE = FAMCODE" +
                        " INNER JOIN TAXE ON FAMCODETAXE_ACCISES = FATCODETAXE OR FAMCODETAXE_VIGNETTE = FATCODETAXE OR FAMCODETAXE_SUCRE = FATCODETAXE OR FAMCODETAXE_EDULCORANT = FATCODETAXE OR FAMCODETAXE_ENERGISANT = FATCODETAXE" +
                        " WHERE ARTNOARTICLE=", " ORDER BY FATDATATYPE");
        int result = 0;
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(sql, null);
        try {
            if (cursor.isAfterLast()) {
                return 0;
            }
            cursor.moveToFirst();
            result = cursor.getInt(0);
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Only types 1 to 4 change the header; any other value leaves the previous header text in
     * place.
     */
    public final void setHeaderByType(int type) {
        if (type == 1) {
            this.headerText = this.resources.getString(R.string.orderLine_Articles_Title);
        } else if (type == 2) {
            this.headerText = this.resources.getString(R.string.orderLine_Licence_Title);
        } else if (type == 4) {
            this.headerText = this.resources.getString(R.string.orderLine_Stats_Title);
        } else if (type == 3) {
            this.headerText = this.resources.getString(R.string.orderLine_VenDiv_Title);
        }
    }

    @Override
    public final void loadCustomer() {
        super.loadCustomer();
        // Deposits count as valorized only when extra taxes are enabled and the customer is
        // flagged. The field is set to true here but never reset, so it stays true after loading a
        // different customer.
        if (settings.config.extraTaxes && customer.getField("CUSDEPOSITVALORIZED").getInt() == 1) {
            depositValorized = true;
        }
    }

    /**
     * Field definitions are built once, on first use; later calls only re-run the query for the
     * current customer. The customer number is written as a quoted literal.
     */
    public final void loadDeliveryAddresses() {
        if (deliveryCustomerData == null) {
            deliveryCustomerData = new ClientDataSet(context);
            deliveryCustomerData.fields.add(new ColumnDef("DELNOADDRESS", ColumnType.dtfInteger));
            deliveryCustomerData.fields.add(new ColumnDef("DELNAME", ColumnType.dtfString));
            deliveryCustomerData.fields.add(new ColumnDef("DELFIRSTNAME", ColumnType.dtfString));
            deliveryCustomerData.fields.add(new ColumnDef("DELADDRESS1", ColumnType.dtfString));
            deliveryCustomerData.fields.add(new ColumnDef("DELADDRESS2", ColumnType.dtfString));
            deliveryCustomerData.fields.add(new ColumnDef("DELZIPCODE", ColumnType.dtfString));
            deliveryCustomerData.fields.add(new ColumnDef("DELCITY", ColumnType.dtfString));
            deliveryCustomerData.fields.add(new ColumnDef("DELCOUNTRY", ColumnType.dtfString));
            deliveryCustomerData.fields.add(new ColumnDef("DLCNOORDRE", ColumnType.dtfInteger));
            deliveryCustomerData.fields.add(new ColumnDef("DELDEFAULTADDRESS", ColumnType.dtfInteger));
        }
        StringBuilder query = new StringBuilder(
                "SELECT DELNOADDRESS, DELNAME, " +
                        "DELFIRSTNAME , " +
                        "DELADDRESS1," +
                        "DELADDRESS2," +
                        "DELZIPCODE," +
                        "DELCITY," +
                        "DELCOUNTRY, " +
                        "DELIVERYLINKCUS.DLCNOORDRE, " +
                        "DLCDEFAULTADDRESS AS DELDEFAULTADDRESS " +
                        " FROM DELIVERYCUS" +
                        " INNER JOIN DELIVERYLINKCUS ON DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS " +
                        "WHERE DELIVERYLINKCUS.DLCNOCUSTOMER= '");
        SqlUtil.quoted(customerNo, "'", query);
        deliveryCustomerData.open(query.toString());
    }
    /**
     * Invoice by ORDND2TYPE is checked first and wins over ORDTYPE. An unrecognised ORDTYPE gets
     * 2004, the same code as an offer.
     */
    public final int getDocumentTypeCode() {
        int result;
        if (order.getField("ORDND2TYPE").getString().equals(resources.getString(R.string.documentTypeInvoice))) {
            result = 2001;
        } else {
            if (order.getField("ORDTYPE").getString().equals(resources.getString(R.string.documentTypeDeliveryNote))) {
                result = 2003;
            } else if (order.getField("ORDTYPE").getString().equals(resources.getString(R.string.documentTypeOffre))) {
                result = 2004;
            } else if (order.getField("ORDTYPE").getString().equals(resources.getString(R.string.reservation))) {
                result = 2005;
            } else {
                result = 2004;
            }
        }
        return result;
    }
    /**
     * Reloads the customer only when the number changes. The WHYFREE lookup table is reopened
     * before loadOrder, and the delivery helper is then rebuilt from the loaded order's society.
     */
    public void reloadOrder(int orderNo, int customerNo) {
        cachedType = -2;
        if (this.customerNo != customerNo) {
            this.customerNo = customerNo;
            loadCustomer();
        }
        lotTable.open("SELECT" +
                " PARDESIGNATION," +
                "PARCODEPARAM," +
                "PARTAXESFACTUREES," +
                " PARIMPACTFIDELITY" +
                " FROM WHYFREE");
        loadOrder(orderNo);
        int socAux = order.getField("ORDNOSOCAUX").getInt();
        cacheHolder2 = DeliveryHelper.forSociety(context, socAux);
    }

    /**
     * Lines are sorted by arrangement and then line number, which sets the order they are shown
     * and processed in.
     */
    public final void loadOrderLines() {
        String sql = " SELECT * " +
                " FROM ORDERLINE " +
                " WHERE ODLNOORDER = " + order.getField("ORDNOORDER").getInt() +
                " ORDER BY ODLNOORDER, ODLARRANGEMENT, ODLNOORDERLINE"; 
        orderLines.open(sql);
    }

    /**
     * Maps customer fiscal type and country to a tax category. Types 0, 1 and 3 give 1 or 2
     * depending on country, order nature and title; type 2 gives 2; type 4 gives 3; type 5 gives
     * 4; any other type gives 0. The country is compared with that of society 1.
     */
    public final int getCustomerTaxCategory() {
        int custTypeCusFisc = customer.getField("CUSTYPECUSFISC").getInt();
        String socCountry = "";
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery("SELECT " +
                " SOCCOUNTRY" +
                " from SOCIETY " +
                " where SOCNOSOCIETY =1", null);
        try {
            if(!cursor.isAfterLast()) {
                cursor.moveToFirst();
                socCountry = cursor.getString(0);
            } 
        } finally {
            cursor.close();
        }
        if (custTypeCusFisc == 0 || custTypeCusFisc == 1 || custTypeCusFisc == 3) {
            // Type 0 with a country different from the society's yields 1, so foreign customers of
            // type 0 go to category 1 whatever the order nature.
            if (custTypeCusFisc == 0 && !CheckUtil.matches(customer, "CUSCOUNTRY", socCountry)) {
                return 1;
            }
            // Order nature 1 or 4 with a customer in the society's country yields 1.
            if ((order.getField("ORDNATURE").getInt() == 1 || order.getField("ORDNATURE").getInt() == 4) && CheckUtil.matches(customer, "CUSCOUNTRY", socCountry)) {
                return 1;
            }
            if (!CheckUtil.matches(customer, "CUSCOUNTRY", socCountry) && custTypeCusFisc == 1 && CheckUtil.matches(customer, "CUSTYPETITRE", "DS1")) {
                return 1;
            }
            return 2;
        }
        if (custTypeCusFisc == 2) {
            return 2;
        }
        if (custTypeCusFisc == 4) {
            return 3;
        }
        if (custTypeCusFisc != 5) {
            return 0;
        }
        return 4;
    }

}
