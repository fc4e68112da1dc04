/*
 * Holds the application-wide state for the tablet: society, user and device settings read from
 * preferences and from the local data module, plus theme, labels and storage paths. The private
 * constructor sets up resources and preferences, then calls initParams, initParamsUser and
 * initDatas in that order, and getInstance hands out that single instance. Each init method opens
 * DM_ContextND2 (creating it on first use), reads options and parameters through getParamSoc or
 * cursors, stores them in public fields, and closes the module. Later steps rely on fields filled
 * by earlier ones, so changing the call order changes the results. The inner label classes and the
 * theme and path getters read the shared Resources captured at construction.
 */
package fr.fendato.android.singleton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_Start;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_ContextND2;
import fr.fendato.android.objects.ObjectUser;
import fr.fendato.fwk.socket.ScanApiManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ContextND2 extends ContextLGI {

	/**
	 * Data module used by every loader; initParams or initParamsUser creates it on first use, and
	 * most loaders expect it to be open when they run.
	 */
	public DM_ContextND2 _myDm_ContextND2;

	// Gestion des préférences ND2
	public Map<Integer, String> MySocietyMap;
	/**
	 * Filled by initMapPriority with keys 1 to 3 mapped to localized priority labels, only when
	 * the task module is active.
	 */
	public Map<Integer, String> myMapPriority;
	public boolean myIsUsePrinterMobilOrder;
	public boolean myIsOtherCostOption;
	public boolean myIsDepositValorised;
	public String myHortiOnLineLogin;
	public String myHortiOnLinePass;
	public String myHortiOnLineUrl;
	/**
	 * Society used for operations; it starts from myDefaultSociety and may be replaced by the
	 * user's parameter, and initInvoiceCharges uses it to pick the invoice charge row.
	 */
	public int mySocAuxForOperation;
	public int mySocAuxAffectationModeOpe;
	public boolean mySocAuxLockInOperation;
	public boolean myIsOnlyPackageArticleOrderLine;
	public int myTypePeriodInOpe;
	/**
	 * Holds the configured period count plus one, set in initModulMobileOrder.
	 */
	public int myNbPeriodInOpe;
	/**
	 * Number of the first row returned by the society cursor, used as the fallback society for
	 * operations.
	 */
	public int myDefaultSociety;
	public boolean myIsUseSimpleCost;
	public boolean myUseNoSocAuxInPersonalCostAplicationSell;
	public boolean myIsDepositManaged;
	public boolean myIsCalTarifOnEstimate;
	public String myConcatenationBase;
	public String myDefaultFreeCode;
	/**
	 * Gates the blocking check in initParams: it starts false and becomes true the first time an
	 * FTP connection test succeeds, so that check runs at most once per instance.
	 */
	private boolean _myIsInstanceCreated;
	public String myLogoSociety;

	/**
	 * Defaults to the float parsed from the VersionImport resource when no saved preference
	 * exists.
	 */
	public float myServerDataVersion;
	public String myDataFileNameInterfaceND2; // Pour savoir si l'on a le bon fichier de Data du SWI

	public boolean myIsCalcTarifs;

	public String mySynchroDataType;
	public String myDataFTPDate;

	// Variables globales du contexte d'application ND2
	public boolean myIsDroitTaxesOption;
	/**
	 * Read from preferences in the constructor; when true, the constructor also creates the socket
	 * scanner manager.
	 */
	public boolean myIsUseSocketScanner;
	/**
	 * True only on API levels below 19, and myIsUseGoogleApps can only be true when this is.
	 */
	public boolean myIsUseGoogleCloudPrint;
	public boolean myIsUseGoogleApps;
	/**
	 * Resources captured in the constructor; the inner label classes and most loaders read it, so
	 * it must be set before any of them runs.
	 */
	private Resources _myRes;

	public String myDeviceID;
	public boolean myIsConnected;

	public ObjectUser myObjectUser;
	/**
	 * Tablet identifier set by initParams, from preferences or from the demo resource; it is the
	 * key for login rows, module flags and tablet-scoped parameters.
	 */
	private String _myIdTablet;
	public ScanApiManager myScanManager;

	public ArrayList<ArrayList<String>> myArrondiList;

	public boolean myIsQteEntryInUnit;
	public String mySocParam_ArticleLotOrderChoiceSelectedColumn;

	public boolean myFidelityOption;
	public boolean myIsFidelityRealTime;

	public boolean myIsEnableUserTaskRecall;

	public Integer myUserNoSocieteAuxilliaireCustomer;

	// Gestion des différents Thèmes à utiliser
	final public int MY_THEME_ORANGE = 0;
	final public int MY_THEME_BLUE = 1;
	final public int MY_THEME_GREEN = 2;

	/**
	 * Task nature codes split from comma-separated parameters in initModulMobileTask; both lists
	 * are created in the constructor so that method can clear them.
	 */
	public ArrayList<String> myNatureTaskOpenCustomer;
	public ArrayList<String> myNatureTaskAtConnect;
	public String myDocCategoryFiles;
	// -> Activité Mobile
	// -> Activité des tâches
	public boolean myIsMobilTask;

	// -> Activité des clients
	public boolean myIsMobilCustomer;

	// -> Activité des commandes
	public boolean myIsMobilOrder;
	public boolean myIsMobilOrder_DisplayAllArticles;
	public int myNbrArticle;
	public int myNbrRowInTelevente;
	/**
	 * Counts read by initDatas from the data module when the instance is built.
	 */
	public int myNbrCustomer;


	// -> Activité PDV
	public boolean myIsMobilStore;
	public boolean myIsAutorisedArticleNotTarif;

	/**
	 * Starts at 1 and is not changed by anything here.
	 */
	public int myNoTicket = 1;
	// -> Generic
	public String getMyIdTablet() {
		// Gives an empty string instead of null before initParams has set the tablet identifier.
		return (_myIdTablet != null ? _myIdTablet : "");
	}

	public boolean myIsInvoiceChargesManaged;
	public float mySocInvoiceChargesMaxValue;
	public float mySocInvoiceChargesAmount;
	public String mySocInvoiceChargesTVACode;
	public boolean myInvoiceChargesManagementForStore;
	/**
	 * Only ever set to true here, when at least one mobile module is active, so a later reload
	 * with every module off leaves it true.
	 */
	public boolean myIsMobilArticle;

	/**
	 * Starts as Other and is set by loadOptions from DEFLEVELAPPLICATION; Label_Article reads it
	 * in its constructor to choose its designation labels.
	 */
	public applicationName myApplication = applicationName.Other;
	//gestion du réferencement
	public boolean myIsUseReferencing;

	/**
	 * Filled by initDatas with all users, store users and admin users; initLists builds the
	 * matching login lists from them.
	 */
	public ArrayList<ObjectUser> myListOfUsers;
	public ArrayList<ObjectUser> myListOfStoreUsers;
	public ArrayList<ObjectUser> myListOfAdminUsers;

	public ArrayList<String> myListOfLoginUsers;
	public ArrayList<String> myListOfStoreLoginUsers;
	public ArrayList<String> myListOfAdminLoginsUsers;

	/**
	 * Filled through the data module: customer labels when the customer module starts, article
	 * labels at the end of initParams.
	 */
	public Label_Customer myLabelCustomer;
	public Label_Article myLabelArticle;

	public boolean myIsTeleVenteManagedBySociety;
	public boolean myIsInterdireClient;
	public boolean myProspectForbiddenAccess;
	public String myReferenceCustomer;
	public String myReferenceProspect;
	public String myUserAccountPhone1;
	public String myUserAccountPhone2;
	public String myUserAccountMobilPhone;
	public String myUserAccountFax;
	public String myUserAccountEmail;
	public String myUserAccountWebSite;
	public String myUserAccountTwitter;
	public String myUserAccountFacebook;
	public String myDefaultDepot;
	/**
	 * Raw society parameter string stored as read, without parsing.
	 */
	public String myGetFidelityCard_ConvertCoef;

	public boolean myIsAuthorizedUpdateTarif;
	public boolean myIsAuthorizedDiscount;
	public boolean myIsAuthorizedPosCatalog;
	public int myNoCustomerPosCatalog;
	public boolean mySearchOnReferencing;
	public boolean mySearchOnReferencingRestrict;
	public boolean mySearchOnReferencingOrderSell;

	/**
	 * Price-control settings; the numeric ones are -1 when their parameter is empty, and they are
	 * only read when price control is active and its price type is 0.
	 */
	public float myCtrlSellPriceCoefReference;
	public int myCtrlSellPriceNoCostNumber;
	public String myCtrlSellPriceDefaultMotive;
	public String myCtrlSellPriceDefaultMotiveAllot;

	public boolean myCanNotModifyArtDesign;

	public int myCtrlSellPricePriceType;
	public int myCtrlSellPriceRule;

	public boolean myIsCtrlSellPriceActive;
	public boolean myIsCtrlSellPriceSocAuxActive;
	public boolean myCtrlSellPriceApplyReplacementCost;
	public boolean myIsUseSocAux;

	public boolean mySearchArticleExtendedInOrder;
	public boolean myIsAutorisedEditRepCode;
	public boolean myArticleSearchCodeArticle;
	public boolean myArticleSearchCodeReferencing;
	public boolean myArticleSearchBarCodeArticle;
	public boolean myArticleSearchBarCodeRef;
	public boolean myArticleSearchNoArticle;

	// Information associées/ à la socket
	public ScanApiManager.ScannerStatus mySocketStatusCode;
	public String mySoketStatusMessage;

	// Codes de paiement du PDV
	public String myMobilStoreListCodePayment = "";
	public String myMobilStoreCodePaymentEsp = "";
	public String myMobilStoreCodePaymentFidelity = "";
	/**
	 * Holiday strings split from a comma-separated parameter; empty array when the parameter is
	 * empty.
	 */
	public String[] myLegalHolidaysList;
	/**
	 * -1 when the free rule parameter is empty, otherwise its parsed value.
	 */
	public int mySocFreeRule = -1;
	/**
	 * Defaults of 4 decimals and price column 1, also restored by their loaders when the parameter
	 * is empty.
	 */
	public int myPriceDecimalCount = 4;
	public int myPriceColumnReference = 1;
	public int myTypeCumulStock;
	// numero de facture par société associé à la tablette

	public SparseIntArray myMobilOrder_NumInvoiceHashMap = new SparseIntArray();
	/**
	 * Invoice number range for this tablet, -1 on both ends when no range is defined.
	 */
	public int myMobilstore_StartNumInvoice = -1;
	public int myMobilstore_endnumInvoice = -1;

	/**
	 * Customer identifier and identifier range for this tablet; -1 means not defined.
	 */
	public int myMobilCustomer_IDCustomer = -1;
	public int myMobilCustomer_StartIDCustomer = -1;
	public int myMobilCustomer_endIDCustomer = -1;
	/**
	 * Fallback default customer, replaced by loadDefCustomer only when the tablet gives a non-zero
	 * value.
	 */
	public int myDefaultCustomer = 32767;
	public int myNoFidelityArticle;

	public boolean myIsUsePackaging;

	public boolean myND2Customer_HideGeneral;
	public boolean myND2Customer_HideDelivery;
	public boolean myND2Customer_HideTarif;
	public boolean myND2Customer_HideComplement;
	public boolean myND2Customer_HideCorres;
	public boolean myND2Article_HideGeneral;
	public boolean myND2Article_HideTechnical;
	public boolean myND2Article_HidePackage;
	public boolean myND2Article_HideCriteria;

	public String myND2CRITERIA;

	/**
	 * chemin du dossier des images
	 */
	private String _myLocalPath_Images;
	/**
	 * chemin du dossier d'import
	 */
	private String _myLocalPath_Import;
	/**
	 * Chemin du dossier des documents
	 */
	private String _myLocalPath_Documents;
	/**
	 * Chemin en local des images pour l'export
	 */
	private String _myLocalPath_Export_ImagesTemp;
	/**
	 * Chemin du dossier dans lequel les pdf générés sont stockés sur la tablette
	 */
	private String _myLocalPath_GeneratedPdf;
	/**
	 * configurer le chemin de fichier de la config du Pad
	 */
	private String _myLocalPath_PadConfig;


	/**
	 * Loaded by initDatas only when the order or store module is active, so it stays null
	 * otherwise.
	 */
	public  DM_ContextND2.OptimisedPersonelCost myOptimisedPersonelCost;
	/*********************************
	 *
	 * METHODE
	 ********************************/

	public class Label_Article {
		/**
		 * Label_Article is an inner class: its field initializers read the outer _myRes, and its
		 * constructor reads myApplication, so an instance built before loadOptions runs gets the
		 * Other labels.
		 */
		private String _myFamilyCode = _myRes.getString(R.string.lab_article_general_Family);
		private String _myUnderFamily = _myRes.getString(R.string.lab_article_general_UnderFamily);
		// Autres valeurs spécifiques à Viniestoria et Flow
		private String _mySurAppellation = _myRes.getString(R.string.lab_article_DataSheet_SurAppellation);
		private String _myComplement = _myRes.getString(R.string.lab_article_general_comp);
		/**
		 * The five designation labels below have no initializer; the constructor fills them from
		 * one of two resource sets.
		 */
		private String _mySort;
		private String _mySpecies;
		private String _myVariety;
		private String _myPresentation;
		private String _mySize;

		private String _myCriteria1 = _myRes.getString(R.string.Label_Criteria1);
		private String _myCriteria2 = _myRes.getString(R.string.Label_Criteria2);
		private String _myCriteria3 = _myRes.getString(R.string.Label_Criteria3);
		private String _myCriteria4 = _myRes.getString(R.string.Label_Criteria4);
		private String _myCriteria5 = _myRes.getString(R.string.Label_Criteria5);
		private String _myCriteria6 = _myRes.getString(R.string.Label_Criteria6);
		private String _myCriteria7 = _myRes.getString(R.string.Label_Criteria7);
		private String _myCriteria8 = _myRes.getString(R.string.Label_Criteria8);
		private String _myCriteria9 = _myRes.getString(R.string.Label_Criteria9);
		private String _myCriteria10 = _myRes.getString(R.string.Label_Criteria10);
		private String _myCriteria11 = _myRes.getString(R.string.Label_Criteria11);
		private String _myCriteria12 = _myRes.getString(R.string.Label_Criteria12);
		private String _myCriteria13 = _myRes.getString(R.string.Label_Criteria13);
		private String _myCriteria14 = _myRes.getString(R.string.Label_Criteria14);
		private String _myCriteria15 = _myRes.getString(R.string.Label_Criteria15);
		private String _myCriteria16 = _myRes.getString(R.string.Label_Criteria16);
		private String _myCriteria17 = _myRes.getString(R.string.Label_Criteria17);
		private String _myCriteria18 = _myRes.getString(R.string.Label_Criteria18);
		private String _myCriteria19 = _myRes.getString(R.string.Label_Criteria19);

		public Label_Article() {
			// Initialisation des valeurs
			switch (myApplication) {
				case Amphora:
				case Vinistoria:
					_mySort= _myRes.getString(R.string.Article_Label_Design1);
					_mySpecies= _myRes.getString(R.string.Article_Label_Design2);
					_myVariety= _myRes.getString(R.string.Article_Label_Design3);
					_myPresentation= _myRes.getString(R.string.Article_Label_Mil);
					_mySize= _myRes.getString(R.string.Article_Label_UntVte);
					break;

				default:
					_mySort= _myRes.getString(R.string.Article_Label_Sort);
					_mySpecies = _myRes.getString(R.string.Article_Label_Species);
					_myVariety = _myRes.getString(R.string.Article_Label_Variety);
					_myPresentation = _myRes.getString(R.string.Article_Label_Presentation);
					_mySize = _myRes.getString(R.string.Article_Label_Size);
					break;
			}
		}

		public String getCriteria8() {
			return _myCriteria8;
		}

		public void setCriteria8(String pCriteria8) {
			_myCriteria8 = pCriteria8;
		}

		public String getCriteria9() {
			return _myCriteria9;
		}

		public void setCriteria9(String pCriteria9) {
			_myCriteria9 = pCriteria9;
		}

		public String getCriteria10() {
			return _myCriteria10;
		}

		public void setCriteria10(String pCriteria10) {
			_myCriteria10 = pCriteria10;
		}

		public String getCriteria11() {
			return _myCriteria11;
		}

		public void setCriteria11(String pCriteria11) {
			_myCriteria11 = pCriteria11;
		}

		public String getCriteria12() {
			return _myCriteria12;
		}

		public void setCriteria12(String pCriteria12) {
			_myCriteria12 = pCriteria12;
		}

		public String getCriteria13() {
			return _myCriteria13;
		}

		public void setCriteria13(String pCriteria13) {
			_myCriteria13 = pCriteria13;
		}

		public String getCriteria14() {
			return _myCriteria14;
		}

		public void setCriteria14(String pCriteria14) {
			_myCriteria14 = pCriteria14;
		}

		public String getCriteria15() {
			return _myCriteria15;
		}

		public void setCriteria15(String pCriteria15) {
			_myCriteria15 = pCriteria15;
		}

		public String getCriteria16() {
			return _myCriteria16;
		}

		public void setCriteria16(String pCriteria16) {
			_myCriteria16 = pCriteria16;
		}

		public String getCriteria17() {
			return _myCriteria17;
		}

		public void setCriteria17(String pCriteria17) {
			_myCriteria17 = pCriteria17;
		}

		public String getCriteria18() {
			return _myCriteria18;
		}

		public void setCriteria18(String pCriteria18) {
			_myCriteria18 = pCriteria18;
		}

		public String getCriteria19() {
			return _myCriteria19;
		}

		public void setCriteria19(String pCriteria19) {
			_myCriteria19 = pCriteria19;
		}

		public String getCriteria1() {
			return _myCriteria1;
		}

		public void setCriteria1(String pCriteria1) {
			_myCriteria1 = pCriteria1;
		}

		public String getCriteria2() {
			return _myCriteria2;
		}

		public void setCriteria2(String pCriteria2) {
			_myCriteria2 = pCriteria2;
		}

		public String getCriteria3() {
			return _myCriteria3;
		}

		public void setCriteria3(String pCriteria3) {
			_myCriteria3 = pCriteria3;
		}

		public String getCriteria4() {
			return _myCriteria4;
		}

		public void setCriteria4(String pCriteria4) {
			_myCriteria4 = pCriteria4;
		}

		public String getCriteria5() {
			return _myCriteria5;
		}

		public void setCriteria5(String pCriteria5) {
			_myCriteria5 = pCriteria5;
		}

		public String getCriteria6() {
			return _myCriteria6;
		}

		public void setCriteria6(String pCriteria6) {
			_myCriteria6 = pCriteria6;
		}

		public String getCriteria7() {
			return _myCriteria7;
		}

		public void setCriteria7(String pCriteria7) {
			_myCriteria7 = pCriteria7;
		}

		public String getComplement() {
			return _myComplement;
		}

		public void setComplement(String pComplement) {
			_myComplement = pComplement;
		}

		public String getSurAppellation() {
			return _mySurAppellation;
		}

		public void setSurAppellation(String pSurAppellation) {
			_mySurAppellation = pSurAppellation;
		}

		public String getUnderFamily() {
			return _myUnderFamily;
		}

		public void setUnderFamily(String pUnderFamily) {
			_myUnderFamily = pUnderFamily;
		}

		public String getFamilyCode() {
			return _myFamilyCode;
		}

		public void setFamilyCode(String pFamilyCode) {
			_myFamilyCode = pFamilyCode;
		}

		public String getSize() {
			return _mySize;
		}

		public void setSize(String pSize) {
			_mySize = pSize;
		}

		public String getPresentation() {
			return _myPresentation;
		}

		public void setPresentation(String pPresentation) {
			_myPresentation = pPresentation;
		}

		public String getVariety() {
			return _myVariety;
		}

		public void setVariety(String pVariety) {
			_myVariety = pVariety;
		}

		public String getSort() {
			return _mySort;
		}

		public void setSort(String pSort) {
			_mySort = pSort;
		}

		public String getSpecies() {
			return _mySpecies;
		}

		public void setSpecies(String pSpecies) {
			_mySpecies = pSpecies;
		}
	}

	/**
	 * Criteria labels for customer records; each starts from the shared Label_Criteria resources
	 * through the outer _myRes, and the setters let the data module replace them.
	 */
	public class Label_Customer {
		// Critères des fiches clients
		private String _myCriteria1 = _myRes.getString(R.string.Label_Criteria1);
		private String _myCriteria2 = _myRes.getString(R.string.Label_Criteria2);
		private String _myCriteria3 = _myRes.getString(R.string.Label_Criteria3);
		private String _myCriteria4 = _myRes.getString(R.string.Label_Criteria4);
		private String _myCriteria5 = _myRes.getString(R.string.Label_Criteria5);
		private String _myCriteria6 = _myRes.getString(R.string.Label_Criteria6);
		private String _myCriteria7 = _myRes.getString(R.string.Label_Criteria7);
		private String _myCriteria8 = _myRes.getString(R.string.Label_Criteria8);
		private String _myCriteria9 = _myRes.getString(R.string.Label_Criteria9);
		private String _myCriteria10 = _myRes.getString(R.string.Label_Criteria10);
		private String _myCriteria11 = _myRes.getString(R.string.Label_Criteria11);
		private String _myCriteria12 = _myRes.getString(R.string.Label_Criteria12);
		private String _myCriteria13 = _myRes.getString(R.string.Label_Criteria13);
		private String _myCriteria14 = _myRes.getString(R.string.Label_Criteria14);
		private String _myCriteria15 = _myRes.getString(R.string.Label_Criteria15);
		private String _myCriteria16 = _myRes.getString(R.string.Label_Criteria16);
		private String _myCriteria17 = _myRes.getString(R.string.Label_Criteria17);
		private String _myCriteria18 = _myRes.getString(R.string.Label_Criteria18);

		/**
		 * The numeric label and the three ODR criteria start from the same resources as criteria 1
		 * to 3 until their setters replace them.
		 */
		private String _myNumeric01 = _myRes.getString(R.string.Label_Numeric1);

		private String _myODRCriteria1 = _myRes.getString(R.string.Label_Criteria1);
		private String _myODRCriteria2 = _myRes.getString(R.string.Label_Criteria2);
		private String _myODRCriteria3 = _myRes.getString(R.string.Label_Criteria3);

		public String getCriteria1() {
			return _myCriteria1;
		}

		public void setCriteria1(String pCriteria1) {
			_myCriteria1 = pCriteria1;
		}

		public String getCriteria2() {
			return _myCriteria2;
		}

		public void setCriteria2(String pCriteria2) {
			_myCriteria2 = pCriteria2;
		}

		public String getCriteria3() {
			return _myCriteria3;
		}

		public void setCriteria3(String pCriteria3) {
			_myCriteria3 = pCriteria3;
		}

		public String getCriteria4() {
			return _myCriteria4;
		}

		public void setCriteria4(String pCriteria4) {
			_myCriteria4 = pCriteria4;
		}

		public String getCriteria5() {
			return _myCriteria5;
		}

		public void setCriteria5(String pCriteria5) {
			_myCriteria5 = pCriteria5;
		}

		public String getCriteria6() {
			return _myCriteria6;
		}

		public void setCriteria6(String pCriteria6) {
			_myCriteria6 = pCriteria6;
		}

		public String getCriteria7() {
			return _myCriteria7;
		}

		public void setCriteria7(String pCriteria7) {
			_myCriteria7 = pCriteria7;
		}

		public String getCriteria8() {
			return _myCriteria8;
		}

		public void setCriteria8(String pCriteria8) {
			_myCriteria8 = pCriteria8;
		}

		public String getCriteria9() {
			return _myCriteria9;
		}

		public void setCriteria9(String pCriteria9) {
			_myCriteria9 = pCriteria9;
		}

		public String getCriteria10() {
			return _myCriteria10;
		}

		public void setCriteria10(String pCriteria10) {
			_myCriteria10 = pCriteria10;
		}

		public String getCriteria11() {
			return _myCriteria11;
		}

		public void setCriteria11(String pCriteria11) {
			_myCriteria11 = pCriteria11;
		}

		public String getCriteria12() {
			return _myCriteria12;
		}

		public void setCriteria12(String pCriteria12) {
			_myCriteria12 = pCriteria12;
		}

		public String getCriteria13() {
			return _myCriteria13;
		}

		public void setCriteria13(String pCriteria13) {
			_myCriteria13 = pCriteria13;
		}

		public String getCriteria14() {
			return _myCriteria14;
		}

		public void setCriteria14(String pCriteria14) {
			_myCriteria14 = pCriteria14;
		}

		public String getCriteria15() {
			return _myCriteria15;
		}

		public void setCriteria15(String pCriteria15) {
			_myCriteria15 = pCriteria15;
		}

		public String getCriteria16() {
			return _myCriteria16;
		}

		public void setCriteria16(String pCriteria16) {
			_myCriteria16 = pCriteria16;
		}

		public String getCriteria17() {
			return _myCriteria17;
		}

		public void setCriteria17(String pCriteria17) {
			_myCriteria17 = pCriteria17;
		}

		public String getCriteria18() {
			return _myCriteria18;
		}

		public void setCriteria18(String pCriteria18) {
			_myCriteria18 = pCriteria18;
		}

		public String getNumeric01() {
			return _myNumeric01;
		}

		public void setNumeric01(String pNumeric01) {
			_myNumeric01 = pNumeric01;
		}

		public String get_myODRCriteria1() {
			return _myODRCriteria1;
		}

		public void set_myODRCriteria1(String _myODRCriteria1) {
			this._myODRCriteria1 = _myODRCriteria1;
		}

		public String get_myODRCriteria2() {
			return _myODRCriteria2;
		}

		public void set_myODRCriteria2(String _myODRCriteria2) {
			this._myODRCriteria2 = _myODRCriteria2;
		}

		public String get_myODRCriteria3() {
			return _myODRCriteria3;
		}

		public void set_myODRCriteria3(String _myODRCriteria3) {
			this._myODRCriteria3 = _myODRCriteria3;
		}
	}

	/**
	 * Builds the scanner manager on the application context rather than the one passed in, so the
	 * manager is not tied to a single activity's lifetime.
	 */
	public void initSoketScan(Context pContext) {
		myScanManager = new ScanApiManager(pContext.getApplicationContext());
	}

	/**
	 * Runs only through getInstance and builds the whole context in a fixed order: resources
	 * first, then preferences, theme, paths, then option and module loading.
	 */
	private ContextND2(Context pContext) {
		// //////////////////////
		// Initialisation des préférences
		// //////////////////////
		myAppTheme = R.style.AppThemeOrange;
		// Must come before everything else, since getString calls below and the label classes all
		// go through this field.
		_myRes = pContext.getResources();

		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);
		// Stored as a string; the default "0" selects the orange theme, and a non-numeric stored
		// value makes Integer.parseInt throw during construction.
		String lStrPrefTheme = lPrefs.getString(_myRes.getString(R.string.pref_Theme_Key), "0");

		// Starts with an empty login and password so initParams and initParamsUser treat the user
		// as not yet known and read the tablet's login row.
		myObjectUser = new ObjectUser("", "", -1);

		// An unknown theme number leaves myAppTheme at the orange value set just above.
		setTheme(Integer.parseInt(lStrPrefTheme));

		_myIsInstanceCreated = false;

		mySynchroDataType = lPrefs.getString(_myRes.getString(R.string.pref_Saved_DataExportMode), "");
		myDataFTPDate = lPrefs.getString(_myRes.getString(R.string.pref_Saved_DataDate), "");
		myServerDataVersion = lPrefs.getFloat(_myRes.getString(R.string.pref_Saved_DataVersion), Float.parseFloat(_myRes.getString(R.string.VersionImport)));
		myDataFileNameInterfaceND2 = lPrefs.getString(_myRes.getString(R.string.pref_Saved_DataFileNameInterfaceND2), "");

		// Valeur forcée, quelle que soit la préférence enregistrée
		myDataFileNameInterfaceND2 = "OK";

		myIsUseSocketScanner =  lPrefs.getBoolean(_myRes.getString(R.string.pref_IsuseSoketMobile),false);
		// On utilise le cloud print que si on a une api inf à 19.
		myIsUseGoogleCloudPrint = (Build.VERSION.SDK_INT < 19);

		// Google apps can only be enabled when cloud print is, so on API 19 and above this is
		// false whatever the preference says.
		myIsUseGoogleApps = myIsUseGoogleCloudPrint && lPrefs.getBoolean(_myRes.getString(R.string.pref_IsUseGoogleApps), false);

		// Pour savoir si l'application est en mode démo ou pas
		myIsDemoModeEnabled = Boolean.parseBoolean(_myRes.getString(R.string.isInModeDemo));

		myDeviceID = Utils.getDevicesUniqueID(pContext);

		// Calling the path getters here caches each directory path while external storage is
		// available; the pad config path is not computed here, only on first use.
		getLocalPath_Import(pContext);
		getLocalPath_Export(pContext);
		getLocalPath_Images(pContext);
		getLocalPath_ExportImagesTemp(pContext);
		getLocalPath_Documents(pContext);
		getLocalPath_GeneratedPdf(pContext);
		// Initialisation commun pour les types d'information
		myNatureTaskAtConnect = new ArrayList<>();
		myNatureTaskOpenCustomer = new ArrayList<>();

		// The order matters: initParams creates the data module, loads options, the society map
		// and default society; initParamsUser then reads user parameters that depend on those;
		// initDatas calls open on the module and so needs it already created.
		initParams(pContext);
		initParamsUser(pContext);
		initDatas();

		if(myIsUseSocketScanner)
			initSoketScan(pContext);

	}

	/**
	 * The instanceof test is false both when no instance exists and when the inherited slot holds
	 * another ContextLGI subtype, and in either case a new ContextND2 replaces it.
	 */
	public static ContextND2 getInstance(Context pContext) {

		if (!(instance instanceof ContextND2)) {
			instance = new ContextND2(pContext);
			// Intent vers Act_Start préparé mais non lancé

			if (!(pContext instanceof Act_Start)) {
				Intent lIntentAct_Start = new Intent(pContext, Act_Start.class);
				lIntentAct_Start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			}

		}
		// The cast holds because the branch above guarantees the inherited slot holds a
		// ContextND2.
		return (ContextND2) ContextND2.instance;
	}

	/**
	 * Cette fonction permet d'initialiser le contexte de l'application. On initialise ici les options, les paramètres de la tablette et
	 * l'utilisateur.
	 *
	 * @param pContext
	 */
	public void initParams(Context pContext) {
		// Loads society options, tablet identity, active modules and module parameters, then
		// closes the data module; an IOException is only printed through Utils.
		try {
			if (_myDm_ContextND2 == null) {
				_myDm_ContextND2 = new DM_ContextND2(pContext);
			} else {
				_myDm_ContextND2.open();
			}

			// Clearing these forces their lazy getters to re-read the parameters on the next call.
			myReferenceCustomer = null;
			myReferenceProspect = null;
			myUserNoSocieteAuxilliaireCustomer = null;
			// Runs before anything that reads myApplication or the option flags, including the
			// label loading near the end.
			loadOptions();

			SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(pContext);
			_myIdTablet = "";
			// In demo mode the tablet identifier comes from a resource instead of the saved
			// preference.
			if (!myIsDemoModeEnabled)
				_myIdTablet = lSharedPreferences.getString(_myRes.getString(R.string.pref_Tablet_Key), _myRes.getString(R.string.pref_Tablet_DefaultValue));
			else
				_myIdTablet = _myRes.getString(R.string.FtpIdTabDemo);


			// Only the first row is used: column 0 is the login, 1 the password, 2 the criteria
			// string and 3 the user level, parsed with Integer.parseInt.
			ArrayList<ArrayList<String>> lListOfLoginAndPwd = _myDm_ContextND2.getLoginAndPwd(_myIdTablet);
			if (!lListOfLoginAndPwd.isEmpty()) {
				ArrayList<String> lRow = lListOfLoginAndPwd.get(0);
				myND2CRITERIA = lRow.get(2);
				myObjectUser.setLoginUser(lRow.get(0));
				myObjectUser.setPwdUser(lRow.get(1));
				myObjectUser.setSofLevel(Integer.parseInt(lRow.get(3)));
			}

			myIsMobilCustomer = _myDm_ContextND2.isMobileCustomerActivated(_myIdTablet);
			myIsMobilTask = _myDm_ContextND2.isMobileTaskActivated(_myIdTablet);
			myIsMobilOrder = _myDm_ContextND2.isMobileOrderActivated(_myIdTablet);
			myIsMobilStore = _myDm_ContextND2.isMobileStoreActivated(_myIdTablet);

			// Any active module turns on the article module; for example, a tablet with only tasks
			// active still gets myIsMobilArticle true.
			if ((myIsMobilCustomer || myIsMobilTask || myIsMobilOrder || myIsMobilStore))
				myIsMobilArticle = true;

			// Stays false unless this is the first successful FTP check; when it is true, every
			// module initialisation below is skipped.
			boolean myIsTabletBlocked = false;
			// verification de l'existence d'un blocage via FTP
			if (!_myIsInstanceCreated) {
				if (Utils.isFTPConnexionOK(pContext)) {
					_myIsInstanceCreated = true;
					myIsTabletBlocked = _myDm_ContextND2.checkforBlockingTablet();
				}
			}

			// Module setup order matters: the common order/store parameters come before the order
			// module, and loadSocietyMap must run before initModulMobileStore because the
			// per-society invoice numbers iterate MySocietyMap.
			if (!myIsTabletBlocked) {

				loadUseFlagFTP();

				// Mobile Customer
				if (myIsMobilCustomer)
					initModulMobileCustomer(pContext);

				// Mobile Task
				if (myIsMobilTask)
					initModulMobileTask(pContext);

				if (myIsMobilOrder || myIsMobilStore)
					initCommonParamModulMobileOrderStore(pContext);

				// Mobile Order
				if (myIsMobilOrder)
					initModulMobileOrder(pContext);

				loadSocietyMap(pContext);

				if (myIsMobilStore)
					initModulMobileStore(pContext);

				// Article labels are loaded after loadOptions, so Label_Article sees the
				// application kind chosen from the options.
				myLogoSociety = _myDm_ContextND2.getLogoSocietyName();

				// Chargement des libellés spécifiques à l'appli
				myLabelArticle = _myDm_ContextND2.loadLabelArticle(this);

				// Chargement de la méthode du critères choisit
				loadCritSearchArticle();
			}

			_myDm_ContextND2.close();

		} catch (IOException e) {
			Utils.printStackTrace(e);
		}
	}

	/**
	 * Reads the five search criteria flags, then applies two rules: with none set, search falls
	 * back to the article number, and without a referencing criterion, referencing is turned off
	 * even if the options enabled it.
	 */
	private void loadCritSearchArticle() {
		loadArticleSearchCodeArticle();
		loadArticleSearchCodeReferencing();
		loadArticleSearchBarCodeRef();
		loadArticleSearchBarCodeArticle();
		loadArticleSearchNoArticle();

		// Si aucun est coché, alors par défault la recherche se fera sur le code articles ND2
		if (!myArticleSearchNoArticle && !myArticleSearchCodeReferencing && !myArticleSearchBarCodeArticle && !myArticleSearchBarCodeRef && !myArticleSearchCodeArticle)
			myArticleSearchNoArticle = true;

		// S'il n'y a pas de critère dans la recherche, alors le réferencement est désactivé
		if (!myArticleSearchCodeReferencing && !myArticleSearchBarCodeRef  )
			myIsUseReferencing = false;
	}


	public void initParamsUser(Context pContext)
	{
		// Reloads every user-scoped parameter for the current login; setLoginUserAndPwd calls it
		// after a login change, and it also runs once at construction after initParams.
		try
		{

			if(_myDm_ContextND2 == null)
				_myDm_ContextND2 = new DM_ContextND2(pContext);
			else
				_myDm_ContextND2.open();

			// The login row is only re-read when the current login or password is empty, so
			// credentials set through setLoginUserAndPwd are kept.
			if (myObjectUser == null || "".equals(myObjectUser.getLoginUser()) || "".equals(myObjectUser.getPwdUser()) ) {
				ArrayList<ArrayList<String>> lListOfLoginAndPwd = _myDm_ContextND2.getLoginAndPwd(_myIdTablet);
				if (!lListOfLoginAndPwd.isEmpty()) {
					ArrayList<String> lRow = lListOfLoginAndPwd.get(0);
					myND2CRITERIA = lRow.get(2);
					myObjectUser.setLoginUser(lRow.get(0));
					myObjectUser.setPwdUser(lRow.get(1));
					myObjectUser.setSofLevel(Integer.parseInt(lRow.get(3)));
				}
			}

			// Chargement des préférences utilisateurs
			loadUserAccountEmail();
			loadUserAccountWebSite();
			loadUserPhone1();
			loadDefaultDepot();
			loadUserPhone2();
			loadUserMobilPhone();
			loadUserFax();
			loadUserTwitter();
			loadUserFacebook();
			loadND2Customer_HideGeneral();
			loadND2Customer_HideDelivery();
			loadND2Customer_HideTarif();
			loadND2Customer_HideComplement();
			loadND2Customer_HideCorres();
			loadND2Article_HideGeneral();
			loadND2Article_HideTechnical();
			loadND2Article_HidePackage();
			loadND2Article_HideCriteria();

			if(myIsMobilTask) {
				loadUserTaskRecall();
			}

			if (myIsMobilCustomer) {

			}

			// Mobile Order
			if (myIsMobilOrder || myIsMobilStore) {
				// These loaders read user parameters for order and store;
				// loadAuthorizedUpdateTarif must come before loadAuthorizedDiscount, which falls
				// back to its result.
				loadUsePrinter();
				loadDefaultUserPref(pContext);
				loadAuthorizedUpdateTarif();
				loadAuthorizedDiscount();
				// mySocAuxForOperation is set here from myDefaultSociety and the user parameter,
				// and initInvoiceCharges right after reads the charges for that society, replacing
				// the values loaded earlier with society 0 or the previous one.
				loadSocAuxForOperation();
				initInvoiceCharges();
				loadSocAuxAffectationModeOpe();
				loadSocAuxLockInOperation();
				loadCalcTarifs();
				loadIsOnlyPackageArticleOrderLine();
				loadIsInterditClient();
				loadIsInterdireArtDesign();
				loadSearchOnReferencing();
				loadSearchOnReferencingRestrict();
				loadSearchOnReferencingOrderSell();
				loadMyCtrlSellPriceRule();
				loadMyCtrlSellPriceDefaultMotiveAllot();
			}



			if(myIsMobilOrder){
				loadIsAutorisedEditRepCode();
				loadMobilOrder_DisplayAllArticles();
			}
			_myDm_ContextND2.close();
		} catch (IOException e) {
			Utils.printStackTrace(e);
		}
	}

	/**
	 * Initalise les paramètres communs aux modules PDV et COMMANDE
	 *
	 * @param pContext
	 */
	private void initCommonParamModulMobileOrderStore(Context pContext) {

		// Loads society-wide parameters shared by order and store modes; it is called from
		// initParams before the order and store module setup.
		loadUseSimpleCost();
		loadDefaultFreeCode();
		loadDepositValorised();
		loadConcatenationBase();

		loadMyPriceDecimalCount();
		loadMyPriceColumnReference();

		// Currency code and symbol are taken only when the data module returns at least two
		// entries; otherwise the inherited values are left unchanged.
		String[] lCurrencyInfos = _myDm_ContextND2.getCurrencyInfos();
		if (lCurrencyInfos.length > 1) {
			myCurrencyCode = lCurrencyInfos[0];
			myCurrencySymbol = lCurrencyInfos[1];
		}

		loadDepositCalculated();
		loadUseNoSocAuxInPersonalCostAplicationSell();
		loadFidelityRealTime();

		loadWsMobilBookParams();
		loadSocFreeRule();

		// User preferences relative to the Order and Store module

		loadMobilOrderTypeCumulStock();

		loadLegalHolidaysList();

		loadBanArtNotTarifParam();

		loadInvoiceChargesManagement();
		loadInvoiceChargesManagementForStore();
		initInvoiceCharges();

		// The packaging matrix is only loaded when the packaging option was found by loadOptions.
		if(myIsUsePackaging)
			_myDm_ContextND2.loadMatrixPackaging();

		myGetFidelityCard_ConvertCoef = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_FidelityCard_ConvertCoef));

		loadMyIsCtrlSellPriceActive();
		if(myIsCtrlSellPriceActive) {
			loadMyIsCtrlSellPriceSocAuxActive();

			// Price-control parameters are read with "1" as the first argument when the
			// auxiliary-society variant is active, otherwise with an empty string.
			loadMyCtrlSellPricePriceType(myIsCtrlSellPriceSocAuxActive ? "1" : "");

			// Only price type 0 keeps the control active; an empty parameter gives -1, so for
			// example a missing type or type 2 both end with myIsCtrlSellPriceActive false.
			if (myCtrlSellPricePriceType == 0) {
			loadMyCtrlSellPriceNoCostNumber(myIsCtrlSellPriceSocAuxActive ? "1" : "");
			loadmyCtrlSellPriceCoefReference(myIsCtrlSellPriceSocAuxActive ? "1" : "");
			loadmyCtrlSellPriceApplyReplacementCost(myIsCtrlSellPriceSocAuxActive ? "1" : "");
			loadmyCtrlSellPriceDefaultMotive(myIsCtrlSellPriceSocAuxActive ? "1" : "");
			}else
			{
				myIsCtrlSellPriceActive = false;
			}
		}
	}

	private void loadMyCtrlSellPriceRule() {
		// User-scoped rule; an empty parameter gives 0, and a non-numeric one makes
		// Integer.parseInt throw.
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(), _myRes.getString(R.string.UserParam_CtrlSellPriceRule));
		if (!lSocValue.equals("")) {
			myCtrlSellPriceRule = Integer.parseInt(lSocValue);
		} else {
			myCtrlSellPriceRule = 0;
		}
	}

	private void loadMyCtrlSellPriceDefaultMotiveAllot() {
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(), _myRes.getString(R.string.UserParam_CtrlSellPriceDefaultMotiveAllot));
		if (!lSocValue.equals("")) {
			myCtrlSellPriceDefaultMotiveAllot = lSocValue;
		} else {
			myCtrlSellPriceDefaultMotiveAllot = "";
		}
	}

	private void loadArticleSearchCodeArticle() {
		// Each search criterion is on only when the parameter is exactly "1"; empty or any other
		// string leaves it off.
		myArticleSearchCodeArticle = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_ArticleSearchCodeArticle)).equals("1");
	}

	private void loadArticleSearchBarCodeArticle() {
		myArticleSearchBarCodeArticle = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_ArticleSearchBarCodeArticle)).equals("1");
	}

	private void loadArticleSearchCodeReferencing() {
		myArticleSearchCodeReferencing = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_ArticleSearchCodeReferencing)).equals("1");
	}

	private void loadArticleSearchBarCodeRef() {
		myArticleSearchBarCodeRef = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_ArticleSearchBarCodeRef)).equals("1");
	}

	private void loadArticleSearchNoArticle() { myArticleSearchNoArticle = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_ArticleSearchNoArticle)).equals("1");}


	private void loadMyIsCtrlSellPriceActive() {
		myIsCtrlSellPriceActive = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_CtrlSellPriceActive)).equals("1");
	}

	private void loadMyIsCtrlSellPriceSocAuxActive() {
		myIsCtrlSellPriceSocAuxActive = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_CtrlSellPriceSocAuxActive)).equals("1");
	}

	public void loadMyCtrlSellPricePriceType(String pSocAux) {
		// -1 marks a missing type; the caller then disables price control, since only 0 keeps it
		// on.
		String lSellPricePriceType = _myDm_ContextND2.getParamSoc(pSocAux, _myRes.getString(R.string.SocParam_CtrlSellPricePriceType));
		if (!lSellPricePriceType.equals("")) {
			myCtrlSellPricePriceType = Integer.parseInt(lSellPricePriceType);
		} else {
			myCtrlSellPricePriceType = -1;
		}
	}

	public void loadMyCtrlSellPriceNoCostNumber(String pSocAux) {
		String lSellPriceNoCostNumber = _myDm_ContextND2.getParamSoc(pSocAux, _myRes.getString(R.string.SocParam_CtrlSellPriceNoCostNumber));
		if (!lSellPriceNoCostNumber.equals("")) {
			myCtrlSellPriceNoCostNumber = Integer.parseInt(lSellPriceNoCostNumber);
		} else {
			myCtrlSellPriceNoCostNumber = -1;
		}
	}

	public void loadmyCtrlSellPriceCoefReference(String pSocAux) {
		String lSellPriceCoefReference = _myDm_ContextND2.getParamSoc(pSocAux, _myRes.getString(R.string.SocParam_CtrlSellPriceCoefReference));
		// Parsed as float; for example "1.25" gives 1.25, and an empty value gives -1.
		if (!lSellPriceCoefReference.equals("")) {
			myCtrlSellPriceCoefReference = Float.parseFloat(lSellPriceCoefReference);
		} else {
			myCtrlSellPriceCoefReference = -1;
		}
	}

	public void loadmyCtrlSellPriceApplyReplacementCost(String pSocAux) {
		myCtrlSellPriceApplyReplacementCost = _myDm_ContextND2.getParamSoc(pSocAux, _myRes.getString(R.string.SocParam_CtrlSellPriceApplyReplacementCost)).equals("1");
	}

	public void loadmyCtrlSellPriceDefaultMotive(String pSocAux) {
		String lCtrlSellPriceDefaultMotive = _myDm_ContextND2.getParamSoc(pSocAux, _myRes.getString(R.string.SocParam_CtrlSellPriceDefaultMotive));
		if (!lCtrlSellPriceDefaultMotive.equals("")) {
			myCtrlSellPriceDefaultMotive = lCtrlSellPriceDefaultMotive;
		} else {
			myCtrlSellPriceDefaultMotive = "";
		}
	}

	private void initModulMobileOrder(Context pContext) {

		// Only the exact string "1" enables society-managed telesales.
		myIsTeleVenteManagedBySociety = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_TeleVenteManagedBySociety)).equals("1");

		// An empty period type keeps the earlier value, which is 0 on a fresh instance.
		String lTypePeriode = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_SellTypeOfPeriod));
		if (!lTypePeriode.equals("")) {
			myTypePeriodInOpe = Integer.parseInt(lTypePeriode);
		}

		String lNbrPeriode = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_SellNbPeriod));
		if (!lNbrPeriode.equals("")) {
			// On ajoute une période supplémentaire
			myNbPeriodInOpe = Integer.parseInt(lNbrPeriode) + 1;
		}

		// Gestion du catalogue POS/PDA
		loadUseCatalogPosOptions();

		loadSearchArticleExtendedInOrder();

		loadCalTarifOnEstimate();

	}

	private void initModulMobileTask(Context pContext) {
		// Both nature lists are cleared first and then filled from comma splits; for example "A,B"
		// gives [A, B], and an empty or null parameter leaves the list empty.
		String lListNature = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_MessageBase));
		myNatureTaskOpenCustomer.clear();
		if (lListNature != null && !lListNature.isEmpty()) {
			Collections.addAll(myNatureTaskOpenCustomer, lListNature.split(","));
		}

		String lListNatureAtConnect = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_NatureTask_DisplayAtConnect));
		myNatureTaskAtConnect.clear();
		if (lListNatureAtConnect != null && !lListNatureAtConnect.isEmpty()) {
			Collections.addAll(myNatureTaskAtConnect, lListNatureAtConnect.split(","));
		}

		initMapPriority();

		loadDocCategoryFiles();
	}

	private void loadDocCategoryFiles() {
		// Fixed value, not read from any parameter.
		myDocCategoryFiles = "IMG";
	}

	private void initModulMobileCustomer(Context pContext) {
		// Customer labels are built by the data module with this instance, which lets it construct
		// a Label_Customer.
		myLabelCustomer = _myDm_ContextND2.loadLabelCustomer(this);

		loadMobilCustomer_IDCustomer();
		loadMobilCustomer_IDIntervalle();
	}

	private void initModulMobileStore(Context pContext) {
		// Requires MySocietyMap, which initParams loads before calling this method.
		loadMobilStoreListCodePayment();
		loadmyMobilStoreCodePaymentEsp();
		loadmyMobilStoreCodePaymentFidelity();
		loadMobilOrder_NumInvoiceHashMap();
		loadMobilStore_numInvoiceIntervalle();

		loadDefCustomer();
	}

	/**
	 * Sets the credentials, then reloads all user-scoped parameters for the new login.
	 */
	public void setLoginUserAndPwd(String pLogin, String pPwd, Context pContext) {
		myObjectUser.setLoginUser(pLogin);
		myObjectUser.setPwdUser(pPwd);
		initParamsUser(pContext);
	}

	/**
	 * Initialisation des listes de logins utilisées dans l'application
	 */
	private void initLists(){
		// Each list keeps the order of its source list; all three sources must already be filled,
		// which initDatas does before calling this.
		myListOfLoginUsers = new ArrayList<>();

		for (ObjectUser lUser : myListOfUsers) {
			myListOfLoginUsers.add(lUser.getLoginUser());
		}

		myListOfStoreLoginUsers = new ArrayList<>();
		for (ObjectUser lUser : myListOfStoreUsers) {
			myListOfStoreLoginUsers.add(lUser.getLoginUser());
		}

		myListOfAdminLoginsUsers = new ArrayList<>();
		for (ObjectUser lUser : myListOfAdminUsers) {
			myListOfAdminLoginsUsers.add(lUser.getLoginUser());
		}
	}

	/**
	 * Looks the current login up in the store users, not the admin list, and treats level 0 as
	 * admin; the store query includes level-0 users, so every admin is found there.
	 */
	public boolean isUserAdmin() {
		boolean lIsUserAdmin = false;
		ObjectUser lUser = null;
		for (ObjectUser lObjectUser : myListOfStoreUsers) {
			if (lObjectUser.getLoginUser().equals(myObjectUser.getLoginUser())) {
				lUser = lObjectUser;
				break;
			}
		}

		// A login missing from the store users, or found with a non-zero level, gives false.
		if (lUser != null && lUser.getSofLevel() == 0) {
			lIsUserAdmin = true;
		}

		return lIsUserAdmin;
	}

	public void initDatas() {
		try {
			// Calls open directly, so the data module must already exist; the constructor ensures
			// that by running initParams first.
			_myDm_ContextND2.open();
			myListOfUsers = _myDm_ContextND2.getLogins("");

			// Store users are those whose order creation mode is 1 or 3, plus all level-0 users.
			myListOfStoreUsers = _myDm_ContextND2.getLogins("WHERE SOFORDERCREATEMODE=1 OR SOFORDERCREATEMODE=3 OR SOFLEVEL=0");
			myListOfAdminUsers = _myDm_ContextND2.getLogins("WHERE SOFLEVEL=0");

			initLists();
			myNbrCustomer = _myDm_ContextND2.nbrCustomers();
			myNbrArticle = _myDm_ContextND2.nbrArticles();
			myArrondiList = _myDm_ContextND2.getArrondiList();

			myNbrRowInTelevente = _myDm_ContextND2.nbrTELEVENTE();
			// Loads the customer reference eagerly, while the prospect reference is only read on
			// demand through its getter.
			loadReferenceCustomer();


			if(myIsMobilOrder || myIsMobilStore) {
				myOptimisedPersonelCost = _myDm_ContextND2.loadOptimisationPersonalCost();
				myNoFidelityArticle = _myDm_ContextND2.getNoFidelityArticle();
			}

			_myDm_ContextND2.close();
		} catch (IOException e) {
			Utils.printStackTrace(e);
		}
	}

	private void loadDefaultUserPref(Context pContext) {
		mySocParam_ArticleLotOrderChoiceSelectedColumn = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),
				pContext.getResources().getString(R.string.SocParam_ArticleLotOrderChoiceSelectedColumn));

		// An empty, null or "0" column setting means quantities are entered in units; for example
		// "2" gives false.
		myIsQteEntryInUnit = mySocParam_ArticleLotOrderChoiceSelectedColumn == null || mySocParam_ArticleLotOrderChoiceSelectedColumn.equals("") || mySocParam_ArticleLotOrderChoiceSelectedColumn.equals("0");
	}

	/**
	 * Permet d'initialiser les options utilisées dans l'application.
	 */
	private void loadOptions() {
		// Resets all option flags to false, then reads only the first options row; a missing row
		// leaves every option off and the application kind unchanged.
		Cursor lCursorOfOptions = _myDm_ContextND2.getCursorOfOptions();
		myIsUseSocAux = false;
		myIsUsePackaging = false;
		myIsOtherCostOption = false;
		myFidelityOption = false;
		myIsDroitTaxesOption = false;
		myIsUseReferencing = false;

		try {

			if (lCursorOfOptions.moveToNext()) {

				// Each option column is compared with a localized resource string, and only an
				// exact match turns the option on.
				if (lCursorOfOptions.getString(lCursorOfOptions.getColumnIndex("DEFFIDELITY")).equals(_myRes.getString(R.string.Option_fidelity)))
					myFidelityOption = true;

				if (lCursorOfOptions.getString(lCursorOfOptions.getColumnIndex("DEFDROITSTAXES")).equals(_myRes.getString(R.string.Option_droitTaxes)))
					myIsDroitTaxesOption = true;

				if (lCursorOfOptions.getString(lCursorOfOptions.getColumnIndex("DEFSOCAUX")).equals(_myRes.getString(R.string.Option_UseSocAux)))
					myIsUseSocAux = true;

				if (lCursorOfOptions.getString(lCursorOfOptions.getColumnIndex("DEFPACKAGING")).equals(_myRes.getString(R.string.Option_UsePackaging)))
					myIsUsePackaging = true;

				// Gestion des autres coûts dans la saisie en mode commande
				if (lCursorOfOptions.getString(lCursorOfOptions.getColumnIndex("DEFOTHERCOST")).equals(_myRes.getString(R.string.Option_OtherCostOption)) ||
						_myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(), _myRes.getString(R.string.SocParam_OtherCostOption)).equals("1"))
					myIsOtherCostOption = true;

				String lDefLevelAppContent = lCursorOfOptions.getString(lCursorOfOptions.getColumnIndex("DEFLEVELAPPLICATION"));
				// Any non-null level value sets the kind: the four Viti levels give Vinistoria,
				// the Amphora string gives Amphora, any other value gives Flow, and null leaves
				// Other; the comparisons ignore case.
				myApplication = applicationName.Other;
				if (lDefLevelAppContent != null) {
					if (lDefLevelAppContent.equalsIgnoreCase(_myRes.getString(R.string.VitiLevelApp0))) {
						myApplication = applicationName.Vinistoria;
					} else if (lDefLevelAppContent.equalsIgnoreCase(_myRes.getString(R.string.VitiLevelApp1))) {
						myApplication = applicationName.Vinistoria;
					} else if (lDefLevelAppContent.equalsIgnoreCase(_myRes.getString(R.string.VitiLevelApp2))) {
						myApplication = applicationName.Vinistoria;
					} else if (lDefLevelAppContent.equalsIgnoreCase(_myRes.getString(R.string.VitiLevelApp3))) {
						myApplication = applicationName.Vinistoria;
					} else if (lDefLevelAppContent.equalsIgnoreCase(_myRes.getString(R.string.Amphora))) {
						myApplication = applicationName.Amphora;
					}
					else {
						myApplication = applicationName.Flow;
					}
				}
				int lRefColumnPosition = lCursorOfOptions.getColumnIndex("DEFREFERENCING");

				if (lCursorOfOptions.getString(lRefColumnPosition).equals(_myRes.getString(R.string.Option_UseReferencing)))
					myIsUseReferencing = true;

			}
		} finally {
			lCursorOfOptions.close();
		}

	}

	/**
	 * Rebuilds MySocietyMap from the society cursor and takes the first row's society number as
	 * the default society; a repeated number keeps the last reason read.
	 */
	@SuppressLint("UseSparseArrays")
	private void loadSocietyMap(Context pContext) {
		// Remplissage du hashmap qui associe un no societe à sa description
		MySocietyMap = new HashMap<>();
		Cursor lCursorOfSociety = _myDm_ContextND2.getCursorOfSociety();
		try {
			if (lCursorOfSociety.moveToFirst()) {
				myDefaultSociety = lCursorOfSociety.getInt(lCursorOfSociety.getColumnIndex("SOCNOSOCIETY"));
				while (!lCursorOfSociety.isAfterLast()) {
					int lNoSociety = lCursorOfSociety.getInt(lCursorOfSociety.getColumnIndex("SOCNOSOCIETY"));
					String lDesSociety = lCursorOfSociety.getString(lCursorOfSociety.getColumnIndex("SOCSOCIALREASON"));
					MySocietyMap.put(lNoSociety, lDesSociety);
					lCursorOfSociety.moveToNext();
				}
			}
		} finally {
			lCursorOfSociety.close();
		}
	}

	/*
	 * Initialisation des préférences concernant le catalogue
	 */

	private void loadUseCatalogPosOptions() {
		// Fixed values, not read from parameters.
		myNoCustomerPosCatalog = 3;
		myIsAuthorizedPosCatalog = true;
	}

	private void loadReferenceCustomer() {
		// An empty parameter stores "0", so after this call getReferenceCustomer never re-queries
		// until initParams clears the field again.
		String lReferenceCustomer = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.UserParam_ReferenceCustomer));
		if (!lReferenceCustomer.equals("")) {
			myReferenceCustomer = lReferenceCustomer ;
		} else {
			myReferenceCustomer = "0" ;
		}
	}

	private void loadReferenceProspect() {
		String lReferenceProspect = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.UserParam_ReferenceProspect));
		if (!lReferenceProspect.equals("")) {
			myReferenceProspect = lReferenceProspect ;
		} else {
			myReferenceProspect = "0" ;
		}
	}

	/**
	 * When the parameter is empty the field stays null, so getUserNoSocieteAuxilliaireCustomer
	 * queries again on each call until a value exists.
	 */
	private void loadmyUserNoSocieteAuxilliaireCustomer() {
		String lUserNoSocieteAuxilliaireCustomer = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_NoSocieteAuxilliaireCustomer));
		if (!lUserNoSocieteAuxilliaireCustomer.equals("")) myUserNoSocieteAuxilliaireCustomer = Integer.valueOf(lUserNoSocieteAuxilliaireCustomer) ;
	}

	public Integer getUserNoSocieteAuxilliaireCustomer() {
		if (myUserNoSocieteAuxilliaireCustomer == null ) loadmyUserNoSocieteAuxilliaireCustomer() ;
		return myUserNoSocieteAuxilliaireCustomer ;
	}

	public String getReferenceCustomer() {
		if (myReferenceCustomer == null) loadReferenceCustomer();
		return myReferenceCustomer;
	}

	public String getReferenceProspect() {
		if (myReferenceProspect == null) loadReferenceProspect();
		return myReferenceProspect;
	}
	private void loadUserPhone1() {
		// Unlike the fax, mobile, email and social loaders, this does not clear the field first,
		// so an empty parameter keeps the earlier value.
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_Phone1));
		if (!lSocValue.equals("")) {
			myUserAccountPhone1 = lSocValue ;
		}
	}

	private void loadDefaultDepot() {
		// Stored as returned, including an empty string.
		myDefaultDepot = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_DefaultDepot));
	}

	private void loadUserPhone2() {
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_Phone2));
		if (!lSocValue.equals("")) {
			myUserAccountPhone2 = lSocValue ;
		}
	}

	private void loadMobilCustomer_IDCustomer() {
		// Tablet-scoped parameter; an empty value keeps the earlier identifier, -1 on a fresh
		// instance.
		String lSocValue = _myDm_ContextND2.getParamSoc(_myIdTablet, _myRes.getString(R.string.UserParam_myMobilCustomer_IDCustomer));
		if (!lSocValue.equals("")) {
			myMobilCustomer_IDCustomer = Integer.valueOf(lSocValue);
		}
	}

	private void loadMobilOrder_NumInvoiceHashMap() {
		// Numéro de facture par société (-1 si non défini)
		myMobilOrder_NumInvoiceHashMap.clear();


		// The parameter name is the base key followed by the society number; for example society 5
		// reads the key with "5" appended, and a missing value stores -1 for that society.
		for (int lMapKey : MySocietyMap.keySet()) {
			String lSocValue = _myDm_ContextND2.getParamSoc(_myIdTablet, _myRes.getString(R.string.UserParam_myMobilOrder_NumInvoice)+lMapKey );


			if (!lSocValue.equals("")) {
				myMobilOrder_NumInvoiceHashMap.put(lMapKey,Integer.valueOf(lSocValue));
			} else {
				myMobilOrder_NumInvoiceHashMap.put(lMapKey, -1);
			}

		}
	}

	private void loadMobilCustomer_IDIntervalle() {
		// An empty array means no range and gives -1 for both ends; otherwise only the first two
		// elements are used.
		int[] lIdTab = _myDm_ContextND2.getCustomerIdIntervalle(_myIdTablet);
		if (lIdTab.length != 0) {
			myMobilCustomer_StartIDCustomer = lIdTab[0];
			myMobilCustomer_endIDCustomer = lIdTab[1];
		} else {
			myMobilCustomer_StartIDCustomer = -1;
			myMobilCustomer_endIDCustomer = -1;
		}
	}

	private void loadDefCustomer() {
		int lDefCust = _myDm_ContextND2.getDefaultCustomer(_myIdTablet);

		// Zero from the data module keeps the current default customer.
		if(lDefCust != 0)
			myDefaultCustomer = lDefCust;
	}


	private void loadMobilStore_numInvoiceIntervalle() {
		int[] lIdTab = _myDm_ContextND2.getInvoiceNumberIntervalle(_myIdTablet);
		if (lIdTab.length != 0) {
			myMobilstore_StartNumInvoice = lIdTab[0];
			myMobilstore_endnumInvoice = lIdTab[1];
		} else {
			myMobilstore_StartNumInvoice = -1;
			myMobilstore_endnumInvoice = -1;
		}
	}

	private void loadUserMobilPhone() {
		// Each of these contact loaders clears its field first, so a login without the parameter
		// ends with an empty string rather than the previous user's value.
		this.myUserAccountMobilPhone = "";
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_MobilPhone));
		if (!lSocValue.equals("")) {
			myUserAccountMobilPhone = lSocValue ;
		}
	}

	private void loadUserFax() {
		this.myUserAccountFax = "";
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_Fax));
		if (!lSocValue.equals("")) {
			myUserAccountFax = lSocValue ;
		}
	}

	private void loadUserTwitter() {
		this.myUserAccountTwitter = "";
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_Twitter));
		if (!lSocValue.equals("")) {
			myUserAccountTwitter = lSocValue ;
		}
	}

	private void loadUserFacebook() {
		this.myUserAccountFacebook = "";
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_Facebook));
		if (!lSocValue.equals("")) {
			myUserAccountFacebook = lSocValue ;
		}
	}

	private void loadUserAccountEmail() {
		this.myUserAccountEmail = "";
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_Email));
		if (!lSocValue.equals("")) {
			myUserAccountEmail = lSocValue ;
		}
	}

	private void loadUserAccountWebSite() {
		this.myUserAccountWebSite = "";
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_Website));
		if (!lSocValue.equals("")) {
			myUserAccountWebSite = lSocValue ;
		}
	}

	private void loadND2Customer_HideGeneral() {
		// The hide flags are on only when the parameter parses to exactly 1, so "01" also counts,
		// while a non-numeric value makes Integer.parseInt throw.
		this.myND2Customer_HideGeneral = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myND2Customer_HideGeneral));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myND2Customer_HideGeneral = true;
		}
	}

	private void loadND2Customer_HideDelivery() {
		this.myND2Customer_HideDelivery = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myND2Customer_HideDelivery));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myND2Customer_HideDelivery = true;
		}
	}

	private void loadND2Customer_HideTarif() {
		this.myND2Customer_HideTarif = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myND2Customer_HideTarif));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myND2Customer_HideTarif = true;
		}
	}

	private void loadND2Customer_HideComplement() {
		this.myND2Customer_HideComplement = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myND2Customer_HideComplement));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myND2Customer_HideComplement = true;
		}
	}

	private void loadND2Customer_HideCorres() {
		this.myND2Customer_HideCorres = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myND2Customer_HideCorres));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myND2Customer_HideCorres = true;
		}
	}

	private void loadND2Article_HideGeneral() {
		this.myND2Article_HideGeneral = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myND2Article_HideGeneral));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myND2Article_HideGeneral = true;
		}
	}

	private void loadND2Article_HideTechnical() {
		this.myND2Article_HideTechnical = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myND2Article_HideTechnical));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myND2Article_HideTechnical = true;
		}
	}

	private void loadND2Article_HidePackage() {
		this.myND2Article_HidePackage = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myND2Article_HidePackage));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myND2Article_HidePackage = true;
		}
	}

	private void loadND2Article_HideCriteria() {
		this.myND2Article_HideCriteria = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myND2Article_HideCriteria));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myND2Article_HideCriteria = true;
		}
	}

	/*
	 * Initialisation de la préférence d'utilisation de l'imprimante
	 */
	private void loadUsePrinter() {
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myIsUsePrinter));
		// True only for an integer value of 1; empty gives false.
		myIsUsePrinterMobilOrder = !lSocValue.equals("") && Integer.parseInt(lSocValue) == 1;
	}

	/*
	 * Initialisation des préférences concernant la tache mobile
	 */


	private void loadUserTaskRecall() {
		// Read only when the task module is active.
		this.myIsEnableUserTaskRecall = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_IsEnableUserTaskRecall));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myIsEnableUserTaskRecall = true;
		}
	}

	private void loadIsAutorisedEditRepCode() {
		this.myIsAutorisedEditRepCode = false;
		String lInterdireClient = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_MobilOrder_AutorizedUpdateCodeRepOrder));
		// Loaded only for the order module; same parse rule as the hide flags.
		if(!lInterdireClient .equals("") && Integer.parseInt(lInterdireClient)==1){
			this.myIsAutorisedEditRepCode = true;
		}
	}

	/*
	 * Initialisation de la préférence interdisant l'accès aux clients. Par défaut false.
	 */
	private void loadIsInterditClient() {
		this.myIsInterdireClient = false;
		String lInterdireClient = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myInterdireClient));
		if(!lInterdireClient.equals("") && Integer.parseInt(lInterdireClient)==1){
			this.myIsInterdireClient = true;
		}
	}

	/*
	 * Initialisation des préférences pour modifier les articles en mode design.
	 */
	private void loadIsInterdireArtDesign() {
		String lInterdireArtDesign = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myCanNotModifyArtDesign));
		// Uses a string comparison, so only "1" matches; "01" gives false, unlike the parsed flags
		// above.
		myCanNotModifyArtDesign = ("1".equals(lInterdireArtDesign));
	}

	/*
	 * Initialisation de la préférence limitant les lignes de commande aux articles colisés. Par défaut false.
	 */
	private void loadIsOnlyPackageArticleOrderLine() {
		// Same parse rule as the hide flags; an empty value keeps false.
		this.myIsOnlyPackageArticleOrderLine = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_myIsOnlyPackageArticleOrderLine));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myIsOnlyPackageArticleOrderLine = true;
		}
	}

	private void loadCalcTarifs() {
		// Used during initialisation; reloadCalcTarifs repeats the same read outside
		// initialisation with its own open and close.
		myIsCalcTarifs = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_CalcTarifs));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			myIsCalcTarifs = true;
		}
	}

	public void reloadCalcTarifs(Context pContext) {
		// Can be called at any time: it opens or creates the data module, re-reads the current
		// user's parameter and closes it again.
		try {
			if(_myDm_ContextND2 == null)
				_myDm_ContextND2 = new DM_ContextND2(pContext);
			else
				_myDm_ContextND2.open();

			myIsCalcTarifs = false;
			String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_CalcTarifs));
			if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
				myIsCalcTarifs = true;
			}
			_myDm_ContextND2.close();
		} catch (IOException e) {
			Utils.printStackTrace(e);
		}
	}

	public void setMyIsCalcTarifs(boolean pIsCalcTarifs) {
		myIsCalcTarifs = pIsCalcTarifs;
	}

	/*
	 * Initialisation des préférences concernant si les tarifs peuvent etre
	 * modifiés
	 */
	private void loadAuthorizedUpdateTarif() {
		this.myIsAuthorizedUpdateTarif = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_AuthorizedUpdateTarif));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myIsAuthorizedUpdateTarif = true;
		}
	}

	private void loadAuthorizedDiscount() {
		this.myIsAuthorizedDiscount = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_AuthorizedDiscount));
		// An explicit value decides; for example "0" gives false. An empty value copies
		// myIsAuthorizedUpdateTarif, so this must run after loadAuthorizedUpdateTarif.
		if (!lSocValue.equals("")) {
			if (Integer.parseInt(lSocValue)==1) this.myIsAuthorizedDiscount = true;
		} else
			this.myIsAuthorizedDiscount = myIsAuthorizedUpdateTarif;
	}

	private void loadProspectForbiddenAccess() {
		String lUseProspectForbiddenAccess = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_ProspectForbiddenAccess));
		// Only the exact string "1" sets the flag.
		myProspectForbiddenAccess = ("1".equals(lUseProspectForbiddenAccess));
	}

	private void loadSearchOnReferencing() {
		// The three referencing flags use the same rule: only the exact string "1" enables them.
		String lUseReferencing = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_SearchOnReferencing));
		mySearchOnReferencing = ("1".equals(lUseReferencing));
	}

	private void loadSearchOnReferencingRestrict() {
		String lUseReferencing = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_SearchOnReferencingRestrict));
		mySearchOnReferencingRestrict = ("1".equals(lUseReferencing));
	}

	private void loadSearchOnReferencingOrderSell() {
		String lUseReferencing = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.UserParam_SearchOnReferencingOrderSell));
		mySearchOnReferencingOrderSell = ("1".equals(lUseReferencing));
	}

	private void loadSocAuxForOperation() {
		// Starts from the default society set by loadSocietyMap; an empty or "0" user parameter
		// keeps it, any other value is parsed as the society number.
		mySocAuxForOperation = myDefaultSociety;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(), _myRes.getString(R.string.SocAux_NoSocAux));
		if (!lSocValue.equals("") && !lSocValue.equals("0")) {
			mySocAuxForOperation = Integer.parseInt(lSocValue);
		}
	}

	/*
	 * Mode d'application des tarifs concernant les sociétés auxiliaires liées à
	 * la société par défaut
	 */

	private void loadSocAuxAffectationModeOpe() {
		// en cour de gestion
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.SocAux_AffectationMode));
		// An empty value keeps the earlier mode, 0 on a fresh instance.
		if (!lSocValue.equals("")) {
			mySocAuxAffectationModeOpe = Integer.parseInt(lSocValue);
		}
	}

	/*
	 * Affichage de tous les articles dans la commande
	 */

	private void loadMobilOrder_DisplayAllArticles() {
		// Uses isEmpty rather than equals, with the same result: empty is false, and otherwise
		// only an integer value of 1 is true.
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(),_myRes.getString(R.string.SocParam_UseMobilOrder_DisplayAllArticles));
		myIsMobilOrder_DisplayAllArticles = (!lSocValue.isEmpty() && Integer.parseInt(lSocValue) == 1);
	}

	/*
	 * Initialisation des préférences lorsque l'on travaille en coût simple
	 */
	private void loadUseSimpleCost() {
		// Society-wide, read with an empty first argument; only a parsed value of 1 enables it.
		this.myIsUseSimpleCost = false;
		String lSocValue = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_UseSimpleCost));

		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			myIsUseSimpleCost = true;
		}
	}

	/*
	 * Initialisation des préférences concernant si la société auxiliaire est ou non vérouillée.
	 */
	private void loadSocAuxLockInOperation() {
		// User-scoped; only a parsed value of 1 locks the society.
		this.mySocAuxLockInOperation = false;
		String lSocValue = _myDm_ContextND2.getParamSoc(myObjectUser.getLoginUser(), _myRes.getString(R.string.SocAux_Locked));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue) == 1) {
			mySocAuxLockInOperation = true;
		}
	}

	/*
	 * Initialisation des paramètres des web services HortiOnLine
	 */

	private void loadWsMobilBookParams() {
		// When the saved URL contains neither scheme prefix anywhere, it is rebuilt as the plain
		// http prefix followed by the parameter read again; a value that already contains a scheme
		// is kept as is.
		this.myHortiOnLineLogin = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_HortiOnLineLogin));
		this.myHortiOnLinePass = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_HortiOnLinePass));
		this.myHortiOnLineUrl = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_HortiOnLineUrl));
		if (!this.myHortiOnLineUrl.contains("http://") && !this.myHortiOnLineUrl.contains("https://")) {
			this.myHortiOnLineUrl = "http://";
			this.myHortiOnLineUrl += _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_HortiOnLineUrl));
		}
	}

	/*
	 * Initialisation des préférences pour les avoirs
	 */
	private void loadUseNoSocAuxInPersonalCostAplicationSell() {
		// Only a parsed value of 1 enables it; empty keeps false.
		this.myUseNoSocAuxInPersonalCostAplicationSell = false;
		String lSocValue = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_UseNoSocAuxInPersonalCostAplicationSell));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myUseNoSocAuxInPersonalCostAplicationSell = true;
		}
	}

	/*
	 * Initialisation des préférences pour la fidélité sur les avoirs client
	 * (temps réel ou non)
	 */
	private void loadFidelityRealTime() {
		// Only a parsed value of 1 enables real-time fidelity.
		this.myIsFidelityRealTime = false;
		String lSocValue = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_FidelityRealTime));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myIsFidelityRealTime = true;
		}
	}

	private void loadDepositValorised() {
		// Only a parsed value of 1 enables deposit valuation.
		this.myIsDepositValorised = false;
		String lSocValue = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_DepositValorized));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue) == 1) {
			this.myIsDepositValorised = true;
		}
	}

	/**
	 * Chargement du parametre de calcul du dépot
	 */
	private void loadDepositCalculated(){
		// The parameter is still read and parsed, so a non-numeric value throws before the final
		// assignment.
		this.myIsDepositManaged = false;
		String lSocValue = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_DepositTypeCalc));
		if(!lSocValue.equals("") && Integer.parseInt(lSocValue)==1){
			this.myIsDepositManaged = true;
		}
		// toujours activé, quelle que soit la valeur du paramètre
		myIsDepositManaged=true;
	}

	/*
	 * Initialisation des préférences pour le flag FTP
	 */
	private void loadUseFlagFTP() {
		// Sets the inherited flag-file flag only for the exact string "1".
		String lSocValue = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_UseFlagFTP));
		this.myManageFlagFile = ("1".equals(lSocValue));
	}


	/**
	 Chargement du code frais par défaut
	 */
	private void loadDefaultFreeCode(){
		 // Stored as returned, with no default when empty.
		 myDefaultFreeCode = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_DefaultFreeCode));
	}

	/**
	 Chargement du paramètre concernant la concaténation des base tarifaires
	 */
	private void loadConcatenationBase(){
		 // Stored as returned, with no default when empty.
		 myConcatenationBase = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_ConcatenationBase));
	}

	private void loadSearchArticleExtendedInOrder() {
		String lSocValue = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_SearchArticleExtendedInOrder));
		// Only a parsed value of 1 enables extended search in orders.
		mySearchArticleExtendedInOrder = !lSocValue.equals("") && Integer.parseInt(lSocValue)==1;
	}

	private void loadBanArtNotTarifParam() {
		// The parameter is a ban, so the flag is inverted: a value of 1 disallows articles without
		// a tariff, and anything else keeps them allowed.
		this.myIsAutorisedArticleNotTarif = true; //Valeur par défaut
		String lSocValue = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_BanArtNotTarif ));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue) == 1) {
			this.myIsAutorisedArticleNotTarif = false;
		}
	}

	/**
	 * Chargement des jours feriés légaux
	 */
	private void loadLegalHolidaysList(){
		String lSocValue = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_LegalHolidaysList));
		if(!lSocValue.equals("")){
			// StringUtils.split drops empty tokens, so "a,,b" gives [a, b], whereas the
			// String.split used for task natures would keep the empty middle entry.
			myLegalHolidaysList = StringUtils.split(lSocValue, ',');
		}
		else{
			myLegalHolidaysList = new String[0];
		}
	}

	/**
	 Initialisation des préférences relatives à la gestion des frais de factures
	 */
	private void loadInvoiceChargesManagement() {
		//valeur par défaut correspondant à FALSE
		this.myIsInvoiceChargesManaged = false;
		// Only a parsed value of 1 enables invoice charges.
		String lSocValue = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_InvoiceChargesManagement));
		if(!lSocValue.equals("") && Integer.parseInt(lSocValue)==1){
			this.myIsInvoiceChargesManaged = true;
		}
	}

	private void loadInvoiceChargesManagementForStore() {
		this.myInvoiceChargesManagementForStore = false;
		// Separate flag for store mode, same parse rule.
		String lSocValue = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_InvoiceChargesManagementForStore));
		if(!lSocValue.equals("") && Integer.parseInt(lSocValue)==1){
			this.myInvoiceChargesManagementForStore = true;
		}
	}

	private void loadMobilStoreListCodePayment() {
		String lValue = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_MobilStoreListCodePayment));
		// Turns a semicolon list into a quoted, comma-separated list; for example "A;B" gives
		// 'A','B', and an empty value gives two single quotes.
		this.myMobilStoreListCodePayment = "'" + lValue.replace(";", "','") + "'";
	}

	/*
	 Initialisation des préférences concernant si l'on doit calculer les tarifs à la validation de l'estimation, ou non
	 */
	private void loadCalTarifOnEstimate() {
		// Only a parsed value of 1 enables tariff calculation when the estimate is validated.
		this.myIsCalTarifOnEstimate = false;
		String lSocValue = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_MobilOrder_CalTarifOnEstimate));
		if (!lSocValue.equals("") && Integer.parseInt(lSocValue)==1) {
			this.myIsCalTarifOnEstimate = true;
		}
	}


