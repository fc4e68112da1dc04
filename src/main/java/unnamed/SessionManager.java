/*
 * Builds and holds the single session object the app shares: getInstance creates it once and
 * stores it in BaseSessionManager.instance, and callers then read its public fields directly. The
 * constructor reads preferences (theme, terminal, scale, payment terminal, barcode reader, print
 * format) and resolves storage folders. It then calls loadSettings, loadUserParameters and
 * loadSessionData in that order, because the last two read the moduleAccess and settings objects
 * that loadSettings creates. After that it purges old LOG rows and builds the criteria, article
 * and customer label sets, where database designations override resource defaults. setCurrentUser
 * later reloads the per-user options, and the static helpers serve crash reporting, printers and
 * ticket headers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.Display;

import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase;
import com.alrotra.fwk.barcodereader.core.honeywell.HoneyWellBarcodeReader;

import fr.fendato.android.application.Application_ND2;
import fr.fendato.android.fwk_print.printer.TicketPrinterException;
import fr.fendato.android.nd2.R;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_Start;
import fr.fendato.android.services.ExportDashBoardDataService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The state lives in mutable public fields rather than behind accessors. Any screen holding the
 * instance sees a reload (loadSettings, loadSessionData, loadUserParameters) as soon as it assigns
 * the new objects. Nothing here guards against reads made while a reload is halfway through.
 */
public final class SessionManager extends BaseSessionManager {
    public final Context appContext;
    public final Resources resources;
    /**
     * Besides being a helper for the packaging matrix, its context is the one most queries below
     * open the database with. loadSettings drives its emb fields and addPackaging when the matrix
     * table is empty.
     */
    public final PackagingMatrix dataAccess;
    public final String androidId;
    /**
     * Each directory path stays null until its getter first runs with external storage available.
     * It is then cached with a trailing slash, so callers can append a file name directly. The
     * constructor fills the app, photo, backup, data, report, print and log paths at once; the
     * import, export and temp paths wait for first use.
     */
    public String appDirectoryPath;
    public String photoDirectoryPath;
    public String dataDirectoryPath;
    public String importDirectoryPath;
    public String backupDirectoryPath;
    public String reportDirectoryPath;
    public String printDirectoryPath;
    public String logDirectoryPath;
    public String tempDirectoryPath;
    public String exportDirectoryPath;
    public String otherDirectoryPath;
    /**
     * Both currency fields are set at the end of every loadSettings. The code comes from the order
     * settings, and the symbol from the matching CURRENCY row, or "" when no row matches.
     */
    public String currencyCode;
    public String currencySymbol;
    /**
     * Maps SOCNOSOCIETY to SOCSOCIALREASON. Insertion order follows the query's ORDER BY
     * SOCNOSOCIETY, so iteration runs from the lowest society number up. loadSettings clears and
     * refills it on each call, and updateCrashlyticsKeys and the order-number loop read it.
     */
    public final LinkedHashMap<Integer, String> societyNames = new LinkedHashMap<>();
    /**
     * Raw map from society number to whatever SocietyEntity.findByNoSociete returns for it. Like
     * societyNames, it is rebuilt in society-number order by every loadSettings call.
     */
    public final LinkedHashMap societyLabels = new LinkedHashMap<>();
    /**
     * pricingLabel follows the auxiliary society through loadDefaultLabel, while defaultLabel is
     * always computed for society 1. Both give way to the stored label preference when its
     * enabling switch is on.
     */
    public String pricingLabel;
    public String defaultLabel;
    /**
     * Rebuilt as a new OrderSettings on each loadSettings. orderSetting is then pointed at the
     * same object, so the two fields always refer to one instance after a load.
     */
    public OrderSettings settings;
    /** The order settings as loaded at this load (read as orderSetting; OrderSettings holds no nested group of that name). */
    public OrderSettings orderSetting;
    /**
     * Module switches read by loadSessionData, loadUserParameters and loadSettings to decide which
     * data to load. It is first assigned inside loadSettings, which is why the constructor runs
     * loadSettings before the other two loaders, both of which dereference it.
     */
    public FeatureFlags moduleAccess;
    /**
     * Comes from ImpressionType.from with the stored preference string. That string is null when
     * the preference was never saved, so the mapping decides the format in that case.
     */
    public ImpressionType preferredFormat;
    /**
     * Both lists are filled once at the end of the constructor and never reloaded. modelList holds
     * InventoryModel entries ordered by MINCODE, and civilities holds Civility entries ordered by
     * PARCODEPARAM.
     */
    public final ArrayList modelList;
    public final ArrayList civilities;
    /**
     * RoundingRule entries in ascending RNDLIMIT order, each carrying its limit and a trimmed
     * rounding string. They are replaced on every loadSessionData.
     */
    public ArrayList roundLimits;
    /**
     * NamedFlag entries (name, password, level) from SOFTUSER sorted by name. isStoreAdmin scans
     * this list, so it only reflects the last loadSessionData.
     */
    public ArrayList softUsers;
    /**
     * These three counts are plain COUNT results refreshed by each loadSessionData. Each is 0 when
     * its table is empty.
     */
    public int customerCount;
    public int articleCount;
    public int televenteCount;
    public String terminalName;
    /**
     * Stored as a float preference. When none is saved, the default is parsed from a resource
     * string, so a non-numeric resource value would throw during construction.
     */
    public double scaleFactor;
    public boolean hasSpecialPrinting;
    /**
     * Both accounting dates are taken from the first SOCIETY row returned, and are "" when the
     * table is empty. They are only refreshed when the POS or order module is enabled, and can
     * become null if those columns are NULL.
     */
    public String accountingBeginDate;
    public String accountingEndDate;
    /**
     * Recomputed in loadUserParameters as lotSelectedColumn == 0, and only when the delivery,
     * order or POS module is on.
     */
    public boolean isPrintingDisabled;
    /**
     * Ends as -1 when TAXE has no row of data type 12, when its article is NULL (coalesced to -1),
     * or when the article is 0.
     */
    public int taxArticleId;
    public CostCombination taxCostData;
    /**
     * The DEFSYS switches from the latest loadSettings: every flag starts false and is set only
     * from the DEFSYS rows with id 1 and 10.
     */
    public SystemDefaults defSysFlags;
    public MobileParameters mobileParams;
    public boolean isLoaded;
    /**
     * Always holds one of three theme resources. getThemeColor and getThemeColorRes compare
     * against the same ids, so adding a theme level needs matching branches in all three places.
     */
    public int themeResId;
    /** The theme attribute search lists highlight matches with; -1 (unset) keeps their red. */
    public int highlightPosition = -1;
    /** The SAB payment terminal's code; no setting in the tree holds it, so the SAB terminal stays hidden. */
    public String sabCode;
    /** The alarm categories (id, name) the import settings list; none is loaded in the tree. */
    public final LinkedHashMap<Integer, String> categories = new LinkedHashMap<>();
    /**
     * Only assigned when the settings module is enabled; otherwise it keeps its earlier value,
     * which is null before any load.
     */
    public String[] paymentCodes;
    /**
     * currentUser is null until setCurrentUser runs. Because the constructor's loadUserParameters
     * returns at once without a user, userParams also stays null until then; getSocAux guards
     * against that.
     */
    public NamedFlag currentUser;
    /** The current user as the screens observe it (the home menu, the store code dialog). */
    public final androidx.lifecycle.MutableLiveData<NamedFlag> currentUserData = new androidx.lifecycle.MutableLiveData<>();
    /**
     * These defaults hold until loadSettings finds a DEFSYS application level. Since the article
     * labels are built after loadSettings, the environment read there is the one loaded, not this
     * default.
     */
    public ErpSystem erpType = ErpSystem.Other;
    public GardenType environment = GardenType.viti;
    /**
     * Sparse map from society number to its next invoice number from the mobile parameters, with
     * -1 when none is stored. It is refilled only when the order module is enabled.
     */
    public final SparseIntArray orderNumbers;
    /**
     * A copy of userParams.lotSelectedColumn, set by loadUserParameters when the delivery, order
     * or POS module is on.
     */
    public int packageLevel;
    public ReferencingOptions userParams;
    public boolean isCompact;
    /**
     * terminal is created once, on the first configureTerminal call that selects a supported type,
     * and is kept afterwards. terminalMode says whether it should be used (MyTPE) or not (None).
     */
    public PaymentTerminal terminal;
    public TpeMode terminalMode;
    public ExportDashBoardDataService.DashboardStatus exportListener;
    /** The till's article check (its control dates); Act_StoreOrder's check button adds to it. */
    public final CheckPanel checkPanel = new CheckPanel();
    /**
     * Null when the reader preference maps to no BarcodeReaderConfig. readBarcode then does
     * nothing.
     */
    public ConnectionState barcodeReaderHolder;
    /**
     * The three label sets are built once in the constructor. Edits to the designation tables only
     * show up in a new session.
     */
    public final CriteriaLabels criteriaLabels;
    public final ArticleLabels articleLabels;
    public final CustomerLabels customerLabels;
    /**
     * Cached after the first time a presentation display is accepted; it stays null, and is looked
     * up again on later calls, until one is.
     */
    public Display presentationDisplay;
    /**
     * The lowest SOCNOSOCIETY, set by loadSettings. It keeps its previous value (0 at first) when
     * the SOCIETY table is empty.
     */
    public int societyId;
    /**
     * Fixed priority labels for levels 1 to 3, filled first in the constructor.
     */
    public final LabelMap priorityLabels;

