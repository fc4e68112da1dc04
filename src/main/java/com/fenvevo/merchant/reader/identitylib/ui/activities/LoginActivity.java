/*
 * An Android activity whose public fields a members injector fills with the login collaborators,
 * and whose static entry points do not open any screen. Each entry point appends one text line to
 * the shared static requests list, so the list holds the asked-for actions in call order. Callers
 * read that list to see what the login flow was asked to do. The class itself never clears it, so
 * entries from earlier calls stay until someone outside clears the list.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities;

import android.content.DialogInterface;

import java.util.List;

import java.util.ArrayList;

import com.fenvevo.merchant.reader.network.rpcReaderManager;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.base.common.util.UrlUtils;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.authlogin.LoginViewModel;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger;
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker;
import com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase;
import unnamed.AuthRequestProvider;
import unnamed.OptimizelyAnalytics;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Fields are public and non-final so injection can set them after the activity is constructed.
     * Each stays null until it is injected.
     */
    public AffiliateModel mAffiliateModel;
    public Analytics mAnalyticsTracker;
    public AuthRequestProvider mAuthRequestProvider;
    public CancelConsentUnauthenticatedUseCase mCancelConsentUnauthenticatedUseCase;
    public ConfigProvider mConfigProvider;
    public DeviceInformation mDeviceInfo;
    public EnvironmentHandler mEnvironmentHandler;
    public EventBusWrapper mEventBusWrapper;
    public IdentityAuthLoginToggle mIdentityAuthLoginToggle;
    /**
     * The login's account state lives in this shared model, not in the activity.
     */
    public IdentityModel mIdentityModel;
    public IdentityObservabilityLogger mIdentityObservabilityLogger;
    public IdentityPreferencesManager mIdentityPreferencesManager;
    public LocationManager mLocationManager;
    public LoginFlowTracker mLoginFlowTracker;
    public LoginIntentProvider mLoginIntentProvider;
    public LoginViewModel.Factory mLoginViewModelFactory;
    public OptimizelyAnalytics mOptimizelyAnalytics;
    public PermissionUtils mPermissionUtils;
    public ReaderAffiliateHelper mReaderAffiliateHelper;
    public ReaderConfigurationModel mReaderConfigurationModel;
    public ReaderPreferencesManager mReaderPreferencesManager;
    public RegisterSerialNumberTracking mRegisterSerialNumberTracking;
    public RemoteConfig mRemoteConfiguration;
    /**
     * The RPC manager through which the login reaches the server.
     */
    public rpcReaderManager mRpcReaderManager;
    public UrlUtils mUrlUtils;

    /** What the SDK asked of the login screen (no sign-in service stands behind this stand-in). */
    public static final List<String> requests = new ArrayList<>();

    /**
     * Records only "finish". No activity instance is needed or touched, so it works even when no
     * login screen exists.
     */
    public static void finishStatic() {
        requests.add("finish");
    }

    /**
     * Joins the flag and deep link with spaces. For example, notifyUser true with a null
     * pushDeepLink gives "expired-token true null". The affiliateModel argument is not recorded.
     */
    public static void startForExpiredAccessTokenPassingDeepLink(boolean notifyUser, String pushDeepLink, AffiliateModel affiliateModel) {
        requests.add("expired-token " + notifyUser + " " + pushDeepLink);
    }

    /**
     * The provider argument is ignored, so every call adds the same "invalid-token" line and calls
     * cannot be told apart by provider.
     */
    public static void startForInvalidAuthToken(AuthRequestProvider authRequestProvider) {
        requests.add("invalid-token");
    }

    /**
     * The legacy login's dialog callback; the message dialogs' buttons hand their answer to it
     * (R8's accessors a and b of its two lambdas). The stand-in records the answer.
     */
    public static class LegacyLoginCallback {
        /**
         * Only which, the pressed button's code, is recorded. The callback and dialog are ignored.
         * For example, DialogInterface.BUTTON_POSITIVE (-1) gives "legacy-login a -1".
         */
        public static void a(LegacyLoginCallback callback, DialogInterface dialog, int which) {
            requests.add("legacy-login a " + which);
        }

        /**
         * Differs from a only in its tag, so the list shows which of the two lambdas handled the
         * press.
         */
        public static void b(LegacyLoginCallback callback, DialogInterface dialog, int which) {
            requests.add("legacy-login b " + which);
        }
    }
}
