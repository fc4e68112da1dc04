/*
 * Holds the logged-in merchant's session state: the access token, the user details returned by the
 * server, a product-shelves model and lazily created API launch information. Login and settings
 * requests are posted through the injected rpcManager. The resulting network events come back
 * through onEvent, which stores the token or details and re-sends them as kcEvent subclasses to
 * this dispatcher's own listeners; details and VAT updates are also posted on the CoreState bus.
 * Most getters read straight from the stored UserDetails, so they need a successful login or
 * details event first. The constructor registers listeners, and reset unregisters them and drops
 * the details, shelves and API information.
 */
package com.fenvevo.merchant.Models;

import androidx.annotation.Nullable;

import com.fenvevo.adyen.AdyenCredentials;
import com.fenvevo.merchant.reader.models.FeatureSetting;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Network.json.JsonParsingException;
import com.fenvevo.merchant.Network.rpcActions.rpcActionGetShelfDetails;
import com.fenvevo.merchant.Network.rpcActions.rpcActionLoginWithAccessToken;
import com.fenvevo.merchant.Network.rpcActions.rpcActionLoginWithPassword;
import com.fenvevo.merchant.Network.rpcActions.rpcActionUpdateSettings;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetDetails;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetVats;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLogin;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLogout;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.events.DetailsUpdatedEvent;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.legacyEvents.kcEvent;
import com.fenvevo.merchant.serverdriven.model.Field;
import com.fenvevo.readerlib.model.ReaderType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

public class UserModel extends EventDispatcher<kcEvent> implements EventDispatcher.kcEventListener{


    /**
     * Marker events sent to this model's listeners after details or VAT rates change, after a
     * logout event, and after a login has been stored.
     */
    public static class kcEventUpdateDetails extends kcModelEvent {}
    public static class kcEventLogout extends kcModelEvent {}
    public static class kcEventLogin extends kcModelEvent {}

    /**
     * Wraps a failed rpcEvent. Its kind comes from the wrapped event's class via getEventKind, and
     * processErrorEvent uses that kind to decide whether to clear the token.
     */
    public static class kcEventError  extends kcModelEvent.kcModelErrorEvent{

        public kcEventError(rpcEvent event) {
            super(event);
        }

        @Override
        public int getKind() {
            return getEventKind(getEventObject());
        }
    }

    /**
     * Error kinds returned by getEventKind; only ERROR_LOGIN gets extra handling, in
     * processErrorEvent.
     */
    private static final int ERROR_UNKNOWN = 0;
    private static final int ERROR_LOGIN   = 1;
    private static final int ERROR_LOGOUT  = 2;

    /**
     * One random key per instance, so the single rmvListener call in unRegisterListeners covers
     * every listener this instance added in registerListeners.
     */
    private final String mEventListenerKey = UUID.randomUUID().toString();

    private rpcManager          mRpcManager;
    private UserDetails mUserDetails;

    /**
     * Null means logged out, since isLoggedIn tests only this field; reset does not clear it.
     */
    protected String            mAccessToken;
    protected ProductShelvesModel mShelvesModel;
    private APIInformation     mApiInformation;

    /**
     * Maps a failed event to an error kind by its class. An rpcEventLogin gives ERROR_LOGIN (1),
     * an rpcEventLogout gives ERROR_LOGOUT (2), and any other class is logged and gives
     * ERROR_UNKNOWN (0). A null event fails both instanceof tests and throws at getClass.
     */
    public static int getEventKind(rpcEvent eventObject) {
        int result = ERROR_UNKNOWN;

        if(eventObject instanceof rpcEventLogin){
            result = ERROR_LOGIN;
        }
        else if(eventObject instanceof rpcEventLogout ){
            result = ERROR_LOGOUT;
        }
        else {
            Log.e("Unknown event class: " + eventObject.getClass().getSimpleName());
        }

        return result;
    }

    /**
     * Like most getters below, this dereferences mUserDetails directly and throws
     * NullPointerException if no details have been loaded yet or reset has run.
     */
    public AdyenCredentials getAdyenCredentials() {
        return mUserDetails.getUser().getAdyenCredentials();
    }