    /**
     * Everything below runs synchronously on the caller's thread, including more than ten database
     * queries. The first getInstance call therefore carries the whole load cost.
     */
    public SessionManager(Context context) {
        LabelMap labelMap = new LabelMap();
        labelMap.put(1, "Faible");
        labelMap.put(2, "Normale");
        labelMap.put(3, "Haute");
        this.priorityLabels = labelMap;
        this.orderNumbers = new SparseIntArray();
        this.appContext = context;
        this.dataAccess = new PackagingMatrix(context);
        // Set before setThemeLevel because that method leaves the field untouched for any level
        // other than 0, 1 or 2. An out-of-range stored level therefore keeps this theme.
        this.themeResId = 2132082707;
        this.resources = context.getResources();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored level is a string preference defaulting to "1". Integer.parseInt throws if a
        // non-numeric value was saved, which would abort construction.
        setThemeLevel(Integer.parseInt(preferences.getString(resources.getString(2132020845), "1")));
        this.terminalName = preferences.getString(resources.getString(2132020701), "");
        this.scaleFactor = preferences.getFloat(resources.getString(2132020703), Float.parseFloat(resources.getString(2132018140)));
        // Decides terminalMode and may create the payment terminal, using the stored terminal type
        // or its resource default.
        configureTerminal(preferences.getString(resources.getString(2132020832), resources.getString(2132020811)));
        // barcodeReaderHolder is still null here, so setBarcodeReader has no previous reader to
        // release; it only builds and initializes the configured one.
        setBarcodeReader(context, PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2132020732), context.getString(2132020737)));
        this.preferredFormat = ImpressionType.from(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132020654), null));
        String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // Settings.Secure returns null or "" on some devices. Both cases become "Unknown", so the
        // field is never null or empty.
        this.androidId = (string == null || string.equals("")) ? "Unknown" : string;
        // These getters run for their caching side effect. The return values are discarded, and
        // the import, export and temp paths are left to be resolved lazily.
        getAppDirectory(context);
        getBaseDirectory(context);
        getPhotoDirectory(context);
        getBackupDirectory(context);
        getDataDirectory(context);
        getReportDirectory(context);
        getPrintDirectory(context);
        getLogDirectory(context);
        // loadSettings must come first: it creates moduleAccess, settings and mobileParams, which
        // the next two calls read. At this point currentUser is null, so loadUserParameters
        // returns without doing anything.
        loadSettings();
        loadUserParameters();
        loadSessionData();
        // LOGDATE is text in dd/mm/yyyy form. The substr calls rebuild it as yyyy-mm-dd so
        // SQLite's date() can compare it against a point six months back. Rows older than that are
        // deleted on every session creation.
        DatabaseProvider.execSQL(context, " DELETE FROM LOG WHERE date(substr(LOGDATE ,7,4)||'-'||substr(LOGDATE ,4,2)||'-'||substr(LOGDATE ,1,2)) < date('now','-6 month') ");
        Resources contextResources = context.getResources();
        // Every criterion starts from its resource label. Any code with no row in the designation
        // tables below therefore keeps a readable default.
        CriteriaLabels criteria = new CriteriaLabels();
        criteria.cr1 = context.getString(2132017645);
        criteria.cr2 = context.getString(2132017656);
        criteria.cr3 = context.getString(2132017663);
        criteria.cr4 = context.getString(2132017664);
        criteria.cr5 = context.getString(2132017665);
        criteria.cr6 = context.getString(2132017666);
        criteria.cr7 = context.getString(2132017667);
        criteria.cr8 = context.getString(2132017668);
        criteria.cr9 = context.getString(2132017669);
        criteria.c10 = context.getString(2132017646);
        criteria.c11 = context.getString(2132017647);
        criteria.c12 = context.getString(2132017648);
        criteria.c13 = context.getString(2132017649);
        criteria.c14 = context.getString(2132017650);
        criteria.c15 = context.getString(2132017651);
        criteria.c16 = context.getString(2132017652);
        criteria.c17 = context.getString(2132017653);
        criteria.c18 = context.getString(2132017654);
        criteria.c19 = context.getString(2132017655);
        criteria.c20 = context.getString(2132017657);
        criteria.c21 = context.getString(2132017658);
        criteria.c22 = context.getString(2132017659);
        criteria.c23 = context.getString(2132017660);
        criteria.c24 = context.getString(2132017661);
        criteria.c25 = context.getString(2132017662);
        context.getString(2132017679);
        // The three order criteria start from the same resource labels as the first three customer
        // criteria, CR1, CR2 and CR3.
        criteria.orderCr1 = context.getString(2132017645);
        criteria.orderCr2 = context.getString(2132017656);
        criteria.orderCr3 = context.getString(2132017663);
        criteria.d01 = context.getString(2132019176);
        // Empty designations fall back to the default labels from the resources
        StringBuilder sb = new StringBuilder("SELECT PARCODEPARAM, CASE  WHEN PARDESIGNATION <> '' THEN PARDESIGNATION||''  WHEN PARCODEPARAM= 'CR1' AND PARDESIGNATION ='' THEN '");
        // The QueryTextUtils calls continue the CASE with the fallback text for each code in turn,
        // from CR2 through D01, each ending inside an open quote. The final append then closes it
        // with END and the FROM clause.
        QueryTextUtils.appendLabels(contextResources, 2132017645, sb, "'  WHEN PARCODEPARAM= 'CR2' AND PARDESIGNATION ='' THEN '", 2132017656);
        QueryTextUtils.appendLabelBetween(2132017663, contextResources, "'  WHEN PARCODEPARAM= 'CR3' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'CR4' AND PARDESIGNATION ='' THEN '", sb);
        QueryTextUtils.appendLabels(contextResources, 2132017664, sb, "'  WHEN PARCODEPARAM= 'CR5' AND PARDESIGNATION ='' THEN '", 2132017665);
        QueryTextUtils.appendLabelBetween(2132017666, contextResources, "'  WHEN PARCODEPARAM= 'CR6' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'CR7' AND PARDESIGNATION ='' THEN '", sb);
        QueryTextUtils.appendLabels(contextResources, 2132017667, sb, "'  WHEN PARCODEPARAM= 'CR8' AND PARDESIGNATION ='' THEN '", 2132017668);
        QueryTextUtils.appendLabelBetween(2132017669, contextResources, "'  WHEN PARCODEPARAM= 'CR9' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'C10' AND PARDESIGNATION ='' THEN '", sb);
        QueryTextUtils.appendLabels(contextResources, 2132017646, sb, "'  WHEN PARCODEPARAM= 'C11' AND PARDESIGNATION ='' THEN '", 2132017647);
        QueryTextUtils.appendLabelBetween(2132017648, contextResources, "'  WHEN PARCODEPARAM= 'C12' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'C13' AND PARDESIGNATION ='' THEN '", sb);
        QueryTextUtils.appendLabels(contextResources, 2132017649, sb, "'  WHEN PARCODEPARAM= 'C14' AND PARDESIGNATION ='' THEN '", 2132017650);
        QueryTextUtils.appendLabelBetween(2132017651, contextResources, "'  WHEN PARCODEPARAM= 'C15' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'C16' AND PARDESIGNATION ='' THEN '", sb);
        QueryTextUtils.appendLabels(contextResources, 2132017652, sb, "'  WHEN PARCODEPARAM= 'C17' AND PARDESIGNATION ='' THEN '", 2132017653);
        QueryTextUtils.appendLabelBetween(2132017654, contextResources, "'  WHEN PARCODEPARAM= 'C18' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'C19' AND PARDESIGNATION ='' THEN '", sb);
        QueryTextUtils.appendLabels(contextResources, 2132017655, sb, "'  WHEN PARCODEPARAM= 'C20' AND PARDESIGNATION ='' THEN '", 2132017657);
        QueryTextUtils.appendLabelBetween(2132017658, contextResources, "'  WHEN PARCODEPARAM= 'C21' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'C22' AND PARDESIGNATION ='' THEN '", sb);
        QueryTextUtils.appendLabels(contextResources, 2132017659, sb, "'  WHEN PARCODEPARAM= 'C23' AND PARDESIGNATION ='' THEN '", 2132017660);
        QueryTextUtils.appendLabelBetween(2132017661, contextResources, "'  WHEN PARCODEPARAM= 'C24' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'C25' AND PARDESIGNATION ='' THEN '", sb);
        QueryTextUtils.appendLabels(contextResources, 2132017662, sb, "'  WHEN PARCODEPARAM= 'D01' AND PARDESIGNATION ='' THEN '", 2132019176);
        String criteriaQuery = sb.append("'  END AS PARDESIGNATION FROM CUSDESIGNCRITERIA ORDER BY PARCODEPARAM").toString();
        // Each row overwrites only its matching field, and unknown codes are passed over. Because
        // PARDESIGNATION is not wrapped in coalesce here, a NULL designation matches no WHEN
        // branch and sets the field to null.
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery(criteriaQuery, null);
        try {
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs and every resource default stays.
            rawQuery.moveToFirst();
            while (!rawQuery.isAfterLast()) {
                String code = rawQuery.getString(rawQuery.getColumnIndex("PARCODEPARAM"));
                String designation = rawQuery.getString(rawQuery.getColumnIndex("PARDESIGNATION"));
                if (code.equals("CR1")) {
                    criteria.cr1 = designation;
                } else if (code.equals("CR2")) {
                    criteria.cr2 = designation;
                } else if (code.equals("CR3")) {
                    criteria.cr3 = designation;
                } else if (code.equals("CR4")) {
                    criteria.cr4 = designation;
                } else if (code.equals("CR5")) {
                    criteria.cr5 = designation;
                } else if (code.equals("CR6")) {
                    criteria.cr6 = designation;
                } else if (code.equals("CR7")) {
                    criteria.cr7 = designation;
                } else if (code.equals("CR8")) {
                    criteria.cr8 = designation;
                } else if (code.equals("CR9")) {
                    criteria.cr9 = designation;
                } else if (code.equals("C10")) {
                    criteria.c10 = designation;
                } else if (code.equals("C11")) {
                    criteria.c11 = designation;
                } else if (code.equals("C12")) {
                    criteria.c12 = designation;
                } else if (code.equals("C13")) {
                    criteria.c13 = designation;
                } else if (code.equals("C14")) {
                    criteria.c14 = designation;
                } else if (code.equals("C15")) {
                    criteria.c15 = designation;
                } else if (code.equals("C16")) {
                    criteria.c16 = designation;
                } else if (code.equals("C17")) {
                    criteria.c17 = designation;
                } else if (code.equals("C18")) {
                    criteria.c18 = designation;
                } else if (code.equals("C19")) {
                    criteria.c19 = designation;
                } else if (code.equals("C20")) {
                    criteria.c20 = designation;
                } else if (code.equals("C21")) {
                    criteria.c21 = designation;
                } else if (code.equals("C22")) {
                    criteria.c22 = designation;
                } else if (code.equals("C23")) {
                    criteria.c23 = designation;
                } else if (code.equals("C24")) {
                    criteria.c24 = designation;
                } else if (code.equals("C25")) {
                    criteria.c25 = designation;
                } else if (code.equals("D01")) {
                    criteria.d01 = designation;
                }
                rawQuery.moveToNext();
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws inside the
            // loop.
            rawQuery.close();
        }
        // No CASE here: an empty designation in ORDDESIGNCRITERIA replaces the order label with
        // "", and only CR1 to CR3 are read.
        Cursor rawQuery2 = DatabaseProvider.getDatabase(context).rawQuery("SELECT PARCODEPARAM,PARDESIGNATION from ORDDESIGNCRITERIA;", null);
        try {
            rawQuery2.moveToFirst();
            while (!rawQuery2.isAfterLast()) {
                String code = rawQuery2.getString(rawQuery2.getColumnIndex("PARCODEPARAM"));
                String designation = rawQuery2.getString(rawQuery2.getColumnIndex("PARDESIGNATION"));
                if (code.equals("CR1")) {
                    criteria.orderCr1 = designation;
                } else if (code.equals("CR2")) {
                    criteria.orderCr2 = designation;
                } else if (code.equals("CR3")) {
                    criteria.orderCr3 = designation;
                }
                rawQuery2.moveToNext();
            }
        } finally {
            rawQuery2.close();
        }
        this.criteriaLabels = criteria;
        // The article labels query through the data helper's context and take their SQL fallback
        // texts from its resources. The defaults just below come from appContext instead.
        Context dbContext = this.dataAccess.context;
        Resources dataResources = dbContext.getResources();
        ArticleLabels labels = new ArticleLabels();
        Context context3 = this.appContext;
        labels.cr1 = context3.getString(2132017645);
        labels.cr2 = context3.getString(2132017656);
        labels.cr3 = context3.getString(2132017663);
        labels.cr4 = context3.getString(2132017664);
        labels.cr5 = context3.getString(2132017665);
        labels.cr6 = context3.getString(2132017666);
        labels.cr7 = context3.getString(2132017667);
        labels.cr8 = context3.getString(2132017668);
        labels.cr9 = context3.getString(2132017669);
        labels.c10 = context3.getString(2132017646);
        labels.c11 = context3.getString(2132017647);
        labels.c12 = context3.getString(2132017648);
        labels.c13 = context3.getString(2132017649);
        labels.c14 = context3.getString(2132017650);
        labels.c15 = context3.getString(2132017651);
        labels.c16 = context3.getString(2132017652);
        labels.c17 = context3.getString(2132017653);
        labels.c18 = context3.getString(2132017654);
        labels.c19 = context3.getString(2132017655);
        labels.c20 = context3.getString(2132017657);
        labels.c21 = context3.getString(2132017658);
        // Family, subfamily, sub-article and complement labels have one resource default each,
        // whatever the environment.
        labels.famLabel = context3.getString(2132019113);
        labels.sfaLabel = context3.getString(2132019114);
        labels.suaLabel = context3.getString(2132019105);
        labels.cplLabel = context3.getString(2132019115);
        // The environment set by loadSettings picks which of two resource sets names the genus,
        // species, variety, presentation and size levels.
        if (this.environment == GardenType.viti) {
            labels.genLabel = context3.getString(2132017166);
            labels.espLabel = context3.getString(2132017167);
            labels.varLabel = context3.getString(2132017168);
            labels.preLabel = context3.getString(2132017170);
            labels.taiLabel = context3.getString(2132017177);
        } else {
            labels.genLabel = context3.getString(2132017173);
            labels.espLabel = context3.getString(2132017174);
            labels.varLabel = context3.getString(2132017178);
            labels.preLabel = context3.getString(2132017171);
            labels.taiLabel = context3.getString(2132017172);
        }
        String query;
        if (this.environment == GardenType.viti) {
            // coalesce turns NULL into '' first, so both NULL and empty designations fall back to
            // the resource text. The customer query above does not do this.
            StringBuilder sb2 = new StringBuilder("SELECT PARCODEPARAM, CASE  WHEN coalesce(PARDESIGNATION, '') <> '' THEN PARDESIGNATION||''  WHEN PARCODEPARAM= 'GEN' AND coalesce(PARDESIGNATION, '') ='' THEN '");
            QueryTextUtils.appendLabels(dataResources, 2132017166, sb2,
                    "'  WHEN PARCODEPARAM= 'ESP' AND coalesce(PARDESIGNATION, '') ='' THEN '", 2132017167);
            QueryTextUtils.appendLabelBetween(2132017168, dataResources, "'  WHEN PARCODEPARAM= 'VAR' AND coalesce(PARDESIGNATION, '') ='' THEN '",
                    "'  WHEN PARCODEPARAM= 'PRE' AND coalesce(PARDESIGNATION, '') ='' THEN '", sb2);
            QueryTextUtils.appendLabels(dataResources, 2132017170, sb2,
                    "'  WHEN PARCODEPARAM= 'TAI' AND coalesce(PARDESIGNATION, '') ='' THEN '", 2132017177);
            // From FAM onward the fallback resources are the same in both branches; only GEN to
            // TAI differ between the two environments.
            QueryTextUtils.appendLabelBetween(2132017169, dataResources, "'  WHEN PARCODEPARAM= 'FAM' AND coalesce(PARDESIGNATION, '') ='' THEN '",
                    "'  WHEN PARCODEPARAM= 'SFA' AND coalesce(PARDESIGNATION, '') ='' THEN '", sb2);
            QueryTextUtils.appendLabels(dataResources, 2132017176, sb2,
                    "'  WHEN PARCODEPARAM= 'SUA' AND coalesce(PARDESIGNATION, '') ='' THEN '", 2132017175);
            query = sb2.append("'  WHEN PARCODEPARAM= 'CPL' AND coalesce(PARDESIGNATION, '') ='' THEN '")
                    .append(dataResources.getString(2132017165))
                    .append("'  END AS PARDESIGNATION FROM ARTDESIGNATION ORDER BY PARCODEPARAM").toString();
        } else {
            StringBuilder sb3 = new StringBuilder("SELECT PARCODEPARAM, CASE  WHEN coalesce(PARDESIGNATION, '') <> '' THEN PARDESIGNATION||''  WHEN PARCODEPARAM= 'GEN' AND coalesce(PARDESIGNATION, '') ='' THEN '");
            QueryTextUtils.appendLabels(dataResources, 2132017173, sb3,
                    "'  WHEN PARCODEPARAM= 'ESP' AND coalesce(PARDESIGNATION, '') ='' THEN '", 2132017174);
            QueryTextUtils.appendLabelBetween(2132017178, dataResources, "'  WHEN PARCODEPARAM= 'VAR' AND coalesce(PARDESIGNATION, '') ='' THEN '",
                    "'  WHEN PARCODEPARAM= 'PRE' AND coalesce(PARDESIGNATION, '') ='' THEN '", sb3);
            QueryTextUtils.appendLabels(dataResources, 2132017171, sb3,
                    "'  WHEN PARCODEPARAM= 'TAI' AND coalesce(PARDESIGNATION, '') ='' THEN '", 2132017172);
            QueryTextUtils.appendLabelBetween(2132017169, dataResources, "'  WHEN PARCODEPARAM= 'FAM' AND coalesce(PARDESIGNATION, '') ='' THEN '",
                    "'  WHEN PARCODEPARAM= 'SFA' AND coalesce(PARDESIGNATION, '') ='' THEN '", sb3);
            QueryTextUtils.appendLabels(dataResources, 2132017176, sb3,
                    "'  WHEN PARCODEPARAM= 'SUA' AND coalesce(PARDESIGNATION, '') ='' THEN '", 2132017175);
            query = sb3.append("'  WHEN PARCODEPARAM= 'CPL' AND coalesce(PARDESIGNATION, '') ='' THEN '")
                    .append(dataResources.getString(2132017165))
                    .append("'  END AS PARDESIGNATION FROM ARTDESIGNATION ORDER BY PARCODEPARAM").toString();
        }
        Cursor rawQuery3 = DatabaseProvider.getDatabase(dbContext).rawQuery(query, null);
        try {
            rawQuery3.moveToFirst();
            while (!rawQuery3.isAfterLast()) {
                String code = rawQuery3.getString(rawQuery3.getColumnIndex("PARCODEPARAM"));
                // A row with a NULL code is skipped here before the string compares, so it cannot
                // change any label.
                if (code != null) {
                    String designation = rawQuery3.getString(rawQuery3.getColumnIndex("PARDESIGNATION"));
                    if (code.equals("GEN")) {
                        labels.genLabel = designation;
                    } else if (code.equals("ESP")) {
                        labels.espLabel = designation;
                    } else if (code.equals("VAR")) {
                        labels.varLabel = designation;
                    } else if (code.equals("PRE")) {
                        labels.preLabel = designation;
                    } else if (code.equals("TAI")) {
                        labels.taiLabel = designation;
                    } else if (code.equals("FAM")) {
                        labels.famLabel = designation;
                    } else if (code.equals("SFA")) {
                        labels.sfaLabel = designation;
                    } else if (code.equals("SUA")) {
                        labels.suaLabel = designation;
                    } else if (code.equals("CPL")) {
                        labels.cplLabel = designation;
                    }
                }
                rawQuery3.moveToNext();
            }
        } finally {
            rawQuery3.close();
        }
        // ARTDESIGNCRITERIA supplies criteria CR1 to C21 only, four fewer than the customer set,
        // and uses the same empty-string fallback as the customer query.
        StringBuilder sb4 = new StringBuilder("SELECT PARCODEPARAM, CASE  WHEN PARDESIGNATION <> '' THEN PARDESIGNATION||''  WHEN PARCODEPARAM= 'CR1' AND PARDESIGNATION ='' THEN '");
        QueryTextUtils.appendLabels(dataResources, 2132017645, sb4, "'  WHEN PARCODEPARAM= 'CR2' AND PARDESIGNATION ='' THEN '", 2132017656);
        QueryTextUtils.appendLabelBetween(2132017663, dataResources, "'  WHEN PARCODEPARAM= 'CR3' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'CR4' AND PARDESIGNATION ='' THEN '", sb4);
        QueryTextUtils.appendLabels(dataResources, 2132017664, sb4, "'  WHEN PARCODEPARAM= 'CR5' AND PARDESIGNATION ='' THEN '", 2132017665);
        QueryTextUtils.appendLabelBetween(2132017666, dataResources, "'  WHEN PARCODEPARAM= 'CR6' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'CR7' AND PARDESIGNATION ='' THEN '", sb4);
        QueryTextUtils.appendLabels(dataResources, 2132017667, sb4, "'  WHEN PARCODEPARAM= 'CR8' AND PARDESIGNATION ='' THEN '", 2132017668);
        QueryTextUtils.appendLabelBetween(2132017669, dataResources, "'  WHEN PARCODEPARAM= 'CR9' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'C10' AND PARDESIGNATION ='' THEN '", sb4);
        QueryTextUtils.appendLabels(dataResources, 2132017646, sb4, "'  WHEN PARCODEPARAM= 'C11' AND PARDESIGNATION ='' THEN '", 2132017647);
        QueryTextUtils.appendLabelBetween(2132017648, dataResources, "'  WHEN PARCODEPARAM= 'C12' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'C13' AND PARDESIGNATION ='' THEN '", sb4);
        QueryTextUtils.appendLabels(dataResources, 2132017649, sb4, "'  WHEN PARCODEPARAM= 'C14' AND PARDESIGNATION ='' THEN '", 2132017650);
        QueryTextUtils.appendLabelBetween(2132017651, dataResources, "'  WHEN PARCODEPARAM= 'C15' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'C16' AND PARDESIGNATION ='' THEN '", sb4);
        QueryTextUtils.appendLabels(dataResources, 2132017652, sb4, "'  WHEN PARCODEPARAM= 'C17' AND PARDESIGNATION ='' THEN '", 2132017653);
        QueryTextUtils.appendLabelBetween(2132017654, dataResources, "'  WHEN PARCODEPARAM= 'C18' AND PARDESIGNATION ='' THEN '",
                "'  WHEN PARCODEPARAM= 'C19' AND PARDESIGNATION ='' THEN '", sb4);
        QueryTextUtils.appendLabels(dataResources, 2132017655, sb4, "'  WHEN PARCODEPARAM= 'C20' AND PARDESIGNATION ='' THEN '", 2132017657);
        String articleCriteriaQuery = sb4.append("'  WHEN PARCODEPARAM= 'C21' AND PARDESIGNATION ='' THEN '")
                .append(dataResources.getString(2132017658))
                .append("'  END AS PARDESIGNATION FROM ARTDESIGNCRITERIA ORDER BY PARCODEPARAM").toString();
        Cursor rawQuery4 = DatabaseProvider.getDatabase(dbContext).rawQuery(articleCriteriaQuery, null);
        try {
            rawQuery4.moveToFirst();
            while (!rawQuery4.isAfterLast()) {
                String code = rawQuery4.getString(rawQuery4.getColumnIndex("PARCODEPARAM"));
                String designation = rawQuery4.getString(rawQuery4.getColumnIndex("PARDESIGNATION"));
                if (code.equals("CR1")) {
                    labels.cr1 = designation;
                } else if (code.equals("CR2")) {
                    labels.cr2 = designation;
                } else if (code.equals("CR3")) {
                    labels.cr3 = designation;
                } else if (code.equals("CR4")) {
                    labels.cr4 = designation;
                } else if (code.equals("CR5")) {
                    labels.cr5 = designation;
                } else if (code.equals("CR6")) {
                    labels.cr6 = designation;
                } else if (code.equals("CR7")) {
                    labels.cr7 = designation;
                } else if (code.equals("CR8")) {
                    labels.cr8 = designation;
                } else if (code.equals("CR9")) {
                    labels.cr9 = designation;
                } else if (code.equals("C10")) {
                    labels.c10 = designation;
                } else if (code.equals("C11")) {
                    labels.c11 = designation;
                } else if (code.equals("C12")) {
                    labels.c12 = designation;
                } else if (code.equals("C13")) {
                    labels.c13 = designation;
                } else if (code.equals("C14")) {
                    labels.c14 = designation;
                } else if (code.equals("C15")) {
                    labels.c15 = designation;
                } else if (code.equals("C16")) {
                    labels.c16 = designation;
                } else if (code.equals("C17")) {
                    labels.c17 = designation;
                } else if (code.equals("C18")) {
                    labels.c18 = designation;
                } else if (code.equals("C19")) {
                    labels.c19 = designation;
                } else if (code.equals("C20")) {
                    labels.c20 = designation;
                } else if (code.equals("C21")) {
                    labels.c21 = designation;
                }
                rawQuery4.moveToNext();
            }
        } finally {
            rawQuery4.close();
        }
        // Built and assigned once, so a later change of environment does not relabel the article
        // levels until a new session is built.
        this.articleLabels = labels;
        // Customer labels come only from resources, with no database override. Only label1 depends
        // on the environment.
        CustomerLabels customer = new CustomerLabels();
        Context context4 = this.appContext;
        customer.label1 = this.environment == GardenType.viti ? context4.getString(2132019632) : context4.getString(2132019636);
        customer.label2 = context4.getString(2132017626);
        customer.label3 = context4.getString(2132017635);
        customer.label4 = context4.getString(2132017632);
        context4.getString(2132017629);
        customer.label5 = context4.getString(2132017631);
        customer.label6 = context4.getString(2132017643);
        customer.label7 = context4.getString(2132017624);
        customer.label8 = context4.getString(2132017625);
        customer.label9 = context4.getString(2132017628);
        customer.label10 = context4.getString(2132017641);
        customer.label11 = context4.getString(2132017637);
        customer.label12 = context4.getString(2132017639);
        customer.label13 = context4.getString(2132017642);
        customer.label14 = context4.getString(2132017638);
        customer.label15 = context4.getString(2132017640);
        customer.label16 = context4.getString(2132017633);
        customer.label17 = context4.getString(2132017634);
        customer.label18 = context4.getString(2132017630);
        context4.getString(2132017636);
        customer.label19 = context4.getString(2132017619);
        customer.label20 = context4.getString(2132017620);
        customer.label21 = context4.getString(2132017621);
        customer.label22 = context4.getString(2132017622);
        customer.label23 = context4.getString(2132017623);
        this.customerLabels = customer;
        ArrayList arrayList = new ArrayList<>();
        // try-with-resources closes the cursor even if a Civility constructor throws; an empty
        // CUSCIVILITY leaves the list empty.
        try (Cursor rawQuery5 = DatabaseProvider.getDatabase(this.dataAccess.context).rawQuery("SELECT * FROM CUSCIVILITY ORDER BY PARCODEPARAM", null)) {
            if (rawQuery5.moveToFirst()) {
                while (!rawQuery5.isAfterLast()) {
                    arrayList.add(new Civility(rawQuery5.getString(rawQuery5.getColumnIndex("PARCODEPARAM")),
                            rawQuery5.getString(rawQuery5.getColumnIndex("PARDESIGNATION"))));
                    rawQuery5.moveToNext();
                }
            }
        }
        this.civilities = arrayList;
        ArrayList arrayList2 = new ArrayList<>();
        // Same pattern for the inventory models: one InventoryModel per MODELINVND2 row, keyed by
        // MINCODE and labelled by MINLIBELLE.
        try (Cursor rawQuery6 = DatabaseProvider.getDatabase(this.dataAccess.context).rawQuery("SELECT MINCODE, MINLIBELLE FROM MODELINVND2 ORDER BY MINCODE", null)) {
            if (rawQuery6.moveToFirst()) {
                while (!rawQuery6.isAfterLast()) {
                    arrayList2.add(new InventoryModel(rawQuery6.getString(rawQuery6.getColumnIndex("MINCODE")),
                            rawQuery6.getString(rawQuery6.getColumnIndex("MINLIBELLE"))));
                    rawQuery6.moveToNext();
                }
            }
        }
        this.modelList = arrayList2;
    }

    public static void recordException(Context context, Throwable e) {
        // Any failure while tagging or recording is swallowed, so reporting a throwable never
        // raises a new one to the caller. The stored FTP user (empty when unset) becomes both the
        // UserFTP key and the Crashlytics user id.
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("UserFTP",
                    PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132020480), ""));
            crashlytics.setCustomKey("IdTablet", StringUtils3.getTabletId(context));
            String ftpUser = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(2132020480), "");
            crashlytics.setUserId(ftpUser);
            crashlytics.recordException(e);
        } catch (Exception ignored) {
        }
    }

    /**
     * The start screen's intent, prepared but not launched, as the earlier generation's
     * ContextND2.getInstance does when its session is created outside the start.
     */
    static Intent prepareStartIntent(Context context) {
        // CLEAR_TOP brings back an existing start screen instead of stacking a new one, and
        // NEW_TASK lets a non-activity context start it.
        Intent start = new Intent(context, Act_Start.class);
        start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return start;
    }

    public static SessionManager getInstance(Context context) {
        // The check is instanceof rather than null, so a BaseSessionManager of any other subtype
        // stored there is replaced too. The context only matters on the call that builds the
        // session; later calls ignore it.
        if (!(BaseSessionManager.instance instanceof SessionManager)) {
            BaseSessionManager.instance = new SessionManager(context);
            // The start and space-management screens are skipped here; for any other context the
            // intent is built and not used.
            if (!(context instanceof Act_Start) && !(context instanceof Act_ManageSpace)) {
                prepareStartIntent(context);
            }
        }
        return (SessionManager) BaseSessionManager.instance;
    }

    public static SessionManager forContext(Context context) {
        // Plain alias of getInstance, so it can also trigger the full session build.
        return getInstance(context);
    }

    public static void reportThrowable(Context context, Throwable e) {
        // Alias of recordException; it shares its swallow-all behaviour.
        recordException(context, e);
    }

    /**
     * Falls back to the application context, so it builds the session if none exists yet.
     */
    public static SessionManager getDefaultInstance() {
        return getInstance(Application_ND2.getAppContext());
    }

    public final void loadDefaultLabel(Context context) {
        // An auxiliary society of 0 means none, so the default society is used. For example,
        // auxiliarySociety 3 looks up the price list label of society 3, while 0 with societyId 1
        // looks up society 1. When the override switch preference is on, the stored label wins and
        // the computed one is only its default.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int auxiliarySociety = this.userParams.auxiliarySociety;
        int society = auxiliarySociety != 0 ? auxiliarySociety : this.societyId;
        String label = EventLogger2.getPriceListLabel(this.appContext, society);
        if (preferences.getBoolean(context.getString(2132021353), false)) {
            this.pricingLabel = preferences.getString(context.getString(2132021248), label);
            return;
        }
        this.pricingLabel = label;
    }

    /**
     * Tags Crashlytics with the society name (UNKNOWN when it is not in societyNames), tablet id,
     * user name ("" without a user) and FTP account. Every exception is dropped, so a failed
     * lookup leaves the earlier keys in place.
     */
    public final void updateCrashlyticsKeys() {
        Context context = this.appContext;
        try {
            int auxiliarySociety = this.userParams.auxiliarySociety;
            String societyName = this.societyNames.get(auxiliarySociety != 0 ? auxiliarySociety : this.societyId);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("Society", societyName == null ? "UNKNOWN" : societyName);
            crashlytics.setCustomKey("IdTablet", StringUtils3.getTabletId(context));
            NamedFlag namedFlag = this.currentUser;
            crashlytics.setCustomKey("User", namedFlag == null ? "" : namedFlag.name);
            crashlytics.setCustomKey("UserFTP",
                    PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132020480), ""));
            String ftpUser = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132020480), "");
            crashlytics.setUserId(ftpUser);
        } catch (Exception unused) {
        }
    }

    public final void setCurrentUser(Context context, NamedFlag namedFlag) {
        // The field is set synchronously, but postValue delivers to observers later on the main
        // thread. Screens using observe can therefore briefly see the old user after this returns.
        this.currentUser = namedFlag;
        this.currentUserData.postValue(namedFlag);
        // Runs before loadUserParameters, so the society put into the keys comes from the previous
        // user's parameters.
        updateCrashlyticsKeys();
        // A null user clears the field and LiveData but keeps the previous userParams and access
        // rights.
        if (namedFlag == null) {
            return;
        }
        // The order matters: the saved session is reset, then the per-user options are reloaded
        // for the new currentUser, and only then does AccessManager receive the user.
        StringUtils3.saveUserSession(this.appContext, null);
        loadUserParameters();
        AccessManager.getInstance(context).setUser(namedFlag);
    }

    /**
     * The auxiliary society the till works for: the user's (NoSocieteAuxilliaire), else the
     * default society, as the labels and Crashlytics keys take it (the framework's
     * SocAux_NoSocAux with the default society as fallback); null when neither is known.
     */
    public final Integer getSocAux() {
        // An unset userParams or an auxiliary society of 0 falls back to societyId. For example,
        // auxiliary 0 with societyId 2 gives 2, auxiliary 5 gives 5, and both 0 give null.
        int society = this.userParams != null && this.userParams.auxiliarySociety != 0 ? this.userParams.auxiliarySociety : this.societyId;
        return society != 0 ? Integer.valueOf(society) : null;
    }

    public final void setThemeLevel(Integer num) {
        // Only 0, 1 and 2 are mapped; any other number leaves themeResId as it was. A null
        // argument throws when it is unboxed.
        if (num.intValue() == 0) {
            this.themeResId = 2132082709;
            return;
        }
        if (num.intValue() == 1) {
            this.themeResId = 2132082707;
            return;
        }
        if (num.intValue() == 2) {
            this.themeResId = 2132082708;
        }
    }

    /**
     * The society's ticket logo, as the ticket settings show it: the file chosen there for the
     * society, else the one named in SOCIETY.SOCLOGO, in the photo folder; null when there is none
     * or the file cannot be read.
     */
    public static Bitmap getSocietyLogo(Context context, int society) {
        // The preference key is the logo setting's key plus the society's index suffix, so each
        // society keeps its own choice. A stored value, even an empty one, wins over the SOCIETY
        // lookup.
        String name = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2132020566) + ZipUtils.indexSuffix(society), null);
        if (name == null) {
            name = EventLogger2.getSocietyLogoName(context, society);
        }
        // An empty name means no logo is configured, so no file is read.
        if (name.isEmpty()) {
            return null;
        }
        // getInstance here builds the session if none exists yet, and the photo folder path
        // already ends with a slash.
        return BitmapFactory.decodeFile(getInstance(context).getPhotoDirectory(context) + name);
    }

    /**
     * The society's ticket header, as the ticket settings show it: the text entered there for the
     * society, else its address line, zip code " - " city, and a labelled phone line when it has one.
     */
    public static String getSocietyHeader(Context context, int society) {
        // A stored header is returned as it is, even when empty. Only an absent preference makes
        // the method compose one from the database.
        String header = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2132020542) + ZipUtils.indexSuffix(society), null);
        if (header != null) {
            return header;
        }
        StringBuilder textBuilder = new StringBuilder();
        // The society number is bound as a query argument. An unknown society gives no row, so the
        // result is "".
        try (Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT SOCADDRESS1, SOCZIPCODE, SOCCITY, SOCPHONE FROM SOCIETY WHERE SOCNOSOCIETY = ?",
                new String[]{String.valueOf(society)})) {
            if (cursor.moveToFirst()) {
                // nullToEmpty keeps NULL columns out of the text. For example, address A, zip Z,
                // city C and no phone give "A\nZ - C\n"; only a city gives "\n - C\n".
                textBuilder.append(StringUtils3.nullToEmpty(cursor.getString(0))).append("\n");
                textBuilder.append(StringUtils3.nullToEmpty(cursor.getString(1))).append(" - ")
                        .append(StringUtils3.nullToEmpty(cursor.getString(2))).append("\n");
                String phone = StringUtils3.nullToEmpty(cursor.getString(3));
                // The phone line is appended only when the phone is non-empty, as a resource
                // label, " : " and the number.
                if (!phone.isEmpty()) {
                    SqlBuilder.appendLabeled(2132019653, context.getResources(), " : ", phone, textBuilder);
                }
            }
        }
        return textBuilder.toString();
    }

    /**
     * The ticket printer of the settings, as the framework's print threads read it (model, then the
     * Wi-Fi address or the Bluetooth MAC by connection type), set up through
     * ArchiveReader.configurePrinter; its getPrintBuilder then builds for that printer.
     */
    public static ArchiveReader loadPrinter(Context context) throws TicketPrinterException {
        // The stored connection type is compared with the Wi-Fi value, which is also its default.
        // An unset preference therefore means a network printer at the stored IP, and any other
        // value means Bluetooth at the stored MAC.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String wifi = context.getString(R.string.pref_Printer_Wifi);
        boolean network = preferences.getString(context.getString(R.string.pref_PrinterCnxType_Key), wifi).equals(wifi);
        String model = preferences.getString(context.getString(R.string.pref_PrinterModel_Key), context.getString(R.string.Printer_Defaultmodel));
        // The address defaults to "" when no IP or MAC was saved for the chosen connection type.
        String address = preferences.getString(context.getString(network ? R.string.pref_PrinterIP_Key : R.string.pref_PrinterMAC_Key), "");
        return ArchiveReader.configurePrinter(context, model, address, network ? ConnectionType4.NETWORK : ConnectionType4.BLUETOOTH);
    }

    /**
     * The label printer of the settings (Act_Parameters' label category): its model, and the
     * Bluetooth device picked for it (DeviceInfoClickListener keeps the device's address).
     */
    public static ArchiveReader loadLabelPrinter(Context context) throws TicketPrinterException {
        // The label printer is always Bluetooth. Its model defaults to the same resource as the
        // ticket printer's, and its address to "".
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String model = preferences.getString(context.getString(R.string.key_tag_printer_model), context.getString(R.string.Printer_Defaultmodel));
        String address = preferences.getString(context.getString(R.string.key_tag_device_info), "");
        return ArchiveReader.configurePrinter(context, model, address, ConnectionType4.BLUETOOTH);
    }

    @Override
    public final String getPhotoDirectory(Context context) {
        // The path is cached only once external storage is available. Without it the method
        // returns null and tries again on the next call.
        if (this.photoDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            this.photoDirectoryPath = context.getExternalFilesDir(this.resources.getString(2132017312)).getAbsolutePath() + "/";
        }
        return this.photoDirectoryPath;
    }

    /** Tells the observer the current user, then each change, while the owner is started. */
    public final void observe(LifecycleOwner owner, androidx.lifecycle.Observer<NamedFlag> observer) {
        this.currentUserData.observe(owner, observer);
    }

    /**
     * Builds and starts the session's barcode reader for a value of the reader setting (the session's
     * start, and the settings screen when the reader is changed there): the reader before is released
     * and leaves the screens it followed.
     */
    public final void setBarcodeReader(Context context, String value) {
        // The old reader is released and detached from every lifecycle it was observing before the
        // replacement is built. This keeps earlier screens from holding on to, or receiving events
        // from, a reader that is no longer the session's.
        ConnectionState previous = this.barcodeReaderHolder;
        if (previous != null) {
            previous.reader.release();
            for (LifecycleOwner owner : previous.reader.observers.keySet()) {
                owner.getLifecycle().removeObserver(previous.reader);
            }
            this.barcodeReaderHolder = null;
        }
        // A value that maps to no configuration leaves barcodeReaderHolder null, which turns
        // barcode reading off for the whole app.
        BarcodeReaderConfig readerConfig = BarcodeReaderConfig.fromPreference(value);
        if (readerConfig != null) {
            this.barcodeReaderHolder = new ConnectionState(context, readerConfig);
            // The scanner's Bluetooth address, as the settings' device pick keeps it, is applied
            // before initialize() so the reader connects to it. An empty string is used when no
            // address is stored.
            if (this.barcodeReaderHolder.reader instanceof HoneyWellBarcodeReader) {
                String address = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132021092), "");
                HoneyWellBarcodeReader honeyWellReader = (HoneyWellBarcodeReader) this.barcodeReaderHolder.reader;
                honeyWellReader.address = address;
            }
            // initialize runs after any stored address has been applied, so the reader starts
            // against the configured device.
            this.barcodeReaderHolder.reader.initialize();
        }
    }

    public final void readBarcode(LifecycleOwner rowView, BarcodeListener listener) {
        // With no configured reader this returns without attaching, so screens can call it
        // whatever the reader setting is.
        ConnectionState connectionState = this.barcodeReaderHolder;
        if (connectionState == null) {
            return;
        }
        // The screen's lifecycle and listener are attached first; the connection state is then
        // passed back into the reader through setConnected.
        connectionState.attach(rowView, listener);
        BarcodeReaderBase reader = this.barcodeReaderHolder.reader;
        reader.setConnected(reader.isConnected());
    }

    public final int getActionBarColor() {
        // Same value as getThemeColor; the action bar shares the theme colour.
        return getThemeColor();
    }

    public final int getThemeColor() {
        // Each theme maps to its colour resource, and any theme other than the first two gets the
        // third. For example, level 1's theme gives the first colour and level 0's theme falls to
        // the third.
        int theme = this.themeResId;
        int colorRes = theme == 2132082707 ? 2131099760 : theme == 2132082708 ? 2131099719 : 2131100715;
        return this.resources.getColor(colorRes);
    }

    public final Display getPresentationDisplay() {
        // Only the first presentation display is checked. When there is none, or the first one is
        // the remote-support virtual display, nothing is cached and the next call queries the
        // DisplayManager again.
        if (this.presentationDisplay == null) {
            Display[] displays = ((DisplayManager) this.appContext.getSystemService(Context.DISPLAY_SERVICE))
                    .getDisplays("android.hardware.display.category.PRESENTATION");
            // Ignore the remote-support virtual display
            if (displays.length > 0 && !"com.teamviewer.quicksupport.virtual_display".equals(displays[0].getName())) {
                this.presentationDisplay = displays[0];
            }
        }
        return this.presentationDisplay;
    }

    public final String getDataDirectory(Context context) {
        // Same lazy, storage-checked caching as getPhotoDirectory, each getter with its own folder
        // name resource.
        if (this.dataDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            this.dataDirectoryPath = context.getExternalFilesDir(this.resources.getString(2132017305)).getAbsolutePath() + "/";
        }
        return this.dataDirectoryPath;
    }

    public final String getExportDirectory(Context context) {
        // The export folder is not resolved by the constructor; its first caller fills the cache.
        if (this.exportDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            this.exportDirectoryPath = context.getExternalFilesDir(this.resources.getString(2132017306)).getAbsolutePath() + "/";
        }
        return this.exportDirectoryPath;
    }

    public final String getExportPath(Context context) {
        // getExportPath and getExportFolder are aliases that share the cached export folder.
        return getExportDirectory(context);
    }

    public final String getExportFolder(Context context) {
        return getExportDirectory(context);
    }

    public final String getImportDirectory(Context context) {
        // Lazily resolved like the export folder, on first use after construction.
        if (this.importDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            this.importDirectoryPath = context.getExternalFilesDir(this.resources.getString(2132017307)).getAbsolutePath() + "/";
        }
        return this.importDirectoryPath;
    }

    public final String getBackupDirectory(Context context) {
        if (this.backupDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            this.backupDirectoryPath = context.getExternalFilesDir(this.resources.getString(2132017400)).getAbsolutePath() + "/";
        }
        return this.backupDirectoryPath;
    }

    public final String getReportDirectory(Context context) {
        if (this.reportDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            this.reportDirectoryPath = context.getExternalFilesDir(this.resources.getString(2132017310)).getAbsolutePath() + "/";
        }
        return this.reportDirectoryPath;
    }

    public final String getAppDirectory(Context context) {
        if (this.appDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            this.appDirectoryPath = context.getExternalFilesDir(this.resources.getString(2132017313)).getAbsolutePath() + "/";
        }
        return this.appDirectoryPath;
    }

    public final String getPrintDirectory(Context context) {
        if (this.printDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            this.printDirectoryPath = context.getExternalFilesDir(this.resources.getString(2132017314)).getAbsolutePath() + "/";
        }
        return this.printDirectoryPath;
    }

    public final String getLogDirectory(Context context) {
        if (this.logDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            this.logDirectoryPath = context.getExternalFilesDir(this.resources.getString(2132017315)).getAbsolutePath() + "/";
        }
        return this.logDirectoryPath;
    }

    public final String getTempDirectory(Context context) {
        // The temp folder is likewise left unresolved until first asked for.
        if (this.tempDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            this.tempDirectoryPath = context.getExternalFilesDir(this.resources.getString(2132017316)).getAbsolutePath() + "/";
        }
        return this.tempDirectoryPath;
    }

    public final String getCacheDirectory(Context context) {
        // Unlike the other folders this is neither cached nor checked for external storage, so it
        // resolves the folder again on every call.
        return context.getExternalFilesDir(this.resources.getString(2132017318)).getAbsolutePath() + "/";
    }

    public final String getSocietyCountry(int society) {
        // The society number is written into the SQL text as a quoted literal. Column 1 is
        // SOCCOUNTRY, and a society with no row yields "".
        String query = "SELECT SOCNOSOCIETY, SOCCOUNTRY FROM SOCIETY WHERE SOCNOSOCIETY = '" + society + "'";
        Cursor rawQuery = DatabaseProvider.getDatabase(this.dataAccess.context).rawQuery(query, null);
        String country = rawQuery.moveToFirst() ? rawQuery.getString(1) : "";
        rawQuery.close();
        return country;
    }

    public final String getExportFilePath(Context context) {
        // The export folder plus the file name from the current OrderSettings, so settings must
        // already have been loaded.
        return getExportDirectory(context) + this.settings.exportFileName;
    }

    public final int getThemeColorRes() {
        // Returns a colour resource id, not a resolved colour, using the same three-way theme
        // mapping as getThemeColor.
        int theme = this.themeResId;
        if (theme == 2132082707) {
            return 2131099672;
        }
        if (theme == 2132082708) {
            return 2131099690;
        }
        return 2131099708;
    }

    /**
     * Reloads users, counts and rounding rules. The tax data is loaded only when the delivery, order
     * or POS module is enabled, so taxCostData and taxArticleId otherwise keep their previous
     * values.
     */
    /**
     * Admin means the current user appears in the store users (SOFTUSER) with level 0; a user
     * absent from that list is never admin (as the framework's isUserAdmin).
     */
    public final boolean isStoreAdmin() {
        // No user or no loaded user list means not admin.
        if (this.currentUser == null || this.softUsers == null) {
            return false;
        }
        // The first store user whose name equals the current user's (case-sensitive) decides the
        // result. For example, a match with level 0 gives true, level 2 gives false, and no match
        // gives false.
        for (Object user : this.softUsers) {
            NamedFlag storeUser = (NamedFlag) user;
            if (storeUser.name != null && storeUser.name.equals(this.currentUser.name)) {
                return storeUser.flags == 0;
            }
        }
        return false;
    }

    /**
     * Reloads in a fixed order: users, customer count, article count, rounding rules and televente
     * count. The tax data comes last and only when the delivery, order or POS module is enabled.
     * moduleAccess must already exist, which loadSettings ensures.
     */
    public final void loadSessionData() {
        StringUtils3.getTabletId(this.appContext);
        ArrayList arrayList = new ArrayList<>();
        Context dbContext = this.dataAccess.context;
        Cursor rawQuery = DatabaseProvider.getDatabase(dbContext)
                .rawQuery("SELECT SOFNAME, SOFPASSWORD, SOFLEVEL  FROM SOFTUSER ORDER BY SOFNAME", null);
        // An empty SOFTUSER table leaves isAfterLast true after moveToFirst, so softUsers becomes
        // an empty list rather than null.
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            String name = rawQuery.getString(rawQuery.getColumnIndex("SOFNAME"));
            String password = rawQuery.getString(rawQuery.getColumnIndex("SOFPASSWORD"));
            int level = rawQuery.getInt(rawQuery.getColumnIndex("SOFLEVEL"));
            arrayList.add(new NamedFlag(name, password, level));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        this.softUsers = arrayList;
        Cursor rawQuery2 = DatabaseProvider.getDatabase(dbContext).rawQuery("SELECT  COUNT(CUSNOCUSTOMER) as nbr FROM CUSTOMER", null);
        int customers;
        try {
            // COUNT always returns exactly one row, so moveToFirst succeeds even on an empty table
            // and the count is 0.
            rawQuery2.moveToFirst();
            customers = rawQuery2.getInt(rawQuery2.getColumnIndex("nbr"));
        } finally {
            rawQuery2.close();
        }
        this.customerCount = customers;
        Cursor rawQuery3 = DatabaseProvider.getDatabase(dbContext).rawQuery("SELECT  COUNT(ARTNOARTICLE) as nbr  FROM ARTICLE", null);
        int articles;
        try {
            rawQuery3.moveToFirst();
            articles = rawQuery3.getInt(rawQuery3.getColumnIndex("nbr"));
        } finally {
            rawQuery3.close();
        }
        this.articleCount = articles;
        ArrayList arrayList2 = new ArrayList<>();
        Cursor rawQuery4 = DatabaseProvider.getDatabase(dbContext).rawQuery("SELECT RNDNOROUND ,RNDLIMIT,RNDROUND FROM ROUND ORDER BY RNDLIMIT", null);
        try {
            rawQuery4.moveToFirst();
            while (!rawQuery4.isAfterLast()) {
                RoundingRule rule = new RoundingRule();
                rawQuery4.getInt(0);
                rule.limit = rawQuery4.getDouble(1);
                // The rounding text is trimmed, so stored padding does not reach later comparisons
                // of the rule.
                rule.rounding = rawQuery4.getString(2).trim();
                arrayList2.add(rule);
                rawQuery4.moveToNext();
            }
        } finally {
            rawQuery4.close();
        }
        this.roundLimits = arrayList2;
        Cursor rawQuery5 = DatabaseProvider.getDatabase(dbContext).rawQuery("SELECT COUNT(TELNOCUSTOMER) as nbr  FROM TELEVENTE", null);
        int televentes;
        try {
            rawQuery5.moveToFirst();
            televentes = rawQuery5.getInt(rawQuery5.getColumnIndex("nbr"));
        } finally {
            rawQuery5.close();
        }
        this.televenteCount = televentes;
        FeatureFlags featureFlags = this.moduleAccess;
        // Returning here leaves taxCostData and taxArticleId untouched, not cleared.
        if (!featureFlags.deliveryParams.enabled && !featureFlags.ndParams.enabled && !featureFlags.storeParams.enabled) {
            return;
        }
        Resources resources = dbContext.getResources();
        // taxCodes, ident1Masks and ident2Masks are parallel lists, with one entry per distinct
        // tax code at the same index. The masks are kept as decimal strings. The ident1Mask and
        // ident2Mask fields gather the flags of every row whatever its tax code.
        CostCombination combination = new CostCombination();
        ArrayList taxCodes = combination.taxCodes = new ArrayList<>();
        ArrayList ident1Masks = combination.ident1Masks = new ArrayList<>();
        ArrayList ident2Masks = combination.ident2Masks = new ArrayList<>();
        Cursor rawQuery6 = DatabaseProvider.getDatabase(dbContext).rawQuery("SELECT CFTCODETAXE,CFTIDENT1,CFTIDENT2  FROM COSTCOMBIN", null);
        int taxArticle = -1;
        try {
            rawQuery6.moveToFirst();
            taxCodes.clear();
            ident1Masks.clear();
            ident2Masks.clear();
            int ident1Mask = 0;
            int ident2Mask = 0;
            while (!rawQuery6.isAfterLast()) {
                // A tax code seen for the first time is appended with "0" masks, and its index
                // becomes the last position. Repeated codes reuse their first index.
                int indexOf = combination.taxCodes.indexOf(rawQuery6.getString(rawQuery6.getColumnIndex("CFTCODETAXE")));
                if (indexOf == -1) {
                    String string = rawQuery6.getString(rawQuery6.getColumnIndex("CFTCODETAXE"));
                    combination.taxCodes.add(string);
                    combination.ident1Masks.add("0");
                    combination.ident2Masks.add("0");
                    indexOf = combination.taxCodes.size() - 1;
                }
                int parseInt = Integer.parseInt((String) combination.ident1Masks.get(indexOf));
                int parseInt2 = Integer.parseInt((String) combination.ident2Masks.get(indexOf));
                // Both the identifier values and their flags come from integer resources. An
                // identifier matching no branch adds nothing. For example, two rows of one tax
                // code whose identifiers map to flags 1 and 4 leave that code's mask as "5", and
                // ident1Mask gains 1|4.
                int ident1 = rawQuery6.getInt(rawQuery6.getColumnIndex("CFTIDENT1"));
                // Map each identifier to its bit flag
                if (ident1 == resources.getInteger(2131492880)) {
                    ident1Mask |= resources.getInteger(2131492933);
                    parseInt |= resources.getInteger(2131492933);
                } else if (ident1 == resources.getInteger(2131492891)) {
                    ident1Mask |= resources.getInteger(2131492944);
                    parseInt |= resources.getInteger(2131492944);
                } else if (ident1 == resources.getInteger(2131492882)) {
                    ident1Mask |= resources.getInteger(2131492934);
                    parseInt |= resources.getInteger(2131492934);
                } else if (ident1 == resources.getInteger(2131492890)) {
                    ident1Mask |= resources.getInteger(2131492943);
                    parseInt |= resources.getInteger(2131492943);
                } else if (ident1 == resources.getInteger(2131492894)) {
                    ident1Mask |= resources.getInteger(2131492947);
                    parseInt |= resources.getInteger(2131492947);
                } else if (ident1 == resources.getInteger(2131492883)) {
                    ident1Mask |= resources.getInteger(2131492935);
                    parseInt |= resources.getInteger(2131492935);
                } else if (ident1 == resources.getInteger(2131492884)) {
                    ident1Mask |= resources.getInteger(2131492936);
                    parseInt |= resources.getInteger(2131492936);
                } else if (ident1 == resources.getInteger(2131492885)) {
                    ident1Mask |= resources.getInteger(2131492937);
                    parseInt |= resources.getInteger(2131492937);
                } else if (ident1 == resources.getInteger(2131492886)) {
                    ident1Mask |= resources.getInteger(2131492938);
                    parseInt |= resources.getInteger(2131492938);
                } else if (ident1 == resources.getInteger(2131492887)) {
                    ident1Mask |= resources.getInteger(2131492939);
                    parseInt |= resources.getInteger(2131492939);
                } else if (ident1 == resources.getInteger(2131492888)) {
                    ident1Mask |= resources.getInteger(2131492940);
                    parseInt |= resources.getInteger(2131492940);
                } else if (ident1 == resources.getInteger(2131492889)) {
                    ident1Mask |= resources.getInteger(2131492941);
                    parseInt |= resources.getInteger(2131492941);
                } else if (ident1 == resources.getInteger(2131492892)) {
                    ident1Mask |= resources.getInteger(2131492942);
                    parseInt |= resources.getInteger(2131492942);
                } else if (ident1 == resources.getInteger(2131492881)) {
                    ident1Mask |= resources.getInteger(2131492945);
                    parseInt |= resources.getInteger(2131492945);
                } else if (ident1 == resources.getInteger(2131492893)) {
                    ident1Mask |= resources.getInteger(2131492946);
                    parseInt |= resources.getInteger(2131492946);
                }
                // The second identifier goes through the same lookup into its own per-code and
                // global masks, independent of the first.
                int ident2 = rawQuery6.getInt(rawQuery6.getColumnIndex("CFTIDENT2"));
                if (ident2 == resources.getInteger(2131492913)) {
                    ident2Mask |= resources.getInteger(2131492932);
                    parseInt2 |= resources.getInteger(2131492932);
                } else if (ident2 == resources.getInteger(2131492906)) {
                    ident2Mask |= resources.getInteger(2131492925);
                    parseInt2 |= resources.getInteger(2131492925);
                } else if (ident2 == resources.getInteger(2131492912)) {
                    ident2Mask |= resources.getInteger(2131492928);
                    parseInt2 |= resources.getInteger(2131492928);
                } else if (ident2 == resources.getInteger(2131492895)) {
                    ident2Mask |= resources.getInteger(2131492914);
                    parseInt2 |= resources.getInteger(2131492914);
                } else if (ident2 == resources.getInteger(2131492896)) {
                    ident2Mask |= resources.getInteger(2131492915);
                    parseInt2 |= resources.getInteger(2131492915);
                } else if (ident2 == resources.getInteger(2131492897)) {
                    ident2Mask |= resources.getInteger(2131492916);
                    parseInt2 |= resources.getInteger(2131492916);
                } else if (ident2 == resources.getInteger(2131492898)) {
                    ident2Mask |= resources.getInteger(2131492917);
                    parseInt2 |= resources.getInteger(2131492917);
                } else if (ident2 == resources.getInteger(2131492899)) {
                    ident2Mask |= resources.getInteger(2131492918);
                    parseInt2 |= resources.getInteger(2131492918);
                } else if (ident2 == resources.getInteger(2131492900)) {
                    ident2Mask |= resources.getInteger(2131492919);
                    parseInt2 |= resources.getInteger(2131492919);
                } else if (ident2 == resources.getInteger(2131492901)) {
                    ident2Mask |= resources.getInteger(2131492920);
                    parseInt2 |= resources.getInteger(2131492920);
                } else if (ident2 == resources.getInteger(2131492902)) {
                    ident2Mask |= resources.getInteger(2131492921);
                    parseInt2 |= resources.getInteger(2131492921);
                } else if (ident2 == resources.getInteger(2131492903)) {
                    ident2Mask |= resources.getInteger(2131492922);
                    parseInt2 |= resources.getInteger(2131492922);
                } else if (ident2 == resources.getInteger(2131492904)) {
                    ident2Mask |= resources.getInteger(2131492923);
                    parseInt2 |= resources.getInteger(2131492923);
                } else if (ident2 == resources.getInteger(2131492909)) {
                    ident2Mask |= resources.getInteger(2131492929);
                    parseInt2 |= resources.getInteger(2131492929);
                } else if (ident2 == resources.getInteger(2131492910)) {
                    ident2Mask |= resources.getInteger(2131492930);
                    parseInt2 |= resources.getInteger(2131492930);
                } else if (ident2 == resources.getInteger(2131492908)) {
                    ident2Mask |= resources.getInteger(2131492927);
                    parseInt2 |= resources.getInteger(2131492927);
                } else if (ident2 == resources.getInteger(2131492907)) {
                    ident2Mask |= resources.getInteger(2131492926);
                    parseInt2 |= resources.getInteger(2131492926);
                } else if (ident2 == resources.getInteger(2131492911)) {
                    ident2Mask |= resources.getInteger(2131492931);
                    parseInt2 |= resources.getInteger(2131492931);
                } else if (ident2 == resources.getInteger(2131492905)) {
                    ident2Mask |= resources.getInteger(2131492924);
                    parseInt2 |= resources.getInteger(2131492924);
                }
                // The widened masks are written back as strings, so the next row of the same tax
                // code starts from the accumulated value.
                combination.ident1Masks.set(indexOf, "" + parseInt);
                combination.ident2Masks.set(indexOf, "" + parseInt2);
                rawQuery6.moveToNext();
            }
            // The global masks are only set after the loop finishes; an empty COSTCOMBIN leaves
            // both at 0 and all three lists empty.
            combination.ident1Mask = ident1Mask;
            combination.ident2Mask = ident2Mask;
        } finally {
            rawQuery6.close();
        }
        this.taxCostData = combination;
        // Only the first matching row is read. NULL is coalesced to -1, and an article of 0 is
        // ignored, so taxArticle stays -1 in both cases.
        Cursor rawQuery7 = DatabaseProvider.getDatabase(dbContext).rawQuery("SELECT coalesce(FATNOARTICLE, -1) FROM TAXE WHERE FATDATATYPE= 12", null);
        try {
            if (rawQuery7.moveToFirst()) {
                int article = rawQuery7.getInt(0);
                if (article != 0) {
                    taxArticle = article;
                }
            }
        } finally {
            rawQuery7.close();
        }
        this.taxArticleId = taxArticle;
    }

    public final void loadSettings() {
        // All switches start false, so a DEFSYS with no row of id 1 or 10 leaves every feature off
        // and applicationLevel unset.
        SystemDefaults defaults = new SystemDefaults();
        defaults.hasAssortment = false;
        defaults.hasOtherCost = false;
        defaults.hasParamMail = false;
        defaults.hasMailPackaging = false;
        defaults.hasAuxiliarySociety = false;
        defaults.hasPackaging = false;
        defaults.hasFidelity = false;
        defaults.hasDutiesAndTaxes = false;
        defaults.hasReferencing = false;
        Context context = this.appContext;
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery("SELECT * FROM DEFSYS", null);
        // moveToNext from the initial position visits every row. If several rows share an id, the
        // last one read wins.
        while (rawQuery.moveToNext()) {
            int i = rawQuery.getInt(rawQuery.getColumnIndex("DEFIDDEFSYS"));
            if (i == 1) {
                defaults.hasAuxiliarySociety = "SAX".equals(rawQuery.getString(rawQuery.getColumnIndex("DEFSOCAUX")));
                defaults.hasPackaging = "PCK".equals(rawQuery.getString(rawQuery.getColumnIndex("DEFPACKAGING")));
                defaults.hasFidelity = "FLY".equals(rawQuery.getString(rawQuery.getColumnIndex("DEFFIDELITY")));
                defaults.hasAssortment = "AST".equals(rawQuery.getString(rawQuery.getColumnIndex("DEFASSORTMENT")));
                defaults.hasDutiesAndTaxes = "DTR".equals(rawQuery.getString(rawQuery.getColumnIndex("DEFDROITSTAXES")));
                defaults.hasReferencing = "REF".equals(rawQuery.getString(rawQuery.getColumnIndex("DEFREFERENCING")));
                defaults.hasOtherCost = "OTC".equals(rawQuery.getString(rawQuery.getColumnIndex("DEFOTHERCOST")));
                defaults.applicationLevel = rawQuery.getString(rawQuery.getColumnIndex("DEFLEVELAPPLICATION"));
            } else if (i == 10) {
                defaults.hasParamMail = "PML".equals(rawQuery.getString(rawQuery.getColumnIndex("DEFPARAMMAIL")));
                // Row 10 reads the same DEFPACKAGING column as row 1, but into the mail packaging
                // switch.
                defaults.hasMailPackaging = "PCK".equals(rawQuery.getString(rawQuery.getColumnIndex("DEFPACKAGING")));
            }
        }
        rawQuery.close();
        this.defSysFlags = defaults;
        String applicationLevel = defaults.applicationLevel;
        // Without an application level, erpType and environment keep their current values (Other
        // and viti at first). With a level that matches no string, erpType stays as it was but the
        // environment is still recomputed below.
        if (applicationLevel != null) {
            Resources res = this.resources;
            // Four level strings select one ERP constant, the next five strings select one
            // constant each, and six more all select Flow. The comparisons ignore case.
            if (!applicationLevel.equalsIgnoreCase(res.getString(2132018141)) && !applicationLevel.equalsIgnoreCase(res.getString(2132018142))
                    && !applicationLevel.equalsIgnoreCase(res.getString(2132018143)) && !applicationLevel.equalsIgnoreCase(res.getString(2132018144))) {
                if (applicationLevel.equalsIgnoreCase(res.getString(2132017164))) {
                    erpType = ErpSystem.Amphora;
                } else if (applicationLevel.equalsIgnoreCase(res.getString(2132017571))) {
                    erpType = ErpSystem.Id400;
                } else if (applicationLevel.equalsIgnoreCase(res.getString(2132017572))) {
                    erpType = ErpSystem.IdERP;
                } else if (applicationLevel.equalsIgnoreCase(res.getString(2132017868))) {
                    erpType = ErpSystem.NGC1;
                } else if (applicationLevel.equalsIgnoreCase(res.getString(2132017869))) {
                    erpType = ErpSystem.NGCH;
                } else if (applicationLevel.equalsIgnoreCase(res.getString(2132017561)) || applicationLevel.equalsIgnoreCase(res.getString(2132017562))
                        || applicationLevel.equalsIgnoreCase(res.getString(2132017563)) || applicationLevel.equalsIgnoreCase(res.getString(2132017564))
                        || applicationLevel.equalsIgnoreCase(res.getString(2132017565)) || applicationLevel.equalsIgnoreCase(res.getString(2132017566))) {
                    erpType = ErpSystem.Flow;
                }
            } else {
                erpType = ErpSystem.Vinistoria;
            }
            String name = erpType.name();
            // Only these four ERP constants mean the viti environment; every other one, Other
            // included, gives horti. For example, a level that matches nothing leaves erpType
            // Other and so switches the environment to horti.
            String[] vitiErpNames = {ErpSystem.NGC1.name(), ErpSystem.IdERP.name(), ErpSystem.Id400.name(), ErpSystem.Vinistoria.name()};
            GardenType gardenType = GardenType.horti;
            for (int index = 0; index < 4; index++) {
                String erpName = vitiErpNames[index];
                if ((erpName == null && name == null) || (erpName != null && erpName.equalsIgnoreCase(name))) {
                    gardenType = GardenType.viti;
                    break;
                }
            }
            this.environment = gardenType;
        }
        String tabletId = StringUtils3.getTabletId(context);
        // All three objects are rebuilt from the context and tablet id on each call. Other code
        // holding the previous instances keeps stale copies.
        this.moduleAccess = new FeatureFlags(context, tabletId);
        this.settings = new OrderSettings(context);
        this.mobileParams = new MobileParameters(context, tabletId);
        this.orderSetting = this.settings;
        PackagingMatrix helper = this.dataAccess;
        if (this.moduleAccess.settingsFlags.enabled) {
            // Payment codes are resolved in order: the settings' own list, then the POS list when
            // the POS module is on, then the order module's list or the settings' default list.
            // The last resort is every code in PAYMENTCODE.
            String[] paymentCodes = this.settings.paymentCodes;
            if (StringUtils2.isEmpty(paymentCodes)) {
                PermissionStatus posModule = this.moduleAccess.storeParams;
                OrderAccess permissionStatus = this.moduleAccess.ndParams;
                if (posModule.enabled) {
                    paymentCodes = this.settings.posPaymentCodes;
                } else if (this.moduleAccess.ndParams.enabled || permissionStatus.enabled) {
                    paymentCodes = permissionStatus.paymentCodes;
                    if (StringUtils2.isEmpty(paymentCodes)) {
                        paymentCodes = this.settings.defaultPaymentCodes;
                    }
                }
            }
            if (StringUtils2.isEmpty(paymentCodes)) {
                // Only the code column of PAYMENTCODE is kept, in CPACODEPARAM order; the other
                // selected columns are not read.
                ArrayList codes = new ArrayList<>();
                Cursor rawQuery2 = DatabaseProvider.getDatabase(helper.context)
                        .rawQuery("SELECT CPACODEPARAM, CPADESIGNATION,CPACEILLINGSOCCOUNTRY,CPACEILLINGFOREIGN FROM PAYMENTCODE ORDER BY CPACODEPARAM ", null);
                rawQuery2.moveToFirst();
                while (!rawQuery2.isAfterLast()) {
                    codes.add(rawQuery2.getString(rawQuery2.getColumnIndex("CPACODEPARAM")));
                    rawQuery2.moveToNext();
                }
                rawQuery2.close();
                paymentCodes = (String[]) codes.toArray(new String[0]);
            }
            this.paymentCodes = paymentCodes;
        }
        FeatureFlags featureFlags = this.moduleAccess;
        String currencySymbolValue = "";
        if (featureFlags.deliveryParams.enabled || featureFlags.ndParams.enabled || featureFlags.storeParams.enabled) {
            // Special printing needs the settings switch on and the other-cost feature off.
            this.hasSpecialPrinting = this.settings.specialPrintingEnabled && !this.defSysFlags.hasOtherCost;
            if (this.defSysFlags.hasPackaging) {
                Context helperContext = helper.context;
                Cursor countCursor = DatabaseProvider.getDatabase(helperContext).rawQuery(" SELECT *  FROM MATRIXPACKAGING ", null);
                boolean matrixEmpty;
                try {
                    // The table is only probed for emptiness, through the cursor's row count.
                    matrixEmpty = countCursor.getCount() == 0;
                } finally {
                    countCursor.close();
                }
                // Rebuild the packaging matrix when it is empty
                if (matrixEmpty) {
                    // A log entry records the rebuild, and saturation is reset before any package
                    // is added.
                    EventLogger2.log(helperContext, "MATRIXPACKAGING", "", helperContext.getResources().getString(2132017418), null);
                    helper.saturation = false;
                    Cursor rawQuery3 = DatabaseProvider.getDatabase(helperContext)
                            .rawQuery(" SELECT PACCODEPACKAGING  FROM PACKAGING  WHERE PACFINALPACKAGE = 1 ", null);
                    try {
                        if (rawQuery3.getCount() != 0) {
                            rawQuery3.moveToFirst();
                            while (!rawQuery3.isAfterLast()) {
                                // emb1 to emb5 are blanked before each call, so each final package
                                // starts from empty fields instead of those the previous call
                                // left.
                                helper.emb1 = "";
                                helper.emb2 = "";
                                helper.emb3 = "";
                                helper.emb4 = "";
                                helper.emb5 = "";
                                helper.addPackaging(rawQuery3.getString(rawQuery3.getColumnIndex("PACCODEPACKAGING")));
                                rawQuery3.moveToNext();
                            }
                        }
                    } finally {
                        rawQuery3.close();
                    }
                }
            }
        }
        // societyNames is cleared first, so a society removed from the table disappears here.
        // societyId is then set to the lowest society number.
        this.societyNames.clear();
        Cursor query = DatabaseProvider.getDatabase(helper.context)
                .query("SOCIETY", new String[]{"SOCNOSOCIETY", "SOCSOCIALREASON"}, null, null, null, null,
                "SOCNOSOCIETY");
        try {
            if (query.moveToFirst()) {
                this.societyId = query.getInt(query.getColumnIndex("SOCNOSOCIETY"));
                while (!query.isAfterLast()) {
                    int society = query.getInt(query.getColumnIndex("SOCNOSOCIETY"));
                    String reason = query.getString(query.getColumnIndex("SOCSOCIALREASON"));
                    this.societyNames.put(society, reason);
                    query.moveToNext();
                }
            }
        } finally {
            query.close();
        }
        // The same SOCIETY query runs a second time to fill societyLabels, and it sets societyId
        // to the same lowest number again.
        this.societyLabels.clear();
        Cursor query2 = DatabaseProvider.getDatabase(helper.context)
                .query("SOCIETY", new String[]{"SOCNOSOCIETY", "SOCSOCIALREASON"}, null, null, null, null,
                "SOCNOSOCIETY");
        try {
            if (query2.moveToFirst()) {
                this.societyId = query2.getInt(query2.getColumnIndex("SOCNOSOCIETY"));
                while (!query2.isAfterLast()) {
                    int society = query2.getInt(query2.getColumnIndex("SOCNOSOCIETY"));
                    this.societyLabels.put(society, SocietyEntity.findByNoSociete(context, society));
                    query2.moveToNext();
                }
            }
        } finally {
            query2.close();
        }
        if (this.moduleAccess.ndParams.enabled) {
            // Each known society gets an entry keyed by its number. For example, society 2 reads
            // mobile parameter "MobilOrder_NumInvoice2" and stores -1 when that is absent.
            this.orderNumbers.clear();
            for (Integer num : (Set<Integer>) this.societyNames.keySet()) {
                int society = num;
                Integer num2 = (Integer) this.mobileParams.values.get("MobilOrder_NumInvoice" + society);
                this.orderNumbers.put(society, num2 != null ? num2.intValue() : -1);
            }
        }
        FeatureFlags featureFlags2 = this.moduleAccess;
        if (featureFlags2.storeParams.enabled || featureFlags2.ndParams.enabled) {
            // This query gives no ordering and reads only the first row returned, so with several
            // societies the dates come from whichever row SQLite yields first.
            Cursor query3 = DatabaseProvider.getDatabase(helper.context)
                    .query("SOCIETY", new String[]{"SOCACCOUNTINGBEGINDATE", "SOCACCOUNTINGENDDATE"}, null, null, null,
                    null, null, null);
            this.accountingBeginDate = "";
            this.accountingEndDate = "";
            if (query3.moveToFirst()) {
                this.accountingBeginDate = query3.getString(query3.getColumnIndex("SOCACCOUNTINGBEGINDATE"));
                this.accountingEndDate = query3.getString(query3.getColumnIndex("SOCACCOUNTINGENDDATE"));
            }
            query3.close();
        }
        String currencyCode = this.settings.currencyCode;
        // The currency code from the order settings is written into the SQL text. A code with no
        // CURRENCY row leaves the symbol "".
        String currencyQuery = SqlBuilder.concat("SELECT CURSYMBOL from CURRENCY WHERE CURCODE='", currencyCode, "'");
        Cursor rawQuery4 = DatabaseProvider.getDatabase(helper.context).rawQuery(currencyQuery, null);
        try {
            if (rawQuery4.getCount() != 0) {
                rawQuery4.moveToFirst();
                currencySymbolValue = rawQuery4.getString(rawQuery4.getColumnIndex("CURSYMBOL"));
            }
        } finally {
            rawQuery4.close();
        }
        String[] currency = {currencyCode, currencySymbolValue};
        this.currencyCode = currency[0];
        this.currencySymbol = currency[1];
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same override pair as loadDefaultLabel, but always computed for society 1.
        if (preferences.getBoolean(context.getString(2132021353), false)) {
            this.defaultLabel = preferences.getString(context.getString(2132021248), EventLogger2.getPriceListLabel(context, 1));
            return;
        }
        this.defaultLabel = EventLogger2.getPriceListLabel(context, 1);
    }

    public final void loadUserParameters() {
        NamedFlag user = this.currentUser;
        // Without a current user nothing changes, including userParams.
        if (user != null) {
            String userName = user.name;
            // A fresh options object is built on every call, so settings from the previous user
            // never carry over. Only the defaults set here, plus the field initializers, apply to
            // parameters the user lacks.
            ReferencingOptions options = new ReferencingOptions();
            options.defaultDepot = "";
            options.exposureOvertakingRule = PermissionLevel.PERMIT;
            options.auxiliarySocietyAccounting = 0;
            options.stockTypeQuantity = 2;
            Context context = this.appContext;
            Cursor rawQuery = DatabaseProvider.getDatabase(context)
                    .rawQuery("SELECT * FROM PARAMSOC WHERE SOCUSER = ?", new String[]{String.valueOf(userName)});
            // Every PARAMSOC row for the user is applied in the order read; a parameter stored
            // twice keeps the last value.
            while (rawQuery.moveToNext()) {
                String paramName = rawQuery.getString(rawQuery.getColumnIndex("SOCPARAM"));
                String paramValue = rawQuery.getString(rawQuery.getColumnIndex("SOCVALUE"));
                switch (paramName) {
                    case "IsNotAllowedToEditCorres":
                        // Flag parameters are true only for the exact text "1"; any other value,
                        // including NULL, gives false.
                        options.notAllowedToEditCorres = "1".equals(paramValue);
                        break;
                    case "ND2Article_HidePackage":
                        options.hideArticlePackage = "1".equals(paramValue);
                        break;
                    case "SocAuxAccounting":
                        // Numeric parameters keep their current value when the text is not
                        // numeric. For example, StockTypeQuantity "abc" leaves the default 2.
                        options.auxiliarySocietyAccounting = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : options.auxiliarySocietyAccounting;
                        break;
                    case "CalcDeliveryDateByBusinessDays":
                        options.deliveryDateByBusinessDays = "1".equals(paramValue);
                        break;
                    case "FidelityPointsDecreaseOnFreeArticle":
                        options.fidelityPointsDecrease = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : options.fidelityPointsDecrease;
                        break;
                    case "UserAccountWebSite":
                        options.webSite = paramValue;
                        break;
                    case "ND2Article_HideGeneral":
                        options.hideArticleGeneral = "1".equals(paramValue);
                        break;
                    case "ND2Article_HideCriteria":
                        options.hideArticleCriteria = "1".equals(paramValue);
                        break;
                    case "MobilOrder_AuthorizedUpdateTarif":
                        options.canUpdateTarif = "1".equals(paramValue);
                        break;
                    case "UserAccountFax":
                        options.fax = paramValue;
                        break;
                    case "SelectLinkedCustomer":
                        options.selectLinkedCustomer = "1".equals(paramValue);
                        break;
                    case "CtrlSellPriceRule":
                        options.sellPriceRule = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : options.sellPriceRule;
                        break;
                    case "ND2Customer_HideGeneral":
                        options.hideCustomerGeneral = "1".equals(paramValue);
                        break;
                    case "UserAccountEmail":
                        options.email = paramValue;
                        break;
                    case "DefaultDepot":
                        // An empty or missing depot keeps the default "" rather than storing null.
                        if (StringUtils3.isNullOrEmpty(paramValue)) {
                            paramValue = options.defaultDepot;
                        }
                        options.defaultDepot = paramValue;
                        break;
                    case "MobilContact_ManageCustomerSimplify":
                        options.manageCustomerSimplified = "1".equals(paramValue);
                        break;
                    case "InterdireClient":
                        options.customerForbidden = "1".equals(paramValue);
                        break;
                    case "UserAccountFacebook":
                        options.facebook = paramValue;
                        break;
                    case "CanNotModifyArtDesign":
                        options.cannotModifyArtDesign = "1".equals(paramValue);
                        break;
                    case "IsEnableUserTaskRecall":
                        options.userTaskRecallEnabled = "1".equals(paramValue);
                        break;
                    case "MobilOrder_CalcTarif":
                        options.calcTarif = "1".equals(paramValue);
                        break;
                    case "XLPosDefaultWhyFree":
                        options.defaultWhyFree = paramValue;
                        break;
                    case "CtrlSellPriceDefaultMotiveAllot":
                        options.sellPriceDefaultMotive = paramValue;
                        break;
                    case "ArticleLotOrderChoiceSelectedColumn":
                        options.lotSelectedColumn = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : options.lotSelectedColumn;
                        break;
                    case "MobilOrder_AutorizedUpdateCodeRepOrder":
                        options.canUpdateRepCode = "1".equals(paramValue);
                        break;
                    case "NoSocieteAuxilliaireCustomer":
                        options.customerAuxiliarySociety = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : options.customerAuxiliarySociety;
                        break;
                    case "ND2Customer_HideCorres":
                        options.hideCustomerCorres = "1".equals(paramValue);
                        break;
                    case "ND2Customer_HideTarif":
                        options.hideCustomerTarif = "1".equals(paramValue);
                        break;
                    case "SearchOnReferencing":
                        options.searchOnReferencing = "1".equals(paramValue);
                        break;
                    case "OnlyPackageArticleOrderLine":
                        options.onlyPackageArticleOrderLine = "1".equals(paramValue);
                        break;
                    case "UserAccountMobilPhone":
                        options.mobilePhone = paramValue;
                        break;
                    case "SocieteAuxilliaireAffectationMode":
                        options.auxiliarySocietyAffectationMode = "1".equals(paramValue);
                        break;
                    case "UserAccountPhone1":
                        options.phone1 = paramValue;
                        break;
                    case "UserAccountPhone2":
                        options.phone2 = paramValue;
                        break;
                    case "ND2Article_HideTechnical":
                        options.hideArticleTechnical = "1".equals(paramValue);
                        break;
                    case "SearchOnReferencingRestrict":
                        options.searchOnReferencingRestrict = "1".equals(paramValue);
                        break;
                    case "isProspectForbiddenAccess":
                        options.prospectForbiddenAccess = "1".equals(paramValue);
                        break;
                    case "MobilOrder_AuthorizedDiscount":
                        options.canDiscount = "1".equals(paramValue);
                        break;
                    case "UserAccountTwitter":
                        options.twitter = paramValue;
                        break;
                    case "SearchOnReferencingOrderSell":
                        options.searchOnReferencingOrderSell = "1".equals(paramValue);
                        break;
                    case "MobilOrder_UsePrinter":
                        options.usePrinter = "1".equals(paramValue);
                        break;
                    case "SocieteAuxilliaireVerouillee":
                        options.auxiliarySocietyLocked = "1".equals(paramValue);
                        break;
                    case "StockNotRetrieveUserDepotInOrder":
                        options.stockNotRetrieveUserDepot = "1".equals(paramValue);
                        break;
                    case "ND2Customer_HideDelivery":
                        options.hideCustomerDelivery = "1".equals(paramValue);
                        break;
                    case "OptionOtherCost":
                        "1".equals(paramValue);
                        break;
                    case "IsNotAllowedToEditCustomers":
                        options.notAllowedToEditCustomers = "1".equals(paramValue);
                        break;
                    case "ND2Customer_HideComplement":
                        options.hideCustomerComplement = "1".equals(paramValue);
                        break;
                    case "StockTypeQuantity":
                        options.stockTypeQuantity = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : options.stockTypeQuantity;
                        break;
                    case "NoSocieteAuxilliaire":
                        options.auxiliarySociety = StringUtils2.isNumeric(paramValue) ? Integer.parseInt(paramValue) : options.auxiliarySociety;
                        break;
                    case "ExposureOvertakingRule": {
                        // A value that does not parse as an integer falls back to the PERMIT
                        // level's value before being mapped.
                        int value = PermissionLevel.PERMIT.value;
                        try {
                            value = Integer.parseInt(paramValue);
                        } catch (Exception unused) {
                        }
                        options.exposureOvertakingRule = PermissionLevel.fromValue(value);
                        break;
                    }
                    case "MobilOrder_DisplayAllArticles":
                        options.displayAllArticles = "1".equals(paramValue);
                        break;
                    default:
                        break;
                }
            }
            rawQuery.close();
            // userParams is replaced even when the module check below returns early.
            this.userParams = options;
            FeatureFlags featureFlags = this.moduleAccess;
            // The printing flag, pricing label and package level are updated only when the delivery,
            // order or POS module is enabled.
            if (!featureFlags.deliveryParams.enabled && !featureFlags.ndParams.enabled && !featureFlags.storeParams.enabled) {
                return;
            }
            // Both fields derive from lotSelectedColumn: for example 0 disables printing with
            // package level 0, while 2 enables it with level 2.
            this.isPrintingDisabled = options.lotSelectedColumn == 0;
            // Must run after userParams is assigned, since loadDefaultLabel reads its auxiliary
            // society.
            loadDefaultLabel(context);
            this.packageLevel = this.userParams.lotSelectedColumn;
        }
    }

    public final void configureTerminal(String terminalType) {
        // Three terminal types are supported. Any other value sets the mode to None, but a
        // terminal built earlier is kept.
        String[] terminalTypes = new String[3];
        Resources res = this.resources;
        terminalTypes[0] = res.getString(2132020809);
        terminalTypes[1] = res.getString(2132020810);
        terminalTypes[2] = res.getString(2132020812);
        if (StringUtils3.equalsAny(terminalType, terminalTypes)) {
            this.terminalMode = TpeMode.MyTPE;
            // The terminal is built only once; later calls with another supported type switch the
            // mode but do not rebuild it.
            if (this.terminal == null) {
                Context context = this.appContext;
                Context applicationContext = context.getApplicationContext();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                TerminalConfig terminalConfig = null;
                String configJson = preferences.getString(context.getString(2132020820), null);
                try {
                    // A missing or unparsable JSON preference leaves terminalConfig null, which
                    // selects the default configuration further down.
                    terminalConfig = new Gson().fromJson(configJson, TerminalConfig.class);
                } catch (Exception unused) {
                }
                // The payment parameters follow the stored terminal preference, not the
                // terminalType argument. An unknown value falls back to CONCERT.
                String paymentTerminal = preferences.getString(context.getString(2132020832), context.getString(2132020809));
                PaymentParams paymentParams;
                if (paymentTerminal.equals(context.getString(2132020809))) {
                    paymentParams = PaymentParams.CONCERT;
                } else if (paymentTerminal.equals(context.getString(2132020810))) {
                    paymentParams = PaymentParams.PCL;
                } else if (paymentTerminal.equals(context.getString(2132020812))) {
                    paymentParams = PaymentParams.SUMUP;
                } else {
                    paymentParams = PaymentParams.CONCERT;
                }
                // An unknown connection preference falls back to a network connection.
                String connectionPreference = preferences.getString(context.getString(2132020817), context.getString(2132020831));
                ConnectionType4 connectionType;
                if (connectionPreference.equals(context.getString(2132020831))) {
                    connectionType = ConnectionType4.NETWORK;
                } else if (connectionPreference.equals(context.getString(2132020830))) {
                    connectionType = ConnectionType4.BLUETOOTH;
                } else {
                    connectionType = ConnectionType4.NETWORK;
                }
                TerminalConfig config;
                if (terminalConfig != null) {
                    // A network terminal takes its address from its own preference (with a
                    // resource default), while a Bluetooth terminal reuses the address saved in
                    // the JSON configuration.
                    String address = connectionType == ConnectionType4.NETWORK
                            ? preferences.getString(context.getString(2132020813), context.getString(2132020814))
                            : terminalConfig.address;
                    String name = terminalConfig.name;
                    config = new TerminalConfig(address, name, connectionType, paymentParams);
                } else {
                    // Without a saved configuration the terminal gets an empty address and the
                    // fixed name "myTPE".
                    config = new TerminalConfig("", "myTPE", connectionType, paymentParams);
                }
                this.terminal = new PaymentTerminal(applicationContext, config);
            }
            return;
        }
        this.terminalMode = TpeMode.None;
    }

    /**
     * The tablet's details for the diagnostics mail (Act_Parameters): the version, FTP account,
     * tablet id, Android version and model, as the crash report (CrashReportTask) gives them.
     */
    public final String buildReport(Context context) {
        SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(context);
        // The FTP account and tablet id fall back to resource strings when they were never stored.
        String accountName = pf.getString(context.getString(2132020480), context.getString(2132020479));
        String tabletId = pf.getString(context.getString(2132020837), context.getString(2132020835));
        // The manufacturer is prefixed only when the model name does not already start with it.
        // For example, manufacturer "maker" with model "T5" gives "Maker T5", and model "maker T5"
        // gives "Maker T5" as well.
        String model = Build.MODEL.startsWith(Build.MANUFACTURER)
                ? StringUtils2.capitalize(Build.MODEL)
                : StringUtils2.capitalize(Build.MANUFACTURER) + " " + Build.MODEL;
        // The labels are fixed French text, and the values are inserted into the HTML as they are.
        return "<html><body><b>Version du programme :</b> " + StringUtils2.getVersionName(context)
                + "<br><b>Compte FTP :</b> " + accountName
                + "<br><b>Identifiant de la tablette :</b> " + tabletId
                + "<br><b>Version d'android :</b> " + Build.VERSION.RELEASE
                + " <br><b>Mod\u00e8le de tablette:</b> " + model + " </body></html>";
    }
}
