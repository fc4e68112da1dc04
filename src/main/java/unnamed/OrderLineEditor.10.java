package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;
import android.content.Context;
import android.database.Cursor;

/**
 * OrderLineEditor - Controller class for order line editing
 * Contains data table definitions and initialization logic
 */
public class OrderLineEditor extends BaseController {

    // Order data table
    public ClientDataSet order;

    // Invoice header data table
    public ClientDataSet headerTable;

    // Order line details data table
    public ClientDataSet orderLines;

    public int cachedType = -2;

    public String codeColumn;

    /**
     * Initialize invoice header table with field definitions
     */
    public final void initInvoiceTable() {
        Context context = this.context;
        // Each call replaces headerTable with a fresh data set, so any field definitions or
        // listener from an earlier call are discarded.
        headerTable = new ClientDataSet(context);

        headerTable.tableName = "INVOICE";

        // The order of these names sets the column order of an insert; it does not have to match
        // the order of the field definitions below.
        headerTable.insertFields = new String[]{
            "INVNOINVOICE",
            "INVVALIDATE",
            "INVINVOICENUMBER",
            "INVNOSOCAUX",
            "INVCREATIONDATE",
            "INVCREATOR",
            "INVLASTMODIFDATE",
            "INVCONTRACTTYPE",
            "INVNOCUSTOMER",
            "INVBALANCE",
            "INVDUEDATE",
            "INVNAME",
            "INVFIRSTNAME",
            "INVZIPCODE",
            "INVTVAIDENT",
            "INVSOCIALREASON",
            "INVADDRESS1",
            "INVADDRESS2",
            "INVCITY",
            "INVCOUNTRY",
            "INVHTTOTAL",
            "INVTVATOTAL",
            "INVTTCTOTAL",
            "INVHTBASETOTAL",
            "INVTVABASETOTAL",
            "INVTTCBASETOTAL",
            "INVSOCNOSIRET",
            "INVDEPOSITTOTALBASE",
            "INVDEPOSITTOTALBASERETURN"
        };

        // Integer fields
        ColumnDef invNoInvoice = new ColumnDef("INVNOINVOICE", ColumnType.dtfInteger, false);
        headerTable.fields.add(invNoInvoice);

        // SqlUtil.addColumn appends straight to the field list, the same as building a ColumnDef
        // and adding it by hand as done just above.
        SqlUtil.addColumn("INVNOCUSTOMER", ColumnType.dtfInteger, false, headerTable.fields);

        // Date fields
        ColumnDef invoiceDate = new ColumnDef("INVVALIDATE", ColumnType.dtfDate, false);
        headerTable.fields.add(invoiceDate);

        SqlUtil.addColumn("INVDUEDATE", ColumnType.dtfDate, false, headerTable.fields);
        SqlUtil.addColumn("INVINVOICENUMBER", ColumnType.dtfInteger, false, headerTable.fields);
        SqlUtil.addColumn("INVNOSOCAUX", ColumnType.dtfInteger, false, headerTable.fields);

        // DateTime fields
        ColumnDef createDate = new ColumnDef("INVCREATIONDATE", ColumnType.dtfDateTime, false);
        headerTable.fields.add(createDate);

        // String fields
        ColumnDef creator = new ColumnDef("INVCREATOR", ColumnType.dtfString, false);
        headerTable.fields.add(creator);

        SqlUtil.addColumn("INVLASTMODIFDATE", ColumnType.dtfDateTime, false, headerTable.fields);
        SqlUtil.addColumn("INVCONTRACTTYPE", ColumnType.dtfString, false, headerTable.fields);

        // Double/decimal fields
        ColumnDef balance = new ColumnDef("INVBALANCE", ColumnType.dtfDouble, false);
        headerTable.fields.add(balance);

        SqlUtil.addColumn("INVCOMMENT", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVDEPOSITTOTALCUR", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVDEPOSITTOTALCURRETURN", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVDEPOSITTOTALBASE", ColumnType.dtfDouble, false, headerTable.fields);
        SqlUtil.addColumn("INVDEPOSITTOTALBASERETURN", ColumnType.dtfDouble, false, headerTable.fields);
        SqlUtil.addColumn("INVNAME", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVFIRSTNAME", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVZIPCODE", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVTVAIDENT", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVSOCIALREASON", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVADDRESS1", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVADDRESS2", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVCITY", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVCOUNTRY", ColumnType.dtfString, false, headerTable.fields);
        SqlUtil.addColumn("INVHTTOTAL", ColumnType.dtfDouble, false, headerTable.fields);
        SqlUtil.addColumn("INVTVATOTAL", ColumnType.dtfDouble, false, headerTable.fields);
        SqlUtil.addColumn("INVTTCTOTAL", ColumnType.dtfDouble, false, headerTable.fields);
        SqlUtil.addColumn("INVHTBASETOTAL", ColumnType.dtfDouble, false, headerTable.fields);
        SqlUtil.addColumn("INVTVABASETOTAL", ColumnType.dtfDouble, false, headerTable.fields);
        SqlUtil.addColumn("INVTTCBASETOTAL", ColumnType.dtfDouble, false, headerTable.fields);
        SqlUtil.addColumn("INVSOCNOSIRET", ColumnType.dtfString, false, headerTable.fields);

        // Set callback listener
        InvoiceCallback callback = new InvoiceCallback(this, context);
        // The listener is attached after every field definition is in place, so the callback
        // always sees the complete column set.
        headerTable.listener = callback;
    }

    /**
     * Load invoice number from database
     */
    public final int loadInvoiceNumber(int invoiceId) {
        // invoiceId is an int, so the built query holds only a number after the "=" sign.
        String query = SqlUtil.concat(invoiceId, " SELECT INVINVOICENUMBER FROM INVOICE WHERE INVNOINVOICE = ");
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(query, null);
        // Stays 0 when no invoice matches the given id, so callers cannot tell "no invoice" apart
        // from a stored number of 0.
        int result = 0;
        // Only the first row is read. If several rows shared an INVNOINVOICE, the others would be
        // ignored.
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        // The cursor is closed before returning so the underlying database resources are released.
        cursor.close();
        return result;
    }

    /**
     * Check if fidelity program is active
     */
    public final boolean isFidelityActive() {
        // Short-circuit order: the parameter lookup and the order-type check run only when loyalty
        // is enabled in settings. The program counts as active only for orders whose ORDTYPE
        // equals "O". Every other order type returns false even when both flags are on.
        return settings.loyalty.enabled &&
               parameters.find("CUSFIDELITYACTIVE").asBoolean() &&
               CheckUtil.fieldEquals(order, "ORDTYPE", "O");
    }

    /**
     * Initialize order line table with field definitions
     * Contains extensive field list and callback setup
     */
    public final void initOrderLineTable() {
        Context context = this.context;
        // Each call builds a new data set, so the field list below starts empty and the same
        // column is not defined twice by repeated calls.
        orderLines = new ClientDataSet(context);

        orderLines.tableName = "ORDERLINE";

        // Insert fields array - used for database inserts
        orderLines.insertFields = new String[]{
            "ODLNOORDER",
            "ODLNOORDERLINE",
            "ODLNUMCDEFLEU",
            "ODLCODETYPEFISCAL",
            "ODLTYPEFISCALISATION",
            "ODLNOARTICLE",
            "ODLWHYFREE",
            "ODLARTDESIGN",
            "ODLARRANGEMENT",
            "ODLHTCURUPRICE",
            "ODLTTCCURUPRICE",
            "ODLQUANTITYORDER",
            "ODLHTCURPRICE",
            "ODLTTCCURPRICE",
            "ODLORDERDISCOUNTHT",
            "ODLORDERDISCOUNTTTC",
            "ODLHTNETCURPRICE",
            "ODLTTCNETCURPRICE",
            "ODLTVACODE",
            "ODLDISCOUNT",
            "ODLDISCOUNTTYPE",
            "ODLQTEPACKAGE1",
            "ODLQTEPACKAGE2",
            "ODLQTEPACKAGE3",
            "ODLQTEPACKAGE4",
            "ODLQTEPACKAGE5",
            "ODLPACKAGE1",
            "ODLPACKAGE2",
            "ODLPACKAGE3",
            "ODLPACKAGE4",
            "ODLPACKAGE5",
            "ODLQTEPACKAGECROSS1_2",
            "ODLQTEPACKAGECROSS2_3",
            "ODLQTEPACKAGECROSS3_4",
            "ODLQTEPACKAGECROSS4_5",
            "ODLQTEPACKAGEARTICLE",
            "ODLROUNDRULEPACKAGEARTICLE",
            "ODLPCB",
            "ODLORIGINESTIMATE",
            "ODLN1NOORDER",
            "ODLN1NOORDERLINE",
            "ODLUPDATENOORDER",
            "ODLUPDATENOORDERLINE",
            "ODLNBLABEL",
            "ODLORIGINNOORDER",
            "ODLORIGINNOORDERLINE",
            "ODLLOCK",
            "ODLPTUTILISATEURSAFRAN",
            "ODLDECIMALCOUNT",
            "ODLPRICECOLUMNREF",
            "ODLESCOMPTEHT",
            "ODLESCOMPTETTC",
            "ODLHTBASEBUYPRICE",
            "ODLTYPEASSORTMENT",
            "ODLLABELCOMMENT",
            "ODLMOTIF",
            "ODLPRICECTRLVALUE",
            "ODLPRICECTRLCOEF",
            "ODLQuantityOrderType",
            "ODLCOSTUNIT",
            "ODLLINETYPE",
            "ODLSTFLAG",
            "ODLFINALPRODUCTST",
            "ODLPRICELABELCOEF",
            "ODLROUNDPRICELABELCOEF",
            "ODLLABELPRICE",
            "ODLLABELSORT",
            "ODLDATELIVPREVUEFLEU",
            "ODLMODIFDESIGN",
            "ODLLIBPARCELLEFLEU",
            "ODLCODEPARCELLEFLEU",
            "ODLCONDITIONNEMENT",
            "ODLUNITECONDITIONNEMENT",
            "ODLORIGINORDERTYPE",
            "ODLN1ORDERTYPE",
            "ODLUPDATEORDERTYPE",
            "ODLCOEFQTYASSORTMENT",
            "ODLIDLINEASSORTMENT",
            "ODLVALUEPERCENTASSORTMENT",
            "ODLNUMERIC01",
            "ODLHORTIPASSARTICLEPRODUCTEUR",
            "ODLHORTIPASSARTICLEJARDINERIE",
            "ODLNOLOTSTOCK",
            "ODLCONDITIONNEMENT",
            "ODLUNITECONDITIONNEMENT",
            "ODLORIGINORDERTYPE",
            "ODLN1ORDERTYPE",
            "ODLUPDATEORDERTYPE",
            "ODLUNITWEIGHT",
            "ODLUNITNETWEIGHT",
            "ODLWEIGHT",
            "ODLNETWEIGHT",
            "ODLLOCKEDPRICE"
        };

        // Update fields array - used for database updates
        orderLines.updateFields = new String[]{
            "ODLNOORDER",
            "ODLNOORDERLINE",
            "ODLNUMCDEFLEU",
            "ODLCODETYPEFISCAL",
            "ODLTYPEFISCALISATION",
            "ODLNOARTICLE",
            "ODLWHYFREE",
            "ODLARTDESIGN",
            "ODLARRANGEMENT",
            "ODLHTCURUPRICE",
            "ODLTTCCURUPRICE",
            "ODLQUANTITYORDER",
            "ODLHTCURPRICE",
            "ODLTTCCURPRICE",
            "ODLORDERDISCOUNTHT",
            "ODLORDERDISCOUNTTTC",
            "ODLHTNETCURPRICE",
            "ODLTTCNETCURPRICE",
            "ODLTVACODE",
            "ODLDISCOUNT",
            "ODLDISCOUNTTYPE",
            "ODLQTEPACKAGE1",
            "ODLQTEPACKAGE2",
            "ODLQTEPACKAGE3",
            "ODLQTEPACKAGE4",
            "ODLQTEPACKAGE5",
            "ODLPACKAGE1",
            "ODLPACKAGE2",
            "ODLPACKAGE3",
            "ODLPACKAGE4",
            "ODLPACKAGE5",
            "ODLQTEPACKAGECROSS1_2",
            "ODLQTEPACKAGECROSS2_3",
            "ODLQTEPACKAGECROSS3_4",
            "ODLQTEPACKAGECROSS4_5",
            "ODLQTEPACKAGEARTICLE",
            "ODLROUNDRULEPACKAGEARTICLE",
            "ODLPCB",
            "ODLORIGINESTIMATE",
            "ODLN1NOORDER",
            "ODLN1NOORDERLINE",
            "ODLUPDATENOORDER",
            "ODLUPDATENOORDERLINE",
            "ODLNBLABEL",
            "ODLORIGINNOORDER",
            "ODLORIGINNOORDERLINE",
            "ODLLOCK",
            "ODLPTUTILISATEURSAFRAN",
            "ODLDECIMALCOUNT",
            "ODLPRICECOLUMNREF",
            "ODLESCOMPTEHT",
            "ODLESCOMPTETTC",
            "ODLHTBASEBUYPRICE",
            "ODLTYPEASSORTMENT",
            "ODLLABELCOMMENT",
            "ODLMOTIF",
            "ODLPRICECTRLVALUE",
            "ODLPRICECTRLCOEF",
            "ODLQuantityOrderType",
            "ODLCOSTUNIT",
            "ODLLINETYPE",
            "ODLSTFLAG",
            "ODLFINALPRODUCTST",
            "ODLPRICELABELCOEF",
            "ODLROUNDPRICELABELCOEF",
            "ODLLABELPRICE",
            "ODLLABELSORT",
            "ODLDATELIVPREVUEFLEU",
            "ODLMODIFDESIGN",
            "ODLLIBPARCELLEFLEU",
            "ODLCODEPARCELLEFLEU",
            "ODLLIBPARCELLEFLEU",
            "ODLDISCOUNTTOTALQTYENABLED",
            "ODLNBCONDITIONNEMENT",
            "ODLORIGINORDERTYPE",
            "ODLN1ORDERTYPE",
            "ODLUPDATEORDERTYPE",
            "ODLCOEFQTYASSORTMENT",
            "ODLIDLINEASSORTMENT",
            "ODLVALUEPERCENTASSORTMENT",
            "ODLNUMERIC01",
            "ODLHORTIPASSARTICLEPRODUCTEUR",
            "ODLHORTIPASSARTICLEJARDINERIE",
            "ODLNOLOTSTOCK",
            "ODLLIBPARCELLEFLEU",
            "ODLDISCOUNTTOTALQTYENABLED",
            "ODLNBCONDITIONNEMENT",
            "ODLORIGINORDERTYPE",
            "ODLN1ORDERTYPE",
            "ODLUPDATEORDERTYPE",
            "ODLUNITWEIGHT",
            "ODLUNITNETWEIGHT",
            "ODLWEIGHT",
            "ODLNETWEIGHT",
            "ODLLOCKEDPRICE"
        };

        // Update WHERE clause
        orderLines.updateWhere = "ODLNOORDERLINE = ? AND ODLNOORDER = ?";
        // The key names are listed line number first, then order number, matching the order of the
        // two placeholders in updateWhere. Placeholders are bound by position, so swapping either
        // list alone would match the wrong row.
        orderLines.keyFields = new String[]{"OLD_ODLNOORDERLINE", "OLD_ODLNOORDER"};

        // Delete WHERE clause
        orderLines.deleteWhere = "ODLNOORDERLINE = ? AND ODLNOORDER = ?";
        // Same positional pairing as the update key: the first key fills the ODLNOORDERLINE
        // placeholder and the second fills ODLNOORDER. Keep both lists in step if the clause
        // changes.
        orderLines.deleteKeyFields = new String[]{"OLD_ODLNOORDERLINE", "OLD_ODLNOORDER"};

        // Field definitions
        ColumnDef userPoint = new ColumnDef("ODLPTUTILISATEURSAFRAN", ColumnType.dtfString, false);
        orderLines.fields.add(userPoint);

        // Article reference field
        orderLines.fields.add(new ColumnDef("ODLNOARTICLE", ColumnType.dtfInteger));

        CheckUtil.addColumn("ODLMODIFDESIGN", ColumnType.dtfInteger, orderLines.fields);
        CheckUtil.addColumn("ODLLIBPARCELLEFLEU", ColumnType.dtfString, orderLines.fields);
        CheckUtil.addColumn("ODLCODEPARCELLEFLEU", ColumnType.dtfString, orderLines.fields);

        // Label count
        orderLines.fields.add(new ColumnDef("ODLNBLABEL", ColumnType.dtfInteger, new OrdinalValueSupplier(1)));

        // Conditioning field
        CheckUtil.addColumn("ODLCONDITIONNEMENT", ColumnType.dtfString, orderLines.fields);

        // Unit conditioning
        orderLines.fields.add(new ColumnDef("ODLUNITECONDITIONNEMENT", ColumnType.dtfInteger));

        // Quantity decimal count
        int quantityDecimals = StringUtils2.getQuantityDecimals(context);

        // Quantity fields
        orderLines.fields.add(new ColumnDef("ODLQUANTITYORDER", quantityDecimals, ColumnType.dtfDouble));
        // The calculated quantity column uses the same decimal count as ODLQUANTITYORDER, so both
        // quantities round and display alike. Changing one without the other makes them disagree
        // on screen.
        orderLines.fields.add(new ColumnDef("QteEmbArticle", TypeField.ftCalculated, quantityDecimals, ColumnType.dtfDouble));

        // Price fields
        SqlUtil.addDecimalColumn("ODLTTCCURPRICE", 2, ColumnType.dtfDouble, true, orderLines.fields);
        SqlUtil.addDecimalColumn("ODLHTCURPRICE", 2, ColumnType.dtfDouble, true, orderLines.fields);
        // Unit prices use the configured unit-price precision, while line totals and discounts use
        // a fixed 2 decimals. For example, with 4 configured decimals a unit price of 1.2345 times
        // a quantity of 3 gives a total stored as 3.70.
        orderLines.fields.add(new ColumnDef("ODLTTCCURUPRICE", settings.pricing.unitPriceDecimals, ColumnType.dtfDouble, true));
        orderLines.fields.add(new ColumnDef("ODLHTCURUPRICE", settings.pricing.unitPriceDecimals, ColumnType.dtfDouble, true));
        SqlUtil.addDecimalColumn("ODLORDERDISCOUNTHT", 2, ColumnType.dtfDouble, true, orderLines.fields);
        SqlUtil.addDecimalColumn("ODLORDERDISCOUNTTTC", 2, ColumnType.dtfDouble, true, orderLines.fields);

        CheckUtil.addColumn("ODLCODETYPEFISCAL", ColumnType.dtfString, orderLines.fields);
        CheckUtil.addColumn("ODLARTDESIGN", ColumnType.dtfString, orderLines.fields);

        // Image path field
        ColumnBuilder.addColumn("IMAPATH", TypeField.ftCalculated, ColumnType.dtfString, orderLines.fields);

        // Assortment fields
        CheckUtil.addColumn("ODLIDLINEASSORTMENT", ColumnType.dtfInteger, orderLines.fields);
        CheckUtil.addColumn("ODLCOEFQTYASSORTMENT", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLLABELCOMMENT", ColumnType.dtfString, orderLines.fields);

        // Discount fields
        orderLines.fields.add(new ColumnDef("ODLDISCOUNT", 2, ColumnType.dtfDouble, new DefaultValueSupplier(1)));
        SqlUtil.addDecimalColumn("ODLESCOMPTEHT", 2, ColumnType.dtfDouble, true, orderLines.fields);
        SqlUtil.addDecimalColumn("ODLESCOMPTETTC", 2, ColumnType.dtfDouble, true, orderLines.fields);

        // Locked price
        orderLines.fields.add(new ColumnDef("ODLLOCKEDPRICE", ColumnType.dtfInteger));

        // Order number (not editable); each helper call adds the previous column and creates the next one
        ColumnDef orderNumber = new ColumnDef("ODLNOORDER", ColumnType.dtfInteger);
        // The flag is set before the next addAndCreate call, because that call is what adds this
        // column to the list. The flag must be set on each link of a chain before it is passed on.
        orderNumber.editable = false;

        // Order line number
        ColumnDef lineNumber = ColumnBuilder.addAndCreate(orderLines.fields, orderNumber, "ODLNOORDERLINE", ColumnType.dtfInteger);
        lineNumber.editable = true;

        // Article arrangement (not editable)
        ColumnDef articleArrangement = ColumnBuilder.addAndCreate(orderLines.fields, lineNumber, "ODLARRANGEMENT", ColumnType.dtfInteger);
        articleArrangement.editable = false;
        // Last link of this chain: no later helper call receives articleArrangement, so it is
        // added here explicitly.
        orderLines.fields.add(articleArrangement);

        // Why free field (not editable)
        ColumnDef whyFree = new ColumnDef("ODLWHYFREE", ColumnType.dtfString, new LineTotalColumn(this, 1));
        whyFree.editable = false;

        ColumnDef numericDefault = ColumnBuilder.addAndCreate(orderLines.fields, whyFree, "ODLNUMCDEFLEU", ColumnType.dtfInteger);
        numericDefault.editable = false;

        ColumnDef numericDefault2 = ColumnBuilder.addAndCreate(orderLines.fields, numericDefault, "ODLLOCK", ColumnType.dtfInteger);
        numericDefault2.editable = false;

        // The chain from whyFree continues here. Each returned column becomes the "previous"
        // argument of the next call, so reordering these calls changes both the field order and
        // which column gets added at each step.
        ColumnDef qteEmb = ColumnBuilder.addAndCreate(orderLines.fields, numericDefault2, "ODLQTEPACKAGEARTICLE", ColumnType.dtfDouble);
        qteEmb.editable = false;
        // Ends the chain started at whyFree, so qteEmb is added directly.
        orderLines.fields.add(qteEmb);

        // Additional price fields
        ColumnDef netPriceHT = new ColumnDef("ODLHTNETCURPRICE", settings.pricing.unitPriceDecimals, ColumnType.dtfDouble);
        netPriceHT.editable = false;
        orderLines.fields.add(netPriceHT);

        ColumnDef netPriceTTC = new ColumnDef("ODLTTCNETCURPRICE", settings.pricing.unitPriceDecimals, ColumnType.dtfDouble);
        netPriceTTC.editable = false;

        // Starts a new chain. netPriceTTC is added by this call, so its editable flag is already
        // set when it is added.
        ColumnDef taxCode = ColumnBuilder.addAndCreate(orderLines.fields, netPriceTTC, "ODLTVACODE", ColumnType.dtfString);
        taxCode.editable = false;

        // Discount configuration
        ColumnDef discountType = ColumnBuilder.addAndCreate(orderLines.fields, taxCode, "ODLDISCOUNTTYPE", ColumnType.dtfInteger);
        discountType.editable = false;

        // Fiscal type
        ColumnDef fiscalType = ColumnBuilder.addAndCreate(orderLines.fields, discountType, "ODLTYPEFISCALISATION", ColumnType.dtfInteger);
        fiscalType.editable = false;
        // Ends the chain that began at netPriceTTC.
        orderLines.fields.add(fiscalType);

        // Package quantities
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGE1", 2, ColumnType.dtfDouble, new PackageQtySupplier(this, 2)));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGE2", 2, ColumnType.dtfDouble, new PackageQtyCrossSupplier(this, 3)));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGE3", 2, ColumnType.dtfDouble, new PackageCodeSupplier(this, 4)));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGE4", 2, ColumnType.dtfDouble, new LineTypeColumn(this, 4)));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGE5", 2, ColumnType.dtfDouble, new PackageQtyDefaultSupplier(this, 1)));

        // Package labels
        orderLines.fields.add(new ColumnDef("ODLPACKAGE1", ColumnType.dtfString, new PackageLabelSupplier(this, 0)));
        orderLines.fields.add(new ColumnDef("ODLPACKAGE2", ColumnType.dtfString, new PackageLabelSupplierAlt(this, 0)));
        orderLines.fields.add(new ColumnDef("ODLPACKAGE3", ColumnType.dtfString, new PackageLabelSupplierThird(this, 0)));
        orderLines.fields.add(new ColumnDef("ODLPACKAGE4", ColumnType.dtfString, new PackageLabelSupplierFourth(this, 0)));
        orderLines.fields.add(new ColumnDef("ODLPACKAGE5", ColumnType.dtfString, new PackageLabelSupplierFifth(this, 0)));

        // Package cross-references
        CheckUtil.addColumn("ODLQTEPACKAGECROSS1_2", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLQTEPACKAGECROSS2_3", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLQTEPACKAGECROSS3_4", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLQTEPACKAGECROSS4_5", ColumnType.dtfDouble, orderLines.fields);

        // Round rule and PCB
        CheckUtil.addColumn("ODLROUNDRULEPACKAGEARTICLE", ColumnType.dtfInteger, orderLines.fields);
        CheckUtil.addColumn("ODLPCB", ColumnType.dtfInteger, orderLines.fields);

        // Code packaging (calculated)
        ColumnBuilder.addColumn("CodePackaging", TypeField.ftCalculated, ColumnType.dtfString, orderLines.fields);

        // Decimal count
        CheckUtil.addColumn("ODLDECIMALCOUNT", ColumnType.dtfInteger, orderLines.fields);

        // Price column reference
        orderLines.fields.add(new ColumnDef("ODLPRICECOLUMNREF", ColumnType.dtfInteger));

        // Estimate fields (not editable)
        ColumnDef estimate = new ColumnDef("ODLORIGINESTIMATE", ColumnType.dtfString);
        estimate.editable = false;

        // Starts a long chain of read-only reference columns. Each one is added by the following
        // call, so a column inserted in the middle must be passed on to the next call or it will
        // not be added.
        ColumnDef estimate2 = ColumnBuilder.addAndCreate(orderLines.fields, estimate, "ODLN1NOORDER", ColumnType.dtfString);
        estimate2.editable = false;

        ColumnDef estimate3 = ColumnBuilder.addAndCreate(orderLines.fields, estimate2, "ODLN1NOORDERLINE", ColumnType.dtfString);
        estimate3.editable = false;

        ColumnDef update1 = ColumnBuilder.addAndCreate(orderLines.fields, estimate3, "ODLUPDATENOORDER", ColumnType.dtfString);
        update1.editable = false;

        ColumnDef update2 = ColumnBuilder.addAndCreate(orderLines.fields, update1, "ODLUPDATENOORDERLINE", ColumnType.dtfString);
        update2.editable = false;

        ColumnDef origin1 = ColumnBuilder.addAndCreate(orderLines.fields, update2, "ODLORIGINNOORDER", ColumnType.dtfString);
        origin1.editable = false;

        ColumnDef origin2 = ColumnBuilder.addAndCreate(orderLines.fields, origin1, "ODLORIGINNOORDERLINE", ColumnType.dtfString);
        origin2.editable = false;

        ColumnDef assortType = ColumnBuilder.addAndCreate(orderLines.fields, origin2, "ODLTYPEASSORTMENT", ColumnType.dtfString);
        assortType.editable = false;

        ColumnDef assortPercent = ColumnBuilder.addAndCreate(orderLines.fields, assortType, "ODLVALUEPERCENTASSORTMENT", ColumnType.dtfString);
        assortPercent.editable = false;

        ColumnDef numeric01 = ColumnBuilder.addAndCreate(orderLines.fields, assortPercent, "ODLNUMERIC01", ColumnType.dtfString);
        numeric01.editable = false;

        ColumnDef hortip1 = ColumnBuilder.addAndCreate(orderLines.fields, numeric01, "ODLHORTIPASSARTICLEPRODUCTEUR", ColumnType.dtfString);
        hortip1.editable = false;

        ColumnDef hortip2 = ColumnBuilder.addAndCreate(orderLines.fields, hortip1, "ODLHORTIPASSARTICLEJARDINERIE", ColumnType.dtfString);
        hortip2.editable = false;

        // The last link of the estimate and reference chain. It is hidden rather than made
        // read-only, and is added explicitly below since no further call receives it.
        ColumnDef basePrice = ColumnBuilder.addAndCreate(orderLines.fields, hortip2, "ODLHTBASEBUYPRICE", ColumnType.dtfDouble);
        basePrice.visible = false;
        orderLines.fields.add(basePrice);

        // Price control fields
        CheckUtil.addColumn("ODLPRICECTRLCOEF", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLPRICECTRLVALUE", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLMOTIF", ColumnType.dtfString, orderLines.fields);
        CheckUtil.addColumn("ODLCOSTUNIT", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLLINETYPE", ColumnType.dtfString, orderLines.fields);

        // Stock flags
        orderLines.fields.add(new ColumnDef("ODLSTFLAG", ColumnType.dtfInteger));

        ColumnDef finalProductST = new ColumnDef("ODLFINALPRODUCTST", ColumnType.dtfInteger);
        finalProductST.visible = false;

        // This call adds finalProductST with visible already set to false. qtyOrderType closes the
        // chain and is added on the next lines.
        ColumnDef qtyOrderType = ColumnBuilder.addAndCreate(orderLines.fields, finalProductST, "ODLQuantityOrderType", ColumnType.dtfInteger);
        qtyOrderType.visible = false;
        orderLines.fields.add(qtyOrderType);

        // Price label fields
        CheckUtil.addColumn("ODLPRICELABELCOEF", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLROUNDPRICELABELCOEF", ColumnType.dtfString, orderLines.fields);
        SqlUtil.addDecimalColumn("ODLLABELPRICE", 2, ColumnType.dtfDouble, true, orderLines.fields);
        CheckUtil.addColumn("ODLLABELSORT", ColumnType.dtfInteger, orderLines.fields);

        // FLEU fields
        orderLines.fields.add(new ColumnDef("ODLDATELIVPREVUEFLEU", ColumnType.dtfDate));
        CheckUtil.addColumn("ODLDISCOUNTTOTALQTYENABLED", ColumnType.dtfInteger, orderLines.fields);
        CheckUtil.addColumn("ODLNBCONDITIONNEMENT", ColumnType.dtfInteger, orderLines.fields);

        // Weight fields
        CheckUtil.addColumn("ODLUNITWEIGHT", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLUNITNETWEIGHT", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLWEIGHT", ColumnType.dtfDouble, orderLines.fields);
        CheckUtil.addColumn("ODLNETWEIGHT", ColumnType.dtfDouble, orderLines.fields);

        // Pack code design fields
        orderLines.fields.add(new ColumnDef("PACK1_CODE_DESIGN", TypeField.ftInternal, ColumnType.dtfString));
        ColumnBuilder.addColumn("PACK2_CODE_DESIGN", TypeField.ftInternal, ColumnType.dtfString, orderLines.fields);
        ColumnBuilder.addColumn("PACK3_CODE_DESIGN", TypeField.ftInternal, ColumnType.dtfString, orderLines.fields);
        ColumnBuilder.addColumn("PACK4_CODE_DESIGN", TypeField.ftInternal, ColumnType.dtfString, orderLines.fields);
        ColumnBuilder.addColumn("PACK5_CODE_DESIGN", TypeField.ftInternal, ColumnType.dtfString, orderLines.fields);

        // Order type fields
        CheckUtil.addColumn("ODLORIGINORDERTYPE", ColumnType.dtfString, orderLines.fields);
        CheckUtil.addColumn("ODLN1ORDERTYPE", ColumnType.dtfString, orderLines.fields);
        CheckUtil.addColumn("ODLUPDATEORDERTYPE", ColumnType.dtfString, orderLines.fields);

        // Stock lot
        CheckUtil.addColumn("ODLNOLOTSTOCK", ColumnType.dtfInteger, orderLines.fields);

        // Order line callback
        OrderLineCallback callback = new OrderLineCallback(this, context, 1);
        // Attached last, as for the invoice table, once every field and the insert, update and
        // delete clauses are defined.
        orderLines.listener = callback;
    }

}
