/*
 * Dialog on the welcome activity that shows layout rows according to which session modules are
 * enabled, together with the device's Android version and a one-record settings dataset. Its
 * constructor does all the work in order: inflate the layout, hide forty-seven stored rows while
 * pinning a few unstored sections to fixed visibilities, build the version text, declare the
 * dataset's columns, and append a record. When a user is logged in, it also fills that record from
 * SessionManager and saves it. Module checks then re-show groups of rows, and a ConfigPackView
 * receives the dataset and a container. The dataset is cleared when the dialog leaves its window.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.fendato.android.nd2.ActWelcome;

import java.lang.reflect.Field;

public final class WelcomeInfoDialog extends Dialog {
  /**
   * row1 through row47 are hidden right after lookup and made visible again only by the module
   * checks at the end of the constructor. Each row appears in at least one of those checks, so
   * with no module enabled the constructor leaves all of them hidden.
   */
  public final LinearLayout row1;
  public final LinearLayout row2;
  public final LinearLayout row3;
  public final LinearLayout row4;
  public final LinearLayout row5;
  public final LinearLayout row6;
  public final LinearLayout row7;
  public final LinearLayout row8;
  public final LinearLayout row9;
  public final LinearLayout row10;
  public final LinearLayout row11;
  public final LinearLayout row12;
  public final LinearLayout row13;
  public final LinearLayout row14;
  public final LinearLayout row15;
  public final LinearLayout row16;
  public final LinearLayout row17;
  public final LinearLayout row18;
  public final LinearLayout row19;
  public final LinearLayout row20;
  public final LinearLayout row21;
  public final LinearLayout row22;
  public final LinearLayout row23;
  public final LinearLayout row24;
  public final LinearLayout row25;
  public final LinearLayout row26;
  public final LinearLayout row27;
  public final LinearLayout row28;
  public final LinearLayout row29;
  public final LinearLayout row30;
  public final LinearLayout row31;
  public final LinearLayout row32;
  public final LinearLayout row33;
  public final LinearLayout row34;
  public final LinearLayout row35;
  public final LinearLayout row36;
  public final LinearLayout row37;
  public final LinearLayout row38;
  public final LinearLayout row39;
  public final LinearLayout row40;
  public final LinearLayout row41;
  public final LinearLayout row42;
  public final LinearLayout row43;
  public final LinearLayout row44;
  public final LinearLayout row45;
  public final LinearLayout row46;
  public final LinearLayout row47;
  /**
   * The welcome activity passed in, used as the context for the SessionManager lookups and the
   * dataset.
   */
  public final ActWelcome activity;
  public final Resources resources;
  /**
   * One-record dataset whose columns and values are set up only in the constructor; it is passed
   * to ConfigPackView and cleared in onDetachedFromWindow.
   */
  public final ClientDataSet settingsStore;

  public WelcomeInfoDialog(final ActWelcome welcome) {
    // The activity becomes the dialog's context.
    super(welcome);
    // The no-title feature has to be requested before setContentView, or the
    // window throws.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The content view has to be set before the findViewById calls below; without it they return
    // null and the first setVisibility would throw.
    this.setContentView(2131624078);
    this.activity = welcome;
    this.resources = welcome.getResources();
    // Tapping outside the dialog cancels it.
    this.setCanceledOnTouchOutside(true);
    // Each stored row is found and hidden straight away. Which ones come back is decided later by
    // the enabled modules, so a row's final visibility depends on both places.
    this.row1 = this.findViewById(2131427511);
    this.row1.setVisibility(View.GONE);
    this.row2 = this.findViewById(2131427516);
    this.row2.setVisibility(View.GONE);
    this.row3 = this.findViewById(2131427513);
    this.row3.setVisibility(View.GONE);
    this.row4 = this.findViewById(2131427512);
    this.row4.setVisibility(View.GONE);
    this.row5 = this.findViewById(2131427514);
    this.row5.setVisibility(View.GONE);
    this.row6 = this.findViewById(2131427515);
    this.row6.setVisibility(View.GONE);
    this.row7 = this.findViewById(2131427463);
    this.row7.setVisibility(View.GONE);
    this.row8 = this.findViewById(2131427466);
    this.row8.setVisibility(View.GONE);
    this.row9 = this.findViewById(2131427507);
    this.row9.setVisibility(View.GONE);
    this.row10 = this.findViewById(2131427467);
    this.row10.setVisibility(View.GONE);
    this.row11 = this.findViewById(2131427502);
    this.row11.setVisibility(View.GONE);
    this.row12 = this.findViewById(2131427500);
    this.row12.setVisibility(View.GONE);
    this.row13 = this.findViewById(2131427501);
    this.row13.setVisibility(View.GONE);
    this.row14 = this.findViewById(2131427488);
    this.row14.setVisibility(View.GONE);
    ((LinearLayout) this.findViewById(2131427476)).setVisibility(View.VISIBLE);
    this.row15 = this.findViewById(2131427470);
    this.row15.setVisibility(View.GONE);
    this.row16 = this.findViewById(2131427487);
    this.row16.setVisibility(View.GONE);
    this.row17 = this.findViewById(2131427498);
    this.row17.setVisibility(View.GONE);
    this.row18 = this.findViewById(2131427484);
    this.row18.setVisibility(View.GONE);
    this.row19 = this.findViewById(2131427508);
    this.row19.setVisibility(View.GONE);
    this.row20 = this.findViewById(2131427474);
    this.row20.setVisibility(View.GONE);
    this.row21 = this.findViewById(2131427469);
    this.row21.setVisibility(View.GONE);
    this.row22 = this.findViewById(2131427464);
    this.row22.setVisibility(View.GONE);
    this.row23 = this.findViewById(2131427506);
    this.row23.setVisibility(View.GONE);
    this.row24 = this.findViewById(2131427462);
    this.row24.setVisibility(View.GONE);
    this.row25 = this.findViewById(2131427505);
    this.row25.setVisibility(View.GONE);
    this.row26 = this.findViewById(2131427504);
    this.row26.setVisibility(View.GONE);
    ((LinearLayout) this.findViewById(2131427472)).setVisibility(View.GONE);
    this.row27 = this.findViewById(2131427471);
    this.row27.setVisibility(View.GONE);
    ((LinearLayout) this.findViewById(2131427503)).setVisibility(View.GONE);
    ((LinearLayout) this.findViewById(2131427475)).setVisibility(View.GONE);
    ((LinearLayout) this.findViewById(2131427485)).setVisibility(View.VISIBLE);
    this.row28 = this.findViewById(2131427468);
    this.row28.setVisibility(View.GONE);
    this.row29 = this.findViewById(2131427490);
    this.row29.setVisibility(View.GONE);
    this.row30 = this.findViewById(2131427492);
    this.row30.setVisibility(View.GONE);
    this.row31 = this.findViewById(2131427510);
    this.row31.setVisibility(View.GONE);
    this.row32 = this.findViewById(2131427489);
    this.row32.setVisibility(View.GONE);
    this.row33 = this.findViewById(2131427486);
    this.row33.setVisibility(View.GONE);
    this.row34 = this.findViewById(2131427494);
    this.row34.setVisibility(View.GONE);
    ((LinearLayout) this.findViewById(2131427493)).setVisibility(View.VISIBLE);
    ((LinearLayout) this.findViewById(2131427495)).setVisibility(View.VISIBLE);
    this.row35 = this.findViewById(2131427473);
    this.row35.setVisibility(View.GONE);
    this.row36 = this.findViewById(2131427491);
    this.row36.setVisibility(View.GONE);
    this.row37 = this.findViewById(2131427499);
    this.row37.setVisibility(View.GONE);
    this.row38 = this.findViewById(2131427509);
    this.row38.setVisibility(View.GONE);
    this.row39 = this.findViewById(2131427465);
    this.row39.setVisibility(View.GONE);
    this.row40 = this.findViewById(2131427497);
    this.row40.setVisibility(View.GONE);
    this.row41 = this.findViewById(2131427496);
    this.row41.setVisibility(View.GONE);
    this.row42 = this.findViewById(2131427458);
    this.row42.setVisibility(View.GONE);
    this.row43 = this.findViewById(2131427482);
    this.row43.setVisibility(View.GONE);
    this.row44 = this.findViewById(2131427481);
    this.row44.setVisibility(View.GONE);
    this.row45 = this.findViewById(2131427483);
    this.row45.setVisibility(View.GONE);
    this.row46 = this.findViewById(2131427460);
    this.row46.setVisibility(View.GONE);
    this.row47 = this.findViewById(2131427480);
    this.row47.setVisibility(View.GONE);
    ((LinearLayout) this.findViewById(2131427477)).setVisibility(View.VISIBLE);
    ((LinearLayout) this.findViewById(2131427479)).setVisibility(View.VISIBLE);
    ((LinearLayout) this.findViewById(2131427478)).setVisibility(View.VISIBLE);
    ((LinearLayout) this.findViewById(2131427461)).setVisibility(View.VISIBLE);
    ((LinearLayout) this.findViewById(2131427517)).setVisibility(View.VISIBLE);
    ((LinearLayout) this.findViewById(2131427459)).setVisibility(View.VISIBLE);
    // The text becomes "android " plus Build.VERSION.RELEASE, then, for each VERSION_CODES
    // constant equal to SDK_INT, two spaces, its name, three spaces, "sdk " and the level. With
    // release R and a matching constant NAME at level L it reads "android R  NAME   sdk L".
    final TextView versionView = this.findViewById(2131428238);
    final StringBuilder versionText = new StringBuilder();
    versionText.append("android ");
    versionText.append(Build.VERSION.RELEASE);
    // getFields lists only public fields, here the VERSION_CODES constants, so the code name is
    // found by reflection without a hard-coded table.
    final Field[] codeFields = Build.VERSION_CODES.class.getFields();

    // Look up the code name of the running SDK level among the VERSION_CODES constants
    for(int index = 0; index < codeFields.length; ++index) {
      final Field codeField = codeFields[index];
      // The field's name is the code name that gets displayed on a match.
      final String codeName = codeField.getName();
      // -1 marks a field that could not be read; SDK_INT is never negative, so such a field never
      // matches and adds nothing.
      int sdk = -1;

      try {
        // The constants are static, so Field.getInt ignores the object passed. A field that is not
        // an int would throw, and the empty catch leaves sdk at -1.
        sdk = codeField.getInt(new Object());
      } catch (Exception ignored) {
        ;
      }

      // There is no break, so every constant equal to SDK_INT is appended; if two names share the
      // level, both appear in field order.
      if(sdk == Build.VERSION.SDK_INT) {
        versionText.append("  ");
        versionText.append(codeName);
        versionText.append("   sdk ");
        versionText.append(sdk);
      }
    }

    // The version text is set once here; nothing in this class refreshes it.
    versionView.setText(versionText.toString());
    // Columns are declared before append creates the record. The getField calls below look them up
    // by exactly these names, so renaming a column means changing both places.
    this.settingsStore = new ClientDataSet(this.activity);
    // Columns join the list either as a ColumnDef added directly or through
    // ColumnRegistry.addColumn on the same list; several direct ones also get a helper object
    // built from this dialog and an int.
    this.settingsStore.fields.add(new ColumnDef("myDeviceID", ColumnType.dtfString));
    ColumnRegistry.addColumn("myLoginUser", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("mySocInvoiceChargesTVACode", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myUserAccountEmail", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myUserAccountWebSite", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myUserAccountPhone1", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myUserAccountPhone2", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myUserAccountMobilPhone", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myUserAccountFax", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myUserAccountFacebook", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myUserAccountTwitter", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myDefaultFreeCode", ColumnType.dtfString, this.settingsStore.fields);
    // The two invoice-charge values are dtfDouble columns, filled later with setDecimalValue from
    // the charges lookup.
    this.settingsStore.fields.add(new ColumnDef("mySocInvoiceChargesMaxValue", ColumnType.dtfDouble));
    ColumnRegistry.addColumn("mySocInvoiceChargesAmount", ColumnType.dtfDouble, this.settingsStore.fields);
    // dtfInteger columns receive setInt values in the session block, such as the auxiliary society
    // number.
    this.settingsStore.fields.add(new ColumnDef("mySocAuxForOperation", ColumnType.dtfInteger));
    ColumnRegistry.addColumn("mySocAuxAffectationModeOpe", ColumnType.dtfInteger, this.settingsStore.fields);
    // Yes/no settings are mostly string columns with a PriceCalculator(this, 6) helper, and the
    // session block writes them with setBoolean.
    this.settingsStore.fields.add(new ColumnDef("mySocAuxLockInOperation", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsUsePrinterMobilOrder", ColumnType.dtfString, new PriceCalculator(this, 6)));
    ColumnRegistry.addColumn("myPrintA4Mode", ColumnType.dtfString, this.settingsStore.fields);
    this.settingsStore.fields.add(new ColumnDef("myIsUseSimpleCost", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsDepositValorised", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsDepositManaged", ColumnType.dtfString, new PriceCalculator(this, 6)));
    ColumnRegistry.addColumn("mySocFreeRule", ColumnType.dtfInteger, this.settingsStore.fields);
    this.settingsStore.fields.add(new ColumnDef("myIsInvoiceChargesManaged", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsTeleVenteManagedBySociety", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("mySocAuxLockInOperation", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsAuthorizedUpdateTarif", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("mySocManageFlagFile", ColumnType.dtfString, new PriceCalculator(this, 6)));
    ColumnRegistry.addColumn("myLegalHolidaysList", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myListPaymentCode", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myEspeceCode", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myStoreUser", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myGetFidelityCard_ConvertCoef", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myPriceDecimalCount", ColumnType.dtfInteger, this.settingsStore.fields);
    ColumnRegistry.addColumn("myPriceColumnReference", ColumnType.dtfInteger, this.settingsStore.fields);
    ColumnRegistry.addColumn("myNatureTaskOpenCustomer", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myNatureTaskAtConnect", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myDefaultDepot", ColumnType.dtfString, this.settingsStore.fields);
    ColumnRegistry.addColumn("myNbrCustomer", ColumnType.dtfInteger, this.settingsStore.fields);
    ColumnRegistry.addColumn("myNbrArticle", ColumnType.dtfInteger, this.settingsStore.fields);
    ColumnRegistry.addColumn("myNbrRowInTelevente", ColumnType.dtfInteger, this.settingsStore.fields);
    ColumnRegistry.addColumn("myConcatenationBase", ColumnType.dtfString, this.settingsStore.fields);
    this.settingsStore.fields.add(new ColumnDef("myIsUseSocAux", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsUsePackaging", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myUseNoSocAuxInPersonalCostAplicationSell", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsMobilOrder_DisplayAllArticles", ColumnType.dtfString, new PriceCalculator(this, 6)));
    // The customer and article screen flags use helper objects other than the shared
    // PriceCalculator, though all stay string columns written with setBoolean.
    this.settingsStore.fields.add(new ColumnDef("myIsND2Customer_HideGeneral", ColumnType.dtfString, new CustomerCodeDefault(this, 5)));
    this.settingsStore.fields.add(new ColumnDef("myIsND2Customer_HideDelivery", ColumnType.dtfString, new CustomerCodeDefault(this, 5)));
    this.settingsStore.fields.add(new ColumnDef("myExportConsigne", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsND2Customer_HideTarif", ColumnType.dtfString, new ColumnRule(this, 5)));
    this.settingsStore.fields.add(new ColumnDef("myIsND2Customer_HideComplement", ColumnType.dtfString, new NameHook(this, 5)));
    this.settingsStore.fields.add(new ColumnDef("myIsND2Customer_HideCorres", ColumnType.dtfString, new TelQuantity4Calculator(this, 5)));
    this.settingsStore.fields.add(new ColumnDef("myIsND2Article_HideGeneral", ColumnType.dtfString, new TelQuantity5Calculator(this, 5)));
    this.settingsStore.fields.add(new ColumnDef("myIsND2Article_HideTechnical", ColumnType.dtfString, new TelQuantity6Calculator(this, 8)));
    this.settingsStore.fields.add(new ColumnDef("myIsND2Article_HidePackage", ColumnType.dtfString, new QuantityDeliveredListener(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsND2Article_HideCriteria", ColumnType.dtfString, new DeliveryDaysCalc(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsCalcTarifs", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsOnlyPackageArticleOrderLine", ColumnType.dtfString, new PriceCalculator(this, 6)));
    // This column and myTypeCumulStock are string columns that the session block fills with
    // setInt.
    this.settingsStore.fields.add(new ColumnDef("mySocParam_ArticleLotOrderChoiceSelectedColumn", ColumnType.dtfString, new TelQuantity8Calculator(this, 3)));
    this.settingsStore.fields.add(new ColumnDef("myIsInterdireClient", ColumnType.dtfString, new FormatAdapter(this, 4)));
    this.settingsStore.fields.add(new ColumnDef("myIsAutorisedEditRepCode", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsAutorisedArticleNotTarif", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myIsEnableUserTaskRecall", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("mySearchArticleExtendedInOrder", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myTypeCumulStock", ColumnType.dtfString, new TelQuantity1Calculator(this, 3)));
    ColumnRegistry.addColumn("myNumRefCustomer", ColumnType.dtfString, this.settingsStore.fields);
    this.settingsStore.fields.add(new ColumnDef("myCanNotModifyArtDesign", ColumnType.dtfString, new PriceCalculator(this, 6)));
    this.settingsStore.fields.add(new ColumnDef("myFidelityRealTime", ColumnType.dtfString, new PriceCalculator(this, 6)));
    ActWelcome owner = this.activity;
    // The currentUser, userParams, settings, moduleAccess and counts of this SessionManager
    // instance supply every value written below.
    SessionManager session = SessionManager.getInstance(owner);
    // append runs whether or not a user is logged in, so the record exists and holds the device id
    // even when the fill below is skipped.
    this.settingsStore.append();
    // The device id is written with setField, the same call used for the holidays list, while most
    // text columns use setText.
    this.settingsStore.getField("myDeviceID").setField(session.androidId);
    // Without a current user nothing below is filled and save is not called here; the module
    // checks after this block still run.
    if(session.currentUser != null) {
      // The charges lookup is keyed on the user's auxiliary society and feeds the TVA code,
      // maximum and amount columns further down.
      InvoiceChargesInfo charges = InvoiceChargesInfo.load(owner, session.userParams.auxiliarySociety);
      // The preferred print format is stored as its enum constant name.
      this.settingsStore.getField("myPrintA4Mode").setText(session.preferredFormat.name());
      this.settingsStore.getField("myNumRefCustomer").setText(session.moduleAccess.customerParams.refCustomer);
      this.settingsStore.getField("mySocManageFlagFile").setBoolean(session.settings.manageFlagFile);
      this.settingsStore.getField("myUserAccountPhone1").setText(session.userParams.phone1);
      this.settingsStore.getField("myUserAccountPhone2").setText(session.userParams.phone2);
      this.settingsStore.getField("myUserAccountMobilPhone").setText(session.userParams.mobilePhone);
      this.settingsStore.getField("myUserAccountFax").setText(session.userParams.fax);
      this.settingsStore.getField("myUserAccountFacebook").setText(session.userParams.facebook);
      this.settingsStore.getField("myUserAccountTwitter").setText(session.userParams.twitter);
      this.settingsStore.getField("myUserAccountEmail").setText(session.userParams.email);
      this.settingsStore.getField("myUserAccountWebSite").setText(session.userParams.webSite);
      // The login name comes from currentUser, which the enclosing check has already made
      // non-null.
      this.settingsStore.getField("myLoginUser").setText(session.currentUser.name);
      this.settingsStore.getField("myIsUsePrinterMobilOrder").setBoolean(session.userParams.usePrinter);
      this.settingsStore.getField("myNumRefCustomer").setText(session.moduleAccess.customerParams.refCustomer);
      this.settingsStore.getField("myDefaultFreeCode").setText(session.userParams.defaultWhyFree);
      this.settingsStore.getField("mySocInvoiceChargesTVACode").setText(charges.tvaCode);
      this.settingsStore.getField("mySocInvoiceChargesMaxValue").setDecimalValue(charges.maxValue);
      this.settingsStore.getField("mySocInvoiceChargesAmount").setDecimalValue(charges.amount);
      this.settingsStore.getField("myIsDepositValorised").setBoolean(session.settings.depositValorized);
      this.settingsStore.getField("myIsDepositManaged").setBoolean(session.settings.depositTypeCalc);
      // Enum-valued settings are stored as ints: getValue for the free rule and getId for the
      // stock cumulation mode.
      this.settingsStore.getField("mySocFreeRule").setInt(session.settings.freeRule.getValue());
      this.settingsStore.getField("myTypeCumulStock").setInt(session.settings.cumulMode.getId());
      this.settingsStore.getField("myGetFidelityCard_ConvertCoef").setText(session.settings.fidelityCardConvertCoef);
      this.settingsStore.getField("myPriceDecimalCount").setInt(session.settings.priceDecimalCount);
      this.settingsStore.getField("myPriceColumnReference").setInt(session.settings.priceColumnReference);
      this.settingsStore.getField("myIsInvoiceChargesManaged").setBoolean(session.settings.invoiceChargesManagement);
      this.settingsStore.getField("myIsTeleVenteManagedBySociety").setBoolean(session.settings.teleVenteManagedBySociety);
      this.settingsStore.getField("mySocAuxLockInOperation").setBoolean(session.userParams.auxiliarySocietyLocked);
      this.settingsStore.getField("myIsAuthorizedUpdateTarif").setBoolean(session.userParams.canUpdateTarif);
      this.settingsStore.getField("myIsUseSocAux").setBoolean(session.defSysFlags.hasAuxiliarySociety);
      this.settingsStore.getField("myIsUsePackaging").setBoolean(session.defSysFlags.hasPackaging);
      // The auxiliary society number is stored as an int; the charges lookup above used the same
      // value.
      this.settingsStore.getField("mySocAuxForOperation").setInt(session.userParams.auxiliarySociety);
      this.settingsStore.getField("mySocAuxAffectationModeOpe").setBoolean(session.userParams.auxiliarySocietyAffectationMode);
      this.settingsStore.getField("mySocAuxLockInOperation").setBoolean(session.userParams.auxiliarySocietyLocked);
      this.settingsStore.getField("myIsUseSimpleCost").setBoolean(session.settings.useSimpleCost);
      this.settingsStore.getField("myIsCalcTarifs").setBoolean(session.userParams.calcTarif);
      this.settingsStore.getField("myIsMobilOrder_DisplayAllArticles").setBoolean(session.userParams.displayAllArticles);
      this.settingsStore.getField("myIsND2Customer_HideGeneral").setBoolean(session.userParams.hideCustomerGeneral);
      this.settingsStore.getField("myIsND2Customer_HideDelivery").setBoolean(session.userParams.hideCustomerDelivery);
      this.settingsStore.getField("myIsND2Customer_HideTarif").setBoolean(session.userParams.hideCustomerTarif);
      this.settingsStore.getField("myIsND2Customer_HideComplement").setBoolean(session.userParams.hideCustomerComplement);
      this.settingsStore.getField("myIsND2Customer_HideCorres").setBoolean(session.userParams.hideCustomerCorres);
      this.settingsStore.getField("myIsND2Article_HideGeneral").setBoolean(session.userParams.hideArticleGeneral);
      this.settingsStore.getField("myIsND2Article_HideTechnical").setBoolean(session.userParams.hideArticleTechnical);
      this.settingsStore.getField("myIsND2Article_HidePackage").setBoolean(session.userParams.hideArticlePackage);
      this.settingsStore.getField("myIsND2Article_HideCriteria").setBoolean(session.userParams.hideArticleCriteria);
      this.settingsStore.getField("myUseNoSocAuxInPersonalCostAplicationSell").setBoolean(session.settings.useNoSocAuxInPersonalCostApplicationSell);
      this.settingsStore.getField("myIsOnlyPackageArticleOrderLine").setBoolean(session.userParams.onlyPackageArticleOrderLine);
      this.settingsStore.getField("mySocParam_ArticleLotOrderChoiceSelectedColumn").setInt(session.userParams.lotSelectedColumn);
      this.settingsStore.getField("myIsInterdireClient").setBoolean(session.userParams.customerForbidden);
      this.settingsStore.getField("myIsAutorisedEditRepCode").setBoolean(session.userParams.canUpdateRepCode);
      // XOR with true negates: with banArtNotTarif true the column gets false, and with it false
      // the column gets true.
      this.settingsStore.getField("myIsAutorisedArticleNotTarif").setBoolean(session.settings.banArtNotTarif ^ true);
      // Collection-valued settings are stored as the text their toString gives, here and for the
      // two task code lists.
      this.settingsStore.getField("myConcatenationBase").setText(session.settings.concatenationBaseList.toString());
      // Joins the holiday strings with commas: each is followed by "," and the last comma is then
      // removed, so {a, b} gives a,b. The null and length checks matter because deleteCharAt(-1)
      // on an empty builder would throw; a null or empty array stores the empty string.
      final StringBuilder holidays = new StringBuilder();
      final String[] legalHolidays = session.settings.legalHolidays;
      if(legalHolidays != null && legalHolidays.length != 0) {
        for(int index = 0; index < legalHolidays.length; ++index) {
          holidays.append(legalHolidays[index]);
          holidays.append(",");
        }

        holidays.deleteCharAt(holidays.length() - 1);
      }

      // setField is used here, as for the device id, rather than setText.
      this.settingsStore.getField("myLegalHolidaysList").setField(holidays.toString());
      this.settingsStore.getField("myEspeceCode").setText(session.moduleAccess.storeParams.espPayment);
      // Payment codes are joined with a comma by StringUtils3.join rather than by a manual loop
      // like the one above.
      this.settingsStore.getField("myListPaymentCode").setText(StringUtils3.join(",", session.moduleAccess.storeParams.paymentList));
      this.settingsStore.getField("myNatureTaskOpenCustomer").setText(session.settings.taskParameterCodes.toString());
      this.settingsStore.getField("myNatureTaskAtConnect").setText(session.settings.taskCodes.toString());
      this.settingsStore.getField("myDefaultDepot").setText(session.userParams.defaultDepot);
      // session.customerCount, articleCount and televenteCount are copied into integer columns.
      this.settingsStore.getField("myNbrCustomer").setInt(session.customerCount);
      this.settingsStore.getField("myNbrArticle").setInt(session.articleCount);
      this.settingsStore.getField("myNbrRowInTelevente").setInt(session.televenteCount);
      this.settingsStore.getField("myIsEnableUserTaskRecall").setBoolean(session.userParams.userTaskRecallEnabled);
      this.settingsStore.getField("mySearchArticleExtendedInOrder").setBoolean(session.settings.mobilOrderSearchArticleExtended);
      this.settingsStore.getField("myCanNotModifyArtDesign").setBoolean(session.userParams.cannotModifyArtDesign);
      this.settingsStore.getField("myFidelityRealTime").setBoolean(session.settings.isFidelityRealTime);
      this.settingsStore.getField("myExportConsigne").setBoolean(session.settings.exportDepositMovements);
      // Saved once, after every column in this branch has been set; a session without a current
      // user never reaches this save.
      this.settingsStore.save(true);
    }

    // owner is set to the same activity again, so each module check calls
    // SessionManager.getInstance with the same argument.
    owner = this.activity;
    // Twenty-four rows are shared by the delivery, store and ndParams modules, and any one of them
    // being enabled shows all of them. The checks are separate ifs, so several enabled modules add
    // their rows together, and none of them hides a row again.
    if(SessionManager.getInstance(owner).moduleAccess.deliveryParams.enabled || SessionManager.getInstance(owner).moduleAccess.storeParams.enabled || SessionManager.getInstance(owner).moduleAccess.ndParams.enabled) {
      this.row10.setVisibility(View.VISIBLE);
      this.row11.setVisibility(View.VISIBLE);
      this.row12.setVisibility(View.VISIBLE);
      this.row13.setVisibility(View.VISIBLE);
      this.row14.setVisibility(View.VISIBLE);
      this.row18.setVisibility(View.VISIBLE);
      this.row19.setVisibility(View.VISIBLE);
      this.row23.setVisibility(View.VISIBLE);
      this.row24.setVisibility(View.VISIBLE);
      this.row25.setVisibility(View.VISIBLE);
      this.row26.setVisibility(View.VISIBLE);
      this.row27.setVisibility(View.VISIBLE);
      this.row28.setVisibility(View.VISIBLE);
      this.row31.setVisibility(View.VISIBLE);
      this.row32.setVisibility(View.VISIBLE);
      this.row33.setVisibility(View.VISIBLE);
      this.row15.setVisibility(View.VISIBLE);
      this.row29.setVisibility(View.VISIBLE);
      this.row38.setVisibility(View.VISIBLE);
      this.row39.setVisibility(View.VISIBLE);
      this.row40.setVisibility(View.VISIBLE);
      this.row41.setVisibility(View.VISIBLE);
      this.row21.setVisibility(View.VISIBLE);
      this.row22.setVisibility(View.VISIBLE);
    }

    // Delivery adds two rows of its own on top of the shared group.
    if(SessionManager.getInstance(owner).moduleAccess.deliveryParams.enabled) {
      this.row16.setVisibility(View.VISIBLE);
      this.row37.setVisibility(View.VISIBLE);
    }

    // The customer module controls sixteen rows that no other check shows. They appear whether or
    // not a user is logged in, since these checks sit outside the user block.
    if(SessionManager.getInstance(owner).moduleAccess.customerParams.enabled) {
      this.row9.setVisibility(View.VISIBLE);
      this.row20.setVisibility(View.VISIBLE);
      this.row34.setVisibility(View.VISIBLE);
      this.row2.setVisibility(View.VISIBLE);
      this.row1.setVisibility(View.VISIBLE);
      this.row4.setVisibility(View.VISIBLE);
      this.row3.setVisibility(View.VISIBLE);
      this.row5.setVisibility(View.VISIBLE);
      this.row6.setVisibility(View.VISIBLE);
      this.row7.setVisibility(View.VISIBLE);
      this.row8.setVisibility(View.VISIBLE);
      this.row43.setVisibility(View.VISIBLE);
      this.row44.setVisibility(View.VISIBLE);
      this.row45.setVisibility(View.VISIBLE);
      this.row46.setVisibility(View.VISIBLE);
      this.row47.setVisibility(View.VISIBLE);
    }

    // Only the invoice module shows these three rows.
    if(SessionManager.getInstance(owner).moduleAccess.invoice.enabled) {
      this.row30.setVisibility(View.VISIBLE);
      this.row35.setVisibility(View.VISIBLE);
      this.row36.setVisibility(View.VISIBLE);
    }

    // The store module shows these two rows in addition to the shared group, which it also
    // triggers.
    if(SessionManager.getInstance(owner).moduleAccess.storeParams.enabled) {
      this.row42.setVisibility(View.VISIBLE);
      this.row17.setVisibility(View.VISIBLE);
    }

    // ConfigPackView receives the activity, the dataset and this container; refresh runs last,
    // after the record has been filled and the rows set.
    final RelativeLayout container = this.findViewById(2131428066);
    (new ConfigPackView(welcome, this.settingsStore, container)).refresh();
  }

  /**
   * The dataset is created and filled only in the constructor, so after this clear a later show of
   * the same dialog instance does not refill it.
   */
  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.settingsStore.clear();
  }
}