    @Nullable
    public VatRate getDefaultVatRate() {
        // The first entry of the server's VAT list is treated as the default; an empty list gives
        // null rather than throwing.
        return getVatRates().isEmpty() ? null : getVatRates().get(0);
    }

    @Nullable
    public VatRate getVatRate(int vatId) {
        for (VatRate vatRate : getVatRates()) {
            if (vatRate.getId() == vatId) {
                return vatRate;
            }
        }
        return null;
    }

    /**
     * Launch information supplied by an external caller: callback target, affiliate key, receipt
     * contacts, currency and extra key-value data. It is an inner class with a private
     * constructor, so only UserModel.APIInformation() creates it. Affiliate key, app id, receipt
     * contacts and currency start as empty strings, while the token, foreign transaction id and
     * callback fields start as null.
     */
    public class APIInformation {
        /**
         * Values meant for mCallbackType; setCallbackType stores any string without checking it
         * against these.
         */
        public static final String TYPE_CALLBACK_URL = "callback_url";
        public static final String TYPE_CALLBACK_ACTIVITY = "callback_activity";
        public static final String TYPE_ACTIVITY_FOR_RESULT = "activity_for_result";

        private String mCallbackType;

        private String mCallbackActivity;

        private String mCallbackUrl;

        private String mCallbackUrlSuccess;

        private String mCallbackUrlFailure;

        private String mAffiliateKey = "";

        private String mAccessToken;

        private String mAppId = "";

        private String mReceiptPhoneNumber = "";

        private String mReceiptEmailAddress = "";

        private String mCurrencyCode = "";

        /**
         * Accumulates across addAdditionalInfo calls: an entry with an existing key is
         * overwritten, and the map is only emptied by discarding the whole APIInformation. Passing
         * a null map to addAdditionalInfo throws NullPointerException from putAll.
         */
        private Map<String, String> mAdditionalInfo = new HashMap<>();

        private String mForeignTransactionId;

        private int mFailedResultCode;

        /**
         * Read by UserModel.isAffiliateTransaction; only the setter changes it, and it starts
         * false.
         */
        private boolean mApiInformationPopulated;

        private boolean mIsStartedFromOldApi;

        private APIInformation() {
        }

        public void setAffiliateKey(String affiliateKey) {
            mAffiliateKey = affiliateKey;
        }

        public void setAccessToken(String accessToken) {
            mAccessToken = accessToken;
        }

        public void setForeignTransactionId(String foreignTransactionId) {
            mForeignTransactionId = foreignTransactionId;
        }

        public void setAppId(String appId) {
            mAppId = appId;
        }

        public void setReceiptPhoneNumber(String receiptPhoneNumber) {
            mReceiptPhoneNumber = receiptPhoneNumber;
        }

        public void setReceiptEmailAddress(String receiptEmailAddress) {
            mReceiptEmailAddress = receiptEmailAddress;
        }

        public void setCurrency(String currencyCode) {
            mCurrencyCode = currencyCode;
        }

        public void addAdditionalInfo(Map<String, String> additionalInfo) {
            mAdditionalInfo.putAll(additionalInfo);
        }

        public void setFailedResultCode(int failedResultCode) {
            this.mFailedResultCode = failedResultCode;
        }

        public void setApiInformationPopulated(boolean apiInformationPopulated) {
            this.mApiInformationPopulated = apiInformationPopulated;
        }

        public void setCallbackActivity(String callbackActivity) {
            this.mCallbackActivity = callbackActivity;
        }

        public void setCallbackUrls(String callbackUrlSuccess, String callbackUrlFailure) {
            this.mCallbackUrlSuccess = callbackUrlSuccess;
            this.mCallbackUrlFailure = callbackUrlFailure;
        }

        public void setCallbackUrl(String callbackUrl) {
            this.mCallbackUrl = callbackUrl;
        }

        public String getAffiliateKey() {
            return mAffiliateKey;
        }

        public String getAccessToken() {
            return mAccessToken;
        }

