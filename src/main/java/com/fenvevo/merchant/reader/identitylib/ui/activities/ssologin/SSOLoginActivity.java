package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin;

import java.util.List;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import unnamed.AuthRequestProvider;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class SSOLoginActivity extends AppCompatActivity {
    public AuthRequestProvider authRequestProvider;
    public EventBusWrapper eventBusWrapper;
    public LocationManager locationManager;
    public LoginIntentProvider loginIntentProvider;
    public PermissionUtils permissionUtils;
    public ReaderAffiliateHelper readerAffiliateHelper;
    public SSOLoginViewModel.Factory viewModelFactory;

    /** What the SDK asked of the SSO login screen (no sign-in service stands behind this stand-in). */
    public static final List<String> requests = new ArrayList<>();

    public static void finishStatic() {
        requests.add("finish");
    }

    public static void startForExpiredAccessTokenPassingDeepLink(boolean notifyUser, String pushDeepLink) {
        requests.add("expired-token " + notifyUser + " " + pushDeepLink);
    }

    public static void startForInvalidAuthToken(AuthRequestProvider authRequestProvider) {
        requests.add("invalid-token");
    }
}
