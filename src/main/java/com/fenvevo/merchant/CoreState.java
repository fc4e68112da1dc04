/*
 * Holds the app's process-wide state behind a static instance that the constructor sets: the
 * application context, the dependency-injection scope, the event bus, the image folder and the
 * backend URLs. The constructor runs a fixed sequence of scope, image loader, image folder, bus,
 * OS and locale helpers, controllers, optional payment library registration, memory callbacks and
 * finally URLs, so fields filled late are still null for code run earlier in it. Static helpers
 * combine the reader type from the injected UserModel with PreferencesManager settings to say
 * which card reader and connection are in use. Static accessors go through Instance(), so init
 * must have run first.
 */
package com.fenvevo.merchant;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import androidx.annotation.Nullable;

import com.adyen.library.exceptions.AlreadyRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.fenvevo.android.logging.LogConfig;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.rpcActions.rpcActionLog;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.Reporting.HockeyUtil;
import com.fenvevo.merchant.controllers.CheckoutFlowController;
import com.fenvevo.merchant.controllers.PaymentController;
import com.fenvevo.merchant.helpers.VatRateHelper;
import com.fenvevo.merchant.managers.PreferencesManager;
import com.fenvevo.merchant.util.EnvironmentUtil;
import com.fenvevo.merchant.util.OSUtils;
import com.fenvevo.merchant.util.StringUtils;
import com.fenvevo.base.common.util.TimeUtils;
import com.fenvevo.merchant.util.Utils;
import com.fenvevo.readerlib.model.BackendLogEvent;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderType;

import java.io.File;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

public class CoreState {

    /**
     * Static and replaced by each construction; getBus returns null until the first CoreState is
     * built.
     */
    private static Bus bus;
    /**
     * These URL fields are filled only by setUrls, which the constructor calls as its last step.
     */
    private String mEnvironmentName;
    private String mApiBaseUrl;
    private String mApiTriangleUrl;
    private String mApiTransactionGatewayUrl;
    private String mApiDashboardUrl;
    private String mResetPasswordUrl;
    private Context mContext;
    /**
     * Set true by the trim-memory callback when the UI is hidden; only setAppInBackground sets it
     * back to false.
     */
    private boolean mAppInBackground;

    private PreferencesManager mUserPreferences = null;

    private CheckoutFlowController mCheckoutFlowController;
    private PaymentController mPaymentController;

    private final Scope mScope;
    /**
     * Assigned at the start of the constructor, so Instance() already returns this object while
     * the rest of construction runs.
     */
    private static CoreState sInstance;

    private static final String STATIC_URL = "https://static.fenvevo.com/";

    /**
     * Absolute folder path ending in a file separator, shared by every instance because it is
     * static.
     */
    private static String sImagePathDirectory;

