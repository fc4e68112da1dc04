/*
 * Builds a dialog with no title bar that closes on an outside tap and shows the settings held in
 * the ContextND2 singleton, read-only. The constructor runs a fixed sequence. It binds the widgets
 * and gives each a default visibility, declares a one-row ClientDataSet with a field per setting,
 * and fills that row from the singleton. Module flags then reveal extra rows, and an Adapter_Base
 * receives the dataset and the root layout. Many fields carry an OnFieldListener that turns the
 * stored text into a localized label, mostly Yes or No, with the mapping inverted for hide
 * options. When the dialog detaches from its window the dataset is cleared.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

/**
 * Dialog box to display information
 */
public class DialogInfoSettings extends Dialog {

    //	Actions

    private Adapter_Base _myAdapterInfosSettings;

    //	Data
    private Context _myContext;
    /**
     * Root of the inflated layout, handed to the adapter together with the dataset. It is looked
     * up only after the dataset row has been posted.
     */
    private RelativeLayout _mylayoutInfoSettings;
    /**
     * Single-row dataset. initCDSInfo declares its fields, fillCdsInfoSettings writes the one row,
     * and onDetachedFromWindow clears it.
     */
    private ClientDataSet _myCDS_InfoSettings;
    /**
     * Cached so the field listeners can resolve Yes, No and other labels each time a value is
     * rendered, long after the constructor has returned.
     */
    private Resources _myRes;

    //	UI


    private LinearLayout CONT_myUserFacebook, CONT_myUserTwitter;
    /**
     * Each container wraps one displayed setting. manageWidgets binds them and sets a default
     * visibility, then checkShowingInformations may switch them to VISIBLE depending on the
     * enabled modules.
     */
    private LinearLayout CONT_myIsInterdireClient, CONT_myIsAutorisedEditRepCode, CONT_myIsEnableUserTaskRecall, CONT_mySearchArticleExtendedInOrder;
    /**
     * Invoice-charge, deposit, free-rule, tele-sales, tariff and flag-file rows. All of these
     * start GONE except the tele-sales row, which manageWidgets makes VISIBLE.
     */
    private LinearLayout CONT_mySocInvoiceChargesAmount, CONT_mySocInvoiceChargesTVACode, CONT_myDefaultFreeCode, CONT_mySocInvoiceChargesMaxValue, CONT_myIsDepositValorised, CONT_myIsDepositManaged, CONT_mySocFreeRule, CONT_myIsInvoiceChargesManaged, CONT_myIsTeleVenteManagedBySociety, CONT_mySocAuxLockInOperation, CONT_myIsAuthorizedUpdateTarif, CONT_mySocManageFlagFile;
    /**
     * The legal-holiday row appears with the order or store module. The payment list appears only
     * with the store module.
     */
    private LinearLayout CONT_myLegalHolidaysList, CONT_ListPayment;
    /**
     * Rows spread across the order, store, customer and task modules, plus two shown by default:
     * display-all-articles and real-time fidelity.
     */
    private LinearLayout CONT_myNatureTaskOpenCustomer, CONT_myNatureTaskAtConnect, CONT_mySocAuxAffectationModeOpe, CONT_mySocAuxForOperation, CONT_myUseNoSocAuxInPersonalCostAplicationSell, CONT_myIsUseSocAux, CONT_myIsUsePackaging, CONT_myIsMobilOrder_DisplayAllArticles, CONT_myND2CRITERIA, CONT_myIsCalcTarifs, CONT_myIsND2Customer_HideGeneral, CONT_myIsND2Customer_HideDelivery, CONT_myIsND2Customer_HideTarif, CONT_ND2Customer_HideComplement, CONT_myIsND2Customer_HideCorres, CONT_myIsUsePrinter, CONT_myIsUseGoogleApps, CONT_myFidlityRealTime;
    /**
     * Article hide-option rows. All four start VISIBLE in manageWidgets, and no module flag
     * changes them.
     */
    private LinearLayout CONT_myIsND2Article_HideGeneral, CONT_myIsND2Article_HideTechnical, CONT_myIsND2Article_HidePackage, CONT_ND2Article_HideCriteria;
    /**
     * Apart from the default depot row, which starts VISIBLE, these rows are revealed only by the
     * order-or-store block of checkShowingInformations.
     */
    private LinearLayout CONT_myIsAutorisedArticleNotTarif, CONT_myIsOnlyPackageArticleOrderLine, CONT_mySocParam_ArticleLotOrderChoiceSelectedColumn, CONT_myDefaultDepot, CONT_myTypeCumulStock, CONT_myGetFidelityCard_ConvertCoef, CONT_myPriceDecimalCount, CONT_myPriceColumnReference;
    /**
     * The cloud-print row appears only with the store module. The simple-cost row appears with
     * either the order or the store module.
     */
    private LinearLayout CONT_myIsUseGoogleCloudPrint, CONT_myIsUseSimpleCost;
    /**
     * Email and website rows, revealed only when the customer module flag is set.
     */
    private LinearLayout CONT_myEmailUser, CONT_myInernetWebsite;
    /**
     * Contact rows for mobile, fax and two phones, revealed only when the customer module flag is
     * set.
     */
    private LinearLayout CONT_myUserMobilPhone, CONT_myUserFax, CONT_myUserPhone1, CONT_myUserPhone2;
    /**
     * Counter rows. The article and tele-sales counts start VISIBLE, while the customer count
     * appears only with the customer module.
     */
    private LinearLayout CONT_myNbrCustomer, CONT_myNbrArticle, CONT_myNbrRowInTelevente;
    /**
     * The point-of-sale catalogue row is a TableRow rather than a LinearLayout, and it is looked
     * up under the id CONT_PosCatalog.
     */
    private TableRow CONT_myCataloguePOS;


