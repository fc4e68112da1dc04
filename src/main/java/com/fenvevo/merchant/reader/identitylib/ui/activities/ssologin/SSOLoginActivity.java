package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin;

import android.content.DialogInterface;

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

    /** R8's accessors of the screen's two dialog button lambdas: the stand-in records the answer. */
    public static void n(SSOLoginActivity activity, DialogInterface dialog, int which) {
        requests.add("dialog n " + which);
    }

    public static void o(SSOLoginActivity activity, DialogInterface dialog, int which) {
        requests.add("dialog o " + which);
    }
}
