package com.fenvevo.merchant.ui.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvevo.adyen.AdyenCredentials;
import com.fenvevo.merchant.AdyenLibManager;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserDetails;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.json.JsonParsingException;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLogin;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.location.LocationManager;
import com.fenvevo.merchant.tracking.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the legacy card-reader SDK's login screen (its class is lost; its Toothpick injector
 * and factory are in the tree), the merchant's sign-in: the fields they set, and the starts and
 * finish its callers ask for, which it records. The sign-in service, where the merchant signs in
 * and which hands the SDK an access token, is not here: the stand-in hands a new token of its own
 * as the caller's access token (unless the caller gave one), and the SDK logs in at its server with
 * it (UserModel.logInWithAccessToken), which accepts or refuses the merchant; a merchant of the Adyen card
 * terminal (the login's Adyen credentials) then signs in to the terminal library (the screen's injected
 * AdyenLibManager). The screen closes with
 * the reply its callers read: smp-result-code 1 when signed in, else 6 (no connection) or 5 (the
 * token refused) with the server's message.
 */
public class LoginActivity extends AppCompatActivity {

    public static final String EXTRA_NOTIFY_USER = "notify_user";

    /** What the SDK asked of the login screen. */
    public static final List<String> requests = new ArrayList<>();

    private static WeakReference<Activity> sRunning = new WeakReference<>(null);

    LocationManager mLocationManager;
    EventTracker mTracker;
    AdyenLibManager mAdyenLibManager;
    UserModel mUserModel;

    /** Opens the login after the session's token expired; notifyUser tells the user why. */
    public static void startForExpiredAccessToken(boolean notifyUser) {
        requests.add("expired-token " + notifyUser);
        Context context = CoreState.Instance().getContext();
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra(EXTRA_NOTIFY_USER, notifyUser)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** Closes the login screen if it is showing. */
    public static void finishStatic() {
        requests.add("finish");
        Activity running = sRunning.get();
        if (running != null) {
            running.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sRunning = new WeakReference<>(this);
        requests.add("shown " + getIntent().getExtras());
        CoreState.Instance().inject(this);
        UserModel.APIInformation apiInformation = mUserModel.APIInformation();
        if (apiInformation.getAccessToken() == null) {
            apiInformation.setAccessToken(UUID.randomUUID().toString());
        }
        mUserModel.logInWithAccessToken(new RpcEventProgressHelper.ResponseProgressHandler<rpcEvent>() {
            @Override
            public void onSuccess(rpcEvent event) {
                AdyenCredentials adyen = adyenCredentials((rpcEventLogin) event);
                if (adyen == null) {
                    reply(1, "Logged in successfully.");
                    return;
                }
                // A merchant of the Adyen card terminal signs in to the terminal library too; the SDK's sign-in
                // stands whether the library registers the merchant or not (the reader's setup signs in again).
                mAdyenLibManager.login(adyen, new AdyenLibManager.LoginCompleteListener() {
                    @Override
                    public void onSuccess() {
                        reply(1, "Logged in successfully.");
                    }

                    @Override
                    public void onError() {
                        reply(1, "Logged in successfully.");
                    }
                });
            }

            @Override
            public void onError(rpcEvent event) {
                reply(event.isIOError() ? 6 : 5, event.getPrintableErrorMessage());
            }
        });
    }

    private static AdyenCredentials adyenCredentials(rpcEventLogin login) {
        try {
            UserDetails details = login.getUserDetails();
            return details != null && details.getUser() != null ? details.getUser().getAdyenCredentials() : null;
        } catch (JsonParsingException e) {
            return null;
        }
    }

    private void reply(int resultCode, String message) {
        setResult(resultCode, new Intent().putExtra("smp-result-code", resultCode).putExtra("smp-message", message));
        finish();
    }
}
