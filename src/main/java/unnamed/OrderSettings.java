/*
 * Loads company-wide settings from the PARAMSOC table in the constructor, keeping only rows whose
 * SOCUSER is null or empty. Each row's SOCPARAM name picks a field, and SOCVALUE is turned into a
 * flag ("1" means on), a number (kept only when numeric), a list, or a string. Unknown names are
 * ignored, and a field without a row keeps its declared default. After all rows are read, the
 * constructor enforces one search fallback and copies several fields into second names that other
 * screens read. Those copies are taken once, so later writes to the source fields do not reach
 * them.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import fr.fendato.android.application.Application_ND2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class OrderSettings {

    public String campaignMode;
    public String hortiOnLineLogin;
    public String hortiOnLinePass;
    public String hortiOnLineUrl;
    public String[] paymentCodes;
    public String[] mobilStoreCodePayments;
    public String[] defaultPaymentCodes;
    public String mobilDeliveryFieldnameKey;
    public String mobilDeliverySortOrder;
    public String mobilStoreDefaultEmbFinalForTicket;
    /**
     * Stays empty unless MobilStoreCodePaymentFidelity holds a non-blank value.
     */
    public String mobilStoreCodePaymentFidelity = "";
    public String marginMode;
    public String nd2AccessKeySumUp;
    /**
     * Numeric value of RemiseSurQteTotale; 0 when the row is missing or not numeric.
     */
    public int remiseSurQteTotale;
    /**
     * Numeric value of DiscountTypeOnTotalQty; a non-numeric value keeps 0.
     */
    public int discountTypeOnTotalQty;
    /**
     * Read from TotalQtyDiscountGroupingCriteria, parsed only when numeric.
     */
    public int criteriaCode;
    public String currencyCode;
    public String roundRule1Tolerance;
    public String fidelityCardConvertCoef;
    /**
     * Replaced only by a non-empty CustomerReference; otherwise stays "0". ProspectReference below
     * follows the same rule.
     */
    public String customerReference = "0";
    public boolean roundRule1ToOneWhenLowerThanOne;
    public String roundRule2Tolerance;
    public boolean roundRule2ToOneWhenLowerThanOne;
    public boolean labelPriceRule;
    public int labelPriceMode;
    public String portEquivalence;
    public String mobilStoreCodePaymentEsp;
    public String prospectReference = "0";
    public String defaultWhyFree = "";
    /**
     * Default of 4 decimals. It is replaced only by a numeric PriceDecimalCount and then copied
     * into priceDecimals.
     */
    public int priceDecimalCount = 4;
    public int priceColumnReference = 1;
    public boolean ctrlSellPriceActive;
    public boolean ctrlSellPriceSocAuxActive;
    public boolean banArtNotTarif;
    public boolean assortmentTarif;
    public int packagingMode;
    /**
     * The assortment decimal count and price column default to 2. A numeric parameter of the
     * matching name replaces each one.
     */
    public int assortmentPriceDecimalCount = 2;
    public int assortmentPriceColumnReference = 2;
    public boolean assortmentRecalcLigneDetail;
    public boolean orderLineDiscount;
    public boolean reuseAssortmentTaxCode;
    public boolean totalQtyDiscountApplyColumnShift;
    // MobilOrder_ExportLotsStock: an invoiced order's stock movements may be sent (the orders list's
    // BTN_ENVOYER_STOCK, ORDMVTSTOCKEXPORTED).
    public boolean stockSendingEnabled;
    public boolean personalDiscountOnDiscountLine;
    public boolean exportDepositMovements;
    /**
     * True unless DepositTypeCalc is exactly "0"; a null value also leaves it true.
     */
    public boolean depositTypeCalc = true;
    public int depositLoadUsage;
    public boolean depositValorized;
    public boolean keepPrefix;
    /**
     * A non-blank EAN128FN1 replaces this default, and the final value is copied into codeMarker.
     */
    public String barcodeSeparator = ScannedCodeValues.GROUP_SEPARATOR;
    public String fidelityPrefix = "";
    public boolean advancedArticleSearch;
    public boolean searchArticleNumber;
    public boolean refDesignation;
    public boolean searchBarcode;
    public boolean refBarcode;
    public boolean searchNfPhp;
    public boolean articleSearchGtin;
    public boolean optinMode;
    /**
     * Also used as the fallback when MobilOrderTypeCumulStock holds a numeric id that matches no
     * CumulMode.
     */
    public CumulMode cumulMode = CumulMode.Cumul_depot;
    public boolean groupPricesCalculated;
    public boolean mobilOrderSearchArticleExtended;
    public boolean forceUserDepot;
    public boolean mobilStoreRealTimeStockConsultation;
    public boolean teleVenteManagedBySociety;
    public boolean televenteAnalyzeTwicePeriodSell;
    public boolean fidelityPoints;
    /**
     * Defaults to true, but a FidelityAcceptFreeIfNoConsumptionRules row with any value other than
     * "1" turns it off.
     */
    public boolean fidelityAcceptFreeIfNoConsumption = true;
    /**
     * Stays NOT_SET until FreeRule holds a numeric value, which is passed to ChargeType.valueOf.
     */
    public ChargeType freeRule = ChargeType.NOT_SET;
    public boolean freeArticlesAtZero;
    public boolean openOnMonday;
    public boolean openOnTuesday;
    public boolean openOnWednesday;
    public boolean openOnThursday;
    public boolean openOnFriday;
    public boolean openOnSaturday;
    public boolean openOnSunday;
    public boolean openOnHolidays;
    public boolean expDateDependOnDeliveryDate;
    public boolean invoiceChargesManagement;
    public boolean invoiceChargesManagementForMobilStore;
    public boolean skipFreeLines;
    public boolean useNoSocAuxInPersonalCostApplicationSell;
    public boolean useSimpleCost;
    public boolean manageFlagFile;
    /**
     * File name part of ND2TermsSalesFile; stays empty when that parameter is blank or absent.
     */
    public String exportFileName = "";
    /**
     * Replaced only by a non-empty VLVQRCodeURL.
     */
    public String vlvQrCodeUrl = "https://qrcode.example";
    public int sellTypeOfPeriod;
    public int sellNbPeriod;
    /**
     * -1 until Const_FormulMargeTotalSell holds a numeric value.
     */
    public int marginBasis = -1;
    public int decimals;
    /**
     * These defaults read resource strings when the object is built, so the Application must
     * already hold a context.
     */
    public String clubLabel = Application_ND2.getAppContext().getString(2132018402);
    /**
     * Replaced by a non-empty libelleinscriptionnewsletter parameter; clubLabel likewise by
     * libelleclubFidelite.
     */
    public String newsletterLabel = Application_ND2.getAppContext().getString(2132018403);
    /**
     * Replaced by a non-empty MStat_PeriodType.
     */
    public String periodType = Application_ND2.getAppContext().getString(2132017386);
    public int periodCount;
    /**
     * Starts as an empty array, so readers can iterate it without a null check. A non-empty
     * LegalHolidaysList replaces it with its comma-separated parts.
     */
    public String[] legalHolidays = {};
    /**
     * Filled from the comma-separated MessageBase value.
     */
    public final ArrayList<String> taskParameterCodes = new ArrayList<>();
    public final ArrayList<String> taskCodes = new ArrayList<>();
    /**
     * Filled one character per entry from ConcatenationBase and ConcatenationBaseV2; see the
     * constructor for how the two combine.
     */
    public final ArrayList<String> concatenationBaseList = new ArrayList<>();
    /*
     * The same parameters as above, under the names other screens read them by.
     */
    public final ArrayList<String> parameterCodes = taskParameterCodes;
    /**
     * This field and those down to posPaymentCodes are assigned only at the end of the
     * constructor, from the final values of the loaded fields.
     */
    public int priceDecimals;
    public int pointsDecimals;
    public boolean refBarcodeSearch;
    public boolean refDesignationSearch;
    public boolean barcodeSearch;
    public boolean articleNoSearch;
    public CumulMode cumulType;
    public String barcodePrefix;
    public boolean stripFidelityPrefix;
    public int orderType;
    public String fidelityCoefficient;
    public String codeMarker;
    public String[] posPaymentCodes;

    /*
     * Read by the order, store, statistics and settings screens; no parameter key for them stands in
     * the tree, so they keep these defaults.
     */
    public int viewMode;
    public boolean checkPreviousQuantity;
    public boolean specialPrintingEnabled;
    public int assortmentCodeMode;
    public boolean skipQuantityBreaks;
    public int pricingMode;
    public String packagingType;
    public boolean tierPricing;
    public boolean synchronizedOrders;
    public boolean useDeliveryDates;
    public boolean televente;
    public boolean freeLinesAllowed;
    public boolean readOnDeliveryAddress;
    public boolean readOnBillingAddress;
    public boolean inheritAssortmentDiscount;
    public boolean royaltiesEnabled;
    public boolean keepManualPrice;
    public int columnCount;
    public int searchMode;
    public boolean validateSharedOrders;
    public boolean packageAllowed;
    public int cashierMode;
    public int orderMode;
    public boolean forbiddenCustomerAllowed;
    public int valueLabelCode;
    public boolean showFlagsAsCheckboxes;
    public boolean auxCompaniesEnabled;
    public String pmuCode = "";
    public boolean whitelistEnabled;
    public boolean colorPickerEnabled;
    public String bonAchat = "";
    public String extraCode = "";
    public boolean optionalEnabled;
    /**
     * The fiscal year's first day as "dd-MM"; empty when not set.
     */
    public String fiscalStartDayMonth = "";
    public boolean showExtraFilters;
    public boolean lockComposePrice;
    public boolean allowAssortmentEdit;
    public boolean shipDateEnabled;
    public boolean radioHidden;
    public String defaultCustomerNumber = "";
    /**
     * Starts empty.
     */
    public final ArrayList<String> codes = new ArrayList<>();
    public int noteDisplayMode;
    public boolean deliveryConditionsTabEnabled;
    public boolean addLineAtRightEnabled;
    public boolean promoTabEnabled;
    public boolean isFidelityRealTime;

    /**
     * Runs one query on the database from DatabaseProvider and walks the result once. The object
     * is fully loaded when the constructor returns.
     */
    public OrderSettings(Context pContext) {
        // Load properties
        final Cursor c = DatabaseProvider.getDatabase(pContext).rawQuery("SELECT * FROM PARAMSOC WHERE coalesce(SOCUSER,'') = ''", null);
        // The query has no ORDER BY, so rows arrive in database order. When a name repeats, the
        // later row overwrites the earlier one for plain assignments.
        while (c.moveToNext()) {
            final String paramName = c.getString(c.getColumnIndex("SOCPARAM"));
            final String paramValue = c.getString(c.getColumnIndex("SOCVALUE"));

            // Flags compare against "1", so null, "0" or any other text gives false. Numeric
            // settings go through StringUtils2.isNumeric, so a bad value keeps the current value
            // instead of throwing from parseInt.
            switch (paramName) {
                case "DepositTypeCalc": {
                    depositTypeCalc = !"0".equals(paramValue);
                    break;
                }
                case "DepositValorized": {
                    depositValorized = "1".equals(paramValue);
                    break;
                }
                case "DepositLoadUsage":
                    // A non-numeric DepositLoadUsage leaves the default 0.
                    if (StringUtils2.isNumeric(paramValue)) {
                        depositLoadUsage = Integer.parseInt(paramValue);
                    }
                    break;
                case "ArticleAdvancedSearch": {
                    // Any non-blank value turns this on, including "0".
                    advancedArticleSearch = !StringUtils3.isBlank(paramValue);
                    break;
                }
                case "ArticleSearchNoArticle": {
                    searchArticleNumber = "1".equals(paramValue);
                    break;
                }
                case "ArticleSearchCodeRef": {
                    refDesignation = "1".equals(paramValue);
                    break;
                }
                case "ArticleSearchBarCodeArticle": {
                    searchBarcode = "1".equals(paramValue);
                    break;
                }
                case "ArticleSearchBarCodeRef": {
                    refBarcode = "1".equals(paramValue);
                    break;
                }
                case "ArticleSearchCodeArticle": {
                    searchNfPhp = "1".equals(paramValue);
                    break;
                }
                case "ArticleSearchGTIN": {
                    articleSearchGtin = "1".equals(paramValue);
                    break;
                }
                case "Optin_mode": {
                    optinMode = "1".equals(paramValue);
                    break;
                }
                case "BanArtNotTarif": {
                    banArtNotTarif = "1".equals(paramValue);
                    break;
                }
                case "AssortmentRecalcLigneDetail": {
                    assortmentRecalcLigneDetail = "1".equals(paramValue);
                    break;
                }
                case "MobilStoreRealTimeStockConsultation": {
                    mobilStoreRealTimeStockConsultation = "1".equals(paramValue);
                    break;
                }
                case "TeleVenteManagedBySociety": {
                    teleVenteManagedBySociety = "1".equals(paramValue);
                    break;
                }
                case "TeleventelAnalyzeTwicePeriodSell": {
                    televenteAnalyzeTwicePeriodSell = "1".equals(paramValue);
                    break;
                }
                case "UseCampaignMode": {
                    // Stored as read, so a null or empty value replaces the null default
                    // unchanged.
                    campaignMode = paramValue;
                    break;
                }
                case "FidelityCardAvailableOnCurrentOrder": {
                    fidelityPoints = "1".equals(paramValue);
                    break;
                }
                case "HortiOnLineLogin": {
                    // Login, password and URL are stored exactly as read, with no blank check.
                    hortiOnLineLogin = paramValue;
                    break;
                }
                case "HortiOnLinePass": {
                    hortiOnLinePass = paramValue;
                    break;
                }
                case "HortiOnLineUrl": {
                    hortiOnLineUrl = paramValue;
                    break;
                }
                case "MobilCustomerListCodePayment": {
                    if (!StringUtils3.isBlank(paramValue)) {
                        // Semicolon-separated list. A blank value leaves the array null rather
                        // than empty.
                        paymentCodes = StringUtils3.splitBy(paramValue, ";");
                    }
                    break;
                }
                case "MobilStoreCodePaymentEsp": {
                    // A blank value keeps the current value, which is null unless an earlier row
                    // set it.
                    mobilStoreCodePaymentEsp = StringUtils3.isBlank(paramValue) ? mobilStoreCodePaymentEsp : paramValue;
                    break;
                }
                case "MobilStoreCodePaymentFidelity": {
                    mobilStoreCodePaymentFidelity = StringUtils3.isBlank(paramValue) ? mobilStoreCodePaymentFidelity : paramValue;
                    break;
                }
                case "MobilStoreListCodePayment": {
                    if (!StringUtils3.isBlank(paramValue)) {
                        mobilStoreCodePayments = StringUtils3.splitBy(paramValue, ";");
                    }
                    break;
                }
                case "MobilDeliveryListCodePayment": {
                    if (!StringUtils3.isBlank(paramValue)) {
                        defaultPaymentCodes = StringUtils3.splitBy(paramValue, ";");
                    }
                    break;
                }
                case "MobilDelivery_FieldnameKey": {
                    mobilDeliveryFieldnameKey = paramValue;
                    break;
                }
                case "MobilDeliverySortOrder": {
                    mobilDeliverySortOrder = paramValue;
                    break;
                }
                case "LabelPriceRule": {
                    labelPriceRule = "1".equals(paramValue);
                    break;
                }
                case "PriceColumnReference": {
                    // Parsed only when numeric; otherwise the default column 1 stays.
                    priceColumnReference = StringUtils2.isNumeric(paramValue) ?
                            Integer.parseInt(paramValue)
                            : priceColumnReference;
                    break;
                }
                case "PriceLabelBase": {
                    // A non-numeric PriceLabelBase keeps labelPriceMode at 0.
                    labelPriceMode = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : labelPriceMode;
                    break;
                }
                case "PriceDecimalCount": {
                    priceDecimalCount = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : priceDecimalCount;
                    break;
                }
                case "ConcatenationBase": {
                    // ConcatenationBase is used only while the list is still empty, so a
                    // ConcatenationBaseV2 row read first makes it skipped.
                    if (concatenationBaseList.isEmpty() && !StringUtils3.isBlank(paramValue)) {
                        // Splitting on the empty pattern yields one entry per character, e.g.
                        // "ABC" gives A, B, C.
                        concatenationBaseList.addAll(Arrays.asList(paramValue.split("")));
                    }
                    break;
                }
                case "ConcatenationBaseV2": {
                    if (!StringUtils3.isBlank(paramValue)) {
                        // V2 appends without clearing, so after a ConcatenationBase row "AB" and a
                        // V2 row "C" the list is A, B, C.
                        concatenationBaseList.addAll(Arrays.asList(paramValue.split("")));
                    }
                    break;
                }
                case "XLPosDefaultWhyFree": {
                    defaultWhyFree = paramValue;
                    break;
                }
                case "CtrlSellPriceActive": {
                    ctrlSellPriceActive = "1".equals(paramValue);
                    break;
                }
                case "CtrlSellPriceSocAuxActive": {
                    ctrlSellPriceSocAuxActive = "1".equals(paramValue);
                    break;
                }
                case "AssortmentTarif": {
                    assortmentTarif = "1".equals(paramValue);
                    break;
                }
                case "AssortmentPackaging": {
                    // A numeric AssortmentPackaging sets packagingMode, which is later copied into
                    // orderType.
                    packagingMode = StringUtils2.isNumeric(paramValue)
                            ? Integer.parseInt(paramValue)
                            : packagingMode;
                    break;
                }
                case "AssortmentApplyVATHeaderToDetailLines": {
                    reuseAssortmentTaxCode = "1".equals(paramValue);
                    break;
                }
                case "AssortmentPriceDecimalCount": {
                    assortmentPriceDecimalCount = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : assortmentPriceDecimalCount;
                    break;
                }
                case "AssortmentPriceColumnReference": {
                    assortmentPriceColumnReference = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : assortmentPriceColumnReference;
                    break;
                }
                case "AssortmentValDetailEntete": {
                    // Read from AssortmentValDetailEntete and returned by
                    // isPriceDistributionEnabled.
                    orderLineDiscount = "1".equals(paramValue);
                    break;
                }
                case "PersonalDiscountOnDiscountLine": {
                    personalDiscountOnDiscountLine = "1".equals(paramValue);
                    break;
                }
                case "MobilBusiness_ExportMvtDeposit": {
                    exportDepositMovements = "1".equals(paramValue);
                    break;
                }
                case "MobilStorePrefixIncludedInSearch": {
                    // Inverted at the end of the constructor into stripFidelityPrefix.
                    keepPrefix = "1".equals(paramValue);
                    break;
                }
                case "libelleclubFidelite": {
                    // An empty value keeps the label read from resources.
                    clubLabel = StringUtils3.isEmpty(paramValue) ? clubLabel : paramValue;
                    break;
                }
                case "libelleinscriptionnewsletter": {
                    newsletterLabel = StringUtils3.isEmpty(paramValue) ? newsletterLabel : paramValue;
                    break;
                }
                case "MobilOrder_CalTarifOnEstimate": {
                    groupPricesCalculated = "1".equals(paramValue);
                    break;
                }
                case "MobilOrder_SearchArticleExtendedInOrder": {
                    mobilOrderSearchArticleExtended = "1".equals(paramValue);
                    break;
                }
                case "MobilStoreDefaultEmbFinalForTicket": {
                    mobilStoreDefaultEmbFinalForTicket = paramValue;
                    break;
                }
                case "MobilStoreUserDepotForTicket": {
                    // On unless the value is exactly "0", the same rule as DepositTypeCalc.
                    forceUserDepot = !"0".equals(paramValue);
                    break;
                }
                case "ProspectReference": {
                    prospectReference = StringUtils3.isEmpty(paramValue) ? prospectReference : paramValue;
                    break;
                }
                case "CustomerReference": {
                    customerReference = StringUtils3.isEmpty(paramValue) ? customerReference : paramValue;
                    break;
                }
                case "MobilStorePrefixCarteFidelite": {
                    // A blank value keeps the empty default prefix; the result is copied into
                    // barcodePrefix.
                    fidelityPrefix = StringUtils3.isBlank(paramValue) ? fidelityPrefix : paramValue;
                    break;
                }
                case "FidelityCard_ConvertCoef": {
                    fidelityCardConvertCoef = paramValue;
                    break;
                }
                case "MobilOrderTypeCumulStock": {
                    if (StringUtils2.isNumeric(paramValue)) {
                        // Unknown ids fall back to the depot cumulation
                        int typeId = Integer.parseInt(paramValue);
                        CumulMode found = null;
                        // Linear search of the entries by id. For example, an id that matches an
                        // entry's getId picks that entry, and any other id leaves found null.
                        for (CumulMode type : CumulMode.getEntries()) {
                            if (type.getId() == typeId) {
                                found = type;
                                break;
                            }
                        }
                        // A non-numeric value skips this block entirely, so the previous cumulMode
                        // stays.
                        cumulMode = found != null ? found : CumulMode.Cumul_depot;
                    }
                    break;
                }
                case "EAN128FN1": {
                    // A blank value keeps the current separator.
                    barcodeSeparator = StringUtils3.isBlank(paramValue) ? barcodeSeparator : paramValue;
                    break;
                }
                case "RoundRule1RoundToOneWhenLowerThanOne": {
                    roundRule1ToOneWhenLowerThanOne = "1".equals(paramValue);
                    break;
                }
                case "RoundRule1RoundTolerance": {
                    roundRule1Tolerance = paramValue;
                    break;
                }
                case "RoundRule2RoundToOneWhenLowerThanOne": {
                    roundRule2ToOneWhenLowerThanOne = "1".equals(paramValue);
                    break;
                }
                case "RoundRule2RoundTolerance": {
                    roundRule2Tolerance = paramValue;
                    break;
                }
                case "CurrencyBase": {
                    currencyCode = paramValue;
                    break;
                }
                case "DiscountTypeOnTotalQty": {
                    discountTypeOnTotalQty = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : discountTypeOnTotalQty;
                    break;
                }
                case "MStat_CalcMarge": {
                    marginMode = paramValue;
                    break;
                }
                case "MStat_PeriodType": {
                    periodType = StringUtils3.isEmpty(paramValue) ? periodType : paramValue;
                    break;
                }
                case "MessageBase": {
                    if (!StringUtils3.isEmpty(paramValue)) {
                        // Clearing first makes a later MessageBase row replace the list rather
                        // than extend it. "A,B" gives [A, B].
                        taskParameterCodes.clear();
                        Collections.addAll(taskParameterCodes, paramValue.split(","));
                    }
                    break;
                }
                case "NatureTask_DisplayAtConnect": {
                    if (!StringUtils3.isEmpty(paramValue)) {
                        // Same replace-then-fill rule as MessageBase, for the task codes shown at
                        // connection.
                        taskCodes.clear();
                        Collections.addAll(taskCodes, paramValue.split(","));
                    }
                    break;
                }
                case "UseNoSocAuxInPersonalCostAplicationSell": {
                    useNoSocAuxInPersonalCostApplicationSell = "1".equals(paramValue);
                    break;
                }
                case "UseSimpleCost": {
                    useSimpleCost = "1".equals(paramValue);
                    break;
                }
                case "ManageFlagFile": {
                    manageFlagFile = "1".equals(paramValue);
                    break;
                }
                case "FreeRule": {
                    // A non-numeric value keeps the current rule.
                    freeRule = StringUtils2.isNumeric(paramValue) ? ChargeType.valueOf(Integer.parseInt(paramValue)) : freeRule;
                    break;
                }
                case "FidelityAcceptFreeIfNoConsumptionRules": {
                    fidelityAcceptFreeIfNoConsumption = "1".equals(paramValue);
                    break;
                }
                case "OrderDontCountFreeLines": {
                    skipFreeLines = "1".equals(paramValue);
                    break;
                }
                case "ForcePrix0SurArticleToujoursGratuit": {
                    freeArticlesAtZero = "1".equals(paramValue);
                    break;
                }
                case "ExpOnMonday": {
                    openOnMonday = "1".equals(paramValue);
                    break;
                }
                case "ExpOnTuesday": {
                    openOnTuesday = "1".equals(paramValue);
                    break;
                }
                case "ExpOnWednesday": {
                    openOnWednesday = "1".equals(paramValue);
                    break;
                }
                case "ExpOnThursday": {
                    openOnThursday = "1".equals(paramValue);
                    break;
                }
                case "ExpOnFriday": {
                    openOnFriday = "1".equals(paramValue);
                    break;
                }
                case "ExpOnSaturday": {
                    openOnSaturday = "1".equals(paramValue);
                    break;
                }
                case "ExpOnSunday": {
                    openOnSunday = "1".equals(paramValue);
                    break;
                }
                case "ExpOnHolidays": {
                    openOnHolidays = "1".equals(paramValue);
                    break;
                }
                case "ExpDateDependOnDeleveryDate": {
                    expDateDependOnDeliveryDate = "1".equals(paramValue);
                    break;
                }
                case "LegalHolidaysList": {
                    // An empty value keeps the empty array; "01-01,25-12" gives two entries.
                    legalHolidays = StringUtils3.isEmpty(paramValue) ? legalHolidays : paramValue.split(",");
                    break;
                }
                case "InvoiceChargesManagement": {
                    invoiceChargesManagement = "1".equals(paramValue);
                    break;
                }
                case "InvoiceChargesManagementForMobilStore": {
                    invoiceChargesManagementForMobilStore = "1".equals(paramValue);
                    break;
                }
                case "ND2TermsSalesFile": {
                    if (!StringUtils3.isBlank(paramValue)) {
                        // Backslashes become slashes so both path styles split the same way.
                        // "C:\dir\terms.pdf" becomes "C:/dir/terms.pdf", and the part after the
                        // last slash, "terms.pdf", is kept. With no slash, lastIndexOf gives -1,
                        // so the whole value is kept.
                        String tpSalesFilePath = paramValue.replace("\\", "/");
                        exportFileName = tpSalesFilePath.substring(tpSalesFilePath.lastIndexOf("/") + 1);
                    }
                    break;
                }
                case "VLVQRCodeURL": {
                    if (!StringUtils3.isEmpty(paramValue)) {
                        // An empty value keeps the default URL.
                        vlvQrCodeUrl = paramValue;
                    }
                    break;
                }
                case "PortEquivalence": {
                    portEquivalence = paramValue;
                    break;
                }
                case "ND2AccesKeySumUp": {
                    nd2AccessKeySumUp = paramValue;
                    break;
                }
                case "RemiseSurQteTotale": {
                    remiseSurQteTotale = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : remiseSurQteTotale;
                    break;
                }
                case "MStat_PeriodNumber": {
                    // Numeric MStat_PeriodNumber sets periodCount; otherwise it stays 0.
                    periodCount = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : periodCount;
                    break;
                }
                case "MobilOrder_ExportLotsStock": {
                    stockSendingEnabled = "1".equals(paramValue);
                    break;
                }
                case "TotalQtyDiscountApplyColumnShift": {
                    totalQtyDiscountApplyColumnShift = "1".equals(paramValue);
                    break;
                }
                case "TotalQtyDiscountGroupingCriteria": {
                    criteriaCode = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : criteriaCode;
                    break;
                }
                case "SellTypeOfPeriod": {
                    sellTypeOfPeriod = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : sellTypeOfPeriod;
                    break;
                }
                case "SellNbPeriod": {
                    // Stored one above the parameter, so "3" gives 4. A non-numeric value keeps 0.
                    sellNbPeriod = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) + 1 : sellNbPeriod;
                    break;
                }
                case "Const_FormulMargeTotalSell": {
                    marginBasis = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : marginBasis;
                    break;
                }
                case "NbrDecimalFidelityCard": {
                    // Numeric NbrDecimalFidelityCard sets the points decimals, copied into
                    // pointsDecimals below.
                    decimals = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : decimals;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Closed only after every row is read; the fields below depend on the final loaded values.
        c.close();

        // At least one of these five search modes ends up on: with none set, article-number search
        // is forced on. The GTIN and advanced search flags do not count toward this check.
        if (!searchArticleNumber
                && !refDesignation
                && !searchBarcode
                && !refBarcode
                && !searchNfPhp) {
            searchArticleNumber = true;
        }
        // Copies go under the names other screens read. These are one-time assignments, so they
        // reflect the values as loaded here.
        priceDecimals = priceDecimalCount;
        pointsDecimals = decimals;
        refBarcodeSearch = refBarcode;
        refDesignationSearch = refDesignation;
        barcodeSearch = searchBarcode;
        articleNoSearch = searchArticleNumber;
        cumulType = cumulMode;
        barcodePrefix = fidelityPrefix;
        // The prefix is kept when it is part of the searched code.
        stripFidelityPrefix = !keepPrefix;
        orderType = packagingMode;
        fidelityCoefficient = fidelityCardConvertCoef;
        codeMarker = barcodeSeparator;
        // Assigns the same array reference, so both fields point at one array, which is null when
        // MobilStoreListCodePayment was blank or absent.
        posPaymentCodes = mobilStoreCodePayments;
    }

    /**
     * The name part of the ND2TermsSalesFile path, or empty.
     */
    public final String getTermsSalesFileName() {
        return exportFileName;
    }

    /**
     * True only when AssortmentValDetailEntete was "1".
     */
    public final boolean isPriceDistributionEnabled() {
        return orderLineDiscount;
    }
}