    /**
     * Builds the whole dialog before it is shown. The order of calls matters because each step
     * uses what the previous one prepared.
     */
    public DialogInfoSettings(Context pContext) {
        super(pContext);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout is inflated before manageWidgets runs so its containers can be found by id.
        // Called earlier, findViewById would return null.
        setContentView(R.layout.dialog_infosettings);

        _myContext = pContext;
        // Kept in a field for the listeners, which fetch their label strings when values are
        // displayed.
        _myRes = _myContext.getResources();

        // Tapping outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);

        // Binds the containers and sets their defaults first, so that checkShowingInformations
        // only has to switch rows on afterwards.
        manageWidgets();
        // Field definitions must exist before fillCdsInfoSettings runs, because that method looks
        // up every field by name.
        initCDSInfo();
        fillCdsInfoSettings();
        // Runs after manageWidgets so the module flags win over the defaults. Because it only ever
        // sets VISIBLE, running manageWidgets after it would hide the revealed rows again.
        checkShowingInformations();

        // The root layout is fetched once the row is posted, then handed with the dataset to the
        // adapter.
        _mylayoutInfoSettings = (RelativeLayout) findViewById(R.id.LlInfoSettings);
        _myAdapterInfosSettings = new Adapter_Base(pContext, _myCDS_InfoSettings, _mylayoutInfoSettings);
        // Called once, after the single row is complete, so the adapter sees every value at the
        // same time.
        _myAdapterInfosSettings.RefreshAdapter();

    }

    /**
     * Clears the dataset when the dialog leaves its window. The row is written only in the
     * constructor, and nothing here rebuilds it.
     */
    @Override
    public void onDetachedFromWindow() {
        // The framework's own detach handling runs before the dataset is cleared.
        super.onDetachedFromWindow();
        _myCDS_InfoSettings.clear();
    }