        public String getAppId() {
            return mAppId;
        }

        public String getReceiptPhoneNumber() {
            return mReceiptPhoneNumber;
        }

        public String getReceiptEmailAddress() {
            return mReceiptEmailAddress;
        }

        public String getCurrency() {
            return mCurrencyCode;
        }

        /**
         * Returns the field itself, so changes made by the caller show up in this object.
         */
        public Map<String, String> getAdditionalInfo() {
            return mAdditionalInfo;
        }

        public String getForeignTransactionId() {
            return mForeignTransactionId;
        }

        public int getFailedResultCode() {
            return mFailedResultCode;
        }

        public boolean isApiInformationPopulated() {
            return mApiInformationPopulated;
        }

        public String getCallbackActivity() {
            return mCallbackActivity;
        }

        public String getCallbackUrlForSuccess() {
            return mCallbackUrlSuccess;
        }

        public String getCallbackUrlForFailure() {
            return mCallbackUrlFailure;
        }

        public String getCallbackUrl() {
            return mCallbackUrl;
        }

        public boolean isStartedFromOldApi() {
            return mIsStartedFromOldApi;
        }

        public void setIsStartedFromOldApi(boolean isStartedFromOldApi) {
            this.mIsStartedFromOldApi = isStartedFromOldApi;
        }

        @Override
        public String toString() {
            // Leaves out the access token, foreign transaction id, callback type and the single
            // callback URL.
            return "APIInformation{" +
                "mAffiliateKey='" + mAffiliateKey + '\'' +
                ", mAppId='" + mAppId + '\'' +
                ", mReceiptPhoneNumber='" + mReceiptPhoneNumber + '\'' +
                ", mReceiptEmailAddress='" + mReceiptEmailAddress + '\'' +
                ", mCurrencyCode='" + mCurrencyCode + '\'' +
                ", mAdditionalInfo=" + mAdditionalInfo +
                ", mFailedResultCode=" + mFailedResultCode +
                ", mApiInformationPopulated=" + mApiInformationPopulated +
                ", mCallbackActivity='" + mCallbackActivity + '\'' +
                ", mCallbackUrlSuccess='" + mCallbackUrlSuccess + '\'' +
                ", mCallbackUrlFailure='" + mCallbackUrlFailure + '\'' +
                '}';
        }

        public String getCallbackType() {
            return mCallbackType;
        }

        public void setCallbackType(String callbackType) {
            mCallbackType = callbackType;
        }
    }

    /**
     * Injected through UserModel$$Factory. The constructor already calls initialize, so calling
     * initialize again builds a new shelves model and registers the listeners again.
     */
    @Inject
    public UserModel(rpcManager model) {
        mRpcManager = model;
        initialize();
    }

    public void initialize() {
        // The shelves model is created before registerListeners so that its listeners are
        // registered together with this model's.
        mShelvesModel = new ProductShelvesModel();

        registerListeners();
    }

    public void reset() {
        // Unregisters while mShelvesModel is still set, because unRegisterListeners only reaches
        // the shelves model when it is non-null. The access token is not cleared here.
        unRegisterListeners();
        mShelvesModel = null;
        mUserDetails = null;
        mApiInformation = null;
    }

    public APIInformation APIInformation() {
        // Created on first use, so this never returns null. After clearAPIInformation or reset,
        // the next call returns a fresh object with default values.
        if(mApiInformation == null){
            mApiInformation = new APIInformation();
        }
        return mApiInformation;
    }

    public void clearAPIInformation(){
        mApiInformation = null;
    }

    public boolean isLoggedIn(){
        // Only the token counts; the user details may still be null, for example after reset.
        return (getAccessToken() != null);
    }

    public void setAccessToken(@Nullable String accessToken){
        mAccessToken = accessToken;
    }

    public void clearAccessToken(){
        setAccessToken(null);
    }

    protected UserDetails getUserDetails() {
        return mUserDetails;
    }

    public UserDetails.Business getBusiness(){
        return mUserDetails.getBusiness();
    }

