package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import fr.fendato.android.nd2.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Editor state for one order and its lines, holding several client data sets that map to database
 * tables (ORDERS, DELIVERYORDER, ORDERLINEPRICEDEF, TOTALTVAORDER, DOCUMENT) with their column
 * definitions and insert, update and delete statements.
 */
public class OrderLineEditor extends BaseController {
    public boolean readOnly;
    public boolean modified;
    public PriceCalculator priceCalculator;
    public ClientDataSet orderLineTable;
    public OrderHeader orderHeader;
    public ArrayList deletedLines;
    public ArrayList addedLines;
    public ClientDataSet discountTable;
    public boolean loading;
    public boolean saving;
    public boolean deleting;
    public boolean validating;
    public LinkedController linkedController;
    public BaseController parentController;
    public ClientDataSet invoiceTable;
    public ClientDataSet depositLineTable;
    public double totalAmount;
    public ClientDataSet stockTable;
    public ClientDataSet paymentTable;
    public ClientDataSet articleTable;
    public boolean inserting;
    public String orderType;
    public int lineCount;
    public boolean editing;
    public boolean refreshing;
    public Boolean taxIncluded;
    public boolean calculating;
    public boolean totalsDirty;
    public CustomerRecord customer = null;
    /**
     * -1 means no line is selected; any value of 0 or more is read as a line position.
     */
    public int selectedLine = -1;
    public int currentPage = 1;
    /**
     * Starts at -2, a value apart from -1 and the line positions, so a check can tell that no
     * action has been requested yet.
     */
    public int pendingAction = -2;
    /**
     * The default here matches the outcome when the page 1 setting names one of the two label
     * columns; the constructor may swap it afterwards.
     */
    public String codeColumn;
    /**
     * Always holds the other one of the two parcel columns from codeColumn; the two are set and
     * swapped together.
     */
    public String codeParcelKey;
    public boolean priceChanged;
    public EditMode editMode;
    public DateFormatter dateFormatter;
    public int depotIndex;
    public boolean invoiceMode;
    public LinkedController pendingController;
    public boolean sharedOrder;
    public PrintSettings printSettings;
    /**
     * The three maps are final and created empty in the constructor, so callers may read them at
     * once but must clear them rather than replace them.
     */
    public final HashMap lineValues;
    public final HashMap originalValues;
    public final HashMap extraValues;
    /**
     * Read once from an integer resource at construction; a change to that resource takes effect
     * only for editors created later.
     */
    public final int maxLineCount;
    public final SharedPreferences preferences;
    public final String userCode;
    public boolean showPrices;
    public boolean showTotals;
    public final LineTaxInfo fidelityState;
    public ClientDataSet order;
    public ClientDataSet closureTable;
    public ClientDataSet priceDefTable;
    public ClientDataSet customerTable2;
    public ClientDataSet lotTable;
    public ClientDataSet deliveryTable;
    public ClientDataSet deliveryDetailTable;
    public ClientDataSet articleLineTable2;
    public boolean busy;
    public final DesignationColumns cacheHolder;

