/*
 * Registers the app with the registration service on a background thread and reports the outcome
 * to a listener on the UI thread. registerApp checks the network and the route, stores the
 * merchant account and a derived user name, and calls the registration. On success it stores the
 * returned currency names, the token and the associated merchant list. reportResult maps the
 * resulting status to a localized message and passes it to the listener together with device and
 * app details.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.registrationapi.RegisterAppResponse;
import com.adyen.adyenpos.registrationapi.RegistrationData;
import com.adyen.adyenpos.transactionapi.emv.processing.RunRegisterApp;
import com.adyen.library.AppInfo;
import com.adyen.library.R;
import com.adyen.library.RegistrationCompleteListener;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogDiagnose;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.transport.UrlPostClient;

import java.util.List;

public class AppRegistrationTask extends AsyncTask<RegistrationData, String, RegistrationCompleteListener.CompletedStatus> {

    private RegistrationCompleteListener listener;

    private Context context;

    private static final String logTag = "adyen-lib-" + AppRegistrationTask.class.getSimpleName();

    public AppRegistrationTask(Context context, RegistrationCompleteListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected RegistrationCompleteListener.CompletedStatus doInBackground(RegistrationData... params) {
        return registerApp(params);
    }

    @Override
    protected void onPostExecute(RegistrationCompleteListener.CompletedStatus livePaymentProcessingResult) {
        reportResult(livePaymentProcessingResult);
    }

    /**
     * Returns at the first step that fails. The network and route checks come before any
     * preference is written, so those two failures leave the stored settings untouched. Only the
     * first parameter is read, so at least one must be passed.
     */
    protected RegistrationCompleteListener.CompletedStatus registerApp(RegistrationData... params) {
        LogDiagnose.logDebugEvent(logTag, "App registration task started", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_STARTED, false);
        RegisterAppResponse response = null;


        if (!UrlPostClient.isNetworkAvailable(context)) {
            return RegistrationCompleteListener.CompletedStatus.ERROR_NONETWORK;
        }

        // Test if registration url can be resolved
        if (!UrlPostClient.isReachable2(Constants.getRegistrationUrl(), false)) {
            return RegistrationCompleteListener.CompletedStatus.ERROR_NOROUTE;
        }

        RegistrationData data = params[0];
        Preferences preferences = new Preferences(context);
        preferences.initialize();

        preferences.setMerchantCode(data.getMerchantAccount());
        preferences.setUrlUserName(String.format("%s@Company.MerchantAccount.%s", data.getRegistrationCode(), data.getMerchantAccount()));

        response = RunRegisterApp.registerApp(context, data.getDeviceName());

        // A non-null status text counts as a generic error. It is checked before the status, so it
        // takes precedence even when the status says registered.
        if (response != null && response.statusText != null) {
            return RegistrationCompleteListener.CompletedStatus.ERROR;
        }

        // No response at all, or any status other than Registered or AlreadyRegistered, is
        // reported as bad credentials.
        if (response == null
                || (com.adyen.services.posregistration.RegisterAppResponse.RegisterAppStatus.Registered != response.getStatus()
                && com.adyen.services.posregistration.RegisterAppResponse.RegisterAppStatus.AlreadyRegistered != response.getStatus())) {
            // No match, most likely bad credentials
            return RegistrationCompleteListener.CompletedStatus.ERROR_BADCREDENTIALS;
        }

        if (response.getAppNames() != null) {

            List<String> currencies = response.getAppNames();
            SharedPreferences sp = context.getSharedPreferences("currencies", Context.MODE_PRIVATE);
            SharedPreferences.Editor spEdit = sp.edit();
            // Each name is stored as both key and value, so duplicate names collapse into one
            // entry. Entries already in this preferences file are not removed.
            for (String s : currencies) {
                spEdit.putString(s, s);
            }
            spEdit.commit();
        }
        preferences.setToken(response.getMessage());
        List<String> features = response.getFeatures();
        if (features != null) {
            StringBuffer associatedMerchants = new StringBuffer();
            // The merchant code goes first unless the feature list already contains it. With code
            // M and features A,B the buffer becomes M,A,B. With features M,B it becomes ,M,B.
            if (!features.contains(preferences.getMerchantCode())) {
                associatedMerchants.append(preferences.getMerchantCode());
            }
            for (String s : response.getFeatures()) {
                associatedMerchants.append(",");
                associatedMerchants.append(s);
            }

            // Drops the leading comma left when the merchant code was skipped, so the second
            // example above is stored as M,B.
            if (associatedMerchants.charAt(0) == ',') {
                preferences.setAssociatedMerchants(associatedMerchants.substring(1));
            } else {
                preferences.setAssociatedMerchants(associatedMerchants.toString());
            }
        } else {
            // Without a feature list, the associated merchants are reset to null instead of
            // keeping the value from an earlier registration.
            preferences.setAssociatedMerchants(null);
        }


        return RegistrationCompleteListener.CompletedStatus.OK;
    }

    protected void reportResult(RegistrationCompleteListener.CompletedStatus completedStatus) {
        LogDiagnose.logDebugEvent(logTag, "App registration task completed", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_COMPLETED, false);
        // With no listener, only the completion event is logged.
        if (listener != null) {
            AppInfo appInfo = new AppInfo();
            appInfo.setDeviceName(Build.MODEL);
            appInfo.setDeviceVersion(Build.VERSION.RELEASE);
            appInfo.setDevicePlatform("Android");
            try {
                appInfo.setAppName(LibraryReal.getLib().getAppName());
            } catch (NotYetRegisteredException e) {
                // If the library is not yet registered, the app name stays unset and the report is
                // still sent.
                Log.e(logTag, "", e);
            }
            appInfo.setLibVersion("1.18.3");
            LogDiagnose.logInfoEvent(logTag, String.format("registrationCompleteListener.onRegistrationComplete: %s, %s", completedStatus, appInfo), DiagnoseSyncRequest.EventType.BOARDING_APP, false);
            if (RegistrationCompleteListener.CompletedStatus.ERROR_NONETWORK == completedStatus) {
                listener.onRegistrationComplete(completedStatus, appInfo, context.getString(R.string.error_nonetwork));
            } else if (RegistrationCompleteListener.CompletedStatus.ERROR_BADCREDENTIALS == completedStatus) {
                listener.onRegistrationComplete(completedStatus, appInfo, context.getString(R.string.error_bad_credentials));
            } else if (RegistrationCompleteListener.CompletedStatus.OK == completedStatus) {
                listener.onRegistrationComplete(completedStatus, appInfo, context.getString(R.string.success));
            } else if (RegistrationCompleteListener.CompletedStatus.ERROR_NOROUTE == completedStatus) {
                listener.onRegistrationComplete(completedStatus, appInfo, context.getString(R.string.error_noroute));
            } else {
                // Any status not matched above, including ERROR itself, is reported as ERROR with
                // the generic failure message.
                listener.onRegistrationComplete(RegistrationCompleteListener.CompletedStatus.ERROR, appInfo, context.getString(R.string.fail));
            }
        }
        super.onPostExecute(completedStatus);
    }

}