    public String getMerchantCode() {
        return getBusiness().getMerchantCode();
    }

    public String getBusinessName(){
        return getBusiness().getBusinessName();
    }

    public String getBusinessCountryCode(){
        return getBusiness().getCountry().getIsoCode();
    }


    public String getServerCurrencyCode(){
        return getBusiness().getCountry().getCurrency().getCode();
    }

    public boolean isAdvancedModeOn() {
        return getAdvancedModeFeatureSetting().isEnabled();
    }

    public boolean isPaymentSettingAllowed() {
        // && binds tighter than ||, so this is true if mobile payment may be changed, or any
        // preference has a reader needing setup, or reader payment may be changed and there are at
        // least two preferences. Example: with only the reader change allowed, one preference
        // gives false and two give true.
        return getMobilePaymentFeatureSetting().isChangeAllowed()
            || containsReaderWithSetup(getCheckoutPreferences())
            || getReaderPaymentFeatureSetting().isChangeAllowed() && getCheckoutPreferences().size() > 1;
    }

    public boolean isPrintingUnavailable() {
        return mUserDetails.getSettings().isPrintersUnavailable();
    }

    /**
     * True as soon as one preference reports includesPinPlusGmx, includesPinPlusAir or
     * includesMiuraAdyenReader; an empty list gives false.
     */
    private boolean containsReaderWithSetup(List<CheckoutPreference> checkoutPreferences) {
        for (CheckoutPreference checkoutPreference : checkoutPreferences) {
            if (checkoutPreference.includesPinPlusGmx()
                || checkoutPreference.includesPinPlusAir()
                || checkoutPreference.includesMiuraAdyenReader()) {
                return true;
            }
        }
        return false;
    }

    public FeatureSetting getCashPaymentFeatureSetting() {
        return mUserDetails.getSettings().getCashPayment();
    }

    public FeatureSetting getMobilePaymentFeatureSetting() {
        return mUserDetails.getSettings().getMobilePayment();
    }

    public FeatureSetting getAdvancedModeFeatureSetting() {
        return mUserDetails.getSettings().getAdvancedMode();
    }

    public FeatureSetting getReaderPaymentFeatureSetting() {
        return mUserDetails.getSettings().getReaderPayment();
    }

    public FeatureSetting getBarcodeScannerFeatureSetting() {
        return mUserDetails.getSettings().getBarcodeScanner();
    }

    public FeatureSetting getReferralFeatureSetting() {
        return mUserDetails.getSettings().getReferral();
    }

    public FeatureSetting getTippingFeatureSetting() {
        return mUserDetails.getSettings().getTipping();
    }

    public boolean isEmployeesEnabled() {
        return mUserDetails.getSettings().isEmployeesEnabled();
    }

    public String getLocalisedBusinessCountryName() {
        // The country code becomes the region of an English-language locale, and getDisplayCountry
        // names that region in the device's default locale. validate turns a missing English name
        // into an empty string.
        String countryCode = getBusinessCountryCode();
        Locale locale = new Locale("en", countryCode);
        String localizedCountry = locale.getDisplayCountry();
        if(localizedCountry == null){
            localizedCountry = validate(getBusiness().getCountry().getEnName());
        }

        return localizedCountry;
    }

    public int getSelectedCheckoutPreferenceId() {
        return mUserDetails.getSettings().getCheckoutPreferenceId();
    }

    @Nullable
    public CheckoutPreference getSelectedCheckoutPreference() {
        // Matches the id from the settings against the preference list; gives null when the id is
        // not in the list.
        int checkoutPreferenceId = getSelectedCheckoutPreferenceId();
        for (CheckoutPreference checkoutPreference : getCheckoutPreferences()) {
            if (checkoutPreferenceId == checkoutPreference.getId()) {
                return checkoutPreference;
            }
        }
        return null;
    }

    public ReaderType getSelectedReaderType() {
        // Null when no preference matches. The lookup runs twice, once for the check and once for
        // the result.
        if (getSelectedCheckoutPreference() == null) return null;
        return getSelectedCheckoutPreference().getReaderType();
    }