    public CoreState(final Context context) {
        //set static instance.
        sInstance = this;

        //sets the logging level before any other initialisation
        LogConfig.setLogLevel("WARN");

        // The application context is stored, not the one passed in, so no shorter-lived context is
        // held by this long-lived object; it must be set before the scope is built because
        // getGraphModules passes it to ToothpickCoreModule.
        mContext = context.getApplicationContext();
        final String packageName = mContext.getPackageName();
        final String prefix = getClass().getPackage().getName();

        //initialise injection of dependencies
        mScope = createGraph();
        final String scopeDesc = mScope.toString();

        //initialise image loader caching
        initialiseImageLoader(mContext);

        //initialise temp images folder
        try {
            // getExternalFilesDir may return null even when storage reports mounted; the resulting
            // NullPointerException is caught and the cache directory is used, with the bare
            // package name as a last fallback.
            final File imageDir = isSdPresent() ?
                    mContext.getExternalFilesDir(null) : mContext.getCacheDir();
            sImagePathDirectory = imageDir.getAbsolutePath();
        } catch (Exception ex) {
            try {
                sImagePathDirectory = mContext.getCacheDir().getAbsolutePath();
            } catch (Exception ex2) {
                sImagePathDirectory = mContext.getPackageName();
            }
        }

        //register the event bus
        bus = new Bus();
        // Registers the @Subscribe handlers below (logEvent, onReaderLibLogEvent) with the bus.
        bus.register(this);

        // The separator is added once, after every fallback, so callers can append a file name: a
        // cache dir of /data/x/cache becomes /data/x/cache/.
        sImagePathDirectory = sImagePathDirectory + File.separator;

        new StringBuilder("sImagePathDirectory: ").append(sImagePathDirectory);

        sumUpInitialize();
        updateLocales();
        createControllers();

        new StringBuilder("     hockeyUpdates: ").append(isHockeyUpdates());
        new StringBuilder("hockeyCrashReports: ").append(isHockeyCrashReports());

        // Registration is skipped unless the stored preference marks this merchant for that
        // payment library; AlreadyRegisteredException is caught so a repeated init does not abort
        // construction.
        if (getUserPreferences().isAdyenMerchant()) {
            try {
                LibraryReal.registerLib(mContext, "AdyenClient");
            } catch (AlreadyRegisteredException e) {
                e.printStackTrace();
            }
        }

        initComponentCallback();
        // Until this line the URL getters return null; afterwards they hold the values derived
        // from the environment looked up by that name.
        setUrls(EnvironmentUtil.getEnvironment("production"));
    }

    /**
     * The new object is not kept here; the constructor stores itself in sInstance, which is how
     * callers reach it.
     */
    public static void init(final Context context) {
        new CoreState(context);
    }

    private void initComponentCallback() {
        // The callbacks close over this instance, yet the configuration callback refreshes locales
        // through Instance(), which points at the most recently built CoreState.
        mContext.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(final int level) {
                // Only TRIM_MEMORY_UI_HIDDEN marks the app as backgrounded; other trim levels
                // leave the flag unchanged.
                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    mAppInBackground = true;
                }
            }
            @Override
            public void onConfigurationChanged(final Configuration newConfig) {
                CoreState.Instance().updateLocales();
            }
            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Method to get the system application context.
     * @return The application context.
     */
    public Context getContext() {
        return mContext;
    }

    public static String getCurrentEnvironmentName() {
        // These static getters dereference Instance(), so calling them before init throws a
        // NullPointerException.
        return Instance().mEnvironmentName;
    }

    public static String getApiBaseUrl() {
        return Instance().mApiBaseUrl;
    }

    public static String getApiTransactionGatewayUrl() {
        return Instance().mApiTransactionGatewayUrl;
    }

    public static String getApiTriangleUrl() {
        return Instance().mApiTriangleUrl;
    }

    public String getApiDashboardUrl() {
        return mApiDashboardUrl;
    }

    public static String getResetPasswordUrl() {
        return Instance().mResetPasswordUrl;
    }