    /**
     * Builds every data set's column list and SQL mapping, then loads the WHYFREE parameter rows
     * and applies the delivery code index. Every table must be defined before setOrderDeliveryInfo
     * runs at the end, since that call may read them.
     */
    public OrderLineEditor(Context context, int orderCodeIndexParam, int deliveryCodeIndexParam) {
        super(context, orderCodeIndexParam);
        this.codeColumn = "ODLLIBPARCELLEFLEU";
        this.codeParcelKey = "ODLCODEPARCELLEFLEU";
        this.priceChanged = false;
        this.editMode = EditMode.none;
        this.dateFormatter = new DateFormatter();
        this.depotIndex = -1;
        this.invoiceMode = false;
        this.pendingController = null;
        this.sharedOrder = false;
        // -1 is passed as the print settings index because no document is known yet at
        // construction time.
        this.printSettings = new PrintSettings(context, -1);
        this.lineValues = new HashMap<>();
        this.originalValues = new HashMap<>();
        this.extraValues = new HashMap<>();
        this.maxLineCount = resources.getInteger(2131492865);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.userCode = configuration.getUserCode(context);
        this.showPrices = true;
        this.showTotals = true;
        // The callback gets this editor before the rest of construction is done, so it must not
        // use tables that are built further down.
        callback = new OrderEditorCallback(this);

        this.fidelityState = new LineTaxInfo();
        // initialize() must follow the constructor call on LineTaxInfo; a fresh instance used
        // without it is not assumed ready.
        this.fidelityState.initialize();

        // The page 1 setting decides which parcel column comes first
        String defaultParcelColumn = this.preferences.getString(
                context.getString(R.string.pkey_page1_col1),
                context.getString(R.string.page1_col1_lib));
        // Both label settings keep the label column first and the code as the second parcel key.
        if (defaultParcelColumn.equals(context.getString(R.string.page1_col1_lib1))
                || defaultParcelColumn.equals(context.getString(R.string.page1_col1_lib2))) {
            this.codeColumn = "ODLLIBPARCELLEFLEU";
            this.codeParcelKey = "ODLCODEPARCELLEFLEU";
        } else {
            // Only the depot setting puts the code column first; any other stored value, including
            // one from an older set of choices, keeps the defaults.
            if (defaultParcelColumn.equals(context.getString(R.string.page1_col1_depot))) {
                this.codeColumn = "ODLCODEPARCELLEFLEU";
                this.codeParcelKey = "ODLLIBPARCELLEFLEU";
            }
        }

        this.order = new ClientDataSet(context);
        this.order.tableName = "ORDERS";
        // Insert and update columns are named one by one. A column that is absent from
        // insertFields, such as ORDCOMMENT and ORDREFCUSORDER, stays unset on insert even though
        // it is defined below and can be updated.
        this.order.insertFields = new String[]{
            "ORDACCOUNTRATE",
            "ORDACCOUNTSTYLE",
            "ORDACCOUNTTYPE",
            "ORDBALANCE",
            "ORDEFFECTIVEEXPDATE",
            "ORDCOMCODEREP1",
            "ORDCOMCODEREP2",
            "ORDCOMCODEREP3",
            "ORDCOMCODEREP4",
            "ORDCOMCODEREP5",
            "ORDCOMCODEREP6",
            "ORDCREATOR",
            "ORDCRITERIA1",
            "ORDCRITERIA2",
            "ORDCRITERIA3",
            "ORDCURRENCY",
            "ORDCURRENCYRATE",
            "ORDCUSCAT",
            "ORDDELIVERYDATE",
            "ORDEXPEDATE",
            "ORDDEPOT",
            "ORDDESIGNATION",
            "ORDDISCOUNT",
            "ORDDISCOUNTNET",
            "ORDDISCOUNTTYPE",
            "ORDENTRYDATE",
            "ORDESCOMPTENET",
            "ORDESCOMPTERATE",
            "ORDESCOMPTETYPE",
            "ORDFINALPACKAGING",
            "ORDHTSUBTOTAL",
            "ORDHTTOTAL",
            "ORDINVOICECHARGESTVACODE",
            "ORDINVOICECHARGESVALUECUR",
            "ORDINVOICED",
            "ORDINVOICENOCUS",
            "ORDMVTDEPOSIT",
            "ORDLABELRULE",
            "ORDLABELSORT",
            "ORDMAKEINVOICE",
            "ORDNATURE",
            "ORDND2TYPE",
            "ORDNOADDRESS",
            "ORDNOCOSTNUMBER",
            "ORDNOCUSTOMER",
            "ORDNOORDER",
            "ORDNOSOCAUX",
            "ORDPORT",
            "ORDPORTBASEAMOUNT",
            "ORDPORTLIMITTYPE",
            "ORDPORTRATE",
            "ORDPORTTYPE",
            "ORDPRICELABELCOEF",
            "ORDPRTTVARATE",
            "ORDREGCODE",
            "ORDREPCODE",
            "ORDREPCODE2",
            "ORDREPCODE3",
            "ORDREPCODE4",
            "ORDREPCODE5",
            "ORDREPCODE6",
            "ORDROUNDLABELCOEF",
            "ORDSCALEPORTCODE",
            "ORDSTATUS",
            "ORDTOTALPACKAGE",
            "ORDTOTALQUANTITY",
            "ORDTTCSUBTOTAL",
            "ORDTTCTOTAL",
            "ORDTVATOTAL",
            "ORDTYPE",
            "ORDTYPEFISCALISATION",
            "ORDVALUEPORTHT",
            "ORDVALUEPORTTTC",
            "ORDQTYARTCUMUL_ND2",
            "ORDQTYEMBCUMUL_ND2",
            "ORDMODIFPIED_ND2",
            "ORDDELIVERYWEEK",
            "ORDNOREFERENCING",
            "ORDREAD",
            "ORDINVOICECUS",
            "ORDTOTALWEIGHT",
            "ORDSHARETREATEDBY",
            "ORDSHARETREATEDDATE"};
        // ORDNOORDER is left out of the update list because it is the key; updateWhere binds the
        // old key value through keyFields instead.
        this.order.updateFields = new String[]{
            "ORDACCOUNTRATE",
            "ORDACCOUNTSTYLE",
            "ORDACCOUNTTYPE",
            "ORDBALANCE",
            "ORDCOMMENT",
            "ORDEFFECTIVEEXPDATE",
            "ORDCOMCODEREP1",
            "ORDCOMCODEREP2",
            "ORDCOMCODEREP3",
            "ORDCOMCODEREP4",
            "ORDCOMCODEREP5",
            "ORDCOMCODEREP6",
            "ORDCREATOR",
            "ORDCRITERIA1",
            "ORDCRITERIA2",
            "ORDCRITERIA3",
            "ORDCURRENCY",
            "ORDCURRENCYRATE",
            "ORDCUSCAT",
            "ORDDELIVERYDATE",
            "ORDEXPEDATE",
            "ORDDEPOT",
            "ORDDESIGNATION",
            "ORDDISCOUNT",
            "ORDDISCOUNTNET",
            "ORDDISCOUNTTYPE",
            "ORDESCOMPTENET",
            "ORDESCOMPTERATE",
            "ORDESCOMPTETYPE",
            "ORDFINALPACKAGING",
            "ORDHTSUBTOTAL",
            "ORDHTTOTAL",
            "ORDINVOICECHARGESTVACODE",
            "ORDINVOICECHARGESVALUECUR",
            "ORDINVOICED",
            "ORDINVOICENOCUS",
            "ORDMVTDEPOSIT",
            "ORDLABELRULE",
            "ORDLABELSORT",
            "ORDMAKEINVOICE",
            "ORDNATURE",
            "ORDND2TYPE",
            "ORDNOADDRESS",
            "ORDNOCOSTNUMBER",
            "ORDNOCUSTOMER",
            "ORDNOSOCAUX",
            "ORDPORT",
            "ORDPORTBASEAMOUNT",
            "ORDPORTLIMITTYPE",
            "ORDPORTRATE",
            "ORDPORTTYPE",
            "ORDPRICELABELCOEF",
            "ORDPRTTVARATE",
            "ORDREFCUSORDER",
            "ORDREGCODE",
            "ORDREPCODE",
            "ORDREPCODE2",
            "ORDREPCODE3",
            "ORDREPCODE4",
            "ORDREPCODE5",
            "ORDREPCODE6",
            "ORDROUNDLABELCOEF",
            "ORDSCALEPORTCODE",
            "ORDSTATUS",
            "ORDTOTALPACKAGE",
            "ORDTOTALQUANTITY",
            "ORDTTCSUBTOTAL",
            "ORDTTCTOTAL",
            "ORDTVATOTAL",
            "ORDTYPE",
            "ORDTYPEFISCALISATION",
            "ORDVALUEPORTHT",
            "ORDVALUEPORTTTC",
            "ORDQTYARTCUMUL_ND2",
            "ORDQTYEMBCUMUL_ND2",
            "ORDMODIFPIED_ND2",
            "ORDDELIVERYWEEK",
            "ORDNOREFERENCING",
            "ORDREAD",
            "ORDINVOICECUS",
            "ORDPORTEQUIVALCALCULAUTO",
            "ORDPORTEQUIVALENCE",
            "ORDTOTALWEIGHT",
            "ORDSHARETREATEDBY",
            "ORDSHARETREATEDDATE"};
        // The update filters on the key as it was loaded (OLD_ORDNOORDER), while the delete
        // filters on the current ORDNOORDER value. Changing the order number between load and
        // delete would therefore target a different row.
        this.order.updateWhere = "ORDNOORDER = ?";
        this.order.keyFields = new String[]{"OLD_ORDNOORDER"};
        this.order.deleteWhere = "ORDNOORDER = ?";
        this.order.deleteKeyFields = new String[]{"ORDNOORDER"};
        // The false flag on the key column is passed the same way as on ORDCREATOR and on several
        // price definition columns; its meaning belongs to ColumnDef.
        this.order.fields.add(new ColumnDef(
                "ORDNOORDER",
                ColumnType.dtfInteger,
                false));
        ColumnRegistry.addColumn("ORDINVOICED", ColumnType.dtfInteger,
                this.order.fields);
        ColumnRegistry.addColumn("ORDNOCUSTOMER", ColumnType.dtfInteger,
                this.order.fields);
        this.order.fields.add(new ColumnDef(
                "ORDENTRYDATE",
                ColumnType.dtfDateTime));
        ColumnRegistry.addColumn("ORDDUEDATE", ColumnType.dtfDateTime,
                this.order.fields);
        this.order.fields.add(new ColumnDef(
                "ORDTYPETITRE",
                ColumnType.dtfString));
        this.order.fields.add(new ColumnDef(
                "ORDTOTALUNITEVENTE",
                ColumnType.dtfDouble));
        ColumnRegistry.addColumn("ORDSTATUS", ColumnType.dtfInteger,
                this.order.fields);
        this.order.fields.add(new ColumnDef(
                "ORDCREATOR",
                ColumnType.dtfString,
                false));
        // Quantity precision comes from the context once and is shared by the total quantity,
        // total package and both cumulative quantity columns, so all of them round alike.
        int p = StringUtils2.getQuantityPrecision(context);
        ColumnRegistry.addScaledColumn("ORDTOTALQUANTITY",
                p, ColumnType.dtfDouble,
                this.order.fields);
        ColumnRegistry.addScaledColumn("ORDTOTALPACKAGE",
                p, ColumnType.dtfDouble,
                this.order.fields);
        this.order.fields.add(new ColumnDef("ORDREAD", ColumnType.dtfInteger));
        ColumnDef cumul1 = new ColumnDef(
                "ORDQTYARTCUMUL_ND2",
                p, ColumnType.dtfDouble);
        // The cumulative quantity columns are marked not editable after construction and before
        // they are added, so the flag is already set when the list first holds them.
        cumul1.editable = false;
        this.order.fields.add(cumul1);
        ColumnDef cumul2 = new ColumnDef(
                "ORDQTYEMBCUMUL_ND2",
                p, ColumnType.dtfDouble);
        cumul2.editable = false;
        this.order.fields.add(cumul2);
        // This ORDMODIFPIED_ND2 definition is passed to addAndCreateColumn together with
        // ORDMVTDEPOSIT rather than added directly; the returned ORDMVTDEPOSIT column is then made
        // read-only and added.
        cumul1 = new ColumnDef(
                "ORDMODIFPIED_ND2", ColumnType.dtfInteger, false);
        cumul1.editable = false;
        cumul1 = ColumnHelper.addAndCreateColumn(
                this.order.fields, cumul1,
                "ORDMVTDEPOSIT", ColumnType.dtfInteger);
        cumul1.editable = false;
        this.order.fields.add(cumul1);
        // Money totals use a scale of 2. The boolean separates totals stored with the true flag
        // (HT and TTC totals, balance, charges) from those with false (the subtotals and the TVA
        // total).
        SqlBuilder.appendScaledColumn("ORDHTSUBTOTAL",
                2, ColumnType.dtfDouble, false,
                this.order.fields);
        SqlBuilder.appendScaledColumn("ORDTTCSUBTOTAL",
                2, ColumnType.dtfDouble, false,
                this.order.fields);
        SqlBuilder.appendScaledColumn("ORDHTTOTAL",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        SqlBuilder.appendScaledColumn("ORDTTCTOTAL",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        SqlBuilder.appendScaledColumn("ORDTVATOTAL",
                2, ColumnType.dtfDouble, false,
                this.order.fields);
        SqlBuilder.appendScaledColumn("ORDBALANCE",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        SqlBuilder.appendScaledColumn("ORDINVOICECHARGESVALUECUR",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        SqlBuilder.appendColumn("ORDINVOICECHARGESTVACODE",
                ColumnType.dtfString, false,
                this.order.fields);
        // ORDNATURE, ORDDELIVERYDATE, ORDND2TYPE, ORDNOSOCAUX, ORDTYPEFISCALISATION and
        // ORDSCALEPORTCODE carry listeners, so changing one of them runs editor logic at once; a
        // bulk load that sets them fires those listeners as well.
        this.order.fields.add(new ColumnDef(
                "ORDNATURE", ColumnType.dtfInteger,
                new OrderFieldListener(this, 0)));
        SqlBuilder.appendColumn("ORDINVOICENOCUS",
                ColumnType.dtfInteger, false,
                this.order.fields);
        SqlBuilder.appendColumn("ORDCURRENCY",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDCURRENCYRATE",
                ColumnType.dtfDouble, false,
                this.order.fields);
        SqlBuilder.appendColumn("ORDDISCOUNT",
                ColumnType.dtfDouble, true, this.order.fields);
        SqlBuilder.appendColumn("ORDESCOMPTERATE",
                ColumnType.dtfDouble, true, this.order.fields);
        SqlBuilder.appendScaledColumn("ORDDISCOUNTNET",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        SqlBuilder.appendColumn("ORDDISCOUNTTYPE",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDACCOUNTTYPE",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDACCOUNTRATE",
                ColumnType.dtfDouble, false, this.order.fields);
        SqlBuilder.appendColumn("ORDACCOUNTSTYLE",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDREGCODE",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDNOCOSTNUMBER",
                ColumnType.dtfInteger, true, this.order.fields);
        SqlBuilder.appendColumn("ORDCUSCAT",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDDEPOT",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDMAKEINVOICE",
                ColumnType.dtfInteger, false, this.order.fields);
        ColumnRegistry.addColumn("ORDREPCODE",
                ColumnType.dtfString, this.order.fields);
        SqlBuilder.appendColumn("ORDREPCODE2",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDREPCODE3",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDREPCODE4",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDREPCODE5",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDREPCODE6",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDCOMCODEREP1",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDCOMCODEREP2",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDCOMCODEREP3",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDCOMCODEREP4",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDCOMCODEREP5",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDCOMCODEREP6",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDCRITERIA1",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDCRITERIA2",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDCRITERIA3",
                ColumnType.dtfString, this.order.fields);
        SqlBuilder.appendColumn("ORDLABELSORT",
                ColumnType.dtfInteger, false, this.order.fields);
        SqlBuilder.appendColumn("ORDLABELRULE",
                ColumnType.dtfString, false, this.order.fields);
        SqlBuilder.appendColumn("ORDROUNDLABELCOEF",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDPRICELABELCOEF",
                ColumnType.dtfDouble, this.order.fields);
        ColumnRegistry.addColumn("ORDINVOICECUS",
                ColumnType.dtfInteger, this.order.fields);
        // The DEO columns on the order are calculated, not stored. They are not in the insert or
        // update lists and show delivery address values that belong to the DELIVERYORDER table.
        this.order.fields.add(new ColumnDef(
                "DEONAME",
                TypeField.ftCalculated,
                ColumnType.dtfString));
        ColumnHelper.addTypedColumn("DEOADDRESS1",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnHelper.addTypedColumn("DEOADDRESS2",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnHelper.addTypedColumn("DEOPHONE",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnHelper.addTypedColumn("DEOPHONEPORTABLE",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnHelper.addTypedColumn("DEOFAX",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnHelper.addTypedColumn("DEOZONE",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnHelper.addTypedColumn("DEOCITY",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnHelper.addTypedColumn("DEOZIPCODE",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnHelper.addTypedColumn("DEOCOUNTRY",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        this.order.fields.add(new ColumnDef(
                "ORDDELIVERYDATE",
                ColumnType.dtfDate,
                new DeliveryDateListener(this, 1)));
        ColumnRegistry.addColumn("ORDEXPEDATE",
                ColumnType.dtfDate, this.order.fields);
        SqlBuilder.appendColumn("ORDEFFECTIVEEXPDATE",
                ColumnType.dtfDate, false, this.order.fields);
        SqlBuilder.appendColumn("ORDDESIGNATION",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDCOMMENT",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDREFCUSORDER",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDNOORDER_BO",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDTOTALWEIGHT",
                ColumnType.dtfDouble, this.order.fields);
        this.order.fields.add(new ColumnDef(
                "ORDND2TYPE", ColumnType.dtfString,
                new ND2TypeListener(this, 1)));
        SqlBuilder.appendColumn("ORDNOADDRESS",
                ColumnType.dtfInteger, false, this.order.fields);
        ColumnRegistry.addColumn("ORDTYPE",
                ColumnType.dtfString, this.order.fields);
        // NO_LABEL_COMMANDE is internal with its own listener and is not in any SQL field list, so
        // it never reaches the ORDERS table.
        this.order.fields.add(new ColumnDef(
                "NO_LABEL_COMMANDE", TypeField.ftInternal,
                ColumnType.dtfString, new OrderFieldListener(this, 1)));
        this.order.fields.add(new ColumnDef(
                "ORDNOSOCAUX",
                ColumnType.dtfInteger,
                new NoSocauxListener(this, 1)));
        this.order.fields.add(new ColumnDef(
                "ORDTYPEFISCALISATION",
                ColumnType.dtfInteger,
                new FiscalisationListener(this, 1)));
        ColumnRegistry.addColumn("ORDFINALPACKAGING",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDPORTLIMITTYPE",
                ColumnType.dtfInteger, this.order.fields);
        ColumnRegistry.addColumn("ORDPORTRATE",
                ColumnType.dtfDouble, this.order.fields);
        ColumnRegistry.addColumn("ORDPRTTVARATE",
                ColumnType.dtfDouble, this.order.fields);
        ColumnRegistry.addColumn("ORDPORTTYPE",
                ColumnType.dtfString, this.order.fields);
        this.order.fields.add(new ColumnDef(
                "ORDSCALEPORTCODE",
                ColumnType.dtfString,
                new ScalePortListener(this, 1)));
        ColumnRegistry.addColumn("ORDPORT",
                ColumnType.dtfString, this.order.fields);
        this.order.fields.add(new ColumnDef(
                "ORDPORTBASEAMOUNT",
                ColumnType.dtfDouble));
        // ORDVALUEPORTHT is added by addAndCreateColumn, which also builds ORDVALUEPORTTTC; both
        // carriage values are read-only.
        cumul1 = new ColumnDef(
                "ORDVALUEPORTHT",
                ColumnType.dtfDouble);
        cumul1.editable = false;
        cumul2 = ColumnHelper.addAndCreateColumn(
                this.order.fields, cumul1,
                "ORDVALUEPORTTTC", ColumnType.dtfDouble);
        cumul2.editable = false;
        this.order.fields.add(cumul2);
        ColumnRegistry.addColumn("ORDESCOMPTETYPE",
                ColumnType.dtfString, this.order.fields);
        SqlBuilder.appendScaledColumn("ORDESCOMPTENET",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        ColumnRegistry.addColumn("ORDNOREFERENCING",
                ColumnType.dtfInteger, this.order.fields);
        ColumnRegistry.addColumn("ORDDELIVERYWEEK",
                ColumnType.dtfInteger, this.order.fields);
        ColumnRegistry.addColumn("ORDPORTEQUIVALCALCULAUTO",
                ColumnType.dtfDouble, this.order.fields);
        ColumnRegistry.addColumn("ORDPORTEQUIVALENCE",
                ColumnType.dtfDouble, this.order.fields);
        ColumnRegistry.addColumn("ORDSHARETREATEDBY",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDSHARETREATEDDATE",
                ColumnType.dtfDateTime, this.order.fields);
        // ORDCANCELLEDORDER is internal and lies outside the insert and update lists, so it lives
        // only in memory.
        ColumnHelper.addTypedColumn("ORDCANCELLEDORDER",
                TypeField.ftInternal, ColumnType.dtfInteger,
                this.order.fields);
        // The table listener is attached only after all order columns exist, so no column events
        // reach it while the schema is still being built.
        this.order.listener = new OrderTableListener(this, context);
        // The line table is built after the order table and before the tables that refer to order
        // lines, such as the price definitions and TVA totals.
        initOrderLineTable();
        this.closureTable = new ClientDataSet(context);
        this.closureTable.tableName = "DELIVERYORDER";
        // The delivery row shares its order number (DEONOORDER) with the order as its key. That
        // number can be inserted but not updated, and updates find the row by OLD_DEONOORDER.
        this.closureTable.insertFields = new String[]{
            "DEONOORDER",
            "DEOCOMMENT",
            "DEOFIRSTNAME",
            "DEONAME",
            "DEOADDRESS1",
            "DEOADDRESS2",
            "DEOPHONE",
            "DEOPHONEPORTABLE",
            "DEOFAX",
            "DEOZONE",
            "DEOZIPCODE",
            "DEOCITY",
            "DEOMAIL",
            "DEOCOUNTRY",
            "DEOORDRETOURNEE",
            "DEOSALESPOINTTYPE",
            "DEODELIVONHOLIDAYS",
            "DEOMONDAY",
            "DEOTUESDAY",
            "DEOWEDNESDAY",
            "DEOTHURSDAY",
            "DEOFRIDAY",
            "DEOSATURDAY",
            "DEOSUNDAY",
            "DEOLONGITUDE",
            "DEOLATITUDE",
            "DEOHOURFROM1",
            "DEOHOURTO1",
            "DEOHOURFROM2",
            "DEOHOURTO2",
            "DEOFAVOURITEHOUR",
            "DEOANNUALCLOSUREFROM",
            "DEOANNUALCLOSURETO",
            "DEOFAVOURITEDRIVER",
            "DEOREFUSEDDRIVER",
            "DEOGARANTIE",
            "DEOADDRESSTYPE",
            "DEOEXPSORT",
            "DEONUMERIC01",
            "DEONUMERIC02",
            "DEONUMERIC03",
            "DEONUMERIC04",
            "DEONUMERIC05",
            "DEONUMERIC06"};
        this.closureTable.updateFields = new String[]{
            "DEOCOMMENT",
            "DEOFIRSTNAME",
            "DEONAME",
            "DEOADDRESS1",
            "DEOADDRESS2",
            "DEOPHONE",
            "DEOPHONEPORTABLE",
            "DEOFAX",
            "DEOZONE",
            "DEOZIPCODE",
            "DEOCITY",
            "DEOMAIL",
            "DEOCOUNTRY",
            "DEOORDRETOURNEE",
            "DEOSALESPOINTTYPE",
            "DEODELIVONHOLIDAYS",
            "DEOMONDAY",
            "DEOTUESDAY",
            "DEOWEDNESDAY",
            "DEOTHURSDAY",
            "DEOFRIDAY",
            "DEOSATURDAY",
            "DEOSUNDAY",
            "DEOLONGITUDE",
            "DEOLATITUDE",
            "DEOHOURFROM1",
            "DEOHOURTO1",
            "DEOHOURFROM2",
            "DEOHOURTO2",
            "DEOFAVOURITEHOUR",
            "DEOANNUALCLOSUREFROM",
            "DEOANNUALCLOSURETO",
            "DEOFAVOURITEDRIVER",
            "DEOREFUSEDDRIVER",
            "DEOGARANTIE",
            "DEOADDRESSTYPE",
            "DEOEXPSORT",
            "DEONUMERIC01",
            "DEONUMERIC02",
            "DEONUMERIC03",
            "DEONUMERIC04",
            "DEONUMERIC05",
            "DEONUMERIC06"};
        this.closureTable.updateWhere = "DEONOORDER = ?";
        this.closureTable.keyFields = new String[]{"OLD_DEONOORDER"};
        SqlBuilder.appendColumn("DEONOORDER",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOFIRSTNAME",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEONAME",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOORDRETOURNEE",
                ColumnType.dtfString, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOSALESPOINTTYPE",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOSUNDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOSATURDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOFRIDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOTHURSDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOWEDNESDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOTUESDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOMONDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOREFUSEDDRIVER",
                ColumnType.dtfString, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOFAVOURITEDRIVER",
                ColumnType.dtfString, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOANNUALCLOSURETO",
                ColumnType.dtfDate, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOANNUALCLOSUREFROM",
                ColumnType.dtfDate, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOFAVOURITEHOUR",
                ColumnType.dtfString, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOHOURTO2",
                ColumnType.dtfString, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOHOURFROM2",
                ColumnType.dtfString, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOHOURTO1",
                ColumnType.dtfString, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOHOURFROM1",
                ColumnType.dtfString, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOLATITUDE",
                ColumnType.dtfDouble, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOLONGITUDE",
                ColumnType.dtfDouble, false, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOCOMMENT",
                ColumnType.dtfString, true, this.closureTable.fields);
        SqlBuilder.appendColumn("DEOGARANTIE",
                ColumnType.dtfString, true, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOADDRESS1",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOADDRESS2",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOPHONE",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOPHONEPORTABLE",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOFAX",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOZONE",
                ColumnType.dtfString, this.closureTable.fields);
        // DEOZONELIBEL, DEOCOUNTRYLIBEL and DEOCARRIER are read columns only; they are absent from
        // the insert and update lists.
        ColumnRegistry.addColumn("DEOZONELIBEL",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOZIPCODE",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOCITY",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOMAIL",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOCOUNTRY",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOCOUNTRYLIBEL",
                ColumnType.dtfString, this.closureTable.fields);
        SqlBuilder.appendColumn("DEODELIVONHOLIDAYS",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOCARRIER",
                ColumnType.dtfString, this.closureTable.fields);
        // Unlike the order table, this listener is attached before the last delivery columns are
        // added, so the later column additions happen with the listener already in place.
        this.closureTable.listener = new DeliveryTableListener(this, context);
        ColumnRegistry.addColumn("DEOADDRESSTYPE",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOEXPSORT",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEONUMERIC01",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEONUMERIC02",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEONUMERIC03",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEONUMERIC04",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEONUMERIC05",
                ColumnType.dtfString, this.closureTable.fields);
        this.closureTable.fields.add(new ColumnDef(
                "DEONUMERIC06", ColumnType.dtfString));
        // This table and the DOCUMENT table are built with appContext rather than the context
        // argument, and so are their listeners.
        this.priceDefTable = new ClientDataSet(appContext);
        this.priceDefTable.tableName = "ORDERLINEPRICEDEF";
        this.priceDefTable.fields.add(new ColumnDef(
                "ODPNOORDER",
                ColumnType.dtfInteger,
                false));
        SqlBuilder.appendColumn("ODPNOORDERLINE",
                ColumnType.dtfInteger, false,
                this.priceDefTable.fields);
        SqlBuilder.appendColumn("ODPNOLINE",
                ColumnType.dtfInteger, false,
                this.priceDefTable.fields);
        SqlBuilder.appendColumn("ODPDATATYPE",
                ColumnType.dtfInteger, false,
                this.priceDefTable.fields);
        this.priceDefTable.fields.add(new ColumnDef(
                "ODPCODETAXE",
                ColumnType.dtfString,
                false));
        SqlBuilder.appendColumn("ODPTVACODE",
                ColumnType.dtfString, false,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPCALCINBASE", ColumnType.dtfInteger,
                this.priceDefTable.fields);
        this.priceDefTable.fields.add(new ColumnDef(
                "ODPTOTALHT",
                2, ColumnType.dtfDouble, false));
        SqlBuilder.appendScaledColumn("ODPCURTOTALHT",
                2, ColumnType.dtfDouble, true,
                this.priceDefTable.fields);
        SqlBuilder.appendScaledColumn("ODPCURTOTALTTC",
                2, ColumnType.dtfDouble, true,
                this.priceDefTable.fields);
        SqlBuilder.appendScaledColumn("ODPCURTOTALTVA",
                2, ColumnType.dtfDouble, true,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPCALCTYPEQTY", ColumnType.dtfInteger,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPCALCTYPE", ColumnType.dtfInteger,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPCALCTOTALBASEON", ColumnType.dtfInteger,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPARRAYLINE", ColumnType.dtfInteger,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPIDENT1", ColumnType.dtfInteger,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPIDENT2", ColumnType.dtfInteger,
                this.priceDefTable.fields);
        ColumnRegistry.addScaledColumn("ODPCALCCOEF",
                2, ColumnType.dtfDouble,
                this.priceDefTable.fields);
        ColumnRegistry.addScaledColumn("ODPUSERMODIF",
                2, ColumnType.dtfDouble,
                this.priceDefTable.fields);
        ColumnRegistry.addScaledColumn("ODPTOTALQTY",
                2, ColumnType.dtfDouble,
                this.priceDefTable.fields);
        ColumnRegistry.addScaledColumn("ODPTOTALTTC",
                2, ColumnType.dtfDouble,
                this.priceDefTable.fields);
        ColumnRegistry.addScaledColumn("ODPTOTALTVA",
                2, ColumnType.dtfDouble,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPCOMMENT",
                ColumnType.dtfString, this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPREPCODE",
                ColumnType.dtfString, this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPID1CODE",
                ColumnType.dtfString, this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPID2CODE",
                ColumnType.dtfString, this.priceDefTable.fields);
        this.priceDefTable.insertFields = new String[]{
            "ODPNOORDER",
            "ODPNOORDERLINE",
            "ODPNOLINE",
            "ODPDATATYPE",
            "ODPCODETAXE",
            "ODPTVACODE",
            "ODPCALCINBASE",
            "ODPTOTALHT",
            "ODPCURTOTALHT",
            "ODPCURTOTALTTC",
            "ODPCURTOTALTVA",
            "ODPCALCTYPEQTY",
            "ODPCALCCOEF",
            "ODPCALCTYPE",
            "ODPCALCTOTALBASEON",
            "ODPUSERMODIF",
            "ODPCOMMENT",
            "ODPTOTALQTY",
            "ODPTOTALTTC",
            "ODPTOTALTVA",
            "ODPREPCODE",
            "ODPARRAYLINE",
            "ODPIDENT1",
            "ODPID1CODE",
            "ODPIDENT2",
            "ODPID2CODE"};
        this.priceDefTable.updateFields = new String[]{
            "ODPNOORDERLINE",
            "ODPNOLINE",
            "ODPDATATYPE",
            "ODPCODETAXE",
            "ODPTVACODE",
            "ODPCALCINBASE",
            "ODPTOTALHT",
            "ODPCURTOTALHT",
            "ODPCURTOTALTTC",
            "ODPCURTOTALTVA",
            "ODPCALCTYPEQTY",
            "ODPCALCCOEF",
            "ODPCALCTYPE",
            "ODPCALCTOTALBASEON",
            "ODPUSERMODIF",
            "ODPCOMMENT",
            "ODPTOTALQTY",
            "ODPTOTALTTC",
            "ODPTOTALTVA",
            "ODPREPCODE",
            "ODPARRAYLINE",
            "ODPIDENT1",
            "ODPID1CODE",
            "ODPIDENT2",
            "ODPID2CODE"};
        // Updates filter only on the order number, not on the line, so a single update statement
        // targets every price definition row of the order.
        this.priceDefTable.updateWhere = "ODPNOORDER = ?";
        this.priceDefTable.keyFields = new String[]{"OLD_ODPNOORDER"};
        // 3 is the mode passed to the shared page command handler for this table.
        this.priceDefTable.listener = new PageCommandHandler(this, appContext, 3);
        // The discount table must exist before the TVA totals and invoice tables that follow.
        this.initDiscountTable();
        this.customerTable2 = new ClientDataSet(context);
        // The TVA totals table is keyed by order and TVA code together, so there is one row per
        // TVA code in each order; both old values are bound in the update.
        this.customerTable2.tableName = "TOTALTVAORDER";
        SqlBuilder.appendColumn("TTONOTOTALTVAORDER",
                ColumnType.dtfInteger, false,
                this.customerTable2.fields);
        ColumnRegistry.addColumn("TTOTVACODE",
                ColumnType.dtfString, this.customerTable2.fields);
        SqlBuilder.appendColumn("TTONOORDER",
                ColumnType.dtfInteger, false,
                this.customerTable2.fields);
        ColumnRegistry.addScaledColumn("TTOTVARATE", 2,
                ColumnType.dtfDouble, this.customerTable2.fields);
        SqlBuilder.appendScaledColumn("TTOTOTALHT",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        SqlBuilder.appendScaledColumn("TTOTOTALTTC",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        SqlBuilder.appendScaledColumn("TTOTOTALTVA",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        SqlBuilder.appendScaledColumn("TTOTOTALBASEHT",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        SqlBuilder.appendScaledColumn("TTOTOTALBASETVA",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        SqlBuilder.appendScaledColumn("TTOTOTALBASETTC",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        this.customerTable2.insertFields = new String[]{
            "TTONOTOTALTVAORDER",
            "TTOTVACODE",
            "TTONOORDER",
            "TTOTVARATE",
            "TTOTOTALHT",
            "TTOTOTALTTC",
            "TTOTOTALTVA",
            "TTOTOTALBASEHT",
            "TTOTOTALBASETVA",
            "TTOTOTALBASETTC"};
        this.customerTable2.updateFields = new String[]{
            "TTONOTOTALTVAORDER",
            "TTOTVACODE",
            "TTONOORDER",
            "TTOTVARATE",
            "TTOTOTALHT",
            "TTOTOTALTTC",
            "TTOTOTALTVA",
            "TTOTOTALBASEHT",
            "TTOTOTALBASETVA",
            "TTOTOTALBASETTC"};
        this.customerTable2.updateWhere = "TTONOORDER = ? AND TTOTVACODE = ?";
        this.customerTable2.keyFields = new String[]{"OLD_TTONOORDER", "OLD_TTOTVACODE"};
        this.customerTable2.listener = new TotalTvaListener(this, context, 1);
        this.initInvoiceTable();
        initStockFields();
        // Parameter rows are loaded once here, with no filter, and are not refreshed by this
        // constructor afterwards.
        this.lotTable = new ClientDataSet(context);
        ColumnRegistry.addColumn("PARDESIGNATION",
                ColumnType.dtfString, this.lotTable.fields);
        ColumnRegistry.addColumn("PARCODEPARAM",
                ColumnType.dtfString, this.lotTable.fields);
        ColumnRegistry.addColumn("PARTAXESFACTUREES",
                ColumnType.dtfInteger, this.lotTable.fields);
        ColumnRegistry.addColumn("PARIMPACTFIDELITY",
                ColumnType.dtfInteger, this.lotTable.fields);
        this.lotTable.open("SELECT PARDESIGNATION,PARCODEPARAM,"
                + "PARTAXESFACTUREES, PARIMPACTFIDELITY FROM WHYFREE");
        this.deliveryTable = new ClientDataSet(context);
        ColumnRegistry.addColumn("PACCODEPACKAGING",
                ColumnType.dtfString, this.deliveryTable.fields);
        // addColumnAndCreateDataSet adds PACDESIGNATION to the delivery table and returns a
        // separate data set, which then gets its own parameter code and designation columns.
        this.deliveryDetailTable = ColumnRegistry.addColumnAndCreateDataSet(
                "PACDESIGNATION",
                ColumnType.dtfString,
                this.deliveryTable.fields,
                context);
        ColumnRegistry.addColumn("PARCODEPARAM",
                ColumnType.dtfString, this.deliveryDetailTable.fields);
        this.deliveryDetailTable.fields.add(new ColumnDef(
                "PARDESIGNATION",
                ColumnType.dtfString));
        this.articleLineTable2 = new ClientDataSet(appContext);
        this.articleLineTable2.tableName = "DOCUMENT";
        this.articleLineTable2.insertFields = new String[]{
            "DOCNODOCUMENT",
            "DOCREFERENCE",
            "DOCDESCRIPTION",
            "DOCDATERECEPTION",
            "DOCNOMFICHIER",
            "DOCCHEMINACCES",
            "DOCCATEGORYFILES",
            "DOCDATECREATION",
            "DOCLASTMODIFDATE",
            "DOCWRITER"};
        this.articleLineTable2.updateFields = new String[]{
            "DOCNODOCUMENT",
            "DOCREFERENCE",
            "DOCDESCRIPTION",
            "DOCDATERECEPTION",
            "DOCNOMFICHIER",
            "DOCCHEMINACCES",
            "DOCCATEGORYFILES",
            "DOCDATECREATION",
            "DOCLASTMODIFDATE",
            "DOCWRITER"};
        // Documents are keyed by DOCNODOCUMENT alone; the number is also in updateFields, so an
        // update can renumber the row found by the old key.
        this.articleLineTable2.updateWhere = "DOCNODOCUMENT = ?";
        this.articleLineTable2.keyFields = new String[]{"OLD_DOCNODOCUMENT"};
        this.articleLineTable2.fields.add(new ColumnDef(
                "DOCNODOCUMENT",
                ColumnType.dtfInteger));
        this.articleLineTable2.fields.add(new ColumnDef(
                "DOCREFERENCE", ColumnType.dtfString));
        ColumnRegistry.addColumn("DOCDESCRIPTION",
                ColumnType.dtfString, this.articleLineTable2.fields);
        ColumnRegistry.addColumn("DOCNOMFICHIER",
                ColumnType.dtfString, this.articleLineTable2.fields);
        ColumnRegistry.addColumn("DOCCHEMINACCES",
                ColumnType.dtfString, this.articleLineTable2.fields);
        ColumnRegistry.addColumn("DOCCATEGORYFILES",
                ColumnType.dtfString, this.articleLineTable2.fields);
        this.articleLineTable2.fields.add(new ColumnDef(
                "DOCDATERECEPTION",
                ColumnType.dtfDateTime));
        ColumnRegistry.addColumn("DOCDATECREATION", ColumnType.dtfDateTime, this.articleLineTable2.fields);
        ColumnRegistry.addColumn("DOCLASTMODIFDATE", ColumnType.dtfDateTime, this.articleLineTable2.fields);
        ColumnRegistry.addColumn("DOCWRITER", ColumnType.dtfString, this.articleLineTable2.fields);
        this.articleLineTable2.listener = new DocumentListener(this, appContext, 1);
        // The deposit line table is the last table built, and it must exist before
        // setOrderDeliveryInfo is called.
        this.initDepositLineTable();
        // Cleared only once every table is built, so nothing set during construction leaves the
        // editor marked busy.
        this.busy = false;
        // The delivery code index is applied only after all data sets exist, because this call may
        // touch any of them.
        this.setOrderDeliveryInfo(deliveryCodeIndexParam);
        // The cache holder is final and is assigned last, so any method reached from the calls
        // above sees it as null.
        this.cacheHolder = EventLogger2.obtain(context);
    }
}
