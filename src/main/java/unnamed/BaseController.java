/*
 * Prices order lines and converts their quantities between packaging levels for the order editors
 * built on this class. The constructor declares the columns of four ClientDataSets and loads the
 * customer row. For an article, loadPackageArticles, loadPackaging and loadPriceLines must run in
 * that order, as calculate does, because each reads what the previous one left in packages or in
 * the price line. The quantity methods (computeUnitPrice, updatePriceFromTotal, setQuantityPrice,
 * recalculatePrices) rewrite in place the PriceLine of the target they are given: its level
 * quantities 1 to 5, their ratios and totalQuantity. Tariffs come from raw SQL over ARTCOST,
 * COSTIDENT and PERSONALCOST; cost identifiers are followed to their replacements, and values move
 * between the TTC and HT columns through the tvaRate factor.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import fr.fendato.android.nd2.R;
import fr.fendato.android.application.Application_ND2;
import fr.fendato.android.datamodules.DM_CalcTarifs;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

public class BaseController extends DatabaseHelper {
    /**
     * The order line whose priceTarget getPriceByLevel, computeUnitPrice, toUnits and toPackages
     * read and rewrite. It must be assigned before any of them runs, since none of them checks it
     * for null.
     */
    public OrderLineItem article;
    public boolean manualPricing;
    /**
     * Assigned by loadPriceLines to the price line it receives, on every call, even when the grid
     * for that article is already loaded and nothing else is rebuilt.
     */
    public PriceLine currentPriceLine;
    /**
     * The date that getCostPrice and getDefaultCostPrice compare tariff validity with. Both reset
     * it to today whenever it is null, and on every call when this is an OrderEditor, so only
     * other subclasses can price at a date set here. buildPriceQuery and isCostApplicable use the
     * current date instead.
     */
    public LocalDate currentDate;
    public final String emptyCustomerLabel;
    public final String emptyCustomerNameLabel;
    public final String emptyCustomerCodeLabel;
    public final String emptyCustomerNoteLabel;
    public final Resources resources;
    /**
     * Session settings fetched once in the constructor. packageLevel, the rounding tolerances and
     * the tax masks are read from it at each call. hasPackaging is the exception: it is copied
     * once into useFixedPackaging.
     */
    public final SessionManager settings;
    /**
     * The customer whose default-address row loadCustomer reads. buildPriceQuery also uses it for
     * the personal pair and the MAILINGCUS lookup, and a value of 0 drops the personal pair even
     * when its mask bit is set. Changing it does not reload customerTable; loadCustomer has to be
     * called again.
     */
    public int customerNo;
    /**
     * Only its label is read here. A non-empty label selects the customer and article masks from
     * taxCostData, and for line types 12, 13 and 17 it adds a TFPCODETAXE condition.
     * loadPriceLines resets it before building its queries, and a null value makes buildPriceQuery
     * report an error and return null.
     */
    public FieldFilter priceFilter;
    /**
     * Copied from the system flags once. When false, loadPackaging returns without touching the
     * price line, so levels, ratios and packageQuantity keep whatever the caller put there.
     */
    public final boolean useFixedPackaging;
    /**
     * Holds the customer row opened by loadCustomer. buildPriceQuery reads CUSCLAS,
     * CUSCATEGORYCODE, CUSCRITERIA1 to 6, CUSEXPSORT and CUSBLOCKDISCOUNTPERS from its current
     * row, so it must be loaded before any price query is built. close sets it to null.
     */
    public ClientDataSet customerTable;
    /**
     * The price grid of one article, written by loadPriceLines: a base row with quantity 0,
     * followed by one row per quantity break. loadPriceLines compares NOARTICLE on its current row
     * with the requested article to decide whether to rebuild.
     */
    public final ClientDataSet articleLineTable;
    /**
     * PACKAGEARTICLE rows with their labels, opened by loadPackageArticles. loadPackaging reads
     * the codes of the current row, so the row the cursor sits on decides which packaging chain is
     * priced.
     */
    public ClientDataSet packages;
    // The order lines (ORDERLINE) of the editors built on this class; the package dialog reads them here.
    public ClientDataSet orderLines;
    /**
     * The article row opened by loadArticle. buildPriceQuery reads ARTFAMILYCODE, ARTCOSTGROUP,
     * ARTCRITERIA1 to 9 and the other filter columns from it. loadPriceLines reloads it only when
     * locate cannot find the article in it.
     */
    public ClientDataSet articleTable;

    // ========================================================================
    // CONSTRUCTEUR
    // ========================================================================

    /**
     * Constructeur principal
     */
    public BaseController(Context context, int customerNo) {
        super(context);

        this.emptyCustomerLabel = context.getString(R.string.niou_unknowed_customer_label);
        this.emptyCustomerNameLabel = context.getString(R.string.niou_unknowed_customer_label_NAME);
        this.emptyCustomerCodeLabel = context.getString(R.string.niou_unknowed_customer_label_CODE);
        this.emptyCustomerNoteLabel = context.getString(R.string.niou_unknowed_customer_label_NOTE);
        this.resources = context.getResources();
        // settings has to be fetched before the two reads from it further down: hasPackaging just
        // below and priceDecimals for the PRICE column.
        this.settings = SessionManager.getInstance(context);
        this.customerNo = customerNo;
        this.priceFilter = new FieldFilter();
        // Copied once. A later change to hasPackaging in the session does not reach this instance.
        this.useFixedPackaging = settings.defSysFlags.hasPackaging;
        this.customerTable = new ClientDataSet(context);

        // Champs de la table client
        this.customerTable.fields.add(new ColumnDef("CUSNOCUSTOMER", ColumnType.dtfString));
        // customerTable is created here but filled only by loadCustomer at the end of the
        // constructor. Most column names below match that method's SELECT list, which is where
        // their values come from.
        this.customerTable.fields.add(new ColumnDef("CUSCUSTOMERCODE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSEMAIL", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSNAME", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSFIRSTNAME", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSSOCIALREASON", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSTYPE", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSCITY", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSADDRESS1", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSADDRESS2", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSZIPCODE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSPHONE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSINVACCOUNT", ColumnType.dtfInteger, false));
        this.customerTable.fields.add(new ColumnDef("CUSCURRENCY", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUREXCHANGERATE", ColumnType.dtfDouble, false));
        this.customerTable.fields.add(new ColumnDef("CUSDISCOUNTRATE", ColumnType.dtfDouble));
        this.customerTable.fields.add(new ColumnDef("CUSESCOMPTERATE", ColumnType.dtfDouble));
        this.customerTable.fields.add(new ColumnDef("CUSDISCOUNTCOEF", ColumnType.dtfDouble));
        this.customerTable.fields.add(new ColumnDef("CUSACCOUNTRATE", ColumnType.dtfDouble));
        this.customerTable.fields.add(new ColumnDef("CUSACCOUNTSTYLE", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSINVREGCODE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSCOSTNUMBER", ColumnType.dtfInteger, false));
        this.customerTable.fields.add(new ColumnDef("CUSDEPOTTRANSFER", ColumnType.dtfInteger, false));
        this.customerTable.fields.add(new ColumnDef("CUSMAKEINVOICE", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSREPCODE", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSREPCODE2", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSREPCODE3", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSREPCODE4", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSREPCODE5", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSREPCODE6", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCOMCODEREP1", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCOMCODEREP2", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCOMCODEREP3", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCOMCODEREP4", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCOMCODEREP5", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCOMCODEREP6", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSORDERCRITERIA1", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSORDERCRITERIA2", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSORDERCRITERIA3", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSLABELSORT", ColumnType.dtfInteger, false));
        this.customerTable.fields.add(new ColumnDef("CUSLABELCODE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSROUNDLABELCOEF", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSPRICELABELCOEF", ColumnType.dtfDouble, false));
        this.customerTable.fields.add(new ColumnDef("CUSNOSOCAUX", ColumnType.dtfInteger, false));
        this.customerTable.fields.add(new ColumnDef("CUSNATURE", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("DLCNOADDRESS", ColumnType.dtfInteger, false));
        this.customerTable.fields.add(new ColumnDef("COSCATEGORY", ColumnType.dtfInteger, false));
        this.customerTable.fields.add(new ColumnDef("CUSDELAIEXPEDATE", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSEXPOFFSET", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSTYPECUSFISC", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSCOUNTRY", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCOUNTRYLABEL", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSFINALPACKAGE", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSFREEDATE01", ColumnType.dtfDate, false));
        this.customerTable.fields.add(new ColumnDef("CUSCLAS", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSRECIPIENTGROUPS", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSEXPZONE", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSEXPSORT", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSBLOCKDISCOUNTPERS", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSDEPOSITVALORIZED", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSINVOICECHARGES", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSDEPOSITINACCOUNT", ColumnType.dtfInteger));
        // CUSMVTDEPOSIT is the one customer column made read-only by clearing editable on the
        // field after construction, rather than through a constructor argument.
        ColumnDef l = new ColumnDef("CUSMVTDEPOSIT", ColumnType.dtfInteger);
        l.editable = false;
        this.customerTable.fields.add(l);
        this.customerTable.fields.add(new ColumnDef("COSNOCOSTIDENT", ColumnType.dtfInteger, false));
        this.customerTable.fields.add(new ColumnDef("COSDESIGNATION", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSCRITERIA1", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCRITERIA2", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCRITERIA3", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCRITERIA4", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCRITERIA5", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCRITERIA6", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSCATEGORYCODE", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSFORBIDDEN", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSDEPOT", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSTUMERLONGNAME", ColumnType.dtfString, false));
        this.customerTable.fields.add(new ColumnDef("CUSFIDELITYACTIVE", ColumnType.dtfBoolean));
        this.customerTable.fields.add(new ColumnDef("CUSFIDELITYPOINTS", ColumnType.dtfDouble));
        this.customerTable.fields.add(new ColumnDef("CUSSCALEPORTCODE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSPORT", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSNOREFERENCING", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSMODELINVND2", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("DELZONE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("DELCARRIER", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("DELADDRESS2", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSCEILLING", ColumnType.dtfInteger));
        // ENCOURS is declared with TypeField.ftCalculated and is not among the columns
        // loadCustomer selects.
        this.customerTable.fields.add(new ColumnDef("ENCOURS", TypeField.ftCalculated, ColumnType.dtfDouble));
        this.customerTable.fields.add(new ColumnDef("CUSTVAIDENT", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSNOACCISE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSCIVILITY", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSPORTABLEPHONE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSNOSIRET", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSNOCVI", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSURL", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSASSURANCE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSTYPETITRE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSCOMMENT", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSCOMMENT2", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSCOMMENT3", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSFIDELITYCREATIONDATE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSFIDELITYCODE", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("DELCOMMENT", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("DELLIEULIVRAISON", ColumnType.dtfString));
        this.customerTable.fields.add(new ColumnDef("CUSCLUBFIDELITE", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSDATECLUBFIDELITE", ColumnType.dtfDate));
        this.customerTable.fields.add(new ColumnDef("CUSNEWSLETTER", ColumnType.dtfInteger));
        this.customerTable.fields.add(new ColumnDef("CUSDATENEWSLETTER", ColumnType.dtfDate));
        this.customerTable.fields.add(new ColumnDef("CUSNEEDEXPORT", ColumnType.dtfString));
        this.customerTable.listener = new PageCommandHandler(this, context, 0);

        // Table des lignes de prix de l'article
        this.articleLineTable = new ClientDataSet(context);
        // editable is false, yet loadPriceLines still appends and saves rows through append and
        // save(true).
        this.articleLineTable.editable = false;

        ColumnDef quantityColumn = new ColumnDef("QUANTITY", ColumnType.dtfInteger, new TelQuantity6Calculator(this, 1));
        this.articleLineTable.fields.add(quantityColumn);
        this.articleLineTable.fields.add(new ColumnDef("QUANTITYTYPE", ColumnType.dtfInteger));
        this.articleLineTable.fields.add(new ColumnDef("NOARTICLE", ColumnType.dtfInteger));
        this.articleLineTable.fields.add(new ColumnDef("DISCOUNT", 2, ColumnType.dtfDouble, new QuantityDeliveredListener(this, 0)));
        this.articleLineTable.fields.add(new ColumnDef("DISCOUNTTYPE", ColumnType.dtfInteger));
        // PRICE takes the session's priceDecimals, while DISCOUNT is fixed at 2 decimals.
        this.articleLineTable.fields.add(new ColumnDef("PRICE", settings.settings.priceDecimals, ColumnType.dtfDouble, new DeliveryDaysCalc(this, 0)));

        // Table des conditionnements
        this.packages = new ClientDataSet(context);
        // The columns follow the SELECT list of loadPackageArticles, including the five _LAB label
        // columns that query builds. loadPackaging reads PAACODEPACKAGING and the four privileged
        // codes from the current row.
        this.packages.fields.add(new ColumnDef("PAACODEPACKAGING", ColumnType.dtfString));
        this.packages.fields.add(new ColumnDef("PAADEFAULT", ColumnType.dtfInteger, false));
        this.packages.fields.add(new ColumnDef("PAAQUANTITY", 2, ColumnType.dtfDouble));
        this.packages.fields.add(new ColumnDef("PAAQTYPRIVILEGEDPACKAGE", 2, ColumnType.dtfDouble));
        this.packages.fields.add(new ColumnDef("PAAPRIVILEGEDPACKAGE", ColumnType.dtfString));
        this.packages.fields.add(new ColumnDef("PAAQTYPRIVILEGEDPACKAGE2", 2, ColumnType.dtfString));
        this.packages.fields.add(new ColumnDef("PAAPRIVILEGEDPACKAGE2", ColumnType.dtfString, false));
        this.packages.fields.add(new ColumnDef("PAAQTYPRIVILEGEDPACKAGE3", 2, ColumnType.dtfString));
        this.packages.fields.add(new ColumnDef("PAAPRIVILEGEDPACKAGE3", ColumnType.dtfString, false));
        this.packages.fields.add(new ColumnDef("PAAQTYPRIVILEGEDPACKAGE4", 2, ColumnType.dtfString));
        this.packages.fields.add(new ColumnDef("PAAPRIVILEGEDPACKAGE4", ColumnType.dtfString, false));
        // CHECKED is declared ftInternal and is not among the columns that loadPackageArticles
        // selects.
        this.packages.fields.add(new ColumnDef("CHECKED", TypeField.ftInternal, ColumnType.dtfBoolean));
        this.packages.fields.add(new ColumnDef("PAAPRIVILEDGEPACKAGE_LAB", ColumnType.dtfString));
        this.packages.fields.add(new ColumnDef("PAAPRIVILEDGEPACKAGE2_LAB", ColumnType.dtfString));
        this.packages.fields.add(new ColumnDef("PAAPRIVILEDGEPACKAGE3_LAB", ColumnType.dtfString));
        this.packages.fields.add(new ColumnDef("PAAPRIVILEDGEPACKAGE4_LAB", ColumnType.dtfString));
        this.packages.fields.add(new ColumnDef("PAACODEPACKAGING_LAB", ColumnType.dtfString));

        // Table article
        this.articleTable = new ClientDataSet(context);
        // The columns match the list selected by loadArticle, with NPACOMMENT coming from its
        // notepad join.
        this.articleTable.fields.add(new ColumnDef("ARTNOARTICLE", ColumnType.dtfInteger));
        this.articleTable.fields.add(new ColumnDef("ARTCOSTGROUP", ColumnType.dtfString, false));
        this.articleTable.fields.add(new ColumnDef("ARTPRESENTATION", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTSIZE", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTMAINSUPPLIER", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTUNDERFAMILY", ColumnType.dtfString, false));
        this.articleTable.fields.add(new ColumnDef("ARTBLOCKDISCOUNTPERS", ColumnType.dtfInteger, false));
        this.articleTable.fields.add(new ColumnDef("ARTNOFPP", ColumnType.dtfInteger, false));
        this.articleTable.fields.add(new ColumnDef("ARTCRITERIA1", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTCRITERIA2", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTCRITERIA3", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTCRITERIA4", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTCRITERIA5", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTCRITERIA6", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTCRITERIA7", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTCRITERIA8", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTCRITERIA9", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTQRCODEKEY", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTFAMILYCODE", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("NPACOMMENT", ColumnType.dtfString));
        this.articleTable.fields.add(new ColumnDef("ARTWITHROYALTIE", ColumnType.dtfInteger));
        this.articleTable.fields.add(new ColumnDef("ARTCOSTUNIT", ColumnType.dtfDouble));
        this.articleTable.fields.add(new ColumnDef("ARTLABELSORT", ColumnType.dtfInteger));
        this.articleTable.fields.add(new ColumnDef("ARTLABELPRICE", ColumnType.dtfDouble));
        this.articleTable.fields.add(new ColumnDef("ARTCONDITIONNEMENT", ColumnType.dtfString));

        // loadCustomer runs last, once customerTable has all its columns. The customer criteria
        // that buildPriceQuery reads depend on this row.
        loadCustomer();
    }

    /**
     * Tronque à 4 décimales
     */
    public static double roundTo4Decimals(double value) {
        // Truncates toward zero instead of rounding: 1.23456 becomes 12345.6, is cast to 12345,
        // and ends as 1.2345, while -1.23456 ends as -1.2345. The int cast saturates, so results
        // cannot go beyond about ±214748.3647. Every derived level quantity passes through here.
        return (double) ((int) (value * 10000.0d)) / 10000.0d;
    }

    /**
     * Arrondi supérieur
     */
    public static double roundUp(double value) {
        // Any fractional part moves the value to the next integer above it. 2.1 becomes 3.0 and
        // 2.0 stays 2.0. For negatives, -2.5 becomes -2.0.
        if (value - ((double) ((int) value)) != 0.0d) {
            value = Math.ceil(value);
        }
        return value;
    }

    // ========================================================================
    // MÉTHODES DE CALCUL DE PRIX
    // ========================================================================

    /**
     * Calcule la quantité du niveau affiché
     */
    public final double getPriceByLevel(double price) {
        // This first rebuilds every level from the total via updatePriceFromTotal, so it changes
        // the article's price line as a side effect. It then returns the quantity of the deepest
        // filled level that the selected depot allows. A packageLevel of 0 places no limit.
        Pt pt = this.article.priceTarget;
        updatePriceFromTotal(price, pt);
        // Example, with package1 UN, package2 CART, ratio1 12, packageQuantity 1 and round rule 0.
        // A total of 24 gives quantity2 24 and quantity1 2, so depot level 0 returns 24 and depot
        // level 1 returns 2.
        PriceLine priceLine = pt.priceLine;

        // The depot level caps how deep the answer may go. With packageLevel 3, levels 5 and 4 are
        // passed over even when filled, and the first of quantity3, quantity2 and quantity1 whose
        // package code is set is returned.
        if (!priceLine.package5.equals("") && (this.settings.packageLevel > 4 || this.settings.packageLevel == 0)) {
            return priceLine.quantity5;
        }
        if (!priceLine.package4.equals("") && (this.settings.packageLevel > 3 || this.settings.packageLevel == 0)) {
            return priceLine.quantity4;
        }
        if (!priceLine.package3.equals("") && (this.settings.packageLevel > 2 || this.settings.packageLevel == 0)) {
            return priceLine.quantity3;
        }
        if (!priceLine.package2.equals("") && (this.settings.packageLevel > 1 || this.settings.packageLevel == 0)) {
            return priceLine.quantity2;
        }
        if (!priceLine.package1.equals("")) {
            // This test holds for every non-negative level. So while package1 is set, only a
            // negative packageLevel returns 0.
            if (this.settings.packageLevel > 0 || this.settings.packageLevel == 0) {
                return priceLine.quantity1;
            }
            return 0.0d;
        }
        // With no package code on any level the answer is 0, whatever the total.
        return 0.0d;
    }

    /**
     * The order line dialog's names for the two conversions: the total units of a quantity typed
     * at the displayed level, and the displayed level's quantity of a total.
     */
    public final double toUnits(double levelQuantity) {
        // Writes the typed quantity into the article's price line through computeUnitPrice and
        // returns the recomputed total. The level quantities stay changed afterwards.
        return computeUnitPrice(levelQuantity);
    }

    public final double toPackages(double units) {
        // Also overwrites the article's level quantities, since getPriceByLevel first rebuilds
        // them from the total.
        return getPriceByLevel(units);
    }

    /**
     * Calcule la quantité totale depuis la quantité du niveau affiché
     */
    public final double computeUnitPrice(double price) {
        // The depot's packageLevel decides which level receives the typed value. Levels 1 to 5
        // write that level directly, even when its package code is empty. Any other value, 0
        // included, picks the deepest level that has a code.
        int depotLevel = this.settings.packageLevel;
        Pt pt = this.article.priceTarget;

        // level starts as the depot value and only the default branch changes it, so
        // recalculatePrices starts from the level that was actually written.
        int level = depotLevel;
        switch (depotLevel) {
            case 1:
                pt.priceLine.quantity1 = price;
                break;
            case 2:
                pt.priceLine.quantity2 = price;
                break;
            case 3:
                pt.priceLine.quantity3 = price;
                break;
            case 4:
                pt.priceLine.quantity4 = price;
                break;
            case 5:
                pt.priceLine.quantity5 = price;
                break;
            default:
                // Tries the codes from package5 down to package1. With no code at all, nothing is
                // written and level keeps the depot value, which matches none of
                // recalculatePrices' level cases.
                PriceLine priceLine = pt.priceLine;
                if (!priceLine.package5.equals("")) {
                    pt.priceLine.quantity5 = price;
                    level = 5;
                } else if (!priceLine.package4.equals("")) {
                    pt.priceLine.quantity4 = price;
                    level = 4;
                } else if (!priceLine.package3.equals("")) {
                    pt.priceLine.quantity3 = price;
                    level = 3;
                } else if (!priceLine.package2.equals("")) {
                    pt.priceLine.quantity2 = price;
                    level = 2;
                } else if (!priceLine.package1.equals("")) {
                    pt.priceLine.quantity1 = price;
                    level = 1;
                }
                break;
        }

        // Example with package1 UN, package2 CART, ratio1 12, packageQuantity 1 and rule 0. At
        // depot level 0, typing 3 writes quantity2 3, and recalculatePrices sets quantity1 to 0.25
        // and the total to 3. At depot level 1, typing 2 gives quantity2 24 and a total of 24.
        recalculatePrices(pt, level);
        // Returns the total that recalculatePrices left, which may have been rounded up to an
        // integer.
        return pt.priceLine.totalQuantity;
    }

    /**
     * Recalcule les quantités aux différents niveaux
     */
    public final void recalculatePrices(Pt pt, int level) {
        // Spreads the quantity of one level to the others and recomputes totalQuantity from the
        // deepest filled level. ratio k links level k to level k+1: quantity(k+1) is quantity(k)
        // times ratio k, and the other direction divides. Each derived quantity is truncated to 4
        // decimals, and the level passed in is the one taken as given.
        PriceLine p = pt.priceLine;

        // Articles 9996 à 9999 : pas de recalcul
        if (pt.articleNo >= 9996 && pt.articleNo <= 9999) {
            return;
        }

        // col is the deepest level that has a package code, or 1 when none is set. It is the level
        // a positive round rule applies to.
        int col = 1;
        if (!"".equals(p.package5)) {
            col = 5;
        } else if (!"".equals(p.package4)) {
            col = 4;
        } else if (!"".equals(p.package3)) {
            col = 3;
        } else if (!"".equals(p.package2)) {
            col = 2;
        }

        // d ends as the quantity of the deepest level reached, and the total is d times
        // packageQuantity. It starts at 1, so a level outside 1 to 5 leaves the total equal to
        // packageQuantity.
        double d = 1.0d;

        switch (level) {
            case 1:
                // From level 1, each deeper level with a code is multiplied up from the one
                // before. With package2 set and ratio1 12, quantity1 2 gives quantity2 24, which
                // becomes d.
                d = p.quantity1;
                if (!"".equals(p.package2)) {
                    p.quantity2 = roundTo4Decimals(p.quantity1 * p.ratio1);
                    d = p.quantity2;
                }
                if (!"".equals(p.package3)) {
                    p.quantity3 = roundTo4Decimals(p.quantity2 * p.ratio2);
                    d = p.quantity3;
                }
                if (!"".equals(p.package4)) {
                    p.quantity4 = roundTo4Decimals(p.quantity3 * p.ratio3);
                    d = p.quantity4;
                }
                if (!"".equals(p.package5)) {
                    p.quantity5 = roundTo4Decimals(p.quantity4 * p.ratio4);
                    d = p.quantity5;
                }
                break;

            case 2:
                // From a middle level, lower-numbered levels are divided down and higher-numbered
                // ones multiplied up. Here quantity2 24 with ratio1 12 gives quantity1 2.
                if (!"".equals(p.package1)) {
                    p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
                }
                d = p.quantity2;
                if (!"".equals(p.package3)) {
                    p.quantity3 = roundTo4Decimals(p.quantity2 * p.ratio2);
                    d = p.quantity3;
                }
                if (!"".equals(p.package4)) {
                    p.quantity4 = roundTo4Decimals(p.quantity3 * p.ratio3);
                    d = p.quantity4;
                }
                if (!"".equals(p.package5)) {
                    p.quantity5 = roundTo4Decimals(p.quantity4 * p.ratio4);
                    d = p.quantity5;
                }
                break;

            case 3:
                if (!"".equals(p.package2)) {
                    p.quantity2 = roundTo4Decimals(p.quantity3 / p.ratio2);
                }
                if (!"".equals(p.package1)) {
                    p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
                }
                d = p.quantity3;
                if (!"".equals(p.package4)) {
                    p.quantity4 = roundTo4Decimals(p.quantity3 * p.ratio3);
                    d = p.quantity4;
                }
                if (!"".equals(p.package5)) {
                    p.quantity5 = roundTo4Decimals(p.quantity4 * p.ratio4);
                    d = p.quantity5;
                }
                break;

            case 4:
                if (!"".equals(p.package3)) {
                    p.quantity3 = roundTo4Decimals(p.quantity4 / p.ratio3);
                }
                if (!"".equals(p.package2)) {
                    p.quantity2 = roundTo4Decimals(p.quantity3 / p.ratio2);
                }
                if (!"".equals(p.package1)) {
                    p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
                }
                d = p.quantity4;
                if (!"".equals(p.package5)) {
                    p.quantity5 = roundTo4Decimals(p.quantity4 * p.ratio4);
                    d = p.quantity5;
                }
                break;

            case 5:
                // Level 5 is the deepest, so d is simply quantity5 and every lower level is
                // divided down in turn. quantity5 100 with ratio4 10 and ratio3 5 gives quantity4
                // 10 and quantity3 2.
                d = p.quantity5;
                if (!"".equals(p.package4)) {
                    p.quantity4 = roundTo4Decimals(p.quantity5 / p.ratio4);
                }
                if (!"".equals(p.package3)) {
                    p.quantity3 = roundTo4Decimals(p.quantity4 / p.ratio3);
                }
                if (!"".equals(p.package2)) {
                    p.quantity2 = roundTo4Decimals(p.quantity3 / p.ratio2);
                }
                if (!"".equals(p.package1)) {
                    p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
                }
                break;
        }

        // A rule of 0 or less ends here with the total. So does a positive rule when the level
        // given is already the deepest. Otherwise the deepest level is rounded by the rule and
        // everything is recomputed from it.
        int rule = p.roundRule;
        if (rule <= 0 || col == level) {
            // Only rules -1 to 2 assign the total here. Any other rule reaching this branch leaves
            // totalQuantity as it was before the round-up test below.
            switch (rule) {
                case -1:
                case 0:
                case 1:
                    p.totalQuantity = roundTo4Decimals(d * p.packageQuantity);
                    break;
                case 2:
                    p.totalQuantity = roundTo4Decimals(d * p.packageQuantity);
                    break;
            }
            // Quantité de conditionnement entière : arrondi supérieur du total
            if (!(((int) Math.abs(p.packageQuantity)) < Math.abs(p.packageQuantity))) {
                p.totalQuantity = roundUp(p.totalQuantity);
            }
            return;
        }

        // Application de l'arrondi
        switch (col) {
            case 1:
                p.quantity1 = roundByRule(p.quantity1, rule);
                break;
            case 2:
                p.quantity2 = roundByRule(p.quantity2, rule);
                break;
            case 3:
                p.quantity3 = roundByRule(p.quantity3, rule);
                break;
            case 4:
                p.quantity4 = roundByRule(p.quantity4, rule);
                break;
            case 5:
                p.quantity5 = roundByRule(p.quantity5, rule);
                break;
        }
        // The second pass enters with level equal to col, so it always stops in the early-return
        // branch above.
        recalculatePrices(pt, col);
    }

    public final boolean hasNoOrders(int orderNo) {
        String sql = "SELECT * FROM ORDERS where ORDERS.ORDNOORDER=" + orderNo;
        Cursor csr = DatabaseProvider.getDatabase(this.context).rawQuery(sql, null);
        // True when no ORDERS row carries this order number, that is when the count is 0.
        boolean hasRows = csr.getCount() == 0;
        csr.close();
        return hasRows;
    }

    public final OrderLineItem getArticle() {
        return this.article;
    }

    /**
     * Reads the tariff of one article under one cost identifier. Only rows whose tariff dates and
     * cost-identifier application dates bracket currentDate are kept; an empty or NULL date leaves
     * that bound open. The flag DET asks for the TTC value and any other flag for the HT value.
     * COSCATEGORY 2 means the TTC column holds the figure, so tvaRate converts in whichever
     * direction is needed. With no row or a zero value, applyBigFormat chooses between the
     * replacement chain and the default tariff.
     */
    public final double getCostPrice(int articleNo, int costIdent, double tvaRate,
                                     boolean applyBigFormat, String flag) {
        // Vérification de la date courante
        if ((this instanceof OrderEditor) || this.currentDate == null) {
            this.currentDate = LocalDate.now();
        }

        // Requête avec vérification de la validité des tarifs
        String sql = new StringBuilder("SELECT TRFNOCOSTIDENT,TRFCOSTVALUE, TRFCOSTVALUETTC,COSAPPLICATIONDATE, COSAPPLICATIONENDDATE, COSNOCOSTREPL, COSCATEGORY, COSCURRENCY  FROM ARTCOST INNER JOIN COSTIDENT on COSNOCOSTIDENT=TRFNOCOSTIDENT WHERE TRFNOARTICLE=")
                .append(articleNo).append(" AND TRFNOCOSTIDENT=").append(costIdent)
                .append("  AND (TRFBEGINDATE<=date('").append(this.currentDate)
                .append("') OR COALESCE(TRFBEGINDATE,'')='') AND ( TRFENDDATE>=date('").append(this.currentDate)
                .append("') OR COALESCE(TRFENDDATE,'')='')  AND (COSAPPLICATIONDATE <=date('").append(this.currentDate)
                .append("') OR COALESCE(COSAPPLICATIONDATE,'')='') AND ( COSAPPLICATIONENDDATE >=date('").append(this.currentDate)
                .append("') OR COALESCE(COSAPPLICATIONENDDATE,'')='')").toString();

        // Any exception inside the try returns this value through the catch, and it is 0 until the
        // last assignment. That includes a failure of getDefaultCostPrice, which does not catch
        // its own.
        double result = 0.0;
        try (Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(sql, null)) {
            // moveToFirst on an empty cursor leaves it after the last row, which is what the
            // isAfterLast checks below rely on.
            cursor.moveToFirst();

            double mainCostValue = 0.0;
            if (!cursor.isAfterLast()) {
                int category = cursor.getInt(cursor.getColumnIndex("COSCATEGORY"));
                // Only the first row is read. With category 2 the TTC column is tested, so a zero
                // there, not in TRFCOSTVALUE, triggers the fallback.
                String columnName = (category == 2) ? "TRFCOSTVALUETTC" : "TRFCOSTVALUE";
                mainCostValue = cursor.getDouble(cursor.getColumnIndex(columnName));
            }

            // An empty result and a zero value both fall back. applyBigFormat true goes through
            // getCostPriceFallback, which may follow the cost identifier's replacement; false goes
            // straight to the default tariff of cost identifier 1.
            if (cursor.isAfterLast() || mainCostValue == 0.0) {
                // Aucune donnée trouvée ou valeur nulle
                if (applyBigFormat) {
                    result = this.getCostPriceFallback(articleNo, costIdent, tvaRate, flag);
                } else {
                    result = this.getDefaultCostPrice(articleNo, flag, tvaRate);
                }
            } else {
                double costValue;
                int category = cursor.getInt(cursor.getColumnIndex("COSCATEGORY"));
                // DET wants a TTC value: category 2 reads TRFCOSTVALUETTC as is, and otherwise
                // TRFCOSTVALUE is raised by the rate, so 10 at 20 gives 12. Any other flag wants
                // HT: category 2 divides the TTC column by 1 + rate/100, so 12 at 20 gives 10, and
                // otherwise TRFCOSTVALUE is used as is.
                if (flag.equals("DET")) {
                    if (category == 2) {
                        costValue = cursor.getDouble(cursor.getColumnIndex("TRFCOSTVALUETTC"));
                    } else {
                        double value = cursor.getDouble(cursor.getColumnIndex("TRFCOSTVALUE"));
                        costValue = value * tvaRate / 100.0D + value;
                    }
                } else if (category == 2) {
                    // Convertir TTC → HT en fonction de tvaRate
                    costValue = cursor.getDouble(cursor.getColumnIndex("TRFCOSTVALUETTC")) / (tvaRate / 100.0D + 1.0D);
                } else {
                    costValue = cursor.getDouble(cursor.getColumnIndex("TRFCOSTVALUE"));
                }
                result = costValue;
            }
        } catch (Exception ex) {
            return result;
        }
        return result;
    }

    /**
     * Follows one COSNOCOSTREPL link. A replacement other than 0 is priced through getCostPrice
     * with applyBigFormat false, so an empty result for the replacement drops to the default
     * tariff instead of following a further link. The recursion between the two methods therefore
     * stops after one step. A missing cost row or a replacement of 0 goes straight to
     * getDefaultCostPrice, and any exception returns 0.
     */
    public final double getCostPriceFallback(int articleNo, int costIdent, double tvaRate,
                                             String priceCategory) {
        // coalesce turns a NULL replacement into 0, so a NULL link and an explicit 0 both lead to
        // the default tariff.
        String sql = "SELECT coalesce(COSNOCOSTREPL,0) as COSNOCOSTREPL  FROM COSTIDENT WHERE COSNOCOSTIDENT=" + costIdent;

        try (Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(sql, null)) {
            double result;
            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                // Aucune donnée trouvée → tarif par défaut
                result = getDefaultCostPrice(articleNo, priceCategory, tvaRate);
            } else {
                int replacementCostIdent = cursor.getInt(cursor.getColumnIndex("COSNOCOSTREPL"));

                // Example: cost identifier 7 with COSNOCOSTREPL 9 is priced as tariff 9. If 9 has
                // no valid row either, the default tariff is used.
                if (replacementCostIdent == 0) {
                    result = getDefaultCostPrice(articleNo, priceCategory, tvaRate);
                } else {
                    // Tarif de remplacement
                    result = getCostPrice(articleNo, replacementCostIdent, tvaRate, false,
                            priceCategory);
                }
            }
            return result;
        } catch (Exception ex) {
            return 0.0;
        }
    }

    /**
     * Builds the order line for an article in several steps. It starts from the repository's line,
     * or a blank line when none is found, then applies packaging, assortment components and, when
     * printing is disabled, the quantity factor. aAssortment is stored as fromAssortment. aZero
     * turns the line into a detail line with no components. Otherwise a line with assortmentKind 1
     * gets one AssortmentItem per ASSORTIMENT row, in ASSARRANGEMENT order, whose used article
     * still exists.
     */
    public final OrderLineItem loadAssortment(int articleNo, boolean aAssortment, boolean aZero) {
        final Context ctx = this.context;

        // charge article en cours
        OrderLineItem lineItem = ArticleRepository.getInstance(ctx).findArticle(articleNo);

        // The repository found nothing. A blank line is built with zero amounts and no assortment,
        // but it keeps the requested articleNo, which is what applyCodePackage and the rest of
        // this method see.
        if (lineItem == null) {
            lineItem = new OrderLineItem();
            lineItem.articleNo = 0;
            lineItem.designation = "";
            lineItem.selected = false;
            lineItem.modified = false;
            lineItem.quantity = 0.0;
            lineItem.unitPrice = 0.0;
            lineItem.discount = 0.0;
            lineItem.amount = 0.0;
            lineItem.assortmentKind = 0;
            lineItem.quantityFactor = 0.0;
            lineItem.assortmentType = ArticleType.ASSORTMENT_NONE;
            lineItem.assortmentItems = null;
            lineItem.comment = "";
            lineItem.extraAmount = 0.0D;
            lineItem.missingArticles = "";
            lineItem.fromAssortment = aAssortment;
            lineItem.articleNo = articleNo;
        }

        ArticleRepository.getInstance(ctx).applyCodePackage(lineItem, this);
        // Set again because a line returned by the repository never went through the blank-line
        // branch.
        lineItem.fromAssortment = aAssortment;

        // aZero takes precedence over assortmentKind: the line becomes a detail line without a
        // component list, whatever the article is.
        if (aZero) {
            lineItem.assortmentItems = null;
            lineItem.assortmentType = ArticleType.ASSORTMENT_DETAIL;
        } else if (lineItem.assortmentKind == 1) {
            // Les articles de l'assortiment
            StringBuilder query = new StringBuilder(" SELECT *  FROM ASSORTIMENT  WHERE ASSIDASSORTMENT = ");
            String sql = query.append(lineItem.articleNo).append(" ORDER BY ASSARRANGEMENT ").toString();

            // These queries open the database through the application context rather than
            // this.context.
            Cursor c = DatabaseProvider.getDatabase(Application_ND2.getAppContext()).rawQuery(sql, null);

            // With no ASSORTIMENT rows the line goes back to ASSORTMENT_NONE, even though
            // assortmentKind is 1.
            if (c != null && c.getCount() != 0) {
                lineItem.assortmentType = ArticleType.ASSORTMENT_HEADER;
                // assortmentCount counts every ASSORTIMENT row, including components whose article
                // is gone, so it can be larger than the size of assortmentItems.
                lineItem.assortmentCount = c.getCount();
                c.moveToFirst();
                ArrayList<AssortmentItem> assortiment = new ArrayList<>();
                for (int i = 0; i < c.getCount(); ++i) {
                    int articleUsed = c.getInt(c.getColumnIndex("ASSNOARTICLEUSED"));

                    // Vérification que l'article existe
                    String vSql = "select ARTNOARTICLE FROM ARTICLE WHERE ARTNOARTICLE =" + articleUsed;

                    // Each component costs one ARTICLE lookup. A component whose article is
                    // missing is left out of the list and its number is appended to
                    // missingArticles, followed by ' ; ', so missing articles 12 and 40 give '12 ;
                    // 40 ; '.
                    Cursor vCount = DatabaseProvider.getDatabase(Application_ND2.getAppContext()).rawQuery(vSql, null);
                    boolean exists = vCount.getCount() > 0;
                    vCount.close();

                    if (exists) {
                        AssortmentItem temp = new AssortmentItem();
                        temp.articleNo = articleUsed;
                        temp.quantity = c.getDouble(c.getColumnIndex("ASSQUANTITY"));
                        temp.whyFree = c.getString(c.getColumnIndex("ASSWHYFREE"));
                        temp.numeric01 = c.getString(c.getColumnIndex("ASSNUMERIC01"));
                        temp.text01 = c.getString(c.getColumnIndex("ASSTEXT01"));
                        temp.text02 = c.getString(c.getColumnIndex("ASSTEXT02"));
                        temp.totalValuePercent = c.getDouble(c.getColumnIndex("ASSTOTALVALUEPERCENT"));
                        assortiment.add(temp);
                    } else {
                        // sinon on mémorise l'article manquant
                        lineItem.missingArticles = lineItem.missingArticles + articleUsed + " ; ";
                    }
                    // The cursor advances once per row whether or not the component was kept, so
                    // the loop visits exactly getCount() rows.
                    c.moveToNext();
                }

                lineItem.assortmentItems = assortiment;
                c.close();
            } else {
                lineItem.assortmentItems = null;
                lineItem.assortmentType = ArticleType.ASSORTMENT_NONE;
                c.close();
            }
        }

        // The quantity factor is set here only when printing is disabled. fromDatabase false means
        // a line without packaging gets a new PackagingItem holding the factor.
        if (SessionManager.getInstance(ctx).isPrintingDisabled) {
            applyQuantityFactor(lineItem, false);
        }
        // assortmentCodeMode 0 clears the packaging code when the type value is D, and mode 1
        // clears it when the value is A; any other combination keeps it. This dereferences
        // lineItem.packaging, so the line must carry a PackagingItem by this point.
        String assType = lineItem.assortmentType.value;

        if ((this.settings.settings.assortmentCodeMode == 0 && "D".equals(assType))
                || (this.settings.settings.assortmentCodeMode == 1 && "A".equals(assType))) {
            lineItem.packaging.code = "";
        }

        return lineItem;
    }

    /**
     * Reads the tariff of cost identifier 1 for the article on currentDate. Unlike getCostPrice,
     * both TRFBEGINDATE and TRFENDDATE must be set and must bracket the date, since a NULL date
     * fails the SQL comparison. COSCATEGORY is not consulted: TRFCOSTVALUE is always the base,
     * raised by tvaRate only for the DET category. No row gives 0, and cursor exceptions are left
     * to the caller.
     */
    public final double getDefaultCostPrice(int articleNo, String costCategory, double tvaRate) {
        // Vérification de la date courante
        if ((this instanceof OrderEditor) || this.currentDate == null) {
            this.currentDate = LocalDate.now();
        }
        String sql = new StringBuilder("SELECT TRFNOCOSTIDENT, TRFCOSTVALUE, TRFCOSTVALUETTC FROM ArtCost INNER JOIN CostIdent on CosNoCostIdent=TrfNoCostIdent WHERE TrfNoArticle=")
                .append(articleNo)
                .append(" AND TrfNoCostIdent=1 AND TRFBEGINDATE<=date('").append(this.currentDate)
                .append("') AND TRFENDDATE>=date('").append(this.currentDate)
                .append("');").toString();
        double result;
        try (Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(sql, null)) {
            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                result = 0.0;
            } else {
                // Example: a base of 20 with tvaRate 5.5 gives 1.1 + 20 = 21.1 for DET, and 20 for
                // any other category.
                if (costCategory.equals("DET")) {
                    // Cas DET: appliquer TVA
                    double baseValue = cursor.getDouble(cursor.getColumnIndex("TRFCOSTVALUE"));
                    result = tvaRate * baseValue / 100.0 + baseValue;
                } else {
                    result = cursor.getDouble(cursor.getColumnIndex("TRFCOSTVALUE"));
                }
            }
        }
        return result;
    }

    /**
     * Returns the TVA code and rate that apply to an article for a customer nature. Nature 1 uses
     * the article's own ARTTVA code; every other nature uses the single row coded EXP, whatever
     * the article's code is.
     */
    public final TaxInfo loadTaxInfo(int articleNo, int customerNature) {
        final TaxInfo taxInfo = new TaxInfo();
        taxInfo.code = "";
        final Context ctx = this.context;

        if (customerNature == 1) {
            final String q =
                    "SELECT TVACODE, TVARATE FROM TVA" +
                    " INNER JOIN ARTICLE ON ARTICLE.ARTTVA = TVA.TVACODE" +
                    " WHERE ARTNOARTICLE = " + articleNo;

            Cursor c = DatabaseProvider.getDatabase(ctx).rawQuery(q, null);
            // Only the first matching row is read. With no row, code stays '' and rate keeps the
            // value TaxInfo starts with.
            if (c.moveToNext()) {
                taxInfo.code = c.getString(0);
                taxInfo.rate = c.getDouble(1);
            }
            c.close();

            return taxInfo;
        }

        final String q = "SELECT TVACODE, TVARATE FROM TVA" +
                " WHERE TVACODE = 'EXP'";

        Cursor c = DatabaseProvider.getDatabase(ctx).rawQuery(q, null);
        if (c.moveToNext()) {
            taxInfo.code = c.getString(0);
            taxInfo.rate = c.getDouble(1);
        }
        c.close();

        return taxInfo;
    }

    /**
     * Maps COSCATEGORY 1 to BIG and every other value to DET. A cost identifier with no COSTIDENT
     * row gives '', which computeLinePrice treats as not BIG.
     */
    public final String getCostCategory(int costIdent) {
        String costCategory = "";
        String cSql = "SELECT COSCATEGORY FROM COSTIDENT WHERE COSNOCOSTIDENT=" + costIdent;
        Cursor cQry = DatabaseProvider.getDatabase(this.context).rawQuery(cSql, null);
        if (cQry.moveToNext()) {
            // Récupération de la catégorie de tarif
            int category = cQry.getInt(cQry.getColumnIndex("COSCATEGORY"));
            // Example: category 1 gives BIG, while categories 0 and 2 both give DET.
            costCategory = category == 1 ? "BIG" : "DET";
        }
        cQry.close();
        return costCategory;
    }

    /**
     * Returns costIdent when it is already in application. Otherwise, the replacement is returned
     * when it is in application, any other existing row ends with 1 and a missing row ends with 0.
     */
    public final int resolveCostReplacement(int costIdent) {
        // Applicability is judged against the device date through isCostApplicable, not against
        // currentDate.
        if (isCostApplicable(costIdent)) {
            // Le tarif personnalisé est applicable
            return costIdent;
        }
        // Chercher un tarif de remplacement
        String sql = "SELECT CosNoCostRepl FROM CostIdent Where CosNoCostIdent=" + costIdent;
        int replacementCost = 0;
        try (Cursor c = DatabaseProvider.getDatabase(this.context).rawQuery(sql, null)) {
            // If several rows come back, the last one decides. Example: tariff 7 not yet
            // applicable whose replacement 9 is applicable gives 9. A replacement of 0, or a 9
            // that is not applicable, gives 1, and no row for 7 gives 0.
            while (c.moveToNext()) {
                replacementCost = c.getInt(c.getColumnIndex("COSNOCOSTREPL"));
                if (replacementCost != 0 && isCostApplicable(replacementCost)) {
                    continue;
                }
                replacementCost = 1;
            }
        }
        return replacementCost;
    }

    /**
     * Arrondit une quantité selon le format demandé ou selon les tranches de formats
     */
    public final double getRoundedPrice(double price, String format) {
        // An explicit non-empty format is applied directly. Otherwise the session's roundLimits
        // are tried in list order, and the first entry whose limit is at least the price supplies
        // the format; with limits 10 and 100, a price of 50 uses the second entry. A price above
        // every limit uses the string resource read here.
        String defaultFormat = this.resources.getString(2132017385);
        if (format != null && !format.equals("")) {
            return DM_CalcTarifs.roundByRule((float) price, format);
        }
        // The price is cast to float for DM_CalcTarifs.roundByRule, which keeps about 7
        // significant digits, so very large or very precise prices lose digits before rounding.
        for (RoundingRule priceFormat : (ArrayList<RoundingRule>) SessionManager.getInstance(this.context).roundLimits) {
            if (price <= priceFormat.limit) {
                return DM_CalcTarifs.roundByRule((float) price, priceFormat.rounding);
            }
        }
        return DM_CalcTarifs.roundByRule((float) price, defaultFormat);
    }

    /**
     * Charge le conditionnement de la ligne de prix
     */
    public final void loadPackaging(Pt pt) {
        // The current row of packages supplies the codes that restrict the packaging search.
        // loadPackageArticles must therefore have positioned it before this call.
        String packaging = this.packages.getField("PAACODEPACKAGING").asString();
        String privileged1 = this.packages.getField("PAAPRIVILEGEDPACKAGE").asString();
        String privileged2 = this.packages.getField("PAAPRIVILEGEDPACKAGE2").asString();
        String privileged3 = this.packages.getField("PAAPRIVILEGEDPACKAGE3").asString();
        String privileged4 = this.packages.getField("PAAPRIVILEGEDPACKAGE4").asString();
        // With useFixedPackaging false nothing below runs, and the price line keeps its current
        // packaging.
        if (this.useFixedPackaging) {
            // packageInfo starts with empty codes, zero ratios and found false, so after
            // getPackageQuantity the codes hold only what it matched.
            PackageInfo2 packageInfo = new PackageInfo2();
            packageInfo.found = false;
            packageInfo.roundRule = 0;
            packageInfo.pcb = 0;
            packageInfo.package1 = "";
            packageInfo.package2 = "";
            packageInfo.package3 = "";
            packageInfo.package4 = "";
            packageInfo.package5 = "";
            packageInfo.ratio1 = 0.0;
            packageInfo.ratio2 = 0.0;
            packageInfo.ratio3 = 0.0;
            packageInfo.ratio4 = 0.0;
            PriceLine priceLine = pt.priceLine;
            // The first search uses the line's own packagingCode. A miss with a non-empty code is
            // retried with an empty code, which drops the packId conditions and lets the article's
            // rows match on their own.
            double quantity = getPackageQuantity(pt.articleNo, pt.packagingCode, packageInfo, packaging, privileged1, privileged2, privileged3, privileged4);
            if (!packageInfo.found && !pt.packagingCode.equals("")) {
                quantity = getPackageQuantity(pt.articleNo, "", packageInfo, packaging, privileged1, privileged2, privileged3, privileged4);
            }
            // A match copies the five codes. Each ratio is kept only when the next level has a
            // code, so a two-level chain keeps ratio1 and zeroes ratio2 to ratio4. packageQuantity
            // and roundRule are reset first and then set from the match, and pt.pcb takes the
            // match's pcb.
            if (packageInfo.found) {
                priceLine.packageQuantity = 0.0;
                priceLine.roundRule = 0;
                priceLine.package1 = packageInfo.package1;
                priceLine.package2 = packageInfo.package2;
                priceLine.package3 = packageInfo.package3;
                priceLine.package4 = packageInfo.package4;
                priceLine.package5 = packageInfo.package5;
                if (!packageInfo.package2.equals("")) {
                    priceLine.ratio1 = packageInfo.ratio1;
                } else {
                    priceLine.ratio1 = 0.0;
                }
                if (!packageInfo.package3.equals("")) {
                    priceLine.ratio2 = packageInfo.ratio2;
                } else {
                    priceLine.ratio2 = 0.0;
                }
                if (!packageInfo.package4.equals("")) {
                    priceLine.ratio3 = packageInfo.ratio3;
                } else {
                    priceLine.ratio3 = 0.0;
                }
                if (!packageInfo.package5.equals("")) {
                    priceLine.ratio4 = packageInfo.ratio4;
                } else {
                    priceLine.ratio4 = 0.0;
                }
                priceLine.packageQuantity = quantity;
                priceLine.roundRule = packageInfo.roundRule;
                pt.pcb = packageInfo.pcb;
            }
            // Without any match, the PAACODEPACKAGING of the current packages row is looked up
            // directly in PACKAGEARTICLE, ordered default first and then by PAANOORDER.
            if (!packageInfo.found) {
                int articleNo = pt.articleNo;
                ArrayList<String> values = new ArrayList<>();
                String sql = "SELECT PAACODEPACKAGING, PAAQUANTITY, coalesce(PAAROUNDRULE, 0) as PAAROUNDRULE, coalesce(PAAPCB, 0) as PAAPCB FROM PACKAGEARTICLE WHERE PAANOARTICLE = "
                        + articleNo + " AND PAACODEPACKAGING='" + packaging + "' ORDER BY PAADEFAULT DESC, PAANOORDER";
                Context ctx = this.context;
                Cursor cursor = DatabaseProvider.getDatabase(ctx).rawQuery(sql, null);
                // An empty code, or one the article lacks, finds no row. The query then runs again
                // without the code and takes the article's default row.
                if (cursor.getCount() == 0) {
                    // Conditionnement non trouvé : conditionnement par défaut de l'article
                    cursor.close();
                    String defaultSql = "SELECT PAACODEPACKAGING, PAAQUANTITY, coalesce(PAAROUNDRULE, 0) as PAAROUNDRULE, coalesce(PAAPCB, 0) as PAAPCB FROM PACKAGEARTICLE WHERE PAANOARTICLE = "
                            + articleNo + " ORDER BY PAADEFAULT DESC, PAANOORDER";
                    cursor = DatabaseProvider.getDatabase(ctx).rawQuery(defaultSql, null);
                }
                try {
                    if (cursor.moveToNext()) {
                        values.add(cursor.getString(cursor.getColumnIndex("PAACODEPACKAGING")));
                        values.add(cursor.getString(cursor.getColumnIndex("PAAQUANTITY")));
                        values.add(cursor.getString(cursor.getColumnIndex("PAAROUNDRULE")));
                        values.add(cursor.getString(cursor.getColumnIndex("PAAPCB")));
                    } else {
                        // No row at all yields an empty code and zero quantity, rule and pcb, so
                        // the price line ends with no package code and packageQuantity 0.
                        values.add("");
                        values.add("0");
                        values.add("0");
                        values.add("0");
                    }
                } finally {
                    cursor.close();
                }
                String code = values.get(0);
                double packageQuantity = Double.parseDouble(values.get(1));
                packageInfo.roundRule = Integer.parseInt(values.get(2));
                packageInfo.pcb = Integer.parseInt(values.get(3));
                priceLine.package1 = code;
                // The price line becomes a single-level chain: package1 is the code found, and
                // every other level and ratio is cleared. An empty code also zeroes
                // packageQuantity and roundRule.
                if (code.equals("")) {
                    priceLine.packageQuantity = 0.0;
                    priceLine.roundRule = 0;
                }
                priceLine.package2 = "";
                priceLine.package3 = "";
                priceLine.package4 = "";
                priceLine.package5 = "";
                priceLine.ratio1 = 0.0;
                priceLine.ratio2 = 0.0;
                priceLine.ratio3 = 0.0;
                priceLine.ratio4 = 0.0;
                // pt.pcb is set to 0 on this path. The PAAPCB value read above stays only in
                // packageInfo.pcb.
                if (!code.equals("")) {
                    priceLine.packageQuantity = packageQuantity;
                    priceLine.roundRule = packageInfo.roundRule;
                    pt.pcb = 0;
                }
            }
        }
    }

    /**
     * Indique si le tarif est déjà en application
     */
    public final boolean isCostApplicable(int costIdent) {
        // Applicable means the cost row exists and its application date is today or earlier on the
        // device clock. A date for which DateUtils.parseDate returns null counts as applicable; a
        // missing row does not.
        LocalDate today = LocalDate.now();
        String sql = "SELECT COSAPPLICATIONDATE FROM COSTIDENT  WHERE COSNOCOSTIDENT=" + costIdent;
        Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(sql, null);
        boolean applicable;
        if (cursor.moveToFirst()) {
            LocalDate applicationDate = DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("COSAPPLICATIONDATE")));
            applicable = true;
            if (applicationDate != null) {
                applicable = !today.isBefore(applicationDate);
            }
        } else {
            applicable = false;
        }
        cursor.close();
        return applicable;
    }

    /**
     * True only when the first row's COSAPPLYDISCOUNT is exactly 1. A missing row or any other
     * value gives false.
     */
    public final boolean isDiscountApplied(int costIdent) {
        boolean isApplied = false;
        String sql = "SELECT COSAPPLYDISCOUNT FROM COSTIDENT WHERE COSNOCOSTIDENT=" + costIdent;
        Cursor cQry = DatabaseProvider.getDatabase(this.context).rawQuery(sql, null);
        if (cQry.moveToNext() && cQry.getInt(cQry.getColumnIndex("COSAPPLYDISCOUNT")) == 1) {
            isApplied = true;
        }
        cQry.close();
        return isApplied;
    }

    /**
     * Définit la quantité pour une unité donnée
     */
    public final void setQuantityPrice(double value, int unitType, Pt pt) {
        // Writes a quantity expressed in one unit type and derives the other levels and
        // totalQuantity from it. unit_2 to unit_6 stand for levels 1 to 5, and each does nothing
        // when that level's package code is empty. Unlike recalculatePrices, these level branches
        // apply no round rule, no round-up and no truncation to the total.
        PriceLine p = pt.priceLine;
        double b = p.packageQuantity;
        Resources r = this.resources;

        // The origin unit stores the value as the total and lets updatePriceFromTotal derive the
        // levels. With a positive rule, recalculatePrices there recomputes the total; otherwise
        // the total stays as given.
        if (unitType == r.getInteger(R.integer.com_cproduct_price_unit_origin)) {
            p.totalQuantity = value;
            this.updatePriceFromTotal(value, pt);
        } else if (unitType == r.getInteger(R.integer.com_cproduct_price_unit_6)) {
            // unit_6 is level 5. The value goes to quantity5, the total is packageQuantity times
            // it, and the lower levels are divided down through ratio4 to ratio1 without checking
            // their codes.
            if (!"".equals(p.package5)) {
                p.totalQuantity = b * value;
                p.quantity5 = value;
                p.quantity4 = roundTo4Decimals(value / p.ratio4);
                p.quantity3 = roundTo4Decimals(p.quantity4 / p.ratio3);
                p.quantity2 = roundTo4Decimals(p.quantity3 / p.ratio2);
                p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
            }
        } else if (unitType == r.getInteger(R.integer.com_cproduct_price_unit_5)) {
            // From unit_5 downward, each unit sets its own level, multiplies up through the filled
            // deeper levels to reach the deepest, takes the total from that level, and divides
            // down to level 1.
            if (!"".equals(p.package4)) {
                p.quantity4 = value;
                if (!"".equals(p.package5)) {
                    p.quantity5 = roundTo4Decimals(p.ratio4 * value);
                    p.totalQuantity = p.quantity5 * b;
                } else {
                    p.totalQuantity = b * value;
                }
                p.quantity3 = roundTo4Decimals(value / p.ratio3);
                p.quantity2 = roundTo4Decimals(p.quantity3 / p.ratio2);
                p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
            }
        } else if (unitType == r.getInteger(R.integer.com_cproduct_price_unit_4)) {
            if (!"".equals(p.package3)) {
                p.quantity3 = value;
                if (!"".equals(p.package4)) {
                    p.quantity4 = roundTo4Decimals(p.ratio3 * value);
                    if (!"".equals(p.package5)) {
                        p.quantity5 = roundTo4Decimals(p.quantity4 * p.ratio4);
                        p.totalQuantity = p.quantity5 * b;
                    } else {
                        p.totalQuantity = p.quantity4 * b;
                    }
                } else {
                    p.totalQuantity = b * value;
                }
                p.quantity2 = roundTo4Decimals(value / p.ratio2);
                p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
            }
        } else if (unitType == r.getInteger(R.integer.com_cproduct_price_unit_3)) {
            // Example with package1 UN, package2 CART, ratio1 12 and packageQuantity 1: a value of
            // 24 sets quantity2 to 24, the total to 24 (there is no package3) and quantity1 to 2.
            if (!"".equals(p.package2)) {
                p.quantity2 = value;
                if (!"".equals(p.package3)) {
                    p.quantity3 = roundTo4Decimals(p.ratio2 * value);
                    if (!"".equals(p.package4)) {
                        p.quantity4 = roundTo4Decimals(p.quantity3 * p.ratio3);
                        if (!"".equals(p.package5)) {
                            p.quantity5 = roundTo4Decimals(p.quantity4 * p.ratio4);
                            p.totalQuantity = p.quantity5 * b;
                        } else {
                            p.totalQuantity = p.quantity4 * b;
                        }
                    } else {
                        p.totalQuantity = p.quantity3 * b;
                    }
                } else {
                    p.totalQuantity = b * value;
                }
                p.quantity1 = roundTo4Decimals(value / p.ratio1);
            }
        } else if (unitType == r.getInteger(R.integer.com_cproduct_price_unit_2)) {
            // On the same UN/CART line, unit_2 with 2 sets quantity1 to 2, quantity2 to 24 and the
            // total to 24, the same state reached from the other end.
            if (!"".equals(p.package1)) {
                p.quantity1 = value;
                if (!"".equals(p.package2)) {
                    p.quantity2 = roundTo4Decimals(value * p.ratio1);
                    if (!"".equals(p.package3)) {
                        p.quantity3 = roundTo4Decimals(p.quantity2 * p.ratio2);
                        if (!"".equals(p.package4)) {
                            p.quantity4 = roundTo4Decimals(p.quantity3 * p.ratio3);
                            if (!"".equals(p.package5)) {
                                p.quantity5 = roundTo4Decimals(p.quantity4 * p.ratio4);
                                p.totalQuantity = p.quantity5 * b;
                            } else {
                                p.totalQuantity = p.quantity4 * b;
                            }
                        } else {
                            p.totalQuantity = p.quantity3 * b;
                        }
                    } else {
                        p.totalQuantity = p.quantity2 * b;
                    }
                } else {
                    p.totalQuantity = value * b;
                }
            }
        }
    }

    /**
     * Sets the total quantity, in the article's origin unit, of a component's price target and
     * derives its level quantities from it.
     */
    public final void setLineAmount(double quantity, Pt pt) {
        setQuantityPrice(quantity, this.resources.getInteger(R.integer.com_cproduct_price_unit_origin), pt);
    }

    /**
     * Met à jour les quantités depuis le total
     */
    public final void updatePriceFromTotal(double value, Pt pt) {
        // Divides the total by packageQuantity to get the quantity of the deepest filled level,
        // rounded by roundByRule. The caller is expected to have set totalQuantity already, since
        // only the positive-rule path recomputes it.
        PriceLine p = pt.priceLine;

        if (!"".equals(p.package5)) {
            // With a positive rule, recalculatePrices rebuilds the other levels and the total from
            // the rounded deepest level. With rule 0 or below, the lower levels are divided down
            // here and totalQuantity is left untouched. Example: packageQuantity 1, package2 CART,
            // ratio1 12, rule 0 and a total of 30 give quantity2 30 and quantity1 2.5.
            if (p.roundRule > 0) {
                p.quantity5 = roundByRule(value / p.packageQuantity, p.roundRule);
                this.recalculatePrices(pt, 5);
            } else {
                p.quantity5 = roundByRule(value / p.packageQuantity, p.roundRule);
                p.quantity4 = roundTo4Decimals(p.quantity5 / p.ratio4);
                p.quantity3 = roundTo4Decimals(p.quantity4 / p.ratio3);
                p.quantity2 = roundTo4Decimals(p.quantity3 / p.ratio2);
                p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
            }
        } else if (!"".equals(p.package4)) {
            if (p.roundRule > 0) {
                p.quantity4 = roundByRule(value / p.packageQuantity, p.roundRule);
                this.recalculatePrices(pt, 4);
            } else {
                p.quantity4 = roundByRule(value / p.packageQuantity, p.roundRule);
                p.quantity3 = roundTo4Decimals(p.quantity4 / p.ratio3);
                p.quantity2 = roundTo4Decimals(p.quantity3 / p.ratio2);
                p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
            }
        } else if (!"".equals(p.package3)) {
            if (p.roundRule > 0) {
                p.quantity3 = roundByRule(value / p.packageQuantity, p.roundRule);
                this.recalculatePrices(pt, 3);
            } else {
                p.quantity3 = roundByRule(value / p.packageQuantity, p.roundRule);
                p.quantity2 = roundTo4Decimals(p.quantity3 / p.ratio2);
                p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
            }
        } else if (!"".equals(p.package2)) {
            if (p.roundRule > 0) {
                p.quantity2 = roundByRule(value / p.packageQuantity, p.roundRule);
                this.recalculatePrices(pt, 2);
            } else {
                p.quantity2 = roundByRule(value / p.packageQuantity, p.roundRule);
                p.quantity1 = roundTo4Decimals(p.quantity2 / p.ratio1);
            }
        } else if (!"".equals(p.package1)) {
            // Only the single-level case repairs a packageQuantity of 0. The branches above have
            // already excluded package2 to package5, so only the package1 test can succeed, giving
            // the total divided by quantity1, or 1 when quantity1 is 0. Example: a total of 24
            // with quantity1 2 sets packageQuantity to 12, and quantity1 is then recomputed as 2.
            if (p.packageQuantity == 0.0) {
                if (!"".equals(p.package5)) {
                    if (p.quantity5 != 0.0) {
                        p.packageQuantity = roundTo4Decimals(value / p.quantity5);
                    } else {
                        p.packageQuantity = 1.0d;
                    }
                } else if (!"".equals(p.package4)) {
                    if (p.quantity4 != 0.0) {
                        p.packageQuantity = roundTo4Decimals(value / p.quantity4);
                    } else {
                        p.packageQuantity = 1.0d;
                    }
                } else if (!"".equals(p.package3)) {
                    if (p.quantity3 != 0.0) {
                        p.packageQuantity = roundTo4Decimals(value / p.quantity3);
                    } else {
                        p.packageQuantity = 1.0d;
                    }
                } else if (!"".equals(p.package2)) {
                    if (p.quantity2 != 0.0) {
                        p.packageQuantity = roundTo4Decimals(value / p.quantity2);
                    } else {
                        p.packageQuantity = 1.0d;
                    }
                } else if (!"".equals(p.package1)) {
                    if (p.quantity1 != 0.0) {
                        p.packageQuantity = roundTo4Decimals(value / p.quantity1);
                    } else {
                        p.packageQuantity = 1.0d;
                    }
                }
                // A total of 0 forces packageQuantity to 1, so the division below is 0 / 1.
                if (value == 0.0) {
                    p.packageQuantity = 1.0d;
                }
            }
            if (p.roundRule > 0) {
                p.quantity1 = roundByRule(value / p.packageQuantity, p.roundRule);
                this.recalculatePrices(pt, 1);
            } else {
                p.quantity1 = roundByRule(value / p.packageQuantity, p.roundRule);
            }
        }
    }

    // ========================================================================
    // MÉTHODES UTILITAIRES
    // ========================================================================

    /**
     * Arrondit une valeur selon une règle
     */
    public final double roundByRule(double value, int rule) {
        // Rule 0 only truncates to 4 decimals. Rule 1 uses the session's rule-1 tolerance and
        // flag, and every other rule, negative ones included, uses the rule-2 pair. Outside rule
        // 0, the value is either returned exactly as given or truncated and rounded up to the next
        // integer.
        if (rule == 0) {
            return roundTo4Decimals(value);
        }
        String threshold;
        boolean roundUnderOne;
        if (rule == 1) {
            threshold = this.settings.settings.roundRule1Tolerance;
            roundUnderOne = this.settings.settings.roundRule1ToOneWhenLowerThanOne;
        } else {
            threshold = this.settings.settings.roundRule2Tolerance;
            roundUnderOne = this.settings.settings.roundRule2ToOneWhenLowerThanOne;
        }
        try {
            // The fractional part is turned into text and compared with the tolerance text by
            // String.compareTo, character by character. With tolerance 0.5, 2.75 gives "0.75",
            // which compares at 2, so 2.75 is kept, while 2.25 gives "0.25", so it becomes 3, and
            // an equal "0.5" compares at 0 and is rounded up. With the under-one flag set,
            // non-zero values between -1 and 1 are always rounded up, so 0.75 becomes 1.
            if (!StringUtils3.isEmpty(threshold) && !"0".equals(threshold)) {
                // Partie décimale comparée au seuil sous forme de texte
                if (String.valueOf(new BigDecimal(String.valueOf(Math.abs(value) % 1.0)).doubleValue()).compareTo(threshold) >= 1
                        && (value == 0.0 || (int) value != 0 || !roundUnderOne)) {
                    // Kept as is: in this case the value is not even truncated to 4 decimals.
                    return value;
                }
                return roundUp(roundTo4Decimals(value));
            }
            // An empty or "0" tolerance always rounds up, so 2.5 becomes 3 and 3.0 stays 3.
            return roundUp(roundTo4Decimals(value));
        } catch (Exception exception) {
            // NaN or infinite values make String.valueOf produce text that BigDecimal rejects, so
            // they end here and are rounded up the same way.
            return roundUp(roundTo4Decimals(value));
        }
    }

    /**
     * Ferme les ressources
     */
    @Override
    public void close() {
        // packages, customerTable and articleTable are set to null after closing, so a second call
        // skips them. articleLineTable is final, so it is closed again on every call.
        if (this.packages != null) {
            this.packages.close();
            this.packages = null;
        }
        if (this.articleLineTable != null) {
            this.articleLineTable.close();
        }
        if (this.customerTable != null) {
            this.customerTable.close();
            this.customerTable = null;
        }
        if (this.articleTable != null) {
            this.articleTable.close();
            this.articleTable = null;
        }
    }

    /**
     * Fills articleLineTable with the article's price grid. The first row has quantity 0 and the
     * plain tariff price. Then comes one row per distinct quantity break (TFPQUANTITY,
     * TFPQUANTITYTYPE) found in PERSONALCOST, each priced by setting the break on the price line,
     * querying the matching tariff rows and running computeLinePrice. Afterwards the price line's
     * quantities are those of the last break, not the caller's.
     */
    public final void loadPriceLines(Pt pt) {
        this.currentPriceLine = pt.priceLine;

        // The grid is rebuilt only for an article other than the one on articleLineTable's current
        // row. The same article keeps its rows even if the customer, cost identifier or price line
        // has changed since.
        if (pt.articleNo != this.articleLineTable.getField("NOARTICLE").asInteger()) {
            this.articleLineTable.clear();

            // The article row supplies buildPriceQuery's article pairs. loadArticle runs only when
            // locate cannot find the article in articleTable.
            if (!this.articleTable.locate(new String[]{"ARTNOARTICLE"}, new String[]{Integer.toString(pt.articleNo)})) {
                loadArticle(pt.articleNo);
            }

            TaxInfo taxInfo = this.loadTaxInfo(pt.articleNo, pt.customerNature);
            // The resolved cost identifier is pt.costIdent when applicable, otherwise its
            // replacement, 1 or 0. Whether it allows discounts picks the line type:
            // article_filter_full when it does, which lets buildPriceQuery admit both discount and
            // personal-price rows, and the personal-price type alone otherwise.
            int costIdentReplacement = this.resolveCostReplacement(pt.costIdent);
            boolean fullCurrencyLine = this.isDiscountApplied(costIdentReplacement);
            final int linetype = this.resources.getInteger(fullCurrencyLine ? R.integer.article_filter_full : R.integer.line_type_by_article_personnalized_price_with_currency_rates);

            ArrayList<int[]> quantities = new ArrayList<>();
            this.priceFilter.reset();
            final Context ctx = this.context;

            // skipQuantityBreaks leaves only the zero origin-unit break. This first query omits
            // the quantity conditions, so every break of the matching rows is seen, and a repeated
            // (quantity, type) pair is skipped by the labelled continue.
            if (!this.settings.settings.skipQuantityBreaks) {
                String sql = this.buildPriceQuery(pt, linetype, false, true);

                Cursor cursor = DatabaseProvider.getDatabase(ctx).rawQuery(sql, null);
                quantity_search:
                while (cursor.moveToNext()) {
                    int quantity = cursor.getInt(cursor.getColumnIndex("TFPQUANTITY"));
                    int quantityType = cursor.getInt(cursor.getColumnIndex("TFPQUANTITYTYPE"));
                    for (int[] pair : quantities) {
                        // pair[0] = quantity, pair[1] = quantityType
                        if (pair[0] == quantity && pair[1] == quantityType) {
                            continue quantity_search;
                        }
                    }
                    quantities.add(new int[]{quantity, quantityType});
                }
                cursor.close();
            }

            // La quantité 0 en unité d'origine est toujours présente
            boolean found = false;
            // The zero break in the origin unit is added when no row supplies it, so the grid
            // always has a base break.
            for (int[] item : quantities) {
                if (item[0] == 0 && item[1] == this.resources.getInteger(R.integer.com_cproduct_price_unit_origin)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                quantities.add(new int[]{0, this.resources.getInteger(R.integer.com_cproduct_price_unit_origin)});
            }

            Collections.sort(quantities, new QuantityCellRenderer(3));
            // The base row carries the tariff of pt.costIdent through getCostPrice with its
            // fallback, not the resolved replacement. Its discount is 0 with DISCOUNTTYPE 1, and
            // its QUANTITYTYPE is left unset.
            this.articleLineTable.append();
            this.articleLineTable.getField("NOARTICLE").setInteger(pt.articleNo);
            this.articleLineTable.getField("QUANTITY").setInteger(0);
            this.articleLineTable.getField("DISCOUNT").setDouble(0.0);
            this.articleLineTable.getField("DISCOUNTTYPE").setInteger(1);
            this.articleLineTable.getField("PRICE").setDouble(this.getCostPrice(pt.articleNo, pt.costIdent, taxInfo.rate, true, pt.priceCategory));
            this.articleLineTable.save(true);

            for (int[] item : quantities) {
                // setQuantityPrice rewrites pt.priceLine, and buildPriceQuery with roundQuantities
                // true reads those quantities, so the break must be set before the query is built.
                // Example: the break (24, origin unit) sets the total to 24, and the query then
                // admits rows whose origin-unit TFPQUANTITY is at most 24.
                this.setQuantityPrice(item[0], item[1], pt);
                String sql = this.buildPriceQuery(pt, linetype, true, false);
                Cursor cursor = DatabaseProvider.getDatabase(ctx).rawQuery(sql, null);
                DiscountResult discount = new DiscountResult();
                // computeLinePrice receives the resolved cost identifier, so the replacement
                // tariff and the discount permission follow it.
                double price = this.computeLinePrice(cursor, taxInfo.rate, discount, pt.articleNo, costIdentReplacement, pt.priceCategory);
                cursor.close();
                this.articleLineTable.append();
                this.articleLineTable.getField("NOARTICLE").setInteger(pt.articleNo);
                this.articleLineTable.getField("QUANTITY").setInteger(item[0]);
                this.articleLineTable.getField("QUANTITYTYPE").setInteger(item[1]);
                this.articleLineTable.getField("DISCOUNT").setDouble(discount.value);
                this.articleLineTable.getField("DISCOUNTTYPE").setInteger(discount.type);
                // The price goes through getRoundedPrice with an empty format, so the session's
                // roundLimits decide its rounding.
                this.articleLineTable.getField("PRICE").setDouble(this.getRoundedPrice(price, ""));
                this.articleLineTable.save(true);
            }
        }
    }

    /**
     * Obtient la quantité d'un conditionnement
     */
    public final double getPackageQuantity(int articleNo, String packId, PackageInfo2 packageInfo, String priPack1, String priPack2, String priPack3, String priPack4, String priPack5) {
        // Finds the packaging chain of an article and returns the quantity of the PACKAGEARTICLE
        // row it matched. It writes codes, ratios, round rule and pcb into packageInfo and sets
        // found. Articles with ARTSPECPACKAGE 1 read the chain from the row's own privileged
        // columns; the others look each row's code and first privileged code up in
        // MATRIXPACKAGING. priPack1 to priPack5 narrow the rows to one packaging combination.
        ArrayList<String> emb1 = new ArrayList<>();
        ArrayList<String> emb2 = new ArrayList<>();
        ArrayList<Double> quantities = new ArrayList<>();
        ArrayList<Double> privilegedQuantities = new ArrayList<>();
        ArrayList<Integer> pcb = new ArrayList<>();
        ArrayList<Integer> roundRule = new ArrayList<>();
        String sql = "SELECT ARTSPECPACKAGE FROM ARTICLE WHERE ARTNOARTICLE = " + articleNo;
        boolean useFlaggedPackage = false;

        final Context ctx = this.context;
        Cursor s_Cur = DatabaseProvider.getDatabase(ctx).rawQuery(sql, null);

        try {
            // Only ARTSPECPACKAGE exactly 1 selects the flagged path. A missing article row uses
            // the matrix path.
            if (s_Cur.moveToNext() && s_Cur.getInt(0) == 1) {
                useFlaggedPackage = true;
            }
        } finally {
            s_Cur.close();
        }

        // Recherche en deux passes : avec le code package puis sans
        int pass = 1;
        double qte = 0.0D;

        // There are at most two iterations. The first is pass 2 when packId is non-empty and pass
        // 3 otherwise; a second one, run only after a miss, is pass 3. pass starts at 1 so that
        // the first increment gives 2.
        do {
            pass++;
            if (pass != 1) {
                if (pass != 2 || packId.equals("")) {
                    pass = 3;
                }
            } else if (!packId.equals("")) {
                pass = 2;
            } else {
                pass = 3;
            }

            StringBuilder query = new StringBuilder("SELECT PAACODEPACKAGING, PAAQUANTITY, PAAROUNDRULE, PAAPRIVILEGEDPACKAGE, PAAQTYPRIVILEGEDPACKAGE, PAAPCB, PAAPRIVILEGEDPACKAGE2, PAAQTYPRIVILEGEDPACKAGE2, PAAPRIVILEGEDPACKAGE3, PAAQTYPRIVILEGEDPACKAGE3, PAAPRIVILEGEDPACKAGE4, PAAQTYPRIVILEGEDPACKAGE4 FROM PACKAGEARTICLE  WHERE PAANOARTICLE = ")
                    .append(articleNo).append(" ");

            // Recherche du code package dans l'une des colonnes de conditionnement
            if (pass == 2 && useFlaggedPackage) {
                // On the flagged path, pass 2 keeps rows whose deepest filled column equals
                // packId. That is PAAPRIVILEGEDPACKAGE4 when set, otherwise PAAPRIVILEGEDPACKAGE3
                // with 4 empty, and so on down to PAACODEPACKAGING with PAAPRIVILEGEDPACKAGE
                // empty.
                query.append(" AND (   (PAAPRIVILEGEDPACKAGE4 ='").append(packId).append("')  OR (PAAPRIVILEGEDPACKAGE3 ='").append(packId);
                query.append("' and (PAAPRIVILEGEDPACKAGE4= '' or PAAPRIVILEGEDPACKAGE4 is null))  OR (PAAPRIVILEGEDPACKAGE2 ='").append(packId)
                        .append("' and (PAAPRIVILEGEDPACKAGE3= '' or PAAPRIVILEGEDPACKAGE3 is null))  OR (PAAPRIVILEGEDPACKAGE  ='").append(packId);
                query.append("' and (PAAPRIVILEGEDPACKAGE2= '' or PAAPRIVILEGEDPACKAGE2 is null))  OR (PAACODEPACKAGING  ='").append(packId)
                        .append("' and (PAAPRIVILEGEDPACKAGE = '' or PAAPRIVILEGEDPACKAGE  is null)) ) ");
            }
            // si le code package est renseigné, le filtrer sur ce code package
            if (!priPack1.equals("")) {
                // A non-empty priPack1 fixes PAACODEPACKAGING. Each further code is added only
                // while the previous one was given, so priPack3 is ignored when priPack2 is empty.
                query.append(" AND PAACODEPACKAGING = '").append(priPack1).append("'");
                if (!priPack2.equals("")) {
                    query.append(" and PAAPRIVILEGEDPACKAGE = '").append(priPack2).append("' ");
                    if (!priPack3.equals("")) {
                        query.append(" and PAAPRIVILEGEDPACKAGE2 = '").append(priPack3).append("' ");
                        if (!priPack4.equals("")) {
                            query.append(" and PAAPRIVILEGEDPACKAGE3 = '").append(priPack4).append("' ");
                            if (!priPack5.equals("")) {
                                query.append(" and PAAPRIVILEGEDPACKAGE4 = '").append(priPack5).append("' ");
                            }
                        }
                    }
                }
            }
            query.append(" ORDER BY PAADEFAULT DESC, PAANOORDER");
            Cursor cur = DatabaseProvider.getDatabase(ctx).rawQuery(query.toString(), null);
            try {
                // A fresh cursor reports isAfterLast only when it is empty, so this tests for at
                // least one row.
                if (!cur.isAfterLast()) {
                    cur.moveToFirst();
                    // The flagged path reads only the first row, which is the default row first,
                    // then by PAANOORDER. Its quantity, round rule and pcb are taken as they are.
                    if (useFlaggedPackage) {
                        packageInfo.found = true;
                        qte = cur.getDouble(cur.getColumnIndex("PAAQUANTITY"));
                        packageInfo.roundRule = cur.getInt(cur.getColumnIndex("PAAROUNDRULE"));
                        packageInfo.pcb = cur.getInt(cur.getColumnIndex("PAAPCB"));
                        // The chain is reversed: the deepest filled privileged column becomes
                        // package1 and PAACODEPACKAGING becomes the last filled level. Example:
                        // code UN with PAAPRIVILEGEDPACKAGE CART and quantity 12 gives package1
                        // CART, ratio1 12 and package2 UN. Levels that are not written keep their
                        // earlier values.
                        if (!cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE4")).equals("")) {
                            packageInfo.package1 = cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE4"));
                            packageInfo.ratio1 = cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE4"));
                            packageInfo.package2 = cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE3"));
                            packageInfo.ratio2 = cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE3"));
                            packageInfo.package3 = cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE2"));
                            packageInfo.ratio3 = cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE2"));
                            packageInfo.package4 = cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE"));
                            packageInfo.ratio4 = cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE"));
                            packageInfo.package5 = cur.getString(cur.getColumnIndex("PAACODEPACKAGING"));
                        } else if (!cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE3")).equals("")) {
                            packageInfo.package1 = cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE3"));
                            packageInfo.ratio1 = cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE3"));
                            packageInfo.package2 = cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE2"));
                            packageInfo.ratio2 = cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE2"));
                            packageInfo.package3 = cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE"));
                            packageInfo.ratio3 = cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE"));
                            packageInfo.package4 = cur.getString(cur.getColumnIndex("PAACODEPACKAGING"));
                        } else if (!cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE2")).equals("")) {
                            packageInfo.package1 = cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE2"));
                            packageInfo.ratio1 = cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE2"));
                            packageInfo.package2 = cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE"));
                            packageInfo.ratio2 = cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE"));
                            packageInfo.package3 = cur.getString(cur.getColumnIndex("PAACODEPACKAGING"));
                        } else if (!cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE")).equals("")) {
                            packageInfo.package1 = cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE"));
                            packageInfo.ratio1 = cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE"));
                            packageInfo.package2 = cur.getString(cur.getColumnIndex("PAACODEPACKAGING"));
                        } else {
                            packageInfo.package1 = cur.getString(cur.getColumnIndex("PAACODEPACKAGING"));
                        }
                    } else {
                        // Lignes chargées pour la recherche dans la matrice des conditionnements
                        while (!cur.isAfterLast()) {
                            // The matrix path keeps every row in parallel lists, all indexed by
                            // the same j below.
                            emb1.add(cur.getString(cur.getColumnIndex("PAACODEPACKAGING")));
                            quantities.add(cur.getDouble(cur.getColumnIndex("PAAQUANTITY")));
                            emb2.add(cur.getString(cur.getColumnIndex("PAAPRIVILEGEDPACKAGE")));
                            privilegedQuantities.add(cur.getDouble(cur.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE")));
                            pcb.add(cur.getInt(cur.getColumnIndex("PAAPCB")));
                            roundRule.add(cur.getInt(cur.getColumnIndex("PAAROUNDRULE")));
                            cur.moveToNext();
                        }
                    }
                }
            } finally {
                cur.close();
            }

            if (!useFlaggedPackage) {
                int size = emb1.size();
                if (size != 0) {
                    String matrixBaseConditions;
                    // A given packId must be the first level, EMB1, of the matrix row.
                    if (!packId.equals("")) {
                        matrixBaseConditions = "Emb1 = '" + packId + "'";
                    } else {
                        matrixBaseConditions = "";
                    }
                    packageInfo.found = false;

                    // Recherche dans la matrice des conditionnements
                    int j = 0;
                    // Packaging rows are tried in order, and the first one that matches a matrix
                    // row wins.
                    while (j <= size - 1 && !packageInfo.found) {
                        String sql1;
                        if (!emb2.get(j).equals("")) {
                            // With a privileged code, a matrix row matches in two cases: the
                            // packaging code is its only level, or the privileged code and then
                            // the packaging code are its last two filled levels, at any depth.
                            // Example: UN with privileged CART matches CART, UN with EMB3 empty,
                            // or PAL, CART, UN with EMB4 empty.
                            sql1 = "(Emb1 = '" + emb1.get(j) + "' AND " +
                                    "(Emb2 = '' OR Emb2 IS NULL)) OR " +
                                    "(Emb1 = '" + emb2.get(j) + "' AND " +
                                    "Emb2 = '" + emb1.get(j) + "' AND " +
                                    "(Emb3 = '' OR Emb3 IS NULL)) OR " +
                                    "(Emb2 = '" + emb2.get(j) + "' AND " +
                                    "Emb3 = '" + emb1.get(j) + "' AND " +
                                    "(Emb4 = '' OR Emb4 IS NULL)) OR " +
                                    "(Emb3 = '" + emb2.get(j) + "' AND " +
                                    "Emb4 = '" + emb1.get(j) + "' AND " +
                                    "(Emb5 = '' OR Emb5 IS NULL)) OR " +
                                    "(Emb4 = '" + emb2.get(j) + "' AND " +
                                    "Emb5 = '" + emb1.get(j) + "')";
                        } else {
                            // Without a privileged code, the packaging code must be the last
                            // filled level of the matrix row, at any of the five positions.
                            sql1 = "(Emb1 = '" + emb1.get(j) + "' AND " +
                                    "(Emb2 = '' OR Emb2 IS NULL)) OR " +
                                    "(Emb2 = '" + emb1.get(j) + "' AND " +
                                    "(Emb3 = '' OR Emb3 IS NULL)) OR " +
                                    "(Emb3 = '" + emb1.get(j) + "' AND " +
                                    "(Emb4 = '' OR Emb4 IS NULL)) OR " +
                                    "(Emb4 = '" + emb1.get(j) + "' AND " +
                                    "(Emb5 = '' OR Emb5 IS NULL)) OR " +
                                    "(Emb5 = '" + emb1.get(j) + "')";
                        }

                        // Filtrer avec le code package s'il a été fourni
                        String sql2 = matrixBaseConditions;
                        boolean closingParentheses = false;
                        // sql1 is never empty here. With a packId, the condition reads (Emb1 =
                        // 'packId') AND (alternatives), and the closing parenthesis is added just
                        // below.
                        if (!sql1.equals("")) {
                            if (!matrixBaseConditions.equals("")) {
                                sql2 = "(" + matrixBaseConditions + ") AND (";
                                closingParentheses = true;
                            }
                            sql2 = sql2.concat(sql1);
                        }
                        if (closingParentheses) {
                            sql2 = sql2.concat(")");
                        }

                        // Several matrix rows can match; the first one in EMB1, EMB5, EMB4, EMB3,
                        // EMB2 order is read.
                        String sql5 = " SELECT *  FROM MATRIXPACKAGING  WHERE " + sql2 + " ORDER BY EMB1, EMB5, EMB4, EMB3, EMB2";

                        Cursor cur2 = DatabaseProvider.getDatabase(ctx).rawQuery(sql5, null);

                        try {
                            // A matrix row fills all five codes and the four EMBQTE ratios. With
                            // no matrix row, packageInfo keeps what it held before (empty codes
                            // when called from loadPackaging), and the next packaging row is
                            // tried.
                            if (!cur2.isAfterLast()) {
                                cur2.moveToFirst();
                                packageInfo.package1 = cur2.getString(cur2.getColumnIndex("EMB1"));
                                packageInfo.package2 = cur2.getString(cur2.getColumnIndex("EMB2"));
                                packageInfo.package3 = cur2.getString(cur2.getColumnIndex("EMB3"));
                                packageInfo.package4 = cur2.getString(cur2.getColumnIndex("EMB4"));
                                packageInfo.package5 = cur2.getString(cur2.getColumnIndex("EMB5"));
                                packageInfo.ratio1 = cur2.getDouble(cur2.getColumnIndex("EMBQTE1"));
                                packageInfo.ratio2 = cur2.getDouble(cur2.getColumnIndex("EMBQTE2"));
                                packageInfo.ratio3 = cur2.getDouble(cur2.getColumnIndex("EMBQTE3"));
                                packageInfo.ratio4 = cur2.getDouble(cur2.getColumnIndex("EMBQTE4"));
                            }
                        } finally {
                            cur2.close();
                        }

                        // The packaging row's own privileged quantity, when non-zero, overrides
                        // the matrix ratio at the level where the privileged code sits. Example:
                        // matrix row CART, UN with EMBQTE1 10 and a packaging row UN with
                        // privileged CART and quantity 12 give ratio1 12.
                        if (!packageInfo.package1.equals("")) {
                            // La quantité du conditionnement privilégié remplace celle de la matrice
                            if ((!emb2.get(j).equals("")) && (!"".equals(String.valueOf(privilegedQuantities.get(j))))
                                    && (privilegedQuantities.get(j) != 0.0)) {
                                if (packageInfo.package1.equals(emb2.get(j))) {
                                    packageInfo.ratio1 = privilegedQuantities.get(j);
                                } else if (packageInfo.package2.equals(emb2.get(j))) {
                                    packageInfo.ratio2 = privilegedQuantities.get(j);
                                } else if (packageInfo.package3.equals(emb2.get(j))) {
                                    packageInfo.ratio3 = privilegedQuantities.get(j);
                                } else if (packageInfo.package4.equals(emb2.get(j))) {
                                    packageInfo.ratio4 = privilegedQuantities.get(j);
                                }
                            }
                            packageInfo.found = true;
                            // continue skips j++, so the loop stops on the matched row and j still
                            // points at it below.
                            continue;
                        }
                        j++;
                    }

                    // The round rule, pcb and returned quantity come from the matched packaging
                    // row j. The continue then reaches the do-while test, which ends the search
                    // because found is set.
                    if (packageInfo.found) {
                        packageInfo.roundRule = roundRule.get(j);
                        String packaging = emb2.get(j);
                        if (!"".equals(String.valueOf(privilegedQuantities.get(j)))) {
                            double privilegedQuantity = privilegedQuantities.get(j);
                        }
                        if (!"".equals(String.valueOf(pcb.get(j)))) {
                            packageInfo.pcb = pcb.get(j);
                        } else {
                            packageInfo.pcb = 0;
                        }
                        qte = quantities.get(j);
                        continue;
                    }
                    packageInfo.roundRule = 0;
                    packageInfo.pcb = 0;
                } else {
                    packageInfo.roundRule = 0;
                    packageInfo.pcb = 0;
                }
                // Reached after any miss on the matrix path: the quantity falls back to 1. The
                // flagged path leaves it at 0 when its query found nothing.
                qte = 1.0D;
            }
        } while (!packageInfo.found && pass != 3);
        return qte;
    }

    /**
     * Applique le facteur de quantité
     */
    public final void applyQuantityFactor(OrderLineItem lineItem, boolean fromDatabase) {
        // Picks the line's quantityFactor: 1 inside an OrderEditor and 0 elsewhere, replaced by
        // the line's pcb when that is positive. For a line loaded from the database whose
        // packaging has a positive defaultQuantity, the packaging quantity wins, or
        // defaultQuantity when that quantity is 0. Example: an OrderEditor line with pcb 6 gets 6;
        // with fromDatabase true, defaultQuantity 4 and quantity 0, it gets 4.
        double quantityFactor;
        if (!(this instanceof OrderEditor)) {
            quantityFactor = 0.0;
        } else {
            quantityFactor = 1.0;
        }
        final int pcbLine = lineItem.pcb;

        if (pcbLine > 0) {
            quantityFactor = pcbLine;
        }

        // A new line without packaging gets a PackagingItem whose defaultQuantity is the factor
        // just chosen. A new line that already has packaging keeps it unchanged.
        if (!fromDatabase && lineItem.packaging == null) {
            lineItem.packaging = new PackagingItem();
            lineItem.packaging.defaultQuantity = quantityFactor;
        } else if (fromDatabase) {
            final PackagingItem packaging = lineItem.packaging;
            double defaultQuantity = packaging.defaultQuantity;
            if (defaultQuantity > 0.0) {
                quantityFactor = packaging.quantity;
                if (quantityFactor == 0.0) {
                    quantityFactor = defaultQuantity;
                }
            }
        }

        lineItem.quantityFactor = quantityFactor;
    }

    /**
     * Définit le mode de tarification manuelle
     */
    public final void setManualPricing(boolean enabled) {
        this.manualPricing = enabled;
    }

    /**
     * Construit la requête de tarification
     */
    public final String buildPriceQuery(Pt pt, int linetype, boolean roundQuantities, boolean ignoreQuantityAndCurrency) {
        // Builds the PERSONALCOST query for one price target. The WHERE clause opens with
        // (customer pairs) AND (article pairs). Each pair matches TFPID1CODE with TFPIDENT1, or
        // TFPID2CODE with TFPIDENT2, against one source. Then come the line type, cost identifier,
        // validity date, auxiliary company and quantity conditions. A source contributes a pair
        // when its resource integer shares a bit with the customer or article mask.
        if (this.priceFilter != null) {
            StringBuilder filter = new StringBuilder(" WHERE (");
            StringBuilder cusTypeUpCorrectionFilter = new StringBuilder();

            boolean cusTypeUpCorrectionMustPrintInvoice = this.settings.settings.useNoSocAuxInPersonalCostApplicationSell;
            // The default masks come from the session's tax cost data and apply unless the label
            // lookup below finds the label.
            int customerMask = this.settings.taxCostData.ident1Mask;
            int articleMask = this.settings.taxCostData.ident2Mask;

            // Filtres propres au code taxe
            if (!this.priceFilter.label.equals("")
                    || linetype == this.resources.getInteger(R.integer.article_filter_full)
                    || linetype == this.resources.getInteger(R.integer.line_type_by_article_personnalized_price_with_currency_rates)) {
                // A label missing from taxCodes gives index -1 and keeps the default masks. A
                // label that is found takes ident1Masks and ident2Masks at the same index, stored
                // as strings and parsed here.
                int index = this.settings.taxCostData.taxCodes.indexOf(this.priceFilter.label);
                if (index != -1) {
                    customerMask = Integer.parseInt((String) this.settings.taxCostData.ident1Masks.get(index));
                    articleMask = Integer.parseInt((String) this.settings.taxCostData.ident2Masks.get(index));
                }
            }

            // FILTRES CLIENT
            filter.append(" ( ");
            // customerPairWritten records whether a pair was already written, so that " OR " goes only
            // between pairs.
            boolean customerPairWritten;
            // The default pair matches rows with an empty TFPID1CODE under the default filter id.
            // Once any pair is written, each following pair starts with OR.
            if ((this.resources.getInteger(R.integer.tariff_filter_defaut) & customerMask) != 0) {
                filter.append(" (TFPID1CODE='' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_DEFAUT_FILTER));
                filter.append(") ");
                customerPairWritten = true;
            } else {
                customerPairWritten = false;
            }

            // customerNo 0 skips the personal pair even when its bit is set.
            if ((this.resources.getInteger(R.integer.tariff_filter_customer) & customerMask) != 0 && this.customerNo != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                filter.append(" (TFPID1CODE='");
                filter.append(this.customerNo);
                filter.append("' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_PERSONAL_FILTER));
                filter.append(") ");
                customerPairWritten = true;
            }

            // Population du client
            if ((this.resources.getInteger(R.integer.tariff_filter_population) & customerMask) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                // Customer values come from customerTable's current row and are written even when
                // empty, so an empty CUSCLAS matches rows whose TFPID1CODE is ''. The article
                // pairs further down skip empty values instead.
                String cusClas = this.customerTable.getField("CUSCLAS").asString();
                filter.append(" (TFPID1CODE='" + cusClas + "' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTOMER_CLAS)).append(") ");
                customerPairWritten = true;
            }

            // Catégorie du client
            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_category)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                String cusCat = this.customerTable.getField("CUSCATEGORYCODE").asString();
                filter.append(" (TFPID1CODE='" + cusCat + "' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTUMER_CATEGORY)).append(") ");
                customerPairWritten = true;
            }

            final Context ctx = this.context;

            // Listes de publipostage du client
            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_mailing_list)) != 0) {
                // Adds one pair per MAILINGCUS row of the customer: three lists add three pairs,
                // and none adds nothing.
                String mailSql = "SELECT MLGCODE FROM MAILINGCUS WHERE MLGNOCUSTOMER=" + this.customerNo;

                Cursor cMailCode = DatabaseProvider.getDatabase(ctx).rawQuery(mailSql, null);
                try {
                    cMailCode.moveToFirst();

                    while (!cMailCode.isAfterLast()) {
                        String mlgcode = cMailCode.getString(cMailCode.getColumnIndex("MLGCODE"));

                        if (customerPairWritten) {
                            filter.append(" OR ");
                        }

                        filter.append(" (TFPID1CODE='" + mlgcode + "' AND TFPIDENT1=" + this.resources.getInteger(R.integer.FILTER_ID_MAILING_LIST) + ") ");
                        cMailCode.moveToNext();
                        customerPairWritten = true;
                    }
                } finally {
                    cMailCode.close();
                }
            }

            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_insurance_admission_type)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                // The pair is written even when pt.admissionCode is empty, in which case it
                // matches an empty TFPID1CODE.
                String custDroit = !pt.admissionCode.equals("") ? pt.admissionCode : "";
                filter.append(" (TFPID1CODE='" + custDroit + "' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTUMER_FILTER_CONTEXT)).append(") ");
                customerPairWritten = true;
            }

            // Critères personnalisés du client
            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_customer_cpr)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                String cusCat = this.customerTable.getField("CUSCRITERIA1").asString();
                filter.append(" (TFPID1CODE='" + cusCat + "' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTOMER_MCP)).append(") ");
                customerPairWritten = true;
            }

            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_customer_c2pr)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                String cusCat = this.customerTable.getField("CUSCRITERIA2").asString();
                filter.append(" (TFPID1CODE='" + cusCat + "' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTOMER_C2PR)).append(") ");
                customerPairWritten = true;
            }

            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_customer_c3pr)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                String cusCat = this.customerTable.getField("CUSCRITERIA3").asString();
                filter.append(" (TFPID1CODE='" + cusCat + "' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTOMER_C3PR)).append(") ");
                customerPairWritten = true;
            }

            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_customer_c4pr)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                String cusCat = this.customerTable.getField("CUSCRITERIA4").asString();
                filter.append(" (TFPID1CODE='" + cusCat + "' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTOMER_C4PR)).append(") ");
                customerPairWritten = true;
            }

            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_customer_c5pr)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                String cusCat = this.customerTable.getField("CUSCRITERIA5").asString();
                filter.append(" (TFPID1CODE='" + cusCat + "' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTOMER_C5PR)).append(") ");
                customerPairWritten = true;
            }

            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_customer_c6pr)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                String cusCat = this.customerTable.getField("CUSCRITERIA6").asString();
                filter.append(" (TFPID1CODE='" + cusCat + "' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTOMER_C6PR)).append(") ");
                customerPairWritten = true;
            }

            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_customer_comcode)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                // The representative and business codes come from the price target, not from
                // customerTable.
                filter.append(" (TFPID1CODE='").append(pt.repCode).append("' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTOMER_REP)).append(") ");
                customerPairWritten = true;
            }

            // Mode d'expédition du client
            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_customer_carrier)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                String cusCat = this.customerTable.getField("CUSEXPSORT").asString();
                filter.append(" (TFPID1CODE='" + cusCat + "' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTUMER_CARRIER)).append(") ");
                customerPairWritten = true;
            }

            if ((customerMask & this.resources.getInteger(R.integer.tariff_filter_customer_buscode)) != 0) {
                if (customerPairWritten) {
                    filter.append(" OR ");
                }
                filter.append(" (TFPID1CODE='").append(pt.businessCode).append("' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_CUSTOMER_BUSNO)).append(") ");
                customerPairWritten = true;
            }

            // With no customer bit set, the clause falls back to the default pair, so the customer
            // parentheses are never left empty.
            if (!customerPairWritten) {
                filter.append(" (TFPID1CODE='' AND TFPIDENT1=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_DEFAUT_FILTER)).append(" ) ");
            }

            filter.append(" )  AND ( ");

            // FILTRES ARTICLE
            boolean articlePairWritten = false;
            // Article pairs are built the same way, from pt.articleNo and articleTable's current
            // row.
            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_all)) != 0) {
                filter.append(" (TFPID2CODE='' AND TFPIDENT2=" + this.resources.getInteger(R.integer.FILTER_ID_DEFAUT_ARTICLE_FILTER) + ") ");
                articlePairWritten = true;
            }

            // pt.articleNo 0 drops the single-article pair.
            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_single_article)) != 0 && pt.articleNo != 0) {
                if (articlePairWritten) {
                    filter.append(" OR ");
                }
                filter.append(" (TFPID2CODE='" + pt.articleNo + "' AND TFPIDENT2=" + this.resources.getInteger(R.integer.FILTER_ID_SINGLE_ARTICLE) + ") ");
                articlePairWritten = true;
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_family)) != 0) {
                // From here on, an empty article value adds no pair. An article with no family
                // code and no other filled column therefore falls back to the default article pair
                // below.
                String articleFamilyCode = this.articleTable.getField("ARTFAMILYCODE").asString();
                if (!articleFamilyCode.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + articleFamilyCode + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_FAMILY)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_group)) != 0) {
                String groupArticleCode = this.articleTable.getField("ARTCOSTGROUP").asString();
                if (!groupArticleCode.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + groupArticleCode + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_GROUP)).append(") ");
                    articlePairWritten = true;
                }
            }

            // Critères personnalisés de l'article
            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_cpr)) != 0) {
                String criteria = this.articleTable.getField("ARTCRITERIA1").asString();
                if (!criteria.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + criteria + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_MCP)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_c2pr)) != 0) {
                String criteria = this.articleTable.getField("ARTCRITERIA2").asString();
                if (!criteria.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + criteria + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_C2PR)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_c3pr)) != 0) {
                String criteria = this.articleTable.getField("ARTCRITERIA3").asString();
                if (!criteria.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + criteria + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_C3PR)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_c4pr)) != 0) {
                String criteria = this.articleTable.getField("ARTCRITERIA4").asString();
                if (!criteria.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + criteria + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_C4PR)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_c5pr)) != 0) {
                String criteria = this.articleTable.getField("ARTCRITERIA5").asString();
                if (!criteria.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + criteria + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_C5PR)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_c6pr)) != 0) {
                String criteria = this.articleTable.getField("ARTCRITERIA6").asString();
                if (!criteria.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + criteria + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_C6PR)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_c7pr)) != 0) {
                String criteria = this.articleTable.getField("ARTCRITERIA7").asString();
                if (!criteria.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + criteria + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_C7PR)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_c8pr)) != 0) {
                String criteria = this.articleTable.getField("ARTCRITERIA8").asString();
                if (!criteria.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + criteria + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_C8PR)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_c9pr)) != 0) {
                String criteria = this.articleTable.getField("ARTCRITERIA9").asString();
                if (!criteria.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + criteria + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_C9PR)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_presentation)) != 0) {
                String presentation = this.articleTable.getField("ARTPRESENTATION").asString();
                if (!presentation.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + presentation + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_PRESENTATION)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_size)) != 0) {
                String size = this.articleTable.getField("ARTSIZE").asString();
                if (!size.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + size + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_SIZE)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_supplier)) != 0) {
                String supplier = this.articleTable.getField("ARTMAINSUPPLIER").asString();
                if (!supplier.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + supplier + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_SUPPLIER)).append(") ");
                    articlePairWritten = true;
                }
            }

            // Groupes d'articles
            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_group2)) != 0) {
                // Adds one pair per ARTGROUP row of the article, so an article in three groups
                // adds three pairs.
                String groupSql = "SELECT ARGCODE FROM ARTGROUP WHERE ARGNOARTICLE=" + pt.articleNo;

                Cursor cGroupCode = DatabaseProvider.getDatabase(ctx).rawQuery(groupSql, null);
                try {
                    cGroupCode.moveToFirst();

                    while (!cGroupCode.isAfterLast()) {
                        String argcode = cGroupCode.getString(cGroupCode.getColumnIndex("ARGCODE"));

                        if (articlePairWritten) {
                            filter.append(" OR ");
                        }

                        filter.append(" (TFPID2CODE='" + argcode + "' AND TFPIDENT2=" + this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_GROUP2) + ") ");
                        cGroupCode.moveToNext();
                        articlePairWritten = true;
                    }
                } finally {
                    cGroupCode.close();
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_underfamily)) != 0) {
                String underFamily = this.articleTable.getField("ARTUNDERFAMILY").asString();
                if (!underFamily.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + underFamily + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_UNDER_FAMILY)).append(") ");
                    articlePairWritten = true;
                }
            }

            if ((articleMask & this.resources.getInteger(R.integer.tariff_filter_article_fpp)) != 0) {
                String fpp = this.articleTable.getField("ARTNOFPP").asString();
                if (!fpp.equals("")) {
                    if (articlePairWritten) {
                        filter.append(" OR ");
                    }
                    filter.append(" (TFPID2CODE='" + fpp + "' AND TFPIDENT2=");
                    filter.append(this.resources.getInteger(R.integer.FILTER_ID_ARTICLE_FPP)).append(") ");
                    articlePairWritten = true;
                }
            }

            // The fallback to the default article pair, as on the customer side.
            if (!articlePairWritten) {
                filter.append(" (TFPID2CODE='' AND TFPIDENT2=");
                filter.append(this.resources.getInteger(R.integer.FILTER_ID_DEFAUT_ARTICLE_FILTER)).append(" ) ");
            }

            filter.append(" ) ");

            // Le type de ligne de tarif
            if (linetype != 12 && linetype != 17 && linetype != 13) {
                // article_filter_full admits discount and personal-price rows together. If the
                // article or the customer has its block-discount flag at 1, only personal-price
                // rows remain. Any other line type outside the literal 12, 13 and 17 filters on
                // itself.
                if (linetype == this.resources.getInteger(R.integer.article_filter_full)) {
                    int blockDiscountPers = this.articleTable.getField("ARTBLOCKDISCOUNTPERS").asInteger();
                    int cusBlockDiscountPers = this.customerTable.getField("CUSBLOCKDISCOUNTPERS").asInteger();
                    if (blockDiscountPers != 1 && cusBlockDiscountPers != 1) {
                        filter.append(" AND (TFPLINETYPE=" + this.resources.getInteger(R.integer.line_type_by_article_discount) + " OR TFPLINETYPE=" + this.resources.getInteger(R.integer.line_type_by_article_personnalized_price_with_currency_rates) + ") ");
                    } else {
                        filter.append(" AND (TFPLINETYPE=" + this.resources.getInteger(R.integer.line_type_by_article_personnalized_price_with_currency_rates) + ") ");
                    }
                } else {
                    filter.append(" AND (TFPLINETYPE=").append(linetype).append(")");
                }
            } else {
                // Line types 12, 13 and 17 filter on themselves and, when priceFilter has a label,
                // also on TFPCODETAXE.
                filter.append(" AND (TFPLINETYPE= ").append(linetype).append(") ");
                if (!this.priceFilter.label.equals("")) {
                    filter.append("  AND (TFPCODETAXE= '" + this.priceFilter.label + "')");
                }
            }

            PriceLine priceLine = pt.priceLine;
            // costNumber 0 keeps only rows without a cost identifier; any other value also admits
            // that identifier's rows. The validity test that follows uses SQLite's date('now'),
            // the current UTC date, not currentDate.
            if (pt.costNumber == 0) {
                filter.append(" AND (TFPNOCOSTIDENT = 0) ");
            } else {
                filter.append(" AND (TFPNOCOSTIDENT = 0 OR TFPNOCOSTIDENT = " + pt.costNumber + ") ");
            }
            // Tarifs valides à la date du jour
            filter.append("  AND (TFPBEGINDATE<=date('now')) AND (TFPENDDATE>=date('now')) ");

            // Filtre sur la société auxiliaire
            if (this.settings.defSysFlags.hasAuxiliarySociety) {
                // Applies only with the auxiliary-society flag. The condition is added for every
                // line type except article_filter_full, discount and personal price; for those
                // three, useNoSocAuxInPersonalCostApplicationSell decides.
                if (pt.auxiliaryCompany == 0) {
                    cusTypeUpCorrectionFilter.append(" AND (TFPNOSOCAUX = 0)");
                } else {
                    cusTypeUpCorrectionFilter.append(" AND ((TFPNOSOCAUX = 0) OR (TFPNOSOCAUX =");
                    cusTypeUpCorrectionFilter.append(pt.auxiliaryCompany).append(")) ");
                }

                // The condition was built in a separate builder so that it can be appended or left
                // out here.
                if (linetype != this.resources.getInteger(R.integer.article_filter_full)
                        && linetype != this.resources.getInteger(R.integer.line_type_by_article_discount)
                        && linetype != this.resources.getInteger(R.integer.line_type_by_article_personnalized_price_with_currency_rates)) {
                    filter.append(cusTypeUpCorrectionFilter);
                } else if (cusTypeUpCorrectionMustPrintInvoice) {
                    filter.append(cusTypeUpCorrectionFilter);
                }
            }

            if (!ignoreQuantityAndCurrency) {
                if (roundQuantities) {
                    // roundQuantities admits rows whose break is at most the price line's absolute
                    // quantity in the matching unit, rounded half-up to 2 decimals. The origin
                    // unit compares with totalQuantity, and unit_2 to unit_6 with quantity1 to
                    // quantity5. Example: a total of 23.456 gives 23.46 for the origin unit. When
                    // ignoreQuantityAndCurrency is true, no quantity condition is added at all.
                    double absA = Math.abs(priceLine.totalQuantity);
                    double absD = Math.abs(priceLine.quantity1);
                    double absE = Math.abs(priceLine.quantity2);
                    double absF = Math.abs(priceLine.quantity3);
                    double absG = Math.abs(priceLine.quantity4);
                    double absH = Math.abs(priceLine.quantity5);

                    double qtyA = NumberFormatter.round(absA, 2, RoundingMode.HALF_UP);
                    double qtyD = NumberFormatter.round(absD, 2, RoundingMode.HALF_UP);
                    double qtyE = NumberFormatter.round(absE, 2, RoundingMode.HALF_UP);
                    double qtyF = NumberFormatter.round(absF, 2, RoundingMode.HALF_UP);
                    double qtyG = NumberFormatter.round(absG, 2, RoundingMode.HALF_UP);
                    double qtyH = NumberFormatter.round(absH, 2, RoundingMode.HALF_UP);

                    filter.append(" AND ( ((TFPQUANTITY<=")
                            .append(qtyA)
                            .append(") AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_origin))
                            .append("')) OR ((TFPQUANTITY<=")
                            .append(qtyD)
                            .append(") AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_2))
                            .append("')) OR ((TFPQUANTITY<=")
                            .append(qtyE)
                            .append(") AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_3))
                            .append("')) OR ((TFPQUANTITY<=")
                            .append(qtyF)
                            .append(") AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_4))
                            .append("')) OR ((TFPQUANTITY<=")
                            .append(qtyG)
                            .append(") AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_5))
                            .append("')) OR ((TFPQUANTITY<=")
                            .append(qtyH)
                            .append(") AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_6))
                            .append("')))");
                } else {
                    // Without roundQuantities, only breaks of 0 or less in any unit are admitted.
                    filter.append(" AND ( ((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_origin))
                            .append("')) OR ((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_2))
                            .append("')) OR ((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_3))
                            .append("')) OR ((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_4))
                            .append("')) OR ((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_5))
                            .append("')) OR ((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='")
                            .append(this.resources.getInteger(R.integer.com_cproduct_price_unit_6))
                            .append("')))");
                }
            }

            // The appended ") " closes the "(" that opened the WHERE. computeLinePrice walks rows
            // in this ORDER BY order: higher TFPLINETYPE first, then CFTPRIORITY and the filter
            // identifiers, and among equal keys the largest TFPQUANTITY first, so the biggest
            // break reached comes before smaller ones.
            return "SELECT * FROM PERSONALCOST LEFT OUTER JOIN COSTCOMBIN ON  CFTIDENT1 = TFPIDENT1 AND CFTIDENT2 = TFPIDENT2 AND CFTLINETYPE = TFPLINETYPE AND CFTCODETAXE = TFPCODETAXE LEFT OUTER JOIN COSTIDENT ON TFPNOCOSTIDENT=COSNOCOSTIDENT"
                    + filter.append(" )")
                    + " ORDER BY TFPLINETYPE DESC,CFTPRIORITY,TFPIDENT1,TFPIDENT2,TFPID1CODE DESC,TFPBEGINDATE DESC ,TFPENDDATE,TFPID2CODE DESC,TFPNOCOSTIDENT DESC,TFPCODECONDITIONNEMENT DESC,TFPQUANTITYPRIORITY,TFPQUANTITYTYPE,TFPQUANTITY DESC,TFPNOSOCAUX DESC";
        }
        // A null priceFilter is reported and null returned, and rawQuery receives that null from
        // its callers.
        ErrorReporter.report("la r\u00e9f\u00e9rence de la classe PersonelCostStruct est null");
        return null;
    }

    /**
     * Opens articleTable on the single ARTICLE row of the article. NPACOMMENT comes through a left
     * join, so an article without a notepad row still loads, with NPACOMMENT NULL. The selected
     * columns match the fields the constructor declares.
     */
    public final void loadArticle(int articleNo) {
        final String sql =
                "SELECT ARTNOARTICLE, ARTCRITERIA1, ARTCRITERIA2, ARTCRITERIA3, ARTCRITERIA4," +
                " ARTCRITERIA5, ARTCRITERIA6,  ARTCRITERIA7, ARTCRITERIA8, ARTCRITERIA9, ARTNOFPP," +
                " ARTBLOCKDISCOUNTPERS, ARTUNDERFAMILY, ARTMAINSUPPLIER,  ARTSIZE, ARTPRESENTATION" +
                ", ARTCOSTGROUP, ARTQRCODEKEY,ARTFAMILYCODE,ARTWITHROYALTIE, ARTCOSTUNIT," +
                "ARTLABELSORT,ARTLABELPRICE, NPACOMMENT, ARTCONDITIONNEMENT   FROM ARTICLE  " +
                        "LEFT JOIN NOTEPADA ON ARTICLE.ARTNONOTEPADA=NOTEPADA.NPANONOTEPADA  " +
                        "WHERE ARTNOARTICLE = " + articleNo;
        this.articleTable.open(sql);
    }

    // The packaging pickers' code fields (PACK1..5_CODE_DESIGN) show this label (moved up from OrderLineEditor).
    /**
     * Retourne le libellé du conditionnement suivi de son code entre parenthèses.
     * @param packagingCode code du conditionnement
     * @return le libellé, vide si le conditionnement n'existe pas
     */
    public final String getPackagingLabel(String packagingCode){
        // The code is bound twice through ? placeholders, once into the label and once into the
        // WHERE. Example: code CART with designation Carton gives 'Carton  (CART) ', with two
        // spaces before the parenthesis. A null code is bound as the text null, and a NULL
        // designation yields null rather than ''.
        String sql = "SELECT  PACDESIGNATION  || '  ('|| ? ||') ' AS PACKDESANDCODE  FROM PACKAGING WHERE PACCODEPACKAGING=?";

        android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
        Cursor resultSet = db.rawQuery(sql, new String[]{String.valueOf(packagingCode), String.valueOf(packagingCode)});
        String label;
        try {

            // A fresh cursor reports isAfterLast only when it is empty, so an unknown code returns
            // ''.
            if (!resultSet.isAfterLast()) {

                resultSet.moveToFirst();

                label = resultSet.getString(resultSet.getColumnIndex("PACKDESANDCODE"));

            } else {
                label = "";
            }
        } finally {
            resultSet.close();

        }
        return label;
    }

    /**
     * The packaging code picked for a level (1..5) of the line the packaging dialog edits (the
     * current order line; articleNo is the dialog's article, 0 for any, as loadPackageArticles takes
     * it): the line's ODLPACKAGE of that level and the code field the dialog shows for it.
     */
    public final void setPackagingLevel(int level, int articleNo, String code) {
        // Only a row in BROWSE state is put into edit. A row already being edited is written as
        // is, and nothing here saves it. orderLines is not created by the constructor, so it must
        // be assigned first.
        if (orderLines.state == EditMode.BROWSE) {
            orderLines.edit();
        }
        orderLines.getField("ODLPACKAGE" + level).setString(code);
        // level is concatenated into both field names, so level 2 writes ODLPACKAGE2 and
        // PACK2_CODE_DESIGN.
        orderLines.getField("PACK" + level + "_CODE_DESIGN").setString(getPackagingLabel(code));
    }

    // The names the packaging dialog's pickers use for the two above.

    public final String getLabel(String code) {
        return getPackagingLabel(code);
    }

    public final String formatText(String code) {
        return getPackagingLabel(code);
    }

    public final String formatCriterion(String code) {
        return getPackagingLabel(code);
    }

    public final void updateCriterion(int level, int articleNo, String code) {
        setPackagingLevel(level, articleNo, code);
    }

    public final void onItemEdited(int level, int articleNo, String code) {
        setPackagingLevel(level, articleNo, code);
    }

    public final void setCriterion(int level, int articleNo, String code) {
        setPackagingLevel(level, articleNo, code);
    }

    /**
     * The price engine under the name ArticleRepository calls it with its price context
     * (ListAdapter2, the same fields as Pt): the article's packagings and price lines are loaded as
     * for a Pt, and the resulting packaging levels and quantities are handed back in its priceLine;
     * the Pt itself is returned, the article's price target.
     */
    public final Pt calculate(ListAdapter2 context) {
        Pt pt = new Pt();
        pt.articleNo = context.articleNumber;
        pt.packagingCode = context.packageCode;
        pt.pcb = context.pcb;
        // The request's category (DET or BIG) is the one the prices are read in (priceCategory).
        pt.customerCategory = pt.priceCategory = context.customerCategory;
        pt.costNumber = context.costNumber;
        // The request's tariff (COSNOCOSTIDENT) is the Pt's costIdent, which the price lines read.
        pt.costIdent = context.secondCostNumber;
        pt.customerNature = context.nature;
        pt.auxiliaryCompany = context.auxiliaryCompanyNumber;
        pt.repCode = context.repCode;
        pt.zone = context.zone;
        pt.carrier = context.carrier;
        // The order matters: loadPackageArticles opens packages, loadPackaging reads its current
        // row's codes, and loadPriceLines prices with the resulting levels and ratios.
        loadPackageArticles(pt.articleNo);
        loadPackaging(pt);
        loadPriceLines(pt);
        // Only the packaging structure, packageQuantity, roundRule and basePrice are copied back.
        // The level quantities and totalQuantity left in pt.priceLine by loadPriceLines stay
        // there.
        PriceLine from = pt.priceLine;
        PriceLine to = context.priceLine;
        to.package1 = from.package1;
        to.package2 = from.package2;
        to.package3 = from.package3;
        to.package4 = from.package4;
        to.package5 = from.package5;
        to.ratio1 = from.ratio1;
        to.ratio2 = from.ratio2;
        to.ratio3 = from.ratio3;
        to.ratio4 = from.ratio4;
        to.packageQuantity = from.packageQuantity;
        to.roundRule = from.roundRule;
        to.basePrice = from.basePrice;
        // The pcb written back is the one loadPackaging set: the match's pcb, 0 on the
        // single-level fallback, or the caller's own value when packaging is not fixed.
        context.pcb = pt.pcb;
        return pt;
    }

    /**
     * Charge les conditionnements de l'article avec leurs libellés
     */
    public final void loadPackageArticles(int articleNo) {
        // An article number other than 0 reads that article's PACKAGEARTICLE rows. articleNo 0
        // reads the rows of every article where PAAGTINSTANDARD or PAAGTINNONSTANDARD is ''. Each
        // row gets a 'designation (code) ' label for its five codes through left joins, so a code
        // with no PACKAGING row gives a NULL label.
        String sql =
                (articleNo != 0 ? "SELECT PAACODEPACKAGING,PAADEFAULT,PAAQUANTITY," +
                        "PAAQTYPRIVILEGEDPACKAGE,PAAPRIVILEGEDPACKAGE," +
                        "PAAQTYPRIVILEGEDPACKAGE2,PAAPRIVILEGEDPACKAGE2," +
                        "PAAQTYPRIVILEGEDPACKAGE3,PAAPRIVILEGEDPACKAGE3," +
                        "PAAQTYPRIVILEGEDPACKAGE4,PAAPRIVILEGEDPACKAGE4," +
                        "P1.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAACODEPACKAGING ||') ' " +
                        "AS PAACODEPACKAGING_LAB, " +
                        "P2.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE ||') ' " +
                        "AS PAAPRIVILEDGEPACKAGE_LAB," +
                        "P3.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE2 ||') ' " +
                        "AS PAAPRIVILEDGEPACKAGE2_LAB," +
                        "P4.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE3 ||') ' " +
                        "AS PAAPRIVILEDGEPACKAGE3_LAB," +
                        "P5.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE4 ||') ' " +
                        "AS PAAPRIVILEDGEPACKAGE4_LAB " +
                        "FROM PACKAGEARTICLE " +
                        "LEFT JOIN PACKAGING AS P1 on PACKAGEARTICLE.PAACODEPACKAGING=P1.PACCODEPACKAGING " +
                        "LEFT JOIN PACKAGING AS P2 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE=P2.PACCODEPACKAGING " +
                        "LEFT JOIN PACKAGING AS P3 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE2=P3.PACCODEPACKAGING " +
                        "LEFT JOIN PACKAGING AS P4 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE3=P4.PACCODEPACKAGING " +
                        "LEFT JOIN PACKAGING AS P5 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE4=P5.PACCODEPACKAGING " +
                        "WHERE PAANOARTICLE =" + articleNo
                        : "SELECT PAACODEPACKAGING,PAADEFAULT,PAAQUANTITY," +
                        "PAAQTYPRIVILEGEDPACKAGE,PAAPRIVILEGEDPACKAGE," +
                        "PAAQTYPRIVILEGEDPACKAGE2,PAAPRIVILEGEDPACKAGE2," +
                        "PAAQTYPRIVILEGEDPACKAGE3,PAAPRIVILEGEDPACKAGE3," +
                        "PAAQTYPRIVILEGEDPACKAGE4,PAAPRIVILEGEDPACKAGE4," +
                        "P1.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAACODEPACKAGING ||') ' " +
                        "AS PAACODEPACKAGING_LAB, " +
                        "P2.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE ||') ' " +
                        "AS PAAPRIVILEDGEPACKAGE_LAB," +
                        "P3.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE2 ||') ' " +
                        "AS PAAPRIVILEDGEPACKAGE2_LAB," +
                        "P4.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE3 ||') ' " +
                        "AS PAAPRIVILEDGEPACKAGE3_LAB," +
                        "P5.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE4 ||') ' " +
                        "AS PAAPRIVILEDGEPACKAGE4_LAB " +
                        "FROM PACKAGEARTICLE " +
                        "LEFT JOIN PACKAGING AS P1 on PACKAGEARTICLE.PAACODEPACKAGING=P1.PACCODEPACKAGING " +
                        "LEFT JOIN PACKAGING AS P2 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE=P2.PACCODEPACKAGING " +
                        "LEFT JOIN PACKAGING AS P3 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE2=P3.PACCODEPACKAGING " +
                        "LEFT JOIN PACKAGING AS P4 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE3=P4.PACCODEPACKAGING " +
                        "LEFT JOIN PACKAGING AS P5 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE4=P5.PACCODEPACKAGING " +
                        "WHERE (PAAGTINSTANDARD = '' OR PAAGTINNONSTANDARD = '')")
                        .concat(" ORDER BY PAADEFAULT DESC, PAANOORDER");
        // Rows come ordered with the default first and then by PAANOORDER, which makes the default
        // row the first one loadPackaging can read.
        this.packages.open(sql);
    }

    /**
     * Opens customerTable on the customer's default delivery address, DLCDEFAULTADDRESS = 1. The
     * inner joins mean a customer without such a delivery link yields no row, while currency, cost
     * identifier and country are optional left joins. CUSTUMERLONGNAME is 'number - name firstname
     * socialreason' with NULL parts made '', so 42 with name NAME, no first name and reason REASON
     * gives '42 - NAME  REASON'. The constructor calls this method, so an override runs before the
     * subclass's own field initialisers.
     */
    public void loadCustomer() {
        final StringBuilder q = new StringBuilder("SELECT CUSDEPOT, CUSEMAIL, CUSFORBIDDEN,COSNOCOSTIDENT, COSDESIGNATION, CUSBLOCKDISCOUNTPERS,CUSTYPE, CUSMVTDEPOSIT,  coalesce(CUSEXPSORT,'') as CUSEXPSORT, coalesce(CUSEXPZONE,'') as CUSEXPZONE, CUSFREEDATE01,  coalesce(CUSRECIPIENTGROUPS,'') as CUSRECIPIENTGROUPS,CUSCLAS,CUSNOCUSTOMER, CUSCUSTOMERCODE, coalesce(COUNTRY.PARDESIGNATION,'') as CUSCOUNTRYLABEL,  CUSDELAIEXPEDATE,CUSEXPOFFSET, CUSNAME, CUSFIRSTNAME, CUSSOCIALREASON, CUSPHONE, CUSINVACCOUNT,  CUSCURRENCY, CUREXCHANGERATE, CUSDISCOUNTRATE, CUSESCOMPTERATE, CUSDISCOUNTCOEF, CUSACCOUNTRATE, CUSACCOUNTSTYLE,  CUSINVREGCODE, CUSCOSTNUMBER, CUSDEPOTTRANSFER, CUSMAKEINVOICE, CUSREPCODE, CUSREPCODE2, CUSREPCODE3, CUSREPCODE4, CUSREPCODE5, CUSREPCODE6, CUSCOMCODEREP1, CUSCOMCODEREP2, CUSCOMCODEREP3, CUSCOMCODEREP4, CUSCOMCODEREP5, CUSCOMCODEREP6, CUSORDERCRITERIA1, CUSORDERCRITERIA2, CUSORDERCRITERIA3, CUSLABELSORT, CUSLABELCODE, CUSTYPECUSFISC,  CUSCOUNTRY, CUSROUNDLABELCOEF, CUSPRICELABELCOEF, CUSNOSOCAUX, CUSNATURE, DLCNOADDRESS, COSCATEGORY, CUSFINALPACKAGE,  CUSDEPOSITVALORIZED, CUSINVOICECHARGES, CUSDEPOSITINACCOUNT,CUSCRITERIA1,CUSCRITERIA2,CUSCRITERIA3,CUSCRITERIA4,CUSCRITERIA5,  CUSCRITERIA6, CUSCATEGORYCODE,CUSFIDELITYACTIVE,CUSFIDELITYPOINTS,CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' ||  coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME , CUSADDRESS1, CUSADDRESS2,  CUSZIPCODE, CUSCITY, CUSSCALEPORTCODE,CUSPORT, CUSNOREFERENCING, CUSMODELINVND2, CUSCEILLING,  DELZONE, DELCARRIER, DELADDRESS2, CUSTVAIDENT, CUSNOACCISE, CUSCIVILITY, CUSPORTABLEPHONE,  CUSNOSIRET ,CUSNOCVI ,CUSURL ,CUSASSURANCE ,CUSTYPETITRE ,CUSCOMMENT ,CUSCOMMENT2 ,CUSCOMMENT3,  CUSFIDELITYCREATIONDATE  ,CUSFIDELITYCODE ,DELCOMMENT ,DELLIEULIVRAISON, CUSCLUBFIDELITE, CUSNEWSLETTER, ")
                .append(EventLogger2.dateColumn("CUSDATECLUBFIDELITE")).append(", ").append(EventLogger2.dateColumn("CUSDATENEWSLETTER"))
                .append(",  CUSNEEDEXPORT  FROM CUSTOMER  INNER JOIN DELIVERYLINKCUS ON CUSTOMER.CUSNOCUSTOMER = DELIVERYLINKCUS.DLCNOCUSTOMER INNER JOIN DELIVERYCUS on DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS LEFT JOIN CURRENCY ON CUSTOMER.CUSCURRENCY = CURRENCY.CURCODE  LEFT JOIN COSTIDENT ON CUSTOMER.CUSCOSTNUMBER = COSTIDENT.COSNOCOSTIDENT  LEFT JOIN COUNTRY ON CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM  WHERE CUSNOCUSTOMER = ");

        // customerNo is read at call time, so after changing it this call loads the new customer.
        String sql = q.append(this.customerNo).append(" AND DLCDEFAULTADDRESS = 1").toString();
        this.customerTable.open(sql);
    }

    /**
     * Walks the tariff rows from buildPriceQuery in their ORDER BY order and derives one unit
     * price and its discount. The first personal-price row sets the price. The first discount row
     * takes a percentage or an amount off the price found so far, or off the plain tariff when no
     * personal price came before it. A personal-price row with TFPAPPDISCOUNTPERS 0 stops the
     * walk. With no usable row, the plain tariff is returned with a zero discount.
     */
    public final double computeLinePrice(Cursor cur, double tvaRate,
                                         DiscountResult outDiscountResult, int articleNo, int costIdent, String priceCategory) {
        // ccHelper is BIG or DET for the given cost identifier, or '' when it has no COSTIDENT
        // row. It decides whether the HT or TTC column is read and whether tvaRate converts it.
        String ccHelper = getCostCategory(costIdent);
        // On an empty cursor this leaves it after the last row, so the loop ends at once and the
        // fallback below applies.
        cur.moveToFirst();
        boolean foundCorrection = false;
        boolean foundDiscount = false;
        boolean priceComputed = false;
        double price = 0.0;
        Resources r;

        while (true) {
            boolean afterLast = cur.isAfterLast();
            r = this.resources;
            if (afterLast) {
                break;
            }
            // A row is handled only if it is the first personal-price row or the first discount
            // row seen; later rows of either kind are passed over. outDiscountResult.type is
            // written for either kind, even when no discount ends up applied.
            if ((!foundCorrection
                    && cur.getInt(cur.getColumnIndex("TFPLINETYPE")) == r.getInteger(R.integer.line_type_by_article_personnalized_price_with_currency_rates))
                    || (!foundDiscount
                    && cur.getInt(cur.getColumnIndex("TFPLINETYPE")) == r.getInteger(R.integer.line_type_by_article_discount))) {
                outDiscountResult.type = cur.getInt(cur.getColumnIndex("TFPDISCOUNTTYPE"));
                // A discount applies only when the cost identifier allows discounts. Once a
                // personal price has been seen, it also requires a non-zero TFPAPPDISCOUNTPERS on
                // this discount row.
                if (cur.getInt(cur.getColumnIndex("TFPLINETYPE")) == r.getInteger(R.integer.line_type_by_article_discount)
                        && (!foundCorrection || cur.getInt(cur.getColumnIndex("TFPAPPDISCOUNTPERS")) != 0)
                        && this.isDiscountApplied(costIdent)) {
                    int quantity = cur.getInt(cur.getColumnIndex("TFPQUANTITY"));
                    int quantityType = cur.getInt(cur.getColumnIndex("TFPQUANTITYTYPE"));
                    // Without a personal price, the discount is taken off the plain tariff, read
                    // with its replacement fallback.
                    if (!foundCorrection) {
                        // Sans ligne de prix personnalisé, la remise s'applique au tarif
                        price = getCostPrice(articleNo, costIdent, tvaRate, true, priceCategory);
                        priceComputed = true;
                    }

                    // tariff_discount_type_fixed_value removes TFPDISCOUNTVALUE percent: 10 on a
                    // price of 50 leaves 45, and 10 is reported as the discount value.
                    if (outDiscountResult.type == r.getInteger(R.integer.tariff_discount_type_fixed_value)) {
                        double discountValue = cur.getDouble(cur.getColumnIndex("TFPDISCOUNTVALUE"));
                        price -= price * discountValue / 100.0D;
                        outDiscountResult.value = discountValue;
                    } else if (outDiscountResult.type == r.getInteger(R.integer.tariff_discount_type_by_value)) {
                        double discountValue;
                        // The amount is converted to the requested category. For BIG from a
                        // non-BIG cost identifier, it is divided by 1 + rate/100, so 6 at 20 gives
                        // 5. For other categories it is kept as is on a row with a cost identifier
                        // when the cost identifier is not BIG, and otherwise raised by the rate,
                        // so 5 at 20 gives 6.
                        if (priceCategory.equals("BIG")) {
                            if (!ccHelper.equals("BIG") && outDiscountResult.type != 0) {
                                discountValue = cur.getDouble(cur.getColumnIndex("TFPDISCOUNTVALUE")) / (tvaRate / 100.0D + 1.0D);
                            } else {
                                discountValue = cur.getDouble(cur.getColumnIndex("TFPDISCOUNTVALUE"));
                            }
                        } else if (!ccHelper.equals("BIG") && cur.getInt(cur.getColumnIndex("TFPNOCOSTIDENT")) != 0) {
                            discountValue = cur.getDouble(cur.getColumnIndex("TFPDISCOUNTVALUE"));
                        } else {
                            double value = cur.getDouble(cur.getColumnIndex("TFPDISCOUNTVALUE"));
                            discountValue = value * tvaRate / 100.0D + value;
                        }
                        price -= discountValue;
                        outDiscountResult.value = discountValue;
                    }
                } else if (cur.getInt(cur.getColumnIndex("TFPLINETYPE")) == r.getInteger(R.integer.line_type_by_article_personnalized_price_with_currency_rates)) {
                    int quantity = cur.getInt(cur.getColumnIndex("TFPQUANTITY"));
                    int quantityType = cur.getInt(cur.getColumnIndex("TFPQUANTITYTYPE"));
                    int replacementCostIdent = cur.getInt(cur.getColumnIndex("TFPNOCOSTIDENTREPL"));
                    // A personal-price row naming a replacement cost identifier takes that
                    // identifier's tariff. Otherwise BIG reads TFPHTPRICE when the cost identifier
                    // is BIG, and TFPTTCPRICE divided by 1 + rate/100 when it is not. Any other
                    // category raises TFPHTPRICE by the rate when the cost identifier is BIG (10
                    // at 20 gives 12), and reads TFPTTCPRICE as is otherwise.
                    if (replacementCostIdent != 0) {
                        price = getCostPrice(articleNo, replacementCostIdent, tvaRate, true, priceCategory);
                    } else if (priceCategory.equals("BIG")) {
                        if (ccHelper.equals("BIG")) {
                            price = cur.getDouble(cur.getColumnIndex("TFPHTPRICE"));
                        } else {
                            price = cur.getDouble(cur.getColumnIndex("TFPTTCPRICE")) / (tvaRate / 100.0D + 1.0D);
                        }
                    } else if (ccHelper.equals("BIG")) {
                        double htPrice = cur.getDouble(cur.getColumnIndex("TFPHTPRICE"));
                        price = cur.getDouble(cur.getColumnIndex("TFPHTPRICE")) * tvaRate / 100.0D + htPrice;
                    } else {
                        price = cur.getDouble(cur.getColumnIndex("TFPTTCPRICE"));
                    }
                }
            }
            // The flags are set after the row is processed, for every row of that type, so only
            // the first row of each kind changes the price.
            if (cur.getInt(cur.getColumnIndex("TFPLINETYPE")) == r.getInteger(R.integer.line_type_by_article_personnalized_price_with_currency_rates)) {
                foundCorrection = true;
            }
            if (cur.getInt(cur.getColumnIndex("TFPLINETYPE")) == r.getInteger(R.integer.line_type_by_article_discount)) {
                foundDiscount = true;
            }
            // A personal-price row with TFPAPPDISCOUNTPERS 0 stops the walk at once, so no later
            // discount row can reduce that price.
            if (cur.getInt(cur.getColumnIndex("TFPLINETYPE")) == r.getInteger(R.integer.line_type_by_article_personnalized_price_with_currency_rates)
                    && cur.getInt(cur.getColumnIndex("TFPAPPDISCOUNTPERS")) == 0 && foundCorrection) {
                break;
            }
            cur.moveToNext();
        }

        // With no personal price and no applied discount, including an empty cursor or a discount
        // row refused by isDiscountApplied, the plain tariff is used. The result then reports
        // discount 0 with type fixed_value.
        if (!foundCorrection && !priceComputed) {
            price = getCostPrice(articleNo, costIdent, tvaRate, true, priceCategory);
            r.getInteger(R.integer.com_cproduct_price_unit_origin);
            outDiscountResult.value = 0.0;
            outDiscountResult.type = r.getInteger(R.integer.tariff_discount_type_fixed_value);
        }

        // The price is rounded half-up to 4 decimals, whichever branch produced it.
        return NumberFormatter.round(price, 4, RoundingMode.HALF_UP);
    }
}