    public List<CheckoutPreference> getCheckoutPreferences() {
        return mUserDetails.getCheckoutPreferences();
    }

    public String getSupportPhoneNumber(){
        return mUserDetails.getData().getSupportPhone().getUnformatted();
    }

    public String getUserVisibleSupportPhoneNumber(){
        return mUserDetails.getData().getSupportPhone().getFormatted();
    }


    /**
     * Null-to-empty helper: returns the value unchanged, or "" for null.
     */
    protected static String validate(String value){
        if(value != null){
            return value;
        }
        return "";
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public ArrayList<VatRate> getVatRates() {
        return getUserDetails().getData().getVatRates();
    }

    public ProductShelvesModel getShelvesModel(){
        return mShelvesModel;
    }

    public void logInWithPassword(String email , String password, boolean acceptLegal, RpcEventProgressHelper.RpcEventHandler handler) {

        rpcActionLoginWithPassword loginAction = new rpcActionLoginWithPassword(email, password, acceptLegal);
        // The login response comes back through onEvent as well, because the constructor
        // registered this model for rpcEventLogin.
        mRpcManager.postAction(loginAction, true, null, handler);
    }

    public void logInWithAccessToken(RpcEventProgressHelper.RpcEventHandler handler) {
        // Uses the token stored in APIInformation, not mAccessToken. The token is only copied into
        // mAccessToken when the resulting rpcEventLogin reaches processLoginEvent.
        rpcActionLoginWithAccessToken loginAction = new rpcActionLoginWithAccessToken(APIInformation().getAccessToken());
        mRpcManager.postAction(loginAction, true, null, handler);
    }

    public void fetchUserShelves(){
        rpcActionGetShelfDetails getShelf = new rpcActionGetShelfDetails();
        mRpcManager.postAction(getShelf);
    }

    public void sendUserSettingsUpdate(rpcActionUpdateSettings updateSettings, final RpcEventProgressHelper.RpcEventHandler handler) {

        // Posted only when an access token is set; otherwise the request is logged and dropped,
        // and the handler is never called.
        if(isLoggedIn()) {
            mRpcManager.postAction(updateSettings, true, null, new RpcEventProgressHelper.ResponseProgressHandler<rpcEventGetDetails>(handler) {
                @Override
                public void onSuccess(rpcEventGetDetails responseEvent) {
                }

                @Override
                public void onError(rpcEvent errorEvent) {
                }
            });
        }
        else{
            Log.e("changeSetting - User is not logged in");
        }
    }

    public boolean getServerSetting_IncludingVat(){
        return mUserDetails.getSettings().isIncludeVat();
    }

    public boolean isDashboardSignupComplete() {
        // Signup counts as complete when there is no signup object or it has no URL.
        return getDashboardSignupUrl() == null;
    }

    @Nullable
    public String getDashboardSignupUrl() {
        return mUserDetails.getData().getSignup() == null ? null : mUserDetails.getData().getSignup().getUrl();
    }

    @Nullable
    public String getCompleteSignupLabel() {
        return mUserDetails.getData().getSignup() == null ? null : mUserDetails.getData().getSignup().getLabel();
    }

    public boolean isSignupEnforced() {
        // Checks for the signup object first, so a missing one means not enforced rather than a
        // NullPointerException.
        return mUserDetails.getData().getSignup() != null && mUserDetails.getData().getSignup().isEnforced();
    }

    public List<Field> getTerminalDescriptionFields() {
        return mUserDetails.getDescription();
    }

    public List<Double> getTipRates() {
        return mUserDetails.getSettings().getTipRates();
    }

    public List<BrandingLogo> getBrandingLogos() {
        return mUserDetails.getData().getBrandingLogos();
    }

    public void processLoginEvent(rpcEventLogin loginEvent) {
        // Token and details are both stored before kcEventLogin is sent, so listeners see a
        // complete logged-in state. updateUserDetails accepts the login event because
        // rpcEventLogin is an rpcEventGetDetails.
        setAccessToken(loginEvent.getAccessToken());
        updateUserDetails(loginEvent);

        sendEvent(new kcEventLogin());
    }

    private void updateUserDetails(rpcEventGetDetails userDetailsEvent) {
        // A parsing failure is fatal: it becomes an IllegalStateException, and since the
        // assignment never happens, the previous details stay in place.
        try {
            mUserDetails = userDetailsEvent.getUserDetails();
        } catch (JsonParsingException e) {
            throw new IllegalStateException("Fatal error parsing user details");
        }

    }

    @Override
    public void onEvent(kcEvent event) {

        // Only network events are handled; events of any other type are ignored.
        switch(event.getType())
        {
            case kEventType_network: {
                rpcEvent eventObject = (rpcEvent) event;

                // Errors are checked first, so a failed login never reaches processLoginEvent.
                // rpcEventLogin must be tested before rpcEventGetDetails because it is a subclass
                // of it; swapping them would send logins to onUserDetailsUpdateResponse and skip
                // storing the token.
                if(eventObject.isError() ){
                    processErrorEvent(new kcEventError(eventObject));
                }
                else if(event instanceof rpcEventLogin){
                    processLoginEvent((rpcEventLogin) eventObject);
                }
                else if(event instanceof rpcEventGetDetails){
                    onUserDetailsUpdateResponse((rpcEventGetDetails) eventObject);
                }
                else if(event instanceof rpcEventLogout){
                    // A logout is only re-sent to listeners; the token and details are left as
                    // they are.
                    sendEvent(new kcEventLogout());
                }
                else if(event instanceof rpcEventGetVats){
                    onVatUpdateResponse((rpcEventGetVats) eventObject);
                }
            } break;
        }
    }

    private void processErrorEvent(kcEventError event) {

        // Only a failed login clears the token, so a failed logout leaves the user counted as
        // logged in. Every error is then passed on to this model's listeners.
        if(ERROR_LOGIN == event.getKind()){
            clearAccessToken();
        }

        sendEvent(event);

    }

    private void onUserDetailsUpdateResponse(rpcEventGetDetails userDetailsEvent) {
        updateUserDetails(userDetailsEvent);

        sendEvent(new kcEventUpdateDetails());

        // Listeners of this dispatcher get kcEventUpdateDetails first, then the global bus gets
        // DetailsUpdatedEvent.
        CoreState.getBus().post(new DetailsUpdatedEvent());
    }

    private void onVatUpdateResponse(rpcEventGetVats vatUpdateEvent) {
        try {
            // Replaces the VAT list inside the existing details, so details must already be
            // loaded. A parse failure is logged and rethrown as IllegalStateException before any
            // event is sent.
            mUserDetails.getData().setVatRates(vatUpdateEvent.getVatRates());
        } catch (JsonParsingException e) {
            Log.e(e.toString());
            throw new IllegalStateException("Error parsing VAT rates");
        }

        sendEvent(new kcEventUpdateDetails());

        CoreState.getBus().post(new DetailsUpdatedEvent());
    }

    @Override
    public void registerListeners() {

        // All four event classes share one key, so unRegisterListeners removes them with a single
        // rmvListener call. The shelves model registers its own listeners and is skipped when
        // reset has set it to null.
        mRpcManager.addListener(mEventListenerKey , this , rpcEventLogin.class);
        mRpcManager.addListener(mEventListenerKey, this, rpcEventLogout.class);
        mRpcManager.addListener(mEventListenerKey, this, rpcEventGetDetails.class);
        mRpcManager.addListener(mEventListenerKey, this, rpcEventGetVats.class);

        if(mShelvesModel != null) {
            mShelvesModel.registerListeners();
        }
    }

    @Override
    public void unRegisterListeners() {

        mRpcManager.rmvListener(mEventListenerKey);

        if(mShelvesModel != null) {
            mShelvesModel.unRegisterListeners();
        }
    }

    public boolean isAffiliateTransaction(){
        // Creates an empty APIInformation if none exists, in which case the result is false.
        return APIInformation().isApiInformationPopulated();
    }
}