    //  PRIVATE
    private void initCDSInfo() {
        //Init clientdataset
        _myCDS_InfoSettings = new ClientDataSet(_myContext);

        // The names declared here are the keys that fillCdsInfoSettings passes to fieldByName, so
        // renaming a field means changing both places. The device id and login user are declared
        // first and carry no listener.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myDeviceID", FieldDef.DataTypeField.dtfString));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myLoginUser", FieldDef.DataTypeField.dtfString));
        // The TVA code is declared next to the identity fields, but its row is revealed only by
        // the order-or-store block.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySocInvoiceChargesTVACode", FieldDef.DataTypeField.dtfString));

        // User account contact fields, all plain strings with no listener. Their rows become
        // visible only with the customer module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myUserAccountEmail", FieldDef.DataTypeField.dtfString));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myUserAccountWebSite", FieldDef.DataTypeField.dtfString));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myUserAccountPhone1", FieldDef.DataTypeField.dtfString));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myUserAccountPhone2", FieldDef.DataTypeField.dtfString));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myUserAccountMobilPhone", FieldDef.DataTypeField.dtfString));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myUserAccountFax", FieldDef.DataTypeField.dtfString));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myUserAccountFacebook", FieldDef.DataTypeField.dtfString));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myUserAccountTwitter", FieldDef.DataTypeField.dtfString));
        // mySynchroDataType has a listener. An empty value renders as the localized demon-disabled
        // label, and any other text is shown unchanged. For example, "" gives lab_DemonDisabled,
        // while a non-empty type is displayed as stored.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySynchroDataType", FieldDef.DataTypeField.dtfString, new OnFieldListener() {

            @Override
            //Show the "demon disabled" label when the value is empty
            public String onGetText(String pValue, Row pRowCDS) {
                return pValue.equals("") ? _myRes.getString(R.string.lab_DemonDisabled) : pValue;
            }
        }));


        //Criteria
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myND2CRITERIA", FieldDef.DataTypeField.dtfString));
        //Default Free Code
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myDefaultFreeCode", FieldDef.DataTypeField.dtfString));
        //Sociéty charges tickets amount maximum
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySocInvoiceChargesMaxValue", FieldDef.DataTypeField.dtfFloat));
        //Sociéty charges tickets amount
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySocInvoiceChargesAmount", FieldDef.DataTypeField.dtfFloat));

        //Mobil order
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySocAuxForOperation", FieldDef.DataTypeField.dtfInteger));
        // Integer settings without a listener. The dtfInteger type matches the set_IntegerValue
        // calls used to fill them.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySocAuxAffectationModeOpe", FieldDef.DataTypeField.dtfInteger));
        // Boolean settings use dtfOther with a listener. The text "true" becomes lab_Oui, and
        // everything else, such as "false" or "", becomes lab_Non.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySocAuxLockInOperation", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                // Starts from the No label, so any value other than exactly "true" falls through
                // to it.
                String lContent = _myRes.getString(R.string.lab_Non);
                // String.equals is case-sensitive, so a value of "True" would still render as No.
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Filled from myIsUsePrinterMobilOrder. The row it feeds on screen is CONT_myIsUsePrinter,
        // which appears only with the order module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsUsePrinterMobilOrder", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Google apps flag, with the same Yes/No mapping. Its row appears only with the order
        // module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsUseGoogleApps", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));
        // Cloud print flag, with the same Yes/No mapping. Its row is revealed only with the store
        // module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsUseGoogleCloudPrint", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));
        // Simple-cost flag, with the same Yes/No mapping. Its row is revealed by the
        // order-or-store block.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsUseSimpleCost", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));
        // Deposit valuation flag. Its container starts GONE and no module branch in
        // checkShowingInformations switches it on.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsDepositValorised", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));
        // Deposit management flag, revealed by the order-or-store block.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsDepositManaged", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));
        // The free rule is stored as an integer with no listener. Its container stays GONE
        // whichever modules are enabled.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySocFreeRule", FieldDef.DataTypeField.dtfInteger));

        // Invoice charges flag. Its container also stays GONE for every combination of module
        // flags.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsInvoiceChargesManaged", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));


        //Mobil televente
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsTeleVenteManagedBySociety", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            // Tele-sales flag listener with the normal Yes/No mapping. The row it feeds is VISIBLE
            // by default in manageWidgets.
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySocAuxLockInOperation", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Tariff update permission, revealed by the order-or-store block.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsAuthorizedUpdateTarif", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Filled from the singleton's myManageFlagFile member. Its row is shown only with the
        // customer module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySocManageFlagFile", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Holds the comma-joined holiday text that fillCdsInfoSettings builds from the singleton's
        // array, not the array itself.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myLegalHolidaysList", FieldDef.DataTypeField.dtfString));
        // The payment code list and the cash code are plain strings copied from the store-module
        // members of the singleton.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myListPaymentCode", FieldDef.DataTypeField.dtfString));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myEspeceCode", FieldDef.DataTypeField.dtfString));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myStoreUser", FieldDef.DataTypeField.dtfString));
        // Declared as a string and filled with set_StringValue, even though it is a conversion
        // coefficient.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myGetFidelityCard_ConvertCoef", FieldDef.DataTypeField.dtfString));
        // The price decimal count and the price column reference are integers. Both rows appear
        // only with the order or store module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myPriceDecimalCount", FieldDef.DataTypeField.dtfInteger));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myPriceColumnReference", FieldDef.DataTypeField.dtfInteger));


        //Task
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myNatureTaskOpenCustomer", FieldDef.DataTypeField.dtfString));
        // Task nature fields. Their rows are revealed only when the task module flag is set.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myNatureTaskAtConnect", FieldDef.DataTypeField.dtfString));


        //Default depot
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myDefaultDepot", FieldDef.DataTypeField.dtfString));

        //Nbr Items
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myNbrCustomer", FieldDef.DataTypeField.dtfInteger));
        // The article and tele-sales counts are shown by default. The customer count needs the
        // customer module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myNbrArticle", FieldDef.DataTypeField.dtfInteger));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myNbrRowInTelevente", FieldDef.DataTypeField.dtfInteger));

        //Concatenation base
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myConcatenationBase", FieldDef.DataTypeField.dtfString));

        //social auxiliaries
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsUseSocAux", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            // Social auxiliaries flag, with the normal Yes/No mapping. Its row is revealed by the
            // order-or-store block.
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        //Packaging
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsUsePackaging", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            // Packaging flag, with the normal mapping. It is also revealed by the order-or-store
            // block.
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Same Yes/No rule. The row is revealed by the order-or-store block.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myUseNoSocAuxInPersonalCostAplicationSell", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // The display-all-articles row is VISIBLE by default, whatever the module flags are.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsMobilOrder_DisplayAllArticles", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Hide options invert the mapping. A stored true, meaning hidden, renders as lab_Non, and
        // any other value renders as lab_Oui, so the dialog answers whether the section is shown.
        // For example, myND2Customer_HideGeneral = true displays No.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsND2Customer_HideGeneral", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                // The default here is Yes, the reverse of the ordinary Boolean fields.
                String lContent = _myRes.getString(R.string.lab_Oui);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Non);
                return lContent;
            }
        }));
        // Same inverted mapping as HideGeneral. The customer hide rows appear only with the
        // customer module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsND2Customer_HideDelivery", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Oui);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Non);
                return lContent;
            }
        }));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsND2Customer_HideTarif", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Oui);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Non);
                return lContent;
            }
        }));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsND2Customer_HideComplement", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Oui);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Non);
                return lContent;
            }
        }));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsND2Customer_HideCorres", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Oui);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Non);
                return lContent;
            }
        }));

        // Article hide options use the same inverted mapping, but their rows are visible by
        // default rather than tied to a module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsND2Article_HideGeneral", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Oui);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Non);
                return lContent;
            }
        }));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsND2Article_HideTechnical", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Oui);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Non);
                return lContent;
            }
        }));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsND2Article_HidePackage", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Oui);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Non);
                return lContent;
            }
        }));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsND2Article_HideCriteria", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Oui);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Non);
                return lContent;
            }
        }));
        // The tariff calculation flag goes back to the normal mapping: true shows Yes and anything
        // else shows No.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsCalcTarifs", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Package-only order line flag, with the normal mapping. It is revealed by the
        // order-or-store block.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsOnlyPackageArticleOrderLine", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));
        // Lot order column. A value of "" or "0" renders as the unit label, and any other value
        // renders as the packaging-item label. For example, "1" shows lab_packaging_item and "0"
        // shows lab_unit.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySocParam_ArticleLotOrderChoiceSelectedColumn", FieldDef.DataTypeField.dtfString, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_packaging_item);
                // Empty text is tested explicitly so that an unset value also reads as unit.
                if (pValue.equals("") || pValue.equals("0"))
                    lContent = _myRes.getString(R.string.lab_unit);
                return lContent;
            }
        }));

        // Inverted like the hide options: true renders as lab_Non and any other value renders as
        // lab_Oui. The row appears only with the customer module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsInterdireClient", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Oui);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Non);
                return lContent;
            }
        }));


        // Rep code editing permission, with the normal mapping. Its row appears only with the
        // order module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsAutorisedEditRepCode", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Permission for articles without a tariff, with the normal mapping. It is revealed by the
        // order-or-store block.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsAutorisedArticleNotTarif", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));


        // Task recall flag. Its row is revealed only with the task module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsEnableUserTaskRecall", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Extended article search flag. Its row is revealed only with the order module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("mySearchArticleExtendedInOrder", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Stock accumulation type. The text "1" maps to by-depot-type, "2" maps to by-article, and
        // anything else, for example "0", maps to by-depot. The field is declared as a string but
        // filled with set_IntegerValue, so this listener relies on the integer arriving as the
        // text "1" or "2".
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myTypeCumulStock", FieldDef.DataTypeField.dtfString, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_stockType_ParDepot);
                if (pValue.equals("1"))
                    lContent = _myRes.getString(R.string.lab_stockType_ParTypeOfDepot);
                else if (pValue.equals("2"))
                    lContent = _myRes.getString(R.string.lab_stockType_ParArticle);
                return lContent;
            }
        }));

        // POS catalogue permission. The POS catalogue TableRow appears only with the order module.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myIsAuthorizedPosCatalog", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                String lContent = _myRes.getString(R.string.lab_Non);
                if (pValue.equals("true"))
                    lContent = _myRes.getString(R.string.lab_Oui);
                return lContent;
            }
        }));

        // Customer number and reference for the POS catalogue, filled from myNoCustomerPosCatalog
        // and myReferenceCustomer.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myNoCustomerPosCatalog", FieldDef.DataTypeField.dtfInteger));
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myNumRefCustomer", FieldDef.DataTypeField.dtfString));

        // Putting the constant first in equals means a null value renders as lab_Non instead of
        // throwing.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myCanNotModifyArtDesign", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                return "true".equals(pValue) ? _myRes.getString(R.string.lab_Oui) : _myRes.getString(R.string.lab_Non);
            }
        }));
        // Filled from myIsFidelityRealTime. The row container id is CONT_myfidelityRealTime, with
        // a lower-case f.
        _myCDS_InfoSettings.myFieldsDef.add(new FieldDef("myFidelityRealTime", FieldDef.DataTypeField.dtfOther, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                return "true".equals(pValue) ? _myRes.getString(R.string.lab_Oui) : _myRes.getString(R.string.lab_Non);
            }
        }));

    }

    /**
     * Binds every container by id and sets its default visibility. Most start GONE and only a
     * handful start VISIBLE, so a row stays hidden unless it is listed as VISIBLE here or revealed
     * later by checkShowingInformations.
     */
    private void manageWidgets(){
        CONT_myUserFacebook = (LinearLayout) findViewById(R.id.CONT_myUserFacebook);
        // If an id were missing from dialog_infosettings, findViewById would return null and this
        // call would throw. The ids in the layout and in this code must stay in step.
        CONT_myUserFacebook.setVisibility(View.GONE);
        CONT_myUserTwitter = (LinearLayout) findViewById(R.id.CONT_myUserTwitter);
        CONT_myUserTwitter.setVisibility(View.GONE);


        CONT_myUserMobilPhone = (LinearLayout) findViewById(R.id.CONT_myUserMobilPhone);
        CONT_myUserMobilPhone.setVisibility(View.GONE);
        CONT_myUserFax = (LinearLayout) findViewById(R.id.CONT_myUserFax);
        CONT_myUserFax.setVisibility(View.GONE);
        CONT_myUserPhone1 = (LinearLayout) findViewById(R.id.CONT_myUserPhone1);
        CONT_myUserPhone1.setVisibility(View.GONE);
        CONT_myUserPhone2 = (LinearLayout) findViewById(R.id.CONT_myUserPhone2);
        CONT_myUserPhone2.setVisibility(View.GONE);

        CONT_myEmailUser = (LinearLayout) findViewById(R.id.CONT_myEmailUser);
        CONT_myEmailUser.setVisibility(View.GONE);
        CONT_myInernetWebsite = (LinearLayout) findViewById(R.id.CONT_myInernetWebsite);
        CONT_myInernetWebsite.setVisibility(View.GONE);
        CONT_mySocManageFlagFile = (LinearLayout) findViewById(R.id.CONT_mySocManageFlagFile);
        CONT_mySocManageFlagFile.setVisibility(View.GONE);

        CONT_myIsAuthorizedUpdateTarif = (LinearLayout) findViewById(R.id.CONT_myIsAuthorizedUpdateTarif);
        CONT_myIsAuthorizedUpdateTarif.setVisibility(View.GONE);

        CONT_mySocAuxLockInOperation = (LinearLayout) findViewById(R.id.CONT_mySocAuxLockInOperation);
        CONT_mySocAuxLockInOperation.setVisibility(View.GONE);
        CONT_mySocAuxAffectationModeOpe = (LinearLayout) findViewById(R.id.CONT_mySocAuxAffectationModeOpe);
        CONT_mySocAuxAffectationModeOpe.setVisibility(View.GONE);
        CONT_mySocAuxForOperation = (LinearLayout) findViewById(R.id.CONT_mySocAuxForOperation);
        CONT_mySocAuxForOperation.setVisibility(View.GONE);
        CONT_myIsUseSimpleCost = (LinearLayout) findViewById(R.id.CONT_myIsUseSimpleCost);
        CONT_myIsUseSimpleCost.setVisibility(View.GONE);
        CONT_myIsMobilOrder_DisplayAllArticles = (LinearLayout) findViewById(R.id.CONT_myIsMobilOrder_DisplayAllArticles);
        // Explicitly VISIBLE, so the row is shown whatever modules are enabled.
        CONT_myIsMobilOrder_DisplayAllArticles.setVisibility(View.VISIBLE);

        CONT_myIsCalcTarifs = (LinearLayout) findViewById(R.id.CONT_myIsCalcTarifs);
        CONT_myIsCalcTarifs.setVisibility(View.GONE);
        CONT_myND2CRITERIA = (LinearLayout) findViewById(R.id.CONT_myND2CRITERIA);
        CONT_myND2CRITERIA.setVisibility(View.GONE);
        CONT_myIsUsePrinter = (LinearLayout) findViewById(R.id.CONT_myIsUsePrinter);
        CONT_myIsUsePrinter.setVisibility(View.GONE);
        CONT_myIsUseGoogleApps = (LinearLayout) findViewById(R.id.CONT_myIsUseGoogleApps);
        CONT_myIsUseGoogleApps.setVisibility(View.GONE);
        CONT_myIsUseGoogleCloudPrint = (LinearLayout) findViewById(R.id.CONT_myIsUseGoogleCloudPrint);
        CONT_myIsUseGoogleCloudPrint.setVisibility(View.GONE);
        // Looked up as a TableRow. Casting it to LinearLayout like the others would throw
        // ClassCastException.
        CONT_myCataloguePOS = (TableRow) findViewById(R.id.CONT_PosCatalog);
        CONT_myCataloguePOS.setVisibility(View.GONE);

        CONT_myIsOnlyPackageArticleOrderLine = (LinearLayout) findViewById(R.id.CONT_myIsOnlyPackageArticleOrderLine);
        CONT_myIsOnlyPackageArticleOrderLine.setVisibility(View.GONE);
        CONT_mySocParam_ArticleLotOrderChoiceSelectedColumn = (LinearLayout) findViewById(R.id.CONT_mySocParam_ArticleLotOrderChoiceSelectedColumn);
        CONT_mySocParam_ArticleLotOrderChoiceSelectedColumn.setVisibility(View.GONE);

        CONT_myIsInterdireClient = (LinearLayout) findViewById(R.id.CONT_myIsInterdireClient);
        CONT_myIsInterdireClient.setVisibility(View.GONE);
        CONT_myIsAutorisedEditRepCode = (LinearLayout) findViewById(R.id.CONT_myIsAutorisedEditRepCode);
        CONT_myIsAutorisedEditRepCode.setVisibility(View.GONE);

        CONT_mySocInvoiceChargesTVACode = (LinearLayout) findViewById(R.id.CONT_mySocInvoiceChargesTVACode);
        CONT_mySocInvoiceChargesTVACode.setVisibility(View.GONE);
        CONT_myDefaultFreeCode = (LinearLayout) findViewById(R.id.CONT_myDefaultFreeCode);
        CONT_myDefaultFreeCode.setVisibility(View.GONE);
        CONT_mySocInvoiceChargesMaxValue = (LinearLayout) findViewById(R.id.CONT_mySocInvoiceChargesMaxValue);
        CONT_mySocInvoiceChargesMaxValue.setVisibility(View.GONE);
        CONT_mySocInvoiceChargesAmount = (LinearLayout) findViewById(R.id.CONT_mySocInvoiceChargesAmount);
        CONT_mySocInvoiceChargesAmount.setVisibility(View.GONE);

        CONT_myIsDepositValorised = (LinearLayout) findViewById(R.id.CONT_myIsDepositValorised);
        CONT_myIsDepositValorised.setVisibility(View.GONE);
        CONT_myIsDepositManaged = (LinearLayout) findViewById(R.id.CONT_myIsDepositManaged);
        CONT_myIsDepositManaged.setVisibility(View.GONE);
        CONT_mySocFreeRule = (LinearLayout) findViewById(R.id.CONT_mySocFreeRule);
        CONT_mySocFreeRule.setVisibility(View.GONE);

        CONT_myIsInvoiceChargesManaged = (LinearLayout) findViewById(R.id.CONT_myIsInvoiceChargesManaged);
        CONT_myIsInvoiceChargesManaged.setVisibility(View.GONE);

        CONT_myIsTeleVenteManagedBySociety = (LinearLayout) findViewById(R.id.CONT_myIsTeleVenteManagedBySociety);
        // The tele-sales row is shown by default.
        CONT_myIsTeleVenteManagedBySociety.setVisibility(View.VISIBLE);

        CONT_myIsAutorisedArticleNotTarif = (LinearLayout) findViewById(R.id.CONT_myIsAutorisedArticleNotTarif);
        CONT_myIsAutorisedArticleNotTarif.setVisibility(View.GONE);
        CONT_myLegalHolidaysList = (LinearLayout) findViewById(R.id.CONT_myLegalHolidaysList);
        CONT_myLegalHolidaysList.setVisibility(View.GONE);
        CONT_myNatureTaskOpenCustomer = (LinearLayout) findViewById(R.id.CONT_myNatureTaskOpenCustomer);
        CONT_myNatureTaskOpenCustomer.setVisibility(View.GONE);
        CONT_myUseNoSocAuxInPersonalCostAplicationSell = (LinearLayout) findViewById(R.id.CONT_myUseNoSocAuxInPersonalCostAplicationSell);
        CONT_myUseNoSocAuxInPersonalCostAplicationSell.setVisibility(View.GONE);
        CONT_myIsUseSocAux = (LinearLayout) findViewById(R.id.CONT_myIsUseSocAux);
        CONT_myIsUseSocAux.setVisibility(View.GONE);
        CONT_myIsUsePackaging = (LinearLayout) findViewById(R.id.CONT_myIsUsePackaging);
        CONT_myIsUsePackaging.setVisibility(View.GONE);

        CONT_myNbrCustomer = (LinearLayout) findViewById(R.id.CONT_myNbrCustomer);
        // The customer count starts hidden, while the two counters below start visible.
        CONT_myNbrCustomer.setVisibility(View.GONE);
        CONT_myNbrArticle = (LinearLayout) findViewById(R.id.CONT_myNbrArticle);
        CONT_myNbrArticle.setVisibility(View.VISIBLE);
        CONT_myNbrRowInTelevente = (LinearLayout) findViewById(R.id.CONT_myNbrRowInTelevente);
        CONT_myNbrRowInTelevente.setVisibility(View.VISIBLE);
        CONT_myIsEnableUserTaskRecall = (LinearLayout) findViewById(R.id.CONT_myIsEnableUserTaskRecall);
        CONT_myIsEnableUserTaskRecall.setVisibility(View.GONE);
        CONT_myNatureTaskAtConnect = (LinearLayout) findViewById(R.id.CONT_myNatureTaskAtConnect);
        CONT_myNatureTaskAtConnect.setVisibility(View.GONE);
        CONT_mySearchArticleExtendedInOrder = (LinearLayout) findViewById(R.id.CONT_mySearchArticleExtendedInOrder);
        CONT_mySearchArticleExtendedInOrder.setVisibility(View.GONE);
        CONT_myTypeCumulStock = (LinearLayout) findViewById(R.id.CONT_myTypeCumulStock);
        CONT_myTypeCumulStock.setVisibility(View.GONE);
        CONT_myGetFidelityCard_ConvertCoef = (LinearLayout) findViewById(R.id.CONT_myGetFidelityCard_ConvertCoef);
        CONT_myGetFidelityCard_ConvertCoef.setVisibility(View.GONE);
        CONT_myPriceDecimalCount = (LinearLayout) findViewById(R.id.CONT_myPriceDecimalCount);
        CONT_myPriceDecimalCount.setVisibility(View.GONE);
        CONT_myPriceColumnReference = (LinearLayout) findViewById(R.id.CONT_myPriceColumnReference);
        CONT_myPriceColumnReference.setVisibility(View.GONE);


        CONT_ListPayment = (LinearLayout) findViewById(R.id.CONT_ListPayment);
        CONT_ListPayment.setVisibility(View.GONE);

        CONT_myIsND2Customer_HideGeneral = (LinearLayout) findViewById(R.id.CONT_myIsND2Customer_HideGeneral);
        CONT_myIsND2Customer_HideGeneral.setVisibility(View.GONE);
        CONT_myIsND2Customer_HideDelivery = (LinearLayout) findViewById(R.id.CONT_myIsND2Customer_HideDelivery);
        CONT_myIsND2Customer_HideDelivery.setVisibility(View.GONE);
        CONT_myIsND2Customer_HideTarif = (LinearLayout) findViewById(R.id.CONT_myIsND2Customer_HideTarif);
        CONT_myIsND2Customer_HideTarif.setVisibility(View.GONE);
        CONT_ND2Customer_HideComplement = (LinearLayout) findViewById(R.id.CONT_ND2Customer_HideComplement);
        CONT_ND2Customer_HideComplement.setVisibility(View.GONE);
        CONT_myIsND2Customer_HideCorres = (LinearLayout) findViewById(R.id.CONT_myIsND2Customer_HideCorres);
        CONT_myIsND2Customer_HideCorres.setVisibility(View.GONE);

        CONT_myIsND2Article_HideGeneral = (LinearLayout) findViewById(R.id.CONT_myIsND2Article_HideGeneral);
        // The article hide rows, the default depot row and the real-time fidelity row are visible
        // for every combination of module flags.
        CONT_myIsND2Article_HideGeneral.setVisibility(View.VISIBLE);
        CONT_myIsND2Article_HideTechnical = (LinearLayout) findViewById(R.id.CONT_myIsND2Article_HideTechnical);
        CONT_myIsND2Article_HideTechnical.setVisibility(View.VISIBLE);
        CONT_myIsND2Article_HidePackage = (LinearLayout) findViewById(R.id.CONT_myIsND2Article_HidePackage);
        CONT_myIsND2Article_HidePackage.setVisibility(View.VISIBLE);
        CONT_myDefaultDepot = (LinearLayout) findViewById(R.id.CONT_myDefaultDepot);
        CONT_myDefaultDepot.setVisibility(View.VISIBLE);
        // The id is spelled CONT_myfidelityRealTime, which differs in case from the field name.
        CONT_myFidlityRealTime = (LinearLayout) findViewById(R.id.CONT_myfidelityRealTime);
        CONT_myFidlityRealTime.setVisibility(View.VISIBLE);


        CONT_ND2Article_HideCriteria = (LinearLayout) findViewById(R.id.CONT_ND2Article_HideCriteria);
        CONT_ND2Article_HideCriteria.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals rows according to the module flags read from the singleton. Each block only sets
     * VISIBLE, so the blocks add up: a row shown by any matching flag stays shown, and nothing
     * here hides a row. For example, with store enabled and order disabled, only the first block
     * and the store block run, so the printer row stays GONE while the payment list appears.
     */
    private void checkShowingInformations() {
        // Rows shared by the order and store modules. This block runs when either flag is set.
        if (ContextND2.getInstance(_myContext).myIsMobilOrder || ContextND2.getInstance(_myContext).myIsMobilStore) {
            CONT_myIsAuthorizedUpdateTarif.setVisibility(View.VISIBLE);
            CONT_mySocAuxLockInOperation.setVisibility(View.VISIBLE);
            CONT_mySocAuxAffectationModeOpe.setVisibility(View.VISIBLE);
            CONT_mySocAuxForOperation.setVisibility(View.VISIBLE);
            CONT_myIsUseSimpleCost.setVisibility(View.VISIBLE);
            CONT_myND2CRITERIA.setVisibility(View.VISIBLE);
            CONT_myIsOnlyPackageArticleOrderLine.setVisibility(View.VISIBLE);
            CONT_mySocParam_ArticleLotOrderChoiceSelectedColumn.setVisibility(View.VISIBLE);


            CONT_mySocInvoiceChargesTVACode.setVisibility(View.VISIBLE);
            CONT_myDefaultFreeCode.setVisibility(View.VISIBLE);
            CONT_mySocInvoiceChargesMaxValue.setVisibility(View.VISIBLE);
            CONT_mySocInvoiceChargesAmount.setVisibility(View.VISIBLE);
            CONT_myIsDepositManaged.setVisibility(View.VISIBLE);


            CONT_myIsAutorisedArticleNotTarif.setVisibility(View.VISIBLE);
            CONT_myUseNoSocAuxInPersonalCostAplicationSell.setVisibility(View.VISIBLE);

            CONT_myIsUseSocAux.setVisibility(View.VISIBLE);
            CONT_myIsUsePackaging.setVisibility(View.VISIBLE);
            CONT_myIsCalcTarifs.setVisibility(View.VISIBLE);

            CONT_myLegalHolidaysList.setVisibility(View.VISIBLE);

            CONT_myTypeCumulStock.setVisibility(View.VISIBLE);
            CONT_myGetFidelityCard_ConvertCoef.setVisibility(View.VISIBLE);

            CONT_myPriceDecimalCount.setVisibility(View.VISIBLE);
            CONT_myPriceColumnReference.setVisibility(View.VISIBLE);
        }
        // Order-only rows, such as printer, Google apps, the POS catalogue, rep code editing and
        // extended search.
        if (ContextND2.getInstance(_myContext).myIsMobilOrder) {

            CONT_myIsUsePrinter.setVisibility(View.VISIBLE);
            CONT_myIsUseGoogleApps.setVisibility(View.VISIBLE);
            CONT_myCataloguePOS.setVisibility(View.VISIBLE);
            CONT_myIsAutorisedEditRepCode.setVisibility(View.VISIBLE);
            CONT_mySearchArticleExtendedInOrder.setVisibility(View.VISIBLE);
        }
        // Customer-module rows: contact details, flag file, the customer count and the customer
        // hide options.
        if (ContextND2.getInstance(_myContext).myIsMobilCustomer) {
            CONT_mySocManageFlagFile.setVisibility(View.VISIBLE);
            CONT_myIsInterdireClient.setVisibility(View.VISIBLE);
            CONT_myNbrCustomer.setVisibility(View.VISIBLE);
            CONT_myUserTwitter.setVisibility(View.VISIBLE);
            CONT_myUserFacebook.setVisibility(View.VISIBLE);
            CONT_myUserFax.setVisibility(View.VISIBLE);
            CONT_myUserMobilPhone.setVisibility(View.VISIBLE);
            CONT_myUserPhone1.setVisibility(View.VISIBLE);
            CONT_myUserPhone2.setVisibility(View.VISIBLE);
            CONT_myEmailUser.setVisibility(View.VISIBLE);
            CONT_myInernetWebsite.setVisibility(View.VISIBLE);

            CONT_myIsND2Customer_HideGeneral.setVisibility(View.VISIBLE);
            CONT_myIsND2Customer_HideDelivery.setVisibility(View.VISIBLE);
            CONT_myIsND2Customer_HideTarif.setVisibility(View.VISIBLE);
            CONT_ND2Customer_HideComplement.setVisibility(View.VISIBLE);
            CONT_myIsND2Customer_HideCorres.setVisibility(View.VISIBLE);
        }
        // Task module rows: the nature of tasks on opening a customer and at connection, and task
        // recall.
        if (ContextND2.getInstance(_myContext).myIsMobilTask) {
            CONT_myNatureTaskOpenCustomer.setVisibility(View.VISIBLE);
            CONT_myIsEnableUserTaskRecall.setVisibility(View.VISIBLE);
            CONT_myNatureTaskAtConnect.setVisibility(View.VISIBLE);
        }

        // Store-only rows. The other store-related rows were already revealed by the first block.
        if (ContextND2.getInstance(_myContext).myIsMobilStore) {

            CONT_ListPayment.setVisibility(View.VISIBLE);
            CONT_myIsUseGoogleCloudPrint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the singleton's settings into the dataset's one row. The setter follows each field's
     * declared type: set_BoolValue for the dtfOther flags, and set_IntegerValue or set_FloatValue
     * for numeric fields.
     */
    private void fillCdsInfoSettings() {
        // Fetched once and reused for every field.
        ContextND2 lSingleton = ContextND2.getInstance(_myContext);
        // Starts the single row. Every write below sits between this call and Post.
        _myCDS_InfoSettings.Append();

        _myCDS_InfoSettings.fieldByName("myUserAccountPhone1").set_StringValue(lSingleton.myUserAccountPhone1);
        _myCDS_InfoSettings.fieldByName("myUserAccountPhone2").set_StringValue(lSingleton.myUserAccountPhone2);
        _myCDS_InfoSettings.fieldByName("myUserAccountMobilPhone").set_StringValue(lSingleton.myUserAccountMobilPhone);
        _myCDS_InfoSettings.fieldByName("myUserAccountFax").set_StringValue(lSingleton.myUserAccountFax);
        _myCDS_InfoSettings.fieldByName("myUserAccountFacebook").set_StringValue(lSingleton.myUserAccountFacebook);
        _myCDS_InfoSettings.fieldByName("myUserAccountTwitter").set_StringValue(lSingleton.myUserAccountTwitter);
        _myCDS_InfoSettings.fieldByName("myUserAccountEmail").set_StringValue(lSingleton.myUserAccountEmail);
        _myCDS_InfoSettings.fieldByName("myUserAccountWebSite").set_StringValue(lSingleton.myUserAccountWebSite);

        _myCDS_InfoSettings.fieldByName("myDeviceID").set_StringValue(lSingleton.myDeviceID);
        // Requires myObjectUser to be set on the singleton, because getLoginUser is called on it
        // directly.
        _myCDS_InfoSettings.fieldByName("myLoginUser").set_StringValue(lSingleton.myObjectUser.getLoginUser());

        _myCDS_InfoSettings.fieldByName("myND2CRITERIA").set_StringValue(lSingleton.myND2CRITERIA);
        // The dataset field is named myIsUsePrinterMobilOrder, while its on-screen row is
        // CONT_myIsUsePrinter.
        _myCDS_InfoSettings.fieldByName("myIsUsePrinterMobilOrder").set_BoolValue(lSingleton.myIsUsePrinterMobilOrder);
        _myCDS_InfoSettings.fieldByName("myIsUseGoogleApps").set_BoolValue(lSingleton.myIsUseGoogleApps);
        _myCDS_InfoSettings.fieldByName("myIsUseGoogleCloudPrint").set_BoolValue(lSingleton.myIsUseGoogleCloudPrint);

        _myCDS_InfoSettings.fieldByName("myNoCustomerPosCatalog").set_IntegerValue(lSingleton.myNoCustomerPosCatalog);
        _myCDS_InfoSettings.fieldByName("myNumRefCustomer").set_StringValue(lSingleton.myReferenceCustomer);
        _myCDS_InfoSettings.fieldByName("myIsAuthorizedPosCatalog").set_BoolValue(lSingleton.myIsAuthorizedPosCatalog);

        _myCDS_InfoSettings.fieldByName("mySocInvoiceChargesTVACode").set_StringValue(lSingleton.mySocInvoiceChargesTVACode);
        _myCDS_InfoSettings.fieldByName("myDefaultFreeCode").set_StringValue(lSingleton.myDefaultFreeCode);
        _myCDS_InfoSettings.fieldByName("mySocInvoiceChargesMaxValue").set_FloatValue(lSingleton.mySocInvoiceChargesMaxValue);
        _myCDS_InfoSettings.fieldByName("mySocInvoiceChargesAmount").set_FloatValue(lSingleton.mySocInvoiceChargesAmount);
        _myCDS_InfoSettings.fieldByName("myIsDepositValorised").set_BoolValue(lSingleton.myIsDepositValorised);
        _myCDS_InfoSettings.fieldByName("myIsDepositManaged").set_BoolValue(lSingleton.myIsDepositManaged);
        _myCDS_InfoSettings.fieldByName("mySocFreeRule").set_IntegerValue(lSingleton.mySocFreeRule);

        // An integer goes into a field declared dtfString. Its listener then maps 1 and 2 to
        // labels and everything else to by-depot.
        _myCDS_InfoSettings.fieldByName("myTypeCumulStock").set_IntegerValue(lSingleton.myTypeCumulStock);
        _myCDS_InfoSettings.fieldByName("myGetFidelityCard_ConvertCoef").set_StringValue(lSingleton.myGetFidelityCard_ConvertCoef);
        _myCDS_InfoSettings.fieldByName("myPriceDecimalCount").set_IntegerValue(lSingleton.myPriceDecimalCount);
        _myCDS_InfoSettings.fieldByName("myPriceColumnReference").set_IntegerValue(lSingleton.myPriceColumnReference);

        _myCDS_InfoSettings.fieldByName("myIsInvoiceChargesManaged").set_BoolValue(lSingleton.myIsInvoiceChargesManaged);

        _myCDS_InfoSettings.fieldByName("myIsTeleVenteManagedBySociety").set_BoolValue(lSingleton.myIsTeleVenteManagedBySociety);

        _myCDS_InfoSettings.fieldByName("mySocAuxLockInOperation").set_BoolValue(lSingleton.mySocAuxLockInOperation);
        _myCDS_InfoSettings.fieldByName("myIsAuthorizedUpdateTarif").set_BoolValue(lSingleton.myIsAuthorizedUpdateTarif);
        // The singleton member myManageFlagFile feeds the field named mySocManageFlagFile.
        _myCDS_InfoSettings.fieldByName("mySocManageFlagFile").set_BoolValue(lSingleton.myManageFlagFile);

        _myCDS_InfoSettings.fieldByName("myIsUseSocAux").set_BoolValue(lSingleton.myIsUseSocAux);
        _myCDS_InfoSettings.fieldByName("myIsUsePackaging").set_BoolValue(lSingleton.myIsUsePackaging);

        _myCDS_InfoSettings.fieldByName("mySocAuxForOperation").set_IntegerValue(lSingleton.mySocAuxForOperation);
        _myCDS_InfoSettings.fieldByName("mySocAuxAffectationModeOpe").set_IntegerValue(lSingleton.mySocAuxAffectationModeOpe);
        _myCDS_InfoSettings.fieldByName("mySocAuxLockInOperation").set_BoolValue(lSingleton.mySocAuxLockInOperation);

        _myCDS_InfoSettings.fieldByName("myIsUseSimpleCost").set_BoolValue(lSingleton.myIsUseSimpleCost);

        // An empty synchro type is later shown as the demon-disabled label.
        _myCDS_InfoSettings.fieldByName("mySynchroDataType").set_StringValue(lSingleton.mySynchroDataType);

        _myCDS_InfoSettings.fieldByName("myIsCalcTarifs").set_BoolValue(lSingleton.myIsCalcTarifs);
        _myCDS_InfoSettings.fieldByName("myIsMobilOrder_DisplayAllArticles").set_BoolValue(lSingleton.myIsMobilOrder_DisplayAllArticles);


        // The singleton members have no Is in their names, while the dataset field names include
        // it.
        _myCDS_InfoSettings.fieldByName("myIsND2Customer_HideGeneral").set_BoolValue(lSingleton.myND2Customer_HideGeneral);
        _myCDS_InfoSettings.fieldByName("myIsND2Customer_HideDelivery").set_BoolValue(lSingleton.myND2Customer_HideDelivery);
        _myCDS_InfoSettings.fieldByName("myIsND2Customer_HideTarif").set_BoolValue(lSingleton.myND2Customer_HideTarif);
        _myCDS_InfoSettings.fieldByName("myIsND2Customer_HideComplement").set_BoolValue(lSingleton.myND2Customer_HideComplement);
        _myCDS_InfoSettings.fieldByName("myIsND2Customer_HideCorres").set_BoolValue(lSingleton.myND2Customer_HideCorres);

        _myCDS_InfoSettings.fieldByName("myIsND2Article_HideGeneral").set_BoolValue(lSingleton.myND2Article_HideGeneral);
        _myCDS_InfoSettings.fieldByName("myIsND2Article_HideTechnical").set_BoolValue(lSingleton.myND2Article_HideTechnical);
        _myCDS_InfoSettings.fieldByName("myIsND2Article_HidePackage").set_BoolValue(lSingleton.myND2Article_HidePackage);
        _myCDS_InfoSettings.fieldByName("myIsND2Article_HideCriteria").set_BoolValue(lSingleton.myND2Article_HideCriteria);

        _myCDS_InfoSettings.fieldByName("myUseNoSocAuxInPersonalCostAplicationSell").set_BoolValue(lSingleton.myUseNoSocAuxInPersonalCostAplicationSell);

        _myCDS_InfoSettings.fieldByName("myIsOnlyPackageArticleOrderLine").set_BoolValue(lSingleton.myIsOnlyPackageArticleOrderLine);

        // Stored as text. A value of "" or "0" later reads as unit.
        _myCDS_InfoSettings.fieldByName("mySocParam_ArticleLotOrderChoiceSelectedColumn").set_StringValue(lSingleton.mySocParam_ArticleLotOrderChoiceSelectedColumn);

        _myCDS_InfoSettings.fieldByName("myIsInterdireClient").set_BoolValue(lSingleton.myIsInterdireClient);
        _myCDS_InfoSettings.fieldByName("myIsAutorisedEditRepCode").set_BoolValue(lSingleton.myIsAutorisedEditRepCode);
        _myCDS_InfoSettings.fieldByName("myIsAutorisedArticleNotTarif").set_BoolValue(lSingleton.myIsAutorisedArticleNotTarif);
        _myCDS_InfoSettings.fieldByName("myConcatenationBase").set_StringValue(lSingleton.myConcatenationBase);

        // Joins the holiday array with commas. For {"a","b"} the loop produces "a,b," and the
        // trailing comma is then removed, giving "a,b". A null or empty array leaves the builder
        // empty, so the field gets "".
        StringBuilder lHolidays = new StringBuilder();
        String[] lTab = lSingleton.myLegalHolidaysList;
        // This guard keeps deleteCharAt from running on an empty builder, which would throw
        // StringIndexOutOfBoundsException.
        if (lTab != null && lTab.length != 0) {
            for (String aLTab : lTab) lHolidays.append(aLTab).append(",");
            //Delete last character
            lHolidays.deleteCharAt(lHolidays.length() - 1);
        }
        _myCDS_InfoSettings.fieldByName("myLegalHolidaysList").set_StringValue(lHolidays.toString());

        // The cash payment code and the payment list come from the store-module members of the
        // singleton.
        _myCDS_InfoSettings.fieldByName("myEspeceCode").set_StringValue(lSingleton.myMobilStoreCodePaymentEsp);
        _myCDS_InfoSettings.fieldByName("myListPaymentCode").set_StringValue(lSingleton.myMobilStoreListCodePayment);


        // toString() is called directly, so both task nature values must be non-null or the
        // constructor throws NullPointerException.
        _myCDS_InfoSettings.fieldByName("myNatureTaskOpenCustomer").set_StringValue(lSingleton.myNatureTaskOpenCustomer.toString());
        _myCDS_InfoSettings.fieldByName("myNatureTaskAtConnect").set_StringValue(lSingleton.myNatureTaskAtConnect.toString());

        _myCDS_InfoSettings.fieldByName("myDefaultDepot").set_StringValue(lSingleton.myDefaultDepot);

        // The counters are copied as integers. Only their visibility depends on the modules.
        _myCDS_InfoSettings.fieldByName("myNbrCustomer").set_IntegerValue(lSingleton.myNbrCustomer);
        _myCDS_InfoSettings.fieldByName("myNbrArticle").set_IntegerValue(lSingleton.myNbrArticle);
        _myCDS_InfoSettings.fieldByName("myNbrRowInTelevente").set_IntegerValue(lSingleton.myNbrRowInTelevente);

        _myCDS_InfoSettings.fieldByName("myIsEnableUserTaskRecall").set_BoolValue(lSingleton.myIsEnableUserTaskRecall);
        _myCDS_InfoSettings.fieldByName("mySearchArticleExtendedInOrder").set_BoolValue(lSingleton.mySearchArticleExtendedInOrder);

        _myCDS_InfoSettings.fieldByName("myCanNotModifyArtDesign").set_BoolValue(lSingleton.myCanNotModifyArtDesign);
        // Read from myIsFidelityRealTime. The field name leaves out Is.
        _myCDS_InfoSettings.fieldByName("myFidelityRealTime").set_BoolValue(lSingleton.myIsFidelityRealTime);

        // Commits the row before the constructor hands the dataset to the adapter.
        _myCDS_InfoSettings.Post();
    }

}