/**
 * Chargement du code de paiement espèces.
 */
	private void loadmyMobilStoreCodePaymentEsp() {
		// Stored as returned; the field's initial empty string is replaced by whatever the data
		// module gives.
		this.myMobilStoreCodePaymentEsp = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_MobilStoreCodePaymentEsp));
	}

	/**
	 * Chargement du code Fidélité
	 */
	private void loadmyMobilStoreCodePaymentFidelity() {
		this.myMobilStoreCodePaymentFidelity = _myDm_ContextND2.getParamSoc("",_myRes.getString(R.string.SocParam_MobilStoreCodeFidelity));

	}


	// Chargement des regles pour les FRC (ici ND2)
	private void loadSocFreeRule() {

		// An empty value gives -1, otherwise the parsed rule number.
		String lSocValue = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_FreeRule));
		if (! lSocValue.equals("")) {
			 mySocFreeRule = Integer.parseInt(lSocValue);
		} else {
			mySocFreeRule = -1;
		}
	}

	private void loadMobilOrderTypeCumulStock() {

		// An empty value gives 0.
		String lTypeCumulStock = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_TypeCumulStock));
		if (! lTypeCumulStock.equals("")) {
			myTypeCumulStock = Integer.parseInt(lTypeCumulStock);
		} else {
			myTypeCumulStock = 0;
		}
	}

	private void loadMyPriceDecimalCount() {

			// An empty value restores the default of 4 decimals.
			String lPriceDecimalCountNb = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_PriceDecimalCount));
			if (!lPriceDecimalCountNb.equals("")) {
				myPriceDecimalCount = Integer.parseInt(lPriceDecimalCountNb);
			} else {
				myPriceDecimalCount = 4;
			}
		}

	private void loadMyPriceColumnReference() {

		// An empty value restores the default column 1.
		String lPriceColumnReference = _myDm_ContextND2.getParamSoc("", _myRes.getString(R.string.SocParam_PriceColumnReference));
		if (!lPriceColumnReference.equals("")) {
			myPriceColumnReference = Integer.parseInt(lPriceColumnReference);
		} else {
			myPriceColumnReference = 1;
		}
	}
	/**
	 * Initialise les valeurs associées aux frais de facture
	 */
	private void initInvoiceCharges() {
		// Reads the charges for mySocAuxForOperation from the first cursor row only; null or empty
		// amounts keep their earlier values, while the VAT code is always overwritten, even with
		// null.
		Cursor lCursor = _myDm_ContextND2.getCursorOfInvoiceCharges(mySocAuxForOperation);
		String lValue;
		try {
			if (lCursor.getCount() != 0) {
				lCursor.moveToFirst();

				lValue = lCursor.getString(lCursor.getColumnIndex("SOCINVOICECHARGEMAXVALUE"));
				if (lValue != null && !lValue.equals("")) {
					mySocInvoiceChargesMaxValue = Float.parseFloat(lValue);
				}

				lValue = lCursor.getString(lCursor.getColumnIndex("SOCINVOICECHARGEAMOUNT"));
				if (lValue != null && !lValue.equals("")) {
					mySocInvoiceChargesAmount = Float.parseFloat(lValue);
				}

				mySocInvoiceChargesTVACode = lCursor.getString(lCursor.getColumnIndex("SOCINVOICECHARGETVA"));

			}

		} finally {
			lCursor.close();
		}

	}

	/**
	 * Permet de setter le thème de l'application
	 *
	 * @param pTheme int le thème
	 */
	public void setTheme(final Integer pTheme) {

		// The Integer argument is unboxed for each comparison; a value outside 0 to 2 leaves
		// myAppTheme unchanged, and a null argument would throw.
		if (pTheme == MY_THEME_ORANGE) {
			myAppTheme = R.style.AppThemeOrange;
		} else if (pTheme == MY_THEME_BLUE) {
			myAppTheme = R.style.AppThemeBlue;
		} else if (pTheme == MY_THEME_GREEN) {
			myAppTheme = R.style.AppThemeGreen;
		}

	}

	public int get_ResDefaultColorArtArticle() {
		// Each color getter returns the orange resource id unless the theme is blue or green, in
		// which case it returns the matching variant.
		int lResult = R.color.ThOrange_artArticle;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_artArticle;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_artArticle;
		}

		return lResult;
	}

	public int get_ResDefaultColorArtTelevente() {
		int lResult = R.color.ThOrange_artTelevente;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_artTelevente;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_artTelevente;
		}

		return lResult;
	}

	public int get_ResDefaultColorArtCusRes() {
		int lResult = R.color.ThOrange_artCusRes;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_artCusRes;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_artCusRes;
		}

		return lResult;
	}

	public int get_ResDefaultColorArtGroupRes() {
		int lResult = R.color.ThOrange_artGroupRes;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_artGroupRes;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_artGroupRes;
		}

		return lResult;
	}

	public int get_ResDefaultColorArtCusEst() {
		int lResult = R.color.ThOrange_artCusEst;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_artCusEst;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_artCusEst;
		}

		return lResult;
	}

	/**
	 * Unlike the other color getters, this returns the resolved color value from Resources, not a
	 * resource id.
	 */
	public int getActionBarColor() {
		int lResult = R.color.orange;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.blueTheme;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.Vert;
		}

		return _myRes.getColor(lResult);
	}

	public int get_ResDefaultColorArtGroupEst() {
		int lResult = R.color.ThOrange_artGroupEst;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_artGroupEst;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_artGroupEst;
		}

		return lResult;
	}

	public int get_ResDefaultColorArtCusProm() {
		int lResult = R.color.ThOrange_artCusProm;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_artCusProm;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_artCusProm;
		}

		return lResult;
	}

	public int get_ResDefaultColorArtGroupProm() {
		int lResult = R.color.ThOrange_artGroupProm;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_artGroupProm;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_artGroupProm;
		}

		return lResult;
	}


	public int get_ResDefaultColorOrderFamily() {
		int lResult = R.color.ThOrange_order_family;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_order_family;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_order_family;
		}

		return lResult;
	}

	public int get_ResDefaultColorOrderUnderFamily() {
		int lResult = R.color.ThOrange_order_under_family;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_order_under_family;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_order_under_family;
		}

		return lResult;
	}

	public int get_ResDefaultColorSelectFam() {
		int lResult = R.color.ThOrange_SelectFam;
		if (myAppTheme == R.style.AppThemeBlue) {
			lResult = R.color.ThBlue_SelectFam;
		} else if (myAppTheme == R.style.AppThemeGreen) {
			lResult = R.color.ThGreen_SelectFam;
		}

		return lResult;
	}

	@SuppressLint("UseSparseArrays")
	private void initMapPriority() {

		// Keys 1 to 3 map to the low, normal and high priority labels.
		myMapPriority = new HashMap<>();
		myMapPriority.put(1, _myRes.getString(R.string.Task_PriorityLaw));
		myMapPriority.put(2, _myRes.getString(R.string.Task_PriorityNormal));
		myMapPriority.put(3, _myRes.getString(R.string.Task_PriorityHigh));

	}
	/**
	 * Chemin du dossier d'import
	 *
	 * @param pContext
	 *
	 * @return le chemin du dossier d'import. String
	 */
	public String getLocalPath_Import(Context pContext) {
		// Each path getter computes its path once, only while external storage is available, adds
		// a trailing slash and caches it; until that happens it returns null.
		if (_myLocalPath_Import == null && Utils.checkExternalMedia()) {

			// on utilise comme point de départ les dossiers associés à
			// l'application et qui sont sur la carte SD
			_myLocalPath_Import = pContext.getExternalFilesDir(_myRes.getString(R.string.DIRECTORY_IMPORT)).getAbsolutePath() + "/";
		}

		return _myLocalPath_Import;
	}

	/**
	 * Definit le chemin du dossier des PDF générés sur la tablette
	 *
	 * @param pContext
	 *
	 * @return le chemin du dossier des PDF générés. String
	 */
	public String getLocalPath_GeneratedPdf(Context pContext) {

		// Same caching rule as the other path getters; it is first called from the constructor.
		if (_myLocalPath_GeneratedPdf == null && Utils.checkExternalMedia()) {
			// on utilise comme point de départ les dossiers associés à
			// l'application et qui sont sur la carte SD
			_myLocalPath_GeneratedPdf = pContext.getExternalFilesDir(_myRes.getString(R.string.DIRECTORY_GENERATED_PDF)).getAbsolutePath() + "/";
		}

		return _myLocalPath_GeneratedPdf;
	}

	public String getLocalPath_Images(Context pContext) {

		if (_myLocalPath_Images == null && Utils.checkExternalMedia()) {
			// on utilise comme point de départ les dossiers associés à
			// l'application et qui sont sur la carte SD
			_myLocalPath_Images = pContext.getExternalFilesDir(_myRes.getString(R.string.DIRECTORY_IMAGES)).getAbsolutePath() + "/";
		}

		return _myLocalPath_Images;
	}



	public String getLocalPath_Documents(Context pContext) {

		if (_myLocalPath_Documents == null && Utils.checkExternalMedia()) {
			// on utilise comme point de départ les dossiers associés à
			// l'application et qui sont sur la carte SD
			_myLocalPath_Documents = pContext.getExternalFilesDir(_myRes.getString(R.string.DIRECTORY_DOCUMENTS)).getAbsolutePath() + "/";
		}

		return _myLocalPath_Documents;
	}

	public String getLocalPath_ExportImagesTemp(Context pContext) {

		if (_myLocalPath_Export_ImagesTemp == null && Utils.checkExternalMedia()) {
			// on utilise comme point de départ les dossiers associés à
			// l'application et qui sont sur la carte SD
			_myLocalPath_Export_ImagesTemp = pContext.getExternalFilesDir(_myRes.getString(R.string.EXPORT_PATH_IMAGE_TEMP)).getAbsolutePath() + "/";
		}

		return _myLocalPath_Export_ImagesTemp;
	}

	/**
	 * Not called from the constructor, so this path is computed on the first call while external
	 * storage is available.
	 */
	public String getLocalPath_PadConfig(Context pContext) {

		if (_myLocalPath_PadConfig == null && Utils.checkExternalMedia()) {
			// on utilise comme point de départ les dossiers associés à
			// l'application et qui sont sur la carte SD
			_myLocalPath_PadConfig = pContext.getExternalFilesDir(_myRes.getString(R.string.DIRECTORY_PADCONFIG)).getAbsolutePath() + "/";
		}

		return _myLocalPath_PadConfig;
	}

	public String getSocCountry(int pNoSoc) {
		return _myDm_ContextND2.getSocCountryValue(pNoSoc);
	}

	public String getSocName() {
		// Looks up the society used for operations; a society missing from MySocietyMap gives
		// null.
		return (MySocietyMap.get(mySocAuxForOperation));
	}

	/**
	 * Always returns two elements, login then password from the first login row, or two empty
	 * strings when the tablet has no row.
	 */
	public ArrayList<String> getMyIdTabletUserAndPwd() {
		ArrayList<String> lResult = new ArrayList<String>();

		ArrayList<ArrayList<String>> lListOfLoginAndPwd = _myDm_ContextND2.getLoginAndPwd(_myIdTablet);
		if (!lListOfLoginAndPwd.isEmpty()) {
			ArrayList<String> lRow = lListOfLoginAndPwd.get(0);
			lResult.add(lRow.get(0));
			lResult.add(lRow.get(1));
		} else {
			lResult.add("");
			lResult.add("");
		}

		return lResult;
	}

	/**
	 * Application kind chosen by loadOptions; Other means no level value was read, and Flow covers
	 * any level not matched by the other strings.
	 */
	public enum applicationName
	{
		Vinistoria,
		Flow,
		Amphora,
		Other
	}

	/**
	 * Returns a new list each call holding the single cloud print scope string.
	 */
	public ArrayList<String> getGoogleApiScopes() {
		ArrayList<String> lScopes = new ArrayList<>();
		lScopes.add("https://www.googleapis.com/auth/cloudprint");
		return lScopes;
	}
}