    public static boolean isSdPresent() {
        //check there is a SD card
        return android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public void setEnvironment(Environment env) {
        // Always throws; the environment is fixed to the one chosen in the constructor, matching
        // areEnvironmentChangesAllowed returning false.
        throw new IllegalStateException("Environment changes not allowed");
    }

    /**
     * Builds every URL by plain concatenation, so the environment's API and dashboard URLs must
     * end with a slash: an API URL "A/" gives base "A/api/0.1/" and triangle "A/", a dashboard
     * "D/" gives reset "D/reset_password".
     */
    private void setUrls(Environment env) {
        String.format("Using environment: %s", env);

        String api = env.getApiUrl();
        String emv = env.getEmvUrl();
        String dashboard = env.getDashboardUrl();

        mEnvironmentName = env.getName();
        mApiBaseUrl = api + "api/0.1/";
        mApiTriangleUrl = api;
        mApiTransactionGatewayUrl = emv;
        mResetPasswordUrl = dashboard + "reset_password";
        mApiDashboardUrl = dashboard;
    }


    public void setAdyenEnvironment(String environmentName) {
        getUserPreferences().setKV("adyen_environment_name", environmentName);
    }

    /**
     * A missing stored name falls back to "live"; an empty string that was stored is returned
     * unchanged.
     */
    public String getAdyenEnvironment() {
        String defaultValue = null;

        String environmentName= getUserPreferences().getString("adyen_environment_name",defaultValue);

        if (environmentName ==null){
            environmentName= "live";
        }
        return environmentName;
    }

    public boolean isProductionEnvironment() {
        final String currentEnv = getCurrentEnvironmentName();
        // Prefix match, so any name beginning with "production" counts; a null name would throw
        // here.
        return currentEnv.startsWith("production");
    }

    public void updateLocales() {
        VatRateHelper.configChanged();
        TimeUtils.configChanged();
    }

    public static CoreState Instance() {
        return sInstance;
    }

    /**
     * Created on the first call and then reused for the object's lifetime.
     */
    public PreferencesManager getUserPreferences() {
        if (mUserPreferences == null) {
            mUserPreferences = new PreferencesManager();
        }

        return mUserPreferences;
    }

    /**
     * Create the checkout flow and payment controllers.
     */
    private void createControllers() {
        mCheckoutFlowController = new CheckoutFlowController();
        mPaymentController = new PaymentController();
    }

    /**
     * Initialise the OS utilities.
     */
    private void sumUpInitialize() {
        OSUtils.initialize();
    }

    public static String getImagesFolder() {
        return sImagePathDirectory;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getVersionText() {
        String version = "";
        try {
            final PackageManager manager = mContext.getPackageManager();
            final PackageInfo packageInfo;
            packageInfo = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing.
        }

        return version;
    }

    /**
     * Integer.MAX_VALUE is the result when the package lookup fails, so callers can tell that case
     * from any real code.
     */
    public int getVersionCode() {
        int code = Integer.MAX_VALUE;
        try {
            final PackageManager manager = mContext.getPackageManager();
            final PackageInfo packageInfo;
            packageInfo = manager.getPackageInfo(mContext.getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing.
        }
        return code;
    }

    public String getId(boolean withVersion) {
        String packageName = mContext.getPackageName();
        // Every occurrence of "kaching" in the package name is replaced, e.g. "com.kaching.x"
        // becomes "com.fenvevo.x". If withVersion is true, " (123)" is appended.
        String id = packageName.replace("kaching", "sumup");
        if (withVersion) {
            // With a failed version lookup the suffix becomes " (2147483647)".
            id += " (" + getVersionCode() + ")";
        }
        return id;
    }

    public static Bus getBus() {
        return bus;
    }

    /**
     * This makes it easier to detect events that are 'lost' by the event bus.
     * @param event the posted event
     */
    @Subscribe
    public void logEvent(Object event) {
        final String msg = event.getClass().getSimpleName() + ", details: " + event;
        String.format("%s event posted", msg);
    }

    /**
     * Create the initial graph with all bindings and singletons.
     *
     * @return the scope.
     */
    protected Scope createGraph() {
        // The scope is keyed by this CoreState; it is built during construction, so an override of
        // getGraphModules runs before any subclass fields are initialised.
        final Scope scope = Toothpick.openScope(this);
        scope.installModules(getGraphModules());
        return scope;
    }

    /**
     * Get a list of modules.
     *
     * @return the list of modules.
     */
    protected Module[] getGraphModules() {
        // Core bindings come first, then app bindings; both modules are installed into the same
        // scope.
        return new Module[]{
                new ToothpickCoreModule(mContext),
                new ToothpickAppModule()
        };
    }

    /**
     * Perform dependency injection on a target object.
     * The object type must be part of the Toothpick context's
     * scope module(s).
     *
     * @param target object to inject
     */
    public void inject(Object target) {
        // Fills the target's injectable members from mScope, so singleton bindings hand the same
        // objects to every target.
        Toothpick.inject(target, mScope);
    }

    public Scope getGraph() {
        return mScope;
    }

    /**
     * Get a type from the graph.
     *
     * @param clazz the class to get
     * @param <T> the type of class
     * @return the associated instance
     */
    public <T> T get(Class<T> clazz) {
        // Singleton bindings return one shared object; the unscoped bindings in
        // ToothpickCoreModule return a new one per call.
        return mScope.getInstance(clazz);
    }

    /**
     * Get the controller for the checkout flow.
     * @return The instance of CheckoutFlowController.
     */
    public CheckoutFlowController getCheckoutFlowController() {
        return mCheckoutFlowController;
    }

    /**
     * Method to get instance of payment controller.
     * @return PaymentController instance
     */
    public PaymentController getPaymentController() {
        return mPaymentController;
    }

    private static void initialiseImageLoader(Context context) {

        ImageLoader imageLoader = ImageLoader.getInstance();

        // ImageLoader is a process-wide singleton, so a second CoreState keeps the first
        // configuration instead of initialising again.
        if (imageLoader.isInited()) {
            return;
        }

        // Every display defaults to caching in memory and on disk unless a caller passes its own
        // options.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration.Builder config =
                new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options);

        ImageLoader.getInstance().init(config.build());
    }


    @Nullable
    public static ReaderType getReaderType() {
        // Resolves UserModel from the scope on each call; a null result means no reader has been
        // selected.
        return Instance().get(UserModel.class).getSelectedReaderType();
    }

    @Nullable
    public static ConnectionMode getConnectionMode() {
        ReaderType readerType = getReaderType();
        if (readerType == null) {
            return null;
        }

        // CHIPSIG is always CABLE, the two PIN+ types read their own stored mode, and any other
        // type, MIURA_ADYEN_READER included, throws IllegalStateException.
        switch (readerType) {
            case PINPLUS_GMX:
                return Instance().getUserPreferences().getPinPlusGmxConnectionMode();
            case PINPLUS_AIR:
                return Instance().getUserPreferences().getPinPlusAirConnectionMode();
            case CHIPSIG:
                return ConnectionMode.CABLE;
            default:
                throw new IllegalStateException("Unknown reader type " + readerType);
        }
    }

    public static boolean isPinPlusSelected() {
        ReaderType readerType = getReaderType();
        if (readerType == null) {
            return false;
        }
        switch (readerType) {
            case PINPLUS_GMX:
            case PINPLUS_AIR:
                return true;
            default:
                return false;
        }
    }

    public static boolean isMiuraReaderSelected() {
        final ReaderType readerType = getReaderType();
        if (readerType == null) {
            return false;
        }
        return readerType == ReaderType.MIURA_ADYEN_READER;
    }

    public static boolean isChipSigReaderSelected() {
        return ReaderType.CHIPSIG == getReaderType();
    }

    public static boolean isPinPlusGMXSelected() {
        return ReaderType.PINPLUS_GMX == getReaderType();
    }

    public static boolean isPinPlusAirSelected() {
        return ReaderType.PINPLUS_AIR == getReaderType();
    }

    public static boolean isMiuraSelected() {
        return ReaderType.MIURA_ADYEN_READER == getReaderType();
    }

    public static boolean isPinPlusBluetoothReaderSelected() {
        // True for PINPLUS_AIR in any connection mode and for PINPLUS_GMX only when its stored
        // mode is BLUETOOTH_SMART; a GMX in CABLE mode gives false.
        return isPinPlusSelected() && (isPinPlusAirSelected() || isPinPlusGMXBtSmartSelected());
    }

    public static boolean isBluetoothReaderSelected() {
        // A Miura reader counts as Bluetooth whatever its settings.
        return isPinPlusBluetoothReaderSelected() || isMiuraSelected();
    }

    public static boolean isPinPlusGMXBtSmartSelected() {
        return isPinPlusGMXSelected() && Instance().getUserPreferences().getPinPlusGmxConnectionMode() == ConnectionMode.BLUETOOTH_SMART;
    }

    public static boolean isPinPlusGmxAudioSelected() {
        return isPinPlusGMXSelected() && Instance().getUserPreferences().getPinPlusGmxConnectionMode() == ConnectionMode.CABLE;
    }

    public static boolean isPinPlusGMXManchesterSelected() {
        // Needs all three: GMX selected, GMX mode CABLE and the stored Manchester flag set.
        return isPinPlusGmxAudioSelected() && Instance().getUserPreferences().getPinPlusUsesManchesterLib();
    }

    public static boolean isWakeUpPinPlusBtSmartReader() {
        // For AIR the answer depends only on its connection mode; for GMX it depends only on the
        // two stored reader-kind flags, not on the GMX connection mode; any other type gives
        // false.
        if (getReaderType() == ReaderType.PINPLUS_AIR) {
            return Instance().getUserPreferences().getPinPlusAirConnectionMode() == ConnectionMode.BLUETOOTH_SMART;
        } else if (getReaderType() == ReaderType.PINPLUS_GMX) {
            return Instance().getUserPreferences().getPinPlusIsWubleReader() || Instance().getUserPreferences().getPinPlusIsPinCSRReader();
        }
        return false;
    }

    public static boolean isPinLite() {
        // The stored PIN Lite flag is consulted only when a GMX reader is selected.
        if (getReaderType() != ReaderType.PINPLUS_GMX) {
            return false;
        }

        return Instance().getUserPreferences().getPinPlusIsPinLiteReader();
    }


    public void showHockeyAppUpdateNofiticationIfApplicable(final Activity activity) {
        HockeyUtil.showHockeyAppUpdateNofiticationIfApplicable(activity);
    }

    @Subscribe
    public void onReaderLibLogEvent(BackendLogEvent event) {
        final String string = "onReaderLibLogEvent()";
        new StringBuilder(string).append(event);
        rpcManager.Instance().postAction(new rpcActionLog(event.getMessage()));
    }

    public boolean isDhlApp() {
        return false;
    }

    public static boolean isApp() {
        return !isSDK();
    }

    public static boolean isSDK() {
        // Both arguments are literals, so the result never changes at run time, and isApp is fixed
        // along with it.
        return StringUtils.containsIgnoreCase("sdkProd", "sdk");
    }

    public static boolean isSdkApp() {
        return StringUtils.containsIgnoreCase("sdkProd", "sdkapp");
    }

    public static void logout() {
        // The global logout runs first, then the stored user name is cleared.
        Utils.logout();
        Instance().getUserPreferences().setUserName(null);
    }

    public static void clearCardTerminalSettings() {
        // Resets the GMX Bluetooth address and connection mode and the Air Bluetooth address; the
        // Air connection mode is left as it was.
        Instance().getUserPreferences().setPinPlusGmxBtSmartAddress(null);
        Instance().getUserPreferences().setPinPlusGmxConnectionMode(ConnectionMode.NOT_SET);
        Instance().getUserPreferences().setPinPlusAirBtSmartAddress(null);
    }

    public boolean isAppInBackground() {
        return mAppInBackground;
    }

    public void setAppInBackground(boolean appInBackground) {
        mAppInBackground = appInBackground;
    }

    public static boolean areEnvironmentChangesAllowed() {
        return false;
    }

    public String getStaticUrl() {
        return STATIC_URL;
    }

    public static boolean isHockeyUpdates() {
        return false;
    }

    public static boolean isHockeyCrashReports() {
        return false;
    }

    public static boolean isPrintingEnabled() {
        return true;
    }

    public static boolean isProxyMode () {
        return false;
    }

    /**
     * Immutable set of names and base URLs for one backend environment; setUrls joins path
     * segments directly onto the API and dashboard URLs, so those need a trailing slash.
     */
    public static final class Environment {
        private final String mName;
        private final String mApiUrl;
        private final String mEmvUrl;
        private final String mDashboardUrl;

        public Environment(final String name, final String api, final String emv,
                           final String dashboard) {
            mName = name;
            mApiUrl = api;
            mEmvUrl = emv;
            mDashboardUrl = dashboard;
        }

        public final String getName() {
            return mName;
        }

        public final String getApiUrl() {
            return mApiUrl;
        }

        public final String getEmvUrl() {
            return mEmvUrl;
        }

        public final String getDashboardUrl() {
            return mDashboardUrl;
        }

    }
}
