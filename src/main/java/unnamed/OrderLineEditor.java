package unnamed;

import android.util.Pair;
import lombok.Lombok;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;
import fr.fendato.android.nd2.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import java.util.ArrayList;
import java.util.HashMap;
import android.app.DatePickerDialog;
import android.database.Cursor;
import androidx.appcompat.app.AlertDialog;
import android.content.ContentValues;
import java.math.RoundingMode;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import fr.fendato.android.objects.ObjectMailConfig$MailConfig;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.time.LocalDate;
import java.util.Iterator;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet.SortType;
import java.time.DayOfWeek;
import java.util.LinkedHashMap;
import java.util.Locale;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

/**
 * Editor state for one order and its lines, holding several client data sets that map to database
 * tables (ORDERS, DELIVERYORDER, ORDERLINEPRICEDEF, TOTALTVAORDER, DOCUMENT) with their column
 * definitions and insert, update and delete statements.
 */
public class OrderLineEditor extends BaseController {
    public boolean readOnly;
    public boolean modified;
    /** Raised while a modified ticket is being mailed (CustomerLoader kind 1). */
    public boolean sendingMail;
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
    public boolean inserting;
    public String orderType;
    public int lineCount;
    public boolean editing;
    public boolean refreshing;
    public Boolean taxIncluded;
    public boolean calculating;
    public boolean totalsDirty;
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
    public String codeLabelColumn;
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
    /**
     * The free article: its line carries no stock or packaging and it is left out of the
     * catalogue.
     */
    public final int initialArticle;
    public final SharedPreferences preferences;
    public final String userCode;
    public boolean showPrices;
    public boolean showTotals;
    public final LineTaxInfo fidelityState;
    public ClientDataSet order;
    public ClientDataSet closureTable;
    public ClientDataSet priceDefTable;
    public ClientDataSet customerTable2;
    public ClientDataSet freeReasons;
    public ClientDataSet deliveryTable;
    public ClientDataSet deliveryDetailTable;
    public ClientDataSet articleLineTable2;
    public boolean busy;
    public final DesignationColumns cacheHolder;
    public ImportMode documentState = ImportMode.none;
    public boolean assortmentMode;
    public BaseController costCalculator;
    public boolean arrangementOk;
    public final HashMap<Integer, OrderLineCost> assortmentLines;
    public int lineIndex;
    public ClientDataSet headerTable;
    public Pt cachedTaxRequest;
    public boolean changed;

    /** Cache der Positionen nach "Auftrag/Positionsnummer" */
    public final HashMap byNumberCache;
    /** Cache der Positionen nach "Auftrag/Artikelcode" */
    public final HashMap byCodeCache;
    public ClientDataSet depositLines;
    public boolean isVisible;
    public boolean dirty;
    // Lines picked in the delivery dialog, and the signatures taken for this order (SignatureDialog);
    // the document steps run on them only when they are not empty.
    public final RecordList selection = new RecordList(new ArrayList());
    public final RecordList signatures = new RecordList(new ArrayList());
    public CacheHolder cacheHolder2;
    public BaseEditor dialog;
    public OrderListener listener;
    /** Told (onEnd) when the order's totals have been stored: the till refreshes its title and totals. */
    public BaseEditor dialogCallback;
    public ArrayList<AmountUtil> baseTaxes;
    public ArrayList<AmountUtil> extraTaxes;
    public boolean hasPaymentFlag;
    public boolean customerLoaded;
    public boolean delivered;
    public static final int DIALOG_SHOW_LINE_EDITOR = 18;
    public double baseAmount;
    public boolean isDirty;
    public boolean isSynchronized;
    public boolean applyingPrice;
    public Pt cachedDepositTaxRequest;
    public ProgressHelper options;
    public OrderEditorCallback callback;
    public String headerText;
    public boolean dirty2;
    /** The order dialog's VAT totals tab is built (set by the tab listener; cleared means rebuild). */
    public boolean discountReset;
    public int selectedIndex = -1;
    public Boolean optionalFlag;

    public static final int LINE_KIND_DEPOT = 9996;

    public static final int LINE_KIND_TEXTS = 9998;

    public int displayMode = 1;

    public ClientDataSet depositTable;

    public int cachedType = -2;

    public static final int LINE_KIND_OTHER = 9999;

    public ClientDataSet articleTable2;

    public ClientDataSet deliveryCustomerData;

    public ClientDataSet lineTotal;

    public DataRequest barcode = null;

    public boolean hasRoyalty;

    public Boolean cachedFlag;
    public int pageIndex;

    public boolean depositValorized;


    public ClientDataSet taxTable;
    public ClientDataSet resultSet;
    public ClientDataSet auxiliaryTable;
    public boolean optionFlag;
    public boolean stateFlag;

    /**
     * Builds every data set's column list and SQL mapping, then loads the WHYFREE parameter rows
     * and applies the delivery code index. Every table must be defined before setOrderDeliveryInfo
     * runs at the end, since that call may read them.
     */
    public OrderLineEditor(Context context, int orderCodeIndexParam, int deliveryCodeIndexParam) {
        super(context, orderCodeIndexParam);
        this.codeColumn = "ODLLIBPARCELLEFLEU";
        this.codeLabelColumn = "ODLCODEPARCELLEFLEU";
        this.priceChanged = false;
        this.editMode = EditMode.BROWSE;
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
        this.assortmentLines = new HashMap<>();
        this.byNumberCache = new HashMap<>();
        this.byCodeCache = new HashMap<>();
        this.priceFilter = new OrderTotals(this);
        this.maxLineCount = resources.getInteger(2131492865);
        this.initialArticle = resources.getInteger(R.integer.NoFreeArticle);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.userCode = settings.currentUser.name;
        this.showPrices = true;
        this.showTotals = true;
        // The callback gets this editor before the rest of construction is done, so it must not
        // use tables that are built further down.
        callback = new OrderEditorCallback(this);

        this.fidelityState = new LineTaxInfo();
        // reset() must follow the constructor call on LineTaxInfo: it sets the codes to "".
        this.fidelityState.reset();

        // The page 1 setting decides which parcel column comes first
        String defaultParcelColumn = this.preferences.getString(
                context.getString(R.string.pkey_page1_col1),
                context.getString(R.string.page1_col1_lib));
        // Both label settings keep the label column first and the code as the second parcel key.
        if (defaultParcelColumn.equals(context.getString(R.string.page1_col1_lib1))
                || defaultParcelColumn.equals(context.getString(R.string.page1_col1_lib2))) {
            this.codeColumn = "ODLLIBPARCELLEFLEU";
            this.codeLabelColumn = "ODLCODEPARCELLEFLEU";
        } else {
            // Only the depot setting puts the code column first; any other stored value, including
            // one from an older set of choices, keeps the defaults.
            if (defaultParcelColumn.equals(context.getString(R.string.page1_col1_depot))) {
                this.codeColumn = "ODLCODEPARCELLEFLEU";
                this.codeLabelColumn = "ODLLIBPARCELLEFLEU";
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
        int p = StringUtils3.getQuantityDecimals(context);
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
        cumul1 = ColumnRegistry.addAndCreateColumn(
                this.order.fields, cumul1,
                "ORDMVTDEPOSIT", ColumnType.dtfInteger);
        cumul1.editable = false;
        this.order.fields.add(cumul1);
        // Money totals use a scale of 2. The boolean separates totals stored with the true flag
        // (HT and TTC totals, balance, charges) from those with false (the subtotals and the TVA
        // total).
        ColumnRegistry.addColumnWithSize("ORDHTSUBTOTAL",
                2, ColumnType.dtfDouble, false,
                this.order.fields);
        ColumnRegistry.addColumnWithSize("ORDTTCSUBTOTAL",
                2, ColumnType.dtfDouble, false,
                this.order.fields);
        ColumnRegistry.addColumnWithSize("ORDHTTOTAL",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        ColumnRegistry.addColumnWithSize("ORDTTCTOTAL",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        ColumnRegistry.addColumnWithSize("ORDTVATOTAL",
                2, ColumnType.dtfDouble, false,
                this.order.fields);
        ColumnRegistry.addColumnWithSize("ORDBALANCE",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        ColumnRegistry.addColumnWithSize("ORDINVOICECHARGESVALUECUR",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        ColumnRegistry.addColumn("ORDINVOICECHARGESTVACODE",
                ColumnType.dtfString, false,
                this.order.fields);
        // ORDNATURE, ORDDELIVERYDATE, ORDND2TYPE, ORDNOSOCAUX, ORDTYPEFISCALISATION and
        // ORDSCALEPORTCODE carry listeners, so changing one of them runs editor logic at once; a
        // bulk load that sets them fires those listeners as well.
        this.order.fields.add(new ColumnDef(
                "ORDNATURE", ColumnType.dtfInteger,
                new OrderFieldListener(this, 0)));
        ColumnRegistry.addColumn("ORDINVOICENOCUS",
                ColumnType.dtfInteger, false,
                this.order.fields);
        ColumnRegistry.addColumn("ORDCURRENCY",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDCURRENCYRATE",
                ColumnType.dtfDouble, false,
                this.order.fields);
        ColumnRegistry.addColumn("ORDDISCOUNT",
                ColumnType.dtfDouble, true, this.order.fields);
        ColumnRegistry.addColumn("ORDESCOMPTERATE",
                ColumnType.dtfDouble, true, this.order.fields);
        ColumnRegistry.addColumnWithSize("ORDDISCOUNTNET",
                2, ColumnType.dtfDouble, true,
                this.order.fields);
        ColumnRegistry.addColumn("ORDDISCOUNTTYPE",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDACCOUNTTYPE",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDACCOUNTRATE",
                ColumnType.dtfDouble, false, this.order.fields);
        ColumnRegistry.addColumn("ORDACCOUNTSTYLE",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDREGCODE",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDNOCOSTNUMBER",
                ColumnType.dtfInteger, true, this.order.fields);
        ColumnRegistry.addColumn("ORDCUSCAT",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDDEPOT",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDMAKEINVOICE",
                ColumnType.dtfInteger, false, this.order.fields);
        ColumnRegistry.addColumn("ORDREPCODE",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDREPCODE2",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDREPCODE3",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDREPCODE4",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDREPCODE5",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDREPCODE6",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDCOMCODEREP1",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDCOMCODEREP2",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDCOMCODEREP3",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDCOMCODEREP4",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDCOMCODEREP5",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDCOMCODEREP6",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDCRITERIA1",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDCRITERIA2",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDCRITERIA3",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumn("ORDLABELSORT",
                ColumnType.dtfInteger, false, this.order.fields);
        ColumnRegistry.addColumn("ORDLABELRULE",
                ColumnType.dtfString, false, this.order.fields);
        ColumnRegistry.addColumn("ORDROUNDLABELCOEF",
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
        ColumnRegistry.addColumn("DEOADDRESS1",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnRegistry.addColumn("DEOADDRESS2",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnRegistry.addColumn("DEOPHONE",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnRegistry.addColumn("DEOPHONEPORTABLE",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnRegistry.addColumn("DEOFAX",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnRegistry.addColumn("DEOZONE",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnRegistry.addColumn("DEOCITY",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnRegistry.addColumn("DEOZIPCODE",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        ColumnRegistry.addColumn("DEOCOUNTRY",
                TypeField.ftCalculated, ColumnType.dtfString,
                this.order.fields);
        this.order.fields.add(new ColumnDef(
                "ORDDELIVERYDATE",
                ColumnType.dtfDate,
                new DeliveryDateListener(this, 1)));
        ColumnRegistry.addColumn("ORDEXPEDATE",
                ColumnType.dtfDate, this.order.fields);
        ColumnRegistry.addColumn("ORDEFFECTIVEEXPDATE",
                ColumnType.dtfDate, false, this.order.fields);
        ColumnRegistry.addColumn("ORDDESIGNATION",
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
        ColumnRegistry.addColumn("ORDNOADDRESS",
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
        cumul2 = ColumnRegistry.addAndCreateColumn(
                this.order.fields, cumul1,
                "ORDVALUEPORTTTC", ColumnType.dtfDouble);
        cumul2.editable = false;
        this.order.fields.add(cumul2);
        ColumnRegistry.addColumn("ORDESCOMPTETYPE",
                ColumnType.dtfString, this.order.fields);
        ColumnRegistry.addColumnWithSize("ORDESCOMPTENET",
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
        ColumnRegistry.addColumn("ORDCANCELLEDORDER",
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
        ColumnRegistry.addColumn("DEONOORDER",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOFIRSTNAME",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEONAME",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOORDRETOURNEE",
                ColumnType.dtfString, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOSALESPOINTTYPE",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOSUNDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOSATURDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOFRIDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOTHURSDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOWEDNESDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOTUESDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOMONDAY",
                ColumnType.dtfInteger, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOREFUSEDDRIVER",
                ColumnType.dtfString, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOFAVOURITEDRIVER",
                ColumnType.dtfString, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOANNUALCLOSURETO",
                ColumnType.dtfDate, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOANNUALCLOSUREFROM",
                ColumnType.dtfDate, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOFAVOURITEHOUR",
                ColumnType.dtfString, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOHOURTO2",
                ColumnType.dtfString, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOHOURFROM2",
                ColumnType.dtfString, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOHOURTO1",
                ColumnType.dtfString, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOHOURFROM1",
                ColumnType.dtfString, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOLATITUDE",
                ColumnType.dtfDouble, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOLONGITUDE",
                ColumnType.dtfDouble, false, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOCOMMENT",
                ColumnType.dtfString, true, this.closureTable.fields);
        ColumnRegistry.addColumn("DEOGARANTIE",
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
        ColumnRegistry.addColumn("DEODELIVONHOLIDAYS",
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
        Context appContext = context.getApplicationContext();
        // This table and the DOCUMENT table are built with appContext rather than the context
        // argument, and so are their listeners.
        this.priceDefTable = new ClientDataSet(appContext);
        this.priceDefTable.tableName = "ORDERLINEPRICEDEF";
        this.priceDefTable.fields.add(new ColumnDef(
                "ODPNOORDER",
                ColumnType.dtfInteger,
                false));
        ColumnRegistry.addColumn("ODPNOORDERLINE",
                ColumnType.dtfInteger, false,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPNOLINE",
                ColumnType.dtfInteger, false,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPDATATYPE",
                ColumnType.dtfInteger, false,
                this.priceDefTable.fields);
        this.priceDefTable.fields.add(new ColumnDef(
                "ODPCODETAXE",
                ColumnType.dtfString,
                false));
        ColumnRegistry.addColumn("ODPTVACODE",
                ColumnType.dtfString, false,
                this.priceDefTable.fields);
        ColumnRegistry.addColumn("ODPCALCINBASE", ColumnType.dtfInteger,
                this.priceDefTable.fields);
        this.priceDefTable.fields.add(new ColumnDef(
                "ODPTOTALHT",
                2, ColumnType.dtfDouble, false));
        ColumnRegistry.addColumnWithSize("ODPCURTOTALHT",
                2, ColumnType.dtfDouble, true,
                this.priceDefTable.fields);
        ColumnRegistry.addColumnWithSize("ODPCURTOTALTTC",
                2, ColumnType.dtfDouble, true,
                this.priceDefTable.fields);
        ColumnRegistry.addColumnWithSize("ODPCURTOTALTVA",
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
        ColumnRegistry.addColumn("TTONOTOTALTVAORDER",
                ColumnType.dtfInteger, false,
                this.customerTable2.fields);
        ColumnRegistry.addColumn("TTOTVACODE",
                ColumnType.dtfString, this.customerTable2.fields);
        ColumnRegistry.addColumn("TTONOORDER",
                ColumnType.dtfInteger, false,
                this.customerTable2.fields);
        ColumnRegistry.addScaledColumn("TTOTVARATE", 2,
                ColumnType.dtfDouble, this.customerTable2.fields);
        ColumnRegistry.addColumnWithSize("TTOTOTALHT",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        ColumnRegistry.addColumnWithSize("TTOTOTALTTC",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        ColumnRegistry.addColumnWithSize("TTOTOTALTVA",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        ColumnRegistry.addColumnWithSize("TTOTOTALBASEHT",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        ColumnRegistry.addColumnWithSize("TTOTOTALBASETVA",
                2, ColumnType.dtfDouble, true,
                this.customerTable2.fields);
        ColumnRegistry.addColumnWithSize("TTOTOTALBASETTC",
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
        this.freeReasons = new ClientDataSet(context);
        ColumnRegistry.addColumn("PARDESIGNATION",
                ColumnType.dtfString, this.freeReasons.fields);
        ColumnRegistry.addColumn("PARCODEPARAM",
                ColumnType.dtfString, this.freeReasons.fields);
        ColumnRegistry.addColumn("PARTAXESFACTUREES",
                ColumnType.dtfInteger, this.freeReasons.fields);
        ColumnRegistry.addColumn("PARIMPACTFIDELITY",
                ColumnType.dtfInteger, this.freeReasons.fields);
        this.freeReasons.open("SELECT PARDESIGNATION,PARCODEPARAM,"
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

    /**
     * Opens target with the quantity and price sums of the deposit movements for the given
     * operation numbers, restricted to the deposit type held in the string resource.
     */
    public static void buildDepositQuery(Context context, ClientDataSet target, ArrayList ids) {
        String query = " SELECT MDLTYPE, MDLNOOPERATION, MDLCODEPACKAGING, " +
                "SUM(MDLQUANTITYCALC) AS MDLQUANTITYCALC, " +
                "SUM(MDLQUANTITYESTIMATE) AS MDLQUANTITYESTIMATE, " +
                "SUM(MDLQUANTITYEFFECTIVE) AS MDLQUANTITYEFFECTIVE, " +
                " SUM(MDLQUANTITYGETBACK) AS MDLQUANTITYGETBACK, " +
                "SUM(MDLQUANTITYGETBACK_ND2) AS MDLQUANTITYGETBACK_ND2, " +
                " SUM(MDLQUANTITY_ND2) AS MDLQUANTITY_ND2, " +
                "GROUP_CONCAT(MDLCOMMENT) AS MDLCOMMENT, " +
                "GROUP_CONCAT (MDLNOORDERLOAD) AS MDLNOORDERLOAD, " +
                " SUM(MDLHTBASEUPRICE) AS MDLHTBASEUPRICE, " +
                "SUM(MDLHTBASEUPRICERETURN) AS MDLHTBASEUPRICERETURN, " +
                "SUM(MDLHTCURUPRICE) AS MDLHTCURUPRICE, " +
                " SUM(MDLHTCURUPRICERETURN) AS MDLHTCURUPRICERETURN, " +
                "SUM(MDLHTBASEPRICE) AS MDLHTBASEPRICE, " +
                "SUM(MDLHTBASEPRICERETURN) AS MDLHTBASEPRICERETURN, " +
                "SUM(MDLHTCURPRICE) AS MDLHTCURPRICE, " +
                "SUM(MDLHTCURPRICERETURN) AS MDLHTCURPRICERETURN, " +
                "SUM(MDLQTYLOADDEPOSIT) AS MDLQTYLOADDEPOSIT,  " +
                "SUM(MDLQTYLOADDEPOSITRETURN) AS MDLQTYLOADDEPOSITRETURN  " +
                "FROM MVTDEPOSITLINE  " +
                "WHERE MDLNOOPERATION IN " + StringUtils2.toSqlList(ids.toArray()) + " " +
                "AND MDLTYPE = '" + context.getString(2132018418) + "'";
        target.open(query);
    }

    /**
     * Stock modes 0 and 1 select physical and available stock. Any other value falls back to
     * potential available stock.
     */
    public static String getStockQuantityExpression(SessionManager session) {
        switch (session.userParams.stockTypeQuantity) {
            case 0:
                return "STOSTOCKPHYSIQUE";
            case 1:
                return "STOSTOCKDISPO";
            default:
                return "STOSTOCKDISPOPOTENTIEL";
        }
    }

    /**
     * Uses the highest filled packaging level that the selected depot allows. Depot n allows
     * levels 1 to n, and depot 0 allows all five. For example, depot 3 with levels 4 and 2 filled
     * picks level 2. When no level qualifies, the quantity is 0 and the code is empty.
     */
    public static void applyPackagePrice(OrderLineEditor editor) {
        String packagingCode;
        double qty;
        SessionManager session = editor.settings;
        ClientDataSet table = editor.orderLines;

        // Take the highest filled packaging level that the selected depot allows (0 allows all)
        if (!ColumnRegistry.fieldEquals(table, "ODLPACKAGE5", "") && (session.packageLevel > 4 || session.packageLevel == 0)) {
            qty = editor.orderLines.getField("ODLQTEPACKAGE5").asDouble();
            packagingCode = editor.orderLines.getField("ODLPACKAGE5").asString();
        } else if (!ColumnRegistry.fieldEquals(editor.orderLines, "ODLPACKAGE4", "") && (session.packageLevel > 3 || session.packageLevel == 0)) {
            qty = editor.orderLines.getField("ODLQTEPACKAGE4").asDouble();
            packagingCode = editor.orderLines.getField("ODLPACKAGE4").asString();
        } else if (!ColumnRegistry.fieldEquals(editor.orderLines, "ODLPACKAGE3", "") && (session.packageLevel > 2 || session.packageLevel == 0)) {
            qty = editor.orderLines.getField("ODLQTEPACKAGE3").asDouble();
            packagingCode = editor.orderLines.getField("ODLPACKAGE3").asString();
        } else if (!ColumnRegistry.fieldEquals(editor.orderLines, "ODLPACKAGE2", "") && (session.packageLevel > 1 || session.packageLevel == 0)) {
            qty = editor.orderLines.getField("ODLQTEPACKAGE2").asDouble();
            packagingCode = editor.orderLines.getField("ODLPACKAGE2").asString();
        } else if (!ColumnRegistry.fieldEquals(editor.orderLines, "ODLPACKAGE1", "") && (session.packageLevel > 0 || session.packageLevel == 0)) {
            qty = editor.orderLines.getField("ODLQTEPACKAGE1").asDouble();
            packagingCode = editor.orderLines.getField("ODLPACKAGE1").asString();
        } else {
            qty = 0.0d;
            packagingCode = "";
        }

        editor.orderLines.getField("QteEmbArticle").setDouble(qty);
        editor.orderLines.getField("CodePackaging").setString(packagingCode);
        OrderLineItem article = editor.article;
        // The article's base price is set to the packaging quantity only when an article is
        // loaded.
        if (article != null) {
            article.priceContext.priceLine.basePrice = qty;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: the positive button runs runnable
     * and the negative button goes to the dialog.
     */
    public static void showConfirmDialog(Context context, DatePickerDialog dialog, String message, Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2132019210);
        builder.setMessage(message);
        builder.setPositiveButton(2132018328, new PositiveClickListener(runnable, 4));
        builder.setNegativeButton(2132018327, new DialogClickListener(dialog, 3));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The header row must be appended and posted first. If either step fails, nothing is locked
     * and false is returned.
     */
    public boolean lockOrderLinePrice() {
        if (headerTable.append() == null || !headerTable.post()) {
            return false;
        }
        // Every line of the current order is locked, not only the current one.
        String query = "UPDATE ORDERLINE SET ODLLOCKEDPRICE = 1 WHERE ODLNOORDER = " + order.getField("ORDNOORDER").asInt();
        DatabaseProvider.execSql(context, query);
        return true;
    }

    /**
     * The inner join leaves out price rows whose tax code has no TAXE entry. The caller owns the
     * cursor and must close it.
     */
    public final Cursor queryOrderLinePriceDef() {
        String query = "SELECT ODPCURTOTALTVA, ODPTOTALTVA, ODPTOTALQTY, ODPCURTOTALTTC,  " +
                "ODPTOTALHT, ODPTOTALTTC, ODPCALCCOEF, " +
                " ODPCURTOTALHT, ODPCALCINBASE, " +
                " FATDESIGNATION, ODPCODETAXE" +
                " FROM ORDERLINEPRICEDEF " +
                " INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE " +
                " WHERE ODPNOORDER = " + orderLines.getField("ODLNOORDER").asInt() +
                " AND ODPNOORDERLINE = " + orderLines.getField("ODLNOORDERLINE").asInt() +
                " AND (ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ")";

        return DatabaseProvider.getDatabase(context).rawQuery(query, null);
    }

    /**
     * Reprices every line of the given order from its total equivalence quantity. The first pass
     * sums per-line equivalence into the order total and into one total per group. The second pass
     * derives each line's quantity from those totals and applies the matching price.
     */
    public final void computeAssortmentLines(int orderNo) {
        String sql;
        String sqlWithStatus;

        Context context = this.context;
        SessionManager session = this.settings;
        HashMap map = new HashMap<>();

        // The cached tax request is released whether pricing succeeds or fails
        try {
            // Get setting
            GroupingCriteria criteria = GroupingCriteria.fromValue(session.settings.criteriaCode);
            OrderSettings orderSettings = session.settings;
            int pricingMode = orderSettings.pricingMode;
            String packaging = orderSettings.packagingType;
            boolean isTierPricing = orderSettings.tierPricing;

            // Get engine
            this.costCalculator = new BaseController(context, this.order.getField("ORDNOCOSTNUMBER").asInt());

            // Prepare fields and join
            String fields = (criteria == GroupingCriteria.Const_TotalQtyDiscountGroupingCriteriaNone) ? "" : ", ";
            String joinSectionPart2 = "";
            String joinManager = "";

            switch (criteria) {
                case Const_TotalQtyDiscountGroupingCriteriaArtUnderFamily:
                    joinSectionPart2 = "ArtUnderFamily";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtFamily:
                    joinSectionPart2 = "ArtFamilyCode";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCostGroup:
                    joinSectionPart2 = "ArtCostGroup";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria1:
                    joinSectionPart2 = "ArtCriteria";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria2:
                    joinSectionPart2 = "ArtCriteria2";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria3:
                    joinSectionPart2 = "ArtCriteria3";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria4:
                    joinSectionPart2 = "ArtCriteria4";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria5:
                    joinSectionPart2 = "ArtCriteria5";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria6:
                    joinSectionPart2 = "ArtCriteria6";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria7:
                    joinSectionPart2 = "ArtCriteria7";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria8:
                    joinSectionPart2 = "ArtCriteria8";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria9:
                    joinSectionPart2 = "ArtCriteria9";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria10:
                    joinSectionPart2 = "ArtCriteria10";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria11:
                    joinSectionPart2 = "ArtCriteria11";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria12:
                    joinSectionPart2 = "ArtCriteria12";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria13:
                    joinSectionPart2 = "ArtCriteria13";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria14:
                    joinSectionPart2 = "ArtCriteria14";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria15:
                    joinSectionPart2 = "ArtCriteria15";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria16:
                    joinSectionPart2 = "ArtCriteria16";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria17:
                    joinSectionPart2 = "ArtCriteria17";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria18:
                    joinSectionPart2 = "ArtCriteria18";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria19:
                    joinSectionPart2 = "ArtCriteria19";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria20:
                    joinSectionPart2 = "ArtCriteria20";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria21:
                    joinSectionPart2 = "ArtCriteria21";
                    break;
                // The upper family lives on the family table, so it needs an extra outer join from
                // the article's family code.
                case Const_TotalQtyDiscountGroupingCriteriaArtUpperFamily:
                    joinSectionPart2 = "ParUpperFamilyCode";
                    joinManager = " LEFT OUTER JOIN ArtFamily ON ArtFamily.ParCodeParam = Article.ArtFamilyCode ";
                    break;
                default:
                    break;
            }

            String label = joinSectionPart2.toUpperCase();
            sql = " SELECT ARTSIZE, ARTPORTEQUIVALENCE, DEOCARRIER, ODLCONDITIONNEMENT, " +
                    " ODLQUANTITYORDER, ODLNOORDER, ODLNOORDERLINE, ODLTYPEASSORTMENT, ODLNBCONDITIONNEMENT, " +
                    " ODLNOARTICLE, ODLNOLOTSTOCK, ODLTVACODE, ODLWHYFREE  " + fields + label + " FROM ORDERLINE " +
                    " INNER JOIN ORDERS ON ODLNOORDER=ORDNOORDER INNER JOIN DELIVERYORDER ON ORDNOORDER=DEONOORDER" +
                    " INNER JOIN ARTICLE ON ODLNOARTICLE=ARTNOARTICLE " + joinManager
                    + " WHERE ODLNOORDER=" + orderNo;
            // With assortments enabled, only one kind of assortment line is priced, A or D
            // depending on order synchronisation, plus lines with no assortment type.
            if (!session.defSysFlags.hasAssortment) {
                sqlWithStatus = sql;
            } else if (session.settings.synchronizedOrders) {
                sqlWithStatus = sql + " AND (ODLTYPEASSORTMENT = 'A' OR ODLTYPEASSORTMENT IS NULL OR ODLTYPEASSORTMENT ='')";
            } else {
                sqlWithStatus = sql + " AND (ODLTYPEASSORTMENT = 'D' OR ODLTYPEASSORTMENT IS NULL OR ODLTYPEASSORTMENT ='')";
            }

            // Article numbers 9996 to 9999 are always left out of repricing.
            String finalSql = sqlWithStatus + " AND (ODLNOARTICLE NOT IN (" + 9996 + "," + 9997 + "," + 9998 + "," + 9999 + ")) " +
                    "ORDER BY ODLNOORDER, ODLARRANGEMENT";

            Cursor lines = DatabaseProvider.getDatabase(context).rawQuery(finalSql, null);

            double currentQty = 0.0d;

            // If auto equivalence calc
            if (this.order.getField("ORDPORTEQUIVALCALCULAUTO").asInt() == 1) {
                while (true) {
                    if (lines.moveToNext()) {
                        // Only cursor rows that still have a matching record in orderLines count
                        // toward the total; others are skipped without adding to it.
                        if (this.orderLines.locate(new String[]{"ODLNOORDER", "ODLNOORDERLINE"}, new String[]{
                                lines.getString(lines.getColumnIndex("ODLNOORDER")),
                                lines.getString(lines.getColumnIndex("ODLNOORDERLINE"))})) {
                            this.costCalculator.loadArticle(this.orderLines.getField("ODLNOARTICLE").asInt());

                            // Calculation of equivalence
                            double eqv;
                            // When free lines are to be skipped, a line with a non-blank
                            // ODLWHYFREE reason gets factor 0, so it adds nothing to the total or
                            // to its group.
                            if (!session.settings.skipFreeLines || lines.getString(lines.getColumnIndex("ODLWHYFREE")).trim().equals("")) {
                                // Lines of type A take the factor stored on the article; all other
                                // lines derive it from the pricing mode, size, packaging and
                                // carrier.
                                if ("A".equals(lines.getString(lines.getColumnIndex("ODLTYPEASSORTMENT")))) {
                                    eqv = lines.getDouble(lines.getColumnIndex("ARTPORTEQUIVALENCE"));
                                } else {
                                    eqv = getEquivalenceFactor(pricingMode,
                                            lines.getString(lines.getColumnIndex("ARTSIZE")),
                                            lines.getString(lines.getColumnIndex("ODLCONDITIONNEMENT")),
                                            lines.getString(lines.getColumnIndex("DEOCARRIER")));
                                }
                            } else {
                                eqv = 0.0d;
                            }

                            // Calc
                            double lineQty;
                            // Packaging type "2" counts packages rather than ordered units; for
                            // example 3 packages at factor 0.75 add 2.25 to the total.
                            if ("2".equals(packaging)) {
                                lineQty = lines.getDouble(lines.getColumnIndex("ODLNBCONDITIONNEMENT")) * eqv;
                            } else {
                                lineQty = lines.getDouble(lines.getColumnIndex("ODLQUANTITYORDER")) * eqv;
                            }
                            currentQty += lineQty;

                            // Group handling
                            if (criteria != GroupingCriteria.Const_TotalQtyDiscountGroupingCriteriaNone
                                    && !lines.getString(lines.getColumnIndex(label)).trim().equals("")) {
                                Double groupQty = (Double) map.get(lines.getString(lines.getColumnIndex(label)));
                                if (groupQty == null) {
                                    groupQty = lineQty;
                                } else {
                                    groupQty += lineQty;
                                }
                                map.put(lines.getString(lines.getColumnIndex(label)), groupQty);
                            }
                        }
                    } else {
                        break;
                    }
                }
                // The stored equivalence is overwritten with the computed total; the order record
                // is left in edit mode.
                if (this.order.getField("ORDPORTEQUIVALCALCULAUTO").asInt() == 1) {
                    ClientDataSet ord = this.order;
                    ord.edit();
                    ord.getField("ORDPORTEQUIVALENCE").setDouble(currentQty);
                }
            } else {
                // Without auto calculation, the stored equivalence is the starting quantity for
                // every line.
                currentQty = this.order.getField("ORDPORTEQUIVALENCE").asDouble();
            }
            // If auto equivalence calc (end)

            // Second loop
            if (!lines.moveToFirst()) {
                return;
            }
            // Carried over from one line to the next
            double localQty = currentQty;
            // In this do/while, each continue still runs lines.moveToNext(), so a skipped line
            // moves on to the next row rather than repeating.
            do {
                // Locate record
                if (!this.orderLines.locate(new String[]{"ODLNOORDER", "ODLNOORDERLINE"}, new String[]{
                        lines.getString(lines.getColumnIndex("ODLNOORDER")),
                        lines.getString(lines.getColumnIndex("ODLNOORDERLINE"))})) {
                    continue;
                }

                this.costCalculator.loadArticle(this.orderLines.getField("ODLNOARTICLE").asInt());

                // Category BIG is priced on the excluding-tax unit price; every other category
                // uses the including-tax price.
                boolean isBig = "BIG".equals(this.order.getField("ORDCUSCAT").asString());
                double lineVal;
                if (isBig) {
                    lineVal = this.orderLines.getField("ODLHTCURUPRICE").asDouble();
                } else {
                    lineVal = this.orderLines.getField("ODLTTCCURUPRICE").asDouble();
                }

                // Checks for skip
                boolean skip = false;
                GroupingCriteria grpNone = GroupingCriteria.Const_TotalQtyDiscountGroupingCriteriaNone;
                // A group value that is blank or missing from the result set fails this check
                // whenever grouping is active.
                boolean groupOk = criteria == grpNone
                        || !(lines.getString(lines.getColumnIndex(label)).trim().equals("") || lines.getColumnIndex(label) == -1);

                // Lines with a zero price or a free reason are never repriced.
                if (lineVal == 0.0d) {
                    skip = true;
                } else if (!"".equals(lines.getString(lines.getColumnIndex("ODLWHYFREE")).trim())) {
                    skip = true;
                } else if (!groupOk) {
                    skip = true;
                }

                double tierQty;

                if (skip) {
                    continue;
                }

                // Only lines with the total-quantity discount enabled reset localQty; other lines
                // keep the value left by the previous line.
                if (this.orderLines.getField("ODLDISCOUNTTOTALQTYENABLED") != null
                        && 1 == this.orderLines.getField("ODLDISCOUNTTOTALQTYENABLED").asInt()) {
                    if (criteria == grpNone) {
                        localQty = this.order.getField("ORDPORTEQUIVALENCE").asDouble();
                    } else if (this.order.getField("ORDPORTEQUIVALCALCULAUTO").asInt() == 1) {
                        // With grouping and auto calculation, the line uses its own group's total
                        // from the first loop.
                        localQty = (Double) map.get(lines.getString(lines.getColumnIndex(label)));
                    } else {
                        localQty = this.order.getField("ORDPORTEQUIVALENCE").asDouble();
                    }
                }

                // Divide logic
                if (pricingMode != 0) {
                    if ("A".equals(lines.getString(lines.getColumnIndex("ODLTYPEASSORTMENT")))) {
                        tierQty = lines.getDouble(lines.getColumnIndex("ARTPORTEQUIVALENCE"));
                    } else {
                        tierQty = getEquivalenceFactor(pricingMode,
                                lines.getString(lines.getColumnIndex("ARTSIZE")),
                                lines.getString(lines.getColumnIndex("ODLCONDITIONNEMENT")),
                                lines.getString(lines.getColumnIndex("DEOCARRIER")));
                    }
                    // A zero factor yields 0 instead of dividing, and the check below then skips
                    // the line.
                    if (tierQty == 0.0d) {
                        localQty = 0.0d;
                    } else {
                        localQty /= tierQty;
                    }
                }

                // Tier price
                if (criteria != grpNone && isTierPricing && map.size() > 1) {
                    localQty = computeTierPrice(localQty, map.size());
                }

                // This also skips NaN and negative quantities.
                if (!(localQty > 0.0d)) {
                    continue;
                }

                int artNo = this.orderLines.getField("ODLNOARTICLE").asInt();
                String type = this.orderLines.getField("ODLTYPEASSORTMENT").asString();
                String why = this.orderLines.getField("ODLWHYFREE").asString();
                OrderLineItem assortment = this.article = loadAssortment(artNo, !"".equals(why), "D".equals(type));

                double dist = 0.0d;
                int idx = -1;
                int lineNo = -1;
                boolean convArt = false;

                // Assortment heads (A) keep their discount, record number and position so their
                // detail lines can be rebuilt after repricing.
                if (type.equals("A")) {
                    dist = this.orderLines.getField("ODLDISCOUNT").asDouble();
                    this.orderLines.getField("ODLARTDESIGN").asString();
                    lineNo = this.orderLines.getField("ODLNOORDERLINE").asInt();
                    idx = this.orderLines.currentIndex;
                    convArt = true;
                } else if (type.equals("D")) {
                    // Detail lines (D) keep their current unit price and are marked as manually
                    // priced, so the price set here is the one recalculated below.
                    double price = 0.0d;
                    if ("BIG".equals(this.order.getField("ORDCUSCAT").asString())) {
                        price = this.orderLines.getField("ODLHTCURUPRICE").asDouble();
                    } else {
                        price = this.orderLines.getField("ODLTTCCURUPRICE").asDouble();
                    }
                    this.article.unitPrice = price;
                    this.article.amount = price;
                    this.article.assortmentType = ArticleType.ASSORTMENT_DETAIL;
                    this.article.freeReason = why;
                    this.manualPricing = true;
                }

                double applied = localQty;

                boolean statusFree = !"".equals(why);

                // Apply
                buildTaxRequest(applied);

                this.costCalculator.setQuantityPrice(applied,
                        this.resources.getInteger(2131492872), this.cachedTaxRequest);

                // The record is put into edit mode only from browse; a record already being edited
                // is left as it is.
                if (this.orderLines.state == EditMode.BROWSE) {
                    this.orderLines.edit();
                }

                double computed = computeUnitPrice(this.orderLines.getField("ODLNOARTICLE").asInt(), true, true, session.hasSpecialPrinting);
                recalculateLine(this.orderLines.getField("ODLQUANTITYORDER").asDouble(),
                        computed,
                        this.orderLines.getField("ODLDISCOUNT").asDouble(),
                        this.orderLines.getField("ODLARTDESIGN").asString(),
                        "");

                // The tax request is cleared after each line so the next line does not reuse it.
                this.cachedTaxRequest = null;
                this.manualPricing = false;

                if (convArt) {
                    applyAssortmentLines(assortment, statusFree, why, dist, idx, lineNo);
                }

            } while (lines.moveToNext());
        } finally {
            // This runs on every exit, including the early return and any exception.
            this.cachedTaxRequest = null;
        }
    }

    /**
     * Deletes the run of detail (D) lines starting at index, stopping at the first other row or at
     * the end. Then it moves to the same position, clamped to the last row, and drops recordId
     * from the assortment map. If no rows are left, the clamped position is -1.
     */
    public final void removeLineAt(int index, int recordId) {
        int current = index;

        // Remove till needed
        while (this.orderLines.moveTo(current) && ColumnRegistry.fieldHasValue(this.orderLines, "ODLTYPEASSORTMENT", "D")) {
            ClientDataSet lines = this.orderLines;
            lines.deleteRecord();
        }

        ClientDataSet lines = this.orderLines;
        int size = lines.records.size();
        int newIdx = index;
        if (newIdx >= size) {
            newIdx = lines.records.size() - 1;
        }
        this.orderLines.moveTo(newIdx);
        this.assortmentLines.remove(Integer.valueOf(recordId));
    }

    /**
     * Sums the current excluding-tax deposit price for this order. The result is 0 when no row is
     * returned, and the cursor is always closed.
     */
    public final double sumDepositPrice() {
        StringBuilder builder = new StringBuilder("SELECT sum(MDLHTCURPRICE) FROM MVTDEPOSITLINE ");
        builder.append(" WHERE MDLNOOPERATION = ").append(this.order.getField("ORDNOORDER").asInt());
        builder.append(" AND MDLTYPE = '");

        // The quote opened above is closed by the "'" passed after the resource text.
        String query = MessageFormatter.format(this.context, 2132018418, builder, "'");

        double result = 0.0d;
        Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getDouble(0);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Berechnet alle Auftragspositionen neu und speichert den Auftrag auf Wunsch
     *
     * @param save Auftrag danach speichern?
     * @param recalcPrice Preise ebenfalls neu berechnen?
     */
    public final void recalculateOrderLines(boolean save, boolean recalcPrice) {
        // Saved so the finally block restores the previous state even when a line throws; the mode
        // stays recalcAllOrderline for the whole loop.
        ImportMode oldState = documentState;
        documentState = ImportMode.recalcAllOrderline;
        try {
            busy = true;
            // With no lines nothing is recalculated, totals are not recomputed and save is ignored
            // even when requested.
            if (orderLines.records.size() > 0) {
                changed = true;
                int recNo = 0;
                orderLines.moveTo(recNo);
                while (!orderLines.isAfterLast()) {
                    if (recalcPrice) {
                        computePrice(orderLines, false, recalcPrice);
                    }
                    double amount = orderLines.getField("ODLQUANTITYORDER").asDouble();
                    double discount = orderLines.getField("ODLDISCOUNT").asDouble();
                    String design = orderLines.getField("ODLARTDESIGN").asString();
                    String freeArticleReason = orderLines.getField("ODLWHYFREE").asString();
                    // Captured before applyAssortmentLines, which may move the cursor, so the
                    // assortment keeps the position of its header line.
                    int nPos = orderLines.currentIndex;
                    String nTypeAssortment = orderLines.getField("ODLTYPEASSORTMENT").asString();
                    int artikelNo = orderLines.getField("ODLNOARTICLE").asInt();
                    boolean isFree = isFreeArticle(artikelNo);
                    int nPosOrderId = orderLines.getField("ODLNOORDERLINE").asInt();
                    // Also stores the loaded item in the inherited article field, which
                    // recalculateLine appears to rely on, so this must run before it.
                    OrderLineItem item = article = loadAssortment(artikelNo, isFree, false);
                    recalculateLine(amount, null, discount, design, freeArticleReason);
                    if ("A".equals(nTypeAssortment)) {
                        // The line counts as free exactly when ODLWHYFREE is non-empty; a null
                        // value from asString would throw here.
                        applyAssortmentLines(item, (!freeArticleReason.equals("")), freeArticleReason, discount, nPos, nPosOrderId);
                    }
                    orderLines.moveNext();
                }
                // The totals are fields of the order row: edited around them, as OrderLineCallback does.
                if (order.state == EditMode.BROWSE) {
                    order.edit();
                }
                recomputeTotals();
                changed = false;
                if (save) {
                    order.save(true);
                }
            }
            busy = false;
        }
        finally {
            // Only the state is restored here; after an exception busy stays true and changed may
            // stay true.
            documentState = oldState;
        }
    }

    /**
     * Entfernt gecachte Positionen aus beiden Caches
     */
    public final void evictCache(int orderNumber, int orderItemNumber, String articleCode) {
        // Keys have the form order/item and order/code, e.g. order 12, item 3 gives "12/3", so
        // both caches must be evicted together.
        String cacheKey1 = "" + orderNumber + "/" + orderItemNumber;
        String cacheKey2 = "" + orderNumber + "/" + articleCode;
        byNumberCache.remove(cacheKey1);
        byCodeCache.remove(cacheKey2);
    }

    /**
     * Liest den Namen des Fahrers, der der Tour eines Auftrags zugeordnet ist
     * @return "", falls kein Fahrer gefunden wird
     */
    public final String findDriverName(int orderNumber) {
        String resultValue = "";
        String sql = "SELECT DISTINCT " +
                     "DRIVER.PARDESIGNATION " +
                     "FROM ORDERS " +
                     "JOIN DELIVERYORDER ON ORDNOORDER = DEONOORDER " +
                     "JOIN ORDTOUR ON ORDTOUNOTOUR = DEODELIVERYROUND " +
                     "JOIN DRIVER ON PARCODEPARAM = ORDTOUALLOCATEDDRIVER " +
                     " WHERE ORDEXPNUM = ";
        sql = SqlBuilder.build(orderNumber, sql);
        Cursor cur = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        try {
            // Only the first driver is returned when several DISTINCT names match.
            if (!cur.isAfterLast()) {
                cur.moveToFirst();
                resultValue = cur.getString(0);
            }
        } finally {
            cur.close();
        }
        return resultValue;
    }

    /**
     * BUILD TOTALS FIELDS
     */
    public final void recomputeTotals() {
        double total = 0.0D;
        double totalTTC = 0.0D;
        double totalQTY = 0.0D;
        double totalPKG = 0.0D;
        double qteArt = 0;
        double totalEmbQTY2 = 0.0D;
        double weight = 0.0D;
        int leastNo = 0;

        // Article numbers 9996 to 9999 never count towards any total here. Lines typed "A" are
        // left out of the price totals, and lines typed "D" are left out of quantity and weight.
        for (CursorRecord sd : (ArrayList<CursorRecord>) this.orderLines.records) {
            leastNo = sd.findField("ODLNOARTICLE").getInt();
            if ((leastNo < 9996 || leastNo > 9999)
                    && !ColumnRegistry.valueEqualsField(sd, "ODLTYPEASSORTMENT", "A")) {
                total = NumberFormatter.add(total, sd.findField("ODLHTCURPRICE").getDouble());
                totalTTC = NumberFormatter.add(totalTTC, sd.findField("ODLTTCCURPRICE").getDouble());
                totalQTY = NumberFormatter.add(totalQTY, sd.findField("ODLQUANTITYORDER").getDouble());
                totalPKG = NumberFormatter.add(totalPKG, sd.findField("QteEmbArticle").getDouble());
            }

            if ((leastNo < 9996 || leastNo > 9999) && !ColumnRegistry.valueEqualsField(sd, "ODLTYPEASSORTMENT", "D")) {

                // Only lines with ODLFINALPRODUCTST at 0 add to the article and package quantity
                // totals, but every such line still adds its weight.
                if (sd.findField("ODLFINALPRODUCTST").getInt() == 0) {
                    qteArt = NumberFormatter.add(qteArt, sd.findField("ODLQUANTITYORDER").getDouble());
                    totalEmbQTY2 = NumberFormatter.add(totalEmbQTY2, sd.findField("QteEmbArticle").getDouble());
                }
                if (!"D".equals(sd.findField("ODLTYPEASSORTMENT").getString())) {
                    weight += sd.findField("ODLWEIGHT").getDouble();
                }
            }
        }

        // Set before the carriage step, which reads ORDTOTALWEIGHT back when the port limit type
        // is 2.
        this.order.field("ORDTOTALWEIGHT").setDouble(weight);
        double weightHT = 0.0D;
        double weightTTC = 0.0D;
        String orderCategory = this.order.field("ORDCUSCAT").getString();
        //Compute remise
        this.order.field("ORDDISCOUNT").setDouble(NumberFormatter.round(this.order.field("ORDDISCOUNT").getDouble(), 2, RoundingMode.HALF_UP));
        double presetDiscount = this.order.field("ORDDISCOUNT").getDouble();
        double valueRemiseTotal = presetDiscount;
        // Type "R" means ORDDISCOUNT is a percentage turned into an amount here. Otherwise it is
        // already an amount and is kept as is. Example: total 200 with 10 gives 200 - round(200 *
        // 0.90) = 20.00.
        if (ColumnRegistry.fieldEquals(this.order, "ORDDISCOUNTTYPE", "R")) {
            // A zero percentage or any category other than BIG or DET leaves the preset value
            // unchanged.
            if (this.order.field("ORDDISCOUNT").getDouble() != 0.0D)
                if (orderCategory.equals("BIG")) {
                    valueRemiseTotal = NumberFormatter.subtract(total, NumberFormatter.round(NumberFormatter.multiply(total, NumberFormatter.subtract(1.0D, NumberFormatter.divide(valueRemiseTotal, 100.0D))), 2, RoundingMode.HALF_UP));
                }
                else if (orderCategory.equals("DET")) {
                    valueRemiseTotal = NumberFormatter.subtract(totalTTC, NumberFormatter.round(NumberFormatter.multiply(totalTTC, NumberFormatter.subtract(1.0D, NumberFormatter.divide(valueRemiseTotal, 100.0D))), 2, RoundingMode.HALF_UP));
                }
        }
        this.order.field("ORDDISCOUNTNET").setDouble(NumberFormatter.round(valueRemiseTotal, 2, RoundingMode.HALF_UP));

        //Compute escompte
        this.order.field("ORDESCOMPTERATE").setDouble(NumberFormatter.round(this.order.field("ORDESCOMPTERATE").getDouble(), 2, RoundingMode.HALF_UP));
        double presetEscompte = this.order.field("ORDESCOMPTERATE").getDouble();
        double valueRemiseEscompte = presetEscompte;
        if (ColumnRegistry.fieldEquals(this.order, "ORDESCOMPTETYPE", "R")) {
            if (this.order.field("ORDESCOMPTERATE").getDouble() != 0.0D)

                if (orderCategory.equals("BIG")) {
                    // The escompte is taken on the amount left after the discount. Example: 200 -
                    // 20 = 180, and 2 % gives 180 - 176.40 = 3.60.
                    double amountAfterDiscount = NumberFormatter.subtract(total, this.order.field("ORDDISCOUNTNET").getDouble());
                    valueRemiseEscompte = NumberFormatter.subtract(amountAfterDiscount, NumberFormatter.round(NumberFormatter.multiply(amountAfterDiscount, NumberFormatter.subtract(1.0D, NumberFormatter.divide(valueRemiseEscompte, 100.0D))), 2, RoundingMode.HALF_UP));
                }
                else if (orderCategory.equals("DET")) {
                    double amountAfterDiscount = NumberFormatter.subtract(totalTTC, this.order.field("ORDDISCOUNTNET").getDouble());
                    valueRemiseEscompte = NumberFormatter.subtract(amountAfterDiscount, NumberFormatter.round(NumberFormatter.multiply(amountAfterDiscount, NumberFormatter.subtract(1.0D, NumberFormatter.divide(valueRemiseEscompte, 100.0D))), 2, RoundingMode.HALF_UP));
                }
        }

        this.order.field("ORDESCOMPTENET").setDouble(NumberFormatter.round(valueRemiseEscompte, 2, RoundingMode.HALF_UP));

        // getTaxTotals returns the HT amount at index 0 and the TTC amount at index 1.
        ArrayList taxTotals = new ArrayList();
        taxTotals = getTaxTotals("");
        weightHT = (Double) taxTotals.get(0);
        weightTTC = (Double) taxTotals.get(1);

        // ORDTOTALQUANTITY must be stored before the carriage step reads it for limit type 1.
        this.order.field("ORDTOTALQUANTITY").setDouble(totalQTY);
        this.order.field("ORDQTYARTCUMUL_ND2").setDouble(qteArt);
        this.order.field("ORDQTYEMBCUMUL_ND2").setDouble(totalEmbQTY2);
        this.order.field("ORDTOTALPACKAGE").setDouble(totalPKG);
        // Subtotals add the getTaxTotals amounts to the line totals and are rounded to 2 decimals.
        this.order.field("ORDHTSUBTOTAL").setDouble(NumberFormatter.round(NumberFormatter.add(total, weightHT), 2, RoundingMode.HALF_UP));
        this.order.field("ORDTTCSUBTOTAL").setDouble(NumberFormatter.round(NumberFormatter.add(totalTTC, weightTTC), 2, RoundingMode.HALF_UP));

        // TVA compte for the whole order
        // Builds the vector that contained all the TVA for the lines
        ArrayList<String> tvaVectorLine = new ArrayList<>();

        double tmpPortHT = 0.0d, tmpPortTTC = 0.0d, tmpAmountHT = 0.0d, tmpAmountTTC = 0.0d, portTot = 0.0d;
        double tmpTvaAmount = 0.0d;

        // This query finds TVA codes used by price definitions with ODPCALCINBASE = 2. Line TVA
        // codes are collected first, then these, without duplicates.
        String strSQLDepositTVA = " SELECT ODPTVACODE FROM ORDERLINEPRICEDEF  INNER JOIN ORDERLINE ON ODLNOORDER = ODPNOORDER AND ODLNOORDERLINE = ODPNOORDERLINE  AND ODPNOORDER = " + this.order.field("ORDNOORDER").getInt() + " AND (ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ") AND ODPCALCINBASE = 2 AND ODPTVACODE <> ''  AND (ODLTYPEASSORTMENT <> 'A' OR ODLTYPEASSORTMENT IS NULL ) AND (OdLNoArticle < 9996 OR OdLNoArticle > 9999 ) INNER JOIN ORDERS ON ORDNOORDER = ODLNOORDER  GROUP BY ODPTVACODE  ORDER BY ODPTVACODE ";
        // Uses the same line filter as the in-memory loop: no articles 9996 to 9999, no "A" lines
        // and no empty TVA code.
        String strSQLOrdLineTVA = " SELECT DISTINCT ODLTVACODE FROM ORDERLINE WHERE ODLNOORDER =" + this.order.field("ORDNOORDER").getInt() + " AND  (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) AND ODLTVACODE <> ''  AND (ODLTYPEASSORTMENT <> 'A' OR ODLTYPEASSORTMENT IS NULL ) ORDER BY ODLTVACODE ";
        Cursor c = DatabaseProvider.getDatabase(this.context).rawQuery(strSQLOrdLineTVA, null);
        try {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                String tvaCode = c.getString(c.getColumnIndex("ODLTVACODE"));
                if (tvaCode != null) {
                    tvaVectorLine.add(tvaCode);
                }
            }
        } finally {
            c.close();
        }
        c = DatabaseProvider.getDatabase(this.context).rawQuery(strSQLDepositTVA, null);
        try {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                String tvaCode = c.getString(c.getColumnIndex("ODPTVACODE"));
                if (tvaCode != null) {
                    // A code already found on a line is not added again, so each TVA code gets
                    // only one total row.
                    if (!tvaVectorLine.contains(tvaCode)) {
                        tvaVectorLine.add(tvaCode);
                    }
                }
            }
        } finally {
            c.close();
        }
        String customerCategoty = null;
        customerCategoty = this.order.field("ORDCUSCAT").getString();

        double remisePct = 0.0D;
        // Guards against division by zero. remisePct is a fraction: a percent divided by 100 for
        // type "R", or the discount amount divided by the HT total (BIG) or TTC total (other).
        // Example: 20 off 200 gives 0.10.
        if (totalTTC != 0.0D && total != 0.0D) {
            if (ColumnRegistry.fieldEquals(this.order, "ORDDISCOUNTTYPE", "R")) {
                remisePct = NumberFormatter.divide(this.order.field("ORDDISCOUNT").getDouble(), 100.0D);
            }
            else if (customerCategoty.equals("BIG")) {
                remisePct = NumberFormatter.divide(this.order.field("ORDDISCOUNT").getDouble(), total);
            }
            else {
                remisePct = NumberFormatter.divide(this.order.field("ORDDISCOUNT").getDouble(), totalTTC);
            }
        }

        double valEscompte = 0.0D;

        // Calculate discount && Escompte percentage on Ht and TTC percentage
        double htAfterRemise = NumberFormatter.multiply(total, NumberFormatter.subtract(1.0D, remisePct));

        // Round discount value
        htAfterRemise = NumberFormatter.round(htAfterRemise, 2, RoundingMode.HALF_UP);
        double ttcAfterRemise = NumberFormatter.multiply(totalTTC, NumberFormatter.subtract(1.0D, remisePct));
        ttcAfterRemise = NumberFormatter.round(ttcAfterRemise, 2, RoundingMode.HALF_UP);
        // The escompte fraction is worked out on the already discounted base the same way. With a
        // zero base it stays 0.
        if (ttcAfterRemise != 0.0D && htAfterRemise != 0.0D) {
            if (ColumnRegistry.fieldEquals(this.order, "ORDESCOMPTETYPE", "R")) {
                valEscompte = NumberFormatter.divide(this.order.field("ORDESCOMPTERATE").getDouble(), 100.0D);
            }
            else if (customerCategoty.equals("BIG")) {
                valEscompte = NumberFormatter.divide(this.order.field("ORDESCOMPTERATE").getDouble(), htAfterRemise);
            }
            else {
                valEscompte = NumberFormatter.divide(this.order.field("ORDESCOMPTERATE").getDouble(), ttcAfterRemise);
            }
        }

        // Delete all the row that contained in the database
        DatabaseProvider.getDatabase(this.context).delete("TOTALTVAORDER", "TTONOORDER = ?", new String[]{String.valueOf(this.order.field("ORDNOORDER").getInt())});
        double htDiscountAndDeposit = 0d, ttcDiscountAndDeposit = 0d;

        // customerTable2 is emptied here and then only receives the carriage row further down.
        this.customerTable2.clear();
        double tva = 0;
        double rate = 0.d;
        int i = 0;
        double htTmp = 0.d;
        // TVA line with the highest HT amount, it takes the rounding difference
        double maxLineHT = 0.0D, maxLineTTC = 0.0D, maxLineRate = 0.0D;
        int maxLineId = 0;
        for (int k = 0; k < tvaVectorLine.size(); k++) {
            String tvaCode = tvaVectorLine.get(k);
            rate = getTvaRate(tvaCode);
            //por cada tva hacemos la suma total amount HT
            tmpAmountHT = 0.0D;
            tmpAmountTTC = 0.0D;
            tmpTvaAmount = 0.0D;
            String query = "SELECT SUM(ODLHTCURPRICE) as TotalHT, SUM(ODLTTCCURPRICE) as TotalTTC  FROM ORDERLINE WHERE ODLNOORDER = " + this.order.field("ORDNOORDER").getInt() + " AND ODLTVACODE = ? AND  (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) AND (ODLTYPEASSORTMENT <> 'A' OR ODLTYPEASSORTMENT IS NULL )";
            double tmpPortHT2 = 0.0D, tmpPortTTC2 = 0.0D;
            //Get the next autoincrement ID
            int idTotalTVA = nextSecureId("TOTALTVAORDER", "TTONOTOTALTVAORDER", this.settings.currentUser.name);
            // Per-code amounts from getTaxTotals are added after discount and escompte, so they
            // are never discounted.
            ArrayList<Double> portHTTTC = getTaxTotals(" AND ODPTVACODE = '" + tvaCode + "'");
            tmpPortHT2 = portHTTTC.get(0);
            tmpPortTTC2 = portHTTTC.get(1);
            c = DatabaseProvider.getDatabase(this.context).rawQuery(query, new String[]{tvaCode});
            try {
                if (c.moveToFirst()) {
                    tmpAmountHT = c.getDouble(c.getColumnIndex("TotalHT"));
                    tmpAmountTTC = c.getDouble(c.getColumnIndex("TotalTTC"));
                    if (customerCategoty.equals("BIG")) {
                        // BIG works from HT: discount, then escompte, each rounded to 2 decimals.
                        // TVA then comes from HT. Example: HT 100.00 at 20 gives TVA 20.00 and TTC
                        // 120.00.
                        htAfterRemise = NumberFormatter.multiply(tmpAmountHT, NumberFormatter.subtract(1.0D, remisePct));
                        htAfterRemise = NumberFormatter.round(htAfterRemise, 2, RoundingMode.HALF_UP);
                        // apply the escompte
                        htAfterRemise = NumberFormatter.multiply(htAfterRemise, NumberFormatter.subtract(1.0D, valEscompte));
                        htAfterRemise = NumberFormatter.round(htAfterRemise, 2, RoundingMode.HALF_UP);
                        htAfterRemise = NumberFormatter.add(htAfterRemise, tmpPortHT2);
                        // Stocker le total HT
                        tmpAmountHT = htAfterRemise;
                        tmpTvaAmount = NumberFormatter.round(NumberFormatter.multiply(tmpAmountHT, NumberFormatter.divide(rate, 100.0D)), 2, RoundingMode.HALF_UP);
                        tmpAmountTTC = NumberFormatter.add(tmpAmountHT, tmpTvaAmount);
                    }
                    else if (customerCategoty.equals("DET")) {
                        // DET works from TTC, and TVA is taken out of it. Example: TTC 120.00 at
                        // 20 gives 120 / 1.20 * 0.20 = 20.00, so HT is 100.00.
                        ttcAfterRemise = NumberFormatter.multiply(tmpAmountTTC, NumberFormatter.subtract(1.0D, remisePct));
                        ttcAfterRemise = NumberFormatter.round(ttcAfterRemise, 2, RoundingMode.HALF_UP);
                        // apply the escompte
                        ttcAfterRemise = NumberFormatter.multiply(ttcAfterRemise, NumberFormatter.subtract(1.0D, valEscompte));
                        ttcAfterRemise = NumberFormatter.round(ttcAfterRemise, 2, RoundingMode.HALF_UP);
                        ttcAfterRemise = NumberFormatter.add(ttcAfterRemise, tmpPortTTC2);
                        tmpAmountTTC = ttcAfterRemise;
                        tmpTvaAmount = NumberFormatter.divide(tmpAmountTTC, NumberFormatter.add(1.0D, NumberFormatter.divide(rate, 100.0D)));
                        tmpTvaAmount = NumberFormatter.multiply(tmpTvaAmount, NumberFormatter.divide(rate, 100.0D));
                        tmpTvaAmount = NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP);
                        tmpAmountHT = NumberFormatter.subtract(tmpAmountTTC, tmpTvaAmount);
                    }
                    htDiscountAndDeposit = NumberFormatter.add(htDiscountAndDeposit, tmpAmountHT);
                    ttcDiscountAndDeposit = NumberFormatter.add(ttcDiscountAndDeposit, tmpAmountTTC);
                    // The comparison is strict, so the first code with the largest HT wins a tie.
                    // If no row has a positive HT, maxLineId stays 0.
                    if (maxLineHT < tmpAmountHT) {
                        maxLineTTC = tmpAmountTTC;
                        maxLineHT = tmpAmountHT;
                        maxLineRate = rate;
                        maxLineId = idTotalTVA;
                    }
                }
            } finally {
                c.close();
            }
            // Remember the line that has the TVA code of the invoice charges
            if (tvaVectorLine.get(k).equals(this.cacheHolder2.taxCode)) {
                htTmp = tmpAmountHT;
                tva = rate;
                i = idTotalTVA;
            }
            // Calculate Total HT & TTC & Tva Amount
            tmpAmountHT = NumberFormatter.round(tmpAmountHT, 2, RoundingMode.HALF_UP);
            tmpAmountTTC = NumberFormatter.round(tmpAmountTTC, 2, RoundingMode.HALF_UP);
            tmpTvaAmount = NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP);
            saveTotals(idTotalTVA, tvaCode, rate, tmpAmountHT, tmpAmountTTC, tmpTvaAmount); // INSERT
        }

        double invoiceCharges = 0.0D;
        if (this.order.field("ORDREAD").getInt() == 1) {
            // Invoice charges apply only when ORDREAD is 1 and the discounted HT is above 0 and
            // below the minimum amount.
            if (htDiscountAndDeposit > 0d && htDiscountAndDeposit < this.cacheHolder2.maxValue) {
                invoiceCharges = this.cacheHolder2.amount;
            }
            if (invoiceCharges != 0.0D) {
                this.order.field("ORDINVOICECHARGESVALUECUR").setDouble(this.cacheHolder2.amount);
                if (this.cacheHolder2.taxCode != null) {
                    this.order.field("ORDINVOICECHARGESTVACODE").setString(this.cacheHolder2.taxCode);
                }
                //if tva code for invoiceCharge is not in tvaVectorLine,It create new entry in @TOTALTVAORDER table
                if (this.cacheHolder2.taxCode != null && !tvaVectorLine.contains(this.cacheHolder2.taxCode)) {
                    rate = getTvaRate(this.cacheHolder2.taxCode);
                    tmpTvaAmount = NumberFormatter.multiply(invoiceCharges, NumberFormatter.divide(rate, 100.0D));
                    tmpTvaAmount = NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP);
                    tmpAmountTTC = NumberFormatter.add(tmpTvaAmount, invoiceCharges);
                    saveTotals(nextSecureId("TOTALTVAORDER", "TTONOTOTALTVAORDER", this.settings.currentUser.name), this.cacheHolder2.taxCode, rate, NumberFormatter.round(invoiceCharges, 2, RoundingMode.HALF_UP), NumberFormatter.round(tmpAmountTTC, 2, RoundingMode.HALF_UP), NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP));

                    //Add invoiceCharges & its Tva to the order totals
                    htDiscountAndDeposit = NumberFormatter.add(htDiscountAndDeposit, invoiceCharges);
                    ttcDiscountAndDeposit = NumberFormatter.add(ttcDiscountAndDeposit, tmpAmountTTC);
                }
                else {
                    // The charges are added to the remembered row's HT. TTC is rebuilt, and then
                    // HT and TVA are split back out of TTC.
                    tmpAmountHT = NumberFormatter.add(htTmp, invoiceCharges);
                    tmpTvaAmount = NumberFormatter.multiply(tmpAmountHT, NumberFormatter.divide(tva, 100.0D));
                    tmpAmountTTC = NumberFormatter.add(tmpAmountHT, NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP));

                    // If the updated row is the largest one, its figures are updated too, so the
                    // rounding difference is worked out on the new amounts.
                    if (maxLineId == i) {
                        maxLineTTC = tmpAmountTTC;
                        maxLineHT = tmpAmountHT;
                    }
                    tmpTvaAmount = NumberFormatter.divide(tmpAmountTTC, NumberFormatter.add(1.0D, NumberFormatter.divide(tva, 100.0D)));
                    tmpTvaAmount = NumberFormatter.multiply(tmpTvaAmount, NumberFormatter.divide(tva, 100.0D));
                    tmpTvaAmount = NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP);
                    tmpAmountHT = NumberFormatter.subtract(tmpAmountTTC, tmpTvaAmount);

                    tmpAmountHT = NumberFormatter.round(tmpAmountHT, 2, RoundingMode.HALF_UP);
                    tmpAmountTTC = NumberFormatter.round(tmpAmountTTC, 2, RoundingMode.HALF_UP);
                    tmpTvaAmount = NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP);
                    ContentValues values = new ContentValues();
                    values.put("TTOTOTALHT", tmpAmountHT);
                    values.put("TTOTOTALTTC", tmpAmountTTC);
                    values.put("TTOTOTALTVA", tmpTvaAmount);
                    DatabaseProvider.getDatabase(this.context).update("TOTALTVAORDER", values, SqlBuilder.concat("TTONOTOTALTVAORDER =", i), null);
                    //Add invoiceCharges & its Tva to the order totals
                    htDiscountAndDeposit = NumberFormatter.add(htDiscountAndDeposit, invoiceCharges);
                    // The charges' TTC is rounded on its own before it is added, the same way the
                    // DET expected total adds it later.
                    ttcAfterRemise = NumberFormatter.add(invoiceCharges, NumberFormatter.multiply(invoiceCharges, NumberFormatter.divide(tva, 100.0d)));
                    ttcDiscountAndDeposit = NumberFormatter.add(ttcDiscountAndDeposit, NumberFormatter.round(ttcAfterRemise, 2, RoundingMode.HALF_UP));
                }
            }
            else {
                // When no charges apply, any charge value and code stored earlier are cleared.
                this.order.field("ORDINVOICECHARGESVALUECUR").setDouble(0.0D);
                this.order.field("ORDINVOICECHARGESTVACODE").setString("");
            }
        }
        // Gets the amount for port carriage tax calculation
        if (ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "BIG")) {
            this.order.field("ORDPORTBASEAMOUNT").setDouble(NumberFormatter.round(htDiscountAndDeposit, 2, RoundingMode.HALF_UP));
        }
        else {
            this.order.field("ORDPORTBASEAMOUNT").setDouble(NumberFormatter.round(ttcDiscountAndDeposit, 2, RoundingMode.HALF_UP));
        }

        //Carriage port price
        if (ColumnRegistry.fieldEquals(this.order, "ORDPORT", "D")) {
            // For a cancelled order the stored carriage value is reused and not recalculated from
            // the scale.
            if (isOrderCancelled()) {
                if (ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "BIG")) {
                    portTot = NumberFormatter.round(this.order.field("ORDVALUEPORTHT").getDouble(), 2, RoundingMode.HALF_UP);
                }
                else {
                    portTot = NumberFormatter.round(this.order.field("ORDVALUEPORTTTC").getDouble(), 2, RoundingMode.HALF_UP);
                }
            }
            else if (ColumnRegistry.fieldEquals(this.order, "ORDSCALEPORTCODE", "")) {
                this.order.field("ORDPORTRATE").setDouble(0.0D);
                this.order.field("ORDPORTTYPE").setString("");
            }
            else {
                // The "TRAN" code skips the scale lookup and keeps whatever ORDPORTRATE and
                // ORDPORTTYPE already hold.
                if (!ColumnRegistry.fieldEquals(this.order, "ORDSCALEPORTCODE", "TRAN")) {
                    if (this.discountTable.field("SCPMODEOFCALCUL").getInt() == 0) {
                        double valueForPort = 0.0;
                        int checkData = 0;
                        // Limit type 0 uses the amount, 1 the quantity and 2 the weight. Any other
                        // value leaves checkData at 0, which forces the rate to 0.
                        switch (this.order.field("ORDPORTLIMITTYPE").getInt()) {
                            case 0:
                                if (ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "BIG")) {
                                    valueForPort = NumberFormatter.round(htDiscountAndDeposit, 2, RoundingMode.HALF_UP);
                                }
                                else {
                                    valueForPort = NumberFormatter.round(ttcDiscountAndDeposit, 2, RoundingMode.HALF_UP);
                                }
                                checkData = 1;
                                break;
                            case 1:
                                valueForPort = this.order.field("ORDTOTALQUANTITY").getDouble();
                                checkData = 1;
                                break;
                            case 2:
                                valueForPort = this.order.field("ORDTOTALWEIGHT").getDouble();
                                checkData = 1;
                                break;
                        }
                        if (this.discountTable.field("SCPROUNDUP").getInt() == 1) {
                            // Rounds to 1 decimal and then to a whole number. Example: 12.45
                            // becomes 12.5, then 13.
                            valueForPort = Math.round(NumberFormatter.round(valueForPort, 1, RoundingMode.HALF_UP));
                        }
                        // Finds the first scale row whose limit is at least the value. This
                        // depends on the scale rows being in ascending limit order.
                        this.discountTable.moveTo(0);
                        while (!this.discountTable.isEof()) {
                            double val = this.discountTable.field("SPLLIMIT").getDouble();
                            if (val >= valueForPort) break;
                            this.discountTable.next();
                        }
                        if (checkData == 1) {
                            this.order.field("ORDPORTRATE").setDouble(this.discountTable.field("SPLVALUE").getDouble());
                        }
                        else {
                            this.order.field("ORDPORTRATE").setDouble(0.0D);
                        }
                        ColumnRegistry.copyValue(this.discountTable, "SPLVALUETYPE", this.order.field("ORDPORTTYPE"));
                    }
                }
                // A zero rate means no carriage, whatever the type.
                if (this.order.field("ORDPORTRATE").getDouble() == 0.0D) {
                    portTot = 0.0D;
                }
                else {
                    OrderKind kind = OrderKind.from(this.order.field("ORDND2TYPE").getString());
                    // Tickets and pending tickets never get carriage.
                    if (kind == OrderKind.Ticket || kind == OrderKind.PendingTicket) {
                        portTot = 0.0D;
                    }
                    else {
                        String typeCal = this.order.field("ORDPORTTYPE").getString();
                        // "R" is a percentage of the order amount and is used only with limit type
                        // 0. Example: rate 5 on 300.00 gives 15.00.
                        if (typeCal.equals("R") && this.order.field("ORDPORTLIMITTYPE").getInt() == 0) {
                            double orderTotal = 0.0D;
                            if (ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "BIG")) {
                                orderTotal = htDiscountAndDeposit;
                            }
                            else {
                                orderTotal = ttcDiscountAndDeposit;
                            }
                            portTot = NumberFormatter.multiply(this.order.field("ORDPORTRATE").getDouble(), NumberFormatter.divide(orderTotal, 100.0D));
                            portTot = NumberFormatter.round(portTot, 2, RoundingMode.HALF_UP);
                        }
                        else if (typeCal.equals("U")) {
                            int limitType = this.order.field("ORDPORTLIMITTYPE").getInt();
                            if (limitType == 1) {
                                portTot = NumberFormatter.multiply(this.order.field("ORDPORTRATE").getDouble(), this.order.field("ORDTOTALQUANTITY").getDouble());
                                portTot = NumberFormatter.round(portTot, 2, RoundingMode.HALF_UP);
                            }
                            else if (limitType == 2) {
                                portTot = NumberFormatter.multiply(this.order.field("ORDPORTRATE").getDouble(), this.order.field("ORDTOTALWEIGHT").getDouble());
                                portTot = NumberFormatter.round(portTot, 2, RoundingMode.HALF_UP);
                            }
                        }
                        else if (typeCal.equals("P")) {
                            portTot = NumberFormatter.round(this.order.field("ORDPORTRATE").getDouble(), 2, RoundingMode.HALF_UP);
                        }
                    }
                }
            }
            // Carriage gets its own TVA row with the code "PRT".
            if (portTot != 0.0D) {
                this.customerTable2.insert();
                int idTotalTVA = nextSecureId("TOTALTVAORDER", "TTONOTOTALTVAORDER", this.settings.currentUser.name);
                this.customerTable2.field("TTONOTOTALTVAORDER").setInt(idTotalTVA);
                ColumnRegistry.copyValue(this.order, "ORDNOORDER", this.customerTable2.field("TTONOORDER"));
                this.customerTable2.field("TTOTVACODE").setString("PRT");

                // The order's own carriage TVA rate is used first. Only when it is 0 is the rate
                // looked up for "PRT".
                double tvaRate = this.order.field("ORDPRTTVARATE").getDouble();
                if (tvaRate != 0.0D) {
                    this.customerTable2.field("TTOTVARATE").setDouble(tvaRate);
                }
                else {
                    this.customerTable2.field("TTOTVARATE").setDouble(getTvaRate("PRT"));
                }

                // For BIG the carriage value is HT: 50.00 at 20 gives TVA 10.00 and TTC 60.00. For
                // others it is TTC: 60.00 gives TVA 10.00 and HT 50.00.
                if (ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "BIG")) {
                    this.customerTable2.field("TTOTOTALHT").setDouble(portTot);
                    this.customerTable2.field("TTOTOTALTVA").setDouble(NumberFormatter.round(NumberFormatter.multiply(portTot, NumberFormatter.divide(this.customerTable2.field("TTOTVARATE").getDouble(), 100.0D)), 2, RoundingMode.HALF_UP));
                    this.customerTable2.field("TTOTOTALTTC").setDouble(NumberFormatter.add(portTot, this.customerTable2.field("TTOTOTALTVA").getDouble()));
                    tmpPortHT = this.customerTable2.field("TTOTOTALHT").getDouble();
                    this.order.field("ORDVALUEPORTHT").setDouble(tmpPortHT);
                    tmpPortTTC = this.customerTable2.field("TTOTOTALTTC").getDouble();
                    this.order.field("ORDVALUEPORTTTC").setDouble(tmpPortTTC);
                }
                else {
                    this.customerTable2.field("TTOTOTALTTC").setDouble(portTot);
                    this.customerTable2.field("TTOTOTALTVA").setDouble(NumberFormatter.round(NumberFormatter.multiply(NumberFormatter.divide(portTot, NumberFormatter.add(1.0D, NumberFormatter.divide(this.customerTable2.field("TTOTVARATE").getDouble(), 100.0D))), NumberFormatter.divide(this.customerTable2.field("TTOTVARATE").getDouble(), 100.0D)), 2, RoundingMode.HALF_UP));
                    this.customerTable2.field("TTOTOTALHT").setDouble(NumberFormatter.subtract(portTot, this.customerTable2.field("TTOTOTALTVA").getDouble()));
                    tmpPortTTC = this.customerTable2.field("TTOTOTALTTC").getDouble();
                    this.order.field("ORDVALUEPORTTTC").setDouble(tmpPortTTC);
                    tmpPortHT = this.customerTable2.field("TTOTOTALHT").getDouble();
                    this.order.field("ORDVALUEPORTHT").setDouble(tmpPortHT);
                }
                // Carriage is added to the row sums because the expected order total below also
                // includes it. Otherwise the whole carriage would show up as a rounding
                // difference.
                htDiscountAndDeposit = NumberFormatter.add(htDiscountAndDeposit, this.customerTable2.field("TTOTOTALHT").getDouble());
                ttcDiscountAndDeposit = NumberFormatter.add(ttcDiscountAndDeposit, this.customerTable2.field("TTOTOTALTTC").getDouble());
                this.customerTable2.save(true);
            }
            else {
                this.order.field("ORDVALUEPORTHT").setDouble(0.0D);
                this.order.field("ORDVALUEPORTTTC").setDouble(0.0D);
            }
        }
        else {
            // When carriage is not "D", the type, scale code and HT value are reset.
            this.order.field("ORDPORTTYPE").setString("P");
            this.order.field("ORDSCALEPORTCODE").setString("");
            this.order.field("ORDVALUEPORTHT").setDouble(0.0D);
        }

        // Compute HT and TTC totals (after discount)
        String vatOnTotal = null, rebate = null;
        double vatAmount = 0.0d, htAmountWithVAT = 0.0d, ttcAmountWithVAT = 0.0d;
        // Difference between the order total and the sum of the TVA lines
        double roundingDiff = 0.0d;

        vatOnTotal = this.order.field("ORDDISCOUNTTYPE").getString();
        rebate = this.order.field("ORDESCOMPTETYPE").getString();
        valEscompte = this.order.field("ORDESCOMPTERATE").getDouble();
        htAmountWithVAT = this.order.field("ORDDISCOUNT").getDouble();

        String transportCode = this.order.field("ORDPORT").getString();
        if (customerCategoty.equals("BIG")) {

            // Rebuilds the expected order total straight from the order-level discount and
            // escompte, separately from the per-code rounding. The difference between the two is
            // then pushed onto the largest row.
            if (valEscompte == 0) {
                //calculate value remise 2 decimals in ht
                if (vatOnTotal.equals("R") && htAmountWithVAT != 0) {
                    // The total is rounded to 4 decimals before the percentage is applied, and
                    // then to 2 decimals after adding the getTaxTotals amount.
                    htAmountWithVAT = NumberFormatter.multiply(NumberFormatter.round(total, 4, RoundingMode.HALF_UP), NumberFormatter.subtract(1,
                            NumberFormatter.divide(htAmountWithVAT, 100)));
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.add(htAmountWithVAT, weightHT), 2, RoundingMode.HALF_UP);
                }
                else {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.add(NumberFormatter.subtract(total,
                            htAmountWithVAT), weightHT), 2, RoundingMode.HALF_UP);
                }
            }
            else {
                //calculate value remise 2 decimals in ht
                if (vatOnTotal.equals("R") && htAmountWithVAT != 0) {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.multiply(NumberFormatter.round(total, 4, RoundingMode.HALF_UP), NumberFormatter.subtract(1
                            , NumberFormatter.divide(htAmountWithVAT, 100))), 2, RoundingMode.HALF_UP);
                }
                else {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.subtract(total, htAmountWithVAT), 2, RoundingMode.HALF_UP);
                }
                //calculate value escompte 2 decimals in ht
                if (rebate.equals("R") && valEscompte != 0) {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.multiply(NumberFormatter.round(htAmountWithVAT, 4, RoundingMode.HALF_UP),
                            NumberFormatter.subtract(1, NumberFormatter.divide(valEscompte, 100))), 2, RoundingMode.HALF_UP);
                }
                else {
                    // When the escompte is not a percentage, ORDESCOMPTERATE is taken off as an
                    // amount.
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.subtract(htAmountWithVAT, valEscompte), 2, RoundingMode.HALF_UP);
                }
                htAmountWithVAT = NumberFormatter.round(NumberFormatter.add(htAmountWithVAT, weightHT), 2, RoundingMode.HALF_UP);
            }

            if (transportCode.equals("D")) {
                htAmountWithVAT = NumberFormatter.add(htAmountWithVAT,
                        this.order.field("ORDVALUEPORTHT").getDouble());
            }
            // invoiceCharges is 0 unless the charges applied above.
            htAmountWithVAT = NumberFormatter.add(htAmountWithVAT, invoiceCharges);

            // Example: expected HT 100.00 against row sum 99.99 gives a difference of 0.01. The
            // largest row then gets its HT plus 0.01, and its TVA is recomputed.
            roundingDiff = NumberFormatter.round(NumberFormatter.subtract(htAmountWithVAT, htDiscountAndDeposit), 2, RoundingMode.HALF_UP);
            htAmountWithVAT = NumberFormatter.add(maxLineHT, roundingDiff);
            vatAmount = NumberFormatter.round(NumberFormatter.multiply(htAmountWithVAT, NumberFormatter.divide(maxLineRate, 100.0D)), 2, RoundingMode.HALF_UP);
            ttcAmountWithVAT = NumberFormatter.add(htAmountWithVAT, vatAmount);
        }
        else if (customerCategoty.equals("DET")) {
            if (valEscompte == 0) {
                //calculate value remise 2 decimals in ht
                if (vatOnTotal.equals("R") && htAmountWithVAT != 0) {
                    ttcAmountWithVAT = NumberFormatter.multiply(NumberFormatter.round(totalTTC, 4, RoundingMode.HALF_UP), NumberFormatter.subtract(1,
                            NumberFormatter.divide(htAmountWithVAT, 100)));
                    ttcAmountWithVAT = NumberFormatter.round(NumberFormatter.add(ttcAmountWithVAT, weightTTC), 2, RoundingMode.HALF_UP);

                }
                else {
                    ttcAmountWithVAT = NumberFormatter.round(NumberFormatter.add(NumberFormatter.subtract(totalTTC,
                            htAmountWithVAT), weightTTC), 2, RoundingMode.HALF_UP);
                }
            }
            else {
                //calculate value remise 2 decimals in ht
                if (vatOnTotal.equals("R") && htAmountWithVAT != 0) {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.multiply(NumberFormatter.round(totalTTC, 4, RoundingMode.HALF_UP), NumberFormatter.subtract(1
                            , NumberFormatter.divide(htAmountWithVAT, 100))), 2, RoundingMode.HALF_UP);

                }
                else {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.subtract(totalTTC, htAmountWithVAT), 2, RoundingMode.HALF_UP);
                }
                //calculate value escompte 2 decimals in ht
                if (rebate.equals("R") && valEscompte != 0) {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.multiply(NumberFormatter.round(htAmountWithVAT, 4, RoundingMode.HALF_UP),
                            NumberFormatter.subtract(1, NumberFormatter.divide(valEscompte, 100))), 2, RoundingMode.HALF_UP);

                }
                else {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.subtract(htAmountWithVAT, valEscompte), 2, RoundingMode.HALF_UP);
                }
                ttcAmountWithVAT = NumberFormatter.round(NumberFormatter.add(htAmountWithVAT, weightTTC), 2, RoundingMode.HALF_UP);

            }

            if (transportCode.equals("D")) {
                ttcAmountWithVAT = NumberFormatter.add(ttcAmountWithVAT, this.order.field("ORDVALUEPORTTTC").getDouble());
            }

            // The charges' TTC is added here even when invoiceCharges is 0, in which case it adds
            // nothing.
            ttcAmountWithVAT = NumberFormatter.add(ttcAmountWithVAT,
                    NumberFormatter.round(NumberFormatter.add(invoiceCharges, NumberFormatter.multiply(invoiceCharges, NumberFormatter.divide(getTvaRate(this.cacheHolder2.taxCode),
                            100))), 2, RoundingMode.HALF_UP));
            // The same correction on TTC: the difference is added to the largest row's TTC, and HT
            // and TVA are split back out of it.
            roundingDiff = NumberFormatter.subtract(ttcAmountWithVAT, ttcDiscountAndDeposit);
            roundingDiff = NumberFormatter.round(roundingDiff, 2, RoundingMode.HALF_UP);

            ttcAmountWithVAT = NumberFormatter.add(maxLineTTC, roundingDiff);
            vatAmount = NumberFormatter.divide(ttcAmountWithVAT, NumberFormatter.add(1.0D, NumberFormatter.divide(maxLineRate, 100.0D)));
            vatAmount = NumberFormatter.multiply(vatAmount, NumberFormatter.divide(maxLineRate, 100.0D));
            vatAmount = NumberFormatter.round(vatAmount, 2, RoundingMode.HALF_UP);
            htAmountWithVAT = NumberFormatter.subtract(ttcAmountWithVAT, vatAmount);
        }
        // The largest row is rewritten only when there is a difference, and then the TVA totals
        // are reloaded.
        if (roundingDiff != 0d) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("TTOTOTALHT", String.valueOf(NumberFormatter.round(htAmountWithVAT, 2, RoundingMode.HALF_UP)));
            contentValues.put("TTOTOTALTTC", String.valueOf(NumberFormatter.round(ttcAmountWithVAT, 2, RoundingMode.HALF_UP)));
            contentValues.put("TTOTOTALTVA", String.valueOf(NumberFormatter.round(vatAmount, 2, RoundingMode.HALF_UP)));
            DatabaseProvider.getDatabase(this.context).update("TOTALTVAORDER", contentValues, "TTONOTOTALTVAORDER = ?", new String[]{String.valueOf(maxLineId)});
            loadTotalTva();
        }
        // Compute deposit lines
        double depositAmount = 0;
        if (this.settings.settings.depositTypeCalc) {
            // Deposit lines of the order are deleted and rebuilt every time, so repeated runs do
            // not pile up.
            DatabaseProvider.getDatabase(this.context).delete("MVTDEPOSITLINE", "MDLNOOPERATION = ?", new String[]{String.valueOf(this.order.field("ORDNOORDER").getInt())});
            this.depositLines.clear();

            if (this.order.field("ORDMVTDEPOSIT").getInt() == 1) {
                // For each line in order add the deposit lines of its packages
                for (CursorRecord line : (ArrayList<CursorRecord>) this.orderLines.records) {
                    leastNo = line.findField("ODLNOARTICLE").getInt();
                    // Up to five package slots per line are read. An empty package code is
                    // skipped.
                    if (leastNo < 9996 || leastNo > 9999) { // Normal line
                        String strPackage1 = line.findField("ODLPACKAGE1").getString();

                        if (!strPackage1.equals("")) {
                            double packageQty = line.findField("ODLQTEPACKAGE1").getDouble();
                            loadPackagingDeposits(strPackage1, packageQty, true);
                        }

                        strPackage1 = line.findField("ODLPACKAGE2").getString();
                        if (!strPackage1.equals("")) {
                            double packageQty = line.findField("ODLQTEPACKAGE2").getDouble();
                            loadPackagingDeposits(strPackage1, packageQty, true);
                        }

                        strPackage1 = line.findField("ODLPACKAGE3").getString();
                        if (!strPackage1.equals("")) {
                            double packageQty = line.findField("ODLQTEPACKAGE3").getDouble();
                            loadPackagingDeposits(strPackage1, packageQty, true);
                        }

                        strPackage1 = line.findField("ODLPACKAGE4").getString();
                        if (!strPackage1.equals("")) {
                            double packageQty = line.findField("ODLQTEPACKAGE4").getDouble();
                            loadPackagingDeposits(strPackage1, packageQty, true);
                        }

                        strPackage1 = line.findField("ODLPACKAGE5").getString();
                        if (!strPackage1.equals("")) {
                            double packageQty = line.findField("ODLQTEPACKAGE5").getDouble();
                            loadPackagingDeposits(strPackage1, packageQty, true);
                        }
                    }
                }
            }

            if (this.isVisible) {
                // The deposit amount counts towards the balance only when the editor is visible
                // and the customer does not keep deposits on account.
                if (this.customerTable.field("CUSDEPOSITINACCOUNT").getInt() == 0)
                    depositAmount = sumDepositPrice();
            }
        }

        // Must run before the balance, which reads ORDTTCTOTAL.
        updateOrderTotals();
        recalculateDiscounts(total, totalTTC, this.order.field("ORDVALUEPORTHT").getDouble(), this.order.field("ORDVALUEPORTTTC").getDouble());

        // L'acompte payé est déduit du montant total brut pour calculer le net à payer
        double netToPay = NumberFormatter.add(this.order.field("ORDTTCTOTAL").getDouble(), depositAmount);
        double paidAmount = getPaymentTotal();
        netToPay = NumberFormatter.subtract(netToPay, paidAmount);

        this.order.field("ORDBALANCE").setDouble(NumberFormatter.round(netToPay, 2, RoundingMode.HALF_UP));
    }

    /**
     * Sends the order document via mail.
     * Uses the given files as attachments or, when none are given, generates
     * the document of the current order.
     *
     * @param mailType       the mail template variant (invoice, quotation...)
     * @param customerNo     the customer id whose stored e-mail address is used
     *                       when no recipients are given
     * @param mailRecipients explicit recipient addresses, or null to use the
     *                       customer's stored e-mail address (or a default
     *                       address when the customer has none)
     * @param files          optional pre-generated attachment(s)
     * @return the result of the mail sender
     */
    public final String sendDocumentMail(MailConfigType mailType, int customerNo, String[] mailRecipients,
                                         File... files) {
        String mailAddress = "";
        // The lookup repositions customerTable on the matching customer; CUSEMAIL is read only
        // when a row was found, else the address stays empty.
        boolean customerFound = customerTable.existsMatch(new String[]{"CUSNOCUSTOMER"},
                new String[]{String.valueOf(customerNo)});
        if (customerFound) {
            mailAddress = customerTable.getField("CUSEMAIL").asString();
        }
        // Explicitly given recipients win over the stored address; the fallback address is used
        // only when neither exists.
        if (mailRecipients == null) {
            if (mailAddress.isEmpty()) {
                mailAddress += "recipient@mailer.example";
            }
            mailRecipients = new String[]{mailAddress};
        }
        ArrayList<File> pdfFiles = new ArrayList<>();
        DocumentType2 documentType = DocumentType2.OFFRE;
        // The type code picks the document type when attachments are given; codes not listed keep
        // OFFRE. When a PDF is generated here, its own documentType replaces this choice.
        switch(getDocumentTypeCode()){
            case 2001:
                documentType = DocumentType2.FACTURE;
                break;
            case 2003:
                documentType = DocumentType2.COMMANDE;
                break;
            case 2004:
                documentType = DocumentType2.OFFRE;
                break;
            case 2005:
                documentType = DocumentType2.RESERVATION;
                break;
        }
        if (files.length > 0) {
            pdfFiles.addAll(Arrays.asList(files));
        } else {
            // A generation failure only shows the message; the mail is still built and sent with
            // no attachment.
            try {
                OrderPdfDocument pdfDoc = new OrderPdfDocument(context, this, getDocumentTypeCode(), 0);
                if (delivered)
                    pdfDoc.status = DeliveryState.DELIVERED;
                File pdfFile = pdfDoc.generatePdf();
                pdfFiles.add(pdfFile);
                documentType = pdfDoc.documentType;
            } catch (Exception err) {
                StringUtils2.showMessage(context, err.getMessage());
            }
        }
        ObjectMailConfig$MailConfig config = MailConfigRepository.load(context, mailType);
        // With no stored template for this mail type, a default HTML body and subject are built
        // from the order, its customer and the company logo.
        if (config == null) {
            int customerNo2 = order.getField("ORDNOCUSTOMER").asInt();
            String date = order.getField("ORDENTRYDATE").asString();
            Bitmap logo =
                    SessionManager.getSocietyLogo(context, order.getField("ORDNOSOCAUX").asInt());
            String customerName = "";
            // The customer is looked up again with the order's own customerTable, which may differ from
            // customerNo, so the greeting uses the order's customer name.
            customerFound = customerTable.existsMatch(new String[]{"CUSNOCUSTOMER"},
                    new String[]{String.valueOf(customerNo2)});
            if (customerFound) {
                customerName = customerTable.getField("CUSNAME").asString();
            }
            StringBuilder message = new StringBuilder(
                    "<html><body>");
            String base64Img = null;
            // The logo is scaled to 200x200 and embedded as a base64 PNG data URI; any encoding
            // failure drops the logo and the mail goes out without it.
            try {
                if (logo != null) {
                    Bitmap resized =
                            CommonUtils2.scaleBitmap(logo, 200, 200);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    byte[] byteArray = outputStream.toByteArray();
                    base64Img = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    outputStream.close();
                }
            } catch (Exception err) {
                base64Img = null;
            }
            if (base64Img != null) {
                message.append(
                        "<table cellpadding='10'><tr><td><img border='0' src='data:image/png;base64,"
                                + base64Img + "' /></td></tr></table>");
            }
            message.append(
                    "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Monsieur/Madame "
                            + customerName
                            + ",</p>"
                            + "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Nous vous remercions de votre visite et vous proposons des conseils sur les produits ");
            String subject = "";
            // Quotation and reservation are told apart by ORDTYPE; other orders read "ordered"
            // unless ORDND2TYPE marks a purchase.
            if (order.getField("ORDTYPE").asString()
                    .equals(context.getString(R.string.order_type_quotation))) {
                message.append(
                        "qui ont attiré votre attention et pour lesquelles vous avez notre meilleure offre en pièce jointe.</p>");
                subject = context.getString(R.string.str_quotation);
            } else if (order.getField("ORDTYPE").asString()
                    .equals(context.getString(R.string.order_type_reservation))) {
                message.append(
                        "que vous venez de nous réserver.</p>");
                subject = context.getString(R.string.str_reservation);
            } else if (!order.getField("ORDND2TYPE").asText()
                    .equals(context.getString(R.string.nd2type_buy))) {
                message.append(
                        "que vous venez de commander.</p>");
                subject = context.getString(R.string.str_order);
            } else {
                message.append(
                        "que vous venez d'acheter.</p>");
                subject = context.getString(R.string.str_buy);
            }
            String compositionTemplate = MailHelper.buildSignature(this);
            message.append(compositionTemplate);
            config = new ObjectMailConfig$MailConfig();
            config.myObject = subject + " " + date;
            config.myMessage = message.toString();
        }
        // Tags are resolved on a fresh config so the stored template keeps its unresolved tags for
        // the next mail.
        ObjectMailConfig$MailConfig mailConfig = new ObjectMailConfig$MailConfig();
        String parsedSubject =
                MailHelper.resolveTags(context, config.myObject, this);
        String parsedContent =
                MailHelper.resolveTags(context, config.myMessage, this);
        mailConfig.myObject = parsedSubject;
        mailConfig.myMessage = parsedContent;
        MailSender sendMailWorker =
                new MailSender(documentType, context, mailRecipients,
                        mailConfig.getFormattedObject(), mailConfig.getFormattedMessage(), pdfFiles);
        int customerCode = order.getField("ORDNOCUSTOMER").asInt();
        // The invoice number is preferred as the document number; an order not yet invoiced (zero
        // or less) uses its order number.
        int orderId = order.getField("ORDINVOICED").asInt();
        if (orderId <= 0)
            orderId = order.getField("ORDNOORDER").asInt();
        sendMailWorker.documentNumber = orderId;
        sendMailWorker.customerNumber = customerCode;
        // Only the ticket-invoice template is traced, under the invoice number.
        if (mailType == MailConfigType.Facture_Ticket)
            LogPrintManager.trace(context, order.getField("ORDINVOICED").asInt(), PrintSource.MAIL,
                    1, "mail");

        return sendMailWorker.send();
    }

    /**
     * Passes the number of the current order to the event logger: its lines are deleted (and
     * logged), its header kept, so a reused credit order is filled again (OrderDeposit.saveDelivery).
     */
    public final void notifyOrder() {
        List<Integer> localListenersKeys = Collections.singletonList(order.getField("ORDNOORDER").asInt());

        EventLogger2.logDeletedOrders(context, localListenersKeys, true);
    }

    /**
     * Gets the PARTYPEOFDEPOT value of the given depot.
     *
     * @param depotCode the depot code (PARCODEPARAM)
     * @return the depot type, or an empty string when not found
     */
    public final String getDepotType(String depotCode) {
        // The code is bound as a query argument; an unknown depot yields an empty string.
        String depotTypeQuery = 
                "SELECT PARTYPEOFDEPOT FROM DEPOT WHERE PARCODEPARAM = ?";

        Cursor cursor = DatabaseProvider.getDatabase(context)
                .rawQuery(depotTypeQuery, new String[]{String.valueOf(depotCode)});
        try {
            String typeOfDepot = "";
            if (cursor.moveToFirst()) {
                typeOfDepot = cursor.getString(0);
            }
            return typeOfDepot;
        } finally {
            cursor.close();
        }
    }

    /**
     * Sums the HT / TTC prices and quantities of the order lines strictly
     * between two arrangement positions and stores them on the line at the
     * upper position.
     *
     * @param minArrangement exclusive lower arrangement bound
     * @param maxArrangement exclusive upper arrangement bound, also the
     *                       position of the line receiving the totals
     */
    public final void updateOrderLineTotals(int minArrangement,
                                            int maxArrangement) {
        // The bounds are exclusive, so the line at maxArrangement (the one receiving the totals)
        // is not counted in its own sum. Articles 9996 to 9999 are left out of the sums.
        String query =
                "SELECT SUM(coalesce(ODLHTCURPRICE, 0)) AS ODLHTCURPRICE,"
                        + " SUM(coalesce(ODLTTCCURPRICE, 0)) AS ODLTTCCURPRICE,"
                        + "  " + "SUM(coalesce(ODLQUANTITYORDER, 0)) AS ODLQUANTITYORDER" + " "
                        + "FROM ORDERLINE" + "  " + "WHERE ODLNOORDER = "
                        + order.getField("ORDNOORDER").asInt() + "" + " " + ""
                        + "AND ODLARRANGEMENT > " + minArrangement + " "
                        + "AND ODLARRANGEMENT < " + maxArrangement + " "
                        + "AND (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999)";

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
        try {
            // An aggregate query always returns one row; when no line matches, the coalesced sums
            // are 0 and the target line gets zeros.
            if (cursor.getCount() != 0) {

                cursor.moveToFirst();

                // locate moves the current record of orderLines to the target line, so the current
                // line changes after this call.
                boolean found =
                        orderLines.locate(new String[]{"ODLARRANGEMENT"},
                                new String[]{String.valueOf(maxArrangement)});

                if (found) {
                    orderLines.edit();
                    orderLines.getField("ODLHTCURPRICE").setDouble(cursor.getDouble(cursor
                                    .getColumnIndex("ODLHTCURPRICE")));
                    orderLines.getField("ODLTTCCURPRICE").setDouble(cursor.getDouble(cursor
                                    .getColumnIndex("ODLTTCCURPRICE")));
                    orderLines.getField("ODLQUANTITYORDER").setDouble(cursor.getDouble(cursor
                                    .getColumnIndex("ODLQUANTITYORDER")));
                    orderLines.post();
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the current order line, then hands its article, position and
     * packaging to {@code evictCache}; an assortment line ("A") is also
     * passed to {@code removeLineAt}.
     */
    public final void saveOrderLine() {
        // firstOnOpen is off during the delete and turned back on at the end; an exception in
        // between leaves it off.
        orderLines.firstOnOpen = false;
        // Article, position, packaging, id and assortment type are read before deleteRecord, as
        // the current record changes once the line is gone.
        int oldArtNum =
                orderLines.getField("ODLNOARTICLE").asInt();
        int oldIndex = orderLines.currentIndex;
        String oldPackaging = orderLines.getField("CodePackaging").asString();

        int lineId = orderLines.getField("ODLNOORDERLINE").asInt();
        String assortType =
                orderLines.getField("ODLTYPEASSORTMENT").asString();
        int lineIndex = orderLines.currentIndex;
        orderLines.deleteRecord();
        evictCache(oldArtNum,oldIndex,oldPackaging);
        if (assortType.equals("A")) {

            // Gestion de l'assortiment
            removeLineAt(lineIndex, lineId);
        }

        orderLines.firstOnOpen = true;
    }

    /**
     * Opens a cursor over the sales unit and alcohol/capacity information of
     * the article of the current order line.
     *
     * @return a cursor on ARTICLE joined with UNITEVENTE; the caller owns it
     *         and must close it
     */
    public final Cursor getUnitCursor() {
        // The article number is concatenated into the SQL as an int from the current order line.
        String query =
                "SELECT coalesce(UNITEVENTE.UNVDESIGNATION, '') AS UNITEVENTE," + " "
                        + "ARTALCOOLPUR," + " " + "UNVCONTENANCE" + "  " + "" + "FROM UNITEVENTE" + " "
                        + "JOIN ARTICLE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE" + " " + ""
                        + "WHERE ARTNOARTICLE = "
                        + orderLines.getField("ODLNOARTICLE").asInt() + "";

        return DatabaseProvider.getDatabase(context).rawQuery(query, null);
    }

    /**
     * Computes (and stores) the unit price of an order line. A locked line
     * (ODLLOCK == 1) keeps its current price. The customer discount is
     * applied unless the discount protection preference is on and
     * {@code isDisabling} is true.
     *
     * @param table         the order-line dataset currently edited
     * @param extractBuffer when false and the stored price is zero, the price
     *                      stays zero
     * @param isDisabling   together with the protection preference, skips the
     *                      customer discount
     * @return the resulting unit price
     */
    public final double computePrice(ClientDataSet table,
                                     boolean extractBuffer, boolean isDisabling) {
        int articleCode = table.getField("ODLNOARTICLE").asInt();
        String priceField = "";
        priceField = isDetailCategory() ? "ODLTTCCURUPRICE" : "ODLHTCURUPRICE";

        // The price field is TTC for a detail category and HT otherwise; a locked line returns it
        // unchanged without entering edit mode.
        double unitPrice = table.getField(priceField).asDouble();
        int lock = table.getField("ODLLOCK").asInt();
        if (lock == 1)
            return unitPrice;

        // The dataset is put in edit mode before any field is written; a table already inserting
        // or editing is left as it is.
        if (table.state == EditMode.BROWSE)
            table.edit();

        boolean dioProt = PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                context.getString(R.string.pref_item_discount_protection_mode),
                false);

        // The discount is skipped only when both isDisabling and the protection preference are
        // true.
        boolean applyDiscount = !(isDisabling && dioProt);

        if (applyDiscount) {
            table.getField("ODLDISCOUNT").setDouble(customerTable.getField(
                    "CUSDISCOUNTCOEF").asDouble());
            applyDiscountType();
        }
        // The zero check reads the price field before it is recomputed, so a line that is free
        // stays at 0 unless extractBuffer asks for a fresh price.
        if (!extractBuffer && (table.getField(priceField).asDouble() == 0.0)) {
            unitPrice = 0;
        } else {
            unitPrice = computeUnitPrice(articleCode, false, applyDiscount,
                    settings.hasSpecialPrinting);
            table.getField(priceField).setDouble(unitPrice);
        }

        return unitPrice;
    }

    /**
     * Opens the order-line number-entry dialog with the data of the current
     * line, when the context is an {@link Activity}.
     */
    public final void openLineDialog() {
        Bundle bundle = new Bundle();
        if (orderLines.state == EditMode.INSERT)
            bundle.putSerializable(resources.getString(R.string.order_update_typeEntry),
                    NumberEntryMode.INSERT);
        else
            bundle.putSerializable(resources.getString(R.string.order_update_typeEntry),
                    NumberEntryMode.UPDATE);
        bundle.putString(resources.getString(R.string.order_update_articleDesign),
                orderLines.getField("ODLARTDESIGN").asString());
        bundle.putInt(resources.getString(R.string.order_update_articleNo),
                orderLines.getField("ODLNOARTICLE").asInt());
        bundle.putDouble(resources.getString(R.string.order_update_price),
                orderLines.getField("ODLHTCURUPRICE").asDouble());
        bundle.putDouble(resources.getString(R.string.order_update_packageQty),
                orderLines.getField("QteEmbArticle").asDouble());
        bundle.putDouble(resources.getString(R.string.order_update_qty),
                orderLines.getField("ODLQUANTITYORDER").asDouble());
        bundle.putString(resources.getString(R.string.order_update_depotTypeOfDepot),
                orderLines.getField(codeColumn).asString());
        bundle.putString(resources.getString(R.string.order_update_packaging),
                orderLines.getField("CodePackaging").asString());

        String unitModeKey = resources.getString(R.string.order_update_unitMode);
        SessionManager session = SessionManager.getInstance(context);
        // The dialog opens in package mode only when packaging is enabled and the line type is
        // EMB.
        UnitMode defaultMode = session.defSysFlags.hasPackaging
                && ColumnRegistry.fieldEquals(orderLines, "ODLLINETYPE", "EMB")
                ? UnitMode.PACKAGE : UnitMode.UNIT;
        bundle.putSerializable(unitModeKey,
                defaultMode);
        // customerLoaded is reset before the dialog opens; showDialog is skipped for a
        // non-Activity context, but the reset still happens.
        customerLoaded = false;
        if (context instanceof Activity) {
            ((Activity) context).showDialog(DIALOG_SHOW_LINE_EDITOR, bundle);
        }
    }

    /**
     * Reads an integer column of WHYFREE for the given code.
     *
     * @return the column value, or -1 when no row matches
     */
    public final int readFreeColumn(String columnName, String typeCode) {
        // The column name is concatenated into the SQL, so it must be a column of WHYFREE; only
        // the code is bound as an argument.
        String freeNbColQuery =
                " SELECT " + columnName + " FROM WHYFREE WHERE PARCODEPARAM = ?";

        Cursor freeNbColCursor = DatabaseProvider.getDatabase(context)
                .rawQuery(freeNbColQuery, new String[]{String.valueOf(typeCode)});
        try {
            if (freeNbColCursor.moveToFirst()) {
                return freeNbColCursor.getInt(freeNbColCursor
                        .getColumnIndex(columnName));
            } else {
                // -1 marks a missing code, distinct from a stored 0.
                return -1;
            }
        } finally {
            freeNbColCursor.close();
        }
    }

    /**
     * Refreshes the packaging quantities of the current order line (quantity
     * per article package, rounding rule and crossings between adjacent
     * packaging levels) after a packaging level was edited.
     *
     * @param packagingLevel  the 1-based level (1..5) that just changed
     * @param articleNo       the article id of the edited order line
     * @param packagePref     the packaging used to look up the article's
     *                        package quantity and rounding rule
     */
    public final void updatePackaging(int packagingLevel, int articleNo,
                                      String packagePref) {
        int maxLvl;
        // The highest packaging level whose code is non-empty sets maxLvl; with ODLPACKAGE1..3
        // filled and 4..5 empty, maxLvl is 3. Level 1 is assumed when none above it is filled.
        if (!ColumnRegistry.fieldEquals(orderLines, "ODLPACKAGE5", ""))
            maxLvl = 5;
        else if (!ColumnRegistry.fieldEquals(orderLines, "ODLPACKAGE4", ""))
            maxLvl = 4;
        else if (!ColumnRegistry.fieldEquals(orderLines, "ODLPACKAGE3", ""))
            maxLvl = 3;
        else if (!ColumnRegistry.fieldEquals(orderLines, "ODLPACKAGE2", ""))
            maxLvl = 2;
        else {
            // The comparison result is discarded, so level 1 is chosen whether or not ODLPACKAGE1
            // is empty.
            orderLines.getField("ODLPACKAGE1").asString().equals("");
            maxLvl = 1;
        }

        double qtePackage = -1;
        int rrulePackage = -1;
        double qteCross = -1;
        switch (packagingLevel) {
            case 1:
                // The article package quantity and rounding rule are reloaded only when the edited
                // level is the top level, or when no package quantity is stored yet; otherwise an
                // existing value is kept.
                if ((packagingLevel == maxLvl)
                        || (orderLines.getField("ODLQTEPACKAGEARTICLE")
                        .asDouble() == 0)) {
                    qtePackage = getPackageQuantity(articleNo, packagePref);
                    rrulePackage = getPackagingRoundRule(articleNo, packagePref);

                    // A zero lookup result leaves the stored quantity and rule untouched, so a
                    // missing article packaging never overwrites a known value.
                    if (qtePackage != 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(qtePackage);
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(rrulePackage);
                    }
                    if (orderLines.getField("ODLQTEPACKAGEARTICLE")
                            .asDouble() == 0) {
                        // Quantité par conditionnement déduite de la quantité commandée
                        double lastLevelQty = orderLines.getField("ODLQTEPACKAGE" + maxLvl).asDouble();
                        // Only level 1 derives the quantity per article package from the ordered
                        // quantity: with ODLQUANTITYORDER -24 and a top-level quantity of 4, the
                        // stored value is 6.0000. The absolute value keeps return lines positive,
                        // and the zero check avoids a division by zero by falling back to 1.
                        if (lastLevelQty != 0) {
                            double ratio = Math.abs(orderLines.getField("ODLQUANTITYORDER").asDouble())
                                    / orderLines.getField("ODLQTEPACKAGE" + maxLvl).asDouble();
                            orderLines.getField("ODLQTEPACKAGEARTICLE")
                                    .setDouble(NumberFormatter.round(ratio, 4, RoundingMode.HALF_UP));
                        } else {
                            orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(1);
                        }
                    }
                    // Runs after the quantity steps so that a rule still at zero takes the
                    // looked-up rule, even when the quantity itself came from the order.
                    if (orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                            .asInt() == 0) {
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                                .setInt(rrulePackage);
                    }
                }
                // From level 1, every crossing between consecutive filled levels is refreshed, up
                // to maxLvl; the blocks below repeat the same pattern for 2-3, 3-4 and 4-5.
                if (maxLvl > packagingLevel) {
                    qteCross = getPackagingCrossingQuantity(
                            orderLines.getField("ODLPACKAGE2").asString(),
                            orderLines.getField("ODLPACKAGE1").asString());
                    // A non-zero crossing from the packaging table wins; otherwise a stored zero
                    // is derived from the two level quantities.
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS1_2")
                            .asDouble() == 0) {
                        double lowerQty = orderLines.getField("ODLQTEPACKAGE1").asDouble();
                        // With ODLQTEPACKAGE1 = 6 and ODLQTEPACKAGE2 = 24 the crossing is 4.0000,
                        // rounded half-up to four decimals. A zero lower quantity gives 1 instead
                        // of dividing by zero.
                        if (lowerQty != 0) {
                            double ratio = NumberFormatter.round(
                                    orderLines.getField("ODLQTEPACKAGE2").asDouble() / lowerQty,
                                    4, RoundingMode.HALF_UP);
                            orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(ratio);
                        } else {
                            orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(1);
                        }
                    }
                }
                if (maxLvl > 2) {
                    qteCross = getPackagingCrossingQuantity(
                            orderLines.getField("ODLPACKAGE3").asString(),
                            orderLines.getField("ODLPACKAGE2").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS2_3")
                            .asDouble() == 0) {
                        double lowerQty = orderLines.getField("ODLQTEPACKAGE2").asDouble();
                        if (lowerQty != 0) {
                            double ratio = NumberFormatter.round(
                                    orderLines.getField("ODLQTEPACKAGE3").asDouble() / lowerQty,
                                    4, RoundingMode.HALF_UP);
                            orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(ratio);
                        } else {
                            orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(1);
                        }
                    }
                }
                if (maxLvl > 3) {
                    qteCross = getPackagingCrossingQuantity(
                            orderLines.getField("ODLPACKAGE4").asString(),
                            orderLines.getField("ODLPACKAGE3").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS3_4")
                            .asDouble() == 0) {
                        double lowerQty = orderLines.getField("ODLQTEPACKAGE3").asDouble();
                        if (lowerQty != 0) {
                            double ratio = NumberFormatter.round(
                                    orderLines.getField("ODLQTEPACKAGE4").asDouble() / lowerQty,
                                    4, RoundingMode.HALF_UP);
                            orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(ratio);
                        } else {
                            orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(1);
                        }
                    }
                }
                if (maxLvl > 4) {
                    qteCross = getPackagingCrossingQuantity(
                            orderLines.getField("ODLPACKAGE5").asString(),
                            orderLines.getField("ODLPACKAGE4").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS4_5")
                            .asDouble() == 0) {
                        double lowerQty = orderLines.getField("ODLQTEPACKAGE4").asDouble();
                        if (lowerQty != 0) {
                            double ratio = NumberFormatter.round(
                                    orderLines.getField("ODLQTEPACKAGE5").asDouble() / lowerQty,
                                    4, RoundingMode.HALF_UP);
                            orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(ratio);
                        } else {
                            orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(1);
                        }
                    }
                }
                break;
            // Levels 2 to 4 refresh only the crossing into the edited level and the one just above
            // it; unlike level 1, a crossing still at zero becomes 1 rather than a ratio of
            // quantities.
            case 2:
                // On calcule la quantité à vendre avec le conditionnement via
                // l'article
                if ((packagingLevel == maxLvl)
                        || (orderLines.getField("ODLQTEPACKAGEARTICLE")
                        .asDouble() == 0)) {
                    qtePackage = getPackageQuantity(articleNo, packagePref);
                    rrulePackage = getPackagingRoundRule(articleNo, packagePref);

                    if (qtePackage != 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(qtePackage);
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(rrulePackage);
                    }
                    if (orderLines.getField("ODLQTEPACKAGEARTICLE")
                            .asDouble() == 0) {
                        // Levels 2 to 5 never derive the package quantity from the ordered
                        // quantity; 1 is the neutral fallback.
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(1);
                    }
                    if (orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                            .asInt() == 0) {
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                                .setInt(rrulePackage);
                    }
                }
                // On calcule systématiquement le premier niveau de
                // conditionnement
                qteCross = getPackagingCrossingQuantity(
                        orderLines.getField("ODLPACKAGE2").asString(),
                        orderLines.getField("ODLPACKAGE1").asString());
                if (qteCross != 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(qteCross);
                }
                if (orderLines.getField("ODLQTEPACKAGECROSS1_2").asDouble() == 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(1);
                }
                // The crossing above the edited level exists only when a higher level is filled.
                if (maxLvl > packagingLevel) {
                    qteCross = getPackagingCrossingQuantity(
                            orderLines.getField("ODLPACKAGE3").asString(),
                            orderLines.getField("ODLPACKAGE2").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS2_3")
                            .asDouble() == 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(1);
                    }
                }
                break;
            case 3:
                // On calcule la quantité à vendre avec le conditionnement via
                // l'article
                if ((packagingLevel == maxLvl)
                        || (orderLines.getField("ODLQTEPACKAGEARTICLE")
                        .asDouble() == 0)) {
                    qtePackage = getPackageQuantity(articleNo, packagePref);
                    rrulePackage = getPackagingRoundRule(articleNo, packagePref);

                    if (qtePackage != 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(qtePackage);
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(rrulePackage);
                    }
                    if (orderLines.getField("ODLQTEPACKAGEARTICLE")
                            .asDouble() == 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(1);
                    }
                    if (orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                            .asInt() == 0) {
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                                .setInt(rrulePackage);
                    }
                }
                // On calcule systématiquement le niveau précédent de
                // conditionnement
                qteCross = getPackagingCrossingQuantity(
                        orderLines.getField("ODLPACKAGE3").asString(),
                        orderLines.getField("ODLPACKAGE2").asString());
                if (qteCross != 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(qteCross);
                }
                if (orderLines.getField("ODLQTEPACKAGECROSS2_3").asDouble() == 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(1);
                }
                if (maxLvl > packagingLevel) {
                    qteCross = getPackagingCrossingQuantity(
                            orderLines.getField("ODLPACKAGE4").asString(),
                            orderLines.getField("ODLPACKAGE3").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS3_4")
                            .asDouble() == 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(1);
                    }
                }
                break;
            case 4:
                if ((packagingLevel == maxLvl)
                        || (orderLines.getField("ODLQTEPACKAGEARTICLE")
                        .asDouble() == 0)) {
                    qtePackage = getPackageQuantity(articleNo, packagePref);
                    rrulePackage = getPackagingRoundRule(articleNo, packagePref);

                    if (qtePackage != 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(qtePackage);
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(rrulePackage);
                    }
                    if (orderLines.getField("ODLQTEPACKAGEARTICLE")
                            .asDouble() == 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(1);
                    }
                    if (orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                            .asInt() == 0) {
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                                .setInt(rrulePackage);
                    }
                }
                qteCross = getPackagingCrossingQuantity(
                        orderLines.getField("ODLPACKAGE4").asString(),
                        orderLines.getField("ODLPACKAGE3").asString());
                if (qteCross != 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(qteCross);
                }
                if (orderLines.getField("ODLQTEPACKAGECROSS3_4").asDouble() == 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(1);
                }
                if (maxLvl > packagingLevel) {
                    qteCross = getPackagingCrossingQuantity(
                            orderLines.getField("ODLPACKAGE5").asString(),
                            orderLines.getField("ODLPACKAGE4").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS4_5")
                            .asDouble() == 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(1);
                    }
                }
                break;
            // Level 5 is always the top level, so the article packaging is reloaded
            // unconditionally and only the 4-5 crossing remains to refresh.
            case 5:
                qtePackage = getPackageQuantity(articleNo, packagePref);
                rrulePackage = getPackagingRoundRule(articleNo, packagePref);

                if (qtePackage != 0) {
                    orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(qtePackage);
                    orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(rrulePackage);
                }
                if (orderLines.getField("ODLQTEPACKAGEARTICLE")
                        .asDouble() == 0) {
                    orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(1);
                }
                if (orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                        .asInt() == 0) {
                    orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                            .setInt(rrulePackage);
                }
                qteCross = getPackagingCrossingQuantity(
                        orderLines.getField("ODLPACKAGE5").asString(),
                        orderLines.getField("ODLPACKAGE4").asString());
                if (qteCross != 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(qteCross);
                }
                if (orderLines.getField("ODLQTEPACKAGECROSS4_5").asDouble() == 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(1);
                }
                break;
        }
    }

    /**
     * Returns whether {@code hasPayment} holds for the current order.
     */
    public final boolean checkOrderState() {
        int orderNo = order.getField("ORDNOORDER").asInt();
        return hasPayment(orderNo);
    }

    public final boolean isTabletLayout() {
        // OrderEditor always uses the tablet layout; other editors follow the session display
        // option.
        if (this instanceof OrderEditor) {
            // Always on for this editor
            SessionManager.getInstance(context);
            return true;
        } else {
            return StringUtils3.isTabletDevice(context);
        }
    }

    /**
     * Tells whether a payment is recorded for the given order.
     */
    public final boolean hasPayment(int orderNo) {
        String sql = "SELECT 1 FROM PAYMENT WHERE PAYNOORDER = " + orderNo;
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    /**
     * Adjusts the unit prices of the assortment components so that their weighted sum equals baseAmount.
     *
     * @param item assortment line with its components
     * @param quantity total quantity being priced
     * @param targetTotal not used in the calculation
     * @param outComponentTotals adjusted unit price per component (index -> amount)
     * @param outUnitLimits base unit price per component (index -> amount)
     */
    public final void distributeTotal(OrderLineItem item, double quantity, double targetTotal,
                                      HashMap outComponentTotals, HashMap outUnitLimits) {
        // An assortment with no components leaves both output maps untouched.
        if (item.assortmentItems.size() <= 0) {
            return;
        }
        double aggregatedWithMax = 0;
        for (int i = 0; i < item.assortmentItems.size(); i++) {
            double componentMax;
            AssortmentItem stockItem = (AssortmentItem) item.assortmentItems.get(i);
            // When distribution is off, each component keeps its own unit price as the weight, so
            // the split follows the stored prices.
            if (!settings.settings.orderLineDiscount) {
                // Without specific distribution, use default values
                componentMax = stockItem.totalValuePercent;
                outUnitLimits.put(i, componentMax);
            } else {
                // The component quantity scales with the quantity being priced, e.g. 2 units per
                // assortment times 5 assortments gives 10.
                double componentQty = stockItem.quantity * quantity;
                AssortmentItem currentStock = (AssortmentItem) item.assortmentItems.get(i);
                OrderLineItem def = loadAssortment(currentStock.articleNo, isFreeArticle(currentStock.articleNo), true);
                buildDepositTaxRequest(componentQty, def.priceTarget);
                updatePriceFromTotal(componentQty, cachedDepositTaxRequest);
                // The flag is raised only around the unit price computation and cleared right
                // after it.
                applyingPrice = true;
                currentStock = (AssortmentItem) item.assortmentItems.get(i);
                // A component with a non-empty code weighs 0 and so receives no share of
                // baseAmount.
                if (!currentStock.whyFree.equals("")) {
                    componentMax = 0;
                } else {
                    componentMax = computeUnitPrice(currentStock.articleNo, true, false, false);
                }
                outUnitLimits.put(i, componentMax);
                applyingPrice = false;
                // The cached request is cleared so the next component starts without the previous
                // component's data.
                cachedDepositTaxRequest = null;
            }
            AssortmentItem currentStock = (AssortmentItem) item.assortmentItems.get(i);
            aggregatedWithMax += currentStock.quantity * componentMax;
        }
        double coef;
        // When all weights are 0, every component price becomes 0 and no division by zero occurs.
        if (aggregatedWithMax == 0) {
            coef = 0;
        } else {
            // Example: baseAmount 30 and weighted sum 2*10 + 1*20 = 40 give coef 0.75, so the
            // prices become 7.5 and 15.
            coef = baseAmount / aggregatedWithMax;
        }
        double maxPriceValue = 0;
        double finalAggregated = 0;
        int index2 = 0;
        for (int i = 0; i < item.assortmentItems.size(); i++) {
            // outUnitLimits must hold an entry for every index here, which the first loop
            // guarantees.
            double componentPrice = ((Double) outUnitLimits.get(i)) * coef;
            // Round to the configured price decimals
            componentPrice = NumberFormatter.round(componentPrice, this.settings.settings.priceDecimals, RoundingMode.HALF_UP);
            outComponentTotals.put(i, componentPrice);
            AssortmentItem currentStock = (AssortmentItem) item.assortmentItems.get(i);
            finalAggregated += componentPrice * currentStock.quantity;
            // The strict comparison keeps the first component on ties, and index 0 is used when
            // every price is 0 or less.
            if (componentPrice > maxPriceValue) {
                maxPriceValue = componentPrice;
                index2 = i;
            }
        }
        // After rounding, the weighted sum can differ from baseAmount by a few hundredths.
        if (baseAmount != finalAggregated) {
            // The rounding difference goes to the most expensive component
            outComponentTotals.put(index2,
                    NumberFormatter.add(NumberFormatter.subtract((Double) outComponentTotals.get(index2), finalAggregated), baseAmount));
            finalAggregated = 0;
            // The weighted sum is recomputed from the adjusted prices before it is rounded.
            for (int i = 0; i < item.assortmentItems.size(); i++) {
                finalAggregated += (Double) outComponentTotals.get(i) * ((AssortmentItem) item.assortmentItems.get(i)).quantity;
            }
            getRoundedPrice(finalAggregated, "");
        }
    }

    /**
     * Sets the effective expiry date of the order to today and saves it,
     * putting the order in edit mode first when it is only browsed.
     */
    public final void setEffectiveDateToday() {
        ClientDataSet ds = this.order;
        // Only a browsed order is switched to edit mode, so an order already being edited keeps
        // its pending changes.
        if (ds.state == EditMode.BROWSE) {
            ds.edit();
        }
        FieldValue effDate = this.order.getField("ORDEFFECTIVEEXPDATE");
        effDate.setDate(LocalDate.now());
        this.order.save(true);
    }

    /**
     * Loads the "TOTALTVAORDER" entries of the current order.
     */
    public final void loadTotalTva() {
        int documentNo = this.order.getField("ORDNOORDER").getInt();
        this.customerTable2.open(" SELECT *  FROM TOTALTVAORDER  WHERE TTONOORDER = " + documentNo);
    }

    /**
     * Loads the order with its lines, assortment discounts, delivery, deposits,
     * VAT totals, price definitions, invoice and scale port limits.
     * @param num order number
     */
    public final void loadOrder(int num) {
        String sql = " SELECT *  FROM ORDERS  WHERE ORDNOORDER = " + num;
        order.open(sql);

        // The header is set from the fiscal type before the lines are loaded.
        int fiscal = order.getField("ORDTYPEFISCALISATION").getInt();
        setHeaderByType(fiscal);

        loadOrderLines();
        String cusCat = order.getField("ORDCUSCAT").getString();
        String type;

        // The loop reads the lines in stored order, which must put the "D" lines right after their
        // "A" line.
        this.orderLines.moveTo(0);
        while (!this.orderLines.isAfterLast()) {
            type = this.orderLines.getField("ODLTYPEASSORTMENT").getString();
            // The value read here is discarded.
            this.orderLines.getField("ODLNOARTICLE").getInt();
            OrderLineCost assortmentLine = null;

            if ("A".equals(type)) {
                assortmentLine = new OrderLineCost();
                assortmentLine.discountType = this.orderLines.getField("ODLDISCOUNTTYPE").getInt();
                assortmentLine.discount = this.orderLines.getField("ODLDISCOUNT").getDouble();
                // Retail ("DET") orders use the price with tax and all others use the price
                // without tax.
                assortmentLine.price = cusCat.equals("DET") ? this.orderLines.getField("ODLTTCCURPRICE").getDouble() : this.orderLines.getField("ODLHTCURPRICE").getDouble();
                assortmentLine.vatCode = this.orderLines.getField("ODLTVACODE").getString();
            }

            // The entry is keyed by the line number of the "A" line, read before the cursor moves
            // past it to its "D" lines.
            Integer lineno = this.orderLines.getField("ODLNOORDERLINE").getInt();
            this.orderLines.moveNext();

            if (assortmentLine != null) {
                // Following "D" lines hold the discount of each component
                for (type = this.orderLines.getField("ODLTYPEASSORTMENT").getString(); "D".equals(type); type = this.orderLines.getField("ODLTYPEASSORTMENT").getString()) {
                    assortmentLine.componentDiscounts.put(this.orderLines.getField("ODLNOARTICLE").getInt(), this.orderLines.getField("ODLDISCOUNT").getDouble());
                    this.orderLines.moveNext();
                }

                assortmentLines.put(lineno, assortmentLine);
            }
        }

        String deliverySql =
                " SELECT *, coalesce(COUNTRY.PARDESIGNATION, '') as DEOCOUNTRYLIBEL, coalesce(EXPZONE.PARDESIGNATION, '') AS DEOZONELIBEL " +
                        " FROM DELIVERYORDER " +
                        " LEFT JOIN COUNTRY ON DELIVERYORDER.DEOCOUNTRY = COUNTRY.PARCODEPARAM " +
                        " LEFT JOIN EXPZONE ON DELIVERYORDER.DEOZONE = EXPZONE.PARCODEPARAM" +
                        " WHERE DEONOORDER = " + num;

        closureTable.open(deliverySql);

        // Deposit lines are loaded only when deposits are managed, so depositLines stays as it was
        // otherwise.
        if (this.settings.settings.depositTypeCalc) {
            sql = " SELECT *  FROM MVTDEPOSITLINE  WHERE MDLNOOPERATION = " + num + " AND MDLTYPE = '" + context.getString(R.string.key_order) + "'";
            this.depositLines.open(sql);
        }

        String totalTvaSql = " SELECT *  FROM TOTALTVAORDER  WHERE TTONOORDER = " + num;
        customerTable2.open(totalTvaSql);

        String depositSql = " SELECT *  FROM ORDERLINEPRICEDEF  WHERE ODPNOORDER = " + num;
        priceDefTable.open(depositSql);

        // The invoice table is opened only for invoiced orders, so headerTable can still hold a
        // previous invoice.
        if (isInvoiced()) {
            sql = " SELECT *  FROM INVOICE  WHERE INVNOINVOICE = " + order.getField("ORDINVOICED").getInt();
            headerTable.open(sql);
        }

        // Arrangement of the last 9996/9997 article line
        String lastLineSql = "SELECT ODLARRANGEMENT " +
                " FROM ORDERLINE " +
                " WHERE ODLNOORDER = " + num + " AND ODLNOARTICLE in (9996, 9997) ORDER BY ODLARRANGEMENT DESC " +
                " LIMIT 1";

        Cursor lastLineCursor = DatabaseProvider.getDatabase(this.context).rawQuery(lastLineSql, null);
        lastLineCursor.moveToFirst();

        // Only the highest arrangement among the 9996/9997 lines is kept, and -1 is used when the
        // order has none.
        lineIndex = lastLineCursor.getCount() > 0 ? lastLineCursor.getInt(0) : -1;
        lastLineCursor.close();

        // The discount table is created lazily the first time it is needed and reused after that.
        if (discountTable == null) {
            initDiscountTable();
        }

        String discountSql =
                "SELECT *" +
                        " FROM SCALEPORTLIMIT " +
                        " JOIN SCALEPORT ON SCPCODE = SPLCODE" +
                        " WHERE SPLCODE = '" + order.getField("ORDSCALEPORTCODE").getString() + "' " +
                        " ORDER BY SPLCODE, SPLLIMIT ";

        discountTable.open(discountSql);
    }

    /**
     * Payments are asked for only when enabled in the preferences, for retail
     * customers alone if so restricted, and for tickets only if enabled for them.
     */
    public final boolean isTicketPaymentRequired() {
        OrderKind kind = OrderKind.from(this.order.getField("ORDND2TYPE").getString());
        String cusCat = this.order.getField("ORDCUSCAT").getString();

        // This check goes first because payments are never required while the main preference is
        // off.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.telecollect_show_payments), false)) return false;
        // With this preference on, only retail ("DET") customers are asked for payment.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.telecollect_show_payments_on_make_invoice), false) && !cusCat.equals("DET")) return false;
        // Tickets and pending tickets also need their own preference to be on.
        if ((kind == OrderKind.Ticket || kind == OrderKind.PendingTicket) && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.telecollect_show_payments_on_pending_ticket), false)) return false;
        // Once every preference check passes, the result depends on whether the session manages
        // a payment terminal (the telecollection's MyTPE mode, SessionManager.configureTerminal).
        return SessionManager.getInstance(context).terminalMode == TpeMode.MyTPE;
    }

    /**
     * Sums the price definitions of the current order by tax code, optionally filtered by an extra condition.
     */
    public final ClientDataSet buildPriceTotals(String where) {
        // The fields are declared so that the summed columns read back as typed values.
        ClientDataSet ds = new ClientDataSet(context);
        ColumnType dtfDouble = ColumnType.dtfDouble;
        ColumnDef definition = new ColumnDef("ODPCURTOTALHT", TypeField.tfData, 2, dtfDouble, false, true, null);
        ArrayList fields = ds.fields;
        fields.add(definition);
        fields.add(new ColumnDef("ODPCURTOTALTTC", TypeField.tfData, 2, dtfDouble, false, true, null));
        fields.add(new ColumnDef("ODPCURTOTALTVA", TypeField.tfData, 2, dtfDouble, false, true, null));
        fields.add(new ColumnDef("ODPTOTALTVA", TypeField.tfData, 2, dtfDouble, false, true, null));
        fields.add(new ColumnDef("ODPTOTALHT", TypeField.tfData, 2, dtfDouble, false, true, null));
        fields.add(new ColumnDef("ODPTOTALTTC", TypeField.tfData, 2, dtfDouble, false, true, null));
        ColumnRegistry.addColumnWithSize("ODPTOTALQTY", 2, dtfDouble, fields);
        ColumnType dtfString = ColumnType.dtfString;
        fields.add(new ColumnDef("ODPCODETAXE", dtfString));
        ColumnRegistry.addColumn("FATDESIGNATION", dtfString, fields);
        ColumnRegistry.addColumn("ODPCALCINBASE", dtfString, fields);
        fields.add(new ColumnDef("ODPCALCCOEF", 2, dtfDouble));
        // Only price definitions of the listed data types are summed.
        String sql = "SELECT SUM(ODPCURTOTALTVA) as ODPCURTOTALTVA, SUM(ODPTOTALTVA) as ODPTOTALTVA, SUM(ODPTOTALQTY) as ODPTOTALQTY, SUM(ODPCURTOTALTTC) as ODPCURTOTALTTC,  SUM(ODPTOTALHT) as ODPTOTALHT, SUM(ODPTOTALTTC) as ODPTOTALTTC, ODPCALCCOEF,  SUM(ODPCURTOTALHT) as ODPCURTOTALHT, CASE WHEN ODPCALCINBASE = 1 THEN 'true' else 'false' END as ODPCALCINBASE,  FATDESIGNATION, ODPCODETAXE FROM ORDERLINEPRICEDEF  INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE  WHERE ODPNOORDER = "
                + order.getField("ORDNOORDER").getInt() + " AND (ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ")";
        // An empty where adds no extra condition. Otherwise the condition is joined with AND
        // before the GROUP BY.
        ds.open((!"".equals(where) ? sql + " AND " + where : sql).concat(" GROUP BY ODPCODETAXE, FATDESIGNATION, ODPCALCINBASE"));
        return ds;
    }

    /**
     * Rounding rule of an article for a packaging, 0 when none is defined.
     */
    public final int getPackagingRoundRule(int articleNo, String packaging) {
        // The packaging is bound as a parameter, while the article number is concatenated as an
        // int.
        String sql = " SELECT PAAROUNDRULE FROM PACKAGEARTICLE WHERE PAANOARTICLE =" + articleNo + "  AND PAACODEPACKAGING = ?";
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, new String[]{String.valueOf(packaging)});
        int roundRule;
        try {
            // The cursor starts before its first row, so this check does not tell whether there
            // are rows. When there are none, moveToFirst fails and reading the column throws
            // instead of returning 0.
            if (!cursor.isAfterLast()) {
                cursor.moveToFirst();
                roundRule = cursor.getInt(cursor.getColumnIndex("PAAROUNDRULE"));
            } else {
                roundRule = 0;
            }
        } finally {
            cursor.close();
        }
        return roundRule;
    }

    /**
     * Loyalty and newsletter subscription is proposed when enabled and the customer has subscribed to neither.
     */
    public final boolean shouldProposeLoyalty() {
        String loyaltyDate = customerTable.getField("CUSDATECLUBFIDELITE").getDateString();
        String newsletterDate = customerTable.getField("CUSDATENEWSLETTER").getDateString();
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132020800), false)
                && StringUtils3.isNullOrEmpty(loyaltyDate) && StringUtils3.isNullOrEmpty(newsletterDate) && !isAnonymousCustomer();
    }

    /**
     * Sums the price definitions of several orders by tax code, optionally filtered by an extra condition.
     */
    public final ClientDataSet buildPriceTotalsForOrders(String where, ArrayList orderNos) {
        ClientDataSet ds = new ClientDataSet(context);
        ColumnType dtfDouble = ColumnType.dtfDouble;
        ColumnDef definition = new ColumnDef("ODPCURTOTALHT", TypeField.tfData, 2, dtfDouble, false, true, null);
        ArrayList fields = ds.fields;
        fields.add(definition);
        fields.add(new ColumnDef("ODPCURTOTALTTC", TypeField.tfData, 2, dtfDouble, false, true, null));
        fields.add(new ColumnDef("ODPCURTOTALTVA", TypeField.tfData, 2, dtfDouble, false, true, null));
        fields.add(new ColumnDef("ODPTOTALTVA", TypeField.tfData, 2, dtfDouble, false, true, null));
        fields.add(new ColumnDef("ODPTOTALHT", TypeField.tfData, 2, dtfDouble, false, true, null));
        fields.add(new ColumnDef("ODPTOTALTTC", TypeField.tfData, 2, dtfDouble, false, true, null));
        ColumnRegistry.addColumnWithSize("ODPTOTALQTY", 2, dtfDouble, fields);
        ColumnType dtfString = ColumnType.dtfString;
        fields.add(new ColumnDef("ODPCODETAXE", dtfString));
        ColumnRegistry.addColumn("FATDESIGNATION", dtfString, fields);
        ColumnRegistry.addColumn("ODPCALCINBASE", dtfString, fields);
        fields.add(new ColumnDef("ODPCALCCOEF", 2, dtfDouble));
        String sql = "SELECT SUM(ODPCURTOTALTVA) as ODPCURTOTALTVA, SUM(ODPTOTALTVA) as ODPTOTALTVA, SUM(ODPTOTALQTY) as ODPTOTALQTY, SUM(ODPCURTOTALTTC) as ODPCURTOTALTTC,  SUM(ODPTOTALHT) as ODPTOTALHT, SUM(ODPTOTALTTC) as ODPTOTALTTC, ODPCALCCOEF,  SUM(ODPCURTOTALHT) as ODPCURTOTALHT, CASE WHEN ODPCALCINBASE = 1 THEN 'true' else 'false' END as ODPCALCINBASE,  FATDESIGNATION, ODPCODETAXE FROM ORDERLINEPRICEDEF  INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE  WHERE ODPNOORDER IN "
                + StringUtils2.toSqlList(orderNos.toArray()) + " AND (ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ")";
        // The filter is joined the same way as in buildPriceTotals, and the list of orders
        // replaces the single order number.
        ds.open((!"".equals(where) ? sql + " AND " + where : sql).concat(" GROUP BY ODPCODETAXE, FATDESIGNATION, ODPCALCINBASE"));
        return ds;
    }

    /**
     * Quantity of a packaging contained in another one, 0 when no crossing is defined.
     */
    public final double getPackagingCrossingQuantity(String packagingIn, String packaging) {
        String sql = "SELECT PCRQTE FROM PACKAGECROSSING WHERE PCRCODEPACKAGING = ? AND PCRCODEPACKAGINGIN = ?";
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql,
                new String[]{String.valueOf(packaging), String.valueOf(packagingIn)});
        try {
            // 0.0 is returned when no row is found.
            return !cursor.isAfterLast() && cursor.moveToFirst() ? cursor.getDouble(cursor.getColumnIndex("PCRQTE")) : 0.0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns true when either a ticket payment or a loyalty proposal is pending.
     */
    public final boolean hasPendingPrompt() {
        return isTicketPaymentRequired() || shouldProposeLoyalty();
    }

    /**
     * Copies the current customer's settings (invoicing, currency, discounts, depot,
     * representatives, criteria, labels, fiscal type, port...) into the order header.
     */
    public void loadFromCustomer() {
        this.order.getField("ORDNOCUSTOMER").setInt(customerNo);

        int custype = customerTable.getField("CUSTYPE").getInt();
        // A customer type of 0 gives the euro order type, and any other value gives dollar.
        if (custype == 0) {
            this.order.getField("ORDTYPE").setString(this.resources.getString(R.string.edius_currency_euro));
        } else {
            this.order.getField("ORDTYPE").setString(this.resources.getString(R.string.edius_currency_dollar));
        }

        int custmvtdeposit = customerTable.getField("CUSMVTDEPOSIT").getInt();

        this.order.getField("ORDMVTDEPOSIT").setInt(custmvtdeposit);
        int invAccount = customerTable.getField("CUSINVACCOUNT").getInt();

        // When there is no separate invoice account (0), the customer invoices itself.
        if (invAccount == 0) {
            this.order.getField("ORDINVOICENOCUS").setInt(this.customerNo);
            this.order.getField("ORDINVOICECUS").setInt(this.customerNo);
        } else {
            this.order.getField("ORDINVOICENOCUS").setInt(invAccount);
            this.order.getField("ORDINVOICECUS").setInt(invAccount);
        }

        FieldValue field65 = this.order.getField("ORDCURRENCY");
        ColumnRegistry.copyValue(this.customerTable, "CUSCURRENCY", field65);

        FieldValue field66 = this.order.getField("ORDCURRENCYRATE");
        ColumnRegistry.copyDouble(this.customerTable, "CUREXCHANGERATE", field66);
        int modifPied2 = this.order.getField("ORDMODIFPIED_ND2").getInt();

        // The customer's discount and escompte rates are copied only when the order's mode does
        // not allow changing them. The stored mode is the enum ordinal plus 1.
        if (modifPied2 != RemiseMode.ModifRemise.ordinal() + 1 && modifPied2 != RemiseMode.ModifRemiseEtEscompte.ordinal() + 1) {
            double cusDiscountRate = this.customerTable.getField("CUSDISCOUNTRATE").getDouble();

            // A zero rate clears the discount type, and any other rate marks it as "R".
            if (cusDiscountRate == 0.0) {
                this.order.getField("ORDDISCOUNTTYPE").setString("");
            } else {
                this.order.getField("ORDDISCOUNTTYPE").setString("R");
            }

            this.order.getField("ORDDISCOUNT").setDouble(cusDiscountRate);
            double cusEscompteRate = this.customerTable.getField("CUSESCOMPTERATE").getDouble();

            if (cusEscompteRate == 0.0) {
                this.order.getField("ORDESCOMPTETYPE").setString("");
            } else {
                this.order.getField("ORDESCOMPTETYPE").setString("R");
            }

            this.order.getField("ORDESCOMPTERATE").setDouble(cusEscompteRate);
        }

        double cusEscompterate = this.customerTable.getField("CUSACCOUNTRATE").getDouble();

        if (cusEscompterate == 0.0) {
            this.order.getField("ORDACCOUNTTYPE").setString("");
        } else {
            this.order.getField("ORDACCOUNTTYPE").setString("R");
        }

        this.order.getField("ORDACCOUNTRATE").setDouble(cusEscompterate);
        FieldValue field67 = this.order.getField("ORDACCOUNTSTYLE");
        ColumnRegistry.copyValue(this.customerTable, "CUSACCOUNTSTYLE", field67);
        FieldValue field68 = this.order.getField("ORDREGCODE");
        ColumnRegistry.copyValue(this.customerTable, "CUSINVREGCODE", field68);
        int cosCategory = this.customerTable.getField("COSCATEGORY").getInt();

        // Only category 2 counts as retail ("DET"), and everything else is "BIG".
        if (cosCategory == 2) {
            this.order.getField("ORDCUSCAT").setString("DET");
        } else {
            this.order.getField("ORDCUSCAT").setString("BIG");
        }

        FieldValue field69 = this.order.getField("ORDNOCOSTNUMBER");
        ColumnRegistry.copyInt(this.customerTable, "CUSCOSTNUMBER", field69);
        FieldValue field70 = this.order.getField("ORDDEPOT");
        String defCode = "";
        String key = this.context.getString(R.string.fkey_defdepotcode);
        // "..." means the preference is unset. Together with "MANUAL", it lets the depot come from
        // the customer or the user.
        String custDefDepot = this.preferences.getString(key, "...");

        if (custDefDepot.equals("...") || custDefDepot.equals("MANUAL")) {
            custDefDepot = this.customerTable.getField("CUSDEPOT").getString();
            defCode = this.settings.userParams.defaultDepot;

            // When forced, OrderEditor uses the user's depot and keeps the customer's depot only
            // if the user has none.
            if (this instanceof OrderEditor && this.settings.settings.forceUserDepot) {
                if (!StringUtils3.isNullOrEmpty(defCode)) {
                    custDefDepot = defCode;
                }
            } else if (custDefDepot.isEmpty() && !this.settings.userParams.stockNotRetrieveUserDepot) {
                custDefDepot = defCode;
            }
        }

        field70.setString(custDefDepot);
        this.order.getField("ORDFINALPACKAGING").setString(this.getFinalPackage());
        FieldValue field71 = this.order.getField("ORDMAKEINVOICE");
        ColumnRegistry.copyInt(this.customerTable, "CUSMAKEINVOICE", field71);
        FieldValue field72 = this.order.getField("ORDREPCODE");
        ColumnRegistry.copyValue(this.customerTable, "CUSREPCODE", field72);
        FieldValue field73 = this.order.getField("ORDREPCODE2");
        ColumnRegistry.copyValue(this.customerTable, "CUSREPCODE2", field73);
        FieldValue field74 = this.order.getField("ORDREPCODE3");
        ColumnRegistry.copyValue(this.customerTable, "CUSREPCODE3", field74);
        FieldValue field75 = this.order.getField("ORDREPCODE4");
        ColumnRegistry.copyValue(this.customerTable, "CUSREPCODE4", field75);
        FieldValue field76 = this.order.getField("ORDREPCODE5");
        ColumnRegistry.copyValue(this.customerTable, "CUSREPCODE5", field76);
        FieldValue field77 = this.order.getField("ORDREPCODE6");
        ColumnRegistry.copyValue(this.customerTable, "CUSREPCODE6", field77);
        FieldValue field78 = this.order.getField("ORDCOMCODEREP1");
        ColumnRegistry.copyValue(this.customerTable, "CUSCOMCODEREP1", field78);
        FieldValue field79 = this.order.getField("ORDCOMCODEREP2");
        ColumnRegistry.copyValue(this.customerTable, "CUSCOMCODEREP2", field79);
        FieldValue field80 = this.order.getField("ORDCOMCODEREP3");
        ColumnRegistry.copyValue(this.customerTable, "CUSCOMCODEREP3", field80);
        FieldValue field81 = this.order.getField("ORDCOMCODEREP4");
        ColumnRegistry.copyValue(this.customerTable, "CUSCOMCODEREP4", field81);
        FieldValue field82 = this.order.getField("ORDCOMCODEREP5");
        ColumnRegistry.copyValue(this.customerTable, "CUSCOMCODEREP5", field82);
        FieldValue field83 = this.order.getField("ORDCOMCODEREP6");
        ColumnRegistry.copyValue(this.customerTable, "CUSCOMCODEREP6", field83);
        FieldValue field84 = this.order.getField("ORDCRITERIA1");
        ColumnRegistry.copyValue(this.customerTable, "CUSORDERCRITERIA1", field84);
        FieldValue field85 = this.order.getField("ORDCRITERIA2");
        ColumnRegistry.copyValue(this.customerTable, "CUSORDERCRITERIA2", field85);
        FieldValue field86 = this.order.getField("ORDCRITERIA3");
        ColumnRegistry.copyValue(this.customerTable, "CUSORDERCRITERIA3", field86);
        int cuslabelsort = this.customerTable.getField("CUSLABELSORT").getInt();

        // A customer label sort of 0 leaves the order's current value in place.
        if (cuslabelsort != 0) {
            this.order.getField("ORDLABELSORT").setInt(cuslabelsort);
        }

        FieldValue field87 = this.order.getField("ORDLABELRULE");
        ColumnRegistry.copyValue(this.customerTable, "CUSLABELCODE", field87);
        String cusroundlabelcoef = this.customerTable.getField("CUSROUNDLABELCOEF").getString().trim();
        this.order.getField("ORDROUNDLABELCOEF").setString(cusroundlabelcoef);
        double cuspricelabelcoef = this.customerTable.getField("CUSPRICELABELCOEF").getDouble();

        // Zero or negative coefficients are stored as 0.
        if (cuspricelabelcoef > 0.0) {
            this.order.getField("ORDPRICELABELCOEF").setDouble(cuspricelabelcoef);
        } else {
            this.order.getField("ORDPRICELABELCOEF").setDouble(0.0);
        }

        FieldValue field89 = this.order.getField("ORDNOADDRESS");
        ColumnRegistry.copyInt(this.customerTable, "DLCNOADDRESS", field89);
        int cusnature = this.customerTable.getField("CUSNATURE").getInt();
        this.order.getField("ORDNATURE").setInt(cusnature);
        int taxCategClient = getCustomerTaxCategory();

        // The header is set again because the fiscal type may change with the customer.
        this.order.getField("ORDTYPEFISCALISATION").setInt(taxCategClient);
        this.setHeaderByType(taxCategClient);

        int custNo = getAppCustomer();
        this.order.getField("ORDNOSOCAUX").setInt(custNo);

        FieldValue field92 = this.order.getField("ORDSCALEPORTCODE");
        ColumnRegistry.copyValue(this.customerTable, "CUSSCALEPORTCODE", field92);
        FieldValue field93 = this.order.getField("ORDPORT");
        ColumnRegistry.copyValue(this.customerTable, "CUSPORT", field93);

        // For retail customers whose nature is 2 or more, an action runs on the UI thread, and
        // only when the context is an Activity.
        if (this.order.getField("ORDNATURE").getInt() >= 2 && ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "DET") && (this.context instanceof Activity)) {
            ((Activity) this.context).runOnUiThread(new ActionRunnable(this, 3));
        }

        this.order.getField("ORDNOREFERENCING").setInt(customerTable.getField("CUSNOREFERENCING").getInt());

        this.updateReadFlag();
    }

    public final double getEquivalenceFactor(int portCode, String articleCode, String packagingCode, String article2) {
        double result = 1;
        String sortOrder;
        String equivalenceMode = settings.settings.portEquivalence;

        Cursor cursor;
        PackagingUnit unit;
        if ("1".equals(equivalenceMode)) {
            if (portCode == 1) {
                sortOrder = " AND ETREQUIVALENCE > 0 ";
            } else {
                sortOrder = " AND ETRCOSTEQUIVALENCE > 0";
            }

            // Rows for the specific code and for the 'ZZZ' code are both read, ordered by code.
            // The loop keeps the last row read, so the value from whichever row sorts last wins.
            // Rows whose equivalence is zero or below are filtered out for the chosen port. With
            // no matching row the result stays 1.
            StringBuilder sortClause = SqlBuilder.startSql("SELECT  ETREQUIVALENCE , ETRCOSTEQUIVALENCE  FROM PORTEQUIVALENCE WHERE ETRUNVCODE='", articleCode, "' AND (ETRCARCODE='", article2, "' OR ETRCARCODE='ZZZ') ");
            cursor = DatabaseProvider.getDatabase(context).rawQuery(SqlBuilder.joinSql(sortOrder, "  ORDER BY ETRCARCODE ", sortClause), null);

            try {
                while (cursor.moveToNext()) {
                    if (portCode == 1) {
                        result = cursor.getDouble(cursor.getColumnIndex("ETREQUIVALENCE"));
                    } else {
                        result = cursor.getDouble(cursor.getColumnIndex("ETRCOSTEQUIVALENCE"));
                    }
                }
            } finally {
                cursor.close();
            }

            return result;
        } else if ("2".equals(equivalenceMode)) {
            // The second mode reads the factor from the packaging table, using only the first row.
            // Any other mode, or an unknown packaging code, yields 1.
            String sql = SqlBuilder.concat3("SELECT CDTCODE,CDTDESIGNATION,CDTNBUNITE,CDTPORTEQUIVALENCE FROM CONDITIONNEMENT WHERE CDTCODE='", packagingCode, "' ");
            ArrayList units = new RecordParser(0).queryList(sql);
            unit = (PackagingUnit) (!units.isEmpty() ? units.get(0) : null);
            if (unit != null) return unit.portEquivalence;
        }

        return 1;
    }

    public final int countArticleLines() {
        int lineCount = 0;

        if (orderLines.records.isEmpty()) {
            return 0;
        } else {
            for (int i = 0; i < orderLines.records.size(); ++i) {
                int articleNo = Integer.parseInt(orderLines.getRow(i).getColumn("ODLNOARTICLE").asString());
                // Lines whose article number is 9996 to 9999, and assortment component lines of
                // type "D", are not counted as article lines.
                if (articleNo != 9999 && articleNo != 9996 && articleNo != 9998 && articleNo != 9997 && !orderLines.getRow(i).getColumn("ODLTYPEASSORTMENT").asString().equals("D")) {
                    ++lineCount;
                }
            }

            return lineCount;
        }
    }

    public final double getPackageQuantity(int articleNo, String packagingCode) {
        double value = 0;

        String sql = " SELECT PAAQUANTITY FROM PACKAGEARTICLE" +
                " WHERE PAANOARTICLE =" + articleNo +
                "  AND PAACODEPACKAGING = '" + packagingCode + "'";
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        try {
            // A missing package row leaves the quantity at 0.
            if (!cursor.isAfterLast()) {
                cursor.moveToFirst();
                value = cursor.getDouble(cursor.getColumnIndex("PAAQUANTITY"));
            }
        } finally {
            cursor.close();
        }

        return value;
    }

    public final double computeTierPrice(double quantity, int step) {
        double currentPrice = quantity;
        boolean found = false;
        this.buildTaxRequest(currentPrice);

        ArrayList breakpoints = new ArrayList();
        costCalculator.loadArticle(orderLines.getField("ODLNOARTICLE").asInt());
        String priceQuery = costCalculator.buildPriceQuery(cachedTaxRequest, -1, false, true);

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(priceQuery, null);
        // Duplicate (quantity, type) pairs from the query are collapsed here, so each breakpoint
        // is counted once when the index is taken.
        while (cursor.moveToNext()) {
            int breakpointValue = cursor.getInt(cursor.getColumnIndex("TFPQUANTITY"));
            int breakpointType = cursor.getInt(cursor.getColumnIndex("TFPQUANTITYTYPE"));
            found = false;

            for (Object obj : breakpoints) {
                int[] entry = (int[]) obj;
                if (entry[0] == breakpointValue && entry[1] == breakpointType) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                breakpoints.add(new int[]{breakpointValue, breakpointType});
            }
        }

        cursor.close();
        Iterator breakpointIterator = breakpoints.iterator();

        // Make sure a zero-quantity breakpoint of the default type is present
        int[] entry;
        // Scans the distinct breakpoints for a {0, default type} entry and appends one only when
        // the iterator runs out without finding it, so the list always has a floor at quantity
        // zero after this loop.
        do {
            if (!breakpointIterator.hasNext()) {
                breakpoints.add(new int[]{0, resources.getInteger(2131492872)});
                break;
            }

            entry = (int[]) breakpointIterator.next();
        } while (entry[0] != 0 || entry[1] != resources.getInteger(2131492872));

        Collections.sort(breakpoints, new IndexCellRenderer(4));
        int breakpointIndex = 0;

        for (Object obj : breakpoints) {
            int[] entryx = (int[]) obj;
            // The breakpoints are sorted ascending before this loop, so the first one above the
            // quantity ends the search; breakpointIndex keeps the last one at or below it.
            // Example: breakpoints 0, 10, 50 and a quantity of 12 give index 1.
            if (!((double) entryx[0] <= currentPrice)) {
                break;
            }

            breakpointIndex = breakpoints.indexOf(entryx);
        }

        // A positive step moves that many breakpoints up from the current one, minus one, and is
        // clamped to the last entry. Example: index 1 and step 3 give index 3, clamped to 2 when
        // there are three breakpoints. A step of zero or less leaves the index unchanged.
        if (step > 0) {
            breakpointIndex += step - 1;
            if (breakpointIndex >= breakpoints.size()) {
                breakpointIndex = breakpoints.size() - 1;
            }
        }

        double updatedPrice = currentPrice;
        // At index 0 the input quantity is returned as it stands, not the zero breakpoint; from
        // index 1 up the breakpoint quantity itself is returned.
        if (breakpointIndex > 0) {
            updatedPrice = (double) ((int[]) breakpoints.get(breakpointIndex))[0];
        }

        // The cached tax request is used for a single price query and cleared here, so the next
        // call works from whatever request is set before it.
        cachedTaxRequest = null;
        return updatedPrice;
    }

    public final String getFreeReason(int articleNo) {
        String freeReason = "";

        String sql = SqlBuilder.buildIdQuery(articleNo, "SELECT ARTWHYFREE FROM ARTICLE WHERE ARTNOARTICLE = ");
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        try {
            // With no article row the reason stays "" and is never null from this branch.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                freeReason = cursor.getString(cursor.getColumnIndex("ARTWHYFREE"));
            }
        } finally {
            cursor.close();
        }

        return freeReason;
    }

    public final boolean taxExists(String taxCode) {
        boolean exists = false;

        String sql = SqlBuilder.concat3(" SELECT FATCODETAXE FROM TAXE WHERE FATCODETAXE = '", taxCode, "'");
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            exists = true;
        }

        cursor.close();
        return exists;
    }

    public final void applyAssortmentLines(OrderLineItem item, boolean useFreeReason, String freeReason, double discount, int lineIndex, int articleNo) {
        // The component lines of an assortment are expected to sit directly after the parent at
        // lineIndex. The loop walks forward while the rows are type "D", pairing the n-th row with
        // item.assortmentItems[n].
        int nextIndex = lineIndex + 1;
        int lineNo = ColumnRegistry.intAt(orderLines, lineIndex, "ODLNOORDERLINE");
        // The parent's accumulated cost is reset before the components add into it. This assumes
        // an entry already exists for this line number, otherwise the next line fails on null.
        OrderLineCost accumulator = (OrderLineCost) assortmentLines.get(lineNo);
        accumulator.cost = 0.0;
        assortmentLines.put(lineNo, accumulator);

        double quantity = ColumnRegistry.doubleAt(orderLines, lineIndex, "ODLQUANTITYORDER");
        orderLines.moveTo(nextIndex);
        double baseAmount = this.baseAmount;

        HashMap amountsByIndex = new HashMap();
        HashMap taxesByIndex = new HashMap();

        if (settings.settings.orderLineDiscount) {
            distributeTotal(item, quantity, baseAmount, amountsByIndex, taxesByIndex);
        }

        String assortmentType = orderLines.getField("ODLTYPEASSORTMENT").asString();

        // The loop stops at the first row that is not type "D" or at the end of the records. It
        // does not check assortmentItems.size, so there must be at least as many items as "D"
        // rows.
        for (int itemIndex = 0; "D".equals(assortmentType) && nextIndex < orderLines.records.size(); assortmentType = orderLines.getField("ODLTYPEASSORTMENT").asString()) {
            int assortmentArticle = ((AssortmentItem) item.assortmentItems.get(itemIndex)).articleNo;
            OrderLineItem assortmentLine = loadAssortment(assortmentArticle, isFreeArticle(assortmentArticle), true);

            double coefficient = ((AssortmentItem) item.assortmentItems.get(itemIndex)).quantity;
            double unitPrice = ((AssortmentItem) item.assortmentItems.get(itemIndex)).totalValuePercent;
            String codeD = useFreeReason ? freeReason : ((AssortmentItem) item.assortmentItems.get(itemIndex)).whyFree;
            String codeA = ((AssortmentItem) item.assortmentItems.get(itemIndex)).numeric01;
            String codeB = ((AssortmentItem) item.assortmentItems.get(itemIndex)).text01;
            String codeC = ((AssortmentItem) item.assortmentItems.get(itemIndex)).text02;

            assortmentLine.assortmentLineId = articleNo;
            assortmentLine.quantity = coefficient;
            assortmentLine.unitPrice = unitPrice;
            assortmentLine.quantityRatio = coefficient;
            assortmentLine.freeReason = codeD;
            assortmentLine.priceOverride = amountsByIndex.get(itemIndex) != null ? (Double) amountsByIndex.get(itemIndex) : 0.0;
            // The component becomes the current article, with manual pricing, so the calls that
            // follow price this component rather than the parent.
            this.article = assortmentLine;
            manualPricing = true;

            double lineAmount = quantity * coefficient;
            setLineAmount(lineAmount, assortmentLine.priceTarget);
            updatePriceFromTotal(lineAmount, cachedDepositTaxRequest);

            // applyingPrice is raised only around the price computation. A free reason forces the
            // price to 0 and skips the lookup.
            applyingPrice = true;
            double autoPrice = useFreeReason ? 0.0 : computeUnitPrice(assortmentLine.articleNo, true, true, !settings.settings.orderLineDiscount);
            applyingPrice = false;
            cachedDepositTaxRequest = null;

            double discountMultiplier = 1.0;
            double discountRate;
            if (settings.hasSpecialPrinting && !settings.settings.orderLineDiscount) {
                discountRate = computeDiscountRate(assortmentLine, discount);
                discountMultiplier = 1.0 - discountRate / 100.0;
            } else {
                discountRate = discount;
            }

            String label = getPresentationArticle(assortmentArticle);

            // The cost is read from the entry keyed by articleNo, while the reset above used the
            // line number key. When the two keys differ, each component overwrites this total from
            // the reset accumulator instead of adding to it.
            OrderLineCost totalCost = (OrderLineCost) assortmentLines.get(articleNo);
            totalCost.cost = coefficient * autoPrice * discountMultiplier + accumulator.cost;
            assortmentLines.put(articleNo, totalCost);

            assortmentLine.extraAmount = taxesByIndex.get(itemIndex) != null ? (Double) taxesByIndex.get(itemIndex) : 0.0;
            assortmentLine.codeA = codeA;
            assortmentLine.codeB = codeB;
            assortmentLine.codeC = codeC;

            computeLinePriceQuiet(lineAmount, autoPrice, discountRate, label, codeD);
            ++nextIndex;
            ++itemIndex;
            orderLines.moveTo(nextIndex);
        }

        // The parent's totals are rebuilt from its components. After that the cursor is left on
        // the last component row, so the caller's next step moves past the whole assortment.
        updateAssortmentTotals(lineIndex, item);
        orderLines.moveTo(nextIndex - 1);
    }

    public final String getBarcode() {
        String fileName = "";
        if (SessionManager.getInstance(context).defSysFlags.hasReferencing) {
            int articleNo = orderLines.getField("ODLNOARTICLE").asInt();
            SessionManager session = SessionManager.getInstance(context);
            int referenceNo = order.getField("ORDNOREFERENCING").asInt();

            String sql = SqlBuilder.buildIdQuery(articleNo, " SELECT DISTINCT RFTBARCODE FROM ARTICLEREFERENCING WHERE RFTNOARTICLE = ");
            if (session.userParams.searchOnReferencing && referenceNo != 0) {
                sql = sql + " AND RFTNOREFERENCING = " + referenceNo;
            }

            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

            try {
                if (cursor.getCount() > 0) {
                    try {
                        String result = "";
                        cursor.moveToFirst();

                        while (!cursor.isAfterLast()) {
                            result = result + cursor.getString(cursor.getColumnIndex("RFTBARCODE"));
                            if (!cursor.isLast()) {
                                result = result + "\r\n";
                            }

                            cursor.moveToNext();
                        }

                        fileName = result;
                    } finally {
                        cursor.close();
                    }
                }

                // When the lookup by referencing finds no rows, or only empty barcodes, the
                // article's own barcode is used instead. The results are joined with CRLF when
                // there are several.
                if (cursor.getCount() <= 0 || fileName.isEmpty()) {
                    cursor.close();
                    String article = " SELECT DISTINCT ARTBARCODE FROM ARTICLE WHERE ARTNOARTICLE = " + articleNo;
                    cursor = DatabaseProvider.getDatabase(context).rawQuery(article, null);
                    if (cursor.moveToNext()) {
                        fileName = cursor.getString(cursor.getColumnIndex("ARTBARCODE"));
                    }
                }
            } finally {
                cursor.close();
            }

            return fileName;
        } else {
            String article = "SELECT ARTBARCODE  FROM ARTICLE  WHERE ARTNOARTICLE = " + orderLines.getField("ODLNOARTICLE").asInt();
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(article, null);
            if (cursor.moveToNext()) {
                String result = cursor.getString(0);
                cursor.close();
                return result;
            } else {
                return "";
            }
        }
    }

    public final ArrayList getTaxTotals(String taxCode) {
        ArrayList summary = new ArrayList();
        double taxHt = 0.0;
        double taxTtc = 0.0;

        // Totals are grouped per tax code, and each group's HT and TTC sums are rounded to 2
        // places HALF_UP before they are added. The final value is rounded again. Example: groups
        // of 1.005 and 2.004 give 1.01 + 2.00 = 3.01. Assortment parents (type 'A') and articles
        // 9996 to 9999 are excluded. The result is always [HT, TTC].
        String sql = SqlBuilder.joinSql(taxCode,
                " GROUP BY ODPCODETAXE",
                new StringBuilder("SELECT SUM(ODPTOTALHT) as TotalTaxHT, SUM(ODPTOTALTTC) as TotalTaxTTC " +
                        " FROM ORDERLINEPRICEDEF INNER JOIN ORDERLINE ON ODLNOORDER = ODPNOORDER AND ODLNOORDERLINE = ODPNOORDERLINE " +
                        " WHERE ODPNOORDER = ")
                        .append(order.getField("ORDNOORDER").asInt())
                        .append(" AND (ODPDATATYPE IN ").append(StringUtils2.toSqlList(DbConstants.getDbConsts()))
                        .append(") AND ODPCALCINBASE = 2 AND (ODLTYPEASSORTMENT <> 'A' OR ODLTYPEASSORTMENT IS NULL ) AND (OdLNoArticle < 9996 OR OdLNoArticle > 9999 )"));

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        try {
            if (!cursor.isAfterLast()) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    double ht = cursor.getDouble(cursor.getColumnIndex("TotalTaxHT"));
                    taxHt = NumberFormatter.add(taxHt, NumberFormatter.round(ht, 2, RoundingMode.HALF_UP));

                    double ttc = cursor.getDouble(cursor.getColumnIndex("TotalTaxTTC"));
                    taxTtc = NumberFormatter.add(taxTtc, NumberFormatter.round(ttc, 2, RoundingMode.HALF_UP));

                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }

        taxHt = NumberFormatter.round(taxHt, 2, RoundingMode.HALF_UP);
        summary.add(taxHt);

        taxTtc = NumberFormatter.round(taxTtc, 2, RoundingMode.HALF_UP);
        summary.add(taxTtc);

        return summary;
    }

    public final void updateAssortmentTotals(int lineIndex, OrderLineItem item) {
        int nextIndex = lineIndex + 1;
        // With no components the parent line is left untouched.
        if (item.assortmentItems.size() <= 0) {
            return;
        }

        double unitHt = 0.0;
        double unitTtc = 0.0;
        double lineHt = 0.0;
        double lineTtc = 0.0;
        double netHt = 0.0;
        double netTtc = 0.0;
        double buyHt = 0.0;

        // Unit prices and buy prices are weighted by each component's quantity coefficient, while
        // line and net prices are summed as they are. Example: coefficients 2 and 1 at unit HT
        // 3.00 and 4.00 give a parent unit HT of 10.00.
        for (int i = 0; i < item.assortmentItems.size(); ++i) {
            double ht = ColumnRegistry.doubleAt(orderLines, nextIndex, "ODLHTCURUPRICE");
            unitHt += orderLines.getRow(nextIndex).getColumn("ODLCOEFQTYASSORTMENT").asDouble() * ht;

            double ttc = ColumnRegistry.doubleAt(orderLines, nextIndex, "ODLTTCCURUPRICE");
            unitTtc += orderLines.getRow(nextIndex).getColumn("ODLCOEFQTYASSORTMENT").asDouble() * ttc;

            lineHt += orderLines.getRow(nextIndex).getColumn("ODLHTCURPRICE").asDouble();
            lineTtc += orderLines.getRow(nextIndex).getColumn("ODLTTCCURPRICE").asDouble();

            netHt += orderLines.getRow(nextIndex).getColumn("ODLHTNETCURPRICE").asDouble();
            netTtc += orderLines.getRow(nextIndex).getColumn("ODLTTCNETCURPRICE").asDouble();

            double buy = ColumnRegistry.doubleAt(orderLines, nextIndex, "ODLHTBASEBUYPRICE");
            buyHt += orderLines.getRow(nextIndex).getColumn("ODLCOEFQTYASSORTMENT").asDouble() * buy;

            ++nextIndex;
        }

        orderLines.moveTo(lineIndex);
        // The parent row is switched into edit mode only if it is browsing, then saved with the
        // summed values.
        if (orderLines.state == EditMode.BROWSE) {
            orderLines.edit();
        }

        orderLines.getField("ODLHTCURUPRICE").setValue(unitHt);
        orderLines.getField("ODLTTCCURUPRICE").setValue(unitTtc);
        orderLines.getField("ODLHTCURPRICE").setValue(lineHt);
        orderLines.getField("ODLTTCCURPRICE").setValue(lineTtc);
        orderLines.getField("ODLHTNETCURPRICE").setValue(netHt);
        orderLines.getField("ODLTTCNETCURPRICE").setValue(netTtc);
        orderLines.getField("ODLHTBASEBUYPRICE").setValue(buyHt);
        orderLines.save(false);
    }

    public final String getDisplayCode(int parameterCode, boolean formatField) {
        String preferenceKey = "";
        boolean usePreference = false;

        // Code 2002 always shows the barcode. Codes 2001 and 2003 to 2005 depend on a boolean
        // preference that defaults to false. Any other code returns "".
        switch (parameterCode) {
            case 2001:
                if (formatField) {
                    preferenceKey = context.getString(2132021141);
                } else {
                    preferenceKey = context.getString(2132021144);
                }

                usePreference = preferences.getBoolean(preferenceKey, false);
                break;
            case 2002:
                usePreference = true;
                break;
            case 2003:
                preferenceKey = context.getString(2132021138);
                usePreference = preferences.getBoolean(preferenceKey, false);
                break;
            case 2004:
                preferenceKey = context.getString(2132021147);
                usePreference = preferences.getBoolean(preferenceKey, false);
                break;
            case 2005:
                preferenceKey = context.getString(2132021150);
                usePreference = preferences.getBoolean(preferenceKey, false);
        }

        if (usePreference) {
            String barcode = getBarcode();
            if (barcode != null) return barcode;
        }

        return "";
    }

    public final Pair computeDeliveryDates() throws Exception {
        if (settings.settings.useDeliveryDates) {
            LocalDate pickupDate = findNextWorkingDay();
            LocalDate invoiceDate = findPreviousWorkingDay(pickupDate);
            return new Pair(invoiceDate, pickupDate);
        } else {
            LocalDate startDate = LocalDate.now();
            LocalDate invoiceDate = addBusinessDays(startDate, customerTable.getField("CUSEXPOFFSET").asInt(), 1);
            int index = 0;

            // Moves forward a day at a time to the next working day, giving up after 61 tries with
            // an error. The pickup date gets the same bound and is checked against annual closure
            // and the opening days.
            while (index <= 60 && !isWorkingDay(invoiceDate)) {
                invoiceDate = invoiceDate.plusDays(1L);
                ++index;
            }

            if (index > 60) {
                throw new Exception(context.getString(2132019969));
            } else {
                int pickupIndex = 0;
                LocalDate pickupDate;
                for (pickupDate = addBusinessDays(invoiceDate, customerTable.getField("CUSDELAIEXPEDATE").asInt(), 1); pickupIndex <= 60 && !(isNotInAnnualClosure(pickupDate) && isOpenOnDay(pickupDate)); ++pickupIndex) {
                    pickupDate = pickupDate.plusDays(1L);
                }

                if (pickupIndex > 60) {
                    throw new Exception(context.getString(2132019968));
                } else {
                    return new Pair(invoiceDate, pickupDate);
                }
            }
        }
    }

    /**
     * Appends a line for the article, left in insert until recalculateLine posts it: designation,
     * price column, lock, a zero quantity, the customer's discount, then the tax code and prices
     * through applyDiscount. A null price takes the article's unit price.
     */
    public final boolean setLineAndApply(int articleNo, String design, int priceColumnRef, int lock, Double price) {
        orderLines.append();
        orderLines.getField("ODLNOARTICLE").setInt(articleNo);
        orderLines.getField("ODLARTDESIGN").setString(design);
        // Column 0, which every caller passes, is the society's price column (PriceColumnReference).
        orderLines.getField("ODLPRICECOLUMNREF").setInt(priceColumnRef != 0 ? priceColumnRef : settings.settings.priceColumnReference);
        orderLines.getField("ODLLOCK").setInt(lock);
        orderLines.getField("ODLQUANTITYORDER").setDouble(0.0d);
        orderLines.getField("ODLWHYFREE").setString("");
        // The article's cost unit (a price by the hundred, say), as loadArticleLine gives a line: 0 is stored as 1.
        if (!articleTable.locate(new String[]{"ARTNOARTICLE"}, new String[]{Integer.toString(articleNo)})) {
            loadArticle(articleNo);
        }
        double costUnit = articleTable.getField("ARTCOSTUNIT").asDouble();
        orderLines.getField("ODLCOSTUNIT").setDouble(costUnit == 0 ? 1 : costUnit);
        Double unitPrice = price != null ? price
                : Double.valueOf(computeUnitPrice(articleNo, true, !assortmentMode, settings.hasSpecialPrinting));
        applyDiscount(articleNo, 0.0d, 0.0d, unitPrice, customerTable.getField("CUSDISCOUNTCOEF").asDouble(), "");
        // The new line's packaging (quantity per package, round rule, levels), as loadArticleLine gives a line.
        packages.clear();
        applyPackagingLines();
        return orderLines.state == EditMode.INSERT;
    }

    /**
     * Sets the current line's quantity, discount, designation and free reason, works out its
     * prices (a null price keeps or recomputes the line's own, as applyDiscount decides) and posts
     * it.
     */
    public final boolean recalculateLine(double quantity, Double price, double discount, String design, String freeReason) {
        if (orderLines.state == EditMode.BROWSE) {
            orderLines.edit();
        }
        double previousQuantity = orderLines.getField("ODLQUANTITYORDER").asDouble();
        orderLines.getField("ODLQUANTITYORDER").setDouble(quantity);
        orderLines.getField("ODLARTDESIGN").setString(design);
        orderLines.getField("ODLWHYFREE").setString(freeReason);
        applyDiscount(orderLines.getField("ODLNOARTICLE").asInt(), previousQuantity, quantity, price, discount, "");
        return orderLines.post();
    }

    public final boolean computeLinePriceQuiet(double lineAmount, Double unitPrice, double discount, String articleNo, String freeReason) {
        // firstOnOpen is held false only while the line is recalculated and is set back to true
        // afterwards, so an exception thrown in between leaves it false.
        orderLines.firstOnOpen = false;
        boolean recalculated = this.recalculateLine(lineAmount, unitPrice, discount, articleNo, freeReason);
        orderLines.firstOnOpen = true;
        return recalculated;
    }

    public final Cursor getCustomerCodeCursor(int customerNo) {
        String sql = SqlBuilder.buildIdQuery(customerNo, "SELECT coalesce(CUSCUSTOMERCODE, '') AS CUSCUSTOMERCODE " +
                " FROM CUSTOMER " +
                " WHERE CUSNOCUSTOMER = ");
        return DatabaseProvider.getDatabase(context).rawQuery(sql, null);
    }

    public void setOrderDeliveryInfo(int orderNo) {
        // Order number 0 appends and saves a new order, with its customer's default delivery address
        // (as a change of customer loads it). Any other number loads that order. Either way the
        // society's invoice charges (read by recomputeTotals) follow the order's society.
        if (orderNo == 0) {
            order.append();
            order.save(true);
            loadDeliveryAddress(" DLCDEFAULTADDRESS = 1");
            cacheHolder2 = CacheHolder.loadForSociety(context, order.getField("ORDNOSOCAUX").asInt());
        } else {
            loadOrder(orderNo);
            int customerNo = order.getField("ORDNOSOCAUX").asInt();
            cacheHolder2 = CacheHolder.loadForSociety(context, customerNo);
        }
    }

    /**
     * Fills the current order line's packaging columns from the article's price context. It
     * applies only when order type 0 has a non-"D" assortment or order type 1 has a non-"A"
     * assortment; any other order type leaves the line untouched.
     */
    public final void applyPackagingLines() {
        String assortType = article.assortmentType.value;
        SessionManager session = settings;
        boolean applicable = (
            (session.settings.orderType == 0 && !"D".equals(assortType)) ||
            (session.settings.orderType == 1 && !"A".equals(assortType)) 
        );

        if (applicable) {
            // The shared price context is reused. The article number is set on it before loading,
            // so loadPackaging works on the current line's article.
            Pt processor = article.priceTarget;
            processor.articleNo = orderLines.getField("ODLNOARTICLE").asInt();

            // This reference is taken before loadPackaging, but its fields are read only
            // afterwards, so the copied values are the freshly loaded ones.
            PriceLine packaging = processor.priceLine;
            String finalPackaging = order.getField("ORDFINALPACKAGING").asString();
            processor.packagingCode = finalPackaging;

            loadPackaging(processor);
            orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(packaging.packageQuantity);
            orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(packaging.roundRule);
            orderLines.getField("ODLPACKAGE1").setString(packaging.package1);
            orderLines.getField("ODLPACKAGE2").setString(packaging.package2);
            orderLines.getField("ODLPACKAGE3").setString(packaging.package3);
            orderLines.getField("ODLPACKAGE4").setString(packaging.package4);
            orderLines.getField("ODLPACKAGE5").setString(packaging.package5);
            orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(packaging.ratio1);
            orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(packaging.ratio2);
            orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(packaging.ratio3);
            orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(packaging.ratio4);

            // "D" assortments always store a PCB of 0, whatever the price context holds.
            if ("D".equals(article.assortmentType.value)) {
                orderLines.getField("ODLPCB").setInt(0);
            } else {
                orderLines.getField("ODLPCB").setInt(processor.pcb);
            }

            // Picks the largest packaging level (5 down to 1) that is filled on the line and
            // allowed by the selected depot. A depot value of 0 means no limit. For example, with
            // depot 3 and packages 4 and 5 both filled, level 3 is used if it is filled, otherwise
            // level 2.
            if (useFixedPackaging) {

                if (!ColumnRegistry.fieldMatches(orderLines, "ODLPACKAGE5", "") &&
                    (session.packageLevel > 4 || session.packageLevel == 0)) {
                    article.packaging.code = article.priceTarget.priceLine.package5;
                } else if (!ColumnRegistry.fieldMatches(orderLines, "ODLPACKAGE4", "") &&
                        (session.packageLevel > 3 || session.packageLevel == 0)) {
                    article.packaging.code = article.priceTarget.priceLine.package4;
                } else if (!ColumnRegistry.fieldMatches(orderLines, "ODLPACKAGE3", "") &&
                        (session.packageLevel > 2 || session.packageLevel == 0)) {
                    article.packaging.code = article.priceTarget.priceLine.package3;
                } else if (!ColumnRegistry.fieldMatches(orderLines, "ODLPACKAGE2", "") &&
                        (session.packageLevel > 1 || session.packageLevel == 0)) {
                    article.packaging.code = article.priceTarget.priceLine.package2;
                } else if (!ColumnRegistry.fieldMatches(orderLines, "ODLPACKAGE1", "") &&
                        (session.packageLevel > 0 || session.packageLevel == 0)) {
                    article.packaging.code = article.priceTarget.priceLine.package1;
                }

                // Runs even when no level matched, in which case the packaging code keeps its
                // previous value.
                article.packaging.apply(session.packageLevel, article.priceTarget.priceLine);
            }
        }
    }

    /**
     * Returns the PARDESIGNATION for a code in the given parameter table, or "" when no row
     * matches. The table name is concatenated into the SQL, so only the code is bound.
     */
    public final String getDesignation(String table, String code) {
        String query = "SELECT PARCODEPARAM, PARDESIGNATION FROM " + table + " WHERE PARCODEPARAM = ?";
        Cursor result = DatabaseProvider.getDatabase(context).rawQuery(query, new String[] {code});
        String designation = "";

        if (result.moveToFirst()) {
            designation = result.getString(1);
        }

        result.close();
        return designation;
    }

    /**
     * Builds the tax request for a deposit line and caches it in cachedDepositTaxRequest. Order
     * data supplies the customer and cost context, the closure table supplies zone and carrier,
     * and the deposit line supplies the quantities and packaging.
     */
    public final void buildDepositTaxRequest(double depositAmount, Pt depositLine) {
        Pt request = new Pt();
        cachedDepositTaxRequest = request;

        // Writes go into the new request's own price line. The amount is set first, and the
        // remaining packaging fields follow from the deposit line.
        PriceLine packaging = request.priceLine;
        packaging.totalQuantity = depositAmount;
        request.articleNo = depositLine.articleNo;
        request.customerCategory = order.getField("ORDCUSCAT").asString();
        request.costNumber = order.getField("ORDNOCOSTNUMBER").asInt();
        request.costIdent = order.getField("ORDNOCOSTNUMBER").asInt();
        request.customerNature = order.getField("ORDNATURE").asInt();
        request.auxiliaryCompany = order.getField("ORDNOSOCAUX").asInt();
        request.repCode = order.getField("ORDREPCODE").asString();
        request.zone = closureTable.getField("DEOZONE").asString();
        request.carrier = closureTable.getField("DEOCARRIER").asString();
        request.repCode = order.getField("ORDREPCODE").asString();
        PriceLine packageLine = depositLine.priceLine;
        packaging.packageQuantity = packageLine.packageQuantity;
        packaging.quantity1 = packageLine.quantity1;
        packaging.quantity2 = packageLine.quantity2;
        packaging.quantity3 = packageLine.quantity3;
        packaging.quantity4 = packageLine.quantity4;
        packaging.quantity5 = packageLine.quantity5;
        packaging.package1 = packageLine.package1;
        packaging.package2 = packageLine.package2;
        packaging.package3 = packageLine.package3;
        packaging.package4 = packageLine.package4;
        packaging.package5 = packageLine.package5;
        request.pcb = depositLine.pcb;
        packaging.ratio1 = packageLine.ratio1;
        packaging.ratio2 = packageLine.ratio2;
        packaging.ratio3 = packageLine.ratio3;
        packaging.ratio4 = packageLine.ratio4;
        packaging.roundRule = packageLine.roundRule;
    }

    /**
     * Counts stored sales whose delivery name matches this customer together with either the phone
     * number or the e-mail. Quotes are doubled because the values are inlined into the SQL text.
     */
    public final int countMatchingSales() {

        String customerName = closureTable.getField("DEONAME").asString().toUpperCase().replace("'", "''");

        String customerPhone = closureTable.getField("DEOPHONE").asString();
        String customerEmail = closureTable.getField("DEOMAIL").asString();

        String trimmedPhone = customerPhone.replace("'", "''").trim();
        String trimmedEmail = customerEmail.replace("'", "''").trim();

        StringBuilder builder = new StringBuilder(" WHERE ORDNOCUSTOMER = ");
        String condition = SqlBuilder.appendWhere(SessionManager.getInstance(context).moduleAccess.customerFilter.code, " AND ", builder);

        // When both phone and e-mail are present, the result is "( (name AND phone) OR (name AND
        // mail) )". When only one is present, just its single group is added. When both are empty,
        // no name condition is added at all.
        if (!trimmedPhone.equals("")) {
            if (!trimmedEmail.equals("")) {
                condition = condition.concat(" ( ");
            }
            condition = SqlBuilder.builderOf5(condition, " ( UPPER(DEONAME) = '", customerName, "' AND DEOPHONE = '", trimmedPhone).append("') ").toString();
        }

        if (!trimmedEmail.equals("")) {
            if (!trimmedPhone.equals("")) {
                condition = condition.concat(" OR ");
            }
            condition = SqlBuilder.builderOf5(condition, " ( UPPER(DEONAME) = '", customerName, "' AND DEOMAIL = '", trimmedEmail).append("') ").toString();
            if (!trimmedPhone.equals("")) {
                condition = condition.concat(" ) ");
            }
        }

        String query = "SELECT count(*) AS NB_VENTES FROM MSTAT_DELIVERYORDER  INNER JOIN MSTAT_ORDERS ON ORDNOORDER = DEONOORDER ".concat(condition);
        // The count column is read by its alias. A missing row leaves the result at 0.
        Cursor result = DatabaseProvider.getDatabase(context).rawQuery(query, null);
        int count = 0;
        if (result.moveToFirst()) {
            count = result.getInt(result.getColumnIndex("NB_VENTES"));
        }
        result.close();
        return count;
    }

    /**
     * Same shape as the deposit request, but the quantities and packaging come from the current
     * order line. The result is cached in cachedTaxRequest.
     */
    public final void buildTaxRequest(double lineAmount) {
        Pt request = new Pt();
        cachedTaxRequest = request;

        PriceLine packaging = request.priceLine;
        packaging.totalQuantity = lineAmount;
        request.articleNo = orderLines.getField("ODLNOARTICLE").asInt();
        request.customerCategory = order.getField("ORDCUSCAT").asString();
        request.costNumber = order.getField("ORDNOCOSTNUMBER").asInt();
        request.costIdent = order.getField("ORDNOCOSTNUMBER").asInt();
        request.customerNature = order.getField("ORDNATURE").asInt();
        request.auxiliaryCompany = order.getField("ORDNOSOCAUX").asInt();
        request.repCode = order.getField("ORDREPCODE").asString();
        request.zone = closureTable.getField("DEOZONE").asString();
        request.carrier = closureTable.getField("DEOCARRIER").asString();
        request.repCode = order.getField("ORDREPCODE").asString();
        packaging.packageQuantity = orderLines.getField("ODLQTEPACKAGEARTICLE").asDouble();
        packaging.quantity1 = orderLines.getField("ODLQTEPACKAGE1").asDouble();
        packaging.quantity2 = orderLines.getField("ODLQTEPACKAGE2").asDouble();
        packaging.quantity3 = orderLines.getField("ODLQTEPACKAGE3").asDouble();
        packaging.quantity4 = orderLines.getField("ODLQTEPACKAGE4").asDouble();
        packaging.quantity5 = orderLines.getField("ODLQTEPACKAGE5").asDouble();
        packaging.package1 = orderLines.getField("ODLPACKAGE1").asString();
        packaging.package2 = orderLines.getField("ODLPACKAGE2").asString();
        packaging.package3 = orderLines.getField("ODLPACKAGE3").asString();
        packaging.package4 = orderLines.getField("ODLPACKAGE4").asString();
        packaging.package5 = orderLines.getField("ODLPACKAGE5").asString();
        request.pcb = orderLines.getField("ODLPCB").asInt();
        packaging.ratio1 = orderLines.getField("ODLQTEPACKAGECROSS1_2").asDouble();
        packaging.ratio2 = orderLines.getField("ODLQTEPACKAGECROSS2_3").asDouble();
        packaging.ratio3 = orderLines.getField("ODLQTEPACKAGECROSS3_4").asDouble();
        packaging.ratio4 = orderLines.getField("ODLQTEPACKAGECROSS4_5").asDouble();
        packaging.roundRule = orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").asInt();
    }

    /**
     * Unit price of an article for this order, tax-exclusive for BIG customers and tax-inclusive
     * otherwise, at the base quantity. With personalPrice the customer's tariff lines (personalized
     * prices and discounts, as loadPriceLines prices each break) apply; without it the order's tariff
     * alone, searchReplacement following the tariff's replacement when it has no price (else the
     * default tariff). rounded puts the price through the price rounding rules.
     */
    public final double computeUnitPrice(int articleNo, boolean searchReplacement, boolean personalPrice, boolean rounded) {
        String category = order.getField("ORDCUSCAT").asString();
        int costIdent = order.getField("ORDNOCOSTNUMBER").asInt();
        double rate = loadTaxInfo(articleNo, order.getField("ORDNATURE").asInt()).rate;
        double price;
        if (personalPrice) {
            Pt request = new Pt();
            request.articleNo = articleNo;
            request.customerCategory = category;
            request.priceCategory = category;
            request.costNumber = costIdent;
            request.costIdent = costIdent;
            request.customerNature = order.getField("ORDNATURE").asInt();
            request.auxiliaryCompany = order.getField("ORDNOSOCAUX").asInt();
            request.repCode = order.getField("ORDREPCODE").asString();
            request.zone = closureTable.getField("DEOZONE").asString();
            request.carrier = closureTable.getField("DEOCARRIER").asString();
            // buildPriceQuery reads the article's family, group and criteria from the article table.
            if (!super.articleTable.locate(new String[]{"ARTNOARTICLE"}, new String[]{Integer.toString(articleNo)})) {
                loadArticle(articleNo);
            }
            int replacement = resolveCostReplacement(costIdent);
            int linetype = resources.getInteger(isDiscountApplied(replacement) ? R.integer.article_filter_full
                    : R.integer.line_type_by_article_personnalized_price_with_currency_rates);
            setQuantityPrice(0, resources.getInteger(R.integer.com_cproduct_price_unit_origin), request);
            Cursor c = DatabaseProvider.getDatabase(context).rawQuery(buildPriceQuery(request, linetype, true, false), null);
            try {
                price = computeLinePrice(c, rate, new DiscountResult(), articleNo, replacement, category);
            } finally {
                c.close();
            }
        } else {
            price = getCostPrice(articleNo, costIdent, rate, searchReplacement, category);
        }
        return rounded ? getRoundedPrice(price, "") : price;
    }

    /**
     * Whether the order is priced from a tariff in application (its cost number's COSTIDENT row).
     */
    public final boolean hasPriceList() {
        return isCostApplicable(order.getField("ORDNOCOSTNUMBER").asInt());
    }

    /**
     * The till's anonymous customer is the store's default customer.
     */
    public final boolean isAnonymousCustomer() {
        return CommonUtils.isCurrentCustomer(context, customerTable.getField("CUSNOCUSTOMER").asInt());
    }

    // The customer's final packaging (CUSFINALPACKAGE, read by loadCustomer), the order's by default.
    public final String getFinalPackage() {
        return customerTable.getField("CUSFINALPACKAGE").asString();
    }

    /**
     * Amount of the tax just loaded by loadTaxRecord (duties 4, fidelity 12, fidelity of a free line
     * 17) on the current line: the tariff lines of that type and tax code priced as computeLineAmount
     * does (the tax's own values when no tariff line applies). With post the amount line is appended
     * to ORDERLINEPRICEDEF.
     */
    public final double computeFidelityConsumption(int dataType, boolean post) {
        int articleNo = orderLines.getField("ODLNOARTICLE").asInt();
        buildTaxRequest(orderLines.getField("ODLQUANTITYORDER").asDouble());
        // buildPriceQuery reads the article's family, group and criteria from the article table.
        if (!super.articleTable.locate(new String[]{"ARTNOARTICLE"}, new String[]{Integer.toString(articleNo)})) {
            loadArticle(articleNo);
        }
        priceFilter.label = fidelityState.code;
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(buildPriceQuery(cachedTaxRequest, dataType, true, false), null);
        try {
            return computeLineAmount(cursor, post, cursor.getCount() > 0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Whether the article is a composed one: an assortment priced from its components
     * (ARTASSORTMENTMODE 1, the kind whose component rows loadAssortment reads).
     */
    public final boolean isCompose(int articleNo) {
        OrderLineItem item = ArticleRepository.getInstance(context).findArticle(articleNo);
        return item != null && item.assortmentMode == 1;
    }

    /**
     * The delivery run (ORDTOUR) an order's delivery is loaded on, by its designation, as the
     * delivery documents name the truck; "" when the order has none.
     */
    public final String getTruckLabel(int orderNumber) {
        String label = "";
        Cursor cur = DatabaseProvider.getDatabase(context).rawQuery("SELECT ORDTOUDESIGNATION FROM ORDERS "
                + "JOIN DELIVERYORDER ON ORDNOORDER = DEONOORDER "
                + "JOIN ORDTOUR ON ORDTOUNOTOUR = DEODELIVERYROUND WHERE ORDNOORDER = ?", new String[]{String.valueOf(orderNumber)});
        try {
            if (cur.moveToFirst() && cur.getString(0) != null) {
                label = cur.getString(0);
            }
        } finally {
            cur.close();
        }
        return label;
    }

    // An order billed without a payment method (ORDREGCODE, the customer's invoice settlement code).
    public final boolean isPaymentModeMissing() {
        return order.getField("ORDREGCODE").asString().trim().isEmpty();
    }

    public String getLabelText() {
        return resources.getString(R.string.Medics_Document);
    }

    /**
     * Initialises the current order line for an article. Article numbers 9996 to 9999 are special
     * line kinds: they set only the label, cost and designation fields and skip all
     * article-specific work (kindId 1).
     */
    public final void loadArticleLine(int articleNo, String designation, int orderNumber, int lineNo, Double overridePrice) {

        int kindId = 0;

        switch (articleNo) {
            case LINE_KIND_DEPOT:
            case LINE_KIND_TEXTS:
            case 9997:
            case LINE_KIND_OTHER:
                // Only the "other" kind clears arrangementOk. For ordinary articles the flag keeps
                // whatever value it already had.
                arrangementOk = (articleNo != LINE_KIND_OTHER);
                kindId             = 1;

                // cachedType tracks the highest order-line index that has held a depot line. It
                // starts at -2, so the first depot line always updates it.
                if (articleNo == LINE_KIND_DEPOT && cachedType < orderLines.currentIndex) {
                    cachedType = orderLines.currentIndex;
                }

                break;
            default:
                break;
        }

        if (arrangementOk) {
            lineIndex = orderLines.getField("ODLARRANGEMENT").asInt();
        }

        orderLines.getField("ODLNOARTICLE").setInt(articleNo);

        // The article is loaded only if it cannot be located in the article table already.
        if (!articleTable.locate(new String[] {"ARTNOARTICLE"}, new String[] {Integer.toString(articleNo)})) {
            loadArticle(articleNo);
        }

        SessionManager session = settings;
        // With referencing or televente active, the label sort, coefficient, price and rounding
        // come from one query over ARTICLE, optionally left-joined to ARTICLEREFERENCING and
        // TELEVENTE.
        if (session.defSysFlags.hasReferencing || session.settings.televente) {

            int lineArticleNo = orderLines.getField("ODLNOARTICLE").asInt();
            int labelSort;

            double labelPrice = 0;
            double priceCoef = 0;
            String where = "";
            String referencing = "";
            int socauxCol = 0;

            if (session.defSysFlags.hasReferencing) {
                referencing = referencing.concat("SELECT ARTNOARTICLE, ARTLABELPRICE, ARTLABELSORT, ARTCONDITIONNEMENT, ARTALCOOLPUR, ARTCODETYPEFISCAL, ARTBARCODE  ");
                referencing = referencing.concat(",RFTNOARTICLE, RFTPRICERESALE,RFTLABELSORT, RFTPRICELABELCOEF, RFTROUND, RFTREFDESIGNATION, RFTBARCODE, RFTARTDESIGN ");

            } else {
                referencing = referencing.concat("SELECT ARTNOARTICLE, ARTLABELPRICE, ARTLABELSORT, ARTCONDITIONNEMENT, ARTALCOOLPUR, ARTCODETYPEFISCAL, ARTBARCODE ");
            }

            if (session.settings.televente) {
                referencing = referencing.concat(" ,TELNOCUSTOMER, TELNOARTICLE, TELNOSOCAUX, TELLASTLABELPRICE ");
            }

            referencing = referencing.concat(" FROM ARTICLE ");

            // Apply referencing join if enabled
            if (session.defSysFlags.hasReferencing) {
                referencing = SqlBuilder.appendClause(referencing,"LEFT OUTER JOIN ARTICLEREFERENCING ON (ARTNOARTICLE=RFTNOARTICLE) AND (RFTNOREFERENCING = ").append(order.getField("ORDNOREFERENCING").asInt()).append(")").toString();

            }

            // Check if televente mode is enabled
            if (session.settings.televente) {

                // The auxiliary company only narrows the televente join when it is enabled and
                // non-zero. Otherwise rows for every auxiliary company are joined.
                if (session.settings.teleVenteManagedBySociety)
                    socauxCol =  order.getField("ORDNOSOCAUX").asInt();

                if (socauxCol!=0) {
                    referencing = SqlBuilder.appendClause(referencing," LEFT OUTER JOIN TELEVENTE ON TELNOCUSTOMER = ").append(order.getField("ORDNOCUSTOMER").asInt())
                            .append(" AND ARTNOARTICLE=TELNOARTICLE  AND (TELNOSOCAUX=").append(socauxCol).append(" OR TELNOSOCAUX=0)").toString();
                }else {
                    referencing = SqlBuilder.appendClause(referencing," LEFT OUTER JOIN TELEVENTE ON TELNOCUSTOMER = ").append(order.getField("ORDNOCUSTOMER").asInt())
                            .append(" AND ARTNOARTICLE=TELNOARTICLE ").toString();
                }

            }

            // The WHERE text is appended directly, so each joined clause above must leave a
            // trailing space or a closing parenthesis before it.
            referencing = referencing + "WHERE ARTNOARTICLE= " + lineArticleNo;

            Cursor alcoholResult = DatabaseProvider.getDatabase(context).rawQuery(referencing, null);

            try {
                if (alcoholResult.moveToFirst()) {

                    // Check televente price logic
                    if ((session.settings.televente) &&
                            (alcoholResult.getInt(alcoholResult.getColumnIndex("TELNOCUSTOMER")) == order.getField("ORDNOCUSTOMER").asInt()) &&
                            (alcoholResult.getInt(alcoholResult.getColumnIndex("TELNOARTICLE")) == lineArticleNo) &&
                            (alcoholResult.getInt(alcoholResult.getColumnIndex("TELNOSOCAUX")) == socauxCol) &&
                            (alcoholResult.getInt(alcoholResult.getColumnIndex("TELLASTLABELPRICE")) != 0)) {
                        // Use televente label price
                        if (session.defSysFlags.hasReferencing) {
                            if (alcoholResult.getInt(alcoholResult.getColumnIndex("RFTNOARTICLE")) == lineArticleNo) {
                                labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("TELLASTLABELPRICE"));
                                if (alcoholResult.getInt(alcoholResult.getColumnIndex("RFTLABELSORT")) != 0) {
                                    labelSort = alcoholResult.getInt(alcoholResult.getColumnIndex("RFTLABELSORT"));
                                    priceCoef = 0.0;
                                    where = "";
                                } else {
                                    // Label sort precedence: the order's value when it is
                                    // non-zero, otherwise the article's.
                                    labelSort = order.getField("ORDLABELSORT").asInt() != 0  ? order.getField("ORDLABELSORT").asInt() : alcoholResult.getInt(alcoholResult.getColumnIndex("ARTLABELSORT"));
                                    priceCoef = 0.0;
                                    where = alcoholResult.getString(alcoholResult.getColumnIndex("RFTROUND"));
                                }
                            } else {
                                labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("TELLASTLABELPRICE"));
                                labelSort = order.getField("ORDLABELSORT").asInt() != 0 ? order.getField("ORDLABELSORT").asInt() : alcoholResult.getInt(alcoholResult.getColumnIndex("ARTLABELSORT"));
                                priceCoef = 0.0;
                                where = order.getField("ORDROUNDLABELCOEF").asString();
                            }
                        } else  {
                            labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("TELLASTLABELPRICE"));
                            labelSort = order.getField("ORDLABELSORT").asInt() != 0 ? order.getField("ORDLABELSORT").asInt() : alcoholResult.getInt(alcoholResult.getColumnIndex("ARTLABELSORT"));
                            priceCoef = 0.0;
                            where = order.getField("ORDROUNDLABELCOEF").asString();

                        }
                    } else if (session.defSysFlags.hasReferencing && (alcoholResult.getInt(alcoholResult.getColumnIndex("RFTNOARTICLE")) == lineArticleNo)) {
                        // Use referenced article price
                        if (alcoholResult.getDouble(alcoholResult.getColumnIndex("RFTPRICERESALE")) == 0.0) {
                            if (alcoholResult.getDouble(alcoholResult.getColumnIndex("RFTPRICELABELCOEF")) != 0.0) {
                                priceCoef = alcoholResult.getDouble(alcoholResult.getColumnIndex("RFTPRICELABELCOEF"));
                                labelPrice = 0.0;
                                where = alcoholResult.getString(alcoholResult.getColumnIndex("RFTROUND"));

                            } else {
                                labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("ARTLABELPRICE"));
                                priceCoef = 0.0;
                                where = alcoholResult.getString(alcoholResult.getColumnIndex("RFTROUND"));
                            }
                        } else{
                            labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("RFTPRICERESALE"));
                            priceCoef = 0.0;
                            where = alcoholResult.getString(alcoholResult.getColumnIndex("RFTROUND"));
                        }
                        // Determine label sort
                        if (alcoholResult.getInt(alcoholResult.getColumnIndex("RFTLABELSORT")) != 0)
                            labelSort = alcoholResult.getInt(alcoholResult.getColumnIndex("RFTLABELSORT"));
                        else if (order.getField("ORDLABELSORT").asInt() != 0)
                            labelSort = order.getField("ORDLABELSORT").asInt();
                        else
                            labelSort = alcoholResult.getInt(alcoholResult.getColumnIndex("ARTLABELSORT"));
                    } else {
                        // Default logic for price and label
                        labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("ARTLABELPRICE"));
                        labelSort  = order.getField("ORDLABELSORT").asInt() != 0  ? order.getField("ORDLABELSORT").asInt() : alcoholResult.getInt(alcoholResult.getColumnIndex("ARTLABELSORT"));
                        // Only this default branch takes its coefficient from the order. Every
                        // other branch stores 0.
                        priceCoef = order.getField("ORDPRICELABELCOEF").asDouble();
                        where = order.getField("ORDROUNDLABELCOEF").asString();
                    }
                } else {
                    // When no article row is found, the label price stays 0 and the rounding stays
                    // "".
                    labelSort = 0;
                    priceCoef = 0;
                }
            } finally {
                alcoholResult.close();
            }

            // Set label sort and label price
            orderLines.getField("ODLLABELSORT").setInt(labelSort);
            orderLines.getField("ODLPRICELABELCOEF").setDouble(priceCoef);
            orderLines.getField("ODLLABELPRICE").setDouble(labelPrice);
            // Trimmed because the rounding code may come back padded from the database.
            orderLines.getField("ODLROUNDPRICELABELCOEF").setString(where.trim());

        } else {
            // Default article label price logic
            int orderLabelSort = order.getField("ORDLABELSORT").asInt();
            int labelSort = (orderLabelSort != 0) ? orderLabelSort : articleTable.getField("ARTLABELSORT").asInt();
            double orderPriceCoef = order.getField("ORDPRICELABELCOEF").asDouble();
            // Both outcomes equal the order's coefficient. A value of 0 stays 0.
            double priceCoef = (orderPriceCoef != 0) ? orderPriceCoef : 0;

            orderLines.getField("ODLLABELSORT").setInt(labelSort);
            orderLines.getField("ODLPRICELABELCOEF").setDouble(priceCoef);
            ColumnRegistry.copyValue(articleTable, "ARTLABELPRICE", orderLines.getField("ODLLABELPRICE"));
            ColumnRegistry.copyValue(order, "ORDROUNDLABELCOEF", orderLines.getField("ODLROUNDPRICELABELCOEF"));
        }

        // Cost unit defaults to 1
        double cost = articleTable.getField("ARTCOSTUNIT").asDouble();
        // A cost unit of 0 is stored as 1, so later calculations by cost unit never see 0.
        orderLines.getField("ODLCOSTUNIT").setDouble(cost == 0 ? 1 : cost);

        // Set article designation
        orderLines.getField("ODLARTDESIGN").setString(designation);

        // Only for regular article lines
        if (kindId != 1) {

            ArrayList imagePaths = getImagePaths(articleNo);
            if (!imagePaths.isEmpty()) {
                orderLines.getField("IMAPATH").setString((String) imagePaths.get(0));
            }

            int taxFiscalisation = getTaxFiscalisation(articleNo);
            orderLines.getField("ODLTYPEFISCALISATION").setInt(taxFiscalisation);
            String fiscalCode = getFiscalCode(articleNo);
            orderLines.getField("ODLCODETYPEFISCAL").setString(fiscalCode);

            if (orderNumber != 0) {

                // For a line copied from an order, the origin reads "order-line", for example
                // 1234-5. The same pair is stored as the N1, update and origin references.
                String origineEstimate = orderNumber + "-" + lineNo;
                orderLines.getField("ODLORIGINESTIMATE").setString(origineEstimate);
                orderLines.getField("ODLN1NOORDER").setInt(orderNumber);
                orderLines.getField("ODLN1NOORDERLINE").setInt(lineNo);
                orderLines.getField("ODLUPDATENOORDER").setInt(orderNumber);
                orderLines.getField("ODLUPDATENOORDERLINE").setInt(lineNo);
                orderLines.getField("ODLORIGINNOORDER").setInt(orderNumber);
                orderLines.getField("ODLORIGINNOORDERLINE").setInt(lineNo);

            }

            if (article != null )
                orderLines.getField("ODLTYPEASSORTMENT").setString(article.assortmentType.value);

            // Load article details
            OrderLineItem oldArticle = null;
            // With manual pricing on a "D" assortment, the article is reloaded only if it already
            // belongs to this line. Its order, line and source identifiers are then carried over
            // so the line keeps its identity.
            if ( (article != null) && (manualPricing) && ("D".equals(article.assortmentType.value)) ) {
                if (article.noOrderLine == orderLines.getField("ODLNOORDERLINE").asInt()) {
                    oldArticle = article;
                    article = loadAssortment(articleNo, isFreeArticle(articleNo), manualPricing);
                    article.noOrderLine = oldArticle.noOrderLine;
                    article.noOrder = oldArticle.noOrder;
                    article.sourceNo = oldArticle.sourceNo;
                    article.sourceLine = oldArticle.sourceLine;
                    article.sourceOrigin = oldArticle.sourceOrigin;
                    article.extraFlag = oldArticle.extraFlag;
                }
            }else {

                // Otherwise the article is always reloaded without manual pricing. An "A"
                // assortment keeps the rounding rule of the previous article.
                oldArticle = loadAssortment(articleNo, isFreeArticle(articleNo), false);
                if (article != null && "A".equals(article.assortmentType.value) ) {

                    oldArticle.roundRule = article.roundRule;

                }
                article = oldArticle;
            }
            // A null article can only reach these lines if loadAssortment returns null.
            orderLines.getField("ODLUNITWEIGHT").setDouble(article.weight);
            orderLines.getField("ODLUNITNETWEIGHT").setDouble(article.netWeight);

            double unitPrice = 0;
            boolean unitPriceNeeded = false; // Default
            PackagingUnit packagingUnit = null;

            if (useFixedPackaging)
                computePackageQuantities(0.0);

            // Apply customer discount if applicable
            double customerDiscountCoef = customerTable.getField("CUSDISCOUNTCOEF").asDouble();

            // A non-zero customer coefficient marks discount type 1. The coefficient itself is
            // written even when it is 0.
            if ( customerDiscountCoef != 0 ) {
                orderLines.getField("ODLDISCOUNTTYPE").setInt(1);

            }
            orderLines.getField("ODLDISCOUNT").setDouble(customerDiscountCoef);

            // Apply discount type logic
            applyDiscountType();

            // Update unitPrice if overridden
            if (overridePrice != null) {
                unitPrice = overridePrice;
                unitPriceNeeded = true;
            } else {
                // Compute the unit price on tablet layout when no free reason is set
                if (isTabletLayout() && (ColumnRegistry.fieldMatches(orderLines, "ODLWHYFREE", ""))) {

                    unitPrice = computeUnitPrice(articleNo, false, true, session.hasSpecialPrinting);
                    unitPriceNeeded = true;

                }
            }

            if  (unitPriceNeeded)
                computePrices(loadTaxInfo(articleNo, order.getField("ORDNATURE").asInt()).rate, unitPrice, 0);

            // Handle package logic
            String conditioningCode = articleTable.getField("ARTCONDITIONNEMENT").asText();
            // The conditioning code is quoted into SQL with its quotes doubled. Only the first
            // matching unit is used.
            ArrayList packagingUnits = new RecordParser(0).queryList(SqlBuilder.concat("SELECT CDTCODE,CDTDESIGNATION,CDTNBUNITE,CDTPORTEQUIVALENCE FROM CONDITIONNEMENT WHERE CDTCODE='", conditioningCode.replace("'", "''"), "' "));
            if (!packagingUnits.isEmpty()) {
                packagingUnit = (PackagingUnit) packagingUnits.get(0);
            }

            // An empty code or a missing unit leaves the line's conditioning fields as they were.
            if (!"".equals(conditioningCode) && packagingUnit != null) {
                orderLines.getField("ODLCONDITIONNEMENT").setString(packagingUnit.code);
                orderLines.getField("ODLUNITECONDITIONNEMENT").setInt(packagingUnit.unitCount);
            }

            // Clear package table
            packages.clear();

            // Call applyPackagingLines
            applyPackagingLines();
        }
    }

    /**
     * Returns the access path and file name, concatenated, of the last document attached to a task
     * whose subject is the article's formatted PDF name. Returns "" when none exists.
     */
    public final String getDocumentPath(int articleNo) {
        String pdfCode = SqlBuilder.pad(articleNo, "");
        String path = "";

        String query = "SELECT DOCCHEMINACCES, DOCNOMFICHIER  FROM DOCUMENT  INNER JOIN  DOCUMENTTASKS ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT  INNER JOIN  TASKS ON  DOCUMENTTASKS.DORNOTASK = TASKS.TASNOTASKS  WHERE TASKS.TASSUBJECT = '" + context.getString(R.string.MEDICS_PDF_NAME, pdfCode) + "'";

        Cursor documentCursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
        try {
            // moveToLast selects the last matching row. With no ORDER BY, which row comes last is
            // left to the database.
            if (documentCursor.moveToLast()) {
                path += documentCursor.getString(documentCursor.getColumnIndex("DOCCHEMINACCES"));
                path += documentCursor.getString(documentCursor.getColumnIndex("DOCNOMFICHIER"));
            }
        } finally {
            documentCursor.close();
        }

        return path;
    }

    /**
     * True when the article exists with ARTSTOCKMODE 1.
     */
    public final boolean isStockManaged(int noArticle) {
        String sql = "SELECT ARTSTOCKMODE FROM ARTICLE WHERE ARTNOARTICLE=";
        sql = ColumnRegistry.wrapInt(noArticle,sql," AND ARTSTOCKMODE=1");

        Cursor c = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        boolean stockManaged = c.getCount() > 0;
        c.close();
        return stockManaged;
    }

    /**
     * The cache key is "articleNo/packageCode", for example "123/PK", or "123/" with no packaging.
     * The default price is returned when special printing is off or the cached entry is blank or
     * 0.
     */
    public final double computeDiscountRate(OrderLineItem article, double defaultPrice) {
        SessionManager session = SessionManager.getInstance(context);
        boolean hasHumanPrices = session.hasSpecialPrinting;

        String packageCode = (article.packaging == null) ? "" : article.packaging.code;
        String key = String.valueOf(article.articleNo).concat("/").concat(packageCode);
        String cachedPrice = (String) byCodeCache.get(key);

        if (!hasHumanPrices || StringUtils2.isBlank(cachedPrice) || Double.parseDouble(cachedPrice) == 0) {
            return defaultPrice;
        }

        return Double.parseDouble(cachedPrice);
    }

    /**
     * An article is eligible for a free line only when free lines are allowed, its computed unit
     * price is exactly 0, and it is not already a free article.
     */
    public final boolean isFreeEligible(int articleNo) {
        boolean freeArticle = isFreeArticle(articleNo);
        SessionManager session = SessionManager.getInstance(context);

        return session.settings.freeLinesAllowed &&
                (computeUnitPrice(articleNo, false, true, session.hasSpecialPrinting) == 0) &&
                !freeArticle;
    }

    /**
     * Returns the first row of the configured presentation expression for the article, or "" when
     * there is none. The column list and join text are inserted into the SQL as they stand.
     */
    public final String getPresentationArticle(int articleNo) {

        String query = "SELECT " + cacheHolder.designationExpr + " as PRESENTATIONARTICLE  FROM ARTICLE " + cacheHolder.joinClause + " WHERE ARTNOARTICLE = " + articleNo + "  ORDER BY ARTNOARTICLE";
        Cursor c = DatabaseProvider.getDatabase(context).rawQuery(query, null);

        String presentationArticle = "";
        if (c.moveToNext()) {
            presentationArticle = c.getString(0);

        }

        c.close();
        return presentationArticle;
    }

    public final boolean isFreeArticle(int articleNo) {
        // Only the first matching row is read; the article is free only when ARTFREEARTICLE is
        // exactly 1. An unknown article gives false.
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(SqlBuilder.withPrefix(articleNo, "SELECT ARTFREEARTICLE FROM ARTICLE WHERE ARTNOARTICLE = "), null);
        try {
            boolean free = false;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getInt(cursor.getColumnIndex("ARTFREEARTICLE")) == 1) {
                    free = true;
                }
            }
            return free;
        } finally {
            cursor.close();
        }
    }

    public final LocalDate getEffectiveExpiryDate() {
        return DateUtils.parseDate(order.getField("ORDEFFECTIVEEXPDATE").value);
    }

    /**
     * Returns the first date after the offset and delay that is outside the annual closure and on
     * an open weekday of the closure table.
     */
    public final LocalDate findNextWorkingDay() throws Exception {
        LocalDate value = LocalDate.now();
        int minRange = customerTable.getField("CUSEXPOFFSET").asInt();
        int maxRange = customerTable.getField("CUSDELAIEXPEDATE").asInt();
        // The start date is today pushed forward by the offset, then by the delay, each in
        // business days. Example: offset 1 and delay 2 move it three business days ahead, before
        // any closure checks.
        value = addBusinessDays(addBusinessDays(value, minRange, 1), maxRange, 1);
        // Try at most 61 calendar days from the shifted start date. A customer closed every day,
        // or a long annual closure, ends in the exception rather than an endless loop.
        for (int i = 0; i <= 60; i++) {
            if (isNotInAnnualClosure(value) && isOpenOnDay(value)) {
                return value;
            }
            value = value.plusDays(1L);
        }
        throw new Exception(context.getString(R.string.ID_CHANTIERSAVERECTNODATE));
    }

    public final boolean isNotInAnnualClosure(LocalDate date) {
        try {
            LocalDate start = DateUtils.parseDate(closureTable.getField("DEOANNUALCLOSUREFROM").value);
            LocalDate stop = DateUtils.parseDate(closureTable.getField("DEOANNUALCLOSURETO").value);
            // Both bounds count as closed: a date equal to start or stop is inside the closure.
            return date.isBefore(start) || date.isAfter(stop);
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Mirrors findNextWorkingDay backwards from the given date, but checks the app's own opening
     * days instead of the customer's closure table.
     */
    public final LocalDate findPreviousWorkingDay(LocalDate date) throws Exception {
        LocalDate value = date;
        int minRange = customerTable.getField("CUSEXPOFFSET").asInt();
        int maxRange = customerTable.getField("CUSDELAIEXPEDATE").asInt();
        value = addBusinessDays(addBusinessDays(value, minRange, -1), maxRange, -1);
        // At most 61 days back are scanned; if none is a working day, the exception is thrown.
        for (int i = 0; i <= 60; i++) {
            if (isWorkingDay(value))
                return value;
            value = value.minusDays(1L);
        }
        throw new Exception(context.getString(R.string.ID_CHANTIERSAVESTOPDEFFECTIVEDATE_INFERIEURNOW));
    }

    public final boolean hasExpiryOrder() {
        String type = order.getField("ORDND2TYPE").asString();
        // Only the two return types listed here count, and only when the order also has an
        // effective expiry date.
        return (type.equals(context.getString(R.string.ID_AVENANTRETOURBLOCAGE)) || type.equals(context.getString(R.string.ID_AVENANTRETOURAFFILIATION))) && getEffectiveExpiryDate() != null;
    }

    public final boolean hasAccessRight() {
        return CommonUtils.isCurrentCustomer(context, customerNo);
    }

    /**
     * The photo taken at a delivery (its expedition number), as the documents keep photos: the
     * latest DOCUMENT row referenced by that number, its folder (DOCCHEMINACCES) and file name
     * (DOCNOMFICHIER); "" when the delivery has none.
     */
    public final String getPhotoPath(int expeditionNo) {
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT DOCCHEMINACCES, DOCNOMFICHIER FROM DOCUMENT WHERE DOCREFERENCE = ? ORDER BY DOCNODOCUMENT DESC LIMIT 1",
                new String[]{String.valueOf(expeditionNo)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) + cursor.getString(1) : "";
        } finally {
            cursor.close();
        }
    }

    public final boolean isOrderCancelled() {
        // Any non-zero value marks the order as cancelled.
        return order.getField("ORDCANCELLEDORDER").asInt() != 0;
    }

    /**
     * Close this controller's other data sets and so release their resources.
     */
    @Override
    public void close() {
        // The base class closes first, then each data set owned here is closed and set to null. A
        // second call does nothing, and the next use must rebuild it.
        super.close();
        if (order != null) {
            order.close();
            order = null;
        }
        if (orderLines != null) {
            orderLines.close();
            orderLines = null;
        }
        if (closureTable != null) {
            closureTable.close();
            closureTable = null;
        }
        if (depositLines != null) {
            depositLines.close();
            depositLines = null;
        }
        if (customerTable2 != null) {
            customerTable2.close();
            customerTable2 = null;
        }
        if (deliveryTable != null) {
            deliveryTable.close();
            deliveryTable = null;
        }
        if (orderLineTable != null) {
            orderLineTable.close();
            orderLineTable = null;
        }
        if (freeReasons != null) {
            freeReasons.close();
            freeReasons = null;
        }
        if (articleLineTable2 != null) {
            articleLineTable2.close();
            articleLineTable2 = null;
        }
        if (headerTable != null) {
            headerTable.close();
            headerTable = null;
        }
        if (articleTable2 != null) {
            articleTable2.close();
            articleTable2 = null;
        }
        if (deliveryCustomerData != null) {
            deliveryCustomerData.close();
            deliveryCustomerData = null;
        }
        if (discountTable != null) {
            discountTable.close();
            discountTable = null;
        }
        if (lineTotal != null) {
            lineTotal.close();
            lineTotal = null;
        }
        if (stockTable != null) {
            stockTable.close();
            stockTable = null;
        }
    }

    public final double getTotalOrderAmount(int i) {
        String query = SqlBuilder.startBuilder(i, "SELECT SUM(ODPTOTALHT) as SUMFID FROM ORDERLINEPRICEDEF INNER JOIN ORDERLINE ON ODLNOORDERLINE= ODPNOORDERLINE AND ODLNOORDER = ODPNOORDER  WHERE ODPDATATYPE= ", " AND ODPNOORDER= ").toString();

        // The four article numbers 9996 to 9999 are left out of the total. Only lines of this
        // order and of the given data type are summed.
        query = query + order.getField("ORDNOORDER").asInt()
                + " AND ODLNOARTICLE <> "
                + 9996
                + " AND ODLNOARTICLE <> "
                + 9999
                + " AND ODLNOARTICLE <> " + 9998
                + " AND ODLNOARTICLE <> " + 9997;
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(query, null);
        try {
            // SUM over no rows yields SQL NULL; getDouble reads that as 0, the same as the no-row
            // branch.
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0);
            } else {
                return 0;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the invoice of this order joined to its customer; missing customer number or code
     * come back as empty strings. The caller closes the cursor.
     */
    public final Cursor getInvoicesCursor() {
        String query = "SELECT INVINVOICENUMBER, INVVALIDATE, INVDUEDATE, coalesce(ORDNOCUSTOMER, '') AS ORDNOCUSTOMER, coalesce(CUSCUSTOMERCODE, '') AS CUSCUSTOMERCODE   FROM INVOICE  JOIN ORDERS ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE  JOIN CUSTOMER ON CUSTOMER.CUSNOCUSTOMER = ORDERS.ORDNOCUSTOMER  WHERE INVNOINVOICE = "
                + order.getField("ORDINVOICED").asInt();
        return DatabaseHelper.getDatabase(context).rawQuery(query, null);
    }

    /**
     * A day is open only when its weekday flag in the closure table is 1. A special day also needs
     * DEODELIVONHOLIDAYS set to 1.
     */
    public final boolean isOpenOnDay(LocalDate date) {
        boolean mondayConstraint;
        DayOfWeek day = date.getDayOfWeek();
        mondayConstraint = day == DayOfWeek.MONDAY && closureTable.getField("DEOMONDAY").asInt() == 1;
        boolean tuesdayConstraint = day == DayOfWeek.TUESDAY && closureTable.getField("DEOTUESDAY").asInt() == 1;
        boolean wednesdayConstraint = day == DayOfWeek.WEDNESDAY && closureTable.getField("DEOWEDNESDAY").asInt() == 1;
        boolean thursdayConstraint = day == DayOfWeek.THURSDAY && closureTable.getField("DEOTHURSDAY").asInt() == 1;
        boolean fridayConstraint = day == DayOfWeek.FRIDAY && closureTable.getField("DEOFRIDAY").asInt() == 1;
        boolean saturdayConstraint = day == DayOfWeek.SATURDAY && closureTable.getField("DEOSATURDAY").asInt() == 1;
        boolean sundayConstraint = day == DayOfWeek.SUNDAY && closureTable.getField("DEOSUNDAY").asInt() == 1;
        boolean weekDayConstraint = mondayConstraint || tuesdayConstraint || wednesdayConstraint || thursdayConstraint || fridayConstraint || saturdayConstraint || sundayConstraint;

        boolean acceptsHolidays = closureTable.getField("DEODELIVONHOLIDAYS").asInt() == 1;
        boolean holidayConstraint = !acceptsHolidays && isSpecialDay(date);
        return weekDayConstraint && !holidayConstraint;
    }

    /**
     * Same rule as isOpenOnDay, taken from the application settings instead of the customer's
     * closure table.
     */
    public final boolean isWorkingDay(LocalDate date) {

        DayOfWeek day = date.getDayOfWeek();

        boolean mondayConstraint = day == DayOfWeek.MONDAY && settings.settings.openOnMonday;
        boolean tuesdayConstraint = day == DayOfWeek.TUESDAY && settings.settings.openOnTuesday;
        boolean wednesdayConstraint = day == DayOfWeek.WEDNESDAY && settings.settings.openOnWednesday;
        boolean thursdayConstraint = day == DayOfWeek.THURSDAY && settings.settings.openOnThursday;
        boolean fridayConstraint = day == DayOfWeek.FRIDAY && settings.settings.openOnFriday;
        boolean saturdayConstraint = day == DayOfWeek.SATURDAY && settings.settings.openOnSaturday;
        boolean sundayConstraint = day == DayOfWeek.SUNDAY && settings.settings.openOnSunday;
        boolean weekDayConstraint = mondayConstraint || tuesdayConstraint || wednesdayConstraint || thursdayConstraint || fridayConstraint || saturdayConstraint || sundayConstraint;

        boolean acceptsHolidays = settings.settings.openOnHolidays;
        boolean holidayConstraint = !acceptsHolidays && isSpecialDay(date);

        return weekDayConstraint && !holidayConstraint;
    }

    public final Cursor getPaymentsCursor() {
        String query;
        // With the primeur module on, a UNION adds the payments linked through this order's
        // ORDERS.ORDNOORDER_BO, and UNION drops duplicate rows.
        if (SessionManager.getInstance(context).moduleAccess.primeurPayments.enabled) {
            query = "SELECT PAYCONTREPARTIE , CPADESIGNATION, PAYPAYMENTTTCCUR,CPACODEPARAM,PAYTOTALPAYMENTESP,PAYRENDUMONNAIE FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM WHERE PAYNOORDER = " +
                    order.getField("ORDNOORDER").asInt() + " " +
                    "UNION SELECT PAYCONTREPARTIE , CPADESIGNATION, PAYPAYMENTTTCCUR,CPACODEPARAM,PAYTOTALPAYMENTESP,PAYRENDUMONNAIE FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM INNER JOIN ORDERS ON ORDERS.ORDNOORDER_BO=PAYMENT.PAYPRIMEUR WHERE ORDERS.ORDNOORDER = " +
                    order.getField("ORDNOORDER").asInt();
        } else {
            query = "SELECT PAYCONTREPARTIE , CPADESIGNATION, PAYPAYMENTTTCCUR,CPACODEPARAM,PAYTOTALPAYMENTESP,PAYRENDUMONNAIE FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM WHERE PAYNOORDER = " +
                    order.getField("ORDNOORDER").asInt();
        }
        return DatabaseHelper.getDatabase(context).rawQuery(query, null);
    }

    /**
     * Sums payments per payment code over the given order numbers. The caller must close the
     * returned cursor.
     */
    public final Cursor getSummedPayments(ArrayList noOrders) {
        String query;
        if (SessionManager.getInstance(context).moduleAccess.primeurPayments.enabled) {
            query = "SELECT SUM(PAYCONTREPARTIE) AS PAYCONTREPARTIE , CPADESIGNATION, SUM(PAYPAYMENTTTCCUR) AS PAYPAYMENTTTCCUR,CPACODEPARAM, SUM(PAYTOTALPAYMENTESP) AS PAYTOTALPAYMENTESP, SUM(PAYRENDUMONNAIE) AS PAYRENDUMONNAIE " +
                    "FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM WHERE PAYNOORDER IN " +
                    AppUtils.toSqlList(noOrders.toArray()) +
                    " GROUP BY CPACODEPARAM " +
                    " UNION SELECT PAYCONTREPARTIE , CPADESIGNATION, PAYPAYMENTTTCCUR,CPACODEPARAM,PAYTOTALPAYMENTESP,PAYRENDUMONNAIE FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM INNER JOIN ORDERS ON ORDERS.ORDNOORDER_BO=PAYMENT.PAYPRIMEUR WHERE ORDERS.ORDNOORDER IN " +
                    AppUtils.toSqlList(noOrders.toArray()) +
                    " GROUP BY CPACODEPARAM ";
        } else {
            query = "SELECT SUM(PAYCONTREPARTIE) AS PAYCONTREPARTIE, CPADESIGNATION, SUM(PAYPAYMENTTTCCUR) AS PAYPAYMENTTTCCUR, CPACODEPARAM, SUM(PAYTOTALPAYMENTESP) AS PAYTOTALPAYMENTESP, SUM(PAYRENDUMONNAIE) AS PAYRENDUMONNAIE " +
                    "FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM WHERE PAYNOORDER IN " +
                    AppUtils.toSqlList(noOrders.toArray()) +
                    " GROUP BY CPACODEPARAM ";
        }
        return DatabaseHelper.getDatabase(context).rawQuery(query, null);
    }

    public final boolean isEan128Barcode() {
        // False when no barcode has been set.
        return barcode != null && barcode.status == BarcodeType.EAN128;
    }

    public final void initDiscountTable() {
        discountTable = new ClientDataSet(context);
        discountTable.fields.add(new ColumnDef("SCPCODE", ColumnType.dtfString));
        discountTable.fields.add(new ColumnDef("SCPDESIGNATION", ColumnType.dtfString));
        discountTable.fields.add(new ColumnDef("SCPLIMITTYPE", ColumnType.dtfInteger));
        discountTable.fields.add(new ColumnDef("SCPMODEOFCALCUL", ColumnType.dtfInteger));
        discountTable.fields.add(new ColumnDef("SCPROUNDUP", ColumnType.dtfInteger));
        discountTable.fields.add(new ColumnDef("SPLCODE", ColumnType.dtfString));
        discountTable.fields.add(new ColumnDef("SPLLIMIT", ColumnType.dtfDouble));
        discountTable.fields.add(new ColumnDef("SPLVALUE", ColumnType.dtfDouble));
        discountTable.fields.add(new ColumnDef("SPLVALUETYPE", ColumnType.dtfString));
    }

    public final void initDepositLineTable() {
        depositLines = new ClientDataSet(context);
        depositLines.tableName = "MVTDEPOSITLINE";
        depositLines.fields.add(new ColumnDef("MDLTYPE", ColumnType.dtfString, false));
        depositLines.fields.add(new ColumnDef("MDLNOOPERATION", ColumnType.dtfInteger, false));
        depositLines.fields.add(new ColumnDef("MDLCODEPACKAGING", ColumnType.dtfString));
        depositLines.fields.add(new ColumnDef("MDLQUANTITYCALC", ColumnType.dtfDouble, false));
        // The _TEMP columns are calculated, not stored and hidden; they hold working values that
        // never reach the database.
        ColumnDef field = new ColumnDef("MDLQUANTITYESTIMATE_TEMP", TypeField.ftCalculated, ColumnType.dtfDouble);
        field.editable = false;
        field.visible = false;
        depositLines.fields.add(field);
        field = new ColumnDef("MDLQUANTITYGETBACK_TEMP", TypeField.ftCalculated, ColumnType.dtfDouble);
        field.editable = false;
        field.visible = false;
        depositLines.fields.add(field);
        depositLines.fields.add(new ColumnDef("MDLQUANTITYESTIMATE", 2, ColumnType.dtfDouble));
        depositLines.fields.add(new ColumnDef("MDLQUANTITYEFFECTIVE", TypeField.tfData, 2, ColumnType.dtfDouble, false, false, null));
        depositLines.fields.add(new ColumnDef("MDLQUANTITYGETBACK", 2, ColumnType.dtfDouble));
        depositLines.fields.add(new ColumnDef("MDLQUANTITYGETBACK_ND2", ColumnType.dtfDouble, false));
        depositLines.fields.add(new ColumnDef("MDLQUANTITY_ND2", ColumnType.dtfDouble, false));
        depositLines.fields.add(new ColumnDef("MDLCOMMENT", ColumnType.dtfString, false));
        depositLines.fields.add(new ColumnDef("MDLNOORDERLOAD", ColumnType.dtfInteger, false));
        depositLines.fields.add(new ColumnDef("MDLHTBASEUPRICE", ColumnType.dtfDouble, false));
        depositLines.fields.add(new ColumnDef("MDLHTBASEUPRICERETURN", ColumnType.dtfDouble, false));
        depositLines.fields.add(new ColumnDef("MDLHTCURUPRICE", TypeField.tfData, 2, ColumnType.dtfDouble, false, true, null));
        depositLines.fields.add(new ColumnDef("MDLHTCURUPRICERETURN", ColumnType.dtfDouble, false));
        depositLines.fields.add(new ColumnDef("MDLHTBASEPRICE", ColumnType.dtfDouble, false));
        depositLines.fields.add(new ColumnDef("MDLHTBASEPRICERETURN", ColumnType.dtfDouble, false));
        depositLines.fields.add(new ColumnDef("MDLHTCURPRICE", TypeField.tfData, 2, ColumnType.dtfDouble, false, true, null));
        depositLines.fields.add(new ColumnDef("MDLHTCURPRICERETURN", ColumnType.dtfDouble, false));
        depositLines.fields.add(new ColumnDef("MDLQTYLOADDEPOSIT", ColumnType.dtfDouble, false));
        depositLines.fields.add(new ColumnDef("MDLQTYLOADDEPOSITRETURN", ColumnType.dtfDouble, false));
        // Only the listed columns are written on insert. The _ND2 columns and the _TEMP values are
        // excluded.
        depositLines.insertFields = new String[] { "MDLTYPE", "MDLNOOPERATION", "MDLCODEPACKAGING", "MDLQUANTITYCALC", "MDLQUANTITYESTIMATE", "MDLQUANTITYEFFECTIVE", "MDLQUANTITYGETBACK", "MDLCOMMENT", "MDLNOORDERLOAD", "MDLHTBASEUPRICE", "MDLHTBASEUPRICERETURN", "MDLHTCURUPRICE", "MDLHTCURUPRICERETURN", "MDLHTBASEPRICE", "MDLHTBASEPRICERETURN", "MDLHTCURPRICE", "MDLHTCURPRICERETURN", "MDLQTYLOADDEPOSIT", "MDLQTYLOADDEPOSITRETURN" };
        depositLines.updateFields = new String[] { "MDLQUANTITYCALC", "MDLQUANTITYESTIMATE", "MDLQUANTITYEFFECTIVE", "MDLHTCURUPRICE", "MDLQUANTITYGETBACK", "MDLHTCURPRICE", "MDLHTBASEPRICE", "MDLHTBASEPRICERETURN" };
        // Updates find the row by operation number and packaging code; keyFields supplies the old
        // values so a key change still hits the original row.
        depositLines.updateWhere = "MDLNOOPERATION = ? AND MDLCODEPACKAGING = ?";
        depositLines.keyFields = new String[] { "OLD_MDLNOOPERATION", "OLD_MDLCODEPACKAGING" };
        depositLines.listener = new DepotLineListener(this, context, 2);
    }

    public final boolean loadStockByDepot(int articleId, String depot) {
        String query;
        cachedFlag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.SPStockUseCache), false);
        CumulMode cumulType = SessionManager.getInstance(context).settings.cumulMode;
        String joinClause = " LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE ";
        switch (cumulType) {
            case Cumul_type_depot:
            case Cumul_totalisateur_type_depot:
                // Depot cumul types also join DEPOT so rows can be matched by depot type instead
                // of by raw depot code.
                joinClause = " LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE  LEFT JOIN DEPOT ON LOTSTOCK.STODEPOT = DEPOT.PARTYPEOFDEPOT ";
                break;
        }
        query = "SELECT STODEPOT,  STOSTOCKDISPO, STOSTOCKDISPOEMB_ND2 ,  STOSTOCKDISPOPOTENTIEL, STOSTOCKDISPOPOTENTIELEMB_ND2, STOSTOCKPHYSIQUE, STOSTOCKPHYSIQUEEMB_ND2"
                + " FROM ARTICLE "
                + joinClause
                + " WHERE ARTNOARTICLE = " + articleId
                + " GROUP BY STODEPOT";

        // With the cache preference on, the query becomes one limited to the given depot. The
        // GROUP BY moves after the depot filter so the SQL stays valid.
        if (cachedFlag) {
            // Quotes in the depot code are doubled so they stay inside the SQL literal
            query = SqlBuilder.appendAndBuild(depot == null ? null : depot.replace("'", "''"), "'  GROUP BY STODEPOT",
                    new StringBuilder("SELECT STODEPOT,  STOSTOCKDISPO, STOSTOCKDISPOEMB_ND2 ,  STOSTOCKDISPOPOTENTIEL, STOSTOCKDISPOPOTENTIELEMB_ND2, STOSTOCKPHYSIQUE, STOSTOCKPHYSIQUEEMB_ND2 FROM ARTICLE ")
                            .append(joinClause).append(" WHERE ARTNOARTICLE = ").append(articleId).append(" AND STODEPOT =  '"));
        }

        // The stock table is built lazily on first use. Later calls reuse it and reopen it with
        // the new query.
        if (articleTable2 == null) {
            initStockFields();
        }
        articleTable2.open(query);
        LinkedHashMap<String, SortType> sortFields = new LinkedHashMap<>();
        sortFields.put("STODEPOT", SortType.ASC);
        // Rows are sorted by depot before the lookup, so the rows after the moved match stay in
        // depot order.
        articleTable2.sortBy(sortFields);
        int row = 0;
        if (articleTable2.records.size() > 0) {
            String lookupKey;
            switch (cumulType) {
                case Cumul_type_depot:
                case Cumul_totalisateur_type_depot:
                    lookupKey = getDepotType(depot);
                    row = articleTable2.findFirst(new String[] { "STODEPOT" }, new String[] { lookupKey });
                    break;
                case Cumul_depot:
                case Cumul_totalisateur_depot:
                    row = articleTable2.findFirst(new String[] { "STODEPOT" }, new String[] { depot });
                    break;
            }

            // Move the matching depot row to the top, keeping the order of the others
            if (row > 0) {
                CursorRecord selected = articleTable2.getRow(row);
                // Shift each earlier row down one slot, from the match back to index 1, so rows
                // 0..row-1 end at 1..row. Example: match at 3 in [A,B,C,D] gives [D,A,B,C] after
                // the move.
                for (int j = row; j >= 1; --j) {
                    CursorRecord prev = articleTable2.getRow(j - 1);
                    articleTable2.records.set(j, prev);
                }

                articleTable2.records.set(0, selected);
            }
        }

        // False only when a lookup ran and found no depot row. An empty result, or a cumul type
        // with no lookup case, leaves row at 0 and returns true.
        return row != -1;
    }

    public final PriceInfo getCreditStatus(int customerNo) {
        double amountLimit;
        double defaultAmount;
        // For the current customerTable, the ceiling and balance come from the loaded customer row; any
        // other customer is queried, with the balance taken relative to this order.
        if (customerNo == this.customerNo) {
            amountLimit = customerTable.getField("CUSCEILLING").asDouble();
            defaultAmount = customerTable.getField("ENCOURS").asDouble();
        } else {
            int orderNo = order.getField("ORDNOORDER").asInt();
            amountLimit = CommonUtils.queryCustomerCeiling(context, customerNo);
            defaultAmount = CommonUtils.queryCustomerBalance(context, customerNo, orderNo);
        }

        // A cancelled order is always permitted, with the same ceiling and balance, and skips the
        // permit calculation.
        if (isOrderCancelled()) {
            return new PriceInfo(amountLimit, defaultAmount, ResultType.PERMIT);
        }
        return CommonUtils.computeOrderPermit(context, customerNo, amountLimit, defaultAmount);
    }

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
        headerTable.fields.add(new ColumnDef("INVNOCUSTOMER", ColumnType.dtfInteger, false));

        // Date fields
        ColumnDef invoiceDate = new ColumnDef("INVVALIDATE", ColumnType.dtfDate, false);
        headerTable.fields.add(invoiceDate);

        headerTable.fields.add(new ColumnDef("INVDUEDATE", ColumnType.dtfDate, false));
        headerTable.fields.add(new ColumnDef("INVINVOICENUMBER", ColumnType.dtfInteger, false));
        headerTable.fields.add(new ColumnDef("INVNOSOCAUX", ColumnType.dtfInteger, false));

        // DateTime fields
        ColumnDef createDate = new ColumnDef("INVCREATIONDATE", ColumnType.dtfDateTime, false);
        headerTable.fields.add(createDate);

        // String fields
        ColumnDef creator = new ColumnDef("INVCREATOR", ColumnType.dtfString, false);
        headerTable.fields.add(creator);

        headerTable.fields.add(new ColumnDef("INVLASTMODIFDATE", ColumnType.dtfDateTime, false));
        headerTable.fields.add(new ColumnDef("INVCONTRACTTYPE", ColumnType.dtfString, false));

        // Double/decimal fields
        ColumnDef balance = new ColumnDef("INVBALANCE", ColumnType.dtfDouble, false);
        headerTable.fields.add(balance);

        headerTable.fields.add(new ColumnDef("INVCOMMENT", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVDEPOSITTOTALCUR", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVDEPOSITTOTALCURRETURN", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVDEPOSITTOTALBASE", ColumnType.dtfDouble, false));
        headerTable.fields.add(new ColumnDef("INVDEPOSITTOTALBASERETURN", ColumnType.dtfDouble, false));
        headerTable.fields.add(new ColumnDef("INVNAME", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVFIRSTNAME", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVZIPCODE", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVTVAIDENT", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVSOCIALREASON", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVADDRESS1", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVADDRESS2", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVCITY", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVCOUNTRY", ColumnType.dtfString, false));
        headerTable.fields.add(new ColumnDef("INVHTTOTAL", ColumnType.dtfDouble, false));
        headerTable.fields.add(new ColumnDef("INVTVATOTAL", ColumnType.dtfDouble, false));
        headerTable.fields.add(new ColumnDef("INVTTCTOTAL", ColumnType.dtfDouble, false));
        headerTable.fields.add(new ColumnDef("INVHTBASETOTAL", ColumnType.dtfDouble, false));
        headerTable.fields.add(new ColumnDef("INVTVABASETOTAL", ColumnType.dtfDouble, false));
        headerTable.fields.add(new ColumnDef("INVTTCBASETOTAL", ColumnType.dtfDouble, false));
        headerTable.fields.add(new ColumnDef("INVSOCNOSIRET", ColumnType.dtfString, false));

        // Set callback listener
        CustomerUpdateHook callback = new CustomerUpdateHook(this, context);
        // The listener is attached after every field definition is in place, so the callback
        // always sees the complete column set.
        headerTable.listener = callback;
    }

    /**
     * Load invoice number from database
     */
    public final int loadInvoiceNumber(int invoiceId) {
        // invoiceId is an int, so the built query holds only a number after the "=" sign.
        String query = SqlBuilder.prefixValue(invoiceId, " SELECT INVINVOICENUMBER FROM INVOICE WHERE INVNOINVOICE = ");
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
        return settings.defSysFlags.hasFidelity &&
               customerTable.findField("CUSFIDELITYACTIVE").asBoolean() &&
               ColumnRegistry.valueEqualsField(order, "ORDTYPE", "O");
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

        orderLines.fields.add(new ColumnDef("ODLMODIFDESIGN", ColumnType.dtfInteger));
        orderLines.fields.add(new ColumnDef("ODLLIBPARCELLEFLEU", ColumnType.dtfString));
        orderLines.fields.add(new ColumnDef("ODLCODEPARCELLEFLEU", ColumnType.dtfString));

        // Label count
        orderLines.fields.add(new ColumnDef("ODLNBLABEL", ColumnType.dtfInteger, new OrdinalValueSupplier(1)));

        // Conditioning field
        orderLines.fields.add(new ColumnDef("ODLCONDITIONNEMENT", ColumnType.dtfString));

        // Unit conditioning
        orderLines.fields.add(new ColumnDef("ODLUNITECONDITIONNEMENT", ColumnType.dtfInteger));

        // Quantity decimal count
        int quantityDecimals = StringUtils3.getQuantityDecimals(context);

        // Quantity fields
        orderLines.fields.add(new ColumnDef("ODLQUANTITYORDER", quantityDecimals, ColumnType.dtfDouble));
        // The calculated quantity column uses the same decimal count as ODLQUANTITYORDER, so both
        // quantities round and display alike. Changing one without the other makes them disagree
        // on screen.
        orderLines.fields.add(new ColumnDef("QteEmbArticle", TypeField.ftCalculated, quantityDecimals, ColumnType.dtfDouble));

        // Price fields
        orderLines.fields.add(new ColumnDef("ODLTTCCURPRICE", TypeField.tfData, 2, ColumnType.dtfDouble, false, true, null));
        orderLines.fields.add(new ColumnDef("ODLHTCURPRICE", TypeField.tfData, 2, ColumnType.dtfDouble, false, true, null));
        // Unit prices use the configured unit-price precision, while line totals and discounts use
        // a fixed 2 decimals. For example, with 4 configured decimals a unit price of 1.2345 times
        // a quantity of 3 gives a total stored as 3.70.
        orderLines.fields.add(new ColumnDef("ODLTTCCURUPRICE", settings.settings.priceDecimalCount, ColumnType.dtfDouble, true));
        orderLines.fields.add(new ColumnDef("ODLHTCURUPRICE", settings.settings.priceDecimalCount, ColumnType.dtfDouble, true));
        orderLines.fields.add(new ColumnDef("ODLORDERDISCOUNTHT", TypeField.tfData, 2, ColumnType.dtfDouble, false, true, null));
        orderLines.fields.add(new ColumnDef("ODLORDERDISCOUNTTTC", TypeField.tfData, 2, ColumnType.dtfDouble, false, true, null));

        orderLines.fields.add(new ColumnDef("ODLCODETYPEFISCAL", ColumnType.dtfString));
        orderLines.fields.add(new ColumnDef("ODLARTDESIGN", ColumnType.dtfString));

        // Image path field
        orderLines.fields.add(new ColumnDef("IMAPATH", TypeField.ftCalculated, ColumnType.dtfString));

        // Assortment fields
        orderLines.fields.add(new ColumnDef("ODLIDLINEASSORTMENT", ColumnType.dtfInteger));
        orderLines.fields.add(new ColumnDef("ODLCOEFQTYASSORTMENT", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLLABELCOMMENT", ColumnType.dtfString));

        // Discount fields
        orderLines.fields.add(new ColumnDef("ODLDISCOUNT", 2, ColumnType.dtfDouble, new DecimalScale(1)));
        orderLines.fields.add(new ColumnDef("ODLESCOMPTEHT", TypeField.tfData, 2, ColumnType.dtfDouble, false, true, null));
        orderLines.fields.add(new ColumnDef("ODLESCOMPTETTC", TypeField.tfData, 2, ColumnType.dtfDouble, false, true, null));

        // Locked price
        orderLines.fields.add(new ColumnDef("ODLLOCKEDPRICE", ColumnType.dtfInteger));

        // Order number (not editable); each helper call adds the previous column and creates the next one
        ColumnDef orderNumber = new ColumnDef("ODLNOORDER", ColumnType.dtfInteger);
        // The flag is set before the next addAndCreate call, because that call is what adds this
        // column to the list. The flag must be set on each link of a chain before it is passed on.
        orderNumber.editable = false;

        // Order line number
        ColumnDef lineNumber = ColumnRegistry.addAndCreateColumn(orderLines.fields, orderNumber, "ODLNOORDERLINE", ColumnType.dtfInteger);
        lineNumber.editable = true;

        // Article arrangement (not editable)
        ColumnDef articleArrangement = ColumnRegistry.addAndCreateColumn(orderLines.fields, lineNumber, "ODLARRANGEMENT", ColumnType.dtfInteger);
        articleArrangement.editable = false;
        // Last link of this chain: no later helper call receives articleArrangement, so it is
        // added here explicitly.
        orderLines.fields.add(articleArrangement);

        // Why free field (not editable)
        ColumnDef whyFree = new ColumnDef("ODLWHYFREE", ColumnType.dtfString, new LineTotalColumn(this, 1));
        whyFree.editable = false;

        ColumnDef numericDefault = ColumnRegistry.addAndCreateColumn(orderLines.fields, whyFree, "ODLNUMCDEFLEU", ColumnType.dtfInteger);
        numericDefault.editable = false;

        ColumnDef numericDefault2 = ColumnRegistry.addAndCreateColumn(orderLines.fields, numericDefault, "ODLLOCK", ColumnType.dtfInteger);
        numericDefault2.editable = false;

        // The chain from whyFree continues here. Each returned column becomes the "previous"
        // argument of the next call, so reordering these calls changes both the field order and
        // which column gets added at each step.
        ColumnDef qteEmb = ColumnRegistry.addAndCreateColumn(orderLines.fields, numericDefault2, "ODLQTEPACKAGEARTICLE", ColumnType.dtfDouble);
        qteEmb.editable = false;
        // Ends the chain started at whyFree, so qteEmb is added directly.
        orderLines.fields.add(qteEmb);

        // Additional price fields
        ColumnDef netPriceHT = new ColumnDef("ODLHTNETCURPRICE", settings.settings.priceDecimalCount, ColumnType.dtfDouble);
        netPriceHT.editable = false;
        orderLines.fields.add(netPriceHT);

        ColumnDef netPriceTTC = new ColumnDef("ODLTTCNETCURPRICE", settings.settings.priceDecimalCount, ColumnType.dtfDouble);
        netPriceTTC.editable = false;

        // Starts a new chain. netPriceTTC is added by this call, so its editable flag is already
        // set when it is added.
        ColumnDef taxCode = ColumnRegistry.addAndCreateColumn(orderLines.fields, netPriceTTC, "ODLTVACODE", ColumnType.dtfString);
        taxCode.editable = false;

        // Discount configuration
        ColumnDef discountType = ColumnRegistry.addAndCreateColumn(orderLines.fields, taxCode, "ODLDISCOUNTTYPE", ColumnType.dtfInteger);
        discountType.editable = false;

        // Fiscal type
        ColumnDef fiscalType = ColumnRegistry.addAndCreateColumn(orderLines.fields, discountType, "ODLTYPEFISCALISATION", ColumnType.dtfInteger);
        fiscalType.editable = false;
        // Ends the chain that began at netPriceTTC.
        orderLines.fields.add(fiscalType);

        // Package quantities
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGE1", 2, ColumnType.dtfDouble, new PackageQtySupplier(this, 2)));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGE2", 2, ColumnType.dtfDouble, new TelQuantity6Calculator(this, 3)));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGE3", 2, ColumnType.dtfDouble, new DeliveryDaysCalc(this, 4)));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGE4", 2, ColumnType.dtfDouble, new QuantityDeliveredListener(this, 4)));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGE5", 2, ColumnType.dtfDouble, new TelQuantity8Calculator(this, 1)));

        // Package labels
        orderLines.fields.add(new ColumnDef("ODLPACKAGE1", ColumnType.dtfString, new PackageLabelSupplier(this, 0)));
        orderLines.fields.add(new ColumnDef("ODLPACKAGE2", ColumnType.dtfString, new PackageLabelSupplier(this, 0)));
        orderLines.fields.add(new ColumnDef("ODLPACKAGE3", ColumnType.dtfString, new PackageLabelSupplier(this, 0)));
        orderLines.fields.add(new ColumnDef("ODLPACKAGE4", ColumnType.dtfString, new PackageLabelSupplier(this, 0)));
        orderLines.fields.add(new ColumnDef("ODLPACKAGE5", ColumnType.dtfString, new PackageLabelSupplier(this, 0)));

        // Package cross-references
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGECROSS1_2", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGECROSS2_3", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGECROSS3_4", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLQTEPACKAGECROSS4_5", ColumnType.dtfDouble));

        // Round rule and PCB
        orderLines.fields.add(new ColumnDef("ODLROUNDRULEPACKAGEARTICLE", ColumnType.dtfInteger));
        orderLines.fields.add(new ColumnDef("ODLPCB", ColumnType.dtfInteger));

        // Code packaging (calculated)
        orderLines.fields.add(new ColumnDef("CodePackaging", TypeField.ftCalculated, ColumnType.dtfString));

        // Decimal count
        orderLines.fields.add(new ColumnDef("ODLDECIMALCOUNT", ColumnType.dtfInteger));

        // Price column reference
        orderLines.fields.add(new ColumnDef("ODLPRICECOLUMNREF", ColumnType.dtfInteger));

        // Estimate fields (not editable)
        ColumnDef estimate = new ColumnDef("ODLORIGINESTIMATE", ColumnType.dtfString);
        estimate.editable = false;

        // Starts a long chain of read-only reference columns. Each one is added by the following
        // call, so a column inserted in the middle must be passed on to the next call or it will
        // not be added.
        ColumnDef estimate2 = ColumnRegistry.addAndCreateColumn(orderLines.fields, estimate, "ODLN1NOORDER", ColumnType.dtfString);
        estimate2.editable = false;

        ColumnDef estimate3 = ColumnRegistry.addAndCreateColumn(orderLines.fields, estimate2, "ODLN1NOORDERLINE", ColumnType.dtfString);
        estimate3.editable = false;

        ColumnDef update1 = ColumnRegistry.addAndCreateColumn(orderLines.fields, estimate3, "ODLUPDATENOORDER", ColumnType.dtfString);
        update1.editable = false;

        ColumnDef update2 = ColumnRegistry.addAndCreateColumn(orderLines.fields, update1, "ODLUPDATENOORDERLINE", ColumnType.dtfString);
        update2.editable = false;

        ColumnDef origin1 = ColumnRegistry.addAndCreateColumn(orderLines.fields, update2, "ODLORIGINNOORDER", ColumnType.dtfString);
        origin1.editable = false;

        ColumnDef origin2 = ColumnRegistry.addAndCreateColumn(orderLines.fields, origin1, "ODLORIGINNOORDERLINE", ColumnType.dtfString);
        origin2.editable = false;

        ColumnDef assortType = ColumnRegistry.addAndCreateColumn(orderLines.fields, origin2, "ODLTYPEASSORTMENT", ColumnType.dtfString);
        assortType.editable = false;

        ColumnDef assortPercent = ColumnRegistry.addAndCreateColumn(orderLines.fields, assortType, "ODLVALUEPERCENTASSORTMENT", ColumnType.dtfString);
        assortPercent.editable = false;

        ColumnDef numeric01 = ColumnRegistry.addAndCreateColumn(orderLines.fields, assortPercent, "ODLNUMERIC01", ColumnType.dtfString);
        numeric01.editable = false;

        ColumnDef hortip1 = ColumnRegistry.addAndCreateColumn(orderLines.fields, numeric01, "ODLHORTIPASSARTICLEPRODUCTEUR", ColumnType.dtfString);
        hortip1.editable = false;

        ColumnDef hortip2 = ColumnRegistry.addAndCreateColumn(orderLines.fields, hortip1, "ODLHORTIPASSARTICLEJARDINERIE", ColumnType.dtfString);
        hortip2.editable = false;

        // The last link of the estimate and reference chain. It is hidden rather than made
        // read-only, and is added explicitly below since no further call receives it.
        ColumnDef basePrice = ColumnRegistry.addAndCreateColumn(orderLines.fields, hortip2, "ODLHTBASEBUYPRICE", ColumnType.dtfDouble);
        basePrice.visible = false;
        orderLines.fields.add(basePrice);

        // Price control fields
        orderLines.fields.add(new ColumnDef("ODLPRICECTRLCOEF", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLPRICECTRLVALUE", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLMOTIF", ColumnType.dtfString));
        orderLines.fields.add(new ColumnDef("ODLCOSTUNIT", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLLINETYPE", ColumnType.dtfString));

        // Stock flags
        orderLines.fields.add(new ColumnDef("ODLSTFLAG", ColumnType.dtfInteger));

        ColumnDef finalProductST = new ColumnDef("ODLFINALPRODUCTST", ColumnType.dtfInteger);
        finalProductST.visible = false;

        // This call adds finalProductST with visible already set to false. qtyOrderType closes the
        // chain and is added on the next lines.
        ColumnDef qtyOrderType = ColumnRegistry.addAndCreateColumn(orderLines.fields, finalProductST, "ODLQuantityOrderType", ColumnType.dtfInteger);
        qtyOrderType.visible = false;
        orderLines.fields.add(qtyOrderType);

        // Price label fields
        orderLines.fields.add(new ColumnDef("ODLPRICELABELCOEF", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLROUNDPRICELABELCOEF", ColumnType.dtfString));
        orderLines.fields.add(new ColumnDef("ODLLABELPRICE", TypeField.tfData, 2, ColumnType.dtfDouble, false, true, null));
        orderLines.fields.add(new ColumnDef("ODLLABELSORT", ColumnType.dtfInteger));

        // FLEU fields
        orderLines.fields.add(new ColumnDef("ODLDATELIVPREVUEFLEU", ColumnType.dtfDate));
        orderLines.fields.add(new ColumnDef("ODLDISCOUNTTOTALQTYENABLED", ColumnType.dtfInteger));
        orderLines.fields.add(new ColumnDef("ODLNBCONDITIONNEMENT", ColumnType.dtfInteger));

        // Weight fields
        orderLines.fields.add(new ColumnDef("ODLUNITWEIGHT", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLUNITNETWEIGHT", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLWEIGHT", ColumnType.dtfDouble));
        orderLines.fields.add(new ColumnDef("ODLNETWEIGHT", ColumnType.dtfDouble));

        // Pack code design fields
        orderLines.fields.add(new ColumnDef("PACK1_CODE_DESIGN", TypeField.ftInternal, ColumnType.dtfString));
        orderLines.fields.add(new ColumnDef("PACK2_CODE_DESIGN", TypeField.ftInternal, ColumnType.dtfString));
        orderLines.fields.add(new ColumnDef("PACK3_CODE_DESIGN", TypeField.ftInternal, ColumnType.dtfString));
        orderLines.fields.add(new ColumnDef("PACK4_CODE_DESIGN", TypeField.ftInternal, ColumnType.dtfString));
        orderLines.fields.add(new ColumnDef("PACK5_CODE_DESIGN", TypeField.ftInternal, ColumnType.dtfString));

        // Order type fields
        orderLines.fields.add(new ColumnDef("ODLORIGINORDERTYPE", ColumnType.dtfString));
        orderLines.fields.add(new ColumnDef("ODLN1ORDERTYPE", ColumnType.dtfString));
        orderLines.fields.add(new ColumnDef("ODLUPDATEORDERTYPE", ColumnType.dtfString));

        // Stock lot
        orderLines.fields.add(new ColumnDef("ODLNOLOTSTOCK", ColumnType.dtfInteger));

        // Order line callback
        OrderLineCallback callback = new OrderLineCallback(this, context, 1);
        // Attached last, as for the invoice table, once every field and the insert, update and
        // delete clauses are defined.
        orderLines.listener = callback;
    }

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
        String[] specialDays = settings.settings.legalHolidays;
        String dayMonth = String.format(Locale.getDefault(), "%02d/%02d", date.getDayOfMonth(), date.getMonthValue());
        for (String day : specialDays) {
            if (dayMonth.equals(day)) {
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
        int raw = settings.settings.freeRule.getValue();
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
        StringBuilder sql = SqlBuilder.startQuery("SELECT ", conditionCol, " , ", resultCol, " FROM ");
        SqlBuilder.appendParts(sql, table, " WHERE ", conditionCol, " = ?");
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
        if (ColumnRegistry.valueEqualsField(order, "ORDCUSCAT", "DET")) {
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
        String exciseList = AppUtils.toSqlList(DbConstants.getDbConsts(DataTypeGroup.TYPE_ACCISE.getTypes()));
        String vignetteList = AppUtils.toSqlList(DbConstants.getDbConsts(DataTypeGroup.TYPE_VIGNETTE.getTypes()));
        String allList = AppUtils.toSqlList(DbConstants.getDbConsts(DataTypeGroup.TYPE_ACCISES_VIGNETTES.getTypes()));

        StringBuilder orderSql = SqlBuilder.startQuery(
                "SELECT " +
                        " SUM(CASE WHEN (ODPDATATYPE IN ", exciseList, " AND ODPCALCINBASE= 1) THEN ODPTOTALHT ELSE 0 END) as AcciseIncluded, " +
                        " SUM(CASE WHEN (ODPDATATYPE IN ", exciseList, " AND ODPCALCINBASE= 2) THEN ODPTOTALHT ELSE 0 END) as AcciseNotIncluded, " +
                        " SUM(CASE WHEN (ODPDATATYPE IN ");
        SqlBuilder.appendParts(orderSql, vignetteList, " AND ODPCALCINBASE= 1) THEN ODPTOTALHT ELSE 0 END) as VignetteIncluded, " +
                        " SUM(CASE WHEN (ODPDATATYPE IN ", vignetteList, " AND ODPCALCINBASE= 2) THEN ODPTOTALHT ELSE 0 END) as VignetteNotIncluded " +
                        " FROM ORDERLINEPRICEDEF " +
                        " LEFT OUTER JOIN TAXE ON FATCODETAXE = ODPCODETAXE" +
                        " WHERE ODPNOORDER = ");
        // Appends the order number, the line filter and the start of the data-type filter. The
        // combined type list is closed right after, so these appends must stay in this order for
        // the SQL to be well formed.
        MessageFormatter.appendInterleaved(orderNo, lineNo, "  AND ODPNOORDERLINE= ", " AND (ODPDATATYPE in ", orderSql);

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
    public final MailConfigType getDocumentType() {
        if (hasExpiryOrder()) {
            return MailConfigType.BonLivraison;
        }

        if (order.getField("ORDTYPE").getString().equals(context.getString(R.string.documentTypeOffre))) {
            return MailConfigType.Offre;
        } else if (order.getField("ORDTYPE").getString().equals(context.getString(R.string.reservation))) {
            return MailConfigType.Reservation;
        } else if (order.getField("ORDND2TYPE").getText().equals(context.getString(R.string.documentTypeInvoice))) {
            return MailConfigType.Facture_Ticket;
        }
        return MailConfigType.Commande;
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
        Pt pricingRequest;
        if (applyingPrice) {
            pricingRequest = cachedDepositTaxRequest;
        } else {
            pricingRequest = cachedTaxRequest;
            if(pricingRequest == null) {
                pricingRequest = new Pt();
                pricingRequest.articleNo = articleNo;
                pricingRequest.costNumber = order.getField("ORDNOCOSTNUMBER").getInt();
                pricingRequest.zone = closureTable.getField("DEOZONE").getString();
                pricingRequest.carrier = closureTable.getField("DEOCARRIER").getString();
                pricingRequest.repCode = order.getField("ORDREPCODE").getString();
                pricingRequest.auxiliaryCompany = order.getField("ORDNOSOCAUX").getInt();
                double quantity = orderLines.getField("ODLQUANTITYORDER").getDouble();
                pricingRequest.priceLine.totalQuantity = quantity;
                pricingRequest.priceLine.quantity1 = orderLines.getField("ODLQTEPACKAGE1").getDouble();
                pricingRequest.priceLine.quantity2 = orderLines.getField("ODLQTEPACKAGE2").getDouble();
                pricingRequest.priceLine.quantity3 = orderLines.getField("ODLQTEPACKAGE3").getDouble();
                pricingRequest.priceLine.quantity4 = orderLines.getField("ODLQTEPACKAGE4").getDouble();
                pricingRequest.priceLine.quantity5 = orderLines.getField("ODLQTEPACKAGE5").getDouble();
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
        String query = SqlBuilder.prefixValue(articleNo, "select " +
                " ARTCODETYPEFISCAL " +
                " from ARTICLE " +
                " where ARTNOARTICLE=");

        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(query, null);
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
        
        int orderFiscalisation = order.getField("ORDTYPEFISCALISATION").getInt();
        int lineFiscalisation = orderLines.getField("ODLTYPEFISCALISATION").getInt();
        // Exemption applies only when the free-reason column PARTAXABLE is 0 for this line, the
        // order fiscalisation is 1, 3 or 4, the line fiscalisation is 0, and the fiscal code
        // contains DSU or CR1. Here the order value is tested as text with containsAny, so a
        // multi-digit value containing one of those digits also passes.
        if (readFreeColumn("PARTAXABLE", orderLines.getField("ODLWHYFREE").getString()) == 0
                && StringUtils2.containsAny(orderFiscalisation + "", "1", "3", "4")
                && lineFiscalisation == 0
                && StringUtils2.containsAny(fiscalCode, "DSU", "CR1")) {
            return "EXO";
        }
        
        // Order fiscalisation 1: DSU becomes DAQ. 2: the code is kept. 3: DSU or CR1 becomes EXO.
        // 4: DSU becomes DAQ only when the line fiscalisation is 1. In every other case within 1
        // to 4 the article code is returned unchanged.
        if (orderFiscalisation != 1) {
            if (orderFiscalisation != 2) {
                if (orderFiscalisation != 3) {
                    if (orderFiscalisation != 4) {
                        return null;
                    }
                    if (lineFiscalisation == 1 && fiscalCode.equals("DSU")) {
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
        return customerTable.getField("CUSTYPE").getInt() == 1;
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
            sql = SqlBuilder.concat3(sql, " AND ", condition);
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
            // In the till (OrderEditor), with the second-address preference on and the
            // access right granted, the delivery name is blanked instead of copied.
            if ((this instanceof OrderEditor) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(resources.getString(R.string.pNSecondAddress), false) && hasAccessRight()) {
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
        String sql = SqlBuilder.wrapInt(articleNo,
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
        if (settings.settings.depositValorized && customerTable.getField("CUSDEPOSITVALORIZED").getInt() == 1) {
            // The same rule as isVisible, which prices the deposit lines and counts them in the balance.
            depositValorized = isVisible = true;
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
        SqlBuilder.appendAndBuild(customerNo, "'", query);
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
        freeReasons.open("SELECT" +
                " PARDESIGNATION," +
                "PARCODEPARAM," +
                "PARTAXESFACTUREES," +
                " PARIMPACTFIDELITY" +
                " FROM WHYFREE");
        loadOrder(orderNo);
        int socAux = order.getField("ORDNOSOCAUX").getInt();
        cacheHolder2 = CacheHolder.loadForSociety(context, socAux);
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
        int custTypeCusFisc = customerTable.getField("CUSTYPECUSFISC").getInt();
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
            if (custTypeCusFisc == 0 && !ColumnRegistry.valueEqualsField(customerTable, "CUSCOUNTRY", socCountry)) {
                return 1;
            }
            // Order nature 1 or 4 with a customer in the society's country yields 1.
            if ((order.getField("ORDNATURE").getInt() == 1 || order.getField("ORDNATURE").getInt() == 4) && ColumnRegistry.valueEqualsField(customerTable, "CUSCOUNTRY", socCountry)) {
                return 1;
            }
            if (!ColumnRegistry.valueEqualsField(customerTable, "CUSCOUNTRY", socCountry) && custTypeCusFisc == 1 && ColumnRegistry.valueEqualsField(customerTable, "CUSTYPETITRE", "DS1")) {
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

    /**
     * Charge l'enregistrement TAXE du code et du type donnés dans la structure de taxe de la ligne.
     *
     * @param datatype     Type de donnée de la taxe
     * @param taxCode      Taxe à utiliser
     */
    public final void loadTaxRecord(int datatype, String taxCode) {

        // Fills the shared fidelityState instance in place, so every later reader sees the last
        // loaded tax.
        LineTaxInfo lineTaxInfo = fidelityState;

        SystemDefaults taxParams = settings.defSysFlags;
        // Nothing is loaded when both taxes and fidelity are disabled. The tax structure then
        // keeps its previous contents.
        if (!taxParams.hasDutiesAndTaxes && !taxParams.hasFidelity) return;

        String query = "SELECT * FROM TAXE WHERE (FATCODETAXE = ?) AND (FATDATATYPE= ?)";
        SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
        Cursor resultSet = db.rawQuery(query, new String[]{String.valueOf(taxCode), String.valueOf(datatype)});
        try {
            boolean hasTax = resultSet.moveToFirst();
            // If no TAXE row matches, the structure keeps whatever values it held before, so
            // callers reset it first.
            if (hasTax) {
                lineTaxInfo.code = resultSet.getString(resultSet.getColumnIndex("FATCODETAXE"));
                lineTaxInfo.decimals = resultSet.getInt(resultSet.getColumnIndex("FATNBDEC"));
                lineTaxInfo.dataType = resultSet.getInt(resultSet.getColumnIndex("FATDATATYPE"));
                String taxName = resultSet.getString(resultSet.getColumnIndex("FATDESIGNATION"));
                lineTaxInfo.qtyCalcType = resultSet.getInt(resultSet.getColumnIndex("FATCALCTYPEQTY"));
                lineTaxInfo.calcType = resultSet.getInt(resultSet.getColumnIndex("FATCALCTYPE"));
                lineTaxInfo.rate = resultSet.getDouble(resultSet.getColumnIndex("FATTAUX"));
                lineTaxInfo.convertRate = resultSet.getDouble(resultSet.getColumnIndex("FATTAUXCONVERT"));
                lineTaxInfo.remainderDivBy = resultSet.getInt(resultSet.getColumnIndex("FATREMAINDERDIVBY"));
                lineTaxInfo.remainderDivBy = 0;
                Double divideByValue = resultSet.getDouble(resultSet.getColumnIndex("FATDIVIDEBYVALUE"));
                lineTaxInfo.notCalcOnFree = resultSet.getInt(resultSet.getColumnIndex("FATNOTCALCULATEONFREE"));
                lineTaxInfo.baseOnHt = resultSet.getInt(resultSet.getColumnIndex("FATCALCTOTALBASEON"));
                Integer discount = resultSet.getInt(resultSet.getColumnIndex("FATDISCOUNT"));
                // Pour le type 14, le code TVA vient de cacheHolder2
                if (datatype == 14) {
                    lineTaxInfo.taxCode = cacheHolder2.taxCode;
                } else {
                    lineTaxInfo.taxCode = resultSet.getString(resultSet.getColumnIndex("FATTVACODE"));
                }
                // A blank VAT code gives a VAT rate of 0 and skips the rate lookup.
                if (!lineTaxInfo.taxCode.trim().isEmpty()) {
                    lineTaxInfo.taxRate = getTvaRate(lineTaxInfo.taxCode);
                } else {
                    lineTaxInfo.taxRate = 0d;
                }
            }
        } finally {
            resultSet.close();
        }

    }

    /**
     * Ajoute une ligne de totaux TVA à la table des totaux.
     */
    public final void saveTotals(int customerNo, String vatCode, double vatRate, double netAmount, double orderHt, double vat) {

        // Appends a new row and posts it. Calling this twice for the same VAT code adds two rows.
        customerTable2.append();

        customerTable2.field("TTONOTOTALTVAORDER").setInt(customerNo);
        // A null VAT code leaves TTOTVACODE at its default.
        if (vatCode != null) {
            customerTable2.field("TTOTVACODE").setString(vatCode);
        }
        customerTable2.field("TTOTVARATE").setDouble(vatRate);
        customerTable2.field("TTOTOTALHT").setDouble(netAmount);
        customerTable2.field("TTOTOTALTTC").setDouble(orderHt);
        customerTable2.field("TTOTOTALTVA").setDouble(vat);

        String.valueOf(vatRate);
        String.valueOf(netAmount);
        String.valueOf(orderHt);
        String.valueOf(vat);

        customerTable2.post();

    }

    /**
     * Retourne le numéro de client application : client auxiliaire ou société selon le paramétrage,
     * la société par défaut.
     */
    public final int getAppCustomer() {

        // Client app par défaut
        int customerNo = 0;

        // In single-company mode the customer's auxiliary company is used. In multi-company mode
        // the user's company is used, falling back to the society id.
        if (!settings.userParams.auxiliarySocietyAffectationMode) {
            FieldValue line = customerTable.field("CUSNOSOCAUX");

            customerNo = line.getInt();
        } else {

            customerNo = settings.societyId;

            if (settings.userParams.auxiliarySociety != 0) {
                customerNo = settings.userParams.auxiliarySociety;
            }

        }

        // A result of 0 from either branch falls back to the society id, so the value returned is
        // non-zero whenever societyId is.
        if (customerNo == 0) {

            customerNo = settings.societyId;
        }

        return customerNo;
    }

    /**
     * Charge les taxes de famille (accises, vignette, sucre, édulcorant, énergisant) de l'article courant
     * et calcule leur montant pour la quantité de la ligne.
     */
    public final void loadTaxes(LocalDate dateTime) {
        double orderQty = orderLines.field("ODLQUANTITYORDER").getDouble();

        OrderLineItem article = this.article;
        String sql = "SELECT FAMCODE, FAMCODETAXE_ACCISES, FAMCODETAXE_VIGNETTE, FAMCODETAXE_SUCRE,  FAMCODETAXE_EDULCORANT, FAMCODETAXE_ENERGISANT  FROM PRODUIT ";
        String[] args = null;
        // With an article number, the product is joined through ARTICLE, using the article's
        // product code when one is given and otherwise ARTNOCVI. Without an article number, the
        // product code selects the row directly.
        if (article.articleNo != 0) {
            if (!article.productCode.isEmpty()) {
                sql += " INNER JOIN ARTICLE ON PRTCODEPRODUIT = ? ";
                args = new String[]{article.productCode};
            } else {
                sql += " INNER JOIN ARTICLE ON PRTCODEPRODUIT = ARTNOCVI ";
            }
        }

        // The LEFT JOIN keeps products that have no family. Those rows yield no family taxes
        // because FAMCODE is null.
        sql += " LEFT OUTER JOIN FAMILLE ON PRTCODE_FAMILLE = FAMCODE ";
        if (article.articleNo != 0) {
            sql += " WHERE ARTNOARTICLE = " + article.articleNo;
        } else {
            sql += " WHERE PRTCODEPRODUIT = ?";
            args = new String[]{String.valueOf(article.productCode)};
        }

        ArrayList<TaxRate> taxes = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
        try (SafeStringCursor resultSet = new SafeStringCursor(db.rawQuery(sql, args))) {
            boolean hasData = resultSet.moveToFirst();
            if (hasData) {
                String codeFamily = resultSet.getString(resultSet.getColumnIndex("FAMCODE"));
                if (codeFamily != null && !codeFamily.isEmpty()) {
                    String accizeCode = resultSet.getStringOrEmpty("FAMCODETAXE_ACCISES");
                    String vignetteCode = resultSet.getStringOrEmpty("FAMCODETAXE_VIGNETTE");
                    String sugarCode = resultSet.getStringOrEmpty("FAMCODETAXE_SUCRE");
                    String edulcorantCode = resultSet.getStringOrEmpty("FAMCODETAXE_EDULCORANT");
                    String energisantCode = resultSet.getStringOrEmpty("FAMCODETAXE_ENERGISANT");
                    if (!accizeCode.isEmpty()) {
                        // Each tax code is looked up for the given date. Codes with no matching
                        // rate are dropped, and only sugar and sweetener pass the article's
                        // quantity.
                        TaxRate tax = findTaxRate(DbConstants.ACCISES, accizeCode, dateTime, 0.0);
                        if (tax != null) {
                            taxes.add(tax);
                        }
                    }
                    if (!vignetteCode.isEmpty()) {
                        TaxRate tax = findTaxRate(DbConstants.VIGNETTE, vignetteCode, dateTime, 0.0);
                        if (tax != null) {
                            taxes.add(tax);
                        }
                    }
                    if (!sugarCode.isEmpty()) {
                        TaxRate tax = findTaxRate(DbConstants.SUCREE, sugarCode, dateTime, article.sugarRate);
                        if (tax != null) {
                            taxes.add(tax);
                        }
                    }

                    if (!edulcorantCode.isEmpty()) {
                        TaxRate tax = findTaxRate(DbConstants.EDULCORANT, edulcorantCode, dateTime, article.sweetenerRate);
                        if (tax != null) {
                            taxes.add(tax);
                        }
                    }

                    if (!energisantCode.isEmpty()) {
                        TaxRate tax = findTaxRate(DbConstants.ENERGISANT, energisantCode, dateTime, 0.0);
                        if (tax != null) {
                            taxes.add(tax);
                        }
                    }
                }
            }
        }

        extraTaxes = new ArrayList<AmountUtil>();
        baseTaxes = new ArrayList<AmountUtil>();

        for (TaxRate t : taxes) {

            OrderLineItem father = this.article;
            double qty = 0;
            try {
                // For a VAP basis the tax quantity is the unit amount times the percentage, so
                // 0.33 at 40% gives 0.132 per unit; any other basis uses the unit amount alone. A
                // failure leaves the quantity at 0, so the tax amount is 0.
                qty = t.parent == TaxCalcMode.VAP ? father.capacity * father.pureAlcohol / 100.0 : father.capacity;
            } catch (Exception ignored) {
            }
            // Rounds to 4 decimals before and after applying the tax factor, so 0.132 x 7 = 0.924
            // and then x 1.5 = 1.386. Changing this order changes the result at the fourth
            // decimal.
            double amount = qty * orderQty;
            amount = NumberFormatter.round(amount, 4, RoundingMode.HALF_UP);
            amount *= t.weight;
            amount = NumberFormatter.round(amount, 4, RoundingMode.HALF_UP);
            double finalAmount = amount;
            AmountUtil tv = new AmountUtil(t, finalAmount);
            // Taxes whose type is in the vignette group go to extraTaxes and all others to
            // baseTaxes. Both lists are rebuilt on every call, so they hold only the current
            // line's taxes.
            if (DataTypeGroup.TYPE_VIGNETTE.getTypes().contains(t.owner)) {
                extraTaxes.add(tv);
            } else {
                baseTaxes.add(tv);
            }
        }
    }

    /**
     * Recharge dans orderLines les lignes de la commande donnée ; si des quantités sont fournies, seules ces
     * lignes sont reprises avec ces quantités, et en cas d'inversion les quantités changent de signe.
     */
    public final void loadOrderLines(int ODLNOORDER, boolean reversion, HashMap<Integer, Double> quantities) {
        Double price = 0.0;
        int ord = ODLNOORDER;
        String sql = SqlBuilder.wrapInt(ord, "SELECT ODLNOORDERLINE, ODLNOARTICLE, ODLQUANTITYORDER, ODLHTCURUPRICE, ODLTTCCURUPRICE, ODLDISCOUNT, ODLPRICECOLUMNREF, "
                    + " ODLLOCK,ODLTVACODE,ODLWHYFREE,ODLARTDESIGN, ODLTYPEASSORTMENT ,ORDCUSCAT, ODLPACKAGE1, ODLPACKAGE2, ODLPACKAGE3, ODLPACKAGE4, ODLPACKAGE5, ODLPTUTILISATEURSAFRAN FROM ORDERLINE" +
                    " INNER JOIN ORDERS ON ORDERS.ORDNOORDER=ODLNOORDER "
                    + " WHERE ODLNOORDER = "
                , " ORDER BY ODLARRANGEMENT"
        );

        Cursor curLine = DatabaseHelper.getDatabase(this.context).rawQuery(sql, null);

        // An empty result leaves orderLines untouched, and nothing is committed.
        if (curLine.getCount() != 0) {

            if (!orderLines.records.isEmpty()) {
                orderLines.clear();
            }

            while (curLine.moveToNext()) {
                int ODLNOORDERLINE = curLine.getInt(curLine.getColumnIndex("ODLNOORDERLINE"));
                // With a quantity map, only lines listed in it are reloaded, and each takes its
                // quantity from the map instead of ODLQUANTITYORDER.
                if (quantities!=null && !quantities.containsKey(ODLNOORDERLINE)){
                    continue;
                }
                int ODLNOARTICLE = curLine.getInt(curLine.getColumnIndex("ODLNOARTICLE"));
                String ODLARTDESIGN = curLine.getString(curLine.getColumnIndex("ODLARTDESIGN"));
                String ORDCUSCAT = curLine.getString(curLine.getColumnIndex("ORDCUSCAT"));

                double ODLHT;
                // Orders of category DET are repriced from the tax-inclusive unit price, and all
                // other orders from the net unit price.
                if (ORDCUSCAT.equals("DET")) {
                    ODLHT = curLine.getDouble(curLine.getColumnIndex("ODLTTCCURUPRICE"));
                } else {
                    ODLHT = curLine.getDouble(curLine.getColumnIndex("ODLHTCURUPRICE"));
                }

                // Création de la ligne
                boolean res;
                // Article 9996 is rebuilt with a zero price, arrangement and flag, then
                // recalculated with a zero quantity. It skips assortment loading and the quantity
                // and packaging handling.
                if (ODLNOARTICLE == 9996) {
                    int arrangement = 0, flag = 0;
                    res = setLineAndApply(ODLNOARTICLE, ODLARTDESIGN, arrangement, flag, price);
                } else {
                    String assortmentType = curLine.getString(curLine.getColumnIndex("ODLTYPEASSORTMENT"));
                    // manualPricing must be set before loadAssortment is called, because it is
                    // passed to it. It is true only for assortment detail lines (type "D").
                    manualPricing = "D".equals(assortmentType);
                    boolean isFreeArticle = isFreeArticle(ODLNOARTICLE);

                    article = loadAssortment(ODLNOARTICLE, isFreeArticle, manualPricing);
                    res = setLineAndApply(ODLNOARTICLE, ODLARTDESIGN, 0, 0, ODLHT);
                }

                if (res) {
                    // La commande est présente et la ligne créée
                    orderLines.field("ODLPRICECOLUMNREF").setInt(curLine.getInt(curLine.getColumnIndex("ODLPRICECOLUMNREF")));

                    orderLines.field("ODLLOCK").setInt(curLine.getInt(curLine.getColumnIndex("ODLLOCK")));

                    orderLines.field("ODLTVACODE").setString(curLine.getString(curLine.getColumnIndex("ODLTVACODE")));

                    orderLines.field("ODLPTUTILISATEURSAFRAN").setString(curLine.getString(curLine.getColumnIndex("ODLPTUTILISATEURSAFRAN")));

                    // An assortment header line ("A") records its VAT code under its own line
                    // number. Detail lines read that entry back, so a header must be reloaded
                    // before its details; ORDER BY ODLARRANGEMENT is expected to keep that order.
                    if ("A".equals(article.assortmentType.value)) {
                        int arrangement = orderLines.field("ODLNOORDERLINE").getInt();
                        OrderLineCost assortmentDiscount = assortmentLines.get(arrangement);
                        if (assortmentDiscount == null) {
                            assortmentDiscount = new OrderLineCost();
                        }
                        assortmentDiscount.vatCode = curLine.getString(curLine.getColumnIndex("ODLTVACODE"));
                        assortmentLines.put(arrangement, assortmentDiscount);
                    }else if ("D".equals(article.assortmentType.value) && settings.settings.reuseAssortmentTaxCode) {
                        // Expects the header entry to already exist in assortmentLines. The map is
                        // filled only by header lines read earlier in the loop.
                        OrderLineCost assortmentDiscount = assortmentLines.get(article.assortmentLineId);
                        String code = assortmentDiscount.vatCode;
                        orderLines.field("ODLTVACODE").setString(code);
                    }

                    if (ODLNOARTICLE == 9996) {
                        recalculateLine(0, price, 0, ODLARTDESIGN, "");
                    } else {

                        double dEditedQty;

                        if (quantities != null) {
                            orderLines.field("ODLORIGINNOORDER").setInt(ODLNOORDER);
                            orderLines.field("ODLORIGINNOORDERLINE").setInt(ODLNOORDERLINE);
                            dEditedQty = (Double) quantities.get(ODLNOORDERLINE);
                        } else {
                            dEditedQty = curLine.getDouble(curLine.getColumnIndex("ODLQUANTITYORDER"));
                        }

                        // A reversion negates the quantity and restores the original line's
                        // packaging codes. loadPackageArticles may overwrite the ODLPACKAGE
                        // fields, so they are saved first and written back afterwards.
                        if (reversion) {
                            dEditedQty = -1 * dEditedQty;
                            HashMap<String, Object> lastOrderValue = new HashMap<String, Object>();

                            lastOrderValue.put("ODLPACKAGE1", curLine.getString(curLine.getColumnIndex("ODLPACKAGE1")));
                            lastOrderValue.put("ODLPACKAGE2", curLine.getString(curLine.getColumnIndex("ODLPACKAGE2")));
                            lastOrderValue.put("ODLPACKAGE3", curLine.getString(curLine.getColumnIndex("ODLPACKAGE3")));
                            lastOrderValue.put("ODLPACKAGE4", curLine.getString(curLine.getColumnIndex("ODLPACKAGE4")));
                            lastOrderValue.put("ODLPACKAGE5", curLine.getString(curLine.getColumnIndex("ODLPACKAGE5")));

                            loadPackageArticles(ODLNOARTICLE);

                            orderLines.field("ODLPACKAGE1").setString((String) lastOrderValue.get("ODLPACKAGE1"));
                            orderLines.field("ODLPACKAGE2").setString((String) lastOrderValue.get("ODLPACKAGE2"));
                            orderLines.field("ODLPACKAGE3").setString((String) lastOrderValue.get("ODLPACKAGE3"));
                            orderLines.field("ODLPACKAGE4").setString((String) lastOrderValue.get("ODLPACKAGE4"));
                            orderLines.field("ODLPACKAGE5").setString((String) lastOrderValue.get("ODLPACKAGE5"));

                            // Mise à jour des conditionnements
                            String[] packagings;
                            String[] values;
                            // The deepest non-empty packaging level comes first, paired with
                            // PAACODEPACKAGING, and the rest map onto the privileged-package
                            // columns in reverse order. With only ODLPACKAGE1 and ODLPACKAGE2 set,
                            // the seek uses (code=PKG2, privileged=PKG1). When none are set, the
                            // default packaging row is used.
                            if (!ColumnRegistry.valueEqualsField(orderLines,"ODLPACKAGE5", "")) {
                                packagings = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE", "PAAPRIVILEGEDPACKAGE2", "PAAPRIVILEGEDPACKAGE3", "PAAPRIVILEGEDPACKAGE4"};
                                values = new String[]{orderLines.field("ODLPACKAGE5").getString(), orderLines.field("ODLPACKAGE4").getString(), orderLines.field("ODLPACKAGE3").getString(), orderLines.field("ODLPACKAGE2").getString(), orderLines.field("ODLPACKAGE1").getString()};
                            } else if (!ColumnRegistry.valueEqualsField(orderLines,"ODLPACKAGE4", "")) {
                                packagings = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE", "PAAPRIVILEGEDPACKAGE2", "PAAPRIVILEGEDPACKAGE3"};
                                values = new String[]{orderLines.field("ODLPACKAGE4").getString(), orderLines.field("ODLPACKAGE3").getString(), orderLines.field("ODLPACKAGE2").getString(), orderLines.field("ODLPACKAGE1").getString()};
                            } else if (!ColumnRegistry.valueEqualsField(orderLines,"ODLPACKAGE3", "")) {
                                packagings = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE", "PAAPRIVILEGEDPACKAGE2"};
                                values = new String[]{orderLines.field("ODLPACKAGE3").getString(), orderLines.field("ODLPACKAGE2").getString(), orderLines.field("ODLPACKAGE1").getString()};
                            } else if (!ColumnRegistry.valueEqualsField(orderLines,"ODLPACKAGE2", "")) {
                                packagings = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE"};
                                values = new String[]{orderLines.field("ODLPACKAGE2").getString(), orderLines.field("ODLPACKAGE1").getString()};
                            } else if (!ColumnRegistry.valueEqualsField(orderLines,"ODLPACKAGE1", "")) {
                                packagings = new String[]{"PAACODEPACKAGING"};
                                values = new String[]{orderLines.field("ODLPACKAGE1").getString()};
                            } else {
                                packagings = new String[]{};
                                values = new String[]{};
                            }
                            if (packagings.length > 0) {
                                packages.seek(packagings, values);
                            } else {
                                packages.seek(new String[]{"PAADEFAULT"}, new String[]{"1"});
                            }

                        }

                        recalculateLine(
                                dEditedQty,
                                ODLHT,
                                curLine.getDouble(curLine.getColumnIndex("ODLDISCOUNT")),
                                ODLARTDESIGN,
                                curLine.getString(curLine.getColumnIndex("ODLWHYFREE"))
                        );
                    }
                }
            }
            // The rebuilt lines are committed once, after the whole cursor has been read.
            orderLines.commit(true);
        } // Fin présence commande

        curLine.close();
    }

    /**
     * Calcule le solde de la commande courante : diminué du solde de facture si la commande est facturée,
     * combiné avec le solde de la commande annulée si c'est une annulation.
     */
    public final double getBalance() {

        double TOTALTTC = this.order.field("ORDBALANCE").getDouble();

        // Invoiced orders subtract the invoice balance. The cancellation branch is used only when
        // the order is not invoiced.
        if (isInvoiced()) {
            double INVBALANCE = this.headerTable.field("INVBALANCE").getDouble();

            TOTALTTC = TOTALTTC - INVBALANCE;

        } else if (isOrderCancelled()) {

            int ORDNOORDER = this.order.field("ORDCANCELLEDORDER").getInt();
            String query = "SELECT ORDBALANCE FROM ORDERS WHERE ORDNOORDER = " + ORDNOORDER;
            SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
            Cursor cursor = db.rawQuery(query, null);
            Double value = 0d;
            // A missing cancelled order counts as a balance of 0.
            if (cursor.moveToFirst()) {
                value = cursor.getDouble(0);
            }
            cursor.close();

            // Folds this order's balance into the cancelled order's balance: (-T - V) * -1 equals
            // T + V, so a balance of -40 against a cancelled order of 40 gives 0.
            TOTALTTC = (-TOTALTTC - value) * (-1d);
        }

        return TOTALTTC;
    }

    /**
     * Positionne le flag ORDREAD de la commande selon le type d'adresse et le paramètre client CUSINVOICECHARGES.
     */
    public final void updateReadFlag() {

        String stAddress = order.field("ORDND2TYPE").getString();
        // The billing and credit-billing address types choose the billing-address option, and
        // every other type chooses the delivery-address option.
        boolean listingAddress = stAddress.equals(resources.getString(R.string.StValBillAdd)) || stAddress.equals(resources.getString(R.string.StValCreditBillAdd));
        boolean read = !listingAddress ? settings.settings.readOnDeliveryAddress : settings.settings.readOnBillingAddress;

        // ORDREAD is 1 only when the chosen option is on and the customer's CUSINVOICECHARGES is
        // 1.
        order.field("ORDREAD").setInt(read ? customerTable.field("CUSINVOICECHARGES").getInt() == 1 ? 1 : 0 : 0);
    }

    /**
     * Recalcule la fidélité de la ligne courante (sauf ligne de détail d'assortiment).
     */
    public final void applyFidelityPromo() {
        // Assortment detail lines carry no fidelity of their own.
        if (ColumnRegistry.valueEqualsField(orderLines, "ODLTYPEASSORTMENT", "D")) {
            return;
        }
        // Suppression des montants de fidélité déjà calculés pour la ligne
        String sql = String.format(Locale.getDefault(),
                "DELETE FROM ORDERLINEPRICEDEF " +
                        " WHERE ODPNOORDER = %d AND ODPNOORDERLINE = %d AND ODPDATATYPE IN (%d, %d);",
                orderLines.field("ODLNOORDER").getInt(), orderLines.field("ODLNOORDERLINE").getInt(),
                12, 17
        );
        DatabaseHelper.execute(context, sql);
        OrderTotals totals = (OrderTotals) priceFilter;
        totals.reset();

        // The ticket total sums only the amounts of family-1 taxes that are included in the base
        // for this line. It is 0 when there are none.
        String totalTicketSql = "SELECT SUM(ODPTOTALHT)  FROM ORDERLINEPRICEDEF  LEFT OUTER JOIN TAXE ON FATCODETAXE = ODPCODETAXE "
                + "WHERE ODPNOORDER = " + orderLines.field("ODLNOORDER").getInt() + "  AND ODPNOORDERLINE= " + orderLines.field("ODLNOORDERLINE").getInt()
                + " AND (FATDATAFAM = 1)"
                + " AND (ODPCALCINBASE = 1)";
        SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
        Cursor ticketTotalCursor = db.rawQuery(totalTicketSql, null);
        Double totalTicket = 0d;
        try {
            boolean hasTicket = ticketTotalCursor.moveToFirst();
            if (hasTicket) {
                totalTicket = ticketTotalCursor.getDouble(0);
            }
        } finally {
            ticketTotalCursor.close();
        }
        double montantTicketExQ = totalTicket;
        totals.lineDiscount = montantTicketExQ;

        fidelityState.reset();

        freeReasons.seek(new String[]{"PARCODEPARAM"}, new String[]{orderLines.field("ODLWHYFREE").getString()});
        // A line counts as free when its net price is 0 and its quantity is not 0. A zero quantity
        // line is never free.
        boolean freeLine = orderLines.field("ODLHTNETCURPRICE").getDouble() == 0.0
                && orderLines.field("ODLQUANTITYORDER").getDouble() != 0.0;
        boolean impactsFidelity = freeReasons.field("PARIMPACTFIDELITY").getInt() == 1;

        // Ligne gratuite dont le motif impacte la fidélité : taxe FIG_ de type 17, sinon FID de type 12
        String taxCode = freeLine && impactsFidelity ? "FIG_" : "FID";
        int dataType = freeLine && impactsFidelity ? 17 : 12;
        loadTaxRecord(dataType, taxCode);
        try {
            // Errors from the fidelity computation are ignored, so the line keeps the cleared
            // fidelity state.
            computeFidelityConsumption(dataType, true);
        } catch (Exception e) {
        }

    }

    public final void insertLineAt(int place) {
        /*
         * Incrémente le numéro d'arrangement
         * des lignes de commande à partir de la place donnée
         */
        String sql = "UPDATE ORDERLINE SET ODLARRANGEMENT = ODLARRANGEMENT+1 "
                + " WHERE ODLNOORDER = " + order.field("ORDNOORDER").getInt()
                + " AND ODLARRANGEMENT >= " + place;
        DatabaseHelper.execute(context, sql);

        /*
         * Recharge orderLines, la table contenant la commande en cours,
         * pour appliquer le réagencement
         */
        String query = " SELECT * "
                + " FROM ORDERLINE "
                + " WHERE ODLNOORDER = " + order.field("ORDNOORDER").getInt()
                + " ORDER BY ODLNOORDER, ODLARRANGEMENT, ODLNOORDERLINE";
        Cursor refreshedTable = DatabaseHelper.getDatabase(this.context).rawQuery(query, null);
        orderLines.loadFromCursor(refreshedTable);
        refreshedTable.close();
    }

    // Avance la date du nombre de jours donné, par pas de loopbackDay, en ne comptant pas
    // les week-ends et jours spéciaux si le paramétrage l'exige
    public final LocalDate addBusinessDays(LocalDate startDate, int numberOfDaysToAdd, int loopbackDay) {
        LocalDate date = startDate;
        // Each step moves loopbackDay days. A negative value walks backwards, and 0 never ends
        // while days remain. With skipping on, weekends and special days do not count, so adding
        // one day from Friday with a step of 1 gives Monday.
        while (numberOfDaysToAdd > 0) {
            date = date.plusDays(loopbackDay);
            DayOfWeek dayOfWeek = date.getDayOfWeek();
            if (!settings.userParams.deliveryDateByBusinessDays || (!(dayOfWeek == DayOfWeek.SATURDAY || dayOfWeek == DayOfWeek.SUNDAY) && !isSpecialDay(date))) {
                numberOfDaysToAdd--;
            }
        }
        // A count of 0 or less returns the start date unchanged.
        return date;
    }

    /**
     * Retrouve les chemins locaux des images de l'article
     *
     * @param articleId ID de l'article
     * @return chemins des images
     */
    public final ArrayList getImagePaths(int articleId) {
        ArrayList paths = new ArrayList();

        String sqlImageLinks = " SELECT IMAPATH FROM "
                + " IMAGE " + " INNER JOIN "
                + " ARTILINK ON " + " IMAGE.IMANOIMAGE=ARTILINK.AILNOIMAGE WHERE "
                + " AILNOARTICLE =";
        String query = sqlImageLinks + articleId;
        SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
        Cursor resultSet = db.rawQuery(query, null);
        resultSet.moveToFirst();
        while (!resultSet.isAfterLast()) {
            String systemPath = resultSet.getString(resultSet.getColumnIndex("IMAPATH"));
            // Images with a null path are skipped.
            if (systemPath != null) {
                // Backslashes become slashes so that getName returns the file name for paths of
                // either style. Only the name is kept and joined to the local photo directory.
                systemPath = systemPath.replace('\\', '/');
                File f = new File(systemPath);
                String fileName = f.getName();
                paths.add(settings.getPhotoDirectory(this.context) + fileName);
            }

            resultSet.moveToNext();
        }
        resultSet.close();

        return paths;
    }

    /**
     * Reporte sur la ligne de détail d'assortiment le type et la valeur de remise de la ligne d'assortiment.
     */
    public final void applyDiscountType() {

        // Applies only to assortment detail lines, and only when discounts are inherited from the
        // assortment and the header has an entry.
        if ((article != null && "D".equals(article.assortmentType.value)) || ColumnRegistry.valueEqualsField(orderLines, "ODLTYPEASSORTMENT", "D")) {
            if (settings.settings.inheritAssortmentDiscount) {
                int loadedArtCode = article.assortmentLineId;
                OrderLineCost assortmentDiscount = assortmentLines.get(loadedArtCode);

                if (assortmentDiscount != null) {
                    int discountType = assortmentDiscount.discountType;
                    double discountValue = assortmentDiscount.discount;
                    // An article with its own price code keeps the header's discount type but with
                    // a zero discount value.
                    if (!article.freeReason.equals("")) {
                        orderLines.field("ODLDISCOUNTTYPE").setInt(discountType);
                        orderLines.field("ODLDISCOUNT").setDouble(0.0);
                    } else {
                        orderLines.field("ODLDISCOUNTTYPE").setInt(discountType);
                        orderLines.field("ODLDISCOUNT").setDouble(discountValue);
                    }
                }

            }
        }

    }

    /**
     * Builds or recomputes one amount line for the current order line and returns its rounded
     * amount. When isNew is true, a row is appended to priceDefTable, filled and posted. When it is
     * false, nothing is written and only the amount is computed. With fromCursor true,
     * identifiers, discount and comment parts are read from the cursor's first row. Otherwise they
     * come from fidelityState. The cursor is always moved to its first row, even when fromCursor
     * is false, so it must never be null.
     */
    public final double computeLineAmount(Cursor cursor, boolean isNew, boolean fromCursor) {
        double calcKindVal;
        double rawTotal;
        String comment;
        OrderTotals totals = (OrderTotals) this.priceFilter;
        String fidelityCode;
        int fidelityIdent;

        cursor.moveToFirst();
        LineTaxInfo fsInner = fidelityState;
        if (isNew) {
            this.priceDefTable.append();
            rawTotal = 0.0;
            this.priceDefTable.getField("ODPDATATYPE").setInt(LineTaxInfo.getDataType(fsInner));
            this.priceDefTable.getField("ODPCALCTYPEQTY").setInt(fsInner.qtyCalcType);
            this.priceDefTable.getField("ODPCODETAXE").setString(fsInner.taxCode);
            this.priceDefTable.getField("ODPREPCODE").setString("");
            // Without a cursor, both identifiers are cleared to 0 and empty codes, so no row keeps
            // stale values from an earlier row.
            if (fromCursor) {
                this.priceDefTable.getField("ODPIDENT1").setInt(cursor.getInt(cursor.getColumnIndex("TFPIDENT1")));
                ColumnRegistry.copyColumn(cursor, "TFPID1CODE", this.priceDefTable.getField("ODPID1CODE"));
                this.priceDefTable.getField("ODPIDENT2").setInt(cursor.getInt(cursor.getColumnIndex("TFPIDENT2")));
                ColumnRegistry.copyColumn(cursor, "TFPID2CODE", this.priceDefTable.getField("ODPID2CODE"));
            } else {
                this.priceDefTable.getField("ODPIDENT1").setInt(0);
                this.priceDefTable.getField("ODPID1CODE").setString("");
                this.priceDefTable.getField("ODPIDENT2").setInt(0);
                this.priceDefTable.getField("ODPID2CODE").setString("");
            }

            // Sets the TVA code and rep code by data type. Type 4 always gets a TVA code: the one
            // from fidelityState when the order nature is 1 and that code is not blank, otherwise
            // the one from the order line. Types 10, 12 and 17 get no TVA code but take the
            // order's rep code. Other types get a TVA code only when the nature is 1, and
            // otherwise keep what the new row holds.
            switch (LineTaxInfo.getDataType(fsInner)) {
                case 4:
                    if (this.order.getField("ORDNATURE").asInt() == 1) {
                        if (!LineTaxInfo.getTvaCode(fsInner).trim().equals(""))
                            this.priceDefTable.getField("ODPTVACODE").setString(LineTaxInfo.getTvaCode(fsInner));
                        else ColumnRegistry.copyValue(this.orderLines, "ODLTVACODE", this.priceDefTable.getField("ODPTVACODE"));
                    } else {
                        ColumnRegistry.copyValue(this.orderLines, "ODLTVACODE", this.priceDefTable.getField("ODPTVACODE"));
                    }
                    break;
                case 10:
                case 12:
                case 17:
                    this.priceDefTable.getField("ODPTVACODE").setString("");
                    ColumnRegistry.copyValue(this.order, "ORDREPCODE", this.priceDefTable.getField("ODPREPCODE"));
                    break;
                default:
                    if (this.order.getField("ORDNATURE").asInt() == 1) {
                        if (!LineTaxInfo.getTvaCode(fsInner).trim().equals(""))
                            this.priceDefTable.getField("ODPTVACODE").setString(LineTaxInfo.getTvaCode(fsInner));
                        else ColumnRegistry.copyValue(this.orderLines, "ODLTVACODE", this.priceDefTable.getField("ODPTVACODE"));
                    }
                    break;
            }

            // A new line always starts with ODPARRAYLINE at 0, and it is always based on total
            // type 1 (set below).
            this.priceDefTable.getField("ODPARRAYLINE").setInt(0);

            // ODPCALCINBASE is set to 1 for every data type except the royalty constant. Only
            // royalty lines go through the rules below, which can choose 2.
            if (LineTaxInfo.getDataType(fsInner) != DbConstants.ROYALTIE.getDbConst()) {
                this.priceDefTable.getField("ODPCALCINBASE").setInt(1);
            } else {
                // For a royalty line with a net price of 0 and a non-zero quantity, the order line
                // is a free line. If the tax code passes taxExists, the value is 1. Otherwise the
                // free-reason column PARTAXESFACTUREES decides: 0 gives 1 and 1 gives 2. Any other
                // value falls back to getClampedMode, and for mode 0 on data type 4 it falls back
                // to the totals mode.
                if ((this.orderLines.getField("ODLHTNETCURPRICE").asDouble() == 0.0) && (this.orderLines.getField("ODLQUANTITYORDER").asDouble() != 0.0)) {
                    if (taxExists(this.priceDefTable.getField("ODPCODETAXE").asString())) {
                        this.priceDefTable.getField("ODPCALCINBASE").setInt(1);
                    } else {
                        int fid = readFreeColumn("PARTAXESFACTUREES", this.orderLines.getField("ODLWHYFREE").asString());
                        if (fid == 0) {
                            this.priceDefTable.getField("ODPCALCINBASE").setInt(1);
                        } else if (fid == 1) {
                            this.priceDefTable.getField("ODPCALCINBASE").setInt(2);
                        } else if (getClampedMode() == 0) {
                            if (LineTaxInfo.getDataType(fsInner) == 4) {
                                if ((totals.mode == 1) || ((totals.mode == 3 && totals.subMode == 1))) {
                                    this.priceDefTable.getField("ODPCALCINBASE").setInt(2);
                                } else {
                                    this.priceDefTable.getField("ODPCALCINBASE").setInt(1);
                                }
                            } else {
                                this.priceDefTable.getField("ODPCALCINBASE").setInt(1);
                            }
                        } else {
                            if (getClampedMode() == 1) {
                                this.priceDefTable.getField("ODPCALCINBASE").setInt(2);
                            } else {
                                this.priceDefTable.getField("ODPCALCINBASE").setInt(1);
                            }
                        }
                    }
                } else {
                    // On a line that is not free, the totals mode gives the opposite choice from
                    // the free-line branch. Mode 1, or mode 3 with subMode 1, gives 1 here but 2
                    // above.
                    if (LineTaxInfo.getDataType(fsInner) == 4) {
                        if ((totals.mode == 1) || ((totals.mode == 3 && totals.subMode == 1))) {
                            this.priceDefTable.getField("ODPCALCINBASE").setInt(1);
                        } else {
                            this.priceDefTable.getField("ODPCALCINBASE").setInt(2);
                        }
                    } else {
                        this.priceDefTable.getField("ODPCALCINBASE").setInt(1);
                    }
                }
                // Only royalty lines counted in the base (value 1) take fidelityState's TVA code.
                // This overwrites whatever the data type switch set.
                if (this.priceDefTable.getField("ODPCALCINBASE").asInt() == 1) {
                    this.priceDefTable.getField("ODPTVACODE").setString(LineTaxInfo.getTvaCode(fsInner));
                }
            }

            this.priceDefTable.getField("ODPCALCTOTALBASEON").setInt(1);
            // The comment is built in parts, each appended inside brackets by startLabel. It
            // starts with a marker only for the @TRF tax code.
            comment = fsInner.taxCode.equals("@TRF") ? "[+]" : "";
            if (fromCursor) {
                fidelityCode = cursor.getString(cursor.getColumnIndex("TFPID1CODE"));
                fidelityIdent = cursor.getInt(cursor.getColumnIndex("TFPIDENT1"));

                // The first identifier adds a label when its code is non-empty, or always when its
                // ident is 1. The branch taken picks between two label sets, so the same ident can
                // show a different label depending on whether a code is present. Idents without a
                // case, such as 16, add nothing.
                if (((fidelityCode != null) && !fidelityCode.equals("")) || (fidelityIdent == 1)) {
                    switch (fidelityIdent)
                    {
                        case 1:
                            comment =
                                    ColumnHelper.buildLabel(resources, 2132017209, SqlBuilder.startLabel(comment, "("), ")");
                            break;
                        case 2: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017222, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 3: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017212, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 4: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017226, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 5: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017213, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 6: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017225, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 7: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017215, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 8: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017216, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 9: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017217, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 10: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017218, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 11: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017219, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 12: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017220, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 13: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017224, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 14: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017211, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 15: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017221, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 17: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017214, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        default:
                            break;
                    }
                }
                else {
                    // This branch runs when the code is null or empty and the ident is not 1, so
                    // case 1 cannot be reached here. The other cases append fidelityCode even
                    // though it is null or empty.
                    switch (fidelityIdent)
                    {
                        case 1:
                            comment =
                                    ColumnHelper.buildLabel(resources, 2132017210, SqlBuilder.startLabel(comment, "("), ")");
                            break;
                        case 2: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017237, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 3: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017227, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 4: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017226, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 5: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017228, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 6: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017225, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 7: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017230, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 8: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017231, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 9: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017232, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 10: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017233, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 11: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017234, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 12: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017235, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 13: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017223, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 14: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017211, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 15: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017236, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 17: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017229, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        default:
                            break;
                    }
                }
                // The second identifier follows the same rule as the first, with its own larger
                // set of labels for idents 1 to 30.
                fidelityCode = cursor.getString(cursor.getColumnIndex("TFPID2CODE"));
                fidelityIdent = cursor.getInt(cursor.getColumnIndex("TFPIDENT2"));
                if (((fidelityCode != null) && !fidelityCode.equals("")) || (fidelityIdent == 1)) {
                    switch (fidelityIdent)
                    {
                        case 1:
                            comment =
                                    ColumnHelper.buildLabel(resources, 2132017266, SqlBuilder.startLabel(comment, "("), ")");
                            break;
                        case 2: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017258, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 3: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017265, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 4: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017238, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 5: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017239, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 6: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017250, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 7: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017251, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 8: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017252, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 9: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017253, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 10: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017254, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 11: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017267, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 12: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017255, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 13: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017256, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 14: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017261, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 15: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017262, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 16: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017260, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 17: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017259, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 18: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017263, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 19: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017257, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 20: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017264, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 21: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017240, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 22: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017241, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 23: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017242, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 24: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017243, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 25: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017244, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 26: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017245, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 27: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017246, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 28: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017247, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 29: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017248, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 30: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017249, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        default:
                            break;
                    }
                }
                // A non-zero no-cost ident is added as a number after its label. A value of 0 adds
                // nothing.
                fidelityIdent = cursor.getInt(cursor.getColumnIndex("TFPNOCOSTIDENT"));
                if (fidelityIdent != 0) {
                    comment = SqlBuilder.startLabel(comment, "(").append(this.resources.getString(2132018132)).append(":").append(fidelityIdent).append(")").toString();
                }

                // The packaging code is added only when it is non-null and non-empty.
                fidelityCode = cursor.getString(cursor.getColumnIndex("TFPCODECONDITIONNEMENT"));
                if ((fidelityCode != null) && !fidelityCode.equals("")) {
                    StringBuilder lblSb = SqlBuilder.startLabel(comment, "(");
                    SqlBuilder.appendLabel(2132018129, resources, ":", fidelityCode, lblSb);
                    comment = lblSb.append(")").toString();
                }

                // A non-zero quantity from the cursor is added with one of two labels. Data types
                // 10, 12 and 17 share one label, and all others use the second. The value is
                // printed as a double, so 3 appears as "3.0".
                calcKindVal = cursor.getDouble(cursor.getColumnIndex("TFPQUANTITY"));
                if (calcKindVal != 0.0d){
                    switch(LineTaxInfo.getDataType(fsInner))
                    {
                        case 10:
                        case 12:
                        case 17: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            ColumnHelper.appendString(resources, 2132018131, builder, ":");
                            comment = builder.append(calcKindVal).append(")").toString();
                            break;
                        }
                        default: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            ColumnHelper.appendString(resources, 2132018130, builder, ":");
                            comment = builder.append(calcKindVal).append(")").toString();
                            break;
                        }
                    }
                }
            }
            // The comment is written only for new lines. When fromCursor is false, it holds only
            // the @TRF marker or is empty.
            this.priceDefTable.getField("ODPCOMMENT").setString(comment);
        }
        else
        {
            // An existing line starts from a zero amount. Only the coefficient and lineKind rules
            // below give it a value.
            rawTotal = 0.0;
        }

        // Holds the coefficient before it is scaled. The raw value, not the scaled one, is what
        // gets stored in ODPCALCCOEF on a new line.
        calcKindVal = fromCursor ? cursor.getDouble(cursor.getColumnIndex("TFPDISCOUNTVALUE")) : fsInner.rate;
        if (isNew) {
            this.priceDefTable.getField("ODPCALCCOEF").setDouble(calcKindVal);
        }
        // Scales the coefficient by calcType. Type 1 treats it as a percentage: a value of 5
        // becomes 0.05. Type 2 divides it by factor: 30 with a factor of 3 becomes 10, and a
        // factor of 0 leaves it unchanged to avoid dividing by zero. Any other type forces the
        // coefficient to 0, so every amount built from it below is 0.
        switch (fsInner.calcType) {
            case 1:
                calcKindVal /= 100.0;
                if (isNew) {
                    this.priceDefTable.getField("ODPCALCTYPE").setInt(1);
                }
                break;
            case 2:
                if (fsInner.convertRate != 0.0) {
                    calcKindVal /= fsInner.convertRate;
                }
                if (isNew) {
                    this.priceDefTable.getField("ODPCALCTYPE").setInt(2);
                }
                break;
            default:
                calcKindVal = 0.0d;
                break;
        }
        // A line whose article matches the configured noArticleId skips the lineKind rules. Its
        // amount is the ordered quantity itself, and ODPTOTALQTY is always written here, even when
        // the line is not new.
        if (this.settings.taxArticleId == this.orderLines.getField("ODLNOARTICLE").asInt()) {
            ColumnRegistry.copyDouble(this.orderLines, "ODLQUANTITYORDER", this.priceDefTable.getField("ODPTOTALQTY"));
            rawTotal = this.orderLines.getField("ODLQUANTITYORDER").asDouble();
        } else {
            double base;
            // lineKind picks the base the coefficient is applied to. The base is stored in
            // ODPTOTALQTY on new lines, so the stored quantity times the coefficient gives back
            // the amount.
            switch (fsInner.qtyCalcType) {
                case 3:
                    switch (LineTaxInfo.getDataType(fsInner)) {
                        case 4:
                        case 10:
                        case 12:
                        case 17:
                            // For these data types, kind 3 is per unit: 12 ordered at a
                            // coefficient of 0.5 gives 6.0. For other data types, the coefficient
                            // alone is the amount.
                            rawTotal = this.orderLines.getField("ODLQUANTITYORDER").asDouble() * calcKindVal;
                            if (isNew) {
                                ColumnRegistry.copyDouble(this.orderLines, "ODLQUANTITYORDER", this.priceDefTable.getField("ODPTOTALQTY"));
                            }
                            break;
                        default:
                            if (isNew) {
                                this.priceDefTable.getField("ODPTOTALQTY").setDouble(calcKindVal);
                            }
                            rawTotal = calcKindVal;
                            break;
                    }
                    break;
                case 4:
                    // Kinds 4 and 5 refresh the totals before ending with a zero amount. The
                    // refresh happens on every call, including when the line is not new.
                    totals.load();
                    rawTotal = 0.0 * calcKindVal;
                    if (isNew) {
                        this.priceDefTable.getField("ODPTOTALQTY").setDouble(rawTotal);
                    }
                    break;
                case 5:
                    totals.load();
                    rawTotal = 0.0 * calcKindVal;
                    if (isNew) {
                        this.priceDefTable.getField("ODPTOTALQTY").setDouble(0.0);
                    }
                    break;
                // Kinds 6, 16 and 30 always give a zero amount and a zero quantity.
                case 6:
                case 16:
                case 30:
                    rawTotal = 0.0 * calcKindVal;
                    if (isNew) {
                        this.priceDefTable.getField("ODPTOTALQTY").setDouble(0.0);
                    }
                    break;
                // Kind 7 uses the scaled coefficient directly as both quantity and amount.
                case 7:
                    if (isNew) {
                        this.priceDefTable.getField("ODPTOTALQTY").setDouble(calcKindVal);
                    }
                    rawTotal = calcKindVal;
                    break;
                case 8:
                    switch (LineTaxInfo.getDataType(fsInner)) {
                        case 10:
                            // Kind 8 uses the gross amount of the totals as its base. For data
                            // types 4, 10, 12 and 17, the HT discount is taken off first. For
                            // example, gross 200 minus discount 20 gives a base of 180, and at
                            // 0.05 the amount is 9.0.
                            base = OrderTotals.getHtPrice(totals) - totals.escompteHt - 0.0;
                            rawTotal = base * calcKindVal;
                            if (isNew) {
                                this.priceDefTable.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        case 4:
                        case 12:
                        case 17:
                            base = OrderTotals.getHtPrice(totals) - totals.escompteHt;
                            rawTotal = base * calcKindVal;
                            if (isNew) {
                                this.priceDefTable.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        default:
                            rawTotal = OrderTotals.getHtPrice(totals) * calcKindVal;
                            if (isNew) {
                                this.priceDefTable.getField("ODPTOTALQTY").setDouble(OrderTotals.getHtPrice(totals));
                            }
                            break;
                    }
                    break;
                case 15:
                    switch (LineTaxInfo.getDataType(fsInner)) {
                        case 10:
                            // Kind 15 also removes the HT rebate from the base. Gross 200,
                            // discount 20 and rebate 30 give a base of 150, and at 0.1 the amount
                            // is 15.0. The result goes through calcKindVal and is copied to
                            // rawTotal after the switch.
                            base = OrderTotals.getHtPrice(totals) - totals.escompteHt - totals.lineDiscount - 0.0;
                            calcKindVal *= base;
                            if (isNew) {
                                this.priceDefTable.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        case 4:
                        case 12:
                        case 17:
                            base = OrderTotals.getHtPrice(totals) - totals.escompteHt - totals.lineDiscount;
                            calcKindVal *= base;
                            if (isNew) {
                                this.priceDefTable.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        default:
                            // Other data types under kind 15 refresh the totals but end with a
                            // zero amount and a zero quantity.
                            totals.load();
                            calcKindVal = 0.0 * calcKindVal;
                            if (isNew) {
                                this.priceDefTable.getField("ODPTOTALQTY").setDouble(0.0);
                            }
                            break;
                    }
                    rawTotal = calcKindVal;
                    break;
                case 17:
                    // Kind 17 clears the coefficient that was stored above, so a new line of this
                    // kind keeps neither a coefficient nor a quantity.
                    if (isNew) {
                        this.priceDefTable.getField("ODPCALCCOEF").setDouble(0.0);
                        this.priceDefTable.getField("ODPTOTALQTY").setDouble(0.0);
                    }
                    rawTotal = 0.0;
                    break;
                case 24:
                    switch (LineTaxInfo.getDataType(fsInner)) {
                        case 10:
                            // Kind 24 is like kind 8 but works on TTC values: ttcPrice minus the
                            // TTC discount for data types 4, 10, 12 and 17, and ttcPrice alone
                            // otherwise.
                            base = totals.ttcPrice - totals.escompteTtc - 0.0;
                            rawTotal = base * calcKindVal;
                            if (isNew) {
                                this.priceDefTable.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        case 4:
                        case 12:
                        case 17:
                            base = totals.ttcPrice - totals.escompteTtc;
                            rawTotal = base * calcKindVal;
                            if (isNew) {
                                this.priceDefTable.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        default:
                            rawTotal = totals.ttcPrice * calcKindVal;
                            if (isNew) {
                                this.priceDefTable.getField("ODPTOTALQTY").setDouble(totals.ttcPrice);
                            }
                            break;
                    }
                    break;
                // Any kind not listed leaves rawTotal at 0, and for a new line ODPTOTALQTY is not
                // set.
                default:
                    // unknown line kinds keep a zero amount
                    break;
            }
        }

        // Rounds the amount. Data types 4, 10, 12 and 17 always use 4 decimals. Other types use
        // the configured decimals when they are between 0 and 6, and fall back to 4 otherwise, so
        // a configured 8 still rounds to 4. This rounded value is the one returned.
        double count;
        switch (LineTaxInfo.getDataType(fsInner)) {
            case 4:
            case 10:
            case 12:
            case 17:
                count = NumberFormatter.round(rawTotal, 4);
                break;
            default:
                switch (LineTaxInfo.getDecimals(fsInner)) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        count = NumberFormatter.round(rawTotal, LineTaxInfo.getDecimals(fsInner));
                        break;
                    default:
                        count = NumberFormatter.round(rawTotal, 4);
                        break;
                }
                break;
        }
        // Tax split, written only for new lines. The base rate comes from the order line's TVA
        // code. A data type can replace it with fidelityState's own rate.
        if (isNew) {
            double dTvaNum = getTvaRate(this.orderLines.getField("ODLTVACODE").asString());
            switch (LineTaxInfo.getDataType(fsInner)) {
                case 4: {
                    // For type 4, the override rate is used only when the code stored on the line
                    // equals fidelityState's trimmed code. For example, an HT of 100.0 at 20 gives
                    // a TTC of 120.0 and a TVA of 20.0.
                    double lineRate = this.priceDefTable.getField("ODPTVACODE").asString().equals(LineTaxInfo.getTvaCode(fsInner).trim()) ? fsInner.taxRate : dTvaNum;
                    this.priceDefTable.getField("ODPTOTALHT").setDouble(count);
                    this.priceDefTable.getField("ODPTOTALTTC").setDouble(NumberFormatter.round(lineRate * count / 100.0 + count, 4));
                    // TVA is derived as TTC minus HT, after TTC has been rounded. This way HT plus
                    // TVA always equals the stored TTC.
                    this.priceDefTable.getField("ODPTOTALTVA").setDouble(NumberFormatter.round(this.priceDefTable.getField("ODPTOTALTTC").asDouble() - this.priceDefTable.getField("ODPTOTALHT").asDouble(), 4));
                    this.priceDefTable.getField("ODPCURTOTALHT").setDouble(0.0);
                    this.priceDefTable.getField("ODPCURTOTALTTC").setDouble(0.0);
                    this.priceDefTable.getField("ODPCURTOTALTVA").setDouble(0.0);
                    break;
                }
                // These data types carry no tax: HT and TTC are equal and TVA is 0. The extra
                // round to 4 places does not change a value that was already rounded to 4.
                case 10:
                case 12:
                case 17:
                    count = NumberFormatter.round(count, 4);
                    this.priceDefTable.getField("ODPTOTALHT").setDouble(count);
                    this.priceDefTable.getField("ODPTOTALTTC").setDouble(count);
                    this.priceDefTable.getField("ODPTOTALTVA").setDouble(0.0);
                    break;
                default:
                    // A non-blank TVA code on fidelityState replaces the order line's rate for the
                    // default data types.
                    if (!LineTaxInfo.getTvaCode(fsInner).trim().equals("")) {
                        dTvaNum = fsInner.taxRate;
                    }
                    // baseOnHt set to 1 means the amount is HT and TTC is derived from it. Any
                    // other value stores the amount as TTC. In both branches, the TVA is the
                    // difference of the two rounded figures, rounded with the same decimals rule
                    // as the amount.
                    if (fsInner.baseOnHt == 1) {
                        this.priceDefTable.getField("ODPTOTALHT").setDouble(count);

                        // True exactly when the configured decimals fall outside 0 to 6. This is
                        // the same fallback to 4 places used when the amount was rounded.
                        if ((LineTaxInfo.getDecimals(fsInner) != 0) && (LineTaxInfo.getDecimals(fsInner) != 1) && (LineTaxInfo.getDecimals(fsInner) != 2) && (LineTaxInfo.getDecimals(fsInner) != 3) && (LineTaxInfo.getDecimals(fsInner) != 4) && (LineTaxInfo.getDecimals(fsInner) != 5) && (LineTaxInfo.getDecimals(fsInner) != 6)) {
                            this.priceDefTable.getField("ODPTOTALTTC").setDouble(NumberFormatter.round(dTvaNum * count / 100.0 + count, 4));
                            this.priceDefTable.getField("ODPTOTALTVA").setDouble(NumberFormatter.round(this.priceDefTable.getField("ODPTOTALTTC").asDouble() - this.priceDefTable.getField("ODPTOTALHT").asDouble(), 4));
                        } else {
                            this.priceDefTable.getField("ODPTOTALTTC").setDouble(NumberFormatter.round(dTvaNum * count / 100.0 + count, LineTaxInfo.getDecimals(fsInner)));
                            this.priceDefTable.getField("ODPTOTALTVA").setDouble(NumberFormatter.round(this.priceDefTable.getField("ODPTOTALTTC").asDouble() - this.priceDefTable.getField("ODPTOTALHT").asDouble(), LineTaxInfo.getDecimals(fsInner)));
                        }
                    } else {
                        this.priceDefTable.getField("ODPTOTALTTC").setDouble(count);

                        if ((LineTaxInfo.getDecimals(fsInner) != 0) && (LineTaxInfo.getDecimals(fsInner) != 1) && (LineTaxInfo.getDecimals(fsInner) != 2) && (LineTaxInfo.getDecimals(fsInner) != 3) && (LineTaxInfo.getDecimals(fsInner) != 4) && (LineTaxInfo.getDecimals(fsInner) != 5) && (LineTaxInfo.getDecimals(fsInner) != 6)) {
                            this.priceDefTable.getField("ODPTOTALHT").setDouble(NumberFormatter.round(count / (dTvaNum / 100.0 + 1.0), 4));
                            this.priceDefTable.getField("ODPTOTALTVA").setDouble(NumberFormatter.round(this.priceDefTable.getField("ODPTOTALTTC").asDouble() - this.priceDefTable.getField("ODPTOTALHT").asDouble(), 4));
                        } else {
                            this.priceDefTable.getField("ODPTOTALHT").setDouble(NumberFormatter.round(count / (dTvaNum / 100.0 + 1.0), LineTaxInfo.getDecimals(fsInner)));
                            this.priceDefTable.getField("ODPTOTALTVA").setDouble(NumberFormatter.round(this.priceDefTable.getField("ODPTOTALTTC").asDouble() - this.priceDefTable.getField("ODPTOTALHT").asDouble(), LineTaxInfo.getDecimals(fsInner)));
                        }
                    }
                    // The CUR totals are reset to 0 on every new line except data types 10, 12 and
                    // 17, which leave them untouched.
                    this.priceDefTable.getField("ODPCURTOTALHT").setDouble(0.0);
                    this.priceDefTable.getField("ODPCURTOTALTTC").setDouble(0.0);
                    this.priceDefTable.getField("ODPCURTOTALTVA").setDouble(0.0);
                    break;
            }
            // Marks the row before it is posted. post must stay last so that every field set above
            // is part of the saved row.
            this.priceDefTable.getField("ODPUSERMODIF").setDouble(2.0);
            this.priceDefTable.post();
        }

        return count;
    }

    /**
     * Only reads each ordered quantity for the given delivery state; nothing is stored or
     * returned.
     */
    public final void loadQuantities(int noCurDeliveryState) {

        // Quantities to be delivered
        String sql = "  SELECT ODLQUANTITYORDER" +
                " FROM DELIVERYSTATE " +
                "    INNER JOIN ORDERS ON DLSNOAVOIR = ORDNOORDER " +
                "    INNER JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER " +
                "  WHERE DLSNUMEXP = " + noCurDeliveryState;

        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(sql, null);

        if (cursor != null && cursor.getCount() != 0) {

            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    double quantityOrder = cursor.getDouble(cursor.getColumnIndex("ODLQUANTITYORDER"));
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        }
    }

    public final void loadPackagingDeposits(final String packagingCode, final double sign, final boolean recur) {

        String sql = "SELECT PACDESIGNATION ,PACDEPOSIT, PACHTUNITPRICEDEPOSIT , PACHTUNITPRICEDEPOSITRETURN, " +
                " PACCODEPACDEPOSIT1, PACCODEPACDEPOSIT2, PACCODEPACDEPOSIT3, " +
                " PACQTEPACDEPOSIT1, PACQTEPACDEPOSIT2, PACQTEPACDEPOSIT3 FROM PACKAGING " +
                " WHERE PACCODEPACKAGING = ?";

        try {
            double unitPrice = 0;
            double returnPrice = 0;
            String codeRecur1 = "";
            String codeRecur2 = "";
            String codeRecur3 = "";
            double quantities1 = 0;
            double quantities2 = 0;
            double quantities3 = 0;
            boolean isDeposit = false;

            try (Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(sql, new String[]{String.valueOf(packagingCode)})) {
                // When the query returns no row, every value keeps its default and isDeposit stays
                // false, so nothing is written for this code.
                if (!cursor.isAfterLast()) {
                    cursor.moveToFirst();
                    isDeposit = cursor.getInt(cursor.getColumnIndex("PACDEPOSIT")) == 1;
                    unitPrice = cursor.getDouble(cursor.getColumnIndex("PACHTUNITPRICEDEPOSIT"));
                    returnPrice = cursor.getDouble(cursor.getColumnIndex("PACHTUNITPRICEDEPOSITRETURN"));
                    codeRecur1 = cursor.getString(cursor.getColumnIndex("PACCODEPACDEPOSIT1"));
                    codeRecur2 = cursor.getString(cursor.getColumnIndex("PACCODEPACDEPOSIT2"));
                    codeRecur3 = cursor.getString(cursor.getColumnIndex("PACCODEPACDEPOSIT3"));
                    quantities1 = cursor.getDouble(cursor.getColumnIndex("PACQTEPACDEPOSIT1"));
                    quantities2 = cursor.getDouble(cursor.getColumnIndex("PACQTEPACDEPOSIT2"));
                    quantities3 = cursor.getDouble(cursor.getColumnIndex("PACQTEPACDEPOSIT3"));
                    cursor.getString(cursor.getColumnIndex("PACDESIGNATION"));
                }
            } catch (Exception e) {
                // values read before the failure are kept, the others keep their defaults
            }

            // Linked packagings are followed one level deep only: nested calls pass recur false,
            // so a chain or cycle of packaging codes cannot recurse further. Each linked quantity
            // is scaled by the caller's sign, e.g. 6 linked units with sign -2 gives -12.
            if (recur) {
                // The codes start as "" and stay so when no row was found, so no linked call is
                // made then. A null column value read from the cursor would fail this equals call.
                if (!codeRecur1.equals("")) {
                    loadPackagingDeposits(codeRecur1, NumberFormatter.multiply(quantities1, sign), false);
                }
                if (!codeRecur2.equals("")) {
                    loadPackagingDeposits(codeRecur2, NumberFormatter.multiply(quantities2, sign), false);
                }
                if (!codeRecur3.equals("")) {
                    loadPackagingDeposits(codeRecur3, NumberFormatter.multiply(quantities3, sign), false);
                }
            }

            // Linked deposits are handled before this packaging's own row, so their lines are
            // written first. A packaging whose PACDEPOSIT is not 1 writes nothing itself, though
            // its linked codes are still followed.
            if (isDeposit) {
                // BEGIN COMPUTING
                if (depositLines.locate(new String[]{"MDLNOOPERATION", "MDLCODEPACKAGING"}, new String[]{String.valueOf(order.field("ORDNOORDER").asInt()), packagingCode})) {
                    depositLines.edit();
                } else {
                    depositLines.append();
                    depositLines.field("MDLCODEPACKAGING").setString(packagingCode);
                    // The current unit price is set only when the line is first appended, using
                    // the deposit price for positive signs and the return price otherwise. Later
                    // calls keep that first price.
                    if (isVisible) {
                        if (sign > 0) {
                            depositLines.field("MDLHTCURUPRICE").setDouble(NumberFormatter.round(unitPrice, 2, RoundingMode.HALF_UP));
                        } else {
                            depositLines.field("MDLHTCURUPRICE").setDouble(NumberFormatter.round(returnPrice, 2, RoundingMode.HALF_UP));
                        }
                    }
                }

                // QTE
                double qtyCalc = depositLines.field("MDLQUANTITYCALC").asDouble();
                // Only positive signs add to the calculated quantity, so returns never reduce
                // MDLQUANTITYCALC.
                if (sign > 0) {
                    qtyCalc += sign;
                }

                double vQuantityRestore = 0;

                double vQuantityEstimate = 0;

                // A negative sign means packaging is being returned, so its absolute value is
                // added to the return counter; zero or positive adds to the delivered counter.
                // Each call touches only one of the two counters.
                if (sign < 0) {
                    vQuantityRestore = depositLines.field("MDLQUANTITYGETBACK_TEMP").asDouble();
                    vQuantityRestore = vQuantityRestore + Math.abs(sign);
                    depositLines.field("MDLQUANTITYGETBACK_TEMP").setDouble(vQuantityRestore);
                } else {
                    vQuantityEstimate = depositLines.field("MDLQUANTITYESTIMATE_TEMP").asDouble();
                    vQuantityEstimate += sign;
                    depositLines.field("MDLQUANTITYESTIMATE_TEMP").setDouble(vQuantityEstimate);
                }

                depositLines.field("MDLQUANTITYCALC").setDouble(qtyCalc);
                if (sign < 0) {
                    // Rounds the accumulated return quantity away from zero to a whole count: 2.3
                    // becomes 3, -2.3 becomes -3, and an exact 2.0 stays 2.0. The unrounded
                    // running total stays in MDLQUANTITYGETBACK_TEMP so later calls keep adding
                    // fractions.
                    depositLines.field("MDLQUANTITYGETBACK").setDouble(vQuantityRestore - (int) vQuantityRestore != 0 ? vQuantityRestore > 0 ? (int) vQuantityRestore + 1 : (int) vQuantityRestore - 1 : vQuantityRestore);
                } else {
                    // Same away-from-zero rounding for the delivered quantity: 1.5 becomes 2,
                    // while the fractional running total remains in MDLQUANTITYESTIMATE_TEMP.
                    depositLines.field("MDLQUANTITYESTIMATE").setDouble(vQuantityEstimate - (int) vQuantityEstimate != 0 ? vQuantityEstimate > 0 ? (int) vQuantityEstimate + 1 : (int) vQuantityEstimate - 1 : vQuantityEstimate);
                }

                depositLines.field("MDLHTBASEUPRICERETURN").setDouble(returnPrice);
                depositLines.field("MDLHTBASEUPRICE").setDouble(unitPrice);

                OrderKind orderType = OrderKind.from(order.field("ORDND2TYPE").asString());

                // Tickets take the delivered quantity as effective. SharedOp leaves the stored
                // effective quantity untouched, and every other type resets it to zero.
                if (orderType == OrderKind.Ticket || orderType == OrderKind.PendingTicket) {
                    depositLines.field("MDLQUANTITYEFFECTIVE").setDouble(depositLines.field("MDLQUANTITYESTIMATE").asDouble());
                } else if (orderType != OrderKind.SharedOp) {
                    depositLines.field("MDLQUANTITYEFFECTIVE").setDouble(0.0);
                }

                if (isVisible) {
                    // The current price is the net of delivered minus returned quantities times
                    // the deposit unit price, e.g. (3 - 1) * 0.25 = 0.50, rounded half up to 2
                    // decimals.
                    depositLines.field("MDLHTCURPRICE").setDouble(NumberFormatter.round((depositLines.field("MDLQUANTITYESTIMATE").asDouble() - depositLines.field("MDLQUANTITYGETBACK").asDouble()) * unitPrice, 2, RoundingMode.HALF_UP));
                    depositLines.field("MDLHTBASEPRICE").setDouble(NumberFormatter.round(depositLines.field("MDLQUANTITYEFFECTIVE").asDouble() * unitPrice, 2, RoundingMode.HALF_UP));
                    depositLines.field("MDLHTBASEPRICERETURN").setDouble(NumberFormatter.round(depositLines.field("MDLQUANTITYGETBACK").asDouble() * returnPrice, 2, RoundingMode.HALF_UP));
                }

                depositLines.save(true);
            }
        }

        catch(final Throwable t) {
            throw Lombok.sneakyThrow(t);
        }
    }

    public final void applyRoyalties() {
        if(settings.settings.royaltiesEnabled) {
            // Any royalty price rows (data type 4) already stored for the current line are removed
            // first, so running this again does not stack them. This happens even when the line's
            // net price is not positive.
            String sql = new StringBuilder("DELETE FROM ORDERLINEPRICEDEF WHERE ((ODPNOORDER= ").append(orderLines.field("ODLNOORDER").asInt()).append(") AND (ODPNOORDERLINE = ").append(orderLines.field("ODLNOORDERLINE").asInt()).append(") AND (ODPDATATYPE=4))").toString();

            DatabaseHelper.execute(context, sql);

           if (orderLines.records.size() != 0) {
                if (orderLines.field("ODLHTNETCURPRICE").asDouble() > 0) {

                    // The royalty tax table is built and queried once, then cached in lineTotal
                    // for later lines. hasRoyalty is set only during that first load.
                    if (lineTotal == null) {

                        hasRoyalty = false;
                        lineTotal = new ClientDataSet(context);
                        lineTotal.fields.add(new ColumnDef("FATUTILISEE", ColumnType.dtfInteger));
                        lineTotal.fields.add(new ColumnDef("FATCODETAXE", ColumnType.dtfString));
                        lineTotal.fields.add(new ColumnDef("FATDATATYPE", ColumnType.dtfInteger));
                        lineTotal.fields.add(new ColumnDef("FATDESIGNATION", ColumnType.dtfString));
                        lineTotal.fields.add(new ColumnDef("FATCALCTYPEQTY", ColumnType.dtfInteger));

                        lineTotal.fields.add(new ColumnDef("FATTAUXCONVERT", ColumnType.dtfDouble));
                        lineTotal.fields.add(new ColumnDef("FATTAUX", ColumnType.dtfDouble));
                        lineTotal.fields.add(new ColumnDef("FATCALCTYPE", ColumnType.dtfInteger));
                        lineTotal.fields.add(new ColumnDef("FATTVACODE", ColumnType.dtfString));
                        lineTotal.fields.add(new ColumnDef("FATCALCTOTALBASEON", ColumnType.dtfInteger));

                        String sql2 = "SELECT FATUTILISEE, FATCODETAXE, FATDATATYPE, FATDESIGNATION," +
                                "FATCALCTYPEQTY, FATTAUXCONVERT," +
                                "FATTAUX, FATCALCTYPE," +
                                "FATTVACODE, FATCALCTOTALBASEON" +
                                " FROM TAXE " +
                                " WHERE FATDATAFAM = " + 2 + " AND FATDATATYPE=" + DbConstants.ROYALTIE.getDbConst() + " AND FATUTILISEE = 1 " +
                                " ORDER BY FATCODETAXE ";
                        lineTotal.open(sql2);
                        lineTotal.moveTo(0);

                        while (!lineTotal.isAfterLast()) {
                            int calcType = lineTotal.field("FATCALCTYPEQTY").asInt();
                            // Only calculation types 8 and 24 mark the order as carrying a
                            // royalty; the scan stops at the first match.
                            if(calcType == 8 || calcType == 24) {
                                hasRoyalty = true;
                                break;
                            }
                            lineTotal.moveNext();
                        }
                    }

                    lineTotal.moveTo(0);
                   OrderTotals totals = (OrderTotals)priceFilter;

                    while (!lineTotal.isAfterLast()) {

                        LineTaxInfo ftl = fidelityState;
                        ftl.reset();
                        loadTaxRecord(4, lineTotal.field("FATCODETAXE").asString());
                        // A tax whose apply mode is 1 is skipped for a zero-priced line. The outer
                        // check already requires a positive price, so this applies only if the
                        // price changes in between.
                        if (orderLines.field("ODLHTNETCURPRICE").asDouble() == 0.0 && fidelityState.notCalcOnFree == 1) {
                        } else {
                            totals.load();

                            int royaltyCategory = -1;
                            String sql22 = "SELECT COSWITHROYALTIE FROM COSTIDENT WHERE COSNOCOSTIDENT = " + order.field("ORDNOCOSTNUMBER").asInt();
                            Cursor cr = DatabaseHelper.getDatabase(context).rawQuery(sql22, null);

                            // If no cost row is found, the category stays -1.
                            try {
                                if (cr.moveToFirst()) {
                                    royaltyCategory = cr.getInt(cr.getColumnIndex("COSWITHROYALTIE"));
                                }
                            } finally {
                                cr.close();
                            }

                            totals.royaltyCostCategory = royaltyCategory;
                            int ipos = articleTable.findRow(new String[] {"ARTNOARTICLE"}, new String[] {String.valueOf(orderLines.field("ODLNOARTICLE").asInt())});
                            if (ipos != -1) {
                                articleTable.moveTo(ipos);
                                totals.royaltyValue = articleTable.field("ARTWITHROYALTIE").asInt();
                            }

                            // A failure in one tax's consumption step is ignored, so the loop goes
                            // on to the next tax.
                            try {
                                computeFidelityConsumption(4, true);
                            } catch (Exception ex) {
                                // do nothing
                            }
                        }

                        lineTotal.moveNext();
                    }
                }
            }
        }
    }

    public final double getPaymentTotal() {

        double amount = 0;
        // SUM returns NULL when the order has no payments, and getDouble then reads it as 0.
        String sql = "SELECT SUM(PAYPAYMENTTTCCUR) FROM PAYMENT WHERE PAYNOORDER= " + order.field("ORDNOORDER").asInt();

        Cursor cr = DatabaseHelper.getDatabase(context).rawQuery(sql, null);
        if (cr.moveToFirst()) {
            amount = cr.getDouble(0);
        }

        cr.close();
        return amount;
    }

    public final void applyDiscount(int origin, double unitPrice, double discountRate, Double defaultPrice, double discountValue, String article) {
        // The discount type is set to 1 only for a nonzero discount. A zero discount leaves the
        // previous type in place while still overwriting the amount.
        if (discountValue != 0) {
            orderLines.field("ODLDISCOUNTTYPE").setInt(1);
        }
        orderLines.field("ODLDISCOUNT").setDouble(discountValue);
        applyDiscountType();

        int discountTypeArticle = order.field("ORDNATURE").asInt();
        TaxInfo info = loadTaxInfo(origin, discountTypeArticle);
        orderLines.field("ODLTVACODE").setString(info.code);

        // In mode "A" the resolved tax code is stored per line number so later "D" lines can reuse
        // it. In mode "D" with reuse enabled, the code stored for the current line number replaces
        // the one just resolved, and an absent entry fails here.
        if ("A".equals(this.article.assortmentType.value)) {
            int lineNo = orderLines.field("ODLNOORDERLINE").asInt();
            OrderLineCost discount = assortmentLines.get(lineNo);
            if (discount == null) {
                discount = new OrderLineCost();
            }
            discount.vatCode = info.code;
            assortmentLines.put(lineNo, discount);
        } else if ("D".equals(this.article.assortmentType.value) && settings.settings.reuseAssortmentTaxCode) {
            OrderLineCost discount = assortmentLines.get(this.article.assortmentLineId);
            orderLines.field("ODLTVACODE").setString(discount.vatCode);
        }

        boolean isBigCustomer = ColumnRegistry.valueEqualsField(order, "ORDCUSCAT", "BIG");

        // Customers in category BIG are priced excluding tax, all others including tax.
        double basePrice =
                (isBigCustomer) ?
                        orderLines.field("ODLHTCURUPRICE").asDouble() :
                        orderLines.field("ODLTTCCURUPRICE").asDouble();

        // An explicit default price takes priority and skips the unit price recomputation.
        if (defaultPrice != null) {
            basePrice = defaultPrice;
        }
        else if(this.isTabletLayout()) {
            if (orderLines.field("ODLLOCK").asInt() == 1 || !article.equals("")) {
                if (SessionManager.getInstance(context).hasSpecialPrinting) {
                    computeUnitPrice(origin, false, !assortmentMode, settings.hasSpecialPrinting);
                }
            } else if (!settings.settings.keepManualPrice && discountRate != unitPrice || busy) {
                basePrice = computeUnitPrice(origin, true, !assortmentMode, settings.hasSpecialPrinting);
            }
        }
        computePrices(info.rate, basePrice, discountRate);
    }

    /**
     * Spreads the order-level discount and escompte over the lines as HT and TTC amounts, writes
     * them to ORDERLINE, then puts any rounding remainder on the line with the largest absolute HT
     * price. When both order rates are zero, every line of the order is reset to zero instead.
     */
    public final void recalculateDiscounts(double orderHTTotal, double orderTTCTotal, double portHT, double portTTC) {
        try {
            // The values read before any work are kept so the fidelity and royalty passes below
            // can tell whether a discount or escompte existed at the start or exists now.
            double initialDiscount = order.getField("ORDDISCOUNT").asDouble();
            double initialEscompteRate = order.getField("ORDESCOMPTERATE").asDouble();
            double discount = order.getField("ORDDISCOUNT").asDouble();
            if (discount != 0.0d || order.getField("ORDESCOMPTERATE").asDouble() != 0.0d) {
                double orderHTTotal2;
                double orderTTCTotal2;
                // A zero total would make the amount-type quotient divide by zero, so the totals
                // are carried over unchanged in that case.
                if (orderTTCTotal != 0.0d && orderHTTotal != 0.0d) {
                    double discountQuotient;
                    // Type "R" holds a percentage, so 10 gives a quotient of 0.10. Any other type
                    // holds an amount, which is divided by the HT total for the BIG category and
                    // by the TTC total otherwise.
                    if (ColumnRegistry.matches(order, "ORDDISCOUNTTYPE", "R")) {
                        discountQuotient = NumberFormatter.divide(order.getField("ORDDISCOUNT").asDouble(), 100.0d);
                    } else if (ColumnRegistry.matches(order, "ORDCUSCAT", "BIG")) {
                        discountQuotient = NumberFormatter.divide(order.getField("ORDDISCOUNT").asDouble(), orderHTTotal);
                    } else {
                        discountQuotient = NumberFormatter.divide(order.getField("ORDDISCOUNT").asDouble(), orderTTCTotal);
                    }
                    // Example: HT total 200 with a quotient of 0.10 gives a discounted HT total of
                    // 180.00.
                    double quoOrdDiscountHT = NumberFormatter.multiply(orderHTTotal, NumberFormatter.subtract(1.0d, discountQuotient));
                    orderHTTotal2 = NumberFormatter.round(quoOrdDiscountHT, 2, RoundingMode.HALF_UP);
                    orderTTCTotal2 = NumberFormatter.round(NumberFormatter.multiply(orderTTCTotal, NumberFormatter.subtract(1.0d, discountQuotient)), 2, RoundingMode.HALF_UP);
                } else {
                    orderHTTotal2 = orderHTTotal;
                    orderTTCTotal2 = orderTTCTotal;
                }
                // The escompte base is the total after the discount, so an escompte amount of 9 on
                // a discounted TTC total of 180 gives a quotient of 0.05.
                double escompteQuotient;
                if (ColumnRegistry.matches(order, "ORDESCOMPTETYPE", "R")) {
                    escompteQuotient = NumberFormatter.divide(order.getField("ORDESCOMPTERATE").asDouble(), 100.0d);
                } else if (orderTTCTotal2 != 0.0d && orderHTTotal2 != 0.0d) {
                    if (ColumnRegistry.matches(order, "ORDCUSCAT", "BIG")) {
                        escompteQuotient = NumberFormatter.divide(order.getField("ORDESCOMPTERATE").asDouble(), orderHTTotal2);
                    } else {
                        escompteQuotient = NumberFormatter.divide(order.getField("ORDESCOMPTERATE").asDouble(), orderTTCTotal2);
                    }
                } else {
                    escompteQuotient = 0.0d;
                }
                double FAT_TOTAL_HT_ESCOMPTE;
                // For the BIG category the expected escompte HT is taken as stored on the order
                // rather than being recomputed from the quotient.
                if (ColumnRegistry.matches(order, "ORDCUSCAT", "BIG")) {
                    FAT_TOTAL_HT_ESCOMPTE = order.getField("ORDESCOMPTENET").asDouble();
                } else {
                    FAT_TOTAL_HT_ESCOMPTE = NumberFormatter.round(NumberFormatter.multiply(orderHTTotal2, escompteQuotient), 2, RoundingMode.HALF_UP);
                }
                SQLiteStatement stmtOrderUpdate = DatabaseProvider.getDatabase(context).compileStatement("UPDATE ORDERLINE SET  ODLORDERDISCOUNTHT = ?, ODLORDERDISCOUNTTTC = ?, ODLESCOMPTEHT=?, ODLESCOMPTETTC=? WHERE ODLNOORDERLINE = ? AND ODLNOORDER = ?");
                // All per-line updates run in one transaction. endTransaction in the finally block
                // rolls them back if any line throws.
                DatabaseProvider.getDatabase(context).beginTransaction();
                // Line with the largest absolute HT price; it absorbs the rounding remainder afterwards.
                int maxLineNo = 0;
                double maxLineHT = 0.0d;
                double maxDiscountHT = 0.0d;
                double maxEscompteHT = 0.0d;
                double maxDiscountTTC = 0.0d;
                double maxEscompteTTC = 0.0d;
                double linesTotalHT = 0.0d;
                double linesTotalTTC = 0.0d;
                double sumEscompteHT = 0.0d;
                double sumEscompteTTC = 0.0d;
                double sumDiscountHT = 0.0d;
                double sumDiscountTTC = 0.0d;
                double discountHT = 0.0d;
                double discountTTC = 0.0d;
                double escompteHT = 0.0d;
                double escompteTTC = 0.0d;
                try {
                    Iterator iterator = orderLines.records.iterator();
                    while (iterator.hasNext()) {
                        CursorRecord record = (CursorRecord) iterator.next();
                        int articleNo = record.findField("ODLNOARTICLE").asInt();
                        // Article numbers 9996 to 9999 and lines of assortment type "A" take no
                        // share and are never updated here.
                        if (articleNo == 9999 || articleNo == 9996 || articleNo == 9997 || articleNo == 9998
                                || record.findField("ODLTYPEASSORTMENT").asString().equals("A")) {
                            continue;
                        }
                        double tvaRate = getTvaRate(record.findField("ODLTVACODE").asString());
                        // The order totals are the ones passed in, not the discounted ones, so a
                        // line's share of an amount discount is its price times the discount
                        // divided by the order total.
                        if (order.getField("ORDDISCOUNT").asDouble() != 0.0d && orderHTTotal != 0.0d && orderTTCTotal != 0.0d) {
                            // For type "P" the discount is an amount spread in proportion to the
                            // price. Example: line TTC 50, discount 20, order TTC 200 gives a line
                            // discount of 5.00. Any other type is a percentage of the line price.
                            boolean proportional = order.getField("ORDDISCOUNTTYPE").asString().equals("P");
                            if (proportional) {
                                if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                    discountHT = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLHTCURPRICE").asDouble(), order.getField("ORDDISCOUNT").asDouble()), orderHTTotal);
                                } else {
                                    discountTTC = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLTTCCURPRICE").asDouble(), order.getField("ORDDISCOUNT").asDouble()), orderTTCTotal);
                                }
                            } else if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                discountHT = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLHTCURPRICE").asDouble(), order.getField("ORDDISCOUNT").asDouble()), 100.0d);
                            } else {
                                discountTTC = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLTTCCURPRICE").asDouble(), order.getField("ORDDISCOUNT").asDouble()), 100.0d);
                            }
                            // BIG works from HT and derives TTC by multiplying by 1 + rate/100.
                            // Other categories go the other way. Example: TTC 6.00 at a rate of 20
                            // gives HT 5.00.
                            if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                discountTTC = NumberFormatter.multiply(discountHT, NumberFormatter.add(1.0d, NumberFormatter.divide(tvaRate, 100.0d)));
                            } else {
                                discountHT = NumberFormatter.divide(discountTTC, NumberFormatter.add(1.0d, NumberFormatter.divide(tvaRate, 100.0d)));
                            }
                            discountHT = NumberFormatter.round(discountHT, 2, RoundingMode.HALF_UP);
                            discountTTC = NumberFormatter.round(discountTTC, 2, RoundingMode.HALF_UP);
                        } else {
                            discountTTC = 0.0d;
                            discountHT = 0.0d;
                        }
                        // The zero-total guard matches the discount branch and keeps the
                        // proportional split from dividing by zero.
                        if (order.getField("ORDESCOMPTERATE").asDouble() == 0.0d || orderHTTotal == 0.0d || orderTTCTotal == 0.0d) {
                            escompteTTC = 0.0d;
                            escompteHT = 0.0d;
                        } else {
                            boolean proportional = order.getField("ORDESCOMPTETYPE").asString().equals("P");
                            // A proportional escompte divides by the discounted totals. A
                            // percentage escompte applies to the line price minus this line's
                            // discount just computed, so the discount must be calculated first.
                            if (proportional) {
                                if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                    escompteHT = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLHTCURPRICE").asDouble(), order.getField("ORDESCOMPTERATE").asDouble()), orderHTTotal2);
                                } else {
                                    escompteTTC = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLTTCCURPRICE").asDouble(), order.getField("ORDESCOMPTERATE").asDouble()), orderTTCTotal2);
                                }
                            } else if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                escompteHT = NumberFormatter.multiply(NumberFormatter.subtract(record.findField("ODLHTCURPRICE").asDouble(), discountHT), NumberFormatter.divide(order.getField("ORDESCOMPTERATE").asDouble(), 100.0d));
                            } else {
                                escompteTTC = NumberFormatter.multiply(NumberFormatter.subtract(record.findField("ODLTTCCURPRICE").asDouble(), discountTTC), NumberFormatter.divide(order.getField("ORDESCOMPTERATE").asDouble(), 100.0d));
                            }
                            if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                escompteTTC = NumberFormatter.multiply(escompteHT, NumberFormatter.add(1.0d, NumberFormatter.divide(tvaRate, 100.0d)));
                            } else {
                                escompteHT = NumberFormatter.divide(escompteTTC, NumberFormatter.add(1.0d, NumberFormatter.divide(tvaRate, 100.0d)));
                            }
                            escompteHT = NumberFormatter.round(escompteHT, 2, RoundingMode.HALF_UP);
                            escompteTTC = NumberFormatter.round(escompteTTC, 2, RoundingMode.HALF_UP);
                        }
                        // Values are bound as text. Parameters 5 and 6 select the single line by
                        // line and order number.
                        stmtOrderUpdate.bindString(1, String.valueOf(discountHT));
                        stmtOrderUpdate.bindString(2, String.valueOf(discountTTC));
                        stmtOrderUpdate.bindString(3, String.valueOf(escompteHT));
                        stmtOrderUpdate.bindString(4, String.valueOf(escompteTTC));
                        stmtOrderUpdate.bindString(5, record.findField("ODLNOORDERLINE").asString());
                        stmtOrderUpdate.bindString(6, record.findField("ODLNOORDER").asString());
                        stmtOrderUpdate.executeUpdateDelete();
                        linesTotalHT = NumberFormatter.add(linesTotalHT, NumberFormatter.subtract(NumberFormatter.subtract(record.findField("ODLHTCURPRICE").asDouble(), discountHT), escompteHT));
                        sumEscompteHT = NumberFormatter.add(sumEscompteHT, escompteHT);
                        sumDiscountHT = NumberFormatter.add(sumDiscountHT, discountHT);
                        linesTotalTTC = NumberFormatter.add(linesTotalTTC, NumberFormatter.subtract(NumberFormatter.subtract(record.findField("ODLTTCCURPRICE").asDouble(), discountTTC), escompteTTC));
                        sumEscompteTTC = NumberFormatter.add(sumEscompteTTC, escompteTTC);
                        sumDiscountTTC = NumberFormatter.add(sumDiscountTTC, discountTTC);
                        // The comparison uses >=, so when prices tie the last such line seen takes
                        // the remainder.
                        if (Math.abs(record.findField("ODLHTCURPRICE").asDouble()) >= maxLineHT) {
                            maxLineHT = Math.abs(record.findField("ODLHTCURPRICE").asDouble());
                            maxLineNo = record.findField("ODLNOORDERLINE").asInt();
                            maxEscompteTTC = escompteTTC;
                            maxDiscountTTC = discountTTC;
                            maxDiscountHT = discountHT;
                            maxEscompteHT = escompteHT;
                        }
                        // For a line of type "D", the line whose number equals this line's
                        // ODLIDLINEASSORTMENT gets the sums of all lines sharing that assortment
                        // id. This runs inside the loop, so those sums include only the lines
                        // already written.
                        if ("D".equals(record.findField("ODLTYPEASSORTMENT").asString())) {
                            String sql = " UPDATE ORDERLINE SET " +
                                    " OdlOrderDiscountHT = (SELECT SUM(OdlOrderDiscountHT) FROM ORDERLINE WHERE ODLNOORDER = " + record.findField("ODLNOORDER").asString() + " AND ODLIDLINEASSORTMENT = " + record.findField("ODLIDLINEASSORTMENT").asString() + ")," +
                                    "  OdlOrderDiscountTTC = (SELECT SUM(OdlOrderDiscountTTC) FROM ORDERLINE WHERE ODLNOORDER = " + record.findField("ODLNOORDER").asString() + " AND ODLIDLINEASSORTMENT = " + record.findField("ODLIDLINEASSORTMENT").asString() + ")," +
                                    "  OdlEscompteHT  = (SELECT SUM( coalesce( OdlEscompteHT,0) )  FROM ORDERLINE WHERE ODLNOORDER = " + record.findField("ODLNOORDER").asString() + " AND ODLIDLINEASSORTMENT = " + record.findField("ODLIDLINEASSORTMENT").asString() + ")," +
                                    "  OdlEscompteTTC = (SELECT SUM( coalesce( OdlEscompteTTC,0)) FROM ORDERLINE WHERE ODLNOORDER = " + record.findField("ODLNOORDER").asString() + " AND ODLIDLINEASSORTMENT = " + record.findField("ODLIDLINEASSORTMENT").asString() + ")" +
                                    "   WHERE ODLNOORDER = " + record.findField("ODLNOORDER").asString() + " AND ODLNOORDERLINE = " + record.findField("ODLIDLINEASSORTMENT").asString();
                            DatabaseProvider.getDatabase(context).execSQL(sql);
                        }
                    }
                    DatabaseProvider.getDatabase(context).setTransactionSuccessful();
                } finally {
                    DatabaseProvider.getDatabase(context).endTransaction();
                }
                // Adds the order's extra price rows, those with ODPCALCINBASE = 2 and the listed
                // data types, rounding each tax group to 2 decimals before summing.
                String htTotalSql = "SELECT SUM(ODPTOTALHT) AS SOMME_HT, SUM(ODPTOTALTTC) AS SOMME_TTC  FROM ORDERLINEPRICEDEF  LEFT JOIN TAXE ON ODPCODETAXE=FATCODETAXE  WHERE (ODPNOORDER= " + order.getField("ORDNOORDER").asInt() + ") AND (ODPCALCINBASE = 2)  AND ODPDATATYPE IN " + StringUtils2.toInList(DbConstants.getDbConsts()) + " GROUP BY ODPCODETAXE, ODPTVACODE";
                Cursor htTotalCursor = DatabaseProvider.getDatabase(context).rawQuery(htTotalSql, null);
                double total_ht = 0.0d;
                double total_ttc = 0.0d;
                try {
                    // An empty result leaves both extra totals at 0.
                    htTotalCursor.moveToFirst();
                    while (!htTotalCursor.isAfterLast()) {
                        total_ht += NumberFormatter.round(htTotalCursor.getDouble(htTotalCursor.getColumnIndex("SOMME_HT")), 2, RoundingMode.HALF_UP);
                        total_ttc += NumberFormatter.round(htTotalCursor.getDouble(htTotalCursor.getColumnIndex("SOMME_TTC")), 2, RoundingMode.HALF_UP);
                        htTotalCursor.moveToNext();
                    }
                } finally {
                    htTotalCursor.close();
                }
                double[] totals = {total_ht, total_ttc};
                double FAT_TOTAL_HT = NumberFormatter.add(linesTotalHT, totals[0]);
                // Shipping is only counted when ORDPORT is "D". Invoice charges are always added,
                // taken as HT.
                double portHT2 = ColumnRegistry.matches(order, "ORDPORT", "D") ? NumberFormatter.add(FAT_TOTAL_HT, portHT) : FAT_TOTAL_HT;
                double FAT_TOTAL_HT2 = NumberFormatter.add(portHT2, order.getField("ORDINVOICECHARGESVALUECUR").asDouble());
                // Any gap between the stored order HT total and the rebuilt total, beyond a float
                // tolerance, is moved onto the largest line.
                if (Math.abs(NumberFormatter.subtract(order.getField("ORDHTTOTAL").asDouble(), FAT_TOTAL_HT2)) > 1.0E-10d) {
                    if (order.getField("ORDDISCOUNT").asDouble() != 0.0d && order.getField("ORDESCOMPTERATE").asDouble() != 0.0d) {
                        // With both a discount and an escompte, the escompte is first corrected to
                        // its expected total, and the discount takes what is left of the gap.
                        double remainingDiscountHT = NumberFormatter.subtract(FAT_TOTAL_HT_ESCOMPTE, sumEscompteHT);
                        maxEscompteHT = NumberFormatter.round(NumberFormatter.add(maxEscompteHT, remainingDiscountHT), 2, RoundingMode.HALF_UP);
                        maxDiscountHT = NumberFormatter.round(NumberFormatter.subtract(NumberFormatter.subtract(maxDiscountHT, remainingDiscountHT), NumberFormatter.subtract(order.getField("ORDHTTOTAL").asDouble(), FAT_TOTAL_HT2)), 2, RoundingMode.HALF_UP);
                    } else if (order.getField("ORDDISCOUNT").asDouble() != 0.0d) {
                        maxDiscountHT = NumberFormatter.round(NumberFormatter.subtract(maxDiscountHT, NumberFormatter.subtract(order.getField("ORDHTTOTAL").asDouble(), FAT_TOTAL_HT2)), 2, RoundingMode.HALF_UP);
                    } else {
                        maxEscompteHT = NumberFormatter.round(NumberFormatter.subtract(maxEscompteHT, NumberFormatter.subtract(order.getField("ORDHTTOTAL").asDouble(), FAT_TOTAL_HT2)), 2, RoundingMode.HALF_UP);
                    }
                    // Only the HT columns of the chosen line are rewritten here. With no eligible
                    // line, maxLineNo is 0.
                    DatabaseProvider.execute(context, "UPDATE ORDERLINE SET ODLORDERDISCOUNTHT = '" + maxDiscountHT + "',  ODLESCOMPTEHT = '" + maxEscompteHT + "'  WHERE ODLNOORDERLINE = " + maxLineNo + " AND ODLNOORDER = " + order.getField("ORDNOORDER").asInt());
                }
                // The TTC reconciliation runs only for non-BIG orders, where TTC is the base of
                // the split.
                if (!ColumnRegistry.matches(order, "ORDCUSCAT", "BIG")) {
                    double FAT_TOTAL_TTC = NumberFormatter.add(linesTotalTTC, totals[1]);
                    if (ColumnRegistry.matches(order, "ORDPORT", "D")) {
                        FAT_TOTAL_TTC = NumberFormatter.add(FAT_TOTAL_TTC, portTTC);
                    }
                    double invoiceCharges = order.getField("ORDINVOICECHARGESVALUECUR").asDouble();
                    // Invoice charges are turned into TTC with their own tax code. Example: 10 at
                    // a rate of 20 gives 12.00.
                    double invoiceChargesTTC = NumberFormatter.add(invoiceCharges, NumberFormatter.divide(NumberFormatter.multiply(invoiceCharges, getTvaRate(order.getField("ORDINVOICECHARGESTVACODE").asString())), 100.0d));
                    double FAT_TOTAL_TTC2 = NumberFormatter.add(FAT_TOTAL_TTC, NumberFormatter.round(invoiceChargesTTC, 2, RoundingMode.HALF_UP));
                    if (Math.abs(NumberFormatter.subtract(order.getField("ORDTTCTOTAL").asDouble(), FAT_TOTAL_TTC2)) > 1.0E-10d) {
                        if (order.getField("ORDDISCOUNT").asDouble() != 0.0d && order.getField("ORDESCOMPTERATE").asDouble() != 0.0d) {
                            // Here the expected escompte TTC is the rounded ORDESCOMPTENET.
                            double remainingDiscountTTC = NumberFormatter.subtract(NumberFormatter.round(order.getField("ORDESCOMPTENET").asDouble(), 2, RoundingMode.HALF_UP), sumEscompteTTC);
                            maxEscompteTTC = NumberFormatter.round(NumberFormatter.add(maxEscompteTTC, remainingDiscountTTC), 2, RoundingMode.HALF_UP);
                            maxDiscountTTC = NumberFormatter.round(NumberFormatter.subtract(maxDiscountTTC, NumberFormatter.add(remainingDiscountTTC, NumberFormatter.subtract(order.getField("ORDTTCTOTAL").asDouble(), FAT_TOTAL_TTC2))), 2, RoundingMode.HALF_UP);
                        } else if (order.getField("ORDDISCOUNT").asDouble() != 0.0d) {
                            maxDiscountTTC = NumberFormatter.round(NumberFormatter.subtract(maxDiscountTTC, NumberFormatter.subtract(order.getField("ORDTTCTOTAL").asDouble(), FAT_TOTAL_TTC2)), 2, RoundingMode.HALF_UP);
                        } else {
                            maxEscompteTTC = NumberFormatter.round(NumberFormatter.subtract(maxEscompteTTC, NumberFormatter.subtract(order.getField("ORDTTCTOTAL").asDouble(), FAT_TOTAL_TTC2)), 2, RoundingMode.HALF_UP);
                        }
                        DatabaseProvider.execute(context, "UPDATE ORDERLINE SET ODLORDERDISCOUNTTTC = '" + maxDiscountTTC + "',  ODLESCOMPTETTC = '" + maxEscompteTTC + "'  WHERE ODLNOORDERLINE = " + maxLineNo + " AND ODLNOORDER = " + order.getField("ORDNOORDER").asInt());
                    }
                }
            } else {
                DatabaseProvider.execute(context, "UPDATE ORDERLINE SET ODLORDERDISCOUNTHT = 0, ODLORDERDISCOUNTTTC = 0,  ODLESCOMPTEHT = 0, ODLESCOMPTETTC = 0  WHERE ODLNOORDER = " + order.getField("ORDNOORDER").asInt());
            }
            // Reloads the lines from the database so later steps see the written amounts, ordered
            // by arrangement and then line number.
            String orderLinesSql = "SELECT * FROM ORDERLINE WHERE ODLNOORDER = " + order.getField("ORDNOORDER").asInt() + " ORDER BY ODLNOORDER, ODLARRANGEMENT, ODLNOORDERLINE";
            orderLines.open(orderLinesSql);
            // True when the discount or escompte was non-zero before or after, so removing a
            // discount also triggers the passes.
            boolean discountOrEscompte = !(initialDiscount == 0.0d && order.getField("ORDDISCOUNT").asDouble() == 0.0d
                    && initialEscompteRate == 0.0d && order.getField("ORDESCOMPTERATE").asDouble() == 0.0d);
            if (isFidelityActive() && discountOrEscompte && orderLines.records.size() != 0) {
                // The cursor position is saved and restored so callers keep their current line.
                int savedIndex = orderLines.currentIndex;
                orderLines.moveTo(0);
                while (!orderLines.isAfterLast()) {
                    // Special articles are left out of the fidelity promotion, like the article
                    // numbers skipped in the split.
                    if (!OrderLineItem.isSpecialArticle(orderLines.getField("ODLNOARTICLE").asInt())) {
                        applyFidelityPromo();
                    }
                    orderLines.moveNext();
                }
                orderLines.moveTo(savedIndex);
            }
            // Royalties are recomputed under the same conditions, plus the royalties setting and
            // hasRoyalty.
            if (settings.settings.royaltiesEnabled && hasRoyalty && discountOrEscompte && orderLines.records.size() != 0) {
                int savedIndex2 = orderLines.currentIndex;
                orderLines.moveTo(0);
                while (!orderLines.isAfterLast()) {
                    if (!OrderLineItem.isSpecialArticle(orderLines.getField("ODLNOARTICLE").asInt())) {
                        applyRoyalties();
                    }
                    orderLines.moveNext();
                }
                orderLines.moveTo(savedIndex2);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves through rethrow without being wrapped.
            throw Lombok.sneakyThrow(thrown);
        }
    }

    /**
     * Returns the amount including tax, rounded to 4 decimals HALF_UP. The rate comes from the tax
     * code and the order's ORDNATURE. Example: 100 at a rate of 5.5 gives 105.5.
     */
    public final double addTax(double amount, int taxCode) {
        return NumberFormatter.round((loadTaxInfo(taxCode, order.getField("ORDNATURE").asInt()).rate / 100.0d + 1.0d) * amount, 4, RoundingMode.HALF_UP);
    }

    public final void computePrices(double tva, double price, double cost) {
        double discount = orderLines.getField("ODLDISCOUNT").getAsDouble();
        double costUnit = orderLines.getField("ODLCOSTUNIT").getAsDouble();
        // A zero or negative costUnit is treated as 1.0 so the per-unit division in the totals
        // stays defined.
        if (costUnit <= 0.0) {
            costUnit = 1.0;
        }
        String customerCategory = order.getField("ORDCUSCAT").getAsString();
        // Result is discarded; only the read of the field happens here.
        orderLines.getField("ODLDECIMALCOUNT").getAsInteger();
        int priceColumnRef = orderLines.getField("ODLPRICECOLUMNREF").getAsInteger();
        SessionManager currentSession = settings;
        RoundingMode mode = RoundingMode.HALF_UP;
        double htUnitCur;
        double ttcUnitCur;
        double htNetCur;
        double ttcNetCur;
        double htCur;
        double ttcCur;
        // DET prices include tax, BIG prices exclude it
        if (priceColumnRef == 1) {

            // DET prices include tax: HT values are derived by dividing by (1 + tva/100). Example:
            // 12.00 at tva 20 gives 10.00 HT.
            if (customerCategory.equals("DET")) {
                double discounted = NumberFormatter.multiply(price, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                ttcNetCur = NumberFormatter.round(discounted, currentSession.settings.priceDecimals, mode);
                // At a 100% discount the divisor 1 - discount/100 is zero, so the price is left as
                // passed in instead of being divided.
                if (discount != 100.0) {
                    price = NumberFormatter.divide(ttcNetCur, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                }
                ttcUnitCur = NumberFormatter.round(price, currentSession.settings.priceDecimals, mode);
                htUnitCur = NumberFormatter.round(NumberFormatter.divide(price, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);
                htNetCur = NumberFormatter.round(NumberFormatter.divide(ttcNetCur, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);

                // Line total scales the net unit price by cost over costUnit; costUnit was forced
                // to at least 1.0 so this never divides by zero. Example: cost 12, costUnit 6, net
                // 3.00 gives 6.00.
                double ttcTotal = NumberFormatter.multiply(cost, NumberFormatter.divide(ttcNetCur, costUnit));
                ttcCur = NumberFormatter.round(ttcTotal, 2, mode);
                htCur = NumberFormatter.round(NumberFormatter.divide(ttcTotal, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), 2, mode);
            } else {
                double unitPrice = price;
                // BIG prices exclude tax: TTC values are derived by multiplying by (1 + tva/100).
                if (customerCategory.equals("BIG")) {
                    double discounted = NumberFormatter.multiply(price, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                    htNetCur = NumberFormatter.round(discounted, currentSession.settings.priceDecimals, mode);
                    if (discount != 100.0) {
                        unitPrice = NumberFormatter.divide(htNetCur, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                    }
                    htUnitCur = NumberFormatter.round(unitPrice, currentSession.settings.priceDecimals, mode);
                    ttcUnitCur = NumberFormatter.round(NumberFormatter.multiply(unitPrice, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);
                    ttcNetCur = NumberFormatter.round(NumberFormatter.multiply(htNetCur, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);

                    double htTotal = NumberFormatter.multiply(cost, NumberFormatter.divide(htNetCur, costUnit));
                    htCur = NumberFormatter.round(htTotal, 2, mode);
                    ttcCur = NumberFormatter.round(NumberFormatter.multiply(htTotal, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), 2, mode);
                }
                else
                {
                    ttcCur = 0.0;
                    ttcNetCur = 0.0;
                    htCur = 0.0;
                    htNetCur = 0.0;
                    ttcUnitCur = 0.0;
                    htUnitCur = 0.0;
                }

            }
        } else {
            // priceColumnRef 2 means the entered price is the gross unit price and the discount is
            // applied forward, with no back-calculation of the unit price.
            if (orderLines.getField("ODLPRICECOLUMNREF").getAsInteger() == 2) {
                if (customerCategory.equals("DET")) {

                    htUnitCur = NumberFormatter.round(NumberFormatter.divide(price, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);
                    double discounted = NumberFormatter.multiply(price, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                    ttcNetCur = NumberFormatter.round(discounted, currentSession.settings.priceDecimals, mode);
                    htNetCur = NumberFormatter.round(NumberFormatter.divide(discounted, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);

                    // Here the total is built from the unrounded discounted price, so it can
                    // differ by a cent from net price times quantity.
                    double ttcTotal = NumberFormatter.multiply(discounted, NumberFormatter.divide(cost, costUnit));
                    ttcCur = NumberFormatter.round(ttcTotal, 2, mode);
                    htCur = NumberFormatter.round(NumberFormatter.divide(ttcTotal, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), 2, mode);
                    // The unit price is stored unrounded here; the final write below rounds it to
                    // priceDecimals.
                    ttcUnitCur = price;
                } else {
                    if (customerCategory.equals("BIG")) {
                        ttcUnitCur = NumberFormatter.round(NumberFormatter.multiply(price, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);
                        double discounted = NumberFormatter.multiply(price, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                        htNetCur = NumberFormatter.round(discounted, currentSession.settings.priceDecimals, mode);
                        ttcNetCur = NumberFormatter.round(NumberFormatter.multiply(discounted, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);

                        double htTotal = NumberFormatter.multiply(discounted, NumberFormatter.divide(cost, costUnit));
                        htCur = NumberFormatter.round(htTotal, 2, mode);
                        ttcCur = NumberFormatter.round(NumberFormatter.multiply(htTotal, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), 2, mode);
                        htUnitCur = price;
                    } else {
                        ttcCur = 0.0;
                        ttcNetCur = 0.0;
                        htCur = 0.0;
                        htNetCur = 0.0;
                        ttcUnitCur = 0.0;
                        htUnitCur = 0.0;
                    }

                }

            }
            else
            {
                ttcCur = 0.0;
                ttcNetCur = 0.0;
                htCur = 0.0;
                htNetCur = 0.0;
                ttcUnitCur = 0.0;
                htUnitCur = 0.0;
            }
        }

        // Unit and net prices use the session's priceDecimals, while line totals always use 2
        // decimals.
        orderLines.getField("ODLHTCURUPRICE").setValue(NumberFormatter.round(htUnitCur, currentSession.settings.priceDecimals, mode));
        orderLines.getField("ODLTTCCURUPRICE").setValue(NumberFormatter.round(ttcUnitCur, currentSession.settings.priceDecimals, mode));
        orderLines.getField("ODLHTNETCURPRICE").setValue(NumberFormatter.round(htNetCur, currentSession.settings.priceDecimals, mode));
        orderLines.getField("ODLTTCNETCURPRICE").setValue(NumberFormatter.round(ttcNetCur, currentSession.settings.priceDecimals, mode));
        orderLines.getField("ODLHTCURPRICE").setValue(NumberFormatter.round(htCur, 2, mode));
        orderLines.getField("ODLTTCCURPRICE").setValue(NumberFormatter.round(ttcCur, 2, mode));

        // Free articles are forced to zero only when the setting asks for it; this runs after
        // rounding so it overrides every computed value.
        if(isFreeArticle(orderLines.getField("ODLNOARTICLE").getAsInteger()) && SessionManager.getInstance(context).settings.freeArticlesAtZero) {
            orderLines.getField("ODLHTCURUPRICE").setValue(0.0);
            orderLines.getField("ODLTTCCURUPRICE").setValue(0.0);
            orderLines.getField("ODLHTNETCURPRICE").setValue(0.0);
            orderLines.getField("ODLTTCNETCURPRICE").setValue(0.0);
            orderLines.getField("ODLHTCURPRICE").setValue(0.0);
            orderLines.getField("ODLTTCCURPRICE").setValue(0.0);
        }

        // Label price is only derived when a positive coefficient is set and the ERP is not
        // Amphora.
        if(currentSession.erpType != ErpSystem.Amphora
                && orderLines.getField("ODLPRICELABELCOEF").getAsDouble() > 0.0)
        {
            String fieldName;
            // The label follows the tax basis of the category: HT fields for BIG, TTC fields
            // otherwise; labelPriceMode 0 picks the gross unit price, any other value the net
            // price.
            if (customerCategory.equals("BIG")) {

                if(currentSession.settings.labelPriceMode == 0) {
                    fieldName = "ODLHTCURUPRICE";
                } else {
                    fieldName = "ODLHTNETCURPRICE";
                }
            } else {
                if(currentSession.settings.labelPriceMode == 0) {
                    fieldName = "ODLTTCCURUPRICE";
                } else {
                    fieldName = "ODLTTCNETCURPRICE";
                }
            }
            double current_price = orderLines.getField(fieldName).getAsDouble();
            String round = orderLines.getField("ODLROUNDPRICELABELCOEF").getAsString();
            // The label is recalculated only when the chosen price has no prior value or has
            // changed, so a manually edited label survives unrelated recalculations.
            if(orderLines.getField(fieldName).getOldValue().equals("") || current_price != Double.valueOf(orderLines.getField(fieldName).getOldValue()).doubleValue()) {
                orderLines.getField("ODLLABELPRICE").setValue(getRoundedPrice(
                        NumberFormatter.multiply(current_price, orderLines.getField("ODLPRICELABELCOEF").getAsDouble()), round));
            }
        }
    }

    /**
     * Returns 0.0 for an empty code, for orders whose ORDNATURE is not 1, or when the code is not
     * found in TVA.
     */
    public final double getTvaRate(String code) {
        if ((code == null) || (code.equals("")))
            return 0.0;
        if (order.getField("ORDNATURE").getAsInteger() != 1)
            return 0.0;

        String Query = " SELECT TVARATE FROM TVA WHERE TVACODE = ?";
        double value = 0.0;

        Cursor cursor = null;
        // The cursor is closed in the finally block even if reading the rate throws.
        cursor = DatabaseProvider.getDatabase(context).rawQuery(Query, new String[]{code});
        try {
            if (cursor.moveToFirst()) {
                value = cursor.getDouble(cursor.getColumnIndex("TVARATE"));
            }
        } finally {
            cursor.close();
        }
        return value;
    }

    /**
     * Order totals are summed from TOTALTVAORDER rows of this order and rounded to 2 decimals; if
     * the query returns no row the order totals are left unchanged.
     */
    public final void updateOrderTotals() {
        double htTotal, ttcTotal, tvaTotal;
        String sql;
        // The order number is an integer, so it is concatenated into the SQL rather than bound.
        sql = "SELECT SUM(TTOTOTALHT) as TotalHT, SUM(TTOTOTALTTC) as TotalTTC, SUM(TTOTOTALTVA) as TotalTVA  FROM TOTALTVAORDER WHERE TTONOORDER = " +  order.getField("ORDNOORDER").getAsInteger();
        Cursor cursor = null;
        cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                htTotal = cursor.getDouble(cursor.getColumnIndex("TotalHT"));
                ttcTotal = cursor.getDouble(cursor.getColumnIndex("TotalTTC"));
                tvaTotal = cursor.getDouble(cursor.getColumnIndex("TotalTVA"));

                Log.i("TotalHT: ", String.valueOf(htTotal));
                Log.i("TotalTTC: ", String.valueOf(ttcTotal) );
                Log.i("TotalTVA: ", String.valueOf(tvaTotal));

                RoundingMode mode = RoundingMode.HALF_UP;
                order.getField("ORDHTTOTAL").setValue(NumberFormatter.round(htTotal, 2, mode));
                order.getField("ORDTTCTOTAL").setValue(NumberFormatter.round(ttcTotal, 2, mode));
                order.getField("ORDTVATOTAL").setValue(NumberFormatter.round(tvaTotal, 2, mode));
            }
        } finally {
            cursor.close();
        }
        if (dialogCallback != null) {
            dialogCallback.onEnd();
        }
    }

    /**
     * Builds an in-memory stock table with change notifications off; it replaces any previous
     * articleTable2.
     */
    public final void initStockFields() {
        ClientDataSet stockTable = new ClientDataSet(context);
        articleTable2 = stockTable;
        stockTable.notifyEnabled = false;
        stockTable.fields.add( new ColumnDef("STODEPOT", ColumnType.dtfString));
        ColumnType doubleType = ColumnType.dtfDouble;
        articleTable2.fields.add( new ColumnDef("STOSTOCKDISPO", doubleType));
        ColumnRegistry.addColumn("STOSTOCKDISPOPOTENTIEL", doubleType, articleTable2.fields);
        ColumnRegistry.addColumn("STOSTOCKPHYSIQUE", doubleType, articleTable2.fields);
        ColumnRegistry.addColumn("STOSTOCKDISPOEMB_ND2", doubleType, articleTable2.fields);
        ColumnRegistry.addColumn("STOSTOCKDISPOPOTENTIELEMB_ND2", doubleType, articleTable2.fields);
        ColumnRegistry.addColumn("STOSTOCKPHYSIQUEEMB_ND2", doubleType, articleTable2.fields);
    }

    /**
     * Returns null when no active tax matches the code on the given date; a null date means today.
     */
    public final TaxRate findTaxRate(
            DbConstants taxVes,
            String taxCode,
            LocalDate taxDate,
            double feature
    )
    {
        // The code is bound as a suffix match, so any FATCODETAXE ending in taxCode qualifies;
        // only the first row is used.
        String sql = "SELECT FATCODETAXE, FATTAUXCONVERT, TAPTAUX, FATDESIGNATION, FATCODE_MODECALCUL,  FATTVACODE, FATINVOICEFREE  FROM TAXE  INNER JOIN TAXEPERIOD ON TAXEPERIOD.TAPCODE = TAXE.FATCODETAXE  WHERE FATCODETAXE LIKE '%' || ? AND date('"
                + (taxDate == null ? "NOW" : DateUtils.format(taxDate, "yyyy-MM-dd"))
                + "') BETWEEN TAXEPERIOD.TAPBEGINDATE AND TAXEPERIOD.TAPENDDATE  AND FATUTILISEE = 1 ";
        if (taxVes == DbConstants.SUCREE || taxVes == DbConstants.EDULCORANT)
            sql = sql.concat(String.format(Locale.US, " AND %1$f >= TAPVESMIN AND %1$f < TAPVESMAX ", Double.valueOf(feature)));
        TaxRate taxSpec;
        try (SafeCursor cw = new SafeCursor(DatabaseProvider.getDatabase(context).rawQuery(sql, new String[]{String.valueOf(taxCode)}))) {
            if (!cw.moveToFirst()) {
                return null;
            }
            taxSpec = new TaxRate(taxVes, cw.getStringValue("FATCODETAXE"));
            taxSpec.parent = TaxCalcMode.valueOf(cw.getStringValue("FATCODE_MODECALCUL"));
            double taxConvert = cw.getWrappedCursor().getDouble(cw.getWrappedCursor().getColumnIndex("FATTAUXCONVERT"));
            double taxRate = cw.getWrappedCursor().getDouble(cw.getWrappedCursor().getColumnIndex("TAPTAUX"));
            // A zero conversion rate means the raw rate is used. Example: rate 10 with conversion
            // 100 gives 0.1.
            taxSpec.weight = taxConvert != 0.0 ? (taxRate/taxConvert) : taxRate;
            taxSpec.label = cw.getStringValue("FATTVACODE");
            // FATINVOICEFREE must be exactly 1 to enable the flag.
            taxSpec.enabled = cw.getWrappedCursor().getInt(cw.getWrappedCursor().getColumnIndex("FATINVOICEFREE")) == 1;
        }
        return taxSpec;
    }

 public final void computePackageQuantities(double requiredQuantity)
 {
     // calcule des qté multiples ou équivalence en unités de vente
     article.packaging.quantities.packageSize = orderLines.getField("QteEmbArticle").getAsDouble();
     // The package size must be set before the split, since the per-package quantities below are
     // read from the result.
     // The split is the price target's (its package quantity is the package size set above).
     PriceLine split = article.priceTarget.priceLine;
     split.packageQuantity = article.packaging.quantities.packageSize;
     updatePriceFromTotal(requiredQuantity, article.priceTarget);
     article.packaging.quantities.qty1 = split.quantity1;
     article.packaging.quantities.qty2 = split.quantity2;
     article.packaging.quantities.qty3 = split.quantity3;
     article.packaging.quantities.qty4 = split.quantity4;
     article.packaging.quantities.qty5 = split.quantity5;
     orderLines.getField("ODLQTEPACKAGE1").setValue(article.packaging.quantities.qty1); // qte1
     orderLines.getField("ODLQTEPACKAGE2").setValue(article.packaging.quantities.qty2); // qte2
     orderLines.getField("ODLQTEPACKAGE3").setValue(article.packaging.quantities.qty3); // qte3
     orderLines.getField("ODLQTEPACKAGE4").setValue(article.packaging.quantities.qty4); // qte4
     orderLines.getField("ODLQTEPACKAGE5").setValue(article.packaging.quantities.qty5); // qte5
     orderLines.getField("QteEmbArticle").setValue(article.packaging.quantities.packageSize); //  taille d'un package
 }

    /**
     * The tree holds no rule for the order signature: like the till's other optional checks it is a
     * setting (own key), off by default.
     */
    public final boolean isSignatureRequired() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("till_order_signature", false);
    }

    /** An order's signature never updates the customer's consent fields (that is the customer sheet's job). */
    public final boolean isUpdateMode() {
        return false;
    }
}
